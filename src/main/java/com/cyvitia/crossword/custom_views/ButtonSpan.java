package com.cyvitia.crossword.custom_views;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * The picture button put at the end of a clue that has an image (BackFragmentListAdapter). The
 * caller sets only the drawable's width; the span shows it as a size x size square, aligned as
 * given (DynamicDrawableSpan.ALIGN_BASELINE or ALIGN_BOTTOM).
 */
public class ButtonSpan extends DynamicDrawableSpan {

    private final Drawable mDrawable;
    private final int mSize;

    public ButtonSpan(Drawable drawable, int verticalAlignment, int size) {
        super(verticalAlignment);
        mDrawable = drawable;
        mSize = size;
    }

    @Override
    public Drawable getDrawable() {
        mDrawable.setBounds(0, 0, mSize, mSize);
        return mDrawable;
    }
}
