/*
 * An overlay that offers extra tournament time for coins, a free attempt, or closing. Construction
 * inflates the layout, sizes the close button, the coin icons and the text from the screen's pixel
 * size, and starts a repeating animation on a circle view. setTournType fills in the time to add
 * and its coin price for a tournament type. setCallback supplies the listener that each button
 * reports to. The buy button compares the saved coin count with the price, then either hides the
 * view and reports the price spent or reports how many coins are missing.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import com.cyvitia.crossword.helpers.CallbackFromNeedCoinsOrTime;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class TimerElementView extends RelativeLayout {

    private ImageView btnCloseHelp;
    private Context mContext;
    private int mBaseW, mBaseH;
    private int mCircleW;
    private int mNavH;
    private int mType = 1;

    private ImageButton btnBye, btnFree;

    private static int PADDING_Y = 100;

    private int starBigW, starBigH, starMidW, starMidH, starSmallW, starSmallH;

    private int baseTextSize;

    private AnimationDrawable mHelpStep1AnimationHandH;

    /**
     * Every click handler calls this inside a try block. Until setCallback runs it is null, and
     * the resulting exception is caught, so clicks do nothing.
     */
    private CallbackFromNeedCoinsOrTime mCallback;

    public TimerElementView(Context context) {
        super(context);
        inflateView(context);
    }

    public TimerElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public TimerElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }


    private void inflateView(Context context) {

        mContext = context;

        this.setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "custom_timer_end_view"), this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;

        // Integer arithmetic runs left to right and truncates at each division. On a 1080x1920
        // screen the width term is 1080/10/4 = 27. That is scaled by DEFAULT_DPI over the screen's
        // densityDpi, then by 1920/1080 and 9/16, which together come to about 1. The size
        // therefore follows screen width and density, and on shapes other than 16:9 it grows with
        // the height-to-width ratio.
        baseTextSize = (mBaseW / 10) / 4 * Const.DEFAULT_DPI / dm.densityDpi * mBaseH / mBaseW * 9 / 16;

        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);

        init();
    }

    public void init() {

        // consume clicks so they don't reach views underneath
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
        btnBye = (ImageButton) findViewById(R.id.btn_buy);
        btnFree = (ImageButton) findViewById(R.id.btn_free);

        // The close button becomes a square one eighth of the screen width. The coin icons get
        // widths of 4 % and 7 % of the screen height. Their LinearLayout.LayoutParams casts
        // require both icons to sit inside LinearLayouts.
        ViewGroup.LayoutParams params = btnCloseHelp.getLayoutParams();
        params.height = mBaseW / 8;
        params.width = mBaseW / 8;
        btnCloseHelp.setLayoutParams(params);

        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) findViewById(R.id.coin_over_buy).getLayoutParams();
        imageParams.width = mBaseH * 4 / 100;
        findViewById(R.id.coin_over_buy).setLayoutParams(imageParams);



        LinearLayout.LayoutParams imageParams2 = (LinearLayout.LayoutParams) findViewById(R.id.coin_over_free).getLayoutParams();
        imageParams2.width = mBaseH * 7 / 100;
        findViewById(R.id.coin_over_free).setLayoutParams(imageParams2);

        btnCloseHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // callbackClosed runs before the hand animation is stopped, so if it throws,
                    // the stop is skipped.
                    mCallback.callbackClosed();

                    if (mHelpStep1AnimationHandH != null) {
                        mHelpStep1AnimationHandH.stop();
                    }
                } catch (Exception ex) {

                }
            }
        });

        ((TextView) findViewById(R.id.title_top)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 42 / 21f);
        ((TextView) findViewById(R.id.title_bottom)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21f);
        ((TextView) findViewById(R.id.txt_bottom)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21f);
        ((TextView) findViewById(R.id.txt_buy_title)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21f);
        ((TextView) findViewById(R.id.txt_buy_coast)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21f);
        ((TextView) findViewById(R.id.txt_free)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21f);



        // The circle animation waits 1 s, then plays 500 ms runs, restarting from the beginning
        // for up to 1000 repeats after the first run.
        CircleBig circle = (CircleBig) findViewById(R.id.txt_bottom_time_bg);
        Animation anim = new CircleAnimationBig(circle, 100);
        anim.setDuration(500);
        anim.setRepeatCount(1000);
        anim.setStartOffset((1000));
        anim.setRepeatMode(Animation.RESTART);
        circle.startAnimation(anim);

        btnBye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasEnoughCoins;
                // Example: with 30 coins and a price of 50, the check fails and callbackNeedCoins
                // receives 20. With 50 or more coins, the view hides itself and callbackUsedCoins
                // receives 50. Nothing here writes the coin count. The price is looked up for
                // mType, which stays 1 until setTournType is called.
                try {
                    hasEnoughCoins = SaveDataHelper.getCoinsCount(mContext) >=
                            SaveDataHelper.getTournPriceToAddTime(getContext(), mType);
                    if (hasEnoughCoins) {
                        TimerElementView.this.setVisibility(View.INVISIBLE);
                        mCallback.callbackUsedCoins(SaveDataHelper.getTournPriceToAddTime(getContext(), mType));
                    } else {
                        mCallback.callbackNeedCoins(SaveDataHelper.getTournPriceToAddTime(getContext(), mType) - SaveDataHelper.getCoinsCount(mContext));
                    }
                } catch (Exception ex) {

                }
            }
        });

        btnFree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mCallback.callbackTryFree();
                } catch (Exception ex) {

                }
            }
        });
    }

    public void setTournType(int type) {

        // This is the type the buy button later prices against.
        mType = type;

        String extraTime = "";
        // The stored value is divided by 1000 to get seconds, then split into minutes and
        // remaining seconds. For example, 90000 becomes 90 s, giving "+ 1 min, 30 sec". 120000
        // gives "+ 2 min", because zero seconds are left out.
        long extraTimeS = SaveDataHelper.getTournTimeToAdd(getContext(), type);
        extraTimeS /= 1000;
        long extraTimeM = extraTimeS / 60;
        extraTimeS %= 60;

        extraTime += "+ " + extraTimeM + " min";
        if (extraTimeS > 0) {
            extraTime += ", " + extraTimeS + " sec";
        }

        ((TextView) findViewById(R.id.txt_bottom)).setText("" + extraTime);
        ((TextView) findViewById(R.id.txt_buy_coast)).setText("" + SaveDataHelper.getTournPriceToAddTime(getContext(), type));
    }

    public void setCallback(CallbackFromNeedCoinsOrTime callback) {
        mCallback = callback;
    }
}
