/*
 * Each test starts a screen against the server field from AppTest and polls until data fetched on
 * background threads reaches the views. The more-apps test also installs a package into
 * Robolectric's package manager, which changes what a row's button does. The config test edits
 * server.config and restores the usual values in finally, so later tests still see them.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the app gets from its server: the more-apps list, the remote config, the ratings sync. */
public class RemoteTest extends AppTest {
    @Test
    public void moreAppsListOtherAppsAndOpenOrOfferThem() throws Exception {
        ActivityMoreApps activity;
        synchronized (server) { // the server answers once the screen is up
            activity = start(ActivityMoreApps.class, null);
        }
        ListView list = (ListView) activity.findViewById(R.id.list_more_apps);
        // The parsed apps reach the list with the update message, on the UI thread, not before.
        for (int i = 0; i < 1000 && !activity.moreAppsViewHandler.hasMessages(ActivityMoreApps.MoreAppsViewHandler.MSG_UPDATE_VIEW); i++) {
            Thread.sleep(10);
        }
        // The loop above waits up to 1000 × 10 ms, about 10 s, for the message to be queued; while
        // it is only queued, the list must still show no rows.
        assertEquals(0, list.getAdapter().getCount());
        waitFor(() -> list.getAdapter().getCount() == 2);
        waitForThreadsOf(ActivityMoreApps.class);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cute Cat Wallpapers", ((TextView) row.findViewById(R.id.appName)).getText().toString());
        // With the package not installed, the button opens the app's store page through a market:
        // address.
        row.findViewById(R.id.installedButton).performClick();
        assertEquals("market://details?id=com.example.wallpapers.cats",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        PackageInfo cats = new PackageInfo();
        cats.packageName = "com.example.wallpapers.cats";
        shadowOf(activity.getPackageManager()).installPackage(cats);
        // Registers a launcher activity for the package, so a launch intent for it can resolve
        // under Robolectric and not just report the package as installed.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(cats.packageName);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = cats.packageName;
            activityInfo.name = "Main";
        }});
        // The row view is bound again after the install; the test relies on this rebinding for the
        // button to launch the app now.
        row = list.getAdapter().getView(0, row, list);
        row.findViewById(R.id.installedButton).performClick();
        assertEquals(cats.packageName, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void configReachesTheAppAndAsksForTheUpdate() throws Exception {
        server.config.put("needUpdateVersion", "1");
        // An isShowAD value of -1 is expected to turn isShowAD4Check on.
        server.config.put("isShowAD", "-1");
        try {
            start(ActivityCategories.class);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("A new version is out.", shadowOf(dialog).getMessage());
            assertEquals("1", MyDatas.needUpdateVersion);
            assertEquals(true, MyDatas.isShowAD4Check);
            assertEquals(MyDatas.DONE_FOLDER, MyDatas.myDoneFolder);
        } finally {
            // Puts back the values that the other tests expect, even when an assertion above has
            // failed.
            server.config.put("needUpdateVersion", "0");
            server.config.put("isShowAD", "1");
        }
    }

    @Test
    public void hotPageSyncsTheLocalRatings() throws Exception {
        // Raises the server's count, so the hot page can show 4321 only after it has synced from
        // the server.
        server.row("abstract_001").ratings = 4321;
        ActivityTab activity = start(ActivityTab.class);
        // Switches to the second page of the pager, which is the hot page this test checks.
        activity.mViewPager.setCurrentItem(1);
        waitFor(() -> topRatings(activity, "Abstract").equals("4321"));
        waitForThreadsOf(FragmentBase.class);
    }
}
