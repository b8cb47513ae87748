/*
 * Draws a circle that follows the same step-driven radius curve as BgCircle. Its colour, however,
 * fades from green to gray as the step itself rises, rather than following the radius.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyvitia.crossword.helpers.ALog;

public class BgCircleGreen extends View {
	private static final int START_ANGLE_POINT = 90;

	private final Paint paint;

	private final float baseW;
	private final float baseH;

	private float step;

	public BgCircleGreen(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // These are integer arithmetic, as in BgCircle: a 1080 by 1920 screen gives baseW 174 and
        // baseH 205.
        baseW = dm.widthPixels * 100 / 620;
        baseH = (dm.heightPixels - dm.widthPixels) * 206 / 842;

        step = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        // As a fraction of half of baseH, the radius is 1/3 at step 0, 1 at step 100, 0.8 at step
        // 160 and 1 again at step 220.
        float radius = (baseH / 2) * (50 + step) / 150;
        if(step > 100){
            radius = (baseH / 2) - (baseH / 2) * ((step - 100) / 100) / 3;
        }
        if(step > 160){
            radius = (baseH / 2) - (baseH / 2) * 20 / 100 + (baseH / 2) * ((step - 160) / 100) / 3;
        }

        // Opacity tracks how far the radius sits below its maximum: 0.05 at full size and 0.18 at
        // 0.8 of it.
        float alpha = 0.05f + 0.65f * (1 - (radius / (baseH / 2)));

        // The colour blends from (83, 215, 68) toward (95, 95, 95) over steps 0 to 220; at step
        // 110 it is (89, 155, 81). Past step 220 the blend moves beyond gray.
        float percentOfGray = (step / 220f);

        int red = (int)(83f * (1 - percentOfGray) + 95f * (percentOfGray));
        int green = (int)(215f * (1 - percentOfGray) + 95f * (percentOfGray));
        int blue = (int)(68f * (1 - percentOfGray) + 95f * (percentOfGray));

        ALog.print("Timer G onDraw " + step + " " + baseW + " " + baseH + " " + alpha + " " + red + " " + green + " " + blue);

        // At step 1 or below, a fixed faint gray replaces the computed colour.
        if (step <= 1f) {
            paint.setARGB(25, 95, 95, 95);
        } else {
            //calculate colors
            paint.setARGB((int)(255f * alpha), red, green, blue);
        }

        canvas.drawCircle(baseW / 2, baseH / 2, radius, paint);
    }

	public float getStep() {
        return step;
    }

    public void setStep(float step) {
        this.step = step;
    }

}
