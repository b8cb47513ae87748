package com.cyvitia.crossword.broadcasts;

/**
 * Reports a click on the card at the given position; fromPlayNow is true when one of the card's
 * play buttons was clicked, false for a click on the card itself.
 */
public interface HandleClickCallback {
    void handleClick(int position, boolean fromPlayNow);

}
