/*
 * Hosts a four-page tabbed pager built from the shelf, mall, ordering and my fragments. Over the
 * pager, two bottom blocks and a book-detail panel slide by translationY. Shelf actions arrive as
 * EditModeEvent posts on the main thread and start these slide animations, while the bound buttons
 * post EditModeEvent actions back out. Back presses unwind in a fixed order: the detail panel,
 * then the classify page, then the current page's BackPressHandler, and last either handleBack or
 * an exit dialog that loads one native ad sized to the dialog. After the first layout pass the
 * screen may ask for location permission and starts an update check, which later permission
 * results drive further.
 */
package com.yr.fiction.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yf.ads.ad.nativ.AdSize;
import com.yf.ads.ad.nativ.NativeAdError;
import com.yf.ads.ad.nativ.NativeExpress57ADView;
import com.yf.ads.ad.nativ.NativeExpressAdListener;
import com.yf.ads.ad.nativ.NativeExpressLoader;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.listener.BasePageChangeListener;
import com.yr.fiction.bean.AdInfo;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.event.EditModeEvent;
import com.yr.fiction.bean.event.PagerControlEvent;
import com.yr.fiction.fragment.BackPressHandler;
import com.yr.fiction.fragment.BaseFragment;
import com.yr.fiction.fragment.MallClassifyFragment;
import com.yr.fiction.fragment.MallFragment;
import com.yr.fiction.fragment.MyFragment;
import com.yr.fiction.fragment.OrderingFragment;
import com.yr.fiction.fragment.ShelfFragment;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.utils.StringUtils;
import com.yr.fiction.utils.UpdateUtil;
import com.yr.fiction.widget.QYTabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 主界面
 */

public class MainActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;
    /**
     * Linked to the pager in initViews so each tab selects its page.
     */
    @BindView(R.id.tab_layout)
    protected QYTabLayout mQYTabLayout;
    /**
     * Top block: moved down by blockOffset when edit mode starts or the detail panel opens, and
     * back to 0 when either ends.
     */
    @BindView(R.id.bottom_layout_block_t)
    protected LinearLayout mBottomLayoutBlockT;
    /**
     * Bottom block: animated from blockOffset to 0 when edit mode starts and from 0 to blockOffset
     * when it stops.
     */
    @BindView(R.id.bottom_layout_block_b)
    protected LinearLayout mBottomLayoutBlockB;
    /**
     * At translationY detailOffset when hidden and at 0 when shown.
     */
    @BindView(R.id.rl_book_detail)
    protected RelativeLayout mRlBookDetail;
    /**
     * Its visibility is the flag onBackPressed reads to tell whether the detail panel is open. It
     * goes GONE only after the hide animation ends, or at once on the detail button.
     */
    @BindView(R.id.v_shadow_bg)
    protected View mVShadowBg;

    //两个block之间的距离
    private int blockOffset;
    /**
     * Distance the detail panel travels when hidden: 207dp converted to pixels in onCreate.
     */
    private int detailOffset;

    @BindView(R.id.tv_book_name)
    protected TextView mTvBookName;
    @BindView(R.id.tv_book_author)
    protected TextView mTvBookAuthor;
    @BindView(R.id.iv_book)
    protected ImageView mIvBookImg;

    /**
     * Page instances cached here so the activity can reach them. MainPagerAdapter.getItem creates
     * them lazily, and instantiateItem also resets shelfFragment.
     */
    private ShelfFragment shelfFragment;
    private MallFragment mallFragment;
    private OrderingFragment orderingFragment;
    private MyFragment myFragment;
    /**
     * Created on first open and then reused; onBackPressed uses isAdded to tell whether it is
     * showing.
     */
    private MallClassifyFragment classifyFragment;

    /**
     * Assigned only in GlobalLayoutListener after the first layout, so it is null before then.
     */
    private UpdateUtil.StateRunner updateUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converted once here because every slide animation and onClickBookDetail use these as
        // pixel translations.
        blockOffset = DeviceUtils.dpToPx(this, 52.0F);
        detailOffset = DeviceUtils.dpToPx(this, 207.0F);
        // Paired with the unregister in onDestroy, so the @Subscribe handlers only receive events
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // A limit of 4 is at least the number of other pages (three), so no page is torn down when
        // the tab changes.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // The listener removes itself on its first call, so the permission request and update
        // check run once per view tree.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
        mQYTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationPermission() {
        // Asks only when fine location is not yet granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0x401);
        }
    }

    @Override
    public void onBackPressed() {
        // Each step returns as soon as it handles the press, so at most one layer closes per
        // press.
        if (mVShadowBg.getVisibility() == View.VISIBLE) {
            hideBookDetail();
            return;
        }
        if (classifyFragment != null && classifyFragment.isAdded()) {
            hideClassifyFragment();
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null && adapter instanceof MainPagerAdapter) {
            // getItem hands back the cached fragment for the current index, creating it if the
            // field is still null.
            Fragment fragment = ((MainPagerAdapter) adapter).getItem(mViewPager.getCurrentItem());
            if (fragment != null && fragment instanceof BackPressHandler) {
                // A handler that returns false has consumed the press and nothing more happens;
                // true lets the exit flow go on.
                if (!((BackPressHandler) fragment).handleBackPress()) {
                    return;
                }
            }
        }
        if (shouldSkipExitDialog()) {
            handleBack();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // No dialog is built while the activity is finishing.
        if (!isFinishing()) {
            // Not cancelable, so only the two text views below can close it.
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setCancelable(false).create();
            View view = LayoutInflater.from(this).inflate(R.layout.main_exit_dialog_layout, null);
            final TextView wifiText = view.findViewById(R.id.wifi_text);
            final RelativeLayout rlContent = view.findViewById(R.id.rl_ad_container);

            wifiText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Confirm path: the dialog is dismissed before onExitConfirmed runs.
                    onExitConfirmed();
                }
            });
            TextView setText = view.findViewById(R.id.set_text);
            setText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            // The content and window attributes are set after show(), so they replace the layout
            // the alert puts in place when it is first shown.
            dialog.getWindow().setContentView(view);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setBackgroundDrawableResource(R.drawable.transparent);

            lp.gravity = Gravity.CENTER;
            // The dialog is 300dp wide, and the ad box below takes the same width.
            lp.width = DeviceUtils.dpToPx(getBaseContext(), 300);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            ViewGroup.LayoutParams params = rlContent.getLayoutParams();
            params.width = lp.width;
            // The ad box keeps a 32:18 shape. For example, a 900px wide dialog gives 900*18/32 =
            // 506.25, which the cast cuts to 506px.
            params.height = (int) (lp.width * 18 / 32f);
            rlContent.setLayoutParams(params);

            dialog.getWindow().setAttributes(lp);

            // Sizes are passed in pixels; loadExitAd converts them back to dp for the ad request.
            loadExitAd(rlContent, lp.width, params.height);
        }
    }

    /**
     * Does nothing when the config, the ad config or its exit entry is missing. A from value of 2
     * selects the NativeExpressLoader path, and any other value selects the NativeExpressAD path.
     * An empty appId or pId falls back to a built-in default. Error callbacks are empty, so a
     * failed load just leaves the box empty.
     */
    public void loadExitAd(final RelativeLayout rlContent, final int width, final int height) {
        ConfigInfo configInfo = AppContext.getInstance().getConfigInfo();
        if (configInfo != null && configInfo.getAdConfigInfo() != null && configInfo.getAdConfigInfo().getExit() != null){
            AdInfo info = configInfo.getAdConfigInfo().getExit();
            if (info != null) {
                if (info.getFrom() == 2) {
                    //57聚合广告
                    String appId = StringUtils.isEmpty(info.getAppId()) ? "62" : info.getAppId();
                    String posId = StringUtils.isEmpty(info.getpId()) ? "420" : info.getpId();
                    // Pixels are converted back to dp, so the request matches the box measured in
                    // initViews' dialog.
                    AdSize adSize = new AdSize(DeviceUtils.pxToDp(mContext, width), DeviceUtils.pxToDp(mContext, height));
                    NativeExpressLoader loader = new NativeExpressLoader(this, appId, posId, adSize, new NativeExpressAdListener() {
                        @Override
                        public void onAdsLoaded(List<NativeExpress57ADView> ads) {
                            // Only the first returned view is added, which matches the request
                            // count of 1 below.
                            if (ads != null && ads.size() > 0) {
                                NativeExpress57ADView ad = ads.get(0);
                                if (ad != null) {
                                    rlContent.addView(ad);
                                }
                            }
                        }

                        @Override
                        public void onAdError(NativeAdError error) {

                        }

                        @Override
                        public void onAdClicked(NativeExpress57ADView nativeExpress57ADView) {

                        }

                        @Override
                        public void onAdOpened(NativeExpress57ADView nativeExpress57ADView) {

                        }

                        @Override
                        public void onAdReceived(NativeExpress57ADView nativeExpress57ADView) {

                        }

                        @Override
                        public void onLogoClicked(NativeExpress57ADView nativeExpress57ADView) {

                        }
                    });
                    // Requests a single ad; the view is added when onAdsLoaded fires.
                    loader.loadAds(1);
                } else {
                    String appID = StringUtils.isEmpty(info.getAppId()) ? "1106716001" : info.getAppId();
                    String posID = StringUtils.isEmpty(info.getpId()) ? "3050938119042483" : info.getpId();
                    ADSize adSize = new ADSize(DeviceUtils.pxToDp(mContext, width), DeviceUtils.pxToDp(mContext, height));
                    NativeExpressAD nativeExpressAD = new NativeExpressAD(this, adSize, appID, posID, new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            if (null != list && list.size() > 0) {
                                NativeExpressADView nativeExpressAdView = list.get(0);
                                if (nativeExpressAdView != null) {
                                    rlContent.addView(nativeExpressAdView);
                                    // On this path the view is added first and then render() is
                                    // called; the render result callbacks below are empty.
                                    nativeExpressAdView.render();
                                }
                            }
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onNoAD(AdError adError) {

                        }
                    });

                    // Video ads play muted.
                    nativeExpressAD.setVideoOption(new VideoOption.Builder()
                            .setAutoPlayPolicy(0)
                            .setAutoPlayMuted(true)
                            .build());

                    nativeExpressAD.loadAD(1);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 257 is handled. Each denied entry runs NotGrantPermission, so two
        // denials run it twice.
        if (requestCode == 257 && permissions.length != 0) {
            int grantNum = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    updateUtil.runState(UpdateUtil.State.NotGrantPermission);
                } else {
                    grantNum++;
                }
            }
            // Start runs only when every entry was granted: for example, 2 of 2 granted runs it,
            // while 1 of 2 does not.
            if (grantNum > 0 && grantNum == grantResults.length) {
                updateUtil.runState(UpdateUtil.State.Start);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEditModeEvent(EditModeEvent event) {
        // Three actions start the slide animations; any other action is ignored here.
        if (EditModeEvent.ACTION_START_EDIT == event.getAction()) {
            showEditModeBlocks();
        } else if (EditModeEvent.ACTION_STOP_EDIT == event.getAction()) {
            hideEditModeBlocks();
        } else if (EditModeEvent.ACTION_LONG_CLICK_BOOK == event.getAction()) {
            showBookDetail();
        }
    }

    @OnClick(R.id.bottom_layout_btn_delete)
    public void onEditModeDeletedClicked(View v) {
        // The action is posted for subscribers; this screen itself does not animate on this tap.
        EditModeEvent event = new EditModeEvent();
        event.setAction(EditModeEvent.ACTION_DELETE_PICKED);
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.v_shadow_bg)
    public void onClickBookBg(View v) {
        // Made unclickable at once, so a second tap during the hide animation cannot start it
        // again. showBookDetail turns it back on.
        v.setClickable(false);
        hideBookDetail();
    }

    @OnClick(R.id.tv_btn_delete)
    public void onClickDeleteBook(View v) {
        EditModeEvent event = new EditModeEvent();
        event.setAction(EditModeEvent.ACTION_DELETE_SELECT);
        EventBus.getDefault().post(event);
        // The event is posted before the panel slides away.
        hideBookDetail();
    }

    @OnClick(R.id.tv_btn_detail)
    public void onClickBookDetail(View v) {
        EditModeEvent event = new EditModeEvent();
        event.setAction(EditModeEvent.ACTION_CLICK_BOOK_DETAIL);
        EventBus.getDefault().post(event);
        // Unlike hideBookDetail, this resets the shadow, panel and top block at once, with no
        // animation.
        mVShadowBg.setVisibility(View.GONE);
        mRlBookDetail.setTranslationY(detailOffset);
        mBottomLayoutBlockT.setTranslationY(0);
    }

    private void showBookDetail() {
        // Reads the pressed book from the shelf page's grid adapter; nothing happens if there is
        // no adapter or no pressed book.
        if (shelfFragment.getGridAdapter() != null) {
            BookInfo bookInfo = shelfFragment.getGridAdapter().getPressedBook();

            if (bookInfo != null) {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.qy_drawable_book_cover_loading).error(R.drawable.qy_img_book_cover_holder);
                Glide.with(mActivity).load(bookInfo.getCover()).apply(options).into(mIvBookImg);

                mTvBookName.setText(bookInfo.getName());
                mTvBookAuthor.setText(bookInfo.getAuthor());

                mVShadowBg.setVisibility(View.VISIBLE);
                mVShadowBg.setClickable(true);

                // The top block first slides down by blockOffset. Then the panel rises from
                // detailOffset to 0 while the shadow fades in.
                ObjectAnimator blockAnimator = new ObjectAnimator();
                blockAnimator.setProperty(View.TRANSLATION_Y);
                blockAnimator.setFloatValues(0, blockOffset);
                blockAnimator.setTarget(mBottomLayoutBlockT);

                ObjectAnimator detailAnimator = new ObjectAnimator();
                detailAnimator.setProperty(View.TRANSLATION_Y);
                detailAnimator.setFloatValues(detailOffset, 0);
                detailAnimator.setTarget(mRlBookDetail);

                ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(mVShadowBg, "alpha", 0, 1);

                AnimatorSet detailAndShadow = new AnimatorSet();
                detailAndShadow.playTogether(detailAnimator, shadowAnimator);

                AnimatorSet sequence = new AnimatorSet();
                sequence.play(blockAnimator).before(detailAndShadow);
                // The set's duration applies 320ms to each child, so the two steps together take
                // about 640ms.
                sequence.setDuration(320);
                sequence.start();
            }
        }
    }

    /**
     * Runs the show steps in reverse order: the panel and shadow together first, then the top
     * block back to 0.
     */
    private void hideBookDetail() {
        ObjectAnimator blockAnimator = new ObjectAnimator();
        blockAnimator.setProperty(View.TRANSLATION_Y);
        blockAnimator.setFloatValues(blockOffset, 0);
        blockAnimator.setTarget(mBottomLayoutBlockT);

        ObjectAnimator detailAnimator = new ObjectAnimator();
        detailAnimator.setProperty(View.TRANSLATION_Y);
        detailAnimator.setFloatValues(0, detailOffset);
        detailAnimator.setTarget(mRlBookDetail);

        ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(this.mVShadowBg, "alpha", 1, 0);

        AnimatorSet detailAndShadow = new AnimatorSet();
        detailAndShadow.playTogether(detailAnimator, shadowAnimator);

        AnimatorSet sequence = new AnimatorSet();
        sequence.play(detailAndShadow).before(blockAnimator);
        sequence.setDuration(320);
        // The shadow goes GONE only when the animation ends, so onBackPressed still sees it
        // VISIBLE while the panel moves.
        sequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mVShadowBg.setVisibility(View.GONE);
            }
        });
        sequence.start();
    }

    /**
     * The top block moves to blockOffset first, then the bottom block rises from blockOffset to 0,
     * each step taking 320ms.
     */
    private void showEditModeBlocks() {
        ObjectAnimator topBlockAnimator = new ObjectAnimator();
        topBlockAnimator.setProperty(View.TRANSLATION_Y);
        topBlockAnimator.setFloatValues(0, blockOffset);
        topBlockAnimator.setTarget(mBottomLayoutBlockT);

        ObjectAnimator bottomBlockAnimator = new ObjectAnimator();
        bottomBlockAnimator.setProperty(View.TRANSLATION_Y);
        bottomBlockAnimator.setFloatValues(blockOffset, 0);
        bottomBlockAnimator.setTarget(mBottomLayoutBlockB);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(topBlockAnimator).before(bottomBlockAnimator);
        animatorSet.setDuration(320);
        animatorSet.start();
    }

    /**
     * Mirror of showEditModeBlocks: the bottom block leaves first, then the top block returns to
     * 0.
     */
    private void hideEditModeBlocks() {
        ObjectAnimator bottomBlockAnimator = new ObjectAnimator();
        bottomBlockAnimator.setProperty(View.TRANSLATION_Y);
        bottomBlockAnimator.setFloatValues(0, blockOffset);
        bottomBlockAnimator.setTarget(mBottomLayoutBlockB);

        ObjectAnimator topBlockAnimator = new ObjectAnimator();
        topBlockAnimator.setProperty(View.TRANSLATION_Y);
        topBlockAnimator.setFloatValues(blockOffset, 0);
        topBlockAnimator.setTarget(mBottomLayoutBlockT);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(bottomBlockAnimator).before(topBlockAnimator);
        animatorSet.setDuration(320);
        animatorSet.start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePagerControlEvent(PagerControlEvent event) {
        if (PagerControlEvent.ACTION_OPEN_CLASSIFY_PAGER == event.getAction()) {
            // The list is read from the bundle key "set"; showClassifyFragment uses it only if the
            // fragment is not created yet.
            showClassifyFragment((List<MallClassify>) event.getBundle().getSerializable("set"));
        } else if (PagerControlEvent.ACTION_SKIP_TO_MALL == event.getAction()) {
            // Index 1 is the MallFragment page in MainPagerAdapter.
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Runs after the first layout, so the pager view handed to UpdateUtil.checkUpdate has been
     * laid out.
     */
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission();
            }

            //版本更新检测
            updateUtil = UpdateUtil.checkUpdate(MainActivity.this, mViewPager);
            // The runner is kept in updateUtil so onRequestPermissionsResult can drive it later.
            updateUtil.runStart();
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for pages the fragment manager does not already
     * hold. The cached fields let the activity reach those same instances.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0-3 return null; getCount keeps the pager from asking for them.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (shelfFragment == null) {
                        shelfFragment = new ShelfFragment();
                    }
                    fragment = shelfFragment;
                    break;
                case 1:
                    if (mallFragment == null) {
                        mallFragment = new MallFragment();
                    }
                    fragment = mallFragment;
                    break;
                case 2:
                    if (orderingFragment == null) {
                        orderingFragment = new OrderingFragment();
                    }
                    fragment = orderingFragment;
                    break;
                case 3:
                    if (myFragment == null) {
                        myFragment = new MyFragment();
                    }
                    fragment = myFragment;
                    break;
            }

            return fragment;
        }

        /**
         * A recreated screen gets its pages back from the fragment manager without getItem, so
         * the shelf page is kept from here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                // The cast holds because getItem always builds a ShelfFragment at position 0.
                shelfFragment = (ShelfFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Four pages, matching cases 0-3 in getItem.
            return 4;
        }
    }

    private class PageChangeListener extends BasePageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Pages 0, 1 and 2 report codes 101, 102 and 103; page 3 sends no report.
            switch (position) {
                case 0:
                    ServiceLocator.getInstance().getLogApi().report(101);
                    break;
                case 1:
                    ServiceLocator.getInstance().getLogApi().report(102);
                    break;
                case 2:
                    ServiceLocator.getInstance().getLogApi().report(103);
                    break;
            }

            // When any page other than the shelf is selected, the shelf's handleBackPress is
            // called and its result ignored, so the shelf can reset whatever state that method
            // handles.
            if (position != 0 && mViewPager != null) {
                PagerAdapter adapter = mViewPager.getAdapter();
                if (adapter != null && adapter instanceof FragmentPagerAdapter) {
                    Fragment fragment = ((FragmentPagerAdapter) adapter).getItem(0);
                    if (fragment != null && fragment instanceof ShelfFragment) {
                        ((ShelfFragment) fragment).handleBackPress();
                    }
                }
            }
        }
    }

    /**
     * The fragment is created with the first list it receives; later calls reuse it and ignore the
     * classifies argument.
     */
    public void showClassifyFragment(List<MallClassify> classifies) {
        if (classifyFragment == null) {
            classifyFragment = MallClassifyFragment.newInstance(classifies);
        }

        classifyFragment.show(getSupportFragmentManager());
    }

    /**
     * Does nothing when the fragment was never created or is not attached.
     */
    public void hideClassifyFragment() {
        if (classifyFragment != null && classifyFragment.isAdded()) {
            classifyFragment.hide();
        }
    }

}
