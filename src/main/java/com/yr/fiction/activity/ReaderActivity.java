/*
 * Runs the reading screen for one book passed in the launch intent: it gets a chapter list, keeps
 * one TextPager per chapter in step with the chapters list, and opens chapters in the shared
 * PagePresenter, either from the chapter cache or after a network fetch. initViews wires the
 * menus, bookmarks, table of contents, settings dialog and presenter callbacks, opens an empty
 * page, and starts loadChapterList only after the first layout pass. loadChapterList and
 * loadChapter both end in PagePresenter.openChapter, and they share currentChapter (a 1-based
 * chapter number), chapterLoading, loadFailed and pageTurnCount with the presenter callbacks and
 * the broadcast receivers. Each chapter switch goes through showAdIfDue, which may cover the page
 * with an ad held in shadeLayout. Leaving the screen writes the read history and, through the back
 * key, updates the bookshelf or offers to add the book to it.
 */
package com.yr.fiction.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.yf.ads.ad.nativ.NativeAdError;
import com.yf.ads.ad.nativ.AdSize;
import com.yf.ads.ad.nativ.NativeExpress57ADView;
import com.yf.ads.ad.nativ.NativeExpressAdListener;
import com.yf.ads.ad.nativ.NativeExpressLoader;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.adapter.BookMarkAdapter;
import com.yr.fiction.adapter.ChapterTocAdapter;
import com.yr.fiction.api.ChapterCache;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.api.ReadSettings;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.AdInfo;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.BookMark;
import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.dao.ReadHistoryDao;
import com.yr.fiction.dao.bean.BookInfoDatabase;
import com.yr.fiction.dao.bean.ReadHistory;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.utils.FileUtils;
import com.yr.fiction.utils.NetworkUtils;
import com.yr.fiction.utils.StringUtils;
import com.yr.fiction.utils.ToastUtils;
import com.yr.readerlibrary.ReadConfig;
import com.yr.readerlibrary.dialog.SettingDialog;
import com.yr.readerlibrary.util.BrightnessUtils;
import com.yr.readerlibrary.util.PagePresenter;
import com.yr.readerlibrary.util.PageInfo;
import com.yr.readerlibrary.util.TextPager;
import com.yr.readerlibrary.view.PageWidget;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The members activity, context, showLoading, hideLoading and getStatusBarHeight used below are
 * not declared here, so they are inherited from BaseActivity; getLayoutId and initViews are its
 * hooks.
 */
public class ReaderActivity extends BaseActivity {

    /**
     * Menu panels: showMenu slides in bottomLayout and appBar, while hideMenu hides both of them
     * together with readBottomLayout. readMarkLayout holds the bookmark list; it is shown by the
     * bookmark button and hidden with INVISIBLE rather than GONE.
     */
    RelativeLayout bottomLayout;
    RelativeLayout readBottomLayout;
    RelativeLayout appBar;
    LinearLayout readMarkLayout;
    /**
     * Overlay that holds an ad. While it is visible, touches go to gestureDetector so that a fling
     * can dismiss it, and showAdIfDue returns without loading another ad.
     */
    protected RelativeLayout shadeLayout;
    /**
     * Although boxed, it is only ever set to true or false. It drives the toggle in the
     * presenter's menu-click callback and the first step of onBackPressed.
     */
    private Boolean menuShown = false;
    /**
     * Set when a chapter-list or chapter fetch fails. networkReceiver reloads the list only while
     * this is true, and a successful chapter fetch or a completed list load clears it.
     */
    private Boolean loadFailed = false;
    /**
     * Guard for the previous and next chapter callbacks, so that a second edge swipe does not
     * start another jump while one is still opening. Every path in loadChapter that finishes
     * clears it.
     */
    private boolean chapterLoading = false;
    private TextView titleView;
    private LinearLayout tocLayout;
    private DrawerLayout drawerLayout;
    private ListView tocListView;

    private BookInfo bookInfo;
    private BookMarkAdapter markAdapter;
    /**
     * currentChapter is 1-based, so chapter n sits at index n - 1 of chapters and chapterPageList.
     * pageTurnCount goes up once for each switch to a different chapter and once more when the
     * book is left with the back key; showAdIfDue reads it.
     */
    private int currentChapter = 1, pageTurnCount;
    private ChapterTocAdapter tocAdapter;
    private AdInfo adInfo;
    /**
     * Parallel lists: TextPager.linkAll builds chapterPageList from chapters, and each list load
     * refills both together, so one index selects the same chapter in both.
     */
    private List<ChapterInfo> chapters = new ArrayList<>();
    private List<TextPager<ChapterInfo>> chapterPageList = new ArrayList<>();
    private PagePresenter pagePresenter;
    private RelativeLayout adLayout;
    /**
     * Built at the end of initViews and fed only while shadeLayout is visible.
     */
    private GestureDetector gestureDetector;
    /**
     * Only onFling does anything. All other callbacks are empty or return false.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only when both its start and its end lie below the ad's bottom edge,
            // or both lie above its top edge, so drags across the ad itself do not dismiss it.
            if (e1 != null && e2 != null) {
                if (e1.getY() > adLayout.getBottom() && e2.getY() > adLayout.getBottom()
                        || e1.getY() < adLayout.getTop() && e2.getY() < adLayout.getTop()) {
                    Animation animation;
                    // The ad slides one ad-width left or right, following the sign of velocityX,
                    // and vertically by the width times |velocityY| / |velocityX|, so the path
                    // follows the fling's slope. Example: width 600, velocityX -2000, velocityY
                    // 1000 gives x to -600 and y to 600 * 0.5 = 300.
                    animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, velocityX < 0 ? -adLayout.getWidth() : adLayout.getWidth(),
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, velocityY < 0 ? -adLayout.getWidth() * (Math.abs(velocityY) / Math.abs(velocityX)) :
                                    adLayout.getWidth() * (Math.abs(velocityY) / Math.abs(velocityX))
                    );
                    animation.setDuration(500);
                    adLayout.startAnimation(animation);

                    // The shade fades out while the ad slides. Hiding it also lets showAdIfDue
                    // load the next ad.
                    animation = new AlphaAnimation(1, 0);
                    animation.setDuration(500);
                    shadeLayout.startAnimation(animation);

                    shadeLayout.setVisibility(View.GONE);
                }
            }
            // Both callers ignore this result and always pass the event on.
            return false;
        }
    };
    /**
     * Feeds the page header: battery changes set the battery level (0 when the "level" extra is
     * missing), and each minute tick refreshes the clock. Both actions are registered in
     * initViews.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                pagePresenter.setBattery(level);
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                pagePresenter.updateTime();
            }
        }
    };

    /**
     * Three actions are registered, but only CONNECTIVITY_ACTION is acted on. When a network is
     * connected again after a failed load, the chapter list is reloaded with isFirst false, so the
     * saved read position wins over the book's own read chapter.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = manager != null ? manager.getActiveNetworkInfo() : null;
                if (netInfo != null && netInfo.isConnected() && loadFailed) {
                    loadChapterList(false);
                }
            }
        }
    };

    //系统亮度变化监听器
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            //适应系统亮度
            if (ReadConfig.getInstance().isSystemBrightness()) {
                // Acts only while ReadConfig follows the system brightness; it then copies the new
                // system value into this window's brightness. The Handler is created when the
                // activity is constructed, so onChange runs on that thread's looper.
                int progress = BrightnessUtils.getScreenBrightness(ReaderActivity.this);
                BrightnessUtils.setBrightness(ReaderActivity.this, progress);
            }
        }
    };
    /**
     * Passed to every pager of an online book by TextPager.linkAll; local books link with null
     * instead. When a pager reports ready, it is filled from its cache file, and if no file exists
     * the content is fetched, cached and then loaded. The chapter number is always the pager index
     * + 1.
     */
    private TextPager.PageCallback<ChapterInfo> chapterLoadListener = new TextPager.PageCallback<ChapterInfo>() {

        // One background thread parses cache files, so pagers are loaded one after another and
        // never on the main thread.
        private ExecutorService executor = Executors.newSingleThreadExecutor();

        @Override
        public void onPageReady(TextPager<ChapterInfo> textPager) {
            ChapterInfo chapterInfo = textPager.getData();
            if (chapterInfo != null) {
                textPager.setName(chapterInfo.getChapterName());
                File cacheFile = ChapterCache.getInstance().getChapterFile(bookInfo.getId(), textPager.getIndex() + 1);
                if (cacheFile != null) {
                    executor.submit(() -> {
                        try {
                            // The isLoaded check stops a pager that was filled in the meantime
                            // from being parsed twice. Page size and text size are set after
                            // loadFile, so the text is laid out with the presenter's current
                            // geometry.
                            if (!textPager.isLoaded()) {
                                textPager.loadFile(cacheFile.getAbsolutePath());
                                textPager.setPageSize(pagePresenter.getPageWidth(),
                                        pagePresenter.getPageHeight());
                                textPager.setTextSize(pagePresenter.getTextSize());
                            }
                        } catch (IOException e) {
                            // An unreadable file is only logged, and the pager stays unloaded.
                            e.printStackTrace();
                        }
                    });
                } else {
                    // The fetch runs on the io scheduler and delivers on the main thread. Errors
                    // go to EmptyObserver, so a failed prefetch leaves the pager as it was.
                    ServiceLocator.getInstance().getChapterApi().getChapterContent(String.valueOf(chapterInfo.getChapterID())).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<BaseResult<ChapterInfo>>() {
                        @Override
                        public void onNext(BaseResult<ChapterInfo> result) {
                            // Content that is missing or empty is not cached, and the pager is
                            // left untouched.
                            if (result != null && result.checkParams()) {
                                if (result.getData() != null && !StringUtils.isEmpty(result.getData().getContent())) {
                                    ChapterInfo chapterInfo = result.getData();
                                    ChapterCache.getInstance().saveChapterContent(bookInfo.getId()
                                            , textPager.getIndex() + 1, chapterInfo);
                                    // The file is read back after saving, so fetched chapters are
                                    // loaded through the same file path as chapters that were
                                    // cached already.
                                    File cacheFile = ChapterCache.getInstance().getChapterFile(bookInfo.getId(),
                                            textPager.getIndex() + 1);
                                    if (cacheFile != null) {
                                        executor.submit(() -> {
                                            try {
                                                if (!textPager.isLoaded()) {
                                                    textPager.loadFile(cacheFile.getAbsolutePath());
                                                    textPager.setPageSize(pagePresenter.getPageWidth(),
                                                            pagePresenter.getPageHeight());
                                                    textPager.setTextSize(pagePresenter.getTextSize());
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reader;
    }

    @Override
    protected void initViews() {
        // Without the "bookInfo" extra the activity finishes at once. The early return keeps every
        // later line from using a null bookInfo.
        Intent intent = getIntent();
        if (intent.hasExtra("bookInfo")) {
            bookInfo = (BookInfo) intent.getSerializableExtra("bookInfo");
        } else {
            ToastUtils.show(this, "书籍信息错误!");
            finish();
            return;
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery level arrives right
        // after registering, not only on the next change.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeReceiver, filter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        //监听屏幕亮度
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);

        // Keeps the screen on while reading and starts in immersive mode, without status or
        // navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setImmersiveMode();

        // When the reader does not follow the system, its saved brightness is applied to this
        // window. Otherwise brightnessObserver keeps the window in step with the system.
        if (!ReadConfig.getInstance().isSystemBrightness()) {
            BrightnessUtils.setBrightness(this, ReadConfig.getInstance().getBrightness());
        }

        adLayout = findViewById(R.id.rl_ad);
        TextView dayOrNight = findViewById(R.id.tv_dayornight);
        bottomLayout = findViewById(R.id.rl_bottom);
        readBottomLayout = findViewById(R.id.rl_read_bottom);
        appBar = findViewById(R.id.appbar);
        readMarkLayout = findViewById(R.id.rlReadMark);
        shadeLayout = findViewById(R.id.rl_shade);
        TextView setting = findViewById(R.id.tv_setting);
        TextView tv_bookmark = findViewById(R.id.tv_mark);
        TextView tv_toc = findViewById(R.id.tv_directory);

        findViewById(R.id.iv_close).setOnClickListener((view) -> shadeLayout.setVisibility(View.GONE));

        ListView markListView = findViewById(R.id.lvMark);
        tocListView = findViewById(R.id.lv_toc_list);
        titleView = findViewById(R.id.tv_title);
        tocLayout = findViewById(R.id.layout_toc);
        drawerLayout = findViewById(R.id.layout_drawer);
        ImageView backBtn = findViewById(R.id.icon_back);
        TextView tvTitle = findViewById(R.id.tv_head_title);
        TextView tvFeedback = findViewById(R.id.tv_book_feedback);
        TextView bookDesc = findViewById(R.id.tv_book_desc);

        // adInfo stays null when the config or its ad part is missing, and showAdIfDue then does
        // nothing.
        if (AppContext.getInstance().getConfigInfo() != null &&
                AppContext.getInstance().getConfigInfo().getAdConfigInfo() != null) {
            adInfo = AppContext.getInstance().getConfigInfo().getAdConfigInfo().getNovelRead();
        }

        tv_toc.setOnClickListener((view) -> {
            hideMenu();
            drawerLayout.openDrawer(tocLayout);
        });

        titleView.setText(bookInfo.getName());
        // Starts empty; refreshBookmarks fills it whenever the bookmark panel is opened or
        // changed.
        markAdapter = new BookMarkAdapter(this, new ArrayList<>());
        markListView.setAdapter(markAdapter);
        markListView.setOnItemClickListener((adapterView, view, i, l) -> {
            BookMark bookMark = markAdapter.getItem(i);
            if (bookMark != null) {
                // Opens the marked chapter at startPos + 1. This is the same +1 that
                // loadChapterList adds to the saved read position.
                loadChapter(bookMark.chapter, bookMark.startPos + 1);
            } else {
                ToastUtils.show(activity, "书签无效");
            }
        });

        tv_bookmark.setOnClickListener((view) -> {
            hideMenu();
            readMarkLayout.setVisibility(View.VISIBLE);
            refreshBookmarks();
        });

        TextView addMark = findViewById(R.id.tvAddMark);
        addMark.setOnClickListener((view) -> {
            // Before the chapter list and a page have arrived there is nothing to mark.
            if (currentChapter > chapters.size() || pagePresenter.getCurrentPage().getLines().isEmpty()) {
                ToastUtils.show(activity, "书签无效");
                return;
            }
            // Start and end positions are narrowed from long to int. The first line of the page
            // serves as the preview text.
            BookMark bookMark = new BookMark();
            bookMark.chapter = currentChapter;
            bookMark.startPos = (int) pagePresenter.getCurrentPage().getStartPos();
            bookMark.endPos = (int) pagePresenter.getCurrentPage().getEndPos();
            bookMark.desc = pagePresenter.getCurrentPage().getLines().get(0);
            bookMark.title = currentChapter > 0 ? chapters.get(currentChapter - 1).getChapterName() : "";
            // addBookMark's boolean picks the toast, and the list is reloaded only when a mark was
            // added.
            if (ReadSettings.getInstance().addBookMark(bookInfo.getId(), bookMark)) {
                ToastUtils.show(ReaderActivity.this, "添加书签成功");
                refreshBookmarks();
            } else {
                ToastUtils.show(ReaderActivity.this, "书签已存在");
            }
        });

        TextView clearMark = findViewById(R.id.tvClear);
        clearMark.setOnClickListener((view) -> {
            // Removes every bookmark of this book, not only the ones shown.
            ReadSettings.getInstance().clearBookMarks(bookInfo.getId());
            refreshBookmarks();
        });

        // Recolors the menus, bookmark panel and table of contents for the current mode. It runs
        // once at the end of initViews, after each day/night toggle and after each theme change.
        Runnable resetTheme = () -> {
            // In night mode the dark backgrounds and the light text below are used.
            boolean isNight = ReadConfig.getInstance().isNightMode();
            // The toggle button takes its text and icon from the day resources while in night
            // mode, and from the night resources in day mode.
            dayOrNight.setText(getResources().getString(isNight ? R.string.book_read_mode_day_manual_setting : R.string.book_read_mode_night_manual_setting));
            dayOrNight.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(isNight ? R.drawable.ic_menu_mode_day_manual : R.drawable.ic_menu_mode_night_manual), null, null);

            backBtn.setImageResource(isNight ? R.drawable.icon_back_dark : R.drawable.icon_back);
            tvTitle.setTextColor(getResources().getColor(isNight ? R.color.color_99 : R.color.color_22));
            bookDesc.setTextColor(getResources().getColor(isNight ? R.color.color_99 : R.color.color_22));
            tvFeedback.setTextColor(getResources().getColor(isNight ? R.color.color_99 : R.color.color_22));

            appBar.setBackgroundColor(getResources().getColor(isNight ? R.color.background_color_night :
                    R.color.white));
            findViewById(R.id.bookpop_bottom).setBackgroundColor(getResources().getColor(isNight ?
                    R.color.background_color_night : R.color.white));

            setting.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(isNight ? R.drawable.ic_menu_settings_normal_night : R.drawable.ic_menu_settings_normal),
                    null, null);

            tv_bookmark.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(isNight ? R.drawable.ic_menu_bookmark_night : R.drawable.ic_menu_bookmark), null, null);
            tv_toc.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(isNight ? R.drawable.ic_menu_toc_normal_night : R.drawable.ic_menu_toc_normal), null, null);
            tv_bookmark.setTextColor(getResources().getColor(isNight ? R.color.color_99 : R.color.color_25));
            tv_toc.setTextColor(getResources().getColor(isNight ? R.color.color_99 : R.color.color_25));
            dayOrNight.setTextColor(getResources().getColor(isNight ? R.color.color_99 : R.color.color_25));
            setting.setTextColor(getResources().getColor(isNight ? R.color.color_99 : R.color.color_25));

            readMarkLayout.setBackgroundColor(getResources().getColor(isNight ? R.color.background_color_night : R.color.white));
            clearMark.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(isNight ? R.drawable.img_clear_bookmark_dark : R.drawable.img_clear_bookmark), null, null, null);
            clearMark.setTextColor(getResources().getColor(isNight ? R.color.color_99 : R.color.color_25));
            addMark.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(isNight ? R.drawable.img_add_bookmark_dark : R.drawable.img_add_bookmark), null, null, null);
            addMark.setTextColor(getResources().getColor(isNight ? R.color.color_99 : R.color.color_25));

            // The adapters are given color resource ids, not resolved colors, unlike the views
            // above, which go through getColor.
            markAdapter.setTextColor(isNight ? R.color.white : R.color.color_22);

            titleView.setTextColor(getResources().getColor(ReadConfig.getInstance().isNightMode() ? R.color.color_99 : R.color.color_22));
            // tocAdapter is null until the first chapter list is linked, and initTocAdapter then
            // applies the same colors itself.
            if (tocAdapter != null) {
                tocAdapter.setReadColor(isNight ? R.color.white : R.color.color_22);
                tocAdapter.setBackgroundColorRes(isNight ? R.color.background_color_night : R.color.white);
                tocAdapter.notifyDataSetChanged();
            }

            findViewById(R.id.tv_title_second).setBackgroundColor(getResources().getColor(isNight ?
                    R.color.background_color_night : R.color.white));
            tocListView.setBackgroundColor(getResources().getColor(isNight ? R.color.background_color_night : R.color.white));
            titleView.setBackgroundColor(getResources().getColor(isNight ? R.color.background_color_night : R.color.white));

        };


        dayOrNight.setOnClickListener((view) -> {
            // Flips the stored mode, passes it to the presenter and recolors. showMenu follows so
            // the status-bar icon flags match the new mode.
            ReadConfig.getInstance().setNightMode(!ReadConfig.getInstance().isNightMode());
            pagePresenter.setNightMode(ReadConfig.getInstance().isNightMode());
            resetTheme.run();
            showMenu();
        });



        // With a translucent status bar the app bar draws under it, so its height is raised by the
        // status-bar height to keep its content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ViewGroup.LayoutParams layoutParams = appBar.getLayoutParams();
        layoutParams.height += getStatusBarHeight();
        appBar.setLayoutParams(layoutParams);

        tvTitle.setText(bookInfo.getName());

        backBtn.setOnClickListener((view) -> onBackPressed());

        tvFeedback.setOnClickListener((view) -> {

            MobclickAgent.onEvent(this.getApplicationContext(), "btn_feedback_num");
            // A full-screen focusable popup. Each of the four reason views sends its own text as
            // the feedback, and the close icon dismisses it without sending.
            View popView = getLayoutInflater().inflate(R.layout.pop_feedback, null);
            PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.anim_pop_fade_in_out);
            popupWindow.showAtLocation(appBar, Gravity.CENTER, 0, 0);

            View.OnClickListener feedbackOnclick = (v) -> {
                //使用textview
                if (TextUtils.isDigitsOnly(bookInfo.getId()) && v instanceof TextView && chapters.size() > 0) {
                    ServiceLocator.getInstance().getLogApi().recordFeedback(bookInfo.getId());

                    ServiceLocator.getInstance().getBookApi().submitFeedback(1, Integer.parseInt(bookInfo.getId()),
                            chapters.get(currentChapter - 1).getChapterID(),
                            ((TextView) v).getText().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new EmptyObserver<BaseResult<Integer>>() {
                                @Override
                                public void onNext(BaseResult<Integer> result) {
                                    // Success is shown only when the server data equals 1. Any
                                    // other answer shows nothing, and errors show the failure
                                    // toast.
                                    if (result != null && result.checkParams() && result.getData().equals(1)) {
                                        ToastUtils.show(getApplicationContext(), "反馈成功");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.show(getApplicationContext(), "反馈失败");
                                }
                            });
                }
                popupWindow.dismiss();
            };
            popView.findViewById(R.id.img_close).setOnClickListener((view1) -> popupWindow.dismiss());
            popView.findViewById(R.id.tv_feedback1).setOnClickListener(feedbackOnclick);
            popView.findViewById(R.id.tv_feedback2).setOnClickListener(feedbackOnclick);
            popView.findViewById(R.id.tv_feedback3).setOnClickListener(feedbackOnclick);
            popView.findViewById(R.id.tv_feedback4).setOnClickListener(feedbackOnclick);
        });

        bookDesc.setOnClickListener((view) -> Navigator.openBookDetails(this, bookInfo));


        // One dialog is built and reused for every open. Cancelling it restores immersive mode,
        // because the menu was hidden before it was shown.
        SettingDialog dialog = new SettingDialog(this);
        setting.setOnClickListener((view) -> {
            hideMenu();
            dialog.show();
        });

        dialog.setOnCancelListener((dialogInterface) -> setImmersiveMode());
        dialog.setSettingListener(new SettingDialog.SettingListener() {
            @Override
            public void onBrightnessChange(Boolean isFollowSystem, float brightness) {
                // When following the system, the current system brightness is applied; otherwise
                // the value chosen in the dialog is.
                BrightnessUtils.setBrightness(ReaderActivity.this,
                        isFollowSystem ? BrightnessUtils.getScreenBrightness(ReaderActivity.this) : brightness);
            }

            @Override
            public void onFontSizeChange(int size) {
                pagePresenter.setFontSize(size);
            }

            @Override
            public void onThemeChange(int theme) {
                // Choosing a theme turns night mode off, so the menus recolor for day mode
                // together with the new page theme.
                pagePresenter.setTheme(theme);
                ReadConfig.getInstance().setNightMode(false);
                resetTheme.run();
            }

            @Override
            public void onPageModeChange(int pageMode) {
                pagePresenter.getPageWidget().setPageMode(pageMode);
            }
        });

        PageWidget pageWidget = findViewById(R.id.bookpage);
        // The presenter is shared across the app and built from the application context. This
        // activity binds its own PageWidget to it and sets every callback below.
        pagePresenter = PagePresenter.getInstance(getApplicationContext());
        pagePresenter.setPageWidget(pageWidget);
        // Every page change hides the menu and saves chapter, start and end of the page.
        // loadChapterList reads this back the next time the book is opened.
        pagePresenter.setOnPageChangeListener(view -> {
            hideMenu();
            PageInfo pageInfo = pagePresenter.getCurrentPage();
            ReadSettings.getInstance().saveReadPosition(bookInfo.getId(), currentChapter, (int) pageInfo.getStartPos(), (int) pageInfo.getEndPos());
        });
        // Called when paging crosses into another chapter. It counts the switch, may show an ad,
        // takes the chapter number from the pager index (index 4 gives chapter 5), moves the
        // table-of-contents highlight and clears the pager's loading flag.
        pagePresenter.setOnChapterChangeListener(page -> {
            pageTurnCount++;
            showAdIfDue();
            currentChapter = page.getIndex() + 1;
            tocAdapter.setCurrentChapter(currentChapter);
            chapterPageList.get(currentChapter - 1).setLoading(false);
        });

        pagePresenter.setOnChapterSwitch(() -> {
            // Keeps currentChapter in step with the presenter's 0-based chapter index.
            currentChapter = pagePresenter.getChapterIndex() + 1;
            tocAdapter.setCurrentChapter(currentChapter);
        });
        // A tap on the menu area toggles the menus and always hides the bookmark panel.
        pagePresenter.setOnMenuClick(() -> {
            if (menuShown) {
                hideMenu();
            } else {
                showMenu();
            }
            if (readMarkLayout.getVisibility() == View.VISIBLE) {
                readMarkLayout.setVisibility(View.INVISIBLE);
            }
        });
        pagePresenter.setOnPrevChapter(() -> {
            // Chapter numbers start at 1, so chapter 1 has no previous chapter.
            if (currentChapter <= 1) {
                ToastUtils.show(activity, "已到本书开头");
            } else {
                // chapterLoading blocks a second jump while one is in flight. loadChapter clears
                // it when the chapter opens from the cache or the fetch answers.
                if (!chapterLoading) {
                    chapterLoading = true;
                    //上一章加载完成后跳到章末; set before the jump, which opens a cached chapter at once
                    pagePresenter.setOnChapterLoaded(() -> {
                        // The listener removes itself after one use, so later chapter loads open
                        // at the position they were given.
                        pagePresenter.skipToProgress(0.99f);
                        pagePresenter.setOnChapterLoaded(null);
                    });
                    jumpToChapter(currentChapter - 1);
                }
            }
        });
        pagePresenter.setOnNextChapter(() -> {
            // currentChapter equal to chapters.size() is the last chapter. Otherwise the next
            // chapter opens at its start through jumpToChapter.
            if (currentChapter >= chapters.size()) {
                ToastUtils.show(activity, "已到本书末尾");
            } else {
                if (!chapterLoading) {
                    chapterLoading = true;
                    jumpToChapter(currentChapter + 1);
                }
            }
        });
        // An empty pager is opened at position 0 with no file path, so the widget has a current
        // page before any list arrives. That page has no lines, which the add-bookmark guard
        // checks.
        TextPager<ChapterInfo> textPager = new TextPager<>();
        textPager.setText("");
        textPager.setName("");
        pagePresenter.openChapter(textPager, 0L, "");

        // The listener removes itself, so the chapter list is loaded once, after the views have
        // been laid out.
        appBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                appBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadChapterList(true);
            }
        });


        gestureDetector = new GestureDetector(this, gestureListener);
        // Applies the saved mode to every view before the first chapter appears.
        resetTheme.run();

        // The reader starts with all menus hidden and in immersive mode.
        hideMenu();
    }

    private void loadChapterList(boolean isFirst) {
        // Index 0 is used as the saved chapter number and index 1 as the saved start offset, the
        // values written by the page-change callback.
        int[] readPosition = ReadSettings.getInstance().getReadPosition(bookInfo.getId());

        // The saved chapter wins over the current one when it is positive. On the first load, the
        // book's own read chapter wins over both, and the chapter then opens at offset 0 instead
        // of the saved offset. Example: saved [5, 1200] and read chapter 0 opens chapter 5 at
        // 1201; read chapter 8 opens chapter 8 at 0; a retry with isFirst false opens chapter 5 at
        // 1201.
        currentChapter = readPosition[0] > 0 ? readPosition[0] : currentChapter;
        if (bookInfo.getReadChapter() > 0 && isFirst) {
            currentChapter = bookInfo.getReadChapter();
        }

        // An imported book is its own .txt file, read as one chapter in the charset it is
        // written in.
        if (isLocalBook()) {
            // The book id serves as the file path here and again in loadChapter. The single
            // chapter takes the book's name, and linkAll gets no callback, so nothing is fetched
            // for it.
            ChapterInfo whole = new ChapterInfo();
            whole.setChapterName(bookInfo.getName());
            chapters.clear();
            chapters.add(whole);
            chapterPageList.clear();
            TextPager.linkAll(chapterPageList, chapters, null);
            try {
                chapterPageList.get(0).loadFileWithCharset(bookInfo.getId(),
                        Charset.forName(FileUtils.detectCharset(bookInfo.getId())));
            } catch (IOException e) {
                e.printStackTrace();
            }
            pagePresenter.setChapterCount(1);
            initTocAdapter();
            // Local books always open chapter 1, and loadChapter sets currentChapter back to 1
            // even when a saved chapter number was read above.
            loadChapter(1, readPosition[1] + 1);
            // Local books never reach the chapter-list request below.
            return;
        }

        // A cached list is shown at once; the request below still runs and refreshes the cache for
        // the next visit.
        List<ChapterInfo> localTocList = ChapterCache.getInstance().getChapterList(bookInfo.getId());
        if (localTocList != null && localTocList.size() > 0) {
            chapters.clear();
            chapters.addAll(localTocList);
            pagePresenter.setChapterCount(chapters.size());
            // A retry links the list again: the pagers of the last attempt go first.
            chapterPageList.clear();
            TextPager.linkAll(chapterPageList, chapters, chapterLoadListener);
            initTocAdapter();
            loadChapter(currentChapter, isFirst && bookInfo.getReadChapter() > 0 ? 0 : readPosition[1] + 1);
        } else {
            // With no cached list the screen waits on the loading indicator until onComplete.
            showLoading();
        }

        ServiceLocator.getInstance().getChapterApi().getChapterList(bookInfo.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<BaseResult<List<ChapterInfo>>>() {
            @Override
            public void onNext(BaseResult<List<ChapterInfo>> result) {
                if (result != null && result.checkParams()) {
                    // Every answer is written to the cache. It replaces what is on screen only
                    // when nothing is shown yet, so a cached list stays in use for the rest of
                    // this visit.
                    ChapterCache.getInstance().saveChapterList(bookInfo.getId(), result.getData());
                    if (result.getData() != null && result.getData().size() > 0 && chapters.isEmpty()) {
                        chapters.clear();
                        chapters.addAll(result.getData());
                        pagePresenter.setChapterCount(chapters.size());
                        TextPager.linkAll(chapterPageList, chapters, chapterLoadListener);
                        initTocAdapter();
                        loadChapter(currentChapter, isFirst && bookInfo.getReadChapter() > 0 ? 0 : readPosition[1] + 1);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // loadFailed lets networkReceiver retry once a connection returns. The toast names
                // a load error when a network is available and a network error otherwise.
                loadFailed = true;
                ToastUtils.show(context, NetworkUtils.isNetworkAvailable(context) ? "加载章节列表错误"
                        : getString(R.string.network_error_pop));
                setImmersiveMode();
            }

            @Override
            public void onComplete() {
                setImmersiveMode();
                hideLoading();
                loadFailed = false;
            }
        });
    }

    private boolean isLocalBook() {
        // A book is local when its type equals the local_file string resource.
        return getString(R.string.local_file).equals(bookInfo.getType());
    }

    /**
     * Opens chapter i (1-based) at offset 0, its start.
     */
    private void jumpToChapter(int i) {
        loadChapter(i, 0);
    }

    /**
     * Opens chapter i (1-based) at pagePosition. i must be at least 1; a value above
     * chapters.size() does nothing. The cache path opens synchronously, while otherwise the
     * chapter is fetched, cached and then opened.
     */
    private void loadChapter(int i, long pagePosition) {
        ChapterInfo item = i <= chapters.size() ? chapters.get(i - 1) : null;
        if (item != null) {
            File cacheFile = isLocalBook() ? new File(bookInfo.getId())
                    : ChapterCache.getInstance().getChapterFile(bookInfo.getId(), i);
            if (cacheFile != null) {
                // Reopening the same chapter, for example through a bookmark in it, does not count
                // as a switch. Example with interval 3: switches 3, 6 and 9 bring an ad.
                if (i != currentChapter) {
                    pageTurnCount++;
                }
                showAdIfDue();
                currentChapter = i;
                tocAdapter.setCurrentChapter(currentChapter);
                TextPager<ChapterInfo> page = chapterPageList.get(i - 1);
                page.setName(item.getChapterName());
                // Opened at once, so the next chapter edge may load again.
                chapterLoading = false;
                pagePresenter.openChapter(page, pagePosition, cacheFile.getAbsolutePath());
                page.setLoading(false);
            } else {
                // The indicator stays until the answer arrives; a successful answer hides it
                // before anything else.
                showLoading();
                ServiceLocator.getInstance().getChapterApi().getChapterContent(String.valueOf(item.getChapterID())).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<BaseResult<ChapterInfo>>() {
                    @Override
                    public void onNext(BaseResult<ChapterInfo> result) {
                        hideLoading();
                        // Both flags are cleared for any answer, even one without usable content,
                        // so another attempt can start.
                        loadFailed = false;
                        chapterLoading = false;
                        if (result != null && result.checkParams()) {
                            ChapterInfo item = result.getData();
                            if (item != null && !StringUtils.isEmpty(item.getContent())) {
                                // The count and the ad check happen before currentChapter changes,
                                // as in the cache path.
                                if (i != currentChapter) {
                                    pageTurnCount++;
                                }
                                showAdIfDue();
                                currentChapter = i;
                                tocAdapter.setCurrentChapter(currentChapter);

                                ChapterCache.getInstance().saveChapterContent(bookInfo.getId(), currentChapter, item);
                                File cacheFile = ChapterCache.getInstance().getChapterFile(bookInfo.getId(), currentChapter);
                                TextPager<ChapterInfo> pageEntry = chapterPageList.get(i - 1);
                                pageEntry.setName(item.getChapterName());
                                if (cacheFile != null) {
                                    pagePresenter.openChapter(pageEntry, pagePosition, cacheFile.getAbsolutePath());
                                } else {
                                    pageEntry.setText(item.getContent());
                                    pagePresenter.openChapter(pageEntry, pagePosition, "");
                                }
                                pageEntry.setLoading(false);
                            } else {
                                ToastUtils.show(context, "章节加载错误");
                            }
                        } else {
                            ToastUtils.show(context, "章节加载错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            ToastUtils.show(context, "章节加载错误");
                        } else {
                            ToastUtils.show(context, getString(R.string.network_error_pop));
                        }
                        // loadFailed makes networkReceiver reload the list when a connection
                        // returns; that reload reopens currentChapter at the saved position.
                        loadFailed = true;
                        chapterLoading = false;
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        unregisterReceiver(timeReceiver);
        getContentResolver().unregisterContentObserver(brightnessObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // History is written only when a chapter list exists and currentChapter lies within it.
        // The stored chapter index is 0-based, and the first line of the current page is kept as
        // its text.
        if (chapters.size() > 0 && currentChapter <= chapters.size()) {
            ReadHistoryDao readHistoryDao = AppContext.getInstance().getDaoSession().getReadHistoryDao();
            ReadHistory readHistory = new ReadHistory(bookInfo);
            readHistory.setLastChapterIndex(currentChapter - 1);
            readHistory.setLastChapterName(chapters.get(currentChapter - 1).getChapterName());
            readHistory.setLastContent(pagePresenter.getCurrentPage().getLines().get(0));
            readHistory.setTime(System.currentTimeMillis());
            readHistoryDao.insertOrReplace(readHistory);
            // At most one row is removed per stop: the one with the smallest time, deleted on a
            // new thread. Example: 51 rows after the insert become 50.
            if (readHistoryDao.count() > 50) {
                new Thread(() -> {
                    ReadHistory minObj = Collections.min(readHistoryDao.loadAll(),
                            (p1, p2) -> Long.compare(p1.getTime(), p2.getTime()));
                    readHistoryDao.delete(minObj);
                }).start();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Hiding the menu does not end the handling; the checks below still run.
        if (menuShown) {
            hideMenu();
        }

        // Only the first open layer closes: the ad shade, then the table of contents, then the
        // bookmarks. Only when none of them is open does the back key leave the book.
        if (shadeLayout.getVisibility() == View.VISIBLE) {
            shadeLayout.setVisibility(View.GONE);
        } else if (tocLayout.getVisibility() == View.VISIBLE) {
            drawerLayout.closeDrawer(tocLayout);
        } else if (readMarkLayout.getVisibility() == View.VISIBLE) {
            readMarkLayout.setVisibility(View.INVISIBLE);
        } else if (bookInfo != null) {
            // The pre-increment counts the exit itself in the logged number.
            ServiceLocator.getInstance().getLogApi().recordReading(bookInfo.getId(), bookInfo.getFrom(), ++pageTurnCount);
            // Books not on the shelf get a dialog, and both of its answers finish the activity;
            // the positive one first stores the book. Books already on the shelf get their time
            // refreshed and finish without asking.
            if (!BookInfoDatabaseHelper.getInstance().container("" + bookInfo.getId())) {
                new AlertDialog.Builder(activity).setTitle(getString(R.string.book_read_add_book)).
                        setMessage(getString(R.string.book_read_would_you_like_to_add_this_to_the_book_shelf))
                        .setPositiveButton(getString(R.string.book_read_join_the_book_shelf), (dialog, which) -> {
                            dialog.dismiss();
                            BookInfoDatabase bookInfoDatabase = BookInfoDatabase.parse(bookInfo);
                            BookInfoDatabaseHelper.getInstance().insert(bookInfoDatabase);
                            super.finish();
                        }).setNegativeButton(getString(R.string.book_read_not), (dialog, which) -> {
                    dialog.dismiss();
                    super.finish();
                }).create().show();
            } else {
                BookInfoDatabase bookInfoDatabase = BookInfoDatabase.parse(bookInfo);
                bookInfoDatabase.setTime(System.currentTimeMillis());
                BookInfoDatabaseHelper.getInstance().update(bookInfoDatabase);
                finish();
            }
        } else {
            // Reached only when bookInfo is null; the default back handling applies.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the ad shade is up, flings reach gestureDetector; the event is always passed on to
        // normal handling.
        if (shadeLayout.getVisibility() == View.VISIBLE) {
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (shadeLayout.getVisibility() == View.VISIBLE) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void start(BookInfo bookInfo, Context context) {
        // A null book throws at once. ReadConfig is set up with the application context when it
        // does not exist yet, so the reader can use it from the start. CLEAR_TOP closes activities
        // above an existing reader in the task.
        if (bookInfo == null) throw new NullPointerException("bookInfo can not be null");
        if (ReadConfig.getInstance() == null) ReadConfig.init(context.getApplicationContext());
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra("bookInfo", bookInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @SuppressLint("RestrictedApi")
    private void initTocAdapter() {
        // Rebuilt on each list load with the current chapter highlighted and colored for the
        // current mode.
        tocAdapter = new ChapterTocAdapter(this, chapters, currentChapter);
        tocAdapter.setReadColor(ReadConfig.getInstance().isNightMode() ? R.color.white : R.color.color_22);
        tocAdapter.setBackgroundColorRes(ReadConfig.getInstance().isNightMode() ? R.color.background_color_night : R.color.white);
        tocListView.setAdapter(tocAdapter);
        tocListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The list position is 0-based, so row 0 opens chapter 1 at its start.
            drawerLayout.closeDrawer(tocLayout);
            jumpToChapter(i + 1);
        });
    }

    private void setImmersiveMode() {
        // Hides both the status and the navigation bar, and lays content out under them. Sticky
        // immersive lets a swipe show them briefly without leaving the mode.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showMenu() {
        menuShown = true;
        // The status bar becomes visible again (no FULLSCREEN flag) and the navigation bar stays
        // hidden. Dark status icons are requested in day mode only.
        getWindow().getDecorView().setSystemUiVisibility((ReadConfig.getInstance().isNightMode() ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The enter animation runs only when one of the panels is hidden, so repeated calls do not
        // replay it.
        if (bottomLayout.getVisibility() != View.VISIBLE || appBar.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_top_enter);
            bottomLayout.startAnimation(animation);
            appBar.startAnimation(animation);
            bottomLayout.setVisibility(View.VISIBLE);
            appBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideMenu() {
        menuShown = false;
        // Only panels that are visible get the exit animation, but all three are set to GONE, and
        // immersive mode is applied again.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_top_exit);
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.startAnimation(animation);
        }
        if (appBar.getVisibility() == View.VISIBLE) {
            appBar.startAnimation(animation);
        }
        if (readBottomLayout.getVisibility() == View.VISIBLE) {
            readBottomLayout.startAnimation(animation);
        }
        bottomLayout.setVisibility(View.GONE);
        readBottomLayout.setVisibility(View.GONE);
        appBar.setVisibility(View.GONE);
        setImmersiveMode();
    }

    private void refreshBookmarks() {
        // The adapter is emptied first, so a book without bookmarks shows an empty list. Reversing
        // lists the last stored mark first.
        markAdapter.clear();
        List<BookMark> bookMarkList = ReadSettings.getInstance().getBookMarks(bookInfo.getId());
        if (bookMarkList != null && bookMarkList.size() > 0) {
            Collections.reverse(bookMarkList);
            markAdapter.addAll(bookMarkList);
        }
    }

    /**
     * Loads and shows one ad when pageTurnCount is a positive multiple of the chapter interval and
     * no ad is on screen. adInfo.getFrom() == 2 selects one ad SDK, and any other value selects
     * the other.
     */
    public void showAdIfDue() {

        if (shadeLayout.getVisibility() == View.VISIBLE || adInfo == null) {
            return;
        }
        int interval = adInfo.getChapterInterval();
        // An interval of zero or below is treated as 1, which shows an ad on every switch.
        if (interval < 1) {
            interval = 1;
        }


        // Example with interval 4: counts 4, 8 and 12 qualify; 0 never does because of the second
        // check.
        if (this.pageTurnCount % interval == 0 && this.pageTurnCount >= interval) {

            if (adInfo.getFrom() == 2) {
                String appKey = !StringUtils.isEmpty(adInfo.getAppId()) ? adInfo.getAppId() : "YOUR_YF_APP_ID";
                String showId = !StringUtils.isEmpty(adInfo.getpId()) ? adInfo.getpId() : "YOUR_YF_POSITION_ID";
                ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
                adLayout.setLayoutParams(layoutParams);
                // The ad size is the ad layout's width and height from its layout params,
                // converted from pixels to dp.
                AdSize adSize = new AdSize(DeviceUtils.pxToDp(context, layoutParams.width),
                        DeviceUtils.pxToDp(context, layoutParams.height));
                NativeExpressLoader nativeExpressLoader = new NativeExpressLoader(this, appKey, showId, adSize,
                        new NativeExpressAdListener() {
                            @Override
                            public void onAdError(final NativeAdError adError) {
                            }

                            @Override
                            public void onAdsLoaded(List<NativeExpress57ADView> nativeExpress57ADViews) {
                                // Only the first returned view is used. Errors and the other
                                // events leave the screen unchanged.
                                if (nativeExpress57ADViews != null && nativeExpress57ADViews.size() > 0) {
                                    NativeExpress57ADView nativeExpress57ADView = nativeExpress57ADViews.get(0);
                                    if (nativeExpress57ADView != null) {
                                        shadeLayout.setVisibility(View.VISIBLE);
                                        adLayout.setVisibility(View.VISIBLE);
                                        // The ad shown before goes, so the new one is not
                                        // drawn under it.
                                        adLayout.removeAllViews();
                                        adLayout.addView(nativeExpress57ADView, 0);
                                    }
                                }
                            }

                            @Override
                            public void onAdReceived(NativeExpress57ADView nativeExpress57ADView) {

                            }

                            @Override
                            public void onAdClicked(NativeExpress57ADView nativeExpress57ADView) {

                            }

                            @Override
                            public void onLogoClicked(NativeExpress57ADView nativeExpress57ADView) {
                                // A click on the ad's logo closes the shade.
                                shadeLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdOpened(NativeExpress57ADView nativeExpress57ADView) {

                            }

                        });
                // One ad is requested; it is shown in onAdsLoaded.
                nativeExpressLoader.loadAds(1);

            } else {
                String appKey = !StringUtils.isEmpty(adInfo.getAppId()) ? adInfo.getAppId() : "YOUR_GDT_APP_ID";
                String showId = !StringUtils.isEmpty(adInfo.getpId()) ? adInfo.getpId() : "YOUR_GDT_POSITION_ID";

                ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
                adLayout.setLayoutParams(layoutParams);
                ADSize adSize = new ADSize(DeviceUtils.pxToDp(context, layoutParams.width),
                        DeviceUtils.pxToDp(context, layoutParams.height));
                NativeExpressAD adManager = new NativeExpressAD(this, adSize, appKey, showId, new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // As in the other branch, only the first view is used; this SDK's view
                        // must also be rendered after it is attached.
                        if (list != null && list.size() > 0) {
                            NativeExpressADView nativeExpressADView = list.get(0);
                            if (nativeExpressADView != null) {

                                shadeLayout.setVisibility(View.VISIBLE);
                                adLayout.setVisibility(View.VISIBLE);
                                adLayout.removeAllViews();
                                adLayout.addView(nativeExpressADView, 0);
                                nativeExpressADView.render();
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        // A failed render hides both the ad and the shade, so reading continues
                        // and a later switch may try again.
                        adLayout.setVisibility(View.GONE);
                        shadeLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        // Closing the ad hides the shade, which enables the next ad.
                        shadeLayout.setVisibility(View.GONE);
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
                });
                // Video ads start muted.
                adManager.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true)
                        .build());
                adManager.loadAD(1);
            }

        }
    }
}
