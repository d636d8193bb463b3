package com.yr.fiction.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.R;
import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.readerlibrary.ReadConfig;

public class MyFragment extends BaseFragment {

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.img_user_icon)
    ImageView imgUserIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_my;
    }


    @Override
    protected void afterBind() {

        // The device's unique id is shown in the user-name slot.
        tvUserName.setText(DeviceUtils.getUniqueId(getActivity()));

        bindClick(R.id.layout_connect_us_item, view -> {
            // The web page opens only when the host is a BaseActivity; otherwise the click does
            // nothing.
            if (getActivity() instanceof BaseActivity) {
                Navigator.openWeb((BaseActivity) getActivity(), "http://www.contact.example:82/html/about_free/contactus.html");
            }
        });
        bindClick(R.id.layout_setting_item, view -> Navigator.openSettings(getActivity()));
        bindClick(R.id.layout_change_page_style_item, view -> {
            // ReadConfig is initialized on first use if nothing created it earlier.
            if (ReadConfig.getInstance() == null) {
                ReadConfig.init(getActivity());
            }
            // The dialog is only built while the fragment has an activity.
            if (getActivity() != null) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("修改翻页效果")
                        .setSingleChoiceItems(new String[]{"仿真翻书效果", "封面覆盖效果", "滑动翻页效果", "无效果"}, ReadConfig.getInstance().getPageMode(), (dialogInterface, i) -> {
                            // The chosen index is stored as the page style directly. The order of
                            // the four labels therefore defines style values 0 to 3, and
                            // getPageMode() must return one of them for an item to appear
                            // checked.
                            ReadConfig.getInstance().setPageMode(i);
                            dialogInterface.dismiss();
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    @OnClick(R.id.layout_history_item)
    public void clickHistoryItem(View view) {
        Navigator.openHistory(getContext());
    }
}
