/*
 * Smoke test that starts every screen with the extras its starters pass and records any failed
 * view or resource lookup. Each screen is built through setup inside LookupFaults.during, which
 * returns the faults seen while the block runs. While a screen is live, buildRowsAndStubs walks
 * its view tree, asks every adapter for every row and inflates every ViewStub. start builds the
 * intents from flat name/value pairs. Nested arrays such as hub and daily are reused across
 * several screens.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.cyvitia.crossword.LookupFaults;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /**
     * Starts every screen with the extras its starters pass, after the launcher has registered
     * the guest: each reaches resumed without an exception; then the server's answers land, every
     * list row is built and every view stub inflated, as the screens do when they show them. No
     * view or resource lookup goes wrong, also where the code drops the exception.
     */
    @Test public void everyScreenInflatesItsLayoutAndFindsItsViews() throws Exception {
        // Rounds now down to a UTC day boundary, 86400000 ms per day. For example, 90000000
        // becomes 86400000.
        long day = System.currentTimeMillis() / 86400000L * 86400000L;
        // The first 10 characters of the ISO instant are the yyyy-mm-dd date the URL takes.
        String url = ConstCommon.CROSSWORD_URL + "?date=" + Instant.ofEpochMilli(day).toString().substring(0, 10);
        // Pair arrays that start() splices into several screens' extras.
        Object[] hub = {"GEMS", false, "ALPHA", true, "IMAGE", "guest", "NAME", "Guest"};
        Object[] daily = {Const.PUZZLE_ID, "_daily_" + day, Const.PUZZLE_TIME, day, Const.URL_FOR_PUZZLE_NAME, url};
        Intent[] screens = {
            start(SplashActivity.class), start(EventsActivity.class, hub), start(MainActivitySuper.class, daily),
            start(ShopActivitySuper.class, hub), start(CalendarActivitySuper.class, "CALENDAR_TYPE", 1, hub),
            start(ProfileActivity.class), start(SettingsActivity.class), start(AwardsActivity.class), start(WeeklyActivity.class),
            start(TournamentBeginActivity.class, daily), start(TournamentLeaderboardActivity.class, daily),
            start(TournamentFinishActivity.class, daily, "TYPE_NOW", 1, "TIME_NOW", 61000L),
            start(BonusPuzzlesActivity.class, hub), start(ActivityCollection.class, hub), start(MiniGamesActivity.class),
            start(CategoriesActivity.class, "MINI_GAME", "1"), start(MindBlasterMiniCrossActivity.class, "MINI_GAME", "1", "CATEGORY", "1", "LEVEL", "1"),
            start(HelpActivity.class), start(ProTimerActivity.class),
        };
        List<String> faults = new ArrayList<>();
        for (Intent intent : screens) {
            // Each screen runs inside its own LookupFaults block, so its faults are labelled with
            // its short class name below.
            for (String fault : LookupFaults.during(() -> {
                @SuppressWarnings("unchecked")
                ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
                Activity screen = c.get();
                if (screen instanceof SplashActivity) {
                    // The splash screen registers the guest, so the test waits for an id before
                    // moving on to the screens that need one.
                    assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getGuestUserId(screen) > 0, 30000));
                } else {
                    // The condition is never true, so this only waits 1500 ms for server replies
                    // to land; the result is ignored.
                    TestHelper.waitFor(() -> false, 1500);
                }
                buildRowsAndStubs(screen.getWindow().getDecorView());
                // A short pause after building rows lets work posted by the rows run before
                // teardown.
                TestHelper.waitFor(() -> false, 100);
                // Tearing each screen down keeps it from running into the next screen's block.
                c.pause().stop().destroy();
            })) {
                faults.add(intent.getComponent().getShortClassName() + ": " + fault);
            }
        }
        // All faults are gathered first, so one failure message lists every screen at once.
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** Every row of every list (ListView, GridView) as getView makes it, and every ViewStub inflated. */
    private static void buildRowsAndStubs(View view) {
        if (view instanceof ViewStub) {
            ((ViewStub) view).inflate();
        } else if (view instanceof ViewGroup) {
            if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
                Adapter adapter = ((AdapterView<?>) view).getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getView(i, null, (ViewGroup) view);
                }
            }
            // Children are visited from last to first, so the indices not yet visited stay valid
            // if inflating a stub changes the child list.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                buildRowsAndStubs(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The intent a starter builds: extras as name/value pairs, nested arrays of pairs spliced in. */
    private static Intent start(Class<?> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i++) {
            // A nested Object[] is turned into its own intent by a recursive call, and its extras
            // are copied in.
            if (extras[i] instanceof Object[]) {
                intent.putExtras(start(screen, (Object[]) extras[i]));
            } else {
                // ++i steps past the value, so the loop's i++ lands on the next name. Each name
                // must therefore be followed by its value.
                Object v = extras[++i];
                String k = (String) extras[i - 1];
                if (v instanceof String) {
                    intent.putExtra(k, (String) v);
                } else if (v instanceof Integer) {
                    intent.putExtra(k, (Integer) v);
                } else if (v instanceof Long) {
                    intent.putExtra(k, (Long) v);
                } else {
                    // Any value that is not a String, Integer or Long is cast to Boolean, so
                    // another type throws ClassCastException.
                    intent.putExtra(k, (Boolean) v);
                }
            }
        }
        return intent;
    }
}
