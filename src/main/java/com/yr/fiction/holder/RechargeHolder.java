/*
 * Renders one record row whose content depends on the type given at construction: 1 for a recharge
 * with amount, pay type and date, 2 for a chapter purchase, 3 for a whole-book purchase.
 */
package com.yr.fiction.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.bean.RechargeInfo;

public class RechargeHolder extends BaseViewHolder<RechargeInfo> {

    @BindView(R.id.tv_title)TextView tv_title;
    @BindView(R.id.tv_des)TextView tv_des;
    @BindView(R.id.tv_right)TextView tv_right;
    /**
     * Fixed per holder; any value other than 1, 2 or 3 leaves the row's views untouched, as does a
     * null record.
     */
    private int type;

    public RechargeHolder(ViewGroup parent,int type) {
        super(parent, R.layout.item_recharge);
        this.type = type;
    }

    public void bindRecharge(RechargeInfo rechargeInfo){
        if(rechargeInfo != null){
            if(type ==1){
                tv_title.setText("充值"+rechargeInfo.getMoney()+"元 | "+rechargeInfo.getPayType()+"支付");
                tv_des.setText(rechargeInfo.getDate());
            }else if(type ==2){
                tv_right.setVisibility(View.VISIBLE);
                // More than one chapter picks the 批量购买 description prefix, otherwise 单章购买; the
                // title is built the same way in both, so 3 chapters gives the novel name followed
                // by 购买3章.
                if(rechargeInfo.getChapterNum()>1){
                    tv_title.setText(rechargeInfo.getNovelName()+" 购买"+rechargeInfo.getChapterNum()+"章");
                    tv_des.setText("批量购买 "+rechargeInfo.getDate());
                }else{
                    tv_title.setText(rechargeInfo.getNovelName()+" 购买"+rechargeInfo.getChapterNum()+"章");
                    tv_des.setText("单章购买 "+rechargeInfo.getDate());
                }
                tv_right.setText(rechargeInfo.getBookMoney()+"书币");
            }else if(type ==3){
                tv_right.setVisibility(View.VISIBLE);
                tv_title.setText(rechargeInfo.getNovelName());
                tv_des.setText("整本购买 "+rechargeInfo.getDate());
                tv_right.setText(rechargeInfo.getMoney()+"元");
            }
        }
    }
}
