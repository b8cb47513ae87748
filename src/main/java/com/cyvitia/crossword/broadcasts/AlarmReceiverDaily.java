/*
 * Reacts to the daily tournament alarm by fetching the user's results in three tiers, storing any
 * prizes and notifying. On the daily action it marks the "getDailyPlace" request time as 601000 ms
 * ago and computes a corrected current time. Online, it reschedules the regular alarm and asks
 * RequestsHelper for places and prizes. The callback stores each tier with a positive prize
 * through SaveDataHelper and, if any tier has one, calls checkForDailyAwards to post
 * notifications. Offline, it sets either a retry alarm or the regular alarm, based on the time
 * left in a four-hour window.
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
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromDailyResult;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class AlarmReceiverDaily extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive and read later inside the request callback and
     * checkForDailyAwards, so those rely on the context of the broadcast that started them.
     */
    Context mContext;

    /**
     * Current time minus the stored time correction, taken when the daily action arrives.
     */
    long mStart;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;

        String str_action = intent.getAction();

        ALog.print("tournament getDailyPlace onReceive 1");

        // Only the daily action string is handled; other actions fall through after just the first
        // log line.
        if (str_action.equals(mContext.getString(R.string.notification_daily))) {

            ALog.print("tournament getDailyPlace onReceive 2");
            // Records the last "getDailyPlace" request as 600000 ms plus 1000 ms, that is 10 min 1
            // s, before now.
            SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 600000L - 1000L, "getDailyPlace");

            mStart = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);

            // Both strings come from mStart shifted by Const.DIFF_TIME_3; the month value gets 1
            // added before conversion.
            final String strTime = "" + (Utils.getMonthByMillis(mStart + Const.DIFF_TIME_3) + 1);
            final String strTime_day = "" + Utils.getDayByMillis(mStart + Const.DIFF_TIME_3);

            if (Utils.isInternet(mContext)) {
                ALog.print("tournament getDailyPlace onReceive 3");

                ALog.print("alarm startAlarm pre 1");

                // The next alarm is set before the network request, so the daily cycle continues
                // even if the callback never arrives.
                Utils.startAlarm(mContext);

                ALog.print("alarm startAlarm send Request 1");

                ALog.print("tournament result before 3");

                // The callback delivers three parallel sets: place, coins, typeAward and
                // paramGetDataToId for the first tier, and the Pro and Premium variants of each
                // for the other two.
                new RequestsHelper(context).getCurrentDailyPlace(new CallbackFromDailyResult() {
                    @Override
                    public void callbackCallDailyResult(int place, int placePro, int placePremium, int coins, int priceForPro, int priceForPremium, int typeAward, int typeAwardPro, int typeAwardPremium, String paramGetDataToId, String paramGetDataToIdPro, String paramGetDataToIdPremium) {
                        ALog.print("alarm startAlarm send Request 2 "+coins+" "+priceForPremium+" "+priceForPro);

                        ALog.print("tournament result in callback 3");

                        // A tier is saved only when its prize is above zero; a zero prize leaves
                        // any values stored earlier for that tier as they were.
                        if (coins > 0) {
                            SaveDataHelper.setNotShowedPlaceDaily(mContext, place);
                            SaveDataHelper.setNotShowedPriceDaily(mContext, coins);
                            SaveDataHelper.setNotShowedTypeDaily(mContext, typeAward);
                            SaveDataHelper.setNotShowedDateDaily(mContext, paramGetDataToId);
                        }

                        if (priceForPro > 0) {
                            SaveDataHelper.setNotShowedPlacePro(mContext, placePro);
                            SaveDataHelper.setNotShowedPricePro(mContext, priceForPro);
                            SaveDataHelper.setNotShowedTypePro(mContext, typeAwardPro);
                            SaveDataHelper.setNotShowedDatePro(mContext, paramGetDataToIdPro);
                        }

                        if (priceForPremium > 0) {
                            SaveDataHelper.setNotShowedPlacePremium(mContext, placePremium);
                            SaveDataHelper.setNotShowedPricePremium(mContext, priceForPremium);
                            SaveDataHelper.setNotShowedTypePremium(mContext, typeAwardPremium);
                            SaveDataHelper.setNotShowedDatePremium(mContext, paramGetDataToIdPremium);
                        }

                        // Notifications are gated here by prize but inside checkForDailyAwards by
                        // place. So with coins=50, place=4, placePro=7 and priceForPro=0, both the
                        // first-tier and the Pro notifications are posted.
                        if (coins > 0 || priceForPremium > 0 || priceForPro > 0) {
                            checkForDailyAwards(place, placePro, placePremium);
                        }
                    }
                });

            } else {
                // Without a connection no request is sent; only an alarm is rescheduled, and the
                // window arithmetic below chooses which kind.
                ALog.print("tournament getDailyPlace onReceive 4");

                // 14400000 ms is four hours. Example: 30 min into a window leaves 3.5 h, which is
                // over 7200000 ms (2 h), so startDailyRetryAlarm is used. Two hours or less left uses
                // startAlarm.
                long checkStart = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);

                // time left in the current four-hour window
                if (14400000L - checkStart % 14400000L > 7200000L) {
                    ALog.print("alarm startAlarm pre 2");
                    Utils.startDailyRetryAlarm(mContext);

                } else {
                    ALog.print("alarm startAlarm pre 2");
                    Utils.startAlarm(mContext);

                }
            }
        }
    }

    /**
     * Posts up to three notifications, one for each tier whose place is above zero; a place of
     * zero or less skips that tier. Each uses its own notification id but the same request code
     * 1200, so all three open SplashActivity through one shared PendingIntent carrying the same
     * extra.
     */
    private void checkForDailyAwards(int place, int placePro, int placePremium) {

        if (place > 0) {

            Intent intent = new Intent(mContext, SplashActivity.class);
            // Marks the launch intent under Const.FROM_NOTIFICATION_INTENT, the same key and value
            // every receiver here uses.
            intent.putExtra(Const.FROM_NOTIFICATION_INTENT, "true");

            int sdk = android.os.Build.VERSION.SDK_INT;

            int flagsMy = 0;

            // API 30 and up add FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT replaces the extras of an
            // existing PendingIntent with the same request code instead of creating a new one.
            if(sdk >= 30) {
                flagsMy = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            } else {
                flagsMy = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            PendingIntent pIntent = PendingIntent.getActivity(mContext, 1200, intent, flagsMy);

            Notification n  = null;
            NotificationManager mNotificationManager = null;

            // From Android O a notification must name a channel. The high-importance "crossword"
            // channel is created here each time, which keeps the user's settings if it already
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "crossword";
                CharSequence channelName = "crossword";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

                n = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText("Claim Prize For Live Tournament!")
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();

                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                mNotificationManager.createNotificationChannel(notificationChannel);
            } else {
                n = new Notification.Builder(mContext)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText("Claim Prize For Live Tournament!")
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();

                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // Id 41 is for the live tier; a later alarm replaces an unread live notification
            // instead of adding another.
            mNotificationManager.notify(41, n);
        }

        // Pro tier, built the same way as the live block but with its own text and id 42.
        if (placePro > 0) {

            Intent intent = new Intent(mContext, SplashActivity.class);
            intent.putExtra(Const.FROM_NOTIFICATION_INTENT, "true");

            int sdk = android.os.Build.VERSION.SDK_INT;

            int flagsMy = 0;

            if(sdk >= 30) {
                flagsMy = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            } else {
                flagsMy = PendingIntent.FLAG_UPDATE_CURRENT;
            }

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
                        .setContentText("Claim Prize For Pro Tournament!")
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();

                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                mNotificationManager.createNotificationChannel(notificationChannel);
            } else {
                n = new Notification.Builder(mContext)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText("Claim Prize For Pro Tournament!")
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();

                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // Distinct ids 41, 42 and 43 let the three tier notifications show side by side.
            mNotificationManager.notify(42, n);
        }

        // Premium tier, the same steps again with id 43.
        if (placePremium > 0) {

            Intent intent = new Intent(mContext, SplashActivity.class);
            intent.putExtra(Const.FROM_NOTIFICATION_INTENT, "true");

            int sdk = android.os.Build.VERSION.SDK_INT;

            int flagsMy = 0;

            if(sdk >= 30) {
                flagsMy = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            } else {
                flagsMy = PendingIntent.FLAG_UPDATE_CURRENT;
            }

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
                        .setContentText("Claim Prize For Premium Tournament!")
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();

                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                mNotificationManager.createNotificationChannel(notificationChannel);
            } else {
                n = new Notification.Builder(mContext)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText("Claim Prize For Premium Tournament!")
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();

                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            mNotificationManager.notify(43, n);
        }
    }

    /**
     * Lollipop and later use icon_notify for the status bar; earlier versions fall back to the
     * launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }
}
