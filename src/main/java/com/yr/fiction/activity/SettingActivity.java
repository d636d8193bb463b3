/*
 * Settings screen showing cache size, app version, device id and channel, with actions to open the
 * about page, clear caches and check for an update. Cache clearing runs on a single background
 * thread and posts the toast, loading state and recomputed size back to the UI thread. The update
 * check fetches config from the config API, stores it in AppContext and preferences, then drives a
 * lazily created UpdateUtil state runner, which the permission callback also advances.
 */
package com.yr.fiction.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.fiction.AppConstants;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.ApkUtil;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.utils.FileUtils;
import com.yr.fiction.utils.NetworkUtils;
import com.yr.fiction.utils.ToastUtils;
import com.yr.fiction.utils.UpdateUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.layout_check_version)
    RelativeLayout versionLayout;

    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;

    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;

    /**
     * Created on the first successful config fetch and reused afterwards; the permission callback
     * uses the same instance.
     */
    private UpdateUtil.StateRunner updateHelper;

    /**
     * One worker thread, so repeated clear requests run one after another, not in parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.layout_about_us).setOnClickListener(
                v -> Navigator.openWeb(SettingActivity.this, "http://www.about.example:82/html/about_free/aboutus.html")
        );

        findViewById(R.id.layout_clean_cache).setOnClickListener(v -> {
                    ToastUtils.show(SettingActivity.this, "\u6e05\u7406\u7f13\u5b58\u4e2d");
                    showLoading();
                    // Deletion runs off the main thread; the toast, loading state and size label
                    // change only inside runOnUiThread.
                    executor.submit(() -> {
                        FileUtils.deleteRecursive(new File(AppConstants.cacheDir));
                        FileUtils.deleteRecursive(getCacheDir());
                        runOnUiThread(() -> {
                            ToastUtils.show(SettingActivity.this, "\u7f13\u5b58\u5df2\u7ecf\u6e05\u7406\u5b8c\u6bd5");
                            if (isLoadingShowing()) {
                                hideLoading();
                            }
                            // Recomputes the size instead of writing zero, so anything left or
                            // recreated in either directory is counted.
                            tvCacheSize.setText(FileUtils.formatSize(
                                    FileUtils.getFolderSize(new File(AppConstants.cacheDir)) + FileUtils.getFolderSize(getCacheDir())
                            ));
                        });
                    });
                }
        );

        findViewById(R.id.layout_check_version).setOnClickListener(v -> {
            checkVersion();
        });

        findViewById(R.id.img_back).setOnClickListener(v -> {
            finish();
        });

        // Shows the sum of the app-defined cache directory and the platform cache directory,
        // formatted by FileUtils.
        tvCacheSize.setText(FileUtils.formatSize(
                FileUtils.getFolderSize(new File(AppConstants.cacheDir)) + FileUtils.getFolderSize(getCacheDir())
        ));
        tvVersion.setText(ApkUtil.getVersionName(this));

        String deviceId = DeviceUtils.getUniqueId(this);
        // An empty device id leaves the label empty, without its prefix.
        tvDeviceId.setText(TextUtils.isEmpty(deviceId) ? "" : "\u8bbe\u5907ID : " + deviceId);

        String marketName = ApkUtil.getChannel(mActivity);
        // An empty channel hides the row instead of showing a bare prefix.
        if (!TextUtils.isEmpty(marketName)) {
            tvChannelName.setText("\u6e20\u9053\u540d : " + marketName);
        } else {
            tvChannelName.setVisibility(View.GONE);
        }
    }

    private void checkVersion() {
        ServiceLocator.getInstance().getConfigApi().getConfigInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new EmptyObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleConfigResult((BaseResult<ConfigInfo>) o);
                    }

                    public void handleConfigResult(BaseResult<ConfigInfo> baseResult) {
                        // A null or failed result only toasts; a success without data toasts a
                        // different message and returns before the update helper is touched.
                        if (baseResult == null || !baseResult.checkParams()) {
                            ToastUtils.show(getApplicationContext(), "\u83b7\u53d6\u4fe1\u606f\u5931\u8d25!");
                        } else {
                            final ConfigInfo info = baseResult.getData();
                            if (info == null) {
                                ToastUtils.show(getApplicationContext(), "\u672a\u83b7\u53d6\u5230\u66f4\u65b0\u4fe1\u606f!");
                                return;
                            }

                            // Kept in memory and also saved as JSON under config_info.
                            AppContext.getInstance().setConfigInfo(info);
                            AppContext.putString("config_info", AppContext.getInstance().getGson().toJson(info));

                            // Bound to versionLayout once; later checks restart the same instance
                            // with runStart.
                            if (updateHelper == null) {
                                updateHelper = UpdateUtil.checkUpdate(SettingActivity.this, versionLayout);
                            }
                            updateHelper.runStart();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getApplicationContext() != null) {
                            // The error toast tells an unavailable network apart from a failure
                            // while online.
                            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                                ToastUtils.show("\u521d\u59cb\u5316\u5931\u8d25\uff1a\u63a5\u53e3\u672a\u77e5\u9519\u8bef");
                            } else {
                                ToastUtils.show("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
                            }
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0x101 is handled; other codes go only to the superclass.
        if (requestCode == 0x101) {
            // An empty permissions array changes no state.
            if (permissions.length != 0) {
                int grantedNum = 0;
                // Each denied permission reports NotGrantPermission separately, and Start runs
                // only if all were granted: with two permissions and one denied,
                // NotGrantPermission runs once and grantedNum 1 differs from 2, so Start is
                // skipped.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        updateHelper.runState(UpdateUtil.State.NotGrantPermission);
                    } else {
                        grantedNum++;
                    }
                }
                if (grantedNum > 0 && grantedNum == grantResults.length) {
                    updateHelper.runState(UpdateUtil.State.Start);
                }
            }
        }
    }
}
