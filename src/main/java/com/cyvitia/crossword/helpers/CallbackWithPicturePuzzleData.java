package com.cyvitia.crossword.helpers;

import com.cyvitia.crossword.data.PicturePuzzleData;

/**
 * Delivers a picture puzzle level read from the server.
 */
public interface CallbackWithPicturePuzzleData {
    void callbackPicturePuzzleData(PicturePuzzleData data);
}
