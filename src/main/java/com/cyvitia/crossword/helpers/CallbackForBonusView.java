/*
 * Four callbacks a bonus view raises: coin spending, dialog state, subscription and progress
 * refresh.
 */
package com.cyvitia.crossword.helpers;

public interface CallbackForBonusView {
    boolean callbackDecCoinsCount(int price, String bonusType);
    void callbackDialogShowing(boolean isShowing);
    void toSubscription(boolean isDailyPuzzle);
    void needUodateProgress();
}
