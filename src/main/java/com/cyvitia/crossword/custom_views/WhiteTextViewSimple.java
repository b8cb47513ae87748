/*
 * Draws text through the parent's onDraw with a vertical LinearGradient shader on its paint. Both
 * gradient ends come from the same color resource, so the fill is a single color. init loads the
 * colors in the two- and three-argument constructors, and onDraw installs the shader only once.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class WhiteTextViewSimple extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    private boolean mWasShader;

    /**
     * Skips init, so the color fields keep Java's default of 0.
     */
    public WhiteTextViewSimple(Context context) {
        super(context);
    }

    public WhiteTextViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WhiteTextViewSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mWasShader = false;
        shadowColor = getResources().getColor(R.color.colorShadowWhite4);
        gradientColorBegin = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientColorEnd = getResources().getColor(R.color.colorGradientWhiteStart);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing in this class clears the flag, so the shader keeps the band computed from the
        // height at the first draw, even if the view is later resized.
        if(!mWasShader) {
            mWasShader = true;
            // Heights are divided as integers. For example, height 40 gives a band from y=10 to
            // y=30.
            Shader shader = new LinearGradient(0f, getHeight() / 4, 0f, getHeight() - getHeight() / 4, gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP);
            getPaint().setShader(shader);
        }

        super.onDraw(canvas);
    }
}
