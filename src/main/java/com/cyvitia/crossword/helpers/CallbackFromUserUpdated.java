package com.cyvitia.crossword.helpers;

import java.util.ArrayList;

/**
 * Delivers the user data from the server: coins (or place / id, depending on the request), the
 * claimed award ids, gems, energy count and energy size.
 */
public interface CallbackFromUserUpdated {
    void callbackCallUserDataResult(int coins, ArrayList<Integer> awards, int gems, int energyCount, int energySize);
}
