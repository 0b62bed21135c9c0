/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner view: a plain view. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Drops the listener; the SDK calls it on load events.
     */
    public void setAdListener(AdListener adListener) {
    }

    /** Loads an ad with no content: the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
