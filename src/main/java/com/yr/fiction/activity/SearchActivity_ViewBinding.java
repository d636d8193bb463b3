/*
 * Connects SearchActivity's view fields to the views of its layout: the constructor looks up each
 * id under the given root view, checks its type and assigns it to the matching field, and unbind
 * clears the fields again. The constructor must run before the activity touches any of these
 * fields, and unbind may run only once, since a second call throws.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so a layout mismatch fails at binding time.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.tvCancelOrConfirm = Utils.findRequiredViewAsType(source, R.id.tv_cancel_or_confirm, "field 'tvCancelOrConfirm'", TextView.class);
    target.rvSearchBooks = Utils.findRequiredViewAsType(source, R.id.rv_search_books, "field 'rvSearchBooks'", RecyclerView.class);
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.imgSearchEmpty = Utils.findRequiredViewAsType(source, R.id.img_search_empty, "field 'imgSearchEmpty'", ImageView.class);
    target.tvSearchMsg = Utils.findRequiredViewAsType(source, R.id.tv_search_msg, "field 'tvSearchMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first marks the binding as undone, which the check above relies on.
    this.target = null;

    target.editSearch = null;
    target.imgSearch = null;
    target.imgDelete = null;
    target.tvCancelOrConfirm = null;
    target.rvSearchBooks = null;
    target.rvSearchHistory = null;
    target.imgSearchEmpty = null;
    target.tvSearchMsg = null;
  }
}
