/*
 * Wraps the private preferences file "shared" with typed getters and setters. The three
 * display-flag getters fall back to MyDatas.isShow4CheckDefault. Their setters update the matching
 * static MyDatas fields only when the new value differs from the stored one, and the two
 * wallpaper-flag setters also set needUpdateAllViews. The remaining pairs are plain
 * commit-and-read accessors whose exceptions are printed rather than thrown.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
	
	private String showWPSs4Check 			= "showWPSs4Check";
	private String showWPSs4Check4USCountry = "showWPSs4Check4USCountry";
	private String showAD4Check 			= "showAD4Check";
	private String firstTimeUseApp			= "fistTimeUseApp";
	/**
	 * The key under which the first-open time is stored.
	 */
	private String currentTime 				= "currentTime";
	private String premium 					= "premium";
	private String ratingBonus 				= "ratingBonus";
	private String hasShowedRatingDialog    = "hasShowedRatingDialog";
	Context mContext;
	SharedPreferences mPreferences; 
	private String mainServer="mainServer";
	
	public MySharedPreferences(Context context){
		mContext = context;
		mPreferences = mContext.getSharedPreferences("shared", Context.MODE_PRIVATE);
	}
	
	public void setShowWPSs4Check(boolean aShowWPSs4Check) {
		Debug.v("OLD:"+isShowWPSs4Check()+",NEW:"+aShowWPSs4Check);
		// True only when the stored and new values differ. For example, stored true and new false
		// gives (true||false) && (false||true), which is true.
		if((isShowWPSs4Check()||aShowWPSs4Check) && (!isShowWPSs4Check()||!aShowWPSs4Check)){
			Debug.v("***NEED UPDATE:setShowWPSs4Check");
			MyDatas.needUpdateAllViews=true;
			MyDatas.isShowWPS4Check = aShowWPSs4Check;
		}
		// Written on every call, even when unchanged; commit writes synchronously.
		mPreferences.edit().putBoolean(showWPSs4Check, aShowWPSs4Check).commit();
		
	}
	
	public boolean isShowWPSs4Check() {
		return mPreferences.getBoolean(showWPSs4Check, MyDatas.isShow4CheckDefault);
	}
	
	public void setShowWPSs4Check4USCountry(boolean aShowWPSs4Check4USCountry) {
		Debug.v("OLD 4US:"+isShowWPSs4Check4USCountry()+",NEW 4US:"+aShowWPSs4Check4USCountry);
		if((isShowWPSs4Check4USCountry()||aShowWPSs4Check4USCountry) && (!isShowWPSs4Check4USCountry()||!aShowWPSs4Check4USCountry)){
			Debug.v("***NEED UPDATE:setShowWPSs4Check4USCountry");
			MyDatas.needUpdateAllViews=true;
			MyDatas.isShowWPS4USCheck = aShowWPSs4Check4USCountry;
		}
		mPreferences.edit().putBoolean(showWPSs4Check4USCountry, aShowWPSs4Check4USCountry).commit();
		
	}
	
	public boolean isShowWPSs4Check4USCountry() {
		return mPreferences.getBoolean(showWPSs4Check4USCountry, MyDatas.isShow4CheckDefault);
	}
	
	public void setShowAD4Check(boolean aShowAD4Check) {
		// Same change test as the wallpaper flags, but it does not set needUpdateAllViews.
		if((isShowAD4Check()||aShowAD4Check) && (!isShowAD4Check()||!aShowAD4Check)){
			MyDatas.isShowAD4Check = aShowAD4Check;
		}
		mPreferences.edit().putBoolean(showAD4Check, aShowAD4Check).commit();
		
	}
	
	public boolean isShowAD4Check() {
		return mPreferences.getBoolean(showAD4Check, MyDatas.isShow4CheckDefault);
	}

	public void saveFirstTimeOpenThisApp(long currentTimeLong){
		try {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(this.currentTime, currentTimeLong);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when nothing is saved, which setNeed4Check treats as not yet recorded.
	 */
	public long getFirstTimeOpenThisApp(){
		return mPreferences.getLong(currentTime, 0);
	}
	
	public void setIsPremium(boolean aIsPremium) {
		try {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(premium, aIsPremium);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean getIsPremium(){
		return mPreferences.getBoolean(premium, false);
	}
	
	public void setMainServer(int aMainServerID){
		try {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(this.mainServer, aMainServerID);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getMainServerID(){
		return mPreferences.getInt(mainServer, 0);
	}
	
	public void setHasShowedRatingDialog(boolean aHasShowedRatingDialog) {
		try {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(hasShowedRatingDialog, aHasShowedRatingDialog);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean getHasShowedRatingDialog(){
		return mPreferences.getBoolean(hasShowedRatingDialog, false);
	}
	
	public void setIsRatingBonus(boolean aIsRatingBonus) {
		try {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(ratingBonus, aIsRatingBonus);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean getIsRatingBonus(){
		return mPreferences.getBoolean(ratingBonus, false);
	}
	
}
