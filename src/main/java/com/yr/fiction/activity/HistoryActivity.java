/*
 * Sets up the list once in initViews, then reloads every stored ReadHistory in each onResume, so
 * returning from the reader shows the latest position. The adapter reads histories through its
 * binder and its count supplier. The field therefore has to be filled before the list is first
 * laid out, and onResume does that. The empty text is shown only when there is no history.
 */
package com.yr.fiction.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.dao.bean.ReadHistory;
import com.yr.fiction.holder.PlateHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The books read lately, newest first, with the chapter and line where reading stopped; a tap
 * reopens the book at that chapter.
 */
public class HistoryActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;

    /**
     * Replaced as a whole in each onResume. The adapter keeps no copy and always reads this field.
     */
    private List<ReadHistory> histories;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvEmpty = findViewById(R.id.tv_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The creator finds the three text views once per holder. The binder then only sets their
        // text for whichever position the holder is reused at.
        mRecyclerView.setAdapter(new PlateHolder.AdapterBuilder().setHolderCreator((parent, viewType) -> {
            PlateHolder holder = new PlateHolder(parent, R.layout.item_history);
            TextView name = holder.itemView.findViewById(R.id.tv_book_name);
            TextView chapter = holder.itemView.findViewById(R.id.tv_chapter_name);
            TextView content = holder.itemView.findViewById(R.id.tv_content);
            holder.setBinder((h, position) -> {
                ReadHistory history = histories.get(position);
                name.setText(history.getName());
                chapter.setText(history.getLastChapterName());
                content.setText(history.getLastContent());
                // The click listener is set again on every bind, so a tap always opens the history
                // the row shows now, not the one it was first bound to.
                h.onItemClick(v -> {
                    BookInfo book = history.toBookInfo();
                    // The stored index is raised by one before it is given to the reader; index 4
                    // becomes readChapter 5.
                    book.setReadChapter(history.getLastChapterIndex() + 1);
                    Navigator.openReader(HistoryActivity.this, book);
                });
            });
            return holder;
        }).build(() -> histories.size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        histories = AppContext.getInstance().getDaoSession().getReadHistoryDao().loadAll();
        // Compares b to a, so the newest comes first: a history with time 200 is placed ahead of
        // one with time 100.
        Collections.sort(histories, new Comparator<ReadHistory>() {
            @Override
            public int compare(ReadHistory a, ReadHistory b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        mTvEmpty.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole list is redrawn because any row may differ after the reload.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
