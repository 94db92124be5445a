/*
 * Keeps the ad placement and ad unit IDs as shared, reassignable static strings for the ad-loading
 * code.
 */
package com.garnodor.gstverify;

public class AdIds {
    public static String facebookAdId="YOUR_FACEBOOK_PLACEMENT_ID_1";
    public static String facebookInterstitialId="YOUR_FACEBOOK_PLACEMENT_ID_2";
    public static String admobAdUnitId="YOUR_ADMOB_AD_UNIT_ID";
}
