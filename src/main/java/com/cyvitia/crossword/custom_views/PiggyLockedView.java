/*
 * Shows a full-screen overlay about the piggy bank: it inflates a layout by name, sizes its text
 * and images from the screen metrics, and either offers a purchase or explains why none is
 * available. The constructor only inflates and measures, so init() must run before the view is
 * shown; it looks up the children, sets their sizes, texts and visibility, and attaches the click
 * listeners. Clicks go out through the CallbackFromHintDialog given to setCallback: the close icon
 * calls callbackNegative and the buy button calls callbackPositive. Both listeners read the
 * callback when clicked, so setCallback may come before or after init().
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class PiggyLockedView extends FrameLayout {

	
	private int mNavH;
	private int mBaseW;
	private int mBaseH;
	private int baseTextSize;
	private CallbackFromHintDialog mCallback;
	private Context mContext;
	private int mCircleW;
	
	private DisplayMetrics dm;
	
	private Animation animT4;
	
	private boolean isStarted = false;
	private ImageView btnCloseHelp;
	private ImageButton btnBye;
	private AnimationDrawable mHelpStep1AnimationHandH;
	private static int PADDING_Y = 100;

	public PiggyLockedView(Context context) {
		super(context);
		inflateView(context);
	}

	public PiggyLockedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflateView(context);
	}

	public PiggyLockedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}
	
	/**
	 * Only passes drawing on to FrameLayout, logging before and after.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		ALog.print("Bonus_ onDraw 19 ");

		super.onDraw(canvas);
		ALog.print("Bonus_ onDraw 20 ");

	}

	private void inflateView(Context context) {
		mContext = context;
		// A ViewGroup skips its own drawing by default, so without this onDraw would not be
		// called.
		this.setWillNotDraw(false);
		
		final LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children straight into this FrameLayout.
		// The layout id is looked up by name through ContentViewHelper.
		LayoutInflater.from(mContext).inflate(
				ContentViewHelper.getLayout(context, "piggy_locked_view"), this);

		dm = getResources().getDisplayMetrics();
		
		mBaseW = dm.widthPixels;
		mBaseH = dm.heightPixels;
		
		// The arithmetic is all integer and runs left to right, so each step truncates. With a
		// 1080x1920 screen and densityDpi equal to Const.DEFAULT_DPI, the steps go 108, 27, 27,
		// 51840, 48, 432, 27.
		baseTextSize = mBaseW / 10 / 4
				* Const.DEFAULT_DPI / dm.densityDpi * mBaseH
				/ mBaseW * 9 / 16;
		mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);

	}

	
	public void init() {

		btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
		// The close icon is made square at one eighth of the screen width, for example 135 px on a
		// 1080 px wide screen.
		ViewGroup.LayoutParams crossSize = btnCloseHelp.getLayoutParams();
		crossSize.height = mBaseW / 8;
		crossSize.width = mBaseW / 8;
		btnCloseHelp.setLayoutParams(crossSize);
		btnCloseHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception is swallowed, including the NullPointerException thrown when no
				// callback has been set.
				try {
					mCallback.callbackNegative();
				} catch (Exception e) {

				}

			}
		});
		// Swallow clicks so they don't reach views underneath
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		((TextView)findViewById(R.id.txt_0_1)).setTextSize(CrosswordApplication.TEXT_SCALE*dm.widthPixels/18.f*Const.DEFAULT_DPI/dm.densityDpi*dm.heightPixels/dm.widthPixels*9f/16f);
		((TextView)findViewById(R.id.txt_0_2)).setTextSize(CrosswordApplication.TEXT_SCALE*dm.widthPixels/18.f*Const.DEFAULT_DPI/dm.densityDpi*dm.heightPixels/dm.widthPixels*9f/16f);
		((TextView)findViewById(R.id.txt_1_1)).setTextSize(CrosswordApplication.TEXT_SCALE*dm.widthPixels/32.f*Const.DEFAULT_DPI/dm.densityDpi*dm.heightPixels/dm.widthPixels*9f/16f);
		((TextView)findViewById(R.id.txt_11_1)).setTextSize(CrosswordApplication.TEXT_SCALE*dm.widthPixels/32.f*Const.DEFAULT_DPI/dm.densityDpi*dm.heightPixels/dm.widthPixels*14f/16f);
		((TextView)findViewById(R.id.txt_10_1)).setTextSize(CrosswordApplication.TEXT_SCALE*dm.widthPixels/32.f*Const.DEFAULT_DPI/dm.densityDpi*dm.heightPixels/dm.widthPixels*10f/16f);
		
		((TextView)findViewById(R.id.txt_buy_title)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*30f/21f);
		((TextView)findViewById(R.id.txt_buy_coast)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*30f/21f);

		btnBye = (ImageButton) findViewById(R.id.btn_buy);
		
		// The cast only works if the coin image sits in a LinearLayout. Its side is a float result
		// truncated to whole pixels and is used for both width and height.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_coin).getLayoutParams();
		params.width = (int)(CrosswordApplication.TEXT_SCALE*dm.widthPixels/28.f*Const.DEFAULT_DPI/dm.densityDpi*dm.heightPixels/dm.widthPixels*9f/4f);
		params.height = (int)(CrosswordApplication.TEXT_SCALE*dm.widthPixels/28.f*Const.DEFAULT_DPI/dm.densityDpi*dm.heightPixels/dm.widthPixels*9f/4f);
		findViewById(R.id.img_coin).setLayoutParams(params);
		
		
		
		((TextView)findViewById(R.id.txt_0_2)).setText("" + SaveDataHelper.getPiggyBalance(mContext));

		((TextView)findViewById(R.id.txt_buy_coast)).setText(SaveDataHelper.getInappsString(mContext, 69) + "$");

		btnBye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a callback, a tap on buy does nothing.
				if(mCallback!=null)
					mCallback.callbackPositive();
			}
		});

		// With no balance, the buy button and the first text block are hidden and the second text
		// block is shown.
		if(SaveDataHelper.getPiggyBalance(mContext) <= 0){
			
			findViewById(R.id.container_button).setVisibility(View.GONE);
			findViewById(R.id.container_text_2).setVisibility(View.VISIBLE);
			findViewById(R.id.container_text_1).setVisibility(View.GONE);

			// The unlock notice appears only while the start level is above the home level, for
			// example start 10 and home 7 gives "Unlocks at level 10". Otherwise it stays hidden.
			if(SaveDataHelper.getPiggyLevelStart(mContext) > SaveDataHelper.getHomeLevel(mContext)){
				findViewById(R.id.txt_10_1).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txt_10_1)).setText("Unlocks at level " + SaveDataHelper.getPiggyLevelStart(mContext));
			}else{
				findViewById(R.id.txt_10_1).setVisibility(View.GONE);
			}
		}else{
			// With a positive balance, the purchase controls are shown and the unlock notice is
			// hidden.
			findViewById(R.id.txt_10_1).setVisibility(View.GONE);
			findViewById(R.id.container_text_2).setVisibility(View.GONE);
			findViewById(R.id.container_text_1).setVisibility(View.VISIBLE);
			findViewById(R.id.container_button).setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Stored only, so the listeners see whichever callback was set last.
	 */
	public void setCallback(CallbackFromHintDialog callback) {
		
		mCallback = callback;

	}
}
