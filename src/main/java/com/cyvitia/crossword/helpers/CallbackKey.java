package com.cyvitia.crossword.helpers;

/**
 * Game keyboard clicks as integer key codes.
 */
public interface CallbackKey {
    void onKeyClicked(int code);
}
