/*
 * Maps a day number to a drawable resource id, with 1 to 6 giving Monday to Saturday and 0 giving
 * Sunday, in one set per style: icon, scaled icon, big, pro, big pro, premium and big premium. Any
 * other number returns monday_icon in every method. Each method locks the shared static cache and
 * stores a "width" entry the first time any of them runs. Whichever method runs first decides how
 * that width is computed, because getIconRes stores a density-scaled width while the others store
 * raw widthPixels.
 */
package com.cyvitia.crossword.helpers;

import android.content.Context;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.utils.Const;

import java.util.Hashtable;

public class GetIconByDayHelper {
	/**
	 * The cache is shared by all the methods and is also their lock. Hashtable synchronises single
	 * calls, and the block makes the check-then-put pair atomic so "width" is written once.
	 */
	private static final Hashtable<String,Integer> cache = new Hashtable<String,Integer>();
	private static int MAX_SIZE = 760;
	
	public static int getIconRes(Context c, int i){
		synchronized (cache) {
			if(!cache.containsKey("width")){
				// Scales pixel width by densityDpi / DEFAULT_DPI, multiplying before the integer
				// division to keep precision; for example 1080 * 480 = 518400 is then divided by
				// DEFAULT_DPI.
				cache.put("width", c.getApplicationContext().getResources().getDisplayMetrics().widthPixels * c.getApplicationContext().getResources().getDisplayMetrics().densityDpi / Const.DEFAULT_DPI);
			}
			int width = cache.get("width");
			// For example, 3 returns icon_wednesday, while 7 or -1 falls to the default.
			switch (i) {
			case 1:
				return R.drawable.icon_monday;
			case 2:
				return R.drawable.icon_tuesday;
			case 3:
				return R.drawable.icon_wednesday;
			case 4:
				return R.drawable.icon_thursday;
			case 5:
				return R.drawable.icon_friday;
			case 6:
				return R.drawable.icon_saturday;
			case 0:
				return R.drawable.icon_sunday;
			default:
				return R.drawable.monday_icon;
			}					
		} 
	}	

	/**
	 * Same day mapping, returning the _scale icon variants; when this call runs first it stores
	 * raw widthPixels in the cache.
	 */
	public static int getIconResScale(Context c, int i){
		synchronized (cache) {
			if(!cache.containsKey("width")){
				cache.put("width", c.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
			}
			int width = cache.get("width");
			switch (i) {
			case 1:
				return R.drawable.icon_monday_scale;
			case 2:
				return R.drawable.icon_tuesday_scale;
			case 3:
				return R.drawable.icon_wednesday_scale;
			case 4:
				return R.drawable.icon_thursday_scale;
			case 5:
				return R.drawable.icon_friday_scale;
			case 6:
				return R.drawable.icon_saturday_scale;
			case 0:
				return R.drawable.icon_sunday_scale;
			default:
				return R.drawable.monday_icon;
			}					
		}
	}	

	/**
	 * Same day mapping, returning the plain day drawables such as monday, with no icon_ prefix.
	 */
	public static int getIconResBig(Context c, int i){
		synchronized (cache) {
			if(!cache.containsKey("width")){
				cache.put("width", c.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
			}
			int width = cache.get("width");
			switch (i) {
			case 1:
				return R.drawable.monday;
			case 2:
				return R.drawable.tuesday;
			case 3:
				return R.drawable.wednesday;
			case 4:
				return R.drawable.thursday;
			case 5:
				return R.drawable.friday;
			case 6:
				return R.drawable.saturday;
			case 0:
				return R.drawable.sunday;
			default:
				return R.drawable.monday_icon;
			}					
		} 
	}	

	/**
	 * Same day mapping, returning the icon_*_pro drawables.
	 */
	public static int getIconResPro(Context c, int i){
		synchronized (cache) {
			if(!cache.containsKey("width")){
				cache.put("width", c.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
			}
			int width = cache.get("width");
			switch (i) {
			case 1:
				return R.drawable.icon_monday_pro;
			case 2:
				return R.drawable.icon_tuesday_pro;
			case 3:
				return R.drawable.icon_wednesday_pro;
			case 4:
				return R.drawable.icon_thursday_pro;
			case 5:
				return R.drawable.icon_friday_pro;
			case 6:
				return R.drawable.icon_saturday_pro;
			case 0:
				return R.drawable.icon_sunday_pro;
			default:
				return R.drawable.monday_icon;
			}					
		} 
	}		

	/**
	 * Same day mapping, returning the big *_pro drawables.
	 */
	public static int getIconResBigPro(Context c, int i){
		synchronized (cache) {
			if(!cache.containsKey("width")){
				cache.put("width", c.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
			}
			int width = cache.get("width");
			switch (i) {
			case 1:
				return R.drawable.monday_pro;
			case 2:
				return R.drawable.tuesday_pro;
			case 3:
				return R.drawable.wednesday_pro;
			case 4:
				return R.drawable.thursday_pro;
			case 5:
				return R.drawable.friday_pro;
			case 6:
				return R.drawable.saturday_pro;
			case 0:
				return R.drawable.sunday_pro;
			default:
				return R.drawable.monday_icon;
			}					
		} 
	}	

	/**
	 * Same day mapping, returning the icon_*_premium drawables.
	 */
	public static int getIconResPremium(Context c, int i){
		synchronized (cache) {
			if(!cache.containsKey("width")){
				cache.put("width", c.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
			}
			int width = cache.get("width");
			switch (i) {
			case 1:
				return R.drawable.icon_monday_premium;
			case 2:
				return R.drawable.icon_tuesday_premium;
			case 3:
				return R.drawable.icon_wednesday_premium;
			case 4:
				return R.drawable.icon_thursday_premium;
			case 5:
				return R.drawable.icon_friday_premium;
			case 6:
				return R.drawable.icon_saturday_premium;
			case 0:
				return R.drawable.icon_sunday_premium;
			default:
				return R.drawable.monday_icon;
			}					
		} 
	}	

	/**
	 * Same day mapping, returning the big *_premium drawables.
	 */
	public static int getIconResBigPremium(Context c, int i){
		synchronized (cache) {
			if(!cache.containsKey("width")){
				cache.put("width", c.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
			}
			int width = cache.get("width");
			switch (i) {
			case 1:
				return R.drawable.monday_premium;
			case 2:
				return R.drawable.tuesday_premium;
			case 3:
				return R.drawable.wednesday_premium;
			case 4:
				return R.drawable.thursday_premium;
			case 5:
				return R.drawable.friday_premium;
			case 6:
				return R.drawable.saturday_premium;
			case 0:
				return R.drawable.sunday_premium;
			default:
				return R.drawable.monday_icon;
			}					
		} 
	}	

}
