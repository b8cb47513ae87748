package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.services.TimeUpdateService;
import com.cyvitia.crossword.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    @Test public void firstStartRegistersAGuestArmsTheAlarmsAndOpensTheHub() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(TestHelper.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000));
        assertEquals(EventsActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("ALPHA", false));
        assertEquals("guest", next[0].getStringExtra("IMAGE"));
        assertFalse(next[0].getBooleanExtra("GEMS", true));
        assertTrue(SaveDataHelper.getGuestUserId(splash) > 0);
        assertTrue(GameServerStub.current().requestLog().toString().contains("/api/register"));
        // with the legacy token that the users_api posts carry
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getToken(splash, "" + SaveDataHelper.getGuestUserId(splash)).length() > 0, 10000));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().size() >= 2);
    }

    @Test public void aFirstStartAsksForTheServerTime() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimeUpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(TimeUpdateService.class, started).create().startCommand(0, 1);
        assertTrue(TestHelper.waitFor(() -> !SaveDataHelper.getTimeNeedUpdate(app), 10000));
        assertTrue(GameServerStub.current().requestLog().toString().contains("GET /api/time/game"));
        assertTrue(Math.abs(System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(app) - SaveDataHelper.getTimeActual(app)) < 5000);
    }

    /** Opens the screen that the last result asked for and returns its intent. */
    private static Intent route(SplashActivity splash, Intent from, int result, Intent data) {
        shadowOf(splash).receiveResult(from, result, data);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test public void aRegisteredGuestGoesStraightToTheHubAndTabResultsAreRouted() {
        SaveDataHelper.setGuestUserId(RuntimeEnvironment.getApplication(), 7);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent hub = shadowOf(splash).getNextStartedActivity();
        assertEquals(EventsActivity.class.getName(), hub.getComponent().getClassName());
        Intent bonus = route(splash, hub, SplashActivity.STATE_BONUS, null);
        assertEquals(BonusPuzzlesActivity.class.getName(), bonus.getComponent().getClassName());
        Intent collection = route(splash, bonus, SplashActivity.STATE_COLLECTION, null);
        assertEquals(ActivityCollection.class.getName(), collection.getComponent().getClassName());
        // Back from a tab returns to the hub; back from the hub closes the app.
        hub = route(splash, collection, Activity.RESULT_CANCELED, null);
        assertEquals(EventsActivity.class.getName(), hub.getComponent().getClassName());
        assertFalse(splash.isFinishing());
        route(splash, hub, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        route(again, shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("finishAll", "true"));
        assertTrue(again.isFinishing());
        assertFalse(GameServerStub.current().requestLog().toString().contains("/api/register"));
    }
}
