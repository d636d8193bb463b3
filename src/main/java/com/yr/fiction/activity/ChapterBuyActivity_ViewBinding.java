/*
 * Connects ChapterBuyActivity's annotated view fields to views found under a source view, and
 * clears them again on unbind. The binder keeps the activity as its target between those two
 * steps.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class ChapterBuyActivity_ViewBinding implements Unbinder {
  private ChapterBuyActivity target;

  /**
   * Each lookup is required. Utils.findRequiredViewAsType raises an error naming the field if the
   * id is absent or the view has another type, so the layout must contain all nine ids with
   * matching view classes.
   */
  @UiThread
  public ChapterBuyActivity_ViewBinding(ChapterBuyActivity target, View source) {
    this.target = target;

    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_book_price, "field 'tvPrice'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mainLayout'", ViewGroup.class);
    target.tvBatchBuy = Utils.findRequiredViewAsType(source, R.id.tv_batch_buy, "field 'tvBatchBuy'", TextView.class);
    target.buyRuleLayout = Utils.findRequiredViewAsType(source, R.id.layout_buy_rule, "field 'buyRuleLayout'", LinearLayout.class);
    target.rvBuyRule = Utils.findRequiredViewAsType(source, R.id.rv_buy_rule, "field 'rvBuyRule'", RecyclerView.class);
    target.imgAutoBuy = Utils.findRequiredViewAsType(source, R.id.img_auto_buy_select, "field 'imgAutoBuy'", ImageView.class);
    target.tvPayDest = Utils.findRequiredViewAsType(source, R.id.tv_pay_dest, "field 'tvPayDest'", TextView.class);
    target.tvUserBalance = Utils.findRequiredViewAsType(source, R.id.tv_user_balance, "field 'tvUserBalance'", TextView.class);
  }

  /**
   * Can run only once; a second call throws because target has already been set to null. It nulls
   * every bound field so the activity no longer holds references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChapterBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pay = null;
    target.tvPrice = null;
    target.mainLayout = null;
    target.tvBatchBuy = null;
    target.buyRuleLayout = null;
    target.rvBuyRule = null;
    target.imgAutoBuy = null;
    target.tvPayDest = null;
    target.tvUserBalance = null;
  }
}
