/*
 * Two Robolectric tests. In the first, MyFirebaseMessagingService must post a notification only
 * for the current user, and each notification's content intent must open SplashActivity, tapped or
 * not. In the second, a time-change broadcast flags the time for update and drops alarms.
 * SplashActivity then starts TimeUpdateService, which fetches the time from GameServerStub, stores
 * the correction, clears the flags and schedules alarms again. The stub is stopped after each
 * test; only the second test starts it.
 */
package com.cyvitia.crossword.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.broadcasts.NowAlarmReceiver;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Utils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushAndTimeServicesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /**
     * Builds a data message with the push type, the target user id, a title and a body.
     */
    private static RemoteMessage prize(String type, String userId) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("user_id", userId);
        data.put("title", "Tournament");
        data.put("body", "Claim your prize");
        return new RemoteMessage(data);
    }

    @Test public void aPushForTheCurrentUserPostsANoticeThatOpensTheLauncher() throws Exception {
        // Guest id 7 is the current user the pushes are matched against.
        SaveDataHelper.setGuestUserId(ctx, 7);
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // The push targets user 8, not 7, so nothing is posted under id 42.
        push.onMessageReceived(prize("5", "8"));
        assertNull(shadowOf(nm).getNotification(42));

        push.onMessageReceived(prize("5", "7"));
        // Type 5 is read back under notification id 42; the type-4 push below is read under id 41.
        Notification n = shadowOf(nm).getNotification(42);
        assertNotNull(n);
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // A second notice still opens the launcher after the first was tapped.
        push.onMessageReceived(prize("4", "7"));
        Notification second = shadowOf(nm).getNotification(41);
        // send() fires the pending intent, and getNextStartedActivity returns and removes the
        // activity start it caused, so each assert sees its own start.
        n.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        second.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void aClockChangeIsCorrectedFromTheServerTime() throws Exception {
        // The stub must be up before the service asks it for the time.
        GameServerStub.start(80, 443);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Utils.startAlarm(ctx);
        // One hour is preset as the correction, so the later check shows the service replaced it
        // with a value from the server.
        SaveDataHelper.setTimeCorrection(3600000L, ctx);

        ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // The receiver's work completes asynchronously, so the flag is polled.
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getTimeNeedUpdate(ctx), 30000));
        // the day-end and tournament alarms are dropped until the time is known again
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());

        // from Oreo on the launcher starts the service once a change was recorded
        Robolectric.buildActivity(SplashActivity.class).create();
        // Returns the service start recorded while the activity was created.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimeUpdateService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        Robolectric.buildService(TimeUpdateService.class, started).create().startCommand(0, 1);
        // The alarm flag clears once the service is done, and the time flag is then expected clear
        // too.
        assertTrue(TestHelper.waitFor(() -> !SaveDataHelper.getAlarmNeedUpdate(ctx), 30000));
        assertFalse(SaveDataHelper.getTimeNeedUpdate(ctx));
        long serverNow = SaveDataHelper.getTimeActual(ctx);
        // The stored correction is the local clock minus the server time: local now minus the
        // correction must fall within 5000 ms of the stored server time.
        assertTrue(Math.abs(System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(ctx) - serverNow) < 5000);
        // with no notice sent for a day, the alarms are also run again right away
        assertTrue(shadowOf(am).getScheduledAlarms().stream().anyMatch(a -> shadowOf(a.operation).getSavedIntent()
                .getComponent().getClassName().equals(NowAlarmReceiver.class.getName())));
    }
}
