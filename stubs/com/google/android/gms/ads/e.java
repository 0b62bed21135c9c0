/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.b_2;

/** Native ad loader: a load hands its listener a native ad with no content. */
public class e {
    private final b_2.c_2 nativeAdListener;

    private e(b_2.c_2 nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void a(f request) {
        if (nativeAdListener != null) {
            nativeAdListener.a(new b_2());
        }
    }

    public static class a_2 {
        private b_2.c_2 nativeAdListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(b_2.c_2 listener) {
            nativeAdListener = listener;
            return this;
        }

        public a_2 a(com.google.android.gms.ads.nativead.c_2 options) {
            return this;
        }

        public a_2 a(c_2 adListener) {
            return this;
        }

        public e a() {
            return new e(nativeAdListener);
        }
    }
}
