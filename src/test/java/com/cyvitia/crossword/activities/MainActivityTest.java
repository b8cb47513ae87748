package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.BackFragmentElementhDataHolder;
import com.cyvitia.crossword.data.Letters;
import com.cyvitia.crossword.data.Words;
import com.cyvitia.crossword.fragments.CardFrontFragment;
import com.cyvitia.crossword.helpers.GameDataHelper;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The game screen as the launchers open it: typing, saving, finishing, hints, tutorial and training. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception {
        GameServerStub.start(80, 443);
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.FINISH);
        // Past the free-letter openings, so the board starts blank.
        SaveDataHelper.setFreeHintNum(ctx, 50);
    }

    @After public void tearDown() {
        GameServerStub.stop();
    }

    private MainActivitySuper open(String id, long time, String url) {
        return open(new Intent(ctx, MainActivitySuper.class).putExtra(Const.PUZZLE_ID, id)
                .putExtra(Const.PUZZLE_TIME, time).putExtra(Const.URL_FOR_PUZZLE_NAME, url));
    }

    static MainActivitySuper open(Intent i) {
        MainActivitySuper a = Robolectric.buildActivity(MainActivitySuper.class, i).setup().get();
        assertTrue(TestHelper.waitFor(() -> a.dataHelper.areArraysReady() && a.getClicksEnabled(), 30000));
        return a;
    }

    /** A past calendar day as CalendarActivity opens it: id "_daily_" + begin, URL "?date=yyyy-MM-dd". */
    private Intent daily(int daysAgo) {
        long begin = Utils.getTodayBeginTime(ctx) - daysAgo * 86400000L;
        return new Intent(ctx, MainActivitySuper.class).putExtra(Const.PUZZLE_ID, "_daily_" + begin).putExtra(Const.PUZZLE_TIME, begin)
                .putExtra(Const.URL_FOR_PUZZLE_NAME, ConstCommon.CROSSWORD_URL + "?date=" + LocalDate.ofEpochDay(begin / 86400000L));
    }

    static Letters[][] table(MainActivity a) throws Exception {
        Field f = GameDataHelper.class.getDeclaredField("lettersTable");
        f.setAccessible(true);
        return (Letters[][]) f.get(a.dataHelper);
    }

    /** A finger down on a grid cell, as CardFrontFragment's touch listener receives it. */
    static void tap(MainActivity a, int row, int col) {
        CardFrontFragment front = (CardFrontFragment) a.getFragmentManager().findFragmentById(R.id.front_container);
        int cell = a.getResources().getDisplayMetrics().widthPixels / CrosswordApplication.LINE_SIZE;
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, col * cell + cell / 2f, row * cell + cell / 2f, 0);
        front.getGridImage().dispatchTouchEvent(e);
    }

    /** Presses the game keyboard's keys; ' ' is the back key, '\0' the style key. */
    static void type(MainActivity a, String keys) {
        for (char c : keys.toCharArray()) {
            String name = c == ' ' ? "btn_key_back" : c == 0 ? "btn_key_style" : "btn_key_" + Character.toLowerCase(c);
            a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName())).performClick();
        }
    }

    /** Types the right letter into every cell that lacks it (but the one at skip), tapping each first. */
    static void fill(MainActivity a, int skipCol, int skipRow) throws Exception {
        Letters[][] t = table(a);
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                if (!t[x][y].isBlackField() && !t[x][y].getRealText().equals(t[x][y].getInputText()) && (x != skipCol || y != skipRow)) {
                    tap(a, y, x);
                    type(a, t[x][y].getRealText());
                }
            }
        }
    }

    /**
     * The player looks at the grid for half a second (less than a tick of the game clock) and types
     * every missing letter; the solve reaches the stand-in (saveUserCross, not saveUserCrossStatus)
     * with serverId and a time above 0.
     */
    static void solveAndCheckPosted(MainActivity a, String serverId) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        fill(a, -1, -1);
        int user = Utils.getUserId(a);
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().contains("POST /api/solved saveUserCross " + user), 30000));
        Matcher m = Pattern.compile("\"cross_id\":\"" + serverId + "\",\"time_ms\":\"(\\d+)\"").matcher(GameServerStub.current().userJson(user));
        assertTrue(GameServerStub.current().userJson(user), m.find() && Long.parseLong(m.group(1)) > 0);
    }

    static boolean visible(MainActivity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Test public void serverDailyIsTypedSavedResumedAndFinished() throws Exception {
        MainActivitySuper a = open(daily(1));
        String url = a.getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME);
        assertTrue(GameServerStub.current().requestLog().toString().contains("/api/calendar/1/" + url.substring(url.length() - 10)));
        Letters[][] t = table(a);
        // The first across word: tap its first cell (twice if the kept direction was down), type it.
        Words w = null;
        for (int r = 0; r < 13 && w == null; r++) {
            for (int c = 0; c < 12 && w == null; c++) {
                if (!t[c][r].isBlackField() && !t[c + 1][r].isBlackField() && (c == 0 || t[c - 1][r].isBlackField())) {
                    tap(a, r, c);
                    w = a.dataHelper.getCurrentSelectedWord();
                }
            }
        }
        if (!w.isHorizontal()) {
            tap(a, w.getRow(), w.getCol());
            w = a.dataHelper.getCurrentSelectedWord();
        }
        assertTrue(w.isHorizontal());
        type(a, w.getWord().substring(0, 2));
        assertEquals(w.getWord().substring(0, 1), t[w.getCol()][w.getRow()].getInputText());
        assertTrue(t[w.getCol() + 2][w.getRow()].isStrongSelected());
        // Back on a blank cell steps back; back on a letter clears it.
        type(a, "  ");
        assertEquals(" ", t[w.getCol() + 1][w.getRow()].getInputText());
        assertTrue(t[w.getCol() + 1][w.getRow()].isStrongSelected());
        type(a, w.getWord().substring(1));
        for (int i = 0; i < w.getWord().length(); i++) {
            assertEquals(w.getWord().substring(i, i + 1), t[w.getCol() + i][w.getRow()].getInputText());
        }
        // The word's last letter takes the cursor on to a blank of another word.
        assertTrue(w != a.dataHelper.getCurrentSelectedWord());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        a.onBackPressed();
        assertTrue(TestHelper.waitFor(a::isFinishing, 30000));
        long spent = SaveDataHelper.getSpentTimeById(ctx, a.getIntent().getStringExtra(Const.PUZZLE_ID));
        assertTrue("spent " + spent, spent >= 1000);

        // Reopened: letters and time come back, the puzzle from the cache (no second download).
        MainActivitySuper b = open(daily(1));
        assertEquals(1, GameServerStub.current().requestLog().toString().split("/api/calendar/").length - 1);
        Letters[][] t2 = table(b);
        assertEquals(w.getWord().substring(0, 1), t2[w.getCol()][w.getRow()].getInputText());
        assertEquals(spent, b.spentMillis);

        // Full but one wrong letter: the screen says so; then the right letter finishes it.
        int wc = w.getCol() + w.getWord().length() - 1;
        fill(b, wc, w.getRow());
        tap(b, w.getRow(), wc);
        String right = t2[wc][w.getRow()].getRealText();
        type(b, right.equals("Q") ? "W" : "Q");
        assertTrue(visible(b, R.id.dialog_wrong_main));
        assertEquals("Almost there!", ((TextView) b.findViewById(R.id.dialog_wrong_title)).getText().toString());
        b.findViewById(R.id.dialog_wrong_positive).performClick();
        tap(b, w.getRow(), wc);
        type(b, right);
        assertTrue(TestHelper.waitFor(() -> visible(b, R.id.finish_stars_main), 30000));
        assertTrue(((TextView) b.findViewById(R.id.txt_1_2)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(SaveDataHelper.getWasFinishedCrosswordById(ctx, b.getIntent().getStringExtra(Const.PUZZLE_ID), 5));
    }

    @Test public void clueListSelectsAWordAndArrowsMoveTheCursor() throws Exception {
        MainActivitySuper a = open("test_2", 0L, "test_2.json");
        Letters[][] t = table(a);
        // The style key flips to the clue list; a touch on a down clue's second cell selects it.
        type(a, "\u0000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(visible(a, R.id.back_container) && !visible(a, R.id.front_container));
        ListView list = a.findViewById(R.id.listView);
        int pos = list.getCount() - 1;
        list.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        Words down = ((BackFragmentElementhDataHolder) list.getItemAtPosition(pos)).getWords();
        assertFalse(down.isHorizontal());
        View cells = ((ViewGroup) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.item_word_holder)).getChildAt(0);
        int cw = a.getResources().getDisplayMetrics().widthPixels / 15;
        cells.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cw * 1.5f, 1, 0));
        assertEquals(down, a.dataHelper.getCurrentSelectedWord());
        assertTrue(t[down.getCol()][down.getRow() + 1].isStrongSelected());
        // On the clue list the arrows step along the word; back on the grid, along the row.
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(t[down.getCol()][down.getRow()].isStrongSelected());
        type(a, "\u0000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(visible(a, R.id.front_container) && !visible(a, R.id.back_container));
        tap(a, 0, 0);
        a.findViewById(R.id.btn_right).performClick();
        assertTrue(t[1][0].isStrongSelected());
    }

    @Test public void aFailedDownloadOffersARetryThatLoadsThePuzzle() throws Exception {
        GameServerStub.stop();
        MainActivitySuper a = Robolectric.buildActivity(MainActivitySuper.class, daily(2)).setup().get();
        assertTrue(TestHelper.waitFor(() -> visible(a, R.id.dialog_wrong_main), 30000));
        assertFalse(visible(a, R.id.splash_container));
        GameServerStub.start(80, 443);
        a.findViewById(R.id.dialog_wrong_positive).performClick();
        assertTrue(TestHelper.waitFor(() -> a.dataHelper.areArraysReady() && a.getClicksEnabled(), 30000));
    }

    @Test public void paidHintTakesItsCoinsAndTooFewCoinsLeadToTheShop() throws Exception {
        // Billing as in a fresh process: an earlier test class may have set it up.
        ShopActivityTest.freshBilling(null);
        // A registered guest (100 coins, as on the stand-in) with the server's hint prices.
        ShopActivityTest.registerGuest(ctx, true);
        int user = Utils.getUserId(ctx);
        MainActivitySuper a = open("test_2", 0L, "test_2.json");
        tap(a, 0, 0);
        Words w = a.dataHelper.getCurrentSelectedWord();
        a.findViewById(R.id.btn_hint_reveal).performClick();
        assertTrue(visible(a, R.id.hint_view_main));
        a.findViewById(R.id.hint_view_main).findViewById(R.id.btn_buy).performClick();
        assertEquals(95, SaveDataHelper.getCoinsCount(ctx));
        assertEquals("95", ((TextView) a.findViewById(R.id.txt_coins_main)).getText().toString());
        // the stand-in charges the posted hint (its hint_id) at the same price
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().userJson(user).contains("\"balance\":95,"), 30000));
        Letters first = table(a)[w.getCol()][w.getRow()];
        assertEquals(first.getRealText(), first.getInputText());
        assertFalse(first.isCanBeChanged());

        SaveDataHelper.setCoinsCount(5, ctx);
        a.findViewById(R.id.btn_hint_ten).performClick();
        a.findViewById(R.id.hint_view_main).findViewById(R.id.btn_buy).performClick();
        assertTrue(visible(a, R.id.dialog_no_coins));
        assertEquals("You need 25 more coins", ((TextView) a.findViewById(R.id.dialog_no_coins_message)).getText().toString());
        assertFalse(a.getClicksEnabled());
        a.findViewById(R.id.dialog_no_coins_pack_1).performClick();
        assertFalse(visible(a, R.id.dialog_no_coins));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Inapp purchases are not ready"));
        assertEquals(5, SaveDataHelper.getCoinsCount(ctx));
        assertTrue(a.getClicksEnabled());
    }

    @Test public void tutorialLeadsToTrainingAndTrainingOneToTwo() throws Exception {
        SaveDataHelper.setHelpStep(ctx, Const.helpSteps.STEP1_NEW);
        MainActivitySuper a = open("test_new", 0L, "test_new.json");
        // The tutorial has the cell to type into selected; after it the grid takes taps.
        Letters[][] t = table(a);
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                if (t[x][y].isStrongSelected()) {
                    type(a, t[x][y].getRealText());
                }
            }
        }
        fill(a, -1, -1);
        assertEquals(Const.helpSteps.FINISH, SaveDataHelper.getHelpStep(ctx));
        assertTrue(visible(a, R.id.animation_view_main));
        assertTrue(TestHelper.waitFor(() -> visible(a, R.id.training_step_main), 30000));
        a.findViewById(R.id.trainNegativeButton).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("train_1.json", next.getStringExtra(Const.URL_FOR_PUZZLE_NAME));
        assertTrue(a.isFinishing());

        // "Welcome to Training Camp!" first; the puzzle takes input once it is gone.
        ActivityController<MainActivitySuper> c = Robolectric.buildActivity(MainActivitySuper.class, next).create().start().postCreate(null);
        assertTrue(visible(c.get(), R.id.animation_view_main));
        MainActivitySuper t1 = c.resume().visible().get();
        assertTrue(TestHelper.waitFor(t1::getClicksEnabled, 30000));
        fill(t1, -1, -1);
        assertTrue(TestHelper.waitFor(() -> visible(t1, R.id.training_step_main), 30000));
        assertEquals(Const.helpSteps.STEP_TRAIN_2, SaveDataHelper.getTrainStep(ctx));
        t1.findViewById(R.id.trainNegativeButton).performClick();
        assertEquals("train_2.json", shadowOf(t1).getNextStartedActivity().getStringExtra(Const.URL_FOR_PUZZLE_NAME));
        assertTrue(t1.isFinishing());
    }
}
