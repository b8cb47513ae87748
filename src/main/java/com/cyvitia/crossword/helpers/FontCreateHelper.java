package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads the typeface "fonts/<name>.ttf" from the assets, once per name, and hands the same
 * instance to every caller (text views, grid and keyboard drawing).
 */
public class FontCreateHelper {

    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface get(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            cache.put(name, typeface);
        }
        return typeface;
    }
}
