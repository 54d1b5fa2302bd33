/*
 * show() loads the activity class by name from this package and runs the main looper for 3 s of
 * scheduled time. It then sleeps 1 s of real time so background threads can finish, and runs the
 * looper again so that their posted results reach the views. describe walks the visible view tree
 * depth first into lines, and the image addresses that the server logged are added before all the
 * lines are printed.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The README's start: launches the home screen named by the system property "screen" (default
 * ActivityCategories) against the wallpaper server stand-in, lets it settle and prints what it
 * shows.
 */
public class ShowScreen extends AppTest {
    /**
     * Filled first by show and then by describe; JUnit makes a new instance for each test, so the
     * list starts empty.
     */
    final List<String> lines = new ArrayList<>();

    @Test
    public void show() throws Exception {
        String name = System.getProperty("screen", "ActivityCategories");
        // A name that is not a class of this package throws ClassNotFoundException, and a class
        // that is not an Activity throws ClassCastException.
        Activity activity = start(Class.forName(getClass().getPackage().getName() + "." + name).asSubclass(Activity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lines.add("== " + name + " (" + activity.getTitle() + ")");
        describe(activity.getWindow().getDecorView(), "");
        // Holds the server's lock while reading the list, because the server adds to it inside its
        // own synchronized block.
        synchronized (server) {
            for (String address : server.imagesServed) {
                lines.add("thumbnail loaded: " + address);
            }
        }
        System.out.println(String.join("\n", lines));
        // Fails unless the walk gave at least 3 lines besides the heading.
        assertTrue(lines.size() > 3);
    }

    void describe(View view, String indent) {
        // An invisible view hides its whole subtree, so nothing under it is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            lines.add(indent + "toolbar: " + ((Toolbar) view).getTitle());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // Adapter views are listed by their adapter rows, not by their children, so rows that are
        // off screen are listed too and the children are not walked a second time.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            lines.add(indent + view.getClass().getSimpleName() + " with " + count + " rows");
            for (int i = 0; i < count; i++) {
                Object item = list.getAdapter().getItem(i);
                // MyWP items print their title and filename; any other row is built with getView
                // and reduced to its text.
                lines.add(indent + "  row " + i + ": " + (item instanceof MyWP ? ((MyWP) item).title + " ("
                        + ((MyWP) item).filename + ")" : text(list.getAdapter().getView(i, null, (ViewGroup) view))));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Joins the text of every TextView under a group, depth first and with no separator; a
        // view with no TextView under it gives an empty string.
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text += text(((ViewGroup) view).getChildAt(i));
            }
        }
        return text;
    }
}
