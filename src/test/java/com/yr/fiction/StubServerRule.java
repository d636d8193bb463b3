package com.yr.fiction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.yf.ads.comm.manager.AdManager;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stand-in server for a test and points the app's server settings at it.
 */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = new StubServer(new File("stubs/data")).start(0);
        AppContext.putString(AppConstants.KEY_API_BASE_URL, server.url());
        AppContext.getInstance().getSharedPreferences(AdManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AdManager.KEY_SERVER_URL, server.url() + "ads/").commit();
    }

    @Override
    protected void after() {
        // Runs what the last taps left queued, such as ButterKnife's re-enabling of clicks, which is
        // kept in a static field that the next test would find off.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper, its clock going on, until the condition holds; ten seconds at most. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(what, condition.call());
    }

    /** Runs the main looper, its clock going on, for the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }
}
