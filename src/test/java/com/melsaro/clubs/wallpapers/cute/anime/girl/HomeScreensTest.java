/*
 * Drives the home screens end to end against the loopback server from AppTest. The tests cover the
 * tab screen's sync and thumbnails, picking a category, the exit prompt, the VIP unlock and the
 * toolbar menu. One test edits rows on the server and reads the local top ratings per category.
 * That shows which categories each Hot sync reached. Waits poll the main looper, because syncs and
 * image loads finish on other threads.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeScreensTest extends AppTest {
    @Test
    public void tabScreenSeedsSyncsAndListsTheNewest() throws Exception {
        ActivityTab activity = start(ActivityTab.class);
        // The sync adds the server's rows above the seed's top id of 30.
        waitFor(() -> new MyDatabase(activity).getTopID() == 34);
        GridView grid = (GridView) activity.findViewById(R.id.thumbs_grid);
        waitFor(() -> grid.getAdapter().getCount() == 8);
        // The newest row leads the first page of eight.
        assertEquals("games_034", ((MyWP) grid.getAdapter().getItem(0)).filename);
        String thumbnail = server.address() + "thumbs/DONE/games_034.jpg";
        waitFor(() -> {
            // Read under the server's lock, since the server's own threads add to imagesServed.
            synchronized (server) {
                return server.imagesServed.contains(thumbnail);
            }
        });
    }

    @Test
    public void categoriesScreenOpensTheTabScreenOfThePickedCategory() throws Exception {
        ActivityCategories activity = start(ActivityCategories.class);
        ListView list = (ListView) activity.findViewById(R.id.categories_list);
        assertEquals(5, list.getAdapter().getCount());
        // Item 2 of the five categories is Anime.
        shadowOf(list).performItemClick(2);
        ActivityTabMain tabMain = (ActivityTabMain) follow(activity);
        assertEquals("Anime", MyDatas.global_current_category);
        GridView categories = (GridView) tabMain.mFragmentCategories.getView().findViewById(R.id.categories_grid);
        waitFor(() -> categories.getAdapter().getCount() == 5);
        // Item 3 of the tab screen's category grid is Fantasy.
        shadowOf(categories).performItemClick(3);
        ActivityTabMainCategory fantasy = (ActivityTabMainCategory) follow(tabMain);
        waitFor(() -> fantasy.mFragmentHot.myThumbsGridAdapter.getCount() > 0);
        // Every row that Hot lists must belong to Fantasy.
        for (MyWP wp : fantasy.mFragmentHot.myThumbsList) {
            assertEquals("Fantasy", wp.category);
        }
    }

    @Test
    public void backAsksToExitAndCancelStays() throws Exception {
        ActivityTab activity = start(ActivityTab.class);
        // true means the key was consumed rather than passed on to finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        // Cancel closes the prompt and the activity stays.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mainDrawerShowsCategoriesAndLocksVipBehindTheRatingBonus() throws Exception {
        ActivityMain activity = start(ActivityMain.class);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        GridView grid = (GridView) activity.findViewById(R.id.categories_grid);
        // The sixth entry, index 5, is VIP Collection.
        assertEquals(6, grid.getAdapter().getCount());
        TextView vip = (TextView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.grid_category_name);
        assertEquals("VIP Collection", vip.getText().toString());

        shadowOf(grid).performItemClick(5);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        // The locked VIP click shows the offer and leaves the category at All.
        assertEquals("All", MyDatas.global_current_category);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button grants the rating bonus, stored in the preferences.
        waitFor(() -> new MySharedPreferences(activity).getIsRatingBonus());

        shadowOf(grid).performItemClick(5);
        // With the bonus stored, the same click now switches at once.
        assertEquals("VIP", MyDatas.global_current_category);
        assertEquals("VIP", activity.mFragmentNew.fragmentCategory);
    }

    @Test
    public void drawerCategoryStartsNewOnItsFirstPageWithItsOwnCount() throws Exception {
        ActivityMain activity = start(ActivityMain.class);
        FragmentBase fresh = activity.mFragmentNew;
        activity.findViewById(R.id.tab_new).performClick();
        waitFor(() -> fresh.totalPages >= 4 && fresh.myThumbsGridAdapter.getCount() == 8);
        fresh.mBtnNext.performClick();
        fresh.mBtnNext.performClick();
        // Two next clicks leave New on page 2; the category switch below must reset this.
        assertEquals(2, fresh.pageIndex);
        // Hot syncs All; the Anime row shows that sync is done before the server changes.
        server.row("anime_008").ratings = 4141;
        activity.findViewById(R.id.tab_hot).performClick();
        // Anime's new top rating shows that Hot's sync of All has run.
        waitFor(() -> topRatings(activity, "Anime").equals("4141"));
        server.row("games_017").ratings = 4242;
        server.row("fantasy_012").ratings = 4343;

        shadowOf((GridView) activity.findViewById(R.id.categories_grid)).performItemClick(4);
        // Games has five rows, so New shows one page of five from page 0.
        waitFor(() -> fresh.myThumbsGridAdapter.getCount() == 5);
        assertEquals(0, fresh.pageIndex);
        assertEquals(5, fresh.totalCounts);
        assertEquals(1, fresh.totalPages);
        for (MyWP wp : fresh.myThumbsList) {
            assertEquals("Games", wp.category);
        }
        activity.findViewById(R.id.tab_hot).performClick();
        waitFor(() -> topRatings(activity, "Games").equals("4242"));
        // Fantasy keeps its local 486, so the Hot sync under Games did not reach Fantasy rows.
        assertEquals("486", topRatings(activity, "Fantasy"));
    }

    @Test
    public void tabMainMenuOpensFavoritesAndMoreApps() throws Exception {
        ActivityTabMain activity = start(ActivityTabMain.class);
        android.view.Menu menu = activity.mToolbar.getMenu();
        // The menu items appear only after inflation, so the test waits for both.
        waitFor(() -> menu.size() == 2);
        menu.performIdentifierAction(R.id.action_favorite, 0);
        // getNextStartedActivity consumes the intent, so the next check sees only the second
        // start.
        assertEquals(ActivityFavorite.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_more_apps, 0);
        assertEquals(ActivityMoreApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
