/*
 * Takes the phone number from the intent and shows it, then runs a 60-second countdown before the
 * resend link appears. Four single-character boxes share a focus index. Typing moves focus forward
 * and deleting in an empty box steps back. Filling the last box joins the four into a code and
 * sends it to loginByCode. Server replies increase a failure counter, and once it reaches five the
 * next attempt sends the user back to the login screen.
 */
package com.yr.fiction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.UserInfo;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.ToastUtils;

/**
 * 输入验证码界面
 */
public class VerificationActivity extends BaseActivity {

	@BindView(R.id.tv_time_count)
	TextView tvTimeCount;
	@BindView(R.id.tv_obtain_again)
	TextView tvObtainAgain;
	@BindView(R.id.tv_phone_num)
	TextView tvPhoneNum;

	private String phoneNumber;
	private EditText[] codeInputs;
	/**
	 * Increased on every login reply that arrives, but not on network errors. It is checked before
	 * each send.
	 */
	private int failCount = 0;
	/**
	 * Index of the one box that may take touch focus. The delete and text listeners move it, and
	 * focusCurrent applies it.
	 */
	private volatile int focusIndex = 0;

	public static void start(Activity activity, String phone) {
		Intent intent = new Intent(activity, VerificationActivity.class);
		intent.putExtra("phone_key", phone);
		activity.startActivity(intent);
	}

	@Override
	protected void initViews() {
		// Without a "phone_key" extra, the screen closes at once.
		if (getIntent().hasExtra("phone_key")) {
			phoneNumber = getIntent().getStringExtra("phone_key");
			tvPhoneNum.setText(phoneNumber);

			tvObtainAgain.setVisibility(View.GONE);
			tvTimeCount.setVisibility(View.VISIBLE);
			// Counts down 60 seconds in 1-second ticks. The timer's onFinish swaps the countdown
			// for the resend link.
			new ObtainCodeTimer(60 * 1000L, 1000L).start();

			initCodeInputs();
		} else {
			finish();
		}

		findViewById(R.id.img_back).setOnClickListener(v -> finish());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_verification;
	}

	@OnClick(R.id.tv_obtain_again)
	public void clickObtainAgain() {
		showLoading();
		ApiManager.getInstance().getUserApi().sendVerifyCode(phoneNumber).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EmptyObserver() {
			@Override
			public void onNext(Object o) {
				//noinspection unchecked
				handleCodeSent((BaseResult<String>) o);
			}

			@Override
			public void onError(Throwable e) {
				hideLoading();

				ApiManager.showRequestError(context);
			}

			public void handleCodeSent(BaseResult<String> result) {
				hideLoading();

				// A code of 1 means the code was sent, and the countdown restarts. Otherwise the
				// server message is shown, or a generic failure toast if there is none.
				if (result != null && result.getCode() == 1) {
					ToastUtils.show(context, "验证码已发送");

					tvObtainAgain.setVisibility(View.GONE);
					tvTimeCount.setVisibility(View.VISIBLE);
					new ObtainCodeTimer(60 * 1000L, 1000L).start();
				} else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
					ToastUtils.show(context, result.getMsg());
				} else {
					ToastUtils.show(context, "获取验证码失败，请重试");
				}
			}
		});
	}

	private void initCodeInputs() {
		codeInputs = new EditText[]{
				findViewById(R.id.et_verify_code1),
				findViewById(R.id.et_verify_code2),
				findViewById(R.id.et_verify_code3),
				findViewById(R.id.et_verify_code4),
		};

		// Only the box at focusIndex can take touch focus, so taps cannot jump to other boxes. The
		// soft keyboard is kept visible.
		Runnable focusCurrent = () -> {
			for (int i = 0; i < codeInputs.length; i++) {
				codeInputs[i].setFocusableInTouchMode(i == focusIndex);
			}
			codeInputs[focusIndex].requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		};

		// Setting each box to "" fires afterTextChanged with empty text. That text is ignored
		// there, so resetting does not move focus forward.
		Runnable resetInputs = () -> {
			focusIndex = 0;
			for (int i = 0; i < codeInputs.length; i++) {
				codeInputs[i].setFocusableInTouchMode(i == focusIndex);
				codeInputs[i].setText("");
			}
			codeInputs[0].requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		};

		for (int i = 0; i < codeInputs.length; i++) {
			final int position = i;
			codeInputs[i].setOnKeyListener((v, keyCode, event) -> {
				// Acts on delete key release in an empty box other than the first. For example,
				// delete in empty box index 2 clears box 1 and sets focusIndex to 1. Returning
				// false lets normal key handling go on.
				if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_UP &&
						TextUtils.isEmpty(codeInputs[position].getText()) && position != 0) {
					codeInputs[position - 1].setText("");
					focusIndex = position - 1;
					focusCurrent.run();
				}
				return false;
			});
			codeInputs[i].addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Any non-empty text moves focus on, for example from box 0 to box 1. At the
					// last box, index 3, all four texts are joined in order instead.
					if (!TextUtils.isEmpty(s.toString())) {
						if (position < codeInputs.length - 1) {
							focusIndex = position + 1;
							focusCurrent.run();
						} else {
							showLoading();
							StringBuilder code = new StringBuilder();
							for (int i = 0; i < codeInputs.length; i++) {
								String val = codeInputs[i].getText().toString();
								code.append(val);
							}
							// Sends only while fewer than five replies have been counted. Starting
							// from 0, five attempts are sent, and with failCount at 5 the sixth
							// shows the limit message.
							if (failCount < 5) {//最多5次失败机会
								ApiManager.getInstance().getUserApi().loginByCode(phoneNumber, code.toString())
										.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
										.subscribe(new EmptyObserver() {
											@Override
											public void onNext(Object o) {
												//noinspection unchecked
												handleLoginResult((BaseResult<UserInfo>) o);
											}

											@Override
											public void onError(Throwable e) {
												// A network failure clears the boxes but does not
												// count toward the limit.
												resetInputs.run();
												hideLoading();

												ApiManager.showRequestError(context);
											}

											public void handleLoginResult(BaseResult<UserInfo> result) {
												hideLoading();
												// The boxes are cleared and the count increased on
												// every reply, before the success check. A
												// successful login then updates the user info,
												// reloads config and closes the screen.
												resetInputs.run();
												failCount++;

												if (result != null && result.checkParams()) {//登录成功
													UserInfo data = result.getData();
													AppContext.getInstance().updateUserInfo(data);
													AppContext.getInstance().initConfig();

													ToastUtils.show(activity, "登录成功");

													finish();
												} else if (result == null || TextUtils.isEmpty(result.getMsg())) {
													ToastUtils.show(activity, "验证码错误，请重新输入");
												} else {
													ToastUtils.show(activity, result.getMsg());
												}
											}
										});
							} else {
								ToastUtils.show(context, "失败次数超限，请重新获取验证码");
								// After 500 ms the screen closes and the login screen opens.
								new Handler().postDelayed(() -> {
									finish();
									Navigator.openLogin(activity);
								}, 500);
							}
						}
					}
				}
			});
		}

		// Puts the first focus on box 0, since focusIndex starts at 0.
		focusCurrent.run();
	}

	/**
	 * Shows remaining whole seconds: 59,500 ms left displays "59s". When it ends, the resend link
	 * replaces the countdown.
	 */
	class ObtainCodeTimer extends CountDownTimer {

		ObtainCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvObtainAgain.setVisibility(View.VISIBLE);
			tvTimeCount.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvTimeCount.setText(millisUntilFinished / 1000 + "s");
		}
	}

}
