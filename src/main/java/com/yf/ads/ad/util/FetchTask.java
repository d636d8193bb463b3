/*
 * Fetches a URL's body on an AsyncTask worker and passes it to the callback on the UI thread;
 * execute must receive the URL as its first argument.
 */
package com.yf.ads.ad.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

public class FetchTask extends AsyncTask {

	private Context context;
	private ResultCallback callback;

	public FetchTask(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	protected String fetchInBackground(String... args) {
		return HttpFetcher.getInstance().fetchContent(args[0]);
	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);

		// Null or empty results, which HttpFetcher returns on failure or on a non-200 reply, never
		// reach the callback.
		if (!TextUtils.isEmpty(result)) {
			callback.onResult(result);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// execute(url) hands its address in an Object array
		return fetchInBackground((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public interface ResultCallback {
		public void onResult(String result);
	}
}
