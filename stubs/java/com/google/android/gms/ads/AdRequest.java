/* Stand-in for Google Mobile Ads' AdRequest (see README). */
package com.google.android.gms.ads;

/** An ad request; it carries nothing, since no ad ever loads. */
public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
