/*
 * Fills each bookmark row with a numbered, colored "n. title: " prefix followed by the bookmark's
 * description in the default text color.
 */
package com.yr.fiction.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.yr.fiction.R;
import com.yr.fiction.bean.BookMark;

import java.util.List;

/**
 * 书签适配器
 */
public class BookMarkAdapter extends com.yuyh.easyadapter.abslistview.EasyLVAdapter<BookMark> {

    /**
     * Color resource id, resolved with ContextCompat at bind time; setTextColor changes it only
     * for rows bound afterwards, since no refresh is sent.
     */
    private int textColor;

    public BookMarkAdapter(Context context, List<BookMark> data) {
        super(context, data, R.layout.item_read_mark);
        textColor = R.color.color_22;
    }

    @Override
    public void convert(com.yuyh.easyadapter.abslistview.EasyLVHolder holder, int pos, BookMark item) {
        TextView tvMarkItem = holder.getView(R.id.tvMarkItem);
        // Numbering is 1-based: position 0 with title "Intro" gives "1. Intro: ".
        SpannableString matchString = new SpannableString(pos + 1 + ". " + item.title + ": ");
        // The span's end is exclusive, so the description appended below does not take the color.
        matchString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, textColor)), 0, matchString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMarkItem.setText(matchString);
        if (item.desc != null) {
            // Full-width spaces, ordinary spaces and newlines are stripped so the description runs
            // on as one line after the prefix.
            String desc = item.desc.replaceAll("　", "")
                    .replaceAll(" ", "")
                    .replaceAll("\n", "");
            tvMarkItem.append(desc);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
