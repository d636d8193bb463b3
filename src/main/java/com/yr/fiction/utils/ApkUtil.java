/*
 * Reads the running app's own package data through PackageManager and starts other apps with VIEW
 * intents. A failed lookup gives 0, "" or -1 rather than an exception. installApk and
 * openExternalUrl add FLAG_ACTIVITY_NEW_TASK, so they also work from a non-activity context such
 * as the application.
 */
package com.yr.fiction.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.yr.fiction.AppContext;

import java.io.File;

/**
 * The app's own package facts (version, channel) and handing files and links to other apps.
 */
public class ApkUtil {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 here, and "" in getVersionName, stand for an unknown version when the app's own
        // package cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * The version code of an APK file, or -1 when it is no readable APK.
     */
    public static int getApkVersionCode(Context context, File apk) {
        // Parses the archive on disk without installing it; flags 0 ask for no extra data.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return info == null ? -1 : info.versionCode;
    }

    /**
     * The distribution channel named by the manifest's CHANNEL meta-data, or "" when none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. The value may be a number, hence
            // toString.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void installApk(Context context, String path) {
        File apk = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must equal the provider's declared authority, package name plus
            // ".fileprovider", or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the link in the app that handles it; a null context means the application's.
     */
    public static void openExternalUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A link that no installed app can open is only logged and not shown to the user.
        try {
            (context == null ? AppContext.getInstance() : context).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a file link from a web page to the browser, which downloads it.
     */
    public static void startDownload(String url) {
        // Passes a null context, so the application context starts the browser in a new task.
        openExternalUrl(url, null);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
