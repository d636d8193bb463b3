/*
 * Binds the local file browser's scan line, background image, select label, import button, result
 * list, progress text and progress bar to the activity's fields. The constructor looks up each
 * view by id in the source view and checks its type; unbind sets all seven fields back to null so
 * the activity no longer refers to its views.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class LocalFileBrowserActivity_ViewBinding implements Unbinder {
  private LocalFileBrowserActivity target;

  @UiThread
  public LocalFileBrowserActivity_ViewBinding(LocalFileBrowserActivity target, View source) {
    this.target = target;

    // Each lookup takes a field description that names the field when a required view is missing
    // or has the wrong type.
    target.scanLine = Utils.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'scanLine'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.tvAddShelf = Utils.findRequiredViewAsType(source, R.id.tv_add_shelf, "field 'tvAddShelf'", TextView.class);
    target.rvSearchBooks = Utils.findRequiredViewAsType(source, R.id.rv_search_books, "field 'rvSearchBooks'", RecyclerView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFileBrowserActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a call after this sees the bindings as cleared even
    // though the fields are reset afterwards.
    this.target = null;

    target.scanLine = null;
    target.ivBackground = null;
    target.tvSelect = null;
    target.tvAddShelf = null;
    target.rvSearchBooks = null;
    target.tvProgress = null;
    target.progressBar = null;
  }
}
