/*
 * Shows the recharge packages from the app config, lets the user pick one package and a payment
 * channel, then asks the server for an order and hands it to that channel's SDK. Two fields hold
 * the selection. selectedPosition is the chosen row: ChargeRuleHolder clicks set it, and bindRule
 * and clickPay read it. payType is 0 for WeChat and 1 for Alipay: the config default sets it, and
 * so do the two channel icons. needRefresh marks a payment that went through, and
 * showPayResultPopup, reached from handler or from onResume, then shows a result popup whose
 * dismissal refreshes user info.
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

/**
 * Description: 充值
 */

public class RechargeCoinActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    QYRecycleView mRecyclerView;

    @BindView(R.id.iv_wx_select)
    ImageView iv_wx_select;

    @BindView(R.id.iv_zfb_select)
    ImageView iv_zfb_select;

    /**
     * The recharges list from the config. It is null when the config is missing, and then no
     * adapter is set.
     */
    private List<PayVipInfo> rechargeRules;

    /**
     * Starts at 0, so the first row shows as selected. bindRule compares rows with it, and the
     * start methods bounds-check it before use.
     */
    private int selectedPosition;

    private PayInfo payInfo;

    /**
     * Set in initViews from payInfo.getDefaultPay(): 2 picks Alipay and any other value picks
     * WeChat. It stays 0 when payInfo is null.
     */
    private int payType;//0:微信支付，1 ： 支付宝支付

    /**
     * Created in initViews. Its payV2 call blocks, so payV2 is only called from a worker thread.
     */
    private PayTask payTask;
    private IWXAPI wxApi;

    private PayReq payReq;

    /**
     * Created on the main thread in initViews. Any message sent to it just runs
     * showPayResultPopup, which is how the Alipay worker thread reaches the UI.
     */
    private Handler handler;

    /**
     * Built on the first shown result and reused afterwards, so its dismiss listener is attached
     * only once.
     */
    private CommonPopWindow popupWindow;
    /**
     * Stays null when there are no packages. clickSelected calls notifyDataSetChanged on it.
     */
    private ChargeRuleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_coin;
    }

    /**
     * All setup, including handler, happens only when config info exists. Otherwise the list stays
     * empty and handler stays null.
     */
    @Override
    protected void initViews() {

        if (AppContext.getInstance().getConfigInfo() != null) {
            MobclickAgent.onEvent(context, "vip_page_open_num");

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    showPayResultPopup();
                }
            };
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(activityContext, LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(activityContext, R.drawable.divider_horizontial_line_6dp));
            mRecyclerView.addItemDecoration(itemDecoration);
            mRecyclerView.setLayoutManager(layoutManager);
            // With focus and nested scrolling off, the list neither takes focus nor drives nested
            // scrolling with its parent.
            mRecyclerView.setFocusable(false);
            mRecyclerView.setNestedScrollingEnabled(false);

            payTask = new PayTask(this);
            if (AppContext.getInstance().getConfigInfo() != null) {
                rechargeRules = AppContext.getInstance().getConfigInfo().getRecharges();
            }

            if (AppContext.getInstance().getConfigInfo() != null) {
                payInfo = AppContext.getInstance().getConfigInfo().getPaySetting();
            }
            // Each channel icon is hidden when its flag is 0. For example, isWeixinPay 0, isAliPay
            // 1 and defaultPay 2 show only the Alipay icon, highlighted, with payType 1.
            if (payInfo != null) {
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
                payType = 0;
                if (payInfo.getDefaultPay() == 2) {
                    iv_zfb_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
                    iv_wx_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
                    payType = 1;
                } else {
                    iv_zfb_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
                    iv_wx_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
                    payType = 0;
                }
            }
            initRechargeAdapter();
        }
    }

    /**
     * An empty list also leaves the RecyclerView without an adapter, so adapter stays null.
     */
    private void initRechargeAdapter() {
        if (rechargeRules == null) {
            return;
        }
        if (rechargeRules != null && rechargeRules.size() > 0) {
            adapter = new ChargeRuleAdapter(rechargeRules);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Dispatches on payType with the current row. The start methods report an out-of-range row or
     * a null package in a dialog.
     */
    @OnClick(R.id.tv_pay)
    public void clickPay(View view) {
        //0:微信支付，1 ： 支付宝支付
        if (payType == 0) {
            startWxPay(selectedPosition);
        } else {
            startAliPay(selectedPosition);
        }
    }

    @OnClick(R.id.iv_back)
    public void clickBack(View view) {
        this.finish();
    }

    /**
     * Only a change of channel swaps the two icon backgrounds. Tapping the channel that is already
     * selected does nothing.
     */
    @OnClick(R.id.iv_wx_select)
    public void clickWxSelect(View view) {
        if (payType == 1) {
            payType = 0;
            iv_zfb_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
            iv_wx_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
        }
    }

    @OnClick(R.id.iv_zfb_select)
    public void clickZfbSelect(View view) {
        if (payType == 0) {
            payType = 1;
            iv_zfb_select.setBackgroundResource(R.drawable.pay_sel_btn_bg);
            iv_wx_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        showPayResultPopup();
    }

    /**
     * Does nothing until a payment has set needRefresh. It clears the loading view left by the
     * Alipay path. It returns early when the popup is already up, so onResume and the handler
     * message cannot show it twice.
     */
    private void showPayResultPopup() {
        if (needRefresh) {
            hideLoading();
            if (popupWindow == null) {
                popupWindow = new CommonPopWindow
                        .Builder(this)
                        .setOutsideTouchable(false)
                        .build();
                // On dismiss, user info is refreshed only while needRefresh is still true, passing
                // the channel that was used.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (needRefresh) {
                            AppContext.getInstance().updateUserInfo(context, false, payType);
                        }
                    }
                });
            }
            if (popupWindow.isShowing()) {
                return;
            }

            popupWindow.show(mRecyclerView);
        }
    }

    /**
     * Both start methods reset it to false before a new attempt. The Alipay worker thread sets it
     * to true.
     */
    private boolean needRefresh = false;

    /**
     * After checking the row, shows loading and asks the pay service for an Alipay order string
     * for the package's id and money. The request runs on the io scheduler and the result is
     * handled on the main thread.
     */
    private void startAliPay(int selectPosition) {
        needRefresh = false;
        // A position at or past the list size stops here with an error dialog, for example row 3
        // when there are 3 packages. A null list also stops here.
        if (rechargeRules == null || rechargeRules.size() <= selectPosition) {
            new RequestWindow.RequestWindowBuilder(context).setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服").build()
                    .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
            return;
        }
        PayVipInfo selectVip = rechargeRules.get(selectPosition);
        if (selectVip == null) {
            new RequestWindow.RequestWindowBuilder(context).setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服").build()
                    .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
            return;
        }
        showLoading();

        ApiManager.getInstance().getPayService().createAliOrder(selectVip.getId(), selectVip.getMoney())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<String>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseResult<String> result) {
                handleAliResult(result);
            }

            public void handleAliResult(BaseResult<String> result) {
                // On a bad result, a non-200 code shows the server message. A 200 result that
                // fails checkParams shows the message only when data is present, and otherwise
                // nothing is shown.
                if (result == null || !result.checkParams()) {
                    if (result != null) {
                        if (result.getCode() != 200) {
                            ToastUtils.show("支付失败：" + result.getMsg());
                        } else {
                            if (result.getData() != null) {
                                ToastUtils.show("支付失败：" + result.getMsg());
                            }
                        }
                    } else {
                        ToastUtils.show("支付失败：接口错误");
                    }
                    return;
                }
                hideLoading();

                final String orderString = result.getData();

                if (StringUtils.isEmpty(orderString)) {
                    ToastUtils.show("支付失败：接口错误");
                } else {
                    // payV2 blocks until the Alipay flow returns, so it runs on a new thread and
                    // reports back only through handler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = payTask.payV2(orderString, true);

                            if (result != null) {
                                // AuthResult parses the returned map. Only resultStatus 9000
                                // counts as success; any other status ends with no message.
                                AuthResult pay_result = new AuthResult(result, true);

                                String resultCode = pay_result.getResultStatus();

                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultCode, "9000")) {
                                    // needRefresh is set before the message is sent, so
                                    // showPayResultPopup sees it when the handler runs.
                                    needRefresh = true;
                                    handler.sendEmptyMessage(1);
                                }
                            } else {
                                // The toast is posted to handler because this code runs on the
                                // worker thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("支付失败：调起支付宝失败");
                                    }
                                });
                            }

                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            // The toast text depends on connectivity: a generic error when the network is up, the
            // no-network string otherwise.
            @Override
            public void onError(Throwable throwable) {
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
                hideLoading();
            }
        });
    }

    /**
     * Makes the same row checks as startAliPay. Here the server returns a full WeChat order, which
     * is turned into a PayReq and sent through the WeChat API.
     */
    private void startWxPay(int selectPosition) {
        needRefresh = false;
        if (rechargeRules == null || rechargeRules.size() <= selectPosition) {
            new RequestWindow.RequestWindowBuilder(context).setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服").build()
                    .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
            return;
        }
        PayVipInfo selectVip = rechargeRules.get(selectPosition);
        if (selectVip == null) {
            new RequestWindow.RequestWindowBuilder(context).setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服").build()
                    .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
            return;
        }
        showLoading();

        ApiManager.getInstance().getPayService().createWxOrder(selectVip.getId(), selectVip.getMoney())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<OrderInfo>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseResult<OrderInfo> result) {
                handleWxResult(result);
            }

            public void handleWxResult(BaseResult<OrderInfo> result) {
                // Unlike the Alipay path, a 200 result that fails checkParams always shows a
                // generic error.
                if (result == null || !result.checkParams()) {
                    if (result != null) {
                        if (result.getCode() != 200) {
                            ToastUtils.show("支付失败：" + result.getMsg());
                        } else {
                            ToastUtils.show("支付失败：接口错误");
                        }
                    } else {
                        ToastUtils.show("支付失败：接口错误");
                    }
                    return;
                }
                OrderInfo weinxinOrder = result.getData();

                if (weinxinOrder == null) {
                    ToastUtils.show("支付失败：接口错误");
                    return;
                }
                // The app id comes from each order, so the API is created and registered per
                // order. The id is also stored in AppContext under sp_key_wx_app_id.
                wxApi = WXAPIFactory.createWXAPI(RechargeCoinActivity.this, weinxinOrder.getAppid(), true);

                wxApi.registerApp(weinxinOrder.getAppid());

                AppContext.set("sp_key_wx_app_id", weinxinOrder.getAppid());

                payReq = new PayReq();
                payReq.appId = weinxinOrder.getAppid();
                payReq.partnerId = weinxinOrder.getPartnerid();
                payReq.prepayId = weinxinOrder.getPrepayid();
                payReq.nonceStr = weinxinOrder.getNoncestr();
                payReq.timeStamp = weinxinOrder.getTimestamp();
                // Sign=WXPay is the fixed package value the WeChat SDK expects for app payments.
                payReq.packageValue = "Sign=WXPay";
                payReq.sign = weinxinOrder.getSign();

                // sendReq only hands the request to WeChat. needRefresh is set at that point, so
                // the result popup appears when the user returns and onResume runs, not after a
                // confirmed payment.
                if (payReq.checkArgs()) {
                    if (wxApi.sendReq(payReq)) {
                        needRefresh = true;
                    } else {
                        ToastUtils.show("调起支付失败");
                    }
                } else {
                    ToastUtils.show("参数错误，调起支付失败");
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
    }

    /**
     * Only request code 0 reloads the data; any other result just goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            refreshData();
        }
    }

    /**
     * Inner (non-static) class, so it can read selectedPosition and the activity's adapter.
     */
    class ChargeRuleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select)
        ImageView iv_select;

        @BindView(R.id.tv_real_money)
        TextView tv_real_money;

        @BindView(R.id.tv_book_money)
        TextView tv_book_money;

        @BindView(R.id.tv_gift_money)
        TextView tv_gift_money;

        PayVipInfo rule;

        public ChargeRuleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null rule leaves the recycled views as they were. For example, money 30, book money
         * 3000 and gift 500 show "30元", "3000书币 + " and "500书币". The icon is filled when this
         * row's adapter position equals selectedPosition.
         */
        public void bindRule(PayVipInfo rule) {
            if (rule != null) {
                this.rule = rule;
                int position = getAdapterPosition();
                tv_real_money.setText(rule.getMoney() + "元");
                tv_gift_money.setText(rule.getGiftBookMoney() + "书币");
                tv_book_money.setText(rule.getBookMoney() + "书币 + ");
                if (position == selectedPosition) {
                    iv_select.setImageResource(R.drawable.vip_icon_circle_sel);
                } else {
                    iv_select.setImageResource(R.drawable.vip_icon_circle_unsel);
                }
            }
        }

        /**
         * Rebinds every row, so the previous row's icon is cleared and this row's icon is set.
         */
        @OnClick(R.id.ll_item)
        public void clickSelected(View view) {
            selectedPosition = getAdapterPosition();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the same list instance as rechargeRules. Rows are inflated from item_recharge_coin
     * with the activity's layoutInflater.
     */
    public class ChargeRuleAdapter extends RecyclerView.Adapter<ChargeRuleHolder> {

        List<PayVipInfo> rules;

        public ChargeRuleAdapter(List<PayVipInfo> rules) {
            this.rules = rules;
        }

        @Override
        public ChargeRuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ChargeRuleHolder createHolder(ViewGroup parent, int viewType) {
            return new ChargeRuleHolder(layoutInflater.inflate(R.layout.item_recharge_coin, parent, false));
        }

        @Override
        public void onBindViewHolder(ChargeRuleHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(ChargeRuleHolder holder, int position) {
            holder.bindRule(rules.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return rules != null ? rules.size() : 0;
        }
    }
}
