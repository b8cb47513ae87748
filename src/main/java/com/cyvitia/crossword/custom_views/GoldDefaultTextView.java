/*
 * Draws bold custom-font text twice per frame. The first pass uses the plain text color with a
 * downward shadow; the second drops the shadow and applies a vertical gold gradient, so the
 * gradient text covers the shadowed copy. Colors come from resources in init, which only the
 * attribute-taking constructors call.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class GoldDefaultTextView extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public GoldDefaultTextView(Context context) {
        super(context);
    }

    public GoldDefaultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoldDefaultTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGold);
        gradientColorBegin = getResources().getColor(R.color.colorGradientGoldStart);
        gradientColorEnd = getResources().getColor(R.color.colorGradientGoldEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow size is 3 until height/24 exceeds 3, then height/14, capped at 25; heights
        // 60, 120 and 400 give 3, 8 and 25. The same value serves as both the blur radius and the
        // downward offset.
        int shadowSize = getHeight()/24 > 3 ? getHeight()/14 : 3;
        shadowSize = shadowSize > 25 ? 25 : shadowSize;
        getPaint().setShadowLayer(shadowSize, 0, shadowSize, shadowColor);
        // Removes the previous frame's gradient so the shadow pass uses the flat text color.
        getPaint().setShader(null);
        super.onDraw(canvas);
        getPaint().clearShadowLayer();

        int textHeight = getHeight();
        float textSize = getTextSize();

        // The gradient spans from y = 7/8 of the text size to y = 1/8, so 64 px text runs from y
        // 56 to y 8.
        getPaint().setShader(new LinearGradient(0,
                ((float) textSize) - ((float) textSize) / (float) 8,
                0,
                ((float) textSize) / (float) 8,
                gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
