/*
 * Declares the callbacks a screen implements to follow one interstitial ad from SDK init through
 * loading, showing and closing; only the three failure callbacks carry the IronSource error.
 */
package com.cyvitia.crossword.helpers;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Interstitial ad events that SupersonicHelper forwards to the current screen.
 */
public interface CallbackInterstitial {
    void onInterstitialAdInitSuccess();
    void onInterstitialAdInitFailed(IronSourceError error);
    void onInterstitialAdReady();
    void onInterstitialAdLoadFailed(IronSourceError error);
    void onInterstitialAdOpened();
    void onInterstitialAdShowSucceeded();
    void onInterstitialAdShowFailed(IronSourceError error);
    void onInterstitialAdClicked();
    void onInterstitialAdClosed();
}
