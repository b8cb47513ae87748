/*
 * A full-screen training overlay that inflates a layout chosen by name and sizes its close button,
 * texts and containers from the screen metrics. setProgress turns a 0–100 value into a level view:
 * it grows a two-part weighted progress bar and flies five coin images along staggered
 * TranslateAnimations. startAnimation fades in an image, grows the two headline texts, then fires
 * the positive callback and hides the view. Both buttons and the delayed runnables call into the
 * CallbackFromHintDialog set by setCallback. Until one is set, those calls throw inside try blocks
 * and do nothing.
 */
package com.cyvitia.crossword.custom_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class AnimationTrainingStep extends RelativeLayout {


    private ImageView btnCloseHelp;
    private int mBaseW;
    private Context mContext;
    private int mBaseH;

    public AnimationTrainingStep(Context context) {
        super(context);
        inflateView(context);
    }

    public AnimationTrainingStep(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public AnimationTrainingStep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private int baseTextSize = 0;

    /**
     * Shared by all three constructors; fills the view, measures the screen, then calls init,
     * which needs baseTextSize already computed.
     */
    private void inflateView(Context context) {
        mContext = context;
        // A ViewGroup skips its own onDraw by default; clearing the flag lets this layout draw.
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as root attaches the inflated children to this view, so the findViewById
        // calls in init and setProgress find them.
        LayoutInflater.from(mContext).inflate(
                ContentViewHelper.getLayout(context, "custom_training_change_view"), this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();


        mBaseW = metrics.widthPixels;
        mBaseH = metrics.heightPixels;
        // mBaseH is used only for the Y coordinates of the coin flights in setProgress, so the
        // extra height from Utils.getNavBarHeight shifts only those paths.
        mBaseH += Utils.getNavBarHeight(context, mBaseW, mBaseH);

        // Each step uses integer division and truncates. On a 1080 x 1920 screen the first step
        // gives 1080/10/4 = 27, and the last two steps multiply by 1920/1080 and then by 9/16,
        // which roughly cancel on a 16:9 screen.
        baseTextSize = metrics.widthPixels / 10 / 4;
        baseTextSize = baseTextSize * Const.DEFAULT_DPI / metrics.densityDpi;
        baseTextSize = baseTextSize*metrics.heightPixels / metrics.widthPixels;
        baseTextSize = baseTextSize * 9 / 16;


        init();
    }


    /**
     * Public, but the constructor already runs it once; it looks up the views, sizes them and
     * wires the click handlers.
     */
    public void init() {
        btnCloseHelp = findViewById(R.id.train_btn_close_help_step);
        btnContinue = findViewById(R.id.trainNegativeButton);
        ViewGroup.LayoutParams params = btnCloseHelp.getLayoutParams();
        // The close button is a square one eighth of the screen width, 135 px on a 1080 px wide
        // screen.
        params.height = mBaseW / 8;
        params.width = mBaseW / 8;
        btnCloseHelp.setLayoutParams(params);

        TextView train_txt_1 = findViewById(R.id.train_txt_1);
        // Each text size is a fixed fraction of baseTextSize times TEXT_SCALE and is passed to
        // setTextSize(float), which reads it as sp.
        train_txt_1.setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize*39/12);

        TextView train_txt_2 = findViewById(R.id.train_txt_2);
        train_txt_2.setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize*20/19);

        TextView descriptionBtn = findViewById(R.id.txt_description_btn);
        descriptionBtn.setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize*20/14);

        View progressContainer = findViewById(R.id.progress_container);
        params = progressContainer.getLayoutParams();
        // LayoutParams sizes are pixels, so the bar is baseTextSize px high and the coin stack
        // five times that.
        params.height = baseTextSize;
        progressContainer.setLayoutParams(params);

        View coinStackContainer = findViewById(R.id.coin_stack_container);
        params = coinStackContainer.getLayoutParams();
        params.height = baseTextSize*10/2;
        coinStackContainer.setLayoutParams(params);


        // An empty listener still makes the overlay clickable, so taps on it are consumed and do
        // not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        btnCloseHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If setCallback was never called the NullPointerException is caught and the tap
                // does nothing.
                try {
                    mCallback.callbackNegative();
                } catch (Exception e) {
                }
            }
        });

        btnContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mCallback.callbackPositive();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * progress and pastProgress are percentages; pastProgress is where the bar starts and progress
     * where it ends. Thresholds: 0 resets to level 1, 1–30 only animates, 31–60 is level 2, 61–99
     * level 3 and 100 or more is the finish.
     */
    public void setProgress(final int progress, int pastProgress) {
        if (progress == 0) {
            // The flag makes the statistic event 3 post only on the first training start ever
            // recorded.
            if (!SaveDataHelper.getFirstTrainStart(mContext)) {
                SaveDataHelper.setFirstTrainStart(mContext);
                Utils.postStatisticNew(mContext, 3, null);

            }

            // At zero the bar and the flying coins are hidden, and all three stack coins are
            // shown.
            findViewById(R.id.invite_progress_container).setVisibility(View.INVISIBLE);
            findViewById(R.id.invite_progress_container_l).setVisibility(View.INVISIBLE);
            findViewById(R.id.invite_progress_container_r).setVisibility(View.INVISIBLE);
            findViewById(R.id.invite_progress_container_right).setVisibility(View.INVISIBLE);
            final TextView train_txt_1 = findViewById(R.id.train_txt_1);
            train_txt_1.setText("Level 1");
            final TextView train_txt_2 = findViewById(R.id.train_txt_2);
            train_txt_2.setText("Progress 0/3");
            findViewById(R.id.coins_train_1).setVisibility(View.VISIBLE);
            findViewById(R.id.coins_train_2).setVisibility(View.VISIBLE);
            findViewById(R.id.coins_train_3).setVisibility(View.VISIBLE);

            findViewById(R.id.img_cup).setVisibility(View.INVISIBLE);
            findViewById(R.id.finish_bottom).setVisibility(View.GONE);
            findViewById(R.id.finish_top).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_description_btn).setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.invite_progress_container).setVisibility(View.VISIBLE);
            findViewById(R.id.invite_progress_container_l).setVisibility(View.VISIBLE);
            findViewById(R.id.invite_progress_container_r).setVisibility(View.VISIBLE);
            findViewById(R.id.invite_progress_container_right).setVisibility(View.VISIBLE);



            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) findViewById(R.id.invite_progress_container).getLayoutParams();
            // The bar is two LinearLayout siblings whose weights sum to 1250. For example
            // pastProgress 40 gives 40*1250/100 = 500 on the left and 750 on the right, so the
            // left part fills 40 % before the animation starts.
            llp.weight = pastProgress*1250 / 100;
            try {
                findViewById(R.id.invite_progress_container).setLayoutParams(llp);
            } catch (Exception e) {
            }


            llp = (LinearLayout.LayoutParams) findViewById(R.id.invite_progress_container_right).getLayoutParams();
            llp.weight = 1250 - pastProgress*1250 / 100;
            try {
                findViewById(R.id.invite_progress_container_right).setLayoutParams(llp);
            } catch (Exception e) {
            }

            // Animates the left weight from the old to the new share; the int arguments widen to
            // float.
            ValueAnimator va = ValueAnimator.ofFloat(pastProgress*1250 / 100, progress*1250 / 100);
            int mDuration = 1100; //in millis

            va.setDuration(mDuration);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) findViewById(R.id.invite_progress_container).getLayoutParams();
                    // Each frame sets both weights so their sum stays 1250 and the bar keeps its
                    // total length.
                    llp.weight = value;
                    try {
                        findViewById(R.id.invite_progress_container).setLayoutParams(llp);
                    } catch (Exception e) {
                    }

                    llp = (LinearLayout.LayoutParams) findViewById(R.id.invite_progress_container_right).getLayoutParams();
                    llp.weight = 1250 - value;
                    try {
                        findViewById(R.id.invite_progress_container_right).setLayoutParams(llp);
                    } catch (Exception e) {
                    }
                }
            });
            va.setStartDelay(100);
            va.start();

            final ImageView imgCoinAnimation = findViewById(R.id.coin_animation_container_train);
            final ImageView imgCoinAnimationAlpha2 = findViewById(R.id.coin_animation_container_2_train);
            final ImageView imgCoinAnimationAlpha3 = findViewById(R.id.coin_animation_container_3_train);
            final ImageView imgCoinAnimationAlpha4 = findViewById(R.id.coin_animation_container_4_train);
            final ImageView imgCoinAnimationAlpha5 = findViewById(R.id.coin_animation_container_5_train);
            imgCoinAnimation.setVisibility(View.VISIBLE);
            imgCoinAnimationAlpha2.setVisibility(View.VISIBLE);
            imgCoinAnimationAlpha3.setVisibility(View.VISIBLE);
            imgCoinAnimationAlpha4.setVisibility(View.VISIBLE);
            imgCoinAnimationAlpha5.setVisibility(View.VISIBLE);


            // The five coins shrink and fade in turn to form a trail. At width 1080 their height x
            // width is 72x63, 63x56, 56x49, 51x45 and 45x40 px, with alpha 1 (unchanged), 0.8,
            // 0.6, 0.4 and 0.2.
            ViewGroup.LayoutParams params = imgCoinAnimation.getLayoutParams();
            params.height = mBaseW / 15;
            params.width = mBaseW / 17;
            try {
                imgCoinAnimation.setLayoutParams(params);
            } catch (Exception e) {
            }

            params = imgCoinAnimationAlpha2.getLayoutParams();
            params.height = mBaseW / 17;
            params.width = mBaseW / 19;
            imgCoinAnimationAlpha2.setAlpha(0.8f);
            try {
                imgCoinAnimationAlpha2.setLayoutParams(params);
            } catch (Exception e) {
            }

            params = imgCoinAnimationAlpha3.getLayoutParams();
            params.height = mBaseW / 19;
            params.width = mBaseW / 22;
            imgCoinAnimationAlpha3.setAlpha(0.6f);
            try {
                imgCoinAnimationAlpha3.setLayoutParams(params);
            } catch (Exception e) {
            }

            params = imgCoinAnimationAlpha4.getLayoutParams();
            params.height = mBaseW / 21;
            params.width = mBaseW / 24;
            imgCoinAnimationAlpha4.setAlpha(0.4f);
            try {
                imgCoinAnimationAlpha4.setLayoutParams(params);
            } catch (Exception e) {
            }

            params = imgCoinAnimationAlpha5.getLayoutParams();
            params.height = mBaseW / 24;
            params.width = mBaseW / 27;
            imgCoinAnimationAlpha5.setAlpha(0.2f);
            try {
                imgCoinAnimationAlpha5.setLayoutParams(params);
            } catch (Exception e) {
            }

            // Each coin's drawable must be an AnimationDrawable or the cast throws;
            // setOneShot(false) loops its frames for the whole flight.
            AnimationDrawable animation = (AnimationDrawable) imgCoinAnimation.getDrawable();
            animation.setOneShot(false);
            animation.start();

            animation = (AnimationDrawable) imgCoinAnimationAlpha2.getDrawable();
            animation.setOneShot(false);
            animation.start();

            animation = (AnimationDrawable) imgCoinAnimationAlpha3.getDrawable();
            animation.setOneShot(false);
            animation.start();

            animation = (AnimationDrawable) imgCoinAnimationAlpha4.getDrawable();
            animation.setOneShot(false);
            animation.start();

            animation = (AnimationDrawable) imgCoinAnimationAlpha5.getDrawable();
            animation.setOneShot(false);
            animation.start();

            int animDuration;
            int animDelay;
            // Default start X for progress 1–30; at width 1080 it is 1080/33*5 = 32*5 = 160.
            int topStart2 = mBaseW / 33 * 5;

            if (progress > 99) {
                // As with the start flag, statistic event 4 posts only on the first recorded
                // finish.
                if (!SaveDataHelper.getFirstTrainFinish(mContext)) {
                    SaveDataHelper.setFirstTrainFinish(mContext);
                    Utils.postStatisticNew(mContext, 4, null);

                }
                animDuration = 350;
                animDelay = 550;
                // Start X for the finish step. With width 1080 it is 90 + 856 = 946, compared with
                // 90 + 522 = 612 for level 3 and 90 + 231 = 321 for level 2.
                topStart2 = mBaseW * 5 / 60 + mBaseW * 46 / 58;
                ((TextView) findViewById(R.id.train_txt_1)).setText("Finish");
                ((TextView) findViewById(R.id.train_txt_2)).setText("Progress 3/3");
                findViewById(R.id.img_cup).setVisibility(View.VISIBLE);
                findViewById(R.id.train_btn_close_help_step).setVisibility(View.INVISIBLE);
                findViewById(R.id.finish_bottom).setVisibility(View.VISIBLE);
                findViewById(R.id.finish_top).setVisibility(View.GONE);
                findViewById(R.id.txt_description_btn).setVisibility(View.INVISIBLE);
                btnContinue.setVisibility(View.INVISIBLE);
                findViewById(R.id.coins_train_1).setVisibility(View.INVISIBLE);
                findViewById(R.id.coins_train_2).setVisibility(View.INVISIBLE);
                findViewById(R.id.coins_train_3).setVisibility(View.VISIBLE);
                // Finishing stores STEP_TRAIN_0 as the saved training step.
                SaveDataHelper.setTrainStep(getContext(), Const.helpSteps.STEP_TRAIN_0);

                // Each level shows the stack coins for its level and hides one more of them 100 ms
                // later: coin 1 at level 2, coin 2 at level 3, coin 3 at the finish. The hidden
                // coin is the one the flight appears to take.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            findViewById(R.id.coins_train_3).setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                        }
                    }
                }, 100);

                // The finish closes itself through the negative callback 2200 ms later, after the
                // coin flights (start offsets up to 550+780 ms, plus 350 ms duration) have ended.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            mCallback.callbackNegative();
                        } catch (Exception e) {
                        }
                    }
                }, 2200);
            } else if (progress > 60) {
                animDuration = 450;
                animDelay = 600;
                // At width 1080 the start X is 90 + 522 = 612.
                topStart2 = mBaseW * 5 / 60 + mBaseW * 29 / 60;
                ((TextView) findViewById(R.id.train_txt_1)).setText("Level 3");
                ((TextView) findViewById(R.id.train_txt_2)).setText("Progress 2/3");
                findViewById(R.id.img_cup).setVisibility(View.INVISIBLE);
                findViewById(R.id.finish_bottom).setVisibility(View.GONE);
                findViewById(R.id.finish_top).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_description_btn).setVisibility(View.VISIBLE);
                btnContinue.setVisibility(View.VISIBLE);
                findViewById(R.id.coins_train_3).setVisibility(View.VISIBLE);
                findViewById(R.id.coins_train_2).setVisibility(View.VISIBLE);
                findViewById(R.id.coins_train_1).setVisibility(View.INVISIBLE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            findViewById(R.id.coins_train_2).setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                        }
                    }
                }, 100);
            } else {
                if (progress > 30) {
                    animDelay = 600;
                    // At width 1080 the start X is 90 + 231 = 321.
                    topStart2 = mBaseW * 5 / 60 + mBaseW * 12 / 56;
                    ((TextView) findViewById(R.id.train_txt_1)).setText("Level 2");
                    ((TextView) findViewById(R.id.train_txt_2)).setText("Progress 1/3");
                    findViewById(R.id.coins_train_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.coins_train_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.coins_train_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.img_cup).setVisibility(View.INVISIBLE);
                    findViewById(R.id.finish_bottom).setVisibility(View.GONE);
                    findViewById(R.id.finish_top).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_description_btn).setVisibility(View.VISIBLE);
                    btnContinue.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                findViewById(R.id.coins_train_1).setVisibility(View.INVISIBLE);
                            } catch (Exception e) {
                            }
                        }
                    }, 100);
                } else {
                    // Progress 1–30 keeps the default start X and only changes the delay; the
                    // stack coins and texts stay as they were.
                    animDelay = 100;
                }
                // Duration is 500 ms for every progress from 1 to 60.
                animDuration = 500;
            }

            // TranslateAnimation takes pixel offsets from each coin's layout position: fromX, toX,
            // fromY, toY. On a 1080 x 1920 screen (ignoring the nav bar term) the coin moves from
            // Y offset 1398-54 = 1344 to 1882, and to X offset 360+654 = 1014.
            TranslateAnimation animate = new TranslateAnimation(
                    topStart2+mBaseW *0/31,
                    mBaseW/3+mBaseW * 20 / 33,
                    mBaseH * 134 / 184 - mBaseW / 20,
                    mBaseH * 100 / 102 + 0);
            animate.setDuration(animDuration);
            // The five coins start 400, 470, 540, 610 and 780 ms after animDelay, so they trail
            // each other along the same path.
            animate.setStartOffset(animDelay+400);
            // Without fill-after, each coin snaps back to its layout position when its flight
            // ends.
            animate.setFillAfter(false);

            TranslateAnimation animate2 = new TranslateAnimation(
                    topStart2+mBaseW *0/31,
                    mBaseW/3+mBaseW * 20 / 33,
                    mBaseH * 134 / 184 - mBaseW / 20,
                    mBaseH * 100 / 102 + 0);
            animate2.setDuration(animDuration);
            animate2.setStartOffset(animDelay+470);
            animate2.setFillAfter(false);

            TranslateAnimation animate3 = new TranslateAnimation(
                    topStart2+mBaseW *0/31,
                    mBaseW/3+mBaseW * 20 / 33,
                    mBaseH * 134 / 184 - mBaseW / 20,
                    mBaseH * 100 / 102 + 0);
            animate3.setDuration(animDuration);
            animate3.setStartOffset(animDelay+540);
            animate3.setFillAfter(false);

            TranslateAnimation animate4 = new TranslateAnimation(
                    topStart2+mBaseW *0/31,
                    mBaseW/3+mBaseW * 20 / 33,
                    mBaseH * 134 / 184 - mBaseW / 20,
                    mBaseH * 100 / 102 + 0);
            animate4.setDuration(animDuration);
            animate4.setStartOffset(animDelay+610);
            animate4.setFillAfter(false);

            TranslateAnimation animate5 = new TranslateAnimation(
                    topStart2+mBaseW *0/31,
                    mBaseW/3+mBaseW * 20 / 33,
                    mBaseH * 134 / 184 - mBaseW / 20,
                    mBaseH * 100 / 102 + 0);
            animate5.setDuration(animDuration);
            animate5.setStartOffset(animDelay+780);
            animate5.setFillAfter(false);
            // Only the first coin has a listener; when its flight ends all five coins are set
            // invisible at once, even though the others started later.
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    imgCoinAnimation.setVisibility(View.INVISIBLE);
                    imgCoinAnimationAlpha2.setVisibility(View.INVISIBLE);
                    imgCoinAnimationAlpha3.setVisibility(View.INVISIBLE);
                    imgCoinAnimationAlpha4.setVisibility(View.INVISIBLE);
                    imgCoinAnimationAlpha5.setVisibility(View.INVISIBLE);

                }
            });
            imgCoinAnimation.startAnimation(animate);
            imgCoinAnimationAlpha2.startAnimation(animate2);
            imgCoinAnimationAlpha3.startAnimation(animate3);
            imgCoinAnimationAlpha4.startAnimation(animate4);
            imgCoinAnimationAlpha5.startAnimation(animate5);

        }

    }

    /**
     * An overload of View.startAnimation with no arguments. The 2800 ms timer fires the positive
     * callback and hides the overlay 200 ms after the 2600 ms fade-in of R.id.points ends.
     */
    public void startAnimation() {
        prepareAnim();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    mCallback.callbackPositive();
                    setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                }
            }
        }, 2800);

        AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
        animation.setDuration(2600);
        ImageView points = findViewById(R.id.points);
        points.startAnimation(animation);
        animateText(((TextView) findViewById(R.id.train_txt_1)), baseTextSize * 29 / 12);
        animateText(((TextView) findViewById(R.id.train_txt_2)), baseTextSize * 20 / 19);
    }

    /**
     * Empty; startAnimation calls it before anything else.
     */
    private void prepareAnim() {

    }

    /**
     * Animates a value from 0 to 450, but only values up to 300 change the view, so the text
     * reaches its final size and full alpha before the animation ends and then holds them. For
     * endSize 60 the subtracted term is (20 - 60) * value / 300, so the size grows from TEXT_SCALE
     * * 60 / 3 by up to 40 as value reaches 300, while alpha goes from 0 to 1.
     */
    private void animateText(final TextView tv, final int endSize) {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 450f);
        int mDuration = 1400;

        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value <= 300) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setTextSize(CrosswordApplication.TEXT_SCALE * endSize / 3 - ((endSize / 3 - endSize) * value / 3) / 100);
                    tv.setAlpha(value / 3 / 100);
                }
            }
        });
        va.setStartDelay(200);
        va.start();
        // Hidden right after start, so the text stays invisible during the 200 ms delay until the
        // first update sets it visible.
        tv.setVisibility(View.INVISIBLE);
    }

    /**
     * Used by both button listeners, the finish timer in setProgress and the timer in
     * startAnimation.
     */
    private CallbackFromHintDialog mCallback;
    private Button btnContinue;

    /**
     * Must be called before the user can tap the buttons or any delayed callback fires; otherwise
     * those calls do nothing.
     */
    public void setCallback(CallbackFromHintDialog mCallback) {
        this.mCallback = mCallback;
    }

}
