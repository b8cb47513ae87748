/*
 * Handles a refreshed Firebase messaging token by choosing which stored user id it belongs to and
 * then either keeping the token for later or reporting it to the server. The user id is the guest
 * id when the stored FB user id is negative or the profile id equals a fixed value; otherwise it
 * is the FB user id. If there is no usable id, or no saved token for that id, the token is only
 * stored as the last token. Otherwise, on Android O and later, a "come back" notification that
 * opens SplashActivity is posted first, and then the token is marked as sent and posted through
 * RequestsHelper.
 */
package com.cyvitia.crossword.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService
{

    private static final String TAG = "MyFirebaseIIdService";

    /**
     * Firebase calls this whenever the messaging token changes, and all the work is done in
     * sendRegistrationToServer.
     */
    @Override
    public void onNewToken(String refreshedToken) 
    {
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String newToken)
    {
        String userId = "";
        // A negative FB user id, or the fixed profile id, makes the guest id the owner of the
        // token; for example, FB id -1 uses the guest id even if the profile id differs.
        if(SaveDataHelper.getFbUserId(getApplicationContext()) < 0 || SaveDataHelper.getProfileID(getApplicationContext()).equals("default_user_new_new"))
        {
            userId = "" + SaveDataHelper.getGuestUserId(getApplicationContext());
        }else
        {
            userId = "" + SaveDataHelper.getFbUserId(getApplicationContext());
        }

        // The ids "0" and "-1" count as no user, as does an empty saved token for the chosen id.
        // In those cases the token is kept as the last token and nothing is posted, so no network
        // request is made.
        if(userId.equals("0") || userId.equals("-1") || SaveDataHelper.getToken(getApplicationContext(), userId).length() == 0)
        {
            SaveDataHelper.setLastToken(getApplicationContext(), newToken);
            return;
        }

        // Notification channels exist only from Android O, so older devices skip the notification
        // entirely but still report the token below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            try
            {
                String CHANNEL_ID = "crossword";
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);

                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.putExtra(Const.FROM_NOTIFICATION_INTENT, "true");
                // FLAG_UPDATE_CURRENT lets a new intent replace the extras of an existing
                // PendingIntent with request code 1200; from API 30, FLAG_IMMUTABLE is added so
                // the receiver cannot change the intent.
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= 30) {
                    flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 1200, intent, flags);

                Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(getApplicationContext().getString(R.string.app_name))
                        .setContentText("Come back to play with " + getApplicationContext().getString(R.string.app_name))
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true)
                        .build();

                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel must exist before notify on O and later; creating an existing
                // channel again leaves it as it is.
                notificationManager.createNotificationChannel(mChannel);
                // Notification id 41 is also used by the messaging service for type "4" messages,
                // so each of these notifications replaces the other.
                notificationManager.notify(41, notification);
            }catch(Exception e)
            {

            }
        }
        // The token is recorded as sent before the request is posted, whether or not the
        // notification step above succeeded.
        SaveDataHelper.setLastTokenWasSend(getApplicationContext(), newToken);
        new RequestsHelper(getApplicationContext()).postUserTokenNotification(newToken, "" + userId);
    }

    private int getNotificationIcon() {
        // Lollipop and later use the dedicated notification icon; earlier versions fall back to
        // the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }
}
