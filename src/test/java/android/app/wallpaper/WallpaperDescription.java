package android.app.wallpaper;

import android.util.SparseArray;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which android-all 15
 * lacks; without it WallpaperManager.getInstance fails with NoClassDefFoundError.
 */
public class WallpaperDescription {
    public SparseArray getCropHints() {
        return new SparseArray();
    }
}
