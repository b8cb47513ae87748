/*
 * Holds a grid position (x, y) with the letter text before and after a change, as plain mutable
 * state that has a getter and a setter for each of the four values.
 */
package com.cyvitia.crossword.data;

public class AnimatedLetter {
    private int x, y;
    /**
     * Both letters are stored exactly as passed in, with no case conversion or null check.
     */
    private String oldLetter, newLetter;

    public AnimatedLetter(int x, int y, String oldLetter, String newLetter) {
        this.x = x;
        this.y = y;
        this.oldLetter = oldLetter;
        this.newLetter = newLetter;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getOldLetter() {
        return oldLetter;
    }

    public void setOldLetter(String oldLetter) {
        this.oldLetter = oldLetter;
    }

    public String getNewLetter() {
        return newLetter;
    }

    public void setNewLetter(String newLetter) {
        this.newLetter = newLetter;
    }
}
