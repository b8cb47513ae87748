package com.cyvitia.crossword.helpers;

/**
 * Yes / no answer of a dialog (hint confirm, wrong grid, training steps): positive is the
 * confirming button, negative the closing one.
 */
public interface CallbackFromHintDialog {
    void callbackPositive();
    void callbackNegative();
}
