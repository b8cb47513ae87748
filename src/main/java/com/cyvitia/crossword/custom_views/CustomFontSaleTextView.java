/*
 * Text view that, outside the layout editor preview, sets the Montserrat-BlackItalic face from
 * FontCreateHelper and a text size derived from the screen width and density.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.cyvitia.crossword.helpers.FontCreateHelper;
import com.cyvitia.crossword.utils.Const;

public class CustomFontSaleTextView extends TextView {
    private DisplayMetrics dm;

    public CustomFontSaleTextView(Context context) {
        this(context, null);
    }

    public CustomFontSaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, Typeface.NORMAL);
    }

    public CustomFontSaleTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs);
        dm = context.getResources().getDisplayMetrics();
        if (!isInEditMode()) {
            this.setTypeface(FontCreateHelper.get(context,"Montserrat-BlackItalic"));

            // Integer math in sp, truncating at each step: 1080/13 = 83, then /4 = 20, then times
            // DEFAULT_DPI over densityDpi.
            this.setTextSize((dm.widthPixels / 13 / 4 * Const.DEFAULT_DPI / dm.densityDpi));

        }
    }
}
