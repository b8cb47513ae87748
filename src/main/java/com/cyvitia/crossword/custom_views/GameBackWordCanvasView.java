package com.cyvitia.crossword.custom_views;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.BackFragmentElementhDataHolder;
import com.cyvitia.crossword.helpers.FontCreateHelper;

/**
 * The letter cells of one clue in the clue list (BackFragmentListAdapter's item_word_holder),
 * drawn on a Canvas like GameGridViewWithCanvas draws the grid: per cell a rounded top-colour
 * rect, the begin-to-end gradient over it, and the letter. A cell is
 * screenWidth / (LINE_SIZE + padding) wide, the same padding the adapter's touch maths uses, so a
 * touch at x lands on cell x / width. A cell whose old text is not " " flips from the old text
 * (old colours) to the new one over STEP_COUNT steps; the old text is then reset to " ".
 */
public class GameBackWordCanvasView extends View {

    private static final int STEP_COUNT = 120;

    private final BackFragmentElementhDataHolder mItem;
    private final Paint mPaint;
    private final Paint mTextPaint;
    private int screenWidth;
    private int mAnimationStep = 0;

    public GameBackWordCanvasView(Activity activity, BackFragmentElementhDataHolder item) {
        super(activity);
        setWillNotDraw(false);
        mItem = item;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(FontCreateHelper.get(activity, "Display-Black"));
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
        requestLayout();
    }

    /**
     * Below 8 cells per line the line counts as 13 cells; otherwise 2 extra cells are added when
     * the word is within 2 of a full line (as in BackFragmentListAdapter.initClicked).
     */
    private int getCellSize() {
        int lsPix = CrosswordApplication.LINE_SIZE;
        int paddLength = 0;
        if (lsPix < 8) {
            paddLength = 13 - lsPix;
        } else if ((lsPix - mItem.getWords().getWord().length()) < 3) {
            paddLength = 2;
        }
        return screenWidth / (lsPix + paddLength);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = getCellSize();
        setMeasuredDimension(cell * mItem.getWords().getWord().length(), cell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cell = getCellSize();
        int length = mItem.getWords().getWord().length();
        if (cell <= 0) {
            return;
        }
        // Same insets as the grid: 1 px, or 2 px on wide screens; the gradient leaves a thin
        // strip of the top colour.
        int diff = screenWidth >= 800 ? 2 : 1;
        int radius = cell / 16;
        int bubbleDiff = cell / 16 / 2;
        float textSize = CrosswordApplication.TEXT_SCALE * cell * 6f / 8f * 52f / 59f;
        boolean animating = false;

        for (int i = 0; i < length; i++) {
            int left = cell * i;
            mPaint.setShader(null);
            int color = mItem.getBgColorsTop(i);
            if (color != -1) {
                mPaint.setColor(color);
                canvas.drawRoundRect(new RectF(left + diff, diff, left + cell - diff - 1, cell - diff - 1), radius, radius, mPaint);
            }
            color = mItem.getBgColors(i);
            if (color != -1) {
                mPaint.setShader(new LinearGradient(0, bubbleDiff + 1, 0, cell - 1, color, mItem.getBgColorsEnd(i), Shader.TileMode.CLAMP));
                canvas.drawRoundRect(new RectF(left + diff, diff + bubbleDiff, left + cell - diff - 1, cell - diff - 1), radius, radius, mPaint);
            }

            String oldText = mItem.getAnimateOldTexts(i);
            boolean flips = !oldText.equals(" ");
            animating |= flips;
            String text = "" + mItem.getTexts(i);
            int textColor = mItem.getTextColors(i);
            float scale = 1f;
            int angle = 0;
            if (flips && mAnimationStep > 0) {
                // First half: the old text shrinks; second half: the new text grows, turning a
                // full circle overall.
                angle = mAnimationStep * 360 / STEP_COUNT;
                if (mAnimationStep < STEP_COUNT / 2) {
                    text = "" + oldText;
                    textColor = mItem.getTextColorsOld(i);
                    scale = (STEP_COUNT / 2 - mAnimationStep) / (float) (STEP_COUNT / 2);
                } else {
                    scale = (mAnimationStep - STEP_COUNT / 2) / (float) (STEP_COUNT / 2);
                }
            } else if (oldText.equals("")) {
                // A letter that is still to appear is not drawn before its flip starts.
                continue;
            }
            mTextPaint.setTextSize(textSize * scale);
            mTextPaint.setColor(textColor);
            float y = cell / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f + 1f;
            canvas.save();
            canvas.translate(left + cell / 2f, y);
            canvas.rotate(angle);
            canvas.drawText(text, 0, 0, mTextPaint);
            canvas.restore();
        }

        // Two steps per frame, as in the grid; at the end every flipped cell is marked settled.
        if (animating) {
            mAnimationStep += 2;
            if (mAnimationStep > STEP_COUNT) {
                mAnimationStep = 0;
                for (int i = 0; i < length; i++) {
                    if (!mItem.getAnimateOldTexts(i).equals(" ")) {
                        mItem.setAnimateOldTexts(i, " ");
                    }
                }
            }
            postInvalidate();
        }
    }
}
