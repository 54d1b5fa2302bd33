/*
 * Lists wallpapers newest first by sorting on _id descending, and on first launch also runs a tag
 * sync from index 0.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;

//the latest fragment
public class FragmentNew extends FragmentBase {
	//Facebook Ad ID
	private static final String FACEBOOK_BANNER_ID = "";	
	
	public static FragmentNew newInstance() {
		FragmentNew fragment = new FragmentNew();
		fragment.setFacebookBannerID(FACEBOOK_BANNER_ID);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		// Set before super.onAttach, so any use of them during the base attach already sees this
		// ordering.
		orderBy = "_id";
		orderRule = "DESC";	
		super.onAttach(context);
		if(MyDatas.IS_FIRSTLOGIN_NEW) {
			syncTagsTask(0,myThumbsGridAdapter);
		}
	}
}
