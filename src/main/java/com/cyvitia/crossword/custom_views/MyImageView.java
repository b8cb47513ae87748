package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The puzzle icon of MenuOfPuzzlesPuzzleDescriptionView (img_puzzle_icon). A plain ImageView:
 * the row sets a resource, a downloaded picture or a frame animation on it.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
