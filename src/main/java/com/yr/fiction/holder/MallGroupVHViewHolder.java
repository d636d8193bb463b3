/*
 * Binds a mall section made of a title, a four-column grid of up to four books, a vertical list of
 * the remaining books and an optional more button. Views are injected into the @BindView fields,
 * initViews attaches the two lazily built adapters, and bindGroup hands each adapter its slice of
 * the group's books plus a position id derived from the group code. The more button then routes by
 * the stored group's position id, so it relies on bindGroup having run first.
 */
package com.yr.fiction.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.R;
import com.yr.fiction.adapter.HorizontalBookAdapter;
import com.yr.fiction.adapter.VerticalBookAdapter;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.data.MallGroupLocal;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;

import java.util.ArrayList;
import java.util.List;

public class MallGroupVHViewHolder extends BaseViewHolder<MallGroupLocal> {

    @BindView(R.id.h_recycler_view)
    protected RecyclerView  hRecyclerView;
    @BindView(R.id.v_recycler_view)
    protected RecyclerView  vRecyclerView;
    @BindView(R.id.group_name_view)
    protected TextView      mGroupNameView;
    @BindView(R.id.btn_layout_more)
    protected TextView      btn_layout_more;
    /**
     * Set only by bindGroup and read by the more-button handler; null until the first bind.
     */
    private   MallGroupLocal   group;
    private HorizontalBookAdapter horizontalAdapter;
    private VerticalBookAdapter   verticalAdapter;

    private List<MallClassify> classifies ;

    public MallGroupVHViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_mall_group_vh);
    }


    @Override
    protected void initViews() {

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        hRecyclerView.setAdapter(getHorizontalAdapter());
        hRecyclerView.setLayoutManager(layoutManager);
        hRecyclerView.setFocusableInTouchMode(false);
        hRecyclerView.setHasFixedSize(true);
        hRecyclerView.setFocusable(false);


        LinearLayoutManager llManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        vRecyclerView.setAdapter(getVerticalAdapter());
        vRecyclerView.setLayoutManager(llManager);

        vRecyclerView.setFocusableInTouchMode(false);
        vRecyclerView.setHasFixedSize(true);
        vRecyclerView.setFocusable(false);
    }

    @OnClick(R.id.btn_layout_more)
    public void onBtnLayoutMoreClicked(View v) {
        group.getGroup();
        Bundle args = new Bundle();
        Context c = v.getContext();
        // Position ids 331 and 351 open their own pages. Any other id is first reported to the
        // position API, then opens the classify fragment with a MallClassify built from the id as
        // a string and the title, so id 305 becomes "305".
        if(group.getPositionId() == 331){
            Navigator.openPositionPage331(v.getContext());
        }else if(group.getPositionId() == 351){
            Navigator.openPositionPage351(c);
        }else{
            ApiManager.getInstance().getPositionApi().onPositionClick(group.getPositionId());
            args.putSerializable("classify", new MallClassify(group.getPositionId()+"", group.getTitle()));
            Navigator.openFragment(c, "action.classify", args);
        }
    }

    public void setClassifies(List<MallClassify> classifies){
        this.classifies = classifies;
    }

    /**
     * Created on first use and kept, so initViews and every later bindGroup work on one adapter
     * per list whichever runs first.
     */
    private HorizontalBookAdapter getHorizontalAdapter() {
        if (horizontalAdapter == null) {
            horizontalAdapter = new HorizontalBookAdapter();
        }
        return horizontalAdapter;
    }

    private VerticalBookAdapter getVerticalAdapter() {
        if (verticalAdapter == null) {
            verticalAdapter = new VerticalBookAdapter();
        }
        return verticalAdapter;
    }


    public void bindGroup(MallGroupLocal item) {
        if (item == null) {
            return;
        }


        group = item;
        List<BookInfo> datas = item.getData();
        // With four or fewer books all go to the grid, and the list gets an empty list so a reused
        // holder drops the previous group's rows; with 6 books the grid gets indices 0 to 3 and
        // the list 4 and 5. Both slices are subList views backed by the group's own list.
        if (datas.size() <= 4) {
            getHorizontalAdapter().bindBooks(datas.subList(0, datas.size()));
            getVerticalAdapter().bindBooks(new ArrayList<>());
        }
        else {

            getHorizontalAdapter().bindBooks(datas.subList(0, 4));
            getVerticalAdapter().bindBooks(datas.subList(4, datas.size()));
        }
        int positionId = 0;
        // Group codes 1 to 4 map to fixed position ids passed to both adapters; any other code
        // leaves 0.
        switch (group.getGroup()){
            case 1:
                positionId = 302;
                break;
            case 2:
                positionId= 303; //303
                break;
            case 3:
                positionId= 301; //301
                break;
            case 4:
                positionId= 304; //304
                break;
        }

        getHorizontalAdapter().setPositionId(positionId);
        getVerticalAdapter().setPositionId(positionId);
        mGroupNameView.setText(item.getTitle());
        //showMore==0不显示更多
        if(item.getShowMore() == 0){
            btn_layout_more.setVisibility(View.GONE);
        }else{
            btn_layout_more.setVisibility(View.VISIBLE);
        }
    }
}
