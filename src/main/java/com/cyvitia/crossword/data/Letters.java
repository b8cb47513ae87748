/*
 * Keeps one crossword cell's state and turns it into colors. Setters record whether the cell is a
 * black field, selected, strongly selected or gold, and they store the real and entered text. The
 * color methods read those flags through a Context to pick color resources. The three gradient
 * methods share one branch order: black field first (-1), then gold, then set A (the Red, Pink and
 * White resources) or set B (the remaining non-gold resources). Set A or B is chosen by isCorrect
 * together with the mini, canBeChanged and animation arguments, and strong selection outranks
 * plain selection inside each set. getTextColor applies a separate decision for the text.
 */
package com.cyvitia.crossword.data;

import android.content.Context;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.ALog;

public class Letters {
    private String realText, inputText;
    /**
     * Only isGoldHorizontal starts true; isSelected, isStrongSelected and isGold start false.
     */
    private boolean isSelected, isStrongSelected, isGold, isGoldHorizontal = true;
    private boolean isHidden;
    /**
     * Stays -1 until setIndex is called.
     */
    private int index = -1;
    /**
     * Starts as a single space rather than null.
     */
    private String animateOldText = " ";
    /**
     * When false and mini is passed as true, the gradient methods pick set B even for a wrong
     * letter, and getTextColor moves on to its brown/red comparison.
     */
    private boolean canBeChanged = true;

    public boolean getIsGold() {
        return isGold;
    }

    public void setIsGold(boolean isGold) {
        this.isGold = isGold;
        ALog.print("selectGoldWords setIsGold " + this.isGold + " " + this);
    }

    public boolean getIsGoldHorizontal() {
        return isGoldHorizontal;
    }

    public void setIsGoldHorizontal(boolean isGoldHorizontal) {
        this.isGoldHorizontal = isGoldHorizontal;
        ALog.print("selectGoldWords setIsGoldHorizontal " + this.isGoldHorizontal + " " + this);
    }

    public boolean getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public String getAnimateOldText() {
        return animateOldText;
    }

    public void setAnimateOldText(String animateOldText) {
        this.animateOldText = animateOldText;
    }

    public boolean isCanBeChanged() {
        return canBeChanged;
    }

    public void setCanBeChanged(boolean canBeChanged) {
        this.canBeChanged = canBeChanged;
    }

    public boolean isStrongSelected() {
        return isStrongSelected;
    }

    public void setIsStrongSelected(boolean isStrongSelected) {
        this.isStrongSelected = isStrongSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getRealText() {
        return realText;
    }

    /**
     * Upper-cases on entry so isCorrect and getTextColor compare upper-case forms; a null argument
     * throws NullPointerException from toUpperCase.
     */
    public void setRealText(String realText) {
        this.realText = realText.toUpperCase();
    }

    public String getInputText() {
        return inputText;
    }

    /**
     * Same upper-casing as setRealText. inputText stays null until first set, which the null
     * checks in isCorrect and getTextColor allow for.
     */
    public void setInputText(String inputText) {

        this.inputText = inputText.toUpperCase();
    }

    private boolean isWordBeginningHorizontal;

    public boolean isWordBeginningHorizontal() {
        return isWordBeginningHorizontal;
    }

    public void setIsWordBeginningHorizontal(boolean isWordBeginningHorizontal) {
        this.isWordBeginningHorizontal = isWordBeginningHorizontal;
    }

    private boolean isWordBeginningVertical;

    public boolean isWordBeginningVertical() {
        return isWordBeginningVertical;
    }

    public void setIsWordBeginningVertical(boolean isWordBeginningVertical) {
        this.isWordBeginningVertical = isWordBeginningVertical;
    }

    private boolean isBlackField;

    public boolean isBlackField() {
        return isBlackField;
    }

    public void setIsBlackField(boolean isBlackField) {
        this.isBlackField = isBlackField;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private boolean isSelectionDirectionHorizontal;

    public boolean isSelectionDirectionHorizontal() {
        return isSelectionDirectionHorizontal;
    }

    public void setIsSelectionDirectionHorizontal(boolean isSelectionDirectionHorizontal) {
        this.isSelectionDirectionHorizontal = isSelectionDirectionHorizontal;
    }

    public int getBlackColor(Context context) {
        return context.getResources().getColor(R.color.colorSpace);
    }

    /**
     * Plain, non-gradient background: the black field color wins, then strong selection, then
     * selection, then the base color.
     */
    public int getBgColor(Context context) {
        if (isBlackField()) {
            return context.getResources().getColor(R.color.colorSpace);
        } else {
            if (isStrongSelected()) {
                return context.getResources().getColor(R.color.colorSelectLetter);
            } else if (isSelected()) {
                return context.getResources().getColor(R.color.colorSelectWord);
            } else {
                return context.getResources().getColor(R.color.colorBase);
            }
        }
    }

    /**
     * A black field returns -1 before gold is checked, so a gold black field still gets -1. For a
     * non-gold cell, set A is used while the other player's animation plays, or when the text is
     * not counted correct and either mini is false or the cell can change. For example, mini=true
     * and canBeChanged=false with a wrong letter give set B.
     */
    public int getBgColorGradientBegin(Context context, boolean isShowWrongSelected, boolean mini, boolean isPlayingOtherPlayerAnimation) {
        if (isBlackField()) {
            return -1;
        } else {

            if (getIsGold()) {
                if (isStrongSelected()) {
                    return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBeginGold);
                } else if (isSelected()) {
                    return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientBeginGold);
                } else {
                    return context.getResources().getColor(R.color.colorMainGridGoldGradientBeginGold);
                }
            } else {
                // && binds tighter than ||, so isPlayingOtherPlayerAnimation alone is enough to
                // choose set A.
                if (isPlayingOtherPlayerAnimation || !isCorrect(isShowWrongSelected) && (!mini || canBeChanged)) {
                    if (isStrongSelected()) {
                        return context.getResources().getColor(R.color.colorMainGridRedGradientBegin);
                    } else if (isSelected()) {
                        return context.getResources().getColor(R.color.colorMainGridPinkGradientBegin);
                    } else {
                        return context.getResources().getColor(R.color.colorMainGridWhiteGradientBegin);
                    }
                } else {
                    if (isStrongSelected()) {
                        return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBegin);
                    } else if (isSelected()) {
                        return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientBegin);
                    } else {
                        return context.getResources().getColor(R.color.colorMainGridGoldGradientBegin);
                    }
                }
            }
        }
    }

    /**
     * Uses the same decision tree as getBgColorGradientBegin but returns the End resources, so for
     * the same arguments a cell's begin and end colors come from the same branch.
     */
    public int getBgColorGradientEnd(Context context, boolean isShowWrongSelected, boolean mini, boolean isPlayingOtherPlayerAnimation) {
        if (isBlackField()) {
            return -1;
        } else {

            if (getIsGold()) {
                if (isStrongSelected()) {
                    return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientEndGold);
                } else if (isSelected()) {
                    return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientEndGold);
                } else {
                    return context.getResources().getColor(R.color.colorMainGridGoldGradientEndGold);
                }
            } else {
                if (isPlayingOtherPlayerAnimation || !isCorrect(isShowWrongSelected) && (!mini || canBeChanged)) {
                    if (isStrongSelected()) {
                        return context.getResources().getColor(R.color.colorMainGridRedGradientEnd);
                    } else if (isSelected()) {
                        return context.getResources().getColor(R.color.colorMainGridPinkGradientEnd);
                    } else {
                        return context.getResources().getColor(R.color.colorMainGridWhiteGradientEnd);
                    }
                } else {
                    if (isStrongSelected()) {
                        return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientEnd);
                    } else if (isSelected()) {
                        return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientEnd);
                    } else {
                        return context.getResources().getColor(R.color.colorMainGridGoldGradientEnd);
                    }
                }
            }
        }
    }

    /**
     * Follows the same tree, but returns a color only for strong selection in gold or set B and
     * for every case in set A. Selected and unselected cells in gold or set B get -1, as do black
     * fields.
     */
    public int getBgColorGradientTop(Context context,  boolean isShowWrongSelected, boolean mini, boolean isPlayingOtherPlayerAnimation) {
        if (isBlackField()) {
            return -1;
        } else {

            if (getIsGold()) {
                if (isStrongSelected()) {
                    return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientTopGold);
                } else if (isSelected()) {
                    return -1;
                } else {
                    return -1;
                }
            } else {
                if (isPlayingOtherPlayerAnimation || !isCorrect(isShowWrongSelected) && (!mini || canBeChanged)) {
                    if (isStrongSelected()) {
                        return context.getResources().getColor(R.color.colorMainGridRedGradientTop);
                    } else if (isSelected()) {
                        return context.getResources().getColor(R.color.colorMainGridPinkGradientTop);
                    } else {
                        return context.getResources().getColor(R.color.colorMainGridWhiteGradientTop);
                    }
                } else {
                    if (isStrongSelected()) {
                        return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientTop);
                    } else if (isSelected()) {
                        return -1;
                    } else {
                        return -1;
                    }
                }
            }
        }
    }

    /**
     * Counts as correct only when isShowWrongSelected is true and the input equals the real text.
     * With isShowWrongSelected false, every cell counts as not correct, which sends the gradient
     * methods to set A unless mini is true and the cell cannot change.
     */
    private boolean isCorrect(boolean isShowWrongSelected) {
        return isShowWrongSelected && getInputText() != null && getInputText().equals(getRealText());
    }

    /**
     * The animation outranks everything, then gold. Otherwise plain black text is used while wrong
     * letters are not being shown, unless mini is set on a cell that cannot change. In the
     * remaining cases matching input gives brown, and anything else, including null input, gives
     * red.
     */
    public int getTextColor(Context context, boolean isShowWrongSelected, boolean mini, boolean isPlayingOtherPlayerAnimation) {
        if (isPlayingOtherPlayerAnimation) {
            return context.getResources().getColor(R.color.colorTextRed);
        } else {

            ALog.print("selectGoldWords getTextColor " + getIsGold() + " " + this);
            if (getIsGold()) {
                return context.getResources().getColor(R.color.colorGridTextBlackGold);
            } else {
                if (!isShowWrongSelected && (!mini || canBeChanged)) {
                    return context.getResources().getColor(R.color.colorGridTextBlack);
                } else {
                    if (getInputText() != null && getInputText().equals(getRealText())) {
                        return context.getResources().getColor(R.color.colorBrown);
                    } else {
                        return context.getResources().getColor(R.color.colorTextRed);
                    }
                }
            }
        }
    }
}
