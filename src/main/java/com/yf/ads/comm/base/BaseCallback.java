/*
 * Gives subclasses one method, fetch. It builds the request URL from the server URL and a query
 * map, reads the body on a new thread through HttpFetcher, parses it with Gson, and posts the
 * result to the main thread. When the activity is finishing, the answer is skipped entirely.
 */
package com.yf.ads.comm.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yf.ads.ad.util.HttpFetcher;
import com.yf.ads.comm.manager.AdManager;
import com.yf.ads.comm.model.AdResponse;

import java.util.Map;

/**
 * Base of the ad fetchers: asks the ad server for ads on a background thread and answers on the
 * main thread, with null when nothing usable came back.
 */
public abstract class BaseCallback {

    protected interface Answer {
        void onAnswer(AdResponse response);
    }

    protected void fetch(final Activity activity, Map<String, String> query, final Answer answer) {
        // The path is appended as plain text, so a server URL ending in /api/ gives /api/fetch.
        Uri.Builder uri = Uri.parse(AdManager.getInstance().getServerUrl(activity) + "fetch").buildUpon();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            uri.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        final String url = uri.build().toString();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdResponse response = null;
                String body = HttpFetcher.getInstance().fetchContent(url);
                try {
                    // A body that is missing or does not start with a brace, such as an HTML error
                    // page, gives null without being parsed.
                    response = body == null || !body.trim().startsWith("{") ? null : new Gson().fromJson(body, AdResponse.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                final AdResponse result = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A dropped answer leaves the caller with no callback at all, neither
                        // success nor failure.
                        if (!activity.isFinishing()) {
                            answer.onAnswer(result);
                        }
                    }
                });
            }
        }).start();
    }
}
