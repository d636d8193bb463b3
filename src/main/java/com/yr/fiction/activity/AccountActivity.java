/*
 * Account balance screen that shows the stored user's remaining coin count each time it resumes,
 * and routes taps to recharge records, expense records, the recharge flow or back.
 * AccountActivity_ViewBinding connects the fields and click methods, so the ids used here must
 * match that class.
 */
package com.yr.fiction.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.UserInfo;
import com.yr.fiction.api.Navigator;

/**
 * 充值界面
 */

public class AccountActivity extends BaseActivity {
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than initViews so the balance is refreshed after returning from
        // the recharge screen; with no stored user the label keeps its previous text.
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        if (userInfo != null)
            tv_balance.setText(userInfo.getSurplusCoinNum());

    }
    @OnClick(R.id.layout_recharge_item)
    public void clickRechargeItem(){
        Navigator.openRechargeRecords(mContext);
    }
    @OnClick(R.id.layout_expense_item)
    public void clickExpenseItem(){
        Navigator.openExpenseRecords(mContext);
    }
    @OnClick(R.id.tv_btn_recharge)
    public void clickRecharge(){
        Navigator.openRecharge(mContext);
    }
    @OnClick(R.id.iv_back)
    public void clickBack(View view){
        finish();
    }
}
