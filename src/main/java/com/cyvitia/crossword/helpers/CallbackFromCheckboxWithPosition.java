package com.cyvitia.crossword.helpers;

/**
 * Checked state of a list row together with the value of that row.
 */
public interface CallbackFromCheckboxWithPosition {
    void callbackChecked(boolean isChecked, int position);
}
