/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

/** Video options of native ads. */
public class u {
    public static class a_2 {
        public u a() {
            return new u();
        }
    }
}
