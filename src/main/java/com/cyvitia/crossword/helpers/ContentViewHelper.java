/*
 * Chooses between a plain and a "small_"-prefixed layout or drawable resource by the screen's
 * pixel width, and classifies the device by the same test. All three methods read one width value,
 * measured on the first call and kept in a shared Hashtable under the key "width". Each method
 * holds the lock on that table while it checks, fills or reads it.
 */
package com.cyvitia.crossword.helpers;

import android.content.Context;

import java.util.Hashtable;

public class ContentViewHelper {
    
    public static final int DEVICE_SMALL = 0;
    public static final int DEVICE_NORMAL = 1;
    
    /**
     * Holds only the "width" entry. Once filled it is never refreshed, so later calls ignore
     * rotation or a context with different display metrics.
     */
    private static final Hashtable<String, Integer> cache = new Hashtable<String, Integer>();
    
    // less that this - normal, more - tablet
    private static int MAX_SIZE = 860;
    
    
    public static int getLayout(Context context, String layoutName) {
	synchronized (cache) {            
        	if ( ! cache.containsKey("width")) {
        	    cache.put("width", context.getResources().getDisplayMetrics().widthPixels);
        	}
        	
        	// Only a width strictly greater than 860 counts as large. At 1080 px the name "game"
        	// is looked up as "game" first, then as "small_game"; at 720 px, or at exactly 860 px,
        	// the order is reversed.
        	if (cache.get("width") > MAX_SIZE) { // get big res
        	    int layout = context.getApplicationContext().getResources().getIdentifier(layoutName, "layout", context.getApplicationContext().getPackageName());        	
        	    // getIdentifier returns 0 when no resource has that name, so 0 triggers the
        	    // fallback name; if neither name exists the method returns 0.
        	    if (layout == 0) {
        	        layout = context.getApplicationContext().getResources().getIdentifier("small_"+layoutName, "layout", context.getApplicationContext().getPackageName());
        	    }
        	    return layout;
        	} else {
        	    int layout = context.getApplicationContext().getResources().getIdentifier("small_"+layoutName, "layout", context.getApplicationContext().getPackageName());
        	    if (layout == 0) {
        		layout = context.getApplicationContext().getResources().getIdentifier(layoutName, "layout", context.getApplicationContext().getPackageName());
        	    }
        	    
        	    return layout;	
        	}
	}        	
    }
    
    public static int getDrawable(Context context, String name) {
	synchronized (cache) {    
	    if ( ! cache.containsKey("width")) {
		cache.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
	    }
        	
	    if (cache.get("width") > MAX_SIZE) { // get big res
		int layout = context.getApplicationContext().getResources().getIdentifier(name, "drawable", context.getApplicationContext().getPackageName());        	
		if (layout == 0) {
		    layout = context.getApplicationContext().getResources().getIdentifier("small_"+name, "drawable", context.getApplicationContext().getPackageName());
		}
		return layout;
	    } else {
		int layout = context.getApplicationContext().getResources().getIdentifier("small_"+name, "drawable", context.getApplicationContext().getPackageName());
		if (layout == 0) {
		    layout = context.getApplicationContext().getResources().getIdentifier(name, "drawable", context.getApplicationContext().getPackageName());
		}
        	    
		return layout;	
	    }
	}        	
    }
    
    public static  int getDeviceType(Context context) {
	synchronized (cache) {    
	    if ( ! cache.containsKey("width")) {
		cache.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
	    }
        	
	    // Uses the same threshold as the lookups, so DEVICE_NORMAL means the plain resource names
	    // are tried first.
	    return (cache.get("width") > MAX_SIZE) ? DEVICE_NORMAL : DEVICE_SMALL;
	}
    }
}
