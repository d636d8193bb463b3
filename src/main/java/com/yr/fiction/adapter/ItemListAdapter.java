/*
 * Base for the list adapters. It keeps an internal item list and pairs every replace, append or
 * remove with the matching RecyclerView change notification, optionally re-sorting with a
 * comparator. Subclasses read the data through getItems and may report a different count, as the
 * footer and single-row adapters do.
 */
package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter 实现 List 的基本操作
 */
public abstract class ItemListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Created lazily by getItems, so getItems never returns null.
     */
    private List<T> items;

    /**
     * 获取条目集
     * @return 条目集
     */
    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * 设置条目集
     *
     * @param items 条目集
     */
    public void setItems(List<T> items, Comparator<T> comparator) {
        List<T> targetItems = items == null ? new ArrayList<T>() : items;
        // Entries are copied into the internal list; the list passed in is not kept.
        getItems().clear();
        getItems().addAll(targetItems);
        if (comparator != null) {
            // Sorting happens before the refresh so rows are bound in sorted order.
            Collections.sort(getItems(), comparator);
            notifyDataSetChanged();
        } else
            notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        setItems(items, null);
    }

    /**
     * 追加条目集
     *
     * @param items 数据集
     */
    public void addItems(List<T> items, Comparator<T> comparator) {
        if (items != null) {
            int oldSize = getItems().size();
            getItems().addAll(items);
            if (comparator != null) {
                Collections.sort(getItems(), comparator);
                notifyDataSetChanged();
            } else {
                // Without sorting, the new rows occupy the old end: 5 items plus 3 gives an insert
                // at position 5 with a count of 3.
                notifyItemRangeInserted(oldSize, items.size());
            }
        }
    }

    public void addItems(List<T> items) {
        addItems(items, null);
    }

    /**
     * 移除条目
     *
     * @param item 待移除条目
     */
    public void removeItem(T item, Comparator<T> comparator) {
        if (item != null) {
            // The index is read before removal because the item can no longer be found afterwards;
            // only the first equal entry is removed.
            int index = getItems().indexOf(item);
            getItems().remove(item);
            if (comparator != null) {
                Collections.sort(getItems(), comparator);
                notifyDataSetChanged();
            } else
                notifyItemRemoved(index);
        }
    }

    public void removeItem(T item) {
        removeItem(item, null);
    }
}
