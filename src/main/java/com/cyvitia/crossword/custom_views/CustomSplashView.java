/*
 * Splash container that inflates the activity_custom_splash layout into itself and logs its draw
 * and measure passes.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ContentViewHelper;

public class CustomSplashView extends FrameLayout {

    private int baseTextSize;
    private long lastTime = 0;

    private Context mContext;
    private ImageView puzzleIconView;

    @Override
    protected void onDraw(Canvas canvas) {
        ALog.print("Bonus_ onDraw 13 ");
        super.onDraw(canvas);
        ALog.print("Bonus_ onDraw 14 ");
    }

    public CustomSplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public CustomSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public CustomSplashView(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(Context context){
        mContext = context;
        // A FrameLayout skips onDraw unless this is cleared, so the logging override above would
        // not run.
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to this view.
        View view = LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "activity_custom_splash"), this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Before super.onMeasure, the measured size still holds the previous pass's values, which
        // are zero on the first pass; the second log shows the new size.
        ALog.print("CustomSplashView onMeasure start " + getMeasuredWidth() + " " + getMeasuredHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ALog.print("CustomSplashView onMeasure end " + getMeasuredWidth() + " " + getMeasuredHeight());
    }
}
