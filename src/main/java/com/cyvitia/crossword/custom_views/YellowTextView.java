package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

/**
 * Yellow gradient text with a small offset shadow, drawn like YellowLowTextView4; used for the
 * calendar's "clear all" label (control_calendar, calendar_clear_all). The caller sets only
 * text and size.
 */
public class YellowTextView extends CustomFontTextView {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    public YellowTextView(Context context) {
        super(context);
    }

    public YellowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YellowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
        gradientColorBegin = getResources().getColor(R.color.colorCalendarYellowGradientBegin);
        gradientColorEnd = getResources().getColor(R.color.colorCalendarYellowGradientEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is height/16 kept within 1..4; the shadow sits down and slightly left.
        int shadowRadius = getHeight() / 16 > 1 ? getHeight() / 16 : 1;
        if (shadowRadius > 4) shadowRadius = 4;
        getPaint().setShadowLayer(shadowRadius, -shadowRadius / 2, shadowRadius, shadowColor);
        getPaint().setShader(null);
        super.onDraw(canvas);

        getPaint().clearShadowLayer();
        // Begin color on top.
        Shader shader = new LinearGradient(0f, getHeight() - getHeight() / 4, 0f, getHeight() / 8, gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
        super.onDraw(canvas);
    }
}
