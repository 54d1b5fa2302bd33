/*
 * Callback that receives the tapped view and the x and y of the tap.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
