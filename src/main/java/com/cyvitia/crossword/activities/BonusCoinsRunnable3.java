/*
 * Runnable that, when run, has the splash activity animate coins by the third bonus price from
 * SaveDataHelper, swallowing any exception this throws.
 */
package com.cyvitia.crossword.activities;

import com.cyvitia.crossword.helpers.SaveDataHelper;

class BonusCoinsRunnable3 implements Runnable {

    final SplashActivity splashActivity;

    BonusCoinsRunnable3(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        try {
            splashActivity.animateCoins(SaveDataHelper.getBonusPrice3(splashActivity));
        }
        catch (Exception e) {

        }
    }
}
