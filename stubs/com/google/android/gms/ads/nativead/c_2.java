/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.u;

/** Native ad options. */
public class c_2 {
    public static class a_2 {
        public a_2 a(u videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
