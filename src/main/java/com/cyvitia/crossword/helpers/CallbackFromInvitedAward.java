package com.cyvitia.crossword.helpers;

import java.util.ArrayList;

/**
 * Count of invited friends who joined, with their names (null when there are none).
 */
public interface CallbackFromInvitedAward {
    void callbackCallInvitedDataResult(int count, ArrayList<String> names);
}
