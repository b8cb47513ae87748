/*
 * Draws light custom-font text in two passes. The first uses the flat color with a shadow offset
 * downward; the second clears the shadow and applies a white-to-gray vertical gradient. The
 * gradient text covers the shadowed copy, so only the shadow shows beneath it. Colors come from
 * resources in init, which only the attribute-taking constructors call.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class GrayDefaultTextViewLiteGradient2 extends CustomFontTextViewLite {

    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public GrayDefaultTextViewLiteGradient2(Context context) {
        super(context);
    }

    public GrayDefaultTextViewLiteGradient2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrayDefaultTextViewLiteGradient2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGray2);
        gradientColorBegin = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientColorEnd = getResources().getColor(R.color.colorGradientGrayEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The blur radius is height/12, at least 3 and at most 25. The offset is height/7 with no
        // cap, so an 84 px view gets radius 7 and offset 12.
        int shadowSize = getHeight()/12 > 3 ? getHeight()/12 : 3;
        shadowSize = shadowSize > 25 ? 25 : shadowSize;
        getPaint().setShadowLayer((float) shadowSize, 0, (float) (getHeight()/7), shadowColor);

        // Clears the shader so the shadow pass is not drawn with the previous frame's gradient.
        getPaint().setShader(null);
        super.onDraw(canvas);
        getPaint().clearShadowLayer();

        int textHeight = getHeight();
        float textSize = getTextSize();

        // The gray end color sits at y = 7/8 of the text size and the white start color at y =
        // 1/8.
        getPaint().setShader(new LinearGradient(0,
                ((float) textSize) - ((float) textSize) / (float) 8,
                0,
                ((float) textSize) / (float) 8,
                gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }
}
