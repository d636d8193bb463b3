/*
 * A Robolectric test of local import. Two .txt files, one in UTF-8 and one in GBK, are written to
 * external storage, found by LocalFileBrowserActivity's scan and added to the shelf in
 * BookInfoDatabaseHelper. They are then opened from ShelfFragment in ReaderActivity and reopened
 * from HistoryActivity at the page that was left. readAndResume turns one page, closes the reader
 * and checks that a new reader comes back to that page.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.fragment.ShelfFragment;
import com.yr.readerlibrary.util.PagePresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

/**
 * Importing .txt files from the device's storage to the shelf, and reading them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalImportTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Writes the opening line and then forty numbered lines in the given charset, enough text for
     * more than one page, under the given name in the storage root.
     */
    private static File write(String name, String opening, String charset) throws Exception {
        StringBuilder text = new StringBuilder(opening).append('\n');
        for (int i = 0; i < 40; i++) {
            text.append("第").append(i).append("段，窗外下着小雨，她翻开那本旧书，读到了很久以前的故事。\n");
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), text.toString().getBytes(Charset.forName(charset)));
        return file;
    }

    @Test
    public void importedFilesReachTheShelfAndReadInTheirOwnCharset() throws Exception {
        File spring = write("春日.txt", "春日迟迟，卉木萋萋。", "UTF-8");
        // The second file is GBK, so finding its opening on the first page shows the reader
        // decodes each file in its own charset.
        File autumn = write("秋夜.txt", "秋夜将晓出篱门，迎凉有感。", "GBK");

        AddBookDialogActivity menu = Robolectric.buildActivity(AddBookDialogActivity.class).setup().get();
        menu.findViewById(R.id.layout_load).performClick();
        Intent browse = shadowOf(menu).getNextStartedActivity();
        LocalFileBrowserActivity browser = Robolectric.buildActivity(LocalFileBrowserActivity.class, browse).setup().get();
        // The scan shows layout_scan while it runs, and its turning GONE marks the end.
        StubServerRule.await("the scan to end", () -> browser.findViewById(R.id.layout_scan).getVisibility() == View.GONE);
        RecyclerView found = browser.findViewById(R.id.rv_search_books);
        // Settling lets the list lay out its two rows before they are counted; each row's info
        // text gives the size in KB.
        StubServerRule.settle(300);
        assertEquals(2, found.getChildCount());
        String names = "";
        for (int i = 0; i < 2; i++) {
            names += ((TextView) found.getChildAt(i).findViewById(R.id.tv_book_name)).getText();
            assertTrue(((TextView) found.getChildAt(i).findViewById(R.id.tv_book_info)).getText().toString().contains("KB"));
        }
        // The scan's order is not fixed, so both names are looked for in the joined text.
        assertTrue(names.contains("春日.txt") && names.contains("秋夜.txt"));

        browser.findViewById(R.id.tv_select).performClick();
        browser.findViewById(R.id.tv_add_shelf).performClick();
        // Select-all and then add-to-shelf; the import is seen through the database reaching two
        // rows, and the stored type is checked on the first.
        StubServerRule.await("the import", () -> BookInfoDatabaseHelper.getInstance().findAll().size() == 2);
        assertEquals("本地", BookInfoDatabaseHelper.getInstance().findAll().get(0).getType());

        // The loadCollection flag is set before the main screen is built, so the shelf is created
        // with it in place.
        AppContext.putBoolean("loadCollection", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShelfFragment shelf = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShelfFragment) {
                shelf = (ShelfFragment) fragment;
            }
        }
        List<BookInfo> books = shelf.getGridAdapter().getItems();
        assertEquals(2, books.size());

        RecyclerView grid = shelf.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).performClick();
            Intent read = shadowOf(main).getNextStartedActivity();
            BookInfo book = (BookInfo) read.getSerializableExtra("bookInfo");
            // The book's id is the file's absolute path, which tells which opening to expect.
            String opening = book.getId().equals(spring.getAbsolutePath()) ? "春日迟迟，卉木萋萋。" : "秋夜将晓出篱门，迎凉有感。";
            readAndResume(read, opening);
        }

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        StubServerRule.settle(300);
        // The history holds one row per book read. Each row's tv_content must equal the first line
        // of the page the reader reopens at.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            String left = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString();
            StubServerRule.press(rows.getChildAt(i));
            ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(history).getNextStartedActivity()).setup();
            PagePresenter presenter = PagePresenter.getInstance(reader.get());
            StubServerRule.await("the page left in the history", () -> !presenter.getCurrentPage().getLines().isEmpty());
            assertEquals(left, presenter.getCurrentPage().getLines().get(0));
            // Each reader is ended before the next one is built.
            reader.pause().stop().destroy();
        }
    }

    private static void readAndResume(Intent read, String opening) throws Exception {
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, read).setup();
        PagePresenter presenter = PagePresenter.getInstance(controller.get());
        // The first page is ready once it has lines, and its first line must hold the file's
        // opening.
        StubServerRule.await("the first page", () -> !presenter.getCurrentPage().getLines().isEmpty());
        assertTrue(presenter.getCurrentPage().getLines().get(0).contains(opening));

        View page = controller.get().findViewById(R.id.bookpage);
        // One tap at 0.9 of the width turns to the second page, whose start position is not 0.
        StubServerRule.tap(page, 0.9f);
        StubServerRule.settle(500);
        long second = presenter.getCurrentPage().getStartPos();
        assertNotEquals(0, second);
        // The reader is taken through pause, stop and destroy before the same intent builds a new
        // one.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(ReaderActivity.class, read).setup();
        // The check reads the presenter obtained for the first reader and waits until it is back
        // at the second page's start.
        StubServerRule.await("the page read last", () -> presenter.getCurrentPage().getStartPos() == second);
        controller.pause().stop().destroy();
    }
}
