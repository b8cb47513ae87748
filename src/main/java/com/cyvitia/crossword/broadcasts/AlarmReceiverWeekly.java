/*
 * Reacts to the weekly alarm. On the weekly action it marks the "getCurrentWeeklyPlace" request as
 * 601000 ms ago and stores a corrected current time in mStart. Online, it reschedules the weekly
 * alarm and, only when the corrected time plus 10 s falls on day-of-week 1, fetches the user's
 * weekly place, passes a positive place to checkForWeeklyAwards, and also refreshes user data.
 * Offline, it picks a retry alarm or the weekly alarm, based on the time left in a seven-day
 * window.
 */
package com.cyvitia.crossword.broadcasts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.helpers.CallbackFromUserUpdated;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;

public class AlarmReceiverWeekly extends BroadcastReceiver {

    Context mContext;

    long mStart;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;

        String str_action = intent.getAction();

        if (str_action.equals(mContext.getString(R.string.notification_weekly))) {

            SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 600000L - 1000L, "getCurrentWeeklyPlace");

            mStart = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);

            final String strTime = "" + (Utils.getMonthByMillis(mStart + Const.DIFF_TIME_3) + 1);
            final String strTime_day = "" + Utils.getDayByMillis(mStart + Const.DIFF_TIME_3);

            if (Utils.isInternet(context)) {
                // Rescheduled before any request, so the weekly cycle goes on whatever the server
                // returns.
                Utils.startWeeklyAlarm(mContext);

                // Adding 10000 ms means a moment up to 10 s before the day-1 boundary already
                // counts as day 1.
                long lastTime = mStart + 10000L;

                // On any other day only the alarm is rescheduled and no request is made.
                if (Utils.getDayOfWeekByMillis(lastTime) == 1) {
                    new RequestsHelper(context).getCurrentWeeklyPlace(new CallbackFromUserUpdated() {
                        @Override
                        public void callbackCallUserDataResult(int place, ArrayList<Integer> awards, int forgems, int forenergy, int forenergysize) {
                            if (place > 0) {
                                checkForWeeklyAwards(place);
                            }
                        }
                    });

                    // A second request fired right after the first, with a null callback, so its
                    // result is not handled in this class.
                    new RequestsHelper(context).getCurrentUserData(null);
                }

            } else {

                // Worked example: 604800000 ms is seven days and 43200000 ms is twelve hours. Two
                // days into the window leaves five days, which is above twelve hours, so the retry
                // alarm is set; with ten hours left the regular weekly alarm is set. Windows are
                // epoch-aligned multiples of seven days of the corrected time.
                long checkStart = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);

                if (7 * 24 * 3600000L - checkStart % (7 * 24 * 3600000L) > 12 * 3600000L) {
                    Utils.startWeeklyRetryAlarm(mContext);

                } else {
                    Utils.startWeeklyAlarm(mContext);

                }
            }
        }
    }

    /**
     * Saves places 1 to 100 as not yet shown and posts a notification only for places 1 to 3.
     * Places 4 to 100 are saved without a notification, and places above 100 are neither saved nor
     * notified.
     */
    private void checkForWeeklyAwards(int place) {
        String message = "";

        if (place <= 100) {
            SaveDataHelper.setNotShowedPlace(mContext, place);
        }

        if (place > 0 && place <= 3) {
            if (place == 1) {
                message = "You have won the weekly competition!";

            } else {
                // Places 2 and 3 reach this blank and then get their own text from the two checks
                // below.
                message = "";
            }

            if (place == 2) {
                message = "You have taken 2nd place in the weekly competition!";

            }

            if (place == 3) {
                message = "You have taken 3rd place in the weekly competition!";

            }

            Intent intent = new Intent(mContext, SplashActivity.class);
            intent.putExtra(Const.FROM_NOTIFICATION_INTENT, "true");

            int sdk = android.os.Build.VERSION.SDK_INT;

            int flagsMy = 0;

            if(sdk >= 30) {
                flagsMy = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            } else {
                flagsMy = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // Request code 1200 is shared with the other receivers, so this PendingIntent is the
            // same one they use, and FLAG_UPDATE_CURRENT refreshes its extras.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 1200, intent, flagsMy);

            Notification n  = null;
            NotificationManager mNotificationManager = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "crossword";
                CharSequence channelName = "crossword";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

                n = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText(message)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();

                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                mNotificationManager.createNotificationChannel(notificationChannel);
            } else {
                n = new Notification.Builder(mContext)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText(message)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();

                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // Id 3 means a new weekly result replaces an unread one.
            mNotificationManager.notify(3, n);
        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }
}
