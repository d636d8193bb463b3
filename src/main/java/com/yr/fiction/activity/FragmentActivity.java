/*
 * Reads the intent's action and its "bundle" extra in initViews, sets the title, builds the
 * fragment for that action and places it in fragment_container. If the action is unknown, the
 * bundle is missing, or a classify action carries no MallClassify, no fragment is built and the
 * screen closes at once.
 */
package com.yr.fiction.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.yr.fiction.R;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.fragment.BookListFragmentClassify;
import com.yr.fiction.fragment.FinishFragment;

import java.util.List;

/**
 * Hosts one list page, chosen by the intent action: "action.classify" the books of the
 * MallClassify under "classify", "action.finish" the finished books of the categories under "set".
 * Both travel in the "bundle" extra.
 */
public class FragmentActivity extends BaseActivity {

    public static final String ACTION_CLASSIFY = "action.classify";
    public static final String ACTION_FINISH = "action.finish";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView mTvTitle = findViewById(R.id.tv_title);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Fragment fragment = null;
        if (ACTION_CLASSIFY.equals(getIntent().getAction()) && bundle != null) {
            MallClassify classify = (MallClassify) bundle.getSerializable("classify");
            if (classify != null) {
                mTvTitle.setText(classify.getName());
                // The classify id is a String, but the fragment takes an int; an id that is not
                // numeric makes parseInt throw NumberFormatException.
                fragment = BookListFragmentClassify.newInstance(Integer.parseInt(classify.getId()));
            }
        } else if (ACTION_FINISH.equals(getIntent().getAction()) && bundle != null) {
            mTvTitle.setText("完本");
            // The cast is unchecked, and the "set" value is passed on as it is, even when it is
            // null.
            fragment = FinishFragment.newInstance((List<MallClassify>) bundle.getSerializable("set"));
        }
        // The return keeps the transaction below from running without a fragment.
        if (fragment == null) {
            finish();
            return;
        }
        // replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
