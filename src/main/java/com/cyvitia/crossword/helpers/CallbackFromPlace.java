package com.cyvitia.crossword.helpers;

/**
 * Signals that a tournament place result has been stored and can be read.
 */
public interface CallbackFromPlace {
    void callbackCallPlaceResult();
}
