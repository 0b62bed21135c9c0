/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads.a0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.f;

/** Interstitial ad: a load answers at once with an ad that has no content. */
public class a_2 {

    public static void a(Context context, String adUnitId, f request, b_2 callback) {
        callback.a(new a_2());
    }

    /** Shows the ad; it has no content and no callback to tell. */
    public void a(Activity activity) {
    }
}
