/*
 * Wallpaper page ordered by ratings, highest first; the order fields are set before super.onAttach
 * so the base fragment already sees them while attaching.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;

public class FragmentBest extends FragmentBase {
    public static FragmentBest newInstance() {
        FragmentBest fragmentBest = new FragmentBest();
        fragmentBest.setFacebookBannerID("");
        return fragmentBest;
    }

    @Override
    public void onAttach(Context context) {
        orderBy = "ratings";
        orderRule = "DESC";
        super.onAttach(context);
    }

}
