/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Interstitial ad: a load answers at once with an ad that has no content. */
public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Answers at once; the SDK loads over the network and answers later.
        callback.onAdLoaded(new InterstitialAd());
    }

    /** Shows the ad; it has no content and no callback to tell. */
    public void show(Activity activity) {
    }
}
