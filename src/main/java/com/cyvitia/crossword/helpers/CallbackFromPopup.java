package com.cyvitia.crossword.helpers;

/**
 * Answer of a three-way popup: positive, negative, or cancelled (dismissed without a choice).
 */
public interface CallbackFromPopup {
    void callbackPositive();
    void callbackNegative();
    void callbackCancel();
}
