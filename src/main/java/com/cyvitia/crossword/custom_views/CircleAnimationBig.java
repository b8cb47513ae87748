/*
 * Moves a CircleBig's step linearly from its value at construction to the target. Each frame
 * stores the interpolated value and requests a layout pass so the circle is redrawn.
 */
package com.cyvitia.crossword.custom_views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAnimationBig extends Animation {
	private CircleBig circle;

	private float oldStep;
	private float newStep;

	public CircleAnimationBig(CircleBig circle, int newAngle) {
		this.oldStep = circle.getStep();
		this.newStep = newAngle;
		this.circle = circle;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// oldStep was read when this object was built. From 20 to 80, an interpolated time of 0.5
		// gives step 50.
		float angle = oldStep + ((newStep - oldStep) * interpolatedTime);
		circle.setStep(angle);
		circle.requestLayout();
	}
}
