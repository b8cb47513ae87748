/*
 * Moves a BgCircle's step from its value at construction to the target, in proportion to the
 * interpolated time.
 */
package com.cyvitia.crossword.custom_views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BgCircleAnimation extends Animation{
	private BgCircle circle;
	private float oldStep;
	private float newStep;

	public BgCircleAnimation(BgCircle circle, int step){
		// The start value is captured here, so a new animation begun mid-way continues from the
		// current step.
		oldStep = circle.getStep();
		newStep = step;
		this.circle = circle;
	}
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		float step = oldStep + (newStep - oldStep) * interpolatedTime;
      
		circle.setStep(step);
		circle.requestLayout();
	}
}
