/*
 * Connects AccountActivity to its layout. The constructor looks up the balance label and four
 * clickable views in source, keeps those views, and sends each click to the matching activity
 * method through a debouncing listener. unbind undoes this by clearing the activity's field and
 * every listener; it may run only once, and a second call throws IllegalStateException.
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

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  /**
   * These views are kept so unbind can detach their listeners even after the activity reference is
   * dropped.
   */
  private View rechargeItemView;
  private View expenseItemView;
  private View rechargeButton;
  private View backButton;

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the description string names the
    // field in that error.
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_recharge_item, "method 'clickRechargeItem'");
    rechargeItemView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRechargeItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_expense_item, "method 'clickExpenseItem'");
    expenseItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickExpenseItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_recharge, "method 'clickRecharge'");
    rechargeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // clickBack is the only handler that takes the clicked view, so only this listener passes
        // it through.
        target.clickBack(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // A null target marks bindings already released; it is cleared before any other step so the
    // object counts as unbound from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_balance = null;

    // Removing each listener drops the anonymous listener's reference back to the activity.
    rechargeItemView.setOnClickListener(null);
    rechargeItemView = null;
    expenseItemView.setOnClickListener(null);
    expenseItemView = null;
    rechargeButton.setOnClickListener(null);
    rechargeButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
