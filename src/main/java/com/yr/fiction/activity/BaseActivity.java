/*
 * Gives every screen the same setup in onCreate: the context and inflater fields are filled first,
 * then the layout is set and bound, and only then does initViews run, so subclasses can use bound
 * views and these fields there. The loading popup is built on the first showLoading and dropped in
 * hideLoading. onDestroy calls hideLoading, so a popup still on screen is dismissed when the
 * activity goes away. The back and exit methods are overridable defaults.
 */
package com.yr.fiction.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.yr.fiction.pop.LoadingPopup;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout of getLayoutId(), binds it with ButterKnife, then calls
 * initViews(). It also keeps the loading indicator and the default back and exit handling.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Context mContext;
    protected Context activityContext;
    protected BaseActivity activity;
    protected Activity mActivity;
    protected LayoutInflater layoutInflater;
    protected LayoutInflater mInflater;

    private LoadingPopup loadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All of these fields refer to this same activity; none holds anything different from
        // another.
        context = mContext = activityContext = this;
        activity = this;
        mActivity = this;
        layoutInflater = mInflater = getLayoutInflater();
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // layout just set. initViews comes after it so the views it touches are already bound.
        ButterKnife.bind(this);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public void showLoading() {
        if (loadingPopup == null) {
            loadingPopup = new LoadingPopup.Builder(this).build();
        }
        if (!loadingPopup.isShowing() && !isFinishing()) {
            final View root = getWindow().getDecorView();
            // Showing is posted to the decor view's queue rather than done at once. The checks are
            // repeated inside because hideLoading may have cleared the popup, or the activity may
            // be finishing, before the Runnable runs.
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingPopup != null && !loadingPopup.isShowing() && !isFinishing()) {
                        loadingPopup.showCentered(root);
                    }
                }
            });
        }
    }

    public void hideLoading() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
        // Dropping the reference means the next showLoading builds a fresh popup.
        loadingPopup = null;
    }

    public boolean isLoadingShowing() {
        return loadingPopup != null;
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void finishNoAnimation() {
        finish();
        // Zero for both animations removes the closing transition; it has to come right after
        // finish to apply to that transition.
        overridePendingTransition(0, 0);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status bar height dimension by name. If the resource is not
        // found, the id is 0 and the height falls back to 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Called when a screen started for request code 0 comes back.
     */
    protected void refreshData() {
    }

    /**
     * Whether back leaves at once instead of asking first.
     */
    protected boolean shouldSkipExitDialog() {
        return false;
    }

    protected void handleBack() {
        super.onBackPressed();
    }

    protected void onExitConfirmed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs before super so any visible popup is dismissed while the window still exists.
        hideLoading();
        super.onDestroy();
    }
}
