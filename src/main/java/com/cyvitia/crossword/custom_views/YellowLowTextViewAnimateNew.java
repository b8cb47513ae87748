/*
 * Draws the text in a single pass through the parent's onDraw, with a vertical gradient shader
 * based on the text size. The shader is created on the first draw and then left on the paint for
 * all later draws. The colors are read by init, which runs only in the two- and three-argument
 * constructors.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class YellowLowTextViewAnimateNew extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    private boolean mWasShader = false;

    /**
     * Skips init, so the color fields keep Java's default of 0 and the flag keeps its initializer
     * value.
     */
    public YellowLowTextViewAnimateNew(Context context) {
        super(context);
    }

    public YellowLowTextViewAnimateNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YellowLowTextViewAnimateNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mWasShader = false;
        shadowColor = getResources().getColor(R.color.colorShadowWhite4);
        gradientColorBegin = getResources().getColor(R.color.colorProfileBlueGradiendBegin);
        gradientColorEnd = getResources().getColor(R.color.colorYellowLow2);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing in this class clears the flag, so a later change of text size keeps the gradient
        // computed at the first draw.
        if(!mWasShader) {
            mWasShader = true;
            //основной цвет текста
            Shader shader2 = new LinearGradient(0f, getTextSize() - getTextSize() / 8, 0f, getTextSize() / 8, gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP);
            // The end color is at textSize - textSize/8 and the begin color at textSize/8. A text
            // size of 40 gives y=35 to y=5, clamped outside.
            getPaint().setShader(shader2);
        }

        super.onDraw(canvas);
    }
}
