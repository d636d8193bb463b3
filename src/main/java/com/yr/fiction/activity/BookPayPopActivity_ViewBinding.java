/*
 * Binds BookPayPopActivity's views and click handlers in the ButterKnife pattern. The constructor
 * looks up each required view by id inside source, casts it onto the activity's fields, and
 * attaches debouncing listeners that forward to clickPay, clickWxSelect, clickZfbSelect, clickRoot
 * and closeClicked. The clickable views are kept in fields so that unbind can detach their
 * listeners and drop every reference, and unbind may run only once.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class BookPayPopActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind detects that null.
   */
  private BookPayPopActivity target;

  /**
   * Held only so that unbind can clear its listener; the same goes for the other view fields
   * below.
   */
  private View payView;

  private View wxSelectView;

  private View zfbSelectView;

  private View rootView;

  private View closeView;

  @UiThread
  public BookPayPopActivity_ViewBinding(final BookPayPopActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'clickPay'");
    target.tv_pay = Utils.castView(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    payView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap on pay does not
    // start two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx_select, "field 'iv_wx_select' and method 'clickWxSelect'");
    target.iv_wx_select = Utils.castView(view, R.id.iv_wx_select, "field 'iv_wx_select'", ImageView.class);
    wxSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWxSelect(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zfb_select, "field 'iv_zfb_select' and method 'clickZfbSelect'");
    target.iv_zfb_select = Utils.castView(view, R.id.iv_zfb_select, "field 'iv_zfb_select'", ImageView.class);
    zfbSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickZfbSelect(v);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_book_price, "field 'tvPrice'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mainLayout'", ViewGroup.class);
    // ll_root and img_close get only listeners, because the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.ll_root, "method 'clickRoot'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRoot(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'closeClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target and clears it first, so a second call throws IllegalStateException instead of
    // clearing the fields again.
    BookPayPopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pay = null;
    target.iv_wx_select = null;
    target.iv_zfb_select = null;
    target.tvPrice = null;
    target.mainLayout = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    payView.setOnClickListener(null);
    payView = null;
    wxSelectView.setOnClickListener(null);
    wxSelectView = null;
    zfbSelectView.setOnClickListener(null);
    zfbSelectView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
