/*
 * Keeps a page count in step with the items of a paged list, next to a load state that callers set
 * and read. setItems puts the count back to page 1, and each addItems moves it on by one.
 */
package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A paged list: setItems starts again at page 1, each addItems is the next page. The load state is
 * 0 when more may follow, 1 while a page is loading, 2 when all is loaded.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends ItemListAdapter<T, VH> {

    private int loadState;
    private int currentPage;

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void setItems(List<T> items) {
        currentPage = 1;
        super.setItems(items);
    }

    @Override
    public void addItems(List<T> items) {
        // Counted even when the added list is empty; after setItems and two addItems, the page is
        // 3.
        currentPage++;
        super.addItems(items);
    }
}
