/*
 * Opens wallpapers from the tab screens and checks each action of ActivityImage against the server
 * and Robolectric's shadows. openNewest starts ActivityTab, clicks the first thumbnail and follows
 * the started ActivityImage until its loading text is gone. The list activity and its grid stay in
 * fields, so the favourite test can hand the result back to them. Server counters read before an
 * action show that the app reported it.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ImageTest extends AppTest {
    /**
     * Kept for handing the image screen's result back.
     */
    ActivityTab list;
    GridView grid;

    /** Opens the newest wallpaper from the first tab of the tab screen and waits until it shows. */
    ActivityImage openNewest() throws Exception {
        list = start(ActivityTab.class);
        grid = (GridView) list.findViewById(R.id.thumbs_grid);
        // Waiting for laid-out children lets the click hit a real item view.
        waitFor(() -> grid.getAdapter().getCount() == 8 && grid.getChildCount() > 0);
        shadowOf(grid).performItemClick(0);
        ActivityImage image = (ActivityImage) follow(list);
        // The loading text hides once the big image has arrived.
        waitFor(() -> image.mLoadingProgressTxt.getVisibility() == View.GONE);
        return image;
    }

    @Test
    public void topFiveOpenTheMostDownloaded() throws Exception {
        ActivityTabMain activity = start(ActivityTabMain.class);
        FragmentTop top = (FragmentTop) activity.mFragmentTop;
        activity.mTabNewRadioButton.performClick();
        waitFor(() -> top.myThumbsList.size() == 5);
        top.getView().findViewById(R.id.top1_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The expected top item is the row with the most downloads, sorted numerically.
        MyWP mostDownloaded = new MyDatabase(activity).getWpssByCategory("All", false, "downloads", "DESC", 0, 1).get(0);
        assertEquals(mostDownloaded.filename, intent.getStringExtra("filename"));

        // With fewer than five wallpapers, Top shows the ones there are.
        String[] topThree = new MyDatabase(activity).getWpssByCategory("All", false, "downloads", "DESC", 0, 3)
                .stream().map(wp -> wp.filename).toArray(String[]::new);
        // Each of the three filenames binds one "?", so only they remain.
        new MySQLiteHelper(activity).getWritableDatabase().delete("wps", "filename NOT IN (?,?,?)", topThree);
        top.reloadCategory();
        // The reload runs on FragmentBase's threads; once they end, idling the looper runs the
        // results they posted.
        waitForThreadsOf(FragmentBase.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, top.myThumbsList.size());
    }

    @Test
    public void bigImageLoadsAndZooms() throws Exception {
        ActivityImage image = openNewest();
        // The first thumbnail is the newest row.
        assertEquals("games_034", image.mFileName);
        assertEquals(View.GONE, image.mLoadingProgress.getVisibility());
        // The zoom animation ends at bigScale.
        waitFor(() -> image.mBigImageView.getScaleX() == ActivityBase.bigScale);
    }

    @Test
    public void previewSetsTheWallpaperAndReportsTheDownload() throws Exception {
        ActivityImage image = openNewest();
        // The counter is read before the click, so the increase below comes from this preview.
        int downloads = server.row("games_034").downloads;
        image.findViewById(R.id.image_activity_btn_preview).performClick();
        waitFor(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        // Robolectric's WallpaperManager shadow keeps the bitmap that was set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(image)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        waitFor(() -> server.row("games_034").downloads == downloads + 1);
    }

    @Test
    public void downloadAsksForStorageThenSavesToPictures() throws Exception {
        ActivityImage image = openNewest();
        image.findViewById(R.id.image_activity_btn_download).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(image).getLastRequestedPermission().requestedPermissions[0]);
        image.onRequestPermissionsResult(ActivityImage.REQUEST_PERMISSION_STORAGE,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied request gives this toast instead of saving.
        assertEquals("Saving needs the storage permission", ShadowToast.getTextOfLatestToast());

        shadowOf(image.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        image.findViewById(R.id.image_activity_btn_download).performClick();
        // The file takes the wallpaper's filename in the public Pictures directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "games_034.jpg");
        waitFor(() -> "Saved to Pictures".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void shareOffersTheImageFile() throws Exception {
        ActivityImage image = openNewest();
        image.findViewById(R.id.image_activity_btn_share).performClick();
        waitFor(() -> shadowOf(image).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(image).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The cached file goes out through the app's provider, readable by the app that takes it.
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading a byte that isn't -1 shows the provider serves a non-empty file.
        assertTrue(image.getContentResolver().openInputStream(stream).read() != -1);
    }

    @Test
    public void favouriteIsStoredReportedAndHandedBackToTheList() throws Exception {
        ActivityImage image = openNewest();
        int ratings = server.row("games_034").ratings;
        image.findViewById(R.id.image_activity_btn_favorite).performClick();
        // The button turns selected at once, before any server reply.
        assertTrue(image.mBtnFavorite.isSelected());
        waitFor(() -> shadowOf(image).getResultCode() == ActivityBase.RESULT_CODE_SET_FAVORITE);
        assertEquals(1, new MyDatabase(image).getCountsFavorite());
        // The server's ratings rise by one for the favourite.
        waitFor(() -> server.row("games_034").ratings == ratings + 1);

        Intent result = shadowOf(image).getResultIntent();
        assertEquals("1", result.getStringExtra("favorite"));
        // The result goes back to the list activity, which marks item 0 as a favorite.
        shadowOf(list).receiveResult(image.getIntent(), ActivityBase.RESULT_CODE_SET_FAVORITE, result);
        waitFor(() -> "1".equals(((MyWP) grid.getAdapter().getItem(0)).favorite));
        // Waiting for ActivityImage's threads keeps them from running on into the next test.
        waitForThreadsOf(ActivityImage.class);
    }
}
