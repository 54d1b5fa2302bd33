/*
 * Tests MyDatabase against the seed database and against rows added through addWps, and ends with
 * a paging run through ActivityTab's New fragment. seeded copies the seed only if no database file
 * exists yet. The counts follow the seed and the MyDatas flags that each test sets before it
 * queries.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTest {
    static MyDatabase seeded() {
        Context context = RuntimeEnvironment.getApplication();
        MyDatabase db = new MyDatabase(context);
        // With true, an existing file stays, so later calls in a test don't undo its writes.
        db.readDBFile(true);
        return db;
    }

    @Test
    public void firstRunInstallsTheSeedOnceOnly() {
        MyDatabase db = seeded();
        // The seed's highest id is 30.
        assertEquals(30, db.getTopID());
        db.setFavoriteByFileName("anime_006", "1");
        db.readDBFile(true);
        // The second readDBFile(true) keeps the file, so the favorite survives.
        assertEquals(1, db.getCountsFavorite());
    }

    @Test
    public void modeDecidesWhichRowsShow() {
        MyDatabase db = seeded();
        MyDatas.isShowWPS4Check = true;
        // Seed counts: check mode 3, US mode 30 normal and 2 bonus, done mode 26 normal and 4
        // bonus.
        assertEquals(3, db.getCountsByCategory("All", false));
        MyDatas.isShowWPS4Check = false;
        assertEquals(30, db.getCountsByCategory("All", false));
        assertEquals(2, db.getCountsByCategory("All", true));
        MyDatas.isShowWPS4USCheck = false;
        assertEquals(26, db.getCountsByCategory("All", false));
        assertEquals(4, db.getCountsByCategory("All", true));
        MyDatas.QUERY_DB_BY_ICHECK = false;
        // With icheck filtering off, the selection is "1" and all 30 seed rows count.
        assertEquals(30, db.getCountsByCategory("All", false));
        // AppTest doesn't reset this flag, so the test restores it.
        MyDatas.QUERY_DB_BY_ICHECK = true;
    }

    @Test
    public void syncedRowsJoinTheNormalRowsOfTheirCategory() {
        MyDatabase db = seeded();
        MyDatas.isShowWPS4Check = MyDatas.isShowWPS4USCheck = false;
        MyWP wp = new MyWP();
        // Id 31 lies above the seed's top id of 30.
        wp._id = 31;
        wp.filename = "games_031";
        wp.downloads = "10";
        wp.ratings = "900";
        wp.category = "Games";
        db.addWps(wp);
        assertEquals(31, db.getTopID());
        assertEquals(5, db.getCountsByCategory("Games", false));
        // Ratings "900" sort numerically to the top of Games.
        assertEquals("games_031", db.getWpssByCategory("Games", false, "ratings", "DESC", 0, 1).get(0).filename);
        // In ascending _id order the seed's first row leads, so the added row falls at the end.
        assertEquals(1, db.getWpssByCategory("All", false, "_id", "ASC", 0, 128).get(0)._id);
    }

    @Test
    public void searchNeedsEveryKeyword() {
        MyDatabase db = seeded();
        MyDatas.isShowWPS4Check = MyDatas.isShowWPS4USCheck = false;
        assertEquals(9, db.getSearchResultCounts(new ArrayList<>(Arrays.asList("girl"))));
        // Both keywords must match, so "moon" narrows the 9 "girl" rows to 1.
        assertEquals(1, db.getSearchResultCounts(new ArrayList<>(Arrays.asList("girl", "moon"))));
        assertEquals(0, db.getSearchResultCounts(new ArrayList<>()));
    }

    @Test
    public void pagingCrossesIntoTheNext128RowBlock() throws Exception {
        ActivityTab activity = start(ActivityTab.class);
        // The tab screen's sync raises the top id from 30 to 34.
        waitFor(() -> new MyDatabase(activity).getTopID() == 34);
        MyDatabase db = new MyDatabase(activity);
        for (int i = 0; i < 130; i++) {
            MyWP wp = new MyWP();
            wp._id = 1000 + i;
            wp.filename = "extra_" + i;
            wp.category = "Abstract";
            // The 130 extra rows get ids 1000 to 1129, above every synced id.
            db.addWps(wp);
        }
        FragmentBase fragment = null;
        for (android.support.v4.app.Fragment candidate : activity.getSupportFragmentManager().getFragments()) {
            // Picks the FragmentNew among the activity's fragments; if there are several, the last
            // one wins.
            if (candidate instanceof FragmentNew) fragment = (FragmentBase) candidate;
        }
        FragmentBase newest = fragment;
        GridView grid = newest.mThumbsGrid;
        // Reloading makes the fragment recount after the inserts.
        newest.reloadCategory();
        waitFor(() -> newest.totalPages == 20 && grid.getAdapter().getCount() == 8);
        for (int page = 1; page <= 16; page++) {
            // Sixteen pages of 8 put the first shown row at index 128, the start of the second
            // 128-row block.
            newest.mBtnNext.performClick();
        }
        assertEquals(128, newest.DBBeginIndex);
        assertEquals(8, grid.getAdapter().getCount());
        // Newest first, extra_i sits at index 129 − i, so index 128 holds extra_1.
        assertEquals("extra_1", ((MyWP) grid.getAdapter().getItem(0)).filename);
        newest.mBtnPrev.performClick();
        assertEquals(0, newest.DBBeginIndex);
        // Back on page 15 the first row is index 120, in the block from 0, which holds extra_9
        // (129 − 120).
        assertEquals("extra_9", ((MyWP) grid.getAdapter().getItem(0)).filename);
    }
}
