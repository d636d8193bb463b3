/*
 * Unchanging settings for one download, which DownloadRunner reads through package-private fields.
 */
package com.yf.ads.download;

import android.content.Context;

import java.io.File;

/**
 * What one APK download needs: where from and to, its size, whether to show its progress as a
 * notification, and whether to install it when done.
 */
public class DownLoadTask {

    /**
     * Also serves as the notification id, so two tasks with the same id share one notification.
     */
    final int id;
    final String url;
    final boolean showNotification;
    final boolean installWhenDone;
    final Context context;
    final File file;
    /**
     * Expected size in bytes; 0 or less makes the runner report progress as 0.
     */
    final long contentLength;
    final int icon;

    public DownLoadTask(int id, String url, boolean showNotification, boolean installWhenDone, Context context,
                        File file, long contentLength, int icon) {
        this.id = id;
        this.url = url;
        this.showNotification = showNotification;
        this.installWhenDone = installWhenDone;
        // Only the application context is kept, so a task does not hold an Activity.
        this.context = context.getApplicationContext();
        this.file = file;
        this.contentLength = contentLength;
        this.icon = icon;
    }
}
