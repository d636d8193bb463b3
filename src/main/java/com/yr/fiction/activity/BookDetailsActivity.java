/*
 * Shows the details page for one book passed in the launching Intent under "bookInfo": it fills in
 * the header text, cover, blurred cover, tags and a catalog preview, then asks NovelApi for
 * recommendations and shows them in a three-column grid or a placeholder list. The shelf button
 * toggles a database record, and its label is kept in step through CollectionEvent messages from
 * EventBus. A CatalogFragment is laid over the page on demand; picking a chapter hides it and
 * opens the reader after a short delay. Scrolling fades the title bar in, and one native ad is
 * loaded from one of two SDKs chosen by configuration.
 */
package com.yr.fiction.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.ColorUtils;
import com.coder.mario.android.utils.DrawableUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yf.ads.ad.nativ.NativeAdError;
import com.yf.ads.ad.nativ.NativeExpress57ADView;
import com.yf.ads.ad.nativ.NativeExpressAdListener;
import com.yf.ads.ad.nativ.NativeExpressLoader;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.adapter.RecommendAdapter;
import com.yr.fiction.adapter.PlaceholderAdapter;
import com.yr.fiction.bean.AdInfo;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.event.CollectionEvent;
import com.yr.fiction.bean.event.PagerControlEvent;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.bean.result.NovelInfoResult;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.observer.IndexCallback;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.api.NovelApi;
import com.yr.fiction.dao.bean.BookInfoDatabase;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.fragment.CatalogFragment;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.utils.StringUtils;
import com.yr.fiction.widget.mario.FloatLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives chapter picks from the catalog fragment through IndexCallback and is an EventBus
 * subscriber for the whole time between onCreate and onDestroy.
 */
public class BookDetailsActivity extends BaseActivityPlus implements IndexCallback {
    @BindView(R.id.scroll_view)
    protected NestedScrollView mScrollView = null;

    @BindView(R.id.title_layout)
    protected LinearLayout mTitleLayout = null;
    @BindView(R.id.title_layout_back)
    protected ImageView mTitleLayoutBack = null;
    @BindView(R.id.title_layout_title)
    protected TextView mTitleLayoutTitle = null;
    @BindView(R.id.title_layout_div)
    protected View mTitleLayoutDiv = null;

    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView = null;

    @BindView(R.id.book_name_view)
    protected TextView mNameView = null;
    @BindView(R.id.book_author_view)
    protected TextView mAuthorView = null;
    @BindView(R.id.book_update_view)
    protected TextView mBookUpdateView = null;
    @BindView(R.id.book_words_view)
    protected TextView mBookWordsView = null;

    @BindView(R.id.book_catalog_view)
    protected TextView mCatalogView = null;

    @BindView(R.id.float_layout)
    protected FloatLayout mFloatLayout = null;

    @BindView(R.id.book_blur_cover_view)
    protected ImageView mBlurCoverView = null;

    @BindView(R.id.book_description_view)
    protected TextView mDescriptionView = null;
    @BindView(R.id.book_description_switch)
    protected TextView mDescriptionSwitch = null;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView = null;

    @BindView(R.id.btn_layout_add)
    protected TextView mBtnLayoutAdd = null;

    /**
     * Built lazily by getRecommendAdapter, so the same adapter serves both initView and later
     * recommendation results.
     */
    private RecommendAdapter mRecommendAdapter = null;
    /**
     * Built lazily and shown only when the recommendation list comes back null or empty.
     */
    private PlaceholderAdapter mFallbackAdapter = null;

    /**
     * Set in initData. It is later read by getCatalogFragment and ReadChapterTask, so both need
     * initData to have found a book first.
     */
    private BookInfo mBookInfo = null;

    private CatalogFragment mCatalogFragment = null;

    @BindView(R.id.rl_ad)
    protected RelativeLayout mRlAd;

    /**
     * Holds the ad loader for the non-2 provider branch of loadAd once it is created.
     */
    private NativeExpressAD mNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is paired with the unregister call in onDestroy, and the handlers marked
        // ThreadMode.MAIN run on the UI thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops later events from reaching the views of a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Three items per row. showRecommend rebuilds this same layout, because the fallback
        // branch can swap in a linear layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        mRecyclerView.setAdapter(getRecommendAdapter());
        // With nested scrolling off, the outer NestedScrollView scrolls the whole page and the
        // grid does not scroll on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The grid is kept from taking focus in touch mode, so it does not pull focus away from
        // the rest of the page.
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);

        // The title bar starts fully transparent, which is why the back icon below is tinted
        // white. This matches the alpha = 0 state that TitleScrollListener produces at the top of
        // the page.
        mScrollView.setOnScrollChangeListener(new TitleScrollListener());

        Drawable backDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.qy_ic_title_layout_back, null);
        backDrawable = DrawableUtils.tint(backDrawable, Color.WHITE);
        mTitleLayoutBack.setImageDrawable(backDrawable);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // If the catalog overlay is visible when the page pauses, it is hidden, so the page comes
        // back without it.
        if (getCatalogFragment().isAdded() && !getCatalogFragment().isHidden()) {
            hideCatalogFragment();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // Nothing is filled in when the extra is missing, and the page then keeps its layout
        // defaults. The click handlers below read this extra again themselves.
        BookInfo bookInfo = (BookInfo) intent.getSerializableExtra("bookInfo");
        if (bookInfo != null) {
            mBookInfo = bookInfo;

            setDescription(bookInfo.getDescription());
            setCatalogPreview(bookInfo.getCatalogSet());
            setAuthor(bookInfo.getAuthor());
            setUpdateTime(bookInfo.getUpdate());
            setWords(bookInfo.getWords());
            loadCover(bookInfo.getCover());
            setName(bookInfo.getName());

            List<String> tags = bookInfo.getTags();
            // The loop walks backwards so that removing an item does not shift the indices still
            // to be visited. For example, with ["a", " ", "b"], index 2 is kept, index 1 is
            // removed, and index 0 is kept.
            for (int i = tags.size() - 1; i >= 0; i--) {
                String text = tags.get(i);
                if (text == null || text.trim().length() <= 0) {
                    tags.remove(i);
                }
            }
            mFloatLayout.setAdapter(new TagAdapter(tags));

            // The book id must be a decimal integer string for the API call, because parseInt
            // throws on anything else.
            int id = Integer.parseInt(bookInfo.getId());
            NovelApi.loadNovelInfo(id, new NovelInfoSubscriber());

            // The shelf button starts out from the database state: selected with the remove label
            // when the book is already stored, otherwise unselected with the add label.
            boolean hasIn = BookInfoDatabaseHelper.getInstance().container(bookInfo.getId());
            mBtnLayoutAdd.setText(hasIn ? "移出书架" : "加入书架");
            mBtnLayoutAdd.setSelected(hasIn);

            // The ad is requested last, after every book field has been written to the views.
            loadAd();
        }
    }

    /**
     * Does nothing when the list is null or empty, so the catalog view keeps its layout text.
     */
    private void setCatalogPreview(List<String> catalogSet) {
        if (mCatalogView != null && catalogSet != null && catalogSet.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // Shows at most the first three entries. A newline follows every entry but the last
            // shown, so the text never ends with a newline. A null entry formats as the text
            // "null".
            int count = Math.min(3, catalogSet.size());
            for (int i = 0; i < count; i++) {
                String catalog = catalogSet.get(i);
                String line = String.format("%s", catalog);
                builder.append(line);
                builder.append(count - 1 > i ? "\n" : "");
            }
            mCatalogView.setText(builder.toString());
        }
    }

    /**
     * Reads the ad settings for the novel-details slot from the app config and gives up quietly if
     * any link in that chain is null. From value 2 picks the first SDK, and any other value picks
     * the second. Each branch falls back to built-in ids when the configured ones are empty, asks
     * for one ad, and places only the first returned view in mRlAd.
     */
    public void loadAd() {
        ConfigInfo configInfo = AppContext.getInstance().getConfigInfo();
        if (configInfo != null && null != configInfo.getAdConfigInfo() && null != configInfo.getAdConfigInfo().getNovelDes()) {
            AdInfo info = configInfo.getAdConfigInfo().getNovelDes();
            if (info != null) {
                if (info.getFrom() == 2) {
                    String appId = StringUtils.isEmpty(info.getAppId()) ? "YF_APP_ID_PLACEHOLDER" : info.getAppId();
                    String posId = StringUtils.isEmpty(info.getpId()) ? "YF_POS_ID_PLACEHOLDER" : info.getpId();
                    int mScreenWidth = DeviceUtils.getScreenWidth(context);
                    // The ad spans the screen width minus 24dp. For example, a 1080 px screen at
                    // density 3 gives 1080 − 72 = 1008 px.
                    int mCenterWidth = mScreenWidth - DeviceUtils.dpToPx(context, 24.0F);
                    ViewGroup.LayoutParams params = mRlAd.getLayoutParams();
                    params.width = mCenterWidth;
                    // The height is width × 0.5625, a 16:9 shape. With a width of 1008 px this
                    // gives 567 px.
                    params.height = (int) (mCenterWidth * 0.5625F);
                    mRlAd.setLayoutParams(params);
                    // The SDK takes its size in dp, so the pixel sizes are converted back. For
                    // example, 1008×567 px at density 3 becomes 336×189 dp.
                    com.yf.ads.ad.nativ.AdSize adSize = new com.yf.ads.ad.nativ.AdSize(DeviceUtils.pxToDp(context, params.width), DeviceUtils.pxToDp(context, params.height));
                    new NativeExpressLoader(this, appId, posId, adSize, new NativeExpressAdListener() {
                        @Override
                        public void onAdError(NativeAdError adError) {
                        }

                        @Override
                        public void onAdsLoaded(List<NativeExpress57ADView> list) {
                            // Only the first ad in the list is used. The container stays in its
                            // layout-default visibility when nothing arrives.
                            if (list != null && list.size() > 0) {
                                NativeExpress57ADView adView = list.get(0);
                                if (adView != null) {
                                    mRlAd.setVisibility(View.VISIBLE);
                                    mRlAd.addView(adView);
                                }
                            }
                        }

                        @Override
                        public void onLogoClicked(NativeExpress57ADView view) {
                        }

                        @Override
                        public void onAdReceived(NativeExpress57ADView adView) {
                        }

                        @Override
                        public void onAdClicked(NativeExpress57ADView view) {
                        }

                        @Override
                        public void onAdOpened(NativeExpress57ADView view) {
                        }
                    }).loadAds(1);
                } else {
                    String appId = StringUtils.isEmpty(info.getAppId()) ? "GDT_APP_ID_PLACEHOLDER" : info.getAppId();
                    String pId = StringUtils.isEmpty(info.getpId()) ? "GDT_POS_ID_PLACEHOLDER" : info.getpId();
                    int mScreenWidth = DeviceUtils.getScreenWidth(context);
                    int mCenterWidth = mScreenWidth - DeviceUtils.dpToPx(context, 24.0F);
                    int height = (int) (mCenterWidth * 0.5625F);
                    ViewGroup.LayoutParams params = mRlAd.getLayoutParams();
                    params.width = mCenterWidth;
                    // The container is 50 px taller than the ad itself. With a 567 px ad it
                    // becomes 617 px, while the ad size passed below keeps the 567 px height.
                    params.height = height + 50;
                    mRlAd.setLayoutParams(params);
                    ADSize adSize = new ADSize(DeviceUtils.pxToDp(context, params.width), DeviceUtils.pxToDp(context, height));
                    mNativeAd = new NativeExpressAD(BookDetailsActivity.this, adSize, appId, pId, new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {

                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            if (list != null && list.size() > 0) {
                                NativeExpressADView adView = list.get(0);
                                if (adView != null) {
                                    mRlAd.setVisibility(View.VISIBLE);
                                    mRlAd.addView(adView);
                                    // Ads from this SDK are drawn only after render() is called,
                                    // so the view is attached first and then rendered.
                                    adView.render();
                                }
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView adView) {

                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADExposure(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADClicked(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADClosed(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView adView) {

                        }
                    });
                    // Video ads are set to autoplay muted. The policy value 0 is passed through as
                    // given.
                    mNativeAd.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true).build());
                    mNativeAd.loadAD(1);
                }
            }}
    }

    @OnClick(R.id.title_layout_back)
    public void onTitleLayoutBackClicked(View view) {
        finish();
    }

    /**
     * A blank or null description becomes the fallback text. The view is reset to its collapsed
     * two-line state so it agrees with the switch label.
     */
    private void setDescription(String description) {
        if (mDescriptionView != null && mDescriptionSwitch != null) {
            description = description != null && description.trim().length() > 0 ? description.trim() : "无";
            mDescriptionView.setText(description);

            mDescriptionView.setMaxLines(2);

            mDescriptionSwitch.setSelected(false);
            mDescriptionSwitch.setText("展开");
        }
    }

    private void setWords(String words) {
        if (mBookWordsView != null) {
            words = words != null && words.trim().length() > 0 ? words.trim() : "未知";
            mBookWordsView.setText(words);
        }
    }

    private void setUpdateTime(String update) {
        if (mBookUpdateView != null) {
            update = update != null && update.trim().length() > 0 ? update.trim() : "未知";
            mBookUpdateView.setText(update);
        }
    }

    private void setAuthor(String author) {
        if (mAuthorView != null) {
            // A non-blank author gets a suffix appended after a space. A null or blank author
            // shows the same fallback text as the other fields.
            author = author != null && author.trim().length() > 0 ? String.format("%s 著", author.trim()) : "未知";
            mAuthorView.setText(author);
        }
    }

    private void loadCover(String cover) {// 加载封面及模糊封面
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.qy_drawable_book_cover_loading)
                .error(R.drawable.qy_img_book_cover_holder);

        if (mCoverView != null) {
            Glide.with(this)
                    .load(cover)
                    .apply(requestOptions)
                    .into(mCoverView);
        }

        // 模糊封面
        if (mBlurCoverView != null) {
            // The blurred copy uses radius 24 and keeps the same placeholder and error drawables
            // as the sharp cover.
            RequestOptions blurOptions = requestOptions.transform(new BlurTransformation(24));
            Glide.with(this)
                    .load(cover)
                    .apply(blurOptions)
                    .into(mBlurCoverView);
        }
    }

    @SuppressLint("WrongConstant")
    private void showRecommend(List<BookInfo> bookInfos) {
        if (bookInfos != null && bookInfos.size() > 0) {
            getRecommendAdapter().setItems(bookInfos);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            mRecyclerView.setAdapter(getRecommendAdapter());
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setAdapter(getFallbackAdapter());
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    private void setName(String name) {
        if (mNameView != null) {
            name = name != null && name.trim().length() > 0 ? name.trim() : "未知";
            mNameView.setText(name);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_details;
    }

    private RecommendAdapter getRecommendAdapter() {
        if (mRecommendAdapter == null) {
            mRecommendAdapter = new RecommendAdapter();
        }
        return mRecommendAdapter;
    }

    private PlaceholderAdapter getFallbackAdapter() {
        if (mFallbackAdapter == null) {
            mFallbackAdapter = new PlaceholderAdapter();
        }
        return mFallbackAdapter;
    }

    /**
     * The first back press closes a visible catalog overlay, and only a later press finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (getCatalogFragment().isAdded() && !getCatalogFragment().isHidden()) {
            hideCatalogFragment();
        } else {
            finish();
        }
    }

    /**
     * Receives the NovelApi result. Errors are dropped, so the grid keeps whatever it showed
     * before.
     */
    private class NovelInfoSubscriber extends EmptyObserver {
        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Object o) {
            // onNext assumes every item is a NovelResponse, and the cast throws otherwise.
            handleResponse((NovelResponse) o);
        }

        public void handleResponse(NovelResponse<NovelInfoResult> response) {
            if (response != null) {
                int ret = response.getRet();

                // Recommendations are shown only for ret 200 with non-null data. A null recommend
                // list inside that data still reaches showRecommend, which then shows the
                // placeholder.
                if (200 == ret) {// 有数据
                    NovelInfoResult result = response.getData();
                    if (result != null) {
                        List<BookInfo> recommends = result.getRecommend();

                        showRecommend(recommends);
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(CollectionEvent event) {
        if (event != null) {
            Intent intent = getIntent();
            BookInfo bookInfo = (BookInfo) intent.getSerializableExtra("bookInfo");

            if (bookInfo != null && bookInfo.getId() != null) {
                if (CollectionEvent.ACTION_ADDED == event.getAction()) {// 添加
                    Bundle bundle = event.getBundle();
                    // The bundle must hold a serialized List of BookInfo under "set", and the
                    // unchecked cast relies on that.
                    List<BookInfo> list = (List<BookInfo>) bundle.getSerializable("set");
                    if (list != null && list.size() > 0) {
                        for (BookInfo info : list) {
                            if (info != null && bookInfo.getId().equals(info.getId())) {
                                mBtnLayoutAdd.setText("移出书架");
                                mBtnLayoutAdd.setSelected(true);
                            }
                        }
                    }
                } else if (CollectionEvent.ACTION_REMOVED == event.getAction()) {// 移除
                    Bundle bundle = event.getBundle();
                    List<BookInfo> list = (List<BookInfo>) bundle.getSerializable("set");
                    if (list != null && list.size() > 0) {
                        for (BookInfo info : list) {
                            if (info != null && bookInfo.getId().equals(info.getId())) {
                                mBtnLayoutAdd.setText("加入书架");
                                mBtnLayoutAdd.setSelected(false);
                            }
                        }
                    }
                }
            }
        }
    }

    @OnClick(R.id.book_catalog_view)
    public void onCatalogBtnClicked(View view) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();//开启事务

        if (!getCatalogFragment().isAdded()) {
            transaction.add(android.R.id.content, getCatalogFragment());
        } else {
            transaction.show(getCatalogFragment());
        }

        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.btn_layout_read)
    public void onBtnLayoutReadClicked(View view) {
        Intent intent = getIntent();
        BookInfo bookInfo = (BookInfo) intent.getSerializableExtra("bookInfo");

        // Reading from this button always starts at chapter 0, the same way ReadChapterTask passes
        // the picked chapter.
        bookInfo.setReadChapter(0);
        Navigator.openReader(this, bookInfo);
    }

    @OnClick(R.id.btn_layout_add)
    public void onBtnLayoutAddClicked(View view) {
        if (view.isSelected()) {
            BookInfoDatabase bookInfoDatabase = BookInfoDatabase.parse((BookInfo) getIntent().getSerializableExtra("bookInfo"));
            BookInfoDatabaseHelper.getInstance().delete(bookInfoDatabase);
        } else {
            BookInfoDatabase bookInfoDatabase = BookInfoDatabase.parse((BookInfo) getIntent().getSerializableExtra("bookInfo"));
            BookInfoDatabaseHelper.getInstance().insert(bookInfoDatabase);
        }
    }

    /**
     * Built once, from whatever mBookInfo holds at the first call, and reused for every later show
     * and hide.
     */
    private CatalogFragment getCatalogFragment() {
        if (mCatalogFragment == null) {
            mCatalogFragment = CatalogFragment.newInstance(mBookInfo, this);
        }
        return mCatalogFragment;
    }

    @OnClick(R.id.book_description_switch)
    public void onBookDescriptionSwitchClicked(View view) {
        // Flipping the selected state makes the switch a two-state toggle: selected means
        // expanded, with no line limit, and unselected means two lines.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {// 展开
            mDescriptionView.setMaxLines(Integer.MAX_VALUE);
            mDescriptionSwitch.setText("关闭");
        } else {
            mDescriptionView.setMaxLines(2);
            mDescriptionSwitch.setText("展开");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePagerControlEvent(PagerControlEvent event) {
        if (PagerControlEvent.ACTION_CATALOG_BG_CLICKED == event.getAction()) {// 关闭目录
            hideCatalogFragment();
        }
    }

    @Override
    public void onIndex(int chapter) {
        hideCatalogFragment();

        new Handler().postDelayed(new ReadChapterTask(chapter), 420L);
    }

    /**
     * Hides without removing, so the fragment and its state stay attached for the next
     * onCatalogBtnClicked.
     */
    private void hideCatalogFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();//开启事务

        transaction.hide(getCatalogFragment());
        transaction.commitAllowingStateLoss();
    }

    private class ReadChapterTask implements Runnable {
        private int chapter = 0;

        public ReadChapterTask(int chapter) {
            this.chapter = chapter;
        }

        @Override
        public void run() {
            // The delayed task skips the reader when the activity was destroyed during the delay.
            // It writes the picked chapter into mBookInfo before navigating.
            if (!isDestroyed()) {

                mBookInfo.setReadChapter(chapter);

                Navigator.openReader(BookDetailsActivity.this, mBookInfo);
            }
        }

    }

    /**
     * Feeds the cleaned tag list to FloatLayout. A null list is treated as empty.
     */
    private class TagAdapter implements FloatLayout.Adapter {
        private List<String> tags = null;

        public TagAdapter(List<String> tags) {
            this.tags = tags;
        }

        @Override
        public View getView(int position) {
            // A new view is built on every call. The trimmed tag is stored as the view's tag, so
            // TagClickListener can read the text without an index.
            TextView textView = new TextView(BookDetailsActivity.this);
            textView.setTextColor(Color.parseColor("#FF666666"));
            textView.setBackgroundResource(R.drawable.qy_drawable_tag_bg);
            textView.setOnClickListener(new TagClickListener());

            String tag = getTags().get(position).trim();
            textView.setText(tag);
            textView.setTag(tag);

            return textView;
        }

        private List<String> getTags() {
            if (tags == null) {
                tags = new ArrayList<String>();
            }
            return tags;
        }

        @Override
        public int getCount() {
            return getTags().size();
        }

        private class TagClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();

                // The view tag is used only when it is a String. The search opens with mode 2 and
                // the tag text as the keyword.
                if (tag != null && tag instanceof String) {
                    String text = (String) tag;

                    Navigator.openSearchWithKeyword(BookDetailsActivity.this, 2, text);
                }
            }
        }

    }

    private class TitleScrollListener implements NestedScrollView.OnScrollChangeListener {

        @Override
        public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            int beginScrollY = 0;
            int endScrollY = DeviceUtils.dpToPx(BookDetailsActivity.this, 136.0F);

            float alpha = Math.min(1f, Math.abs(scrollY) * 1f / (endScrollY - beginScrollY));
            // The background goes from transparent white to opaque white as alpha rises.
            int color = ColorUtils.withAlpha(Color.WHITE, alpha);
            mTitleLayout.setBackgroundColor(color);

            // The back icon and title color are blended between white and black by alpha, so they
            // stay readable as the bar turns white. The divider fades in with the same alpha.
            int itemColor = ColorUtils.blend(Color.WHITE, Color.BLACK, alpha);
            // The drawable is fetched again on every scroll event before tinting, so each tint
            // starts from the resource rather than from an earlier tint.
            Drawable backDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.qy_ic_title_layout_back, null);
            backDrawable = DrawableUtils.tint(backDrawable, itemColor);
            mTitleLayoutBack.setImageDrawable(backDrawable);
            mTitleLayoutTitle.setTextColor(itemColor);

            mTitleLayoutDiv.setAlpha(alpha);
        }

    }

}
