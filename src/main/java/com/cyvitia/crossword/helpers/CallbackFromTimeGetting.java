package com.cyvitia.crossword.helpers;

/**
 * Delivers a server time (unix seconds) or 0 when only a refresh is signalled.
 */
public interface CallbackFromTimeGetting {
    void callbackCallTimeResult(long result);
}
