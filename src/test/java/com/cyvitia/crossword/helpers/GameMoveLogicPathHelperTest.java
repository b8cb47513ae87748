/*
 * Tests cursor moves of GameMoveLogicPathHelper on a hand-built board, without Android. The cursor
 * is the helper's last column and row, set through at() and read through assertAt(). The tests
 * cover grid moves that skip black cells and stop at the edge, moves inside a word that wrap at
 * its ends, and jumps to the next or previous word under the option flags.
 */
package com.cyvitia.crossword.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.LetterPosition;
import com.cyvitia.crossword.data.Letters;
import com.cyvitia.crossword.data.Words;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Cursor moves on a 13 x 13 board: across CAT at (0,0) and DOG ending on the right edge at
 * (10..12,0), down COW from (0,0); every other cell black. Cells are [col][row].
 */
public class GameMoveLogicPathHelperTest {
    /**
     * The array is 15 x 15 while LINE_SIZE is 13; the extra two columns and rows stay black.
     */
    private final Letters[][] table = new Letters[15][15];
    private final GameMoveLogicPathHelper path = new GameMoveLogicPathHelper();
    private Words cat;
    private Words dog;
    private Words cow;

    /**
     * Opens the cells a word covers: across words step the column index, down words step the row
     * index, because table is indexed [col][row]; DOG across at col 10, row 0 opens (10,0), (11,0)
     * and (12,0).
     */
    private Words word(String text, int row, int col, boolean across) {
        Words w = new Words();
        w.setWord(text);
        w.setRow(row);
        w.setCol(col);
        w.setIsHorizontal(across);
        for (int i = 0; i < text.length(); i++) {
            table[across ? col + i : col][across ? row : row + i].setIsBlackField(false);
        }
        return w;
    }

    @Before public void setUp() {
        // LINE_SIZE is a static field that other code also changes, so it is set again before each
        // test.
        CrosswordApplication.LINE_SIZE = 13;
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                table[x][y] = new Letters();
                table[x][y].setIsBlackField(true);
                // Every cell starts black with a blank " " input; the word() calls then open the
                // word cells.
                table[x][y].setInputText(" ");
            }
        }
        // CAT and COW share their first cell, (0,0).
        cat = word("CAT", 0, 0, true);
        dog = word("DOG", 0, 10, true);
        cow = word("COW", 0, 0, false);
    }

    private void at(int col, int row) {
        path.setmLastCol(col);
        path.setmLastRow(row);
    }

    private void assertAt(int col, int row) {
        assertEquals(col + "," + row, path.getmLastCol() + "," + path.getmLastRow());
    }

    @Test public void gridMovesJumpBlackCellsAndStopAtTheEdge() {
        at(2, 0);
        // Columns 3 to 9 of row 0 are black, so the move from T at (2,0) jumps to D at (10,0) and
        // returns true.
        assertTrue(path.nextRightInGrid(table));
        assertAt(10, 0);
        at(12, 0);
        // Column 12 is the last one for LINE_SIZE 13, so the move fails and the cursor stays.
        assertFalse(path.nextRightInGrid(table));
        assertAt(12, 0);
        assertFalse(path.nextTopInGrid(table));
        assertAt(12, 0);
        at(0, 2);
        // (0,2) is the W ending COW and every cell below it is black, so this fails; moving up
        // then reaches O at (0,1).
        assertFalse(path.nextBottomInGrid(table));
        assertAt(0, 2);
        assertTrue(path.nextTopInGrid(table));
        assertAt(0, 1);
        at(0, 0);
        assertFalse(path.nextLeftInGrid(table));
        assertAt(0, 0);
    }

    @Test public void wordMovesWrapAtTheWordsEnds() {
        at(2, 0);
        // Moving right from T, the last letter, wraps to C at (0,0); moving left from C wraps back
        // to (2,0).
        path.nextRightInWord(cat);
        assertAt(0, 0);
        path.nextLeftInWord(cat);
        assertAt(2, 0);
        at(0, 2);
        // On a down word the same call steps along the word, so from W at (0,2) it wraps to the
        // first letter at (0,0).
        path.nextRightInWord(cow);
        assertAt(0, 0);
        at(12, 0);
        // At the board's right edge the word still wraps, to DOG's first cell at (10,0).
        path.nextRightInWord(dog);
        assertAt(10, 0);
    }

    @Test public void nextAndPreviousWordWrapSkipFullWordsAndLandOnABlank() {
        ArrayList<Words> across = new ArrayList<>(Arrays.asList(cat, dog));
        ArrayList<Words> down = new ArrayList<>(Arrays.asList(cow));
        // Last across word -> first down word: clicked must turn to down.
        LetterPosition p = path.moveToNextWord(across, down, table, dog, false, false, false);
        assertEquals("0,0", p.getCol() + "," + p.getRow());
        assertTrue(p.isChangeDirection());
        // Last word -> first; the target is the strong cursor cell, which clicked turns by itself.
        table[0][0].setIsSelected(true);
        table[0][0].setIsStrongSelected(true);
        p = path.moveToNextWord(across, down, table, cow, false, false, false);
        assertEquals("0,0", p.getCol() + "," + p.getRow());
        assertFalse(p.isChangeDirection());
        // Going back from CAT, the first across word, wraps to COW, the last word, whose first
        // cell is (0,0).
        p = path.moveToPrevWord(across, down, table, cat, false, false);
        assertEquals("0,0", p.getCol() + "," + p.getRow());
        // With the clues setting a full word is passed over (unless the board is full); with the
        // cells setting the cursor lands on the word's first blank.
        for (int i = 0; i < 3; i++) {
            // CAT's row fills with X, so CAT is full, and DOG gets only its first letter.
            table[i][0].setInputText("X");
        }
        table[10][0].setInputText("D");
        // From COW the next word is CAT, which is full and skipped; DOG follows, and its first
        // blank is (11,0) because (10,0) holds D.
        p = path.moveToNextWord(across, down, table, cow, false, true, true);
        assertEquals("11,0", p.getCol() + "," + p.getRow());
        // With the first flag set, the result is (0,0), the start of CAT, although CAT is full.
        p = path.moveToNextWord(across, down, table, cow, true, true, true);
        assertEquals("0,0", p.getCol() + "," + p.getRow());
    }
}
