/*
 * Tests BonusPuzzlesActivity against GameServerStub. The bonus list is fetched from /api/bonus. A
 * paid row asks for confirmation, charges its price and records the purchase both locally and on
 * the server. A free row opens its game at once. Too few coins lead to no game, or to the no-coins
 * dialog for the special offer. Each test starts the server on ports 80 and 443 and marks the
 * tutorial FINISH first. Started screens are read from the activity's shadow after the looper has
 * covered the button's delay.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.custom_views.BonusPuzzleDescriptionView;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The bonus list from the server, paid and free bonus puzzles, the special offer. */
@RunWith(RobolectricTestRunner.class)
public class BonusPuzzlesActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception {
        GameServerStub.start(80, 443);
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.FINISH);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /** Started as CalendarActivity and SplashActivity start it. */
    private BonusPuzzlesActivity open() {
        Intent intent = new Intent(ctx, BonusPuzzlesActivity.class);
        intent.putExtra("GEMS", false);
        intent.putExtra("ALPHA", false);
        intent.putExtra("NAME", "Guest");
        intent.putExtra("IMAGE", "guest");
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(BonusPuzzlesActivity.class, intent).setup().get();
    }

    /** Taps a button and runs its 200 ms delay; returns the screen started, or null. */
    private static Intent tap(BonusPuzzlesActivity a, View button) {
        button.performClick();
        // 300 ms of looper time is 100 ms more than the button's 200 ms delay, so any started
        // intent is recorded before it is read.
        TestHelper.waitFor(() -> false, 300);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test public void listFromTheServerAndAPaidOrFreeBonusOpensItsGame() throws Exception {
        // a new guest: 100 coins, as on the stand-in
        int user = Utils.getUserId(ServerSync.guest(false));
        BonusPuzzlesActivity a = open();
        ListView list = a.findViewById(R.id.bonuses_list_container);
        // Rows arrive asynchronously, so the count is polled. A row's text is its TextViews' texts
        // each followed by "|", e.g. "Rainy Day|30|".
        assertTrue(TestHelper.waitFor(() -> list.getCount() == 3, 30000));
        assertTrue(GameServerStub.current().requestLog().toString().contains("/api/bonus"));
        String[] rows = {"Garden Party|FREE|", "Rainy Day|30|", "Night Owl|50|"};
        for (int i = 0; i < 3; i++) {
            assertTrue(text(row(list, i)), text(row(list, i)).contains(rows[i]));
        }

        // A paid row first shows a confirmation dialog, so nothing starts until its positive
        // button is clicked.
        Intent game = tap(a, row(list, 1).getBtnBG());
        assertNull(game);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.custom_dialog_positive).performClick();
        game = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivitySuper.class.getName(), game.getComponent().getClassName());
        assertEquals("_bonus_900002", game.getStringExtra(Const.PUZZLE_ID));
        // The 100 starting coins minus Rainy Day's 30 leave 70.
        assertEquals(70, SaveDataHelper.getCoinsCount(ctx));
        assertTrue(SaveDataHelper.getWasPaid(ctx, "900002", 0));
        // the server records the purchase: paid list and the same balance
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().userJson(user).contains("\"paid\":[\"900002\"]"), 30000));
        assertTrue(GameServerStub.current().userJson(user).contains("\"balance\":70"));

        // The free row starts its game directly, and the balance stays at 70.
        game = tap(a, row(list, 0).getBtnBG());
        assertEquals("_bonus_900001", game.getStringExtra(Const.PUZZLE_ID));
        assertEquals(70, SaveDataHelper.getCoinsCount(ctx));
        // The solve is posted with the bonus puzzle's server id and the bonus type, so the server
        // counts a bonus (its first earns the "Bonus Hunter" award, 10).
        MainActivityTest.solveAndCheckPosted(MainActivityTest.open(game), "900001");
        String server = GameServerStub.current().userJson(user);
        // (?s) lets .* cross newlines, and [^}]* keeps cross_id and type_puzzle inside the same
        // JSON object.
        assertTrue(server, server.matches("(?s).*\"cross_id\":\"900001\",[^}]*\"type_puzzle\":\"4\".*") && server.contains("\"10\":\""));
    }

    @Test public void tooFewCoinsOpenNothingAndTheSpecialOfferAsksForCoins() throws Exception {
        SaveDataHelper.setCoinsCount(10, ctx);
        // The offer's end, one hour from now, in epoch seconds as the special's JSON carries it.
        long end = (System.currentTimeMillis() + 3600000L) / 1000;
        Utils.parseCrosswordsSpecial(ctx, new JSONObject("{\"crossword_id\":\"900100\",\"price\":\"20\",\"name\":\"Weekend Special\","
                + "\"logo_url\":\"http://cdn.example/game/files/bonus/900100.png\",\"end_time\":\"" + end + "\"}"));
        BonusPuzzlesActivity a = open();
        ListView list = a.findViewById(R.id.bonuses_list_container);
        assertTrue(TestHelper.waitFor(() -> list.getCount() == 3, 30000));

        // Night Owl costs 50 and only 10 coins are held, so confirming starts nothing and the
        // balance stays 10.
        assertNull(tap(a, row(list, 2).getBtnBG()));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(10, SaveDataHelper.getCoinsCount(ctx));

        assertEquals(View.VISIBLE, a.findViewById(R.id.special_container_1).getVisibility());
        assertNull(tap(a, a.findViewById(R.id.btn_buy)));
        View noCoins = a.findViewById(R.id.dialog_no_coins);
        assertEquals(View.VISIBLE, noCoins.getVisibility());
        // The special costs 20, so with 10 coins held the message asks for 20 − 10 = 10 more.
        assertEquals("You need 10 more coins", ((TextView) noCoins.findViewById(R.id.dialog_no_coins_message)).getText().toString());
        assertEquals(10, SaveDataHelper.getCoinsCount(ctx));

        // Back hides the no-coins dialog. With 25 coins the purchase then succeeds and leaves 25 −
        // 20 = 5.
        a.onBackPressed();
        assertEquals(View.GONE, noCoins.getVisibility());
        SaveDataHelper.setCoinsCount(25, ctx);
        Intent game = tap(a, a.findViewById(R.id.btn_buy));
        assertEquals("_bonus_900100", game.getStringExtra(Const.PUZZLE_ID));
        assertEquals(5, SaveDataHelper.getCoinsCount(ctx));
    }

    /** The on-screen list row at position, scrolled into view. */
    private static BonusPuzzleDescriptionView row(ListView list, int position) {
        // setSelection only takes effect on a later layout pass, so the child is polled. Its child
        // index is the position minus the first visible position.
        list.setSelection(position);
        View[] row = new View[1];
        assertTrue(TestHelper.waitFor(() -> (row[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null, 30000));
        return (BonusPuzzleDescriptionView) row[0];
    }

    /**
     * Depth-first walk that appends each TextView's text plus "|" and skips leaf views of any
     * other kind.
     */
    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
