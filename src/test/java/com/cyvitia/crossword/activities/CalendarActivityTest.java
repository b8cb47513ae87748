/*
 * Tests CalendarActivitySuper, the Daily / Pro / Premium calendar, against GameServerStub. It
 * covers how the hub opens it, the month pages of day cells, what tapping a day starts, the
 * subscription banner, the Pro lock and timer, award payments, the help overlay and the stored day
 * rows. setUp starts the server, finishes the tutorial and sets the stored last crossword time to
 * the first of last month, so most tests build only two months of cells. open() starts the
 * activity with the extras that ShopActivity uses and waits until today's daily cell exists.
 * cell() finds any day by its cross id.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.custom_views.CalendarGridBackgroundView;
import com.cyvitia.crossword.data.CrosswordDescription;
import com.cyvitia.crossword.helpers.CrosswordDescriptionDBHelper;
import com.cyvitia.crossword.helpers.CrosswordDescriptionProDBHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The calendar of Daily / Pro / Premium puzzles, as ShopActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    /**
     * Milliseconds in a day. Cross ids are "_daily_" or "_pro_" followed by a day start in
     * milliseconds, and the tests step between those starts by this amount.
     */
    private static final long DAY = 86400000L;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Start of today as the app computes it; day cells and puzzle ids are keyed by this value.
     */
    private final long today = Utils.getTodayBeginTime(ctx);
    /**
     * Day 1 of the previous month at 00:00 UTC, in epoch milliseconds. When the current month is
     * January, this lands in December of the year before.
     */
    private final long lastMonth = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).minusMonths(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();

    @Before public void setUp() throws Exception {
        GameServerStub.start(80, 443);
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.FINISH);
        // Days before last month count as stored already, so only two months of rows are built.
        SaveDataHelper.setCrosswordLastTime(lastMonth, ctx);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /**
     * In the first tutorial step, the hub's calendar button starts nothing. Once the step is
     * FINISH, it starts the calendar with CALENDAR_TYPE 1 and passes on the hub's IMAGE and ALPHA
     * extras.
     */
    @Test public void theHubsCalendarButtonOpensTheCalendarOnceTheTutorialIsDone() {
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.STEP1_NEW);
        Intent start = new Intent(ctx, EventsActivity.class)
                .putExtra("ALPHA", true).putExtra("IMAGE", "guest").putExtra("NAME", "Guest").putExtra("GEMS", false);
        EventsActivity hub = Robolectric.buildActivity(EventsActivity.class, start).setup().get();
        // During the first tutorial step the button does nothing.
        hub.findViewById(R.id.header_1_bg_2).performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.FINISH);
        hub.findViewById(R.id.header_1_bg_2).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(CalendarActivitySuper.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("CALENDAR_TYPE", 0));
        assertEquals("guest", next.getStringExtra("IMAGE"));
        assertTrue(next.getBooleanExtra("ALPHA", false));
    }

    /** A subscriber who has had the subscription award and seen the calendar help. */
    private void subscribed() {
        // An end date one day ahead makes the player subscribed. The award and the calendar help
        // are marked as already seen, so neither the award dialog nor the help overlay appears.
        SaveDataHelper.setSubscriptionEndDate(ctx, System.currentTimeMillis() + DAY);
        SaveDataHelper.setWasAward(ctx, true, MainActivity.AWARD_MY_SYBSCRIBE);
        SaveDataHelper.setWasCHelp(ctx, true);
    }

    /** Started with ShopActivity's extras; waits until the daily month pages are built. */
    private ActivityController<CalendarActivitySuper> open() {
        Intent intent = new Intent(ctx, CalendarActivitySuper.class);
        intent.putExtra("CALENDAR_TYPE", 1);
        intent.putExtra("GEMS", false);
        // ALPHA is true exactly when the player has no subscription.
        intent.putExtra("ALPHA", !SaveDataHelper.getWasSubscribed(ctx));
        intent.putExtra("NAME", "Guest");
        intent.putExtra("IMAGE", "guest");
        ActivityController<CalendarActivitySuper> c = Robolectric.buildActivity(CalendarActivitySuper.class, intent).setup();
        // Month pages are built asynchronously. Waiting for today's daily cell ensures the current
        // month is laid out before any test goes on.
        cell(c.get(), R.id.calendar_view_container_daily, "_daily_" + today);
        return c;
    }

    /** The day's cell once its month page is laid out. */
    private static CalendarGridBackgroundView cell(Activity a, int container, String crossId) {
        CalendarGridBackgroundView[] found = new CalendarGridBackgroundView[1];
        // The one-element array lets the lambda hand out the view it found. The cross id becomes
        // the failure message.
        assertTrue(crossId, TestHelper.waitFor(() -> (found[0] = search(a, container, crossId)) != null, 30000));
        return found[0];
    }

    /**
     * Breadth-first walk in which the list doubles as the queue: children appended during the loop
     * are visited later. Returns null when no cell carries crossId.
     */
    private static CalendarGridBackgroundView search(Activity a, int container, String crossId) {
        List<View> all = new ArrayList<>();
        all.add(a.findViewById(container));
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (v instanceof CalendarGridBackgroundView && crossId.equals(((CalendarGridBackgroundView) v).getCrossId())) {
                return (CalendarGridBackgroundView) v;
            }
            for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) {
                all.add(((ViewGroup) v).getChildAt(j));
            }
        }
        return null;
    }

    /**
     * ISO yyyy-MM-dd form of a UTC day start, which the puzzle URLs put after ?date= or
     * ?pro_date=.
     */
    private static String date(long dayStart) {
        return Instant.ofEpochMilli(dayStart).atZone(ZoneOffset.UTC).toLocalDate().toString();
    }

    /** Taps a day and returns the screen it starts (after the 0 ms posts), or null. */
    private static Intent tap(Activity a, CalendarGridBackgroundView day) {
        day.performClick();
        // idle() runs only the tasks already due. The day's posts use a 0 ms delay, so the clock
        // does not need to move.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test public void monthsOfDaysPerTypeAndTappingADayOpensItsPuzzle() {
        subscribed();
        CalendarActivitySuper a = open().get();
        LocalDate now = LocalDate.now(ZoneOffset.UTC);
        // The expected title is the full English month name followed by the year.
        String month = now.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + now.getYear();
        TextView title = a.findViewById(R.id.calendar_view_container_daily).findViewById(R.id.calendar_date_display);
        assertEquals(month, title.getText().toString());
        // Under the month, the time to tomorrow's puzzle counts down.
        TextView next = a.findViewById(R.id.calendar_view_container_daily).findViewById(R.id.txt_next_puzzle);
        assertTrue("countdown shown", TestHelper.waitFor(() -> next.getText().toString().matches("(?s).*\\d\\dh:\\d\\dm:\\d\\ds.*"), 30000));
        String shown = next.getText().toString();
        // The countdown text must change within 30 s, which shows that it ticks.
        assertTrue(TestHelper.waitFor(() -> !next.getText().toString().equals(shown), 30000));
        // One cell per day from the first of this month through today; on day 5, that is four
        // earlier cells plus today's.
        for (long d = today - (now.getDayOfMonth() - 1) * DAY; d <= today; d += DAY) {
            cell(a, R.id.calendar_view_container_daily, "_daily_" + d);
        }

        // Each tab shows its own scroll container and hides the others. Pro cells carry "_pro_"
        // ids.
        a.findViewById(R.id.txt_pro).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.calendar_view_container_daily_scroll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.calendar_view_container_pro_scroll).getVisibility());
        cell(a, R.id.calendar_view_container_pro, "_pro_" + today);
        a.findViewById(R.id.txt_premium).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.calendar_view_container_premium_scroll).getVisibility());
        a.findViewById(R.id.txt_daily).performClick();

        Intent game = tap(a, cell(a, R.id.calendar_view_container_daily, "_daily_" + today));
        assertEquals(MainActivitySuper.class.getName(), game.getComponent().getClassName());
        assertEquals("_daily_" + today, game.getStringExtra(Const.PUZZLE_ID));
        assertEquals(today, game.getLongExtra(Const.PUZZLE_TIME, 0));
        // A daily puzzle's URL is CROSSWORD_URL, then ?date=, then the day's ISO date.
        assertEquals(ConstCommon.CROSSWORD_URL + "?date=" + date(today), game.getStringExtra(Const.URL_FOR_PUZZLE_NAME));
    }

    /**
     * Without a subscription, an overlay covers the calendar. The banner's continue button hands
     * off to billing and records that the purchase button was used, but grants neither a
     * subscription nor coins.
     */
    @Test public void subscriptionBannerGoesToBillingAndGrantsNothingUnpaid() {
        SaveDataHelper.setWasCHelp(ctx, true);
        SaveDataHelper.setGuestUserId(ctx, 7);
        SaveDataHelper.setCoinsCount(100, ctx);
        CalendarActivitySuper a = open().get();
        View over = a.findViewById(R.id.container_over);
        assertEquals(View.VISIBLE, over.getVisibility());
        over.performClick();
        View banner = a.findViewById(R.id.banner_subscription_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.findViewById(R.id.banner_btn_continue).performClick();
        TestHelper.waitFor(() -> false, 300);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertNull("the billing connector took the call", ShadowToast.getLatestToast());
        assertTrue(SaveDataHelper.getWasPurchaseButton(ctx));
        assertFalse(SaveDataHelper.getWasSubscribed(ctx));
        assertEquals(100, SaveDataHelper.getCoinsCount(ctx));
        assertEquals(View.VISIBLE, over.getVisibility());
    }

    @Test public void pastDayGoesInProgressAndTheTournamentDayToItsBeginScreen() throws Exception {
        subscribed();
        long past = lastMonth;
        // The day after past is registered as the current tournament with "2", which makes its Pro
        // cell lead to the begin screen.
        long tourn = past + DAY;
        SaveDataHelper.setCurrentTourn2(ctx, tourn, "2");
        ActivityController<CalendarActivitySuper> c = open();
        CalendarActivitySuper a = c.get();
        Intent game = tap(a, cell(a, R.id.calendar_view_container_daily, "_daily_" + past));
        assertEquals(MainActivitySuper.class.getName(), game.getComponent().getClassName());
        assertEquals(ConstCommon.CROSSWORD_URL + "?date=" + date(past), game.getStringExtra(Const.URL_FOR_PUZZLE_NAME));
        // Tapping a past day appends it to the in-progress list, so the last entry is that day's
        // start as text.
        assertEquals("" + past, SaveDataHelper.getInProgress(ctx, SaveDataHelper.getInProgressCount(ctx) - 1));
        c.pause().resume();
        a.findViewById(R.id.txt_pro).performClick();
        // The tournament day opens TournamentBeginActivity, with a ?pro_date= URL, instead of the
        // game.
        Intent begin = tap(a, cell(a, R.id.calendar_view_container_pro, "_pro_" + tourn));
        assertEquals(TournamentBeginActivity.class.getName(), begin.getComponent().getClassName());
        assertEquals("_pro_" + tourn, begin.getStringExtra(Const.PUZZLE_ID));
        assertEquals(ConstCommon.CROSSWORD_URL + "?pro_date=" + date(tourn), begin.getStringExtra(Const.URL_FOR_PUZZLE_NAME));
        a.findViewById(R.id.txt_daily).performClick();

        // Solved by a registered player, the day is posted and, back in the calendar, marked finished.
        ServerSync.guest(false);
        // A daily puzzle's server id is 100000 plus the days since the epoch. past is a UTC
        // midnight, so the division is exact: a day start of 19000 × DAY gives 119000.
        MainActivityTest.solveAndCheckPosted(MainActivityTest.open(game), "" + (100000 + past / DAY));
        // After resume and 600 ms of looper time, the cell's private isFinished flag is read by
        // reflection.
        c.pause().resume();
        TestHelper.waitFor(() -> false, 600);
        Field finished = CalendarGridBackgroundView.class.getDeclaredField("isFinished");
        finished.setAccessible(true);
        assertTrue((Boolean) finished.get(cell(a, R.id.calendar_view_container_daily, "_daily_" + past)));
    }

    /** A new player's Pro opens the pro settings' unlock hours (24 at the stand-in) after the first start. */
    @Test public void aProDayBeforeProOpensShowsTheLockAndTheTimerCountsDownToTheOpening() {
        // Opening the hub first gives the player a first start, from which the Pro unlock hours
        // count.
        EventsActivityTest.openHub();
        subscribed();
        CalendarActivitySuper a = open().get();
        a.findViewById(R.id.txt_pro).performClick();
        // The Pro day is still locked, so the tap starts nothing. Instead it shows a dialog whose
        // positive button leads to ProTimerActivity.
        assertNull(tap(a, cell(a, R.id.calendar_view_container_pro, "_pro_" + today)));
        Dialog locked = ShadowDialog.getLatestDialog();
        assertEquals("Pro Puzzles Locked", ((TextView) locked.findViewById(R.id.custom_dialog_title)).getText().toString());
        locked.findViewById(R.id.custom_dialog_positive).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProTimerActivity.class.getName(), next.getComponent().getClassName());

        ProTimerActivity timer = Robolectric.buildActivity(ProTimerActivity.class, next).setup().get();
        TextView left = timer.findViewById(R.id.txt_weekly_time_right);
        String first = left.getText().toString();
        // Just after the start, about 23 hours and fifty-odd minutes of the 24 remain, so the text
        // begins "23 : 5". It must then change as the timer counts down.
        assertTrue(first, first.startsWith("23 : 5"));
        assertTrue(TestHelper.waitFor(() -> !left.getText().toString().equals(first), 30000));
        assertFalse(timer.isFinishing());
    }

    /** The subscription award and the no-hints award that the calendar shows are paid once, as the stand-in pays them. */
    @Test public void theCalendarsAwardsRaiseTheCoinsOnceAsTheStandInDoes() throws Exception {
        EventsActivityTest.openHub();
        SaveDataHelper.setSubscriptionEndDate(ctx, System.currentTimeMillis() + DAY);
        SaveDataHelper.setWasCHelp(ctx, true);
        SaveDataHelper.setNeedSend62(ctx, true); // as a day solved without hints leaves it
        // The expected balance is the current coins plus the subscription award's price plus the
        // no-hints award's price, each paid once.
        int paid = SaveDataHelper.getCoinsCount(ctx) + SaveDataHelper.getAwardsPrice(ctx, MainActivity.AWARD_MY_SYBSCRIBE)
                + SaveDataHelper.getAwardsPrice(ctx, MainActivity.AWARD_MY_WITHOUT_HINTS_ID);
        ActivityController<CalendarActivitySuper> c = open();
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getWasAward(ctx, MainActivity.AWARD_MY_WITHOUT_HINTS_ID), 30000));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.dialog_award).getVisibility());
        TestHelper.waitFor(() -> false, 2500); // the coin counter's animation
        assertEquals(paid, SaveDataHelper.getCoinsCount(ctx));
        assertEquals("" + paid, ((TextView) c.get().findViewById(R.id.profile_coins_calendar)).getText().toString());
        // The balance that SplashActivityTest.balance reports for the player must reach the same
        // total.
        assertTrue(TestHelper.waitFor(() -> SplashActivityTest.balance(ctx) == paid, 30000));
        // A second pause, resume and wait must not pay either award again.
        c.pause().resume();
        TestHelper.waitFor(() -> false, 2500);
        assertEquals(paid, SaveDataHelper.getCoinsCount(ctx));
    }

    @Test public void firstVisitShowsTheCalendarHelpAndDaysOpenOnceItIsClosed() {
        SaveDataHelper.setSubscriptionEndDate(ctx, System.currentTimeMillis() + DAY);
        SaveDataHelper.setWasAward(ctx, true, MainActivity.AWARD_MY_SYBSCRIBE);
        CalendarActivitySuper a = open().get();
        // While the help overlay is shown, tapping a day starts nothing. Closing the overlay
        // stores that the help was seen, and days then open.
        assertEquals(View.VISIBLE, a.findViewById(R.id.help_step_8).getVisibility());
        assertNull(tap(a, cell(a, R.id.calendar_view_container_daily, "_daily_" + today)));
        a.findViewById(R.id.btn_close_help_step).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.help_step_8).getVisibility());
        assertTrue(SaveDataHelper.getWasCHelp(ctx));
        assertEquals("_daily_" + today, tap(a, cell(a, R.id.calendar_view_container_daily, "_daily_" + today)).getStringExtra(Const.PUZZLE_ID));
    }

    /** initActualDB: one row per day up to today, stored once, each with its own date's URL. */
    @Test public void dayRowsAreAddedOnceUpToTodayWithTheirDateUrls() {
        subscribed();
        // Moving the last stored time back to START_TIME makes the calendar build a row for every
        // day.
        SaveDataHelper.setCrosswordLastTime(Const.START_TIME, ctx);
        ActivityController<CalendarActivitySuper> c = open();
        c.pause().resume();
        TestHelper.waitFor(() -> false, 600);
        // The count includes both ends: with START_TIME 10 days before today, there are 11 rows.
        int days = (int) ((today - Const.START_TIME) / DAY) + 1;
        ArrayList<CrosswordDescription> daily = new CrosswordDescriptionDBHelper(ctx).getData();
        assertEquals(days, daily.size());
        // Pro rows begin at START_TIME_PRO, so there are (START_TIME_PRO − START_TIME) / DAY fewer
        // of them than daily rows.
        assertEquals(days - (Const.START_TIME_PRO - Const.START_TIME) / DAY, new CrosswordDescriptionProDBHelper(ctx).getNumberOfRows());
        // After building, the stored time points at tomorrow's start, so the pause and resume
        // above added no duplicate rows.
        assertEquals(today + DAY, SaveDataHelper.getCrosswordLastTime(ctx));
        // Only the first and last rows are checked. Row i starts at START_TIME + i × DAY, and its
        // URL carries its own date.
        for (int i : new int[]{0, days - 1}) {
            CrosswordDescription row = daily.get(i);
            assertEquals(Const.START_TIME + i * DAY, row.getStartDate());
            assertEquals(ConstCommon.CROSSWORD_URL + "?date=" + date(row.getStartDate()), row.getJsonUrl());
        }
    }
}
