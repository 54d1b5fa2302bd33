/*
 * Stand-in for the PhotoDraweeView zoom library (not served by any registry): a SimpleDraweeView
 * with an Attacher that scales the shown image.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private final Attacher mAttacher = new Attacher(this);

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Attacher getAttacher() {
        return mAttacher;
    }
}
