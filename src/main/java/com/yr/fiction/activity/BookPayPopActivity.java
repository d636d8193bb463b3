/*
 * Shows a bottom sheet for buying one book: the user picks WeChat or Alipay, and a server order is
 * requested for the book's id, price and name. initViews reads the book from the launching intent
 * and the pay settings from the app config, slides the sheet in and picks the default method;
 * clickPay then dispatches on payType to payByWechat or payByAlipay. Both paths set paySuccess.
 * showPayPopup is reached from onResume or from the handler message sent after Alipay returns, and
 * it shows the confirmation popup only once that flag is true. Dismissing that popup refreshes
 * user info with the chosen payType.
 */
package com.yr.fiction.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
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
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.pop.CommonPopWindow;
import com.yr.fiction.pop.RequestWindow;
import com.yr.fiction.utils.NetworkUtils;
import com.yr.fiction.utils.StringUtils;
import com.yr.fiction.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class BookPayPopActivity extends BaseActivity {

    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.iv_wx_select)
    ImageView iv_wx_select;
    @BindView(R.id.iv_zfb_select)
    ImageView iv_zfb_select;

    /**
     * Only ever 0 or 1: the two select handlers flip it, clickPay branches on it, and it is passed
     * to updateUserInfo after a successful payment.
     */
    private int payType;//0：微信，1：支付宝
    /**
     * Created once in initViews and used only from the background pay thread, because payV2 blocks
     * until the Alipay flow returns.
     */
    private PayTask alipayTask;
    /**
     * Replaced on every WeChat order response, built from that order's appid.
     */
    private IWXAPI wxApi;
    private PayReq payReq;
    /**
     * Created in initViews on the main thread, so messages sent from the Alipay thread run
     * showPayPopup on the UI thread; every message triggers it, whatever its what value.
     */
    private Handler handler;

    @BindView(R.id.tv_book_price)
    TextView tvPrice;
    @BindView(R.id.layout_main)
    ViewGroup mainLayout;
    /**
     * Read from the config; both pay methods require an entry at vipIndex before creating an
     * order, although the order itself is built from bookInfo.
     */
    private List<PayVipInfo> vipRules;
    /**
     * Set false at the start of each payment and true after Alipay reports status "9000" or WeChat
     * accepts the pay request; showPayPopup and the popup's dismiss listener act only when it is
     * true.
     */
    private boolean paySuccess = false;
    /**
     * Starts true, so a tap on the root is ignored until the slide-in animation has finished.
     */
    private boolean animating = true;
    /**
     * Created on the first successful payment and then reused, so repeated onResume calls do not
     * stack popups.
     */
    private CommonPopWindow payPopup;
    private BookInfo bookInfo;
    private PayInfo payInfo;
    /**
     * Both pay methods check this index against the size of vipRules before any order request.
     */
    private int vipIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_pay_pop;
    }

    @Override
    protected void initViews() {
        // When config info is missing, everything is skipped, including the intent check and the
        // slide-in, and mainLayout's visibility is left untouched.
        if (AppContext.getInstance().getConfigInfo() != null) {
            MobclickAgent.onEvent(context, "reader_vip_pop_num");
            // Waits for the first layout pass, so the sheet has content to measure before
            // animating.
            mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed at once so that later layout passes do not restart the
                            // animation.
                            mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // UNSPECIFIED specs give the sheet's natural height. For example, a
                            // 600px sheet starts 600px below its final place and slides up to
                            // offset 0 in 300ms.
                            mainLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            TranslateAnimation animation = new TranslateAnimation(0f, 0f, mainLayout.getMeasuredHeight(), 0f);
                            animation.setDuration(300);
                            animation.setInterpolator(new AccelerateInterpolator());
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    animating = true;
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    animating = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            mainLayout.startAnimation(animation);
                            mainLayout.startAnimation(animation);
                            mainLayout.setVisibility(View.VISIBLE);
                        }
                    });
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    showPayPopup();
                }
            };
            // The book is required: without the novel_INFO extra the activity toasts and finishes;
            // with it, the price is shown with the 元 suffix.
            if (getIntent().hasExtra("novel_INFO")) {
                bookInfo = (BookInfo) getIntent().getSerializableExtra("novel_INFO");
                tvPrice.setText(bookInfo.getPayPrice() + "元");
            } else {
                ToastUtils.show(context, "书籍信息错误！");
                finish();
            }
            alipayTask = new PayTask(this);
            if (AppContext.getInstance().getConfigInfo() != null)
                vipRules = AppContext.getInstance().getConfigInfo().getVipRules();
            if (AppContext.getInstance().getConfigInfo() != null)
                payInfo = AppContext.getInstance().getConfigInfo().getPaySetting();
            // With no pay settings, neither option is hidden and payType keeps its default of 0,
            // so WeChat is used.
            if (payInfo != null) {
                if (payInfo.getIsWeixinPay() == 0) {//是否微信支付。0：否
                    iv_wx_select.setVisibility(View.GONE);
                } else {
                    iv_wx_select.setVisibility(View.VISIBLE);
                }
                if (payInfo.getIsAliPay() == 0) {//是否支付宝支付。0：否
                    iv_zfb_select.setVisibility(View.GONE);
                } else {
                    iv_zfb_select.setVisibility(View.VISIBLE);
                }
                // Any default other than 2 selects WeChat; for example, a value of 0 or 1
                // highlights the WeChat button.
                payType = 0;
                if (payInfo.getDefaultPay() == 2) {//默认支付方式。2：支付宝
                    iv_zfb_select.setBackgroundResource(R.drawable.pay_book_sel_btn_bg);
                    iv_wx_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
                    payType = 1;
                } else {
                    iv_zfb_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
                    iv_wx_select.setBackgroundResource(R.drawable.pay_book_sel_btn_bg);
                    payType = 0;
                }
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.animator_fade_in, R.anim.animator_fade_out);
    }

    @OnClick({R.id.tv_pay})
    public void clickPay(View view) {
        MobclickAgent.onEvent(context, "reader_vip_recharge_num");
        if (payType == 0) {
            payByWechat(vipIndex);
        } else {
            payByAlipay(vipIndex);
        }
    }

    @OnClick({R.id.iv_wx_select})
    public void clickWxSelect(View view) {
        if (payType == 1) {
            payType = 0;
            iv_zfb_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
            iv_wx_select.setBackgroundResource(R.drawable.pay_book_sel_btn_bg);
        }
    }

    @OnClick({R.id.iv_zfb_select})
    public void clickZfbSelect(View view) {
        if (payType == 0) {
            payType = 1;
            iv_zfb_select.setBackgroundResource(R.drawable.pay_book_sel_btn_bg);
            iv_wx_select.setBackgroundResource(R.drawable.pay_unsel_btn_bg);
        }
    }

    @OnClick({R.id.ll_root})
    public void clickRoot(View view) {
        if (animating) return;
        finish();
    }

    @OnClick({R.id.img_close})
    public void closeClicked(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        showPayPopup();
    }

    /**
     * Does nothing until paySuccess is true. It then hides the loading view, builds the
     * non-cancelable popup once, and shows it anchored to tvPrice if it is not already showing.
     */
    private void showPayPopup() {
        if (paySuccess) {
            hideLoading();
            if (payPopup == null) {
                payPopup = new CommonPopWindow.Builder(this)
                        .setCancelable(false)
                        .build();
                // User info is refreshed only when the popup is dismissed after a success.
                payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (paySuccess) {
                            AppContext.getInstance().updateUserInfo(context, false, payType);
                        }
                    }
                });
            }
            if (!payPopup.isShowing()) {
                // Reloads the app config each time the popup is shown.
                AppContext.getInstance().initConfig();
                payPopup.show(tvPrice);
            }
        }
    }

    /*****************************支付宝支付**********************************/
    private void payByAlipay(int vipIndex) {
        // Reset first, so a success from an earlier payment cannot reopen the confirmation popup
        // on resume.
        paySuccess = false;
        // Rejects the payment with a dialog when the rules list is null or too short, for example
        // vipIndex 0 with an empty list; no loading view is shown in that case.
        if (vipRules == null || vipRules.size() <= vipIndex) {
            new RequestWindow.RequestWindowBuilder(context)
                    .setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build()
                    .showAtLocation(tvPrice, Gravity.CENTER, 0, 0);
            return;
        }
        PayVipInfo payVipInfo = vipRules.get(vipIndex);
        if (payVipInfo == null) {
            new RequestWindow.RequestWindowBuilder(context)
                    .setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build()
                    .showAtLocation(tvPrice, Gravity.CENTER, 0, 0);
            return;
        }
        showLoading();
        // The order request runs on the io scheduler and results come back on the main thread, so
        // the handlers below may touch views.
        ApiManager.getInstance().getApiService().createAlipayOrder(bookInfo.getId(),bookInfo.getPayPrice(),bookInfo.getName())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Casts the untyped response; its data string is later passed to payV2 as
                        // the signed order.
                        handlePayResult((BaseResult<String>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideLoading();
                        // Tells a server failure apart from a lost connection by checking the
                        // network at the time of the error.
                        if (NetworkUtils.isNetworkAvailable(context)) {//有网络连接时
                            ToastUtils.show("支付失败：接口未知错误");
                        } else {
                            ToastUtils.show(getString(R.string.error_message_no_net));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Also hides the loading view when the stream ends, which covers the
                        // failure branches of handlePayResult that do not hide it themselves.
                        hideLoading();
                    }

                    // Only a result that passes checkParams and has a non-empty data string starts
                    // Alipay. For a failure, a code other than 200 shows the server's message; a
                    // code of 200 shows it only if data is non-null, and otherwise nothing is
                    // shown.
                    private void handlePayResult(BaseResult<String> result) {
                        if (result != null && result.checkParams()) {
                            hideLoading();
                            String authInfo = result.getData();
                            if (StringUtils.isEmpty(authInfo)) {
                                ToastUtils.show("支付失败：接口错误");
                                return;
                            }
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // Blocks this background thread until Alipay returns; the
                                    // returned map is parsed by AuthResult.
                                    Map<String, String> map = alipayTask.payV2(authInfo, true);
                                    if (map != null) {
                                        AuthResult authResult = new AuthResult(map, true);
                                        String resultStatus = authResult.getResultStatus();
                                        // Only status "9000" sets paySuccess; any other status
                                        // leaves it false and shows no message.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            paySuccess = true;
                                            // Sent to the main-thread handler, which calls
                                            // showPayPopup there.
                                            handler.sendEmptyMessage(1);
                                        }
                                    } else {
                                        // The toast is posted through the handler because this
                                        // code runs off the main thread.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.show("支付失败：调起支付宝失败");
                                            }
                                        });
                                    }
                                }
                            };

                            // A new thread per payment keeps payV2 off the main thread.
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (result != null) {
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
                    }
                });
    }

    /*****************************微信支付**********************************/
    private void payByWechat(int vipIndex) {
        // Reset before each attempt, the same as in payByAlipay.
        paySuccess = false;
        if (vipRules == null || vipRules.size() <= vipIndex) {
            new RequestWindow.RequestWindowBuilder(context)
                    .setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build()
                    .showAtLocation(tvPrice, Gravity.CENTER, 0, 0);
            return;
        }
        PayVipInfo payVipInfo = vipRules.get(vipIndex);
        if (payVipInfo == null) {
            new RequestWindow.RequestWindowBuilder(context)
                    .setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build()
                    .showAtLocation(tvPrice, Gravity.CENTER, 0, 0);
            return;
        }

        showLoading();
        // Same threading as the Alipay order: the request runs on io and the handling on the main
        // thread.
        ApiManager.getInstance().getApiService().createWxPayOrder(bookInfo.getId(),bookInfo.getPayPrice(),bookInfo.getName())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleOrderResult((BaseResult<OrderInfo>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (NetworkUtils.isNetworkAvailable(context)) {//有网络连接时
                            ToastUtils.show("支付失败：接口未知错误");
                        } else {
                            ToastUtils.show(getString(R.string.error_message_no_net));
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    // A valid result must carry an OrderInfo, whose fields become the WeChat
                    // PayReq. On failure, a code other than 200 shows the server's message; any
                    // other failure shows a generic error.
                    private void handleOrderResult(BaseResult<OrderInfo> result) {
                        if (result != null && result.checkParams()) {
                            OrderInfo order = result.getData();
                            if (order == null) {
                                ToastUtils.show("支付失败：接口错误");
                                return;
                            }
                            // The API is created and registered with the appid from each order,
                            // and that appid is also stored in AppContext under sp_key_wx_app_id.
                            wxApi = WXAPIFactory.createWXAPI(context,
                                    order.getAppid(), true);
                            wxApi.registerApp(order.getAppid());
                            AppContext.set("sp_key_wx_app_id", order.getAppid());
                            payReq = new PayReq();
                            payReq.appId = order.getAppid();
                            payReq.partnerId = order.getPartnerid();
                            payReq.prepayId = order.getPrepayid();
                            payReq.nonceStr = order.getNoncestr();
                            payReq.timeStamp = order.getTimestamp();
                            // A fixed package value sits alongside the order's sign; every other
                            // field is copied from the order.
                            payReq.packageValue = "Sign=WXPay";
                            payReq.sign = order.getSign();
                            // checkArgs validates the request locally before anything is sent to
                            // WeChat.
                            if (payReq.checkArgs()) {
                                // sendReq only reports whether the request reached the WeChat app;
                                // paySuccess is set at that point, and the popup appears on the
                                // next onResume.
                                if (wxApi.sendReq(payReq)) {
                                    paySuccess = true;
                                } else {
                                    ToastUtils.show("调起支付失败");
                                }
                            }else{
                                ToastUtils.show("参数错误，调起支付失败");
                            }
                        } else if (result != null) {
                            if (result.getCode() != 200) {
                                ToastUtils.show("支付失败：" + result.getMsg());
                            } else {
                                ToastUtils.show("支付失败：接口错误");
                            }
                        } else {
                            ToastUtils.show("支付失败：接口错误");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 triggers refreshData, which comes from the base class.
        if (requestCode == 0) {
            refreshData();
        }
    }
}
