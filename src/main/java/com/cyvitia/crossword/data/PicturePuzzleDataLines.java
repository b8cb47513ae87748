package com.cyvitia.crossword.data;

/**
 * One word of a picture puzzle. The letter (direction) comes before the number, the reverse of
 * PicturePuzzleDataGrid.
 */
public class PicturePuzzleDataLines {
    String letter, number, word, hint;

    public PicturePuzzleDataLines(String letter, String number, String word, String hint) {
        this.letter = letter;
        this.number = number;
        this.word = word;
        this.hint = hint;
    }
}
