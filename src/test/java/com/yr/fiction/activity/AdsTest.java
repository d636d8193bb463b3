/*
 * Robolectric tests, with native graphics, that run the ad module against the rule's server and
 * check both what the screens show and what the server logs. The splash tests build SplashActivity
 * again and again and read back the screens it started. The native-ad test opens the mall, the
 * book details and the exit dialog and counts track requests in the server log. The reader test
 * turns pages until chapters change. The last two tests build AdLoader, NativeExpressLoader,
 * NativeExpress57ADView and FetchTask directly. Every wait polls through StubServerRule.await or
 * settle.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yf.ads.ad.loader.AdListener;
import com.yf.ads.ad.loader.AdLoader;
import com.yf.ads.ad.nativ.NativeAdError;
import com.yf.ads.ad.nativ.AdSize;
import com.yf.ads.ad.nativ.NativeExpress57ADView;
import com.yf.ads.ad.nativ.NativeExpressAdListener;
import com.yf.ads.ad.nativ.NativeExpressLoader;
import com.yf.ads.ad.util.FetchTask;
import com.yf.ads.comm.model.AdItem;
import com.yf.ads.comm.manager.AdManager;
import com.yf.ads.comm.base.WebViewActivity;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.fragment.MallFragment;
import com.yr.readerlibrary.util.PagePresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own ad module against the stand-in's ad service: the splash image ad, native ads where
 * the screens place them, clicks, the APK download, and no fill.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    /**
     * A new rule per test, so each test has its own server and log, and tracked counts start from
     * zero.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static void loadConfig() throws Exception {
        // The config holds the ad positions the screens read, so it is polled for before any
        // screen is built.
        AppContext.getInstance().fetchConfig();
        StubServerRule.await("the config", () -> AppContext.getInstance().getConfigInfo() != null);
    }

    private static boolean hasAd(View view) {
        // An ad counts as shown only when the container's first child is a NativeExpress57ADView;
        // an empty container, or any other view, reads as no ad.
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                && ((ViewGroup) view).getChildAt(0) instanceof NativeExpress57ADView;
    }

    private int tracked(String action, String ad) {
        int count = 0;
        for (String log : stub.server.getLogs()) {
            // A log line counts when it is a track request with both the action and the ad id in
            // it.
            if (log.startsWith("ads/track") && log.contains("action=" + action) && log.contains("ad_id=" + ad)) {
                count++;
            }
        }
        return count;
    }

    private static ActivityController<SplashActivity> splashWithItsAd() throws Exception {
        // setup takes the activity through create, start and resume. The wait needs both the image
        // in rl_ad and the skip control visible, because press fails on a view that is not shown.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ViewGroup ad = splash.get().findViewById(R.id.rl_ad);
        StubServerRule.await("the image ad with its skip", () -> ad.getChildCount() > 0
                && splash.get().findViewById(R.id.iv_skip).getVisibility() == View.VISIBLE);
        return splash;
    }

    /** Ends a finishing splash as Android does, lets the ad's time run out: the screens that it started, latest first. */
    private static List<String> started(ActivityController<SplashActivity> splash) throws Exception {
        // The splash finishes on its own; the controller then pauses, stops and destroys it as the
        // system would. settle(6000) lets any leftover ad timer fire, so a second start would show
        // up in the list.
        StubServerRule.await("the splash's end", splash.get()::isFinishing);
        splash.pause().stop().destroy();
        StubServerRule.settle(6000);
        List<String> started = new ArrayList<>();
        // Each call takes one started intent off the shadow until none remain, so a screen started
        // twice would appear twice.
        for (Intent next; (next = shadowOf(splash.get()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void theSplashAdOpensTheMainScreenOnceAfterItsTimeOnSkipOnATapAndWithNoFill() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> main = Collections.singletonList(MainActivity.class.getName());
        ActivityController<SplashActivity> splash = splashWithItsAd();
        // Four seconds in, the ad is still on screen, so its own timer has not yet ended it;
        // started then waits up to ten seconds more for the end.
        StubServerRule.settle(4000);
        assertFalse("the ad's own time runs", splash.get().isFinishing());
        // A list with MainActivity exactly once shows that the ad's end does not open the main
        // screen twice.
        assertEquals(main, started(splash));

        splash = splashWithItsAd();
        StubServerRule.press(splash.get().findViewById(R.id.iv_skip));
        assertEquals(main, started(splash));

        splash = splashWithItsAd();
        // A tap on the ad opens the landing page and still goes on to the main screen, so two
        // screens come back, latest first.
        StubServerRule.press(splash.get().findViewById(R.id.rl_ad));
        assertEquals(Arrays.asList(WebViewActivity.class.getName(), MainActivity.class.getName()), started(splash));

        // No ad: the module answers a path that its service does not serve as it answers no fill.
        AppContext.getInstance().getSharedPreferences(AdManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AdManager.KEY_SERVER_URL, stub.server.url() + "none/").commit();
        // The preference is written before the splash is built, so this splash's ad request goes
        // to the path with no service.
        assertEquals(main, started(Robolectric.buildActivity(SplashActivity.class).setup()));
    }

    @Test
    public void nativeAdsShowWhereTheScreensPlaceThemAndTapsTrackAndOpen() throws Exception {
        // The config places the mall and details ads, so it is loaded first.
        loadConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The mall's list is reached through its fragment, since the pager holds more than one.
        RecyclerView mall = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MallFragment) {
                mall = fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        // Copied to an effectively final local so the lambdas below can read it.
        RecyclerView rows = mall;
        // The mall shows six rows from the server's data. Row 4 holds rl_ad, so the list scrolls
        // there to bind it before the ad can load.
        StubServerRule.await("the mall's rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6);
        rows.scrollToPosition(4);
        StubServerRule.await("the mall's ad", () -> rows.findViewHolderForAdapterPosition(4) != null
                && hasAd(rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rl_ad)));
        // Showing the ad sends exactly one show track for it.
        assertEquals(1, tracked("show", "430"));
        ((ViewGroup) rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rl_ad)).getChildAt(0).performClick();
        StubServerRule.await("the click", () -> tracked("click", "430") == 1);
        Intent landing = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        // The landing address is the server's own page, passed to WebViewActivity in the url
        // extra.
        assertEquals(stub.server.url() + "html/ads/landing.html", landing.getStringExtra("url"));

        // blockingFirst waits for the first answer on the calling thread, so the book is fetched
        // without running the looper.
        BookInfo book = ServiceLocator.getInstance().getBookApi().getBooksByIds("3").blockingFirst().getData().get(0);
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("bookInfo", book)).setup().get();
        StubServerRule.await("the details ad", () -> hasAd(details.findViewById(R.id.rl_ad)));

        // Back on the main screen brings up an exit dialog; its ad container is found through the
        // dialog's window, not the activity.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        ViewGroup exitAd = exit.getWindow().findViewById(R.id.rl_ad_container);
        StubServerRule.await("the exit ad", () -> hasAd(exitAd));
        StubServerRule.settle(600);
        exitAd.getChildAt(0).performClick();
        StubServerRule.await("the exit ad's click", () -> tracked("click", "420") == 1);
        // A one-slot array keeps what the lambda saw across polls, because each poll drains the
        // started intents it reads.
        boolean[] offered = new boolean[1];
        StubServerRule.await("the downloaded app offered for install", () -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // The install offer is an intent with the APK MIME type; any one of the drained
                // intents is enough.
                offered[0] |= "application/vnd.android.package-archive".equals(next.getType());
            }
            return offered[0];
        });
    }

    @Test
    public void theReaderShowsOneAdEveryThirdChapterAndNoFillLeavesThePagesAlone() throws Exception {
        loadConfig();
        BookInfo book = ServiceLocator.getInstance().getBookApi().getBooksByIds("1").blockingFirst().getData().get(0);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, new Intent().putExtra("bookInfo", book)).setup().get();
        PagePresenter presenter = PagePresenter.getInstance(reader);
        // The first page is laid out once its end position is above 0.
        StubServerRule.await("the first page", () -> presenter.getCurrentPage().getEndPos() > 0);
        View page = reader.findViewById(R.id.bookpage);
        View shade = reader.findViewById(R.id.rl_shade);
        ViewGroup ad = reader.findViewById(R.id.rl_ad);
        for (int round = 1; round <= 2; round++) {
            // Each pass taps the right side of the page until the chapter index changes, so one
            // round crosses three chapters before the ad is expected.
            for (int i = 0; i < 3; i++) {
                int chapter = presenter.getChapterIndex();
                while (presenter.getChapterIndex() == chapter) {
                    StubServerRule.tap(page, 0.9f);
                    StubServerRule.settle(300);
                }
            }
            // The shade and the ad appear together. The check that rl_ad holds a single child
            // shows that the second round's ad replaced the first instead of being added beside
            // it.
            StubServerRule.await("the chapter-switch ad", () -> shade.getVisibility() == View.VISIBLE && hasAd(ad));
            assertEquals("the old ad is gone", 1, ad.getChildCount());
            // Closing hides the shade at once, with no looper run, so the next round starts with
            // the ad closed.
            reader.findViewById(R.id.iv_close).performClick();
            assertEquals(View.GONE, shade.getVisibility());
        }

        // A position the ad service has nothing for: the details show without an ad.
        AppContext.getInstance().setConfigInfo(AppContext.getInstance().getGson().fromJson(
                "{\"ad_control\":{\"novel_des\":{\"from\":2,\"app_id\":\"62\",\"p_id\":\"999\"}}}", ConfigInfo.class));
        // The config names a position the ad service has nothing for. After 1.5 s rl_ad is still
        // empty and the book's name is shown, so the failed ad leaves the rest of the screen
        // alone.
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("bookInfo", book)).setup().get();
        StubServerRule.settle(1500);
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.rl_ad)).getChildCount());
        assertEquals("星河剑主", ((android.widget.TextView) details.findViewById(R.id.book_name_view)).getText().toString());
    }

    @Test
    public void theSplashAdsTimeEndsWithASkipOrATap() throws Exception {
        // Runs twice: once ending the ad with the skip control and once with a tap on the ad.
        for (boolean skip : new boolean[]{true, false}) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout screen = new FrameLayout(host);
            FrameLayout ad = new FrameLayout(host);
            TextView skipView = new TextView(host);
            skipView.setText("跳过");
            screen.addView(ad);
            // The skip view sits over the ad's top right corner and is added after it, so it is
            // drawn on top and press reaches it.
            screen.addView(skipView, new FrameLayout.LayoutParams(200, 100, Gravity.TOP | Gravity.END));
            host.setContentView(screen);
            List<String> heard = new ArrayList<>();
            // The loader is given the container, the skip view and the ids directly; the listener
            // records each callback's name in order.
            new AdLoader(host, ad, skipView, "62", "410", new AdListener() {
                public void onSuccess() { heard.add("success"); }
                public void onFailed(int code) { heard.add("failed"); }
                public void onProgress(long progress) { heard.add("progress"); }
                public void onShow() { heard.add("show"); }
                public void onClose() { heard.add("close"); }
            }, 0);
            StubServerRule.await("the splash ad", () -> heard.contains("show"));
            StubServerRule.press(skip ? skipView : ad);
            // A snapshot right after the press; after six more seconds the list must not have
            // grown, so no later timer callback follows the skip or tap.
            List<String> then = new ArrayList<>(heard);
            StubServerRule.settle(6000);
            // A skip ends on success and a tap on the ad ends on close.
            assertEquals(skip ? "success" : "close", then.get(then.size() - 1));
            assertEquals("the ad's time ended with the " + (skip ? "skip" : "tap"), then, heard);
        }
    }

    @Test
    public void theModuleReportsWhatItCannotLoadAndTracksByAddress() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<NativeExpress57ADView> built = new ArrayList<>();
        int[] errors = new int[1];
        NativeExpressAdListener listener = new NativeExpressAdListener() {
            public void onAdReceived(NativeExpress57ADView adView) { }
            public void onAdError(NativeAdError error) { errors[0]++; }
            public void onAdsLoaded(List<NativeExpress57ADView> adViews) { }
            public void onAdClicked(NativeExpress57ADView adView) { }
            public void onLogoClicked(NativeExpress57ADView adView) { }
            public void onAdOpened(NativeExpress57ADView adView) { }
        };
        // No ids: the loader and its load both report, and a missing listener hears nothing.
        new NativeExpressLoader(host, "", "", new AdSize(300, 200), listener).loadAds(1);
        assertEquals(2, errors[0]);
        // Built with a null listener only to show that construction goes through without one.
        new NativeExpressLoader(host, "", "", new AdSize(300, 200), null);

        // An ad of an unknown style is built without a close control; a width of 0 builds none.
        AdItem item = new Gson().fromJson("{\"style\":\"9\",\"creative\":{\"id\":\"1\"},\"ad_slot_id\":\"430\"}", AdItem.class);
        new NativeExpress57ADView(host, new AdSize(300, 200), item, listener, built, null);
        new NativeExpress57ADView(host, new AdSize(0, 200), item, null, built, null);
        // Only the view with width 300 is added to the list passed in.
        assertEquals(1, built.size());

        // A tracking address handed to the task as it is, and no answer from a stopped server.
        List<String> answers = new ArrayList<>();
        // FetchTask requests the address as given; the server log then shows one show track for id
        // 7, and the callback gets one answer.
        new FetchTask(host, answers::add).execute(stub.server.url() + "ads/track?action=show&ad_id=7");
        StubServerRule.await("the tracked show", () -> tracked("show", "7") == 1 && answers.size() == 1);
        stub.server.stop();
        // The stopped server's old address is used again, so the request finds no server and the
        // callback is not called within the second that follows.
        new FetchTask(host, answers::add).execute(stub.server.url() + "ads/track?action=show&ad_id=7");
        StubServerRule.settle(1000);
        assertEquals(1, answers.size());
    }
}
