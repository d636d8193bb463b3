/*
 * Shows the user's saved books on one RecyclerView. It switches between a three-column grid of
 * shelf books and a linear list adapter used when the shelf is empty. On first launch it requests
 * recommended books and writes them to the local database; later launches read that database and
 * then refresh book details from the server. Shelf changes and edit-mode actions arrive as
 * EventBus events handled on the main thread, so the fragment stays registered from onCreate to
 * onDestroy. Edit mode swaps two title blocks with a slide animation, and a back press leaves it.
 */
package com.yr.fiction.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.adapter.CollectionAdapter;
import com.yr.fiction.adapter.CollectionEmptyAdapter;
import com.yr.fiction.api.NovelApi;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.event.CollectionEvent;
import com.yr.fiction.bean.event.EditModeEvent;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.dao.bean.BookInfoDatabase;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.pop.IndexMorePop;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShelfFragment extends BaseFragmentPlus implements BackPressHandler {
    /**
     * Top title block; it slides up out of sight when edit mode starts.
     */
    @BindView(R.id.title_layout_block_t)
    protected LinearLayout mTitleLayoutBlockT;
    /**
     * Bottom title block holding the two edit-mode buttons; it slides in once the top block has
     * left.
     */
    @BindView(R.id.title_layout_block_b)
    protected LinearLayout mTitleLayoutBlockB;
    @BindView(R.id.title_layout_block_b_btn_l)
    protected TextView mBlockBBtnL ;
    @BindView(R.id.title_layout_block_b_btn_r)
    protected TextView mBlockBBtnR ;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView ;

    /**
     * Shelf adapter holding the books, edit mode and selection; it is used even while the
     * empty-list adapter is on screen.
     */
    private CollectionAdapter gridAdapter;
    /**
     * Shown when the shelf has no books.
     */
    private CollectionEmptyAdapter listAdapter;
    /**
     * Created lazily by getComparator() and shared by every sort.
     */
    private NewestFirstComparator comparator ;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just while the view exists; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override protected int getLayoutId() {
        return R.layout.fg_shelf;
    }

    @Override protected void initView(@NonNull View root) {
        // The RecyclerView's own size is taken not to change with its contents, which lets it skip
        // layout passes when items change.
        mRecyclerView.setHasFixedSize(true);
    }

    @Override protected void initData() {
        // The flag is false only before the first collection load.
        boolean loadCollection = AppContext.getBoolean("loadCollection", false) ;
        if (!loadCollection) {
            showListView();
            // Set before the request finishes, so the recommended load is tried once whatever its
            // outcome. The books it saves go only to the database and appear on a later launch,
            // when the other branch reads them.
            AppContext.putBoolean("loadCollection", true);
            NovelApi.loadRecommendBooks(new BookSaveSubscriber());
        } else {
            // Later launches build the shelf from the stored rows.
            List<BookInfoDatabase> rows = BookInfoDatabaseHelper.getInstance().findAll();
            if (rows != null && rows.size() > 0) {
                List<BookInfo> books = new ArrayList<>();
                for (BookInfoDatabase row : rows) {
                    // Null rows are skipped, so books can end up empty even when rows is not;
                    // that case falls back to the list view.
                    if (row != null) {
                        books.add(BookInfo.parse(row));
                    }
                }
                // Items go in sorted newest first before the server refresh starts.
                getGridAdapter().setItems(books, getComparator());
                // The refresh is asynchronous; until it answers, the grid shows the stored data.
                fetchBookDetails(books);
                if (books.size() <= 0) {
                    showListView();
                } else {
                    showGridView();
                }
            } else {
                showListView();
            }
        }
    }

    /**
     * Asks the server for the current details of every shelf book in one request and hands them to
     * the adapter keyed by id.
     */
    private void fetchBookDetails(List<BookInfo> books) {
        if (books != null && books.size() != 0) {
            // comma-separated ids of all books on the shelf
            String ids = null;
            for (BookInfo book : books) {
                // For ids a, b, c the string grows to a, then a,b, then a,b,c.
                ids = TextUtils.isEmpty(ids) ? book.getId() : ids + ',' + book.getId();
            }
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // where the adapter may be touched.
            ServiceLocator.getInstance().getBookApi().getBooksByIds(ids)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NovelResponse<List<BookInfo>>>() {
                        @Override public void onSubscribe(@NonNull Disposable d) {}

                        @Override public void onNext(@NonNull NovelResponse<List<BookInfo>> response) {
                            applyBookDetails(response);
                        }

                        private void applyBookDetails(NovelResponse<List<BookInfo>> response) {
                            if (response != null) {
                                List<BookInfo> details = response.getData();
                                if (details != null && details.size() > 0) {
                                    // If the server returns the same id twice, the later entry
                                    // wins.
                                    HashMap<String, BookInfo> map = new HashMap<>();
                                    for (BookInfo detail : details) {
                                        map.put(detail.getId(), detail);
                                    }
                                    ShelfFragment.this.getGridAdapter().setUpdatedBooks(map);
                                }
                            }
                        }

                        @Override public void onError(@NonNull Throwable e) {
                            // On failure the shelf keeps its stored data.
                            e.printStackTrace();
                        }

                        @Override public void onComplete() {}
                    });
        }
    }

    @OnClick({R.id.title_layout_search})
    public void onTitleLayoutSearchClicked(View view) {
        Navigator.openSearch(getContext());
    }

    @OnClick({R.id.title_layout_more})
    public void onTitleLayoutMoreClicked(View view) {
        // The popup is anchored below the tapped view, shifted down by 8dp.
        new IndexMorePop(getContext()).showAsDropDown(view, 0, DeviceUtils.dpToPx(getContext(), 8f));
    }

    @OnClick({R.id.title_layout_block_b_btn_l})
    public void onBlockBBtnLClicked(View view) {
        // Posted through the EventBus rather than calling the adapter, so this fragment's own
        // handler and other subscribers see it; it is handled below as toggle select all.
        EditModeEvent event = new EditModeEvent();
        event.setAction(EditModeEvent.ACTION_SELECT_ALL);
        EventBus.getDefault().post(event);
    }

    @OnClick({R.id.title_layout_block_b_btn_r})
    public void onBlockBBtnRClicked(View view) {
        EditModeEvent event = new EditModeEvent();
        // Handled below as leaving edit mode.
        event.setAction(EditModeEvent.ACTION_STOP_EDIT);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEditModeEvent(EditModeEvent event) {
        if (event != null) {
            if (EditModeEvent.ACTION_START_EDIT == event.getAction()) {
                this.enterEditMode();
            } else if (EditModeEvent.ACTION_STOP_EDIT == event.getAction()) {
                this.exitEditMode();
            } else if (EditModeEvent.ACTION_SELECT_ALL == event.getAction()) {
                // The adapter decides whether this selects every book or clears the selection.
                this.getGridAdapter().toggleSelectAll();
            } else if (EditModeEvent.ACTION_DELETE_PICKED == event.getAction()) {
                this.getGridAdapter().deleteSelectedBooks();
            } else if (EditModeEvent.ACTION_SELECT_STATE_F == event.getAction()) {
                this.mBlockBBtnL.setText("\u5168\u9009");
            } else if (EditModeEvent.ACTION_SELECT_STATE_T == event.getAction()) {
                this.mBlockBBtnL.setText("\u53d6\u6d88\u5168\u9009");
            } else if (EditModeEvent.ACTION_DELETE_SELECT == event.getAction()) {
                // Acts on the single book the adapter marks as pressed, not on the selection.
                this.getGridAdapter().deletePressedBook();
            } else if (EditModeEvent.ACTION_CLICK_BOOK_DETAIL == event.getAction()) {
                BookInfo book = this.getGridAdapter().getPressedBook();
                if (book != null) {
                    // Nothing happens when no book is pressed.
                    Navigator.openReader(activity, book);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(CollectionEvent event) {
        if (event != null) {
            if (CollectionEvent.ACTION_ADDED == event.getAction()) {
                // Each action carries the changed books as a serialized list under the key set.
                List<BookInfo> changed = (List<BookInfo>) event.getBundle().getSerializable("set");
                if (changed != null && changed.size() > 0) {
                    // only books not yet on the shelf are added
                    List<BookInfo> newBooks = new ArrayList<>();
                    // Each incoming book is checked by a linear id scan, and it counts as new only
                    // if no shelf book has the same id.
                    List<BookInfo> books = this.getGridAdapter().getItems();
                    for (BookInfo book : changed) {
                        if (book != null) {
                            boolean contains = false;

                            for (BookInfo shelfBook : books) {
                                if (shelfBook != null && shelfBook.getId().equals(book.getId())) {
                                    contains = true;
                                    break;
                                }
                            }

                            if (!contains) {
                                newBooks.add(book);
                            }
                        }
                    }

                    if (newBooks.size() > 0) {
                        this.getGridAdapter().addItems(newBooks, this.getComparator());
                        if (this.getGridAdapter().getItems().size() > 0) {
                            this.showGridView();
                        } else {
                            this.showListView();
                        }
                    }
                }
            } else if (CollectionEvent.ACTION_REMOVED == event.getAction()) {
                List<BookInfo> changed = (List<BookInfo>) event.getBundle().getSerializable("set");
                if (changed != null && changed.size() > 0) {
                    List<BookInfo> shelfBooks = this.getGridAdapter().getItems();

                    for (BookInfo book : changed) {
                        if (book != null) {

                            for (BookInfo shelfBook : shelfBooks) {
                                if (shelfBook != null && shelfBook.getId().equals(book.getId())) {
                                    // Only the first shelf match is removed. Breaking right after
                                    // removeItem also stops the inner loop from stepping on over a
                                    // list the removal may have changed.
                                    this.getGridAdapter().removeItem(shelfBook);
                                    break;
                                }
                            }
                        }
                    }

                    // An emptied shelf switches to the list view, which also leaves edit mode.
                    if (this.getGridAdapter().getItems().size() > 0) {
                        this.showGridView();
                    } else {
                        this.showListView();
                    }
                }
            } else if (CollectionEvent.ACTION_UPDATED == event.getAction()) {
                List<BookInfo> changed = (List<BookInfo>) event.getBundle().getSerializable("set");
                if (changed != null && changed.size() > 0) {
                    List<BookInfo> shelfBooks = this.getGridAdapter().getItems();

                    for (BookInfo book : changed) {
                        if (book != null) {

                            for (BookInfo shelfBook : shelfBooks) {
                                if (shelfBook != null && shelfBook.getId().equals(book.getId())) {
                                    // Only the time is copied; every other field keeps its shelf
                                    // value.
                                    shelfBook.setTime(book.getTime());
                                    break;
                                }
                            }
                        }
                    }

                    // Changed times can change the order, so the list is re-sorted in place and
                    // every row is redrawn.
                    Collections.sort(this.getGridAdapter().getItems(), this.getComparator());
                    this.getGridAdapter().notifyDataSetChanged();
                }
            }

        }
    }

    private NewestFirstComparator getComparator() {
        if (this.comparator == null) {
            this.comparator = new NewestFirstComparator();
        }
        return this.comparator;
    }

    private void enterEditMode() {
        this.getGridAdapter().enterEditMode();
        // Both blocks move by 52dp converted to pixels.
        int deltaY = DeviceUtils.dpToPx(getContext(), 52f);
        ObjectAnimator upLayoutAnim = new ObjectAnimator();
        upLayoutAnim.setProperty(View.TRANSLATION_Y);
        upLayoutAnim.setFloatValues(0, 0 - deltaY);
        upLayoutAnim.setTarget(this.mTitleLayoutBlockT);
        ObjectAnimator downLayoutAnim = new ObjectAnimator();
        downLayoutAnim.setProperty(View.TRANSLATION_Y);
        downLayoutAnim.setFloatValues(0 - deltaY, 0);
        downLayoutAnim.setTarget(this.mTitleLayoutBlockB);
        AnimatorSet set = new AnimatorSet();
        // before() starts the bottom block only after the top block finishes. setDuration gives
        // each of the two animations 320 ms, about 640 ms in all.
        set.play(upLayoutAnim).before(downLayoutAnim);
        set.setDuration(320L);
        set.start();
    }

    /**
     * Mirror of enterEditMode: the bottom block first slides up out of view, then the top block
     * slides back from -deltaY to 0.
     */
    private void exitEditMode() {
        this.getGridAdapter().exitEditMode();
        int deltaY = DeviceUtils.dpToPx(getContext(), 52f);
        ObjectAnimator downLayoutAnim = new ObjectAnimator();
        downLayoutAnim.setProperty(View.TRANSLATION_Y);
        downLayoutAnim.setFloatValues(0, 0 - deltaY);
        downLayoutAnim.setTarget(this.mTitleLayoutBlockB);
        ObjectAnimator upLayoutAnim = new ObjectAnimator();
        upLayoutAnim.setProperty(View.TRANSLATION_Y);
        upLayoutAnim.setFloatValues(0 - deltaY, 0);
        upLayoutAnim.setTarget(this.mTitleLayoutBlockT);
        AnimatorSet set = new AnimatorSet();
        set.play(downLayoutAnim).before(upLayoutAnim);
        set.setDuration(320L);
        set.start();
    }

    /**
     * Public and lazily created, so event handlers and callers can use it before the grid is
     * shown.
     */
    public CollectionAdapter getGridAdapter() {
        if (gridAdapter == null) {
            gridAdapter = new CollectionAdapter();
        }
        return gridAdapter ;
    }

    private CollectionEmptyAdapter getListAdapter() {
        if (listAdapter == null) {
            listAdapter = new CollectionEmptyAdapter();
        }
        return listAdapter ;
    }

    protected void showGridView() {
        RecyclerView.Adapter adapter = this.mRecyclerView.getAdapter();
        // Swaps the layout manager and adapter only when the grid is not already showing, so
        // repeated calls keep the scroll position.
        if (adapter == null || !(adapter instanceof CollectionAdapter)) {
            // Three books per row.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            mRecyclerView.setNestedScrollingEnabled(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(this.getGridAdapter());
        }
    }

    private void showListView() {
        // Edit mode is left first, since its buttons have nothing to act on in the empty list.
        this.getGridAdapter().exitEditMode();
        RecyclerView.Adapter adapter = this.mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof CollectionEmptyAdapter)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            // Nested scrolling is off for the list and turned back on for the grid.
            this.mRecyclerView.setNestedScrollingEnabled(false);
            this.mRecyclerView.setLayoutManager(layoutManager);
            this.mRecyclerView.setAdapter(this.getListAdapter());
        }
    }

    /**
     * Returns false when the press was used to leave edit mode and true otherwise. Only the
     * adapter is reset here, without the title-block animation that exitEditMode() runs.
     */
    @Override public boolean handleBackPress() {
        boolean editMode = this.getGridAdapter().isEditMode();
        if (editMode) {
            this.getGridAdapter().exitEditMode();
        }
        return !editMode;
    }

    // stores the books of the first collection load in the local database
    private class BookSaveSubscriber extends EmptyObserver<NovelResponse<List<BookInfo>>> {

        @Override public void onNext(@NonNull NovelResponse<List<BookInfo>> response) {
            saveBooks(response);
        }

        private void saveBooks(NovelResponse<List<BookInfo>> response) {
            // Saves only while the fragment is still attached and the response code is 200.
            if (!isDetached() && response != null && 200 == response.getRet()) {
                List<BookInfo> books = response.getData();
                if (books != null && books.size() > 0) {
                    List<BookInfoDatabase> rows = new ArrayList<>();
                    for (BookInfo book : books) {
                        if (book != null) {
                            // Null books are skipped, and nothing is inserted when no row remains.
                            rows.add(BookInfoDatabase.parse(book));
                        }
                    }
                    if (rows.size() > 0) {
                        BookInfoDatabaseHelper.getInstance().insert(rows);
                    }
                }
            }
        }

        @Override public void onError(@NonNull Throwable e) {
            // Shows the empty-list view on failure, unless the fragment is detached.
            if (!isDetached()) {
                ShelfFragment.this.showListView();
            }
        }
    }

    // orders books by time, newest first
    private class NewestFirstComparator implements Comparator {
        /**
         * The raw Comparator casts both sides, so any element that is not a BookInfo throws
         * ClassCastException.
         */
        @Override public int compare(Object o1, Object o2) {
            return this.compareByTime((BookInfo) o1, (BookInfo) o2);
        }

        /**
         * For times 200 and 100 it returns -1, placing the newer book first; equal times or a null
         * book give 0.
         */
        public int compareByTime(BookInfo info1, BookInfo info2) {
            int ret = 0;
            if (info1 != null && info2 != null) {
                long time1 = info1.getTime();
                long time2 = info2.getTime();
                if (time1 != time2) {
                    if (time1 > time2) {
                        ret = -1;
                    } else if (time1 < time2) {
                        ret = 1;
                    }
                }
            }

            return ret;
        }
    }
}
