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
import com.cyvitia.crossword.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /** Home is up: the splash cover is gone. */
    public static boolean home(SplashActivity splash) {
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
        // While no time correction is known, the launcher starts the time service.
        assertEquals(TimeUpdateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** Opens the screen that the last result asked for and returns its intent. */
    private static Intent route(SplashActivity splash, Intent from, int result, Intent data) {
        shadowOf(splash).receiveResult(from, result, data);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test public void aRegisteredGuestGoesStraightToHomeAndTabResultsAreRouted() {
        SaveDataHelper.setGuestUserId(RuntimeEnvironment.getApplication(), 7);
        SaveDataHelper.setTokenV5(RuntimeEnvironment.getApplication(), "7", "token");
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(home(c.get()));
        // Turned (made again from its saved state), the launcher shows Home again.
        SplashActivity splash = c.recreate().get();
        assertTrue(TestHelper.waitFor(() -> home(splash), 30000));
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

    /**
     * Restarts the stand-in with its data folder but for config.json, where {@code from} is
     * replaced by {@code to}.
     */
    static void startServerWith(String from, String to) throws Exception {
        Path data = Paths.get("stubs/server/data").toAbsolutePath();
        Path dir = Files.createTempDirectory("stub-data");
        for (String f : new String[]{"players.json", "puzzles", "users_api_v4_private.pem"}) {
            Files.createSymbolicLink(dir.resolve(f), data.resolve(f));
        }
        Files.writeString(dir.resolve("config.json"), Files.readString(data.resolve("config.json")).replace(from, to));
        GameServerStub.start(80, 443, dir, Paths.get("target/stub-keystore.p12"));
    }

    /**
     * A user past the tutorial (so the grid takes taps, as in MainActivityTest): the first start
     * registers the guest; Home is opened again as a registered guest opens it, and its user data
     * (piggy settings) and the categories are in.
     */
    static ActivityController<SplashActivity> homeOfARegisteredGuest(int piggyStart, int lastEndLevel) {
        Context ctx = RuntimeEnvironment.getApplication();
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.FINISH);
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getGuestUserId(ctx) > 0, 30000));
        first.pause().stop().destroy();
        TestHelper.waitFor(() -> false, 2000); // Home asks for the user data at most every 2 s
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getPiggyLevelStart(ctx) == piggyStart && SaveDataHelper.getHomeCrossEndLevel(ctx, 60) == lastEndLevel, 30000));
        return c;
    }

    /**
     * Taps a level button of Home, plays the level with the game keyboard (after 3 s on the clock,
     * so the solve is posted) and returns the game with its finish view up.
     */
    static MainActivitySuper playLevel(ActivityController<SplashActivity> c, View button) throws Exception {
        return playLevel(c, button, 0);
    }

    /** As playLevel, but first buys the hint of the game's button {@code hint} (0 for none) with coins. */
    static MainActivitySuper playLevel(ActivityController<SplashActivity> c, View button, int hint) throws Exception {
        button.performClick();
        Intent play = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ConstCommon.CROSSWORD_URL_LEVEL, play.getStringExtra(Const.URL_FOR_PUZZLE_NAME));
        c.pause().stop();
        MainActivitySuper game = MainActivityTest.open(play);
        if (hint != 0) {
            game.findViewById(hint).performClick();
            game.findViewById(R.id.hint_view_main).findViewById(R.id.btn_buy).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivityTest.fill(game, -1, -1);
        assertTrue(TestHelper.waitFor(() -> MainActivityTest.visible(game, R.id.finish_stars_main), 30000));
        return game;
    }

    /** Taps the finish view away, waits for the solve to reach the stand-in and goes back Home. */
    static void backHome(ActivityController<SplashActivity> c, MainActivitySuper game, int solves) {
        game.findViewById(R.id.finish_stars_main).performClick();
        assertTrue(TestHelper.waitFor(game::isFinishing, 30000));
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().stream().filter(l -> l.contains("/api/solved")).count() == solves, 30000));
        TestHelper.waitFor(() -> false, 2000); // Home asks for the user data at most every 2 s
        c.restart().resume();
    }

    /** Home's level is played and solved; the level and the first collection tile move on. */
    @Test public void aHomeLevelSolvedFromHomeRaisesTheLevelAndTheFirstCollectionTile() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> c = homeOfARegisteredGuest(5, 600);
        SplashActivity home = c.get();
        View level = home.findViewById(R.id.category_start_view);
        assertEquals("Level 1", ((TextView) level.findViewById(R.id.txt_level)).getText().toString());
        home.findViewById(R.id.btn_piggy).performClick();
        View piggy = home.findViewById(R.id.piggy_locked_view);
        assertEquals("Unlocks at level 5", ((TextView) piggy.findViewById(R.id.txt_10_1)).getText().toString());
        piggy.findViewById(R.id.hint_btn_close_help_step).performClick();
        assertEquals(View.GONE, piggy.getVisibility());
        assertEquals(0, firstTile(home));

        // Level 1 from the first banner's level button, typed with the game keyboard.
        MainActivitySuper game = playLevel(c, home.findViewById(R.id.banner_award_first).findViewById(R.id.btn_level));
        assertEquals(View.GONE, home.findViewById(R.id.banner_award_first).getVisibility());
        assertTrue(GameServerStub.current().requestLog().toString().contains("/api/home/1"));
        backHome(c, game, 1);
        assertTrue(TestHelper.waitFor(() -> "Level 2".equals(((TextView) level.findViewById(R.id.txt_level)).getText().toString()), 30000));
        assertEquals(10, firstTile(home));
        level.findViewById(R.id.btn_level).performClick();
        assertEquals("_home_2", shadowOf(home).getNextStartedActivity().getStringExtra(Const.PUZZLE_ID));
    }

    /**
     * A player who pays for a hint on every home level (verify on levels 1 and 2, ten
     * letters from level 3 on) is not flagged for the "solved without hints" award.
     */
    @Test public void aHomeLevelSolvedWithAPaidHintIsNotFlaggedForTheNoHintsAward() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> c = homeOfARegisteredGuest(5, 600);
        View level = c.get().findViewById(R.id.category_start_view);
        backHome(c, playLevel(c, c.get().findViewById(R.id.banner_award_first).findViewById(R.id.btn_level), R.id.btn_hint_verify), 1);
        assertTrue(TestHelper.waitFor(() -> "Level 2".equals(((TextView) level.findViewById(R.id.txt_level)).getText().toString()), 30000));
        backHome(c, playLevel(c, level.findViewById(R.id.btn_level), R.id.btn_hint_verify), 2);
        assertTrue(TestHelper.waitFor(() -> "Level 3".equals(((TextView) level.findViewById(R.id.txt_level)).getText().toString()), 30000));
        playLevel(c, level.findViewById(R.id.btn_level), R.id.btn_hint_ten);
        assertEquals(100 - 10 - 10 - 30, SaveDataHelper.getCoinsCount(ctx));
        assertFalse("flagged for the no-hints award", SaveDataHelper.getNeedSend62(ctx));
    }

    /** The coins of gold words reach the server's piggy bank, which Home's piggy shows. */
    @Test public void goldWordsCoinsArePostedAndHomesPiggyShowsThemAfterTheUserData() throws Exception {
        startServerWith("\"start_level\": \"5\"", "\"start_level\": \"1\""); // gold words from level 1
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> c = homeOfARegisteredGuest(1, 600);
        MainActivitySuper game = playLevel(c, c.get().findViewById(R.id.banner_award_first).findViewById(R.id.btn_level));
        int piggy = SaveDataHelper.getPiggyBalance(ctx);
        assertTrue(piggy > 0 && piggy % 5 == 0);
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().userJson(Utils.getUserId(ctx)).contains("\"piggy\":" + piggy + ","), 30000));
        backHome(c, game, 1);
        View level = c.get().findViewById(R.id.category_start_view);
        assertTrue(TestHelper.waitFor(() -> "Level 2".equals(((TextView) level.findViewById(R.id.txt_level)).getText().toString()), 30000));
        c.get().findViewById(R.id.btn_piggy).performClick();
        assertEquals("" + piggy, ((TextView) c.get().findViewById(R.id.piggy_locked_view).findViewById(R.id.txt_0_2)).getText().toString());
    }

    /**
     * The last level of a category (one level each here) shows the category's coins on
     * the finish view and pays them once, here and on the stand-in; category 1 pays none.
     */
    @Test public void theLastLevelOfACategoryShowsAndPaysItsCoins() throws Exception {
        startServerWith("\"levels_each\": 10", "\"levels_each\": 1");
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> c = homeOfARegisteredGuest(5, 60);
        MainActivitySuper game = playLevel(c, c.get().findViewById(R.id.banner_award_first).findViewById(R.id.btn_level));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.txt_help_award_price).getVisibility());
        backHome(c, game, 1);
        View level = c.get().findViewById(R.id.category_start_view);
        assertTrue(TestHelper.waitFor(() -> "Level 2".equals(((TextView) level.findViewById(R.id.txt_level)).getText().toString()), 30000));
        int coins = SaveDataHelper.getCoinsCount(ctx);
        long balance = balance(ctx);

        MainActivitySuper second = playLevel(c, level.findViewById(R.id.btn_level));
        TextView price = second.findViewById(R.id.txt_help_award_price);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals("+100", price.getText().toString());
        assertEquals(coins + 100, SaveDataHelper.getCoinsCount(ctx));
        backHome(c, second, 2);
        assertTrue(TestHelper.waitFor(() -> "Level 3".equals(((TextView) level.findViewById(R.id.txt_level)).getText().toString()), 30000));
        assertEquals(balance + 100, balance(ctx));
    }

    /** The stand-in's balance of the guest. */
    public static long balance(Context ctx) {
        Matcher m = Pattern.compile("\"balance\":(\\d+)").matcher(GameServerStub.current().userJson(Utils.getUserId(ctx)));
        assertTrue(m.find());
        return Long.parseLong(m.group(1));
    }

    /** Before the hub was ever opened, Home prices its piggy from the config, and its buy goes to billing, which grants nothing. */
    @Test public void homeBeforeTheHubPricesThePiggyAndItsBuyGoesToBilling() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ShopActivityTest.freshBilling(null); // billing as in a new process
        SplashActivity splash = homeOfARegisteredGuest(5, 600).get();
        assertTrue(TestHelper.waitFor(() -> !"0".equals(SaveDataHelper.getInappsString(ctx, 69)), 30000));
        SaveDataHelper.setPiggyBalance(ctx, 15); // as gold words fill it
        splash.findViewById(R.id.btn_piggy).performClick();
        View piggy = splash.findViewById(R.id.piggy_locked_view);
        assertEquals("99.99$", ((TextView) piggy.findViewById(R.id.txt_buy_coast)).getText().toString());
        assertEquals(View.VISIBLE, piggy.findViewById(R.id.container_button).getVisibility());
        piggy.findViewById(R.id.btn_buy).performClick();
        assertNull("the billing connector took the call", ShadowToast.getLatestToast());
        assertEquals(100, SaveDataHelper.getCoinsCount(ctx));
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
     * A home level solved while the server is away is queued; a launcher start while it is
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
