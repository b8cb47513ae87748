/* Stand-in for Firebase Messaging's FirebaseMessagingService: no push ever arrives by itself (see README). */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the push services: a plain Service. onMessageReceived and onNewToken run only when
 * something (a test, or the app's own push path) calls them with a message or token.
 */
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {}

    public void onNewToken(String token) {}
}
