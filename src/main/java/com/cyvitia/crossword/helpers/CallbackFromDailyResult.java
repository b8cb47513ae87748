/*
 * Single callback that hands over a daily result's numbers, titles and URLs in one call.
 */
package com.cyvitia.crossword.helpers;

public interface CallbackFromDailyResult {
    void callbackCallDailyResult(int mTime, int mScore, int mCoins, int mBonus, int mRank, int mLevel, int mNextLvlPts, int mStreak, int mSolved, String mPersonTitle, String mPersonUrl, String mBonusUrl);
}
