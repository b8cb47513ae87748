/*
 * Draws its text once, over the bold CustomFontBoldTextView base, with a grey drop shadow and no
 * shader. Only the attribute constructors load the shadow colour.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class WhiteShadowTextView extends CustomFontBoldTextView
{
	private int shadowColor;
	private int gradientColorBegin;
	private int gradientColorEnd;

	public WhiteShadowTextView(Context context) {
		super(context);
	}

	public WhiteShadowTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}


	public WhiteShadowTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Radius height/8 within 3..25 and a downward offset of height/12; a 48 px view gets
		// radius 6 and offset 4.
		int radius = (getHeight() / 8 > 3 ? getHeight() / 8 : 3);
		radius = (radius > 25 ? 25 : radius);
		getPaint().setShadowLayer(radius, 0, getHeight() / 12, shadowColor);
		// Clears any shader on the shared paint so the text draws in its plain colour.
		getPaint().setShader(null);

		super.onDraw(canvas);
	}
}
