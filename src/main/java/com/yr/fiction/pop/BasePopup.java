/*
 * Full-screen popup base that starts transparent and cancelable and can give a context even when
 * none was passed in.
 */
package com.yr.fiction.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. The context may be null: the popup then takes the context of its
 * content view.
 */
public class BasePopup extends PopupWindow {

    private final Context context;

    public BasePopup(Context context) {
        // Starts with no content, so subclasses must call setContentView before showing, and
        // before getContext when the context is null.
        super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        // Setting a background drawable lets back and outside taps dismiss the window on older
        // platforms.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
    }

    public Context getContext() {
        // Falls back to the content view's context; with neither a context nor content, this
        // throws a NullPointerException.
        return context != null ? context : getContentView().getContext();
    }

    /**
     * Whether back and taps outside close the popup.
     */
    public void setCancelable(boolean cancelable) {
        setFocusable(cancelable);
        setOutsideTouchable(cancelable);
    }
}
