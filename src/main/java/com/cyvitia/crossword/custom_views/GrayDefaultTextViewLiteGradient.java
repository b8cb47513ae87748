/*
 * Draws light custom-font text with a vertical gradient and no shadow: the gray end color is at
 * the lower point and the gray start color at the upper point. init loads the colors from
 * resources and runs only for the attribute-taking constructors. onDraw replaces the paint's
 * shader on every frame before handing drawing to the superclass.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class GrayDefaultTextViewLiteGradient extends CustomFontTextViewLite {

    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public GrayDefaultTextViewLiteGradient(Context context) {
        super(context);
    }

    public GrayDefaultTextViewLiteGradient(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrayDefaultTextViewLiteGradient(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
        gradientColorBegin = getResources().getColor(R.color.colorGradientGrayStart);
        gradientColorEnd = getResources().getColor(R.color.colorGradientGrayEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getHeight()/8 > 4) {
            int size = getHeight()/8;
        }

        // Clears any shadow left on the paint by earlier drawing.
        getPaint().clearShadowLayer();

        int textHeight = getHeight();
        float textSize = getTextSize();

        // For 48 px text the gray end color sits at y 42 and the start color at y 6. Pixels above
        // and below that span take the nearest end color.
        getPaint().setShader(new LinearGradient(0,
                ((float) textSize) - ((float) textSize) / (float) 8,
                0,
                ((float) textSize) / (float) 8,
                gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }
}
