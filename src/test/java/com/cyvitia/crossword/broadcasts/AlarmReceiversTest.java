package com.cyvitia.crossword.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /** Sends the armed alarm aimed at each receiver, as AlarmManager would when it is due. */
    private void fire(Class<?>... receivers) throws Exception {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        for (Class<?> r : receivers) {
            ScheduledAlarm armed = null;
            for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
                if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(r.getName())) {
                    armed = a;
                }
            }
            assertNotNull("no alarm armed for " + r.getSimpleName(), armed);
            armed.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertNoticeOpensLauncher(int... ids) {
        for (int id : ids) {
            assertTrue("notice " + id, TestHelper.waitFor(() -> shadowOf(nm).getNotification(id) != null, 10000));
            Notification n = shadowOf(nm).getNotification(id);
            assertTrue(shadowOf(n.contentIntent).isActivityIntent());
            assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test public void remindersArmedByTheAppPostNoticesThatOpenTheLauncher() throws Exception {
        SaveDataHelper.setSubscriptionEndDate(ctx, System.currentTimeMillis() + 86400000L);
        SaveDataHelper.setInProgressCount2(ctx, 1);
        ReflectionHelpers.setStaticField(CrosswordApplication.class, "mInBackground", true);
        Utils.startAlarm(ctx);
        Utils.startAlarmBonus(ctx, System.currentTimeMillis());
        Utils.checkForSetAlarmsOnPause(ctx);
        fire(DayEndFromAlarmReciever.class, TournamentEndFromAlarmReciever.class, AlarmReceiverBonus.class,
                TutorialAlarmReciever.class, UnfinishedAlarmReciever.class);
        assertNoticeOpensLauncher(10, 11, 53, 12, 13);

        SaveDataHelper.setWasAward(ctx, true, 0);
        Utils.checkForSetAlarmsOnPause(ctx);
        fire(TutorialFinishedAlarmReciever.class);
        assertNoticeOpensLauncher(14);
    }

    @Test public void remindersSwitchedOffInSettingsStaySilent() throws Exception {
        SaveDataHelper.setSubscriptionEndDate(ctx, System.currentTimeMillis() + 86400000L);
        SaveDataHelper.setSettingsReminderDaily(ctx, false);
        SaveDataHelper.setSettingsReminder(ctx, false);
        SaveDataHelper.setSettingsBonus(ctx, false);
        Utils.startAlarm(ctx);
        Utils.startAlarmBonus(ctx, System.currentTimeMillis());
        fire(AlarmReceiverBonus.class, DayEndFromAlarmReciever.class, TournamentEndFromAlarmReciever.class);
        // the tournament task runs after the day-end one and moves its text on even when silent
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getNotificationStepTourn(ctx) == 1, 10000));
        assertEquals(0, shadowOf(nm).size());
    }

    /** Sets the time correction so that the corrected clock reads 01:00 UTC on this week's Monday. */
    private void mondayMorning() {
        long monday = LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        SaveDataHelper.setTimeCorrection(System.currentTimeMillis() - monday - 3600000L, ctx);
    }

    @Test public void aWeeklyAlarmMissedOfflineIsTriedAgainWithinTheHour() throws Exception {
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mondayMorning();
        Utils.startAlarmW(ctx);
        fire(AlarmReceiverWeekly.class);
        ScheduledAlarm next = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(next.triggerAtTime - System.currentTimeMillis() < 2 * 3600000L);
    }

    @Test public void prizeAlarmsNotifyTheWinnerOfYesterdaysDailyAndOfTheWeek() throws Exception {
        GameServerStub.start(80, 443);
        new RequestsHelper(ctx).postNewUser(null);
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getGuestUserId(ctx) > 0, 10000));
        String user = "" + SaveDataHelper.getGuestUserId(ctx);
        // yesterday's daily in one second, and more puzzles this week than any seeded player
        long yesterday = LocalDate.now(ZoneOffset.UTC).toEpochDay() - 1;
        for (int i = 0; i < 25; i++) {
            new RequestsHelper(ctx).postCrosswordComplete(user, "" + (100000 + yesterday - i), "" + (1000 + i), "1");
        }
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().userJson(Integer.parseInt(user)).split("\"path\":\"solved\"").length > 25, 20000));

        Utils.startAlarm(ctx);
        fire(AlarmReceiverDaily.class);
        assertNoticeOpensLauncher(41);

        // the weekly alarm asks only on Mondays of the corrected clock
        mondayMorning();
        Utils.startAlarmW(ctx);
        fire(AlarmReceiverWeekly.class);
        assertNoticeOpensLauncher(3);
    }
}
