/* Stand-in for Google Mobile Ads' FullScreenContentCallback: never called, no ad is ever shown (see README). */
package com.google.android.gms.ads;

/** Events of a shown full-screen ad; callers override the ones they need. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdDismissedFullScreenContent() {}
}
