/*
 * Draws its text with a vertical colour gradient on top of the CustomFontTextView base. The two-
 * and three-argument constructors load the colours, and setColorsToYellow swaps in a yellow pair.
 * onDraw builds a fresh gradient from them on every pass. The one-argument constructor leaves both
 * colours at 0.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class OrangeBonusTextView extends CustomFontTextView {

    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public OrangeBonusTextView(Context context) {
        super(context);
    }

    public OrangeBonusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrangeBonusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        shadowColor = this.getResources().getColor(R.color.colorBonusShadowOrange);
        gradientColorBegin = this.getResources().getColor(R.color.colorMenuDescriptionCentre);
        // Both ends use the same colour, so the default gradient is a solid fill.
        gradientColorEnd = this.getResources().getColor(R.color.colorMenuDescriptionCentre);

    }
    public void setColorsToYellow(Context context) {

        // There is no invalidate here, so the yellow pair appears on the next draw.
        gradientColorBegin = this.getResources().getColor(R.color.colorCalendarYellowGradientBegin);
        gradientColorEnd = this.getResources().getColor(R.color.colorCalendarYellowGradientEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().clearShadowLayer();
        // The gradient runs from y=0 to the text size, and CLAMP holds the end colour below that.
        Shader shader = new LinearGradient(0, 0, 0, getTextSize(), gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
        super.onDraw(canvas);
    }

}
