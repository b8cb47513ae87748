/*
 * Tests that SettingsActivity's checkboxes take effect. The sound switch is stored, and
 * MusicHelper starts no player while sound is off. The cells switch decides whether typing skips
 * an already filled cell. The second test finds a horizontal word with at least three open cells
 * in a daily puzzle. It then drives the board with tap and type, and reads the reflected
 * lettersTable to see which cell holds strong selection.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.application.CrosswordApplication;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    @Test public void soundSwitchedOffIsStoredAndMusicHelperPlaysNothing() {
        List<ShadowMediaPlayer> started = new ArrayList<>();
        // Gives every media source a duration, so shadow players can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Records every player created, so "nothing played" can be checked as an empty list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> started.add(shadow));
        // No sound player is left from earlier screens.
        CrosswordApplication.getMusicHelper().callRelease();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox sound = settings.findViewById(R.id.settings_sound);
        assertTrue(sound.isChecked());

        sound.performClick();
        assertFalse(SaveDataHelper.getSettingsSound(app));
        CrosswordApplication.getMusicHelper().playCoins();
        // No player was even created while sound was off.
        assertTrue(started.isEmpty());

        sound.performClick();
        assertTrue(SaveDataHelper.getSettingsSound(app));
        // Turning sound back on creates and starts exactly one player, without another playCoins
        // call.
        assertEquals(1, started.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, started.get(0).getState());
    }

    /** Typing on a cell moves to the next cell of the word; with "skip filled cells" on, past filled ones. */
    @Test public void cellsSettingDecidesWhetherTypingSkipsAFilledCell() throws Exception {
        // Help is marked finished, and free hints are set past the free-letter openings, so the
        // board starts blank.
        SaveDataHelper.setHelpStep(app, Const.helpSteps.FINISH);
        SaveDataHelper.setFreeHintNum(app, 50);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.settings_cells)).performClick();
        // The click unchecks the box: cells setting off.
        assertFalse(SaveDataHelper.getSettingsCells(app));

        // 13 cells per line matches the 13 rows scanned below and the cell size that tap computes.
        CrosswordApplication.LINE_SIZE = 13;
        // Yesterday's day start, so the daily puzzle opened is the one before today.
        long begin = Utils.getTodayBeginTime(app) - 86400000L;
        Intent open = new Intent(app, MainActivitySuper.class).putExtra(Const.PUZZLE_ID, "_daily_" + begin)
                .putExtra(Const.PUZZLE_TIME, begin).putExtra(Const.URL_FOR_PUZZLE_NAME,
                        ConstCommon.CROSSWORD_URL + "?date=" + LocalDate.ofEpochDay(Math.floorDiv(begin, 86400000L)));
        MainActivitySuper game = Robolectric.buildActivity(MainActivitySuper.class, open).setup().get();
        // Waits until the board arrays exist and clicks are accepted, so taps are not dropped.
        assertTrue(TestHelper.waitFor(() -> game.dataHelper.areArraysReady() && game.getClicksEnabled(), 30000));
        Field f = GameDataHelper.class.getDeclaredField("lettersTable");
        f.setAccessible(true);
        Letters[][] t = (Letters[][]) f.get(game.dataHelper);
        Words w = null;
        for (int r = 0; r < 13 && w == null; r++) {
            for (int c = 0; c < 11 && w == null; c++) {
                // A word start: the first column or a black cell on the left, then three open
                // cells. c < 11 keeps c + 2 within column 12 of 13.
                if ((c == 0 || t[c - 1][r].isBlackField()) && !t[c][r].isBlackField() && !t[c + 1][r].isBlackField()
                        && !t[c + 2][r].isBlackField()) {
                    tap(game, r, c);
                    w = game.dataHelper.getCurrentSelectedWord();
                    // Tapping the same cell again switches the direction, so a vertical first pick
                    // is turned horizontal.
                    if (!w.isHorizontal()) {
                        tap(game, r, c);
                        w = game.dataHelper.getCurrentSelectedWord();
                    }
                }
            }
        }
        int c = w.getCol();
        int r = w.getRow();
        tap(game, r, c + 1);
        // The second cell is filled first, so the step from the first cell has a filled cell to
        // skip or not.
        type(game, t[c + 1][r].getRealText());
        tap(game, r, c);
        type(game, t[c][r].getRealText());
        // With the setting off, typing in the first cell moves to the filled second cell.
        assertTrue(t[c + 1][r].isStrongSelected());

        SaveDataHelper.setSettingsCells(app, true);
        tap(game, r, c);
        type(game, t[c][r].getRealText());
        // With the setting on, the same typing skips the filled cell and lands on the third.
        assertTrue(t[c + 2][r].isStrongSelected());
    }

    private static void tap(MainActivity a, int row, int col) {
        CardFrontFragment front = (CardFrontFragment) a.getFragmentManager().findFragmentById(R.id.front_container);
        // Same cell geometry as MiniGamesActivityTest.solve: the screen width split by LINE_SIZE,
        // with the tap at the cell centre.
        int cell = a.getResources().getDisplayMetrics().widthPixels / CrosswordApplication.LINE_SIZE;
        front.getGridImage().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                col * cell + cell / 2f, row * cell + cell / 2f, 0));
    }

    private static void type(MainActivity a, String letter) {
        // Letters come in upper case from getRealText, and the key ids use lower case.
        a.findViewById(a.getResources().getIdentifier("btn_key_" + letter.toLowerCase(), "id", a.getPackageName()))
                .performClick();
    }
}
