/*
 * Book mall screen: a ViewPager of four lazily created BookMallPagerFragment pages under four tab
 * TextViews, plus a search entry and a one-off popup. Each page gets a load action that fetches
 * mall data for its index and passes the groups to that page. Page 0 also gets a recommendation
 * group inserted at the top, chosen by a persisted show counter. Pages other than 0 load as soon
 * as they are created. Page 0 loads from a one-time layout listener that first shows the loading
 * overlay, and any page's response hides it again. showDonatePopupTask runs on resume and on each
 * visibility change. It shows the popup only when the fragment is visible and the user's mission
 * set lacks 1, and it reports a claim or a dismissal through updateMission.
 */
package com.yr.fiction.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChannelInfo;
import com.yr.fiction.bean.UserInfo;
import com.yr.fiction.bean.data.MallGroup;
import com.yr.fiction.bean.data.RecommendGroup;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.NetworkUtils;
import com.yr.fiction.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


/**
 *   //书城主页
 *
 */
public class BookMallFragment extends BaseFragment {

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;
    /**
     * Ordered to match pager positions: onTabClick uses the index of the clicked view as the page
     * index.
     */
    private TextView[] tabViews;
    /**
     * Four slots, one per page. getCount returns this length, and the slots are filled by getItem
     * or instantiateItem.
     */
    private BookMallPagerFragment[] pagerFragments = new BookMallPagerFragment[4];
    private PopupWindow donatePopup;

    @Override
    protected void afterBind() {
        // Created once here and reused by every run of showDonatePopupTask, which only replaces
        // its content view.
        donatePopup = new PopupWindow(getContext());

        tabViews = new TextView[]{(TextView) findView(R.id.tv_tab_0), (TextView) findView(R.id.tv_tab_1),
                (TextView) findView(R.id.tv_tab_2), (TextView) findView(R.id.tv_tab_3)};
                    // With four pages, a limit of 3 keeps every page alive once created, so each
                    // loads its data only once.
                    mViewPager.setOffscreenPageLimit(3);
                    mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                        @Override
                        public int getCount() {
                            return pagerFragments.length;
                        }

                        @Override
                        public Fragment getItem(final int position) {
                            // Each slot is filled only once. The listener captures position and
                            // looks up pagerFragments[position] when a response arrives, so
                            // results go to whichever page holds that slot at that time.
                            if (pagerFragments[position] == null) {
                                pagerFragments[position] = BookMallPagerFragment.newInstance();
                                pagerFragments[position].setListener(() -> {
                                    // The page index itself is the argument to getMallData.
                                    ApiManager.getInstance().getMallService().getMallData(position)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new EmptyObserver<BaseResult<MallResult>>() {
                                                @Override
                                                public void onNext(BaseResult<MallResult> result) {
                                                    super.onNext(result);
                                                    if (result != null
                                                            && result.checkParams()
                                                            && result.getData() != null) {
                                                        // Only the first page gets the recommendation group.
                                                        if (position == 0)
                                                        {
                                                            //加载出推荐模块是在这里
                                                            RecommendGroup recommendGroup = result.getData().getRecommendGroup();
                                                            if (recommendGroup != null) {
                                                                //设置加载推荐模块
                                                                MallGroup group = new MallGroup();
                                                                // The group gets style "101" and a fixed title, with
                                                                // show-more set to 1.
                                                                group.setStyle("101");
                                                                group.setTitle("\u5c0f\u7f16\u63a8\u8350");
                                                                group.setShowMore(1);
                                                                // Counter example with showNum 3 and a non-empty
                                                                // editor list: loads with counter values 0, 1 and 2
                                                                // show the channel list and raise the counter to 3.
                                                                // From then on the editor list is shown and the
                                                                // counter stays at 3.
                                                                int curNum = AppContext.get(ChannelInfo.SHOW_NUM_KEY, 0);
                                                                if (curNum >= recommendGroup.getChannelInfo().getShowNum() && !recommendGroup.getEditorBookInfoList().isEmpty()) {
                                                                    group.setData(recommendGroup.getEditorBookInfoList());
                                                                } else {
                                                                    curNum++;
                                                                    AppContext.set(ChannelInfo.SHOW_NUM_KEY, curNum);
                                                                    group.setData(recommendGroup.getChannelBookInfoList());
                                                                }
                                                                // Inserted at index 0 of the response's own group
                                                                // list, so it is shown above the server groups.
                                                                result.getData().getGroups().add(0, group);
                                                            }
                                                        }

                                                        //原始数据展示
                                                        pagerFragments[position]
                                                                .showGroups(result.getData()
                                                                        .getGroups());

                                                    } else {
                                                        // A response that is null, fails checkParams or has
                                                        // no data is passed on as null, the same as in
                                                        // onError.
                                                        pagerFragments[position]
                                                                .showGroups(null);
                                                    }
                                                    // The overlay shown by onGlobalLayout is hidden by
                                                    // whichever page's response comes back first.
                                                    if (isLoadingShowing()) {
                                                        hideLoading();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    super.onError(e);
                                                    pagerFragments[position]
                                                            .showGroups(null);
                                                    if (isLoadingShowing()) {
                                                        hideLoading();
                                                    }
                                                }
                                            });
                                });
                                // Page 0 is left for the global layout listener so that its load
                                // starts after the loading overlay is shown.
                                if (position != 0) {
                                    pagerFragments[position].onRefresh();
                                }
                            }

                            return pagerFragments[position];
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            // Besides finding the listener, calling getItem here also builds a
                            // fresh page and, for positions other than 0, calls onRefresh on that
                            // fresh page.
                            Object page = super.instantiateItem(container, position);
                            // A recreated screen gets its pages back without getItem: each takes
                            // the load action that getItem gives a page, and its place.
                            if (pagerFragments[position] == null) {
                                ((BookMallPagerFragment) page).setListener(((BookMallPagerFragment) getItem(position)).listener);
                                pagerFragments[position] = (BookMallPagerFragment) page;
                            }
                            return page;
                        }
                    });


        mViewPager.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before doing anything else, so the overlay
                        // and the page 0 load happen on the first layout pass only.
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if(!isLoadingShowing()){
                            showLoading();
                        }

                        // If page 0 has not been created by the first layout pass, no load is
                        // started from here.
                        if (pagerFragments[0] != null) {
                            pagerFragments[0].onRefresh();
                        }
                    }
                });
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the tab highlight in step with swipes as well as taps.
                            updateTabStyles(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

        // Tapping the search title opens search through Navigator.
        findView(R.id.title_layout_search).setOnClickListener(v -> Navigator.openSearch(getActivity()));
    }

    @OnClick({R.id.tv_tab_0, R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3})
    public void onTabClick(View v) {
        // Tabs are matched by identity against the clicked view. A view not in tabViews selects
        // nothing.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
                break;
            }
        }
    }

    public void selectTab(int id) {
        // An id outside 0 to 3 leaves the pager where it is, and updateTabStyles then shows every
        // tab as unselected.
        if (id < pagerFragments.length && id >= 0) {
            mViewPager.setCurrentItem(id);
        }
        updateTabStyles(id);
    }

    private void updateTabStyles(int pos) {
        for (int i = 0; i < tabViews.length; i++) {
            // Tabs are null-checked because findView's result is stored unchecked.
            if (tabViews[i] == null) {
                continue;
            }
            if (i == pos) {
                tabViews[i].setTextAppearance(getContext(),
                        R.style.mall_tab_layout_sel_style);
            } else {
                tabViews[i].setTextAppearance(getContext(),
                        R.style.mall_tab_layout_unsel_style);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_book_mall_fragment;
    }


    /**
     * Starts true, so the popup task does nothing until setUserVisibleHint reports that the
     * fragment is visible.
     */
    private boolean hidden = true;


    /**
     * 显示弹窗
     */
    private Runnable showDonatePopupTask = new Runnable() {
        // Tells the dismiss listener whether the claim succeeded. When it did not, dismissal
        // reports updateMission(1, 0).
        private boolean donated = false;

        @Override
        public void run() {
            // Reset on every run, so each newly shown popup starts out unclaimed.
            donated = false;
            UserInfo userInfo = AppContext.getInstance().getUserInfo();
            // The popup is skipped while hidden, when there is no user info, or when the mission
            // set already contains 1, the same id sent to updateMission.
            if (hidden || userInfo == null || userInfo.getMessionSet().contains(1)) {
                return;
            }
            // The task runs on both onResume and visibility changes, so this prevents inflating
            // new content over a popup that is already showing.
            if (donatePopup.isShowing()) {
                return;
            }
            View view = getLayoutInflater().inflate(R.layout.layout_pop_donate_book_money, null);
            View v_root = view.findViewById(R.id.layout_root);
            TextView tv_donate = view.findViewById(R.id.tv_obtain_btn);
            View ll_main = view.findViewById(R.id.layout_main);
            donatePopup.setContentView(view);
            donatePopup.setTouchable(true);
            donatePopup.setFocusable(true);
            donatePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            donatePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            donatePopup.setBackgroundDrawable(null);
            donatePopup.setAnimationStyle(R.style.anim_pop_fade_in_out);
            tv_donate.setOnClickListener(v -> {
                showLoading();
                // The claim sends mission 1 with value 1 and shows the loading overlay until the
                // call returns.
                ApiManager.getInstance().getUserApi().updateMission(1, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptyObserver<BaseResult<Integer>>() {
                            @Override
                            public void onNext(BaseResult<Integer> result) {
                                hideLoading();
                                if(result == null || !result.checkParams()){
                                    ToastUtils.show(getContext(), "\u9886\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                    return;
                                }
                                // After a successful claim the config is reloaded through
                                // initConfig, a toast is shown, and donated is set before dismiss
                                // because dismiss runs the dismiss listener.
                                AppContext.getInstance().initConfig();
                                ToastUtils.show(getContext(), "\u9886\u53d6\u6210\u529f");
                                donated = true;
                                donatePopup.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                // The error toast text depends on whether the network is
                                // reachable.
                                if (NetworkUtils.isNetworkAvailable(getContext())) {
                                    ToastUtils.show(getContext(), getString(R.string.network_error_msg));
                                } else {
                                    ToastUtils.show(getContext(), getString(R.string.network_error_pop));
                                }
                            }
                        });

            });
            // Tapping the root area dismisses the popup without claiming, which leads to the
            // updateMission(1, 0) call below.
            v_root.setOnClickListener(v -> donatePopup.dismiss());
            donatePopup.setOnDismissListener(() -> {
                // Only an unclaimed dismissal reports mission 1 with value 0, and then config is
                // reloaded.
                if (!donated) {
                    // 关闭的时候 更新下用户信息
                    ApiManager.getInstance().getUserApi().updateMission(1, 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new EmptyObserver<BaseResult<Integer>>() {
                                @Override
                                public void onNext(BaseResult<Integer> result) {
                                    AppContext.getInstance().initConfig();
                                }
                            });
                }
            });
            // Every touch on the main panel is consumed and turned into a click on the panel
            // itself.
            ll_main.setOnTouchListener((v, event) -> {
                // ignore onTouch event
                v.performClick();
                return true;
            });
            // The popup is shown full screen, centred on the activity's decor view.
            donatePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-checks whether the popup should appear.
        showDonatePopupTask.run();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hidden = !isVisibleToUser;
        // hidden is updated before the task runs, so becoming visible can show the popup and
        // becoming hidden makes the task return early.
        showDonatePopupTask.run();
    }
}
