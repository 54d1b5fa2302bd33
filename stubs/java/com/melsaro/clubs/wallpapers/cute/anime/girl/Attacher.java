/*
 * Stand-in for the PhotoDraweeView zoom library's Attacher (see PhotoDraweeView): scales the view
 * that shows the image about a focal point given in the view's coordinates.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.view.View;

public class Attacher {
    private final View mView;

    Attacher(View view) {
        mView = view;
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        mView.setPivotX(focalX);
        mView.setPivotY(focalY);
        if (animate) {
            mView.animate().scaleX(scale).scaleY(scale).start();
        } else {
            mView.setScaleX(scale);
            mView.setScaleY(scale);
        }
    }
}
