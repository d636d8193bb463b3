/*
 * Opens every screen that Navigator can start from one running MainActivity. Each started screen
 * is then built from the exact Intent that was captured and must not finish itself, so a missing
 * or misnamed extra shows up as a screen that closes on start. All navigations share the host, and
 * each check consumes one started Intent from the host's shadow, so the navigations are checked
 * strictly one at a time, in call order.
 */
package com.yr.fiction.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yr.fiction.StubServerRule;
import com.yr.fiction.activity.BookDetailsActivity;
import com.yr.fiction.activity.FragmentActivity;
import com.yr.fiction.activity.HistoryActivity;
import com.yr.fiction.activity.MainActivity;
import com.yr.fiction.activity.ReaderActivity;
import com.yr.fiction.activity.SearchActivity;
import com.yr.fiction.activity.SettingActivity;
import com.yr.fiction.activity.WebActivity;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each screen that the Navigator opens starts from the extras it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs the navigation and takes the Intent it queued on the host, then checks the target class
     * by name. The screen is created, started and resumed by setup() from that Intent, and after
     * 300 ms of settling it must still not be finishing. If the navigation started nothing,
     * getNextStartedActivity returns null and the method fails on getComponent.
     */
    private static void opens(MainActivity host, Runnable navigation, Class<? extends Activity> screen) throws Exception {
        navigation.run();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(screen, intent).setup().get();
        StubServerRule.settle(300);
        assertFalse(screen.getSimpleName() + " closed itself", started.isFinishing());
    }

    @Test
    public void everyScreenStartsFromItsExtras() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains whatever MainActivity queued during its own setup, so each opens call below reads
        // its own navigation's Intent and not an earlier one.
        shadowOf(host).getNextStartedActivity();
        BookInfo book = new BookInfo();
        book.setId("4");
        book.setName("重启人生");
        Bundle classify = new Bundle();
        // The category travels as a Serializable under the key "classify", inside the bundle given
        // to openFragment.
        classify.putSerializable("classify", new MallClassify("2", "都市"));

        opens(host, () -> Navigator.openBookDetails(host, book), BookDetailsActivity.class);
        opens(host, () -> Navigator.openReader(host, book), ReaderActivity.class);
        opens(host, () -> Navigator.openSearchWithKeyword(host, 2, "重生"), SearchActivity.class);
        opens(host, () -> Navigator.openFragment(host, FragmentActivity.ACTION_CLASSIFY, classify), FragmentActivity.class);
        opens(host, () -> Navigator.openHistory(host), HistoryActivity.class);
        opens(host, () -> Navigator.openSettings(host), SettingActivity.class);
        // The web screen gets a URL on the stub server, so what it is asked to load is served
        // locally.
        opens(host, () -> Navigator.openWeb(host, stub.server.url() + "covers/1.png"), WebActivity.class);
    }
}
