/*
 * Text view that uses the Lato-Black face from FontCreateHelper outside the layout editor preview.
 * Every constructor ends in the three-argument one, which passes only the context and attributes
 * to the superclass.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvitia.crossword.helpers.FontCreateHelper;

public class CustomFontBoldTextView extends AppCompatTextView {

    public CustomFontBoldTextView(Context context) {
        this(context, null);
    }

    public CustomFontBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, Typeface.BOLD);
    }

    public CustomFontBoldTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs);
        if (!isInEditMode()) {
            this.setTypeface(FontCreateHelper.get(context,"Lato-Black"));
        }
    }
}
