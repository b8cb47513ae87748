/*
 * Builds a full-screen banner from a layout looked up by name, then sizes its header, footer and
 * keyboard background from the display's pixel size so the layout scales with the screen.
 * Construction only inflates and measures. init() must be called afterwards: it sizes the close
 * button, wires the close and level buttons to the callback, sets the two text sizes and starts
 * the hand animation. The callback comes from setCallback and is read only when a button is
 * tapped, so it must be set before the user can tap either button.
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
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class BannerAwardFirst extends FrameLayout {

    private int mBaseW;
    private int mBaseH;
    private Context mContext;

    private DisplayMetrics dm;

    private ImageView btnCloseHelp;

    private AnimationDrawable mHelpStep1AnimationHandH;

    private int mNavH;

    private CallbackFromHintDialog mCallback;

    private static int PADDING_Y = 100;

    private Animation animT4;

    private boolean isStarted = false;

    /**
     * Logs before and after the superclass draw; this override is reached only because inflateView
     * clears the will-not-draw flag.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ALog.print("Bonus_ onDraw 3 ");
        super.onDraw(canvas);
        ALog.print("Bonus_ onDraw 4 ");
    }

    private int mCircleW;
    private int baseTextSize;

    public BannerAwardFirst(Context context) {
        super(context);
        inflateView(context);
    }

    public BannerAwardFirst(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public BannerAwardFirst(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    private void inflateView(Context context) {
        mContext = context;

        // ViewGroups skip onDraw by default, so without this the logging onDraw override would
        // never run.
        this.setWillNotDraw(false);

        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflating with this view as the root attaches the layout's children directly to it, so
        // every findViewById call below resolves against them.
        View pp = inflater.inflate(ContentViewHelper.getLayout(context, "banner_award_first"), this);

        dm = this.getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;

        // Integer arithmetic evaluated left to right: a fortieth of the width, rescaled by
        // DEFAULT_DPI over the device dpi, then by height over width and by 9/16, truncating at
        // each step.
        baseTextSize = (mBaseW / 10 / 4) * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9 / 16;

        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);


        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) findViewById(R.id.header_bg).getLayoutParams();
        // The header is 2/13 of the screen width, so a 1080 px wide screen gives 2160 / 13 = 166
        // px; the cast requires header_bg to sit inside a LinearLayout.
        headerParams.height = (dm.widthPixels * 2) / (13);
        findViewById(R.id.header_bg).setLayoutParams(headerParams);

        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) findViewById(R.id.bottom_bg).getLayoutParams();
        // The footer is 2/9 of the width, which is 240 px on a 1080 px screen.
        bottomParams.height = (dm.widthPixels * 2) / (9);
        findViewById(R.id.bottom_bg).setLayoutParams(bottomParams);

        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        int dpi = dm.densityDpi;

        // The keyboard background is taken as 8/13 of the screen height and compared directly with
        // the width; a 1920 px tall screen gives 1181.
        int keyboardH = screenH * 8 / 13;

        // Let the keyboard background overflow both sides on narrow screens
        if (screenW < keyboardH) {
            // Half the excess goes on each side: 1080 wide against 1181 gives 50, so margins of
            // -50 centre the image and crop it evenly.
            int dif = (keyboardH - screenW) / 2;
            ImageView k = (ImageView) findViewById(R.id.keyboard_bg);

            FrameLayout.LayoutParams kParams = (FrameLayout.LayoutParams) k.getLayoutParams();
            kParams.leftMargin = -dif;
            kParams.rightMargin = -dif;
            ALog.print("!!! margins " + kParams.leftMargin + " " + kParams.rightMargin + " " + screenW + " " + keyboardH);
        findViewById(R.id.keyboard_bg).setLayoutParams(kParams);
        }

    }

    /**
     * The close button becomes a square one eighth of the screen width, which is 135 px on a 1080
     * px screen.
     */
    public void init() {

        btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
        ViewGroup.LayoutParams layoutParams = btnCloseHelp.getLayoutParams();
        layoutParams.height = mBaseW / 8;
        layoutParams.width = mBaseW / 8;
        btnCloseHelp.setLayoutParams(layoutParams);


        btnCloseHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from callbackNegative, including the one raised when no callback
                // has been set, is swallowed, so the tap then does nothing.
                try {
                    mCallback.callbackNegative();
                } catch (Exception e) {

                }
            }
        });

        // An empty listener makes the banner clickable, so taps on its background are consumed
        // instead of reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ((ImageButton) findViewById(R.id.btn_level)).setSoundEffectsEnabled(false);

        findViewById(R.id.btn_level).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // This call has no guard, unlike the close button's, so setCallback must have been
                // called before the level button can be tapped.
                mCallback.callbackPositive();

            }
        });

        ((TextView) findViewById(R.id.txt_0_1)).setTextSize(CrosswordApplication.TEXT_SCALE * dm.widthPixels / 16 * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9 / 19);
        ((TextView) findViewById(R.id.txt_0_2)).setTextSize(CrosswordApplication.TEXT_SCALE * dm.widthPixels / 16 * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9 / 22);


        // The image's drawable must be an AnimationDrawable or the cast fails. It gets its
        // ImageView as the callback and is made visible with restart before start, so the frames
        // play from the first one.
        ImageView mImgStep1AnimationHandH = (ImageView) findViewById(R.id.img_help_hand_horizont);
        mHelpStep1AnimationHandH = (AnimationDrawable) mImgStep1AnimationHandH.getDrawable();
        mHelpStep1AnimationHandH.setCallback(mImgStep1AnimationHandH);
        mHelpStep1AnimationHandH.setVisible(true, true);
        mHelpStep1AnimationHandH.start();
    }

    /**
     * The listeners read this field on each tap, so a callback set later replaces the earlier one
     * without re-registering anything.
     */
    public void setCallback(CallbackFromHintDialog callback) {
        mCallback = callback;
    }

}
