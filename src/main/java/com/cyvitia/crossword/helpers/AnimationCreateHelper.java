package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the animation resource res/anim/<name>.xml by name. Each call gives a new Animation, so
 * views that animate at the same time do not share one.
 */
public class AnimationCreateHelper {

    public static Animation get(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "anim", context.getPackageName());
        return AnimationUtils.loadAnimation(context, id);
    }
}
