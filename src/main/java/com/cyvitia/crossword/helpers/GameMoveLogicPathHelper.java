package com.cyvitia.crossword.helpers;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.LetterPosition;
import com.cyvitia.crossword.data.Letters;
import com.cyvitia.crossword.data.Words;

import java.util.ArrayList;

/**
 * Cursor and word-to-word moves of the game board. The cursor cell is (mLastCol, mLastRow) in
 * GameDataHelper's table, which is indexed [col][row]. Grid moves step to the nearest open cell in
 * one direction and report false at the edge; word moves step within the selected word and wrap.
 * moveToNextWord / moveToPrevWord go through the across words, then the down words, round again,
 * and return the cell to pass to GameDataHelper.clicked together with whether clicked must flip
 * its direction to land on that word. With the clues setting words with no blank cell are skipped
 * (unless every word is full); with the cells setting the cell returned is the word's first blank
 * one instead of its first one.
 */
public class GameMoveLogicPathHelper {

    private int mLastRow;
    private int mLastCol;

    public int getmLastRow() {
        return mLastRow;
    }

    public void setmLastRow(int mLastRow) {
        this.mLastRow = mLastRow;
    }

    public int getmLastCol() {
        return mLastCol;
    }

    public void setmLastCol(int mLastCol) {
        this.mLastCol = mLastCol;
    }

    public void nextLeftInWord(Words word) {
        moveInWord(word, -1);
    }

    public void nextRightInWord(Words word) {
        moveInWord(word, 1);
    }

    /**
     * Puts the cursor on the previous / next letter of the word, wrapping at its ends.
     */
    private void moveInWord(Words word, int step) {
        int length = word.getWord().length();
        int index = word.isHorizontal() ? mLastCol - word.getCol() : mLastRow - word.getRow();
        index = ((index + step) % length + length) % length;
        mLastCol = word.isHorizontal() ? word.getCol() + index : word.getCol();
        mLastRow = word.isHorizontal() ? word.getRow() : word.getRow() + index;
    }

    public boolean nextLeftInGrid(Letters[][] table) {
        return moveInGrid(table, -1, 0);
    }

    public boolean nextRightInGrid(Letters[][] table) {
        return moveInGrid(table, 1, 0);
    }

    public boolean nextTopInGrid(Letters[][] table) {
        return moveInGrid(table, 0, -1);
    }

    public boolean nextBottomInGrid(Letters[][] table) {
        return moveInGrid(table, 0, 1);
    }

    /**
     * Moves the cursor over black cells to the nearest open cell in the direction (dCol, dRow);
     * false, with the cursor unchanged, when there is none before the board edge.
     */
    private boolean moveInGrid(Letters[][] table, int dCol, int dRow) {
        int col = mLastCol + dCol;
        int row = mLastRow + dRow;
        while (col >= 0 && row >= 0 && col < CrosswordApplication.LINE_SIZE && row < CrosswordApplication.LINE_SIZE) {
            if (!table[col][row].isBlackField()) {
                mLastCol = col;
                mLastRow = row;
                return true;
            }
            col += dCol;
            row += dRow;
        }
        return false;
    }

    /**
     * isAllFilledAndClues is true when the board has no blank left and the clues setting is on;
     * then no word is skipped.
     */
    public LetterPosition moveToNextWord(ArrayList<Words> horizontal, ArrayList<Words> vertical, Letters[][] table, Words current, boolean isAllFilledAndClues, boolean settingsClues, boolean settingsCells) {
        return moveToWord(horizontal, vertical, table, current, 1, settingsClues && !isAllFilledAndClues, settingsCells);
    }

    public LetterPosition moveToPrevWord(ArrayList<Words> horizontal, ArrayList<Words> vertical, Letters[][] table, Words current, boolean settingsClues, boolean settingsCells) {
        return moveToWord(horizontal, vertical, table, current, -1, settingsClues, settingsCells);
    }

    private LetterPosition moveToWord(ArrayList<Words> horizontal, ArrayList<Words> vertical, Letters[][] table, Words current, int step, boolean skipFull, boolean toBlank) {
        ArrayList<Words> all = new ArrayList<Words>(horizontal);
        all.addAll(vertical);
        int size = all.size();
        int index = all.indexOf(current);
        if (index < 0) {
            index = step > 0 ? -1 : 0;
        }
        Words target = all.get(((index + step) % size + size) % size);
        if (skipFull) {
            for (int i = 1; i <= size; i++) {
                Words word = all.get(((index + i * step) % size + size) % size);
                if (firstBlank(word, table) >= 0) {
                    target = word;
                    break;
                }
            }
        }
        int offset = toBlank ? Math.max(firstBlank(target, table), 0) : 0;
        LetterPosition position = new LetterPosition();
        position.setCol(target.isHorizontal() ? target.getCol() + offset : target.getCol());
        position.setRow(target.isHorizontal() ? target.getRow() : target.getRow() + offset);
        // clicked keeps the current direction, or flips it first when the cell is the cursor
        // cell of the selected word; changeDirection corrects that to the target's direction.
        Letters cell = table[position.getCol()][position.getRow()];
        boolean direction = current.isHorizontal();
        if (cell.isSelected() && cell.isStrongSelected()) {
            direction = !direction;
        }
        position.setChangeDirection(direction != target.isHorizontal());
        ALog.print("path moveToWord " + step + " " + target.getWordIndex() + " " + target.isHorizontal() + " " + position.getCol() + " " + position.getRow(), 14);
        return position;
    }

    /**
     * Index of the word's first blank (" ") cell, -1 when the word is full.
     */
    private int firstBlank(Words word, Letters[][] table) {
        for (int i = 0; i < word.getWord().length(); i++) {
            Letters letter = word.isHorizontal() ? table[word.getCol() + i][word.getRow()] : table[word.getCol()][word.getRow() + i];
            if (" ".equals(letter.getInputText())) {
                return i;
            }
        }
        return -1;
    }
}
