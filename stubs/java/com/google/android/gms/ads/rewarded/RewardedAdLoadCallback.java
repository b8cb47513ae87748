/* Stand-in for Google Mobile Ads' RewardedAdLoadCallback (see README). */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Outcome of RewardedAd.load; with the stand-in it is always onAdFailedToLoad. */
public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
