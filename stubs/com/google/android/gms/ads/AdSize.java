/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

import android.content.Context;

/** Banner size for a width in dp. */
public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the width, which the SDK uses to size the banner.
        return new AdSize();
    }
}
