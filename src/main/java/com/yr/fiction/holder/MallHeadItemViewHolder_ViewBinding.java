/*
 * Binds the icon and name views of MallHeadItemViewHolder by id from its menu layout and clears
 * them on unbind. A missing id or wrong view type fails at construction.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class MallHeadItemViewHolder_ViewBinding implements Unbinder {
    private MallHeadItemViewHolder target;

    @UiThread
    public MallHeadItemViewHolder_ViewBinding(MallHeadItemViewHolder target, View source) {
        this.target = target;

        target.mIconView = Utils.findRequiredViewAsType(source, R.id.channel_icon_view, "field 'mIconView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.channel_name_view, "field 'mNameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MallHeadItemViewHolder target = this.target;
        // Only one unbind is allowed, and a second throws. Afterwards both view fields are null,
        // which the holder's setters check before use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconView = null;
        target.mNameView = null;
    }
}
