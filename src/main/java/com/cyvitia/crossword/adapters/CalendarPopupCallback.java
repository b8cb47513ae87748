/*
 * Handles the answers to a calendar day popup. A positive answer clears the activity's dialog flag
 * and asks the adapter whether the saved coin count covers the price from
 * SaveDataHelper.getCalendarOld for this type. If it does, that day's crossword opens; if not, the
 * activity's dialogs start. Cancel only clears the flag, and a negative answer does nothing.
 */
package com.cyvitia.crossword.adapters;

import com.cyvitia.crossword.custom_views.CalendarGridBackgroundView;
import com.cyvitia.crossword.data.DateDescription;
import com.cyvitia.crossword.helpers.CallbackFromPopup;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

class CalendarPopupCallback implements CallbackFromPopup {

    final GridElementCalendarAdapter adapter;
    final CalendarGridBackgroundView percent;
    final DateDescription dateDescription;

    CalendarPopupCallback(final GridElementCalendarAdapter adapter, final CalendarGridBackgroundView percent,
            final DateDescription dateDescription) {
        this.adapter = adapter;
        this.percent = percent;
        this.dateDescription = dateDescription;
    }

    @Override
    public void callbackPositive() {
        adapter.mActivity.setDialogShowing(false);

        if (adapter.decCoinsCount(SaveDataHelper.getCalendarOld(adapter.mActivity, adapter.mType),
                SaveDataHelper.getCrosswordIdByDate(adapter.mActivity, percent.getCrossId(), adapter.mType))) {
            // The date is shifted back by Const.DIFF_TIME_2, the same value the adapter passes
            // when a day cell opens a crossword directly.
            adapter.mActivity.startCrossword(dateDescription.getDate() - Const.DIFF_TIME_2, false, adapter.mType + "");

        } else {
            adapter.mActivity.startDialogs();
        }

    }

    @Override
    public void callbackNegative() {
    }

    @Override
    public void callbackCancel() {
        adapter.mActivity.setDialogShowing(false);

    }
}
