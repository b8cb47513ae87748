/*
 * Handles the answer to the third training prompt and, unlike the other train callbacks, starts no
 * new activity. A positive answer clears the saved train flag and passes train_3.json to
 * resetCrossword on the current activity.
 */
package com.cyvitia.crossword.activities;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.SaveDataHelper;

class Train3Callback implements CallbackFromHintDialog {

    private final MainActivity activity;

    Train3Callback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callbackPositive() {
        activity.setDialogShowing(false);
        activity.toShop = true;
        SaveDataHelper.setWasInTrain(activity, false);
        ALog.print("setWasInTrain 2 false ");
        if (!activity.mIsHomeLevel) {
            CrosswordApplication.LINE_SIZE = 13;
            ALog.print("!!! LINE_SIZE = 13 7");
        }
        // Both arguments get the same file name, matching the PUZZLE_ID and URL_FOR_PUZZLE_NAME
        // extras that the other callbacks send.
        activity.resetCrossword("train_3.json", "train_3.json");
    }

    @Override
    public void callbackNegative() {
        activity.setDialogShowing(false);
    }
}
