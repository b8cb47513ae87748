/*
 * Handles the answer to the second training prompt. A positive answer clears the saved
 * was-in-train flag, sets toShop, and starts MainActivitySuper on train_2.json with puzzle time 2.
 * It then runs callBeforeDestroy and closes MainActivity. A negative answer only hides the dialog.
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

class Train2Callback implements CallbackFromHintDialog {
    final MainActivity activity;

    Train2Callback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callbackPositive() {
        activity.setDialogShowing(false);
        // The stored flag is written before the new activity is launched, so it already reads
        // false when that activity starts.
        SaveDataHelper.setWasInTrain(activity, false);
        ALog.print("setWasInTrain 3 false ");
        activity.toShop = true;
        if (!activity.mIsHomeLevel) {
            CrosswordApplication.LINE_SIZE = 13;
            ALog.print("!!! LINE_SIZE = 13 1");
        }
        Intent intent = new Intent(activity.getApplicationContext(), MainActivitySuper.class);
        intent.putExtra(Const.PUZZLE_ID, "train_2.json");
        intent.putExtra(Const.PUZZLE_TIME, 2L);
        intent.putExtra(Const.URL_FOR_PUZZLE_NAME, "train_2.json");
        activity.mStarted = true;
        activity.startActivity(intent);
        activity.callBeforeDestroy();
        // finish() comes after callBeforeDestroy, so that hook runs while the activity is still
        // alive.
        activity.finish();
    }

    @Override
    public void callbackNegative() {
        activity.setDialogShowing(false);
    }
}
