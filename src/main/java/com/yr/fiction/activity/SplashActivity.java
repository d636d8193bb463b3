/*
 * Runs the launch screen, which gets runtime permissions, fetches the app config and then shows a
 * splash ad before leaving. On devices older than Android M, or once both permissions are granted,
 * it starts the config fetch and posts message 3000 to timerHandler a second later to load the ad.
 * Every outcome of the ad (shown and finished, dismissed, failed, or no config at all) goes
 * through tryFinish. The canFinish flag, together with onPause and onResume, makes that call close
 * the screen only while the activity is in the foreground. Refused permissions lead to a dialog
 * that ends the screen.
 */
package com.yr.fiction.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yf.ads.ad.loader.AdLoader;
import com.yf.ads.ad.loader.AdListener;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.AdInfo;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.utils.StringUtils;
import com.yr.fiction.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {


    @BindView(R.id.rl_ad)
    FrameLayout rlAd;
    @BindView(R.id.iv_skip)
    View ivSkip;

    /**
     * Seconds left on the message-3001 countdown; each tick takes one off, and at zero the
     * countdown hands over to tryFinish.
     */
    private int countdownSeconds = 5;

    // set when launched with a "type" extra; then the main page is not opened on finish
    private boolean hasTypeExtra;
    /**
     * Kept so that a second refusal does not stack another dialog on one that is still showing.
     */
    private AlertDialog permissionDialog;

    @Override
    protected void initViews() {

        rlAd = findViewById(R.id.rl_ad);
        if (getIntent() != null && getIntent().hasExtra("type")) {
            hasTypeExtra = true;
        }
        // Runtime permissions exist only from Android M, so older devices skip the request and go
        // straight to loading.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //加载配置
            AppContext.getInstance().fetchConfig();
            // Delays the ad by 1000 ms after the config fetch, because loadSplashAd reads the
            // config and finishes at once if it is still missing.
            timerHandler.sendEmptyMessageDelayed(3_000, 1_000);

        } else {
            checkAndRequestPermissions();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        // Collects only the permissions not yet granted, so a user who granted both is never
        // prompted again.
        List<String> permission = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permission.size() == 0) {
            //加载配置
            AppContext.getInstance().fetchConfig();
            timerHandler.sendEmptyMessageDelayed(3_000, 1_000);
        } else {
            String[] permissions = new String[permission.size()];
            permission.toArray(permissions);
            // Request code 1024 must match the check in onRequestPermissionsResult, or the answer
            // is ignored.
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * Returns false on the first denied entry. An empty array, which Android delivers when the
     * request is interrupted, counts as all granted.
     */
    private boolean isAllGranted(int[] grantResults) {
        for (int permission : grantResults) {
            if (permission == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            if (isAllGranted(grantResults)) {
                //加载配置
                AppContext.getInstance().fetchConfig();
                // As in the other two starts, the ad waits a second for the config.
                timerHandler.sendEmptyMessageDelayed(3_000, 1_000);
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }


    /**
     * Two-step gate for leaving the screen. The first tryFinish only arms it, and the second one
     * actually finishes. onPause disarms it so that the screen never closes while the user is
     * away, for example after tapping the ad.
     */
    private boolean canFinish = false;

    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 3000 loads the splash ad into rlAd on the main thread.
                case 3_000:
                    loadSplashAd(SplashActivity.this, rlAd);
                    break;
                case 3_001:
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        tryFinish();
                    } else {
                        timerHandler.sendEmptyMessageDelayed(3_001, 1_000);
                    }
                    break;
            }
        }

    };

    /**
     * Example: onResume arms the flag, then the ad's dismissal calls this and the app moves to the
     * main page. If the dismissal comes while the app is paused, this call arms the flag instead,
     * and the next onResume finishes.
     */
    private void tryFinish() {
        if (canFinish) {
            // A launch with a "type" extra returns to whatever started it rather than opening the
            // main page.
            if (!hasTypeExtra) {
                Navigator.openMainActivity(SplashActivity.this);
            }
            finishNoAnimation();
        } else {
            canFinish = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canFinish = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finish that was requested while the activity was in the background is carried out here
        // on return. Otherwise the flag is armed so that the next ad event finishes the screen.
        if (canFinish) {
            tryFinish();
        }
        canFinish = true;
    }

    private void showPermissionDialog() {
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            // The dialog cannot be cancelled, so the user must choose. Both buttons close the
            // splash screen, and only the positive one also opens this app's system settings page.
            permissionDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                    .setTitle("权限申请")
                    .setMessage("请在设置—应用—" + getString(R.string.app_name) + "—权限中开启 存储、读取手机状态 权限")
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishNoAnimation();
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishNoAnimation();
                            openAppSettings();
                        }
                    }).show();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // Checks for a handler first, because starting an intent with no matching activity throws;
        // without one, a toast tells the user to go to settings instead.
        if (isIntentAvailable(this, intent)) {
            startActivityForResult(intent, 30);
        } else {
            ToastUtils.show("请去设置开启权限");
        }
    }

    private static boolean isIntentAvailable(Context context, Intent intent) {
        // A null intent counts as unavailable. Otherwise at least one activity must match with
        // MATCH_DEFAULT_ONLY.
        return intent != null && context.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @Override
    public void finishNoAnimation() {
        // Calling overridePendingTransition with zeros right after finish suppresses the exit
        // animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {

    }


    private void loadSplashAd(Activity activity, ViewGroup adContainer) {
        ConfigInfo configInfo = AppContext.getInstance().getConfigInfo();
        // Without config or ad settings no ad can be loaded, so the screen moves on straight away.
        if (configInfo == null || configInfo.getAdConfigInfo() == null) {
            tryFinish();
            return;
        }
        AdInfo adInfo = configInfo.getAdConfigInfo().getSplash();
        if (adInfo == null) {
            tryFinish();
            return;
        }
        // When from is 2 the AdLoader SDK is used, and any other value goes to SplashAD. Both get
        // the container and the skip view, and both fall back to fixed ids when the configured
        // ones are empty.
        if (adInfo.getFrom() == 2) {
            String appId = StringUtils.isEmpty(adInfo.getAppId()) ? "YOUR_AD_APP_ID" : adInfo.getAppId();
            String pId = StringUtils.isEmpty(adInfo.getpId()) ? "YOUR_AD_POS_ID" : adInfo.getpId();
            new AdLoader(this, (FrameLayout) adContainer, ivSkip, appId, pId, new AdListener() {
                @Override
                public void onSuccess() {
                    tryFinish();
                }

                @Override
                public void onFailed(int code) {
                    tryFinish();
                }

                @Override
                public void onShow() {
                    // The skip view is revealed only once the ad is actually on screen.
                    showView(ivSkip);
                }


                @Override
                public void onProgress(long tick) {

                }

                @Override
                public void onClose() {
                    tryFinish();
                }
            }, 0);
        } else {
            String appId = StringUtils.isEmpty(adInfo.getAppId()) ? "YOUR_GDT_APP_ID" : adInfo.getAppId();
            String pId = StringUtils.isEmpty(adInfo.getpId()) ? "YOUR_GDT_SPLASH_POS_ID" : adInfo.getpId();
            // The last argument is 4 * 1000, that is 4000 ms, passed to the SplashAD constructor.
            new SplashAD(activity, adContainer, ivSkip, appId, pId, new SplashADListener() {
                @Override
                public void onADClicked() {

                }

                @Override
                public void onADDismissed() {
                    tryFinish();
                }

                @Override
                public void onNoAD(AdError adError) {
                    tryFinish();
                }

                @Override
                public void onADPresent() {
                    showView(ivSkip);
                }

                @Override
                public void onADTick(long millisUntilFinished) {

                }
            }, 4 * 1000);
        }

    }
}
