/*
 * A JUnit rule that runs a StubServer on a free port over the data under stubs/data for each test,
 * and writes its address into the app's API, web and ad settings. After the test it stops the
 * server and clears the static objects one test would otherwise leave to the next. Tests drive the
 * Robolectric main looper through its static helpers: await and settle move the looper's clock on
 * in 10 ms steps, press and tap send touch events, and toast, bookNames and names turn what is
 * shown into strings to compare. addBooks relies on before having run, because it stops the
 * running server and starts a new one.
 */
package com.yr.fiction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yf.ads.comm.manager.AdManager;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * Starts the stand-in server for a test and points the app's server settings at it.
 */
public class StubServerRule extends ExternalResource {

    /**
     * The running server; addBooks replaces it, so read this field again after that call instead
     * of keeping the old reference.
     */
    public StubServer server;

    @Override
    protected void before() throws Exception {
        // Every test starts on the same checked-in data folder, and only addBooks moves it to
        // other data.
        start(new File("stubs/data"));
    }

    private void start(File data) throws Exception {
        // Android grants the manifest's normal permissions, such as the network, at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Port 0 lets the server take any free port, so url() is the only way to learn the
        // address, and the settings below can only be written after start.
        server = new StubServer(data).start(0);
        AppContext.putString(AppConstants.KEY_API_BASE_URL, server.url());
        AppContext.putString(AppConstants.KEY_WEB_BASE_URL, server.url());
        // The ad module reads its address from its own preferences, so it is written there apart
        // from AppContext. commit writes it before the test goes on. AdsTest swaps the "ads/"
        // suffix for "none/" to get no fill.
        AppContext.getInstance().getSharedPreferences(AdManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AdManager.KEY_SERVER_URL, server.url() + "ads/").commit();
    }

    /**
     * Restarts the stand-in on a copy of its data with more books, each a copy of the first book
     * with a number after its name, so that lists and searches run to further pages.
     */
    public void addBooks(int count) throws Exception {
        // All work happens in a new temporary folder, so the checked-in stubs/data is never
        // changed.
        Path data = Files.createTempDirectory("stub-data");
        Path source = Paths.get("stubs/data");
        // Files.walk gives each directory before the files under it, so a directory exists before
        // anything is copied into it.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Maps each source path to the same relative place under the copy; the root itself
                // relativizes to an empty path, which resolves to data.
                Path copy = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        JsonObject books = JsonParser.parseString(new String(Files.readAllBytes(data.resolve("books.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Each new book is cloned from the first entry, so books.json must hold at least one book
        // and chapters/1.txt must exist. For example, count 3 adds ids 101, 102 and 103, named the
        // first name followed by 1, 2 and 3.
        JsonObject first = books.getAsJsonArray("books").get(0).getAsJsonObject();
        for (int i = 1; i <= count; i++) {
            JsonObject book = first.deepCopy();
            // Ids run upward from 101. Files.copy without a replace option throws if
            // chapters/<id>.txt already exists, so the data must not already hold these ids.
            book.addProperty("id", String.valueOf(100 + i));
            book.addProperty("name", first.get("name").getAsString() + i);
            books.getAsJsonArray("books").add(book);
            Files.copy(data.resolve("chapters/1.txt"), data.resolve("chapters/" + (100 + i) + ".txt"));
        }
        Files.write(data.resolve("books.json"), books.toString().getBytes(StandardCharsets.UTF_8));
        // The new server gets a new port, so start writes all three address settings again.
        server.stop();
        start(data.toFile());
    }

    @Override
    protected void after() {
        // Runs what the last taps left queued, such as ButterKnife's re-enabling of clicks, which is
        // kept in a static field that the next test would find off.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // The next test starts a new application: screens of this one that are still open must
        // not hear its events, nor its shelf or its toast outlive it.
        BookInfoDatabaseHelper.getInstance().close();
        // The database helper is closed while its reference can still be reached, and only then
        // are the static fields holding the default EventBus, the helper and the last toast set to
        // null. A missing field name fails the test through IllegalStateException.
        try {
            for (Field field : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                    BookInfoDatabaseHelper.class.getDeclaredField("instance"), ToastUtils.class.getDeclaredField("toast")}) {
                field.setAccessible(true);
                // For a static field Field.set takes null as its target.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds; ten seconds at most. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // Each turn moves the looper's clock 10 ms and also sleeps 10 ms of real time, so
        // background work such as network calls can finish; the ten-second deadline is measured on
        // the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails with the given
        // message instead of returning quietly.
        assertTrue(what, condition.call());
    }

    /** The text of the latest toast: the app's own toast view, or a plain toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        // The app's own toast view keeps its text in tv_msg; without such a view, Robolectric's
        // recorded text of the latest plain toast is returned.
        return view != null && view.findViewById(R.id.tv_msg) != null
                ? ((TextView) view.findViewById(R.id.tv_msg)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A tap at the fraction x of the view's width, as a finger would make it. */
    public static void tap(View view, float x) {
        long time = SystemClock.uptimeMillis();
        // Both events share the down time and y 200. For example, x 0.9 on a view 1000 pixels wide
        // puts both at 900 in the view's own coordinates. The looper is not run here, so callers
        // settle afterward.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() * x, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, view.getWidth() * x, 200, 0));
    }

    /**
     * A finger's tap at the middle of a shown view, sent through its window: a view drawn over it
     * would take the touch, and the test fails there.
     */
    public static void press(View view) {
        assertTrue(view + " is shown", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Walks from the view up to the root, checking at each level the siblings of the branch
        // that holds the view. A sibling with a higher Z, or the same Z and a later index (drawn
        // later), that paints at the centre point hides the view.
        for (View branch = view; branch.getParent() instanceof ViewGroup; branch = (View) branch.getParent()) {
            ViewGroup parent = (ViewGroup) branch.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View other = parent.getChildAt(i);
                // The branch never counts against itself, since its Z and its index equal its own.
                boolean above = other.getZ() > branch.getZ() || other.getZ() == branch.getZ() && i > parent.indexOfChild(branch);
                assertTrue(other + " is drawn over " + view, !above || !paints(other, x, y));
            }
        }
        // The pressed state is read on the nearest clickable ancestor, because that view takes the
        // touch.
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        // getLocationInWindow gives window coordinates, so the events go to the root view and
        // reach the target through normal dispatch.
        View window = view.getRootView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waiting the tap timeout lets a pressed state that Android only sets after that delay
        // show up before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
        assertTrue(view + " takes the touch, with no view over it", clickable.isPressed());
        // The up event keeps the down time so both belong to one gesture; idle then runs the click
        // that was posted on release.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view, or a view in it, paints a background, an image or a text at the window point. */
    private static boolean paints(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A hidden view, or one not under the point, paints nothing there; the right and bottom
        // edges are exclusive.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return false;
        }
        // A background, an image drawable or any text counts as paint; an empty TextView or a bare
        // layout paints only through its children.
        if (view.getBackground() != null || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof TextView && ((TextView) view).length() > 0) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (paints(((ViewGroup) view).getChildAt(i), x, y)) {
                return true;
            }
        }
        return false;
    }

    /** The shown book names under the view (shown and given room), in order, each followed by a comma. */
    public static String bookNames(View view) {
        StringBuilder names = new StringBuilder();
        // Only the two name ids used by the app's lists count, and a name with width 0 is skipped,
        // so views that are laid out but given no room are left out.
        if ((view.getId() == R.id.tv_book_name || view.getId() == R.id.book_name_view) && view.isShown() && view.getWidth() > 0) {
            names.append(((TextView) view).getText()).append(',');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.append(bookNames(((ViewGroup) view).getChildAt(i)));
        }
        return names.toString();
    }

    /** The names of the books, in order, each followed by a comma, as bookNames gives them. */
    public static String names(List<BookInfo> books) {
        StringBuilder names = new StringBuilder();
        for (BookInfo book : books) {
            // Uses the bookNames format, a comma after every name including the last, so the two
            // strings compare directly; an empty list gives "".
            names.append(book.getName()).append(',');
        }
        return names.toString();
    }

    /** Runs the main looper, its clock going on, for the given time. */
    public static void settle(long millis) throws InterruptedException {
        // Steps of 10 ms: 6000 ms runs 600 steps with 5 ms of real sleep each, about 3 s in all; a
        // time that is not a multiple of 10 rounds up to the next step.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }
}
