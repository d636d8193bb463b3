/*
 * Shows a full-screen overlay listing mall categories in a two-column grid. newInstance puts the
 * list into the arguments under "set". initView attaches the adapter, and initData then fills it
 * from those arguments. show adds the fragment over android.R.id.content with a slide-in animation
 * and remembers the FragmentManager. hide is triggered by the close view and uses that stored
 * manager to remove the fragment with the reverse animation.
 */
package com.yr.fiction.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.R;
import com.yr.fiction.adapter.MallClassifyAdapter;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.data.MallClassify;

import java.io.Serializable;
import java.util.List;

public class MallClassifyFragment extends BaseFragmentPlus {

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    private MallClassifyAdapter classifyAdapter;
    private FragmentManager fragmentManager;

    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList; otherwise the cast throws.
     */
    public static MallClassifyFragment newInstance(List<MallClassify> list) {
        Bundle bundle = new Bundle();
        MallClassifyFragment fragment = new MallClassifyFragment();
        bundle.putSerializable("set",(Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void initView(View view) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setAdapter(getClassifyAdapter());
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
    }

    @Override
    protected void initData() {
        // The cast is unchecked. Whatever list was stored, including null, is passed to the
        // adapter unchanged.
        List<MallClassify> classifies = (List<MallClassify>) getArguments().getSerializable("set");
        getClassifyAdapter().setClassifies(classifies);
    }

    @OnClick(R.id.fragment_close_view)
    public void onCloseViewClicked(View view) {
        hide();
    }

    @OnClick(R.id.title_layout_search)
    public void onTitleLayoutSearchClicked(View view) {
        Navigator.openSearch(getContext());
    }

    /**
     * The adapter is created lazily, so initView and initData both work on the same single
     * instance.
     */
    private MallClassifyAdapter getClassifyAdapter() {
        if (classifyAdapter == null) {
            classifyAdapter = new MallClassifyAdapter();
        }
        return classifyAdapter;
    }

    public void show(FragmentManager fm) {
        // Stored so that hide can remove the fragment through the same manager that added it.
        fragmentManager = fm;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // prepare animation
        transaction.setCustomAnimations(R.anim.fragment_translation_from_b, R.anim.fragment_translation_to_t);
        // add fragment
        transaction.add(android.R.id.content, this);
        transaction.commit();
    }

    public void hide() {
        // hide does nothing if show was never called or if the fragment is already hidden.
        if (fragmentManager != null && !isHidden()) {
            // animation
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_translation_from_t, R.anim.fragment_translation_to_b);
            transaction.remove(this);
            transaction.commit();
        }
    }

}
