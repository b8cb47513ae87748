package com.cyvitia.crossword.data;

import java.util.ArrayList;

/**
 * The across and down word lists of one parsed puzzle, as returned by Utils.parseJson.
 */
public class WordsArrays {
    private ArrayList<Words> wordsArrayHorizontal;
    private ArrayList<Words> wordsArrayVertical;

    public WordsArrays(ArrayList<Words> wordsArrayHorizontal, ArrayList<Words> wordsArrayVertical) {
        this.wordsArrayHorizontal = wordsArrayHorizontal;
        this.wordsArrayVertical = wordsArrayVertical;
    }

    public ArrayList<Words> getWordsArrayHorizontal() {
        return wordsArrayHorizontal;
    }

    public ArrayList<Words> getWordsArrayVertical() {
        return wordsArrayVertical;
    }
}
