/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

/** Callback of a full-screen ad: a(error) failed to show, d() shown, b() dismissed. */
public abstract class l {
    public void a(a_2 adError) {
    }

    public void b() {
    }

    public void d() {
    }
}
