/*
 * Runs the in-app purchase lifecycle for a single premium item on top of the IabHelper classes.
 * After construction, init() creates the helper and starts setup. On success it registers a
 * receiver for purchase-update broadcasts and queries the inventory. The inventory and purchase
 * callbacks both write the static mIsPremium flag, save it through MySharedPreferences and, when
 * premium, call afterBuyPremium on an ActivityBase host. destroy() disposes the helper and nulls
 * it, so callbacks that arrive later return early.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.melsaro.clubs.wallpapers.cute.anime.girl.util.IabBroadcastReceiver;
import com.melsaro.clubs.wallpapers.cute.anime.girl.util.IabHelper;
import com.melsaro.clubs.wallpapers.cute.anime.girl.util.IabHelper.IabAsyncInProgressException;
import com.melsaro.clubs.wallpapers.cute.anime.girl.util.IabResult;
import com.melsaro.clubs.wallpapers.cute.anime.girl.util.Inventory;
import com.melsaro.clubs.wallpapers.cute.anime.girl.util.Purchase;

public class MyBilling {

	Activity mContext;
	IabHelper mHelper;
	IabBroadcastReceiver mBroadcastReceiver; 
	/**
	 * Request code passed to launchPurchaseFlow; the matching activity result is forwarded through
	 * isHandlerMessage.
	 */
	static final int RC_REQUEST = 10001; 
	static String base64EncodedPublicKey="";
	static String SKU_PREMIUM = "com.master.wallpapers.backgrounds.premium01"; 
	/**
	 * Static, so every MyBilling instance shares it; both the inventory listener and the purchase
	 * listener write it.
	 */
	static boolean mIsPremium = false;
	
	MyBilling(Activity aContext) { 
		mContext = aContext; 
	}
	
	public void init() {
		mHelper = new IabHelper(mContext, base64EncodedPublicKey); 
		mHelper.enableDebugLogging(true);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Debug.v("Problem setting up in-app billing: " + result);
					return;
				}
				// destroy may null the helper before this asynchronous setup callback runs.
				if (mHelper == null) return;
				
				// Each purchase-update broadcast triggers a fresh inventory query through
				// mIabBroadcastListener.
				mBroadcastReceiver = new IabBroadcastReceiver(mIabBroadcastListener);
		        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
		        mContext.registerReceiver(mBroadcastReceiver, broadcastFilter);
				
				Log.d(TAG, "Setup successful. Querying inventory."); 
				try { 
					mHelper.queryInventoryAsync(mGotInventoryListener); 
				} catch (IabAsyncInProgressException e) { 
					Debug.v("Error querying inventory. Another async operation in progress."); 
				}
			}
		});
	}
	
	IabBroadcastReceiver.IabBroadcastListener mIabBroadcastListener = new IabBroadcastReceiver.IabBroadcastListener() { 
		public void receivedBroadcast() {// Received a broadcast notification that the inventory of items has changed 
			Log.d(TAG, "Received broadcast notification. Querying inventory.");
			try {
				// This catches any Exception, while the other query call sites catch only
				// IabAsyncInProgressException.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			} catch (Exception e) {
				Debug.v("Error querying inventory. Another async operation in progress."); 
			} 
		} 
	};
	
	public void queryInventoryAsync() {
		try { 
			// Guards calls made before init or after destroy, when mHelper is null.
			if (mHelper != null && mGotInventoryListener != null) 
				mHelper.queryInventoryAsync(mGotInventoryListener); 
		} catch (IabAsyncInProgressException e) { 
			Debug.v("Error querying inventory. Another "); 
		}
	}
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) { 
			Log.d(TAG, "Query inventory finished.");
			// Have we been disposed of in the meantime? If so, quit. 
			if (mHelper == null) return;
			
			// Is it a failure? 
			if (result.isFailure()) { 
				Debug.v("Failed to query inventory: " + result); 
				return; 
			}
			Log.d(TAG, "Query inventory was successful.");

			/* 
			* Check for items we own.
			 */

			// Do we have the premium upgrade? 
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM); 
			// A null purchase means the item is not owned, so mIsPremium becomes false.
			mIsPremium = ((premiumPurchase != null) && verifyDeveloperPayload(premiumPurchase)); 
			
			// The flag is saved whether it is true or false, so a query that finds no purchase
			// clears a previously stored premium state.
			MySharedPreferences mySharedPreferences = new MySharedPreferences(mContext); 
			mySharedPreferences.setIsPremium(mIsPremium); 
			// The host is notified only on the premium outcome and only when it is an
			// ActivityBase.
			if(mIsPremium && mContext instanceof ActivityBase) {
				((ActivityBase)mContext).afterBuyPremium(); 
			}
			Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
		}
		
	};

	public boolean verifyDeveloperPayload(Purchase aPurchase) { 
		/* 
		 * The developer payload is read but not checked; every purchase is accepted. 
		 */
		aPurchase.getDeveloperPayload(); 
		return true; 
	}

	public void buyPremium() { 
		// A fixed payload string is sent with every purchase request.
		String payload = "mydeveloperpayload"; 
		try { 
			Debug.v("Buy Upgrade Now!"); 
			mHelper.launchPurchaseFlow(mContext, SKU_PREMIUM, RC_REQUEST, 
					mPurchaseFinishedListener,payload); } catch (Exception e) {
			Debug.v("Error launching purchase flow. Another async operation in progress."); 
			}
		}
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() { 
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) { 
			Debug.v("!!Purchase finished: " + result + ", purchase: " + purchase); 
			// if we were disposed of in the meantime, quit. 
			if (mHelper == null) return; 
			if (result.isFailure()) { 
				Debug.v("Error purchasing: " + result); 
				return; 
			} 
			else{ 
				Debug.v("*SKU*:"+purchase.getSku());
				// Only the premium SKU updates state; a successful purchase of any other SKU is
				// logged and then ignored. Unlike the inventory path, no payload check runs here.
				if (purchase.getSku().equals(SKU_PREMIUM)) { 
					Debug.v("Purchase is premium upgrade. Congratulating user."); 
					mIsPremium = true;
					
					MySharedPreferences mySharedPreferences = new MySharedPreferences(mContext); 
					mySharedPreferences.setIsPremium(mIsPremium); 
					
					if(mContext instanceof ActivityBase) {
						((ActivityBase)mContext).afterBuyPremium(); 
					}
				} 
				
			} 
		}
	};

	/**
	 * Takes the onActivityResult arguments and returns the helper's verdict on whether it consumed
	 * them; returns false once the helper is gone.
	 */
	public boolean isHandlerMessage(int requestCode, int resultCode, Intent data) {
		if (mHelper != null)
			return mHelper.handleActivityResult(requestCode, resultCode, data);
		else
			return false;
	}
	
	/**
	 * Nulling mHelper after dispose is what makes the pending listeners' null checks exit early.
	 */
	public void destroy() {
		try {
			if (mHelper != null) mHelper.dispose();
			mHelper = null;
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
}
