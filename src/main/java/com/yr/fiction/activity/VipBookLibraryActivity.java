/*
 * Shows a paged, filterable list of books fetched from the book-list API, with two horizontal
 * filter rows above it: three fixed status labels and the categories from the app-wide book types.
 * The selection in each row is kept in processIndex and typeIndex. Every load passes the current
 * category id and status to loadBooks: the first layout, a filter click, pull-to-refresh and
 * reaching the bottom. Results are appended to books, which the main list adapter reads for both
 * count and binding, so a changed filter must clear books before asking for page 1.
 */
package com.yr.fiction.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.holder.PlateHolder;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 点币专区列表页面
 */
public class VipBookLibraryActivity extends BaseActivity {
    @BindView(R.id.rv_vip_books)
    RecyclerView rvVipBooks;
    @BindView(R.id.rv_book_process)
    RecyclerView rvBookProcess;
    @BindView(R.id.rv_book_types)
    RecyclerView rvBookTypes;
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.layout_no_data)
    LinearLayout noDataLayout;
    @BindView(R.id.img_no_data)
    ImageView noDataImg;
    @BindView(R.id.tv_no_data_msg)
    TextView noDataTv;
    /**
     * Labels for the status row; the selected index becomes the process value, with index 0 sent
     * as an empty string and index 1 or 2 sent as "1" or "2".
     */
    final String[] statusLabels = {"全部", "连载", "完结"};
    /**
     * Category entries shown in the type row; index 0 is the added all-entry with an empty id in
     * both setup branches below, and typeIndex points into this list.
     */
    List<MallClassify> classifies = new ArrayList<>();
    /**
     * Backing list of the book adapter; its size is both the insert position for the next page and
     * the basis of the next page number, so it must hold only books of the current filters.
     */
    private List<BookInfo> books = new ArrayList<>();
    /**
     * Selected positions in the status and category rows, read whenever a request is built and
     * whenever a row is rebound to pick its text color.
     */
    private volatile int processIndex = 0;
    private volatile int typeIndex = 0;
    /**
     * The page request on its way, if any.
     */
    private Disposable booksRequest;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_book_library;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.img_back).setOnClickListener(v -> VipBookLibraryActivity.this.finish());
        findViewById(R.id.img_search).setOnClickListener(v -> Navigator.openSearch(VipBookLibraryActivity.this));
        rvBookProcess.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvBookProcess.setNestedScrollingEnabled(false);
        rvBookProcess.setFocusable(false);
        // Each bind colors the label by comparing its position with processIndex, so a click only
        // has to update the index and refresh the whole row.
        rvBookProcess.setAdapter(new PlateHolder.AdapterBuilder()
                .itemCount(() -> statusLabels.length)
                .setHolderCreator((p, i) -> {
                    PlateHolder holder = new PlateHolder(p, R.layout.layout_book_type_item);
                    TextView tv = holder.itemView.findViewById(R.id.tv_type_name);
                    holder.setBinder((boundHolder, position) -> {
                        tv.setText(statusLabels[position]);
                        tv.setTextColor(getResources().getColor(position == processIndex ? R.color.free_color : R.color.color_22));
                    });

                    holder.onItemClick(v -> {
                        // The index is set before the row refresh so the new label is highlighted,
                        // and books is cleared before loadBooks so page 1 of the new filter is not
                        // appended after the old results.
                        processIndex = holder.getAdapterPosition();
                        rvBookProcess.getAdapter().notifyDataSetChanged();
                        books.clear();
                        rvVipBooks.getAdapter().notifyDataSetChanged();
                        loadBooks(classifies.get(typeIndex).getId(), processIndex == 0 ? "" : "" + processIndex, 1);
                    });
                    return holder;
                }));
        // Without app-wide book types, the category row is hidden and the single all-entry keeps
        // typeIndex at 0 with an empty id, so requests go out without a category.
        if (AppContext.getInstance().getBookTypes() == null) {
            rvBookTypes.setVisibility(View.GONE);
            classifies = new ArrayList<>();
            classifies.add(0, new MallClassify("", "全部"));
        } else {
            classifies.addAll(AppContext.getInstance().getBookTypes());
            classifies.add(0, new MallClassify("", "全部"));
            // trailing blank entry; clicks on it are ignored below
            classifies.add(new MallClassify("", "   "));
            rvBookTypes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvBookTypes.setNestedScrollingEnabled(false);
            rvBookTypes.setFocusable(false);
            rvBookTypes.setAdapter(new PlateHolder.AdapterBuilder()
                    .itemCount(classifies::size)
                    .setHolderCreator((p, i) -> {

                        PlateHolder holder = new PlateHolder(p, R.layout.layout_book_type_item);
                        TextView tv = holder.itemView.findViewById(R.id.tv_type_name);
                        holder.setBinder((boundHolder, position) -> {
                            tv.setText(classifies.get(position).getName());
                            tv.setTextColor(getResources().getColor(position == typeIndex ? R.color.free_color : R.color.color_22));
                        });

                        holder.onItemClick(v -> {
                            // Names that are blank after trimming, like the trailing entry, leave
                            // the selection and the list untouched.
                            if(!TextUtils.isEmpty(classifies.get(holder.getAdapterPosition()).getName().trim())){
                                typeIndex = holder.getAdapterPosition();
                                rvBookTypes.getAdapter().notifyDataSetChanged();
                                books.clear();
                                rvVipBooks.getAdapter().notifyDataSetChanged();
                                loadBooks(classifies.get(typeIndex).getId(), processIndex == 0 ? "" : "" + processIndex, 1);
                            }

                        });
                        return holder;
                    }));
        }


        rvVipBooks.setNestedScrollingEnabled(false);
        rvVipBooks.setLayoutManager(new LinearLayoutManager(this));
        rvVipBooks.setAdapter(new PlateHolder.AdapterBuilder()
                .setHolderCreator((p, i) -> new PlateHolder(p, R.layout.layout_book_vertical_item)
                        .setBinder((h, ii) -> {
                            BookInfo bookInfo = books.get(ii);
                            ((TextView) h.itemView.findViewById(R.id.tv_book_name)).setText(bookInfo.getName());
                            ((TextView) h.itemView.findViewById(R.id.tv_author_name)).setText(bookInfo.getAuthor());
                            ((TextView) h.itemView.findViewById(R.id.tv_book_desc)).setText(bookInfo.getDescription());
                            h.itemView.findViewById(R.id.layout_book_price).setVisibility(View.GONE);
                            // Holders are recycled, so each branch sets the tag's visibility: an
                            // empty type or "VIP" hides it, any other type is shown as text;
                            // without this a tag from one book would stay on the next book bound
                            // to that view.
                            if(!TextUtils.isEmpty(bookInfo.getType())){
                                if("VIP".equals(bookInfo.getType())){
                                    h.itemView.findViewById(R.id.tv_book_tag).setVisibility(View.GONE);
                                }else{
                                    ((TextView) h.itemView.findViewById(R.id.tv_book_tag)).setText(bookInfo.getType());
                                    h.itemView.findViewById(R.id.tv_book_tag).setVisibility(View.VISIBLE);
                                }
                            }else {
                                h.itemView.findViewById(R.id.tv_book_tag).setVisibility(View.GONE);
                            }
                            Glide.with(VipBookLibraryActivity.this)
                                    .load(bookInfo.getCover())
                                    .into((ImageView) h.itemView.findViewById(R.id.img_book_cover));
                            // The click listener is set on each bind so a recycled row opens the
                            // book it now shows, not the one it showed before.
                            h.onItemClick(v -> Navigator.openBookDetails(VipBookLibraryActivity.this, bookInfo));
                        }))
                .itemCount(books::size));
        rvVipBooks.setItemAnimator(new DefaultItemAnimator());
        rvVipBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked when scrolling settles rather than on each scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A short last page means there is no next page to ask for.
                    if (isAtBottom(recyclerView) && !books.isEmpty() && books.size() % 10 == 0) {
                        // Pages hold 10 books: with 10 loaded, page 2 is next.
                        int page = books.size() / 10;
                        // For example, 20 loaded books gives page 2 and requests page 3; 25 books
                        // never get here because of the remainder check.
                        loadBooks(classifies.get(typeIndex).getId(), processIndex == 0 ? "" : "" + processIndex, page + 1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // True when the visible extent plus the scrolled offset reaches the total range, e.g.
            // range 2000, extent 800, offset 1200 gives 2000 >= 2000; it is also true when the
            // content fits on screen with offset 0.
            private boolean isAtBottom(RecyclerView recyclerView) {
                return recyclerView != null && (recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset())
                        >= recyclerView.computeVerticalScrollRange();
            }
        });
        rvVipBooks.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the first load runs a single time after the list has been
                // laid out, not on every later layout pass.
                rvVipBooks.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showLoading();
                loadBooks(classifies.get(typeIndex).getId(), processIndex == 0 ? "" : "" + processIndex, 1);
            }
        });
        // Pull-to-refresh reloads page 1 of the current filters; the spinner is stopped in onNext
        // or onError.
        refreshLayout.setOnRefreshListener(() -> {
            books.clear();
            rvVipBooks.getAdapter().notifyDataSetChanged();
            loadBooks(classifies.get(typeIndex).getId(), processIndex == 0 ? "" : "" + processIndex, 1);
        });
    }

    /**
     * Requests one page of 10 books for a category id and status string and, on the main thread,
     * appends them to books or shows an empty or error state. pageNum starts at 1, and the page
     * size of 10 must match the paging arithmetic in the scroll listener.
     */
    private void loadBooks(String typeId, String process, int pageNum) {
        // A page still on its way belongs to the list as it was, so it is dropped.
        if (booksRequest != null) {
            booksRequest.dispose();
        }
        ApiManager.getInstance().getApiService().getBookList(typeId, process, true, pageNum, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver<NovelResponse<List<BookInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the newest subscription here is what lets the next call to
                        // loadBooks cancel this one.
                        booksRequest = d;
                    }

                    @Override
                    public void onNext(NovelResponse<List<BookInfo>> response) {
                        if (isLoadingShowing()) hideLoading();
                        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            // Inserting at the old end animates only the new rows; e.g. 10 books
                            // plus 10 more notifies positions 10 to 19.
                            int position = books.size();
                            books.addAll(response.getData());
                            rvVipBooks.getAdapter().notifyItemRangeInserted(position, response.getData().size());
                        } else {
                            // An empty page means no results when nothing is loaded yet, and the
                            // end of the list otherwise.
                            if (VipBookLibraryActivity.this.books.size() == 0) {
                                showNoData(VipBookLibraryActivity.this.getString(R.string.no_data_msg), R.drawable.qy_img_pager_empty);
                            } else {
                                ToastUtils.show(context, "没有更多数据");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure stops both the loading indicator and the refresh spinner, then
                        // shows the network error panel whether or not books are already listed.
                        e.printStackTrace();
                        ToastUtils.show(context, "网络异常，请检查接口");
                        if (isLoadingShowing()) hideLoading();
                        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                        showNoData(VipBookLibraryActivity.this.getString(R.string.network_error_msg), R.drawable.qy_img_pager_network);
                    }
                });
    }

    /**
     * Only shows the panel; onNext hides it again when a non-empty page arrives.
     */
    private void showNoData(String msg, int res) {
        noDataLayout.setVisibility(View.VISIBLE);
        noDataImg.setImageResource(res);
        noDataTv.setText(msg);
    }

}
