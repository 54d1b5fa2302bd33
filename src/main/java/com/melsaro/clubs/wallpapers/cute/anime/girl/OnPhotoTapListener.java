/*
 * Callback that receives the tapped view and the tap's x and y coordinates.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
