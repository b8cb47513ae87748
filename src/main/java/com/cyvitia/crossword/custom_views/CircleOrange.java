/*
 * Draws one filled circle whose radius follows step over three ranges: it grows, shrinks, then
 * grows again. Its colour and alpha follow the radius relative to half the screen width.
 * CircleOrangeAnimation updates step frame by frame. Each draw logs the computed colour values.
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

public class CircleOrange extends View {
	private static final int START_ANGLE_POINT = 90;

	private final Paint paint;
	private float step;
	private final int baseW;
	private final int baseH;

	public CircleOrange(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		baseW = dm.widthPixels;
		baseH = dm.heightPixels;

		step = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float maxW = baseW / 2;

		// Up to step 100 the radius is step percent of the half width, for example 270 at step 50
		// on a 1080-px screen.
		float r = maxW * step / 100;

		// Past 100 the circle shrinks, past 160 it grows again
		if(step > 100) {
			// Between 100 and 160 the radius shrinks by a third of a percent of the half width per
			// step. On a 1080-px screen, step 130 gives 540 - 54 = 486, and step 160 gives 432.
			r = baseW / 2 - baseW / 2 * (step - 100) / 100f / 3;
		}
		if(step > 160) {
			// Past 160 the radius starts from 80 percent of the half width (540 - 108 = 432), so
			// it joins the previous range with no jump. It then grows at the same rate: step 190
			// gives 486.
			r = baseW / 2 - baseW / 2 * 20 / 100 + baseW / 2 * (step - 160) / 100f / 3;
		}

		// relProgress is the radius as a fraction of the half width. Red stays at 255 for any
		// value, while green and blue fall from 0x99 and 0x33 toward 0 as it nears 1.
		float relProgress = r/(baseW / 2);

		// Alpha goes from 0.70 at radius zero to 0.05 at the half width, then is scaled to 0–255
		// below.
		float a = (0.05f + 0.65f * (1f - relProgress));
		int rgbR = (int)((1f - relProgress) * 255f + relProgress * 0xff);
		int rgbG = (int)((1f - relProgress) * 0x99 + 0f * relProgress);
		int rgbB = (int)(0f * relProgress + (1f - relProgress) * 0x33);
		ALog.print("COLOR " + a + " " + rgbR + " " + rgbG + " " + rgbB + " " + relProgress + " " + r + " " + step);
		paint.setARGB((int)(a * 255), rgbR, rgbG, rgbB);

		// This centre omits the baseW/32 offset that Circle adds. On 1080×1920 it is (540, 927).
		canvas.drawCircle(baseW / 2, baseW / 2 + (baseH - baseW) * 6 / 13, r, paint);

	}

	public float getStep() {
		return step;
	}

	public void setStep(float step) {
		this.step = step;
	}

}
