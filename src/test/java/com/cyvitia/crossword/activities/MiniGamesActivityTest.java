/*
 * Robolectric tests that play the Mini Crossword flow end to end against GameServerStub: from the
 * events hub through the mini-games list and the categories into a level. Every test starts from
 * the guest that startServerAndRegister registers. The helper next turns the last intent an
 * activity started into a built activity, so the tests walk screens in the order a player would.
 * solve reads the level's grid from the file the app cached, then types the answers with synthetic
 * taps and key clicks. table reaches into the game's GameDataHelper by reflection to inspect typed
 * letters. The assertions check dialog titles, SaveDataHelper values and the stub's request log.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.CategoriesElementhView;
import com.cyvitia.crossword.custom_views.LevelsElementView;
import com.cyvitia.crossword.custom_views.MiniGamesElementhView;
import com.cyvitia.crossword.data.Letters;
import com.cyvitia.crossword.helpers.GameDataHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.WriteObjectFile;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MiniGamesActivityTest {
    /**
     * Application context shared by every helper here; SaveDataHelper state and cached level files
     * are read and written through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before public void startServerAndRegister() throws Exception {
        // Past the free-letter openings, so a new board starts blank.
        SaveDataHelper.setFreeHintNum(app, 50);
        // Binds the standard HTTP and HTTPS ports; stopServer releases them after each test so the
        // next @Before can bind them again.
        GameServerStub.start(80, 443);
        // The callback is null, so the outcome is seen only by polling SaveDataHelper and the
        // request log below, for up to 30000 ms.
        new RequestsHelper(app).postNewUser(null);
        // Registering fetches the legacy token the posts carry; its session post comes last.
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getToken(app, "" + SaveDataHelper.getGuestUserId(app)).length() > 0
                && GameServerStub.current().requestLog().toString().contains("/api/session"), 30000));
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /**
     * Asserts that from started an activity of the given type, then builds that activity through
     * setup with the same intent, so its extras arrive as a real start would pass them.
     * Robolectric's getNextStartedActivity removes the intent from the queue, so each call returns
     * the next start.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Asks the adapter for a fresh row view rather than reading an attached child, so rows that
     * are not laid out can still be inspected and clicked.
     */
    private static View row(Activity a, int position) {
        ListView list = a.findViewById(R.id.scroll_container);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the latest dialog only, so it must be called right after the step that shows the
     * dialog being checked.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title)).getText().toString();
    }

    /** Hub, its coin counter, the mini games, Mini Crossword: its categories once they have come. */
    private static CategoriesActivity miniCrosswordCategories() {
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), EventsActivity.class).putExtra("GEMS", false).putExtra("ALPHA", true)
                .putExtra("IMAGE", "guest").putExtra("NAME", "Guest");
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, hub).setup().get();
        // In this flow the coin counter leads to MiniGamesActivity, which next asserts.
        events.findViewById(R.id.profile_coins).performClick();
        MiniGamesActivity games = next(events, MiniGamesActivity.class);
        ((MiniGamesElementhView) row(games, 0)).getBg().performClick();
        CategoriesActivity categories = next(games, CategoriesActivity.class);
        ListView list = categories.findViewById(R.id.scroll_container);
        // The categories arrive from the stub asynchronously; waiting for all 20 keeps the click
        // below from hitting an empty adapter.
        assertTrue(TestHelper.waitFor(() -> list.getAdapter().getCount() == 20, 30000));
        return categories;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_1)).getText().toString();
    }

    /**
     * Two reflective hops: from the activity to its mGameDataHelper, then to that helper's
     * lettersTable. The array is indexed [column][row].
     */
    private static Letters[][] table(MindBlasterMiniCrossActivity game) throws Exception {
        Field helper = MindBlasterMiniCrossActivity.class.getDeclaredField("mGameDataHelper");
        helper.setAccessible(true);
        Field table = GameDataHelper.class.getDeclaredField("lettersTable");
        table.setAccessible(true);
        return (Letters[][]) table.get(helper.get(game));
    }

    /**
     * The grid comes from _mini_<levelId>.json, the level as the app stored it, so the typed
     * answers match what was downloaded.
     */
    private JSONArray grid(String levelId) throws Exception {
        return new JSONObject((String) new WriteObjectFile(app).readObject("_mini_" + levelId + ".json")).getJSONArray("grid");
    }

    /** Taps every open cell of the level's grid (as the server sent it) and types its letter. */
    private void solve(MindBlasterMiniCrossActivity game, String levelId) throws Exception {
        // Integer.MAX_VALUE acts as no limit, so every open cell is typed.
        solve(game, levelId, Integer.MAX_VALUE);
    }

    /** The same for the first {@code cells} open cells, row by row. */
    private void solve(MindBlasterMiniCrossActivity game, String levelId, int cells) throws Exception {
        JSONArray grid = grid(levelId);
        View board = ((ViewGroup) game.findViewById(R.id.grid_image_container)).getChildAt(0);
        // Cell size in pixels is the screen width divided into LINE_SIZE columns. For example, 312
        // px across with LINE_SIZE 13 gives 24 px cells, and column 2 is tapped at x = 60.
        int cell = app.getResources().getDisplayMetrics().widthPixels / CrosswordApplication.LINE_SIZE;
        for (int r = 0; r < grid.length(); r++) {
            for (int c = 0; c < grid.getJSONArray(r).length(); c++) {
                String letter = grid.getJSONArray(r).getJSONObject(c).getString("letter").toLowerCase();
                // An empty letter marks a blocked cell. Because of &&, cells-- runs only for open
                // cells, so with cells = 6 exactly the first six open cells in row-major order are
                // typed.
                if (!letter.isEmpty() && cells-- > 0) {
                    long t = SystemClock.uptimeMillis();
                    // A single ACTION_DOWN at the cell centre selects that cell; x comes from the
                    // column and y from the row.
                    board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c * cell + cell / 2f, r * cell + cell / 2f, 0));
                    // Key buttons are looked up by the id name btn_key_<letter>, which is why the
                    // letter is lower-cased above.
                    game.findViewById(app.getResources().getIdentifier("btn_key_" + letter, "id", app.getPackageName())).performClick();
                }
            }
        }
    }

    @Test public void fromTheHubAGameCategoryAndLevelArePlayedWithAGemHintThenEnergyBuysTheNextLevel() throws Exception {
        // Starts with 7 gems. After the hint is accepted the counter reads 2, so that hint costs
        // 5.
        SaveDataHelper.setGemsCount(7, app);
        CategoriesActivity categories = miniCrosswordCategories();
        ListView list = categories.findViewById(R.id.scroll_container);
        ((CategoriesElementhView) row(categories, 0)).getBg().performClick();
        // Clicking a category swaps the same list over to its 12 levels.
        assertTrue(TestHelper.waitFor(() -> list.getAdapter().getCount() == 12, 30000));
        ((LevelsElementView) row(categories, 0)).getBg().performClick();

        MindBlasterMiniCrossActivity game = next(categories, MindBlasterMiniCrossActivity.class);
        // The splash going away is taken as the level being loaded and the board ready to tap.
        assertTrue(TestHelper.waitFor(() -> game.findViewById(R.id.splash_container).getVisibility() == View.GONE, 30000));
        game.findViewById(R.id.btn_hint_bottom).performClick();
        // The positive button of the hint dialog is the one that spends the gems.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        assertEquals("2", ((TextView) game.findViewById(R.id.txt_gems_count)).getText().toString());
        solve(game, "10101-1");
        assertEquals("Level 1 Complete!", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        // After NEXT, energy reads 5 and mini game 1's current level has moved to 2.
        assertEquals(5, SaveDataHelper.getEnergyCount(app));
        assertEquals(2, SaveDataHelper.getCurrentLevel(app, "1"));
        assertTrue(TestHelper.waitFor(() -> game.findViewById(R.id.splash_container).getVisibility() == View.GONE, 30000));

        // The server keeps the progress: a new mini-games screen reloads it and still shows level 2.
        long asked = System.currentTimeMillis();
        // The reload counts only if its request time, stored under a key built from the guest id,
        // is at or after asked; an earlier stored time cannot satisfy the wait.
        Robolectric.buildActivity(MiniGamesActivity.class).setup();
        String key = "getCurrentDataMiniGame" + SaveDataHelper.getGuestUserId(app);
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getLastRequestUserTime(app, key) >= asked, 30000));
        assertEquals(2, SaveDataHelper.getCurrentLevel(app, "1"));

        // Level 2 without energy: NEXT offers energy instead of moving on.
        SaveDataHelper.setEnergyCount(0, app);
        // The same game activity now holds level 2, so solving continues in it with energy at
        // zero.
        solve(game, "10101-2");
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        assertEquals("Out of Energy", dialogTitle());
        // Still 2, because NEXT offered energy instead of opening the next level.
        assertEquals(2, SaveDataHelper.getCurrentLevel(app, "1"));
        String log = GameServerStub.current().requestLog().toString();
        // The log is passed as the failure message, so a missing request shows what was sent
        // instead.
        assertTrue(log, log.contains("saveUserMiniGame") && log.contains("setEnergyNow") && log.contains("setHint"));
    }

    @Test public void categoryAndLevelRowsShowTheServersNamesAndTheCategoryPicture() {
        CategoriesActivity categories = miniCrosswordCategories();
        CategoriesElementhView category = (CategoriesElementhView) row(categories, 0);
        assertEquals("Theme 1", title(category));
        // The category picture is set asynchronously, so the test waits for a drawable rather than
        // checking at once.
        assertTrue(TestHelper.waitFor(() -> ((ImageView) category.findViewById(R.id.img_icon)).getDrawable() != null, 30000));
        category.getBg().performClick();
        // Row 11 is the last of 12 levels. Waiting on its title covers both the list swap and the
        // level names arriving.
        assertTrue(TestHelper.waitFor(() -> title(row(categories, 11)).equals("Puzzle 12"), 30000));
        assertEquals("Puzzle 1", title(row(categories, 0)));
    }

    @Test public void aMiniLevelLeftHalfTypedShowsItsLettersWhenOpenedAgain() throws Exception {
        CategoriesActivity categories = miniCrosswordCategories();
        ListView list = categories.findViewById(R.id.scroll_container);
        ((CategoriesElementhView) row(categories, 0)).getBg().performClick();
        assertTrue(TestHelper.waitFor(() -> list.getAdapter().getCount() == 12, 30000));
        ((LevelsElementView) row(categories, 0)).getBg().performClick();
        // Built through a controller kept in first, so this instance can be paused, stopped and
        // destroyed before the level is opened again.
        ActivityController<MindBlasterMiniCrossActivity> first = Robolectric.buildActivity(MindBlasterMiniCrossActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup();
        assertTrue(TestHelper.waitFor(() -> first.get().findViewById(R.id.splash_container).getVisibility() == View.GONE, 30000));
        // Types only the first six open cells, leaving the level half done.
        solve(first.get(), "10101-1", 6);
        first.get().findViewById(R.id.btn_back_bottom).performClick();
        assertTrue(TestHelper.waitFor(first.get()::isFinishing, 30000));
        // The first instance is torn down completely, so the letters seen later have to come from
        // what it stored, not from a live activity.
        first.pause().stop().destroy();

        ((LevelsElementView) row(categories, 0)).getBg().performClick();
        MindBlasterMiniCrossActivity again = next(categories, MindBlasterMiniCrossActivity.class);
        assertTrue(TestHelper.waitFor(() -> again.findViewById(R.id.splash_container).getVisibility() == View.GONE, 30000));
        Letters[][] t = table(again);
        JSONArray grid = grid("10101-1");
        int typed = 0;
        for (int r = 0; r < grid.length(); r++) {
            for (int c = 0; c < grid.getJSONArray(r).length(); c++) {
                String letter = grid.getJSONArray(r).getJSONObject(c).getString("letter").toUpperCase();
                if (!letter.isEmpty()) {
                    // t is indexed [column][row]. typed++ < 6 mirrors solve's budget in the same
                    // row-major order: the first six open cells expect their upper-case letter,
                    // and later ones a single space.
                    assertEquals("row " + r + " col " + c, typed++ < 6 ? letter : " ", t[c][r].getInputText());
                }
            }
        }
    }

    @Test public void theLastLevelOfACategoryFinishesItAndOpensLevelOneOfTheNext() throws Exception {
        // Where CategoriesActivity leaves a player who solved level 11: category 1's levels are stored.
        new RequestsHelper(app).postForCategories("1", "1", null);
        // Waits until category 1 of mini game 1 has its 12 levels stored.
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getGameSetCategoryLevels(app, "1", "1", "20") == 12, 30000));
        new RequestsHelper(app).postForLevels("10101", "1", "1", "1", null);
        // Reporting 10101-11 as complete on the server moves the guest to level 12, which the wait
        // after the next level opens confirms.
        new RequestsHelper(app).postMindComplete("" + SaveDataHelper.getGuestUserId(app), "10101-11");
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getLevelId(app, "10101", "12").equals("10101-12")
                && GameServerStub.current().requestLog().toString().contains("saveUserMiniGame"), 30000));
        // Opens level 12 directly with the mini game, category and level extras.
        Intent level = new Intent(app, MindBlasterMiniCrossActivity.class).putExtra("MINI_GAME", "1").putExtra("CATEGORY", "1").putExtra("LEVEL", "12");
        MindBlasterMiniCrossActivity game = Robolectric.buildActivity(MindBlasterMiniCrossActivity.class, level).setup().get();
        assertTrue(TestHelper.waitFor(() -> game.findViewById(R.id.splash_container).getVisibility() == View.GONE
                && SaveDataHelper.getCurrentLevel(app, "1") == 12, 30000));
        solve(game, "10101-12");
        assertEquals("Category 1 Complete!", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        // Finishing the last level moves mini game 1 to category 2 and resets its level to 1, with
        // energy at 5.
        assertEquals(2, SaveDataHelper.getCurrentCategory(app, "1"));
        assertEquals(1, SaveDataHelper.getCurrentLevel(app, "1"));
        assertEquals(5, SaveDataHelper.getEnergyCount(app));
        // Level ids follow <category id>-<level>. Category 2's first level, 10102-1, is fetched
        // and cached as a file.
        assertTrue(TestHelper.waitFor(() -> new File(app.getFilesDir(), "_mini_10102-1.json").exists(), 30000));
    }
}
