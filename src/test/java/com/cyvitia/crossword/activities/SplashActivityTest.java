package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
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
        assertTrue(SaveDataHelper.getGuestUserId(splash) > 0);
        assertTrue(GameServerStub.current().requestLog().toString().contains("/api/register"));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().size() >= 2);
    }
}
