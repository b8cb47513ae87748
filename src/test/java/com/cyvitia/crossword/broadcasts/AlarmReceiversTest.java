package com.cyvitia.crossword.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.activities.EventsActivityTest;
import com.cyvitia.crossword.activities.SettingsActivity;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.activities.SplashActivityTest;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    @After public void stopServer() {
        GameServerStub.stop();
        System.clearProperty("stub.server.day.shift");
    }

    /** The alarm armed for a receiver, or null. */
    private ScheduledAlarm armed(Class<?> receiver) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm armed = null;
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                armed = a;
            }
        }
        return armed;
    }

    /** Sends the armed alarm aimed at each receiver, as AlarmManager would when it is due. */
    private void fire(Class<?>... receivers) throws Exception {
        for (Class<?> r : receivers) {
            ScheduledAlarm armed = armed(r);
            assertNotNull("no alarm armed for " + r.getSimpleName(), armed);
            armed.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertNoticeOpensLauncher(int... ids) {
        for (int id : ids) {
            assertTrue("notice " + id, TestHelper.waitFor(() -> shadowOf(nm).getNotification(id) != null, 30000));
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
        Utils.checkForSetAlarmsOnPause(ctx);
        fire(DayEndFromAlarmReciever.class, TournamentEndFromAlarmReciever.class,
                TutorialAlarmReciever.class, UnfinishedAlarmReciever.class);
        assertNoticeOpensLauncher(10, 11, 12, 13);

        SaveDataHelper.setWasAward(ctx, true, 0);
        Utils.checkForSetAlarmsOnPause(ctx);
        fire(TutorialFinishedAlarmReciever.class);
        assertNoticeOpensLauncher(14);
        // each receiver kept its broadcast open while its task ran, and closed it after
        for (Class<?> r : new Class<?>[]{DayEndFromAlarmReciever.class, TournamentEndFromAlarmReciever.class,
                TutorialAlarmReciever.class, UnfinishedAlarmReciever.class, TutorialFinishedAlarmReciever.class}) {
            BroadcastReceiver receiver = shadowOf((Application) ctx).getRegisteredReceivers().stream()
                    .map(w -> w.broadcastReceiver).filter(r::isInstance).findFirst().get();
            assertTrue(r.getSimpleName(), shadowOf(receiver).wentAsync()
                    && TestHelper.waitFor(() -> shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone(), 30000));
        }
    }

    @Test public void remindersSwitchedOffInSettingsStaySilent() throws Exception {
        SaveDataHelper.setSubscriptionEndDate(ctx, System.currentTimeMillis() + 86400000L);
        SaveDataHelper.setSettingsReminderDaily(ctx, false);
        SaveDataHelper.setSettingsReminder(ctx, false);
        Utils.startAlarm(ctx);
        fire(DayEndFromAlarmReciever.class, TournamentEndFromAlarmReciever.class);
        // the tournament task runs after the day-end one and moves its text on even when silent
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getNotificationStepTourn(ctx) == 1, 30000));
        assertEquals(0, shadowOf(nm).size());
    }

    /**
     * A start arms the bonus alarm for the next free bonus of the config (a new player has one due)
     * and the token alarm for the end of the token's lifetime, which, fired, renews the guest's
     * token with the static token; the bonus notice opens the launcher and stays away once
     * Settings turns bonus notifications off.
     */
    @Test public void aStartArmsTheBonusAndTokenAlarmsAndSettingsSilenceTheBonusNotice() throws Exception {
        GameServerStub.start(80, 443);
        EventsActivityTest.openHub();
        assertTrue(TestHelper.waitFor(() -> armed(AlarmReceiverBonus.class) != null && armed(TokenAlarmReceiver.class) != null, 30000));
        assertTrue(armed(TokenAlarmReceiver.class).triggerAtTime > System.currentTimeMillis() + 86400000L);
        Predicate<String> renewed = l -> l.contains("/cc/account/oauth2") && l.endsWith(" " + Utils.getUserId(ctx));
        long before = GameServerStub.current().requestLog().stream().filter(renewed).count();
        TestHelper.waitFor(() -> false, 5000); // a renewal with the same token within 5 s is dropped
        fire(TokenAlarmReceiver.class);
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().stream().filter(renewed).count() > before, 30000));
        fire(AlarmReceiverBonus.class);
        assertNoticeOpensLauncher(53);

        nm.cancelAll();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_bonus).performClick();
        fire(AlarmReceiverBonus.class);
        assertNull(shadowOf(nm).getNotification(53));
    }

    /** Sets the time correction so that the corrected clock reads 01:00 UTC on this week's Monday. */
    private void mondayMorning() {
        long monday = LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        SaveDataHelper.setTimeCorrection(System.currentTimeMillis() - monday - 3600000L, ctx);
    }

    @Test public void aWeeklyAlarmMissedOfflineIsTriedAgainWithinTheHour() throws Exception {
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mondayMorning();
        Utils.startWeeklyAlarm(ctx);
        fire(AlarmReceiverWeekly.class);
        ScheduledAlarm next = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(next.triggerAtTime - System.currentTimeMillis() < 2 * 3600000L);
    }

    /** The shown prize dialog's text. */
    private static String prizeShown(SplashActivity splash) {
        View award = splash.findViewById(R.id.dialog_award);
        View box = award.findViewById(R.id.dialog_container);
        return award.getVisibility() == View.VISIBLE && box.getVisibility() == View.VISIBLE
                ? ((TextView) award.findViewById(R.id.txt_event_name)).getText().toString() : "";
    }

    @Test public void prizeNoticesOfYesterdaysDailyAndOfTheWeekShowAndPayThePrizesOnce() throws Exception {
        GameServerStub.start(80, 443);
        EventsActivityTest.openHub();
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getTop3Price(ctx, 1) > 0, 30000));
        String user = "" + SaveDataHelper.getGuestUserId(ctx);
        // yesterday's daily in one second, and, solved a week ago, more puzzles in the last
        // finished week than any seeded player
        long yesterday = LocalDate.now(ZoneOffset.UTC).toEpochDay() - 1;
        System.setProperty("stub.server.day.shift", "-7");
        for (int i = 0; i < 25; i++) {
            new RequestsHelper(ctx).postCrosswordComplete(user, "" + (100000 + yesterday - i), "" + (1000 + i), "1");
        }
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().userJson(Integer.parseInt(user)).split("\"path\":\"solved\"").length > 25, 30000));
        System.clearProperty("stub.server.day.shift");

        fire(AlarmReceiverDaily.class);
        assertNoticeOpensLauncher(41);

        // the weekly alarm asks only on Mondays of the corrected clock; its user-data request is
        // dropped within 2 s of another one, such as the hub's at the start
        mondayMorning();
        assertTrue(TestHelper.waitFor(() -> System.currentTimeMillis() - SaveDataHelper.getLastRequestUserTime(ctx, "getUser") > 2000, 30000));
        fire(AlarmReceiverWeekly.class);
        assertNoticeOpensLauncher(3);

        // Tapping a notice starts the launcher, which shows each prize and pays it before Home.
        int coins = SaveDataHelper.getCoinsCount(ctx);
        int daily = SaveDataHelper.getNotShowedPriceDaily(ctx);
        assertTrue(daily > 0);
        Intent tap = shadowOf(shadowOf(nm).getNotification(41).contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        assertTrue(TestHelper.waitFor(() -> prizeShown(splash).equals("Award: Live Tournament, place 1"), 30000));
        assertEquals(coins + daily, SaveDataHelper.getCoinsCount(ctx));
        splash.findViewById(R.id.btn_close_dialog).performClick();
        assertTrue(TestHelper.waitFor(() -> prizeShown(splash).equals("Award: Weekly competition, place 1"), 30000));
        assertEquals(coins + daily + SaveDataHelper.getTop3Price(ctx, 1), SaveDataHelper.getCoinsCount(ctx));
        splash.findViewById(R.id.positiveButton).performClick();
        assertTrue(TestHelper.waitFor(() -> SplashActivityTest.home(splash), 30000));
        assertEquals("", prizeShown(splash));

        // The stand-in paid each prize into the balance once, at the launcher's price.
        int paid = coins + daily + SaveDataHelper.getTop3Price(ctx, 1);
        long balance = SplashActivityTest.balance(ctx);
        String server = GameServerStub.current().userJson(Integer.parseInt(user));
        assertTrue(server, server.contains("\"1_" + LocalDate.now(ZoneOffset.UTC).minusDays(1) + "\":" + daily)
                && server.contains("\"week_" + LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY).minusWeeks(1) + "\":" + SaveDataHelper.getTop3Price(ctx, 1)));

        // Later the same day both alarms find the same prizes again: tapped again, the notice
        // leads straight to Home, and after its user-data answer neither side has paid more.
        fire(AlarmReceiverDaily.class);
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getNotShowedPriceDaily(ctx) > 0, 30000));
        assertTrue(TestHelper.waitFor(() -> System.currentTimeMillis() - SaveDataHelper.getLastRequestUserTime(ctx, "getUser") > 2000, 30000));
        fire(AlarmReceiverWeekly.class);
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getNotShowedPlace(ctx) > 0, 30000));
        assertTrue(TestHelper.waitFor(() -> System.currentTimeMillis() - SaveDataHelper.getLastRequestUserTime(ctx, "getUser") > 2000, 30000));
        long answers = GameServerStub.current().requestLog().stream().filter(l -> l.startsWith("GET /api/common")).count();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        assertTrue(TestHelper.waitFor(() -> SplashActivityTest.home(again), 30000));
        assertEquals("", prizeShown(again));
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().stream().filter(l -> l.startsWith("GET /api/common")).count() > answers, 30000));
        TestHelper.waitFor(() -> false, 500);
        assertEquals("" + paid, ((TextView) again.findViewById(R.id.profile_coins)).getText().toString());
        assertEquals(balance, SplashActivityTest.balance(ctx));
    }
}
