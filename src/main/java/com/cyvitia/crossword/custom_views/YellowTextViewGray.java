/*
 * Draws the text in one pass through the parent's onDraw, with no shadow and a vertical gradient
 * rebuilt from the view height on each draw. init reads the colors, and it runs only in the two-
 * and three-argument constructors.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class YellowTextViewGray extends CustomFontTextViewLite {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    /**
     * Skips init, so the color fields keep Java's default of 0.
     */
    public YellowTextViewGray(Context context) {
        super(context);
    }

    public YellowTextViewGray(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YellowTextViewGray(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhite2);
        gradientColorBegin = getResources().getColor(R.color.colorProfileBlueGradiendBegin5);
        gradientColorEnd = getResources().getColor(R.color.colorProfileBlueGradiendEnd5);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //для теней коэффициент 25, чтобы не абсурдно большие

        int shadowRadius = getHeight() / 12 > 4 ? getHeight() / 12 : 4;
        if (shadowRadius > 25) shadowRadius = 25;

        // Removes any shadow layer already on the paint, so only the gradient fill is drawn.
        getPaint().clearShadowLayer();

        //основной цвет желтого текст
        Shader shader2 = new LinearGradient(0f, getHeight() - getHeight() / 4, 0f, getHeight() / 18, gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP);
        // The end color sits at height - height/4 and the begin color at height/18, in integer
        // math. Height 72 gives y=54 up to y=4, with the colors clamped outside that span.
        getPaint().setShader(shader2);

        super.onDraw(canvas);
    }
}
