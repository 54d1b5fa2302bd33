package com.melsaro.clubs.wallpapers.cute.anime.girl.util;

import android.app.Activity;
import android.content.Context;

/** For the tests alone: a billing helper whose purchase flow ends paid. */
public class PaidIabHelper extends IabHelper {
    public PaidIabHelper(Context context) {
        super(context, "");
    }

    @Override
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
            String extraData) {
        listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Paid."),
                new Purchase(sku, extraData));
    }
}
