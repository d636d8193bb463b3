/*
 * Builds list rows from a layout resource and fills each row through a Binder stored on its
 * holder. To make a new row, the adapter asks its Creator, and that creator is what attaches the
 * row's Binder. onBindViewHolder calls only the binder on the holder, so a row without one keeps
 * its inflated layout unchanged. getItemCount reads the Count callback on every call.
 */
package com.yr.fiction.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row built from a layout, whose content is bound by a lambda; AdapterBuilder makes the
 * list's adapter from a row count and a row creator.
 */
public class PlateHolder extends RecyclerView.ViewHolder {

    /**
     * Read only by AdapterBuilder.onBindViewHolder; while it is null the row is left as inflated.
     */
    private Binder binder;

    public PlateHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // Inflates against the parent so the root's layout params apply, with attachToRoot false
        // because RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public View getItemView() {
        return itemView;
    }

    public PlateHolder setBinder(Binder binder) {
        this.binder = binder;
        return this;
    }

    public PlateHolder onItemClick(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }

    public interface Binder {
        void bind(PlateHolder holder, int position);
    }

    public interface Count {
        int count();
    }

    public interface Creator {
        PlateHolder create(ViewGroup parent, int viewType);
    }

    /**
     * The adapter itself; the count is asked again on every layout, so it follows a changing list.
     */
    public static class AdapterBuilder extends RecyclerView.Adapter<PlateHolder> {

        private Count count;
        private Creator creator;

        public AdapterBuilder itemCount(Count count) {
            this.count = count;
            return this;
        }

        public AdapterBuilder setHolderCreator(Creator creator) {
            this.creator = creator;
            return this;
        }

        /**
         * Same as itemCount and returns this same adapter, so setHolderCreator is still needed
         * before the list lays out.
         */
        public AdapterBuilder build(Count count) {
            return itemCount(count);
        }

        @NonNull
        @Override
        public PlateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Throws a NullPointerException if no creator was set by the first layout.
            return creator.create(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull PlateHolder holder, int position) {
            if (holder.binder != null) {
                holder.binder.bind(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // Without a Count the list is empty rather than failing.
            return count == null ? 0 : count.count();
        }
    }
}
