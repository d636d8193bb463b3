/*
 * Binds the ad container mRlAd into MallADViewHolder and clears it on unbind; a second unbind
 * throws.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

/**
 * 书城广告
 */
public class MallADViewHolder_ViewBinding implements Unbinder {
  private MallADViewHolder target;

  @UiThread
  public MallADViewHolder_ViewBinding(MallADViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field in the message, if the id rl_ad is missing under source or is not a
    // RelativeLayout.
    target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallADViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlAd = null;
  }
}
