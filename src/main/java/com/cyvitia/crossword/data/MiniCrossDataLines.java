package com.cyvitia.crossword.data;

/**
 * One word of a mini crossword: direction letter ("a" across, else down), number, answer, clue
 * and clue image URL.
 */
public class MiniCrossDataLines {
    private String letter;
    private String number;
    private String word;
    private String hint;
    private String image;

    public MiniCrossDataLines(String letter, String number, String word, String hint, String image) {
        this.letter = letter;
        this.number = number;
        this.word = word;
        this.hint = hint;
        this.image = image;
    }

    public String getLetter() {
        return letter;
    }

    public String getNumber() {
        return number;
    }

    public String getWord() {
        return word;
    }

    public String getHint() {
        return hint;
    }

    public String getImage() {
        return image;
    }
}
