/*
 * A full-screen overlay that shows the result of a finished tournament puzzle, with a live
 * countdown to the end of the tournament period and animated stars and light sweeps. Callers set
 * the puzzle id, type, time and the callback, then call startShowing. startShowing starts a worker
 * thread that decides when setTexts runs, starts a self-reposting countdown and the star
 * animations, and schedules a light-sweep loop. All view updates happen on the UI thread through
 * View.post or Handlers on the creating thread. onDetachedFromWindow removes both repeating
 * runnables so they stop updating the views.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.AnimationCreateHelper;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPlace;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.Random;

/**
 * Its fields split into views found once in init, puzzle data pushed in through setters, and two
 * Handler/Runnable pairs that keep reposting themselves until the view is detached.
 */
public class TournFinishViewUsual extends RelativeLayout {

    private static int PADDING_Y = 100;

    private ImageView btnCloseHelp;
    private ImageButton btnFree, btnBye;

    /* DATA */

    private int mPuzzleTypeNow;
    private long mPuzzleTimeNow = 0;
    private String mPuzzleId;
    private String mPuzzleUrl;
    private boolean mIsHomeLevel = false;
    private long mPuzzleTime = 0;
    private int mType = 1;
    private int mBaseW;
    private int mBaseH;
    private Context mContext;
    private DisplayMetrics dm;
    private int mNavH;
    private LinearLayout lightHolder;
    private ImageView lightView1, lightView2, lightView3;
    private Animation animT, animT1, animT2, animT3, animT4;
    private AnimationDrawable mHelpStep1AnimationHandH;
    private int mCircleW;
    private int baseTextSize;
    private int starBigW, starBigH;
    private int starMidW, starMidH;
    private int starSmallW, starSmallH;
    private TextView textTime;
    private TextView textTimeUp;

    /**
     * Drives the countdown; startShowing posts it with no delay and each tick reposts itself until
     * the period ends or the view is detached.
     */
    private Handler weeklyTimerHandler = new Handler();
    private Runnable weeklyTimerRunnable = new Runnable() {
        public void run() {
            // Uses the stored time correction so the countdown follows the corrected clock and not
            // the raw device clock.
            long diff1 = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext);
            // time left until the end of the current 4-hour tournament period
            diff1 = (86400000L - diff1 % 86400000L - Const.DIFF_TIME) % 14400000L;
            // Splits the remaining milliseconds into hours, minutes and seconds. For example,
            // 7,265,000 ms is 7265 s, giving hh 2, mm 1, ss 5. Because the period is four hours,
            // hh stays below 4 whenever diff1 is not negative.
            int diff = (int) (diff1 / 1000);
            int ss = diff % 60;
            int mm = (int) ((diff % 3600) / 60);
            int hh = diff / 3600;

            if(textTime != null) {
                // At one second or less, or any negative value, the negative callback closes the
                // overlay and the runnable is not reposted, which ends the loop. Unlike the click
                // handlers, this call has no try/catch, so setCallback must run before
                // startShowing.
                if(diff1 <= 1000) {
                    mCallback.callbackNegative();
                } else {
                    // When the re-enter notice has not been shown yet and the entry count read in
                    // startShowing is above 1, the "Last Entry" text is left as it was; otherwise
                    // it is refreshed every tick.
                    if(!SaveDataHelper.getWasShowReenter(mContext) && mEnterNumnterNum > 1) {
                    } else {
                        String time = "" + String.format("%02dh:%02dm:%02ds", hh, mm, ss);
                        textTime.setText("Last Entry in " + time);
                    }
                    // Builds the tournament countdown out of three spans: the label and the
                    // closing bracket in the description colour, and the time itself in yellow.
                    // Each tick draws into txt_2_2.
                    String s0_1 = "(Tournament ends in: ";
                    String s1 = "" + String.format("%02dh %02dm %02ds", hh, mm, ss);
                    String s2 = ") ";
                    Spannable sb1 = new SpannableString(s0_1);
                    Spannable sb2 = new SpannableString(s1);
                    Spannable sb3 = new SpannableString(s2);
                    sb1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, sb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, sb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder chainTexts = new SpannableStringBuilder("");
                    chainTexts.append(sb1);
                    chainTexts.append(sb2);
                    chainTexts.append(sb3);
                    textTimeUp.setText(chainTexts, TextView.BufferType.SPANNABLE);
                    // Reposting every 500 ms means the shown seconds value is never more than
                    // about half a second behind.
                    weeklyTimerHandler.postDelayed(this, 500);
                }
            }
        }
    };

    /**
     * Runs the light-sweep loop. startShowing first posts it after 6000 ms and it then repeats
     * every 4000 ms.
     */
    private Handler animationHandler = new Handler();
    private Runnable animationRunnable = new Runnable() {
        public void run() {
            try {
                // The repost comes before startAnimation, so an exception thrown there is
                // swallowed without stopping the loop.
                animationHandler.postDelayed(this, 4000);
                startAnimation();
            } catch (Exception e) {
            }
        }
    };

    /**
     * All three constructors do the same setup through inflateView, so the view behaves the same
     * whether it is built from XML or from code.
     */
    public TournFinishViewUsual(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public TournFinishViewUsual(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public TournFinishViewUsual(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * Inflates the layout resolved by name through ContentViewHelper into this view, records the
     * screen size, and then calls init, which depends on dm and mBaseW being set first.
     */
    private void inflateView(Context context) {
        mContext = context;
        // A ViewGroup skips its own onDraw by default; clearing this flag makes the view draw
        // itself.
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "activity_finish_new"), this);

    	dm = getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;

    	// Integer arithmetic runs left to right and truncates at every division. On a
    	// 1080-pixel-wide screen, 1080 / 10 / 4 gives 27 before the DPI and aspect factors are
    	// applied.
    	baseTextSize = mBaseW / 10 / 4 * Const.DEFAULT_DPI / dm.densityDpi * mBaseH / mBaseW * 9 / 16;
    	mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);
        init();
    }

    /**
     * Wires the clicks, sizes the close button, scales every text by screen width, density and
     * aspect ratio, and sets the starting visibility of the result rows and prize containers.
     */
    public void init() {

        btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);

        ViewGroup.LayoutParams layoutParams = btnCloseHelp.getLayoutParams();
        // The close button is a square one eighth of the screen width, for example 135 px on a
        // 1080-pixel-wide screen.
        layoutParams.height = mBaseW / 8;
        layoutParams.width = mBaseW / 8;
        btnCloseHelp.setLayoutParams(layoutParams);

        btnCloseHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing callback throws a NullPointerException here, and the try/catch
                // swallows it, so a tap before setCallback does nothing.
                try {
                mCallback.callbackNegative();
                } catch (Exception e) {
                }
            }
        });
        // Tapping the exit area closes the overlay the same way as the close button.
        findViewById(R.id.exit_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                mCallback.callbackNegative();
                } catch (Exception e) {
                }
            }
        });
        // The leaderboard button is the only control that calls the positive callback.
        ImageButton btnLead = (ImageButton)findViewById(R.id.btn_lead);
    	btnLead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                mCallback.callbackPositive();
                } catch (Exception e) {
                }
            }
        });

        // swallow taps so they don't reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ((TextView)findViewById(R.id.txt_0_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 16.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_1_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 21.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_1_2)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 21.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_2_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 34.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_2_2)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 50.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_24_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 49.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_24_2)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 49.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_24_3)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 49.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_24_4)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 49.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_3_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 34.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_4_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 49.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_4_2)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 49.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_4_3)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 49.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_4_4)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 49.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_5_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 36.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_5_2)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 50.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_5_3)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 24.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);
        ((TextView)findViewById(R.id.txt_6_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseW / 35.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f);

        // The countdown runnable writes into these two views, whose text sizes were set just
        // above.
        textTime = (TextView)findViewById(R.id.txt_5_2);
        textTimeUp = (TextView)findViewById(R.id.txt_2_2);


    	// The three light images start hidden. startAnimation later reveals one of them at a time
    	// inside lightHolder.
    	lightView1 = (ImageView)findViewById(R.id.img_light_anim_1);
    	lightView2 = (ImageView)findViewById(R.id.img_light_anim_2);
    	lightView3 = (ImageView)findViewById(R.id.img_light_anim_3);
    	lightView1.setVisibility(View.INVISIBLE);
    	lightView2.setVisibility(View.INVISIBLE);
    	lightView3.setVisibility(View.INVISIBLE);
        lightHolder = (LinearLayout)findViewById(R.id.img_light_holder);
        ((TextView)findViewById(R.id.txt_3_1)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.txt_4_1)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.txt_4_2)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.txt_4_3)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.txt_4_4)).setVisibility(View.INVISIBLE);
        // Of the prize containers, only the two "up" variants are shown, and prize_bg_container1
        // keeps its space while invisible.
        findViewById(R.id.prize_bg_container).setVisibility(View.GONE);
        findViewById(R.id.prize_bg_container1).setVisibility(View.INVISIBLE);
        findViewById(R.id.prize_bg_container2).setVisibility(View.GONE);
        findViewById(R.id.prize_bg_container_up).setVisibility(View.VISIBLE);
        findViewById(R.id.prize_bg_container_up2).setVisibility(View.VISIBLE);

    }
    /**
     * Shows the three stars one after another using the same "star_dialog" animation with offsets
     * of 0, 500 and 1000 ms: left first, then right, then centre. Each star becomes visible when
     * its own animation ends. The glow behind them starts only after the last star lands.
     */
    private void animateStars() {
        final ImageView imgStarLeft   = (ImageView)findViewById(R.id.img_stars_1);
        final ImageView imgStarCenter = (ImageView)findViewById(R.id.img_stars_2);
        final ImageView imgStarRight  = (ImageView)findViewById(R.id.img_stars_3);
        final ImageView imgStarsLight = (ImageView)findViewById(R.id.img_stars_light);

        imgStarLeft.setVisibility(View.INVISIBLE);
        imgStarCenter.setVisibility(View.INVISIBLE);
        imgStarRight.setVisibility(View.INVISIBLE);
        // The glow image is enlarged by 20% so it spreads past the stars.
        imgStarsLight.setScaleX(1.2f);
        imgStarsLight.setScaleY(1.2f);

        animT4 = AnimationCreateHelper.get(mContext, "star_dialog_light");
        // The glow repeats 100 times after its first run, so it keeps pulsing long after the stars
        // have settled.
        animT4.setRepeatCount(100);
        animT4.setStartOffset(0);
        final Animation.AnimationListener animListener4 = new Animation.AnimationListener() {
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
        };
        animT4.setAnimationListener(animListener4);

        // Clearing any attached animation before startAnimation stops a previous run from
        // interfering when the stars are animated again.
        imgStarLeft.setAnimation(null);
        animT1 = AnimationCreateHelper.get(mContext, "star_dialog");
        animT1.setRepeatCount(0);
        animT1.setStartOffset(0);
        final Animation.AnimationListener animListener1 = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgStarLeft.setVisibility(View.VISIBLE);
            }
        };
        animT1.setAnimationListener(animListener1);

        imgStarLeft.setAnimation(null);
        imgStarLeft.startAnimation(animT1);

        animT2 = AnimationCreateHelper.get(mContext, "star_dialog");
        animT2.setRepeatCount(0);
        animT2.setStartOffset(500);
        final Animation.AnimationListener animListener2 = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgStarRight.setVisibility(View.VISIBLE);
            }
        };
        animT2.setAnimationListener(animListener2);

        imgStarRight.setAnimation(null);
        imgStarRight.startAnimation(animT2);

        animT3 = AnimationCreateHelper.get(mContext, "star_dialog");
        animT3.setRepeatCount(0);
        animT3.setStartOffset(1000);
        final Animation.AnimationListener animListener3 = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // All three stars are forced visible here so the final state is complete even if
                // an earlier end callback was missed. The glow is then started from this listener,
                // which ties its start to the centre star finishing.
                imgStarCenter.setVisibility(View.VISIBLE);
                imgStarRight.setVisibility(View.VISIBLE);
                imgStarLeft.setVisibility(View.VISIBLE);
                imgStarsLight.setAnimation(null);
                imgStarsLight.startAnimation(animT4);
            }
        };
        animT3.setAnimationListener(animListener3);

        imgStarCenter.setAnimation(null);
        imgStarCenter.startAnimation(animT3);
    }

    /**
     * Reveals the light holder 50 ms later on a fresh Handler. The try/catch swallows any failure,
     * for example if lightHolder is null.
     */
    private void showWithDelay() {
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                try {
                lightHolder.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }, 50);
    }


    private Thread t;
    /**
     * Guards against overlapping sweeps: while a sweep is running, every call to startAnimation
     * returns at once. Only the end listener clears it.
     */
    private boolean isStarted = false;
    private void startAnimation() {
        if(isStarted) return;
        isStarted = true;
        // The holder is hidden first and shown again 50 ms later, so the chosen light does not
        // flash at its old position before the animation applies.
        lightHolder.setVisibility(View.INVISIBLE);
        showWithDelay();

        // One "star" animation object is reused across sweeps; only its listener is replaced on
        // each call.
        if(animT == null) {
            animT = AnimationCreateHelper.get(mContext, "star");
        }
        animT.setRepeatCount(0);
        animT.setStartOffset(0);
        final Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isStarted = false;
                lightHolder.setVisibility(View.INVISIBLE);
                // The hardware layer set for the sweep is released on every light once the
                // animation ends.
                lightView1.setLayerType(View.LAYER_TYPE_NONE, null);
                lightView2.setLayerType(View.LAYER_TYPE_NONE, null);
                lightView3.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        };
        animT.setAnimationListener(animListener);

        Random rand = new Random();
        // nextInt(3) returns 0, 1 or 2. A value of 2 animates light 1, 1 animates light 3 and 0
        // animates light 2, so each light is picked about a third of the time.
        int diff = rand.nextInt(3);

    	lightView1.setAnimation(null);
    	lightView2.setAnimation(null);
    	lightView3.setAnimation(null);
        if(diff == 2) {
            lightView1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            lightView1.startAnimation(animT);
        } else if(diff == 1) {
            lightView3.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            lightView3.startAnimation(animT);
        } else {
            lightView2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            lightView2.startAnimation(animT);
        }
 
    }

    /**
     * A worker thread waits 500 ms and then decides how to fill the texts. Every view change is
     * posted back to the UI thread. When online but Utils.getUserId is 0 or less, the stored texts
     * are shown without a place request.
     */
    public void startShowing() {
    	// The worker thread only decides what to do; every view change is handed back to the UI
    	// thread with post.
    	t = new Thread(new Runnable(){
			public void run(){
                try {
                // sleep is static, so this pauses the worker thread itself for 500 ms before
                // anything is read.
                t.sleep(500);
                long userId;
				// Takes the value from getFbUserId when it is 0 or more and the stored profile id
				// differs from the literal default marker; otherwise it takes the guest user id.
				if(SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) {
				    userId = SaveDataHelper.getFbUserId(mContext);
				} else {
				    userId = SaveDataHelper.getGuestUserId(mContext);
				}
				if(Utils.isInternet(mContext)) {
				    // With a positive user id, setTexts runs twice: once right away with the
				    // stored values, and again after the place request reports back. The progress
				    // bar is hidden only on that second pass.
				    if(Utils.getUserId(mContext) > 0) {
                            ALog.print("setTexts pre 1");
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    setTexts();
                                }
                            });
                        // The place callback may arrive on any thread, so its view work is posted
                        // as well.
                        new RequestsHelper(mContext).getCurUserPlace(new CallbackFromPlace() {
                            @Override
                            public void callbackCallPlaceResult() {
                                ALog.print("setTexts pre 2");
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopLoadingPlace();
                                        setTexts();
                                    }
                                });
                            }
                        });
                    } else {
                        // When the user id is 0 or less, the spinner is dropped and the stored
                        // texts are shown without a place request.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                stopLoadingPlace();
                                setTexts();
                            }
                        });
                    }
				} else {
                    ALog.print("setTexts pre 3");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            stopLoadingPlace();
                            setTexts();
                        }
                    });
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
    	});
    	t.start();

        // The first light sweep comes 6 seconds after showing starts; the stars begin at once.
        animationHandler.postDelayed(animationRunnable, 6000);
        animateStars();

    	// The entry count for the current puzzle id is read before the countdown's first tick,
    	// which is why setPuzzzleId must be called before this method.
    	int oldEnterNum = SaveDataHelper.getEnterNum(mContext, mPuzzleId);
    	mEnterNumnterNum = oldEnterNum;
    	weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);
        // The product is computed in int arithmetic before it becomes a float. For 1080 by 1920:
        // 1080*1280*720 = 995,328,000, divided by 1920 gives 518,400, and divided by 740 gives
        // 700. The result is then clamped to the range 300 to 940.
        float  itemSize = dm.widthPixels * 1280 * 720 / dm.heightPixels / 740;
        ALog.print("!!! HelpFinishStarsView 9_1_2 " + itemSize + " " + dm.widthPixels + " " + dm.heightPixels);
        if(itemSize < 300) itemSize = 300;
        if(itemSize > 940) itemSize = 940;
        ALog.print("!!! HelpFinishStarsView 9_1_3 " + itemSize);

        LinearLayout.LayoutParams layoutParamsConteiner = (LinearLayout.LayoutParams)findViewById(R.id.stars_container).getLayoutParams();
        // The stars container gets itemSize as its weight, and the top and bottom spacers split
        // what is left of 940 equally, so the weights always total 940. With itemSize 700, each
        // spacer gets 120.
        layoutParamsConteiner.weight = itemSize * 1;
        findViewById(R.id.stars_container).setLayoutParams(layoutParamsConteiner);
        LinearLayout.LayoutParams layoutParamsTop = (LinearLayout.LayoutParams)findViewById(R.id.stars_container_top).getLayoutParams();
        layoutParamsTop.weight = (940 - itemSize) * 1 / 2;
        findViewById(R.id.stars_container_top).setLayoutParams(layoutParamsTop);
        LinearLayout.LayoutParams layoutParamsBottom = (LinearLayout.LayoutParams)findViewById(R.id.stars_container_bottom).getLayoutParams();
        layoutParamsBottom.weight = (940 - itemSize) * 1 / 2;
        findViewById(R.id.stars_container_bottom).setLayoutParams(layoutParamsBottom);

    }

    /**
     * Swaps the progress bar for the place text, txt_24_2, once the place result is ready to show.
     */
    private void stopLoadingPlace() {
        findViewById(R.id.progress_bar).setVisibility(GONE);
        findViewById(R.id.txt_24_2).setVisibility(VISIBLE);
    }

    /**
     * Reads the type and time given through the setters. Adding 500 ms makes the later division by
     * 1000 round to the nearest second. For example, 83,700 ms becomes 84,200, which is 84 s,
     * giving mm 1 and ss 24.
     */
    private void setTexts() {
        ALog.print("setTexts 1");
        int type = mPuzzleTypeNow;
        long time = mPuzzleTimeNow + 500;
        String place = "" + SaveDataHelper.getUserTournPlace(mContext, type);
 
        // date construct
        int ss = (int) ((time / 1000) % 60);
        // Minutes are not wrapped at 60, so a time of 100 minutes or more shows three minute
        // digits.
        int mm = (int) (time / 1000 / 60);
        // last time
        long mLastTime = 500;
        try{
            // A missing or non-numeric stored value makes the parse throw and leaves the default
            // of 500.
            mLastTime =  500 + Long.parseLong(SaveDataHelper.getUserTournTimeLong(mContext, type));
        } catch (Exception e) {}
        // first place time
        long mPlace1Time = 500;
        try{
            mPlace1Time =  Long.parseLong(SaveDataHelper.getTournTimeLong(mContext, type, 1));
        } catch (Exception e) {}
        // second place time
        long mPlace2Time = 500;
        try{
            mPlace2Time =  Long.parseLong(SaveDataHelper.getTournTimeLong(mContext, type, 2));
        } catch (Exception e) {}
        // third place time
        long mPlace3Time = 500;
        try{
            mPlace3Time =  Long.parseLong(SaveDataHelper.getTournTimeLong(mContext, type, 3));
        } catch (Exception e) {}

        ALog.print("setTexts 2 " + SaveDataHelper.getTournPlaceEnd(mContext, "gold", type) + " " + SaveDataHelper.getTournPlaceEnd(mContext, "silver", type) + " " + SaveDataHelper.getTournPlaceEnd(mContext, "bronze", type) + " " + SaveDataHelper.getTournPlacePrice(mContext, "gold", type) + " " + SaveDataHelper.getTournPlacePrice(mContext, "silver", type) + " " + SaveDataHelper.getTournPlacePrice(mContext, "bronze", type) + " " + place);

        long enterTime = SaveDataHelper.getCurrentEnterTime(mContext);
        // The hour and minute string is built only when a positive enter time is stored and that
        // time lies in the past on the corrected clock.
        if(enterTime > 0) {
            long enterDuration = (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext) - enterTime);
            if(enterDuration > 0) {
                long mOfflineTimeMM = (time / 1000 / 60);
                long hh_e = mOfflineTimeMM / 60;
                long mm_e = mOfflineTimeMM % 60;
                String textOffline = "";
                if(hh_e > 0) {
                    textOffline = textOffline + hh_e + "h ";
                }
                if(mm_e > 0) {
                    textOffline = textOffline + mm_e + "m ";
                }
            }
        }
        // current tournament time
        if(time > 500) {
            String textCur = "";
            textCur += "" + (mm > 9 ? mm : ("0" + mm)) + ":" + (ss > 9 ? ss : ("0" + ss));
            ((TextView)findViewById(R.id.txt_1_2)).setText(textCur);
        } else {
            ((TextView)findViewById(R.id.txt_1_2)).setText("--:--");
        }
        // After the results are filled in, the close button is hidden and the continue prompt,
        // hidden in init, is shown in its place.
        findViewById(R.id.hint_btn_close_help_step).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.txt_3_1)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txt_3_1)).setText("Tap to continue");
    }


    /**
     * Used by both close controls, the leaderboard button and the countdown end. The click
     * handlers swallow exceptions but the countdown does not.
     */
    private CallbackFromHintDialog mCallback;
    public void setCallback(CallbackFromHintDialog callback) {
        this.mCallback = callback;
    }

    /**
     * Holds the stored entry count for the puzzle, copied in startShowing and read by the
     * countdown to decide whether to refresh the last-entry text.
     */
    private int mEnterNumnterNum;

    public void setPuzzzleTime(long time) {
        mPuzzleTime = time;
    }
    public void setPuzzzleId(String puzzleId) {
        mPuzzleId = puzzleId;
    }
    public void setPuzzzleUrl(String puzzleUrl) {
        mPuzzleUrl = puzzleUrl;
    }
    /**
     * Read only by setTexts, so it must be set before the worker thread posts its first setTexts
     * call, about 500 ms after startShowing.
     */
    public void setPuzzzleTimeNow(long timeNow) {
        mPuzzleTimeNow = timeNow;
    }
    /**
     * Selects which stored tournament place and times setTexts reads.
     */
    public void setPuzzzleTypeNow(int typeNow) {
        mPuzzleTypeNow = typeNow;
    }
    public void setIsHomeLevel(boolean isHomeLevel) {
        mIsHomeLevel = isHomeLevel;
    }

    /**
     * Removes both repeating runnables so neither the countdown nor the light loop keeps running
     * after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
        animationHandler.removeCallbacks(animationRunnable);
        super.onDetachedFromWindow();
    }
    
    
}
