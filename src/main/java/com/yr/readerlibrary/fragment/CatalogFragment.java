/*
 * Shows the open book's chapter list with the chapter of the current page highlighted. Tapping a
 * chapter makes the shared PageFactory jump to that chapter's start offset, then finishes the host
 * activity.
 */
package com.yr.readerlibrary.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yr.readerlibrary.R;
import com.yr.readerlibrary.adapter.CatalogAdapter;
import com.yr.readerlibrary.base.BaseFragment;
import com.yr.readerlibrary.db.Chapter;
import com.yr.readerlibrary.util.PageFactory;

import java.util.ArrayList;

public class CatalogFragment extends BaseFragment {

    ListView listView;
    private PageFactory pageFactory;
    ArrayList<Chapter> chapters = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    protected void initViews(View view) {
        listView = view.findViewById(R.id.lv_catalogue);
        pageFactory = PageFactory.getInstance();
        // Copies the chapters into this fragment's own list when the view is created. Click
        // positions index that same list, so they match what the adapter shows.
        chapters.addAll(pageFactory.getChapters());
        CatalogAdapter adapter = new CatalogAdapter(getContext(), chapters);
        // findChapterIndex reads the current page's end offset, so whenever chapters exist, a page
        // must already have been loaded through jumpTo.
        adapter.setSelectedIndex(pageFactory.findChapterIndex());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                pageFactory.jumpTo(chapters.get(position).getOffset());
                getActivity().finish();
            }
        });
    }

}
