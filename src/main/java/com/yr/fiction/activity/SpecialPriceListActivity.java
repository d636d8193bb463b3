/*
 * Shows the special-price page as a vertical list of groups fetched from the mall service's
 * getSpecialPriceGroups. Each group row holds its own nested book list, laid out by the group's
 * style string. The shared groups list backs the outer adapter and is refilled by loadGroups.
 * loadGroups runs once after the first layout pass and again on each pull-to-refresh. Errors and
 * empty replies show the no-data layout with a matching image and message.
 */
package com.yr.fiction.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.data.MallGroup;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.holder.BookItemHolder;
import com.yr.fiction.holder.PlateHolder;
import com.yr.fiction.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialPriceListActivity extends BaseActivity {

	@BindView(R.id.layout_no_data)
	LinearLayout noDataLayout;
	@BindView(R.id.img_no_data)
	ImageView noDataImg;
	@BindView(R.id.tv_no_data_msg)
	TextView noDataTv;

	@BindView(R.id.rv_plate_list)
	RecyclerView rvPlateList;

	@BindView(R.id.layout_swipe_refresh)
	SwipeRefreshLayout refreshLayout;

	/**
	 * Backs the outer adapter. The item count reads its size live through a method reference, so
	 * every change must be followed by notifyDataSetChanged.
	 */
	private List<MallGroup> groups = new ArrayList<>();

	@Override
	protected void initViews() {
		rvPlateList.setFocusable(false);
		rvPlateList.setLayoutManager(new LinearLayoutManager(activity));
		// The creator builds one holder per view. Its binder runs on every bind and reads the
		// group at that position, so click listeners and the inner adapter are rebuilt for each
		// group the row shows.
		rvPlateList.setAdapter(new PlateHolder.AdapterBuilder().itemCount(groups::size)
			.setHolderCreator((group, type) -> {
				PlateHolder plateHolder = new PlateHolder(group, R.layout.layout_special_price_plate);
				TextView groupName = plateHolder.itemView.findViewById(R.id.group_name_view);
				TextView tvMore = plateHolder.itemView.findViewById(R.id.tv_more);
				RecyclerView mRecyclerView = plateHolder.itemView.findViewById(R.id.recycler_view);
				plateHolder.setBinder((boundHolder, position) -> {
					MallGroup mallGroup = groups.get(position);
					tvMore.setOnClickListener(v -> {
						// Position id 351 opens the special group page. Any other id reports the
						// click to the position API and opens the classify fragment. That fragment
						// gets a MallClassify built from the id as a string, so 20 becomes "20",
						// plus the group title.
						if (mallGroup.getPositionId() == 351) {
							Navigator.openSpecialGroup(activity);
						} else {
							Bundle bundle = new Bundle();
							//将跳转书籍分类页
							ApiManager.getInstance().getPositionApi().onPositionClick(mallGroup.getPositionId());
							bundle.putSerializable("classify", new MallClassify(mallGroup.getPositionId() + "", mallGroup.getTitle()));
							Navigator.openFragment(activity, "action.classify", bundle);
						}
					});

					groupName.setText(mallGroup.getTitle());

					//书籍模板
					if ("1".equals(mallGroup.getStyle())) {
						// Style "1" gives a 4-column grid and style "2" a vertical list. Any other
						// style leaves the nested view with whatever layout manager it already
						// has, if any.
						mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
					} else if ("2".equals(mallGroup.getStyle())) {
						mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
					}

					// A fresh inner adapter is made on every bind, capturing this group. Holder
					// type follows the same style string: "2" gives vertical holders and
					// everything else gives horizontal ones.
					RecyclerView.Adapter bookAdapter = new RecyclerView.Adapter() {
						@Override
						public void onBindViewHolder(RecyclerView.ViewHolder holder, int bookPosition) {
							bindBook((BookItemHolder) holder, bookPosition);
						}

						@Override
						public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
							return createHolder(parent, viewType);
						}

						public BookItemHolder createHolder(ViewGroup parent, int viewType) {
							if ("2".equals(mallGroup.getStyle())) {
								return new BookItemHolder.VerticalBookHolder(parent);
							}
							return new BookItemHolder.HorizontalBookHolder(parent);
						}

						public void bindBook(BookItemHolder holder, int bookPosition) {
							// Group data elements are cast to BookInfo one by one. Tapping a book
							// opens the reader with that book.
							BookInfo data = (BookInfo) mallGroup.getData().get(bookPosition);
							holder.bindBook(data);
							holder.getItemView().setOnClickListener(v -> Navigator.openReader(activity, data));
						}


						@Override
						public int getItemCount() {
							// A null data list counts as zero books, so the row shows only its
							// title and "more" link.
							return mallGroup.getData() != null ? mallGroup.getData().size() : 0;
						}
					};
					mRecyclerView.setAdapter(bookAdapter);
					// With nested scrolling off, the inner list does not scroll on its own, and
					// the outer list handles the gesture.
					mRecyclerView.setNestedScrollingEnabled(false);
					mRecyclerView.setFocusable(false);
				});
				return plateHolder;
			}));

		//添加返回键监听
		findViewById(R.id.title_layout_back).setOnClickListener(v -> onBackPressed());

		// Loading waits for the first global layout, so the loading indicator appears over a
		// laid-out screen. The listener removes itself before loading, so later layout passes do
		// not fetch again.
		findViewById(R.id.title_layout_back).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				showLoading();

				findViewById(R.id.title_layout_back).getViewTreeObserver().removeOnGlobalLayoutListener(this);

				loadGroups();

			}
		});

		refreshLayout.setOnRefreshListener(() -> {
			loadGroups();
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_special_price_list;
	}

	private void loadGroups() {
		// Clearing and notifying before the request empties the screen during a refresh. Without
		// the notify, the adapter would keep positions that no longer exist.
		if (!groups.isEmpty()) {
			groups.clear();
			rvPlateList.getAdapter().notifyDataSetChanged();
		}

		ApiManager.getInstance().getMallService().getSpecialPriceGroups()
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new EmptyObserver() {
				@Override
				public void onNext(Object o) {
					//noinspection unchecked
					handleGroups((BaseResult<MallResult>) o);
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);

					// Stops the pull-to-refresh spinner when this load came from a refresh; it
					// does the same on success below.
					if (refreshLayout.isRefreshing()) {
						refreshLayout.setRefreshing(false);
					}

					ToastUtils.show(activity, "网络错误，请稍候再试");
					hideLoading();
					showEmptyState(getString(R.string.network_error_msg), R.drawable.qy_img_pager_network);
				}

				public void handleGroups(BaseResult<MallResult> result) {
					super.onNext(result);

					if (refreshLayout.isRefreshing()) {
						refreshLayout.setRefreshing(false);
					}

					// The empty-state layout is hidden on every reply and shown again only by the
					// branches below.
					noDataLayout.setVisibility(View.GONE);
					hideLoading();

					//得到数据了
					if (result != null && result.checkParams()) {
						// A reply with no data or no groups shows the no-data message only when
						// the list is still empty. Otherwise the current groups stay.
						if (result.getData() == null || result.getData().getGroups() == null || result.getData().getGroups().size() <= 0) {
							//没有数据
							if (groups.size() == 0) {
								showEmptyState(getString(R.string.no_data_msg), R.drawable.qy_img_pager_empty);
							}
							return;
						}

						groups.addAll(result.getData().getGroups());
						rvPlateList.getAdapter().notifyDataSetChanged();
					}
				}
			});
	}

	/**
	 * Shows the shared empty-state layout with the given message and image. The network-error and
	 * no-data cases reuse it.
	 */
	private void showEmptyState(String msg, int bgRes) {
		noDataLayout.setVisibility(View.VISIBLE);
		noDataImg.setImageResource(bgRes);
		noDataTv.setText(msg);
	}
}
