package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void tabScreenSeedsSyncsAndListsNewest() throws Exception {
        ActivityTab activity = Robolectric.setupActivity(ActivityTab.class);
        waitFor(() -> new MyDatabase(activity).getTopID() == 34);
        waitFor(() -> !MyDatas.isShowWPS4Check);
        GridView grid = (GridView) activity.findViewById(R.id.thumbs_grid);
        waitFor(() -> grid.getAdapter().getCount() == 8);
        assertEquals("games_034", ((MyWP) grid.getAdapter().getItem(0)).filename);
    }
}
