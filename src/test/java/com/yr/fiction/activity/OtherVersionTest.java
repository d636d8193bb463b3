/*
 * Starts activities that the app's own screens never open, as Android would from an intent, and
 * mounts fragments into FragmentActivity through host; all of them run against StubServerRule's
 * server, into which the tests add books. Asynchronous loads are awaited with StubServerRule.await
 * or settle before any view is read. find walks a view tree for a shown TextView with exactly the
 * given text, and Launcher.save snapshots a screen. Follow-on screens are reached through
 * shadowOf(...).getNextStartedActivity, which hands back the started intents one at a time, in
 * order.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yr.fiction.AppContext;
import com.yr.fiction.Launcher;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.adapter.BookListAdapter;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.fragment.BookMallFragment;
import com.yr.fiction.fragment.RankingFragment;
import com.yr.fiction.fragment.VipFragment;
import com.yr.fiction.utils.DeviceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Screens of another version that nothing in the app opens, started as Android would start them
 * against the stand-in; fragments in the app's own fragment host.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The host starts with the classify action and a MallClassify of id "-1" inside its "bundle"
     * extra. The fragment under test then replaces whatever occupies fragment_container. commitNow
     * makes the swap synchronous, so the fragment's views exist on return, and the settle lets its
     * first load begin.
     */
    private static FragmentActivity host(Fragment fragment) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("classify", new MallClassify("-1", ""));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent(FragmentActivity.ACTION_CLASSIFY).putExtra("bundle", bundle)).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        StubServerRule.settle(300);
        return host;
    }

    /**
     * Depth-first search in child order. A TextView matches only when its text equals the argument
     * and it is shown, so copies on off-screen pages are skipped. Views that are not ViewGroups
     * end the loop at once, and null means no shown match.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theSexChoiceStoresTheShelfAndTheGuideAddsReadsAndSkips() throws Exception {
        SexActivity sex = Robolectric.buildActivity(SexActivity.class).setup().get();
        // A tap while the server is away fails; the next tap, once it is back, asks again.
        stub.server.stop();
        sex.findViewById(R.id.iv_man).performClick();
        StubServerRule.settle(1000);
        assertFalse(sex.isFinishing());
        // Once books are added the server answers again; the second tap must finish the screen,
        // leaving 2 books stored on the shelf.
        stub.addBooks(0);
        sex.findViewById(R.id.iv_man).performClick();
        StubServerRule.await("the guide", sex::isFinishing);
        assertEquals(2, BookInfoDatabaseHelper.getInstance().findAll().size());

        // The guide is built from the intent that the sex screen started, so it gets exactly the
        // extras that screen passed.
        FirstRecommendActivity guide = Robolectric.buildActivity(FirstRecommendActivity.class,
                shadowOf(sex).getNextStartedActivity()).setup().get();
        assertEquals("为你准备4本好书", ((TextView) guide.findViewById(R.id.tv_recommend_title)).getText().toString());
        RecyclerView books = guide.findViewById(R.id.rv_recommend_books);
        // find returns the first shown add button. After the click its text changes, and the shelf
        // grows from 2 books to 3.
        TextView add = (TextView) find(books, "加入书架");
        add.performClick();
        assertEquals("已在书架", add.getText().toString());
        assertEquals(3, BookInfoDatabaseHelper.getInstance().findAll().size());
        books.getChildAt(0).findViewById(R.id.tv_read_book).performClick();
        assertEquals(ReaderActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.tv_skip_enter).performClick();
        // Skipping must set RESULT_OK and finish the guide, in that order of checks.
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theLibraryFiltersReloadAndPagesInOrder() throws Exception {
        stub.addBooks(20);
        // The book types are fetched from the mall data and set in AppContext before the library
        // activity starts.
        List<MallClassify> types = ServiceLocator.getInstance().getBookApi().getMallData().blockingFirst().getData().getType();
        AppContext.getInstance().setBookTypes(types);
        VipBookLibraryActivity library = Robolectric.buildActivity(VipBookLibraryActivity.class).setup().get();
        RecyclerView books = library.findViewById(R.id.rv_vip_books);
        StubServerRule.await("the first page", () -> books.getAdapter().getItemCount() == 10);
        // Pages come 10 books at a time. Scrolling to the last item loads the next page until the
        // list holds 28, and after that a further scroll loads nothing, so the count stays at 28.
        for (int loaded : new int[]{20, 28, 28}) {
            books.smoothScrollToPosition(books.getAdapter().getItemCount() - 1);
            StubServerRule.settle(1500);
            assertEquals(loaded, books.getAdapter().getItemCount());
        }

        RecyclerView process = library.findViewById(R.id.rv_book_process);
        // Taps the third process filter and then the third type filter; with both applied, exactly
        // one book remains.
        process.getChildAt(2).performClick();
        RecyclerView kinds = library.findViewById(R.id.rv_book_types);
        // The second filter is tapped while the first one's answer is on its way, which is dropped.
        kinds.getChildAt(2).performClick();
        StubServerRule.await("finished city books", () -> books.getAdapter().getItemCount() == 1);
        // The extra settle after the await makes sure a late answer to the first filter does not
        // replace the one-book result.
        StubServerRule.settle(1000);
        assertEquals("重启人生,", StubServerRule.bookNames(books));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void specialPricePlatesOpenTheirBooks() throws Exception {
        SpecialPriceListActivity special = Robolectric.buildActivity(SpecialPriceListActivity.class).setup().get();
        RecyclerView plates = special.findViewById(R.id.rv_plate_list);
        StubServerRule.await("the plates", () -> plates.getChildCount() > 0 && !StubServerRule.bookNames(plates).isEmpty());
        Launcher.save(special, "special-price-plates");
        RecyclerView books = plates.getChildAt(0).findViewById(R.id.recycler_view);
        books.getChildAt(0).performClick();
        // The plate's first book opens an activity whose "bookInfo" extra must carry a positive
        // pay price.
        BookInfo book = (BookInfo) shadowOf(special).getNextStartedActivity().getSerializableExtra("bookInfo");
        assertTrue(Double.parseDouble(book.getPayPrice()) > 0);
    }

    @Test
    public void theRankingTabsListTheirBooks() throws Exception {
        FragmentActivity host = host(new RankingFragment());
        assertEquals(3, ((TabLayout) host.findViewById(R.id.tab_layout)).getTabCount());
        ViewPager pages = host.findViewById(R.id.view_pager);
        StubServerRule.await("the week's ranking", () -> !StubServerRule.bookNames(pages).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theVipTabShowsTheGuestItsPlatesAndShortcuts() throws Exception {
        FragmentActivity host = host(new VipFragment());
        String id = DeviceUtils.getUniqueId(host);
        // The guest name is the fixed prefix followed by the last five characters of the device's
        // unique id; for example, an id ending in "12345" gives the prefix plus "12345".
        assertEquals("游客" + id.substring(id.length() - 5), ((TextView) host.findViewById(R.id.tv_user_name)).getText().toString());
        RecyclerView plates = host.findViewById(R.id.rv_plate_list);
        StubServerRule.await("the VIP plates", () -> !StubServerRule.bookNames(plates).isEmpty());
        Launcher.save(host, "vip-plates");
        RecyclerView books = plates.getChildAt(0).findViewById(R.id.recycler_view);
        books.getChildAt(0).performClick();
        assertEquals(BookDetailsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The plate's "more" lists the plate's books.
        StubServerRule.press(plates.getChildAt(0).findViewById(R.id.tv_bottom_btn));
        // The "more" screen is a FragmentActivity built from the intent the plate started. Its
        // list must show the same names, in the same order, as the plate's own row.
        FragmentActivity more = Robolectric.buildActivity(FragmentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = more.findViewById(R.id.recycler_view);
        StubServerRule.await("the plate's list", () -> rows.getAdapter() instanceof BookListAdapter && !((BookListAdapter) rows.getAdapter()).getItems().isEmpty());
        assertEquals(StubServerRule.bookNames(books), StubServerRule.names(((BookListAdapter) rows.getAdapter()).getItems()));
        // The shortcut layout_shuku opens VipBookLibraryActivity.
        host.findViewById(R.id.layout_shuku).performClick();
        assertEquals(VipBookLibraryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOtherMallShowsPlatesPerTab() throws Exception {
        FragmentActivity host = host(new BookMallFragment());
        ViewPager tabs = host.findViewById(R.id.view_pager);
        StubServerRule.await("the plates", () -> !StubServerRule.bookNames(tabs).isEmpty());
        Launcher.save(host, "other-mall-plates");
        // The second tab loads other plates; the await holds until a book only that tab shows has
        // appeared.
        host.findViewById(R.id.tv_tab_2).performClick();
        StubServerRule.await("the female plates", () -> StubServerRule.bookNames(tabs).contains("晚风与你"));
        View book = find(tabs, "晚风与你");
        // Climbs from the matching TextView to its nearest ancestor that has a click listener,
        // since the book's click is handled above the title text. The loop expects some ancestor
        // to have one.
        while (!book.hasOnClickListeners()) {
            book = (View) book.getParent();
        }
        book.performClick();
        StubServerRule.settle(300);
        // Either the details screen or the reader is accepted as the target of the tap.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("BookDetailsActivity")
                || opened.getComponent().getClassName().endsWith("ReaderActivity"));
    }
}
