/*
 * Runs downloads on a shared thread pool, keyed by URL. download records the URL's Future in
 * tasks, and the task first tries to reuse a file already on disk, then fetches and checks the
 * MD5, reports the outcome, and always removes its URL. cancel removes the URL and interrupts the
 * thread, which the copy loop notices between reads.
 */
package com.yr.fiction.download;

import android.content.Context;

import com.yr.fiction.utils.ChannelUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads a file into a folder on a background thread, checks its MD5, and reports to a listener.
 * One task runs per URL at a time.
 */
public class DownloadManager {

    /**
     * This is created when the class loads, so every caller shares one pool and one task map.
     */
    private static final DownloadManager instance = new DownloadManager();

    /**
     * A cached pool starts a thread for each download running at the same time and reuses idle
     * threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * This maps each URL to its Future; a key is present from submission until the task's finally
     * block or cancel removes it.
     */
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * @param reuse when true, a file already there whose MD5 matches is taken as it is
     * @param md5   the expected MD5; empty skips the check
     * @param title the name shown for the download
     */
    public void download(Context context, final String url, String dir, String fileName, final boolean reuse,
                         final String md5, String title, final DownloadListener listener) {
        // A second call for a URL that is still running returns with no callback at all, even if
        // its listener or file differs.
        if (tasks.containsKey(url)) {
            return;
        }
        final File file = new File(dir, fileName);
        tasks.put(url, executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reuse needs a non-empty md5; with reuse true but md5 empty, the file is
                    // downloaded again.
                    if (reuse && file.isFile() && md5 != null && md5.length() > 0 && matches(file, md5)) {
                        listener.onFinished(url, null);
                        return;
                    }
                    DownloadError error = fetch(url, file, listener);
                    // An empty md5 makes matches return true, so the check only runs when an MD5
                    // was given.
                    if (error == null && !matches(file, md5)) {
                        error = DownloadError.CHECKSUM;
                    }
                    if (error == null) {
                        listener.onSuccess(url, file);
                    } else {
                        listener.onFailed(url, error);
                    }
                } finally {
                    // This runs even if a listener throws, so the URL can be downloaded again.
                    tasks.remove(url);
                }
            }
        }));
    }

    public void cancel(String url) {
        // Removing the URL first lets a new download of it start at once; if the task was never
        // started, no callback follows.
        Future<?> task = tasks.remove(url);
        if (task != null) {
            // The true interrupts the running thread, and fetch checks for that after each read.
            task.cancel(true);
        }
    }

    private static boolean matches(File file, String md5) {
        // MD5s are compared ignoring case, and a null or empty expected value always matches.
        return md5 == null || md5.length() == 0 || md5.equalsIgnoreCase(ChannelUtils.getFileMd5(file));
    }

    private static DownloadError fetch(String url, File file, DownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 10 seconds; the read limit applies to each read, not to the whole
            // file.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return DownloadError.NETWORK;
            }
            // getContentLength returns -1 when the length is unknown or larger than an int, and
            // that value is passed to onProgress as it is.
            long total = connection.getContentLength();
            File parent = file.getParentFile();
            // The folder is created when missing; if it does not exist and mkdirs fails, the
            // result is FILE before anything is read.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return DownloadError.FILE;
            }
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long loaded = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        // The thread is checked after each read of up to 8192 bytes, so a cancel
                        // stops the loop within one buffer and reports NETWORK.
                        if (Thread.currentThread().isInterrupted()) {
                            return DownloadError.NETWORK;
                        }
                        out.write(buffer, 0, n);
                        loaded += n;
                        listener.onProgress(url, loaded, total);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return null;
        } catch (IOException e) {
            // Any I/O failure counts as FILE when the target folder is not writable, and as
            // NETWORK otherwise.
            return file.getParentFile() != null && !file.getParentFile().canWrite() ? DownloadError.FILE : DownloadError.NETWORK;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
