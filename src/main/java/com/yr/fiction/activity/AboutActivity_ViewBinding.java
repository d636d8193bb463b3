/*
 * Binds AboutActivity's webView field to the QYWebView found in a source view, and sets the field
 * back to null on unbind.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;
import com.yr.fiction.web.QYWebView;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws when the view is missing or of another
        // type, naming the field in its message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.QYWebView, "field 'webView'", QYWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // Unbinding a second time throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
