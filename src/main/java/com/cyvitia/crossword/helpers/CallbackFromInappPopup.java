package com.cyvitia.crossword.helpers;

/**
 * Listener type that the in-app dialogs (award, offer, rate, share, ten letters) store through
 * setCallback; none of them calls a method on it.
 */
public interface CallbackFromInappPopup {
}
