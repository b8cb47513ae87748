/*
 * Robolectric tests that drive TournamentFinishActivity against GameServerStub, which runs on
 * ports 80 and 443 for each test. One test posts a solve through RequestsHelper, sets the saved
 * entry state and opens the screen directly. The other reaches the screen the way a player does,
 * from the hub's carousel through a solved game. Both paths must end with the screen asking GET
 * /api/stats/now and showing place 1. Server answers arrive later, so each check of them polls for
 * up to 30 s.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.carousel_bird.CardPagerAdapter;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class TournamentFinishActivityTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /**
     * Reads the text of a view found by id; the view must be a TextView, or the cast throws.
     */
    private static String text(TournamentFinishActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test public void afterATournamentPuzzleShowsTimePlacePrizeAndReEnters() {
        Context c = ServerSync.guest(true);
        // The game posted today's daily in 1:23 (faster than every seeded player) and then opened
        // this screen with TYPE_NOW and TIME_NOW, after the user's first entry.
        new RequestsHelper(c).postCrosswordComplete("" + Utils.getUserId(c), "" + (100000 + LocalDate.now(ZoneOffset.UTC).toEpochDay()), "83000", "1");
        // The post is sent in the background, so the test polls the server's request log until
        // /api/solved appears before it opens the screen.
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().toString().contains("/api/solved"), 30000));
        // TIME_NOW carries the same 83000 ms as the post: 83 s is 1 min 23 s, which is why both
        // the shown and the saved time read 01:23 below.
        Intent start = ServerSync.todayDaily(c, TournamentFinishActivity.class).putExtra("TYPE_NOW", 1).putExtra("TIME_NOW", 83000L);
        // The re-enter flag and the enter count, keyed by this intent's puzzle id, must be saved
        // before setup() builds the activity, because the re-entry checks at the end run from this
        // state.
        SaveDataHelper.setWasShowReenter(c, true);
        SaveDataHelper.setEnterNum(c, start.getStringExtra(Const.PUZZLE_ID), 2);

        TournamentFinishActivity tf = Robolectric.buildActivity(TournamentFinishActivity.class, start).setup().get();
        // Place 1 is shown only after the server answers, so txt_24_2 is polled; the log must then
        // hold the GET /api/stats/now that produced it.
        assertTrue(TestHelper.waitFor(() -> "1".equals(text(tf, R.id.txt_24_2)), 30000));
        assertTrue(GameServerStub.current().requestLog().toString().contains("GET /api/stats/now"));
        assertEquals("01:23", text(tf, R.id.txt_1_2));
        // The finish time is also saved as the tournament time for type 1, the TYPE_NOW passed in.
        assertEquals("01:23", SaveDataHelper.getUserTournTime(c, 1));
        assertEquals("Current Ranking: ", text(tf, R.id.txt_24_1));
        assertEquals("300", text(tf, R.id.txt_24_4));
        assertEquals(" 20", text(tf, R.id.txt_5_3));

        tf.findViewById(R.id.btn_enter).performClick();
        // Robolectric records started activities without launching them, so the click's intent is
        // read back to check that re-entry opens the game with the same puzzle id.
        Intent game = shadowOf(tf).getNextStartedActivity();
        assertEquals(MainActivitySuper.class.getName(), game.getComponent().getClassName());
        assertEquals(start.getStringExtra(Const.PUZZLE_ID), game.getStringExtra(Const.PUZZLE_ID));
        assertEquals(80, SaveDataHelper.getCoinsCount(c));
    }

    /** Solved from the carousel and finished at once, seconds after the hub's user-data answer: the finish screen asks for the place and shows it. */
    @Test public void aTournamentSolveFromTheCarouselShowsThePlaceAtOnce() throws Exception {
        // Each screen is built from the intent the previous one started: the hub's card opens the
        // game, the game posts the solve, and its finish stars start TournamentFinishActivity.
        EventsActivity hub = EventsActivityTest.openHub();
        ViewPager pager = hub.findViewById(R.id.container);
        // The adapter and the current card view exist only once the hub has loaded, so both are
        // polled before the click.
        assertTrue(TestHelper.waitFor(() -> pager.getAdapter() != null
                && ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(pager.getCurrentItem()) != null, 30000));
        ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(pager.getCurrentItem()).findViewById(R.id.puzzle_button_image).performClick();
        MainActivitySuper game = MainActivityTest.open(shadowOf(hub).getNextStartedActivity());
        MainActivityTest.solveAndCheckPosted(game, "" + (100000 + LocalDate.now(ZoneOffset.UTC).toEpochDay()));
        assertTrue(TestHelper.waitFor(() -> MainActivityTest.visible(game, R.id.finish_stars_main), 30000));
        game.findViewById(R.id.finish_stars_main).performClick();
        Intent finish = shadowOf(game).getNextStartedActivity();
        assertEquals(TournamentFinishActivity.class.getName(), finish.getComponent().getClassName());

        TournamentFinishActivity tf = Robolectric.buildActivity(TournamentFinishActivity.class, finish).setup().get();
        assertTrue(TestHelper.waitFor(() -> "1".equals(text(tf, R.id.txt_24_2)), 30000));
        assertTrue(GameServerStub.current().requestLog().toString().contains("GET /api/stats/now"));
    }
}
