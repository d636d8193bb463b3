/*
 * Streams the URL of a DownLoadTask into its file on the AsyncTask background thread, publishing
 * whole percentages. On the main thread these show as a progress bar in a notification. When the
 * copy ends, the notification is removed. If the download finished and the task asks for it,
 * PackageUtils then starts the install.
 */
package com.yf.ads.download;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.yf.ads.ad.util.PackageUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK with its progress in a notification, then installs it.
 */
public class DownloadRunner extends AsyncTask<Void, Integer, Boolean> {

    private final DownLoadTask task;
    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder notification;

    public DownloadRunner(DownLoadTask task) {
        this.task = task;
        notificationManager = (NotificationManager) task.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder is reused for every update, and alert-once stops repeated progress updates
        // from sounding again.
        notification = new NotificationCompat.Builder(task.context, "downloads")
                .setSmallIcon(task.icon)
                .setContentTitle(task.file.getName())
                .setOnlyAlertOnce(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(task.file);
                try {
                    byte[] buffer = new byte[8192];
                    long loaded = 0;
                    int lastPercent = -1;
                    // Runs until read returns -1 at the end of the body; an IOException from any
                    // step makes the whole result false.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        loaded += n;
                        // loaded is a long, so 100 * loaded cannot overflow: 500000 of 2000000
                        // bytes gives 25.
                        int percent = task.contentLength > 0 ? (int) (100 * loaded / task.contentLength) : 0;
                        // Progress is published only when the whole percentage changes, so a large
                        // file posts one update per percent rather than one per buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (task.showNotification && notificationManager != null) {
            // Each update replaces the notification that has the same id.
            notificationManager.notify(task.id, notification.setProgress(100, values[0], false).build());
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (notificationManager != null) {
            // Removes the notification whether or not the download succeeded.
            notificationManager.cancel(task.id);
        }
        if (done && task.installWhenDone) {
            PackageUtils.installApk(task.context, task.file);
        }
    }
}
