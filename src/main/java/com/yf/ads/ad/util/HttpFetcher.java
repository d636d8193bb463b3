/*
 * Performs blocking GET requests with 10 s connect and read timeouts and returns the body as text,
 * through a lazily created shared instance.
 */
package com.yf.ads.ad.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
	public static HttpFetcher instance;

	public HttpFetcher() {
	}

	public static HttpFetcher getInstance() {
		if (instance == null) {
			instance = new HttpFetcher();
		}
		return instance;
	}

	public String fetchContent(String url) {
		// There are three outcomes: body text on 200, an empty string for any other status, and
		// null on any exception.
		String receive = "";
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		// A new client is built on every call, so nothing is reused between requests.
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);

		try {
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			switch (statusCode) {
			case 200: {
				receive = EntityUtils.toString(response.getEntity());
				// Carriage returns are stripped, so CRLF line endings become LF.
				receive = receive.replaceAll("\r", "");
				break;
			}
			default:
				// Aborting releases the connection without reading the unwanted body.
				httpGet.abort();
				break;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			receive = null;
		} catch (IOException e) {
			e.printStackTrace();
			receive = null;
		} catch (Exception e) {
			e.printStackTrace();
			receive = null;
		}

		return receive;
	}
}
