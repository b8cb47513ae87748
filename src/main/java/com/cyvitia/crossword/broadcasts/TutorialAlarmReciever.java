/*
 * Runs the tutorial reminder chain while award 0 has not been granted. In the background it posts
 * a tutorial notification and reschedules itself; in the foreground it only retries later.
 * onReceive stores the corrected time, and on the tutorial action it calls goAsync and starts
 * RequestTask. The task reads and advances the tutorial step, which picks both the message and the
 * next delay. onPostExecute finishes the broadcast. Each new alarm targets this same receiver with
 * request code 1201, and the chain ends on the first alarm that finds the award given.
 */
package com.cyvitia.crossword.broadcasts;

import android.app.AlarmManager;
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
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadJsonIfNeeded;

public class TutorialAlarmReciever extends BroadcastReceiver {

    Context mContext;
    PendingResult mPendingResult;
    long mStart;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Set on every broadcast before the action check, and stored as the last notification time
        // when a notification goes out.
        mStart = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);

        // Only catch the intent meant for us
        if (intent.getAction().equals(mContext.getString(R.string.notification_tutorial))) {

            mPendingResult = goAsync();
            RequestTask rt = new RequestTask();
            rt.execute(new String[]{});
        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }

    class RequestTask extends AsyncTask<String, Void, JSONAndString> {

        @Override
        protected JSONAndString doInBackground(String... uri) {
            ALog.print("My doInBackground 13");

            try {
                DownloadJsonIfNeeded jsonIfNeeded = new DownloadJsonIfNeeded();

                // Step 0 gives the default pair and steps 1 and 2 give the alternatives; any other
                // value keeps the default.
                int tutorialNotificationStep = SaveDataHelper.getNotificationStepTutorial(mContext);

                String title = "Finish your tutorial and earn coins!";
                String text = "Champ! Go finish your tutorial!";

                if (tutorialNotificationStep == 1) {
                    title = "Go Champ!";
                    text = "Mr Champ Go collect your coins!";
                }
                if (tutorialNotificationStep == 2) {
                    title = "Play Crosswords Champ!";
                    text = "Come back and finish your tutorial";
                }
                ALog.print("TutorialAlarmReciever pre 1 " + tutorialNotificationStep);

                // Once award 0 is recorded, nothing is posted and no further alarm is set, which
                // ends the chain.
                if (!SaveDataHelper.getWasAward(mContext, 0)) {
                    ALog.print("TutorialAlarmReciever pre 2 " + CrosswordApplication.isInBackground());
                    // Notifications are shown only while the app is in the background. In the
                    // foreground, the else branch just schedules a retry.
                    if (CrosswordApplication.isInBackground()) {
                        ALog.print("TutorialAlarmReciever 1 ");
                        // update notification threshold
                        SaveDataHelper.setLastNotificationTime(mContext, mStart);

                        Intent intent1 = new Intent(mContext, SplashActivity.class);
                        // The action and the FROM_TUTORIAL_INTENT extra mark this launch as coming
                        // from the tutorial reminder, separate from the daily and tournament
                        // intents.
                        intent1.setAction("back_to_tutorial");
                        intent1.putExtra(Const.FROM_NOTIFICATION_INTENT, "true");
                        intent1.putExtra(Const.FROM_TUTORIAL_INTENT, "true");
                        int requestCode = 1202;
                        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with code 1202
                        // before creating a new one. Older tutorial notifications' intents then
                        // stop working, and only the newest opens the activity.
                        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent1, flags);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            // Shares the "crossword" channel with the daily reminder.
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
                            // Id 12 keeps tutorial notifications apart from daily (10) and
                            // tournament (11) ones, while replacing the previous tutorial
                            // notification.
                            int id = 12;
                            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.createNotificationChannel(mChannel);
                            notificationManager.notify(id, notification);

                            ALog.print("notificationManager.notify " + text);

                        } else {
                            Notification notification = new Notification.Builder(mContext)
                                    .setSmallIcon(getNotificationIcon())
                                    .setContentTitle(title)
                                    .setContentText(text)
                                    .setContentIntent(pendingIntent)
                                    .setAutoCancel(true)
                                    .build();
                            int id = 12;
                            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(id, notification);

                            ALog.print("notificationManager.notify " + text);
                        }

                        // Reschedules this receiver with the same action onReceive checks for, so
                        // the next alarm passes that test.
                        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                        Intent intent = new Intent(mContext, TutorialAlarmReciever.class);
                        intent.setAction(mContext.getString(R.string.notification_tutorial));
                        int flags2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PendingIntent.FLAG_IMMUTABLE : 0;
                        // Both branches use request code 1201 and the same intent, so the cancel
                        // and set below always act on the one tutorial alarm.
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, 1201, intent, flags2);

                        // 4 hours
                        long triggerAfter = (System.currentTimeMillis() + 4 * 60 * 60 * 1000L);

                        // 12 hours
                        if (tutorialNotificationStep == 1) {
                            // Step 0 waits 4 hours (14,400,000 ms), while steps 1 and 2 wait 12
                            // hours (43,200,000 ms). The step tested is the value read before the
                            // increment below.
                            triggerAfter = (System.currentTimeMillis() + 12 * 60 * 60 * 1000L);
                        }

                        if (tutorialNotificationStep == 2) {
                            triggerAfter = (System.currentTimeMillis() + 12 * 60 * 60 * 1000L);
                        }

                        if (alarmManager != null) {
                            alarmManager.cancel(alarmIntent);
                            // Type 0 is AlarmManager.RTC_WAKEUP, which matches the wall-clock
                            // trigger from System.currentTimeMillis() rather than the corrected
                            // time. From API 19, set is inexact, so the alarm may fire later than
                            // asked.
                            alarmManager.set(0, triggerAfter, alarmIntent);
                        }
                        // The step stops at 2. After the third notification, every later one uses
                        // the step-2 text and the 12-hour delay, whereas the tournament step wraps
                        // around.
                        if (tutorialNotificationStep < 2) {
                            tutorialNotificationStep++;
                            SaveDataHelper.setNotificationStepTutorial(mContext, tutorialNotificationStep);
                        }

                        ALog.print("TutorialAlarmReciever 4 " + triggerAfter);

                    } else {
                        // Foreground case: no notification and no step change, just a retry 20
                        // minutes (1,200,000 ms) later.
                        ALog.print("TutorialAlarmReciever 2 ");
                        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                        Intent intent = new Intent(mContext, TutorialAlarmReciever.class);
                        intent.setAction(mContext.getString(R.string.notification_tutorial));
                        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PendingIntent.FLAG_IMMUTABLE : 0;
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, 1201, intent, flags);

                        // 20 minutes
                        long triggerAfter = (System.currentTimeMillis() + 20 * 60 * 1000L);
                        ALog.print("TutorialAlarmReciever 3 " + triggerAfter);

                        if (alarmManager != null) {
                            alarmManager.cancel(alarmIntent);
                            alarmManager.set(0, triggerAfter, alarmIntent);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are logged and swallowed. An exception thrown before the alarm is set
                // leaves this run with no next alarm.
                ALog.print("TutorialAlarmReciever catch err " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONAndString jsonIfNeeded) {
            // Finishes the broadcast held since goAsync in onReceive.
            mPendingResult.finish();

        }
    }

}
