/*
 * Update prompt popup built on BasePopup. The constructor inflates and binds pop_ph_update_window;
 * callers fill in the version, size, change notes and button text. Taps on close or commit go to
 * optional listeners, and neither tap dismisses the window here, so the listeners decide what
 * happens. dismissForced removes both the close button and cancelling.
 */
package com.yr.fiction.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yr.fiction.R;

public class QYUpdateWindow extends BasePopup {
    @BindView(R.id.pop_update_notification_btn_close)
    public ImageView mBtnClose;
    @BindView(R.id.pop_update_notification_btn_commit)
    public TextView mBtnCommit;
    @BindView(R.id.pop_update_notification_content)
    public TextView mContent;
    @BindView(R.id.tv_app_size)
    public TextView mTvAppSize;
    @BindView(R.id.tv_app_version)
    public TextView mTvAppVersion;

    /**
     * Only dismissForced sets this flag, and nothing in this class reads it.
     */
    public boolean mClosed = false;

    private CloseListener mCloseListener;
    private CommitListener mCommitListener;

    public QYUpdateWindow( Context context) {
        super(context);
        setOutsideTouchable(false);
        initView();
    }

    /**
     * Hides the close button, disables cancelling and sets mClosed. It does not dismiss the window
     * itself.
     */
    public void dismissForced() {
        mBtnClose.setVisibility(View.GONE);
        setCancelable(false);
        mClosed = true;
    }

    void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pop_ph_update_window, null);
        // Binding must happen before any setter runs, because the bound views are null until then.
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
    }

    public void setVersion(String version) {
        mTvAppVersion.setText(version);
    }

    public void setSize(String size) {
        mTvAppSize.setText(size);
    }

    public void setContent(String[] content) {
        // Lines are joined with newlines and no trailing one, so {"a", "b"} shows a, a line break,
        // then b. A null or empty array shows fixed default text.
        if(content!=null&&content.length>0) {
            StringBuffer sb = new StringBuffer();
            int length=content.length;
            for (int i = 0; i < length; i++) {
                sb.append(content[i]);
                if (i==length-1){
                    break;
                }
                sb.append("\n");
            }
            mContent.setText(sb.toString());
        }else{
            mContent.setText("新版本特性\n" +
                    "1.一些关于用户体验的常规更新.");
        }
    }

    @OnClick(R.id.pop_update_notification_btn_close)
    public void closeUpdateNotification(View view) {
        // With no listener set, a tap on close does nothing.
        if(mCloseListener!=null){
            mCloseListener.onClose();
        }
    }

    @OnClick(R.id.pop_update_notification_btn_commit)
    public void commitUpdateNotification(View view) {
        if (mCommitListener!=null){
            mCommitListener.onCommit();
        }
    }


    public void setCommitText(String commitText){
        // A null text keeps the button's current label.
        if(commitText!=null){
            if(mBtnCommit!=null) {
                mBtnCommit.setText(commitText);
            }
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.mCloseListener = closeListener;
    }

    public void setCommitListener(CommitListener commitListener) {
        this.mCommitListener = commitListener;
    }

    public interface CommitListener{
        void onCommit();
    }

    public interface CloseListener {
        void onClose();
    }
}
