/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/** Native ad options. */
public class NativeAdOptions {
    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            // Drops the options, which the SDK applies.
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
