/*
 * Draws one filled circle whose radius and colour follow a float step. onDraw reads the step, and
 * setStep changes it; BgCircleAnimation in this package calls setStep on each animation frame.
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

public class BgCircle extends View {
	private static final int START_ANGLE_POINT = 90;

	private final Paint paint;

	private final float baseW;
	private final float baseH;

	private float step;

	public BgCircle(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Both bases are computed in integer arithmetic before being stored as floats; a 1080 by
        // 1920 screen gives baseW 174 and baseH 205.
        baseW = dm.widthPixels * 100 / 620;
        baseH = (dm.heightPixels - dm.widthPixels) * 206 / 842;

        step = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// As a fraction of half of baseH, the radius grows from 1/3 at step 0 to 1 at step 100. It
		// shrinks to 0.8 at step 160 and grows back to 1 at step 220. Each segment starts where
		// the previous one ends, so the size never jumps.
		float radius = (baseH / 2) * (50 + step) / 150;
		if(step > 100){
            radius = (baseH / 2) - (baseH / 2) * ((step - 100) / 100) / 3;
		}
        if(step > 160){
            radius = (baseH / 2) - (baseH / 2) * 20 / 100 + (baseH / 2) * ((step - 160) / 100) / 3;
        }

        // The smaller the circle, the redder and more opaque it is: at 0.8 of the half radius the
        // colour is (127, 76, 76) with alpha about 0.18.
        float percentOfGray = radius / (baseH / 2);
        float percentOfRed = 1 - percentOfGray;

        float alpha = 0.05f + 0.65f * percentOfRed;

        int red = (int)(95f * percentOfGray + 255f * (percentOfRed));
        int green = (int)(95f * percentOfGray + 0f * (percentOfRed));

        ALog.print("COLOR " + alpha + " " + red + " " + green + " " + green + " " + percentOfGray + " " + radius);

        // At step 1 or below, a fixed faint gray replaces the computed colour.
        if (step <= 1f) {
            paint.setARGB(25, 95, 95, 95);
        } else {
            paint.setARGB((int)(255f * alpha), red, green, green);
        }
        canvas.drawCircle(baseW/2, baseH / 2, radius, paint);
    }

	public float getStep() {
        return step;
    }

    public void setStep(float step) {
        this.step = step;
    }

}
