/*
 * Paints the text in two passes through the parent's onDraw. The first pass draws with a shadow
 * and no shader. The second pass draws over it with a vertical gradient fill and no shadow. Shadow
 * size, shadow offset and the gradient band are recomputed from the view height on every draw. The
 * colors are loaded by init, which runs only in the two- and three-argument constructors.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class YellowCoinsTextView extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    /**
     * Skips init, so the color fields keep Java's default of 0.
     */
    public YellowCoinsTextView(Context context) {
        super(context);
    }

    public YellowCoinsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YellowCoinsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorAwardsYellowShadow);
        gradientColorBegin = getResources().getColor(R.color.colorDialogYellow);
        gradientColorEnd = getResources().getColor(R.color.colorYellow);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //для теней коэффициент 25, чтобы не абсурдно большие

        int shadowRadius = getHeight() / 6 > 4 ? getHeight() / 6 : 4;
        // The radius is height/6 clamped to the range 4..25. Height 60 gives 10, height 18 gives 3
        // raised to 4, and height 240 gives 40 capped to 25. The shadow's y offset is height/16,
        // so height 60 gives 3.
        if (shadowRadius > 25) shadowRadius = 25;
        //shadow
        getPaint().setShadowLayer(shadowRadius, 0, getHeight() / 16, shadowColor);

        // The shader from the previous draw is still on the paint, so it is cleared to let the
        // shadow pass use the plain paint color.
        getPaint().setShader(null);
        super.onDraw(canvas);

        // The shadow is removed so the gradient pass on top does not cast a second shadow.
        getPaint().clearShadowLayer();

        //основной цвет текста
        Shader shader2 = new LinearGradient(0f, getHeight() / 8, 0f, getHeight() - getHeight() / 8, gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP);
        // The band runs from height/8 to height - height/8, so height 64 gives y=8 to y=56. This
        // shader stays on the paint until the next draw clears it.
        getPaint().setShader(shader2);

        super.onDraw(canvas);
    }
}
