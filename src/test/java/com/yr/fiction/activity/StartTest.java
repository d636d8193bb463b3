/*
 * Starts the app as the launcher would and follows it into the main screen under Robolectric, with
 * StubServerRule serving the config. The first test grants both permissions SplashActivity asks
 * for, so it fetches the config and hands over to MainActivity. The second test grants nothing and
 * answers the permission request as denied.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.bugly.Bugly;
import com.yr.fiction.AppContext;
import com.yr.fiction.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app starts as Android starts it: the launcher activity of the manifest, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void launcherFetchesConfigAndOpensMain() throws Exception {
        // Both permissions are granted before the splash opens, so it can go on to the config
        // fetch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launch intent comes from the package manager, so the test checks the manifest's
        // launcher entry and not just a class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The Application hands its start to the Tinker delegate, which starts crash reporting.
        assertTrue(Bugly.isInitialized());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        StubServerRule.await("config fetched", () -> AppContext.getInstance().getConfigInfo() != null);
        // The splash finishes after it starts the next screen; that intent is read and used to
        // build MainActivity.
        StubServerRule.await("main opened", () -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.mViewPager.getAdapter().getCount() == 4);
    }

    @Test
    public void refusedPermissionsAskToOpenTheSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The request is answered with code 1024 and both permissions denied, which must show a
        // dialog and leave the config unfetched.
        splash.onRequestPermissionsResult(1024, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, AppContext.getInstance().getConfigInfo());
    }
}
