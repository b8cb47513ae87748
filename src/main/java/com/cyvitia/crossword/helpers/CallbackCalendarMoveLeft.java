package com.cyvitia.crossword.helpers;

/**
 * Asks the calendar to page to the next (true) or the previous (false) month.
 */
public interface CallbackCalendarMoveLeft {
    void moveOnClick(boolean isRight);
}
