/*
 * Draws text twice over the lighter CustomFontTextViewLite base: a grey drop shadow pass, then a
 * gradient pass whose span is measured from the text size rather than the view height. Only the
 * attribute constructors call init, so a view built from a Context alone keeps zero colours.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class WhiteDefaultTextViewLite extends CustomFontTextViewLite
{
	private int shadowColor;
	private int gradientColorBegin;
	private int gradientColorEnd;


	public WhiteDefaultTextViewLite(Context context) {
		super(context);
	}

	public WhiteDefaultTextViewLite(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}


	public WhiteDefaultTextViewLite(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
		gradientColorBegin = getResources().getColor(R.color.colorGradientWhiteStart);
		gradientColorEnd = getResources().getColor(R.color.colorGradientWhiteEnd);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Radius and downward offset both use height/14, with the radius kept within 4..25; a 70
		// px view gets radius 5 and offset 5.
		int radius = (getHeight() / 14 > 4 ? getHeight() / 14 : 4);
		radius = (radius > 25 ? 25 : radius);
		getPaint().setShadowLayer(radius, 0, getHeight() / 14, shadowColor);
		getPaint().setShader(null);

		super.onDraw(canvas);

		getPaint().clearShadowLayer();
		float padding= getHeight()/1/8;
		float padding1= getTextSize()/1/8;

		// gradient runs bottom to top, measured from the text size
		padding = getTextSize() - padding1;
		padding1 = getTextSize()/1/8;
		// End colour at the bottom, begin colour at the top: with a 40 px text size the gradient
		// runs from y=35 up to y=5.
		getPaint().setShader(new LinearGradient(0, padding, 0, padding1, gradientColorEnd, gradientColorBegin, Shader.TileMode.CLAMP));

		super.onDraw(canvas);
	}
}
