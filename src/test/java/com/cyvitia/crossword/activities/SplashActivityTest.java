package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.MyCircleView;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.services.TimeUpdateService;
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

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /** Home is up: the splash cover is gone. */
    static boolean home(SplashActivity splash) {
        return splash.findViewById(R.id.progress_bar_3_container).getVisibility() == View.GONE;
    }

    @Test public void firstStartRegistersAGuestArmsTheAlarmsAndShowsHomeWhoseTodayTabOpensTheHub() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestHelper.waitFor(() -> home(splash), 30000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.bottom_bg_2).performClick();
        final Intent[] next = {shadowOf(splash).getNextStartedActivity()};
        assertEquals(EventsActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("ALPHA", false));
        assertEquals("guest", next[0].getStringExtra("IMAGE"));
        assertFalse(next[0].getBooleanExtra("GEMS", true));
        assertTrue(SaveDataHelper.getGuestUserId(splash) > 0);
        assertTrue(GameServerStub.current().requestLog().toString().contains("/api/register"));
        // with the legacy token that the users_api posts carry
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getToken(splash, "" + SaveDataHelper.getGuestUserId(splash)).length() > 0, 30000));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().size() >= 2);
    }

    @Test public void aFirstStartAsksForTheServerTime() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimeUpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(TimeUpdateService.class, started).create().startCommand(0, 1);
        assertTrue(TestHelper.waitFor(() -> !SaveDataHelper.getTimeNeedUpdate(app), 30000));
        assertTrue(GameServerStub.current().requestLog().toString().contains("GET /api/time/game"));
        assertTrue(Math.abs(System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(app) - SaveDataHelper.getTimeActual(app)) < 5000);
    }

    /** Opens the screen that the last result asked for and returns its intent. */
    private static Intent route(SplashActivity splash, Intent from, int result, Intent data) {
        shadowOf(splash).receiveResult(from, result, data);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test public void aRegisteredGuestGoesStraightToHomeAndTabResultsAreRouted() {
        SaveDataHelper.setGuestUserId(RuntimeEnvironment.getApplication(), 7);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(home(splash));
        splash.findViewById(R.id.bottom_bg_3).performClick();
        Intent bonus = shadowOf(splash).getNextStartedActivity();
        assertEquals(BonusPuzzlesActivity.class.getName(), bonus.getComponent().getClassName());
        Intent collection = route(splash, bonus, SplashActivity.STATE_COLLECTION, null);
        assertEquals(ActivityCollection.class.getName(), collection.getComponent().getClassName());
        Intent hub = route(splash, collection, SplashActivity.STATE_TODAY, null);
        assertEquals(EventsActivity.class.getName(), hub.getComponent().getClassName());
        // The Home tab and back come back to Home.
        assertNull(route(splash, hub, SplashActivity.STATE_SPLASH, null));
        assertNull(route(splash, bonus, Activity.RESULT_CANCELED, null));
        assertFalse(splash.isFinishing());
        route(splash, hub, Activity.RESULT_OK, new Intent().putExtra("finishAll", "true"));
        assertTrue(splash.isFinishing());
        assertFalse(GameServerStub.current().requestLog().toString().contains("/api/register"));
    }

    /** Opens Collection from Home's tab, reads its tiles, goes back Home; the first tile's progress in percent. */
    private static int firstTile(SplashActivity home) throws Exception {
        home.findViewById(R.id.bottom_bg_4).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityCollection collection = Robolectric.buildActivity(ActivityCollection.class, intent).setup().get();
        GridView grid = collection.findViewById(R.id.grid_collection);
        assertEquals(" Unlock at level 11 ", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_bottom)).getText().toString());
        assertEquals(" Unlock at level 31 ", ((TextView) grid.getChildAt(2).findViewById(R.id.txt_bottom)).getText().toString());
        assertEquals("+200 ", ((TextView) grid.getChildAt(2).findViewById(R.id.txt_coins)).getText().toString());
        Field percent = MyCircleView.class.getDeclaredField("userScorePercents");
        percent.setAccessible(true);
        int first = percent.getInt(grid.getChildAt(0).findViewById(R.id.oval_bg));
        collection.findViewById(R.id.bottom_bg_1).performClick();
        assertNull(route(home, intent, shadowOf(collection).getResultCode(), null));
        return first;
    }

    /** J14: Home's level is played and solved; the level and the first collection tile move on. */
    @Test public void aHomeLevelSolvedFromHomeRaisesTheLevelAndTheFirstCollectionTile() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A user past the tutorial, so the grid takes taps (as in MainActivityTest).
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.FINISH);
        // The first start registers the guest; Home is opened again as a registered guest opens it.
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getGuestUserId(ctx) > 0, 30000));
        first.pause().stop().destroy();
        TestHelper.waitFor(() -> false, 2000); // Home asks for the user data at most every 2 s
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity home = c.get();
        // The user data (piggy settings) and the 60 categories come in once Home shows.
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getPiggyLevelStart(ctx) == 5 && SaveDataHelper.getHomeCrossEndLevel(ctx, 60) == 600, 30000));
        View level = home.findViewById(R.id.category_start_view);
        assertEquals("Level 1", ((TextView) level.findViewById(R.id.txt_level)).getText().toString());
        home.findViewById(R.id.btn_piggy).performClick();
        View piggy = home.findViewById(R.id.piggy_locked_view);
        assertEquals("Unlocks at level 5", ((TextView) piggy.findViewById(R.id.txt_10_1)).getText().toString());
        piggy.findViewById(R.id.hint_btn_close_help_step).performClick();
        assertEquals(View.GONE, piggy.getVisibility());
        assertEquals(0, firstTile(home));

        // Level 1 from the first banner's level button, typed with the game keyboard.
        home.findViewById(R.id.banner_award_first).findViewById(R.id.btn_level).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.banner_award_first).getVisibility());
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(ConstCommon.CROSSWORD_URL_LEVEL, play.getStringExtra(Const.URL_FOR_PUZZLE_NAME));
        c.pause().stop();
        CrosswordApplication.LINE_SIZE = 13;
        MainActivitySuper game = Robolectric.buildActivity(MainActivitySuper.class, play).setup().get();
        assertTrue(TestHelper.waitFor(() -> game.dataHelper.areArraysReady() && game.getClicksEnabled(), 30000));
        assertTrue(GameServerStub.current().requestLog().toString().contains("/api/home/1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // time on the clock, so the solve is posted
        MainActivityTest.fill(game, -1, -1);
        assertTrue(TestHelper.waitFor(() -> MainActivityTest.visible(game, R.id.finish_stars_main), 30000));
        game.findViewById(R.id.finish_stars_main).performClick();
        assertTrue(TestHelper.waitFor(game::isFinishing, 30000));

        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().toString().contains("/api/solved"), 30000));
        TestHelper.waitFor(() -> false, 2000); // as above
        c.restart().resume();
        assertTrue(TestHelper.waitFor(() -> "Level 2".equals(((TextView) level.findViewById(R.id.txt_level)).getText().toString()), 30000));
        assertEquals(10, firstTile(home));
        level.findViewById(R.id.btn_level).performClick();
        assertEquals("_home_2", shadowOf(home).getNextStartedActivity().getStringExtra(Const.PUZZLE_ID));
    }

    /** How many solves the stand-in holds for the guest. */
    private static long solvesPosted(Context ctx) {
        return GameServerStub.current().userJson(SaveDataHelper.getGuestUserId(ctx)).split("\"path\":\"solved\"").length - 1;
    }

    /** The phone still keeps a solve in its queue of missed requests. */
    private static boolean solveQueued(Context ctx) {
        return CrosswordApplication.getMissedRequestsDB(ctx).getData().stream().anyMatch(r -> r.getRequestName().equals("saveUserCross"));
    }

    /**
     * J18: a home level solved while the server is away is queued; a launcher start while it is
     * still away keeps it (the resend is refused); once it is back, the next start sends it, and
     * the stand-in gets it once although Home asks for a resend each time it shows.
     */
    @Test public void aSolveMadeOfflineIsKeptAndReachesTheServerOnceWhenItIsBack() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.FINISH);
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestHelper.waitFor(() -> home(first) && SaveDataHelper.getGuestUserId(ctx) > 0, 30000));
        first.findViewById(R.id.banner_award_first).findViewById(R.id.btn_level).performClick();
        MainActivitySuper game = MainActivityTest.open(shadowOf(first).getNextStartedActivity());

        GameServerStub.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // time on the clock, so the solve is posted
        MainActivityTest.fill(game, -1, -1);
        assertTrue(TestHelper.waitFor(() -> MainActivityTest.visible(game, R.id.finish_stars_main), 30000));
        game.findViewById(R.id.finish_stars_main).performClick();
        assertTrue(TestHelper.waitFor(() -> game.isFinishing() && solveQueued(ctx), 30000));
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(home(offline));
        assertFalse(TestHelper.waitFor(() -> !solveQueued(ctx), 3000));

        GameServerStub.restart();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(TestHelper.waitFor(() -> !solveQueued(ctx) && solvesPosted(ctx) > 0, 30000));
        TestHelper.waitFor(() -> false, 2000); // room for a second copy to arrive
        assertEquals(1, solvesPosted(ctx));
        assertEquals(1, GameServerStub.current().requestLog().stream().filter(l -> l.startsWith("POST /api/resend")).count());
    }
}
