/*
 * Runs MainActivity's shelf tab, which holds three books at the start of every test. It checks the
 * shelf through the grid, the title-bar buttons, the more menu's edit mode, the long-press panel
 * and the EventBus. controller, main and shelf are shared by the helpers and replaced by every
 * openShelf. Removals are checked both in the grid adapter and in BookInfoDatabaseHelper, whose
 * stored books outlive a destroyed activity.
 */
package com.yr.fiction.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yr.fiction.Launcher;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.activity.MainActivity;
import com.yr.fiction.activity.ReaderActivity;
import com.yr.fiction.activity.SearchActivity;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.dao.bean.BookInfoDatabase;
import com.yr.fiction.bean.event.EditModeEvent;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The shelf on the main screen: filled on the first run, read back with updates after a restart,
 * books opened, and books taken off it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ShelfFragment shelf;

    /**
     * Keeps the controller so a test can later pause, stop, destroy or recreate the same activity.
     */
    private void openShelf() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        openShelfOf(main);
    }

    /**
     * Scans the activity's fragments for the ShelfFragment, then waits until its grid adapter
     * holds exactly three books.
     */
    private void openShelfOf(MainActivity main) throws Exception {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShelfFragment) {
                shelf = (ShelfFragment) fragment;
            }
        }
        StubServerRule.await("the books on the shelf", () -> shelf.getGridAdapter().getItems().size() == 3);
    }

    @Test
    public void restartShowsTheStoredBooksAndTagsAnUpdatedOne() throws Exception {
        openShelf();
        // Writes the first stored book back unchanged except for the seventh constructor argument,
        // set to "2". That change alone must make the shelf tag this book after the restart.
        BookInfoDatabase stored = BookInfoDatabaseHelper.getInstance().findAll().get(0);
        BookInfoDatabaseHelper.getInstance().update(new BookInfoDatabase(stored.getId(), stored.getName(),
                stored.getAuthor(), stored.getCover(), stored.getDescription(), stored.getType(), "2", stored.getTime()));
        // The activity is destroyed before the second openShelf, so the new shelf can only get its
        // books from storage.
        controller.pause().stop().destroy();

        openShelf();
        RecyclerView grid = shelf.getView().findViewById(R.id.recycler_view);
        // The first cell's tag view must become visible, and the next assertion ties that cell to
        // the changed book by id. The second cell must stay untagged.
        StubServerRule.await("the update tag", () -> grid.getChildAt(0).findViewById(R.id.book_tag_view).getVisibility() == View.VISIBLE);
        assertEquals(stored.getId(), ((BookInfo) grid.getChildAt(0).getTag()).getId());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.book_tag_view).getVisibility());
    }

    @Test
    public void aTapOpensTheReaderAndSearchOpensSearch() throws Exception {
        openShelf();
        RecyclerView grid = shelf.getView().findViewById(R.id.recycler_view);
        grid.getChildAt(0).performClick();
        // Grid cells carry their BookInfo as the view tag, and the reader must receive that same
        // book under bookInfo.
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(((BookInfo) grid.getChildAt(0).getTag()).getId(), ((BookInfo) reader.getSerializableExtra("bookInfo")).getId());

        main.findViewById(R.id.title_layout_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreMenuEditModeDeletesTheSelectedBooks() throws Exception {
        openShelf();
        main.findViewById(R.id.title_layout_more).performClick();
        StubServerRule.settle(300);
        // The more button shows a PopupWindow. Its first menu item is found in the latest popup
        // the application shadow recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_item_01).performClick();
        StubServerRule.settle(1000);
        // A translation of 0 means block b sits at its laid-out position once the 1000 ms settle
        // has let it move.
        assertEquals(0f, main.findViewById(R.id.bottom_layout_block_b).getTranslationY(), 0f);
        RecyclerView grid = shelf.getView().findViewById(R.id.recycler_view);
        // The third cell's book is read before any deletion, because the cells are rebound when
        // rows go away.
        BookInfo kept = (BookInfo) grid.getChildAt(2).getTag();
        // In edit mode these taps must select cells; the assertions below require that the reader
        // was not opened.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        main.findViewById(R.id.bottom_layout_btn_delete).performClick();
        StubServerRule.settle(1000);

        assertEquals(1, shelf.getGridAdapter().getItems().size());
        // The database must hold only the unselected book, so deletion writes through to storage
        // and not just to the adapter.
        assertEquals(kept.getId(), BookInfoDatabaseHelper.getInstance().findAll().get(0).getId());
        // Back leaves edit mode without closing the activity, and block t returns to translation
        // 0.
        main.onBackPressed();
        StubServerRule.settle(1000);
        assertFalse(shelf.getGridAdapter().isEditMode());
        assertEquals(0f, main.findViewById(R.id.bottom_layout_block_t).getTranslationY(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressPanelReadsTheBookOrTakesItOffTheShelf() throws Exception {
        openShelf();
        RecyclerView grid = shelf.getView().findViewById(R.id.recycler_view);
        // isShown confirms the first cell is attached and visible before it is long-pressed.
        assertTrue(grid.getChildAt(0).isShown());
        grid.getChildAt(0).performLongClick();
        StubServerRule.settle(1000);
        Launcher.save(main, "shelf-long-press");
        // The book is read from the adapter's pressed book, which the panel's buttons act on.
        String pressed = shelf.getGridAdapter().getPressedBook().getId();
        // The panel's buttons are pressed through StubServerRule.press rather than performClick.
        StubServerRule.press(main.findViewById(R.id.tv_btn_detail));
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(pressed, ((BookInfo) reader.getSerializableExtra("bookInfo")).getId());

        grid.getChildAt(0).performLongClick();
        StubServerRule.settle(1000);
        StubServerRule.press(main.findViewById(R.id.tv_btn_delete));
        StubServerRule.settle(1000);
        // The panel's delete removes one of the three books from the adapter and, by id, from the
        // database.
        assertEquals(2, shelf.getGridAdapter().getItems().size());
        assertFalse(BookInfoDatabaseHelper.getInstance().container(pressed));
    }

    @Test
    public void aRecreatedMainScreenShowsTheLongPressedBook() throws Exception {
        openShelf();
        // recreate builds a new MainActivity with new fragments, so main and shelf are fetched
        // again; the old grid belongs to the destroyed activity.
        controller.recreate();
        main = controller.get();
        openShelfOf(main);
        RecyclerView grid = shelf.getView().findViewById(R.id.recycler_view);
        grid.getChildAt(0).performLongClick();
        StubServerRule.settle(1000);
        // tv_book_name is looked up in the activity, not the fragment, so the recreated activity's
        // panel must show the new shelf's long-pressed book.
        assertEquals(((BookInfo) grid.getChildAt(0).getTag()).getName(), ((TextView) main.findViewById(R.id.tv_book_name)).getText().toString());
    }

    @Test
    public void selectAllDeletesEveryBookAndTheEmptyShelfOpensTheMall() throws Exception {
        openShelf();
        EditModeEvent edit = new EditModeEvent();
        edit.setAction(289);
        // The event reaches the shelf only through the default EventBus, before the button in
        // title block b is pressed.
        EventBus.getDefault().post(edit);
        shelf.getView().findViewById(R.id.title_layout_block_b_btn_l).performClick();
        StubServerRule.settle(500);
        main.findViewById(R.id.bottom_layout_btn_delete).performClick();
        StubServerRule.settle(1000);

        assertTrue(shelf.getGridAdapter().getItems().isEmpty());
        assertTrue(BookInfoDatabaseHelper.getInstance().findAll().isEmpty());
        // The emptied shelf offers the mall.
        RecyclerView list = shelf.getView().findViewById(R.id.recycler_view);
        // With no books, the grid's first child holds pager_skip_btn, which must switch
        // MainActivity's pager to index 1.
        list.getChildAt(0).findViewById(R.id.pager_skip_btn).performClick();
        StubServerRule.settle(500);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
