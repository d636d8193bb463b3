/*
 * Shows the recommended books passed in through the launching intent, with a title giving their
 * count. Each row shows a book's details and cover, opens the reader from its read button, and
 * adds the book to the shelf database from its add button, which is drawn as added once the
 * database holds the book's id. The back key is ignored, so the skip button is the way out: it
 * sets an OK result, posts an event that moves the pager to the mall, and closes the activity.
 */
package com.yr.fiction.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.event.PagerControlEvent;
import com.yr.fiction.dao.bean.BookInfoDatabase;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.holder.PlateHolder;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统推荐书籍界面
 */
public class FirstRecommendActivity extends BaseActivity {

    private List<BookInfo> bookInfoList = new ArrayList<>();
    @BindView(R.id.tv_recommend_title)
    TextView tvTitle;
    @BindView(R.id.rv_recommend_books)
    RecyclerView rvRecommendBooks;
    @BindView(R.id.tv_skip_enter)
    TextView tvSkipEnter;

    @Override
    protected void initViews() {
        // Without the extra the list stays empty, so the title counts zero books and no rows are
        // shown.
        if (getIntent().hasExtra("BOOK_INFO_LIST"))
        {
            bookInfoList.addAll((List<BookInfo>)getIntent().getSerializableExtra("BOOK_INFO_LIST"));
        }

        // Set after the extra is loaded so the count is right; three books give "为你准备3本好书".
        tvTitle.setText("为你准备" + bookInfoList.size() + "本好书");

        // The item count is given as bookInfoList::size, a method reference, so each call reads
        // the list's size at that moment.
        rvRecommendBooks.setAdapter(new PlateHolder.AdapterBuilder().setHolderCreator((parent, viewType) -> {
            PlateHolder holder = new PlateHolder(parent,R.layout.layout_recommend_book_item);
            // Views are found once per holder; the binder below only fills them, so binding a
            // recycled holder again needs no lookups.
            ImageView ivIcon =  holder.itemView.findViewById(R.id.iv_book_icon);
            TextView tvBookName = holder.itemView.findViewById(R.id.tv_book_name);
            TextView tvBookAuthor = holder.itemView.findViewById(R.id.tv_book_author);
            TextView tvBookTag = holder.itemView.findViewById(R.id.tv_book_tag);
            TextView tvBookDesc = holder.itemView.findViewById(R.id.tv_book_desc);
            TextView tvAddShelf = holder.itemView.findViewById(R.id.tv_add_shelf);
            TextView tvRead = holder.itemView.findViewById(R.id.tv_read_book);
            // Runs each time the holder is bound to a position, so the listeners are set again and
            // capture the book at the current position, not the first one bound.
            holder.setBinder((itemHolder, position)->{
                final BookInfo bookInfo = bookInfoList.get(position);
                tvBookName.setText(bookInfo.getName());
                tvBookAuthor.setText(bookInfo.getAuthor() +"著");
                tvBookDesc.setText(bookInfo.getDescription());
                // The null check lets the item layout leave out the tag view; an empty type hides
                // the tag instead of showing a blank one.
                if(tvBookTag!=null){
                    if (!TextUtils.isEmpty(bookInfo.getType())){
                        tvBookTag.setText(bookInfo.getType());
                        tvBookTag.setVisibility(View.VISIBLE);
                    }else {
                        tvBookTag.setVisibility(View.GONE);
                    }
                }
                Glide.with(ivIcon.getContext())
                        .load(bookInfo.getCover())
                        .into(ivIcon);
                tvRead.setOnClickListener((v)->{
                    Navigator.openReader(FirstRecommendActivity.this,bookInfo);
                });
                tvAddShelf.setOnClickListener((v)->{
                    // The database is checked first, so a second tap inserts nothing and shows no
                    // toast, though the added look is applied either way.
                    if (!BookInfoDatabaseHelper.getInstance().container(bookInfo.getId())) {
                        BookInfoDatabaseHelper.getInstance().insert(BookInfoDatabase.parse(bookInfo));
                        ToastUtils.show(FirstRecommendActivity.this, "已成功加入书架");
                    }
                    tvAddShelf.setText(getString(R.string.have_add));
                    tvAddShelf.setBackgroundResource(R.drawable.pay_book_unsel_btn_bg);
                    tvAddShelf.setTextColor(getResources().getColor(R.color.color_aa));
                });
                // The button state is read from the database at every bind, so it follows the
                // shelf even when the book was added elsewhere.
                if (BookInfoDatabaseHelper.getInstance().container(bookInfo.getId())) {
                    tvAddShelf.setText(getString(R.string.have_add));
                    tvAddShelf.setBackgroundResource(R.drawable.pay_book_unsel_btn_bg);
                    tvAddShelf.setTextColor(getResources().getColor(R.color.color_aa));
                } else {
                    tvAddShelf.setText(getString(R.string.add_shelf));
                    tvAddShelf.setBackgroundResource(R.drawable.pay_book_sel_btn_bg);
                    tvAddShelf.setTextColor(getResources().getColor(R.color.color_pop_pay));
                }
            });

            return holder;
        }).build(bookInfoList::size));
        rvRecommendBooks.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rvRecommendBooks.setNestedScrollingEnabled(false);
        rvRecommendBooks.setFocusable(false);

        //跳过
        tvSkipEnter.setOnClickListener((view)->{
            // The result is set before finish so the caller receives RESULT_OK when this activity
            // closes.
            setResult(Activity.RESULT_OK);
            PagerControlEvent pagerControlEvent = new PagerControlEvent();
            pagerControlEvent.setAction(PagerControlEvent.ACTION_SKIP_TO_MALL);
            EventBus.getDefault().post(pagerControlEvent);
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_recommend;
    }

    @Override
    public void onBackPressed() {
        //不允许返回
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifying rebinds every row, which reads each book's shelf state from the database again
        // when the activity returns to the front.
        if (rvRecommendBooks!=null&&rvRecommendBooks.getAdapter()!=null)
            rvRecommendBooks.getAdapter().notifyDataSetChanged();
    }
}
