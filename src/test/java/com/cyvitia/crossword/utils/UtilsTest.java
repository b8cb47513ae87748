/*
 * Checks Utils.parseJson on 13 x 13 grids built by puzzle() with lines built by line(). Words are
 * placed at the cell carrying their number and split into across and down lists, and their hints
 * become descriptions. LINE_SIZE is set from the grid. The parser depends on the crossword id
 * stored through SaveDataHelper: for a daily id it needs crossword_id in the JSON and returns null
 * without it. It also returns null for a line with no word.
 */
package com.cyvitia.crossword.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.Words;
import com.cyvitia.crossword.data.WordsArrays;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** 13 rows; numbers 1 and 2 in row 0, 3 at the start of row 2. */
    private static String puzzle(String lines, String extra) {
        // Each row is a JSON array of 13 cells holding only a number; extra is appended inside the
        // outer object, so it must start with a comma or be empty.
        StringBuilder grid = new StringBuilder();
        for (int r = 0; r < 13; r++) {
            grid.append(r == 0 ? "[" : ",[");
            for (int c = 0; c < 13; c++) {
                // Numbers sit at (row 0, col 0) = 1, (row 0, col 2) = 2 and (row 2, col 0) = 3;
                // every other cell gets 0.
                int n = r == 0 && c == 0 ? 1 : r == 0 && c == 2 ? 2 : r == 2 && c == 0 ? 3 : 0;
                grid.append(c == 0 ? "" : ",").append("{\"number\":").append(n).append("}");
            }
            grid.append("]");
        }
        return "{\"grid\":[" + grid + "],\"lines\":[" + lines + "]" + extra + "}";
    }

    private static String line(int n, String dir, String word, String hint) {
        // The hint is inserted as raw JSON, so callers pass a quoted string or null.
        return "{\"number\":" + n + ",\"letter\":\"" + dir + "\",\"word\":\"" + word + "\",\"hint\":" + hint + ",\"image\":\"\"}";
    }

    private static void assertWord(Words w, String word, int row, int col, boolean across) {
        // Comparing one joined string makes a failure show all four fields at once.
        assertEquals(word + " " + row + "," + col + " " + across, w.getWord() + " " + w.getRow() + "," + w.getCol() + " " + w.isHorizontal());
    }

    @Test public void parseJsonPlacesWordsOnTheirNumberedCells() {
        SaveDataHelper.setCrosswordID("test_new", ctx);
        // Starting at 15 makes the later check show that parsing sets LINE_SIZE to the grid's 13.
        CrosswordApplication.LINE_SIZE = 15;
        String lines = line(1, "a", "CAT", "\"Pet\"") + "," + line(1, "d", "COW", "null") + ","
                + line(2, "d", "TUB", "\"[[IMAGE]](tub)\"") + "," + line(3, "a", "WEB", "\"[[IMAGE]]x\"");
        // Number 1 gives CAT across and COW down from (0,0), number 2 gives TUB down from column
        // 2, and number 3 gives WEB across from row 2.
        WordsArrays words = Utils.parseJson(puzzle(lines, ""), ctx);
        assertEquals(13, CrosswordApplication.LINE_SIZE);
        assertEquals(2, words.getWordsArrayHorizontal().size());
        assertWord(words.getWordsArrayHorizontal().get(0), "CAT", 0, 0, true);
        assertWord(words.getWordsArrayHorizontal().get(1), "WEB", 2, 0, true);
        assertWord(words.getWordsArrayVertical().get(0), "COW", 0, 0, false);
        assertWord(words.getWordsArrayVertical().get(1), "TUB", 0, 2, false);
        // A null hint gives " ", "[[IMAGE]](tub)" gives "tub", and "[[IMAGE]]x" gives an empty
        // description.
        assertEquals(" ", words.getWordsArrayVertical().get(0).getWordDescription());
        assertEquals("tub", words.getWordsArrayVertical().get(1).getWordDescription());
        assertEquals("", words.getWordsArrayHorizontal().get(1).getWordDescription());
    }

    @Test public void parseJsonRejectsALineWithoutAWordAndADailyWithoutItsId() {
        SaveDataHelper.setCrosswordID("test_new", ctx);
        // The only line has no "word" key, so the whole parse returns null.
        assertNull(Utils.parseJson(puzzle("{\"number\":1,\"letter\":\"a\",\"hint\":\"x\",\"image\":\"\"}", ""), ctx));
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.FINISH);
        SaveDataHelper.setCrosswordID("_daily_1", ctx);
        String lines = line(1, "a", "CAT", "\"Pet\"");
        // With the daily id "_daily_1" and no crossword_id in the JSON, the parse returns null.
        assertNull(Utils.parseJson(puzzle(lines, ""), ctx));
        assertFalse(Utils.parseJson(puzzle(lines, ",\"crossword_id\":\"7\""), ctx).getWordsArrayHorizontal().isEmpty());
        // The crossword_id "7" is stored and read back under the daily key "_daily_1" with 1.
        assertEquals("7", SaveDataHelper.getCrosswordIdByDate(ctx, "_daily_1", 1));
    }
}
