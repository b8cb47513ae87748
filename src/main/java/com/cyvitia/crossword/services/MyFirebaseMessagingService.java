/*
 * Receives Firebase data messages and turns some of them into local notifications; it also reports
 * refreshed tokens and schedules a restart when the app task is removed. onMessageReceived passes
 * the payload map to sendNotification. That method reads body, user_id, type and title; for types
 * "2", "4", "5" and "6" it sets a stored "check place" flag and shows a notification only when
 * user_id equals the current user id. Token handling follows the same user-id rule as the instance
 * id service but never posts a notification. The channel id "crossword" and notification id 41 are
 * shared with that service.
 */
package com.cyvitia.crossword.services;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Utils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {

        ALog.print("!!! message recieved " +remoteMessage.getData(), 13);
        // The parent handler runs only for payloads with at most five entries, while
        // sendNotification runs for every payload.
        if (remoteMessage.getData().size() <= 5) {
            super.onMessageReceived(remoteMessage);
        }
        try {
            // Any exception thrown while building or showing the notification ends processing
            // here, and onMessageReceived still returns normally.
            sendNotification(remoteMessage.getData());
        }catch (Exception e)
        {

        }
    }

    @Override
    public void onNewToken(String refreshedToken)
    {
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // The new token is forwarded to sendRegistrationToServer, which applies the same user-id
        // choice as the instance id service.
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String newToken)
    {
        String userId = "";
        if(SaveDataHelper.getFbUserId(getApplicationContext()) < 0 || SaveDataHelper.getProfileID(getApplicationContext()).equals("default_user_new_new"))
        {
            userId = "" + SaveDataHelper.getGuestUserId(getApplicationContext());
        }else
        {
            userId = "" + SaveDataHelper.getFbUserId(getApplicationContext());
        }

        // The ids "0" and "-1", or an empty saved token for the chosen id, mean the token is only
        // stored as the last token and not sent.
        if(userId.equals("0") || userId.equals("-1") || SaveDataHelper.getToken(getApplicationContext(), userId).length() == 0)
        {
            SaveDataHelper.setLastToken(getApplicationContext(), newToken);
            return;
        }
        try {
            // The token is marked as sent before the request, and any exception from either call
            // is caught here.
            SaveDataHelper.setLastTokenWasSend(getApplicationContext(), newToken);
            new RequestsHelper(getApplicationContext()).postUserTokenNotification(newToken, "" + userId);
        }catch(Exception e)
        {

        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(Map<String, String> messageBody)
    {
        try {
            String title = "";
            String type = "";
            String userId= "";
            String body = "";
            // Map.get returns null for a missing key. A payload without "type" therefore throws at
            // the first type.equals, which the outer catch absorbs, so neither a flag nor a
            // notification is produced.
            body = messageBody.get("body");
            userId = messageBody.get("user_id");
            type = messageBody.get("type");
            title = messageBody.get("title");

            Intent intent = new Intent(this, SplashActivity.class);
            // With CLEAR_TOP, activities above an existing SplashActivity in the task are closed
            // and that instance is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int flags = 0;
            if (Build.VERSION.SDK_INT >= 30) {
                flags = PendingIntent.FLAG_IMMUTABLE;
            }
            // Every message uses request code 0 and the same intent, so all these notifications
            // share one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    flags);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // On O and later the builder is tied to the "crossword" channel, which is created
            // before any notify call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "crossword";
                NotificationChannel mChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);

                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, channelId)
                                .setSmallIcon(R.mipmap.icon_notify)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);

                // The weekly flag is set for every type "2" message, but the notification shows
                // only for the matching user. For example, with current user id 57, user_id "57"
                // posts notification 3, while "58" only sets the flag.
                if (type.equals("2")) {
                    SaveDataHelper.setNeedCheckWeklyPlace(getApplicationContext(), true);
                    if (("" + Utils.getUserId(getApplicationContext())).equals(userId)) {
                        notificationManager.notify(3, notificationBuilder.build());
                    }
                }

                // Types "4", "5" and "6" all set the tournament flag but use ids 41, 42 and 43, so
                // one of each can be shown at the same time.
                if (type.equals("4")) {
                    SaveDataHelper.setNeedCheckTournPlace(getApplicationContext(), true);
                    if (("" + Utils.getUserId(getApplicationContext())).equals(userId)) {
                        notificationManager.notify(41, notificationBuilder.build());
                    }
                }

                if (type.equals("5")) {
                    SaveDataHelper.setNeedCheckTournPlace(getApplicationContext(), true);
                    if (("" + Utils.getUserId(getApplicationContext())).equals(userId)) {
                        notificationManager.notify(42, notificationBuilder.build());
                    }
                }

                if (type.equals("6")) {
                    SaveDataHelper.setNeedCheckTournPlace(getApplicationContext(), true);
                    if (("" + Utils.getUserId(getApplicationContext())).equals(userId)) {
                        notificationManager.notify(43, notificationBuilder.build());
                    }
                }

            } else {
                // Before O there is no channel, so the builder is created without a channel id;
                // the type and user checks match the branch above.
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.mipmap.icon_notify)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

                if (type.equals("2")) {
                    SaveDataHelper.setNeedCheckWeklyPlace(getApplicationContext(), true);
                    if (("" + Utils.getUserId(getApplicationContext())).equals(userId)) {
                        notificationManager.notify(3, notificationBuilder.build());
                    }
                }

                if (type.equals("4")) {
                    SaveDataHelper.setNeedCheckTournPlace(getApplicationContext(), true);
                    if (("" + Utils.getUserId(getApplicationContext())).equals(userId)) {
                        notificationManager.notify(41, notificationBuilder.build());
                    }
                }

                if (type.equals("5")) {
                    SaveDataHelper.setNeedCheckTournPlace(getApplicationContext(), true);
                    if (("" + Utils.getUserId(getApplicationContext())).equals(userId)) {
                        notificationManager.notify(42, notificationBuilder.build());
                    }
                }

                if (type.equals("6")) {
                    SaveDataHelper.setNeedCheckTournPlace(getApplicationContext(), true);
                    if (("" + Utils.getUserId(getApplicationContext())).equals(userId)) {
                        notificationManager.notify(43, notificationBuilder.build());
                    }
                }
            }
        }catch(Exception e)
        {

        }
    }


    /**
     * Schedules this service to start again shortly after the user removes the app task.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent)
    {

        super.onTaskRemoved(rootIntent);
        Intent restartServiceIntent = new Intent(getApplicationContext(),MyFirebaseMessagingService.class);
        // With FLAG_ONE_SHOT the PendingIntent (request code 1001) can be sent only once; from API
        // 30 it is also immutable.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= 30) {
            flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1001, restartServiceIntent, flags);
        AlarmManager alarmService = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot, so a trigger at 1000 ms has already passed on
        // a running device and the alarm is due at once, waking the device if needed.
        alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,1000,restartServicePendingIntent);

    }

    private void handleNow()
    {
    }
}
