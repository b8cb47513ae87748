/*
 * Moves a CircleOrange's step linearly from its value at construction to the target, setting the
 * new step and requesting a layout pass on each frame.
 */
package com.cyvitia.crossword.custom_views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleOrangeAnimation extends Animation {
	private CircleOrange circle;

	private float oldStep;
	private float newStep;

	public CircleOrangeAnimation(CircleOrange circle, int newAngle) {
		this.oldStep = circle.getStep();
		this.newStep = newAngle;
		this.circle = circle;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// Targets above 100 take the circle through its shrink range and, above 160, its regrow
		// range. Going from 0 to 200, an interpolated time of 0.75 gives step 150.
		float angle = oldStep + ((newStep - oldStep) * interpolatedTime);
		circle.setStep(angle);
		circle.requestLayout();
	}
}
