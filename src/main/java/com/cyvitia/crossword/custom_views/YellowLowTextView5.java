/*
 * Renders the text in two passes through the parent's onDraw: first with a shadow and no shader,
 * then again with a vertical gradient and no shadow. The shadow radius, the shadow offset and the
 * gradient band come from the view height each time onDraw runs. init reads the three colors and
 * is called only by the two- and three-argument constructors.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class YellowLowTextView5 extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    public YellowLowTextView5(Context context) {
        super(context);
    }

    public YellowLowTextView5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YellowLowTextView5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
        gradientColorBegin = getResources().getColor(R.color.colorProfileBlueGradiendBegin4);
        gradientColorEnd = getResources().getColor(R.color.colorYellowLow);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int shadowRadius = getHeight() / 8 > 5 ? getHeight() / 8 : 5;
        // The radius is height/8 clamped to 5..25. Height 80 gives 10, height 32 gives 4 raised to
        // 5, and height 400 gives 50 capped to 25. The shadow shifts straight down by height/16,
        // so height 80 gives 5.
        if (shadowRadius > 25) shadowRadius = 25;
        //shadow
        getPaint().setShadowLayer(shadowRadius, 0, getHeight() / 16, shadowColor);

        // The shadow pass must not reuse the previous draw's gradient, so the shader is cleared
        // first.
        getPaint().setShader(null);
        super.onDraw(canvas);

        // Without this, the gradient overlay would draw a second shadow.
        getPaint().clearShadowLayer();

        //основной цвет желтого текста
        Shader shader2 = new LinearGradient(0f, getHeight() - getHeight() / 4, 0f, getHeight() / 8, gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP);
        // The end color sits at height - height/4 and the begin color at height/8. Height 80 gives
        // y=60 down to y=10 as the gradient axis.
        getPaint().setShader(shader2);

        super.onDraw(canvas);
    }
}
