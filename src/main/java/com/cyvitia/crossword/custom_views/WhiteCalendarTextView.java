package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

/**
 * The calendar's month title (control_calendar, calendar_date_display): white gradient text over
 * a soft drop shadow, drawn like WhiteDefaultTextView. The caller sets only text and size.
 */
public class WhiteCalendarTextView extends CustomFontTextView {

    private int shadowColor;
    private int gradientColorBegin;
    private int gradientColorEnd;

    public WhiteCalendarTextView(Context context) {
        super(context);
    }

    public WhiteCalendarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WhiteCalendarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhite);
        gradientColorBegin = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientColorEnd = getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shadow pass first, then the gradient pass on top without a shadow.
        int radius = (getHeight() / 8 > 2 ? getHeight() / 8 : 2);
        radius = (radius > 16 ? 16 : radius);
        getPaint().setShadowLayer(radius, 0, getHeight() / 12f, shadowColor);
        getPaint().setShader(null);
        super.onDraw(canvas);

        getPaint().clearShadowLayer();
        float padding = getHeight() / 4;
        getPaint().setShader(new LinearGradient(0, padding, 0, getHeight() - padding, gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
