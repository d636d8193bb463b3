/*
 * Menu shown as its own activity, where a panel slides up from below once the layout has been
 * measured. A tap outside the panel or Back slides it down and then finishes. The recommend entry
 * returns RESULT_OK with a "click menu" extra of 0, and the load entry opens local import before
 * closing. The animating flag starts true and turns false only when the slide-in ends, so outside
 * taps before then do nothing.
 */
package com.yr.fiction.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.api.Navigator;

public class AddBookDialogActivity extends BaseActivity {

    @BindView(R.id.layout_main)
    ViewGroup mainLayout;

    /**
     * True from creation until showMenu's slide-in ends.
     */
    private boolean animating = true;

    @Override
    protected void initViews() {
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback so the slide-in plays once, not on every
                        // later layout pass.
                        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        showMenu();
                    }
                });
        // Ignoring taps while animating keeps hideMenu from starting before the slide-in has
        // finished.
        findViewById(R.id.ll_root).setOnClickListener((View view) -> {
            if (!animating) {
                hideMenu();
            }
        });
        findViewById(R.id.layout_recommend).setOnClickListener((View view) -> {
            // The caller reads the "click menu" extra, here 0, to learn that the recommend entry
            // was chosen.
            setResult(RESULT_OK, new Intent().putExtra("click menu", 0));
            finish();
        });

        findViewById(R.id.layout_load).setOnClickListener((View view) -> {
            // Started before finish so the import screen is launched from this still-running
            // activity.
            Navigator.openLocalImport(this);
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_add_book_menu;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the fade replaces the default close transition on every exit
        // path, including the one at the end of hideMenu.
        overridePendingTransition(R.anim.animator_fade_in, R.anim.animator_fade_out);
    }

    public void showMenu(){
        // Measuring with UNSPECIFIED on both axes gives the panel's natural height even before it
        // has been laid out.
        mainLayout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        // Starts the panel its height plus 100 pixels below its resting place, e.g. a 600 px panel
        // begins 700 px down, so it enters from fully off the panel's area.
        Animation animation = new TranslateAnimation(0f,0f,
                (float) (mainLayout.getMeasuredHeight()+100),0f);
        animation.setDuration(360);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainLayout.startAnimation(animation);
        // hideMenu checks this visibility to decide whether there is a panel to slide out.
        mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; if the panel is not visible, hideMenu does nothing and the
        // press is ignored.
        hideMenu();
    }

    private void hideMenu(){
        if (mainLayout.getVisibility() == View.VISIBLE){
            mainLayout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            // Mirror of showMenu: moves from rest to the panel's height plus 100 pixels below,
            // with deceleration instead of acceleration.
            Animation animation = new TranslateAnimation(0,0,0f,
                    (float) (mainLayout.getMeasuredHeight()+100));
            animation.setDuration(360);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The activity closes only once the slide-out ends, so the panel is seen
                    // leaving.
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mainLayout.startAnimation(animation);
            // Setting GONE at once makes a second Back or outside tap during the slide-out skip
            // this block, so the slide-out runs once.
            mainLayout.setVisibility(View.GONE);
        }
    }
}
