/*
 * Stand-in for the Chartboost ad SDK, which can't be had here (no ad network). It keeps the
 * delegate and, as the real service does when no ad can be had, answers every interstitial that
 * is asked to show with didFailToLoadInterstitial(NO_AD_FOUND). Lifecycle calls do nothing.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Context context, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate aDelegate) {
        delegate = aDelegate;
    }

    /** Nothing is ever cached: there is no ad network. */
    public static void cacheInterstitial(String location) {
    }

    public static void showInterstitial(String location) {
        if (delegate != null) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    /** No ad is ever on screen, so the back press is never taken. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
