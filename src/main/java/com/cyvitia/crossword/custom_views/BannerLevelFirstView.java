/*
 * Builds a full-screen banner inside a RelativeLayout and sizes its header, footer, level text and
 * keyboard background from the display's pixel dimensions. The constructors only inflate and
 * measure. init() then sizes the close button, connects the close and level buttons to the
 * callback given through setCallback, and starts a progress animation on the level button. The
 * first touch on that button swaps the animation for a static image and still lets the click reach
 * the callback.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class BannerLevelFirstView extends RelativeLayout {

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

    private int mCircleW;
    private int baseTextSize;

    public BannerLevelFirstView(Context context) {
        super(context);
        inflateView(context);
    }

    public BannerLevelFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public BannerLevelFirstView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    private void inflateView(Context context) {
        mContext = context;

        // Clears the ViewGroup flag that would otherwise skip drawing for this container.
        this.setWillNotDraw(false);

        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // The layout is resolved by name through ContentViewHelper and attached to this view, so
        // later findViewById calls find its children.
        View pp = inflater.inflate(ContentViewHelper.getLayout(context, "banner_level_first"), this);

        dm = this.getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;

        // Integer arithmetic evaluated left to right, truncating after each division; the dpi and
        // aspect-ratio factors are applied to a fortieth of the width.
        baseTextSize = (mBaseW / 10 / 4) * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9 / 16;

        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);


        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) findViewById(R.id.header_bg).getLayoutParams();
        // 2/13 of the screen width, which is 166 px on a 1080 px screen; the cast requires
        // header_bg's parent to be a LinearLayout.
        headerParams.height = (dm.widthPixels * 2) / (13);
        findViewById(R.id.header_bg).setLayoutParams(headerParams);

        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) findViewById(R.id.bottom_bg).getLayoutParams();
        // 2/9 of the width, which is 240 px on a 1080 px screen.
        bottomParams.height = (dm.widthPixels * 2) / (9);
        findViewById(R.id.bottom_bg).setLayoutParams(bottomParams);

        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        int dpi = dm.densityDpi;

        (((TextView) findViewById(R.id.txt_level))).setTextSize(((CrosswordApplication.TEXT_SCALE * screenW / 9f) / 3f) * Const.DEFAULT_DPI / dpi
                * screenH / ((float) screenW) * 9f / 15f);

        // The keyboard height is 8/9 of the screen and its width follows an 854:1150
        // width-to-height ratio; on a 1080 x 2340 screen this gives 2340 * 8 / 9 = 2080, then 2080
        // * 854 / 1150 = 1544.
        int keyboardH = screenH * 8 / 9;
        int keyboardW = keyboardH * 854 / 1150;

        // Let the keyboard background overflow both sides on narrow screens
        if (screenW < keyboardW) {
            // Continuing that example, (1544 - 1080) / 2 = 232 px of negative margin on each side
            // centres the wider image; when the screen is at least as wide as the keyboard, the
            // margins are left unchanged.
            int dif = (keyboardW - screenW) / 2;
            ImageView k = (ImageView) findViewById(R.id.keyboard_bg);

            RelativeLayout.LayoutParams kParams = (RelativeLayout.LayoutParams) k.getLayoutParams();
            kParams.leftMargin = -dif;
            kParams.rightMargin = -dif;
            ALog.print("!!! margins " + kParams.leftMargin + " " + kParams.rightMargin + " " + screenW + " " + keyboardH);
            findViewById(R.id.keyboard_bg).setLayoutParams(kParams);
        }
    }

    /**
     * The constructors do not call this, so it must run once after construction and before the
     * banner is shown.
     */
    public void init() {

        btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
        ViewGroup.LayoutParams layoutParams = btnCloseHelp.getLayoutParams();
        // The close button becomes a square one eighth of the screen width.
        layoutParams.height = mBaseW / 8;
        layoutParams.width = mBaseW / 8;
        btnCloseHelp.setLayoutParams(layoutParams);


        btnCloseHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from callbackNegative, including the one raised when no callback is
                // set, are swallowed, so the tap does nothing.
                try {
                    mCallback.callbackNegative();
                } catch (Exception e) {

                }
            }
        });

        // An empty listener makes the banner clickable, so background taps stop here instead of
        // passing to views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ((ImageButton) findViewById(R.id.btn_level)).setSoundEffectsEnabled(false);

        findViewById(R.id.btn_level).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no null check, so a callback must be set before the level button
                // becomes tappable.
                mCallback.callbackPositive();

            }
        });

        ((ImageButton) findViewById(R.id.btn_level)).setImageResource(R.drawable.level_progress);
        ((AnimationDrawable) ((ImageButton) findViewById(R.id.btn_level)).getDrawable()).start();

        ((ImageButton) findViewById(R.id.btn_level)).setOnTouchListener(new OnTouchListener() {
            // Any touch event replaces the animated level_progress drawable with the static
            // level_btn image. Returning false leaves the event unhandled, so the button still
            // delivers the click to the listener above.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((ImageButton) findViewById(R.id.btn_level)).setImageResource(R.drawable.level_btn);
                return false;
            }
        });

        ((TextView) findViewById(R.id.txt_0_1)).setTextSize(CrosswordApplication.TEXT_SCALE * dm.widthPixels / 16 * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9 / 16);

    }

    /**
     * The button listeners read this field on every tap, so the most recent callback is the one
     * used.
     */
    public void setCallback(CallbackFromHintDialog callback) {
        mCallback = callback;
    }
}
