/*
 * Stand-in for the in-app billing helper classes (see IabHelper): the purchases a user owns.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
