/*
 * ButterKnife binding for QYUpdateWindow. It fills five view fields and routes the close and
 * commit clicks to the window's handlers through debouncing listeners; unbind reverses both. The
 * two clickable views are also kept here so their listeners can be removed later.
 */
package com.yr.fiction.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class QYUpdateWindow_ViewBinding implements Unbinder {
  private QYUpdateWindow mTarget;

  private View mCloseView;

  private View mCommitView;

  @UiThread
  public QYUpdateWindow_ViewBinding(final QYUpdateWindow target, View source) {
    mTarget = target;

    View view;
    // The view is found once as a plain View and then cast, so the same instance gets both the
    // field and the listener. The message names both uses for the failure report.
    view = Utils.findRequiredView(source, R.id.pop_update_notification_btn_close, "field 'mBtnClose' and method 'closeUpdateNotification'");
    target.mBtnClose = Utils.castView(view, R.id.pop_update_notification_btn_close, "field 'mBtnClose'", ImageView.class);
    mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeUpdateNotification(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_update_notification_btn_commit, "field 'mBtnCommit' and method 'commitUpdateNotification'");
    target.mBtnCommit = Utils.castView(view, R.id.pop_update_notification_btn_commit, "field 'mBtnCommit'", TextView.class);
    mCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitUpdateNotification(p0);
      }
    });
    // These three views are fields only, with no click handling.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.pop_update_notification_content, "field 'mContent'", TextView.class);
    target.mTvAppSize = Utils.findRequiredViewAsType(source, R.id.tv_app_size, "field 'mTvAppSize'", TextView.class);
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QYUpdateWindow target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeat call fails at the check above.
    mTarget = null;

    target.mBtnClose = null;
    target.mBtnCommit = null;
    target.mContent = null;
    target.mTvAppSize = null;
    target.mTvAppVersion = null;

    // Removing the listeners drops the references these views hold to the window through the
    // anonymous classes.
    mCloseView.setOnClickListener(null);
    mCloseView = null;
    mCommitView.setOnClickListener(null);
    mCommitView = null;
  }
}
