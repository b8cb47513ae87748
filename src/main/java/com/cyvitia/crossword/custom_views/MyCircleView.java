/*
 * Draws a circular progress ring for a percentage: a full background ring with a clockwise arc
 * from the top whose sweep grows with the value. setState and setLowStroke only store their input
 * without invalidating, so changes appear on the next draw, while setCircleColor does invalidate.
 * onDraw works out the radius and stroke width from the view size and padding on every pass.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.ALog;

public class MyCircleView extends View {
    private int circleColor = DEFAULT_CIRCLE_COLOR;
    private static final int DEFAULT_CIRCLE_COLOR = Color.RED;
    private Paint paint;
    private Paint paintR;
    private Paint paintG;

    private int userScorePercents;
    private boolean isLow;

    public MyCircleView(Context context){
        super(context);
        init(context, null);
    }
    public MyCircleView(Context context, AttributeSet attrs ){
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The three anti-aliased paints are created once here and restyled inside each onDraw.
     */
    private void init(Context context, AttributeSet attrs)
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paintR = new Paint();
        paintR.setAntiAlias(true);
        paintG = new Paint();
        paintG.setAntiAlias(true);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public int getCircleColor(){
        return this.circleColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // width and height of the view
        int h = this.getHeight();
        int w = this.getWidth();

        // padding around the circle
        int leftPadding = this.getPaddingLeft();
        int rightPadding = this.getPaddingRight();
        int topPadding = this.getPaddingTop();
        int bottomPadding = this.getPaddingBottom();

        // available width and height
        int availableWidth = w - (rightPadding + leftPadding);
        int availableHeight = h - (bottomPadding + topPadding);

        // The radius fits the smaller padded side and the centre sits in the padded area, so a
        // non-square view still draws a centred circle.
        int r = Math.min(availableWidth, availableHeight)/2;
        int centerX = availableWidth/2 + leftPadding;
        int centerY = availableHeight/2 + topPadding;

        paint.setColor(Color.LTGRAY);


        // The stroke is r/6, or r/11 in low mode, and at least 4 pixels; the radius then shrinks
        // by that stroke so the centred stroke stays inside the view. For a 120x120 view with no
        // padding, r=60, the stroke is 10 and the radius 50. Low mode gives a stroke of 5 and a
        // radius of 55, then 55-9+2 = 48.
        int thikness = r/6;
        if (isLow) {
            thikness = r/11;
        }
        if (thikness < 4) {
            thikness = 4;
        }
        r = r - thikness;
        if (isLow) {
            r = r - r/6 + r/24;
        }

            paint.setStrokeWidth(thikness);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.STROKE);

            paintR.setStrokeWidth(thikness);
            paintR.setPathEffect(null);
            paintR.setStyle(Paint.Style.STROKE);

            paintG.setStrokeWidth(thikness);
            paintG.setPathEffect(null);
            paintG.setStyle(Paint.Style.STROKE);

        RectF oval = new RectF();

        oval.set(centerX-r, centerY-r, centerX+r, centerY+r);
        Path path = new Path();
        // The background ring starts at -92 degrees and sweeps just under 360, which gives a
        // nearly closed circle.
        path.arcTo(oval, -92, 359.999f, true);

        ALog.print("userScorePercents " + userScorePercents );
        // At 100 percent or more the background ring takes the same circle_over colour as the
        // progress arc.
        if (userScorePercents >= 100) {
            paint.setColor(getResources().getColor(R.color.circle_over));
        } else {
            paint.setColor(getResources().getColor(R.color.circle_bg));
        }
        canvas.drawPath(path, paint);
        if (userScorePercents > 0) {
            RectF oval2 = new RectF();
            oval2.set(centerX-r, centerY-r, centerX+r, centerY+r);
            Path path2 = new Path();
            // Angles run clockwise from three o'clock, so -90 is twelve o'clock. The sweep is
            // computed in integers before the float subtraction, so 37 percent gives 37*360/100 =
            // 133 degrees, minus 0.0001.
            path2.arcTo(oval2, -90, userScorePercents <= 0 ? 0 : userScorePercents * 360 / 100 - 0.0001f, true);


            paintG.setColor(getResources().getColor(R.color.circle_over));

            canvas.drawPath(path2, paintG);
        }

    }

    public void setState(int percents) {
        userScorePercents = percents;
    }

    public void setLowStroke(boolean low) {
        isLow = low;
    }
}
