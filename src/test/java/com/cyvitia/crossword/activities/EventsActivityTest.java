package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.carousel_bird.CardPagerAdapter;
import com.cyvitia.crossword.custom_views.MenuOfPuzzlesPuzzleDescriptionView;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.services.TimeUpdateService;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /** Starts the launcher as a user does and opens the hub from Home's Today tab, once today's common info is in. */
    public static EventsActivity openHub() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestHelper.waitFor(() -> SplashActivityTest.home(splash), 30000));
        splash.findViewById(R.id.bottom_bg_2).performClick();
        EventsActivity hub = Robolectric.buildActivity(EventsActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // the system runs the time service that the launcher started
        Intent time = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (time != null) {
            Robolectric.buildService(TimeUpdateService.class, time).create().startCommand(0, 1);
        }
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getCurrentTourn(hub, "1") > 0 && !SaveDataHelper.getTimeNeedUpdate(hub), 30000));
        TestHelper.waitFor(() -> false, 300); // lets the parse's callbacks rebuild the cards
        return hub;
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test public void hubShowsTodaysCardAndEntersTodaysTournamentFromTheCarousel() throws Exception {
        EventsActivity hub = openHub();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        ViewGroup cards = hub.findViewById(R.id.today_container_old);
        // A guest is not subscribed: only the Daily card shows, dimmed, and a tap offers the subscription.
        assertEquals(1, cards.getChildCount());
        assertTrue(texts(cards).contains("Daily, " + today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH)
                + " " + today.getDayOfMonth() + ", " + today.getYear()));
        ((MenuOfPuzzlesPuzzleDescriptionView) cards.getChildAt(0)).getBtnBG().performClick();
        TestHelper.waitFor(() -> false, 300);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.banner_subscription_view).getVisibility());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // The carousel's Daily card enters today's tournament, whose day came from the server.
        ViewPager pager = hub.findViewById(R.id.container);
        assertTrue(TestHelper.waitFor(() -> pager.getAdapter() != null
                && ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(pager.getCurrentItem()) != null, 30000));
        View card = ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(pager.getCurrentItem());
        assertTrue(texts(card).contains("ENTER FREE"));
        card.findViewById(R.id.puzzle_button_image).performClick();
        Intent game = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivitySuper.class.getName(), game.getComponent().getClassName());
        long day = today.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        assertEquals("_daily_" + day, game.getStringExtra(Const.PUZZLE_ID));
        assertEquals(ConstCommon.CROSSWORD_URL + "?date=" + today, game.getStringExtra(Const.URL_FOR_PUZZLE_NAME));
        // The entry is kept for the game screen to send (postTournSaved).
        assertTrue(SaveDataHelper.getTournToSend(hub));

        // A new player finds most letters open; typing the rest posts the solve, which the
        // profile counts after the next start.
        MainActivityTest.solveAndCheckPosted(MainActivityTest.open(game), "" + (100000 + today.toEpochDay()));
        // the app asks for the common info (which carries the count) at most once in 3 s
        long common = SaveDataHelper.getLastRequestUserTime(hub, "getCommon");
        TestHelper.waitFor(() -> System.currentTimeMillis() > common + 3000, 5000);
        EventsActivity next = openHub();
        next.findViewById(R.id.header_1_bg_1).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
        TextView solved = profile.findViewById(R.id.txt_solved_value);
        assertTrue(TestHelper.waitFor(() -> "1".equals(solved.getText().toString()), 30000));
        // The profile asks for the player's times; opened again, it shows the time as its weekday's best.
        assertTrue(TestHelper.waitFor(() -> IntStream.range(0, 7).anyMatch(i -> SaveDataHelper.getServerTopWeekDayTime(profile, i) > 0), 30000));
        next.findViewById(R.id.header_1_bg_1).performClick();
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
        ListView best = again.findViewById(R.id.best_times_list_container);
        assertTrue(IntStream.range(0, best.getAdapter().getCount()).anyMatch(
                i -> texts(best.getAdapter().getView(i, null, best)).matches("(?s).*\\d\\d : \\d\\d / .*")));
    }

    /** A tournament puzzle entered from the carousel three days ago, listed as the carousel lists it. */
    @Test public void anInProgressPuzzleOpensAndIsClearedFromTheList() {
        long day = LocalDate.now(ZoneOffset.UTC).minusDays(3).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        SaveDataHelper.setNewInProgressAndUpdateCount(RuntimeEnvironment.getApplication(), "_daily_" + day);
        SaveDataHelper.setHelpStep(RuntimeEnvironment.getApplication(), Const.helpSteps.FINISH);
        EventsActivity hub = openHub();
        ListView list = hub.findViewById(R.id.progress_list_container);
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.main_start_progress_bg).getVisibility());
        MenuOfPuzzlesPuzzleDescriptionView row = (MenuOfPuzzlesPuzzleDescriptionView) list.getChildAt(0);
        row.getBtnBG().performClick();
        Intent game = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivitySuper.class.getName(), game.getComponent().getClassName());
        assertEquals("_daily_" + day, game.getStringExtra(Const.PUZZLE_ID));
        assertEquals(ConstCommon.CROSSWORD_URL + "?date=" + LocalDate.now(ZoneOffset.UTC).minusDays(3),
                game.getStringExtra(Const.URL_FOR_PUZZLE_NAME));

        hub.findViewById(R.id.btn_clear_progress).performClick();
        assertEquals("CANCEL", ((TextView) hub.findViewById(R.id.txt_progress_clear)).getText().toString());
        shadowOf(list).populateItems();
        ((MenuOfPuzzlesPuzzleDescriptionView) list.getChildAt(0)).getBtnBG().performClick();
        assertEquals(0, SaveDataHelper.getInProgressCount(hub));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, hub.findViewById(R.id.main_start_progress_bg).getVisibility());
    }

    /**
     * A bonus puzzle kept in progress (as the server sync stores it: its bare crossword id) before
     * any bonus list is stored, beside a daily one: both rows are listed and the daily one shows.
     */
    @Test public void aBonusPuzzleInProgressWithNoBonusesStoredLeavesTheListWhole() {
        long day = LocalDate.now(ZoneOffset.UTC).minusDays(3).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        SaveDataHelper.setNewInProgressAndUpdateCount(RuntimeEnvironment.getApplication(), "900001");
        SaveDataHelper.setNewInProgressAndUpdateCount(RuntimeEnvironment.getApplication(), "_daily_" + day);
        EventsActivity hub = openHub();
        assertEquals(0, SaveDataHelper.getBonusCount(hub));
        ListView list = hub.findViewById(R.id.progress_list_container);
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list.getChildAt(1)).contains("Daily, "));
    }

    /** A solve posted as the game posts it earns award 4 on the server; the next start shows it in the hub and pays it once. */
    @Test public void anAwardEarnedOnTheServerIsShownInTheHubAndPaidOnce() {
        Context app = RuntimeEnvironment.getApplication();
        ShopActivityTest.registerGuest(app, true);
        int coins = SaveDataHelper.getCoinsCount(app);
        int id = Utils.getUserId(app);
        new RequestsHelper(app).postCrosswordComplete("" + id, "" + (100000 + LocalDate.now(ZoneOffset.UTC).toEpochDay()), "60000", "4");
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().userJson(id).contains("\"10\""), 30000));

        EventsActivity hub = openHub();
        View award = hub.findViewById(R.id.dialog_award);
        assertTrue(TestHelper.waitFor(() -> award.getVisibility() == View.VISIBLE, 30000));
        assertEquals("Award: Solve your first puzzle", ((TextView) award.findViewById(R.id.txt_event_name)).getText().toString());
        assertEquals(" 25 ", ((TextView) award.findViewById(R.id.txt_event_coast2)).getText().toString());
        TestHelper.waitFor(() -> false, 2500); // the coin counter's animation
        assertEquals(coins + 25, SaveDataHelper.getCoinsCount(app));
        assertEquals("" + (coins + 25), ((TextView) hub.findViewById(R.id.profile_coins)).getText().toString());
        award.findViewById(R.id.positiveButton).performClick();

        // The Bonus solve's second award, queued behind the first, pays its own price and keeps it.
        assertTrue(TestHelper.waitFor(() -> ((TextView) award.findViewById(R.id.txt_event_name)).getText().toString().equals("Award: Solve a Bonus puzzle"), 30000));
        TestHelper.waitFor(() -> false, 2500);
        assertEquals(coins + 65, SaveDataHelper.getCoinsCount(app));
        assertEquals("" + (coins + 65), ((TextView) hub.findViewById(R.id.profile_coins)).getText().toString());
        award.findViewById(R.id.positiveButton).performClick();

        // The next start neither shows it nor pays it again.
        EventsActivity again = openHub();
        TestHelper.waitFor(() -> false, 4000); // past the user data and the hub's later award check
        assertEquals(View.GONE, again.findViewById(R.id.dialog_award).getVisibility());
        assertEquals(coins + 65, SaveDataHelper.getCoinsCount(app));
    }
}
