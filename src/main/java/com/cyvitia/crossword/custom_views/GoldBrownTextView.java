/*
 * Renders bold custom-font text with a vertical brown-to-gold gradient and no shadow. init reads
 * the colors from resources, and only the two attribute-taking constructors call it. onDraw builds
 * a new gradient shader on the view's paint before each draw and lets the superclass paint the
 * text with it.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.ALog;

public class GoldBrownTextView extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public GoldBrownTextView(Context context) {
        super(context);
    }

    public GoldBrownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GoldBrownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ALog.print("AWARDS inflateView init text ");
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGold);
        gradientColorBegin = getResources().getColor(R.color.colorGradientGoldEnd);
        gradientColorEnd = getResources().getColor(R.color.colorBaseBrown);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ALog.print("AWARDS inflateView onDraw text "+canvas.getWidth() + " " + canvas.getHeight());
        // Drops any shadow left on the paint so only the gradient fill is drawn.
        getPaint().clearShadowLayer();
        int textHeight = getHeight();
        float textSize = getTextSize();

        // Brown sits at y = 15/16 of the text size and gold at y = 1/4, clamped to those colors
        // outside that span. For 64 px text, brown is at y 60 and gold at y 16.
        getPaint().setShader(new LinearGradient(0,
                ((float) textSize) - ((float) textSize) / (float) 16,
                0,
                ((float) textSize) / (float) 4,
                gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }
}
