/*
 * Screen for buying VIP membership. initViews fills the header from the cached user, lists the VIP
 * plans from the app config and sets the pay method from the config defaults. Tapping a row sets
 * selectedIndex and the shown price, and the pay button sends selectedIndex down the WeChat or
 * Alipay path according to payType. Each path fetches an order from the server with RxJava on an
 * io thread and hands it to the SDK; a success sets paySuccess. vipPayPopup, run from onResume or
 * from the Alipay handler message, then shows a popup whose dismissal refreshes the user info.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.yr.fiction.bean.UserInfo;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.pop.CommonPopWindow;
import com.yr.fiction.pop.RequestWindow;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.utils.NetworkUtils;
import android.support.v4.content.ContextCompat;
import com.yr.fiction.utils.StringUtils;
import com.yr.fiction.utils.ToastUtils;
import com.yr.fiction.widget.DividerItemDecoration;
import com.yr.fiction.widget.QYRecycleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class VipCenterActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    QYRecycleView mRecyclerView;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_pay_money)
    TextView tv_pay_money;
    @BindView(R.id.tv_vip_time)
    TextView tv_vip_time;
    @BindView(R.id.tv_pop_message)
    TextView tv_pop_message;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_wx_select)
    ImageView iv_wx_select;
    @BindView(R.id.iv_zfb_select)
    ImageView iv_zfb_select;
    /**
     * Only ever assigned 0 or 1 here, and clickPay sends any nonzero value down the Alipay path.
     */
    private int payType; //0 微信支付  1 支付宝支付

    private PayTask payTask;
    private IWXAPI msgApi;
    private PayReq req;
    /**
     * Copied from the config in initViews, and the pay methods index into it with selectedIndex,
     * while the adapter gets the list read again in setupRuleList.
     */
    private List<PayVipInfo> vipRules;
    private PayInfo payConfig;
    /**
     * Starts at 0, so the first plan is preselected, which matches setupRuleList showing the first
     * plan's money on the pay button; only clickSelected changes it.
     */
    private int selectedIndex;
    private ChargeRuleAdapter ruleAdapter;
    /**
     * Read from the "novel_name" intent extra; it may be null and is sent unchanged with both
     * order requests.
     */
    private String novelName;

    /**
     * Created in initViews on the main thread, so messages sent to it from the Alipay worker thread
     * are handled on the main thread.
     */
    private Handler handler;

    /**
     * Set true when Alipay reports status "9000" on the worker thread, or when WeChat sendReq
     * returns true; each pay attempt resets it first. vipPayPopup and the popup's dismiss listener
     * read it.
     */
    private boolean paySuccess = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    protected void initViews() {
        // Without config nothing is set up: no handler, no list and no pay settings, so the screen
        // keeps its layout defaults.
        if (AppContext.getInstance().getConfigInfo() == null) {
            return;
        }
        // Counted once per open of the screen, and only when config is present.
        MobclickAgent.onEvent(mContext, "vip_page_open_num");
        // Every message, whatever its what value, just reruns vipPayPopup.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                vipPayPopup();
            }
        };
        novelName = getIntent().getStringExtra("novel_name");

        // The guest name uses the id's last five characters: for a 9-character id, substring gets
        // start 4 and end 9.
        String msg = DeviceUtils.getUniqueId(VipCenterActivity.this);
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        if (userInfo != null) {
            Glide.with(VipCenterActivity.this).load(userInfo.getAvatar())
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.icon_person_avatar_placeholder).error(R.drawable.icon_person_avatar_placeholder))
                    .into(iv_head);
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                tv_name.setText(userInfo.getUserName());
            } else {
                tv_name.setText("游客" + StringUtils.substring(msg.length() - 5, msg.length(), msg));
            }
        } else {
            tv_name.setText("游客" + StringUtils.substring(msg.length() - 5, msg.length(), msg));
        }
        // The days-left text appears only when isVip is 1; otherwise tv_vip_time keeps its layout
        // text.
        if (userInfo != null) {
            if (userInfo.getIsVip() == 1) {
                String leftDayText = "您的会员还有" + userInfo.getLeft() + "天到期";
                tv_vip_time.setText(leftDayText);
            }
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.divider_horizontial_line_6dp));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // payV2 on this task is later called from a separate thread in payWithAlipay.
        payTask = new PayTask(this);

        if (AppContext.getInstance().getConfigInfo() != null) {
            vipRules = AppContext.getInstance().getConfigInfo().getVipRules();
        }
        if (AppContext.getInstance().getConfigInfo() != null) {
            payConfig = AppContext.getInstance().getConfigInfo().getPaySetting();
        }
        // Each method's icon is hidden when its flag is 0. A defaultPay of 2 preselects Alipay and
        // any other value preselects WeChat. With no payConfig, payType stays 0.
        if (payConfig != null) {
            if (payConfig.getIsWeixinPay() == 0) {
                iv_wx_select.setVisibility(View.GONE);
            } else {
                iv_wx_select.setVisibility(View.VISIBLE);
            }
            if (payConfig.getIsAliPay() == 0) {
                iv_zfb_select.setVisibility(View.GONE);
            } else {
                iv_zfb_select.setVisibility(View.VISIBLE);
            }
            payType = 0;
            if (payConfig.getDefaultPay() == 2) {
                iv_zfb_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
                iv_wx_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
                payType = 1;
            } else {
                iv_zfb_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
                iv_wx_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
                payType = 0;
            }
            tv_pop_message.setText(payConfig.getMessage());
        }
        setupRuleList();
    }

    /**
     * The pay button shows element 0's money to match selectedIndex 0. With a null or empty rule
     * list no adapter is set, and the list stays empty.
     */
    private void setupRuleList() {
        if (AppContext.getInstance().getConfigInfo() == null) {
            return;
        }
        List<PayVipInfo> payVipInfos = AppContext.getInstance().getConfigInfo().getVipRules();
        if (payVipInfos != null && payVipInfos.size() > 0) {
            if (payVipInfos.get(0) != null) {
                tv_pay_money.setText("（" + payVipInfos.get(0).getMoney() + "）");
            }
            ruleAdapter = new ChargeRuleAdapter(payVipInfos);
            mRecyclerView.setAdapter(ruleAdapter);
        }
    }

    /**
     * Both paths take the current selectedIndex; payType 0 goes to WeChat and anything else to
     * Alipay.
     */
    @OnClick(R.id.layout_pay_money)
    public void clickPay(View v) {
        MobclickAgent.onEvent(mContext, "vip_page_recharge_num");
        if (payType == 0) {//微信支付
            payWithWechat(selectedIndex);
        } else {//支付宝支付
            payWithAlipay(selectedIndex);
        }
    }

    @OnClick(R.id.iv_back)
    public void clickBack(View v) {
        finish();//返回
    }

    @OnClick(R.id.tv_more)
    public void clickTvMore(View v) {
        //购买详情
        Navigator.openWeb(mContext, "http://cdn.example/html/about_vip_v105/vipright.html");
    }

    /**
     * Acts only on a change, so tapping the method already selected does nothing.
     */
    @OnClick(R.id.iv_wx_select)
    public void clickWxSelect(View v) {
        //微信支付
        if (payType == 1) {//之前是支付宝
            payType = 0;
            iv_zfb_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
            iv_wx_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
        }
    }

    @OnClick(R.id.iv_zfb_select)
    public void clickZfbSelect(View v) {
        //支付宝支付
        if (payType == 0) {//之前是微信支付
            payType = 1;
            iv_zfb_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
            iv_wx_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
        }
    }

    /**
     * Each resume shows the success popup if the last pay attempt set paySuccess, and otherwise
     * does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        vipPayPopup();
    }

    private CommonPopWindow popupWindow;

    /**
     * Does nothing unless paySuccess is set. The popup is built once and reused, and show is
     * skipped while it is visible, so both onResume and the handler message can call this.
     */
    private void vipPayPopup() {
        if (paySuccess) {
            hideLoading();
            if (popupWindow == null) {
                popupWindow = new CommonPopWindow.Builder(this)
                        .setCancelable(false)
                        .build();
                // On dismiss, user info is refreshed, passing payType, only if paySuccess is still
                // true at that moment.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        if (paySuccess) {
                            AppContext.getInstance().updateUserInfo(mContext, false, payType);
                        }
                    }
                });
            }
            if (!popupWindow.isShowing()) {
                popupWindow.show(mRecyclerView);
            }
        }
    }

    /**
     * 支付宝
     */
    private void payWithAlipay(int selectedIndex) {
        // Reset first so that an earlier success cannot make the popup appear for this attempt.
        paySuccess = false;
        // The size check guards the get: with 3 plans, an index of 3 goes to the error window in
        // the else branch.
        if (vipRules != null && vipRules.size() > selectedIndex) {
            PayVipInfo info = vipRules.get(selectedIndex);
            if (info == null) {
                new RequestWindow.RequestWindowBuilder(mContext).setTitle("温馨提示")
                        .setMessage("支付信息错误，请联系客服")
                        .build()
                        .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
                return;
            }
            // The loading indicator stays up until handleResult, onError or onComplete hides it.
            showLoading();
            ApiManager.getInstance().getPayService()
                    .getAliPayOrder(info.getId() + "", info.getMoney(), novelName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object value) {
                            // The raw Observer casts each emitted value; its data is the Alipay
                            // order string.
                            handleResult((BaseResult<String>) value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            hideLoading();
                            if (NetworkUtils.isNetworkAvailable(mContext)) {
                                ToastUtils.show("支付失败：接口未知错误");
                            } else {
                                ToastUtils.show(getString(R.string.error_message_no_net));
                            }
                        }

                        @Override
                        public void onComplete() {
                            hideLoading();
                        }

                        public void handleResult(BaseResult<String> base) {
                            if (base != null && base.checkParams()) {
                                hideLoading();
                                final String orderString = base.getData();
                                if (!StringUtils.isEmpty(orderString)) {
                                    // payV2 returns only once the Alipay flow ends, so it runs on
                                    // a new thread instead of the main thread this callback runs
                                    // on.
                                    Runnable runnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            Map<String, String> result = payTask.payV2(orderString, true);
                                            if (result != null) {
                                                AuthResult authResult = new AuthResult(result, true);
                                                String resultStatus = authResult.getResultStatus();
                                                // Only status "9000" counts as success; any other
                                                // status ends with no message.
                                                if (TextUtils.equals(resultStatus, "9000")) {
                                                    paySuccess = true;
                                                    // The handler was created on the main thread, so
                                                    // vipPayPopup runs there and not on this worker
                                                    // thread.
                                                    handler.sendEmptyMessage(1);
                                                }
                                            } else {
                                                // Posted so that the toast is shown from the main
                                                // thread.
                                                handler.post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        ToastUtils.show("支付失败：调起支付宝失败");
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    new Thread(runnable).start();
                                } else {
                                    ToastUtils.show("支付失败：接口错误");
                                }
                            } else if (base != null) {
                                if (base.getCode() != 200) {
                                    ToastUtils.show("支付失败：" + base.getMsg());
                                } else if (base.getData() != null) {
                                    ToastUtils.show("支付失败：" + base.getMsg());
                                }
                            } else {
                                ToastUtils.show("支付失败：接口错误");
                            }
                        }
                    });
        } else {
            new RequestWindow.RequestWindowBuilder(mContext).setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build()
                    .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 微信支付
     */
    private void payWithWechat(int selectedIndex) {
        paySuccess = false;
        if (vipRules != null && vipRules.size() > selectedIndex) {
            PayVipInfo info = vipRules.get(selectedIndex);
            if (info == null) {
                new RequestWindow.RequestWindowBuilder(mContext).setTitle("温馨提示")
                        .setMessage("支付信息错误，请联系客服")
                        .build()
                        .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
                return;
            }
            showLoading();
            ApiManager.getInstance().getPayService()
                    .getWxPayOrder(info.getId() + "", info.getMoney(), novelName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {

                        @Override
                        public void onSubscribe(Disposable s) {
                        }

                        @Override
                        public void onNext(Object value) {
                            // Same raw cast as in the Alipay path, but here the data is the WeChat
                            // order fields.
                            handleResult((BaseResult<OrderInfo>) value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            if (NetworkUtils.isNetworkAvailable(mContext)) {
                                ToastUtils.show("支付失败：接口未知错误");
                            } else {
                                ToastUtils.show(getString(R.string.error_message_no_net));
                            }
                        }

                        @Override
                        public void onComplete() {
                            // handleResult in this path does not hide the loading indicator
                            // itself, so it is hidden only here or in onError.
                            hideLoading();
                        }

                        public void handleResult(BaseResult<OrderInfo> base) {
                            if (base != null && base.checkParams()) {
                                final OrderInfo data = base.getData();
                                if (data == null) {
                                    ToastUtils.show("支付失败：接口错误");
                                } else {
                                    // A new API object is made for each order from the appid the
                                    // server returns, registered, and the appid saved under
                                    // "sp_key_wx_app_id".
                                    msgApi = WXAPIFactory.createWXAPI(VipCenterActivity.this, data.getAppid(), true);
                                    msgApi.registerApp(data.getAppid());

                                    AppContext.set("sp_key_wx_app_id", data.getAppid());

                                    req = new PayReq();
                                    req.appId = data.getAppid();
                                    req.partnerId = data.getPartnerid();
                                    req.prepayId = data.getPrepayid();
                                    req.nonceStr = data.getNoncestr();
                                    req.timeStamp = data.getTimestamp();
                                    // A fixed value, not taken from the server response.
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = data.getSign();
                                    // A true result from sendReq only means WeChat received the
                                    // request, yet paySuccess is set here, so the popup shows on
                                    // the next onResume.
                                    if (req.checkArgs()) {
                                        if (msgApi.sendReq(req)) {
                                            paySuccess = true;
                                        } else {
                                            ToastUtils.show("调起支付失败");
                                        }
                                    } else {
                                        ToastUtils.show("参数错误，调起支付失败");
                                    }
                                }
                            } else {
                                if (base != null) {
                                    if (base.getCode() != 200) {
                                        ToastUtils.show("支付失败：" + base.getMsg());
                                    } else {
                                        ToastUtils.show("支付失败：接口错误");
                                    }
                                } else {
                                    ToastUtils.show("支付失败：接口错误");
                                }
                            }
                        }
                    });
        } else {
            new RequestWindow.RequestWindowBuilder(mContext).setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build()
                    .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 triggers a refresh; other results get only the super call.
        if (requestCode == 0) {
            refreshData();
        }
    }

    /**
     * An inner class, so it reads and writes the activity's selectedIndex, tv_pay_money and
     * ruleAdapter directly.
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
         * Kept for clickSelected; binding a null item leaves the previous plan here.
         */
        PayVipInfo vipInfo;

        public ChargeRuleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null item leaves the row showing whatever it displayed before.
         */
        public void bind(PayVipInfo vipInfo) {
            if (vipInfo != null) {
                this.vipInfo = vipInfo;
                int position = getAdapterPosition();
                String title = vipInfo.getName();
                tv_title.setText(title);
                tv_real_money.setText(vipInfo.getMoney() + "元");
                tv_sale.setText(vipInfo.getDiscount());
                tv_day_money.setText(vipInfo.getDayMoney());
                // For example, with selectedIndex 1, only the row at position 1 gets the selected
                // icon.
                if (position == selectedIndex) {
                    iv_select.setImageResource(R.drawable.vip_icon_circle_sel);
                } else {
                    iv_select.setImageResource(R.drawable.vip_icon_circle_unsel);
                }
            }
        }

        /**
         * Updates the shown price and selection, then rebinds every row so only the new row is
         * marked.
         */
        @OnClick(R.id.ll_item)
        public void clickSelected(View view) {
            if (vipInfo != null) {
                tv_pay_money.setText("（" + vipInfo.getMoney() + "）");
            }
            selectedIndex = getAdapterPosition();
            // A full refresh is needed because the row marked before must also be redrawn as
            // unselected.
            ruleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps the list given to it; a null list gives a count of 0.
     */
    public class ChargeRuleAdapter extends RecyclerView.Adapter<ChargeRuleHolder> {
        List<PayVipInfo> vipRules;

        public ChargeRuleAdapter(List<PayVipInfo> vipRules) {
            this.vipRules = vipRules;
        }

        @Override
        public ChargeRuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, using parent only for layout params, since RecyclerView
            // attaches rows itself.
            return new ChargeRuleHolder(mInflater.inflate(R.layout.item_vip_charge_rule, parent, false));
        }

        @Override
        public void onBindViewHolder(ChargeRuleHolder holder, int position) {
            holder.bind(vipRules.get(position));
        }

        @Override
        public int getItemCount() {
            return vipRules != null ? vipRules.size() : 0;
        }
    }

}
