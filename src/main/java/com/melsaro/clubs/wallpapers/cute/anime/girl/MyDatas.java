/*
 * Holds app-wide constants, SQL selection strings and mutable static state shared across screens.
 * setNeed4Check combines two server-supplied mode strings, the SIM country, and the hours elapsed
 * since a fixed renew time and since first launch. From these it sets three display flags, then
 * calls setDoneFolder, which picks a folder from those flags. Finally it saves the flags through
 * MySharedPreferences, whose setters compare against stored values and may set needUpdateAllViews.
 * inputStream2String is a standalone helper for reading a whole stream as text.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MyDatas {
	/*NETWORK SETTINGS*/
	public static final String 			SERIES_NUMBER = "";
	/**
	 * 2 columns × 4 rows gives the 8 items of PERPAGE_SHOW_NUM.
	 */
	public static final int 			THUMB_COLUMN_NUMS = 2;
	public static final int 			THUMB_ROW_NUMS = 4;
	public static final int 			PERPAGE_SHOW_NUM = 8;
	public static final int 			EVERYTIME_GET_DB_NUM = 128;
	/**
	 * Hour windows compared against the elapsed-time values computed in setNeed4Check.
	 */
	public static final int 			WAIT_WPS4CHECK_HOUR = 4;
	public static final int 			WAIT_AD4CHECK_HOUR = 24;
	/**
	 * Mode codes that isShowAll and isShowAD are parsed into; setNeed4Check switches on them, and
	 * any unlisted value falls to the DEFAULT branch.
	 */
	public static final int 			DEFAULT = 0;
	public static final int 			FORCE_4CHECK = -1;
	public static final int 			FORCE_4US_CHECK = -2;
	public static final int 			FORCE_NOT_4CHECK = 1;
	public static final String  		BLOCKED_CATEGORY = ""+FORCE_NOT_4CHECK;
	public static final String 			DONE_PRE_FOLDER = "/DONE_PRE/";
	public static final String 			DONE_4US_FOLDER = "/DONE_4US/";
	public static final String 			DONE_FOLDER = "/DONE/";
	/**
	 * WHERE clauses over the icheck text column of the MySQLiteHelper tables; for example, this
	 * one expands to "icheck = -1".
	 */
	public static final String 			DB_SELECT_BONUS_4US = "icheck = "+FORCE_4CHECK;
	public static final String 			DB_SELECT_BONUS_4ALL = "icheck < 0";
	public static final String 			DB_SELECT_4CHECK = "icheck = "+FORCE_NOT_4CHECK;
	public static final String 			DB_SELECT_4DONE = "icheck >= 0";
	public static final String 			DB_SELECT_4US = "length(icheck) > 0";
	/*END NETWORK SETTINGS*/
	public static final String 			RENEW_DATE = "2018-3-21 23:55:00";
	
	public static boolean 				QUERY_DB_BY_ICHECK = true;
	
	//RUNING CONTEXT
	public static boolean 				IS_FIRSTLOGIN_NEW = true;
	public static String    			global_current_category = "All";
	/**
	 * Replaced by setDoneFolder after each setNeed4Check run.
	 */
	public static 		String 			myDoneFolder = DONE_4US_FOLDER;
	public static boolean 				in4usCountry = true;
	public static boolean 				isShowWPS4Check = true;
	public static boolean 				isShowWPS4USCheck = true;
	public static boolean 				isShowAD4Check = true;
	public static boolean 				isShow4CheckDefault = true;
	public static int 					mainServerID = 0;
	public static boolean 				isHasShowedRatingDialog = true;
	public static boolean 				isBonusTooOver = true;
	//END RUNNING CONTEXT
	
	//SERVER APP CONTEXT
	public static String 				isShowAll = "0";
	public static String 				isShowAD = "0";
	public static String 				isShowOtherAD = "0";
	public static String 				needUpdateVersion = "0";
	public static String 				updatePkg = "";
	public static String 				updateMessage = "";
	public static String 				serverIDX = "0";
	public static String 				isShowRatingDialog = "0";
	//END SERVER APP CONTEXT
	
	public static boolean needUpdateAllViews = false;
	
	/**
	 * Reads UTF-8 lines and joins them with no separators, so "a\nb" becomes "ab"; returns null if
	 * reading fails.
	 */
	public static String inputStream2String(InputStream is) {
		String result = null;
		try {
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuilder data = new StringBuilder();

			String buffer = null;

			while ((buffer = bufferReader.readLine()) != null) {
				data.append(buffer);
			}

			result = data.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static void setNeed4Check(Context context) {
		try {
			MySharedPreferences mPreferences = new MySharedPreferences(context);
			// Reset first, then set true for the listed SIM country codes or an empty one; the
			// rating message changes only in that case.
			in4usCountry=false;
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String countryName = tm.getSimCountryIso().toUpperCase().trim();
			if(countryName==null || countryName.equals("US") || countryName.equals("SG") || countryName.equals("CN") || countryName.equals("")){in4usCountry = true;ActivityBase.ratingAlertMsg="Rating us on google play!";}

			// Formatting and then reparsing the current time truncates it to whole seconds, in the
			// same GMT+8 zone used for RENEW_DATE.
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dataFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			String currentDateStr = dataFormat.format(new Date());
			Date renewDate = dataFormat.parse(RENEW_DATE);
			Date currentDate = dataFormat.parse(currentDateStr);
			Long currentTime = currentDate.getTime();
			Long renewTime = renewDate.getTime();

			// The stored value defaults to 0, so first launch is recorded once and kept
			// afterwards.
			if (mPreferences.getFirstTimeOpenThisApp() <= 0) {
				mPreferences.saveFirstTimeOpenThisApp(currentTime);
			}
			Long firstOpenTime = mPreferences.getFirstTimeOpenThisApp();

			Long spaceRenewTime = currentTime - renewTime;
			Long spaceOpenTime = currentTime - firstOpenTime;
			// Milliseconds to hours; for example, 5,400,000 ms gives 1.5.
			float spaceRenewHour = (float) (spaceRenewTime / 1000f / 60f / 60f);
			float spaceOpenHour = (float) (spaceOpenTime / 1000f / 60f / 60f);
			// A non-numeric string throws here; the catch below then skips the remaining steps and
			// saves nothing.
			int intIsShowAll = Integer.parseInt(isShowAll);
			int intIsShowAd = Integer.parseInt(isShowAD);
			Debug.v("**** S ALL"+intIsShowAll+",S AD:"+intIsShowAd+"isIn4USCountry:"+in4usCountry);
			switch (intIsShowAll) {
			case FORCE_4US_CHECK:
				isShowWPS4Check = false;
				isShowWPS4USCheck = false;
				// This mode uses the 24-hour window measured from first launch.
				if(in4usCountry && spaceOpenHour < WAIT_AD4CHECK_HOUR){
					isShowWPS4Check = false;
					isShowWPS4USCheck = true;
				}
				break;
			case FORCE_4CHECK:
				isShowWPS4Check = true;
				isShowWPS4USCheck = true;
				break;
			case FORCE_NOT_4CHECK:
				isShowWPS4Check = false;
				isShowWPS4USCheck = false;
				break;
			case DEFAULT:
			default:
				if(isEmulator(context)){
					isShowWPS4Check = true;
					isShowWPS4USCheck = true;
				}else{
					isShowWPS4Check = false;
					isShowWPS4USCheck = false;
					// Within 4 hours of the renew time both flags are on in any country. Otherwise
					// a listed country gets only the 4US flag for 4 hours after first launch.
					// Example: renew 10 h ago, listed country, opened 2 h ago gives false and
					// true.
					if (spaceRenewHour < WAIT_WPS4CHECK_HOUR) {
						isShowWPS4Check = true;
						isShowWPS4USCheck = true;
					}else if(in4usCountry && spaceOpenHour < WAIT_WPS4CHECK_HOUR){
						isShowWPS4Check = false;
						isShowWPS4USCheck = true;
					}
				}
				break;
			}
			switch (intIsShowAd) {
			case FORCE_4US_CHECK:
				isShowAD4Check = false;
				if(in4usCountry){
					isShowAD4Check = true;
				}
				break;
			case FORCE_4CHECK:
				isShowAD4Check = true;
				break;
			case FORCE_NOT_4CHECK:
				isShowAD4Check = false;
				break;
			case DEFAULT:
			default:
				if(isEmulator(context)){
					isShowAD4Check = true;
				}else{
					if (in4usCountry) {
						isShowAD4Check = false;
						if (spaceOpenHour < WAIT_AD4CHECK_HOUR)
							isShowAD4Check = true;
					}else{
						isShowAD4Check = false;
					}
				}
				break;
			}
			//setDoneFolder through check status
			setDoneFolder();
			//save shared preference
			mPreferences.setShowAD4Check(isShowAD4Check);
			mPreferences.setShowWPSs4Check(isShowWPS4Check);
			mPreferences.setShowWPSs4Check4USCountry(isShowWPS4USCheck);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The general flag takes precedence, then the 4US flag; with both false the plain DONE folder
	 * is used.
	 */
	public static void setDoneFolder() {
		if (isShowWPS4Check) {
			myDoneFolder = DONE_PRE_FOLDER;
		} else {
			if (isShowWPS4USCheck) {
				myDoneFolder = DONE_4US_FOLDER;
			} else {
				myDoneFolder = DONE_FOLDER;
			}
		}
		Debug.v("DONE_FOLDER:" + myDoneFolder);
	}
	
	public static boolean isEmulator(Context context){
		return false;
	}
	
}
