/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

/** Video options of native ads. */
public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
