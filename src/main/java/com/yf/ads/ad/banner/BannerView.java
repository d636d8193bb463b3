/*
 * Frame layout for a banner that passes refresh times on to its Refreshable and can show a close
 * image view.
 */
package com.yf.ads.ad.banner;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yf.ads.ad.factory.Refreshable;

public class BannerView extends FrameLayout {

    private Refreshable refreshable;
    private ImageView closeView;


    public void setRefresh(int time) {
        refreshable.refresh(time);
    }


    /**
     * Only true adds the close view; false leaves the children as they are.
     */
    public void setShowClose(boolean b) {
        if (b) {
            addView(closeView);
        }
    }

    protected BannerView(Context context, Refreshable refreshable) {
        super(context);
        this.refreshable = refreshable;
        closeView = new ImageView(context);
    }
}
