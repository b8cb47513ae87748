/*
 * Shows a full-screen overlay whose square container and close button are sized from the screen's
 * pixel width, and passes taps to a CallbackFromHintDialog. Each constructor calls inflateView,
 * which inflates the layout and fills the size fields. init reads those fields, so it must run
 * after construction. It sizes the close button and text and attaches the click listeners. The
 * listeners read mCallback only when tapped, so setCallback has to be called before the user can
 * tap. startShowing then starts the hand frame animation and the repeating star-light animation.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.AnimationCreateHelper;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class CategoryEarnedView extends RelativeLayout {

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

	public CategoryEarnedView(Context context) {
		super(context);
		inflateView(context);
    }

    public CategoryEarnedView(Context context, AttributeSet attrs) {
        super(context, attrs);
		inflateView(context);
    }

    public CategoryEarnedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		inflateView(context);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		ALog.print("Bonus_ onDraw 31 " );
		super.onDraw(canvas);
		ALog.print("Bonus_ onDraw 32 " );
		
	}

	private AnimationDrawable handAnimation;

	private void inflateView(Context context){
		this.mContext = context;
		// A ViewGroup skips its own onDraw by default; clearing this flag lets the logging onDraw
		// override run.
		setWillNotDraw(false);
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(mContext).inflate(
				ContentViewHelper.getLayout(context, "category_earned_view"),
				this);

        dm = this.getResources().getDisplayMetrics();

        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;

        // The arithmetic is integer and runs left to right, so each division truncates before the
        // next multiply. For a 1080-pixel width, 1080 / 10 / 4 gives 27 before the density and
        // aspect scaling.
        baseTextSize = mBaseW / 10 / 4 * Const.DEFAULT_DPI / dm.densityDpi * mBaseH / mBaseW * 9 / 16;
        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);


		// Makes the container a square whose side is 2/9 of the screen width, for example 240 px
		// on a 1080-px screen. The cast requires the container's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) findViewById(R.id.layout_container).getLayoutParams();
		params.width = 2 * dm.widthPixels / 9;
		params.height = 2 * dm.widthPixels / 9;
		findViewById(R.id.layout_container).setLayoutParams(params);

	}

	public void init(){
		
		// Uses mBaseW, which inflateView set, to make the close button a square of width/8, for
		// example 135 px when the width is 1080.
		btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
		ViewGroup.LayoutParams lp = btnCloseHelp.getLayoutParams();
		lp.height = mBaseW / 8;
		lp.width = mBaseW / 8;
		btnCloseHelp.setLayoutParams(lp);		

		btnCloseHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close tap reports a negative result. Any exception it throws, including one
				// from a callback that was never set, is caught and ignored.
				try {
					mCallback.callbackNegative();
				} catch (Exception e) {
				}
				
			}
		});
		
		
		// Swallows taps on the background
		setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

		// A tap on the container reports a positive result. This call is not wrapped in a try, so
		// setCallback must already have run.
		findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.callbackPositive();
            }
        });

        ((TextView)findViewById(R.id.txt_0_1)).setTextSize(1.0f * CrosswordApplication.TEXT_SCALE * dm.widthPixels / 16 * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_1_1)).setTextSize(1.0f * CrosswordApplication.TEXT_SCALE * dm.widthPixels / 28 * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);

	}

    /**
     * Loads the star-light animation through the helper and sets it to repeat 1000 times, so it
     * plays 1001 passes with no delay before starting.
     */
    private void animateStars() {
		final ImageView imgStarsLight = (ImageView) findViewById(R.id.img_stars_light);
		animStarsLight = AnimationCreateHelper.get(mContext, "star_dialog_light");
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
				// The star image is made visible only after the last repeat ends.
				imgStarsLight.setVisibility(View.VISIBLE);
			}
		});

		imgStarsLight.startAnimation(animStarsLight);

	}


	public void startShowing() {

		final ImageView imageMegaHello = (ImageView) findViewById(R.id.img_help_hand_hint);

		// The cast requires the hand image's drawable to be an AnimationDrawable. Attaching the
		// image as the drawable's callback lets each frame change redraw that image.
		// setVisible(true, true) restarts the frames from the first one.
		handAnimation = (AnimationDrawable) imageMegaHello.getDrawable();
		handAnimation.setCallback(imageMegaHello);
		handAnimation.setVisible(true, true);
		handAnimation.start();
		
		animateStars();

	}

	public void setCallback(CallbackFromHintDialog callback) {
		this.mCallback = callback;
	}

	
}
