/*
 * Robolectric tests of BookDetailsActivity, fed with books fetched from the rule's server. They
 * check the text it shows, the catalogue fragment that opens over it and starts the reader at a
 * chosen chapter, the shelf button backed by BookInfoDatabaseHelper, and the tag and read buttons.
 * Every screen is opened through open, which settles the looper so the screen's own requests can
 * answer first.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.fragment.CatalogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Book details against the stand-in: the book, its catalogue panel, its shelf button and tags.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailsTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private BookDetailsActivity open(BookInfo book) throws Exception {
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("bookInfo", book)).setup().get();
        // Half a second lets the screen's requests to the server answer before its views are read.
        StubServerRule.settle(500);
        return details;
    }

    /** The book as the server's lists hand it on. */
    private static BookInfo book(String id) throws Exception {
        BookInfo[] book = new BookInfo[1];
        // Subscribes instead of blocking, and polls through await, so the looper keeps running
        // while the answer arrives.
        ServiceLocator.getInstance().getBookApi().getBooksByIds(id).subscribe(reply -> book[0] = reply.getData().get(0));
        StubServerRule.await("the book", () -> book[0] != null);
        return book[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheBookAndTheCatalogueOpensTheReaderAtAChapter() throws Exception {
        BookDetailsActivity details = open(book("3"));
        assertEquals("都市神医", text(details.getWindow().getDecorView(), R.id.book_name_view));
        // The catalogue panel shows the first three chapter titles joined by newlines.
        assertEquals("第1章 抉择\n第2章 归途\n第3章 夜行", text(details.getWindow().getDecorView(), R.id.book_catalog_view));
        RecyclerView recommended = details.findViewById(R.id.recycler_view);
        StubServerRule.await("the recommended book", () -> recommended.getChildCount() == 1);

        details.findViewById(R.id.book_catalog_view).performClick();
        StubServerRule.settle(1000);
        // The catalogue opens as a fragment in the activity's content view.
        CatalogFragment catalog = (CatalogFragment) details.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView chapters = catalog.getView().findViewById(R.id.recycler_view);
        // The full list holds ten chapters. Child 3 is the fourth row; choosing it hides the panel
        // and starts the reader with 4 as the read chapter.
        StubServerRule.await("the chapters", () -> chapters.getAdapter().getItemCount() == 10);
        assertEquals("第4章 余音", text(chapters.getChildAt(3), R.id.text));
        chapters.getChildAt(3).performClick();
        StubServerRule.settle(1000);
        assertTrue(catalog.isHidden());
        Intent reader = shadowOf(details).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(4, ((BookInfo) reader.getSerializableExtra("bookInfo")).getReadChapter());

        details.findViewById(R.id.book_catalog_view).performClick();
        StubServerRule.settle(1000);
        // A tap on the panel's background, outside the list, hides it as well.
        catalog.getView().findViewById(R.id.background).performClick();
        StubServerRule.settle(1000);
        assertTrue(catalog.isHidden());
    }

    @Test
    public void theShelfButtonAddsAndRemovesAndTagsSearch() throws Exception {
        BookDetailsActivity details = open(book("3"));
        TextView add = details.findViewById(R.id.btn_layout_add);
        add.performClick();
        StubServerRule.settle(300);
        // The button's text flips with each click, and container tells whether the book with id 3
        // is on the shelf.
        assertEquals("移出书架", add.getText().toString());
        assertTrue(BookInfoDatabaseHelper.getInstance().container("3"));
        add.performClick();
        StubServerRule.settle(300);
        assertEquals("加入书架", add.getText().toString());
        assertFalse(BookInfoDatabaseHelper.getInstance().container("3"));

        ((ViewGroup) details.findViewById(R.id.float_layout)).getChildAt(0).performClick();
        Intent search = shadowOf(details).getNextStartedActivity();
        assertEquals("医术", search.getStringExtra(SearchActivity.keywordKey));
        assertEquals(2, search.getIntExtra(SearchActivity.searchTypeKey, 0));
        details.findViewById(R.id.btn_layout_read).performClick();
        // The read button starts the reader at chapter 0, while the catalogue passed the chapter
        // that was picked.
        assertEquals(0, ((BookInfo) shadowOf(details).getNextStartedActivity().getSerializableExtra("bookInfo")).getReadChapter());
    }

    @Test
    public void aShortCatalogueEndsWithoutABlankLine() throws Exception {
        // A book with only two chapters, built from JSON; the catalogue text must stop at the last
        // title with no newline after it.
        BookInfo shortBook = AppContext.getInstance().getGson().fromJson(
                "{\"id\":\"3\",\"name\":\"短篇\",\"catalog\":[\"第1章\",\"第2章\"],\"tags\":[]}", BookInfo.class);
        assertEquals("第1章\n第2章", text(open(shortBook).getWindow().getDecorView(), R.id.book_catalog_view));
    }
}
