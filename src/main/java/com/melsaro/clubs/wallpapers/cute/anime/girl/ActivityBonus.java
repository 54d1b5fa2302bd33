/*
 * Hosts a FragmentBonus under the more_wallpapers title, handing both to ActivityBase's
 * initFragmentView after the base setup.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.os.Bundle;

public class ActivityBonus extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragmentView(new FragmentBonus(), getString(R.string.more_wallpapers));
    }
}
