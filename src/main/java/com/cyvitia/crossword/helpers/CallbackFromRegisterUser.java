package com.cyvitia.crossword.helpers;

/**
 * Result of registering a new user: the user id, the starting coins and gems.
 */
public interface CallbackFromRegisterUser {
    void callbackRegisterUser(int id, int coins, int gems);
}
