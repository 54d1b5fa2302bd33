/*
 * Category screen reusing ActivityTabMain's layout and wiring, but filling the pager with New, Hot
 * and Best fragments for the one category held in MyDatas.global_current_category. Because the
 * parent's initViews calls setupViewPager, the override here runs inside super.initViews, before
 * the labels, back button and title are set. Pages 0, 1 and 2 line up with the new, hot and best
 * tab ids. Closing the screen resets the global category to "All".
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

public class ActivityTabMainCategory extends ActivityTabMain {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        mTabNewRadioButton.setText(getString(R.string.tab_new));
        mTabBestRadioButton.setText(getString(R.string.tab_best));
        mTabHotRadioButton.setText(getString(R.string.tab_hot));
        mBtnBack.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(MyDatas.global_current_category);
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        mFragmentNew = FragmentNew.newInstance();
        mFragmentNew.setFragmentCategory(MyDatas.global_current_category);
        mFragmentList.add(mFragmentNew);
        mFragmentTitleList.add(getString(R.string.tab_new));
        mFragmentHot = FragmentHot.newInstance();
        mFragmentHot.setFragmentCategory(MyDatas.global_current_category);
        mFragmentList.add(mFragmentHot);
        mFragmentTitleList.add(getString(R.string.tab_hot));
        mFragmentBest = FragmentBest.newInstance();
        mFragmentBest.setFragmentCategory(MyDatas.global_current_category);
        mFragmentList.add(mFragmentBest);
        mFragmentTitleList.add(getString(R.string.tab_best));
        mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mFragmentViewPagerAdapter);
        // Replaces the search listener the parent's initViews already set with one of the same
        // effect.
        mBtnSearch = (ImageView) findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSearch();
            }
        });
    }

    @Override
    protected void reloadCategory(String aCategoryName) {
        Debug.v("RELOAD CATEGORY" + this);
        MyDatas.global_current_category = aCategoryName;
        mFragmentNew.setIsAdInit(false);
        mFragmentNew.setFragmentCategory(MyDatas.global_current_category);
        mFragmentNew.reloadCategory();

        mFragmentHot.setIsAdInit(false);
        mFragmentHot.setIsFragmentShowed(false);
        mFragmentHot.setFragmentCategory(MyDatas.global_current_category);

        mFragmentBest.setIsAdInit(false);
        mFragmentBest.setIsFragmentShowed(false);
        mFragmentBest.setFragmentCategory(MyDatas.global_current_category);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared category once this screen closes, so later readers of the global see
        // "All" again.
        MyDatas.global_current_category = "All";
    }
}
