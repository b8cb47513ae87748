package com.cyvitia.crossword.helpers;

import com.cyvitia.crossword.data.PieData;

/**
 * Delivers a pie game level read from the server (null when it could not be parsed).
 */
public interface CallbackWithPieData {
    void callbackPieData(PieData data);
}
