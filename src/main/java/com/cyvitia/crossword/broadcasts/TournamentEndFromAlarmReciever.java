/*
 * Posts the rotating tournament reminder. onReceive records the corrected time, and on the
 * tournament action it calls goAsync and runs RequestTask. The task picks one of three
 * title-and-text pairs from a stored step and advances that step modulo 3. If the reminder setting
 * is on, it stores the last notification time and posts notification 11, which opens
 * SplashActivity. onPostExecute finishes the broadcast.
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

public class TournamentEndFromAlarmReciever extends BroadcastReceiver {

    Context mContext;
    PendingResult mPendingResult;
    long mStart;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Computed before the action check, so it is set for every broadcast, matched or not.
        mStart = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);

        // Only catch the intent meant for us
        if (intent.getAction().equals(mContext.getString(R.string.notification_tourn))) {

            mPendingResult = goAsync();
            TournamentEndFromAlarmReciever.RequestTask rt = new TournamentEndFromAlarmReciever.RequestTask();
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
            ALog.print("My doInBackground 12");

            try {
                // The stored step selects the message. Any value other than 1 or 2, including 0,
                // keeps the default pair.
                int tutorialNotificationStep = SaveDataHelper.getNotificationStepTourn(mContext);

                String title = "Relax your brain!";
                String text = "Take a break with new tournaments!";

                if (tutorialNotificationStep == 1) {
                    title = "Don’t give up!!";
                    text = "Are you up for another tournament?";
                }
                if (tutorialNotificationStep == 2) {
                    title = "Hey Champ!";
                    text = "Time to Re-charge with New Crosswords Tournaments!";
                }

                // The step advances 0 to 1 to 2 and back to 0. A stored 2 shows the "Hey Champ!"
                // pair and saves 0; a stored 5 shows the default pair and also saves 0.
                tutorialNotificationStep = (tutorialNotificationStep + 1) % 3;
                SaveDataHelper.setNotificationStepTourn(mContext, tutorialNotificationStep);

                // The step has already been saved by this point, so with the reminder setting off
                // it still advances, but no time is stored and nothing is posted.
                if (SaveDataHelper.getSettingsReminder(mContext)) {

                    // update notification threshold
                    SaveDataHelper.setLastNotificationTime(mContext, mStart);

                    Intent intent1 = new Intent(mContext, SplashActivity.class);
                    intent1.putExtra(Const.FROM_NOTIFICATION_INTENT, "true");
                    // The daily receiver uses the same request code 1200 and target, so both reuse
                    // one PendingIntent. FLAG_UPDATE_CURRENT rewrites its extras, which are
                    // identical here.
                    int requestCode = 1200;
                    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent1, flags);


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        // A channel separate from the daily "crossword" one, also with high
                        // importance.
                        String CHANNEL_ID = "crossword tournament";// The id of the channel.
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
                        // Id 11 differs from the daily 10 and the tutorial 12, so a tournament
                        // reminder replaces only an earlier tournament reminder.
                        int id = 11;
                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(mChannel);
                        notificationManager.notify(id, notification);
                    } else {
                        // Before Oreo no channel is needed. Neither branch checks the subscription
                        // flag that the daily receiver tests.
                        Notification notification = new Notification.Builder(mContext)
                                .setSmallIcon(getNotificationIcon())
                                .setContentTitle(title)
                                .setContentText(text)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)
                                .build();
                        int id = 11;
                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(id, notification);
                    }

                }
            } catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(JSONAndString jsonIfNeeded) {
            // Finishes the goAsync broadcast. It is reached even after a swallowed exception,
            // because doInBackground catches everything and returns null.
            mPendingResult.finish();

        }
    }

}
