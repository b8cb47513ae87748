/*
 * Shows a locked-hint card over the crossword. It inflates the "custom_hint_view_unlock" layout
 * into itself and sizes its text and icons from the screen metrics. It then shows one of three
 * hint kinds: Verify with its description, or 10 Letters or Reveal Word with the level at which
 * each becomes available. Each constructor runs inflateView, which ends in init. setHintType must
 * be called afterwards to split the screen, pick the icon and texts and wire the clicks. Both the
 * close icon and the free button report only through callbackNegative on the callback passed to
 * setCallback.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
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
import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class HintElementViewLocked extends RelativeLayout {
	private Context mContext;
	private ImageView btnCloseHelp;
	private CallbackFromHintDialog mCallback;
	private boolean mUseClose;
	private int mBaseW;
	private int mBaseH;
	private int mNavH;
	private int mCircleW;
	private int baseTextSize;
	
	private static int PADDING_Y = 100;

	public HintElementViewLocked(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}
	
	public HintElementViewLocked(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);		
	}
	
	public HintElementViewLocked(Context context) {
		super(context);
		inflateView(context);
	}
	
	/**
	 * Shared by all three constructors. It inflates the layout with this view as parent, so every
	 * findViewById below searches the inflated children. It caches the screen width, height and
	 * navigation-bar height, which setHintType reuses later.
	 */
	private void inflateView(Context context) {
		mContext = context;		
	    setWillNotDraw(false);    
	    LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	    
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "custom_hint_view_unlock"), this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;
        // Pure int arithmetic, evaluated left to right, so each division truncates. For a
        // 1080-pixel-wide screen, mBaseW/10/4 is 108 and then 27 before the DPI and aspect factors
        // are applied.
        baseTextSize = mBaseW/10/4*Const.DEFAULT_DPI/dm.densityDpi*mBaseH/mBaseW*9/16;
        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);
        ((TextView) findViewById(R.id.txt_free)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*30/21);
        // Must run after the metrics above because init sizes views from mBaseW and baseTextSize.
        init();
	}	

	public void setHintType(int hintType, boolean isTimer, final boolean isNotTournament){
		LinearLayout.LayoutParams paramTop = (LinearLayout.LayoutParams) findViewById(R.id.hint_container_top).getLayoutParams();
		LinearLayout.LayoutParams paramBottom = (LinearLayout.LayoutParams) findViewById(R.id.hint_container_bottom_common).getLayoutParams();
		// Split the screen between the top area and the bottom panel depending on the aspect ratio
		if (mBaseW/(float)(mBaseH+mNavH) > 0.671f) {
			// On wide screens the top area loses 3 of CrosswordApplication.LINE_SIZE parts of the
			// width, and the bottom panel takes the remainder.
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
		mCircleW = (int)(mBaseH*paramBottom.weight/(paramBottom.weight+paramTop.weight))*186/842;
		if(isTimer){
			mCircleW = mCircleW;
		}else{
			mCircleW = mCircleW*15/14;
		}
		// Any hintType other than 0, 1 or 2 leaves the icons and texts as the layout defines them.
		switch(hintType){
    		case 0:{				
				findViewById(R.id.img_icon_wrong).setVisibility(View.VISIBLE);
				findViewById(R.id.img_icon_ten).setVisibility(View.INVISIBLE);
				findViewById(R.id.img_icon_reveal).setVisibility(View.INVISIBLE);
				((TextView)findViewById(R.id.hint_title)).setText("Verify");
				((TextView)findViewById(R.id.hint_description)).setText("Show all wrong letters in the\nwhole puzzle");				
				break;
			}
			case 1:{
				findViewById(R.id.img_icon_wrong).setVisibility(View.INVISIBLE);
				findViewById(R.id.img_icon_ten).setVisibility(View.VISIBLE);
				findViewById(R.id.img_icon_reveal).setVisibility(View.INVISIBLE);
				((TextView)findViewById(R.id.hint_title)).setText("10 Letters");
				((TextView)findViewById(R.id.hint_description)).setText("Available at level " + MainActivity.LEVEL_FOR_TEN_HINT);
				break;
			}
			case 2:{
				findViewById(R.id.img_icon_wrong).setVisibility(View.INVISIBLE);
				findViewById(R.id.img_icon_ten).setVisibility(View.INVISIBLE);
				findViewById(R.id.img_icon_reveal).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.hint_title)).setText("Reveal Word");
				((TextView)findViewById(R.id.hint_description)).setText("Available at level " + MainActivity.LEVEL_FOR_REVEAL_HINT);
				break;
			}
		}	
		// An empty listener makes the whole card clickable, so taps on its background are consumed
		// instead of reaching the views behind it.
		this.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
			}
		});
		btnCloseHelp.setOnClickListener(new  View.OnClickListener() {           
            @Override
            public void onClick(View v) {
                // If setCallback was never called, the resulting NullPointerException is caught
                // and the tap does nothing.
                try {
					mCallback.callbackNegative();
                } catch(Exception e) {}
            }
        });
		HintElementViewLocked.this.findViewById(R.id.btn_free).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
						mCallback.callbackNegative();
                    } catch(Exception e) {}
            }
        });
    }
     
	/**
	 * Runs once from inflateView and caches btnCloseHelp, which setHintType needs for its
	 * listener.
	 */
	public void init(){
		btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
		ViewGroup.LayoutParams param = btnCloseHelp.getLayoutParams();
		
		// The close icon is a square one eighth of the screen width, for example 135 pixels on a
		// 1080-pixel screen; the lock icon below is one fifteenth, or 72 pixels.
		param.height = mBaseW/8;
		param.width = mBaseW/8;
		btnCloseHelp.setLayoutParams(param);
        ((TextView)findViewById(R.id.hint_top)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*62/18);
        ((TextView)findViewById(R.id.hint_title)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*30/21);
        ((TextView)findViewById(R.id.hint_description)).setTextSize(CrosswordApplication.TEXT_SCALE*baseTextSize*24/21);
		param = findViewById(R.id.img_lock).getLayoutParams();
		param.height = mBaseW/15;
		param.width = mBaseW/15;
		findViewById(R.id.img_lock).setLayoutParams(param);
	}
	
	public void setCallback(CallbackFromHintDialog callback){
		mCallback = callback;
	}

	/**
	 * Only stores the flag; nothing in this view reads it.
	 */
	public void setUseClose(boolean useClose) {
		mUseClose = useClose;		
	}

}
