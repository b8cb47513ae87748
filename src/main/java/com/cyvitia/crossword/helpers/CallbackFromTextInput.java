package com.cyvitia.crossword.helpers;

/**
 * Text typed into a mini game (the pie game sends "finish" when the input is done).
 */
public interface CallbackFromTextInput {
    void callbackWithText(String text);
}
