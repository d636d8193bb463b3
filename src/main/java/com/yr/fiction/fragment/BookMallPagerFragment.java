/*
 * Shows a vertical list of shop plates, one for each group passed to showGroups that has a
 * non-empty book list. Each plate holds its own nested RecyclerView of books, and the group's
 * style string picks its layout, item holders and bottom button. The outer adapter reads the
 * shared groups list for both its count and each bind, so that list is replaced before
 * notifyDataSetChanged runs. Plates of style "99" start countdown timers stored in
 * countDownTimers, and onRefresh and onDestroy cancel and clear them all. Pull-to-refresh only
 * cancels timers and calls the registered OnRefreshListener; new data enters only through
 * showGroups.
 */
package com.yr.fiction.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.data.MallGroup;
import com.yr.fiction.holder.BookItemHolder;
import com.yr.fiction.holder.PlateHolder;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BookMallPagerFragment extends BaseFragment {

    /**
     * Callback for swipe-to-refresh; the fragment loads nothing itself, so with no listener set a
     * refresh only cancels the timers.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    @BindView(R.id.rv_plate_list) RecyclerView rvPlateList;
    @BindView(R.id.layout_swipe_refresh) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.layout_network_error) ViewGroup networkErrorLayout;

    /**
     * May stay null; onRefresh checks it before calling.
     */
    OnRefreshListener listener;

    /**
     * Groups now shown, in order; only showGroups fills it, and both the outer adapter and the
     * countdown timers read it by index.
     */
    private List<MallGroup> groups = new ArrayList<>();
    /**
     * Running countdowns keyed by position id joined with free-plan id, so rebinding the same
     * plate does not start a second timer for the same plan.
     */
    private HashMap<String, CountDownTimer> countDownTimers = new HashMap<>();

    public static BookMallPagerFragment newInstance() {
        BookMallPagerFragment fragment = new BookMallPagerFragment();

        Bundle args = new Bundle();
        // The arguments bundle is empty, and nothing in this class reads it back.
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void afterBind() {
        rvPlateList.setItemAnimator(new DefaultItemAnimator());
        rvPlateList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The holder creator finds the plate's views once, and the binder then reuses them for
        // whatever group a recycled plate shows next.
        rvPlateList.setAdapter(new PlateHolder.AdapterBuilder()
                .itemCount(() -> groups.size())
                .setHolderCreator((group, i) -> {
                    PlateHolder plateHolder = new PlateHolder(group, R.layout.layout_plate_item);

                    TextView groupNameView = plateHolder.itemView.findViewById(R.id.group_name_view);
                    TextView bottomButton = plateHolder.itemView.findViewById(R.id.tv_bottom_btn);

                    View countDownLayout = plateHolder.itemView.findViewById(R.id.layout_count_down);

                    // Runs on every bind, so the nested layout manager, adapter and button
                    // listener are rebuilt each time from the group now at this position.
                    plateHolder.setBinder((holder, position) -> {
                        MallGroup mallGroup = groups.get(position);

                        groupNameView.setText(mallGroup.getTitle());

                        // A showMore of 0 hides the whole bottom button row; any other value shows
                        // it.
                        holder.itemView.findViewById(R.id.layout_bottom_btn).setVisibility(mallGroup.getShowMore() == 0 ? View.GONE : View.VISIBLE);

                        // Only style "99" plates show the countdown row; resetting it on every
                        // bind keeps a recycled plate from carrying it over.
                        countDownLayout.setVisibility("99".equals(mallGroup.getStyle()) ? View.VISIBLE : View.GONE);

                        // Style "101" relabels the button below; every other plate shows the list.
                        bottomButton.setText(getString(R.string.see_more));
                        // Reports the click for this position, then opens the classify page with
                        // the position id as a string, the title and the group's flag under the
                        // key "classify".
                        bottomButton.setOnClickListener(v -> {
                            Bundle bundle = new Bundle();

                            ApiManager.getInstance().getPositionApi().onPositionClick(mallGroup.getPositionId());
                            MallClassify classify = new MallClassify(mallGroup.getPositionId() + "", mallGroup.getTitle());
                            classify.setFlag(mallGroup.getFlag());

                            bundle.putSerializable("classify", classify);
                            Navigator.openFragment(getContext(), "action.classify", bundle);
                        });

                        RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler_view);
                        // Styles "1", "99" and "101" use a four-column grid, and "2" and "3" a
                        // vertical list; any other style sets no layout manager here.
                        if ("1".equals(mallGroup.getStyle())) {
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                        } else if ("2".equals(mallGroup.getStyle())) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        } else if ("99".equals(mallGroup.getStyle())) {
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

                            // Starts a timer once per key; it writes into whichever plate shows the
                            // group. After cancelCountDowns clears the map, the next bind starts a
                            // fresh one.
                            if (mallGroup.getFreePlan() != null && !countDownTimers.containsKey(mallGroup.getPositionId() + mallGroup.getFreePlan().getId())) {
                                // Clamps the timer to the plan's real end, both sides in seconds:
                                // with endTime 3600 s after now and expire 7200, expire becomes
                                // 3600 and the timer runs 3,600,000 ms.
                                if (mallGroup.getFreePlan().getEndTime() - System.currentTimeMillis() / 1000 < mallGroup.getFreePlan().getExpire()) {
                                    mallGroup.getFreePlan().setExpire((int) (mallGroup.getFreePlan().getEndTime() - System.currentTimeMillis() / 1000));
                                }

                                // Ticks once a second; expire is in seconds, so it is scaled to
                                // milliseconds with a long multiply.
                                CountDownTimer countDownTimer = new CountDownTimer(mallGroup.getFreePlan().getExpire() * 1000L, 1000) {
                                    /**
                                     * The plate that shows this group now, which may not be the
                                     * one that started the timer; null while none does.
                                     */
                                    private RecyclerView.ViewHolder shownPlate() {
                                        return rvPlateList.findViewHolderForAdapterPosition(groups.indexOf(mallGroup));
                                    }

                                    @Override
                                    public void onTick(long time) {
                                        // Plates that are off screen are skipped; a later tick
                                        // fills them in once one is shown.
                                        RecyclerView.ViewHolder shown = shownPlate();
                                        if (shown == null) {
                                            return;
                                        }
                                        TextView remainDayView = shown.itemView.findViewById(R.id.tv_remain_day);
                                        TextView remainHourView = shown.itemView.findViewById(R.id.tv_remain_hour);
                                        TextView remainMinuteView = shown.itemView.findViewById(R.id.tv_remain_minute);
                                        TextView remainSecondView = shown.itemView.findViewById(R.id.tv_remain_second);
                                        // Splits the remaining seconds into two-digit fields:
                                        // 90061 s gives 1 day, 1 hour, 1 minute and 1 second,
                                        // shown as 01 01 01 01; 100 days or more print with three
                                        // digits.
                                        time = time / 1000;

                                        long days = time / (24 * 3600);
                                        remainDayView.setText((days < 10 ? "0" : "") + days);

                                        long hours = time % (24 * 3600) / 3600;
                                        remainHourView.setText((hours < 10 ? "0" : "") + hours);

                                        long minutes = time % 3600 / 60;
                                        remainMinuteView.setText((minutes < 10 ? "0" : "") + minutes);

                                        long seconds = time % 60;
                                        remainSecondView.setText((seconds < 10 ? "0" : "") + seconds);
                                    }

                                    @Override
                                    public void onFinish() {
                                        RecyclerView.ViewHolder shown = shownPlate();
                                        if (shown != null) {
                                            shown.itemView.findViewById(R.id.layout_count_down).setVisibility(View.GONE);
                                        }
                                        // Dropping the key lets a later bind of this group start a
                                        // new timer.
                                        countDownTimers.remove(mallGroup.getPositionId() + mallGroup.getFreePlan().getId());
                                    }
                                };
                                // The key check above is the only guard against starting a
                                // duplicate timer for the same plan.
                                countDownTimer.start();
                                countDownTimers.put(mallGroup.getPositionId() + mallGroup.getFreePlan().getId(), countDownTimer);
                            }

                        } else if ("101".equals(mallGroup.getStyle())) {
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                            bottomButton.setText(getString(R.string.change_again));
                            // Moves up to four books from the front to the back, so the four-item
                            // view shows the next batch: [a,b,c,d,e,f] becomes [e,f,a,b,c,d] and
                            // shows e, f, a, b.
                            bottomButton.setOnClickListener(v -> {
                                if (mallGroup.getData().size() > 0) {
                                    for (int moved = 0; moved < 4 && moved < mallGroup.getData().size(); moved++) {
                                        mallGroup.getData().add(mallGroup.getData().remove(0));
                                    }
                                }
                                recyclerView.getAdapter().notifyDataSetChanged();
                            });
                        } else if ("3".equals(mallGroup.getStyle())) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        }
                        // Creating and binding both branch on the same style string, so each
                        // holder type gets the data shape it expects.
                        recyclerView.setAdapter(new RecyclerView.Adapter() {
                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                bindHolder((BookItemHolder) holder, position);
                            }

                            @Override
                            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                                return createHolder(parent, viewType);
                            }

                            public BookItemHolder createHolder(ViewGroup parent, int viewType) {
                                if ("1".equals(mallGroup.getStyle())) {
                                    return new BookItemHolder.HorizontalBookHolder(parent, mallGroup.getFlag());
                                } else if ("99".equals(mallGroup.getStyle())) {
                                    return new BookItemHolder.HorizontalBookHolder(parent, mallGroup.getFlag()) {
                                        @Override
                                        public void bindBook(BookInfo book) {
                                            super.bindBook(book);
                                            // These plates replace the price with a fixed label
                                            // and mark the source price as vip or per-chapter
                                            // purchase; other books keep what super.bindBook set.
                                            priceView.setText("限免");

                                            if ("1".equals(book.getVip())) {
                                                srcPriceView.setText("vip");
                                            } else if ("1".equals(book.getNovelChapterIspay())) {
                                                srcPriceView.setText("章节购买");
                                            }
                                        }
                                    };
                                } else if ("101".equals(mallGroup.getStyle())) {
                                    return new BookItemHolder.HorizontalBookHolder(parent, mallGroup.getFlag()) {
                                        @Override
                                        public void bindBook(BookInfo book) {
                                            super.bindBook(book);
                                            heatView.setVisibility(View.VISIBLE);
                                            String hitString;
                                            // Counts above 10000 are shown in units of ten
                                            // thousand with two decimals, so 123456 becomes
                                            // 12.35W, while exactly 10000 stays 10000.
                                            if (book.getHitInInt() > 10000) {
                                                float value = book.getHitInInt() / 10000.0f;
                                                DecimalFormat format = new DecimalFormat("##0.00");
                                                hitString = format.format(value) + "W";
                                            } else {
                                                hitString = book.getHitInInt() + "";
                                            }
                                            heatView.setText("热度 " + hitString);
                                        }
                                    };
                                } else if ("3".equals(mallGroup.getStyle())) {
                                    // Style "3" uses a single group holder that takes the whole
                                    // list, which is why getItemCount returns 1 for it.
                                    return new BookItemHolder.GroupHolder(getActivity(), parent, mallGroup.getFlag());
                                }
                                return new BookItemHolder.VerticalBookHolder(parent, mallGroup.getFlag());
                            }

                            public void bindHolder(BookItemHolder holder, int i) {

                                if ("3".equals(mallGroup.getStyle())) {
                                    // The position is ignored here, and no click listener is set
                                    // on this holder.
                                    holder.bindBooks(mallGroup.getData());
                                } else {
                                    BookInfo bookInfo = mallGroup.getData().get(i);
                                    holder.bindBook(bookInfo);
                                    // A tap opens the reader for the book bound at this position.
                                    holder.getItemView().setOnClickListener(v -> {
                                        Navigator.openReader((BaseActivity) getActivity(), bookInfo);
                                    });
                                }

                            }

                            @Override
                            public int getItemCount() {
                                // Style "101" shows at most four books, matching the four moved on
                                // each rotation.
                                if (mallGroup.getData() == null) return 0;
                                if ("101".equals(mallGroup.getStyle())) {
                                    return mallGroup.getData().size() > 4 ? 4 : mallGroup.getData().size();
                                } else if ("3".equals(mallGroup.getStyle())) {
                                    return 1;
                                } else {
                                    return mallGroup.getData().size();
                                }
                            }
                        });
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setFocusable(false);
                    });
                    return plateHolder;
                })
        );
        rvPlateList.setNestedScrollingEnabled(false);
        rvPlateList.setFocusable(false);

        // Swipe gestures go to onRefresh, which cancels the timers before asking the listener for
        // data.
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_mall_pager;
    }

    public void onRefresh() {
        // Timers hold the current group objects, so cancelling them here lets plates for the new
        // groups start fresh ones.
        cancelCountDowns();
        if (listener != null)
            listener.onRefresh();
    }

    public void showGroups(List<MallGroup> groups) {
        // Stops the spinner whether or not new data came.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);

        // A null or empty list shows the network error layout and hides the plates, leaving the
        // old groups in place.
        if (groups == null || groups.isEmpty()) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            rvPlateList.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            rvPlateList.setVisibility(View.VISIBLE);

            this.groups.clear();
            for (int i = 0; i < groups.size(); i++) {
                MallGroup group = groups.get(i);
                // Groups without books are dropped; if all of them are dropped, the list is shown
                // with no plates and no error layout.
                if (group.getData() != null && !group.getData().isEmpty()) {
                    this.groups.add(group);
                }
            }

            rvPlateList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all pending ticks, so no timer writes into views after the fragment is gone.
        cancelCountDowns();
    }

    private void cancelCountDowns() {
        // Cancels each stored timer and skips null values, then empties the map.
        Iterator<CountDownTimer> iterator = countDownTimers.values().iterator();
        while (iterator.hasNext()) {
            CountDownTimer timer = iterator.next();
            if (timer != null) {
                timer.cancel();
            }
        }
        countDownTimers.clear();
    }
}
