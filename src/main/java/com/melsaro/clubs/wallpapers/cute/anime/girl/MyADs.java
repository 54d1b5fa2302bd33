/*
 * Controls one 320x50 dp ad container and schedules full-screen ads. initViews, reached through
 * initAllADs, converts the banner size to pixels. It finds the container by R.id.ad_layout in the
 * given root view, or else in the activity, and collapses it to one pixel tall. hiddenADLayout and
 * showADLayout then switch between that collapsed size and the banner size, and do nothing until
 * initViews has found the container. Full-screen ads are requested as delayed messages on
 * MyADHandler, which shows a Chartboost interstitial when its message arrives.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;

public class MyADs {
	/**You MUST replace these ID strings with your own Ad ID!!-****/
	public static final String CB_APP_ID = "YOUR_CHARTBOOST_APP_ID";
	public static final String CB_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	public static final String FACEBOOK_AD_ID_LATEST = "";
	public static final String FACEBOOK_AD_ID_TOP = "";
	public static final String FACEBOOK_AD_ID_VIEW = "";

	public static final String FACEBOOK_AD_ID_IMAGE = "";
	
	public static final String FACEBOOK_BANNER_ID = "";
	
	public static final String FACEBOOK_FULLAD_ID = "";
	/*********IMPORTANT: PLEASE replace this with your own Amazon ID if you want to display Amazon Ads!********/
	public static final String AMAZON_ID = "";
			
	/**
	 * When null, initViews looks up the ad container in the activity instead.
	 */
	private View mRootView;
	private FrameLayout mAdLayout;
	private FrameLayout.LayoutParams normalLayoutParams;
	private FrameLayout.LayoutParams zeroLayoutParams;
	
	private Activity mActivity;
	
	private String mFacebookBannerID = "";
	
	private boolean adSuccess = false;
	
	private boolean adADMOBSuccess = false;	
	private boolean adFACEBOOKSuccess = false;
	private boolean adAMAZONSuccess = false;
	
	//Time for show the Ad, in ms
	public static int FULL_AD_FAILED_CHARTBOOST_REFRESH_TIME = 30000;
	/**
	 * Delays in milliseconds: 30000 is 30 s and 300000 is 5 min.
	 */
	public static int FULL_AD_SUCCESS_REFRESH_TIME = 300000;
	public static int FULL_AD_FAILED_FACEBOOK_REFRESH_TIME = 120000;
	/**
	 * Start as raw 320 and 50; initViews replaces them with pixel values for the current screen
	 * density.
	 */
	int adLayoutWidth = 320;
	int adLayoutHeight = 50;
	
	public MyADs(Activity aActivity) {
		mActivity = aActivity;	
		mRootView = null;
	}
	
	public MyADs(Activity aActivity,View aRootView) {
		mActivity = aActivity;	
		mRootView = aRootView;
	}
	
	public void setFacebookBannerId(String aFacebookBannerID) {
		mFacebookBannerID = aFacebookBannerID;
	}
		
	protected void initAllADs() {
		initViews();	
	}

	//320x50
	protected void initViews() {
		adLayoutWidth = toPixelUnits(320);
		adLayoutHeight = toPixelUnits(50);		
		normalLayoutParams = new FrameLayout.LayoutParams(adLayoutWidth,adLayoutHeight);	
		zeroLayoutParams = new FrameLayout.LayoutParams(1,1);
		
		if(mRootView!=null) {
			mAdLayout = (FrameLayout) mRootView.findViewById(R.id.ad_layout);
		}else {
			mAdLayout = (FrameLayout) mActivity.findViewById(R.id.ad_layout);
		}
		
		// The container starts collapsed until showADLayout is called.
		setLayoutZero(mAdLayout);		
	}

	protected void hiddenADLayout() {
		if(mAdLayout!=null) {
			setLayoutZero(mAdLayout);
		}
	}
	
	protected void showADLayout() {
		if(mAdLayout!=null) {
			setLayoutNormal(mAdLayout);
		}
	}
	
	public boolean isADSuccess() {
		return adSuccess;
	}
	
	protected void setAdLayoutVisibility() {
	}
	/**Show Facebook FullAD
	 * @param aDelayedTime delayed time in milliseconds**/	
	public void showFacebookFullAD(int aDelayedTime) {	
		myADHandler.setMsgShowFacebookFulladDelayed(aDelayedTime);
	}
	
	/**Show Chartboost FullAD
	 * @param aDelayedTime delayed time in milliseconds**/	
	public void showChartboostFullAD(int aDelayedTime) {	
		Debug.v("Show cb ad in "+aDelayedTime+" seconds,in"+mActivity);
		myADHandler.setMsgShowChartboostFulladDelayed(aDelayedTime);
	}
	
    public  void setLayoutZero(FrameLayout aFrameLayout) {
	   // Edits the container's current params object rather than a prepared field, keeping the
	   // parent's params type; full width at 1 px tall keeps the view in the layout with the ad
	   // hidden.
	   ViewGroup.LayoutParams layoutParams = aFrameLayout.getLayoutParams();  
	   //now the height is 1 pixle
	   layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
	   layoutParams.height = 1;
	   aFrameLayout.setLayoutParams(layoutParams);
    }
    
    public  void setLayoutNormal(FrameLayout aFrameLayout) {
 	   ViewGroup.LayoutParams layoutParams = aFrameLayout.getLayoutParams();  
 	   layoutParams.width = adLayoutWidth;
 	   layoutParams.height = adLayoutHeight;
 	   aFrameLayout.setLayoutParams(layoutParams);
    }
    
    public void destroyADs() {
    	
    }
    
    private int toPixelUnits(int dipUnit) {
        float density=mActivity.getResources().getDisplayMetrics().density;
        // Rounds dp times density: at density 1.5, 50 dp gives 75 px and 320 dp gives 480 px.
        return Math.round(dipUnit*density);
    }
    
	//handler for the delayed full-screen ads
	MyADHandler myADHandler = new MyADHandler();
	/**
	 * A Handler built with no Looper binds to the constructing thread's Looper, so MyADs must be
	 * created on a thread that has one, such as the main thread.
	 */
	class MyADHandler extends Handler {		
		static final int MSG_SHOW_FACEBOOK_FULLAD = 0;
		static final int MSG_SHOW_AMAZON_AD = 1;
		static final int MSG_SHOW_CHARTBOOST_FULLAD = 2;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {				
				case MSG_SHOW_CHARTBOOST_FULLAD:
					 // Exceptions from the Chartboost call are printed and swallowed, so the
					 // handler keeps running.
					 try {
						 Chartboost.showInterstitial("Default");
					 }catch (Exception e) {
						 e.printStackTrace();
					 }
					 break; 
			}
		}
		public void setMsgShowFacebookFulladDelayed(int aDelayTime) {
			sendEmptyMessageDelayed(MSG_SHOW_FACEBOOK_FULLAD,aDelayTime);
		}
		public void setMsgShowChartboostFulladDelayed(int aDelayTime) {
			sendEmptyMessageDelayed(MSG_SHOW_CHARTBOOST_FULLAD,aDelayTime);
		}
		public void setMsgShowAmazonAd() {
			sendEmptyMessage(MSG_SHOW_AMAZON_AD);
		}
		/**
		 * Drops any pending Amazon message from the queue.
		 */
		public void removeAmazonAd() {
			removeMessages(MSG_SHOW_AMAZON_AD);
		}
	}
}
