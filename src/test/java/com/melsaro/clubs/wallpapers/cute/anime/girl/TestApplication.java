package com.melsaro.clubs.wallpapers.cute.anime.girl;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric: SoLoader can't find native library folders there, so it runs in its
 * test mode before Fresco starts.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
