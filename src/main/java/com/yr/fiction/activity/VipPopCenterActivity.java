/*
 * Shows a VIP purchase sheet that slides up from the bottom, lists VIP plans from the app config,
 * and lets the user pick one plan and either WeChat or Alipay before starting payment. initViews
 * reads plan rules and pay settings from the config; the row holder writes selectedIndex and the
 * pay button text, and clickPay passes selectedIndex to one of two pay methods chosen by payType.
 * Each pay method requests an order from the pay service on an io thread, handles the reply on the
 * main thread and hands the order to the matching SDK. A successful hand-off sets paySucceeded,
 * which showPopup checks on the next resume or handler message to show a non-cancelable popup
 * whose dismissal clears the flag and asks AppContext to refresh user info.
 */
package com.yr.fiction.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.AuthResult;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.OrderInfo;
import com.yr.fiction.bean.PayInfo;
import com.yr.fiction.bean.PayVipInfo;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.pop.CommonPopWindow;
import com.yr.fiction.pop.RequestWindow;
import com.yr.fiction.utils.NetworkUtils;
import android.support.v4.content.ContextCompat;
import com.yr.fiction.utils.StringUtils;
import com.yr.fiction.utils.ToastUtils;
import com.yr.fiction.widget.DividerItemDecoration;
import com.yr.fiction.widget.QYRecycleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class VipPopCenterActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    QYRecycleView mRecyclerView;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.iv_wx_select)
    ImageView iv_wx_select;
    @BindView(R.id.iv_zfb_select)
    ImageView iv_zfb_select;
    @BindView(R.id.layout_main)
    ViewGroup mainLayout;

    private ChargeRuleAdapter chargeRuleAdapter;
    private List<PayVipInfo> vipRules;
    /**
     * Position in the plan list of the chosen plan. It starts at 0, which is why the pay button
     * first shows the first plan's price, and ChargeRuleHolder.clickSelected updates it.
     */
    private int selectedIndex = 0;
    private PayInfo payInfo;
    /**
     * Selected payment channel; it is also passed to AppContext.updateUserInfo when the success
     * popup is dismissed.
     */
    private int payType;// 0:wx 1:ali

    // 微信支付
    private IWXAPI wxApi;
    private PayReq payReq;

    // 支付宝
    private PayTask aliPayTask;// 支付宝

    /**
     * Created on the main thread in initViews, so a message sent from the Alipay worker thread
     * runs showPopup on the UI thread.
     */
    private Handler refreshHandler;

    /**
     * Built lazily on the first success and reused afterwards, so its dismiss listener is attached
     * only once.
     */
    private CommonPopWindow popup;

    private String novelName;// 小说名称
    /**
     * Set only after a WeChat request is handed off or an Alipay result reports success. showPopup
     * does nothing while it is false, and each pay attempt resets it first.
     */
    private boolean paySucceeded = false;

    @Override
    protected void initViews() {
        // Without config there are no plans or pay settings, so the rest of setup is skipped,
        // including creation of the handler and the Alipay task.
        if (AppContext.getInstance().getConfigInfo() == null) return;
        MobclickAgent.onEvent(context, "reader_vip_pop_num");
        // Any message, whatever its what code, shows the success popup; the Alipay worker sends
        // message 1.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showPopup();
            }
        };

        novelName = getIntent().getStringExtra("novel_name");
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_vertical_line_6dp));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(manager);

        aliPayTask = new PayTask(VipPopCenterActivity.this);
        if (AppContext.getInstance().getConfigInfo() != null) {
            vipRules = AppContext.getInstance().getConfigInfo().getVipRules();
        }
        if (AppContext.getInstance().getConfigInfo() != null) {
            payInfo = AppContext.getInstance().getConfigInfo().getPaySetting();
        }

        // With no pay settings, both channel buttons keep their layout state and payType stays at
        // its default 0, which is WeChat.
        if (payInfo != null) {
            // A flag of 0 hides that channel's button, and any other value shows it.
            if (payInfo.getIsWeixinPay() == 0) {
                iv_wx_select.setVisibility(View.GONE);
            } else {
                iv_wx_select.setVisibility(View.VISIBLE);
            }

            if (payInfo.getIsAliPay() == 0) {
                iv_zfb_select.setVisibility(View.GONE);
            } else {
                iv_zfb_select.setVisibility(View.VISIBLE);
            }

            payType = 0;// 默认为微信
            // Only defaultPay 2 preselects Alipay, and every other value falls back to WeChat.
            // Example: defaultPay 2 gives payType 1 and gives the Alipay button the selected
            // background.
            if (payInfo.getDefaultPay() == 2) {
                // 支付宝
                iv_zfb_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
                iv_wx_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
                payType = 1;
            } else {
                // 微信
                iv_zfb_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
                iv_wx_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
                payType = 0;
            }
        }

        // showVipRules reads the rules from the config again rather than using vipRules; both come
        // from the same getter.
        showVipRules();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_pop_center;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.animator_fade_in, R.anim.animator_fade_out);
    }

    /**
     * A null or empty plan list leaves the layout's button text in place and sets no adapter. The
     * button shows the first plan's price because selectedIndex starts at 0; for example, a first
     * plan priced 30 produces a label ending in 30元.
     */
    private void showVipRules() {
        if (AppContext.getInstance().getConfigInfo() == null) return;
        List<PayVipInfo> payVipInfoList = AppContext.getInstance().getConfigInfo().getVipRules();
        if (payVipInfoList != null && payVipInfoList.size() > 0) {
            if(payVipInfoList.get(0) != null){
                tv_pay.setText("立即支付（" + payVipInfoList.get(0).getMoney() +"元）");
            }

            chargeRuleAdapter = new ChargeRuleAdapter(payVipInfoList);
            mRecyclerView.setAdapter(chargeRuleAdapter);
        }
    }

    @OnClick(R.id.tv_more_detail)
    public void clickMoreDetail(View view){
        Navigator.openWeb(this, "http://cdn.novelapp.example/html/about_vip_v105/vipright.html");
    }

    @OnClick(R.id.tv_pay)
    public void clickPay(View view){
        // The analytics event is logged before routing: payType 0 goes to WeChat, and any other
        // value goes to Alipay.
        MobclickAgent.onEvent(context, "reader_vip_recharge_num");
        if (payType == 0) {
            payByWeChat(selectedIndex);
        } else {
            payByAlipay(selectedIndex);
        }
    }

    @OnClick(R.id.iv_wx_select)
    public void clickWxSelect(View view){
        // Acts only when the channel actually changes, so tapping the button that is already
        // selected does nothing.
        if (payType == 1) {
            payType = 0;
            iv_zfb_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
            iv_wx_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
        }
    }

    @OnClick(R.id.iv_zfb_select)
    public void clickZfbSelect(View view){
        // Mirror of clickWxSelect for the Alipay button.
        if (payType == 0) {
            payType = 1;
            iv_zfb_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
            iv_wx_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
        }
    }

    @OnClick(R.id.ll_root)
    public void clickRoot(View view){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so when this screen comes back after a WeChat request was handed
        // off, the success popup appears; otherwise showPopup returns at once.
        showPopup();
        // Measuring with UNSPECIFIED specs gives the layout's natural height even before the first
        // layout pass, and the animation below uses that height as its start offset.
        mainLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // Starts the sheet one full height below its final place and slides it to 0 over 500 ms
        // with acceleration. Example: a measured height of 800 px moves from a y offset of 800 to
        // 0.
        Animation animation = new TranslateAnimation(0, 0, mainLayout.getMeasuredHeight(), 0);
        animation.setDuration(500L);
        animation.setInterpolator(new AccelerateInterpolator());
        mainLayout.startAnimation(animation);
    }

    private void showPopup() {
        // Both onResume and the handler reach this method, and this flag makes sure the popup
        // appears only after a success.
        if (!paySucceeded) return;
        // Clears the loading indicator shown for the pay request before the result popup appears.
        hideLoading();
        if (popup == null) {
            popup = new CommonPopWindow.Builder(VipPopCenterActivity.this)
                    .setCancelable(false).build();
            // On dismissal the listener clears paySucceeded, so a later resume cannot show the
            // popup again for the same payment, and then asks AppContext to refresh the user with
            // the channel that was used.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (paySucceeded) {
                        // Shown once for this payment.
                        paySucceeded = false;
                        AppContext.getInstance().updateUserInfo(context, false, payType);
                    }
                }
            });
        }

        // Guards against a second show when both the handler and onResume fire for one payment.
        if (!popup.isShowing()) {
            popup.show(mRecyclerView);
        }
    }

    private void payByAlipay(int selIndex) {
        // Reset first so an earlier success cannot reopen the popup while this attempt is running.
        paySucceeded = false;
        // selIndex must lie inside the list. A null list or an index past its end shows the
        // contact-support dialog instead of paying.
        if (vipRules != null && vipRules.size() > selIndex) {
            PayVipInfo vipInfo = vipRules.get(selIndex);
            if (vipInfo != null) {
                showLoading();
                // The plan id is sent as a string, together with the plan's price and the novel
                // name taken from the intent extra.
                ApiManager.getInstance().getPayService().getAliPayOrder("" + vipInfo.getId(), vipInfo.getMoney(), novelName)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseResult<String>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseResult<String> response) {
                                // checkParams decides whether the reply is usable. For an unusable
                                // reply, the toast shows the server message when the code is not
                                // 200 or data is present, and shows a generic interface error
                                // otherwise.
                                if (response == null || !response.checkParams()) {
                                    if (response != null) {
                                        if (response.getCode() != 200) {
                                            ToastUtils.show("支付失败：" + response.getMsg());
                                        } else if (response.getData() != null) {
                                            ToastUtils.show("支付失败：" + response.getMsg());
                                        } else {
                                            ToastUtils.show("支付失败：接口错误");
                                        }
                                    } else {
                                        ToastUtils.show("支付失败：接口错误");
                                    }
                                    return;
                                }
                                hideLoading();
                                final String authInfo = response.getData();
                                // The data is the order string passed unchanged to the Alipay SDK;
                                // an empty string is treated as an interface error.
                                if (!StringUtils.isEmpty(authInfo)) {
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // 调起支付宝支付
                                            Map<String, String> alipayResult = aliPayTask.payV2(authInfo, true);
                                            // payV2 blocks until the Alipay flow ends, which is
                                            // why it runs on its own thread. A null result means
                                            // the SDK could not be started, and the toast is
                                            // posted through the main-thread handler because this
                                            // worker thread has no looper.
                                            if (alipayResult == null) {
                                                refreshHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtils.show("支付失败：调起支付宝失败");
                                                    }
                                                });
                                            } else {
                                                AuthResult authResult = new AuthResult(alipayResult, true);
                                                // Only result status 9000 counts as success; any
                                                // other status ends without a popup. On success the
                                                // flag is set on this worker thread, and message 1
                                                // wakes the handler so the popup is shown on the
                                                // main thread.
                                                if (TextUtils.equals(authResult.getResultStatus(), "9000")) {
                                                    paySucceeded = true;
                                                    refreshHandler.sendEmptyMessage(1);
                                                }
                                            }
                                        }
                                    };
                                    // 在子线程中调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else {
                                    ToastUtils.show("支付失败：接口错误");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Both branches end the loading state; the toast separates a
                                // missing connection from other failures.
                                throwable.printStackTrace();
                                hideLoading();
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    ToastUtils.show("支付失败：接口未知错误");
                                } else {
                                    ToastUtils.show(getString(R.string.error_message_no_net));
                                }
                            }

                            @Override
                            public void onComplete() {
                                // For a single reply this runs after onNext, so loading is also
                                // hidden here on the paths that only showed a failure toast.
                                hideLoading();
                            }
                        });
            } else {
                // Reached when the list holds a null entry at the selected position; the outer
                // else covers a null list or an index past the end.
                RequestWindow requestWindow = new RequestWindow.RequestWindowBuilder(context)
                        .setTitle("温馨提示")
                        .setMessage("支付信息错误，请联系客服")
                        .build();
                requestWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
            }
        } else {
            RequestWindow requestWindow = new RequestWindow.RequestWindowBuilder(context)
                    .setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build();
            requestWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        }
    }

    private void payByWeChat(int selIndex) {
        // Uses the same reset and index checks as payByAlipay.
        paySucceeded = false;
        if (vipRules != null && vipRules.size() > selIndex) {
            PayVipInfo vipInfo = vipRules.get(selIndex);
            if (vipInfo != null) {
                showLoading();
                ApiManager.getInstance().getPayService().getWxPayOrder("" + vipInfo.getId(), vipInfo.getMoney(), novelName)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseResult<OrderInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseResult<OrderInfo> response) {
                                // A usable reply that carries order data builds the WeChat
                                // request. Missing data, a non-200 code or an unusable reply each
                                // shows a failure toast instead.
                                if (response != null && response.checkParams()) {
                                    OrderInfo data = response.getData();
                                    if (data == null) {
                                        ToastUtils.show("支付失败：接口错误");
                                    } else {
                                        // 微信支付
                                        wxApi = WXAPIFactory.createWXAPI(VipPopCenterActivity.this, data.getAppid(), true);
                                        wxApi.registerApp(data.getAppid());
                                        AppContext.set("sp_key_wx_app_id", data.getAppid());

                                        payReq = new PayReq();
                                        payReq.appId			= data.getAppid();
                                        payReq.partnerId		= data.getPartnerid();
                                        payReq.prepayId		    = data.getPrepayid();
                                        payReq.nonceStr			= data.getNoncestr();
                                        payReq.timeStamp		= data.getTimestamp();
                                        // The package value is a fixed constant, and every other
                                        // request field is copied from the server's order.
                                        payReq.packageValue		= "Sign=WXPay";
                                        payReq.sign				= data.getSign();
                                        // checkArgs validates the request locally before sendReq.
                                        // If either call fails, paySucceeded stays false.
                                        if (!payReq.checkArgs()) {
                                            ToastUtils.show("参数错误，调起支付失败");
                                            return;
                                        }
                                        if (!wxApi.sendReq(payReq)) {
                                            ToastUtils.show("调起支付失败");
                                            return;
                                        }
                                        // Success is marked as soon as the request is handed to
                                        // WeChat; no payment result is read here, and onResume
                                        // shows the popup when this screen resumes.
                                        paySucceeded = true;
                                    }

                                } else if (response != null) {
                                    if (response.getCode() != 200) {
                                        ToastUtils.show("支付失败：" + response.getMsg());
                                    } else {
                                        ToastUtils.show("支付失败：接口错误");
                                    }
                                } else {
                                    ToastUtils.show("支付失败：接口错误");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                hideLoading();
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    ToastUtils.show("支付失败：接口未知错误");
                                } else {
                                    ToastUtils.show(getString(R.string.error_message_no_net));
                                }
                            }

                            @Override
                            public void onComplete() {
                                hideLoading();
                            }
                        });
            } else {
                RequestWindow requestWindow = new RequestWindow.RequestWindowBuilder(context)
                        .setTitle("温馨提示")
                        .setMessage("支付信息错误，请联系客服")
                        .build();
                requestWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
            }
        } else {
            RequestWindow requestWindow = new RequestWindow.RequestWindowBuilder(context)
                    .setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build();
            requestWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 triggers refreshData; other results are ignored.
        if (requestCode == 0) {
            refreshData();
        }
    }

    /**
     * Adapter over the plan list given by showVipRules. It reads the activity's selectedIndex
     * while binding, so notifyDataSetChanged is what moves the selection mark.
     */
    public class ChargeRuleAdapter extends RecyclerView.Adapter {

        List<PayVipInfo> vipList;

        public ChargeRuleAdapter(List<PayVipInfo> vipInfoList) {
            this.vipList = vipInfoList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createChargeRuleHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindChargeRuleHolder((ChargeRuleHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return vipList != null ? vipList.size() : 0;
        }

        public ChargeRuleHolder createChargeRuleHolder(ViewGroup parent, int viewType) {
            // layoutInflater comes from the base activity. attachToRoot false leaves attaching the
            // row to the RecyclerView.
            return new ChargeRuleHolder(layoutInflater.inflate(R.layout.item_vip_charge_rule, parent, false));
        }

        public void bindChargeRuleHolder(ChargeRuleHolder holder, int position) {
            PayVipInfo obj = vipList.get(position);
            holder.bind(obj);
        }
    }

    /**
     * Non-static inner class so it can read and write the activity's selectedIndex, tv_pay and
     * chargeRuleAdapter.
     */
    class ChargeRuleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_select)
        ImageView iv_select;
        @BindView(R.id.tv_real_money)
        TextView tv_real_money;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_sale)
        TextView tv_sale;
        @BindView(R.id.tv_day_money)
        TextView tv_day_money;

        /**
         * The plan last bound to this row; clickSelected uses its price for the pay button text.
         */
        PayVipInfo vipInfo;

        public ChargeRuleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(PayVipInfo chargeRule) {
            // A null entry leaves the row as it was, including any old data on a recycled row.
            if (chargeRule != null) {
                vipInfo = chargeRule;
                // The adapter position is compared with selectedIndex to pick the filled or empty
                // circle. Example: with selectedIndex 2, only the third row shows
                // vip_icon_circle_sel.
                int position = getAdapterPosition();
                String title = chargeRule.getName();
                tv_title.setText(title);
                tv_real_money.setText(chargeRule.getMoney() + "元");
                tv_sale.setText(chargeRule.getDiscount());
                tv_day_money.setText(chargeRule.getDayMoney());
                if (position == selectedIndex) {
                    iv_select.setImageResource(R.drawable.vip_icon_circle_sel);
                } else {
                    iv_select.setImageResource(R.drawable.vip_icon_circle_unsel);
                }
            }
        }

        @OnClick(R.id.ll_item)
        public void clickSelected(View view) {
            if (vipInfo != null) {
                // A null vipInfo keeps the previous button text but still moves the selection.
                tv_pay.setText("立即支付（" + vipInfo.getMoney() + "元）");
            }
            selectedIndex = getAdapterPosition();
            // Rebinding every row clears the old mark and sets the new one, because each row
            // checks its own position against selectedIndex.
            chargeRuleAdapter.notifyDataSetChanged();
        }
    }
}
