/*
 * Handles the immediate-notification alarm. onReceive calls Utils.startAlarm and
 * Utils.startAlarmLocked, then computes today's date from the corrected clock and builds it into a
 * crossword URL. It then runs RequestTask in the background under goAsync. The task only
 * constructs a DownloadJsonIfNeeded, swallowing any exception, and onPostExecute finishes the
 * pending broadcast.
 */
package com.cyvitia.crossword.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.DownloadJsonIfNeeded;
import com.cyvitia.crossword.utils.Utils;

public class NowAlarmReceiver extends BroadcastReceiver {

    Context mContext;
    PendingResult mPendingResult;
    long mStart;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        // Only catch the intent meant for us
        if (intent.getAction().equals(mContext.getString(R.string.notification_now))) {
            ALog.print("alarm startAlarm pre 33");

            // Both Utils calls run on the main thread inside onReceive, before goAsync, so they
            // happen whatever the background task does.
            Utils.startAlarm(mContext);
            Utils.startAlarmLocked(mContext);

            // The corrected time is the device clock minus the stored correction. The date below
            // is read from start + DIFF_TIME_3.
            long start = (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context));
            mStart = start;

            // Grab the dates
            String startMonth = ((Utils.getMonthByMillis(start + Const.DIFF_TIME_3) + 1) + "");
            String startDay = ((Utils.getDayByMillis(start + Const.DIFF_TIME_3)) + "");

            // Add 0 to make compatible with 2019-10-01 formatting
            if (startMonth.length() < 2)
                startMonth = "0" + startMonth;
            // Single-digit values get a leading zero, so month 3 becomes "03" and the query
            // carries a year-month-day date with two-digit parts.
            if (startDay.length() < 2)
                startDay = "0" + startDay;

            // Create the correct URL to pull from
            String url = ConstCommon.CROSSWORD_URL + "?date="
                    + Utils.getYearByMillis(start + Const.DIFF_TIME_3) + "-"
                    + startMonth + "-"
                    + startDay;

            // Attempt to download the new data
            mPendingResult = goAsync();
            // The broadcast stays open after onReceive returns, until onPostExecute calls finish
            // on mPendingResult.
            RequestTask rt = new RequestTask();
            rt.execute(new String[]{url, String.valueOf(start)});
        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }

    class RequestTask extends AsyncTask<String, Void, JSONAndString> {

        @Override
        protected JSONAndString doInBackground(String... uri) {
            ALog.print("My doInBackground 10");

            try {
                DownloadJsonIfNeeded jsonIfNeeded = new DownloadJsonIfNeeded();
            } catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(JSONAndString jsonIfNeeded) {
            // Runs on the main thread after doInBackground and releases the broadcast held by
            // goAsync.
            mPendingResult.finish();

        }
    }

}
