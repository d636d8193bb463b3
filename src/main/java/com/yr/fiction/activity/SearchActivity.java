/*
 * Search screen: the user types a keyword, sees earlier keywords filtered by the input, and gets
 * matching books fetched page by page from the book API into a list that grows on scroll. The
 * search type from the launching intent (default 1) picks the hint and the API query, and only
 * type 1 keywords are recorded. Recorded keywords are kept in memory and persisted to app
 * preferences as one newline-joined string. Every search goes through loadBooks, which appends
 * results to the books list that BookAdapter reads, while the history and book lists swap
 * visibility as focus, input and searches change.
 */
package com.yr.fiction.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.holder.BookHorizontalViewHolder;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.img_delete)
    ImageView imgDelete;

    @BindView(R.id.img_search)
    ImageView imgSearch;

    @BindView(R.id.edit_search)
    EditText editSearch;

    @BindView(R.id.rv_search_books)
    RecyclerView rvSearchBooks;

    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;

    @BindView(R.id.img_search_empty)
    ImageView imgSearchEmpty;

    @BindView(R.id.tv_search_msg)
    TextView tvSearchMsg;

    @BindView(R.id.tv_cancel_or_confirm)
    TextView tvCancelOrConfirm;

    /**
     * Adapter for the history list; its items start as the very same list object as searchHistory
     * and become a filtered copy after any text change.
     */
    private HistoryAdapter historyAdapter;

    /**
     * In-memory history, oldest first, capped at 10 entries by loadBooks; replaced by the
     * persisted list in initViews.
     */
    private List<String> searchHistory = new ArrayList<>();

    /**
     * Accumulated results across pages, owned by the activity and read directly by BookAdapter;
     * click handlers clear it before a new search, so page 1 starts at index 0.
     */
    private List<BookInfo> books = new ArrayList<>();

    private BookAdapter bookAdapter;

    /**
     * Stays 1 when the intent carries no type; 1 is the only type whose keywords enter history and
     * trigger the analytics event.
     */
    private int searchType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Intent extra keys read in initViews: an int search type and an optional initial keyword.
     */
    public static String searchTypeKey = "search_type";
    public static String keywordKey = "search_keyword";

    @Override
    protected void initViews() {
        if (getIntent().hasExtra(searchTypeKey)) {
            searchType = getIntent().getIntExtra(searchTypeKey, 1);
            // Any type other than 1 gets the second hint; without the extra the layout's own hint
            // stays.
            editSearch.setHint(searchType == 1 ? "\u641c\u7d22\u4e66\u540d\u6216\u8005\u4f5c\u8005" : "\u641c\u7d22\u6807\u7b7e");
        }
        // Fires once per screen open, including when no type extra was passed, since the default
        // is 1.
        if (searchType == 1) {
            MobclickAgent.onEvent(getApplicationContext(), "btn_search_num");
        }

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();

                // Any edit brings the history back, including the programmatic setText calls from
                // the intent keyword and from history clicks.
                if (rvSearchHistory.getVisibility() != View.VISIBLE) {
                    rvSearchHistory.setVisibility(View.VISIBLE);
                }

                // Empty input hides the delete icon and gives the right button its cancel label,
                // otherwise the search label, matching what that button's click handler does for
                // each case.
                if (TextUtils.isEmpty(content)) {
                    imgDelete.setVisibility(View.GONE);
                    tvCancelOrConfirm.setText("\u53d6\u6d88");
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                    tvCancelOrConfirm.setText("\u641c\u7d22");
                }

                // Substring filter: with history ["cat", "dog", "catalog"] and input "cat", the
                // list shows "cat" and "catalog".
                List<String> tmpHistory = new ArrayList<>();
                for (String sKey : searchHistory) {
                    if (sKey.contains(content)) {
                        tmpHistory.add(sKey);
                    }
                }
                // The adapter gets the copy, so searchHistory itself is never filtered in place.
                historyAdapter.items = tmpHistory;
                historyAdapter.notifyDataSetChanged();
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the action when there is no key event or the key is Enter; no search
                // starts here, so searching is left to the search icon, the right button and
                // history rows.
                if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // Gaining focus hides results behind the history; losing it hides the history without
        // re-showing results.
        editSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rvSearchHistory.setVisibility(View.VISIBLE);
                rvSearchBooks.setVisibility(View.INVISIBLE);
            } else {
                rvSearchHistory.setVisibility(View.INVISIBLE);
            }
        });

        // Ignores empty input; unlike the right button, this path does not report the keyword
        // through the log API.
        imgSearch.setOnClickListener(v -> {
            String content = editSearch.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                books.clear();
                bookAdapter.notifyDataSetChanged();
                search(content);
            }
        });

        // Returns to the starting state: empty input, history shown, results cleared and hidden.
        imgDelete.setOnClickListener(v -> {
            editSearch.setText("");
            rvSearchHistory.setVisibility(View.VISIBLE);
            books.clear();
            bookAdapter.notifyDataSetChanged();
            rvSearchBooks.setVisibility(View.INVISIBLE);
        });

        // closes the page when the input is empty, otherwise searches
        tvCancelOrConfirm.setOnClickListener(v -> {
            String key = editSearch.getText().toString();
            if (TextUtils.isEmpty(key)) {
                finish();
            } else {
                books.clear();
                bookAdapter.notifyDataSetChanged();
                search(key);
                // Reported after the request has started; the search icon and history rows do not
                // make this call.
                ServiceLocator.getInstance().getLogApi().saveSearchKeyword(key);
            }
        });

        // Loaded before the adapter is built so its first item list is the persisted one.
        searchHistory = loadSearchHistory();
        historyAdapter = new HistoryAdapter();
        historyAdapter.items = searchHistory;
        rvSearchHistory.setAdapter(historyAdapter);
        rvSearchHistory.setLayoutManager(new LinearLayoutManager(this));

        bookAdapter = new BookAdapter();
        // Made focusable so it can take focus from the input once results arrive, which fires the
        // input's focus listener and hides the history.
        rvSearchBooks.setFocusable(true);
        rvSearchBooks.setLayoutManager(new LinearLayoutManager(this));
        rvSearchBooks.setItemAnimator(new DefaultItemAnimator());
        rvSearchBooks.setAdapter(bookAdapter);
        // Results stay hidden until showBookResult receives a non-empty page.
        rvSearchBooks.setVisibility(View.INVISIBLE);

        // loads the next page once the list is scrolled to the bottom
        rvSearchBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // 0: scrolling has stopped
                if (newState == 0) {
                    // Pages hold 10 books. With 20 loaded, page is 2 and page 3 is requested.
                    // A short last page (fewer than 10, or 13 of them) means there is no next
                    // page to ask for.
                    if (isScrolledToBottom(rv) && books.size() >= 10 && books.size() % 10 == 0) {
                        int page = books.size() / 10;
                        loadBooks(editSearch.getText().toString(), page + 1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }

            private boolean isScrolledToBottom(RecyclerView v) {
                // At the bottom when visible height plus scroll offset reaches the total content
                // height, e.g. extent 800 + offset 1200 >= range 2000.
                return (v != null && v.computeVerticalScrollExtent() + v.computeVerticalScrollOffset() >= v.computeVerticalScrollRange());
            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra(keywordKey) && !TextUtils.isEmpty(intent.getStringExtra(keywordKey))) {
            // Setting the text also runs the text watcher, so the input starts filled and the
            // history filtered; the search itself waits for the layout listener below.
            editSearch.setText(intent.getStringExtra(keywordKey));
        }

        editSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the body runs only once, on the first layout pass, though
                // layout passes repeat.
                editSearch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!TextUtils.isEmpty(editSearch.getText().toString())) {
                    // Starts the initial search without clearing books or reporting the keyword,
                    // unlike the click paths.
                    search(editSearch.getText().toString());
                }
            }
        });
    }

    /**
     * Every new search asks for page 1; later pages come from the scroll listener calling
     * loadBooks directly.
     */
    private void search(String content) {
        loadBooks(content, 1);
    }

    /**
     * Requests one page of 10 for the keyword and current searchType on the io scheduler and
     * handles the result on the main thread. Page numbers start at 1, and page decides whether an
     * empty or failed response shows the full empty state or only a toast.
     */
    private void loadBooks(final String keyword, final int page) {
        // Both result paths hide the indicator again, each first checking that it is still
        // showing.
        showLoading();
        ServiceLocator.getInstance().getBookApi().searchBooks(keyword, searchType, page, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The observer is not generic, so the raw Object is cast to the expected
                        // result type.
                        showBookResult((BaseResult<List<BookInfo>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(mContext, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u63a5\u53e3");
                        // Only a failed first page replaces the screen with the network error
                        // image and message; a failed later page keeps the books shown and only
                        // toasts.
                        if (page == 1) {
                            tvSearchMsg.setVisibility(View.VISIBLE);
                            imgSearchEmpty.setVisibility(View.VISIBLE);
                            imgSearchEmpty.setImageResource(R.drawable.qy_img_pager_network);
                            tvSearchMsg.setText("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u63a5\u53e3");
                        }
                        if (isLoadingShowing()) {
                            hideLoading();
                        }
                    }

                    public void showBookResult(BaseResult<List<BookInfo>> result) {
                        if (isLoadingShowing()) {
                            hideLoading();
                        }
                        // A page counts as results only if the result passes checkParams and holds
                        // at least one book.
                        if (result != null && result.checkParams() && result.getData() != null && result.getData().size() > 0) {
                            // Appends and announces only the new range, e.g. 10 existing plus 10
                            // received inserts positions 10 to 19 without rebinding earlier rows.
                            int oldLen = books.size();
                            books.addAll(result.getData());
                            rvSearchBooks.setVisibility(View.VISIBLE);
                            tvSearchMsg.setVisibility(View.GONE);
                            imgSearchEmpty.setVisibility(View.GONE);
                            bookAdapter.notifyItemRangeInserted(oldLen, result.getData().size());
                            rvSearchBooks.requestFocus();
                        } else {
                            // An empty page 1 means no match at all and shows the empty-state
                            // image and text; an empty later page means the list has ended.
                            if (page == 1) {
                                rvSearchBooks.setVisibility(View.INVISIBLE);
                                tvSearchMsg.setVisibility(View.VISIBLE);
                                imgSearchEmpty.setVisibility(View.VISIBLE);
                                imgSearchEmpty.setImageResource(R.drawable.qy_search_empty_bg);
                                tvSearchMsg.setText("\u6ca1\u6709\u641c\u5230\u76f8\u5173\u4fe1\u606f");
                                tvSearchMsg.requestFocus();
                            } else {
                                ToastUtils.show(mContext, "\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                                rvSearchBooks.requestFocus();
                            }
                        }
                    }
                });
        // Runs right after subscribing, before any response, so the history hides even if the
        // request then fails.
        rvSearchHistory.setVisibility(View.INVISIBLE);
        // Duplicates are neither re-added nor moved; only type 1 keywords are stored. At 10 the
        // oldest entry makes room for the new one.
        if (!searchHistory.contains(keyword) && searchType == 1) {
            if (searchHistory.size() >= 10) {
                searchHistory.remove(0);
            }
            searchHistory.add(keyword);
            // Every change is written through at once as the whole list.
            saveSearchHistory(searchHistory);
        }
    }

    private static final String SP_KEY = "search_history";
    private static final String SP_DELIMITER = "\n";

    /**
     * Rebuilds the list from the stored string, skipping empty pieces so stray delimiters never
     * become entries; returns an empty list when nothing was saved.
     */
    private static List<String> loadSearchHistory() {
        List<String> searchHistory = new ArrayList<>();
        String history = AppContext.getString(SP_KEY, "");
        if (!TextUtils.isEmpty(history)) {
            String[] hs = history.trim().split(SP_DELIMITER);
            for (String h : hs) {
                if (!TextUtils.isEmpty(h)) {
                    searchHistory.add(h);
                }
            }
        }
        return searchHistory;
    }

    /**
     * Joins entries with newlines, e.g. ["a", "b"] gives "a\nb\n", trimmed to "a\nb"; trim also
     * drops leading whitespace of the first entry and trailing whitespace of the last.
     */
    private static void saveSearchHistory(List<String> searchHistory) {
        StringBuilder builder = new StringBuilder();
        for (String history : searchHistory) {
            builder.append(history).append(SP_DELIMITER);
        }
        AppContext.putString(SP_KEY, builder.toString().trim());
    }

    /**
     * Shows history entries plus one trailing clear-all footer when there is at least one entry;
     * view type 0 is an entry, 1 the footer.
     */
    private class HistoryAdapter extends RecyclerView.Adapter {

        List<String> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((HistoryItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 entries, positions 0 to 2 are type 0 and position 3, the footer, is type 1.
            return position >= items.size() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            if (items.size() > 0) {
                return items.size() + 1; // extra footer item for clearing the history
            }
            // An empty history gets no footer, so the list shows nothing.
            return items.size();
        }

        public HistoryItemHolder createHolder(ViewGroup parent, int viewType) {
            View v;
            // Both layouts must hold the tv_content and layout_item_root views that the holder
            // looks up.
            if (viewType == 0) {
                v = LayoutInflater.from(SearchActivity.this).inflate(R.layout.layout_search_history_item, parent, false);
            } else {
                v = LayoutInflater.from(SearchActivity.this).inflate(R.layout.layout_search_clean_item, parent, false);
            }
            return new HistoryItemHolder(v, viewType);
        }

        public void bindHolder(HistoryItemHolder holder, int position) {
            if (position < items.size()) {
                String historyContent = items.get(position);
                if (!TextUtils.isEmpty(historyContent)) {
                    holder.contentText.setText(historyContent);
                }
            } else {
                holder.contentText.setText("\u6e05\u7a7a\u5386\u53f2\u8bb0\u5f55");
            }
        }
    }

    /**
     * One history row; its click action is fixed at creation by view type and reads the keyword
     * from the displayed text at click time, so a recycled row searches for what it currently
     * shows.
     */
    class HistoryItemHolder extends RecyclerView.ViewHolder {

        TextView contentText;

        HistoryItemHolder(View itemView, int viewType) {
            super(itemView);

            contentText = itemView.findViewById(R.id.tv_content);
            View itemRoot = itemView.findViewById(R.id.layout_item_root);

            if (viewType == 0) {
                // searches again with the chosen history entry
                itemRoot.setOnClickListener(v -> {
                    books.clear();
                    bookAdapter.notifyDataSetChanged();
                    // Set before searching: setText fires the text watcher, which shows the
                    // history, and search then hides it again through loadBooks.
                    editSearch.setText(contentText.getText().toString());
                    search(contentText.getText().toString());
                });
            } else {
                // footer item: clears the whole history
                itemRoot.setOnClickListener(v -> {
                    searchHistory.clear();
                    saveSearchHistory(searchHistory);
                    // Cleared separately because the adapter's list may be a filtered copy rather
                    // than searchHistory itself.
                    historyAdapter.items.clear();
                    historyAdapter.notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Renders the activity's books list with the shared horizontal book holder, one view type and
     * no footer; the count follows books directly.
     */
    private class BookAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BookHorizontalViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        public BookHorizontalViewHolder createHolder(ViewGroup parent, int viewType) {
            return new BookHorizontalViewHolder(parent);
        }

        public void bindHolder(BookHorizontalViewHolder holder, int position) {
            final BookInfo bookInfo = books.get(position);
            // Every bound book gets its from value set to 305 before display, so the detail screen
            // opened below receives that value.
            bookInfo.setFrom(305);
            holder.bindBook(bookInfo);

            // Replaced on each bind and capturing this position's book, so a recycled holder opens
            // the book it now shows.
            holder.getRootView().setOnClickListener(v -> {
                Navigator.openBookDetails(SearchActivity.this, bookInfo);
            });
        }
    }
}
