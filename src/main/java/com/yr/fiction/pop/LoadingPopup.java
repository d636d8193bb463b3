/*
 * Shows a loading popup with a tinted progress bar. Builder collects options into one Params
 * object, and build passes it to the constructor. initView then inflates pop_loading, tints the
 * bar's indeterminate drawable and applies the outside-touch setting. The popup is shown through
 * showCentered, because the inherited show methods are overridden here to throw.
 */
package com.yr.fiction.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.yr.fiction.R;

public class LoadingPopup extends BasePopup {

    private Params params;
    public ProgressBar progressBar;

    public LoadingPopup(Params params) {
        super(params.context);
        this.params = params;
        // Replaced by the setOutsideTouchable call at the end of initView, which applies
        // params.outsideTouchable (true unless the Builder changed it).
        setOutsideTouchable(false);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(params.context).inflate(R.layout.pop_loading, null);
        setContentView(view);
        progressBar = view.findViewById(R.id.custom_id_pop_progress);
        // -1 marks an unset tint and falls back to white. Opaque white is also -1 as an ARGB int,
        // so both cases end up white. SRC_IN keeps the drawable's shape and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(params.tintColor != -1 ? params.tintColor : Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        setOutsideTouchable(params.outsideTouchable);
    }

    public void showCentered(View parent) {
        // Calls the superclass directly, which skips this class's throwing showAtLocation
        // override, and centres the popup in parent's window with no offset.
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private static class Params {
        public Context context;
        public boolean outsideTouchable = true;
        public CharSequence message = null;
        public boolean cancelable = true;
        public int tintColor = -1;
        public int textColor = -1;

        public Params(Context context) {
            this.context = context;
        }
    }

    /**
     * All four anchor- or location-based show overrides throw ClassCastException, so callers go
     * through showCentered.
     */
    @Override
    public void showAsDropDown(View anchor) {
        throw new ClassCastException("Method call error, call method show(), Please ! ");
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        throw new ClassCastException("Method call error, call method show(), Please ! ");
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        throw new ClassCastException("Method call error, call method show(), Please ! ");
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        throw new ClassCastException("Method call error, call method show(), Please ! ");
    }

    /**
     * Every setter returns the builder for chaining. Each build call makes a new popup from the
     * same Params instance.
     */
    public static class Builder {

        private Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            params.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setTextColor(int textColor) {

            params.textColor = textColor;
            return this;
        }

        public Builder setTintColor(int tintColor) {
            params.tintColor = tintColor;
            return this;
        }

        public LoadingPopup build() {
            return new LoadingPopup(params);
        }
    }
}
