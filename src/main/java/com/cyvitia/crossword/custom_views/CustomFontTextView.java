package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvitia.crossword.helpers.FontCreateHelper;

/**
 * A text view in Lato-Bold, between CustomFontTextViewLite (Lato-Regular) and
 * CustomFontBoldTextView (Lato-Black). Base of the White* / Yellow* / Orange* gradient views,
 * which call all three constructors and draw through super.onDraw. The style argument is
 * ignored, since super receives only context and attrs.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, Typeface.NORMAL);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs);
        // The layout editor preview skips the custom font.
        if (!isInEditMode()) {
            this.setTypeface(FontCreateHelper.get(context, "Lato-Bold"));
        }
    }
}
