package com.cyvitia.crossword.data;

/**
 * One grid cell of a mini crossword: the word number that starts there ("0" for none) and its
 * letter.
 */
public class MiniCrossDataGrid {
    private String number;
    private String letter;

    public MiniCrossDataGrid(String number, String letter) {
        this.number = number;
        this.letter = letter;
    }

    public String getNumber() {
        return number;
    }
}
