package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import wallpaperserver.WallpaperServer;

/**
 * Runs the app against the wallpaper server stand-in on loopback: every server id and the
 * more-apps list point at it. The app keeps its state in statics, which each test starts afresh.
 * The activities that a test starts are paused and stopped after it, so that none of their tasks
 * (such as FragmentFeature's banner) run on into the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static WallpaperServer server;
    static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServerAndResetApp() throws Exception {
        if (server == null) {
            server = new WallpaperServer(0);
        }
        for (String id : new String[] {"1", "2", "-1"}) {
            System.setProperty("wallpaper.server." + id, server.address());
        }
        System.setProperty("wallpaper.apps", server.address());
        MyDatas.isShowWPS4Check = MyDatas.isShowWPS4USCheck = MyDatas.isShowAD4Check = true;
        MyDatas.needUpdateAllViews = false;
        MyDatas.global_current_category = "All";
        MyDatas.needUpdateVersion = "0";
        MyBilling.mIsPremium = false;
        ActivityBase.fullADHasShowed = true;
        ActivityBase.buyDialogHasShowed = true;
    }

    @After
    public void stopStartedActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop();
        }
        started.clear();
    }

    static <T extends android.app.Activity> T start(Class<T> activityClass) throws InterruptedException {
        T activity = start(activityClass, null);
        waitFor(() -> !MyDatas.isShowWPS4Check);
        return activity;
    }

    static <T extends android.app.Activity> T start(Class<T> activityClass, android.content.Intent intent) {
        ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The activity that activity started last, as the system would start it. */
    static android.app.Activity follow(android.app.Activity activity) throws ClassNotFoundException {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent);
    }

    /** The local ratings of the category's top rated row. */
    static String topRatings(android.content.Context context, String category) {
        return new MyDatabase(context).getWpssByCategory(category, false, "ratings", "DESC", 0, 1).get(0).ratings;
    }

    /** Waits until none of the threads that the class starts (its own Thread subclasses) is alive. */
    static void waitForThreadsOf(Class<?> owner) throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(owner.getName() + "$")));
    }

    /** Runs the main looper (and its clock) until the condition holds, while the app's threads and the server work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
