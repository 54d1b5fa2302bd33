/*
 * Hosts a FragmentFavorite under the favorites title, passing both to ActivityBase's
 * initFragmentView once the base onCreate has run.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.os.Bundle;

public class ActivityFavorite extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragmentView(new FragmentFavorite(), getString(R.string.favorites));
    }
}
