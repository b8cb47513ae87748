/*
 * Draws light custom-font text in gray by giving the paint a vertical linear-gradient shader
 * before the superclass draws. Both gradient stops read the same color resource, so the text fills
 * with one even gray. init loads the colors and runs only from the attribute-taking constructors.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class GrayDefaultTextViewLite extends CustomFontTextViewLite {

    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public GrayDefaultTextViewLite(Context context) {
        super(context);
    }

    public GrayDefaultTextViewLite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrayDefaultTextViewLite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
        gradientColorBegin = getResources().getColor(R.color.colorGradientGrayEnd);
        gradientColorEnd = getResources().getColor(R.color.colorGradientGrayEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getHeight()/8 > 4) {
            int size = getHeight()/8;
        }

        // Removes any shadow still on the paint so the text draws without one.
        getPaint().clearShadowLayer();

        int textHeight = getHeight();
        float textSize = getTextSize();

        // The gradient axis runs from y = 7/8 of the text size to y = 1/8, with colors clamped
        // beyond it. For 48 px text that is y 42 to y 6.
        getPaint().setShader(new LinearGradient(0,
                ((float) textSize) - ((float) textSize) / (float) 8,
                0,
                ((float) textSize) / (float) 8,
                gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
