/*
 * Stand-in for the in-app billing helper classes (see IabHelper): one purchase.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl.util;

public class Purchase {
    String mSku;
    String mDeveloperPayload;

    public Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
