/*
 * Shows rankings as a ViewPager with tabs next to a vertical list of five ranking titles. The
 * pager listener keeps currentPage up to date. Tapping an unselected title sets selectedIndex,
 * reports a log code chosen by the title and the current page, and redraws the list to move the
 * highlight. It then makes the pager's first two pages, both BookListFragmentClassify, reload page
 * 1 with the kind selectedIndex + 3.
 */
package com.yr.fiction.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.R;
import com.yr.fiction.adapter.ClassifyPagerAdapter;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.holder.TextViewHolder;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.widget.qytab.YJTabLayout;

public class OrderingFragment extends BaseFragment{


    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    protected YJTabLayout mTabLayout;

    @BindView(R.id.rcv_category)
    protected RecyclerView mRecyclerView;


    private ClassifyPagerAdapter pagerAdapter;
    /**
     * Starts at 0, so the first title is highlighted before any tap.
     */
    private int selectedIndex;
    /**
     * The position of each title is what the switch cases and the reload kind are built on, so
     * reordering this array changes both.
     */
    private String[] tabTitles={"最热榜", "评分榜", "推荐榜",
            "完结榜", "新书榜"};


    /**
     * Only page 0 picks the 40x log codes; every other page uses the 41x codes.
     */
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ordering;
    }

    @Override

    protected void afterBind() {
        mTabLayout.setTabMode(YJTabLayout.MODE_FIXED);
        pagerAdapter = new ClassifyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // keep view is alive
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is set, so the tabs are built from the pager's pages.
        mTabLayout.setupWithViewPager(mViewPager);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                bindTextViewHolder((TextViewHolder) viewHolder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createTextViewHolder(parent, viewType);
            }

            public TextViewHolder createTextViewHolder(ViewGroup parent, int viewType) {
                // context is a field of the base class, as no local one is declared here.
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                // Each row is full width and a fixed 43dp high.
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DeviceUtils.dpToPx(context, 43.0F)));
                return new TextViewHolder(textView);
            }

            public void bindTextViewHolder(TextViewHolder holder, int position) {
                holder.textView.setText(tabTitles[position]);
                // The selected row shows green text on white; all other rows show grey text on a
                // transparent background.
                if (position == selectedIndex) {
                    holder.textView.setTextColor(Color.parseColor("#1BC289"));
                    holder.textView.setBackgroundResource(R.color.white);
                } else {
                    holder.textView.setTextColor(Color.parseColor("#AAAAAA"));
                    holder.textView.setBackgroundResource(R.color.transparent);
                }
                // A listener is set on every bind. It reads holder.getAdapterPosition() at click
                // time rather than the position it was bound with.
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already selected title does nothing, with no log report and
                        // no reload.
                        if (selectedIndex != holder.getAdapterPosition()) {
                            selectedIndex = holder.getAdapterPosition();

                            // Page 0 reports 401 to 405 and other pages report 411 to 415, in
                            // title order. For example, the third title (index 2) tapped while on
                            // page 1 reports 413.
                            switch (selectedIndex) {
                                // 最热榜
                                case 0:
                                    if (currentPage == 0) {
                                        ServiceLocator.getInstance().getLogApi().report(401);

                                    } else {
                                        ServiceLocator.getInstance().getLogApi().report(411);

                                    }
                                    break;
                                // 评分榜
                                case 1:
                                    if (currentPage == 0) {
                                        ServiceLocator.getInstance().getLogApi().report(402);

                                    } else {
                                        ServiceLocator.getInstance().getLogApi().report(412);

                                    }
                                    break;
                                // 推荐榜
                                case 2:
                                    if (currentPage == 0) {
                                        ServiceLocator.getInstance().getLogApi().report(403);

                                    } else {
                                        ServiceLocator.getInstance().getLogApi().report(413);

                                    }
                                    break;
                                // 完结榜
                                case 3:
                                    if (currentPage == 0) {
                                        ServiceLocator.getInstance().getLogApi().report(404);

                                    } else {
                                        ServiceLocator.getInstance().getLogApi().report(414);

                                    }
                                    break;
                                // 新书榜
                                case 4:
                                    if (currentPage == 0) {
                                        ServiceLocator.getInstance().getLogApi().report(405);

                                    } else {
                                        ServiceLocator.getInstance().getLogApi().report(415);

                                    }
                                    break;
                            }
                            // Refresh the list
                            notifyDataSetChanged();

                            // Update pager content
                            BookListFragmentClassify malePage = (BookListFragmentClassify) pagerAdapter.getItem(0);
                            // The casts require the pager adapter's items 0 and 1 to be
                            // BookListFragmentClassify.
                            BookListFragmentClassify femalePage = (BookListFragmentClassify) pagerAdapter.getItem(1);
                            // Both pages reload page 1 with selectedIndex + 3, e.g. index 0 gives
                            // 3 and index 4 gives 7. This runs after report, so the reload
                            // uses the new kind.
                            malePage.loadBooks(1,selectedIndex+3);
                            femalePage.loadBooks(1,selectedIndex+3);
                        }
                    }
                });
            }


            @Override
            public int getItemCount() {
                // The list always has one row per title, five in all.
                return tabTitles.length;
            }
        });

    }


    @OnClick(R.id.title_layout_search)
    public void onTitleLayoutSearchClicked(View view) {
        Navigator.openSearch(getContext());
    }

}
