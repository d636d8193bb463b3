/*
 * Drives the mall tab (page 1 of MainActivity's ViewPager) and the ranking tab (page 2) against
 * the stub server. Rows are tapped, and the Intents they start are followed into FragmentActivity
 * lists, which are built from those Intents and checked against what the tab showed. Every step
 * that waits on the network or on animation goes through StubServerRule.settle or await. main is
 * set by openTab, or directly by a test, and is the activity whose started Intents tap reads, so
 * openTab must run before tap. The remaining tests cover the category overlay, the offline state
 * with a refresh, and the mall adapter and book holders built by hand from Gson-parsed JSON.
 */
package com.yr.fiction.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.activity.BookDetailsActivity;
import com.yr.fiction.activity.FragmentActivity;
import com.yr.fiction.activity.MainActivity;
import com.yr.fiction.adapter.BookListAdapter;
import com.yr.fiction.adapter.MallRecyclerAdapter;
import com.yr.fiction.adapter.PagerNetworkAdapter;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.bean.result.MallResultLocal;
import com.yr.fiction.holder.BookItemHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * The mall tab, its category overlay, the lists that it opens, and the ranking tab, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private MainActivity main;

    /**
     * Builds a fresh MainActivity, stores it in main, switches its pager to the given tab and
     * allows 500 ms to load. It then returns the first fragment of the requested type among all
     * the activity's fragments. This relies on the pager having attached that fragment within the
     * settle; otherwise it fails with an AssertionError naming the type.
     */
    private <T extends Fragment> T openTab(int tab, Class<T> type) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(tab);
        StubServerRule.settle(500);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView openMall() throws Exception {
        RecyclerView list = openTab(1, MallFragment.class).getView().findViewById(R.id.recycler_view);
        // The mall list can first hold another adapter (the offline test ends on
        // PagerNetworkAdapter). It counts as loaded only once MallRecyclerAdapter is set and more
        // than one row is laid out. Row 0 holds the banner and channels, and the groups follow it.
        StubServerRule.await("the mall's rows", () -> list.getAdapter() instanceof MallRecyclerAdapter && list.getChildCount() > 1);
        return list;
    }

    /**
     * Clicks the view and lets 300 ms pass for the click's handlers. It returns the next Intent
     * main started, or null if there was none.
     */
    private Intent tap(View view) throws Exception {
        view.performClick();
        StubServerRule.settle(300);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void bannerAndGroupsOpenTheirBooksAndMore() throws Exception {
        RecyclerView list = openMall();
        Intent details = tap(list.getChildAt(0).findViewById(R.id.banner_image_view));
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The banner passes the whole BookInfo as a Serializable under bookInfo, not just an id.
        assertNotNull(((BookInfo) details.getSerializableExtra("bookInfo")).getName());

        View group = list.getChildAt(1);
        assertEquals("新书抢先", ((TextView) group.findViewById(R.id.group_name_view)).getText());
        Intent more = tap(group.findViewById(R.id.btn_layout_more));
        assertEquals(FragmentActivity.ACTION_CLASSIFY, more.getAction());
        // The list that "more" opens is described by a MallClassify inside the "bundle" extra,
        // here with id -7.
        assertEquals("-7", ((MallClassify) more.getBundleExtra("bundle").getSerializable("classify")).getId());
        RecyclerView books = group.findViewById(R.id.recycler_view);
        // The group shows the first books of the list that its "more" opens.
        String shown = StubServerRule.bookNames(books);
        // bookNames ends every name with a comma, so four books split into four parts; split drops
        // the trailing empty string.
        assertEquals(4, shown.split(",").length);
        FragmentActivity moreList = Robolectric.buildActivity(FragmentActivity.class, more).setup().get();
        RecyclerView rows = moreList.findViewById(R.id.recycler_view);
        StubServerRule.await("the list", () -> rows.getAdapter() instanceof BookListAdapter && ((BookListAdapter) rows.getAdapter()).getItems().size() >= 4);
        // names formats a list the same way as bookNames. So the first four books of the opened
        // list must equal, in order, the four the group displayed.
        assertEquals(shown, StubServerRule.names(((BookListAdapter) rows.getAdapter()).getItems().subList(0, 4)));
        // The tapped book's Intent must carry the same name that its row shows.
        Intent book = tap(books.getChildAt(0));
        assertEquals(((TextView) books.getChildAt(0).findViewById(R.id.book_name_view)).getText(),
                ((BookInfo) book.getSerializableExtra("bookInfo")).getName());

        // Off the window, the banner stops turning.
        ViewPager banner = list.getChildAt(0).findViewById(R.id.mall_banner_view);
        int page = banner.getCurrentItem();
        ((ViewGroup) banner.getParent()).removeView(banner);
        // After the detach, 7000 ms of settling must leave the page where it was. The test relies
        // on that time being long enough for the banner to have turned at least once had it kept
        // running.
        StubServerRule.settle(7000);
        assertEquals(page, banner.getCurrentItem());
    }

    @Test
    public void channelsOpenListsThatShowTheirBooksToTheEnd() throws Exception {
        // Twenty added books give the male channel more than one page of 20, so its list has to
        // fetch a second page.
        stub.addBooks(20);
        RecyclerView channels = openMall().getChildAt(0).findViewById(R.id.recycler_view);
        Intent male = tap(channels.getChildAt(0));
        // Both taps are made on the same mall before either list is built; each Intent is kept and
        // built later.
        Intent finished = tap(channels.getChildAt(3));

        FragmentActivity maleList = Robolectric.buildActivity(FragmentActivity.class, male).setup().get();
        RecyclerView rows = maleList.findViewById(R.id.recycler_view);
        StubServerRule.await("the first page", () -> rows.getAdapter() instanceof BookListAdapter
                && ((BookListAdapter) rows.getAdapter()).getItems().size() == 20);
        assertEquals("男频", ((TextView) maleList.findViewById(R.id.tv_title)).getText());
        // Row 19 is the last row of the first page, and scrolling there must request page 2.
        // Reaching 24 rows means the second page added the remaining 4 books.
        rows.scrollToPosition(19);
        StubServerRule.await("the second page", () -> ((BookListAdapter) rows.getAdapter()).getItems().size() == 24);
        // Position 24 is one past the last book, where load_hint_view sits. Its text must be the
        // hint shown once no further page exists.
        rows.scrollToPosition(24);
        StubServerRule.settle(300);
        assertEquals("已经加载全部", ((TextView) rows.findViewById(R.id.load_hint_view)).getText());

        FragmentActivity finishList = Robolectric.buildActivity(FragmentActivity.class, finished).setup().get();
        // The trailing comma in startsWith makes the check match the whole first name, not a
        // prefix of a longer name.
        StubServerRule.await("the finished books", () -> StubServerRule.bookNames(((ViewGroup) finishList.findViewById(R.id.view_pager)).getChildAt(0)).startsWith("星河剑主,"));
        assertEquals(4, ((TabLayout) finishList.findViewById(R.id.tab_layout)).getTabCount());
        // A second page that fails keeps the first page's rows.
        RecyclerView finishedRows = ((ViewGroup) finishList.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.recycler_view);
        StubServerRule.await("a full first page", () -> ((BookListAdapter) finishedRows.getAdapter()).getItems().size() == 20);
        // The server is stopped only after the first page is in, so only the page-2 request fails.
        // The adapter must then neither be replaced nor lose rows.
        stub.server.stop();
        finishedRows.scrollToPosition(20);
        StubServerRule.settle(1000);
        assertTrue(finishedRows.getAdapter() instanceof BookListAdapter);
        assertEquals(20, ((BookListAdapter) finishedRows.getAdapter()).getItems().size());
    }

    @Test
    public void theOverlayOpensACategoryAndBackClosesIt() throws Exception {
        RecyclerView channels = openMall().getChildAt(0).findViewById(R.id.recycler_view);
        // Channel 2 starts no activity. It adds MallClassifyFragment over the whole window
        // (android.R.id.content) in main's own fragment manager.
        channels.getChildAt(2).performClick();
        StubServerRule.settle(500);
        MallClassifyFragment overlay = (MallClassifyFragment) main.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        RecyclerView categories = overlay.getView().findViewById(R.id.recycler_view);
        assertEquals(4, categories.getAdapter().getItemCount());
        Intent category = tap(categories.getChildAt(1));
        assertEquals("都市", ((MallClassify) category.getBundleExtra("bundle").getSerializable("classify")).getName());

        // Back must pop the overlay, not finish main. Afterwards nothing is found in
        // android.R.id.content and main is not finishing.
        main.onBackPressed();
        StubServerRule.settle(500);
        assertNull(main.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void rankingTabSwitchesRankingsAndSexes() throws Exception {
        // rcv_category holds the ranking choices and view_pager holds one page per sex. Page 0
        // starts on the hottest ranking of the male books.
        OrderingFragment ordering = openTab(2, OrderingFragment.class);
        ViewPager pages = ordering.getView().findViewById(R.id.view_pager);
        RecyclerView rankings = ordering.getView().findViewById(R.id.rcv_category);
        StubServerRule.await("the hottest male books", () -> StubServerRule.bookNames(pages.getChildAt(0)).startsWith("星河剑主,都市神医,"));
        // The check below uses equals with exactly two names. So the finished ranking must replace
        // the hottest list on the visible page, not append to it.
        rankings.getChildAt(3).performClick();
        StubServerRule.await("the finished male books", () -> StubServerRule.bookNames(pages.getChildAt(0)).equals("星河剑主,重启人生,"));
        // Page 1 must show the female books of the ranking chosen last, so the selected ranking
        // carries over when the sex changes.
        pages.setCurrentItem(1);
        StubServerRule.await("the finished female books", () -> StubServerRule.bookNames(pages.getChildAt(1)).equals("星光恋人,长安小厨娘,"));
    }

    @Test
    public void offlineMallShowsItsStateAndRefreshLoads() throws Exception {
        // Reads the port out of the server URL (the digits after the last colon, before the
        // slash), so the restarted server can listen at the address the app already uses.
        int port = Integer.parseInt(stub.server.url().replaceAll(".*:(\\d+)/", "$1"));
        stub.server.stop();
        // With the server stopped and no active network, the mall must end on PagerNetworkAdapter.
        ShadowConnectivity network = new ShadowConnectivity();
        network.set(null);
        MallFragment mall = openTab(1, MallFragment.class);
        RecyclerView list = mall.getView().findViewById(R.id.recycler_view);
        StubServerRule.await("the no-network row", () -> list.getAdapter() instanceof PagerNetworkAdapter);

        // A new StubServer reads the same stubs/data directory on the old port, and the network is
        // set back to a connected Wi-Fi before the refresh, so the retry can succeed.
        stub.server = new StubServer(new File("stubs/data")).start(port);
        network.set(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
        // What a pull on the refresh layout calls.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The field is private, hence setAccessible. The test depends on the support library
        // keeping the field name mListener.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(mall.getView().findViewById(R.id.refresh_layout))).onRefresh();
        StubServerRule.await("the mall after the retry", () -> list.getAdapter() instanceof MallRecyclerAdapter);
    }

    @Test
    public void theAdRowWaitsForThreeGroups() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The JSON sets only the bookstore ad slot, with from 2; Gson leaves every other
        // ConfigInfo field unset.
        AppContext.getInstance().setConfigInfo(AppContext.getInstance().getGson()
                .fromJson("{\"ad_control\":{\"bookstore\":{\"from\":2}}}", ConfigInfo.class));
        MallRecyclerAdapter adapter = new MallRecyclerAdapter(main, main.getSupportFragmentManager());
        // Both groups, male and female, have empty data. With these two groups the adapter reports
        // 3 items. Going by the test's name, no ad row is added until a third group exists.
        adapter.setResult(MallResultLocal.parse(AppContext.getInstance().getGson().fromJson(
                "{\"male\":{\"style\":\"1\",\"data\":[]},\"female\":{\"style\":\"2\",\"data\":[]}}", MallResult.class)));
        assertEquals(3, adapter.getItemCount());

        RecyclerView view = new RecyclerView(main);
        view.setLayoutManager(new LinearLayoutManager(main));
        view.setAdapter(adapter);
        // Measuring and laying out at 320 by 2000 px gives room for every row. So the child count
        // equals the item count, and each row was created and bound without an exception.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
        assertEquals(3, view.getChildCount());
    }

    @Test
    public void aPriceRowShowsOnlyItsOwnBooksPrices() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup parent = main.findViewById(R.id.view_pager);
        // A pay_price of 12.9 must show as 12元, not 13元, so the fraction is dropped rather than
        // rounded.
        BookInfo priced = AppContext.getInstance().getGson().fromJson("{\"pay_price\":\"12.9\",\"pay_faker_price\":\"30\"}", BookInfo.class);
        for (BookItemHolder holder : new BookItemHolder[]{new BookItemHolder.VerticalBookHolder(parent, 1), new BookItemHolder.HorizontalBookHolder(parent, 1)}) {
            holder.bindBook(priced);
            assertEquals("12元", ((TextView) holder.itemView.findViewById(R.id.tv_book_price)).getText().toString());
            // Rebinding with an empty BookInfo must clear both price views, so a reused holder
            // never keeps the previous book's prices.
            holder.bindBook(new BookInfo());
            assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_book_price)).getText().toString());
            assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_book_src_price)).getText().toString());
        }
    }

    /** Sets the network that the app sees. */
    private static class ShadowConnectivity {
        /**
         * Sets the active NetworkInfo on the shadow of the app's ConnectivityManager; null means
         * there is no active network.
         */
        void set(NetworkInfo info) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        }
    }
}
