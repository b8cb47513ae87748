/*
 * Draws bold text in two passes: first plain with a drop shadow, then again over it with a
 * vertical pink gradient and no shadow. The colors are read from resources once, when the view is
 * constructed.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.crossword.R;

public class PinkTextView extends CustomFontBoldTextView {
	private int gradientColorBegin;
	private int gradientColorEnd;
	
	private int shadowColor;
	
	public PinkTextView(Context context) {
		super(context);
		init(context);
	}
	
	public PinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		shadowColor = getResources().getColor(R.color.colorShadowWhite2);
		gradientColorBegin = getResources().getColor(R.color.colorProfilePinkGradiendBegin);
		gradientColorEnd = getResources().getColor(R.color.colorProfilePinkGradiendEnd);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int shadowSize;
		
		// A height of 60 px or more gives 8, from 40 to 59 gives 6, and anything lower gives 4.
		if (getHeight() / 12 > 4) shadowSize = 8;
		else if (getHeight() / 8 > 4) shadowSize = 6;
		else shadowSize = 4;
		
		if (shadowSize > 25) shadowSize = 25;
		
		// Integer halves and quarters make the shadow for size 8 a radius of 4 with a downward
		// offset of 2. The shader is cleared so this pass draws flat text.
		getPaint().setShadowLayer(shadowSize / 2, 0, shadowSize / 4, shadowColor);
		getPaint().setShader(null);
		super.onDraw(canvas);
		
		// The shadow is removed so the gradient pass does not shadow the text a second time.
		getPaint().clearShadowLayer();
		// The gradient runs from the end color at three quarters of the height up to the begin
		// color at one eighth, and holds steady outside that range. For a height of 80 it runs
		// from y=60 to y=10.
		getPaint().setShader(new LinearGradient(
				0, getHeight() - getHeight() / 4, 0, getHeight() / 8, 
				gradientColorEnd, gradientColorBegin,
				Shader.TileMode.CLAMP));
		super.onDraw(canvas);
	}

}
