/*
 * Runs the in-app update check as a small state machine. checkUpdate fills a StateRunner with one
 * action per State and returns it, and runStart runs the Start action. Start compares the
 * installed version code with the update info in the app's config, then offers an already
 * downloaded package, goes to HaveNewVersion to offer a download, or reports that no update
 * exists. A download ends in DownloadedApk, which checks the package's MD5 and version before
 * installing, or in DownloadFailed, which deletes the file. The actions share the update window,
 * weak references to the activity and anchor view, and the package path man-install.apk under
 * AppConstants.cacheRoot.
 */
package com.yr.fiction.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.yr.fiction.AppConstants;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.activity.SettingActivity;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.bean.VersionInfo;
import com.yr.fiction.download.DownloadError;
import com.yr.fiction.download.DownloadListener;
import com.yr.fiction.download.DownloadManager;
import com.yr.fiction.pop.QYUpdateWindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class UpdateUtil {

    /**
     * Returns a runner with no actions; checkUpdate fills one through setAction.
     */
    public static StateRunner newStateRunner(){
        return new StateRunner();
    }


    public static StateRunner checkUpdate(Activity act, View relativeView){
        StateRunner stateRunner = newStateRunner();
        // get() returns null once the activity or view has been collected. HaveNewVersion and
        // DownloadedApk test both before showing the window.
        WeakReference<Activity> actRef = new WeakReference<>(act);
        WeakReference<View> viewRef = new WeakReference<>(relativeView);
        // DownloadManager writes the package to this same path, and installApk reads from it.
        File apkPath = new File(AppConstants.cacheRoot, "man-install.apk");
        QYUpdateWindow updateWindow = new QYUpdateWindow(act);
        updateWindow.setFocusable(false);
        updateWindow.setOutsideTouchable(false);
        // One window is created per checkUpdate call and reused by every action. Its close
        // listener dismisses it.
        updateWindow.setCloseListener(updateWindow::dismiss);



        stateRunner.setAction(State.Start, ()->{
            //判断本地是否有可用配置文件
            ConfigInfo configInfo = AppContext.getInstance().getConfigInfo();
            // When no config is cached, Start does nothing and no other state runs.
            if(null != configInfo){
                VersionInfo versionInfo = configInfo.getUpdateInfo();
                if(null!=versionInfo && !TextUtils.isEmpty(versionInfo.getDownloadUrl())){
                    // An update exists only when the offered version code is greater than the
                    // installed one, for example installed 12 against offered 13.
                    if(ApkUtil.getVersionCode(actRef.get()) < versionInfo.getVersionCode()){
                        updateWindow.setSize(versionInfo.getAppSize());
                        updateWindow.setVersion("v"+versionInfo.getVersionName());
                        updateWindow.setContent(versionInfo.getMessages());

                        //已经有了安装文件
                        if(apkPath.exists()){
                            //判断是否有权限
                            int checkPermission = ContextCompat.checkSelfPermission(actRef.get(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE);
                            //没有权限，申请权限
                            if(checkPermission != PackageManager.PERMISSION_GRANTED){
                                // Request code 257 is used for every permission request here.
                                // After the request Start ends, so the check has to run again
                                // before the cached package is offered.
                                ActivityCompat.requestPermissions(actRef.get(),
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        257);
                            }else{
                                //判断已有安装文件的版本号是否可用
                                if(ApkUtil.getVersionCode(actRef.get()) < ApkUtil.getApkVersionCode(actRef.get(), apkPath)){
                                    // A non-zero update type is treated as forced: the window is
                                    // not focusable and gets no background. Type 0 gets focus and
                                    // an empty background.
                                    if(versionInfo.getUpdateType()!=0){
                                        updateWindow.dismissForced();
                                        updateWindow.setFocusable(false);
                                        updateWindow.setCommitText("版本过低，点击安装");
                                    }else{
                                        updateWindow.setFocusable(true);
                                        updateWindow.setBackgroundDrawable(new BitmapDrawable());
                                        updateWindow.setCommitText("免流量安装");
                                    }

                                    // Installing goes through DownloadedApk, which verifies the
                                    // cached package first.
                                    updateWindow.setCommitListener(()->{
                                        stateRunner.runState(State.DownloadedApk);
                                    });
                                    updateWindow.showAtLocation(viewRef.get(), Gravity.CENTER, 0, 0);
                                }else{
                                    // A cached package that is not newer than the installed app
                                    // still goes to DownloadedApk, where the version check fails.
                                    // That step deletes the file and reruns Start, which now finds
                                    // no file and goes to HaveNewVersion.
                                    stateRunner.runState(State.DownloadedApk);
                                }
                            }

                        }else{
                            if(versionInfo.getUpdateType()!=0){
                                updateWindow.dismissForced();
                                updateWindow.setFocusable(false);
                                updateWindow.setCommitText("版本过低，立刻更新");
                            }else{
                                updateWindow.setFocusable(true);
                                updateWindow.setBackgroundDrawable(new BitmapDrawable());
                                updateWindow.setCommitText("版本更新");
                            }
                            // Only the button text and focus are set here. HaveNewVersion attaches
                            // the commit listener and shows the window.
                            stateRunner.runState(State.HaveNewVersion);
                        }
                    }else{
                        //当前已是最新版
                        stateRunner.runState(State.NotHaveNewVersion);
                    }
                }else{
                    // Without usable update info, the no-update toast is shown only on the
                    // settings screen; elsewhere the check ends silently.
                    if(null!=actRef.get() && actRef.get() instanceof SettingActivity){
                        stateRunner.runState(State.NotHaveNewVersion);
                    }
                }
            }
        })
        .setAction(State.HaveNewVersion, ()->{
            // Nothing is shown if the activity or the anchor view has been collected.
            if(null!=actRef.get() && null!=viewRef.get()){

                updateWindow.setCommitListener(()->{
                    // The update info is read again when the button is pressed, not taken over
                    // from Start.
                    VersionInfo versionInfo = AppContext.getInstance().getConfigInfo().getUpdateInfo();
                    Context activity = actRef.get();
                    if(null != activity){
                        // An optional update closes the window before downloading, while a forced
                        // one keeps it open.
                        if(versionInfo.getUpdateType()==0){
                            updateWindow.dismiss();
                        }

                        //判断之前是否具备了文件读写权限
                        int checkPermission = ContextCompat.checkSelfPermission(actRef.get(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        //如果没有文件读写权限，请求一下文件权限
                        if(checkPermission!=PackageManager.PERMISSION_GRANTED){
                            // After the request the click does nothing more, so the user presses
                            // the button again once permission is granted.
                            ActivityCompat.requestPermissions(actRef.get(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    257);

                        }else{
                            //有文件读写权限，开始下载apk
                            ProgressDialog progressDialog = ProgressDialog.show(actRef.get(), "更新中", "正在下载中", false, false);
                            //下载监听
                            DownloadListener listener = new DownloadListener() {
                                // The progress dialog cannot be cancelled by the user, so it stays
                                // until a callback dismisses it. Example: 1 of 3 bytes gives
                                // 33.333..., rounded half up to 33.33 and shown as "33.33%". The
                                // message update is posted to the UI thread.
                                @Override
                                public void onProgress(String url, long loaded, long total) {

                                    if(progressDialog.isShowing()) {
                                        double x = 100 * (double)loaded / (double)total;
                                        BigDecimal decimal = new BigDecimal(x);
                                        double progress = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                        actRef.get().runOnUiThread(()->progressDialog.setMessage("正在下载中: " + progress + "%"));
                                    }

                                }

                                // A finished download also goes to DownloadedApk, which checks the
                                // file. The state runs on the UI thread because it shows windows
                                // and toasts.
                                @Override
                                public void onFinished(String url, String err) {

                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }

                                    if(null != actRef.get()) {
                                        actRef.get().runOnUiThread(() -> {
                                            stateRunner.runState(State.DownloadedApk);
                                        });
                                    }
                                }

                                // The URL is cancelled in DownloadManager before DownloadFailed
                                // deletes any package file that exists.
                                @Override
                                public void onFailed(String url, DownloadError errorcode) {

                                    //取消提示
                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }

                                    DownloadManager.getInstance().cancel(versionInfo.getDownloadUrl());

                                    if(null != actRef.get()){
                                        actRef.get().runOnUiThread(()->{
                                            stateRunner.runState(State.DownloadFailed);
                                        });
                                    }

                                }

                                @Override
                                public void onSuccess(String url, File file) {

                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }

                                    //下载成功，调起安装界面
                                    if(null != actRef.get()) {
                                        actRef.get().runOnUiThread(() -> {
                                            stateRunner.runState(State.DownloadedApk);
                                        });
                                    }
                                }
                            };

                            //更新类型
                            if(versionInfo.getUpdateType()==0){
                                // An optional update downloads at once on Wi-Fi and otherwise
                                // first asks whether to use mobile data. A forced update downloads
                                // on any network.
                                if(NetworkUtils.isWifiConnected(actRef.get())){
                                    DownloadManager.getInstance().download(actRef.get(), versionInfo.getDownloadUrl(), AppConstants.cacheRoot, "man-install.apk", true, versionInfo.getAppMd5(), actRef.get().getString(R.string.app_name), listener);
                                }else{
                                    //提示用户，是否需要使用移动网络，确认流量消耗后再允许下载安装包
                                    //判断是否处于WIFI状态
                                    if(!NetworkUtils.isWifiConnected(actRef.get())){
                                        // If the activity is finishing, no confirmation dialog
                                        // appears and no download starts.
                                        if(!actRef.get().isFinishing()){
                                            AlertDialog.Builder builder = new AlertDialog.Builder(actRef.get());
                                            AlertDialog dialog = builder
                                                    .setTitle("更新提示")
                                                    .setMessage("非WIFI网络环境下会消耗大量流量，是否使用移动网络进行更新")
                                                    .setNegativeButton("取消", null)
                                                    .setPositiveButton("确定", (d , which)-> {
                                                        DownloadManager.getInstance().download(actRef.get(), versionInfo.getDownloadUrl(), AppConstants.cacheRoot, "man-install.apk", true, versionInfo.getAppMd5(), actRef.get().getString(R.string.app_name), listener);
                                                    }).create();
                                            dialog.show();
                                        }
                                    }
                                }
                            }else{
                                DownloadManager.getInstance().download(actRef.get(), versionInfo.getDownloadUrl(), AppConstants.cacheRoot, "man-install.apk", true, versionInfo.getAppMd5(), actRef.get().getString(R.string.app_name), listener);
                            }
                        }
                    }
                });
                // Shows the prompt; nothing downloads until its button is pressed.
                updateWindow.showAtLocation(viewRef.get(), Gravity.CENTER, 0, 0);
            }
        })
        .setAction(State.NotHaveNewVersion, ()->{
            // The up-to-date toast appears only when the activity is a SettingActivity.
            if(null!=actRef.get() && actRef.get() instanceof SettingActivity){
                ToastUtils.show(actRef.get(), "当前已是最新版本");
            }
        })
        .setAction(State.DownloadedApk, ()->{
            if(null!=actRef.get() && null!=viewRef.get()){
                //检查读文件权限
                int checkPermission = ContextCompat.checkSelfPermission(actRef.get(),
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // Without read permission the package is not checked, and the request ends this
                // step.
                if(checkPermission!=PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(actRef.get(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            257);
                }else{
                    //下载安装文件成功, 对前面下载的文件的再次检验一下
                    //检查是否与服务器的安装文件包相符
                    VersionInfo versionInfo = AppContext.getInstance().getConfigInfo().getUpdateInfo();
                    // Installs only when the file's MD5 equals the server's and its version code
                    // is greater than the installed app's.
                    if(null != versionInfo && ChannelUtils.getFileMd5(apkPath).equals(versionInfo.getAppMd5()) && ApkUtil.getVersionCode(actRef.get()) < ApkUtil.getApkVersionCode(actRef.get(), apkPath)){
                        if(versionInfo.getUpdateType()==0){
                            // Optional updates close the window. Forced ones keep it up and show a
                            // toast while the installer starts.
                            updateWindow.dismiss();
                        }else{
                            ToastUtils.show(actRef.get(), "正在更新，请稍等...");
                        }

                        // This string path is the same file as apkPath, so the verified file is
                        // the one that gets installed.
                        ApkUtil.installApk(actRef.get(), AppConstants.cacheRoot+"/man-install.apk");
                    }else{
                        //不允许安装
                        if(apkPath.delete()){
                            // A rejected package is deleted and the check restarts at Start
                            // through runState, which skips runStart's running guard.
                            ToastUtils.show(actRef.get(), "旧版本安装包已删除");
                            stateRunner.runState(State.Start);
                        }else{
                            // If the file cannot be deleted, the flow stops here with an error
                            // toast and the package stays in place.
                            ToastUtils.show(actRef.get(), "下载的安装包有误，安装包删除失败");
                        }
                    }
                }
            }
        })
        .setAction(State.DownloadFailed, ()->{
            // Uses the ToastUtils overload without an activity, so this toast does not rely on the
            // weak reference.
            ToastUtils.show("下载失败");
            //删除下载的文件
            if(apkPath.exists()){
                apkPath.delete();
            }
        })
        .setAction(State.NotGrantPermission, ()->{
            ToastUtils.show(actRef.get(), "获取权限失败，请在系统设置开启权限");
            if(updateWindow.isShowing()){
                updateWindow.dismiss();
            }
        });

        return stateRunner;
    }

    /**
     * Holds one Runnable per State at the state's index. setAction replaces any earlier action for
     * that state and returns the runner for chaining.
     */
    public static class StateRunner{

        private volatile boolean running = false;
        /**
         * Six slots for State indices 0 to 5; a new State needs an index below this length.
         */
        private Runnable[] actions = new Runnable[6];

        public StateRunner setAction(State state, Runnable action){
            actions[state.index] = action;
            return this;
        }

        /**
         * Runs Start only if it is set and not already running. running blocks a nested runStart
         * during Start, and it is cleared on return whether or not Start ran.
         */
        public final void runStart(){
            if(null != actions[0] && !running){
                running = true;
                actions[0].run();
            }
            running = false;
        }

        /**
         * Runs the state's action synchronously on the calling thread with no guard; an unset
         * state does nothing.
         */
        public final void runState(State state){
            if(null != actions[state.index]){
                actions[state.index].run();
            }
        }
    }

    /**
     * Each index is the state's slot in StateRunner.actions. runStart reads slot 0, so Start has
     * to stay at 0.
     */
    public enum State{

        Start(0),
        HaveNewVersion(1),
        NotHaveNewVersion(2),
        DownloadedApk(3),
        DownloadFailed(4),
        NotGrantPermission(5);

        private final int index;

        State(int index) {
            this.index = index;
        }
    }

}
