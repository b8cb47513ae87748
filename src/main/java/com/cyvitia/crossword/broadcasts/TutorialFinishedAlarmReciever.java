/*
 * Posts a "come back and play" notification when the tutorial-finished alarm fires, then re-arms
 * the same alarm so the reminder repeats. onReceive checks the action, calls goAsync and starts
 * RequestTask. doInBackground posts the notification and schedules the next alarm off the main
 * thread, and onPostExecute finishes the pending broadcast result. Two values kept in
 * SaveDataHelper drive the flow: the step picks a 4-hour or 20-hour delay for the next alarm, and
 * the count decides whether a notification is shown. The receiver's fields carry the context and
 * receive time from onReceive into the task, so the task relies on onReceive having set them
 * first.
 */
package com.cyvitia.crossword.broadcasts;

import android.app.AlarmManager;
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
import com.cyvitia.crossword.utils.DownloadJsonIfNeeded;

public class TutorialFinishedAlarmReciever extends BroadcastReceiver{

    Context mContext;
    /**
     * Held from goAsync so the broadcast stays alive until RequestTask is done; onPostExecute
     * calls finish on it.
     */
    PendingResult mPendingResult;
    /**
     * Receive time minus the time correction stored in SaveDataHelper; it is saved as the last
     * notification time when a notification is posted.
     */
    long mStart;
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        mStart = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);


        // Only the tutorial-finished action starts the work. The alarm this receiver schedules
        // sets the same string resource as its action, so its own alarms pass this check.
        if (intent.getAction().equals(mContext.getString(R.string.notification_finished))){
            // goAsync lets the background task outlive onReceive; the result is released in
            // onPostExecute.
            mPendingResult = goAsync();
            RequestTask requestTask = new RequestTask();
            requestTask.execute();
        }


    }




    /**
     * Runs the notify-and-reschedule work on a background thread. Its parameters and result carry
     * nothing: doInBackground returns null, and onPostExecute only finishes the pending broadcast.
     */
    class RequestTask extends AsyncTask<String, Void, JSONAndString> {


        @Override
        protected void onPostExecute(JSONAndString result) {
            // Also runs when doInBackground's catch swallowed an exception, so the broadcast is
            // released in that case too.
            mPendingResult.finish();

        }


        @Override
        protected JSONAndString doInBackground(String... uri) {
            ALog.print("My doInBackground " + 14);
            try {
                DownloadJsonIfNeeded downloadJsonIfNeeded = new DownloadJsonIfNeeded();


                // Step counts every completed run, while count grows only on runs that take the
                // step 0 branch. Trace from 0 and 0: the first run notifies, schedules 4 h, sets
                // count 1 and step 1. The second run (count 1) notifies, schedules 20 h and sets
                // step 2 without touching count.
                int NotificationFinishedTodayStep = SaveDataHelper.getNotificationFinishedTodayStep(mContext);
                int NotificationFinishedTodayCount = SaveDataHelper.getNotificationFinishedTodayCount(mContext);

                // With count below 2 the reminder is posted; otherwise only the next alarm is
                // scheduled.
                if(NotificationFinishedTodayCount<2) {

                    // Stored before posting, using the corrected time captured in onReceive rather
                    // than the later task time.
                    SaveDataHelper.setLastNotificationTime(mContext, mStart);

                    Intent intent = new Intent(mContext, SplashActivity.class);
                    // SplashActivity can read this extra to tell a launch from the notification
                    // apart; the value is the string "true", not a boolean.
                    intent.putExtra(Const.FROM_NOTIFICATION_INTENT,"true");
                    String NotificationChannel_ID = "crossword";


                    PendingIntent pendingIntent;

                    // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with
                    // request code 1206. From API R on, FLAG_IMMUTABLE is added as well.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        pendingIntent = PendingIntent.getActivity(mContext, 1206, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(mContext, 1206, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }


                    // From API O a notification needs a channel, so the channel is created here
                    // (creating an existing id keeps that channel) and NotificationCompat builds
                    // against it. Older versions use the framework builder with no channel.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        NotificationChannel notificationChannel = new NotificationChannel(NotificationChannel_ID, NotificationChannel_ID, NotificationManager.IMPORTANCE_HIGH);

                        android.app.Notification notification = new NotificationCompat.Builder(mContext, NotificationChannel_ID)
                                .setSmallIcon(getNotificationIcon())
                                .setContentTitle("Hey Champ!")
                                .setContentText("Come back and play")
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)
                                .build();

                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(notificationChannel);
                        // Fixed id 14 makes each new reminder from this receiver replace the
                        // previous one instead of stacking.
                        notificationManager.notify(14, notification);

                    } else {

                        android.app.Notification notification = new android.app.Notification.Builder(mContext)
                                .setSmallIcon(getNotificationIcon())
                                .setContentTitle("Hey Champ!")
                                .setContentText("Come back and play")
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)
                                .build();

                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(14, notification);
                    }
                }



                //if first (next one in 4 h)
                if(NotificationFinishedTodayStep==0){
                    AlarmManager alarmManager;
                    Intent myIntent;
                    PendingIntent pendingIntent;
                    alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    // The alarm targets this receiver with the tutorial-finished action, so the
                    // check in onReceive passes when it fires.
                    myIntent = new Intent(mContext, TutorialFinishedAlarmReciever.class);
                    myIntent.setAction(mContext.getString(R.string.notification_finished));


                    int pendingIntentFlag;
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        pendingIntentFlag = 0;
                    }else{
                        pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE;
                    }
                    // The same request code 1205 and an equal intent match the earlier
                    // PendingIntent, so the cancel below drops any alarm set before and at most
                    // one stays pending.
                    pendingIntent = PendingIntent.getBroadcast(mContext, 1205, myIntent, pendingIntentFlag);
                    // 14400000 ms is 4 hours. It counts from the raw clock, without the correction
                    // applied to mStart.
                    long when = System.currentTimeMillis() + 14400000;
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                        // RTC_WAKEUP fires at wall-clock time and wakes the device; the system may
                        // deliver a plain set alarm late.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
                    }
                    // Count is re-read from storage and raised only in this branch.
                    SaveDataHelper.setNotificationFinishedTodayCount(mContext, SaveDataHelper.getNotificationFinishedTodayCount(mContext)+1);
                }else{ //if second (next one in 20 h)
                    AlarmManager alarmManager;
                    Intent myIntent;
                    PendingIntent pendingIntent;
                    alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    myIntent = new Intent(mContext, TutorialFinishedAlarmReciever.class);
                    myIntent.setAction(mContext.getString(R.string.notification_finished));
                    int pendingIntentFlag;
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        pendingIntentFlag = 0;
                    }else{
                        pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE;
                    }
                    pendingIntent = PendingIntent.getBroadcast(mContext, 1205, myIntent, pendingIntentFlag);
                    // 72000000 ms is 20 hours. This branch runs for every step above 0, so each
                    // later alarm uses this interval.
                    long when = System.currentTimeMillis() + 72000000;
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
                    }

                }
                // Advanced on every run that reaches here; an exception earlier skips this write
                // and leaves the step as it was.
                SaveDataHelper.setNotificationFinishedTodayStep(mContext, NotificationFinishedTodayStep+1);


            } catch (Exception e) {
            }
            return null;
        }

    }

    /**
     * Picks the small icon by API level: icon_notify from Lollipop on, the launcher icon before
     * that.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }


}
