/*
 * Holds the AdMob unit IDs that AdManager reads for its interstitial, native and banner requests.
 */
package com.galrilio.graffitistepbystep.isAds;

public class AdUnitIds {

    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000001";
    public static String nativeAdUnitId = "ca-app-pub-0000000000000000/0000000002";
    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000003";
}
