package com.yr.fiction.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.activity.MainActivity;
import com.yr.fiction.bean.event.EditModeEvent;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shelf on the main screen: filled on the first run, and books taken off it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private MainActivity main;
    private ShelfFragment shelf;

    private void openShelf() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShelfFragment) {
                shelf = (ShelfFragment) fragment;
            }
        }
        StubServerRule.await("the recommended books on the shelf", () -> shelf.getGridAdapter().getItems().size() == 3);
    }

    @Test
    public void longPressPanelTakesTheBookOffTheShelf() throws Exception {
        openShelf();
        assertEquals(3, BookInfoDatabaseHelper.getInstance().findAll().size());
        RecyclerView grid = shelf.getView().findViewById(R.id.recycler_view);
        grid.getChildAt(0).performLongClick();
        StubServerRule.settle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_shadow_bg).getVisibility());
        String pressed = shelf.getGridAdapter().getPressedBook().getId();

        main.findViewById(R.id.tv_btn_delete).performClick();
        StubServerRule.settle(1000);
        assertEquals(2, shelf.getGridAdapter().getItems().size());
        assertFalse(BookInfoDatabaseHelper.getInstance().container(pressed));
    }

    @Test
    public void editModeDeletesAllSelectedBooks() throws Exception {
        openShelf();
        EditModeEvent edit = new EditModeEvent();
        edit.setAction(289);
        EventBus.getDefault().post(edit);
        shelf.getView().findViewById(R.id.title_layout_block_b_btn_l).performClick();
        StubServerRule.settle(500);
        main.findViewById(R.id.bottom_layout_btn_delete).performClick();
        StubServerRule.settle(1000);

        assertTrue(shelf.getGridAdapter().getItems().isEmpty());
        assertTrue(BookInfoDatabaseHelper.getInstance().findAll().isEmpty());
    }
}
