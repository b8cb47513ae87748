package com.cyvitia.crossword.helpers;

import com.cyvitia.crossword.data.Word4PicsData;

/**
 * Delivers a four-pictures level read from the server.
 */
public interface CallbackWithWord4PicsData {
    void callbackWord4PicsData(Word4PicsData data);
}
