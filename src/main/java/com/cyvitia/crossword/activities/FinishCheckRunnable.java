/*
 * Unless the activity's mInterOpen flag is set, finishes MainActivity after the finish ad when the
 * puzzle data reports every answer correct, and otherwise calls showAdAndFinish instead.
 */
package com.cyvitia.crossword.activities;

import com.cyvitia.crossword.helpers.GameDataHelper;

class FinishCheckRunnable implements Runnable {

    final MainActivity activity;

    FinishCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        try {
            if (activity.mInterOpen) return;

            GameDataHelper dataHelper = activity.dataHelper;
            boolean needShowInter = true;
            // A null dataHelper takes the same showAdAndFinish path as an unfinished grid.
            if (dataHelper != null && dataHelper.isAllCorrect()) {
                activity.mNeedToExit = true;
                activity.finishMainActivityAfterFinishAd();
                needShowInter = false;
            }
            if (needShowInter) activity.showAdAndFinish();
        } catch (Exception e) {
        }
    }
}
