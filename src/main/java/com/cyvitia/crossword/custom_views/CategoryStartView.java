/*
 * Shows a full-screen level-start overlay in a FrameLayout, with header and bottom bands, a close
 * button and a level button whose label comes from SaveDataHelper. Each constructor calls
 * inflateView, which inflates the layout and sizes both bands from the screen width. init must run
 * after construction. It sizes the close button and text, starts the level button's progress
 * animation, and connects the close and level buttons to the callback. setCallback must be called
 * before the user taps, because the listeners read mCallback only at click time. startShowing only
 * starts the repeating star-light animation.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

public class CategoryStartView extends FrameLayout {

	private boolean isStarted = false;

	private Animation animStarsLight;
	private Context mContext;
	private CallbackFromHintDialog mCallback;
	private ImageView btnCloseHelp;
	private DisplayMetrics dm;
	private int baseTextSize;
	private static int PADDING_Y = 100;
	private int mCircleW;
	private int mBaseH;
	private int mBaseW;
	private int mNavH;

	public CategoryStartView(Context context) {
		super(context);
		inflateView(context);
    }

    public CategoryStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
		inflateView(context);
    }

    public CategoryStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		inflateView(context);
    }
	private void inflateView(Context context){
		ALog.print("!!! home_level inflateView 1");
		this.mContext = context;
		// A FrameLayout does not draw itself by default; clearing this flag lets the invalidate
		// call in init lead to a redraw.
		setWillNotDraw(false);
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "category_start_view"), this);

        dm = this.getResources().getDisplayMetrics();

        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;

        // Integer arithmetic applied left to right. With a 1080-px width, 1080 / 10 / 4 gives 27
        // before the density and aspect scaling.
        baseTextSize = mBaseW / 10 / 4 * Const.DEFAULT_DPI / dm.densityDpi * mBaseH / mBaseW * 9 / 16;
        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);

		ALog.print("!!! home_level inflateView 2");
		// The header band is 2/13 of the screen width tall: 2160 / 13 truncates to 166 px on a
		// 1080-px screen. This cast, and the one for the bottom band, requires a LinearLayout
		// parent.
		LinearLayout.LayoutParams paramsHeaderBg = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.header_bg).getLayoutParams();
		paramsHeaderBg.height = 2 * dm.widthPixels / 13;
		findViewById(R.id.header_bg).setLayoutParams(paramsHeaderBg);

		ALog.print("!!! home_level inflateView 3");
		LinearLayout.LayoutParams paramsBottomBg = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.bottom_bg).getLayoutParams();
		// The bottom band is 2/9 of the width tall, for example 240 px when the width is 1080.
		paramsBottomBg.height = 2 * dm.widthPixels / 9;
		findViewById(R.id.bottom_bg).setLayoutParams(paramsBottomBg);


		// Logs the saved home level and the end level read from SaveDataHelper.
		ALog.print("!!! InflatedView " + SaveDataHelper.getHomeLevel(mContext) + " " + SaveDataHelper.getHomeCrossEndLevel(mContext, 1));

		ALog.print("!!! home_level inflateView 4");

	}

	public void init(){
		ALog.print("!!! home_level init 1");

		// Uses mBaseW, which inflateView set, to make the close button a square of width/8.
		btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
		ViewGroup.LayoutParams lp = btnCloseHelp.getLayoutParams();
		lp.height = mBaseW / 8;
		lp.width = mBaseW / 8;
		btnCloseHelp.setLayoutParams(lp);		

		btnCloseHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Reports a negative result. Any exception, including one from a callback that
					// was never set, is caught and ignored.
					mCallback.callbackNegative();
				} catch (Exception e) {
				}
				
			}
		});

		ALog.print("!!! home_level init 2 " + lp.width + " " + lp.height + " " + mBaseW / 8);

		((ImageButton)findViewById(R.id.btn_level)).setSoundEffectsEnabled(false);

		findViewById(R.id.btn_level).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a positive result with no exception handling, so the callback must be
                // set before the first tap.
                mCallback.callbackPositive();
            }
        });

		((ImageButton)findViewById(R.id.btn_level)).setImageResource(R.drawable.level_progress);
		((AnimationDrawable)(((ImageButton)findViewById(R.id.btn_level)).getDrawable())).start();

		// On touch, swap the progress animation for the static button image
		((ImageButton)findViewById(R.id.btn_level)).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((ImageButton)(findViewById(R.id.btn_level))).setImageResource(R.drawable.level_btn);
				// Any touch event on the level button replaces the progress animation with the
				// static level_btn image. Returning false leaves the event unconsumed, so the
				// click listener above still fires.
				return false;
			}
		});

		DisplayMetrics dm = this.dm;
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The leading 1.0f makes the text-size expression below float arithmetic. For a 1080×1920
		// screen, width / 9 / 3 gives 40 before the scale and density factors. This level text
		// uses an aspect factor of 9/15, while the other text uses 9/16.
		int densityDpi = dm.densityDpi;
		((TextView)findViewById(R.id.txt_level)).setTextSize(1.0f * CrosswordApplication.TEXT_SCALE * width / 9 / 3 * Const.DEFAULT_DPI / densityDpi * height / width * 9.0f / 15.0f);
		((TextView)findViewById(R.id.txt_level)).setText("Level " + SaveDataHelper.getHomeLevel(mContext));

		((TextView)findViewById(R.id.txt_0_1)).setTextSize(1.0f * CrosswordApplication.TEXT_SCALE * dm.widthPixels / 16 * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
		ALog.print("!!! home_level init 3");

		// Requests a redraw after the sizes, images and text have changed.
		invalidate();
	}

	private void animateStars() {
		ALog.print("!!! home_level animateStars 1");
		final ImageView imgStarsLight = (ImageView) findViewById(R.id.img_stars_light);
		animStarsLight = AnimationCreateHelper.get(mContext, "star_dialog_light");
		// The animation plays 1001 passes, and the star image becomes visible only when the last
		// pass ends.
		animStarsLight.setRepeatCount(1000);
		animStarsLight.setStartOffset(0);
		animStarsLight.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imgStarsLight.setVisibility(View.VISIBLE);
			}
		});

		imgStarsLight.startAnimation(animStarsLight);
		ALog.print("!!! home_level animateStars 2");

	}


	public void startShowing() {
		animateStars();
	}

	public void setCallback(CallbackFromHintDialog callback) {
		this.mCallback = callback;
	}

}
