/*
 * Draws the text twice through the parent's onDraw: a small shadow pass with no shader, then a
 * gradient overlay with no shadow. The shadow radius, the shadow offsets and the gradient band are
 * recomputed from the view height on each draw. The colors are loaded by init, which only the two-
 * and three-argument constructors call.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class YellowLowTextViewLite extends CustomFontTextViewLite {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    /**
     * Skips init, so the color fields keep Java's default of 0.
     */
    public YellowLowTextViewLite(Context context) {
        super(context);
    }

    public YellowLowTextViewLite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YellowLowTextViewLite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
        gradientColorBegin = getResources().getColor(R.color.colorProfileBlueGradiendBegin4);
        gradientColorEnd = getResources().getColor(R.color.colorYellowLow3);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int shadowRadius = getHeight() / 16 > 1 ? getHeight() / 16 : 1;
        // The radius is height/16 clamped to 1..4. Height 32 gives 2, and height 120 gives 7
        // capped to 4. The x offset is -radius/2 in integer math, so radius 2 gives -1 and radius
        // 1 gives 0. The y offset equals the radius.
        if (shadowRadius > 4) shadowRadius = 4;
        //shadow
        getPaint().setShadowLayer(shadowRadius, -shadowRadius / 2, shadowRadius, shadowColor);

        // The shadow pass must draw with the plain paint color, not the previous gradient.
        getPaint().setShader(null);
        super.onDraw(canvas);

        // Keeps the overlay pass free of a second shadow.
        getPaint().clearShadowLayer();

        //основной цвет текста
        Shader shader2 = new LinearGradient(0f, getHeight() - getHeight() / 4, 0f, getHeight() / 8, gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP);
        // The end color is placed at height - height/4 and the begin color at height/8. Height 48
        // gives y=36 to y=6.
        getPaint().setShader(shader2);

        super.onDraw(canvas);
    }
}
