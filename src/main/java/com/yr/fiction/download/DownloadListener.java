/*
 * Gets called by DownloadManager from the worker thread, so an implementation that touches views
 * must move to the main thread itself. Each download ends in exactly one of onFinished, onSuccess
 * or onFailed, after any number of onProgress calls.
 */
package com.yr.fiction.download;

import java.io.File;

/**
 * Callbacks of a download, made on the download's own thread.
 */
public interface DownloadListener {

    /**
     * total is -1 when the server sends no length, so a caller working out a percentage must check
     * it first.
     */
    void onProgress(String url, long loaded, long total);

    /**
     * The file was already there and checked, so nothing was downloaded; err is null then.
     */
    void onFinished(String url, String err);

    /**
     * This is also called with NETWORK when the task is cancelled while it is reading.
     */
    void onFailed(String url, DownloadError code);

    void onSuccess(String url, File file);
}
