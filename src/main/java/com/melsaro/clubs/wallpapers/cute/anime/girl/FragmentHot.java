/*
 * Lists wallpapers ordered by downloads, highest first, setting the order fields before
 * super.onAttach so they hold during it.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;

public class FragmentHot extends FragmentBase{

    public static FragmentHot newInstance() {
		FragmentHot fragmentHot = new FragmentHot();
		fragmentHot.setFacebookBannerID("");
		return fragmentHot;
    }

	@Override
	public void onAttach(Context context) {
		orderBy = "downloads";
		orderRule = "DESC";
		super.onAttach(context);
	}

}
