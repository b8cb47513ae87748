/*
 * Draws one filled circle whose radius and colour follow step, a percentage that CircleAnimation
 * updates frame by frame. The centre and size come from the screen's pixel metrics, not from the
 * view's own bounds.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class Circle extends View {
	private static final int START_ANGLE_POINT = 90;

	private final Paint paint;
	private float step;
	private final int baseW;
	private final int baseH;

	public Circle(Context context, AttributeSet attrs) {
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

		// At step 0 the radius is baseW/8; at step 100 it is the full half width. For a 1080-px
		// width that is 135 and 540 px (405 + 135).
		maxW = maxW * step / 100;

		float relProgress = maxW/(baseW / 2);
		// relProgress equals step/100. At step 0 the paint is ARGB(178, 255, 0, 0). As step nears
		// 100, alpha falls toward 12 and each channel moves toward 0x5f.
		paint.setARGB((int)(255 * (0.05f + 0.65f * (1f - relProgress))), (int)((1f - relProgress) * 255 + relProgress * 0x5f), (int)(0 + relProgress * 0x5f),(int)(0 + relProgress * 0x5f));

		// For a 1080×1920 screen, the centre is x = 540 and y = 540 + 840 * 6 / 13 (387) + 1080 /
		// 32 (33) = 960.
		canvas.drawCircle(baseW / 2, baseW / 2 + (baseH - baseW) * 6 / 13 + baseW / 32, 6f * maxW / 8f + baseW / 8, paint);

	}

	public float getStep() {
		return step;
	}

	public void setStep(float step) {
		this.step = step;
	}

}
