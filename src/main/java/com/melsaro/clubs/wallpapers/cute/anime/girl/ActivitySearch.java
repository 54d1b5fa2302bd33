/*
 * Hosts a FragmentSearch under the search title, passing both to ActivityBase's initFragmentView
 * after the base setup.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.os.Bundle;

public class ActivitySearch extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragmentView(new FragmentSearch(), getString(R.string.search));
    }
}
