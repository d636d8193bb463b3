/*
 * Two-button request popup made through RequestWindowBuilder. build inflates pop_request_window,
 * binds it to a new window, sets the title and message, and hands over the builder's
 * ButtonListeners. Each button click dismisses the window first, then calls its listener if one is
 * set.
 */
package com.yr.fiction.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yr.fiction.R;

public class RequestWindow extends BasePopup {
    @BindView(R.id.custom_id_pop_btn_right)
    public TextView btn_right;
    @BindView(R.id.custom_id_pop_btn_left)
    public TextView btn_left;
    @BindView(R.id.custom_id_pop_title)
    public TextView text_title;
    @BindView(R.id.custom_id_pop_text01)
    public TextView text_message;


    /**
     * Set only by build. The window shares this object with its builder, so windows built from one
     * builder share listeners.
     */
    private ButtonListeners mButtons;

    @OnClick(R.id.custom_id_pop_btn_right)
    public void rightClicked(View view) {
        // The window is dismissed before the listener runs. mButtons must be non-null here, which
        // build ensures.
        dismiss();
        if (mButtons.rightListener != null) {
            mButtons.rightListener.onClick(view);
        }
    }

    @OnClick(R.id.custom_id_pop_btn_left)
    public void leftClicked(View view) {
        dismiss();
        if (mButtons.leftListener != null) {
            mButtons.leftListener.onClick(view);
        }
    }

    @OnClick(R.id.custom_id_pop_content_layout)
    public void backgroundClickListener(View view) {
    }

    protected RequestWindow() {
        // Only the builder or a subclass can create a window, and it passes no context to
        // BasePopup.
        super(null);
    }

    private static class ButtonListeners {
        public View.OnClickListener leftListener;
        public View.OnClickListener rightListener;
    }

    public static class RequestWindowBuilder {
        private final Context context;
        private String title;
        private String message;
        private final ButtonListeners buttons = new ButtonListeners();

        public RequestWindowBuilder(Context context) {
            this.context = context;
        }

        public RequestWindowBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RequestWindowBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public RequestWindow build() {
            RequestWindow window = new RequestWindow();
            View view = LayoutInflater.from(context).inflate(R.layout.pop_request_window, null);
            ButterKnife.bind(window, view);
            window.setContentView(view);
            // A null title or message shows as empty text.
            window.text_title.setText(title);
            window.text_message.setText(message);
            window.mButtons = buttons;
            return window;
        }
    }
}
