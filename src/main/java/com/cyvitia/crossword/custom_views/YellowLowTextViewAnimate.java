/*
 * Draws the text in two passes through the parent's onDraw: a shadowed pass without a shader, then
 * a gradient pass without a shadow. The shadow radius follows the view height, but the shadow
 * offset and the gradient band follow the text size. So the fill stays tied to the glyph size
 * rather than to the box. Colors are read by init in the two- and three-argument constructors.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class YellowLowTextViewAnimate extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    private boolean mWasShader = false;

    public YellowLowTextViewAnimate(Context context) {
        super(context);
    }

    public YellowLowTextViewAnimate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YellowLowTextViewAnimate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        shadowColor = getResources().getColor(R.color.colorShadowWhite4);
        gradientColorBegin = getResources().getColor(R.color.colorProfileBlueGradiendBegin);
        gradientColorEnd = getResources().getColor(R.color.colorYellowLow2);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //shadow
        int shadowRadius = getHeight() / 12 > 4 ? getHeight() / 12 : 4;
        // The radius is height/12 clamped to 4..25. Height 96 gives 8, and height 36 gives 3
        // raised to 4. The y offset is textSize/12 in float math, so a text size of 48 gives 4.0.
        if (shadowRadius > 25) shadowRadius = 25;
        getPaint().setShadowLayer(shadowRadius, 0, getTextSize() / 12, shadowColor);

        // Clears the gradient from the previous draw so the shadow pass uses the plain paint
        // color.
        getPaint().setShader(null);
        super.onDraw(canvas);

        // The shadow applies only to the first pass.
        getPaint().clearShadowLayer();

        //основной цвет текста
        Shader shader = new LinearGradient(0f, getTextSize() - getTextSize() / 8, 0f, getTextSize() / 8, gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP);
        // The gradient runs from textSize - textSize/8 with the end color to textSize/8 with the
        // begin color. A text size of 48 gives y=42 to y=6, and it is rebuilt on every draw.
        getPaint().setShader(shader);

        super.onDraw(canvas);
    }
}
