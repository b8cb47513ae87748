package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * Test set-up through the app's own sync calls: registers a guest with the game-server stand-in
 * (as the launcher does) and, if asked, loads the tournament settings (bands, prizes, entry
 * prices); builds the extras that the home hub passes for today's daily tournament.
 */
final class ServerSync {
    private ServerSync() {
    }

    static Context guest(boolean withTournSettings) {
        Context c = RuntimeEnvironment.getApplication();
        new RequestsHelper(c).postNewUser(null);
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getTokenV5(c, "" + Utils.getUserId(c)).length() > 0, 30000));
        if (withTournSettings) {
            new RequestsHelper(c).getCurrentDailyPlace(null);
            assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getTournPriceToOpen(c, 1, 1) >= 0, 30000));
        }
        return c;
    }

    /** PUZZLE_ID, PUZZLE_TIME and URL of today's daily tournament, as EventsActivity sends them. */
    static Intent todayDaily(Context c, Class<?> screen) {
        long today = Utils.getTodayBeginTime(c);
        return new Intent(c, screen).putExtra(Const.PUZZLE_ID, "_daily_" + today).putExtra(Const.PUZZLE_TIME, today)
                .putExtra(Const.URL_FOR_PUZZLE_NAME, ConstCommon.CROSSWORD_URL + "?date=" + LocalDate.now(ZoneOffset.UTC));
    }
}
