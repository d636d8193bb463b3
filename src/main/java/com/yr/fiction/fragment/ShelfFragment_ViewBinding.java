/*
 * Connects a ShelfFragment to its inflated layout. Three fields are looked up by id, the two
 * bottom-block buttons each get both a field and a click listener, and the search and more areas
 * get only listeners. Each clicked view is kept in its own field so unbind() can remove its
 * listener; unbind() also nulls the fragment's fields and may run only once.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class ShelfFragment_ViewBinding implements Unbinder {
  private ShelfFragment target;

  private View blockBBtnLView;

  private View blockBBtnRView;

  private View searchView;

  private View moreView;

  @UiThread
  public ShelfFragment_ViewBinding(final ShelfFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleLayoutBlockB = Utils.findRequiredViewAsType(source, R.id.title_layout_block_b, "field 'mTitleLayoutBlockB'", LinearLayout.class);
    target.mTitleLayoutBlockT = Utils.findRequiredViewAsType(source, R.id.title_layout_block_t, "field 'mTitleLayoutBlockT'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so this id must point to a TextView.
    view = Utils.findRequiredView(source, R.id.title_layout_block_b_btn_l, "field 'mBlockBBtnL' and method 'onBlockBBtnLClicked'");
    target.mBlockBBtnL = Utils.castView(view, R.id.title_layout_block_b_btn_l, "field 'mBlockBBtnL'", TextView.class);
    blockBBtnLView = view;
    // The debouncing listener filters out rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlockBBtnLClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_block_b_btn_r, "field 'mBlockBBtnR' and method 'onBlockBBtnRClicked'");
    target.mBlockBBtnR = Utils.castView(view, R.id.title_layout_block_b_btn_r, "field 'mBlockBBtnR'", TextView.class);
    blockBBtnRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlockBBtnRClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_search, "method 'onTitleLayoutSearchClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutSearchClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_more, "method 'onTitleLayoutMoreClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutMoreClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a second call fails at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleLayoutBlockB = null;
    target.mTitleLayoutBlockT = null;
    target.mBlockBBtnL = null;
    target.mBlockBBtnR = null;

    // Removing each listener breaks the link from the view back to the fragment through its
    // anonymous class.
    blockBBtnLView.setOnClickListener(null);
    blockBBtnLView = null;
    blockBBtnRView.setOnClickListener(null);
    blockBBtnRView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
