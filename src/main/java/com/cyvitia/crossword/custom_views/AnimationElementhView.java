/*
 * Plays a full-screen celebration overlay: 24 star images are sized into three tiers from the
 * screen metrics, parked just above the top edge near the left or right tenth, then slid down with
 * staggered translate animations. A points image fades in while one or two text views pop in with
 * a scale and fade. startAnimation drives the sequence and calls prepareAnim first, because
 * animateStarMove reads each star's current x. The overlay ends on a tap or after a 2100 ms timer,
 * whichever comes first; either path calls callbackPositive and hides the view. setCallback must
 * have been called before then, or the null callback throws inside the try and the view stays
 * visible.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;

public class AnimationElementhView extends RelativeLayout {
	/**
	 * Pixel gap by which stars start above the top edge; every target Y adds it back so it cancels
	 * out of the final position.
	 */
	private static int PADDING_Y = 100;
	private CallbackFromHintDialog mCallback;
	private Handler mHandler;
	private Context mContext;
	/**
	 * Unit from which all star sizes and text sizes are derived, set once in inflateView.
	 */
	private int baseTextSize;
	/**
	 * Screen width and height in pixels, read once at construction and not updated afterwards.
	 */
	private int mBaseW = 0;
	private int mBaseH = 0;
	/**
	 * Tier sizes computed in init; the big, mid and small tiers each cover eight stars.
	 */
	private int starBigW;
	private int starBigH;
	private int starMidW;
	private int starMidH;
	private int starSmallW;
	private int starSmallH;

	public AnimationElementhView(Context context) {
		super(context);
		inflateView(context);
	}

	public AnimationElementhView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	public AnimationElementhView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}

	/**
	 * Shared by all three constructors, so every construction path inflates the layout and sizes
	 * the stars the same way.
	 */
	private void inflateView(Context context) {
		this.mContext = context;
		setWillNotDraw(false);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view as parent, which is what lets findViewById below reach star_1 to
		// star_24, points and the text views.
		LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "custom_animation_view"), this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mBaseW = dm.widthPixels;
		mBaseH = dm.heightPixels;
		// Pure integer math, evaluated left to right with truncation at each step, so reordering
		// changes the result. For a 1080x1920 screen where densityDpi equals Const.DEFAULT_DPI:
		// 1080/10/4=27, then 27*D/D=27, then 27*1920/1080=48, then 48*9/16=27.
		baseTextSize = mBaseW / 10 / 4 * Const.DEFAULT_DPI / dm.densityDpi * mBaseH / mBaseW * 9 / 16;
		// Must run after baseTextSize is set, since init derives every star size from it.
		init();
	}

	/**
	 * Installs the tap-to-dismiss listener and applies the tier sizes to the star views.
	 */
	public void init() {
		setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Cancels the pending timer from startAnimation so the callback is not fired a
				// second time after a tap.
				if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
				try {
					mCallback.callbackPositive();
					setVisibility(View.INVISIBLE);
				} catch (Exception e) {
				}
			}
		});
		// Only these three params objects are used; each is handed to all eight stars of its tier,
		// so those views share one LayoutParams instance and editing it resizes the whole tier.
		ViewGroup.LayoutParams lp_1 = ((ImageView) findViewById(R.id.star_1)).getLayoutParams();
		ViewGroup.LayoutParams lp_5 = ((ImageView) findViewById(R.id.star_5)).getLayoutParams();
		ViewGroup.LayoutParams lp_9 = ((ImageView) findViewById(R.id.star_9)).getLayoutParams();
		// Each tier keeps the 113:106 width-to-height ratio and differs only by divisor. With
		// baseTextSize 27: big 3051/16=190 by 2862/16=178, mid 145 by 136, small 87 by 81.
		starBigW = baseTextSize * 113 / 16;
		starBigH = baseTextSize * 106 / 16;
		starMidW = baseTextSize * 113 / 21;
		starMidH = baseTextSize * 106 / 21;
		starSmallW = baseTextSize * 113 / 35;
		starSmallH = baseTextSize * 106 / 35;
		lp_1.width = starBigW;
		lp_1.height = starBigH;
		lp_5.width = starMidW;
		lp_5.height = starMidH;
		lp_9.width = starSmallW;
		lp_9.height = starSmallH;
		((ImageView) findViewById(R.id.star_1)).setLayoutParams(lp_1);
		((ImageView) findViewById(R.id.star_2)).setLayoutParams(lp_1);
		((ImageView) findViewById(R.id.star_3)).setLayoutParams(lp_1);
		((ImageView) findViewById(R.id.star_4)).setLayoutParams(lp_1);
		((ImageView) findViewById(R.id.star_21)).setLayoutParams(lp_1);
		((ImageView) findViewById(R.id.star_22)).setLayoutParams(lp_1);
		((ImageView) findViewById(R.id.star_23)).setLayoutParams(lp_1);
		((ImageView) findViewById(R.id.star_24)).setLayoutParams(lp_1);
		((ImageView) findViewById(R.id.star_5)).setLayoutParams(lp_5);
		((ImageView) findViewById(R.id.star_6)).setLayoutParams(lp_5);
		((ImageView) findViewById(R.id.star_7)).setLayoutParams(lp_5);
		((ImageView) findViewById(R.id.star_8)).setLayoutParams(lp_5);
		((ImageView) findViewById(R.id.star_17)).setLayoutParams(lp_5);
		((ImageView) findViewById(R.id.star_18)).setLayoutParams(lp_5);
		((ImageView) findViewById(R.id.star_19)).setLayoutParams(lp_5);
		((ImageView) findViewById(R.id.star_20)).setLayoutParams(lp_5);
		((ImageView) findViewById(R.id.star_9)).setLayoutParams(lp_9);
		((ImageView) findViewById(R.id.star_10)).setLayoutParams(lp_9);
		((ImageView) findViewById(R.id.star_11)).setLayoutParams(lp_9);
		((ImageView) findViewById(R.id.star_12)).setLayoutParams(lp_9);
		((ImageView) findViewById(R.id.star_13)).setLayoutParams(lp_9);
		((ImageView) findViewById(R.id.star_14)).setLayoutParams(lp_9);
		((ImageView) findViewById(R.id.star_15)).setLayoutParams(lp_9);
		((ImageView) findViewById(R.id.star_16)).setLayoutParams(lp_9);
	}

	/**
	 * isHelpFinished picks between the two-text congratulation layout and the single welcome text.
	 */
	public void startAnimation(boolean isHelpFinished) {
		// Stars must be parked first, because animateStarMove computes its horizontal offset from
		// iv.getX().
		prepareAnim();
		// The no-argument Handler binds to the calling thread's looper, so this must run on the UI
		// thread. A tap cancels the timer, so callbackPositive runs from only one of the tap and
		// the timer.
		mHandler = new Handler();
		// 2100 ms leaves room for the 2000 ms points fade; the longest star, star_17, ends at
		// (800+1400)*75/100 = 1650 ms, so every star has settled before the dismissal.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					mCallback.callbackPositive();
					setVisibility(View.INVISIBLE);
				} catch (Exception e) {
				}
			}
		}, 2100);
		// Plain fade from transparent to opaque; no fillAfter is needed because the view's own
		// alpha is already fully opaque.
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(2000);
		((ImageView) findViewById(R.id.points)).startAnimation(anim);
		// Both texts are hidden here so that scaleViewSmall, which sets them VISIBLE, makes them
		// appear only when their pop animation starts.
		if (isHelpFinished) {
			((TextView) findViewById(R.id.txt_1)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 40f / 13f);
			((TextView) findViewById(R.id.txt_2)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30f / 13f);
			((TextView) findViewById(R.id.txt_1)).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.txt_2)).setVisibility(View.INVISIBLE);
			// Shows the containers of the second text and the bottom area, which the welcome
			// branch hides with GONE.
			findViewById(R.id.txt_2_container).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_3_container_bottom).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txt_1)).setText("WOW\nCongrats!");
			// The float size set above is overwritten here: scaleViewSmall sets TEXT_SCALE times
			// this integer size, e.g. 27*40/14 = 77 for txt_1 and 27*30/14 = 57 for txt_2.
			animateText((TextView) findViewById(R.id.txt_1), baseTextSize * 40 / 14);
			animateText((TextView) findViewById(R.id.txt_2), baseTextSize * 30 / 14);
		} else {
			((TextView) findViewById(R.id.txt_1)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 36f / 13f);
			((TextView) findViewById(R.id.txt_1)).setText("Welcome to\nTraining\nCamp!");
			// GONE rather than INVISIBLE, so these containers take no space and the welcome text
			// lays out alone.
			findViewById(R.id.txt_2_container).setVisibility(View.GONE);
			findViewById(R.id.txt_3_container_bottom).setVisibility(View.GONE);
			// Final size 27*36/14 = 69 scaled units when baseTextSize is 27.
			animateText((TextView) findViewById(R.id.txt_1), baseTextSize * 36 / 14);
		}
		// targetX is relative to the screen centre: the final x works out to targetX + mBaseW/2,
		// here mBaseW - starBigW (890 on a 1080 screen). The target Y cancels the start offset
		// -PADDING_Y - starBigH, so the star ends at 50% of the screen height.
		animateStarMove((ImageView) findViewById(R.id.star_1), mBaseW / 2 - starBigW, PADDING_Y + starBigH + mBaseH * 50 / 100, 700, 600);
		animateStarMove((ImageView) findViewById(R.id.star_2), mBaseW / 2 - starBigW * 2, PADDING_Y + starBigH + mBaseH * 76 / 100, 600, 500);
		// Negative targetX puts the star left of centre: final x = -(540-95)+540 = 95 on a 1080
		// screen with starBigW 190.
		animateStarMove((ImageView) findViewById(R.id.star_3), -(mBaseW / 2 - starBigW / 2), PADDING_Y + starBigH + mBaseH * 56 / 100, 800, 700);
		animateStarMove((ImageView) findViewById(R.id.star_4), -(mBaseW / 2 - starBigW * 5 / 6), PADDING_Y + starBigH + mBaseH * 74 / 100, 800, 600);
		animateStarMove((ImageView) findViewById(R.id.star_21), mBaseW / 2 - starBigW * 3 / 2, PADDING_Y + starBigH + mBaseH * 90 / 100, 900, 500);
		animateStarMove((ImageView) findViewById(R.id.star_22), mBaseW / 2 - starBigW * 5 / 4, PADDING_Y + starBigH + mBaseH * 98 / 100, 600, 200);
		animateStarMove((ImageView) findViewById(R.id.star_23), -(mBaseW / 2 - starBigW * 3 / 2), PADDING_Y + starBigH + mBaseH * 88 / 100, 900, 300);
		animateStarMove((ImageView) findViewById(R.id.star_24), -(mBaseW / 2 - starBigW * 3 / 4), PADDING_Y + starBigH + mBaseH * 98 / 100, 800, 300);
		// Mid tier uses the same scheme with starMidW and starMidH, so its offsets shrink with the
		// smaller star size.
		animateStarMove((ImageView) findViewById(R.id.star_5), mBaseW / 2 - starMidW * 3, PADDING_Y + starMidH + mBaseH * 60 / 100, 900, 600);
		animateStarMove((ImageView) findViewById(R.id.star_6), mBaseW / 2 - starMidW * 2, PADDING_Y + starMidH + mBaseH * 20 / 100, 600, 500);
		animateStarMove((ImageView) findViewById(R.id.star_7), -(mBaseW / 2 - starMidW * 3), PADDING_Y + starMidH + mBaseH * 66 / 100, 700, 500);
		animateStarMove((ImageView) findViewById(R.id.star_8), -(mBaseW / 2 - starMidW / 2), PADDING_Y + starMidH + mBaseH * 34 / 100, 1200, 700);
		animateStarMove((ImageView) findViewById(R.id.star_17), mBaseW / 2 - starMidW, PADDING_Y + starMidH + mBaseH * 10 / 100, 800, 1400);
		animateStarMove((ImageView) findViewById(R.id.star_18), mBaseW / 2 - starMidW * 4, PADDING_Y + starMidH + mBaseH * 84 / 100, 800, 500);
		animateStarMove((ImageView) findViewById(R.id.star_19), -(mBaseW / 2 - starMidW), PADDING_Y + starMidH + mBaseH * 19 / 100, 700, 900);
		animateStarMove((ImageView) findViewById(R.id.star_20), -(mBaseW / 2 - starMidW * 4), PADDING_Y + starMidH + mBaseH * 80 / 100, 600, 700);
		// Small tier; the x multipliers 5/4, 6/5 and 6 place these stars at various distances in
		// from the side edges.
		animateStarMove((ImageView) findViewById(R.id.star_9), -(mBaseW / 2 - starSmallW * 5 / 4), PADDING_Y + starSmallH + mBaseH * 40 / 100, 500, 1400);
		animateStarMove((ImageView) findViewById(R.id.star_10), mBaseW / 2 - starSmallW * 5 / 4, PADDING_Y + starSmallH + mBaseH * 42 / 100, 600, 900);
		animateStarMove((ImageView) findViewById(R.id.star_11), mBaseW / 2 - starSmallW, PADDING_Y + starSmallH + mBaseH * 28 / 100, 1290, 700);
		animateStarMove((ImageView) findViewById(R.id.star_12), -(mBaseW / 2 - starSmallW), PADDING_Y + starSmallH + mBaseH * 8 / 100, 610, 1300);
		animateStarMove((ImageView) findViewById(R.id.star_13), -(mBaseW / 2 - starSmallW * 6), PADDING_Y + starSmallH + mBaseH * 97 / 100, 800, 600);
		animateStarMove((ImageView) findViewById(R.id.star_14), mBaseW / 2 - starSmallW * 5, PADDING_Y + starSmallH + mBaseH * 99 / 100, 700, 660);
		animateStarMove((ImageView) findViewById(R.id.star_15), mBaseW / 2 - starSmallW * 6 / 5, PADDING_Y + starSmallH + mBaseH * 68 / 100, 790, 500);
		// The last star to be set up, but not the last to land; landing order comes only from the
		// delay and period values.
		animateStarMove((ImageView) findViewById(R.id.star_16), -(mBaseW / 2 - starSmallW / 2), PADDING_Y + starSmallH + mBaseH * 48 / 100, 810, 1200);
	}

	/**
	 * Sets the final text size first, then pops the view in: a 0.4 to 1.2 scale over 600 ms runs
	 * together with a 0.1 to 1 fade over 300 ms, followed by a 200 ms settle from 1.2 back to 1.
	 */
	public void scaleViewSmall(final TextView v, final int endSize) {
		ALog.print("!!! scaleViewSmall start");
		v.setTextSize(CrosswordApplication.TEXT_SCALE * endSize);
		// Pivot at 0.5 of the view's own width and height, so the text grows from its centre
		// rather than its top-left corner.
		Animation anim_small = new ScaleAnimation(0.4f, 1.2f, 0.4f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim_small.setDuration(600);
		anim_small.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {
			}
			public void onAnimationRepeat(Animation arg0) {
			}
			public void onAnimationEnd(Animation arg0) {
				// Starts at 1.2, the scale the first stage ended on, so the hand-off has no
				// visible jump.
				Animation anim_normal = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				// Holds scale 1 after the end; otherwise the view reverts to its untransformed
				// state, which here is the same scale.
				anim_normal.setFillAfter(true);
				anim_normal.setDuration(200);
				anim_normal.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}
					public void onAnimationRepeat(Animation arg0) {
					}
					public void onAnimationEnd(Animation arg0) {
						ALog.print("!!! scaleViewSmall end 1");
					}
				});
				// Starting this animation replaces the set on v, which is why the settle runs as a
				// separate animation in a listener.
				v.startAnimation(anim_normal);
			}
		});
		// Made visible before the set starts so the fade is what the user sees, not a sudden
		// appearance.
		v.setVisibility(View.VISIBLE);
		AlphaAnimation anim_appear = new AlphaAnimation(0.1f, 1f);
		anim_appear.setFillAfter(true);
		anim_appear.setDuration(300);
		// false keeps each child's own timing, letting the 300 ms fade and the 600 ms scale run
		// side by side from one start.
		AnimationSet anim_set = new AnimationSet(false);
		anim_set.addAnimation(anim_small);
		anim_set.addAnimation(anim_appear);
		v.startAnimation(anim_set);
		ALog.print("!!! scaleViewSmall middle");
	}

	/**
	 * Thin wrapper kept so startAnimation does not depend on scaleViewSmall directly.
	 */
	private void animateText(final TextView tv, final int endSize) {
		scaleViewSmall(tv, endSize);
	}

	/**
	 * Parks every star fully above the screen at y = -PADDING_Y - height, centred horizontally on
	 * 10% or 90% of the width. On a 1080 screen, big star_1 sits at x = 972-95 = 877 and star_3 at
	 * 108-95 = 13.
	 */
	private void prepareAnim() {
		((ImageView) findViewById(R.id.star_1)).setX(mBaseW * 9 / 10 - (starBigW / 2));
		((ImageView) findViewById(R.id.star_1)).setY(-PADDING_Y - starBigH);
		((ImageView) findViewById(R.id.star_2)).setX(mBaseW * 9 / 10 - (starBigW / 2));
		((ImageView) findViewById(R.id.star_2)).setY(-PADDING_Y - starBigH);
		((ImageView) findViewById(R.id.star_3)).setX(mBaseW / 10 - (starBigW / 2));
		((ImageView) findViewById(R.id.star_3)).setY(-PADDING_Y - starBigH);
		((ImageView) findViewById(R.id.star_4)).setX(mBaseW / 10 - (starBigW / 2));
		((ImageView) findViewById(R.id.star_4)).setY(-PADDING_Y - starBigH);
		((ImageView) findViewById(R.id.star_21)).setX(mBaseW * 9 / 10 - (starBigW / 2));
		((ImageView) findViewById(R.id.star_21)).setY(-PADDING_Y - starBigH);
		((ImageView) findViewById(R.id.star_22)).setX(mBaseW * 9 / 10 - (starBigW / 2));
		((ImageView) findViewById(R.id.star_22)).setY(-PADDING_Y - starBigH);
		((ImageView) findViewById(R.id.star_23)).setX(mBaseW / 10 - (starBigW / 2));
		((ImageView) findViewById(R.id.star_23)).setY(-PADDING_Y - starBigH);
		((ImageView) findViewById(R.id.star_24)).setX(mBaseW / 10 - (starBigW / 2));
		((ImageView) findViewById(R.id.star_24)).setY(-PADDING_Y - starBigH);
		((ImageView) findViewById(R.id.star_5)).setX(mBaseW * 9 / 10 - (starMidW / 2));
		((ImageView) findViewById(R.id.star_5)).setY(-PADDING_Y - starMidH);
		((ImageView) findViewById(R.id.star_6)).setX(mBaseW * 9 / 10 - (starMidW / 2));
		((ImageView) findViewById(R.id.star_6)).setY(-PADDING_Y - starMidH);
		((ImageView) findViewById(R.id.star_7)).setX(mBaseW / 10 - (starMidW / 2));
		((ImageView) findViewById(R.id.star_7)).setY(-PADDING_Y - starMidH);
		((ImageView) findViewById(R.id.star_8)).setX(mBaseW / 10 - (starMidW / 2));
		((ImageView) findViewById(R.id.star_8)).setY(-PADDING_Y - starMidH);
		((ImageView) findViewById(R.id.star_17)).setX(mBaseW * 9 / 10 - (starMidW / 2));
		((ImageView) findViewById(R.id.star_17)).setY(-PADDING_Y - starMidH);
		((ImageView) findViewById(R.id.star_18)).setX(mBaseW * 9 / 10 - (starMidW / 2));
		((ImageView) findViewById(R.id.star_18)).setY(-PADDING_Y - starMidH);
		((ImageView) findViewById(R.id.star_19)).setX(mBaseW / 10 - (starMidW / 2));
		((ImageView) findViewById(R.id.star_19)).setY(-PADDING_Y - starMidH);
		((ImageView) findViewById(R.id.star_20)).setX(mBaseW / 10 - (starMidW / 2));
		((ImageView) findViewById(R.id.star_20)).setY(-PADDING_Y - starMidH);
		((ImageView) findViewById(R.id.star_9)).setX(mBaseW / 10 - (starSmallW / 2));
		((ImageView) findViewById(R.id.star_9)).setY(-PADDING_Y - starSmallH);
		((ImageView) findViewById(R.id.star_10)).setX(mBaseW * 9 / 10 - (starSmallW / 2));
		((ImageView) findViewById(R.id.star_10)).setY(-PADDING_Y - starSmallH);
		((ImageView) findViewById(R.id.star_11)).setX(mBaseW * 9 / 10 - (starSmallW / 2));
		((ImageView) findViewById(R.id.star_11)).setY(-PADDING_Y - starSmallH);
		((ImageView) findViewById(R.id.star_12)).setX(mBaseW / 10 - (starSmallW / 2));
		((ImageView) findViewById(R.id.star_12)).setY(-PADDING_Y - starSmallH);
		((ImageView) findViewById(R.id.star_13)).setX(mBaseW / 10 - (starSmallW / 2));
		((ImageView) findViewById(R.id.star_13)).setY(-PADDING_Y - starSmallH);
		((ImageView) findViewById(R.id.star_14)).setX(mBaseW * 9 / 10 - (starSmallW / 2));
		((ImageView) findViewById(R.id.star_14)).setY(-PADDING_Y - starSmallH);
		((ImageView) findViewById(R.id.star_15)).setX(mBaseW * 9 / 10 - (starSmallW / 2));
		((ImageView) findViewById(R.id.star_15)).setY(-PADDING_Y - starSmallH);
		((ImageView) findViewById(R.id.star_16)).setX(mBaseW / 10 - (starSmallW / 2));
		((ImageView) findViewById(R.id.star_16)).setY(-PADDING_Y - starSmallH);
	}

	/**
	 * Slides iv from its parked spot by a relative translation and holds it there with fillAfter.
	 * Delay and period are both cut to 75%, e.g. star_1's 700 ms delay becomes 525 ms and its 600
	 * ms period becomes 450 ms.
	 */
	public void animateStarMove(final ImageView iv, final int targetX, final int targetY, final int delay, int period) {
		int anim_split = 75;
		// Distance from the star's parked x to the screen centre; adding it to targetX turns the
		// centre-relative target into a translation from the current x.
		int start_x = (int) (mBaseW / 2 - iv.getX());
		// The Y delta is used as given, because the star starts exactly PADDING_Y plus its height
		// above the top.
		Animation anim = new TranslateAnimation(0, targetX + start_x, 0, targetY);
		anim.setDuration(period * anim_split / 100);
		anim.setStartOffset(delay * anim_split / 100);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
			}
		});
		iv.startAnimation(anim);
	}

	/**
	 * Must be set before the timer fires or the overlay is tapped; both dismissal paths call
	 * callbackPositive on this object.
	 */
	public void setCallback(CallbackFromHintDialog cb) {
		mCallback = cb;
	}
}
