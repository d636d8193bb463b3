/*
 * Passes every download a web view starts to ApkUtil.startDownload by URL alone; user agent, type
 * and length are dropped.
 */
package com.yr.fiction.web;

import android.webkit.DownloadListener;

import com.yr.fiction.utils.ApkUtil;

public class DownloadHandler implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        ApkUtil.startDownload(url);
    }

}
