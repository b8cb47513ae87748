/*
 * Shows an interactive hint card over the crossword. It inflates "custom_hint_view" into itself,
 * sizes text from the screen metrics, and in setHintType shows one of three hint kinds.
 * setHintType also places a circular highlight under the matching spot in the bottom panel and
 * wires buy, free and close buttons to a CallbackFromHintDialog. The buy button answers
 * callbackPositive and the free button callbackNegative. The close button's answer depends on the
 * close and tournament flags. Every button hides the card and stops the hand animation that
 * showHand may have started. Call order matters: construct, setHintType, then setUseClose, because
 * setHintType hides the close icon again.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class HintElementhView extends RelativeLayout {
	private Context mContext;
	private ImageView btnCloseHelp;
	private CallbackFromHintDialog mCallback;
	private AnimationDrawable mHelpStep1AnimationHandH;
	private boolean mUseClose;
	private boolean isNotTournament;
	private int mBaseW;
	private int mBaseH;
	private int mNavH;
	private int mCircleW;
	private int starBigW;
	private int starBigH;	
	private int starMidW;
	private int starMidH;	
	private int starSmallW;
	private int starSmallH;		
	private int baseTextSize;
	
	private static int PADDING_Y = 100; 
	
	public HintElementhView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}

	public HintElementhView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);		
	}
	
	public HintElementhView(Context context) {
		super(context);
		inflateView(context);
	}
	
	/**
	 * Called by every constructor. It inflates the layout with this view as parent, then caches
	 * screen width, height and navigation-bar height for the later layout math.
	 */
	private void inflateView(Context context) {
		mContext = context;		
	    setWillNotDraw(false);    
	    LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	    
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "custom_hint_view"), this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;
        // Int arithmetic with truncation at each step, the same formula the locked variant uses,
        // so both cards get matching text sizes.
        baseTextSize = mBaseW/10/4*Const.DEFAULT_DPI/dm.densityDpi*mBaseH/mBaseW*9/16;
        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);
        ((TextView) findViewById(R.id.txt_buy_title)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*30/21);
		((TextView) findViewById(R.id.txt_free)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*30/21);
        init();
	}	

	/**
	 * Must be called after construction and before the card is shown. The isNotTournament argument
	 * is also stored in the field so the close listener can read it later.
	 */
	public void setHintType(int hintType, boolean isTimer, final boolean isNotTournament){
		this.isNotTournament = isNotTournament;
		LinearLayout.LayoutParams paramTop = (LinearLayout.LayoutParams) findViewById(R.id.hint_container_top).getLayoutParams();
		LinearLayout.LayoutParams paramBottom = (LinearLayout.LayoutParams) findViewById(R.id.hint_container_bottom_common).getLayoutParams();
		
		// Split the screen between the top area and the bottom panel depending on the aspect ratio
		if (mBaseW/(float)(mBaseH+mNavH) > 0.671f) {
			paramTop.weight = mBaseW*(CrosswordApplication.LINE_SIZE-3)/CrosswordApplication.LINE_SIZE;
			paramBottom.weight = mBaseH - paramTop.weight + mNavH;
		} else if (mBaseW/(float)(mBaseH+mNavH) < 0.5f) {
			paramTop.weight = mBaseW + 0;
			paramBottom.weight = mBaseH - mBaseW + mNavH + 0;
		} else {
			paramTop.weight = mBaseW + 0;
			paramBottom.weight = mBaseH - mBaseW + mNavH + 0;
		}
			
		findViewById(R.id.hint_container_top).setLayoutParams(paramTop);
		findViewById(R.id.hint_container_bottom_common).setLayoutParams(paramBottom);
		
		// The circle is 186/842 of the bottom panel's pixel height. Tracing the example above:
		// 1920*840/1920 = 840, then 840*186/842 = 185 after truncation, and without a timer
		// 185*15/14 = 198.
		mCircleW = (int)(mBaseH*paramBottom.weight/(paramBottom.weight+paramTop.weight))*186/842;
		if(isTimer){
			mCircleW = mCircleW;
		}else{
			mCircleW = mCircleW*15/14;
		}
		
		// The circle keeps a fixed width, and the left and right spacers around it get weights
		// that add up to mBaseW - mCircleW. The circle's centre therefore lands at the chosen
		// fraction of the screen width.
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams)findViewById(R.id.hint_bottom_c).getLayoutParams();
		param1.width = mCircleW;
		findViewById(R.id.hint_bottom_c).setLayoutParams(param1);
		

		switch(hintType){
    		case 0:{
				param1 = (LinearLayout.LayoutParams) findViewById(R.id.hint_bottom_l).getLayoutParams();
				if(isTimer){
					// With a timer, the circle centres at 51/133 of the width. Without one, it
					// centres at 34/135. For example, with W=1080 and circle 198, the left spacer
					// is 272-99=173 and the right is 808-99=709, which with the circle makes 1080.
					param1.weight = (mBaseW*51/133)-(mCircleW/2);
				}else{
					param1.weight = (mBaseW*34/135)-(mCircleW/2);
				}
				findViewById(R.id.hint_bottom_l).setLayoutParams(param1);
			
				param1 = (LinearLayout.LayoutParams) findViewById(R.id.hint_bottom_r).getLayoutParams();
				if(isTimer){
					param1.weight = (mBaseW*82/133)-(mCircleW/2);
				}else{
					param1.weight = (mBaseW*101/135)-(mCircleW/2);
				}
				findViewById(R.id.hint_bottom_r).setLayoutParams(param1);
				
				findViewById(R.id.img_icon_wrong).setVisibility(View.VISIBLE);
				findViewById(R.id.img_icon_ten).setVisibility(View.INVISIBLE);
				findViewById(R.id.img_icon_reveal).setVisibility(View.INVISIBLE);
				((TextView)findViewById(R.id.hint_title)).setText("Verify");
				((TextView)findViewById(R.id.hint_description)).setText("Show all wrong letters in the\nwhole puzzle");				
				break;
			}
			case 1:{
				param1 = (LinearLayout.LayoutParams) findViewById(R.id.hint_bottom_l).getLayoutParams();
				if(isTimer){
					// The 10 Letters button sits near the middle: 230/406 of the width with a
					// timer, 66/135 without.
					param1.weight = (mBaseW*230/406)-(mCircleW/2);
				}else{
					param1.weight = (mBaseW*66/135)-(mCircleW/2);
				}
				findViewById(R.id.hint_bottom_l).setLayoutParams(param1);
			
				param1 = (LinearLayout.LayoutParams) findViewById(R.id.hint_bottom_r).getLayoutParams();
				if(isTimer){
					param1.weight = (mBaseW*176/406)-(mCircleW/2);
				}else{
					param1.weight = (mBaseW*69/135)-(mCircleW/2);
				}
				findViewById(R.id.hint_bottom_r).setLayoutParams(param1);
				
				findViewById(R.id.img_icon_wrong).setVisibility(View.INVISIBLE);
				findViewById(R.id.img_icon_ten).setVisibility(View.VISIBLE);
				findViewById(R.id.img_icon_reveal).setVisibility(View.INVISIBLE);
				((TextView)findViewById(R.id.hint_title)).setText("10 Letters");
				((TextView)findViewById(R.id.hint_description)).setText("Show 10 random letters\nin the puzzle");
				break;
			}
			case 2:{
				param1 = (LinearLayout.LayoutParams) findViewById(R.id.hint_bottom_l).getLayoutParams();
				if(isTimer){
					// The Reveal Word button sits further right: 203/267 of the width with a
					// timer, 98/134 without; the right spacers use the complementary fractions.
					param1.weight = (mBaseW*203/267)-(mCircleW/2);
				}else{
					param1.weight = (mBaseW*98/134)-(mCircleW/2);
				}
				findViewById(R.id.hint_bottom_l).setLayoutParams(param1);
			
				param1 = (LinearLayout.LayoutParams) findViewById(R.id.hint_bottom_r).getLayoutParams();
				if(isTimer){
					param1.weight = (mBaseW*64/267)-(mCircleW/2);
				}else{
					param1.weight = (mBaseW*36/134)-(mCircleW/2);
				}
				findViewById(R.id.hint_bottom_r).setLayoutParams(param1);
				
				findViewById(R.id.img_icon_wrong).setVisibility(View.INVISIBLE);
				findViewById(R.id.img_icon_ten).setVisibility(View.INVISIBLE);
				findViewById(R.id.img_icon_reveal).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.hint_title)).setText("Reveal Word");
				((TextView)findViewById(R.id.hint_description)).setText("Show all missed letters\nin active word");				
				break;
			}
		}
		
		// The card hides itself before the callback runs. The answer is negative when the close
		// button was enabled through setUseClose or in tournament play, and positive otherwise.
		// Any exception, including a missing callback, is swallowed after the view is already
		// hidden.
		btnCloseHelp.setOnClickListener(new OnClickListener() {		
			
			@Override
			public void onClick(View v) {
				try {
					HintElementhView.this.setVisibility(View.INVISIBLE);
					if ((mUseClose) || (!isNotTournament)) {
						mCallback.callbackNegative();
					} else {
						mCallback.callbackPositive();
					}
					if (mHelpStep1AnimationHandH != null) {
						mHelpStep1AnimationHandH.stop();
					}
				} catch(Exception e) {}
				
			}
		});
		
		
		// The empty listener makes the card clickable, so taps on its background are consumed
		// rather than passed to the board beneath.
		this.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
			}
		});
		
		// Runs on every setHintType call, so setUseClose(true) has to follow this method for the
		// close icon to appear.
		btnCloseHelp.setVisibility(View.INVISIBLE);
		
		// Buying reports callbackPositive. Like the other buttons, it hides the card first and
		// stops the hand animation only if showHand started one.
		HintElementhView.this.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
				    HintElementhView.this.setVisibility(View.INVISIBLE);
						mCallback.callbackPositive();
						if (mHelpStep1AnimationHandH != null) {
							mHelpStep1AnimationHandH.stop();
						}
                    } catch(Exception e) {}
            }
        });

		HintElementhView.this.findViewById(R.id.btn_free).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
					    HintElementhView.this.setVisibility(View.INVISIBLE);
						mCallback.callbackNegative();
						if (mHelpStep1AnimationHandH != null) {
							mHelpStep1AnimationHandH.stop();
						}
                    } catch(Exception e) {}
            }
        });
        
    }
     
	/**
	 * Called once from inflateView; it caches btnCloseHelp, which setUseClose and setHintType both
	 * dereference.
	 */
	public void init(){
		btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
		ViewGroup.LayoutParams param = btnCloseHelp.getLayoutParams();
		
		param.height = mBaseW/8;
		param.width = mBaseW/8;		
		btnCloseHelp.setLayoutParams(param);
		
        ((TextView)findViewById(R.id.hint_top)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*62/18);
        ((TextView)findViewById(R.id.hint_title)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*30/21);
        ((TextView)findViewById(R.id.hint_description)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*24/21);
	}
	
	public void setCallback(CallbackFromHintDialog callback){
		mCallback = callback;
	}

	/**
	 * Depends on init having run, which every constructor ensures. Passing false leaves the icon's
	 * current visibility unchanged.
	 */
	public void setUseClose(boolean useClose) {
		if (useClose) {
			btnCloseHelp.setVisibility(View.VISIBLE);			
		}
		mUseClose = useClose;		
	}

	/**
	 * Starts the frame animation of the pointing-hand image. The image's drawable must be an
	 * AnimationDrawable, because the cast here is outside the try block. The hand is then
	 * positioned by weights of four padding spacers.
	 */
	public void showHand(boolean isTimer) {
		ImageView img = (ImageView)findViewById(R.id.img_help_hand_hint);
		mHelpStep1AnimationHandH = (AnimationDrawable) img.getDrawable();
		mHelpStep1AnimationHandH.setCallback(img);
		mHelpStep1AnimationHandH.setVisible(true, true);
		mHelpStep1AnimationHandH.start();
		img.setVisibility(View.VISIBLE);
		findViewById(R.id.img_help_hand_container_hint).setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams param = null;
		
		// Scales 18.5 by the aspect ratio relative to 800/1280. For 1080x1920, 0.5625*1.6*18.5 is
		// about 16.65, so the top spacer weight becomes 11.65 against the bottom's 1.5. Wide
		// screens first scale x by 10/13.
		float x= (float)mBaseW/(float)(mBaseH+mNavH)*(float)1280/(float)800*(float)18.5;
		if (mBaseW/(float)(mBaseH+mNavH) > 0.671f) {
			x = x*10/13;
		}
		try {
			param = (LinearLayout.LayoutParams) findViewById(R.id.img_help_hand_padding_top_hint).getLayoutParams();
			param.weight = x - 2.5f - 2.5f;
			findViewById(R.id.img_help_hand_padding_top_hint).setLayoutParams(param);
			
			param = (LinearLayout.LayoutParams) findViewById(R.id.img_help_hand_padding_bottom_hint).getLayoutParams();
			param.weight = 1.5f;
			findViewById(R.id.img_help_hand_padding_bottom_hint).setLayoutParams(param);
			// Both horizontal pairs sum to 11, so the hand sits at 3.8/11 of the row with a timer
			// and 2.6/11 without.
			if (isTimer) {
				param = (LinearLayout.LayoutParams) findViewById(R.id.img_help_hand_padding_left_hint).getLayoutParams();
				param.weight = 3.8f;				
				findViewById(R.id.img_help_hand_padding_left_hint).setLayoutParams(param);
				
				param = (LinearLayout.LayoutParams) findViewById(R.id.img_help_hand_padding_right_hint).getLayoutParams();
				param.weight = 7.2f;				
				findViewById(R.id.img_help_hand_padding_right_hint).setLayoutParams(param);
				
			} else {
				param = (LinearLayout.LayoutParams) findViewById(R.id.img_help_hand_padding_left_hint).getLayoutParams();
				param.weight = 2.6f;				
				findViewById(R.id.img_help_hand_padding_left_hint).setLayoutParams(param);
				
				param = (LinearLayout.LayoutParams) findViewById(R.id.img_help_hand_padding_right_hint).getLayoutParams();
				param.weight = 8.4f;				
				findViewById(R.id.img_help_hand_padding_right_hint).setLayoutParams(param);
			}
		} catch(Exception e){}		
		
	}
	
	/**
	 * Safe to call before showHand: the images are only hidden, and the animation is stopped only
	 * if one was started.
	 */
	public void hideHand() {		
		findViewById(R.id.img_help_hand_hint).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_help_hand_container_hint).setVisibility(View.INVISIBLE);
		if (mHelpStep1AnimationHandH != null) {
			mHelpStep1AnimationHandH.stop();
		}
	}
	
}
