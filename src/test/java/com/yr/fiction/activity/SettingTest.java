/*
 * Covers the Me tab of MainActivity, SettingActivity, WebActivity and AboutActivity under
 * Robolectric, with StubServerRule serving the version answer and the web pages. Screens are
 * reached the way a user reaches them: the fourth pager page is selected, a row is clicked, and
 * the intent it starts is read from the shadow and, where needed, used to build the next activity.
 * The tests check toasts, texts and loaded URLs. Between clicks they change the server's latest
 * version code to steer the update check.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.yr.fiction.AppConstants;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.web.JsBridge;
import com.yr.fiction.web.QYWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

/**
 * The Me tab, settings, the web pages on the stand-in with their script bridge, and the about page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private static String text(View root, int id) {
        // Reads a TextView's text by id and turns it into a String, so equals works whatever
        // CharSequence type the view holds.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent contactPage() throws Exception {
        // Goes from the Me tab to the contact row and returns the intent it starts, which the web
        // test uses to open WebActivity as the app would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Index 3 is the fourth page; the settle lets that page be set up before its rows are
        // looked up.
        StubServerRule.settle(500);
        main.findViewById(R.id.layout_connect_us_item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void meShowsTheDeviceIdAndOpensItsScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        StubServerRule.settle(500);
        // The name slot holds the same id that DeviceUtils.getUniqueId gives for this context.
        assertEquals(DeviceUtils.getUniqueId(main), text(main.getWindow().getDecorView(), R.id.tv_user_name));
        main.findViewById(R.id.layout_setting_item).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        StubServerRule.settle(300);
        main.findViewById(R.id.layout_history_item).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowAndClearTheCacheAndCheckTheVersionBothWays() throws Exception {
        new File(AppConstants.cacheDir).mkdirs();
        // A 20000-byte file is written before the screen opens, so the first size shown is not the
        // empty size and clearing must change it.
        Files.write(new File(AppConstants.cacheDir, "old-chapter").toPath(), new byte[20000]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        String full = text(root, R.id.tv_cache_size);
        assertEquals("1.0", text(root, R.id.tv_version));
        assertEquals("设备ID : " + DeviceUtils.getUniqueId(settings), text(root, R.id.tv_device_id));

        settings.findViewById(R.id.layout_clean_cache).performClick();
        // await polls until the shown size differs from the first reading; the toast then confirms
        // the clear.
        StubServerRule.await("the cache cleared", () -> !text(root, R.id.tv_cache_size).equals(full));
        assertEquals("缓存已经清理完毕", StubServerRule.toast());

        // With latest version code 1 the check reports that the app is current; with 2 it offers
        // an update that shows v1.1.
        stub.server.setLatestVersionCode(1);
        settings.findViewById(R.id.layout_check_version).performClick();
        StubServerRule.await("the answer", () -> "当前已是最新版本".equals(StubServerRule.toast()));

        stub.server.setLatestVersionCode(2);
        StubServerRule.settle(300);
        settings.findViewById(R.id.layout_check_version).performClick();
        // The offer is looked for across all window roots because it shows outside the activity's
        // own window; if no tv_app_version is shown yet, the poll returns false and tries again.
        StubServerRule.await("the update offer", () -> {
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View version = WindowManagerGlobal.getInstance().getRootView(name).findViewById(R.id.tv_app_version);
                if (version != null && version.isShown()) {
                    return "v1.1".equals(((TextView) version).getText().toString());
                }
            }
            return false;
        });

        settings.findViewById(R.id.layout_about_us).performClick();
        // The about row passes the page address in the url extra.
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("url").endsWith("/html/about_free/aboutus.html"));
    }

    @Test
    public void theContactPageComesFromTheStandInAndItsBridgeAnswers() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, contactPage()).setup().get();
        QYWebView page = web.findViewById(R.id.qy_web);
        String loaded = shadowOf(page).getLastLoadedUrl();
        // The contact page is loaded from the server's own address, not from a fixed host.
        assertEquals(stub.server.url() + "html/about_free/contactus.html", loaded);
        try (InputStream in = new URL(loaded).openStream()) {
            // The \A delimiter makes next return the whole stream, so the fetched page is searched
            // in full for the bridge call.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("java_qy.getAppVersionName()"));
        }

        // The bridge is the object registered under java_qy, so calling it here does what script
        // on the page would do.
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("java_qy");
        assertEquals("1.0", bridge.getAppVersionName());
        bridge.toast("你好");
        StubServerRule.settle(100);
        assertEquals("你好", StubServerRule.toast());
        // A link to another site opens outside, away from the bridge; one to an own page stays.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.other.example/a.html");
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://news.other.example/a.html", outside.getDataString());
        // The outside link leaves the loaded URL unchanged; the own-page link below is loaded with
        // its host and port replaced by the server's address, keeping its path.
        assertEquals(loaded, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.about.example:82/html/about_free/aboutus.html");
        assertEquals(stub.server.url() + "html/about_free/aboutus.html", shadowOf(page).getLastLoadedUrl());

        assertFalse(web.isFinishing());
        // close on the bridge finishes the activity.
        bridge.close();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theAboutPageLoadsWithItsLoadingState() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        StubServerRule.settle(300);
        QYWebView page = about.findViewById(R.id.QYWebView);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertEquals(stub.server.url() + "html/about_free/aboutus.html", loaded);
        // The client's page callbacks are invoked directly, and the loading state must turn on
        // with onPageStarted and off with onPageFinished.
        page.getWebViewClient().onPageStarted(page, loaded, null);
        assertTrue(about.isLoadingShowing());
        page.getWebViewClient().onPageFinished(page, loaded);
        assertFalse(about.isLoadingShowing());
    }
}
