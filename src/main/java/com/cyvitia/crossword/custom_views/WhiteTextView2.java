/*
 * Draws bold text twice over CustomFontBoldTextView: a white drop shadow pass, then a vertical
 * white gradient pass with the shadow cleared. Only the attribute constructors load the colours
 * through init.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class WhiteTextView2 extends CustomFontBoldTextView
{
	private int shadowColor;
	private int gradientColorBegin;
	private int gradientColorEnd;

	public WhiteTextView2(Context context) {
		super(context);
	}

	public WhiteTextView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}


	public WhiteTextView2(Context context, AttributeSet attrs, int defStyle)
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
		// Radius height/6 within 4..25, and the shadow is pushed down a full sixth of the height;
		// a 60 px view gets radius 10 and offset 10.
		int radius = (getHeight() / 6 > 4 ? getHeight() / 6 : 4);
		radius = (radius > 25 ? 25 : radius);
		getPaint().setShadowLayer(radius, 0, getHeight() / 6, shadowColor);
		getPaint().setShader(null);

		super.onDraw(canvas);

		getPaint().clearShadowLayer();
		// The gradient covers the middle half of the height, 15 to 45 px on a 60 px view; CLAMP
		// keeps the end colours outside it.
		getPaint().setShader(new LinearGradient(0, getHeight() / 4, 0, getHeight() - getHeight() / 4, gradientColorBegin, gradientColorEnd, Shader.TileMode.CLAMP));

		super.onDraw(canvas);
	}
}
