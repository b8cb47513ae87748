/*
 * Checks ProTimerActivity's interval text and that it closes when no Pro puzzle is waiting. open
 * stores the interval in SaveDataHelper before building the screen, because the screen reads that
 * value during setup.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProTimerActivityTest {
    private static ProTimerActivity open(float hoursBetween) {
        Application app = RuntimeEnvironment.getApplication();
        SaveDataHelper.setProBetween(hoursBetween, app);
        return Robolectric.buildActivity(ProTimerActivity.class, new Intent(app, ProTimerActivity.class)).setup().get();
    }

    private static String text(ProTimerActivity timer, int id) {
        return ((TextView) timer.findViewById(id)).getText().toString();
    }

    @Test public void theTimerShowsTheProIntervalAndClosesWhenNoProPuzzleIsPending() {
        ProTimerActivity timer = open(24f);
        assertEquals("Get new crossword puzzle every 24 Hours!", text(timer, R.id.txt_3));
        // No account date or pro settings are stored, so Pro is open: the timer reads zero and the screen closes.
        assertEquals("00 : 00 : 00", text(timer, R.id.txt_weekly_time_right));
        // Pro counts as open, so setup already finishes the activity.
        assertTrue(timer.isFinishing());
        // 1.5 keeps its fraction and 1 drops the plural, so the fractional, whole and singular
        // wordings each get a case.
        assertEquals("Get new crossword puzzle every 1.5 Hours!", text(open(1.5f), R.id.txt_3));
        assertEquals("Get new crossword puzzle every 1 Hour!", text(open(1f), R.id.txt_3));
    }
}
