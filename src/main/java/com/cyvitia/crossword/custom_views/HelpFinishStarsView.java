/*
 * Builds the "Puzzle Completed!" overlay: it inflates its layout, sizes text and stars from the
 * screen metrics, plays three staggered star animations and then a repeating glow, and optionally
 * flies a trail of coins toward the lower right. The caller sets the layout mode first with
 * setCallback (time at bottom) or showTime (time at top), then calls startShowing, which stores
 * the screen size, and then startAnimation, which uses that size. A tap, or the 2500 ms timer in
 * the hidden variant, reports back through the callback. animationHandler is shared by the tap
 * handler, the auto-dismiss timer and the repeating runnable.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.AnimationCreateHelper;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.Random;

public class HelpFinishStarsView extends FrameLayout
{
	/**
	 * Kept for the system service lookup, the resource helpers and SaveDataHelper calls made after
	 * construction.
	 */
	private Context mContext;
	
	private CallbackFromHintDialog mCallback;
	/**
	 * Integer size in text units, computed in startShowing and used only for the award price text.
	 */
	private int baseTextSize;
	
	/**
	 * Kept as fields so the tap handler can cancel whichever star or glow animations are still
	 * running.
	 */
	private Animation animT4, animT1, animT2, animT3;
	private ImageView lightView1, lightView2, lightView3;
	private LinearLayout lightHolder;
	/**
	 * Screen width and full height (display height plus the value Utils.getNavBarHeight returns),
	 * set in startShowing and read by animateCoins; both stay 0 until startShowing runs.
	 */
	private int mBaseW, mBaseH;
	
	public HelpFinishStarsView(Context context) 
	{
		super(context);

		inflateView(context);
	}
	
	public HelpFinishStarsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateView(context);
	}
	
	public HelpFinishStarsView(Context context, AttributeSet attrs , int defStyle)
	{
		super(context, attrs, defStyle);
		inflateView(context);
	}
	
	/**
	 * All three constructors go through here.
	 */
	private void inflateView(Context context)
	{
		mContext = context;
		// ViewGroups skip their own drawing by default; clearing this flag lets the view draw
		// itself.
		setWillNotDraw(false);
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// Inflating with this view as root attaches the layout's children directly to this
		// FrameLayout, so every later findViewById lookup resolves inside it.
		LayoutInflater.from( mContext ).inflate(ContentViewHelper.getLayout(context,"help_finish_stars"), this); 
		
	}
	
	/**
	 * Must run before startAnimation, because animateCoins sizes and places the coins from mBaseW
	 * and mBaseH.
	 */
	public void startShowing()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();  
		
		mBaseW = dm.widthPixels;
		mBaseH = dm.heightPixels + Utils.getNavBarHeight(mContext, mBaseW, dm.heightPixels);
		
		// Integer arithmetic, so the order of steps matters: a twentieth... rather, a fortieth of
		// the width (width/10/4), converted from pixels by DEFAULT_DPI/densityDpi, then scaled by
		// height/width*9/16. That last factor is 1 on a 16:9 portrait screen and grows on taller
		// screens. Each division truncates; for example, 1080/10/4 gives 27.
		baseTextSize = (((dm.widthPixels / 10) / 4 * Const.DEFAULT_DPI / dm.densityDpi)) * dm.heightPixels / dm.widthPixels * 9 / 16;
        ((TextView)findViewById(R.id.text_tap)).setTextSize( CrosswordApplication.TEXT_SCALE *  dm.widthPixels/30f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels/dm.widthPixels  * 9f/16f);
        ((TextView)findViewById(R.id.txt_help_award_price)).setTextSize( CrosswordApplication.TEXT_SCALE * baseTextSize * 10f/8f);
        ((TextView)findViewById(R.id.txt_help_award_price)).setText("+"+SaveDataHelper.getAwardsPrice(mContext, 1));
        
        ((TextView)findViewById(R.id.help_step_bg_new_txt_top)).setTextSize( CrosswordApplication.TEXT_SCALE*((float)dm.heightPixels * Const.DEFAULT_DPI/dm.densityDpi/50f) * 2f * 5f/5f );
        ((TextView)findViewById(R.id.help_step_bg_new_txt_top)).setText("Puzzle\nCompleted!\n");
        
        ((TextView)findViewById(R.id.txt_1_1)).setTextSize( CrosswordApplication.TEXT_SCALE *  dm.widthPixels/21f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels/dm.widthPixels  * 9f/16f);
        ((TextView)findViewById(R.id.txt_1_2)).setTextSize( CrosswordApplication.TEXT_SCALE *  dm.widthPixels/21f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels/dm.widthPixels  * 9f/16f);
        
        // The weight below comes from integer steps, cast to float only after subtracting 630.
        // Example for 1080x1920: 1080*630/1920 = 354, 354*1280/720 = 629, (629-630)*2+630 = 628.
        // For 1080x2400 the result is 376, and for 1536x2048 it is 1048. Narrower screens
        // therefore get a smaller stars area.
        ALog.print("!!! HelpFinishStarsView 9 ");
        //get weight
        float weight = (float)( (dm.widthPixels * 630 / dm.heightPixels) * 1280/720 - 630 ) * 2 + 630;
        ALog.print("!!! HelpFinishStarsView 9 "+weight);
        // Clamps the weight to 300..1200 so extreme aspect ratios cannot collapse or overgrow the
        // stars container.
        if (weight < 300f)
        	weight = 300f;
        if (weight > 1200f)
        	weight = 1200f;
        ALog.print("!!! HelpFinishStarsView 9_1 "+weight);
		
        // Assumes the stars container's parent is a LinearLayout; any other parent type makes this
        // cast throw.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)findViewById(R.id.stars_container).getLayoutParams();
        lp.weight = weight;
        findViewById(R.id.stars_container).setLayoutParams(lp);
        
        ALog.print("!!! HelpFinishStarsView 9_2 ");
        ALog.print("!!! Help lp.weight "+lp.weight+" "+weight+" "+dm.widthPixels+" "+dm.widthPixels);
        
        // A tap anywhere on the overlay reports the positive result and stops pending handler
        // posts and all star and glow animations.
        setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// setCallback must have been called first. The callback runs before the
					// cancels, and any exception is swallowed by the empty catch, so a failure
					// here skips the cancels.
					mCallback.callbackPositive();
					animationHandler.removeCallbacksAndMessages(null);
					if (lightAnimation != null) {
						lightAnimation.cancel();
					}
					if (animT1 != null) {
						animT1.cancel();
					}
					if (animT2 != null) {
						animT2.cancel();
					}
					if (animT3 != null) {
						animT3.cancel();
					}
					if (animT4 != null) {
						animT4.cancel();
					}
				}catch(Exception e){}
			}
		});
	}
	
	/**
	 * Set by setCallback (false) and showTime (true); when true, animateCoins starts the coins
	 * lower, at 13/16 of the height instead of 11/16.
	 */
	private boolean mWithTime;
	
	/**
	 * With wasAward true the coin flight and price badge are hidden. Otherwise animateCoins runs.
	 * With hide true the background and tap hint are dropped and the overlay closes itself.
	 */
	public void startAnimation(boolean wasAward, boolean hide, int homeCrosCoins)
	{
		prepareAnim();
		
		ALog.print("!!! HelpFinishStarsView 6 ");
		if (hide)
		{
			
			findViewById(R.id.bg_area).setVisibility(View.GONE);
			findViewById(R.id.bg_area_close).setVisibility(View.GONE);
			findViewById(R.id.text_tap).setVisibility(View.GONE);
			((TextView)findViewById(R.id.txt_help_award_price)).setText("+"+SaveDataHelper.getAwardsPrice(mContext, 1));
			// The hidden variant dismisses itself after 2500 ms. A tap removes this post before it
			// fires.
			animationHandler.postDelayed( new Runnable() {
				
				@Override
				public void run() {
					try{
					// Stops the repeating runnable before reporting, so nothing keeps reposting
					// after the overlay goes invisible.
					animationHandler.removeCallbacks(animationRunnable);
					mCallback.callbackPositive();
					ALog.print("!!! HelpFinishStarsView 10 ");
					HelpFinishStarsView.this.setVisibility(View.INVISIBLE);
					}catch(Exception e){}
				}
			}, 2500);
			
		}
		else
		{
			((TextView)findViewById(R.id.txt_help_award_price)).setText("+"+homeCrosCoins);
			// In the visible variant the price shows the caller's homeCrosCoins instead of the
			// stored award price.
			findViewById(R.id.bg_area).setVisibility(View.VISIBLE);
			findViewById(R.id.text_tap).setVisibility(View.VISIBLE);	
		}
		
		
		ImageView imageViewStar1 = (ImageView)findViewById(R.id.img_stars_1);
		ImageView imageViewStar2 = (ImageView)findViewById(R.id.img_stars_2);
		ImageView imageViewStar3 = (ImageView)findViewById(R.id.img_stars_3);
		final ImageView imageViewStarsLight = (ImageView)findViewById(R.id.img_stars_light);
		
		// Each star stays invisible until its own animation ends, so only the animated copy is
		// seen while it plays.
		imageViewStar1.setVisibility(View.INVISIBLE);
		imageViewStar2.setVisibility(View.INVISIBLE);
		imageViewStar3.setVisibility(View.INVISIBLE);
		
		// The glow animation is started from animT3's end listener, after the stars. With a repeat
		// count of 100 it runs 101 times before its end listener makes the glow image stay
		// visible.
		animT4 = AnimationCreateHelper.get(mContext,"star_dialog_light");
		animT4.setRepeatCount(100);
		animT4.setStartOffset(0);
		animT4.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imageViewStarsLight.setVisibility(View.VISIBLE);
			}
		});
		final ImageView imageViewStar1Fin = imageViewStar1;
		final ImageView imageViewStar2Fin = imageViewStar2;
		final ImageView imageViewStar3Fin = imageViewStar3;
		
		imageViewStar1.setAnimation(null);
		// The stars start in the order star 1 (100 ms), star 3 (200 ms), star 2 (300 ms). This is
		// why animT2 drives star 3 and animT3 drives star 2.
		animT1 = AnimationCreateHelper.get(mContext,"star_dialog");
		animT1.setRepeatCount(0);
		animT1.setStartOffset(100);
		animT1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imageViewStar1Fin.setVisibility(View.VISIBLE);
			}
		});
		imageViewStar1.setAnimation(null);
		imageViewStar1.startAnimation(animT1);
		animT2 = AnimationCreateHelper.get(mContext,"star_dialog");
		animT2.setRepeatCount(0);
		animT2.setStartOffset(200);
		animT2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imageViewStar3Fin.setVisibility(View.VISIBLE);
			}
		});
		imageViewStar3.setAnimation(null);
		imageViewStar3.startAnimation(animT2);
		animT3 = AnimationCreateHelper.get(mContext,"star_dialog");
		animT3.setRepeatCount(0);
		animT3.setStartOffset(300);
		// As the last star to finish, animT3's end also forces all three stars visible and then
		// starts the glow.
		animT3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imageViewStar2Fin.setVisibility(View.VISIBLE);
				imageViewStar3Fin.setVisibility(View.VISIBLE);
				imageViewStar1Fin.setVisibility(View.VISIBLE);
				imageViewStarsLight.setAnimation(null);
				imageViewStarsLight.startAnimation(animT4);
			}
		});
		imageViewStar2.setAnimation(null);
		imageViewStar2.startAnimation(animT3);
		
		lightView1 = (ImageView)findViewById(R.id.img_light_anim_1);
		lightView2 = (ImageView)findViewById(R.id.img_light_anim_2);
		lightView3 = (ImageView)findViewById(R.id.img_light_anim_3);
		
		lightView1.setVisibility(View.INVISIBLE);
		lightView2.setVisibility(View.INVISIBLE);
		lightView3.setVisibility(View.INVISIBLE);
		
		// start animation
		lightHolder = (LinearLayout)findViewById(R.id.img_light_holder);		
		// Starts the two-second repeating post after 3 s. The tap handler, the auto-dismiss timer
		// and onDetachedFromWindow all remove it.
		animationHandler.postDelayed(animationRunnable, 3000);
		// wasAward true means the coins were not granted here, so the coin trail and price badge
		// are hidden instead of animated.
		if (!wasAward)
			animateCoins();
		else
		{
			ALog.print("!!! HelpFinishStarsView 7 ");
			ImageView imgCoinAnimation = (ImageView)findViewById(R.id.coin_animation_container_help);
			ImageView imgCoinAnimationAlpha1 = (ImageView)findViewById(R.id.coin_animation_container_2_help);
			ImageView imgCoinAnimationAlpha2 = (ImageView)findViewById(R.id.coin_animation_container_3_help);
			ImageView imgCoinAnimationAlpha3 = (ImageView)findViewById(R.id.coin_animation_container_4_help);
			ImageView imgCoinAnimationAlpha4 = (ImageView)findViewById(R.id.coin_animation_container_5_help);
			
			imgCoinAnimation.setVisibility(View.INVISIBLE);
			imgCoinAnimationAlpha1.setVisibility(View.INVISIBLE);
			imgCoinAnimationAlpha2.setVisibility(View.INVISIBLE);
			imgCoinAnimationAlpha3.setVisibility(View.INVISIBLE);
			imgCoinAnimationAlpha4.setVisibility(View.INVISIBLE);
			
			((TextView)findViewById(R.id.txt_help_award_price)).setVisibility(View.INVISIBLE);
			findViewById(R.id.help_award_coin).setVisibility(View.INVISIBLE);
			findViewById(R.id.help_award_coin_bg).setVisibility(View.INVISIBLE);
		}
		ALog.print("!!! HelpFinishStarsView 8 ");
	}
	
	/**
	 * Five copies of the coin, each smaller and fainter than the last, follow the same path with
	 * 40 ms gaps to form a fading trail.
	 */
	private void animateCoins() {
		
		ImageView imgCoinAnimation = (ImageView)findViewById(R.id.coin_animation_container_help);
		ImageView imgCoinAnimationAlpha1 = (ImageView)findViewById(R.id.coin_animation_container_2_help);
		ImageView imgCoinAnimationAlpha2 = (ImageView)findViewById(R.id.coin_animation_container_3_help);
		ImageView imgCoinAnimationAlpha3 = (ImageView)findViewById(R.id.coin_animation_container_4_help);
		ImageView imgCoinAnimationAlpha4 = (ImageView)findViewById(R.id.coin_animation_container_5_help);
		
		imgCoinAnimation.setVisibility(View.INVISIBLE);
		imgCoinAnimationAlpha1.setVisibility(View.INVISIBLE);
		imgCoinAnimationAlpha2.setVisibility(View.INVISIBLE);
		imgCoinAnimationAlpha3.setVisibility(View.INVISIBLE);
		imgCoinAnimationAlpha4.setVisibility(View.INVISIBLE);
		
		int coinBase = mBaseW;
		
		ViewGroup.LayoutParams layoutParams = imgCoinAnimation.getLayoutParams();
		// Sizes are integer fractions of the screen width. For example, with width 1080 the lead
		// coin is (1080/15)*6/5 = 86 tall and (1080/17)*6/5 = 75 wide.
		layoutParams.height = (coinBase / 15) * 6/5;
		layoutParams.width = (coinBase / 17) * 6/5;
		try{
		imgCoinAnimation.setLayoutParams(layoutParams);
		}catch(Exception e){}
		
		ViewGroup.LayoutParams layoutParams1 = imgCoinAnimationAlpha1.getLayoutParams();
		layoutParams1.height = (coinBase / 17) * 6/5;
		layoutParams1.width = (coinBase / 19) * 6/5;
		// Alpha steps down by 0.2 per trailing copy, from 0.8 to 0.2.
		imgCoinAnimationAlpha1.setAlpha(0.8f);
		try{
		imgCoinAnimationAlpha1.setLayoutParams(layoutParams1);
		}catch(Exception e){}
		
		ViewGroup.LayoutParams layoutParams2 = imgCoinAnimationAlpha2.getLayoutParams();
		layoutParams2.height = (coinBase / 19) * 6/5;
		layoutParams2.width = (coinBase / 22) * 6/5;
		imgCoinAnimationAlpha2.setAlpha(0.6f);
		try{
		imgCoinAnimationAlpha2.setLayoutParams(layoutParams2);
		}catch(Exception e){}
		
		ViewGroup.LayoutParams layoutParams3 = imgCoinAnimationAlpha3.getLayoutParams();
		layoutParams3.height = (coinBase / 21) * 6/5;
		layoutParams3.width = (coinBase / 24) * 6/5;
		imgCoinAnimationAlpha3.setAlpha(0.4f);
		try{
		imgCoinAnimationAlpha3.setLayoutParams(layoutParams3);
		}catch(Exception e){}
		
		ViewGroup.LayoutParams layoutParams4 = imgCoinAnimationAlpha4.getLayoutParams();
		layoutParams4.height = (coinBase / 24) * 6/5;
		layoutParams4.width = (coinBase / 27) * 6/5;
		imgCoinAnimationAlpha4.setAlpha(0.2f);
		try{
		imgCoinAnimationAlpha4.setLayoutParams(layoutParams4);
		}catch(Exception e){}				
				
		// Each ImageView's drawable must be an AnimationDrawable, or this cast throws. Looping is
		// forced so the coins spin for the whole flight.
		final AnimationDrawable frameAnimation = (AnimationDrawable) imgCoinAnimation.getDrawable();
		frameAnimation.setOneShot(false);
		frameAnimation.start();
		
		final AnimationDrawable frameAnimation1 = (AnimationDrawable) imgCoinAnimationAlpha1.getDrawable();
		frameAnimation1.setOneShot(false);
		frameAnimation1.start();
		
		final AnimationDrawable frameAnimation2 = (AnimationDrawable) imgCoinAnimationAlpha2.getDrawable();
		frameAnimation2.setOneShot(false);
		frameAnimation2.start();
		
		final AnimationDrawable frameAnimation3 = (AnimationDrawable) imgCoinAnimationAlpha3.getDrawable();
		frameAnimation3.setOneShot(false);
		frameAnimation3.start();
		
		final AnimationDrawable frameAnimation4 = (AnimationDrawable) imgCoinAnimationAlpha4.getDrawable();
		frameAnimation4.setOneShot(false);
		frameAnimation4.start();
		
		// Offsets are relative to each view's laid-out position. With width 1080 and height 1920,
		// startX1 = 579, endX = 654+360-37 = 977, startY = 1320-43 = 1277 and endY = 1882-43 =
		// 1839. startX2 serves only to derive endX.
		int startX1 = coinBase * 59/110;
		int startX2 = coinBase * 20/33;
		int endX = startX2 + coinBase/3 - layoutParams.width/2;
		int startY = mBaseH * 11/16 - layoutParams.height/2;
		if(mWithTime)
			startY = mBaseH * 13/16 - layoutParams.height/2;
		int endY = (int)(mBaseH * 100/102 - layoutParams.height/2);	
				
		// Shows the coins at 1000 ms, just before the first flight begins at 1100 ms.
		new Handler().postDelayed( new Runnable() {

			@Override
			public void run() {
					try {
						imgCoinAnimation.setVisibility(View.VISIBLE);
						imgCoinAnimationAlpha1.setVisibility(View.VISIBLE);
						imgCoinAnimationAlpha2.setVisibility(View.VISIBLE);
						imgCoinAnimationAlpha3.setVisibility(View.VISIBLE);
						imgCoinAnimationAlpha4.setVisibility(View.VISIBLE);						
					} catch (Exception e) {}
			}
		}, 1000);
		
		//start animation
		TranslateAnimation animation = new TranslateAnimation(startX1, endX, startY, endY);
		animation.setDuration(300);
		// Every flight lasts 300 ms. The copies start at 1100, 1140, 1180, 1220 and 1260 ms.
		// Fill-after is off, so each view returns to its layout position afterwards.
		animation.setStartOffset(1100);
		animation.setFillAfter(false);
		
		TranslateAnimation animation1 = new TranslateAnimation(startX1, endX, startY, endY);	
		animation1.setDuration(300);
		animation1.setStartOffset(1100 + 40);
		animation1.setFillAfter(false);
		
		TranslateAnimation animation2 = new TranslateAnimation(startX1, endX, startY, endY);	
		animation2.setDuration(300);
		animation2.setStartOffset(1100 + 80);
		animation2.setFillAfter(false);
		
		TranslateAnimation animation3 = new TranslateAnimation(startX1, endX, startY, endY);	
		animation3.setDuration(300);
		animation3.setStartOffset(1100 + 120);
		animation3.setFillAfter(false);
		
		TranslateAnimation animation4 = new TranslateAnimation(startX1, endX, startY, endY);		
		animation4.setDuration(300);
		animation4.setStartOffset(1100 + 160);
		animation4.setFillAfter(false);
		
		// Only the lead coin's end hides all five coins, so the trailing copies are hidden up to
		// 160 ms before their own flights finish.
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgCoinAnimation.setVisibility(View.INVISIBLE);
				imgCoinAnimationAlpha1.setVisibility(View.INVISIBLE);
				imgCoinAnimationAlpha2.setVisibility(View.INVISIBLE);
				imgCoinAnimationAlpha3.setVisibility(View.INVISIBLE);
				imgCoinAnimationAlpha4.setVisibility(View.INVISIBLE);
			}
		});
		imgCoinAnimation.startAnimation(animation);
		imgCoinAnimationAlpha1.startAnimation(animation1);
		imgCoinAnimationAlpha2.startAnimation(animation2);
		imgCoinAnimationAlpha3.startAnimation(animation3);
		imgCoinAnimationAlpha4.startAnimation(animation4);		
	}

	
	/**
	 * Also selects the layout with the time at the bottom and resets mWithTime. Calling this after
	 * showTime undoes that method's layout choice, so call setCallback first.
	 */
	public void setCallback(CallbackFromHintDialog callback)
	{
		mWithTime = false;
		findViewById(R.id.your_time_container).setVisibility(View.GONE);
		findViewById(R.id.your_time_container_bottom).setVisibility(View.VISIBLE);
		this.mCallback = callback;
	}
	
	private boolean isLightAnimating = false;
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the constructing
	 * thread; the view must therefore be built on a thread with a Looper.
	 */
	private Handler animationHandler = new Handler();
	// reposts itself every 2 seconds
	private Runnable animationRunnable = new Runnable() 
	{		
		@Override
		public void run() 
		{
			try{
			// Does nothing but reschedule itself, so it runs until one of the removeCallbacks
			// calls stops it.
			animationHandler.postDelayed(this, 2000);
			}catch(Exception e){}
		}
	};
	
	private Animation lightAnimation;
	
	private void prepareAnim() { }
	
	/**
	 * Stops the repost loop once the view leaves the window, so the loop does not outlive the
	 * view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		animationHandler.removeCallbacks(animationRunnable);
	}
	
	/**
	 * Reveals the light holder 50 ms later, after startLightAnimation has hidden it and started a
	 * light animation.
	 */
	private void showLightWithDelay() {
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try{
				lightHolder.setVisibility(View.VISIBLE);
				}catch(Exception e){}
			}
		}, 50);
		
	} 

	/**
	 * Plays the shared "star" animation on one randomly chosen light image and hides the holder
	 * again when it ends.
	 */
	private void startLightAnimation()
	{
		// isLightAnimating prevents overlapping runs of the one shared lightAnimation. Its end listener clears
		// the flag again.
		if (isLightAnimating)
			return;

		isLightAnimating = true;	
		
		lightHolder.setVisibility(View.INVISIBLE);
		showLightWithDelay();
		
		// Loaded once and reused; setting a new listener on each run replaces the previous one.
		if (lightAnimation == null)
			lightAnimation = AnimationCreateHelper.get(mContext,"star");
			
		lightAnimation.setRepeatCount(0);
		lightAnimation.setStartOffset(0);
		lightAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isLightAnimating = false;
				lightHolder.setVisibility(View.INVISIBLE);
				lightView1.setLayerType(View.LAYER_TYPE_NONE, null);
				lightView2.setLayerType(View.LAYER_TYPE_NONE, null);
				lightView3.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		
		Random rand = new Random();
		// nextInt(3) yields 0..2: 2 animates light 1, 1 animates light 3 and 0 animates light 2.
		int numStart = rand.nextInt(3);
		
		lightView1.setAnimation(null);
		lightView2.setAnimation(null);
		lightView3.setAnimation(null);
		
		if (numStart == 2) 
		{
			// A hardware layer is used only while the animation plays; the end listener resets all
			// three views to no layer.
			lightView1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			lightView1.startAnimation(lightAnimation);
		} 
		else if (numStart == 1) 
		{
			lightView3.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			lightView3.startAnimation(lightAnimation);
		}
		else 
		{
			lightView2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			lightView2.startAnimation(lightAnimation);
		}
	}
	
	/**
	 * Also selects the layout with the time at the top and makes animateCoins start the coins
	 * lower.
	 */
	public void showTime(long spentMillis) {
		mWithTime = true;
		findViewById(R.id.your_time_container).setVisibility(View.VISIBLE);
		findViewById(R.id.your_time_container_bottom).setVisibility(View.GONE);
		
		// Adding 500 ms rounds to the nearest second: 59,600 ms becomes 60,100, which is 60 s,
		// shown as "01:00". Minutes are not wrapped, so 125 minutes prints "125:xx".
		spentMillis += 500;
		long totalSec = spentMillis / 1000;
		long seconds = totalSec % 60;
		long minutes = totalSec / 60;
		String timeText = "";
		// After the rounding, this is true only when the input was positive; zero or negative
		// input shows "--:--".
		if (spentMillis > 500) {
			timeText += minutes > 9 ? minutes : ("0" + minutes);
			timeText += ":";
			timeText += seconds > 9 ? seconds : ("0" + seconds);
			((TextView)findViewById(R.id.txt_1_2)).setText("" + timeText);
		}
		else {
			((TextView)findViewById(R.id.txt_1_2)).setText("--:--" );
		}		
	}
}
