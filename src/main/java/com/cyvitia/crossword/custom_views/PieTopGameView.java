/*
 * Draws a crossword grid of Letters cells and checks typed words against it. Each open cell gets a
 * rounded background, plus an image of its letter once it has input. setScreenWidth must run
 * before the first draw, because it builds the paint whose colour onDraw sets for each cell.
 * setLettersTable supplies the grid under the same lock that onDraw holds. checkForLetters fills
 * in every word whose cells spell the given text, counts matching and mismatching cells, sets the
 * flag that needShowInter reports, sends "finish" through the callback once every open cell
 * matches, and then asks for a redraw.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.Letters;
import com.cyvitia.crossword.helpers.CallbackFromTextInput;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.FontCreateHelper;

public class PieTopGameView extends View {

    protected int screenHeightReal;
    protected int screenWidthReal;
    protected int screenPaddX;
    protected int screenHeight;
    protected int screenWidth;
    protected Paint mTextPaint, mIndexTextPaint;
    protected Context mContext;
    /**
     * Grid indexed [column][row]: onDraw turns the first index into the x position, and
     * checkForLetters reads words along it. Every column is taken to be as long as column 0.
     */
    protected Letters mLettersTable[][];
    /**
     * Passed to Letters.getTextColor on each draw, so a change shows at the next redraw.
     */
    protected boolean isShowWrongSelected = false;
    /**
     * Written by checkForLetters and read through needShowInter; it is false until the first
     * check.
     */
    private boolean mNeedShowInter;
    private CallbackFromTextInput callBackTextInput;


    public PieTopGameView(Context context) {
        super(context);
        init(context);
    }

    public PieTopGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieTopGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setIsShowWrongSelected(boolean b) {
        isShowWrongSelected = b;
    }

    /**
     * The callback is invoked only by checkForLetters, with the text "finish".
     */
    public void setCallbackAfterInput(CallbackFromTextInput callBackFuncion) {
        callBackTextInput = callBackFuncion;
    }

    private void init(Context ctx) {
        setWillNotDraw(false);
        mContext = ctx;
    }

    /**
     * @param screenWidthRealtest
     * @param screenHeightReal
     * @param screenWidth         - width od single element
     * @param screenHeight        - height od single element
     * @param screenPaddX         - virtual padding
     */
    public void setScreenWidth(int screenWidthRealtest, int screenHeightReal, int screenWidth, int screenHeight, int screenPaddX) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.screenWidthReal = screenWidthRealtest;
        this.screenHeightReal = screenHeightReal;
        this.screenPaddX = screenPaddX;

        mIndexTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndexTextPaint.setTypeface(FontCreateHelper.get(mContext, "Text-Medium"));
        // The size scales with the usable width. With 1080 px and 20 px padding, 1040 / 13 / 8 =
        // 10, times 2 × 23 / 22 gives about 20.9, then times TEXT_SCALE.
        mIndexTextPaint.setTextSize(CrosswordApplication.TEXT_SCALE * (screenWidthRealtest - screenPaddX * 2) / 13f / 8f * 2 * 23 / 22f);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Same base as above, times 6 × 52 / 59: about 52.9 × TEXT_SCALE for a 1080 px screen with
        // 20 px padding.
        mTextPaint.setTextSize(CrosswordApplication.TEXT_SCALE * (screenWidthRealtest - screenPaddX * 2) / 13f / 8f * 6 * 52 / 59f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(FontCreateHelper.get(mContext, "Display-Black"));
    }

    public void setLettersTable(Letters[][] mLettersTable) {
        // Holds the view's monitor, so onDraw never walks a table while it is being replaced.
        synchronized (this) {
            this.mLettersTable = mLettersTable;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (this) {
            if (mLettersTable == null)
                return;

            Paint p;
            // centre the grid inside the real screen area
            int offsetX = (screenWidthReal - (mLettersTable.length * screenWidth)) / 2;
            int offsetY = (screenHeightReal - (mLettersTable[0].length * screenHeight)) / 2;

            try {
                for (int j = 0; j < mLettersTable.length; j++) {
                    // An exception inside one column skips the rest of that column, and drawing
                    // carries on with the next one; the outer catch drops anything thrown
                    // elsewhere.
                    try {
                        for (int k = 0; k < mLettersTable[0].length; k++) {
                            p = new Paint();
                            Letters letters = mLettersTable[j][k];

                            // A null cell leaves a gap with nothing drawn.
                            if (letters == null)
                                continue;

                            int elementColor = mContext.getResources().getColor(R.color.colorCalendarGridElementBGGray);
                            // Insets the background by a twentieth of the cell on each side: an 80
                            // px cell gets a 4 px gap, and the same value sets the corner radius
                            // below.
                            int paddingX = screenWidth / 20;
                            int paddingY = screenHeight / 20;
                            getDiff();
                            p.clearShadowLayer();
                            // The background is drawn only for open cells and only when the
                            // resource colour is not pure white. Black cells get neither a
                            // background nor a letter.
                            if (!letters.isBlackField() && elementColor != Color.WHITE) {
                                p.setColor(elementColor);
                                RectF rect = new RectF(screenWidth * j + offsetX + paddingX, screenHeight * k + offsetY + paddingY, (screenWidth * (j + 1)) + offsetX - paddingX, (screenHeight * (k + 1)) + offsetY - paddingY);
                                canvas.drawRoundRect(rect, screenWidth / 20, screenWidth / 20, p);

                                int pa = screenWidth / 30;
                            }

                            if (!letters.isBlackField()) {
                                mTextPaint.setColor(letters.getTextColor(mContext, isShowWrongSelected, isMini(), false));
                                // The letter image is a square two thirds of the cell width. For
                                // an 80×80 cell that is 53 px, placed 80 / 6 = 13 px from the left
                                // and (80 - 53) / 2 = 13 px from the top, which roughly centres
                                // it.
                                int mXposChar = screenWidth * j + offsetX + (screenWidth / 6);
                                int mYposChar = (screenHeight * k + offsetY) + ((screenHeight - (screenWidth * 2 / 3)) / 2);
                                // A cell with empty input shows only its background.
                                if (letters.getInputText().length() > 0) {
                                    // A single space counts as input but draws nothing; continue
                                    // moves on to the next row of this column.
                                    if (letters.getInputText().equals(" ")) {
                                        continue;
                                    }

                                    p.setAlpha(255);

                                    // Decodes a new resource bitmap for each filled cell on every
                                    // draw.
                                    Bitmap bmpT = getResourceByLetter(letters.getInputText() + "");

                                    // Scales without filtering, to the two-thirds square used for
                                    // positioning above.
                                    Bitmap newBitmap = Bitmap.createScaledBitmap(bmpT, screenWidth * 2 / 3, screenWidth * 2 / 3,
                                            false);

                                    canvas.drawBitmap(newBitmap, mXposChar, mYposChar, p);
                                }

                            }

                        }
                    } catch (Exception ex) {
                        continue;
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Maps an upper-case letter to its image, numbered letters_01 to letters_26 in keyboard-row
     * order from Q to M. Lower case or any other string falls back to the image for A.
     */
    private Bitmap getResourceByLetter(String s) {
        if (s.equals("Q")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_01"));
        } else if (s.equals("W")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_02"));
        } else if (s.equals("E")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_03"));
        } else if (s.equals("R")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_04"));
        } else if (s.equals("T")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_05"));
        } else if (s.equals("Y")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_06"));
        } else if (s.equals("U")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_07"));
        } else if (s.equals("I")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_08"));
        } else if (s.equals("O")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_09"));
        } else if (s.equals("P")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_10"));
        } else if (s.equals("A")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_11"));
        } else if (s.equals("S")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_12"));
        } else if (s.equals("D")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_13"));
        } else if (s.equals("F")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_14"));
        } else if (s.equals("G")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_15"));
        } else if (s.equals("H")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_16"));
        } else if (s.equals("J")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_17"));
        } else if (s.equals("K")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_18"));
        } else if (s.equals("L")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_19"));
        } else if (s.equals("Z")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_20"));
        } else if (s.equals("X")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_21"));
        } else if (s.equals("C")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_22"));
        } else if (s.equals("V")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_23"));
        } else if (s.equals("B")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_24"));
        } else if (s.equals("N")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_25"));
        } else if (s.equals("M")) {
            return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_26"));
        }
        return BitmapFactory.decodeResource(this.getResources(), ContentViewHelper.getDrawable(mContext, "letters_11"));
    }

    /**
     * Returns 2 when a cell is at least 800 px wide, otherwise 1.
     */
    protected int getDiff() {
        return (screenWidth >= 800 ? 2 : 1);
    }

    /**
     * Always true here, and onDraw passes it to Letters.getTextColor for every cell.
     */
    public boolean isMini() {
        return true;
    }

    /**
     * Needs setLettersTable to have supplied a grid with no null cells, since every cell is
     * dereferenced. setCallbackAfterInput must come first as well, because a complete grid calls
     * the callback.
     */
    public void checkForLetters(String tempText) {
        mNeedShowInter = false;
        for (int j = 0; j < mLettersTable.length; j++) {
            for (int k = 0; k < mLettersTable[0].length; k++) {
                Letters letter = mLettersTable[j][k];
            }
        }
        // An empty table skips all checking and only asks for a redraw.
        if (mLettersTable.length > 0) {
            // reveal every word starting at an indexed cell that matches the given text
            for (int j = 0; j < mLettersTable.length; j++) {
                for (int k = 0; k < mLettersTable[0].length; k++) {
                    Letters prevL = mLettersTable[j][k];
                    // A positive index marks the first cell of a word.
                    if (prevL.getIndex() > 0) {
                        String word = "";
                        // Builds the word along the first index from the start cell. It stops at
                        // the next indexed cell or at a cell whose real text is "_", so real texts
                        // C, A, T, _ give "CAT".
                        for (int i = j; i < mLettersTable.length; i++) {
                            if (mLettersTable[i][k].getIndex() > 0 && i != j)
                                break;
                            if (mLettersTable[i][k].getRealText().equals("_"))
                                break;
                            word += mLettersTable[i][k].getRealText();
                        }

                        // On a match, each cell from the start up to the next indexed cell gets
                        // its real text as input, so onDraw shows it as filled.
                        if (word.equals(tempText)) {
                            for (int i = j; i < mLettersTable.length; i++) {
                                if (mLettersTable[i][k].getIndex() > 0 && i != j)
                                    break;
                                mLettersTable[i][k].setInputText(mLettersTable[i][k].getRealText());

                            }
                        }
                    }
                }
            }
            // Open cells whose input equals their real text count as good and the rest as bad;
            // black cells count as neither.
            int isBadCount = 0, isGoodCount = 0;
            boolean isNotBadButton = true;
            for (int j = 0; j < mLettersTable.length; j++) {
                for (int k = 0; k < mLettersTable[0].length; k++) {
                    if (!mLettersTable[j][k].getRealText().equals(mLettersTable[j][k].getInputText()) && !mLettersTable[j][k].isBlackField()) {
                        isBadCount++;
                        isNotBadButton = false;
                    } else {
                        if (!mLettersTable[j][k].isBlackField())
                            isGoodCount++;
                    }
                }
            }
            // Sets the flag when at least half the open cells are right, or in the single case of
            // 2 right and 3 wrong. So 5 right and 5 wrong sets it, but 4 right and 5 wrong does
            // not.
            if (isGoodCount >= isBadCount || (isGoodCount == 2 && isBadCount == 3)) {
                mNeedShowInter = true;
            }
            // Every open cell matches, so the callback receives "finish".
            if (isNotBadButton) {
                callBackTextInput.callbackWithText("finish");
            }
        }

        // Schedules onDraw so that newly filled letters appear.
        this.invalidate();
    }

    /**
     * Reports the flag from the most recent checkForLetters call.
     */
    public boolean needShowInter() {
        return mNeedShowInter;
    }
}
