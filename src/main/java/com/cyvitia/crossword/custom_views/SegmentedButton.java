/*
 * Builds a four-way direction pad from a fixed layout and turns each button tap into a call to
 * GameDataHelper.moveSelectedPosition with a direction code. enable() and disable() switch all
 * four buttons together. Because its only constructor needs a GameDataHelper, the view has to be
 * created in code.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.GameDataHelper;

public class SegmentedButton extends FrameLayout {
	private ImageButton btnLeft, btnRight, btnTop, btnBottom;
	
	/**
	 * Turns all four buttons back on. The fields are filled in the constructor, so this can be
	 * called at any time after construction.
	 */
	public void enable() {
		btnLeft.setEnabled(true);
		btnRight.setEnabled(true);
		btnTop.setEnabled(true);
		btnBottom.setEnabled(true);
	}
	
	public void disable() {
		btnLeft.setEnabled(false);
		btnRight.setEnabled(false);
		btnTop.setEnabled(false);
		btnBottom.setEnabled(false);
	}
	
	/**
	 * Only passes drawing on to FrameLayout, logging before and after.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		ALog.print("Bonus_ onDraw 21 ");

		super.onDraw(canvas);
		ALog.print("Bonus_ onDraw 22 ");

	}
	
	/**
	 * The helper is captured by every listener, so all four buttons act on the same GameDataHelper
	 * instance.
	 */
	public SegmentedButton(final Context context, final GameDataHelper dataHelper) {
		super(context);
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.circle_segmented_button, this);
		btnLeft = (ImageButton) findViewById(R.id.btn_left);
		btnRight = (ImageButton) findViewById(R.id.btn_right);
		btnTop = (ImageButton) findViewById(R.id.btn_top);
		btnBottom = (ImageButton) findViewById(R.id.btn_bottom);

		// Each button's click sound is turned off.
		btnLeft.setSoundEffectsEnabled(false);
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The direction codes are 0 for left, 1 for right, 2 for top and 3 for bottom, so
				// changing one means changing the receiver too.
				dataHelper.moveSelectedPosition(0);
				
			}
		});

		btnRight.setSoundEffectsEnabled(false);
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dataHelper.moveSelectedPosition(1);
			}
		});

		btnBottom.setSoundEffectsEnabled(false);
		btnBottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dataHelper.moveSelectedPosition(3);
			}
		});

		btnTop.setSoundEffectsEnabled(false);
		btnTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dataHelper.moveSelectedPosition(2);
			}
		});

	}
}
