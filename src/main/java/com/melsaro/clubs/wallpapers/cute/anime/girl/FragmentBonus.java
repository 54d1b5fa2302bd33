/*
 * Wallpaper page ordered by downloads, highest first, that starts its database load in
 * onActivityCreated. A category name containing "S_" is treated as a search: the marker is
 * stripped and the rest is used as a single keyword for both the count and the row query. Counts
 * become pages of 8, while rows are fetched in blocks of 128 aligned to the current page.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class FragmentBonus extends FragmentBase {
    public static FragmentBonus newInstance() {
        FragmentBonus fragmentBonus = new FragmentBonus();
        fragmentBonus.setFacebookBannerID("");
        return fragmentBonus;
    }

    @Override
    public void onAttach(Context context) {
        orderBy = "downloads";
        orderRule = "DESC";
        super.onAttach(context);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        loadDBDatasTask();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void getTotalPages(String aCategoryName) {
        MyDatabase myDatabase = new MyDatabase(getActivity());
        // contains matches "S_" anywhere in the name, and replace removes every occurrence, not
        // just a leading one.
        if (aCategoryName.contains("S_")) {
            ArrayList<String> keywords = new ArrayList<String>();
            keywords.add(aCategoryName.replace("S_", ""));
            totalCounts = myDatabase.getSearchResultCounts(keywords);
        } else {
            totalCounts = myDatabase.getCountsByCategory(aCategoryName, true);
        }
        // 8 images per page
        if (totalCounts % MyDatas.PERPAGE_SHOW_NUM == 0) {
            totalPages = totalCounts / MyDatas.PERPAGE_SHOW_NUM;
        } else
            totalPages = totalCounts / MyDatas.PERPAGE_SHOW_NUM + 1;
        Debug.v("TOTAL COUNTS:" + totalCounts + ",PAGES" + totalPages);
    }

    @Override
    protected void getImagesFromDB() {
        MyDatabase mDB = new MyDatabase(getActivity());

        // load from the database in blocks of 128 rows
        DBBeginIndex = ((pageIndex * MyDatas.PERPAGE_SHOW_NUM) / (MyDatas.EVERYTIME_GET_DB_NUM)) * MyDatas.EVERYTIME_GET_DB_NUM;
        if (fragmentCategory.contains("S_")) {
            ArrayList<String> keywords = new ArrayList<>();
            keywords.add(fragmentCategory.replace("S_", ""));
            myThumbsList = mDB.getWpssBySearch(keywords, orderBy, orderRule, DBBeginIndex, MyDatas.EVERYTIME_GET_DB_NUM);
        } else {
            myThumbsList = mDB.getWpssByCategory(fragmentCategory, true, orderBy, orderRule, DBBeginIndex, MyDatas.EVERYTIME_GET_DB_NUM);
        }
        if (myThumbsList != null)
            Debug.v("SIZE:" + myThumbsList.size());
        mDB.close();
    }
}
