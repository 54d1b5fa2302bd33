/*
 * Holds one listed app's name, package, rank and icon URL, created with empty strings and
 * installed set to ActivityMoreApps.DOWNLOAD.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

public class MyAppUnit {
	public String appName;
	public String appPKGName;
	public String rank;
	public String appIconURL;
	//if this apk installed, then, installed == 1!
	public int installed;
	
	public MyAppUnit() {
		appName = appPKGName = rank = appIconURL = "";
		installed = ActivityMoreApps.DOWNLOAD;
	}
}
