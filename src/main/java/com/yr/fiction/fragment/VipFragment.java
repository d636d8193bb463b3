/*
 * Shows a VIP store screen: a header with the current user's name, avatar and subscription state,
 * a fixed banner, and a vertical list of plates, each holding a nested book list laid out by its
 * group's style. Book groups come from getVipMall on an io thread and reach the main thread
 * through the one shared dataSubscriber, which copies the non-empty groups into mallGroups and
 * refreshes the outer adapter. Loads start from a global-layout listener while mallGroups is
 * empty, from either swipe-to-refresh, or from tapping the network-error area. The header is
 * redrawn on every resume and on each EventBus UserInfo event.
 */
package com.yr.fiction.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.UserInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.data.MallGroup;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.holder.BookItemHolder;
import com.yr.fiction.holder.PlateHolder;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipFragment extends BaseFragment {
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_vip_pop)
    TextView tvVipPop;
    @BindView(R.id.rv_plate_list)
    RecyclerView rvPlateList;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.tv_kt_or_xuding)
    TextView tvKtOrXuding;

    @BindView(R.id.img_user_icon)
    ImageView imgUserIcon;

    /**
     * Backing list of the outer adapter, holding only groups whose data is non-empty; handleResult
     * replaces its contents and then calls notifyDataSetChanged.
     */
    private List<MallGroup> mallGroups = new ArrayList<>();

    /**
     * Content layout; after each response exactly one of this and networkRefreshLayout is made
     * visible.
     */
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.layout_network_error_refresh)
    SwipeRefreshLayout networkRefreshLayout;

    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;

    @BindView(R.id.layout_vip_tag)
    View vipTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; onReceiveUserInfo gets events only between the
        // two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void afterBind() {
        bindClick(R.id.layout_shuku, (v) -> {
            Navigator.openLibrary(getContext());
        });

        bindClick(R.id.layout_search, (v)->{
            Navigator.openSearch(getContext());
        });

        bindClick(R.id.tv_kt_or_xuding, (v)->{
            Navigator.openVipPurchase(getActivity());
        });

        bindClick(R.id.layout_network_error, (v)->{
            // Shows the spinner again before retrying; dataSubscriber hides it on both success and
            // error.
            loadingLayout.setVisibility(View.VISIBLE);
            loadVipData();
        });

        bindClick(R.id.layout_privilege, (v)->{
            if(getActivity() instanceof BaseActivity) {
                Navigator.openWeb((BaseActivity) getActivity(), "http://cdn.app.example/html/about_vip_v105/vipright.html");
            }
        });

        rvPlateList.setItemAnimator(new DefaultItemAnimator());
        rvPlateList.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        // The count is read live from mallGroups, so refilling the list and notifying is enough to
        // redraw the plates.
        rvPlateList.setAdapter(new PlateHolder.AdapterBuilder().itemCount(()-> {
                    return mallGroups.size();
                })
                .setHolderCreator((viewGroup, pos) -> {
                    PlateHolder plateHolder = new PlateHolder(viewGroup, R.layout.layout_plate_item);
                    // Looked up once per created holder, but its click listener is replaced on
                    // every bind so it always targets the group at the bound position.
                    TextView bottomButton = plateHolder.itemView.findViewById(R.id.tv_bottom_btn);
                    plateHolder.setBinder((plate, position) -> {

                        // Position indexes mallGroups directly; the group is captured so the
                        // nested adapter and the button act on this group.
                        final MallGroup mallGroup = mallGroups.get(position);

                        TextView titleTextView = plate.itemView.findViewById(R.id.group_name_view);
                        titleTextView.setText(mallGroup.getTitle());

                        RecyclerView recyclerView = plate.itemView.findViewById(R.id.recycler_view);
                        // Style "1" gives a 4-column grid, "2" and "3" a vertical list; any other
                        // style leaves the recycled view's layout manager as it was.
                        if ("1".equals(mallGroup.getStyle())) {
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                        } else if("2".equals(mallGroup.getStyle())) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
                        } else if ("3".equals(mallGroup.getStyle())) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
                        }

                        bottomButton.setOnClickListener((v)->{
                            Bundle bundle = new Bundle();
                            // Reports the click for the group's position id, then passes that id
                            // as text (e.g. 12 becomes "12") with the title to the classify
                            // screen.
                            ApiManager.getInstance().getPositionApi().onPositionClick(mallGroup.getPositionId());
                            bundle.putSerializable("classify", new MallClassify(mallGroup.getPositionId() + "", mallGroup.getTitle()));
                            Navigator.openFragment(getContext(), "action.classify", bundle);
                        });
                        // A fresh nested adapter is built on every bind, so a recycled plate never
                        // shows the books of the group it held before.
                        recyclerView.setAdapter(new RecyclerView.Adapter() {
                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                bindItemHolder((BookItemHolder) holder, position);
                            }

                            @Override
                            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                                return createItemHolder(parent, viewType);
                            }

                            public BookItemHolder createItemHolder(ViewGroup parent, int viewType) {
                                // Holder type follows the style: "2" vertical, "3" group holder,
                                // and anything else, including "1", horizontal.
                                if ("2".equals(mallGroup.getStyle())) {
                                    return new BookItemHolder.VerticalBookHolder(parent, mallGroup.getFlag());
                                } else if ("3".equals(mallGroup.getStyle())) {
                                    return new BookItemHolder.GroupHolder(getActivity(), parent, mallGroup.getFlag());
                                } else {
                                    return new BookItemHolder.HorizontalBookHolder(parent, mallGroup.getFlag());
                                }
                            }

                            public void bindItemHolder(BookItemHolder itemHolder, int position) {
                                // Style "3" hands the whole book list to one holder; other styles
                                // bind one book per position and open that book's details on
                                // click.
                                if ("3".equals(mallGroup.getStyle())) {
                                    itemHolder.bindBooks(mallGroup.getData());
                                } else {
                                    BookInfo info = mallGroup.getData().get(position);
                                    itemHolder.bindBook(info);
                                    itemHolder.getItemView().setOnClickListener((v) -> {
                                        Navigator.openBookDetails((BaseActivity) getActivity(), info);
                                    });
                                }
                            }

                            @Override
                            public int getItemCount() {
                                // Style "3" shows the whole group in a single item
                                if ("3".equals(mallGroup.getStyle())) {
                                    return 1;
                                }
                                // Null data yields no items, though handleResult already keeps
                                // only groups with non-empty data.
                                return mallGroup.getData() != null ? mallGroup.getData().size() : 0;
                            }
                        });
                        // With nested scrolling off, the inner list does not scroll on its own and
                        // the page scrolls as a whole; making it non-focusable keeps it from
                        // taking focus.
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setFocusable(false);
                    });
                    return plateHolder;
                }));

        rvPlateList.setNestedScrollingEnabled(false);
        rvPlateList.setFocusable(false);
        // Loads the banner and the VIP data on layout while nothing has been loaded yet
        ivBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is never removed, so it runs on every layout pass; the empty check
                // stops it from reloading once groups are shown, but any pass while the list is
                // still empty starts another request.
                if (mallGroups.isEmpty()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    // Banner is a bundled drawable with all corners rounded at radius 30 and
                    // margin 0.
                    Glide.with(ivBanner.getRootView())
                            .load(R.drawable.fixed_banner)
                            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(30, 0,
                                    RoundedCornersTransformation.CornerType.ALL)))
                            .into(ivBanner);
                    ApiManager.getInstance().getMallService().getVipMall().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(dataSubscriber);
                }
            }
        });

        // Both refresh layouts issue the same request; the result handler stops whichever one is
        // spinning.
        refreshLayout.setOnRefreshListener(() -> {
            loadVipData();
        });

        networkRefreshLayout.setOnRefreshListener(() -> {
            loadVipData();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the cached user from AppContext so changes made on other screens show when
        // returning here.
        updateUserInfo(AppContext.getInstance().getUserInfo());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_vip;
    }

    private void updateUserInfo(UserInfo userInfo) {
        // The device id supplies the guest name suffix: the range from length-5 to length, e.g. 5
        // to 10 for a 10-character id.
        String imei = DeviceUtils.getUniqueId(getActivity());
        // Hidden first, so the tag is shown only when the VIP branch below turns it back on.
        vipTag.setVisibility(View.GONE);
        // A null user or one with isExit set is shown as a guest with the default avatar and the
        // subscribe prompt.
        if (userInfo == null || userInfo.isExit()) {
            imgUserIcon.setImageResource(R.drawable.mine_icon_touxiang);
            tvUserName.setText("游客" + StringUtils.substring(imei.length()-5, imei.length(), imei));
            tvVipPop.setText("开通包月，尽享阅读特权");
            tvKtOrXuding.setText("去开通");
        } else {

            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                tvUserName.setText(userInfo.getUserName());
            } else {
                tvUserName.setText("游客" + StringUtils.substring(imei.length()-5, imei.length(), imei));
            }
            // Zero means not subscribed; any other value shows the expiry date, the renew label
            // and the VIP tag.
            if (userInfo.getIsVip() == 0) {
                tvVipPop.setText("开通包月，尽享阅读特权");
                tvKtOrXuding.setText("去开通");
            } else {
                tvVipPop.setText("有效期至：" + userInfo.getLeftInDate());
                tvKtOrXuding.setText("续订");
                vipTag.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                // Remote avatar is circle-cropped; an empty avatar falls back to the default
                // image.
                Glide.with(this).load(userInfo.getAvatar()).apply(new RequestOptions().circleCrop()).into(imgUserIcon);
            } else {
                imgUserIcon.setImageResource(R.drawable.mine_icon_touxiang);
            }
        }
    }

    private void loadVipData() {
        // Same request as the first load, delivered to the same shared observer.
        ApiManager.getInstance().getMallService().getVipMall().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataSubscriber);
    }

    /**
     * One observer instance is reused for every request, so first load, refreshes and retries all
     * share this handling.
     */
    private EmptyObserver<BaseResult<MallResult>> dataSubscriber = new EmptyObserver<BaseResult<MallResult>>() {
        @Override
        public void onNext(BaseResult<MallResult> mallResultBaseResult) {
            handleResult(mallResultBaseResult);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            // On failure the spinners stop, the loading view is hidden and the error layout
            // replaces the content; mallGroups is left unchanged.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (networkRefreshLayout.isRefreshing()) {
                networkRefreshLayout.setRefreshing(false);
            }
            loadingLayout.setVisibility(View.INVISIBLE);
            networkRefreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }

        public void handleResult(BaseResult<MallResult> mallResultBaseResult) {
            super.onNext(mallResultBaseResult);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (networkRefreshLayout.isRefreshing()) {
                networkRefreshLayout.setRefreshing(false);
            }
            // The content layout is shown before the payload is checked, so a result failing
            // checkParams or with null data keeps the previously loaded groups on screen.
            loadingLayout.setVisibility(View.INVISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            networkRefreshLayout.setVisibility(View.INVISIBLE);
            if (mallResultBaseResult.checkParams() && mallResultBaseResult.getData() != null) {
                List<MallGroup> groups = mallResultBaseResult.getData().getGroups();
                // Cleared only once the payload is valid; null groups leave the list empty.
                mallGroups.clear();
                for (int i = 0; groups != null && i < groups.size(); i++) {
                    MallGroup group = groups.get(i);
                    // Empty groups are dropped, so no plate shows an empty nested list and
                    // bindItemHolder always finds data at its position.
                    if (group.getData() != null && !group.getData().isEmpty()) {
                        mallGroups.add(group);
                    }
                }
                rvPlateList.getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * MAIN mode is needed because updateUserInfo changes views, whatever thread the event was
     * posted from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUserInfo(UserInfo userInfo) {
        updateUserInfo(userInfo);
    }
}
