/*
 * Shows a book's chapter list in a side menu that slides in from the left over a fading
 * background. The fragment's enter or exit animator changes nothing by itself: its start only
 * triggers showMenu or hideMenu, which run the real 420 ms slide and fade together. When the
 * slide-in ends, the background becomes clickable to close the menu, and the chapters are
 * requested while loading is still true. ChapterCallback then swaps the RecyclerView's adapter to
 * the chapter list or to a message adapter with a retry action. The retry action shows the loading
 * adapter again and repeats the request.
 */
package com.yr.fiction.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.R;
import com.yr.fiction.adapter.CatalogAdapter;
import com.yr.fiction.adapter.CatalogErrorAdapter;
import com.yr.fiction.adapter.PagerLoadingAdapter;
import com.yr.fiction.api.NovelApi;
import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.event.PagerControlEvent;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.observer.IndexCallback;
import com.yr.fiction.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CatalogFragment extends BaseFragmentPlus {

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.menu_layout)
    protected LinearLayout mMenuLayout;
    @BindView(R.id.background)
    protected View mBackground;

    /**
     * Passed to CatalogAdapter when that adapter is first created; calling setListener afterwards
     * does not reach an existing adapter.
     */
    private IndexCallback listener;
    private CatalogAdapter chapterAdapter;
    private CatalogErrorAdapter messageAdapter;
    private PagerLoadingAdapter loadingAdapter;
    /**
     * True from initData until the first response or error. It lets the show animation fetch
     * chapters only while no result has arrived yet.
     */
    private boolean loading;

    /**
     * The listener is set on the fragment object itself, not stored in the argument Bundle with
     * the book.
     */
    public static CatalogFragment newInstance(BookInfo mBookInfo,
                                              IndexCallback listener) {
        Bundle args = new Bundle();
        args.putSerializable("bookInfo", mBookInfo);
        CatalogFragment fragment = new CatalogFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        // The loading adapter is shown until the chapter request answers.
        mRecyclerView.setAdapter(getLoadingAdapter());
        loading = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    private CatalogAdapter getChapterAdapter() {
        if (null == chapterAdapter) {
            chapterAdapter = new CatalogAdapter(listener);
        }
        return chapterAdapter;
    }

    private CatalogErrorAdapter getMessageAdapter() {
        if (null == messageAdapter) {
            messageAdapter = new CatalogErrorAdapter();
            // A retry listener is attached at creation. The failure paths in ChapterCallback
            // attach a new one each time.
            messageAdapter.setRetryListener(new RetryClickListener());
        }
        return messageAdapter;
    }

    private PagerLoadingAdapter getLoadingAdapter() {
        if (null == loadingAdapter) {
            loadingAdapter = new PagerLoadingAdapter();
        }
        return loadingAdapter;
    }

    /**
     * The alpha goes from 1 to 1, so nothing visibly changes. The animator acts as a 420 ms
     * carrier whose start launches showMenu or hideMenu.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int
            nextAnim) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBackground,
                View.ALPHA, 1.0f, 1.0f);
        if (enter) {
            animator.addListener(new ShowMenuListener());
        } else {
            animator.addListener(new HideMenuListener());
        }
        animator.setDuration(420);
        return animator;
    }

    /**
     * 界面动画开始的监听
     */
    private class ShowMenuListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            showMenu();
        }
    }

    /**
     * 界面动画开始的监听
     */
    private class HideMenuListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            hideMenu();
        }
    }

    /**
     * 显示菜单
     */
    private void showMenu() {
        AnimatorSet animatorSet = new AnimatorSet();

        // The menu slides from minus the screen width to 0; with a 1080 px screen it starts at
        // -1080, fully off the left edge.
        int width = DeviceUtils.getScreenWidth(getContext());
        PropertyValuesHolder fadeHolder = PropertyValuesHolder.ofFloat(View.ALPHA,
                0.0f, 1.0f);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofPropertyValuesHolder
                (mBackground, fadeHolder);
        fadeAnimator.setDuration(420);

        PropertyValuesHolder slideHolder = PropertyValuesHolder.ofFloat(View
                .TRANSLATION_X, 0 - width, 0.0f);
        ObjectAnimator slideAnimator = ObjectAnimator.ofPropertyValuesHolder
                (mMenuLayout, slideHolder);
        slideAnimator.setDuration(420);

        animatorSet.playTogether(fadeAnimator, slideAnimator);
        animatorSet.addListener(new ShowAnimationListener());
        animatorSet.start();
    }

    /**
     * 隐藏菜单
     */
    private void hideMenu() {
        AnimatorSet animatorSet = new AnimatorSet();

        // The reverse of showMenu: the menu slides back to minus the screen width while the
        // background fades out.
        int width = DeviceUtils.getScreenWidth(getContext());
        PropertyValuesHolder fadeHolder = PropertyValuesHolder.ofFloat(View.ALPHA,
                1.0f, 0.0f);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofPropertyValuesHolder
                (mBackground, fadeHolder);
        fadeAnimator.setDuration(420);

        PropertyValuesHolder slideHolder = PropertyValuesHolder.ofFloat(View
                .TRANSLATION_X, 0.0f, 0 - width);
        ObjectAnimator slideAnimator = ObjectAnimator.ofPropertyValuesHolder
                (mMenuLayout, slideHolder);
        slideAnimator.setDuration(420);

        animatorSet.playTogether(fadeAnimator, slideAnimator);
        animatorSet.addListener(new HideAnimationListener());
        animatorSet.start();
    }

    /**
     * 动画监听器
     */
    private class ShowAnimationListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            // Background clicks are turned off during the animation, so a close cannot be posted
            // mid-slide.
            mBackground.setOnClickListener(null);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mBackground.setOnClickListener(new CloseClickListener());
            // The chapters are requested only after the slide-in finishes, and only if no result
            // has come in yet.
            if (loading) {
                BookInfo bookInfo = (BookInfo) getArguments()
                        .getSerializable("bookInfo");
                NovelApi.loadChapterList(bookInfo.getId(), new
                        ChapterCallback());
            }
        }
    }

    /**
     * 动画监听器
     */
    private class HideAnimationListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            mBackground.setOnClickListener(null);
        }
    }

    /**
     * 关闭点击
     */
    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The fragment does not close itself; it posts this event on the default EventBus for
            // whoever controls the pager.
            PagerControlEvent event = new PagerControlEvent();
            event.setAction(PagerControlEvent.ACTION_CATALOG_BG_CLICKED);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 再试一次点击
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Shows the loading adapter again and repeats the request; the loading flag is already
            // false at this point.
            mRecyclerView.setAdapter(getLoadingAdapter());
            BookInfo bookInfo = (BookInfo) getArguments()
                    .getSerializable("bookInfo");
            NovelApi.loadChapterList(bookInfo.getId(), new ChapterCallback());
        }
    }

    /**
     * 章节列表回调
     */
    private class ChapterCallback extends EmptyObserver {
        @Override
        public void onNext(Object value) {
            onResponse((NovelResponse<List<ChapterInfo>>) value);
        }

        /**
         * 收到响应
         */
        public void onResponse(NovelResponse<List<ChapterInfo>> response) {
            loading = false;

            // A null response and a non-200 code both show the same retryable failure message.
            if (null == response) {
                /* 如果返回为空，直接失败 */
                getMessageAdapter().setErrorMessage(
                        "\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
                getMessageAdapter().setRetryListener(new RetryClickListener());
                mRecyclerView.setAdapter(getMessageAdapter());
            } else if (200 != response.getRet()) {
                /* 如果返回码不对，直接失败 */
                getMessageAdapter().setErrorMessage(
                        "\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
                getMessageAdapter().setRetryListener(new RetryClickListener());
                mRecyclerView.setAdapter(getMessageAdapter());
            } else {
                /* 如果返回结果正确 */
                List<ChapterInfo> chapterInfoList = response.getData();
                if (null != chapterInfoList && chapterInfoList.size() > 0) {
                    getChapterAdapter().setItems(chapterInfoList);
                    mRecyclerView.setAdapter(getChapterAdapter());
                } else {
                    // An empty chapter list shows a different message and sets no new retry
                    // listener here; the one already on the message adapter stays.
                    getMessageAdapter().setErrorMessage(
                            "\u76ee\u5f55\u4e3a\u7a7a");
                    mRecyclerView.setAdapter(getMessageAdapter());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            loading = false;
            /* 当发生异常的时候 */
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                /* 如果网络不可用的情况 */
                getMessageAdapter().setErrorMessage(
                        "\u7f51\u7edc\u9519\u8bef\uff0c\u70b9\u51fb\u91cd\u8bd5");
                getMessageAdapter().setRetryListener(new RetryClickListener());
                mRecyclerView.setAdapter(getMessageAdapter());
            } else {
                /* 网络可用但加载失败 */
                getMessageAdapter().setErrorMessage(
                        "\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
                getMessageAdapter().setRetryListener(new RetryClickListener());
                mRecyclerView.setAdapter(getMessageAdapter());
            }
        }
    }

}
