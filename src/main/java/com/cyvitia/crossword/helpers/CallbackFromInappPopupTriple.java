package com.cyvitia.crossword.helpers;

/**
 * Answer of the no-gems / no-energy in-app dialogs: confirm, close, one of three shop offers,
 * or a tick of the dialog's timer.
 */
public interface CallbackFromInappPopupTriple {
    void callbackPositive();
    void callbackNegative();
    void callbackToShop1();
    void callbackToShop2();
    void callbackToShop3();
    void callbackUpdateTimer();
}
