package com.cyvitia.crossword.data;

/**
 * A cell of the letters table (col, row). When GameMoveLogicPathHelper returns one as the start
 * of the next or previous word, changeDirection is true if that word runs the other way than the
 * current one.
 */
public class LetterPosition {
    private int col;
    private int row;
    private boolean changeDirection;

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public boolean isChangeDirection() {
        return changeDirection;
    }

    public void setChangeDirection(boolean changeDirection) {
        this.changeDirection = changeDirection;
    }
}
