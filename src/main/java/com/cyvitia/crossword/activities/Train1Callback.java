/*
 * Handles the answer to the first training prompt. A positive answer hides the dialog, sets
 * toShop, and starts MainActivitySuper on train_1.json with puzzle time 1, then calls
 * callBeforeDestroy. A negative answer only hides the dialog.
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.utils.Const;

class Train1Callback implements CallbackFromHintDialog {
    final MainActivity activity;

    Train1Callback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callbackPositive() {
        activity.setDialogShowing(false);
        activity.toShop = true;
        // LINE_SIZE is a static field on CrosswordApplication, so it is forced to 13 only off the
        // home level and otherwise keeps its current value.
        if (!activity.mIsHomeLevel) {
            CrosswordApplication.LINE_SIZE = 13;
            ALog.print("!!! LINE_SIZE = 13 2");
        }
        Intent intent = new Intent(activity.getApplicationContext(), MainActivitySuper.class);
        intent.putExtra(Const.PUZZLE_ID, "train_1.json");
        intent.putExtra(Const.PUZZLE_TIME, 1L);
        intent.putExtra(Const.URL_FOR_PUZZLE_NAME, "train_1.json");
        activity.mStarted = true;
        activity.startActivity(intent);
        // Unlike the train_2 path, no finish() call follows here.
        activity.callBeforeDestroy();
    }

    @Override
    public void callbackNegative() {
        activity.setDialogShowing(false);
    }
}
