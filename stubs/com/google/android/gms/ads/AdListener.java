/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

/** Listener of a banner or native ad load. */
public abstract class AdListener {
    /**
     * The SDK's listener also has onAdLoaded, onAdOpened and other callbacks; only this one exists
     * here.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
