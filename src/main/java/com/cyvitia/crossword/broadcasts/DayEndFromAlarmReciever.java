/*
 * Handles the daily-crossword alarm. onReceive works out today's date from the corrected clock and
 * builds a dated crossword URL. It then hands off to RequestTask on a background thread, keeping
 * the broadcast open with goAsync. The task posts the daily reminder when the daily setting is on
 * and the user is subscribed, and onPostExecute closes the broadcast. The fields carry the
 * context, the pending result and the corrected time from onReceive to the task, so onReceive must
 * set them before calling execute.
 */
package com.cyvitia.crossword.broadcasts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.DownloadJsonIfNeeded;
import com.cyvitia.crossword.utils.Utils;

public class DayEndFromAlarmReciever extends BroadcastReceiver {

    Context mContext;
    PendingResult mPendingResult;
    /**
     * Corrected current time in milliseconds. It is set in onReceive and stored by the task as the
     * last notification time.
     */
    long mStart;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is kept for the background task. An intent without an action makes the
        // getAction() call below throw a NullPointerException.
        mContext = context;

        // Only catch the intent meant for us
        if (intent.getAction().equals(mContext.getString(R.string.notification))) {

            // Subtracts the stored time correction from the device clock. The same value feeds
            // both the date below and the notification time.
            long start = (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context));
            mStart = start;

            // Grab the dates
            String startMonth = ((Utils.getMonthByMillis(start + Const.DIFF_TIME_3) + 1) + "");
            // Month, day and year are all read from the one shifted instant start + DIFF_TIME_3,
            // so the three parts always agree. The +1 on the month turns getMonthByMillis's value
            // into the number written in the URL.
            String startDay = ((Utils.getDayByMillis(start + Const.DIFF_TIME_3)) + "");

            // Add 0 to make compatible with 2019-10-01 formatting
            if (startMonth.length() < 2)
                startMonth = "0" + startMonth;
            // A day of 7 becomes "07" while 15 stays as it is. The month check just above does the
            // same, so both parts always have exactly two digits.
            if (startDay.length() < 2)
                startDay = "0" + startDay;

            // Create the correct URL to pull from
            String url = ConstCommon.CROSSWORD_URL + "?date="
                    + Utils.getYearByMillis(start + Const.DIFF_TIME_3) + "-"
                    + startMonth + "-"
                    + startDay;

            // Attempt to download the new data
            mPendingResult = goAsync();
            // A new task is made for each broadcast, because an AsyncTask instance can be executed
            // only once.
            RequestTask rt = new RequestTask();
            // The work runs off the main thread, and onReceive returns before it finishes; the
            // broadcast stays open until onPostExecute finishes mPendingResult.
            rt.execute(new String[]{url, String.valueOf(start)});
        }
    }

    /**
     * Picks icon_notify from Lollipop (API 21) onward and ic_launcher on older releases.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }

    /**
     * Runs the reminder off the main thread. doInBackground always returns null, and onPostExecute
     * ends the broadcast begun with goAsync.
     */
    class RequestTask extends AsyncTask<String, Void, JSONAndString> {

        @Override
        protected JSONAndString doInBackground(String... uri) {
            ALog.print("My doInBackground 9");

            try {
                DownloadJsonIfNeeded jsonIfNeeded = new DownloadJsonIfNeeded();
                // Nothing is posted while the daily reminder setting is off, but the broadcast
                // still finishes through onPostExecute.
                if (SaveDataHelper.getSettingsReminderDaily(mContext)) {

                    String title = "New Daily Crossword Waiting!";
                    String text = "Think you got it?";

                    // update notification threshold
                    SaveDataHelper.setLastNotificationTime(mContext, mStart);

                    // The last notification time above is stored before the subscription checks,
                    // so it updates even when no notification is posted. Tapping the notification
                    // opens SplashActivity with FROM_NOTIFICATION_INTENT set to "true".
                    Intent intent1 = new Intent(mContext, SplashActivity.class);
                    intent1.putExtra(Const.FROM_NOTIFICATION_INTENT, "true");
                    int requestCode = 1200;
                    // With FLAG_UPDATE_CURRENT, a repeat call with request code 1200 reuses the
                    // existing PendingIntent and replaces its extras. The tournament receiver uses
                    // the same code and target activity, so both share it. API 30 and up also get
                    // FLAG_IMMUTABLE.
                    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent1, flags);

                    // Oreo (API 26) and later need a notification channel; older releases post
                    // without one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //init channel
                        if (SaveDataHelper.getWasSubscribed(mContext)) {
                            // The channel id and visible name are both "crossword", the same
                            // channel the tutorial receiver uses.
                            String CHANNEL_ID = "crossword";// The id of the channel.
                            CharSequence name = CHANNEL_ID;// The user-visible name of the channel.
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                            Notification notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                                    .setSmallIcon(getNotificationIcon())
                                    .setContentTitle(title)
                                    .setContentText(text)
                                    .setContentIntent(pendingIntent)
                                    .setAutoCancel(true)
                                    .build();
                            // With the fixed id 10, each new daily notification replaces the
                            // previous one instead of stacking.
                            int id = 10;
                            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Creating a channel whose id already exists does not add a second
                            // one, so repeating this on every alarm keeps a single channel.
                            notificationManager.createNotificationChannel(mChannel);
                            notificationManager.notify(id, notification);
                        }
                    } else {
                        if (SaveDataHelper.getWasSubscribed(mContext)) {
                            Notification notification = new Notification.Builder(mContext)
                                    .setSmallIcon(getNotificationIcon())
                                    .setContentTitle(title)
                                    .setContentText(text)
                                    .setContentIntent(pendingIntent)
                                    .setAutoCancel(true)
                                    .build();
                            int id = 10;
                            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(id, notification);
                        }
                    }
                }
            } catch (Exception e) { }
            // Any exception in the block is swallowed, and null is returned either way. This means
            // onPostExecute runs and finishes the broadcast.
            return null;
        }

        @Override
        protected void onPostExecute(JSONAndString jsonIfNeeded) {
            // This must be called once to release the broadcast. Without it, the broadcast stays
            // open until the system gives up on it.
            mPendingResult.finish();

        }
    }

}
