/*
 * Draws text twice: a soft shadow pass in the colorShadowWhiteNew colour, then a white gradient
 * pass with the shadow cleared. Only the attribute constructors load the colours through init.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class WhiteDefaultTextViewNew extends CustomFontTextView {
    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public WhiteDefaultTextViewNew(Context context) {
        super(context);
    }

    public WhiteDefaultTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public WhiteDefaultTextViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteNew);
        gradientColorBegin = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientColorEnd = getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A smaller shadow than the other white views: radius height/18 within 2..10, offset one
        // ninth of the height; a 90 px view gets radius 5 and offset 10.
        int radius = (getHeight() / 18 > 2 ? getHeight() / 18 : 2);
        radius = (radius > 10 ? 10 : radius);
        getPaint().setShadowLayer(radius, 0, getHeight() * 0.11111111f, shadowColor);
        // Removes any gradient left from the previous frame before the shadow pass.
        getPaint().setShader(null);

        super.onDraw(canvas);

        getPaint().clearShadowLayer();
        // Integer division: a 90 px view gets a gradient from 22 to 68 px.
        float padding = getHeight() / 4;
        getPaint().setShader(new LinearGradient(0, padding, 0, getHeight() - padding, gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }
}
