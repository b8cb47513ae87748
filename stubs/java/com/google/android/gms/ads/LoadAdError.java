/* Stand-in for Google Mobile Ads' LoadAdError: every load ends with one (see README). */
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
