/*
 * A bold text view that paints its text twice on each draw. The first pass uses the plain text
 * colour with a drop shadow. The second pass has no shadow and draws a vertical gradient over the
 * same glyphs, using colours read from resources in init.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class BlueTextViewGray extends CustomFontBoldTextView{

    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public BlueTextViewGray(Context context) {
        super(context);
    }

    public BlueTextViewGray(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BlueTextViewGray(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private  void  init(Context context){
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGrayLow);

        gradientColorBegin = getResources().getColor(R.color.colorProfileBlueGradiendBegin);
        gradientColorEnd = getResources().getColor(R.color.colorProfileBlueGradiendEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int shadowSize = 3;

        // The blur radius depends on the height: 48 px or more gives 6, 32 to 47 px gives 4, and
        // anything smaller gives 3.
        if (getHeight() / 12 > 3) {
            shadowSize = 6;
        } else {
            if (getHeight() / 8 > 3) {
                shadowSize = 4;
            }
        }

        if (shadowSize > 25) {
            shadowSize = 25;
        }

        // The shadow falls a sixteenth of the height downward, for example 6 px for a 96 px view.
        getPaint().setShadowLayer(shadowSize, 0, getHeight() / 16, shadowColor);

        // The paint still holds the gradient from the previous draw, so the shader must be cleared
        // here or the shadow pass would be tinted too.
        getPaint().setShader(null);
        super.onDraw(canvas);
        getPaint().clearShadowLayer();

        // In a 96 px view the gradient runs from the end colour at y 90 up to the begin colour at
        // y 32. CLAMP holds the edge colours outside that span.
        Shader shader = new LinearGradient(0, getHeight() - getHeight() / 16, 0, getHeight() / 3, gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP);

        getPaint().setShader(shader);
        super.onDraw(canvas);
    }

}
