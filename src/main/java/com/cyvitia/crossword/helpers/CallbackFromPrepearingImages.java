package com.cyvitia.crossword.helpers;

/**
 * Reports that a background job (image download, level or category request, puzzle load) has
 * finished; the flag says whether it succeeded.
 */
public interface CallbackFromPrepearingImages {
    void callbackIsReady(boolean isReady);
}
