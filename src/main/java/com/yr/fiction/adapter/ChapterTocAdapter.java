/*
 * Renders a chapter table-of-contents list and colors each chapter name by comparing its row with
 * the current chapter. The current chapter is 1-based, while list positions are 0-based.
 * setCurrentChapter moves the highlight and redraws the list. The read-color and background
 * setters only store a new color resource id, which shows on each row's next bind.
 */
package com.yr.fiction.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.yr.fiction.R;
import com.yr.fiction.bean.ChapterInfo;

import java.util.List;

public class ChapterTocAdapter extends com.yuyh.easyadapter.abslistview.EasyLVAdapter<ChapterInfo> {

    /**
     * 1-based chapter number; 0 or less marks every row unread.
     */
    private int currentChapter;
    private int colorCurrent;
    private int colorRead;
    private int colorUnread;
    private int colorBackground;

    public ChapterTocAdapter(Context context, List<ChapterInfo> data, int currentChapter) {
        super(context, data, R.layout.item_book_read_toc_list);

        // These fields hold color resource ids, not color values; ContextCompat resolves them each
        // time a row is bound.
        colorCurrent = R.color.free_color;
        colorRead = R.color.color_22;
        colorUnread = R.color.color_bf;
        colorBackground = R.color.white;

        this.currentChapter = currentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
        notifyDataSetChanged();
    }

    @Override
    public void convert(com.yuyh.easyadapter.abslistview.EasyLVHolder holder, int position, ChapterInfo item) {

        TextView tvItem = holder.getView(R.id.tvTocItem);
        tvItem.setText(item.getChapterName());

        // Example: with currentChapter 3, position 2 gets the current color, positions 0 and 1 the
        // read color, and position 3 onward the unread color.
        if (currentChapter == position + 1) {
            tvItem.setTextColor(ContextCompat.getColor(mContext, colorCurrent));
        } else if (currentChapter > position + 1) {
            tvItem.setTextColor(ContextCompat.getColor(mContext, colorRead));
        } else {
            tvItem.setTextColor(ContextCompat.getColor(mContext, colorUnread));
        }

        holder.getView(R.id.layout_toc_root).setBackgroundColor(ContextCompat.getColor(mContext, colorBackground));
    }

    /**
     * Takes a color resource id and does not call notifyDataSetChanged, so rows already on screen
     * keep their old color until they are rebound.
     */
    public void setReadColor(int readColor) {
        this.colorRead = readColor;
    }

    public void setBackgroundColorRes(int backgroundColor) {
        this.colorBackground = backgroundColor;
    }

}
