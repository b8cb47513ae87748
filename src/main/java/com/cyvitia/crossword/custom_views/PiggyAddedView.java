/*
 * Shows a coin reward panel. Construction inflates the piggy_added_view layout into this view and
 * reads the display metrics. init then sizes the texts from those metrics, shows the piggy coin
 * count from SaveDataHelper and plays a short coin animation. Five coin images of shrinking size
 * and opacity each loop their frame animation while sliding along one shared path with staggered
 * starts, and all five are hidden when the lead coin lands. A tap anywhere on the view calls
 * callbackPositive on the listener given to setCallback.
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
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class PiggyAddedView extends FrameLayout {

    private static int PADDING_Y = 100;
    private int baseTextSize;
    private int mCircleW;
    private Context mContext;
    private DisplayMetrics dm;
    private int mBaseW;
    private int mBaseH;
    private boolean isStarted = false;
    private int mNavH;
    private CallbackFromHintDialog mCallback;
    private Animation animT4;
    private ImageButton btnBye;
    private AnimationDrawable mHelpStep1AnimationHandH;

    public PiggyAddedView(Context context) {
        super(context);
        inflateView(context);
    }

    public PiggyAddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public PiggyAddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ALog.print("Piggy_ onDraw 17 ");
        super.onDraw(canvas);
        ALog.print("Piggy_ onDraw 18 ");
    }

    private void inflateView(Context context) {
        mContext = context;
        // A FrameLayout skips onDraw by default; clearing this flag lets the logging onDraw run.
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view puts the layout's children under it, which is what lets
        // findViewById in init find them.
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "piggy_added_view"), this);
        dm = getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;
        // Integer arithmetic truncates from left to right: a 1080 px width gives 1080 / 10 / 4 =
        // 27 before the density and aspect factors apply.
        baseTextSize = mBaseW / 10 / 4 * Const.DEFAULT_DPI / dm.densityDpi * mBaseH / mBaseW * 9 / 16;

        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);
    }


    /**
     * Must run after construction, since it looks up children from the inflated layout. It also
     * starts the coin animation, so each call replays it.
     */
    public void init() {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Depends on setCallback having been called first; any tap on this view goes to
                // callbackPositive.
                mCallback.callbackPositive();
            }
        });
        final TextView textInfo = (TextView) findViewById(R.id.txt_0_1);
        // The width terms cancel, so the size is TEXT_SCALE × heightPixels / 18 × DEFAULT_DPI /
        // densityDpi × 9 / 16 in sp. It follows screen height, adjusted for density. The three
        // texts use 9, 5 and 7 sixteenths of this base.
        textInfo.setTextSize(CrosswordApplication.TEXT_SCALE * dm.widthPixels / 18f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9f / 16);
        final TextView txt_add = (TextView) findViewById(R.id.txt_0_11);
        txt_add.setTextSize(CrosswordApplication.TEXT_SCALE * dm.widthPixels / 18f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 5f / 16);
        final TextView txtCoind = (TextView) findViewById(R.id.txt_0_2);
        txtCoind.setTextSize(CrosswordApplication.TEXT_SCALE * dm.widthPixels / 18f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 7f / 16);

        TextView textTap = (TextView) findViewById(R.id.text_tap);
        // Same formula with width / 30 in place of / 18, which gives a smaller tap hint.
        textTap.setTextSize(CrosswordApplication.TEXT_SCALE * dm.widthPixels / 30f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9f / 16);


        ((TextView) findViewById(R.id.txt_0_2)).setText(SaveDataHelper.getPiggyCoinsForWord(mContext) + "");
        startCoins();
    }

    private void startCoins() {
        final ImageView imgCoinAnimation = (ImageView) findViewById(R.id.coin_animation_container);
        final ImageView imgCoinAnimationAlpha1 = (ImageView) findViewById(R.id.coin_animation_container_2);
        final ImageView imgCoinAnimationAlpha2 = (ImageView) findViewById(R.id.coin_animation_container_3);
        final ImageView imgCoinAnimationAlpha3 = (ImageView) findViewById(R.id.coin_animation_container_4);
        final ImageView imgCoinAnimationAlpha4 = (ImageView) findViewById(R.id.coin_animation_container_5);

        imgCoinAnimation.setVisibility(View.VISIBLE);
        imgCoinAnimationAlpha1.setVisibility(View.VISIBLE);
        imgCoinAnimationAlpha2.setVisibility(View.VISIBLE);
        imgCoinAnimationAlpha3.setVisibility(View.VISIBLE);
        imgCoinAnimationAlpha4.setVisibility(View.VISIBLE);


        // Base for every coin size. A 1080 px wide screen gives 1350, so the lead coin is 1350 /
        // 15 = 90 px high and 1350 / 17 = 79 px wide.
        int resizeingFactor = mBaseW * 5 / 4;
        ViewGroup.LayoutParams params = imgCoinAnimation.getLayoutParams();
        params.height = resizeingFactor / 15;
        params.width = resizeingFactor / 17;

        try {
            imgCoinAnimation.setLayoutParams(params);
        } catch (Exception e) {

        }

        // Each trailing coin is smaller and more transparent than the one before. At 1350 they are
        // 79×71, 71×61, 64×56 and 56×50 px (height × width), at 80, 60, 40 and 20 percent opacity.
        ViewGroup.LayoutParams params1 = imgCoinAnimationAlpha1.getLayoutParams();
        params1.height = resizeingFactor / 17;
        params1.width = resizeingFactor / 19;
        imgCoinAnimationAlpha1.setAlpha(0.80f);
        try {
            imgCoinAnimationAlpha1.setLayoutParams(params1);
        } catch (Exception e) {

        }
        ViewGroup.LayoutParams params2 = imgCoinAnimationAlpha2.getLayoutParams();
        params2.height = resizeingFactor / 19;
        params2.width = resizeingFactor / 22;
        imgCoinAnimationAlpha2.setAlpha(0.60f);
        try {
            imgCoinAnimationAlpha2.setLayoutParams(params2);
        } catch (Exception e) {

        }
        ViewGroup.LayoutParams params3 = imgCoinAnimationAlpha3.getLayoutParams();
        params3.height = resizeingFactor / 21;
        params3.width = resizeingFactor / 24;
        imgCoinAnimationAlpha3.setAlpha(0.40f);
        try {
            imgCoinAnimationAlpha3.setLayoutParams(params3);
        } catch (Exception e) {

        }
        ViewGroup.LayoutParams params4 = imgCoinAnimationAlpha4.getLayoutParams();
        params4.height = resizeingFactor / 24;
        params4.width = resizeingFactor / 27;
        imgCoinAnimationAlpha4.setAlpha(0.20f);
        try {
            imgCoinAnimationAlpha4.setLayoutParams(params4);
        } catch (Exception e) {

        }

        // The cast requires the layout to give each coin image an animation-list drawable; looping
        // keeps its frames cycling for the whole flight.
        AnimationDrawable frameAnimation = (AnimationDrawable) imgCoinAnimation.getDrawable();
        frameAnimation.setOneShot(false);
        frameAnimation.start();

        AnimationDrawable frameAnimation1 = (AnimationDrawable) imgCoinAnimationAlpha1.getDrawable();
        frameAnimation1.setOneShot(false);
        frameAnimation1.start();

        AnimationDrawable frameAnimation2 = (AnimationDrawable) imgCoinAnimationAlpha2.getDrawable();
        frameAnimation2.setOneShot(false);
        frameAnimation2.start();

        AnimationDrawable frameAnimation3 = (AnimationDrawable) imgCoinAnimationAlpha3.getDrawable();
        frameAnimation3.setOneShot(false);
        frameAnimation3.start();

        AnimationDrawable frameAnimation4 = (AnimationDrawable) imgCoinAnimationAlpha4.getDrawable();
        frameAnimation4.setOneShot(false);
        frameAnimation4.start();


        // The deltas are absolute pixels from the view's laid-out position. At 1080×1920, X runs
        // from 638 - 39 = 599 to 506 - 39 = 467, and Y from 91 to 564. Every coin is centred using
        // the lead coin's width, so all five share the same path.
        final TranslateAnimation animation = new TranslateAnimation(resizeingFactor * 26 / 55 - params.width / 2,
                resizeingFactor * 30 / 80 - params.width / 2,
                this.mBaseH / 21,
                this.mBaseH * 10 / 34 + 0);
        animation.setDuration(800);
        // The lead coin starts at 500 ms and the trailing coins at 570, 640, 710 and 880 ms. Each
        // moves for 800 ms, which spaces them out along the path.
        animation.setStartOffset(500);
        // With fillAfter off, each coin jumps back to its laid-out position when its own animation
        // ends.
        animation.setFillAfter(false);

        final TranslateAnimation animation1 = new TranslateAnimation(resizeingFactor * 26 / 55 - params.width / 2,
                resizeingFactor * 30 / 80 - params.width / 2,
                this.mBaseH / 21,
                this.mBaseH * 10 / 34 + 0);
        animation1.setDuration(800);
        animation1.setStartOffset(570);
        animation1.setFillAfter(false);

        final TranslateAnimation animation2 = new TranslateAnimation(resizeingFactor * 26 / 55 - params.width / 2,
                resizeingFactor * 30 / 80 - params.width / 2,
                this.mBaseH / 21,
                this.mBaseH * 10 / 34 + 0);
        animation2.setDuration(800);
        animation2.setStartOffset(640);
        animation2.setFillAfter(false);

        final TranslateAnimation animation3 = new TranslateAnimation(resizeingFactor * 26 / 55 - params.width / 2,
                resizeingFactor * 30 / 80 - params.width / 2,
                this.mBaseH / 21,
                this.mBaseH * 10 / 34 + 0);
        animation3.setDuration(800);
        animation3.setStartOffset(710);
        animation3.setFillAfter(false);

        final TranslateAnimation animation4 = new TranslateAnimation(resizeingFactor * 26 / 55 - params.width / 2,
                resizeingFactor * 30 / 80 - params.width / 2,
                this.mBaseH / 21,
                this.mBaseH * 10 / 34 + 0);
        animation4.setDuration(800);
        animation4.setStartOffset(880);
        animation4.setFillAfter(false);


        // Only the lead coin has a listener. When it finishes at 500 + 800 = 1300 ms, all five
        // coins are hidden at once.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgCoinAnimation.setVisibility(View.INVISIBLE);
                imgCoinAnimationAlpha1.setVisibility(View.INVISIBLE);
                imgCoinAnimationAlpha2.setVisibility(View.INVISIBLE);
                imgCoinAnimationAlpha3.setVisibility(View.INVISIBLE);
                imgCoinAnimationAlpha4.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgCoinAnimation.startAnimation(animation);
        imgCoinAnimationAlpha1.startAnimation(animation1);
        imgCoinAnimationAlpha2.startAnimation(animation2);
        imgCoinAnimationAlpha3.startAnimation(animation3);
        imgCoinAnimationAlpha4.startAnimation(animation4);
    }

    /**
     * Supplies the listener that the tap handler set up in init calls.
     */
    public void setCallback(CallbackFromHintDialog callbackCoinHintDialog) {
        mCallback = callbackCoinHintDialog;
    }
}
