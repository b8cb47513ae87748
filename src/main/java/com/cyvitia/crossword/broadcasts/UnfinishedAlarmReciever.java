/*
 * Posts a reminder about unfinished play and re-arms itself for 24 hours later each time it fires.
 * onReceive checks the action, calls goAsync and starts RequestTask. doInBackground posts a
 * notification whose text alternates between two pairs according to a step stored in
 * SaveDataHelper, then schedules the next alarm, and onPostExecute finishes the pending broadcast
 * result. The receiver's fields carry the context and receive time from onReceive into the task.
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

public class UnfinishedAlarmReciever extends BroadcastReceiver{

    Context mContext;
    PendingResult mPendingResult;
    long mStart;
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Corrected receive time, written below as the last notification time.
        mStart = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);

        // Only the unfinished action starts the work; the alarm set at the end of the task uses
        // the same action string.
        if (intent.getAction().equals(mContext.getString(R.string.notification_unfinished))){
                // goAsync keeps the broadcast alive for the background task; onPostExecute
                // releases it.
                mPendingResult = goAsync();
                RequestTask requestTask = new RequestTask();
                requestTask.execute();
        }


    }




    class RequestTask extends AsyncTask<String, Void, JSONAndString> {


        @Override
        protected void onPostExecute(JSONAndString result) {
            // Also runs when doInBackground's catch swallowed an exception, so the broadcast is
            // released either way.
            mPendingResult.finish();

        }


        @Override
        protected JSONAndString doInBackground(String... uri) {
            ALog.print("My doInBackground " + 15);
            try {
                DownloadJsonIfNeeded downloadJsonIfNeeded = new DownloadJsonIfNeeded();



                // A stored step of 1 swaps in the coins texts; any other value keeps the default
                // pair.
                int NotificationStepUnfin = SaveDataHelper.getNotificationStepUnfin(mContext);


                String NotificationText = "You are a winner!";
                String NotificationText2 = "Don’t forget that!";
                if(NotificationStepUnfin==1) {
                    NotificationText = "Your coins are waiting!";
                    NotificationText2 = "Collect them now!";
                }





                // Toggled before posting: reading 0 writes 1 and reading 1 writes 0, so
                // consecutive alarms alternate texts. Other stored values fold back as well, e.g.
                // 5 becomes 0.
                SaveDataHelper.setNotificationStepUnfin(mContext, (NotificationStepUnfin+1) % 2);
                SaveDataHelper.setLastNotificationTime(mContext, mStart);

                Intent intent = new Intent(mContext, SplashActivity.class);
                intent.putExtra(Const.FROM_NOTIFICATION_INTENT,"true");
                String NotificationChannel_ID = "crossword";

                PendingIntent pendingIntent;

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Request code 1204 differs from the tutorial receiver's 1206, so the two
                    // PendingIntents stay separate. FLAG_UPDATE_CURRENT refreshes the extras, and
                    // FLAG_IMMUTABLE is added from API R on.
                    pendingIntent = PendingIntent.getActivity(mContext, 1204, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(mContext, 1204, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // The channel id is the same "crossword" id the tutorial receiver uses, so both
                // reminders share one channel.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    NotificationChannel notificationChannel = new NotificationChannel(NotificationChannel_ID, NotificationChannel_ID, NotificationManager.IMPORTANCE_HIGH);

                    android.app.Notification notification = new NotificationCompat.Builder(mContext, NotificationChannel_ID)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(NotificationText)
                            .setContentText(NotificationText2)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .build();

                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    // Id 13 differs from the tutorial reminder's 14, so both can show at once,
                    // while a repeat of this one replaces the last.
                    notificationManager.notify(13, notification);

                } else {

                    android.app.Notification notification = new android.app.Notification.Builder(mContext)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(NotificationText)
                            .setContentText(NotificationText2)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .build();

                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(13, notification);
                }



                    AlarmManager alarmManager;
                    Intent myIntent;
                    PendingIntent pendingIntent2;
                    alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    // No step check here: every delivery schedules the next alarm to this receiver
                    // with the unfinished action.
                    myIntent = new Intent(mContext, UnfinishedAlarmReciever.class);
                    myIntent.setAction(mContext.getString(R.string.notification_unfinished));
                    int pendingIntentFlag;
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        pendingIntentFlag = 0;
                    }else{
                        pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE;
                    }
                    // Request code 1203 with an equal intent matches the earlier PendingIntent, so
                    // the cancel drops a pending alarm before the new one is set.
                    pendingIntent2 = PendingIntent.getBroadcast(mContext, 1203, myIntent, pendingIntentFlag);
                    // 86400000 ms is 24 hours, counted from the raw clock.
                    long when = System.currentTimeMillis() + 86400000;
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent2);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent2);
                    }


            } catch (Exception e) {
            }
            return null;
        }

    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }


}
