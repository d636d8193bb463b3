/*
 * Butter Knife binding for the banner fragment. The constructor finds the banner image view,
 * assigns it to mImageView and routes its clicks through a debouncing listener to
 * onBannerLayoutClicked. unbind reverses both steps and may run once only.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class MallBannerPagerFragment_ViewBinding implements Unbinder {

    private MallBannerPagerFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View bannerView;

    @UiThread
    public MallBannerPagerFragment_ViewBinding(final MallBannerPagerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id. The message names both the field
        // and the method that need it.
        view = Utils.findRequiredView(source, R.id.banner_image_view, "field 'mImageView' and method 'onBannerLayoutClicked'");
        target.mImageView = Utils.castView(view, R.id.banner_image_view, "field 'mImageView'", ImageView.class);
        bannerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBannerLayoutClicked(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MallBannerPagerFragment target = this.target;
        // target is nulled on the next line, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");;
        this.target = null;

        target.mImageView = null;

        bannerView.setOnClickListener(null);
        bannerView = null;

    }

}
