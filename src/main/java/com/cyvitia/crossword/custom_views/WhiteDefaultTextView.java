/*
 * Draws its text twice on each onDraw: first with a white drop shadow and no shader, then with the
 * shadow cleared and a vertical white gradient, so the gradient fill lies over its own shadow. All
 * three constructors call init, so the colours are always loaded from resources.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class WhiteDefaultTextView extends CustomFontTextView
{
	private int shadowColor;
	private int gradientColorBegin;
	private int gradientColorEnd;

	/**
	 * Runs init, so all three colours are loaded.
	 */
	public WhiteDefaultTextView(Context context) {
		super(context);
		init(context);
	}

	public WhiteDefaultTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}


	public WhiteDefaultTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		shadowColor = getResources().getColor(R.color.colorShadowWhite);
		gradientColorBegin = getResources().getColor(R.color.colorGradientWhiteStart);
		gradientColorEnd = getResources().getColor(R.color.colorGradientWhiteEnd);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The shadow radius is height/6 kept within 4..25 px: a 60 px view gives 10, a 200 px view
		// gives 33, capped to 25.
		int radius = (getHeight() / 6 > 4 ? getHeight() / 6 : 4);
		radius = (radius > 25 ? 25 : radius);
		getPaint().setShadowLayer(radius, 0, getHeight() * 0.22222222f, shadowColor);
		// Clears the gradient left on the shared paint by the previous draw's second pass, so the
		// shadow pass uses the plain text colour.
		getPaint().setShader(null);

		super.onDraw(canvas);

		getPaint().clearShadowLayer();
		// Integer division: a 60 px view gets a gradient from 15 to 45 px, with CLAMP holding the
		// end colours beyond.
		float padding= getHeight()/4;
		getPaint().setShader(new LinearGradient(0, padding, 0, getHeight() - padding, gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP));

		super.onDraw(canvas);
	}
}
