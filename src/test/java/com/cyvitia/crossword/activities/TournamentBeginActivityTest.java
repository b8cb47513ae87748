/*
 * Checks the tournament entry screen against the game server stub. setUp prepares a guest and the
 * intent for today's daily puzzle, syncs the user data until a band time is stored, and marks
 * re-entering as shown with this puzzle's entry count set to 3. The tests check the texts for
 * price, prize and timer, that entering spends coins and that the game posts the entry, the
 * no-coins dialog, and the price of entries past the last priced one.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TournamentBeginActivityTest {
    private Context c;
    private Intent start;

    @Before public void setUp() throws Exception {
        GameServerStub.start(80, 443);
        c = ServerSync.guest(true);
        // The returned intent carries the puzzle id under Const.PUZZLE_ID, which the entry count
        // and later assertions are keyed by.
        start = ServerSync.todayDaily(c, TournamentBeginActivity.class);
        // The user data sync brings today's band times ("time to beat").
        new RequestsHelper(c).getCurrentUserData(null);
        // A non-empty band time shows that the user data sync has been applied; the wait lasts at
        // most 30 s.
        assertTrue(TestHelper.waitFor(() -> !SaveDataHelper.getTournTimeLong(c, 1, 1).isEmpty(), 30000));
        // The server's config allows re-entering (show_reenter 1); this is the user's third entry.
        SaveDataHelper.setWasShowReenter(c, true);
        // The entry count is stored per puzzle id. At 3, the screen shows a price of 30.
        SaveDataHelper.setEnterNum(c, start.getStringExtra(Const.PUZZLE_ID), 3);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    private static String text(TournamentBeginActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test public void enterPaysTheEntryPriceOpensThePuzzleAndTheGamePostsTheEntry() {
        TournamentBeginActivity tb = Robolectric.buildActivity(TournamentBeginActivity.class, start).setup().get();
        assertEquals("30", text(tb, R.id.txt_5_3));
        assertTrue(text(tb, R.id.txt_2_2).startsWith("Prize: 300"));
        assertTrue(text(tb, R.id.txt_2_3).matches("Time to Beat: \\d\\d:\\d\\d\\s*"));
        // The countdown must show fewer than four hours, with minutes and seconds each from 00 to
        // 59.
        assertTrue(text(tb, R.id.txt_1_2).matches("Ends in 0[0-3]h:[0-5]\\dm:[0-5]\\ds"));

        tb.findViewById(R.id.btn_enter).performClick();
        Intent game = shadowOf(tb).getNextStartedActivity();
        assertEquals(MainActivitySuper.class.getName(), game.getComponent().getClassName());
        assertEquals(start.getStringExtra(Const.PUZZLE_ID), game.getStringExtra(Const.PUZZLE_ID));
        // The entry price is taken locally when Enter is tapped, leaving 70 after the 30-coin
        // entry.
        assertEquals(70, SaveDataHelper.getCoinsCount(c));

        // Building the game activity is what sends the setTourn entry post and raises the entry
        // count from 3 to 4.
        Robolectric.buildActivity(MainActivitySuper.class, game).setup();
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().toString().contains("/api/entry setTourn"), 30000));
        assertEquals(4, SaveDataHelper.getEnterNum(c, start.getStringExtra(Const.PUZZLE_ID)));
        // the stand-in records the entry and charges its price (entry 3), as the app did
        String server = GameServerStub.current().userJson(SaveDataHelper.getGuestUserId(c));
        // The server's copy must show a recorded entry and the same balance of 70 that the app
        // holds.
        assertTrue(server, server.contains("\"entries\":{\"") && server.contains("\"balance\":70,"));
    }

    @Test public void tooFewCoinsShowsTheNoCoinsDialogInstead() {
        // With 10 coins and a price of 30, the dialog asks for 30 − 10 = 20 more coins, no
        // activity starts and the balance stays at 10.
        SaveDataHelper.setCoinsCount(10, c);
        TournamentBeginActivity tb = Robolectric.buildActivity(TournamentBeginActivity.class, start).setup().get();
        tb.findViewById(R.id.btn_enter).performClick();
        assertNull(shadowOf(tb).getNextStartedActivity());
        assertEquals(View.VISIBLE, tb.findViewById(R.id.dialog_no_coins).getVisibility());
        assertEquals("You need 20 more coins", text(tb, R.id.dialog_no_coins_message));
        assertEquals(10, SaveDataHelper.getCoinsCount(c));
    }

    @Test public void entryBeyondThePricedOnesCostsTheLastPricedEntry() {
        // The server prices entries 1..6 (0, 20, .. 60 coins); the ninth costs as the sixth.
        SaveDataHelper.setEnterNum(c, start.getStringExtra(Const.PUZZLE_ID), 9);
        TournamentBeginActivity tb = Robolectric.buildActivity(TournamentBeginActivity.class, start).setup().get();
        assertEquals("60", text(tb, R.id.txt_5_3));
    }
}
