/*
 * Paints the text in two passes through the parent's onDraw. The first is a shadow pass without a
 * shader. The second overlays a vertical gradient without the shadow. The shadow radius, its
 * downward offset and the gradient band are derived from the view height at every draw. init,
 * called only from the two- and three-argument constructors, reads the three colors.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class YellowNoAdsTextView extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    /**
     * Skips init, so the color fields keep Java's default of 0.
     */
    public YellowNoAdsTextView(Context context) {
        super(context);
    }

    public YellowNoAdsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YellowNoAdsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhite2);
        gradientColorBegin = getResources().getColor(R.color.colorProfileBlueGradiendBegin);
        gradientColorEnd = getResources().getColor(R.color.colorYellowLow);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        //shadow
        int shadowRadius = getHeight() / 8 > 5 ? getHeight() / 8 : 5;
        // The radius is height/8 clamped to 5..25. Height 96 gives 12, height 24 gives 3 raised to
        // 5, and height 300 gives 37 capped to 25. The shadow is shifted down by height/12, so
        // height 96 gives 8.
        if (shadowRadius > 25) shadowRadius = 25;
        getPaint().setShadowLayer(shadowRadius, 0, getHeight() / 12, shadowColor);

        // Removes the gradient left from the previous draw before the shadow pass.
        getPaint().setShader(null);
        super.onDraw(canvas);

        // Only the first pass carries the shadow.
        getPaint().clearShadowLayer();

        //основной цвет желтого текст
        Shader shader2 = new LinearGradient(0f, getHeight() - getHeight() / 4, 0f, getHeight() / 8, gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP);
        // The end color is at height - height/4 and the begin color at height/8. Height 96 puts
        // the axis from y=72 up to y=12.
        getPaint().setShader(shader2);

        super.onDraw(canvas);
    }
}
