/*
 * Stand-in for the Chartboost SDK's error type (see Chartboost).
 */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
