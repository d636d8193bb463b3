/*
 * Drives SearchActivity under Robolectric against the StubServerRule server. Each test opens the
 * activity with an intent, types words through the edit box and the confirm button, waits, and
 * then reads the results list, the message line or the history list. The field search holds the
 * activity that open built, so open must run before type, results or message. The rule's server
 * can be given extra books or stopped before the activity opens, which sets up the paging case and
 * the failed-request case.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.bean.data.BookInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Search against the stand-in: by name, by tag, paging, empty and failed results, and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private SearchActivity search;

    private void open(Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist and are
        // laid out when the helpers below look them up.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Searches as a user would: the text goes in first, a 300 ms settle lets the activity act on
     * it, the click sends the search, and the 1000 ms settle leaves room for the reply before the
     * caller asserts.
     */
    private void type(String words) throws Exception {
        ((TextView) search.findViewById(R.id.edit_search)).setText(words);
        StubServerRule.settle(300);
        search.findViewById(R.id.tv_cancel_or_confirm).performClick();
        StubServerRule.settle(1000);
    }

    private RecyclerView results() {
        return search.findViewById(R.id.rv_search_books);
    }

    private String message() {
        TextView message = search.findViewById(R.id.tv_search_msg);
        // Gives an empty string when the message view is not visible, so a hidden message left
        // from an earlier search counts as no message.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    @Test
    public void searchListsBooksByNameAndTheHistoryKeepsTheWords() throws Exception {
        open(new Intent());
        type("星");
        assertEquals(2, results().getAdapter().getItemCount());
        assertEquals("星河剑主", ((TextView) results().getChildAt(0).findViewById(R.id.book_name_view)).getText());
        // Each text in the first row must be shown, have a width and be non-empty; a view that
        // exists but is hidden or not laid out fails here.
        for (int text : new int[]{R.id.book_name_view, R.id.tv_author_name, R.id.tv_book_desc, R.id.tv_book_tag}) {
            TextView shown = results().getChildAt(0).findViewById(text);
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.length() > 0);
        }
        // The server's request log shows that the keyword was sent as a query parameter.
        assertTrue(stub.server.getLogs().toString().contains("keyword=星"));
        // Clicking the second row starts a screen that carries the book as a serializable extra
        // named bookInfo.
        results().getChildAt(1).performClick();
        assertEquals("星光恋人", ((BookInfo) shadowOf(search).getNextStartedActivity().getSerializableExtra("bookInfo")).getName());

        // A search with no match shows the no-result message; the next matching search must clear
        // it and hide the empty image again.
        type("不存在的书");
        assertEquals("没有搜到相关信息", message());
        type("星");
        assertEquals("", message());
        assertEquals(View.GONE, search.findViewById(R.id.img_search_empty).getVisibility());

        ((TextView) search.findViewById(R.id.edit_search)).setText("");
        // Emptying the box brings the history back, newest first: after 星, 不存在的书 and 星 again it
        // lists 星 then 不存在的书, so a repeated word is kept once.
        StubServerRule.settle(300);
        RecyclerView history = search.findViewById(R.id.rv_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("星", ((TextView) history.getChildAt(0).findViewById(R.id.tv_content)).getText());
        assertEquals("不存在的书", ((TextView) history.getChildAt(1).findViewById(R.id.tv_content)).getText());
        // The row after the two words clears the whole history, which leaves the adapter with no
        // items.
        history.getChildAt(2).performClick();
        StubServerRule.settle(300);
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void aTagListsItsBooks() throws Exception {
        // Opening with a keyword and search type 2 searches by tag at once, with no typing; await
        // polls until exactly one row is laid out.
        open(new Intent().putExtra(SearchActivity.keywordKey, "医术").putExtra(SearchActivity.searchTypeKey, 2));
        StubServerRule.await("the tag's book", () -> results().getChildCount() == 1);
        assertEquals("都市神医", ((TextView) results().getChildAt(0).findViewById(R.id.book_name_view)).getText());
    }

    @Test
    public void resultsPageToTheEndWithoutRepeatingTheLastPage() throws Exception {
        // The 20 added books come on top of those the server already holds, so 星河 matches more
        // than one page.
        stub.addBooks(20);
        open(new Intent());
        type("星河");
        // Each pass scrolls to the last row and waits: the count reaches 20, then 21, and a
        // further scroll at the end adds nothing, so the last page is not loaded twice.
        for (int expected : new int[]{20, 21, 21}) {
            results().smoothScrollToPosition(results().getAdapter().getItemCount() - 1);
            StubServerRule.settle(1500);
            assertEquals(expected, results().getAdapter().getItemCount());
        }
    }

    @Test
    public void aFailedSearchShowsTheNetworkError() throws Exception {
        // Stopping the server before the activity opens makes the search request fail, which must
        // show the network error message.
        stub.server.stop();
        open(new Intent());
        type("星");
        assertEquals("网络错误，请检查接口", message());
    }
}
