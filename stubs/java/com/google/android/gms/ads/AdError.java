/* Stand-in for Google Mobile Ads' AdError (see README). */
package com.google.android.gms.ads;

/** Why an ad failed; callers only read the message. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
