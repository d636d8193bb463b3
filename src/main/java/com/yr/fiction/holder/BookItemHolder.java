/*
 * Binds book records to rows inside a RecyclerView. The abstract holder fixes the show style at
 * construction and can carry an Activity, and each subclass fills its own inflated layout from a
 * BookInfo in bindBook. VerticalBookHolder and HorizontalBookHolder render one book each, turning
 * price and free-chapter views on or off by style. GroupHolder takes a whole list in bindBooks,
 * puts up to four books in a four-column grid and the rest in a vertical list, builds fresh
 * adapters of the two single-book holders on each call, and opens the reader through its own
 * Activity when a row is tapped.
 */
package com.yr.fiction.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.fiction.R;
import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.api.Navigator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public abstract class BookItemHolder
        extends RecyclerView.ViewHolder {

    /**
     * Marks int parameters that carry the show style; it declares no values and is kept only in
     * source. The values read below are 1 for prices, 2 for the free-chapter label (vertical rows
     * only), and any other value, including the 0 the one-argument constructors pass, for neither.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowFlag {

    }

    /**
     * Stays null unless setActivity is called; only GroupHolder sets it, and its row click
     * listeners cast it to BaseActivity.
     */
    protected Activity activity;

    /**
     * Fixed for the holder's life, so a recycled holder keeps the style it was created with
     * whatever book it shows next.
     */
    protected final int showStyle;

    public BookItemHolder(View itemView, @ShowFlag int flag) {
        super(itemView);
        showStyle = flag;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing by default; only GroupHolder overrides it, and single-book holders are filled
     * through bindBook instead.
     */
    public void bindBooks(List<BookInfo> items) {

    }

    public abstract void bindBook(BookInfo item);

    public View getItemView() {
        return itemView;
    }

    public static class VerticalBookHolder
            extends BookItemHolder {
        protected ImageView coverView;
        protected TextView  nameView;
        protected TextView  authorView;
        protected TextView  descView;
        protected TextView  tagView;
        protected TextView  priceView;
        protected TextView  srcPriceView;
        protected TextView  freeChapterView;

        public VerticalBookHolder(ViewGroup parent) {
            this(parent, 0);
        }


        /**
         * Each child view is looked up once here so bindBook only sets values; an id absent from
         * the layout yields null, which the checks on the name, author, description, tag and cover
         * views allow for.
         */
        public VerticalBookHolder(ViewGroup parent, @ShowFlag int flag) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_book_vertical_item, parent, false), flag);
            coverView = itemView.findViewById(R.id.img_book_cover);
            nameView = itemView.findViewById(R.id.tv_book_name);
            authorView = itemView.findViewById(R.id.tv_author_name);
            descView = itemView.findViewById(R.id.tv_book_desc);
            tagView = itemView.findViewById(R.id.tv_book_tag);
            priceView = itemView.findViewById(R.id.tv_book_price);
            srcPriceView = itemView.findViewById(R.id.tv_book_src_price);
            freeChapterView = itemView.findViewById(R.id.tv_book_free_chapter);
        }

        @Override
        public void bindBook(BookInfo item) {
            // Style sets the starting visibility: 2 shows only the free-chapter label, 1 only the
            // two prices, and anything else hides all three. The label is shown again on every
            // bind because a book with no free chapters hides it further down.
            if (showStyle == 2) {
                freeChapterView.setVisibility(View.VISIBLE);
                srcPriceView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
            }
            else if (showStyle == 1) {
                freeChapterView.setVisibility(View.GONE);
                srcPriceView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
            }
            else {
                freeChapterView.setVisibility(View.GONE);
                srcPriceView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
            }


            if (nameView != null) {
                nameView.setText(item.getName());
            }

            if (authorView != null) {
                authorView.setText(item.getAuthor());
            }
            if (descView != null) {
                descView.setText(item.getDescription());
            }
            if (tagView != null) {
                // An empty or null type hides the tag rather than showing it blank or with the
                // previous book's type.
                if (!TextUtils.isEmpty(item.getType())) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(item.getType());
                }
                else {
                    tagView.setVisibility(View.GONE);
                }
            }


            if (coverView != null) {
                // Glide shows the loading drawable until the cover arrives and the holder drawable
                // if loading fails; loading into the same view again replaces any request still
                // pending from the row's earlier book.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.qy_drawable_book_cover_loading)
                        .error(R.drawable.qy_img_book_cover_holder);
                Glide.with(coverView.getContext())
                        .load(item.getCover())
                        .apply(options)
                        .into(coverView);
            }

            // Runs after the style block, so a book with no free chapters hides the label even in
            // style 2; with 5 free chapters the text reads 免费5章, and in other styles the text is
            // set but stays hidden.
            if (item.getChapterFreeNum() > 0) {
                freeChapterView.setText("免费" + item.getChapterFreeNum() + "章");
            }
            else {
                freeChapterView.setVisibility(View.GONE);
            }

            String pricePayStr = item.getPayPrice();

            // The price appears only when both the pay price and getPayFakerPrice are non-empty.
            // It is parsed as a float and cut to a whole number, so "29.9" shows as 29元; a
            // non-numeric string makes parseFloat throw NumberFormatException.
            if (!TextUtils.isEmpty(pricePayStr) && !TextUtils.isEmpty(item.getPayFakerPrice())) {
                float priceFloat = Float.parseFloat(pricePayStr);
                priceView.setText((int) priceFloat + "元");
            } else {
                // a recycled row shows no price of the book before
                priceView.setText("");
            }

            // Same rule and truncation for the struck-through price, so "35.0" shows as 35元.
            String priceStr = item.getPayFakerPrice();

            if (!TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(item.getPayFakerPrice())) {
                float priceFloat = Float.parseFloat(priceStr);
                srcPriceView.setText((int) priceFloat + "元");
                // Strike-through is added to the paint's flags, anti-aliasing among them.
                srcPriceView.getPaint().setFlags(srcPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                srcPriceView.setText("");
            }


        }
    }

    /**
     * Grid cell with cover, name and two prices; it has no free-chapter label, so only style 1
     * shows anything extra and style 2 hides both prices like style 0.
     */
    public static class HorizontalBookHolder
            extends BookItemHolder {
        protected ImageView coverView;
        protected TextView  nameView;
        protected TextView  priceView;
        protected TextView  srcPriceView;
        protected TextView  heatView;

        public HorizontalBookHolder(ViewGroup parent) {
            this(parent, 0);
        }


        public HorizontalBookHolder(ViewGroup parent, @ShowFlag int flag) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_book_grid_item, parent, false), flag);
            coverView = itemView.findViewById(R.id.book_cover_view);
            nameView = itemView.findViewById(R.id.book_name_view);
            priceView = itemView.findViewById(R.id.tv_book_price);
            srcPriceView = itemView.findViewById(R.id.tv_book_src_price);
            heatView = itemView.findViewById(R.id.tv_heat);
        }

        @Override
        public void bindBook(BookInfo item) {

            if (showStyle == 1) {
                srcPriceView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
            }
            else {
                srcPriceView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
            }

            if (nameView != null) {
                nameView.setText(item.getName());
            }

            if (coverView != null) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.qy_drawable_book_cover_loading)
                        .error(R.drawable.qy_img_book_cover_holder);
                Glide.with(coverView.getContext())
                        .load(item.getCover())
                        .apply(options)
                        .into(coverView);
            }
            String pricePayStr = item.getPayPrice();

            // Needs both prices present, as in the vertical row; the pay price is truncated, so
            // "12.5" shows as 12元.
            if (!TextUtils.isEmpty(pricePayStr) && !TextUtils.isEmpty(item.getPayFakerPrice())) {
                float priceFloat = Float.parseFloat(pricePayStr);
                priceView.setText((int) priceFloat + "元");
            } else {
                // a recycled row shows no price of the book before
                priceView.setText("");
            }

            String priceStr = item.getPayFakerPrice();

            // Truncated like the pay price; when empty, the text is cleared so a recycled cell
            // shows no earlier price.
            if (!TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(item.getPayFakerPrice())) {
                float priceFloat = Float.parseFloat(priceStr);
                srcPriceView.setText((int) priceFloat + "元");
                srcPriceView.getPaint().setFlags(srcPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                srcPriceView.setText("");
            }
        }
    }


    /**
     * Section row with a grid and a list of books; the Activity is passed in because tapping a
     * book casts it to BaseActivity to open the reader.
     */
    public static class GroupHolder
            extends BookItemHolder {
        protected RecyclerView  horizontalRecycler;
        protected RecyclerView  verticalRecycler;
        protected TextView      groupNameView;
        protected TextView      moreButton;

        public GroupHolder(Activity activity, ViewGroup parent, @ShowFlag int flag) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.qy_item_mall_group_vh, parent, false), flag);
            setActivity(activity);
            horizontalRecycler = itemView.findViewById(R.id.h_recycler_view);
            verticalRecycler = itemView.findViewById(R.id.v_recycler_view);
            groupNameView = itemView.findViewById(R.id.group_name_view);
            moreButton = itemView.findViewById(R.id.btn_layout_more);
        }

        @Override
        public void bindBook(BookInfo item) {

        }

        @Override
        public void bindBooks(List<BookInfo> items) {
            // Null or empty input returns before touching the inner lists, so they keep whatever
            // adapters and books an earlier bind gave them.
            if (items == null || items.isEmpty()) {
                return;
            }
            // the first four books go to the grid, the rest to the list below
            List<BookInfo> subItems = new ArrayList<BookInfo>();
            // Copies into a new list, so the adapter reads its own copy rather than a subList view
            // of the caller's list. With 7 books the grid gets indices 0 to 3; with 3 books it
            // gets all 3.
            if (items.size() > 4) {
                subItems.addAll(items.subList(0, 4));
            }
            else {
                subItems.addAll(items);
            }
            // Four columns match the four-book cap, so the grid fills at most one row.
            horizontalRecycler.setLayoutManager(new GridLayoutManager(
                    itemView.getContext(), 4));
            // A new adapter is built on every bind; its holders take this group's show style and
            // never have their own Activity set.
            horizontalRecycler.setAdapter(new RecyclerView.Adapter<BookItemHolder>() {
                @Override
                public void onBindViewHolder(BookItemHolder holder, int position) {
                    bindItem(holder, position);
                }

                @Override
                public BookItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createItem(parent, viewType);
                }


                public BookItemHolder createItem(ViewGroup parent, int viewType) {
                    return new HorizontalBookHolder(parent, showStyle);
                }

                public void bindItem(BookItemHolder holder, int position) {
                    BookInfo item = subItems.get(position);
                    holder.bindBook(item);
                    // The listener is replaced on each bind so a recycled cell opens the book it
                    // now shows; getActivity resolves to the group holder's method, since the
                    // adapter has none.
                    holder.getItemView().setOnClickListener(v -> {
                        Navigator.openReader((BaseActivity) getActivity(), item);
                    });
                }

                @Override
                public int getItemCount() {
                    return subItems.size();
                }
            });
            // With nested scrolling off, the outer list does the scrolling, and clearing
            // focusability keeps the inner list from taking focus.
            horizontalRecycler.setNestedScrollingEnabled(false);
            horizontalRecycler.setFocusable(false);
            // Books from index 4 onward; with 7 books that is indices 4 to 6, and with four or
            // fewer the list is empty and the vertical adapter reports no items.
            List<BookInfo> restItems = new ArrayList<BookInfo>();
            if (items.size() > 4) {
                restItems.addAll(items.subList(4, items.size()));
            }
            verticalRecycler.setLayoutManager(new LinearLayoutManager(
                    itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            verticalRecycler.setAdapter(new RecyclerView.Adapter<BookItemHolder>() {
                @Override
                public void onBindViewHolder(BookItemHolder holder, int position) {
                    bindItem(holder, position);
                }

                @Override
                public BookItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createItem(parent, viewType);
                }


                public BookItemHolder createItem(ViewGroup parent, int viewType) {
                    return new VerticalBookHolder(parent, showStyle);
                }

                public void bindItem(BookItemHolder holder, int position) {
                    BookInfo item = restItems.get(position);
                    holder.bindBook(item);
                    holder.getItemView().setOnClickListener(v -> {
                        Navigator.openReader((BaseActivity) getActivity(), item);
                    });
                }

                @Override
                public int getItemCount() {
                    return restItems.size();
                }
            });
            verticalRecycler.setNestedScrollingEnabled(false);
            verticalRecycler.setFocusable(false);
        }
    }
}
