/*
 * ButterKnife binding for RequestWindow. It fills four text fields and wires the right button,
 * left button and content layout to the window's click handlers through debouncing listeners. It
 * keeps those three views so unbind can detach them; unbind clears the fields and listeners and
 * throws if called twice.
 */
package com.yr.fiction.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class RequestWindow_ViewBinding implements Unbinder {
  private RequestWindow mTarget;

  private View mRightView;

  private View mLeftView;

  private View mContentLayoutView;

  @UiThread
  public RequestWindow_ViewBinding(final RequestWindow target, View source) {
    mTarget = target;

    View view;
    // The right button is looked up once, cast to TextView for the field, and reused for the
    // listener. A missing or wrong-typed view fails here.
    view = Utils.findRequiredView(source, R.id.custom_id_pop_btn_right, "field 'btn_right' and method 'rightClicked'");
    target.btn_right = Utils.castView(view, R.id.custom_id_pop_btn_right, "field 'btn_right'", TextView.class);
    mRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_id_pop_btn_left, "field 'btn_left' and method 'leftClicked'");
    target.btn_left = Utils.castView(view, R.id.custom_id_pop_btn_left, "field 'btn_left'", TextView.class);
    mLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftClicked(p0);
      }
    });
    target.text_title = Utils.findRequiredViewAsType(source, R.id.custom_id_pop_title, "field 'text_title'", TextView.class);
    target.text_message = Utils.findRequiredViewAsType(source, R.id.custom_id_pop_text01, "field 'text_message'", TextView.class);
    // The content layout gets a listener but no field, so only mContentLayoutView reaches it.
    view = Utils.findRequiredView(source, R.id.custom_id_pop_content_layout, "method 'backgroundClickListener'");
    mContentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backgroundClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestWindow target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind fail the check above.
    mTarget = null;

    target.btn_right = null;
    target.btn_left = null;
    target.text_title = null;
    target.text_message = null;

    // Clearing each listener drops the view's reference to the window, which the anonymous class
    // holds.
    mRightView.setOnClickListener(null);
    mRightView = null;
    mLeftView.setOnClickListener(null);
    mLeftView = null;
    mContentLayoutView.setOnClickListener(null);
    mContentLayoutView = null;
  }
}
