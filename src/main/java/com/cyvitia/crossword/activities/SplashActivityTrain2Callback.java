/*
 * Hint-dialog callback for the splash screen. The positive choice opens the second training puzzle
 * in MainActivitySuper, and the negative choice only hides the dialog.
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.view.View;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

class SplashActivityTrain2Callback implements CallbackFromHintDialog {

    final SplashActivity splashActivity;

    SplashActivityTrain2Callback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void callbackPositive() {
        splashActivity.setDialogShowing(false);
        // Shows the progress container while the puzzle screen starts.
        splashActivity.findViewById(R.id.progress_bar_3_container).setVisibility(View.VISIBLE);
        splashActivity.toShop = true;
        CrosswordApplication.LINE_SIZE = 13;
        ALog.print("!!! LINE_SIZE = 13 53");
        ALog.print("SetFinish 21");
        // The help flow is marked FINISH before the launch.
        SaveDataHelper.setHelpStep(splashActivity, Const.helpSteps.FINISH);
        Intent main = new Intent(
                splashActivity.getApplicationContext(),
                MainActivitySuper.class);

        // The puzzle id and the URL name are both train_2.json, and the time extra is the constant
        // 2L, not a timestamp.
        main.putExtra(Const.PUZZLE_ID, "train_2.json");
        main.putExtra(Const.PUZZLE_TIME, 2L);
        main.putExtra(Const.URL_FOR_PUZZLE_NAME, "train_2.json");
        // mStarted is set before startActivity, and the splash activity stays open, not finished.
        splashActivity.mStarted = true;
        splashActivity.startActivity(main);
    }

    @Override
    public void callbackNegative() {
        splashActivity.setDialogShowing(false);
    }

}
