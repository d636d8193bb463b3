/*
 * Opens ReaderActivity on books served by StubServerRule and drives it through taps on the page
 * widget: 0.9 turns forward, 0.1 turns back and 0.5 opens the menu. readInDayMode resets
 * ReadConfig's night mode and font size before each test, because the tests change these shared
 * settings. open sets controller, reader and presenter, which the helpers then reuse. The asserts
 * read the presenter's chapter index and the current page's start, end and lines. Native graphics
 * mode lets the test compare pixel colours of the rendered page.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yr.fiction.Launcher;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.readerlibrary.ReadConfig;
import com.yr.readerlibrary.util.PageInfo;
import com.yr.readerlibrary.util.PagePresenter;
import com.yr.readerlibrary.view.PageWidget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reader against the stand-in: chapters, page and chapter turns, catalogue, bookmarks, night
 * mode and font size, feedback, leaving, resuming and the history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private ActivityController<ReaderActivity> controller;
    private ReaderActivity reader;
    private PagePresenter presenter;

    @Before
    public void readInDayMode() {
        ReadConfig.init(RuntimeEnvironment.getApplication());
        ReadConfig.getInstance().setNightMode(false);
        // Sets an 18 sp font converted to pixels and rounded; with a scaledDensity of 2.0 that is
        // 36.
        ReadConfig.getInstance().setFontSize(Math.round(18 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity));
    }

    /** The book as the shelf opens it. */
    private void open(String id) throws Exception {
        BookInfo[] book = new BookInfo[1];
        // The one-slot array lets the lambda store the answer. The answer may arrive
        // asynchronously, so the await polls for it.
        ServiceLocator.getInstance().getBookApi().getBooksByIds(id).subscribe(reply -> book[0] = reply.getData().get(0));
        StubServerRule.await("the book", () -> book[0] != null);
        // Setting read chapter 0 makes the book open as if from the shelf at its start; a stored
        // history can still move it, as the resume test shows.
        book[0].setReadChapter(0);
        open(new Intent().putExtra("bookInfo", book[0]));
    }

    private void open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        reader = controller.get();
        presenter = PagePresenter.getInstance(reader);
        // An end position above 0 means a page of text has been laid out.
        StubServerRule.await("a page of text", () -> page().getEndPos() > 0);
    }

    private PageInfo page() {
        return presenter.getCurrentPage();
    }

    private void tap(float x) throws Exception {
        StubServerRule.tap(reader.findViewById(R.id.bookpage), x);
        StubServerRule.settle(400);
    }

    /** The display's frames: the drawer slides only as its window draws, which Robolectric leaves out. */
    private void drawerFrames() throws Exception {
        // Thirty 20 ms steps, each followed by computeScroll, let the drawer's scroll run for
        // about 600 ms.
        for (int frame = 0; frame < 30; frame++) {
            StubServerRule.settle(20);
            reader.findViewById(R.id.layout_drawer).computeScroll();
        }
    }

    private void nextChapter() throws Exception {
        int chapter = presenter.getChapterIndex();
        // Taps forward at most 20 times until the chapter index changes. The assert then requires
        // exactly one chapter forward.
        for (int i = 0; i < 20 && presenter.getChapterIndex() == chapter; i++) {
            tap(0.9f);
        }
        assertEquals(chapter + 1, presenter.getChapterIndex());
    }

    private void menu(int id) throws Exception {
        tap(0.5f);
        // The middle tap opens the menu before the item is pressed, and the settle lets its dialog
        // or panel appear.
        StubServerRule.press(reader.findViewById(id));
        StubServerRule.settle(500);
    }

    @Test
    public void aBiggerFontPagesTheChapterAndTurnsCrossChapterEdges() throws Exception {
        open("1");
        assertEquals(0, presenter.getChapterIndex());
        assertTrue(page().getLines().get(0).contains("天色渐暗，她点亮了灯。"));
        // With the default font the first page ends here. After six presses of A+ the page must
        // end earlier.
        long wholeChapter = page().getEndPos();

        menu(R.id.tv_setting);
        ViewGroup settings = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        for (int i = 0; i < 6; i++) {
            StubServerRule.press(find(settings, "A+"));
        }
        StubServerRule.settle(300);
        assertTrue("a bigger font holds less on the page", page().getEndPos() < wholeChapter);

        nextChapter();
        // On the next chapter's first page, a back tap must open chapter 0 at its end, so the
        // start position is above 0.
        tap(0.1f);
        assertEquals(0, presenter.getChapterIndex());
        assertTrue("back past the first page opens the previous chapter's end", page().getStartPos() > 0);
    }

    @Test
    public void theMenusCatalogueBookmarksNightModeAndTheme() throws Exception {
        open("1");
        tap(0.5f);
        assertTrue(reader.findViewById(R.id.appbar).isShown());
        Launcher.save(reader, "reader-menu");
        StubServerRule.press(reader.findViewById(R.id.tv_directory));
        drawerFrames();
        ListView toc = reader.findViewById(R.id.lv_toc_list);
        // The catalogue lists 12 chapters, and pressing the fourth row jumps to index 3.
        assertEquals(12, toc.getAdapter().getCount());
        StubServerRule.press(toc.getChildAt(3));
        drawerFrames();
        StubServerRule.await("chapter 4", () -> presenter.getChapterIndex() == 3);

        menu(R.id.tv_mark);
        StubServerRule.press(reader.findViewById(R.id.tvAddMark));
        ListView marks = reader.findViewById(R.id.lvMark);
        assertEquals(1, marks.getAdapter().getCount());
        assertEquals("添加书签成功", StubServerRule.toast());
        Launcher.save(reader, "reader-bookmarks");
        tap(0.5f);
        nextChapter();
        menu(R.id.tv_mark);
        StubServerRule.press(marks.getChildAt(0));
        StubServerRule.await("back at the bookmark", () -> presenter.getChapterIndex() == 3);

        PageWidget widget = reader.findViewById(R.id.bookpage);
        // The day background at pixel (1, 1) is kept so the night colour read_bg_4 can be shown to
        // differ.
        int day = widget.getCurPage().getPixel(1, 1);
        menu(R.id.tv_dayornight);
        assertTrue(ReadConfig.getInstance().isNightMode());
        assertEquals(ContextCompat.getColor(reader, R.color.read_bg_4), widget.getCurPage().getPixel(1, 1));
        assertNotEquals(day, widget.getCurPage().getPixel(1, 1));

        // Night mode leaves the menu open; a theme picked there ends night mode and shows the theme's background.
        StubServerRule.press(reader.findViewById(R.id.tv_setting));
        View larger = find((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "A+");
        // The theme row is found relative to the A+ button: the button's grandparent holds the
        // setting rows, and the themes follow the font row. The second theme shows read_bg_1.
        ViewGroup rows = (ViewGroup) larger.getParent().getParent();
        ViewGroup themes = (ViewGroup) rows.getChildAt(rows.indexOfChild((View) larger.getParent()) + 1);
        StubServerRule.press(themes.getChildAt(1));
        assertFalse(ReadConfig.getInstance().isNightMode());
        assertEquals(ContextCompat.getColor(reader, R.color.read_bg_1), widget.getCurPage().getPixel(1, 1));
    }

    @Test
    public void leavingOffersTheShelfAndTheBookResumesFromTheHistory() throws Exception {
        open("3");
        nextChapter();
        reader.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The positive button stores book "3" on the shelf before the reader finishes.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServerRule.settle(300);
        assertTrue(BookInfoDatabaseHelper.getInstance().container("3"));
        assertTrue(reader.isFinishing());
        controller.pause().stop().destroy();

        open("3");
        // Although open sets read chapter 0, the reader resumes at index 1, where the last visit
        // left off.
        assertEquals("resumes at chapter 2", 1, presenter.getChapterIndex());
        controller.pause().stop().destroy();

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        StubServerRule.settle(300);
        assertEquals("都市神医", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_book_name)).getText());
        rows.getChildAt(0).performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        // The history's BookInfo reports read chapter 2, and opening it lands on index 1.
        assertEquals(2, ((BookInfo) again.getSerializableExtra("bookInfo")).getReadChapter());
        open(again);
        assertEquals(1, presenter.getChapterIndex());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        open("1");
        menu(R.id.tv_book_feedback);
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        reasons.findViewById(R.id.tv_feedback1).performClick();
        StubServerRule.await("the thanks", () -> "反馈成功".equals(StubServerRule.toast()));
        assertEquals(1, stub.server.getFeedbacks().size());
        // The single recorded feedback starts with "1/1001: " for book 1.
        assertTrue(stub.server.getFeedbacks().get(0).startsWith("1/1001: "));
    }

    @Test
    public void thePageStyleChosenOnTheMeTabTurnsTheReadersPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        StubServerRule.settle(500);
        main.findViewById(R.id.layout_change_page_style_item).performClick();
        AlertDialog styles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list row whose position equals PAGE_MODE_SLIDE, so the rows' order must
        // follow the mode values.
        styles.getListView().performItemClick(null, ReadConfig.PAGE_MODE_SLIDE, ReadConfig.PAGE_MODE_SLIDE);
        open("1");
        assertEquals(ReadConfig.PAGE_MODE_SLIDE, ((PageWidget) reader.findViewById(R.id.bookpage)).getPageMode());
    }

    @Test
    public void withoutABookOrAChapterListNothingBreaks() throws Exception {
        // With no extras, the reader finishes during setup.
        assertTrue(Robolectric.buildActivity(ReaderActivity.class, new Intent()).setup().get().isFinishing());

        // With the server stopped and a bare book id, no chapters load. Adding a bookmark then
        // gives the invalid toast, and the reader stays open.
        stub.server.stop();
        BookInfo book = new BookInfo();
        book.setId("99");
        controller = Robolectric.buildActivity(ReaderActivity.class, new Intent().putExtra("bookInfo", book)).setup();
        reader = controller.get();
        StubServerRule.settle(1000);
        reader.findViewById(R.id.tvAddMark).performClick();
        assertEquals("书签无效", StubServerRule.toast());
        assertFalse(reader.isFinishing());
    }

    /**
     * Unlike the finder in OtherVersionTest, this one matches Buttons only and ignores visibility.
     * A subtree with a match is searched a second time to return the match.
     */
    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child, text) != null) {
                return find((ViewGroup) child, text);
            }
        }
        return null;
    }
}
