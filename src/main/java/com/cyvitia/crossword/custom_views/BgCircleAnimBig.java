/*
 * Shows a frame animation loaded from a drawable resource and starts it as soon as the view is
 * built; all three constructors share one init.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvitia.crossword.R;

public class BgCircleAnimBig extends ImageView {
    public BgCircleAnimBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BgCircleAnimBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BgCircleAnimBig(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Load the animation from resources
        final AnimationDrawable animation = (AnimationDrawable) context.getResources().
                getDrawable(R.drawable.time_bg_circle_big);

        setImageDrawable(animation);

        // Starting is posted to the view's queue, so it runs after construction, once the drawable
        // is set on the view. The resource must be an AnimationDrawable or the cast throws.
        post(new Runnable() {
            public void run() {
                animation.start();
            }
        });
    }
}
