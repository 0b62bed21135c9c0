/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** Native ad with no content: every asset is null. */
public class b_2 {

    /** Destroys the ad. */
    public void a() {
    }

    public String b() {
        return null;
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }

    public String e() {
        return null;
    }

    /** Icon. */
    public b_3 f() {
        return null;
    }

    /** Media content. */
    public b_3 g() {
        return null;
    }

    public String h() {
        return null;
    }

    public Double i() {
        return null;
    }

    public String j() {
        return null;
    }

    /** An image asset. */
    public abstract static class b_3 {
        public abstract Drawable a();
    }

    public interface c_2 {
        void a(b_2 ad);
    }
}
