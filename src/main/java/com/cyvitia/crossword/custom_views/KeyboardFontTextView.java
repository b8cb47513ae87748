/*
 * Sizes keyboard label text from the display metrics. The constructors chain down to the
 * three-argument one, which sets the regular typeface and a text size proportional to screen
 * width, but skips both in the layout editor. init works out a Paint text size from the gap
 * between screen height and width instead.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.FontCreateHelper;
import com.cyvitia.crossword.utils.Const;

public class KeyboardFontTextView extends TextView {

    private Context mContext;
    private DisplayMetrics dm;
    private int screenSize;
    private int screenSizeY;
    private int screenDpi;
    private Paint paint;
    private boolean isEnabled = true;

	public KeyboardFontTextView(Context context) {
		this(context, null);
	}

	public KeyboardFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeyboardFontTextView(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs);
        dm = context.getResources().getDisplayMetrics();



        if (!isInEditMode()) {
            setTypeface(FontCreateHelper.get(context,"Text-Regular"));
            DisplayMetrics dm = this.dm;
            screenSize = dm.widthPixels;
            screenSizeY = dm.heightPixels;
            screenDpi = dm.densityDpi;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.CENTER);
            // The cast comes first, so the whole expression is float math. For example, a screen
            // 1080 pixels wide at densityDpi 480 gives 1080*DEFAULT_DPI/480/26, about
            // 0.087*DEFAULT_DPI, which setTextSize reads as scaled pixels.
            setTextSize(((float) screenSize * Const.DEFAULT_DPI / screenDpi / 26.0f));
        }
	}

    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenSize = dm.widthPixels;
        screenSizeY = dm.heightPixels;
        screenDpi = dm.densityDpi;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);



        float keyboardFactor = 5.0f;

        // On a 1080x1920 screen this is (1920-1080)*5/46*5/6 = 4200/46*5/6, about 76.1, before the
        // TEXT_SCALE factor. A screen wider than it is tall gives a negative size.
        float textSize = (screenSizeY - screenSize)*keyboardFactor / 46 * 5.0f / 6.0f;
        paint.setTextSize(CrosswordApplication.TEXT_SCALE *textSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(FontCreateHelper.get(mContext,"Text-Regular"));
    }

}
