/*
 * Binds MainActivity's annotated view fields to views found under the given root, and routes four
 * click targets to its handler methods through debouncing listeners. Each required lookup throws
 * if the id is missing or the view has the wrong type, and the quoted text names the field or
 * method involved. The clickable views are also kept here so that unbind can detach their
 * listeners. unbind nulls every bound field and may run only once.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;
import com.yr.fiction.widget.QYTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call throws.
     */
    private MainActivity target;

    /**
     * Click targets, kept only so unbind can remove their listeners.
     */
    private View view2131296729;
    private View view2131296320;
    private View view2131296675;
    private View view2131296676;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the view is missing or of another type, naming the field in the message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mQYTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mQYTabLayout'", QYTabLayout.class);
        target.mBottomLayoutBlockT = Utils.findRequiredViewAsType(source, R.id.bottom_layout_block_t, "field 'mBottomLayoutBlockT'", LinearLayout.class);
        target.mBottomLayoutBlockB = Utils.findRequiredViewAsType(source, R.id.bottom_layout_block_b, "field 'mBottomLayoutBlockB'", LinearLayout.class);
        target.mRlBookDetail = Utils.findRequiredViewAsType(source, R.id.rl_book_detail, "field 'mRlBookDetail'", RelativeLayout.class);

        // The same view serves as the mVShadowBg field and as the onClickBookBg target.
        view = Utils.findRequiredView(source, R.id.v_shadow_bg, "field 'mVShadowBg' and method 'onClickBookBg'");
        target.mVShadowBg = view;
        view2131296729 = view;
        // The debouncing listener ignores a click that follows another too quickly, so rapid taps
        // do not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBookBg(v);
            }
        });

        target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
        target.mTvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'mTvBookAuthor'", TextView.class);
        target.mIvBookImg = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mIvBookImg'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.bottom_layout_btn_delete, "method 'onEditModeDeletedClicked'");
        view2131296320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditModeDeletedClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_btn_delete, "method 'onClickDeleteBook'");
        view2131296675 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteBook(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_btn_detail, "method 'onClickBookDetail'");
        view2131296676 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBookDetail(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the guard above rejects a repeated call.
        this.target = null;

        target.mViewPager = null;
        target.mQYTabLayout = null;
        target.mBottomLayoutBlockT = null;
        target.mBottomLayoutBlockB = null;
        target.mRlBookDetail = null;
        target.mVShadowBg = null;
        target.mTvBookName = null;
        target.mTvBookAuthor = null;
        target.mIvBookImg = null;

        // Listeners are removed so the views stop holding references back to the activity.
        view2131296729.setOnClickListener(null);
        view2131296729 = null;

        view2131296320.setOnClickListener(null);
        view2131296320 = null;

        view2131296675.setOnClickListener(null);
        view2131296675 = null;

        view2131296676.setOnClickListener(null);
        view2131296676 = null;
    }
}
