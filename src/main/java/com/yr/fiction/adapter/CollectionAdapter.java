/*
 * Drives the bookshelf grid: binds each saved book, marks it when a newer chapter is known, and
 * runs an edit mode in which taps toggle a selection instead of opening the reader. Selection and
 * edit-mode changes are announced to other screens by posting EditModeEvent actions on the default
 * EventBus. Deletions go through BookInfoDatabaseHelper. The Context used for toasts and
 * navigation is captured when the first holder is created, so deletion messages and reader
 * launches rely on a row having been created.
 */
package com.yr.fiction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.yr.fiction.R;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.event.EditModeEvent;
import com.yr.fiction.dao.bean.BookInfoDatabase;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.holder.CollectionViewHolder;
import com.yr.fiction.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书架适配器
 */
public class CollectionAdapter extends ItemListAdapter<BookInfo, RecyclerView.ViewHolder> {

    /**
     * Set from the parent in createCollectionViewHolder; it is null until a holder has been
     * created.
     */
    private Context context;

    /**
     * Book that was last long-pressed; deletePressedBook acts on it and getPressedBook returns it.
     */
    private BookInfo pressedBook;
    /**
     * Created lazily by getSelectedBooks; membership checks use List.contains, so they follow
     * BookInfo's equals.
     */
    private List<BookInfo> selectedBooks;
    /**
     * Newer copies of books keyed by book id; an entry is dropped when its book is opened from the
     * shelf.
     */
    private HashMap<String, BookInfo> updatedBooks;

    /**
     * When true, every row shows its check view and taps select books rather than open them.
     */
    private boolean editMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCollectionViewHolder((CollectionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCollectionViewHolder(parent, viewType);
    }

    public CollectionViewHolder createCollectionViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // Holder width is the screen width minus 24 dp converted to pixels.
        int cWidth = DeviceUtils.getScreenWidth(context);
        int cMargin = DeviceUtils.dpToPx(context, 24.0F);
        cWidth -= cMargin;
        return new CollectionViewHolder(parent, cWidth);
    }

    public void bindCollectionViewHolder(CollectionViewHolder holder, int position) {
        boolean isUpdated = false;
        BookInfo book = getItems().get(position);
        if (updatedBooks != null && book != null) {
            // The update replaces the shown book only when its chapter number is larger. A stored
            // "12" with an update of "15" shows the update with its tag; equal numbers keep the
            // stored book.
            BookInfo up = updatedBooks.get(book.getId());
            if (up != null) {
                try {
                    if (Integer.parseInt(up.getChapter()) > Integer.parseInt(book.getChapter())) {
                        isUpdated = true;
                        book = up;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        holder.bindData(book);
        holder.setTagVisible(isUpdated);
        // Listeners are reattached on every bind so a recycled row acts on the book it now carries
        // as its tag.
        holder.itemView.setOnLongClickListener(new CollectionLongClickListener());
        holder.itemView.setOnClickListener(new CollectionClickListener());
        holder.itemView.setTag(book);

        ImageView editCheckView = holder.itemView.findViewById(R.id.book_edit_check_view);
        editCheckView.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        // The check state comes from the selection list rather than from the view, so it stays
        // correct after rows are recycled.
        editCheckView.setSelected(getSelectedBooks().contains(book));
        editCheckView.setTag(book);
    }

    public void setUpdatedBooks(HashMap<String, BookInfo> updatedBooks) {
        this.updatedBooks = updatedBooks;
        // Any row's update tag may change, hence a full refresh.
        notifyDataSetChanged();
    }

    public BookInfo getPressedBook() {
        return pressedBook;
    }

    /**
     * 获取选中书籍
     * @return 书籍
     */
    public List<BookInfo> getSelectedBooks() {
        if (selectedBooks == null) {
            selectedBooks = new ArrayList<>();
        }
        return selectedBooks;
    }

    /**
     * 设置选中书籍
     * @param books 选中书籍
     */
    public void setSelectedBooks(List<BookInfo> books) {
        // The selection list object is kept and refilled, so references obtained from
        // getSelectedBooks stay current; null clears it. No selection event is posted here.
        List<BookInfo> targetBooks = books == null ? new ArrayList<BookInfo>() : books;
        List<BookInfo> selectedBooks = getSelectedBooks();
        selectedBooks.clear();
        selectedBooks.addAll(targetBooks);

        notifyDataSetChanged();
    }

    /**
     * 取消选中书籍
     * @param book 选中书籍
     */
    public void deselectBook(BookInfo book) {
        if (book != null && getSelectedBooks().contains(book)) {
            getSelectedBooks().remove(book);
            notifySelectionChanged();

            notifyDataSetChanged();
        }
    }

    /**
     * 选中书籍
     * @param book 选中书籍
     */
    public void selectBook(BookInfo book) {
        if (book != null && !getSelectedBooks().contains(book)) {
            getSelectedBooks().add(book);
            notifySelectionChanged();

            notifyDataSetChanged();
        }
    }

    /**
     * Posts ACTION_SELECT_STATE_T only when the selection is non-empty and at least as large as
     * the item list, e.g. 3 of 3 books. Selecting 2 of 3, or 0 of 0, posts ACTION_SELECT_STATE_F.
     */
    private void notifySelectionChanged() {
        List<BookInfo> selectedBooks = getSelectedBooks();
        List<BookInfo> items = getItems();
        if (selectedBooks.size() <= 0 || selectedBooks.size() < items.size() ) {
            EditModeEvent modeEvent = new EditModeEvent();
            modeEvent.setAction(EditModeEvent.ACTION_SELECT_STATE_F);
            EventBus.getDefault().post(modeEvent);
        } else {
            EditModeEvent modeEvent = new EditModeEvent();
            modeEvent.setAction(EditModeEvent.ACTION_SELECT_STATE_T);
            EventBus.getDefault().post(modeEvent);
        }
    }

    /**
     * 取消选中所有书籍
     */
    public void clearSelection() {
        getSelectedBooks().clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // selectBook ignores null, so this call only switches the mode on.
        enterEditMode(null);
    }

    /**
     * 进入编辑模式
     * @param pressedBook 针对某个选中的书籍
     */
    public void enterEditMode(BookInfo pressedBook) {
        // The pressed book is selected, posting its selection event, before edit mode starts.
        // Calling this again while already editing only adds the book.
        selectBook(pressedBook);
        if (!editMode) {
            editMode = true;
            notifyDataSetChanged();
            EditModeEvent modeEvent = new EditModeEvent();
            modeEvent.setAction(EditModeEvent.ACTION_START_EDIT);
            EventBus.getDefault().post(modeEvent);
        }
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        if (editMode) {
            editMode = false;
            // Clearing the selection posts ACTION_SELECT_STATE_F before ACTION_STOP_EDIT is
            // posted.
            clearSelection();
            notifyDataSetChanged();
            EditModeEvent modeEvent = new EditModeEvent();
            modeEvent.setAction(EditModeEvent.ACTION_STOP_EDIT);
            EventBus.getDefault().post(modeEvent);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * 全部选中或取消全部选中
     */
    public void toggleSelectAll() {
        List<BookInfo> selectedBooks = getSelectedBooks();
        List<BookInfo> items = getItems();
        // If fewer books are selected than shown, all are selected; otherwise everything is
        // deselected.
        if (selectedBooks.size() < items.size() ) {
            setSelectedBooks(getItems());
        } else {
            clearSelection();
        }
        notifySelectionChanged();
    }

    /**
     * 删除所有被选中的书籍
     */
    public void deleteSelectedBooks() {
        List<BookInfo> selectedBooks = getSelectedBooks();
        if (selectedBooks.size() <= 0) {
            Toast.makeText(context, "没有选中的书籍", Toast.LENGTH_SHORT).show();
        } else {
            // Null entries are skipped; if nothing remains, the same toast is shown and nothing is
            // deleted.
            List<BookInfoDatabase> simpleBooks = new ArrayList<>();
            for (BookInfo selectedBook : selectedBooks) {
                if (selectedBook != null) {
                    simpleBooks.add(BookInfoDatabase.parse(selectedBook));
                }
            }
            if (simpleBooks.size() <= 0) {
                Toast.makeText(context, "没有选中的书籍", Toast.LENGTH_SHORT).show();
            } else {
                // Rows are removed from the database only; the adapter's item list is left as it
                // is.
                BookInfoDatabaseHelper.getInstance().delete(simpleBooks);
                clearSelection();
            }
        }
    }

    /**
     * 删除指定书籍
     */
    public void deletePressedBook() {
        if (pressedBook != null) {
            BookInfoDatabaseHelper.getInstance().delete(
                    BookInfoDatabase.parse(pressedBook));
        }
    }

    private class CollectionLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            Object book = v.getTag();
            if (book instanceof BookInfo) {
                pressedBook = (BookInfo) book;

                EditModeEvent modeEvent = new EditModeEvent();
                modeEvent.setAction(EditModeEvent.ACTION_LONG_CLICK_BOOK);
                EventBus.getDefault().post(modeEvent);
            }
            // Returning true consumes the long press, so the regular click handler does not also
            // run.
            return true;
        }
    }

    private class CollectionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (editMode) {
                View editCheckView = v.findViewById(R.id.book_edit_check_view);
                // In edit mode, the check view's current state decides whether the tap selects or
                // deselects the book.
                boolean isSelected = editCheckView.isSelected();
                Object book = v.getTag();
                if (! (book instanceof BookInfo)) {
                    editCheckView.setSelected(! isSelected);
                } else {
                   BookInfo bookInfo = (BookInfo) book;
                   if (isSelected) {
                       deselectBook(bookInfo);
                   } else {
                       selectBook(bookInfo);
                   }
                }
            } else {
                Object book = v.getTag();
                if (book instanceof BookInfo) {
                    BookInfo bookInfo = (BookInfo) book;
                    if (updatedBooks != null) {
                        // Opening a book drops its pending update, so the tag no longer shows once
                        // the shelf rebinds.
                        updatedBooks.remove(bookInfo.getId());
                    }
                    // The read chapter is set to 0 and the source to 101 before the reader opens.
                    bookInfo.setReadChapter(0);
                    bookInfo.setFrom(101);
                    Navigator.openReader(context, bookInfo);
                }
            }
        }
    }
}
