/*
 * Shows one titled mall group as a vertical list of books with a "more" button. initViews attaches
 * the lazily built MallGroupVItemAdapter with a vertical LinearLayoutManager. bindData stores the
 * group, passes its books and a source code to the adapter, and sets the title. The click handler
 * reads the stored group, reports a code and opens the classify screen or, for group 4, the finish
 * screen with the list from setClassifies.
 */
package com.yr.fiction.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.R;
import com.yr.fiction.adapter.MallGroupVItemAdapter;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.data.MallGroupLocal;

import java.io.Serializable;
import java.util.List;

public class MallGroupVViewHolder extends BaseViewHolder<MallGroupLocal> {

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.group_name_view)
    protected TextView mGroupNameView;

    /**
     * Set only by setClassifies and read only when group 4 is clicked. There it is cast to
     * Serializable, so the list must be serializable at runtime.
     */
    private List<MallClassify> classifies;

    /**
     * Stays null until bindData gets a non-null group. The click handler reads it, so clicks
     * require an earlier bind.
     */
    private MallGroupLocal group;

    private MallGroupVItemAdapter adapter;

    public MallGroupVViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_mall_group_v);
    }

    @Override
    protected void initViews() {
        // Vertical and not reversed, so the books appear top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
    }

    @OnClick(R.id.btn_layout_more)
    public void onBtnLayoutMoreClicked(View layout) {
        // Groups 1, 2 and 3 open action.classify with ids -5, -6 and -7 plus the group title.
        // Group 4 opens action.finish with the classify list, and other values do nothing. Each
        // reported code matches the one bindData set on the adapter.
        int index = group.getGroup();
        Bundle bundle = new Bundle();
        Context context = layout.getContext();
        switch (index) {
            case 1:
                ServiceLocator.getInstance().getLogApi().report(302);
                bundle.putSerializable("classify", new MallClassify("-5", group.getTitle()));
                Navigator.openFragment(context, "action.classify", bundle);
                break;
            case 2:
                ServiceLocator.getInstance().getLogApi().report(303);
                bundle.putSerializable("classify", new MallClassify("-6", group.getTitle()));
                Navigator.openFragment(context, "action.classify", bundle);
                break;
            case 3:
                ServiceLocator.getInstance().getLogApi().report(301);
                bundle.putSerializable("classify", new MallClassify("-7", group.getTitle()));
                Navigator.openFragment(context, "action.classify", bundle);
                break;
            case 4:
                ServiceLocator.getInstance().getLogApi().report(304);
                bundle.putSerializable("set", (Serializable) classifies);
                Navigator.openFragment(context, "action.finish", bundle);
                break;
        }
    }

    public void setClassifies(List<MallClassify> classifies) {
        this.classifies = classifies;
    }

    /**
     * Builds the adapter on first call and reuses it, so initViews and bindData work on the same
     * instance.
     */
    private MallGroupVItemAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MallGroupVItemAdapter();
        }
        return adapter;
    }

    public void bindData(MallGroupLocal mallGroup) {
        if (mallGroup != null) {
            group = mallGroup;
            List<BookInfo> books = mallGroup.getData();
            getAdapter().setItems(books);

            int from = 0;
            // Group 1 gives 302, 2 gives 303, 3 gives 301, 4 gives 304, and anything else keeps 0.
            // For example, group 1 tags the adapter with 302.
            switch (group.getGroup()) {
                case 1:
                    from = 302;
                    break;
                case 2:
                    from = 303;
                    break;
                case 3:
                    from = 301;
                    break;
                case 4:
                    from = 304;
                    break;
            }
            getAdapter().setFrom(from);

            String name = mallGroup.getTitle();
            mGroupNameView.setText(name);
        }
    }
}
