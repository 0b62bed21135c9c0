/* Stand-in for the ad SDK, which no registry serves: no network, each load answers at once with an ad that has no content. */
package com.google.android.gms.ads;

/** Error of a failed load; the stand-in's loads do not fail. */
public class LoadAdError extends AdError {
}
