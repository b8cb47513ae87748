package com.cyvitia.crossword.helpers;

/**
 * Asks the weekly leaderboard to scroll its list to a row.
 */
public interface CallbackWeeklyScrolling {
    void scrolledToPosition(int position);
}
