package com.cyvitia.crossword.helpers;

import com.ironsource.mediationsdk.model.Placement;

/**
 * Rewarded video events that SupersonicHelper forwards to the current screen.
 */
public interface CallbackRewarded {
    void onRewardedVideoAdOpened();
    void onRewardedVideoAdClosed();
    void onVideoAvailabilityChanged(boolean available);
    void onVideoStart();
    void onVideoEnd();
    void onRewardedVideoAdRewarded(Placement placement);
}
