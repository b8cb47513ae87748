/*
 * Dialog callback for the third training puzzle. Its positive button hides the dialog, shows the
 * progress bar, sets the help step to FINISH and opens train_3.json with PUZZLE_TIME 3 and line
 * size 13. Its negative button only reports that the dialog is hidden.
 */
package com.cyvitia.crossword.helpers;

import android.content.Intent;
import android.view.View;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivitySuper;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;

class Train3HintCallback implements CallbackFromHintDialog {

    /**
     * Changes go directly into the helper's shared fields, so the helper's tap guards see the
     * launch made here.
     */
    final com.cyvitia.crossword.helpers.ButtonsInMainHelper buttonsHelper;

    Train3HintCallback(final com.cyvitia.crossword.helpers.ButtonsInMainHelper buttonsInMainHelper) {
        buttonsHelper = buttonsInMainHelper;
    }

    @Override
    public void callbackPositive() {
        buttonsHelper.callback.callbackDialogShowing(false);
        buttonsHelper.mView.findViewById(R.id.progress_bar_3_container).setVisibility(View.VISIBLE);
        buttonsHelper.toShop = true;
        CrosswordApplication.LINE_SIZE = 13;
        ALog.print("!!! LINE_SIZE = 13 81");
        ALog.print("SetFinish 19");
        SaveDataHelper.setHelpStep(buttonsHelper.mContext, Const.helpSteps.FINISH);
        Intent startMain = new Intent(buttonsHelper.mContext.getApplicationContext(), MainActivitySuper.class);
        startMain.putExtra(Const.PUZZLE_ID, "train_3.json");
        startMain.putExtra(Const.PUZZLE_TIME, 3L);
        startMain.putExtra(Const.URL_FOR_PUZZLE_NAME, "train_3.json");
        // Once mStarted is true, the helper ignores any other puzzle tap.
        buttonsHelper.mStarted = true;
        buttonsHelper.mContext.startActivity(startMain);
    }

    @Override
    public void callbackNegative() {
        buttonsHelper.callback.callbackDialogShowing(false);
    }
}
