/*
 * Checks the home screen's interstitial retry and its buy offer on Robolectric's virtual
 * main-looper clock. Each test starts ActivityTab through AppTest, which turns both features off,
 * and clears one flag to turn that feature back on. A counting Chartboost delegate forwards each
 * failure to the activity's own delegate, so the app still reacts while the test counts. The buy
 * tests click the offer dialog's positive button and read the premium state from MyBilling and
 * from MySharedPreferences.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.melsaro.clubs.wallpapers.cute.anime.girl.util.PaidIabHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsBillingTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so the count starts at 0.
     */
    int failures;

    /** Starts a home screen with the interstitial cycle and counts the failed interstitials. */
    ActivityTab startCountingInterstitials() throws Exception {
        // AppTest's setup sets this true; clearing it lets the interstitial run in this test.
        ActivityBase.fullADHasShowed = false;
        ActivityTab activity = start(ActivityTab.class);
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                failures++;
                // Forwarding keeps the retry that the activity schedules on failure.
                activity.delegate.didFailToLoadInterstitial(location, error);
            }
        });
        return activity;
    }

    @Test
    public void failedInterstitialIsRetriedForNonPremiumUsers() throws Exception {
        startCountingInterstitials();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, failures);
        // One further refresh period must bring exactly one retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyADs.FULL_AD_FAILED_CHARTBOOST_REFRESH_TIME));
        assertEquals(2, failures);
    }

    @Test
    public void premiumUsersGetNoFurtherInterstitial() throws Exception {
        startCountingInterstitials();
        // Premium is set before the clock moves, so the failure in those 30 s is still counted,
        // but no retry may follow.
        MyBilling.mIsPremium = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyADs.FULL_AD_FAILED_CHARTBOOST_REFRESH_TIME));
        assertEquals(1, failures);
    }

    AlertDialog buyDialog(ActivityBase activity) {
        // Sixty seconds of looper time let the offer come up. The cast fails if the latest dialog
        // is of another type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void buyDialogEndsUnpaid() throws Exception {
        ActivityBase.buyDialogHasShowed = false;
        ActivityTab activity = start(ActivityTab.class);
        // The default billing helper doesn't complete a payment, so neither the flag nor the
        // stored preference may turn premium.
        buyDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyBilling.mIsPremium);
        assertFalse(new MySharedPreferences(activity).getIsPremium());
    }

    @Test
    public void buyOfferDueAfterItsScreenIsGoneShowsNothing() throws Exception {
        ActivityBase.buyDialogHasShowed = false;
        ActivityTab activity = start(ActivityTab.class);
        Dialog before = ShadowDialog.getLatestDialog();
        // Taking the controller out of started keeps AppTest's teardown from pausing a destroyed
        // activity again.
        started.remove(started.size() - 1).pause().stop().destroy();
        // The same dialog as before shows that no offer appeared for the destroyed screen.
        assertSame(before, buyDialog(activity));
    }

    @Test
    public void paidPurchaseMakesThePremiumUser() throws Exception {
        ActivityBase.buyDialogHasShowed = false;
        ActivityTab activity = start(ActivityTab.class);
        // PaidIabHelper takes the place of the billing helper, so the click ends in a completed
        // purchase.
        activity.myBilling.mHelper = new PaidIabHelper(activity);
        buyDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyBilling.mIsPremium);
        assertTrue(new MySharedPreferences(activity).getIsPremium());
    }
}
