/*
 * Draws one filled circle whose radius grows from zero to half the screen width as step goes from
 * 0 to 100, with colour and alpha fading as it grows. CircleAnimationBig updates step frame by
 * frame. The position comes from screen metrics, not from the view's bounds.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class CircleBig extends View {
	private static final int START_ANGLE_POINT = 90;

	private final Paint paint;
	private float step;
	private final int baseW;
	private final int baseH;

	public CircleBig(Context context, AttributeSet attrs) {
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

		// The radius is step percent of the half width, so step 0 draws nothing and step 50 on a
		// 1080-px screen gives 270.
		maxW = maxW * step / 100;

		float relProgress = maxW/(baseW / 2);
		// The colour blend matches Circle: at step 0 it is ARGB(178, 255, 0, 0), and toward step
		// 100 alpha falls toward 12 and each channel moves toward 0x5f.
		paint.setARGB((int)(255 * (0.05f + 0.65f * (1f - relProgress))), (int)((1f - relProgress) * 255f + relProgress * 0x5f), (int)(0 + relProgress * 0x5f),(int)(0 + relProgress * 0x5f));

		// Uses the same centre as Circle, for example (540, 960) on a 1080×1920 screen.
		canvas.drawCircle(baseW / 2, baseW / 2 + (baseH - baseW) * 6 / 13 + baseW / 32, maxW, paint);

	}

	public float getStep() {
		return step;
	}

	public void setStep(float step) {
		this.step = step;
	}

}
