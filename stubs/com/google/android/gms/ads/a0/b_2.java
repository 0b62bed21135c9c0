/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads.a0;

import com.google.android.gms.ads.m;

/** Callback of an interstitial load. */
public abstract class b_2 {
    public void a(a_2 ad) {
    }

    public void a(m loadAdError) {
    }
}
