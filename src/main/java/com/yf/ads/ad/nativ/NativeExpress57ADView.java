/*
 * Builds a white ad card in code from an AdItem. The constructor checks the requested size and
 * converts it from dp to pixels. It then picks at most one of five branches by the item's style
 * string, creates the child views and calls a style-specific helper that sizes them and fills in
 * text and images. Next it constructs a ClickTracker for the "show" action and binds click
 * handlers, which open a landing page or start a download and report through the listener. Views
 * that pass the size checks are announced with onAdReceived and appended to the list the caller
 * passes in.
 */
package com.yf.ads.ad.nativ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.ads.R;
import com.yf.ads.ad.util.ClickThrottle;
import com.yf.ads.ad.util.ApkDownloader;
import com.yf.ads.ad.util.ExposureReporter;
import com.yf.ads.ad.util.Logger;
import com.yf.ads.ad.util.NetworkUtils;
import com.yf.ads.ad.util.ScreenUtils;
import com.yf.ads.ad.util.StringUtils;
import com.yf.ads.comm.tracking.ClickTracker;
import com.yf.ads.comm.base.WebViewActivity;
import com.yf.ads.comm.model.AdItem;
import com.yf.ads.comm.model.AdConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 原生模板广告视图，根据广告样式（"0"-"6"）构建不同的布局
 */
public class NativeExpress57ADView extends FrameLayout {
    private AdItem adData; //点击后展示详细页或者下载用
    private NativeExpressAdListener listener; //回调的listener
    private LinearLayout rootLayout;
    private ImageView coverView;
    private ImageView logoView;
    private ImageView iconView;
    private ImageView downloadIconView;
    private TextView titleView;
    private TextView descView;
    private RelativeLayout infoLayout;
    private RelativeLayout textContainer;
    private RelativeLayout downloadContainer;
    /**
     * After the constructor runs this holds pixel sizes, not the dp values passed in; every
     * proportion in the layout helpers is computed from it.
     */
    private AdSize adSize;
    /**
     * Copied from adData at construction; bindClickListeners uses it to decide whether logoView
     * gets a click handler.
     */
    private String adStyle;
    /**
     * These params fields are the child views' own layout params objects, fetched after each view
     * is added to its parent; the helpers mutate them and set them back.
     */
    private RelativeLayout.LayoutParams logoParams;
    private RelativeLayout.LayoutParams infoLayoutParams;
    private RelativeLayout.LayoutParams imageParams;
    private RelativeLayout.LayoutParams downloadIconParams;
    private RelativeLayout.LayoutParams iconParams;
    private RelativeLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams coverParams;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout.LayoutParams infoParams;
    private LinearLayout.LayoutParams textContainerParams;
    private LinearLayout.LayoutParams rootParams;
    private LinearLayout.LayoutParams downloadParams;


    /**
     * Returns the ad item bound at construction; null for views created through the two attribute
     * constructors.
     */
    public AdItem getAdData() {
        return adData;
    }

    public NativeExpress57ADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the FrameLayout is set up here, so a view built this way has no ad data, listener,
     * children or click handlers.
     */
    public NativeExpress57ADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Preconditions: adData, adSize and adList must be non-null, and context must be an Activity.
     * Width may be positive dp or FILL_PARENT; height may be positive dp or WRAP_CONTENT.
     */
    public NativeExpress57ADView(@NonNull Context context, AdSize adSize, AdItem adData, NativeExpressAdListener listener, List<NativeExpress57ADView> adList, AdConfig config) {
        this(context, null, 0);
        this.listener = listener;
        this.adData = adData;
        this.adSize = adSize;
        // Captured before the size checks, so it is set even when construction stops early.
        adStyle = adData.getStyle();

        // FILL_PARENT (-1) is the only non-positive width accepted; 0 or WRAP_CONTENT (-2), for
        // example, report error -8 and stop.
        if (adSize.getWidth() <= 0 && adSize.getWidth() != ViewGroup.LayoutParams.FILL_PARENT) {
            if (listener != null) {
                listener.onAdError(new NativeAdError(-8, "宽度不正确，请重新调整"));
            }
            // Returning here leaves the view empty: no children, no tracker, no onAdReceived, and
            // it is not added to adList.
            return;
        }
        // Mirror check for height, but here only WRAP_CONTENT (-2) passes; MATCH_PARENT (-1) is
        // rejected.
        if (adSize.getHeight() <= 0 && adSize.getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (listener != null) {
                listener.onAdError(new NativeAdError(-8, "高度不正确，请重新调整"));
            }
            return;
        }
        //宽度小于屏幕宽度时按dp换算，否则使用屏幕宽度
        int insideWidth;
        // Example on a 360 dp wide screen: width 300 becomes dipToPx(300), while width 400 or
        // FILL_PARENT both fall to the full screen width in pixels. The FILL_PARENT test is needed
        // because -1 is less than any screen width.
        if (adSize.getWidth() < ScreenUtils.getScreenWidthDp(context) && adSize.getWidth() != ViewGroup.LayoutParams.FILL_PARENT) {
            insideWidth = ScreenUtils.dipToPx(context, adSize.getWidth());
            adSize.setWidth(insideWidth);
        } else {
            insideWidth = ScreenUtils.getScreenWidth(context);
            adSize.setWidth(insideWidth);
        }
        int height;
        // WRAP_CONTENT is kept as-is and adSize keeps -2; any positive height is converted to
        // pixels and written back.
        if (adSize.getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = ScreenUtils.dipToPx(context, adSize.getHeight());
            adSize.setHeight(height);
        }
        // Resolves to FrameLayout.LayoutParams, sized with the pixel values computed above.
        LayoutParams layoutParams = new LayoutParams(insideWidth, height);
        setLayoutParams(layoutParams);
        // The override at the end of the class paints white whatever color is passed, so this call
        // and any later one give the same background.
        setBackgroundColor(Color.parseColor("#FFFFFF"));

        // Created for every style but only attached inside a matching branch; for a style outside
        // "0" to "6" it is never added and the card stays an empty white frame, while the tracker
        // and click handlers below still run.
        rootLayout = new LinearLayout(getContext());
        Logger.logErrorMessage(this.adData.getDescription());
        // Styles 0 and 1 build the same view tree and differ only in child order and in which
        // helper sizes them.
        if ("0".equals(adData.getStyle())) {
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayout.setLayoutParams(rootParams);
            this.addView(rootLayout);

            descView = new TextView(getContext());
            coverView = new ImageView(getContext());
            iconView = new ImageView(getContext());
            logoView = new ImageView(getContext());
            titleView = new TextView(getContext());
            infoLayout = new RelativeLayout(getContext());

            // In styles 0 and 1 the description is capped at two lines with a trailing ellipsis.
            descView.setMaxLines(2);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setTextColor(Color.parseColor("#000000"));


            // The order of addView sets the vertical order: cover image, then description, then
            // the bottom row.
            rootLayout.addView(coverView);
            rootLayout.addView(descView);
            rootLayout.addView(infoLayout);

            // Bottom row: advertisement badge on the left, title beside it, and logoView, used as
            // a close control, on the right.
            infoLayout.addView(iconView);
            infoLayout.addView(titleView);
            infoLayout.addView(logoView);


            // The cast works because the view was already added to infoLayout, which generated
            // default RelativeLayout params for it; before addView, getLayoutParams returns null.
            logoParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Raw pixel values, not dp, so the logo's physical size shrinks on denser screens.
            logoParams.width = 40;
            logoParams.height = 40;
            logoView.setLayoutParams(logoParams);
            iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconView.setLayoutParams(iconParams);
            // The id has to be set before the title's RIGHT_OF rule below reads it through getId.
            iconView.setId(R.id.native_express_ads_icon_name);

            titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            titleParams.leftMargin = 8;
            titleView.setLayoutParams(titleParams);
            // setTextSize(float) takes sp, unlike the pixel margins and sizes around it.
            titleView.setTextSize(12);
            logoView.setImageResource(R.drawable.ads_icon_back);
            iconView.setImageResource(R.drawable.ads_icon_advertisement);

            layoutStyle0();
        } else if ("1".equals(adData.getStyle())) {
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayout.setLayoutParams(rootParams);
            this.addView(rootLayout);

            descView = new TextView(getContext());
            coverView = new ImageView(getContext());
            iconView = new ImageView(getContext());
            logoView = new ImageView(getContext());
            titleView = new TextView(getContext());
            infoLayout = new RelativeLayout(getContext());

            descView.setMaxLines(2);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setTextColor(Color.parseColor("#000000"));

            // Style 1 puts the description above the cover; the rest of the tree matches style 0.
            rootLayout.addView(descView);
            rootLayout.addView(coverView);
            rootLayout.addView(infoLayout);

            infoLayout.addView(iconView);
            infoLayout.addView(titleView);
            infoLayout.addView(logoView);


            logoParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.width = 40;
            logoParams.height = 40;
            logoView.setLayoutParams(logoParams);
            iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconView.setLayoutParams(iconParams);
            iconView.setId(R.id.native_express_ads_icon_name);

            titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            titleParams.leftMargin = 8;
            titleView.setLayoutParams(titleParams);
            titleView.setTextSize(12);
            logoView.setImageResource(R.drawable.ads_icon_back);
            iconView.setImageResource(R.drawable.ads_icon_advertisement);

            layoutStyle1();
        } else if ("3".equals(adData.getStyle()) || "2".equals(adData.getStyle())) {
            // Styles 2 and 3 place the cover and a text column side by side inside 30 px padding.
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);

            rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootParams.gravity = Gravity.CENTER_HORIZONTAL;
            rootLayout.setLayoutParams(rootParams);
            this.addView(rootLayout);
            rootLayout.setPadding(30, 30, 30, 30);

            textContainer = new RelativeLayout(getContext());
            descView = new TextView(getContext());
            coverView = new ImageView(getContext());
            iconView = new ImageView(getContext());
            logoView = new ImageView(getContext());
            titleView = new TextView(getContext());
            infoLayout = new RelativeLayout(getContext());

            // Up to four description lines here, and font padding is dropped so the text box has
            // no extra space above and below the glyphs.
            descView.setMaxLines(4);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setTextColor(Color.parseColor("#000000"));
            descView.setIncludeFontPadding(false);


            // Style 3 adds the text column first, so it sits left of the cover; style 2 reverses
            // that.
            if ("3".equals(adData.getStyle())) {
                rootLayout.addView(textContainer);
                rootLayout.addView(coverView);
            } else {
                rootLayout.addView(coverView);
                rootLayout.addView(textContainer);
            }

            // Inside textContainer the description takes the top by default, and the helper pins
            // infoLayout to the bottom.
            textContainer.addView(descView);
            textContainer.addView(infoLayout);

            infoLayout.addView(iconView);
            infoLayout.addView(titleView);
            infoLayout.addView(logoView);

            logoParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.width = 40;
            logoParams.height = 40;
            logoView.setLayoutParams(logoParams);
            iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconView.setLayoutParams(iconParams);
            iconView.setId(R.id.native_express_ads_icon_name);

            titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            // Here the gap before the title is padding, not the left margin used in styles 0 and
            // 1.
            titleView.setPadding(8, 0, 0, 0);
            titleView.setLayoutParams(titleParams);
            titleView.setTextSize(12);
            logoView.setImageResource(R.drawable.ads_icon_back);
            iconView.setImageResource(R.drawable.ads_icon_advertisement);

            // Style 3 is sized by layoutLeftImage and style 2 by layoutRightImage.
            if ("3".equals(adData.getStyle())) {
                layoutLeftImage();
            } else {
                layoutRightImage();
            }
        } else if ("4".equals(adData.getStyle())) {
            // Style 4 stacks a header row, the description, the cover and a download bar, all
            // inside 30 px padding.
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootParams.gravity = Gravity.CENTER_HORIZONTAL;
            rootLayout.setLayoutParams(rootParams);
            this.addView(rootLayout);
            rootLayout.setPadding(30, 30, 30, 30);

            infoLayout = new RelativeLayout(getContext());
            coverView = new ImageView(getContext());
            downloadIconView = new ImageView(getContext());
            descView = new TextView(getContext());
            downloadContainer = new RelativeLayout(getContext());

            rootLayout.addView(infoLayout);
            rootLayout.addView(descView);
            rootLayout.addView(coverView);
            rootLayout.addView(downloadContainer);

            logoView = new ImageView(getContext());
            titleView = new TextView(getContext());
            iconView = new ImageView(getContext());

            // Here the header row holds the advertiser logo on the left, the title, and the
            // advertisement badge; layoutDownload arranges them.
            infoLayout.addView(logoView);
            infoLayout.addView(titleView);
            infoLayout.addView(iconView);

            // Fetched while descView sits in the vertical rootLayout; layoutDownload edits this
            // object without fetching it again, so this must run before that call.
            descParams = (LinearLayout.LayoutParams) descView.getLayoutParams();
            downloadParams = (LinearLayout.LayoutParams) downloadContainer.getLayoutParams();
            downloadParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            downloadParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The download bar is full width with a 30 px gap above it; its icon is positioned by
            // layoutDownload.
            downloadParams.topMargin = 30;
            downloadContainer.setLayoutParams(downloadParams);
            downloadContainer.addView(downloadIconView);

            // The shared config is read only here, for the advertiser logo; other styles ignore it.
            layoutDownload(config);
        } else if ("5".equals(adData.getStyle()) || "6".equals(adData.getStyle())) {
            // Styles 5 and 6 show only the cover image, with the advertisement badge in its
            // bottom-right corner; no text views are created.
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootParams.gravity = Gravity.CENTER_HORIZONTAL;
            rootLayout.setLayoutParams(rootParams);
            this.addView(rootLayout);

            infoLayout = new RelativeLayout(getContext());
            rootLayout.addView(infoLayout);
            infoParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
            // Box size comes from insideWidth in pixels: with 1080, style 5 gives 1080 x 607
            // (16:9, with 607.5 truncated) and style 6 gives 1080 x 1620 (2:3 portrait).
            infoParams.width = insideWidth;
            if ("5".equals(adData.getStyle())) {
                infoParams.height = (int) (insideWidth * 9 / 16D);
            } else {
                infoParams.height = (int) (insideWidth * 3 / 2D);
            }
            infoLayout.setLayoutParams(infoParams);

            coverView = new ImageView(getContext());
            infoLayout.addView(coverView);
            imageParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
            // The cover fills the whole box; the badge is added after it, so RelativeLayout draws
            // the badge on top.
            imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverView.setLayoutParams(imageParams);

            iconView = new ImageView(getContext());
            infoLayout.addView(iconView);
            iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            iconParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iconView.setLayoutParams(iconParams);

            iconView.setImageResource(R.drawable.ads_icon_advertisement);

            ImageLoader.getInstance().displayImage(adData.getCreative().getImageUrl(), coverView);
        }


        // Built with the "show" action for this creative, slot and request id; the cast needs an
        // Activity context or it throws ClassCastException. Only views that passed the size checks
        // reach this point.
        new ClickTracker((Activity) context, adData.getCreative().getId(), adData.getAdSlotId(), adData.getRequestId(), "show");
        // Kept last because it announces the view to the listener and appends it to adList, so
        // both see a fully built view.
        bindClickListeners(adList);
    }

    /**
     * Sizes the style 3 row from the pixel width: the cover is 37% wide at 3:2, and the text
     * column is 58% wide with the same height plus a 2% right padding. Example: width 1000 gives a
     * 370 x 246 cover, a 580 x 246 text column and padding 20.
     */
    private void layoutLeftImage() {
        int coverWidth = (int) (adSize.getWidth() * 0.37);
        int coverHeight = (int) (coverWidth * 2 / 3D);

        textContainerParams = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
        textContainerParams.height = coverHeight;
        textContainerParams.width = (int) (adSize.getWidth() * 0.58);
        textContainer.setLayoutParams(textContainerParams);

        coverParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        coverParams.height = coverHeight;
        coverParams.width = coverWidth;
        coverView.setLayoutParams(coverParams);
        textContainer.setPadding(0, 0, (int) (adSize.getWidth() * 0.02), 0);

        ImageLoader.getInstance().displayImage(adData.getCreative().getImageUrl(), coverView);
        coverView.setId(R.id.native_express_ads_cover_name);

        infoLayoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        infoLayout.setLayoutParams(infoLayoutParams);

        titleView.setText(adData.getTitle());
        descView.setTextSize(13);
        descView.setText(adData.getDescription());
    }

    /**
     * Lays out style 4 from a unit of one seventh of the pixel width. Example: width 1080 gives
     * unit 154, a 154 x 154 logo, a download icon 215 wide and 107 tall, and a cover of 1020 x
     * 573.
     */
    private void layoutDownload(AdConfig config) {
        int padding = (int) (adSize.getWidth() / 7f);

        downloadIconParams = (RelativeLayout.LayoutParams) downloadIconView.getLayoutParams();
        downloadIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadIconParams.height = (int) (padding * 0.7);
        downloadIconParams.width = (int) (padding * 1.4);
        downloadIconView.setLayoutParams(downloadIconParams);

        // Relies on descParams having been fetched in the style 4 branch before this helper is
        // called.
        descParams.gravity = Gravity.LEFT;
        descParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        descParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        descView.setLayoutParams(descParams);
        descView.setTextSize(13);
        descView.setMaxLines(4);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextColor(Color.parseColor("#000000"));
        // 30 px above and below separates the description from the header row and from the cover.
        descView.setPadding(0, 30, 0, 30);
        titleView.setTextColor(Color.parseColor("#000000"));

        // Both ids are set before the title's RIGHT_OF and LEFT_OF rules read them, which places
        // the title between the logo and the badge.
        logoView.setId(R.id.native_express_ads_logo_name);
        iconView.setId(R.id.native_express_ads_icon_name);
        infoParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();

        titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        logoParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();

        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.width = padding;
        logoParams.height = padding;
        logoView.setLayoutParams(logoParams);

        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView.setLayoutParams(iconParams);

        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        titleParams.addRule(RelativeLayout.LEFT_OF, iconView.getId());
        infoLayout.setLayoutParams(titleParams);

        // infoLayout sits in the vertical rootLayout, so these LinearLayout params are the ones it
        // ends up with: full width, wrapped height, centered.
        infoParams.gravity = Gravity.CENTER_HORIZONTAL;
        infoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        infoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        infoLayout.setLayoutParams(infoParams);

        // Requires a non-null config; the logo URL comes from it, not from adData.
        ImageLoader.getInstance().displayImage(config.getLogoUrl(), logoView);
        titleView.setText(adData.getTitle());
        iconView.setImageResource(R.drawable.ads_icon_advertisement);
        downloadIconView.setImageResource(R.drawable.ads_icon_57down_load);
        descView.setText(adData.getDescription());

        coverParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        // Subtracts 60 px to match rootLayout's 30 px padding on each side, then keeps a 16:9
        // aspect.
        int coverWidth = adSize.getWidth() - 60;
        coverParams.height = (int) (coverWidth * 9 / 16D);
        coverParams.width = coverWidth;
        coverView.setLayoutParams(coverParams);
        ImageLoader.getInstance().displayImage(adData.getCreative().getImageUrl(), coverView);
    }

    /**
     * Attaches the handlers, then reports the view. A click on the card does nothing, with no
     * callbacks, when ClickThrottle.isRapidClick returns true or
     * NetworkUtils.isActiveNetworkAvailable returns false.
     */
    private void bindClickListeners(final List<NativeExpress57ADView> adList) {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickThrottle.isRapidClick()) {
                    if (NetworkUtils.isActiveNetworkAvailable(getContext())) {
                        // Same tracker as the show event, now with the "click" action; it is
                        // created before either navigation path runs.
                        new ClickTracker((Activity) getContext(), adData.getCreative().getId(), adData.getAdSlotId(), adData.getRequestId(), "click");
                        // An empty download URL means a web ad: WebViewActivity opens with the
                        // landing URL under the "url" extra, and onAdOpened fires. Otherwise the
                        // APK download starts and onAdOpened is not called.
                        if (StringUtils.isEmpty(adData.getDownloadUrl())) {
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("url", adData.getLandingUrl());
                            getContext().startActivity(intent);
                            if (listener != null)
                                listener.onAdOpened(NativeExpress57ADView.this);
                        } else {
                            ApkDownloader.download(adData.getDownloadUrl(), getContext(), adData.getTitle(), adData.getPackageName());
                        }
                        // onAdClicked fires on both paths, after onAdOpened when that one fires.
                        if (listener != null)
                            listener.onAdClicked(NativeExpress57ADView.this);
                    }
                }
            }
        });


        // Only styles 0–3 use logoView as a close control. In "4" it holds the advertiser logo,
        // and in "5"/"6" or any other style it is never created.
        if ("0".equals(adStyle) || "1".equals(adStyle) || "2".equals(adStyle) || "3".equals(adStyle)) {
            logoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 报告广告被关闭
                    if (listener != null)
                        listener.onLogoClicked(NativeExpress57ADView.this);
                    // Runs after the listener callback, whether or not a listener is set.
                    ExposureReporter.report(NativeExpress57ADView.this);
                }
            });
        }

        // onAdReceived fires before the view is appended, so the listener cannot yet find it in
        // adList.
        if (listener != null)
            listener.onAdReceived(this);
        // adList belongs to the caller and must be non-null; each successfully built view appends
        // itself once.
        adList.add(this);
    }


    /**
     * Sizes the style 2 row: the cover gets 37% of the width at 3:2, and the text column gets
     * match-parent width, which in the horizontal row leaves it the space after the cover, with a
     * 20 px left gap. Example: width 1000 gives a 370 x 246 cover.
     */
    private void layoutRightImage() {
        int coverWidth = (int) (adSize.getWidth() * 0.37);
        int coverHeight = (int) (coverWidth * 2 / 3D);

        coverParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        coverParams.height = coverHeight;
        coverParams.width = coverWidth;
        coverView.setLayoutParams(coverParams);

        textContainerParams = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
        textContainerParams.height = coverHeight;
        textContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        textContainer.setLayoutParams(textContainerParams);
        textContainer.setPadding(20, 0, 0, 0);


        ImageLoader.getInstance().displayImage(adData.getCreative().getImageUrl(), coverView);
        coverView.setId(R.id.native_express_ads_cover_name);

        infoLayoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        infoLayout.setLayoutParams(infoLayoutParams);

        titleView.setText(adData.getTitle());
        descView.setTextSize(13);
        descView.setText(adData.getDescription());

    }

    /**
     * The style 0 cover is 90% of the width at 16:9, and the leftover is halved into one margin
     * used above and below the cover and around the description and the bottom row. Example: width
     * 1000 gives a 900 x 506 cover and a margin of 50.
     */
    private void layoutStyle0() {
        int coverWidth = (int) (adSize.getWidth() * 0.9);
        int padding = (adSize.getWidth() - coverWidth) / 2;
        // 根据比例计算图片高度
        coverParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        coverParams.height = (int) (coverWidth * 9 / 16D);
        coverParams.width = coverWidth;
        coverParams.topMargin = padding;
        coverParams.bottomMargin = padding;
        coverParams.gravity = Gravity.CENTER_HORIZONTAL;
        coverView.setLayoutParams(coverParams);
        ImageLoader.getInstance().displayImage(adData.getCreative().getImageUrl(), coverView);

        descParams = (LinearLayout.LayoutParams) descView.getLayoutParams();
        infoParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
        descParams.leftMargin = padding;
        descParams.rightMargin = padding;
        descParams.bottomMargin = padding;
        descView.setLayoutParams(descParams);

        infoParams.leftMargin = padding;
        infoParams.rightMargin = padding;
        infoParams.bottomMargin = padding;
        infoLayout.setLayoutParams(infoParams);
        titleView.setText(adData.getTitle());
        // The description uses 16 sp here, against 13 sp in styles 2 to 4.
        descView.setTextSize(16);
        descView.setText(adData.getDescription());
    }

    /**
     * Same sizing as layoutStyle0, but the cover gets no top margin and the description gets one,
     * because the description sits above the cover in style 1.
     */
    private void layoutStyle1() {
        int coverWidth = (int) (adSize.getWidth() * 0.9);
        int padding = (adSize.getWidth() - coverWidth) / 2;
        // 根据比例计算图片高度
        coverParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        coverParams.height = (int) (coverWidth * 9 / 16D);
        coverParams.width = coverWidth;
        coverParams.bottomMargin = padding;
        coverParams.gravity = Gravity.CENTER_HORIZONTAL;
        coverView.setLayoutParams(coverParams);
        ImageLoader.getInstance().displayImage(adData.getCreative().getImageUrl(), coverView);

        descParams = (LinearLayout.LayoutParams) descView.getLayoutParams();
        infoParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
        descParams.leftMargin = padding;
        descParams.rightMargin = padding;
        descParams.topMargin = padding;
        descParams.bottomMargin = padding;
        descView.setLayoutParams(descParams);

        infoParams.leftMargin = padding;
        infoParams.rightMargin = padding;
        infoParams.bottomMargin = padding;
        infoLayout.setLayoutParams(infoParams);
        titleView.setText(adData.getTitle());
        descView.setTextSize(16);
        descView.setText(adData.getDescription());
    }
    
    /**
     * Ignores the argument: every call, including the constructor's, sets white.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
}
