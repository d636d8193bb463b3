/*
 * Connects a LoginActivity to its inflated layout. The constructor looks up each view by id, fills
 * the three annotated fields, and attaches click listeners that forward to the activity's handler
 * methods. It keeps each clickable view so that its listener can be removed later. unbind reverses
 * this once, clearing the fields and listeners so the views stop referencing the activity.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind fails on this null.
   */
  private LoginActivity target;

  private View viewBtnLogin;

  private View viewBtnProtocol;

  private View viewBack;

  private View viewLoginQq;

  private View viewLoginWechat;

  private View viewLoginWeibo;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type, so a layout missing
    // any of these views fails at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", EditText.class);
    // The login button is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_btn_login, "field 'tvBtnLogin' and method 'clickObtainVerifyCode'");
    target.tvBtnLogin = Utils.castView(view, R.id.tv_btn_login, "field 'tvBtnLogin'", TextView.class);
    viewBtnLogin = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickObtainVerifyCode();
      }
    });
    // Views bound only for clicks are looked up without a cast and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_btn_protocol, "method 'clickBtnProtocol'");
    viewBtnProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_qq, "method 'clickQQ'");
    viewLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "method 'clickWechat'");
    viewLoginWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_weibo, "method 'clickWeibo'");
    viewLoginWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeibo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second call throws instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tvPhoneNum = null;
    target.tvBtnLogin = null;

    // Listeners are detached so the views no longer hold the activity through the anonymous click
    // classes.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnProtocol.setOnClickListener(null);
    viewBtnProtocol = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;
    viewLoginWechat.setOnClickListener(null);
    viewLoginWechat = null;
    viewLoginWeibo.setOnClickListener(null);
    viewLoginWeibo = null;
  }
}
