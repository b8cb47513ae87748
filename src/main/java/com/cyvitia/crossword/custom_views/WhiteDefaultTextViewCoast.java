/*
 * Draws text twice like the other white views, but keeps two colour sets: initAsNotPressed loads a
 * grey shadow with a white gradient, initAsPressed a brown shadow with a brown gradient, and the
 * selected flag also switches the shadow shape. The Context-only constructor skips init, leaving
 * the colours at 0 until one of those methods is called.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class WhiteDefaultTextViewCoast extends CustomFontTextView
{
	private int shadowColor;
	private int gradientColorBegin;
	private int gradientColorEnd;
	private boolean selected = false;

	public WhiteDefaultTextViewCoast(Context context) {
		super(context);
	}

	public WhiteDefaultTextViewCoast(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public WhiteDefaultTextViewCoast(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		initAsNotPressed();
	}

	/**
	 * Neither method redraws the view itself; the new colours apply at the next onDraw.
	 */
	public void initAsNotPressed() {
		shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
		gradientColorBegin = getResources().getColor(R.color.colorGradientWhiteStart);
		gradientColorEnd = getResources().getColor(R.color.colorGradientWhiteEnd);

		selected = false;
	}

	public void initAsPressed() {
		shadowColor = getResources().getColor(R.color.colorShadowWhiteBrown);
		gradientColorBegin = getResources().getColor(R.color.colorGradientWhiteBrownStart);
		gradientColorEnd = getResources().getColor(R.color.colorGradientWhiteBrownEnd);

		selected = true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(!selected) {
			// Unpressed: radius height/8 within 3..25 and a downward offset of height/7; a 56 px
			// view gets radius 7 and offset 8.
			int radius = (getHeight() / 8 > 3 ? getHeight() / 8 : 3);
			radius = (radius > 25 ? 25 : radius);
			getPaint().setShadowLayer(radius, 0, getHeight() / 7, shadowColor);
			getPaint().setShader(null);
		} else {
			// Pressed: a tight 1 px shadow shifted upward by height/20+1, so a 56 px view gets 3
			// px above the text.
			getPaint().setShadowLayer(1, 0, -(getHeight() / 20 + 1), shadowColor);
			getPaint().setShader(null);
		}

		super.onDraw(canvas);

		getPaint().clearShadowLayer();
		// The gradient spans from an eighth of the height to seven eighths; 7 to 49 px for a 56 px
		// view.
		getPaint().setShader(new LinearGradient(0, getHeight() / 8, 0, getHeight() - getHeight() / 8, gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP));

		super.onDraw(canvas);
	}
}
