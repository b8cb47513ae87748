package com.cyvitia.crossword.broadcasts;

/**
 * Reports a click on a checkable item at the given position, along with its new checked state.
 */
public interface HandleClickCallback {
    void handleClick(int position, boolean isChecked);

}
