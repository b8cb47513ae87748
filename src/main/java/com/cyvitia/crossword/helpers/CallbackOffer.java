package com.cyvitia.crossword.helpers;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Offer wall events that SupersonicHelper forwards to the current screen; onOfferwallAdCredited
 * answers whether the credits were taken.
 */
public interface CallbackOffer {
    void onOfferwallAvailable(boolean available);
    void onOfferwallOpened();
    void onOfferwallShowFail(IronSourceError error);
    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);
    void onOfferwallClosed();
}
