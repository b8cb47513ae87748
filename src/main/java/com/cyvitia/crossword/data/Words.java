package com.cyvitia.crossword.data;

/**
 * One word of a crossword as read from the puzzle's "lines": its number, clue, answer, clue image,
 * direction and the grid cell where it starts (row is the JSON grid row, col the cell in that row).
 * The hide-state string holds one '1' (hidden) or '0' per letter for puzzles in manual mode; it
 * stays null otherwise.
 */
public class Words {
    private int wordIndex;
    private String wordDescription;
    private String word;
    private String wordImage;
    private boolean isHorizontal;
    private int row;
    private int col;
    private boolean hideManual;
    private String hideStateString;

    public int getWordIndex() {
        return wordIndex;
    }

    public void setWordIndex(int wordIndex) {
        this.wordIndex = wordIndex;
    }

    public String getWordDescription() {
        return wordDescription;
    }

    public void setWordDescription(String wordDescription) {
        this.wordDescription = wordDescription;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordImage() {
        return wordImage;
    }

    public void setWordImage(String wordImage) {
        this.wordImage = wordImage;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setHideManual(boolean hideManual) {
        this.hideManual = hideManual;
    }

    public String getHideStateString() {
        return hideStateString;
    }

    public void setHideStateString(String hideStateString) {
        this.hideStateString = hideStateString;
    }
}
