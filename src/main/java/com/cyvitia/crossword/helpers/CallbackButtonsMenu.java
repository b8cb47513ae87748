/*
 * Three callbacks for a button menu: a click check, a subscription request and dialog visibility.
 */
package com.cyvitia.crossword.helpers;

public interface CallbackButtonsMenu {
    boolean checkToDisableClicksNotSubscribed();
    void toSubscription(boolean isDailyPuzzle);
    void callbackDialogShowing(boolean isShowing);
}
