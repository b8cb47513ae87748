/*
 * Drives a Circle's step in a straight line from the value it had when this object was built to
 * the target. On each frame it stores the new step and requests a layout pass.
 */
package com.cyvitia.crossword.custom_views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAnimation extends Animation {
	private Circle circle;

	private float oldStep;
	private float newStep;

	public CircleAnimation(Circle circle, int newAngle) {
		this.oldStep = circle.getStep();
		this.newStep = newAngle;
		this.circle = circle;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// The start value is taken in the constructor, not when the animation starts. Going from 0
		// to 100, an interpolated time of 0.25 gives step 25.
		float angle = oldStep + ((newStep - oldStep) * interpolatedTime);
		circle.setStep(angle);
		circle.requestLayout();
	}
}
