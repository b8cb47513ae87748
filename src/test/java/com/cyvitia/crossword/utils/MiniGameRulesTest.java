/*
 * Checks two Utils rules. checkEnergyRestore adds one energy unit per whole minute since the
 * stored timer, keeps the leftover part in the timer and stops at a cap, after which the timer is
 * set to 0. parseMiniCross reads a JSON grid row by row into a flat cell list with its sizes and
 * clue lines, and returns null when the grid has no rows.
 */
package com.cyvitia.crossword.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cyvitia.crossword.data.MiniCrossData;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiniGameRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test public void energyComesBackOneUnitPerWholeMinuteUpToTheCapThenTheTimerStops() {
        long now = System.currentTimeMillis();
        SaveDataHelper.setEnergyCount(3, app);
        // 150000 ms is 2 minutes 30 seconds, so two units are due.
        SaveDataHelper.setEnergyTimer(app, now - 150_000);
        Utils.checkEnergyRestore(app);
        assertEquals(5, SaveDataHelper.getEnergyCount(app));
        // The timer moves forward by the two whole minutes used, keeping the 30 s left over: now -
        // 150000 + 120000 = now - 30000.
        assertEquals(now - 30_000, SaveDataHelper.getEnergyTimer(app));

        // Right after, less than a minute has passed since the timer, so nothing changes.
        Utils.checkEnergyRestore(app);
        assertEquals(5, SaveDataHelper.getEnergyCount(app));
        assertEquals(now - 30_000, SaveDataHelper.getEnergyTimer(app));

        // 200000 ms is three whole minutes: 5 + 3 would give 8, but the count stops at 6.
        SaveDataHelper.setEnergyTimer(app, now - 200_000);
        Utils.checkEnergyRestore(app);
        assertEquals(6, SaveDataHelper.getEnergyCount(app));
        Utils.checkEnergyRestore(app);
        // Called again at the cap, the timer is reset to 0.
        assertEquals(0, SaveDataHelper.getEnergyTimer(app));
    }

    @Test public void aMiniCrossIsReadRowByRowAndAGridWithoutRowsGivesNothing() throws Exception {
        // Two rows of three cells: sizeX counts rows (2) and sizeY cells per row (3); index 3 in
        // the flat grid is the first cell of row two, numbered "2". The first line has only
        // image_url, so its image is "u.png"; the second has both keys and "image" is used.
        JSONObject level = new JSONObject("{\"grid\":[[{\"number\":\"1\",\"letter\":\"C\"},{\"number\":\"0\",\"letter\":\"A\"},{\"number\":\"0\",\"letter\":\"T\"}],"
                + "[{\"number\":\"2\",\"letter\":\"O\"},{\"number\":\"0\",\"letter\":\"\"},{\"number\":\"0\",\"letter\":\"\"}]],"
                + "\"lines\":[{\"number\":\"1\",\"letter\":\"a\",\"word\":\"CAT\",\"hint\":\"Pet\",\"image_url\":\"u.png\"},"
                + "{\"number\":\"1\",\"letter\":\"d\",\"word\":\"CO\",\"hint\":\"Firm\",\"image\":\"i.png\",\"image_url\":\"x.png\"}]}");
        MiniCrossData data = Utils.parseMiniCross(level, "7");
        assertEquals(2, data.getSizeX());
        assertEquals(3, data.getSizeY());
        assertEquals("2", data.getGrid().get(3).getNumber());
        assertEquals("u.png", data.getLines().get(0).getImage());
        assertEquals("i.png", data.getLines().get(1).getImage());
        assertEquals("CO", data.getLines().get(1).getWord());
        // A grid with no rows gives null instead of data.
        assertNull(Utils.parseMiniCross(new JSONObject("{\"grid\":[],\"lines\":[]}"), "7"));
    }
}
