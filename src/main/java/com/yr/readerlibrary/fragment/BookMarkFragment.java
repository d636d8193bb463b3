/*
 * Lists bookmarks in a ListView backed by the bookMarks list. Tapping an item moves the shared
 * PageFactory to that bookmark's offset and finishes the host activity. A long press opens a
 * confirmation dialog for deletion. The adapter and the click handlers use the same list object,
 * so list positions map straight to bookmarks.
 */
package com.yr.readerlibrary.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yr.readerlibrary.R;
import com.yr.readerlibrary.adapter.BookMarkAdapter;
import com.yr.readerlibrary.base.BaseFragment;
import com.yr.readerlibrary.db.Bookmark;
import com.yr.readerlibrary.util.PageFactory;

import java.util.ArrayList;
import java.util.List;

public class BookMarkFragment extends BaseFragment {

    private List<Bookmark> bookMarks;
    ListView listView;
    private BookMarkAdapter adapter;
    private PageFactory pageFactory;
    private String argument;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookmark;
    }

    @Override
    protected void initViews(View view) {
        listView = view.findViewById(R.id.lv_bookmark);
        // The no-argument getInstance only returns an instance that getInstance(Context) has
        // already created, and null before that. This screen therefore depends on the reader
        // having built PageFactory first.
        pageFactory = PageFactory.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            argument = bundle.getString("argument");
        }
        bookMarks = new ArrayList<Bookmark>();
        adapter = new BookMarkAdapter(getActivity(), bookMarks);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // jumpTo reads the page at this offset and redraws the reader's page bitmaps
                // before the host activity is closed.
                pageFactory.jumpTo(bookMarks.get(position).getOffset());
                getActivity().finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // The dialog offers cancel and delete buttons. Because it is cancelable, back also
                // closes it.
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("是否删除书签？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setCancelable(true)
                        .show();
                // Consumed, so the tap that ends the press does not jump too.
                return true;
            }
        });
    }
}
