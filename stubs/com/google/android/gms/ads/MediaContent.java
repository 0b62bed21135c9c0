/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/** Media of a native ad. */
public interface MediaContent {
    Drawable getMainImage();
}
