/*
 * The tests drive the screens through clicks and menu items, then use follow to take the activity
 * that was started and fragmentOf to reach its list fragment, whose adapter count is polled until
 * the background load ends. Preferences and the local database are set directly to switch each
 * screen between its two outcomes: no favourites or one favourite, and no rating bonus or the
 * bonus.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that the home screens open: search, favourites, more wallpapers, feature themes. */
public class ScreensTest extends AppTest {
    /**
     * The screens in these tests are expected to hold a FragmentBase at R.id.fragment_container;
     * the cast throws if anything else is there.
     */
    static FragmentBase fragmentOf(ActivityBase activity) {
        return (FragmentBase) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Opens the search dialog, types the keywords into its EditText and confirms, then waits for
     * the dialog to close, so that the toast or the started activity can be checked next.
     */
    static void search(ActivityTabMain activity, String keywords) throws InterruptedException {
        activity.mBtnSearch.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(keywords);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void searchListsTheMatchesAndRefusesShortInput() throws Exception {
        ActivityTabMain activity = start(ActivityTabMain.class);
        search(activity, "a");
        assertEquals("Please enter at least 2 letters", ShadowToast.getTextOfLatestToast());

        // The padded keywords must still match, because every title shown must contain girl.
        search(activity, " girl ");
        ActivitySearch results = (ActivitySearch) follow(activity);
        FragmentBase fragment = fragmentOf(results);
        waitFor(() -> fragment.myThumbsGridAdapter.getCount() == 8);
        // 8 rows on the first page out of 9 matches gives 2 pages, since 9 / 8 rounded up is 2.
        assertEquals(9, fragment.totalCounts);
        for (MyWP wp : fragment.myThumbsList) {
            assertTrue(wp.title, wp.title.toLowerCase().contains("girl"));
        }
        assertEquals(2, fragment.totalPages);
        waitForThreadsOf(FragmentSearch.class);
    }

    @Test
    public void favouritesListTheFavouritesAndCloseWhenTheLastIsRemoved() throws Exception {
        ActivityTab activity = start(ActivityTab.class);
        shadowOf(activity).clickMenuItem(R.id.action_my_favorite);
        // With no favourite in the database, no screen opens and a toast says so.
        waitFor(() -> "You have no favorites yet".equals(ShadowToast.getTextOfLatestToast()));

        new MyDatabase(activity).setFavoriteByFileName("anime_008", "1");
        shadowOf(activity).clickMenuItem(R.id.action_my_favorite);
        ActivityFavorite favorites = (ActivityFavorite) follow(activity);
        FragmentBase fragment = fragmentOf(favorites);
        waitFor(() -> fragment.myThumbsGridAdapter.getCount() == 1);
        assertEquals("anime_008", fragment.myThumbsList.get(0).filename);

        // The result that the image screen sends back when a favourite is taken off: position 0
        // with an empty favorite value.
        Intent unfavourite = new Intent().putExtra("position", 0).putExtra("favorite", "");
        fragment.onActivityResult(ActivityBase.REQUEST_CODE_TO_IMAGE, ActivityBase.RESULT_CODE_SET_FAVORITE, unfavourite);
        // Taking off the only favourite is expected to finish the screen.
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void moreWallpapersShowTheBonusRowsOnlyWithTheRatingBonus() throws Exception {
        ActivityTab activity = start(ActivityTab.class);
        shadowOf(activity).clickMenuItem(R.id.action_more_wallpapers);
        // Without the rating bonus, the menu item only shows a dialog and starts no activity.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        new MySharedPreferences(activity).setIsRatingBonus(true);
        shadowOf(activity).clickMenuItem(R.id.action_more_wallpapers);
        ActivityBonus bonus = (ActivityBonus) follow(activity);
        FragmentBase fragment = fragmentOf(bonus);
        waitFor(() -> fragment.myThumbsGridAdapter.getCount() == 4);
        // previous starts at Integer.MAX_VALUE so that the first row passes; each later row must
        // have no more downloads than the one before it, for example 30, 20, 20, 5.
        int previous = Integer.MAX_VALUE;
        for (MyWP wp : fragment.myThumbsList) {
            assertTrue(wp.filename.startsWith("bonus_"));
            assertTrue(Integer.parseInt(wp.downloads) <= previous);
            previous = Integer.parseInt(wp.downloads);
        }
    }

    @Test
    public void featureBannerSlidesByItselfWrapsAndOpensItsTheme() throws Exception {
        ActivityTabMain activity = start(ActivityTabMain.class);
        FragmentFeature feature = (FragmentFeature) activity.mFragmentFeature;
        ViewPager banner = feature.mFeatureViewPager;
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // The banner is expected to move from page 0 to page 1 by itself.
        waitFor(() -> banner.getCurrentItem() == 1);
        // With currentItemId set to the last page, 2, the next automatic step is expected to wrap
        // around to page 0.
        feature.currentItemId = 2;
        waitFor(() -> banner.getCurrentItem() == 0);

        new MySharedPreferences(activity).setIsRatingBonus(true);
        feature.bannerImageViews.get(0).performClick();
        ActivityFeatureTheme theme = (ActivityFeatureTheme) follow(activity);
        FragmentBase fragment = fragmentOf(theme);
        waitFor(() -> fragment.myThumbsGridAdapter.getCount() == 8);
        // With 8 rows a page, 7 pages means the theme holds between 49 and 56 images; the first is
        // named after the theme with index 0.
        assertEquals(7, fragment.totalPages);
        assertEquals("anime_girls0", fragment.myThumbsList.get(0).filename);

        // A new view of the same fragment builds the banner's three pages afresh.
        activity.getSupportFragmentManager().beginTransaction().detach(feature).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(feature).commitNow();
        waitForThreadsOf(FragmentFeature.class);
        waitFor(() -> feature.mFeatureViewPager.getAdapter() != null);
        assertEquals(3, feature.mFeatureViewPager.getAdapter().getCount());
    }
}
