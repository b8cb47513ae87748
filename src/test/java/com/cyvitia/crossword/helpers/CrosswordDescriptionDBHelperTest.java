/*
 * Checks the SQLite helper for the daily calendar table. The table starts empty. Four rows are
 * inserted out of date order, day 1 among them twice. The rows come back ordered by start date,
 * with every field of the latest row intact.
 */
package com.cyvitia.crossword.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvitia.crossword.data.CrosswordDescription;
import com.cyvitia.crossword.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The daily calendar table as CalendarActivity.initActualDB fills it and the calendar reads it. */
@RunWith(RobolectricTestRunner.class)
public class CrosswordDescriptionDBHelperTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000.
     */
    private static final long DAY = 86400000L;

    @Test public void rowsComeBackByStartTimeWithEveryFieldAndDuplicatesCount() {
        CrosswordDescriptionDBHelper db = new CrosswordDescriptionDBHelper(RuntimeEnvironment.getApplication());
        // The counts below assume the table is empty when the test starts.
        assertEquals(0, db.getNumberOfRows());
        assertTrue(db.getData().isEmpty());
        long t = Const.START_TIME;
        // Day 2 goes in first, so the read has to reorder it; its end, t + 3 * DAY - 1, is the
        // last millisecond of that day.
        db.insertPuzzle(new CrosswordDescription(2, "i2", "u2", "Description_2", t + 2 * DAY, t + 3 * DAY - 1, 40, true, 75L));
        db.insertPuzzle(new CrosswordDescription(0, "", "u0", "Description_0", t, t + DAY - 1, 0, false, 0L));
        db.insertPuzzle(new CrosswordDescription(1, "", "u1", "Description_1", t + DAY, t + 2 * DAY - 1, 0, false, 0L));
        // The same day-1 row again: the count of 4 shows both copies are kept as separate rows.
        db.insertPuzzle(new CrosswordDescription(1, "", "u1", "Description_1", t + DAY, t + 2 * DAY - 1, 0, false, 0L));

        assertEquals(4, db.getNumberOfRows());
        ArrayList<CrosswordDescription> rows = db.getData();
        assertEquals(4, rows.size());
        // The check is <= because the two day-1 rows share a start date.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getStartDate() <= rows.get(i).getStartDate());
        }
        assertEquals(0, rows.get(0).getId());
        assertFalse(rows.get(0).isWasPaid());
        // Index 3 is the day-2 row, since its start, t + 2 * DAY, is the latest of the four.
        CrosswordDescription last = rows.get(3);
        assertEquals(2, last.getId());
        assertEquals("i2", last.getIconUrl());
        assertEquals("u2", last.getJsonUrl());
        assertEquals("Description_2", last.getDescriptoin());
        assertEquals(t + 3 * DAY - 1, last.getEndDate());
        assertEquals(40, last.getDonePercent());
        assertTrue(last.isWasPaid());
        assertEquals(75L, last.getSpentTime());
        // The helper is closed so its connection is not left open after the test.
        db.close();
    }
}
