/*
 * Captures one word's display state for a screen. The constructor reads the index, direction,
 * image and description from a Words object. It then copies each passed list of colors and texts
 * into a new ArrayList, so later adds or removes on the caller's lists do not reach this holder.
 * Indexed getters read those per-letter lists back, and isCorrect scans the copied texts.
 * getWordNumberAndDerection turns the stored number and direction into a short label.
 */
package com.cyvitia.crossword.data;

import com.cyvitia.crossword.helpers.ALog;

import java.util.ArrayList;

public class BackFragmentElementhDataHolder {
    /**
     * Set from Words.isHorizontal() in the constructor; true gives the "a" suffix and false gives
     * the "d" suffix in getWordNumberAndDerection.
     */
    private boolean wordHorizontalIndex;
    private int wordNumber;
    private String imageUrl;
    private String description;
    Letters[][] lettersTable;
    ArrayList<Integer> bgColors, bgColorsEnd, bgColorsTop, textColors, textColorsOld;
    ArrayList<String> texts;
    private int bgCommonViewColor;
    ArrayList<String> animateOldTexts;
    private Words words;

    private boolean sendToAdd;

    public BackFragmentElementhDataHolder(Words words, ArrayList<Integer> bgColors, ArrayList<Integer> bgColorsEnd, ArrayList<Integer> bgColorsTop, ArrayList<Integer> textColors,
                                          ArrayList<String> texts, ArrayList<String> animateOldTexts, ArrayList<Integer> textColorsOld) {
        ALog.print("!!! old text BackFragmentElementhDataHolder ");
        wordNumber = words.getWordIndex();
        wordHorizontalIndex = words.isHorizontal();
        imageUrl = words.getWordImage();
        description = words.getWordDescription();
        this.words = words;
        this.bgColors = new ArrayList<>();
        this.bgColors.addAll(bgColors);

        this.bgColorsEnd = new ArrayList<>();
        this.bgColorsEnd.addAll(bgColorsEnd);

        this.bgColorsTop = new ArrayList<>();
        this.bgColorsTop.addAll(bgColorsTop);

        this.textColors = new ArrayList<>();
        this.textColors.addAll(textColors);

        this.texts = new ArrayList<>();
        this.texts.addAll(texts);

        this.animateOldTexts = new ArrayList<>();
        this.animateOldTexts.addAll(animateOldTexts);

        this.textColorsOld = new ArrayList<>();
        this.textColorsOld.addAll(textColorsOld);
    }

    /**
     * Returns -1 when index is at or past the list size; for example, size 5 with index 5 gives
     * -1. A negative index passes the size check, and ArrayList.get then throws.
     */
    public int getBgColors(int index) {
        if (bgColors.size() > index) {
            return bgColors.get(index);
        }
        return -1;
    }

    public int getBgColorsTop(int index) {
        if (bgColorsTop.size() > index) {
            return bgColorsTop.get(index);
        }
        return -1;
    }

    public int getBgColorsEnd(int index) {
        if (bgColorsEnd.size() > index) {
            return bgColorsEnd.get(index);
        }
        return -1;
    }

    /**
     * Unlike the three background getters, this getter and the next three have no bounds check, so
     * an out-of-range index throws IndexOutOfBoundsException.
     */
    public int getTextColors(int index) {
        return textColors.get(index);
    }

    public int getTextColorsOld(int index) {
        return textColorsOld.get(index);
    }

    public String getTexts(int index) {
        return texts.get(index);
    }

    public String getAnimateOldTexts(int index) {
        ALog.print("!!! old text setAnimateOldTexts " + index + " " + animateOldTexts.get(index));
        return animateOldTexts.get(index);
    }

    /**
     * Replaces the entry in place by removing it and inserting the new text at the same index, so
     * the list length and the other positions stay unchanged.
     */
    public void setAnimateOldTexts(int index, String text) {
        ALog.print("!!! old text setAnimateOldTexts " + index + " " + text);
        animateOldTexts.remove(index);
        animateOldTexts.add(index, text);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns true only when every text is empty or is exactly one character other than a space. A
     * null entry, a single space or any longer text gives false, and an empty list gives true. Any
     * exception during the scan is also turned into false.
     */
    public boolean isCorrect() {
        try {
            for (String text : texts) {
                if (text == null || text != null && (text.length() > 1 || text.equals(" "))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getDescription() {
        return description;
    }

    public Words getWords() {
        return words;
    }

    public void setWords(Words words) {
        this.words = words;
    }

    /**
     * For example, word number 3 that is horizontal yields "3a", and a vertical one yields "3d".
     */
    public String getWordNumberAndDerection() {
        if (wordHorizontalIndex) {
            return wordNumber + "a";
        } else {
            return wordNumber + "d";
        }
    }

    public void setSendToAdd(boolean send) {
        sendToAdd = send;
    }

    public boolean isSendToAdd() {
        return sendToAdd;
    }

    public void setBgCommonViewColor(int color) {
        bgCommonViewColor = color;
    }

    public int getBgCommonViewColor() {
        return bgCommonViewColor;
    }
}
