/*
 * Sign-in screen: the user types a mobile number, and the login button turns active once the
 * number has 11 characters. A click checks the first three digits against a fixed prefix set and
 * asks the server to send a verification code, then opens the code screen on success. The QQ,
 * WeChat and Weibo icons take another path. They fetch the user's profile through UMShareAPI, post
 * its uid, name and avatar to the server, and store the returned user on success. Both network
 * paths run on the io scheduler and report back on the main thread. They keep their subscription
 * in one shared field that onDestroy disposes.
 */
package com.yr.fiction.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.UserInfo;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class LoginActivity extends BaseActivity {
	// Accepted mobile number prefixes
	private static Set<Integer> validPrefixes = new TreeSet<>();
	@BindView(R.id.tv_title) TextView tv_title;
	@BindView(R.id.tv_phone_num) EditText tvPhoneNum;
	@BindView(R.id.tv_btn_login) TextView tvBtnLogin;
	/**
	 * Second condition the button check needs besides the 11-character length; it starts true.
	 */
	private boolean enabled = true;
	// The sign-in request on its way, let go when the screen goes
	private Disposable request;

	static {
		// Runs once when the class loads and fills the set with 130–139, 150–159 and 170–189; the
		// last loop spans two decades, so both 170–179 and 180–189 are accepted.
		for(int i =130;i<=139;i++){
			validPrefixes.add(i);
		}
		for(int i =150;i<=159;i++){
			validPrefixes.add(i);
		}
		for(int i =170;i<=189;i++){
			validPrefixes.add(i);
		}
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override protected void onDestroy() {
		if (request != null) {
			request.dispose();
		}
		super.onDestroy();
	}

	@Override protected void initViews() {
		// An intent carrying a "type" extra reuses this screen for binding, and only the title
		// text changes.
		if(getIntent().hasExtra("type")){
			tv_title.setText("绑定");
		}
		// The login button is only usable once an 11-digit number is entered
		final Runnable changeSubmitBtnBackground = () -> {
			// Only the character count is checked, so 11 characters give full alpha and a
			// clickable button, while 10 or 12 grey it to 0.35 and block clicks; the digits
			// themselves are checked on click.
			if (tvPhoneNum.getText().toString().length() == 11 && enabled) {
				tvBtnLogin.setClickable(true);
				tvBtnLogin.setAlpha(1f);
			} else {
				tvBtnLogin.setClickable(false);
				tvBtnLogin.setAlpha(0.35f);
			}
		};
		tvPhoneNum.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Re-evaluated after every edit, so deleting one digit disables the button again.
			@Override public void afterTextChanged(Editable s) {
				changeSubmitBtnBackground.run();
			}
		});
		// Run once at start so the button begins disabled for the initial text.
		changeSubmitBtnBackground.run();
	}

	@OnClick(R.id.tv_btn_protocol) public void clickBtnProtocol(){
		Navigator.openWeb(activity,"http://cdn.reader.example/html/about_vip_v105/userAgrement.html");
	}

	@OnClick(R.id.img_back) public void clickBack(){
		finish();
	}

	@OnClick(R.id.tv_btn_login) public void clickObtainVerifyCode(){
		final String phone = tvPhoneNum.getText().toString();
		// The button is only clickable at 11 characters, so substring(0,3) has three characters
		// here; for 13812345678 it yields 138, which is in the set, while 16012345678 yields 160
		// and shows the error toast.
		if(validPrefixes.contains(Integer.parseInt(phone.substring(0,3)))){
			showLoading();
			ApiManager.getInstance()
					.getUserApi()
					.sendVerifyCode(phone)
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new EmptyObserver() {

						@Override
						public void onSubscribe(Disposable disposable) {
							// Stored so onDestroy can cancel the call if the screen closes before
							// the reply arrives.
							request = disposable;
						}

						@Override
						public void onNext(Object o) {
							// The value arrives as a plain Object and is cast to the result type
							// before handling.
							handleResult((BaseResult) o);
						}

						public void handleResult(BaseResult<String> result) {
							hideLoading();
							// Code 1 means success; any other code, or a null result, shows the
							// server's message, or a generic failure toast when that message is
							// empty.
							if(result != null && result.getCode() == 1){
								ToastUtils.show(context,"验证码已发送");
								// finish() is called before the code screen opens, so going back
								// from that screen skips this one.
								finish();
								Navigator.openVerifyCode(activity,phone);
							} else {
								if(result != null && !TextUtils.isEmpty(result.getMsg()))
								ToastUtils.show(context, result.getMsg());
								else {
									ToastUtils.show(context, "获取验证码失败，请重试");
								}
							}
						}

						@Override
						public void onError(Throwable e) {
							hideLoading();
							ApiManager.showRequestError(context);
						}
					});
		}else{
			ToastUtils.show(this,"您输入的手机号码不正确，请重新输入");
		}

	}

	@OnClick(R.id.iv_login_qq) public void clickQQ(){
		loginWithPlatform(SHARE_MEDIA.QQ);
	}

	@OnClick(R.id.iv_login_wechat) public void clickWechat(){
		loginWithPlatform(SHARE_MEDIA.WEIXIN);
	}

	@OnClick(R.id.iv_login_weibo) public void clickWeibo(){
		loginWithPlatform(SHARE_MEDIA.SINA);
	}

	/**
	 * Shows the spinner, then asks UMShareAPI for the platform profile; the answer comes back
	 * asynchronously through umAuthListener, whose branches hide the spinner again.
	 */
	private void loginWithPlatform(final SHARE_MEDIA platform){
		if(activity == null) return;
		UMAuthListener umAuthListener = new UMAuthListener() {

			@Override public void onStart(SHARE_MEDIA share_media) {

			}

			@Override public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				// Without a platform or data map there is nothing to send, so the spinner is only
				// dismissed.
				if (share_media == null || map == null) {
					hideLoading();
					return;
				}
				// The platform uid is sent as the openid; a profile without a uid counts as bad
				// data.
				if (map.containsKey("uid")) {
					String name = map.get("name");
					String icon_url = map.get("iconurl");
					String openid = map.get("uid");
					// Maps the platform to the server's label: WEIXIN gives "wechat", SINA gives
					// "sina", and any other value falls back to "qq".
					String str_platform = share_media==SHARE_MEDIA.WEIXIN ? "wechat" : share_media==SHARE_MEDIA.SINA ? "sina" : "qq";

					Observable<BaseResult<UserInfo>> loginRequest = ApiManager.getInstance().getUserApi().thirdPartyLogin(openid, name, icon_url, str_platform);
					if(loginRequest== null) return;
					loginRequest.subscribeOn(io.reactivex.schedulers.Schedulers.io())
							.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(new Observer<BaseResult<UserInfo>>() {

								@Override public void onNext(BaseResult<UserInfo> result) {
									handleResult(result);
								}

								@Override public void onSubscribe(Disposable disposable) {
									// The verification request uses the same field, so onDestroy
									// cancels whichever call started last.
									request = disposable;
								}

								public void handleResult(BaseResult<UserInfo> result) {
									hideLoading();
									if(result != null && result.checkParams()){
										final UserInfo userInfo = result.getData();
										// The user is stored before initConfig runs and before the
										// screen closes.
										AppContext.getInstance().updateUserInfo(userInfo);
										AppContext.getInstance().initConfig();
										ToastUtils.show(activity, "登录成功");
										finish();
									}else{
										ToastUtils.show(activity, "登入失败，请稍后再试");
									}

								}

								@Override public void onError(Throwable t) {
									hideLoading();
									ToastUtils.show(activity, "登入失败，请稍后再试");
								}

								@Override public void onComplete() {

								}
							});
				} else {
					hideLoading();
					ToastUtils.show(activity, "第三方登入获取到数据异常，请稍后再试");
				}
				// Reached by both branches after the map is read; it deletes the platform
				// authorization and passes this same listener as the callback.
				UMShareAPI.get(activity).deleteOauth(activity, share_media, this);
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int errorCode, Throwable throwable) {
				throwable.printStackTrace();
				hideLoading();
				// Failure and cancel also delete the platform authorization before the toast.
				UMShareAPI.get(activity).deleteOauth(activity, share_media, this);
				ToastUtils.show(activity, "授权登录失败");
			}

			@Override public void onCancel(SHARE_MEDIA share_media, int i) {
				hideLoading();
				UMShareAPI.get(activity).deleteOauth(activity, share_media, this);
				ToastUtils.show(activity, "授权已取消");
			}
		};

		showLoading();
		UMShareAPI.get(activity).getPlatformInfo(activity, platform, umAuthListener);
	}
}
