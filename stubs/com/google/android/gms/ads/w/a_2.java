/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads.w;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

/** App-open ad: a load answers at once; showing tells the callback shown, then dismissed. */
public class a_2 {
    private l fullScreenContentCallback;

    public static void a(Context context, String adUnitId, f request, int orientation, a_3 callback) {
        callback.a(new a_2());
    }

    public void a(l callback) {
        fullScreenContentCallback = callback;
    }

    public void a(Activity activity) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.d();
            fullScreenContentCallback.b();
        }
    }

    public abstract static class a_3 {
        public void a(m loadAdError) {
        }

        public void a(a_2 ad) {
        }
    }
}
