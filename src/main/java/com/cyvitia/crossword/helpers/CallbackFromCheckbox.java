package com.cyvitia.crossword.helpers;

/**
 * Checked state of a checkbox-like view (invite / login rows).
 */
public interface CallbackFromCheckbox {
    void callbackChecked(boolean isChecked);
}
