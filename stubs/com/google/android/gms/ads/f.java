/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

/** Ad request. */
public class f {
    public static class a_2 {
        public f a() {
            return new f();
        }
    }
}
