package com.cyvitia.crossword.helpers;

import com.cyvitia.crossword.data.MiniCrossData;

/**
 * Delivers a mini crossword level read from the server (null when it could not be parsed).
 */
public interface CallbackWithMiniCrossData {
    void callbackMiniCrossData(MiniCrossData data);
}
