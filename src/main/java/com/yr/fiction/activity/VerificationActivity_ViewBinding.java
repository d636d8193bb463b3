/*
 * Binds VerificationActivity's three view fields by id through Butter Knife's Utils. A debouncing
 * click listener on the resend view calls clickObtainAgain. unbind nulls the fields, removes that
 * listener and drops the target.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  private View viewObtainAgain;

  @UiThread
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    View view;
    // One view serves both as the tvObtainAgain field and as the click source. The description
    // names both, for the error thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_obtain_again, "field 'tvObtainAgain' and method 'clickObtainAgain'");
    target.tvObtainAgain = Utils.castView(view, R.id.tv_obtain_again, "field 'tvObtainAgain'", TextView.class);
    // The view is kept here so unbind can remove its click listener after the target's field is
    // nulled.
    viewObtainAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickObtainAgain();
      }
    });
    target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'tvTimeCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationActivity target = this.target;
    // After the first unbind, target is null, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNum = null;
    target.tvObtainAgain = null;
    target.tvTimeCount = null;

    // Removing the listener stops later clicks from calling into the unbound activity.
    viewObtainAgain.setOnClickListener(null);
    viewObtainAgain = null;
  }
}
