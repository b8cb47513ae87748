/*
 * Turns the bonus alarm into a stored "show bonus" flag and, if the user's bonus setting allows
 * it, a status-bar notification that opens SplashActivity. onReceive first checks the action
 * against the bonus string resource, writes the flag, then builds a PendingIntent and the
 * notification. From Android O a high-importance "crossword" channel is created before posting;
 * older versions use the framework Notification.Builder.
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
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

public class AlarmReceiverBonus extends BroadcastReceiver {

    Context mContext;

    long mStart;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;

        String str_action = intent.getAction();

        // Any action other than the bonus string is ignored, so this receiver does nothing for
        // other alarms.
        if (str_action.equals(mContext.getString(R.string.notification_bonus))) {
            // Written before the settings check, so the bonus is still flagged for the app when
            // notifications are turned off.
            SaveDataHelper.setBonusCoinsNeedToShow(context, true);

            boolean isNeedShowNotification = SaveDataHelper.getSettingsBonus(context);

            if (isNeedShowNotification) {
                Intent intent_send = new Intent(mContext, SplashActivity.class);
                intent_send.putExtra(Const.FROM_NOTIFICATION_INTENT, "true");

                int sdk = android.os.Build.VERSION.SDK_INT;

                int flagsMy = 0;

                // FLAG_IMMUTABLE is added from API 30. FLAG_UPDATE_CURRENT makes an existing
                // PendingIntent for the same activity and request code 1200 take this intent's
                // extras instead of creating another.
                if(sdk >= 30) {
                    flagsMy = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                } else {
                    flagsMy = PendingIntent.FLAG_UPDATE_CURRENT;
                }

                PendingIntent pIntent = PendingIntent.getActivity(mContext, 1200, intent_send, flagsMy);

                Notification n = null;
                NotificationManager mNotificationManager = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String NOTIFICATION_CHANNEL_ID = "crossword";
                    CharSequence channelName = "crossword";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

                    n = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(mContext.getString(R.string.app_name))
                            .setContentText("Your Bonus is Available. Collect Now!")
                            .setContentIntent(pIntent)
                            .setAutoCancel(true).build();

                    mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Creating a channel whose id already exists does not reset the importance the
                    // user chose for it, so calling this on every alarm is allowed.
                    mNotificationManager.createNotificationChannel(notificationChannel);
                } else {
                    n = new Notification.Builder(mContext)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(mContext.getString(R.string.app_name))
                            .setContentText("Your Bonus is Available. Collect Now!")
                            .setContentIntent(pIntent)
                            .setAutoCancel(true).build();

                    mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                }

                // The fixed id 53 means a new bonus notification replaces one still showing rather
                // than stacking.
                mNotificationManager.notify(53, n);
            }
        }
    }

    /**
     * From Lollipop the icon_notify mipmap is used, since status-bar icons are drawn from their
     * alpha channel only; older versions show the launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }
}
