/*
 * Draws bold text with a vertical orange gradient and no shadow, on top of the
 * CustomFontBoldTextView base. The colours are read from resources in the two- and three-argument
 * constructors only. onDraw clears any shadow layer, installs a new gradient shader and then lets
 * the base class draw.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class OrangeTextViewNoShadow extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public OrangeTextViewNoShadow(Context context) {
        super(context);
    }

    public OrangeTextViewNoShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrangeTextViewNoShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        shadowColor = this.getResources().getColor(R.color.colorShadowOrange);
        gradientColorBegin = this.getResources().getColor(R.color.colorGradientOrangeStart);
        gradientColorEnd = this.getResources().getColor(R.color.colorGradientOrangeEnd);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().clearShadowLayer();
        // The gradient spans y=0 to the text size, so on multi-line text every line below the
        // first is painted in the clamped end colour.
        Shader shader = new LinearGradient(0, 0, 0, getTextSize(), gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
        super.onDraw(canvas);
    }

}
