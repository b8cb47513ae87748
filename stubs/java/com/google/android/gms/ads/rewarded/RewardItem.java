/* Stand-in for Google Mobile Ads' RewardItem (see README). */
package com.google.android.gms.ads.rewarded;

/** The reward of a rewarded ad. */
public interface RewardItem {
    int getAmount();

    String getType();
}
