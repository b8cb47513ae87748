package com.cyvitia.crossword.data;

/**
 * One grid cell of a picture puzzle: number, letter, two-words flag and hint, as the server sends
 * them.
 */
public class PicturePuzzleDataGrid {
    String number, letter, twoWords, hint;

    public PicturePuzzleDataGrid(String number, String letter, String twoWords, String hint) {
        this.number = number;
        this.letter = letter;
        this.twoWords = twoWords;
        this.hint = hint;
    }
}
