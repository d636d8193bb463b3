/*
 * Binds AddBookDialogActivity's mainLayout to the layout_main view found in source, and unbind
 * clears it again; a second unbind throws IllegalStateException.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class AddBookDialogActivity_ViewBinding implements Unbinder {
  private AddBookDialogActivity target;

  @UiThread
  public AddBookDialogActivity_ViewBinding(AddBookDialogActivity target, View source) {
    this.target = target;

    // Throws if layout_main is absent or is not a ViewGroup, so the activity never runs initViews
    // with this field null.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mainLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBookDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
  }
}
