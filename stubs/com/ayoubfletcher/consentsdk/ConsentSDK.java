/* Stand-in for the consent form library, which no registry serves: no network, it answers as for
   a user who has given no consent. */
package com.ayoubfletcher.consentsdk;

import android.content.Context;

/** The consent form. */
public class ConsentSDK {

    /** Whether the user is taken to be in the EEA: with no network the location is unknown, so yes. */
    public static boolean isUserLocationWithinEea(Context context) {
        return true;
    }

    /** Asks for the consent: the location is unknown and none is given, so ads are not personalised (0). */
    public void requestConsent(ConsentStatusCallback callback) {
        callback.onResult(true, 0);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addPrivacyPolicy(String privacyURL) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK();
        }
    }

    public abstract static class ConsentStatusCallback {
        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentPersonalized);
    }
}
