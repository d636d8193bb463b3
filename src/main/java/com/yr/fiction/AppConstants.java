/*
 * Holds the app's storage paths, all under one folder on external storage and fixed when the class
 * loads. It also resolves the API and web server URLs from settings. getPageUrl moves pages of the
 * app's own hosts onto the configured web server, and isOwnPage uses that rewrite to test an
 * address.
 */
package com.yr.fiction;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

/**
 * The app's folders, and the server's base URL, which is a setting: the string resource
 * api_base_url, unless the "api_base_url" preference names another server. Pages of the app's own
 * web hosts come from the web_base_url setting in the same way.
 */
public class AppConstants {

    public static final String KEY_API_BASE_URL = "api_base_url";

    public static final String KEY_WEB_BASE_URL = "web_base_url";

    /**
     * The app's own folder on the external storage; the local book scan skips it.
     */
    public static final String APP_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "fiction";

    /**
     * Downloads such as the update APK, without a trailing separator.
     */
    public static final String cacheRoot = APP_DIR_PATH;

    public static final String cacheDir = APP_DIR_PATH + File.separator + "cache";

    /**
     * Chapter text files, one folder per book; ends with a separator.
     */
    public static final String txtDir = APP_DIR_PATH + File.separator + "txt" + File.separator;

    public static final String webviewDir = APP_DIR_PATH + File.separator + "webview";

    public static String getBookApiUrl() {
        // Read from the preferences on every call, so a changed server applies to the next
        // request.
        return AppContext.getString(KEY_API_BASE_URL, AppContext.getInstance().getString(R.string.api_base_url));
    }

    /**
     * A page on one of the app's own web hosts (own_web_hosts) comes from the web_base_url
     * setting, the string resource unless the "web_base_url" preference names another server,
     * with the same path; any other address stays as it is.
     */
    public static String getPageUrl(String url) {
        Uri uri = Uri.parse(url);
        // A URL without a host, such as a relative one, is returned unchanged.
        if (uri.getHost() == null || !Arrays.asList(AppContext.getInstance().getResources()
                .getStringArray(R.array.own_web_hosts)).contains(uri.getHost())) {
            return url;
        }
        // Trailing slashes are stripped from the base so the path's own slash is not doubled: base
        // W/ with path /book/1 and query a=1 gives W/book/1?a=1. A fragment is not carried over.
        return getWebBaseUrl().replaceAll("/+$", "") + uri.getEncodedPath()
                + (uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "");
    }

    /**
     * Whether url is a page of the app's own: on one of its web hosts, or on the web_base_url
     * server that serves them.
     */
    public static boolean isOwnPage(String url) {
        String authority = Uri.parse(getPageUrl(url)).getAuthority();
        // The comparison of authorities includes the port; an address without a host gives false.
        return authority != null && authority.equals(Uri.parse(getWebBaseUrl()).getAuthority());
    }

    private static String getWebBaseUrl() {
        return AppContext.getString(KEY_WEB_BASE_URL, AppContext.getInstance().getString(R.string.web_base_url));
    }
}
