/*
 * Tests how ActivityBase reaches the wallpaper server: fetching a file body by server number,
 * falling back to the other server when a config fetch fails, and building image addresses. Two of
 * the tests point the system property wallpaper.server.1 at a port where nothing listens, so that
 * server 1 cannot be reached.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NativeTest extends AppTest {
    /**
     * Binds a free port and closes the socket before returning, so the address names a loopback
     * port that, for the moment at least, refuses connections.
     */
    static String closedServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void connectRDBReturnsTheBodyOrNullWhenTheServerCantBeReached() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityBase base = new ActivityBase();
        assertTrue(base.connectRDB(context, "config.json", 1).contains("\"needUpdateVersion\":\"0\""));
        assertNull(base.connectRDB(context, "no_such_file.json", 1));
        // Server number 7 is expected to give null, the same as an unreachable server or a missing
        // file.
        assertNull(base.connectRDB(context, "config.json", 7));
        System.setProperty("wallpaper.server.1", closedServer());
        assertNull(base.connectRDB(context, "config.json", 1));
    }

    @Test
    public void failedConfigFetchRetriesOnTheOtherServer() throws Exception {
        System.setProperty("wallpaper.server.1", closedServer());
        new MySharedPreferences(RuntimeEnvironment.getApplication()).setMainServer(1);
        ActivityCategories activity = start(ActivityCategories.class);
        // Starting on server 1, which cannot be reached, the activity is expected to switch the
        // main server to 2.
        assertEquals(2, MyDatas.mainServerID);
        waitForThreadsOf(ActivityCategories.class);
        assertFalse(activity.myProgressDialog.isShowing());
    }

    @Test
    public void imageAddressesLieUnderTheDoneFolder() {
        Context context = RuntimeEnvironment.getApplication();
        MyDatas.myDoneFolder = MyDatas.DONE_FOLDER;
        SimpleDraweeView view = new SimpleDraweeView(context);
        // Thumbnails go under thumbs/ and full images go under wallpapers/, each inside the done
        // folder.
        assertEquals(server.address() + "thumbs/DONE/anime_006.jpg",
                new ActivityBase().connectImageThumb(context, view, "anime_006.jpg", 2));
        assertEquals(server.address() + "wallpapers/DONE/anime_006.jpg",
                new ActivityBase().buildImageUrl(context, "anime_006.jpg", 1));
    }
}
