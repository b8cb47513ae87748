package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

/**
 * Bold text view filled with a vertical gradient between two white resource colors.
 */
public class WhiteTextView2New extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientColorBegin, gradientColorEnd;

    private boolean mWasShader;

    public WhiteTextView2New(Context context) {
        super(context);
    }

    public WhiteTextView2New(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WhiteTextView2New(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mWasShader = false;
        shadowColor = getResources().getColor(R.color.colorShadowWhite);
        gradientColorBegin = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientColorEnd = getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The gradient is built on the first draw after each size change and then stays on the paint
        // for later draws. Heights are divided as integers: height 80 gives a band from y=20 to y=60, with
        // solid colors outside it.
        if(!mWasShader) {
            mWasShader = true;
            //основной цвет слова
            Shader shader = new LinearGradient(0f, getHeight() / 4, 0f, getHeight() - getHeight() / 4, gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP);
            getPaint().setShader(shader);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWasShader = false;
    }
}
