/*
 * Shows a time-limited offer as a self-inflating FrameLayout: a countdown to an end time, fire and
 * light animations, and a close or buy result sent to a CallbackFromPopup. After construction,
 * inflateView must be called; it stores the end time and screen width, sizes text and icons from
 * display metrics, wires both buttons, starts the timer runnable and all animations. The timer
 * calls initSpecial every 500 ms to redraw the countdown. Expiry, the close button and the
 * positive button each hide the container, stop the light animation and the timer, play a click
 * and report to the callback.
 */
package com.cyvitia.crossword.custom_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.AnimationCreateHelper;
import com.cyvitia.crossword.helpers.CallbackFromInappPopup;
import com.cyvitia.crossword.helpers.CallbackFromPopup;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

public class DialogOfferNew extends FrameLayout {

	/**
	 * End time in device-clock milliseconds: endTime_UTC plus the stored time correction, set in
	 * inflateView and zero before it.
	 */
	private long mEndTime;

	/**
	 * Raw display width in pixels, the scale base for every fire image; it is zero until
	 * inflateView sets it, so the animate methods must run after that.
	 */
	private int mWidth;

	/**
	 * Same listener as the call argument of inflateView, kept so the expiry path in initSpecial
	 * can report through callbackNegative.
	 */
	private CallbackFromPopup callbackFromAwardsDialog;
	private CallbackFromInappPopup callback;

	/**
	  * The constructor for the {@link DialogOfferNew}.
	  * 
	  * @param ctx The current context.
	  */
	public DialogOfferNew(Context ctx) {
		super(ctx);
		init(ctx);
	}

	public DialogOfferNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DialogOfferNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Kept so startAnimation can load the star animation through AnimationCreateHelper.
	 */
	private Context mContext;

	/**
	 * Created with no Looper argument, so it posts to the thread that built the view.
	 */
	private Handler timerHandler = new Handler();
	private Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			ALog.print("playClick pre 84 ");

			// Rescheduling continues every 500 ms until 3 s after the end time. initSpecial
			// removes pending callbacks once the offer has expired, so this check runs before
			// that.
			if ((mEndTime - System.currentTimeMillis())>(-3000)) {
				timerHandler.postDelayed(this, 500);
			}
			// Runs on every tick, including the last one after rescheduling has stopped, so that
			// tick still redraws the text and can close the dialog.
			initSpecial();
		}
	};

	/**
	 * Inflates the layout named by ContentViewHelper with this view as parent, which is why
	 * findViewById on this view reaches the dialog's children.
	 */
	private void init(final Context ctx) {
		mContext = ctx;
		LayoutInflater layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater mInflater = LayoutInflater.from(ctx);
		mInflater.inflate(ContentViewHelper.getLayout(ctx, "dialog_offer_new"), this);
	}

	private void initSpecial() {

		// Example: 90,061,000 ms left gives seconds 1, minutes 1, hours 1, days 1, so the text is
		// "1 day, 01:01:01". Days appear only when above zero, hours when above zero or with days,
		// so under an hour the text is "mm:ss".
		long millis = mEndTime - System.currentTimeMillis();
		// Java division truncates toward zero, so from 0 to -999 ms left every unit is zero and
		// the text reads 00:00.
		long seconds = millis / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		long days = hours / 24;
		String time = "";
		seconds = seconds % 60;
		minutes = minutes % 60;
		hours = hours % 24;
		if(minutes < 10)
			time = "0" + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
		else
			time = "" + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
		if(hours > 0 || days > 0)
			time = ((hours < 10) ? ("0" + hours) : ("" + hours)) + ":" + time;
		if(days > 0)
			if(days == 1)
				time = "" + days + " day, " + time;
			else
				time = "" + days + " days, " + time;
		time = "" + time;


		((TextView) findViewById(R.id.txt_special_time)).setText(time);

		// The countdown stays at 00:00 for up to 900 ms past the end before the dialog closes; the
		// 500 ms tick makes this happen between -900 and about -1400 ms.
		if(millis < -900) {

			((FrameLayout) findViewById(R.id.dialog_container)).setVisibility(GONE);
			stopAnimation();
			if (timerHandler != null) {
				timerHandler.removeCallbacks(timerRunnable);
			}
			ALog.print("playClick pre 85 " + millis);
			// The click sound plays only inside the -900 to -1500 ms window.
			if(millis > -1500) {

				CrosswordApplication.getMusicHelper().playClick();
			}
			
			// Expiry is reported the same way as the close button, through callbackNegative.
			if(callbackFromAwardsDialog != null){
				callbackFromAwardsDialog.callbackNegative();
			}
		}

	}

	/**
	 * Sizes five fire images from mWidth, places each above the top edge with a negative Y, then
	 * starts for each a set that slides it down while it fades out, hiding the image when its fade
	 * ends.
	 */
	void animateBottom(){

		ALog.print("!!! mWidth " + mWidth);

		final ImageView img1 = (ImageView) findViewById(R.id.fire_offer_1);
		final ImageView img2 = (ImageView) findViewById(R.id.fire_offer_2);
		final ImageView img3 = (ImageView) findViewById(R.id.fire_offer_3);
		final ImageView img4 = (ImageView) findViewById(R.id.fire_offer_4);
		final ImageView img5 = (ImageView) findViewById(R.id.fire_offer_5);
		ViewGroup.LayoutParams p1 = img1.getLayoutParams();
		ViewGroup.LayoutParams p2 = img2.getLayoutParams();
		ViewGroup.LayoutParams p3 = img3.getLayoutParams();
		ViewGroup.LayoutParams p4 = img4.getLayoutParams();
		ViewGroup.LayoutParams p5 = img5.getLayoutParams();

		// sizes of the fire images relative to a 720 px wide screen
		p1.width = 38 * mWidth / 720;
		p1.height = 143 * mWidth / 720;
		p2.width = 63 * mWidth / 720;
		p2.height = 102 * mWidth / 720;
		p3.width = 35 * mWidth / 720;
		p3.height = 131 * mWidth / 720;
		p4.width = 304 * mWidth / 720;
		p4.height = 112 * mWidth / 720;
		p5.width = 63 * mWidth / 720;
		p5.height = 102 * mWidth / 720;

		img1.setLayoutParams(p1);
		img2.setLayoutParams(p2);
		img3.setLayoutParams(p3);
		img4.setLayoutParams(p4);
		img5.setLayoutParams(p5);

		// Example for mWidth 1080: p1 is 57 by 214 px, so img1 sits at X 1023 and Y -428, flush
		// with the right edge and two heights above the top.
		img1.setX(mWidth - p1.width);
		img1.setY(- p1.height * 2);

		img2.setX(- p2.width / 4);
		img2.setY(- p2.height);

		img3.setX(mWidth / 2);
		img3.setY(- p3.height);

		img4.setX(mWidth * 8 / 20);
		img4.setY(- p4.height * 2);

		img5.setX(0);
		img5.setY(- p5.height);

		img1.setVisibility(VISIBLE);
		img2.setVisibility(VISIBLE);
		img3.setVisibility(VISIBLE);
		img4.setVisibility(VISIBLE);
		img5.setVisibility(VISIBLE);

		ALog.print("!!! mWidth after " + mWidth + " " + img1.getX() + " " + img2.getX() + " " + img3.getX() + " " + img4.getX() + " " + img5.getX());


		AnimationSet as;

		//Y++, X--, Aplha max to 0,
		as = new AnimationSet(true);
		// Integer division runs before the float conversion; for mWidth 1080 the image moves 180
		// px left and 900 px down.
		Animation t1 = new TranslateAnimation(

			Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, -mWidth / 6,
			Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, mWidth * 5 / 6
		);
		// Both offsets count from startAnimation: the slide ends at 100 + 1200 = 1300 ms and the
		// fade at 500 + 800 = 1300 ms, so img1 is fully faded when it stops moving.
		t1.setStartOffset(100);
		t1.setDuration(1200);
		t1.setFillAfter(true);
		
		Animation a1 = new AlphaAnimation(1.0f, 0.0f);
		a1.setStartOffset(500);
		a1.setDuration(800);
		a1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				img1.setVisibility(GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		as.addAnimation(t1);
		as.addAnimation(a1);

		img1.startAnimation(as);

		//Y++, Aplha max to 0,
		as = new AnimationSet(true);
		Animation t2 = new TranslateAnimation(

				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, mWidth * 2 / 4
		);
		t2.setStartOffset(200);
		t2.setDuration(1300);
		t2.setFillAfter(true);

		Animation a2 = new AlphaAnimation(1.0f, 0.0f);
		a2.setStartOffset(900);
		a2.setDuration(800);
		a2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				img2.setVisibility(GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		as.addAnimation(t2);
		as.addAnimation(a2);

		img2.startAnimation(as);

		//Y++, Aplha max to 0,
		as = new AnimationSet(true);
		Animation t3 = new TranslateAnimation(

				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, mWidth * 32 / 40
		);

		t3.setStartOffset(100);
		t3.setDuration(1500);
		t3.setFillAfter(true);

		Animation a3 = new AlphaAnimation(1.0f, 0.0f);
		a3.setStartOffset(800);
		a3.setDuration(1200);
		a3.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				img3.setVisibility(GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		as.addAnimation(t3);
		as.addAnimation(a3);

		img3.startAnimation(as);

		//Y++, Aplha max to 0,
		as = new AnimationSet(true);
		Animation t4 = new TranslateAnimation(

			Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, mWidth * 3 / 4
		);
		t4.setStartOffset(300);
		t4.setDuration(1200);
		t4.setFillAfter(true);

		Animation a4 = new AlphaAnimation(1.0f, 0.0f);
		a4.setStartOffset(300);
		a4.setDuration(1300);
		a4.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				img4.setVisibility(GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		as.addAnimation(t4);
		as.addAnimation(a4);

		img4.startAnimation(as);

		//X++, Y++, Aplha max to 0,
		as = new AnimationSet(true);
		// The start deltas are img5's current X and Y (0 and -p5.height, set above), so its path
		// starts one more image height higher; mWidth * 5 / 5 equals mWidth.
		Animation t5 = new TranslateAnimation(

			Animation.ABSOLUTE, img5.getX(),
			Animation.ABSOLUTE, mWidth / 16,
			Animation.ABSOLUTE, img5.getY(),
			Animation.ABSOLUTE, mWidth * 5 / 5
		);
		t5.setStartOffset(100);
		t5.setDuration(1000);
		t5.setFillAfter(true);

		Animation a5 = new AlphaAnimation(1.0f, 0.0f);
		a5.setStartOffset(300);
		a5.setDuration(800);
		a5.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				img5.setVisibility(GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		as.addAnimation(t5);
		as.addAnimation(a5);

		img5.startAnimation(as);
	}

	/**
	 * Makes the fire_offer image a square mWidth on each side and places it one width above the
	 * top. Over the same set it fades in during the first 200 ms and slides down one full width
	 * from 100 to 1500 ms. It fades out from 200 to 1500 ms, with the move sound at the start of
	 * the fade-out and the image hidden at its end.
	 */
	void animateFire(){

		//Y++, Aplha 0 max 0,
		AnimationSet as = new AnimationSet(true);
		final ImageView img = (ImageView) findViewById(R.id.fire_offer);
		ViewGroup.LayoutParams p = img.getLayoutParams();
		p.height = p.width = mWidth;
		img.setLayoutParams(p);

		img.setX(0);
		img.setY(- mWidth);

		Animation t = new TranslateAnimation(

				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, mWidth
		);
		t.setStartOffset(100);
		t.setDuration(1400);
		t.setFillAfter(true);

		Animation a0 = new AlphaAnimation(0.0f, 1.0f);
		a0.setStartOffset(0);
		a0.setDuration(200);
		a0.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The image is made visible only when the fade-in starts.
				img.setVisibility(VISIBLE);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		as.addAnimation(a0);

		Animation a = new AlphaAnimation(1.0f, 0.0f);
		a.setStartOffset(200);
		a.setDuration(1300);
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				CrosswordApplication.getMusicHelper().playMove();
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				img.setVisibility(GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		as.addAnimation(t);
		as.addAnimation(a);

		img.startAnimation(as);
	}

	/**
	* Causes the Alert Dialog to be shown.
	*/
	  
	public void inflateView(final Activity ctx, int coast1, String coast2, long endTime_UTC, final CallbackFromPopup call) {
		// Stored before the timer starts, since its first tick may already find the offer expired
		// and call back.
		callbackFromAwardsDialog = call;
		// Adding the saved correction moves the server's end time onto the device clock that
		// initSpecial compares against.
		mEndTime = endTime_UTC + SaveDataHelper.getTimeCorrection(ctx);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int scaledPixelsPer1In = dm.densityDpi;

		// After the swap, width is the short side and height the long side whatever the
		// orientation.
		if(height < width){
			int temp = height;
			height = width;
			width = temp;
		}

		ALog.print("!!! mWidth set " + dm.widthPixels + " " + dm.heightPixels + " " + dm.scaledDensity + " " + dm.xdpi);
		// mWidth takes the unswapped widthPixels, so in landscape it is the long side while width
		// is the short one.
		mWidth = dm.widthPixels;

		ImageView btn_close_dialog = (ImageView) findViewById(R.id.btn_close_dialog);

		if(btn_close_dialog != null) {
			try {
				ViewGroup.LayoutParams layoutParams = btn_close_dialog.getLayoutParams();
				// The close button becomes a square one eighth of the screen width; any failure
				// while resizing is ignored.
				layoutParams.height = dm.widthPixels / 8;
				layoutParams.width = dm.widthPixels / 8;

				btn_close_dialog.setLayoutParams(layoutParams);
			} catch(Exception ex){}
		}

		// Base text unit from width and density; each integer step truncates.
		int sp = Const.DEFAULT_DPI * width/scaledPixelsPer1In / 13 / 4;

		// The height / width and 9 / 16 factors cancel on a 16:9 screen; at 2340 by 1080 they
		// scale sp by about 1.22.
		sp *= height;
		sp /= width;

		sp *= 9;
		sp /= 16;

		final FrameLayout dialog = (FrameLayout) findViewById(R.id.dialog_container);
		dialog.setVisibility(VISIBLE);

		// post runs the first tick after inflateView returns, so it overwrites the empty countdown
		// text set further down.
		timerHandler.post(timerRunnable);

		// The empty listener makes the container clickable, so taps on it are consumed and do not
		// reach views beneath.
		dialog.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

					}
				});
		
		((TextView) findViewById(R.id.txt_name)).setTextSize(CrosswordApplication.TEXT_SCALE * sp * 6 / 2);
		((TextView) findViewById(R.id.txt_event_coast0)).setTextSize(CrosswordApplication.TEXT_SCALE * sp * 100 / 40);
		((TextView) findViewById(R.id.txt_event_coast)).setTextSize(CrosswordApplication.TEXT_SCALE * sp * 100 / 40);
		((TextView) findViewById(R.id.txt_event_coast2)).setTextSize(CrosswordApplication.TEXT_SCALE * sp * 100 / 40);
		((TextView) findViewById(R.id.txt_btn_continue)).setTextSize(CrosswordApplication.TEXT_SCALE * sp * 74 / 40);
		((TextView) findViewById(R.id.txt_special_time)).setTextSize(CrosswordApplication.TEXT_SCALE * sp * 74 / 40);
		
		((TextView) findViewById(R.id.txt_btn_continue)).setText("" + coast2 + "$");
		((TextView) findViewById(R.id.txt_special_time)).setText("");

		
		TextView txt = (TextView) findViewById(R.id.txt_event_coast2);
		
		// setPadding takes pixels, so the coin line gets sp pixels of bottom space.
		txt.setPadding(0, 0, 0, sp);
		String spaces = " ";
		// With coast1 = 50 the text is " 50 ", length 4, so the coin span covers index 3 only.
		Spannable spanText = new SpannableString(spaces + coast1 + spaces); 

		SpannableStringBuilder ssb = new SpannableStringBuilder(""); 
		ssb.append(spanText); 
		
		int mult = height/width;
		
		// sp is reused as the coin icon height: width 1080 gives 63 px high and 63 * 95 / 86 = 69
		// px wide.
		sp = width / 17;
		
		BitmapDrawable bd = (BitmapDrawable) ctx.getApplicationContext().getResources().getDrawable(R.drawable.img_coins_awards2);
		bd.setBounds(0, 0, sp * 95 / 86, sp);
		bd.setGravity(Gravity.FILL);

		// the coin image replaces the trailing space
		ssb.setSpan(new ImageSpan(bd, ImageSpan.ALIGN_BOTTOM), spanText.length() - 1, spanText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
		
		txt.setText(ssb, TextView.BufferType.SPANNABLE);

		// Close runs the same teardown as expiry and reports callbackNegative.
		btn_close_dialog.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.setVisibility(GONE);
						stopAnimation();
						if(timerHandler != null){
							timerHandler.removeCallbacks(timerRunnable);
						}
						CrosswordApplication.getMusicHelper().playClick();
						if(call != null){
							call.callbackNegative();
						}
					}
				});

		// The positive button runs the same teardown but reports callbackPositive.
		findViewById(R.id.positiveButton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.setVisibility(GONE);
						stopAnimation();
						if(timerHandler != null){
							timerHandler.removeCallbacks(timerRunnable);
						}
						CrosswordApplication.getMusicHelper().playClick();
						if(call != null){
							call.callbackPositive();
						}
					}
				});

		// Both fire animations read mWidth, which was set above.
		animateFire();
		animateBottom();

		// lightView must be assigned before startAnimation, which starts the star animation on it.
		lightView = (ImageView) findViewById(R.id.img_light_anim);
		lightView.setVisibility(INVISIBLE);
		startAnimation();

		// The first replay of the light animation comes 4 s after this one; animationRunnable then
		// keeps repeating it.
		animationHandler.postDelayed(animationRunnable, 4000);
	}
	  
	private ImageView lightView;
	  
	/**
	 * Creates the handler and runnable once and reuses them, so stopAnimation can remove the same
	 * pending runnable. The light holder is shown 100 ms after each call, and failures are
	 * ignored.
	 */
	private void showWithDelay() {
		if (mHandler6 == null) {
		  
			mHandler6 = new Handler();
			mRunnable6 = new Runnable() {
			   @Override
			   public void run() {
				   try {
					   findViewById(R.id.img_light_holder).setVisibility(VISIBLE);
				   } catch (Exception ex) {
				   }
			   }
			};
		}
	  
		try {
			mHandler6.postDelayed(mRunnable6, 100);
		} catch (Exception ex) {
		}
	}
	
	private Handler mHandler6;
	private Runnable mRunnable6;
	
	/**
	 * Hides the light holder, schedules its reveal, loads the star animation on first use and
	 * replays it on lightView from the beginning.
	 */
	private void startAnimation() {
		
		findViewById(R.id.img_light_holder).setVisibility(INVISIBLE);
		showWithDelay();

		if (animT == null) {
		  
			animT = AnimationCreateHelper.get(mContext, "star");
		}
		
		// A single play each time; repetition comes only from animationRunnable.
		animT.setRepeatCount(0);
		animT.setStartOffset(0);
		
		// Clearing the old animation first makes the star animation restart rather than continue.
		lightView.setAnimation(null);
		lightView.startAnimation(animT);
	}
	
	private Handler animationHandler = new Handler();
	private Runnable animationRunnable = new Runnable() {
		@Override
		public void run() {
	
			// Reschedules before replaying, so removing the callback in stopAnimation ends the
			// chain.
			animationHandler.postDelayed(this, 4000);
			startAnimation();
		}
	};

	/**
	 * Stops only the light-effect chain: the pending reveal, the 4 s replay and the star
	 * animation. Callers remove the countdown timer themselves, and the fire animations keep
	 * running.
	 */
	private void stopAnimation() {
	
		if (mHandler6 != null) {
	
			mHandler6.removeCallbacks(mRunnable6);
		}
		if (animationHandler != null) {
	
			animationHandler.removeCallbacks(animationRunnable);
		}
	
		if (animT != null) {
	
			animT.cancel();
		}
	}
	 
	public void setCallback(CallbackFromInappPopup callback) {
		this.callback = callback;
	}

	/**
	 * Loaded on the first startAnimation and reused by every replay and by stopAnimation.
	 */
	private Animation animT;
}
