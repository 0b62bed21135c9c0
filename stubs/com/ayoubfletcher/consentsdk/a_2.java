/* Stand-in for the consent form library, which no registry serves: no network, it answers as for
   a user who has given no consent. */
package com.ayoubfletcher.consentsdk;

import android.content.Context;

/** The consent form. */
public class a_2 {

    /** Whether the consent is still to be checked: a user who gave none always is. */
    public static boolean b(Context context) {
        return true;
    }

    /** Checks the consent: none is given, so ads are not personalised (level 0). */
    public void a(g callback) {
        callback.a(false, 0);
    }

    public static class e {
        public e(Context context) {
        }

        /** Privacy policy address. */
        public e a(String url) {
            return this;
        }

        /** Publisher id. */
        public e b(String publisherId) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }

    public interface g {
        void a(boolean isConsent, int consentLevel);
    }
}
