/*
 * Builds a centered full-screen notice from pop_common whose right button closes it. The Builder
 * carries the activity and two dismiss flags into the private constructor, which applies them
 * after the content is set.
 */
package com.yr.fiction.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.yr.fiction.R;

/**
 * The notice shown when the user comes back from a payment app; closing it lets the screen
 * refresh the user's balance and VIP state.
 */
public class CommonPopWindow extends BasePopup {

    private CommonPopWindow(Builder builder) {
        super(builder.activity);
        // Inflated with no parent, so the root's own layout params are dropped and the popup's
        // MATCH_PARENT size governs.
        View view = LayoutInflater.from(builder.activity).inflate(R.layout.pop_common, null);
        view.findViewById(R.id.custom_id_pop_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Order matters: setCancelable also sets outside touch, so the separate outsideTouchable
        // flag is applied after it and wins.
        setCancelable(builder.cancelable);
        setOutsideTouchable(builder.outsideTouchable);
    }

    public void show(View anchor) {
        // The anchor only supplies the window token; the popup is placed at the window's center.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public static class Builder {
        private final Activity activity;
        private boolean cancelable = true;
        private boolean outsideTouchable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            // Switching cancel on or off resets outside touch to match; call setOutsideTouchable
            // afterwards to give it a different value.
            this.outsideTouchable = cancelable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CommonPopWindow build() {
            return new CommonPopWindow(this);
        }
    }
}
