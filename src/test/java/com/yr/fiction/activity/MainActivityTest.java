/*
 * Drives the main activity under Robolectric against the server that StubServerRule runs for each
 * test. Each test first sets the server's latest version code, and openMain fetches the config and
 * waits for it before building the activity, so the update check compares against that code. Back
 * handling is checked through the latest dialog and the fragment manager. shownView finds popup
 * contents by scanning every window root. The download test grants storage permissions first, then
 * waits for the toast from the package check.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.yr.fiction.AppConstants;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.fragment.MallClassifyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main screen: leaving through the exit dialog, and the update check against the config.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The config must already be in AppContext when the activity is set up, so the await blocks
     * until fetchConfig's asynchronous answer has landed. The settle afterwards gives the update
     * check started during setup time to show its popup.
     */
    private MainActivity openMain() throws Exception {
        AppContext.getInstance().fetchConfig();
        StubServerRule.await("config fetched", () -> AppContext.getInstance().getConfigInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServerRule.settle(500);
        return main;
    }

    /** A view with this id in any window on the screen, popups included. */
    private static View shownView(int id) {
        // Scans every registered root view rather than only the activity's decor, so a view inside
        // a PopupWindow is found too. isShown skips hidden copies, and null means no window
        // currently shows the id.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void backOpensExitDialogWhoseExitButtonFinishes() throws Exception {
        // Code 1 brings no update popup, as noUpdateIsOfferedForTheSameVersionCode shows, so the
        // latest dialog after back can only be the exit dialog.
        stub.server.setLatestVersionCode(1);
        MainActivity main = openMain();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());

        // The exit button is looked up under the id R.id.wifi_text, as the dialog's layout names
        // it; clicking it must finish the activity.
        TextView exit = dialog.getWindow().findViewById(R.id.wifi_text);
        exit.performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateIsOfferedOnlyForAHigherVersionCode() throws Exception {
        stub.server.setLatestVersionCode(2);
        openMain();
        // With code 2, higher than the app's own, the update popup's version label is on screen in
        // some window and shows "v1.1".
        TextView version = (TextView) shownView(R.id.tv_app_version);
        assertNotNull("update offered", version);
        assertEquals("v1.1", version.getText().toString());
    }

    @Test
    public void noUpdateIsOfferedForTheSameVersionCode() throws Exception {
        stub.server.setLatestVersionCode(1);
        openMain();
        assertNull(shownView(R.id.tv_app_version));
    }

    @Test
    public void classifyOverlayOpensOnTheMallEventAndBackClosesIt() throws Exception {
        stub.server.setLatestVersionCode(1);
        MainActivity main = openMain();
        // Posting classifies through Navigator is what opens the MallClassifyFragment overlay; the
        // settle lets the posted event and its fragment transaction run.
        Navigator.postMallClassifies(new ArrayList<>(Arrays.asList(new MallClassify("1", "玄幻"))));
        StubServerRule.settle(500);
        assertTrue(overlayShown(main));

        main.onBackPressed();
        StubServerRule.settle(500);
        assertFalse(overlayShown(main));
        assertFalse("back closed only the overlay", main.isFinishing());
    }

    private static boolean overlayShown(MainActivity main) {
        // A MallClassifyFragment counts as shown only if it is added and not hidden, because a
        // hidden one stays in the manager's list.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MallClassifyFragment && fragment.isAdded() && !fragment.isHidden()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void offeredUpdateIsDownloadedAndCheckedBeforeInstalling() throws Exception {
        // Both storage permissions are granted up front so the download goes ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        stub.server.setLatestVersionCode(2);
        openMain();
        shownView(R.id.pop_update_notification_btn_commit).performClick();
        // A confirmation alert may or may not appear, depending on the network state; when it
        // shows, its positive button is pressed so the download goes ahead either way.
        AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
        if (mobileData != null && mobileData.isShowing()) {
            mobileData.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The stand-in's package matches the config's MD5 but is no APK, so it is not installed.
        StubServerRule.await("the package checked", () -> ShadowToast.getLatestToast() != null && "旧版本安装包已删除".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString()));
        // After the check fails, the downloaded package file must not be left in the cache root.
        assertFalse(new File(AppConstants.cacheRoot, "man-install.apk").exists());
    }
}
