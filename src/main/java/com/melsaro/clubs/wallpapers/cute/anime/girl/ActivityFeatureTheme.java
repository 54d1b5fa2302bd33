/*
 * Builds a FragmentFeatureTheme from the starting intent's "category" and "size" extras, then
 * shows it through ActivityBase's initFragmentView with the category string as its title.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Intent;
import android.os.Bundle;

public class ActivityFeatureTheme extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        FragmentFeatureTheme fragmentFeatureTheme = new FragmentFeatureTheme();
        fragmentFeatureTheme.setFragmentCategory(intent.getStringExtra("category"));
        // An intent without "size" gives the fragment a total count of 0.
        fragmentFeatureTheme.setTotalCounts(intent.getIntExtra("size", 0));
        // The same "category" extra serves as the title, so a missing extra gives a null title as
        // well as a null fragment category.
        initFragmentView(fragmentFeatureTheme, intent.getStringExtra("category"));
    }
}
