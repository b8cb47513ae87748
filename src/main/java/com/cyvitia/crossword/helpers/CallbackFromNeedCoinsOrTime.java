/*
 * Four callbacks for a coins-or-time prompt: coins needed, free try, coins used and closing.
 */
package com.cyvitia.crossword.helpers;

public interface CallbackFromNeedCoinsOrTime {
    void callbackNeedCoins(int needCoins);
    void callbackTryFree();
    void callbackUsedCoins(int needCoins);
    void callbackClosed();
}
