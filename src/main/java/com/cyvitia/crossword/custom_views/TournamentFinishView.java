/*
 * Shows a tournament result screen that runs its own animations and countdown, then fills in the
 * player's time, ranking, next goal, prizes and re-entry cost from values stored in
 * SaveDataHelper. Callers pass in a callback and puzzle values through the setters, then call
 * startShowing. startShowing starts the star intro, a repeating light sweep, a countdown that
 * ticks twice a second and a background thread; that thread waits two seconds and then posts
 * setTexts to the UI thread, a second time when a place request reports back. mPuzzleId,
 * mPuzzleTypeNow and mPuzzleTimeNow are shared between startShowing and setTexts. The close button
 * and the countdown reaching its end both call callbackNegative, and the lead button calls
 * callbackPositive.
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
 * Both Handler fields are built with the no-argument constructor, so they bind to the Looper of
 * the thread that creates the view. The view must therefore be created on the main thread for its
 * posted runnables to touch views.
 */
public class TournamentFinishView extends RelativeLayout {

    private static int PADDING_Y = 100;

    private Context mContext;

    /**
     * animT drives the light sweep, animT1 to animT3 the three stars and animT4 the glow behind
     * them. animateStars loads animT1 to animT4 afresh on each call, while animT is loaded once
     * and reused.
     */
    private Animation animT, animT1, animT2, animT3, animT4;

    private long mPuzzleTime;
    /**
     * Finish time of this run in milliseconds; setTexts turns it into the mm:ss shown in txt_1_2.
     */
    private long mPuzzleTimeNow;
    /**
     * Key for SaveDataHelper.getEnterNum, read in both startShowing and setTexts, so it must be
     * set before startShowing.
     */
    private String mPuzzleId;
    private String mPuzzleUrl;
    /**
     * Selects which tournament's stored places, times, prizes and entry prices setTexts reads.
     */
    private int mPuzzleTypeNow;

    private CallbackFromHintDialog mCallback;

    /**
     * Entry count captured in startShowing. When it is 1 or less, the countdown rewrites "Last
     * Entry in" on every tick, even if the re-enter flag has not been stored.
     */
    private int mEnterNumnterNum;

    private Handler weeklyTimerHandler = new Handler();
    /**
     * Countdown loop. Each run recomputes the time left from the clock and reposts itself. It
     * stops reposting once textTime is null or at most one second remains.
     */
    private Runnable weeklyTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // milliseconds left until the current 4-hour tournament period ends
            long millisLeft = (86400000L - (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext)) % 86400000L - Const.DIFF_TIME) % 14400000L;
            // 7,200,000 ms gives 7,200 s, then 120 min, then 2 h. The remainders taken below turn
            // that into 02h:00m:00s.
            long seconds = millisLeft / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;

            // Hours are left unreduced because the value is taken modulo four hours, which keeps
            // hours between 0 and 3.
            minutes = minutes % 60;
            seconds = seconds % 60;

            // textTime is looked up in init, so after construction this check only fails if that
            // lookup found no txt_5_2. In that case the loop ends quietly.
            if (textTime != null){
                // One second or less counts as finished. The callback fires and nothing is
                // reposted, so the loop stops here.
                if (millisLeft <= 1000){
                    mCallback.callbackNegative();
                }else {
                    // txt_5_2 keeps whatever text it already had unless the stored re-enter flag
                    // is set or this is at most the first entry.
                    if (SaveDataHelper.getWasShowReenter(mContext) || mEnterNumnterNum <= 1) {
                        String text = "";
                        text += String.format("%02dh:%02dm:%02ds", hours, minutes, seconds);
                        textTime.setText("Last Entry in " + text);
                    }
                    // The line is built in three parts so only the time is drawn in yellow, with
                    // the label and the closing bracket in the description colour.
                    SpannableString s1 = new SpannableString("(Tournament ends in: ");
                    SpannableString s2 = new SpannableString("" + String.format("%02dh %02dm %02ds", hours, minutes, seconds));
                    SpannableString s3 = new SpannableString(") ");

                    s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    s2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    s3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableStringBuilder builder = new SpannableStringBuilder("");
                    builder.append(s1);
                    builder.append(s2);
                    builder.append(s3);
                    textTimeUp.setText(builder, TextView.BufferType.SPANNABLE);

                    // Reposting every 500 ms rather than 1000 keeps the seconds digit from
                    // skipping a value when a tick arrives late.
                    weeklyTimerHandler.postDelayed(this, 500);
                }
            }

        }
    };

    private Handler animationHandler = new Handler();
    /**
     * Set on detach only when startShowing has already created loadThread. This way a later attach
     * restarts the loops only for a screen that was actually shown.
     */
    private boolean wasDetached = false;
    /**
     * Light-sweep loop. It schedules its next run before calling startAnimation, so an exception
     * there is swallowed without breaking the four-second cycle.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                animationHandler.postDelayed(this, 4000);
                startAnimation();
            } catch (Exception e) {
            }
        }
    };

    private ImageButton btnBye, btnFree;
    private ImageView btnCloseHelp;

    private int mType = 1;
    /**
     * Non-null once startShowing has run; onDetachedFromWindow uses it as that marker.
     */
    private Thread loadThread;

    /**
     * Full display size in pixels, read once at construction; init sizes the close button from
     * mBaseW.
     */
    private int mBaseW, mBaseH, mNavH, mCircleW;

    private DisplayMetrics displayMetrics;
    private int baseTextSize;

    /**
     * Every constructor ends in inflateView, so each creation path inflates the same layout and
     * runs init.
     */
    public TournamentFinishView(Context context) {
        super(context);
        inflateView(context);
    }

    public TournamentFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public TournamentFinishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    /**
     * The layout has to be inflated before init runs, because init looks up every child by id and
     * would get null otherwise.
     */
    private void inflateView(Context context) {
        mContext = context;

        // ViewGroups skip onDraw by default; clearing that flag lets this layout draw itself like
        // a plain view.
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is picked by name through ContentViewHelper and inflated with this view as
        // root, so its children are attached directly under it.
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "activity_tournament_finish_new"), this);

        displayMetrics = getResources().getDisplayMetrics();

        mBaseW = displayMetrics.widthPixels;
        mBaseH = displayMetrics.heightPixels;
        baseTextSize = (int) ((mBaseW / 10) / 4 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);

        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);

        init();
    }

    private int starBigW = 0;
    private int starBigH = 0;
    private int starMidW = 0;
    private int starMidH = 0;
    private int starSmallW = 0;
    private int starSmallH = 0;

    /**
     * True while a light sweep runs. startAnimation returns early while it is set, and the sweep's
     * end listener clears it.
     */
    private boolean isStarted = false;

    /**
     * txt_2_2 shows the coloured "Tournament ends in" line.
     */
    private TextView textTimeUp;
    /**
     * txt_5_2 shows the "Last Entry in" countdown.
     */
    private TextView textTime;

    private AnimationDrawable mHelpStep1AnimationHandH;

    /**
     * Wires up the buttons, sizes the texts for the screen and puts the next-goal area into its
     * hidden starting state. setTexts later decides whether to reveal it.
     */
    public void init() {
        btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
        ViewGroup.LayoutParams params = btnCloseHelp.getLayoutParams();
        // The close button is a square one eighth of the screen width, for example 135 × 135 px on
        // a 1080 px wide screen.
        params.height = mBaseW / 8;
        params.width = mBaseW / 8;
        btnCloseHelp.setLayoutParams(params);
        btnCloseHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If setCallback was never called, the NullPointerException is caught here and the
                // tap does nothing.
                try {
                    mCallback.callbackNegative();
                } catch (Exception e) {

                }
            }
        });

        ImageButton btnDown = (ImageButton) findViewById(R.id.btn_lead);

        btnDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mCallback.callbackPositive();
                } catch (Exception e) {

                }
            }
        });

        // An empty listener still makes the whole view clickable, so taps on empty areas are
        // consumed here instead of reaching whatever lies underneath.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ((TextView) findViewById(R.id.txt_0_1)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/16 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_1_1)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/21 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_1_2)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/21 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_2_1)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/34 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_2_2)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/50 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_24_1)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/49 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_24_2)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/49 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_24_3)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/49 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_24_4)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/49 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_3_1)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/30 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_4_1)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/49 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_4_2)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/49 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_4_3)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/49 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_4_4)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/49 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_5_1)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/36 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_5_2)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/50 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_5_3)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/24 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_6_1)).setTextSize(CrosswordApplication.TEXT_SCALE* this.displayMetrics.widthPixels/35 * Const.DEFAULT_DPI/displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);

        // The same text views the countdown runnable writes to; they must be assigned before
        // startShowing posts that runnable.
        textTime = (TextView) findViewById(R.id.txt_5_2);
        textTimeUp = (TextView) findViewById(R.id.txt_2_2);

        lightView1 = (ImageView) findViewById(R.id.img_light_anim_1);
        lightView2 = (ImageView) findViewById(R.id.img_light_anim_2);
        lightView3 = (ImageView) findViewById(R.id.img_light_anim_3);
        // The three light images stay hidden until a sweep animates one of them.
        lightView1.setVisibility(View.INVISIBLE);
        lightView2.setVisibility(View.INVISIBLE);
        lightView3.setVisibility(View.INVISIBLE);
        lightHolder = (LinearLayout) findViewById(R.id.img_light_holder);

        ((TextView) findViewById(R.id.txt_3_1)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.txt_4_1)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.txt_4_2)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.txt_4_3)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.txt_4_4)).setVisibility(View.INVISIBLE);
        // This starting state matches the no-next-goal branch of setTexts, so the screen looks the
        // same before and after setTexts when the player already leads.
        findViewById(R.id.prize_bg_container).setVisibility(View.GONE);
        findViewById(R.id.prize_bg_container1).setVisibility(View.INVISIBLE);
        findViewById(R.id.prize_bg_container2).setVisibility(View.GONE);
        findViewById(R.id.prize_bg_container_up).setVisibility(View.VISIBLE);
        findViewById(R.id.prize_bg_container_up2).setVisibility(View.VISIBLE);

    }

    /**
     * Star intro. The three stars start hidden and each gets its own copy of "star_dialog", with
     * start offsets of 0, 500 and 1000 ms so they appear one after another. Each star becomes
     * visible when its animation ends. The last one also reveals all three and starts the glow.
     */
    private void animateStars() {
        final ImageView imgStarsFinish2 = (ImageView) findViewById(R.id.img_stars_1);
        final ImageView imgStarsFinish1 = (ImageView) findViewById(R.id.img_stars_2);
        final ImageView imgStarsFinish = (ImageView) findViewById(R.id.img_stars_3);
        final ImageView imgStarsFinishLight = (ImageView) findViewById(R.id.img_stars_light);

        imgStarsFinish.setVisibility(View.INVISIBLE);
        imgStarsFinish1.setVisibility(View.INVISIBLE);
        imgStarsFinish2.setVisibility(View.INVISIBLE);

        // The glow image is drawn 20% larger than its laid-out size on both axes.
        imgStarsFinishLight.setScaleX(1.2f);
        imgStarsFinishLight.setScaleY(1.2f);

        animT4 = AnimationCreateHelper.get(mContext, "star_dialog_light");
        // The glow repeats 100 times after its first run; its end listener makes the glow image
        // visible once all of them finish.
        animT4.setRepeatCount(100);
        animT4.setStartOffset(0);
        animT4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgStarsFinishLight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Clearing any earlier animation first keeps a repeated call from stacking onto an
        // animation still attached to the star.
        imgStarsFinish2.setAnimation(null);
        animT1 = AnimationCreateHelper.get(mContext, "star_dialog");
        animT1.setRepeatCount(0);
        animT1.setStartOffset(0);
        animT1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgStarsFinish2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgStarsFinish2.setAnimation(null);

        // The first star starts at once with no offset.
        imgStarsFinish2.startAnimation(animT1);
        animT2 = AnimationCreateHelper.get(mContext, "star_dialog");
        animT2.setRepeatCount(0);
        // The second star waits 500 ms, so it follows the first.
        animT2.setStartOffset(500);
        animT2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgStarsFinish.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgStarsFinish.setAnimation(null);

        imgStarsFinish.startAnimation(animT2);
        animT3 = AnimationCreateHelper.get(mContext, "star_dialog");
        animT3.setRepeatCount(0);
        // The third star waits 1000 ms; its end triggers the glow, so the glow never starts before
        // all three stars are shown.
        animT3.setStartOffset(1000);
        animT3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // All three stars are made visible here, not only the third, so the final state is
                // reached even if an earlier end callback has not shown its star.
                imgStarsFinish1.setVisibility(View.VISIBLE);
                imgStarsFinish.setVisibility(View.VISIBLE);
                imgStarsFinish2.setVisibility(View.VISIBLE);

                // The glow begins only after the last star has landed.
                imgStarsFinishLight.setAnimation(null);
                imgStarsFinishLight.startAnimation(animT4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgStarsFinish1.setAnimation(null);
        imgStarsFinish1.startAnimation(animT3);
    }

    /**
     * Posts, 50 ms later on the calling thread, a step that makes the light holder visible again.
     * Because startAnimation hides the holder just before starting the sweep, the lights reappear
     * right after the animation has been set up.
     */
    private void showWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    lightHolder.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        }, 50);
    }

    private LinearLayout lightHolder;
    private ImageView lightView1, lightView2, lightView3;

    /**
     * One sweep: shows a single randomly chosen light image running the "star" animation. The
     * isStarted flag keeps a new sweep from starting while one is still running.
     */
    private void startAnimation() {
        if (isStarted) {
            return;
        }

        isStarted = true;

        lightHolder.setVisibility(View.INVISIBLE);

        showWithDelay();
        // The animation is loaded only once. Its repeat count, offset and listener are set again
        // on every call.
        if (animT == null) {
            animT = AnimationCreateHelper.get(mContext, "star");
        }

        animT.setRepeatCount(0);
        animT.setStartOffset(0);
        animT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag lets the next tick of animationRunnable start another sweep.
                isStarted = false;

                lightHolder.setVisibility(View.INVISIBLE);

                // Hardware layers are used only while a light animates and are dropped for all
                // three once the sweep ends.
                lightView1.setLayerType(View.LAYER_TYPE_NONE, null);
                lightView2.setLayerType(View.LAYER_TYPE_NONE, null);
                lightView3.setLayerType(View.LAYER_TYPE_NONE, null);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Random r = new Random();
        // nextInt(3) yields 0, 1 or 2. Below, 2 picks lightView1, 1 picks lightView3 and 0 picks
        // lightView2, so each light has one chance in three.
        int whatView = r.nextInt(3);

        // Only the chosen light should move, so any animation left on the other two is cleared
        // first.
        lightView1.setAnimation(null);
        lightView2.setAnimation(null);
        lightView3.setAnimation(null);

        if (whatView == 2) {
            lightView1.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            lightView1.startAnimation(animT);
        } else if (whatView == 1) {
            lightView3.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            lightView3.startAnimation(animT);

        } else {
            lightView2.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            lightView2.startAnimation(animT);
        }
    }

    /**
     * Receives the close, lead and countdown-expiry events. It should be set before startShowing,
     * because the countdown calls it without a guard.
     */
    public void setCallback(CallbackFromHintDialog callback) {
        mCallback = callback;
    }

    public void setPuzzzleTime(long time) {
        mPuzzleTime = time;
    }

    public void setPuzzzleId(String id) {
        mPuzzleId = id;
    }
    public void setPuzzzleUrl(String url) {
        mPuzzleUrl = url;
    }
    /**
     * Read only in setTexts, so setting it any time before the loader thread posts (two seconds
     * after startShowing) is enough.
     */
    public void setPuzzzleTimeNow(long time) {
        mPuzzleTimeNow = time;
    }

    public void setPuzzzleTypeNow(int id) {
        mPuzzleTypeNow = id;
    }

    /**
     * Starts everything at once. It launches the loader thread, schedules the first light sweep
     * for six seconds later, plays the star intro, captures the entry count, starts the countdown
     * on the next loop pass and splits the vertical space around the stars according to screen
     * shape.
     */
    public void startShowing() {
            loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The two-second wait keeps the progress bar up before the first setTexts;
                        // stopLoadingPlace is what hides it.
                        Thread.sleep(2000);

                        int fbUserId = SaveDataHelper.getFbUserId(mContext);

                        if (fbUserId >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) {
                            fbUserId = SaveDataHelper.getFbUserId(mContext);
                        } else {
                            fbUserId = SaveDataHelper.getGuestUserId(mContext);
                        }

                        // Offline, the texts come straight from stored data. Online with a user id
                        // above 0, they are set from stored data first and set again once the
                        // place request reports back. Online with no user id, the stored texts are
                        // shown without a place request.
                        if (Utils.isInternet(mContext)) {
                            if (Utils.getUserId(mContext) > 0) {
                                ALog.print("setTexts pre 12");
                                // Views may only be touched on the UI thread, so every setTexts
                                // call from this worker is posted through the view.
                                TournamentFinishView.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ALog.print("setTexts pre 02");

                                        stopLoadingPlace();
                                        setTexts();
                                    }
                                });

                                // Stores a timestamp 13,000 ms (10,000 + 3,000) before now under
                                // the "getDailyTournNow" key, just before the place request is
                                // sent.
                                SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 10000 - 3000, "getDailyTournNow");

                                RequestsHelper requestsHelper = new RequestsHelper(mContext);
                                // The result is posted through the view, so setTexts runs on the
                                // UI thread whichever thread delivers the callback. This is the
                                // second setTexts run on this path.
                                requestsHelper.getCurUserPlace(new CallbackFromPlace() {
                                    @Override
                                    public void callbackCallPlaceResult() {
                                        ALog.print("setTexts pre 22");
                                        TournamentFinishView.this.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ALog.print("setTexts pre 22_1");

                                                stopLoadingPlace();
                                                setTexts();
                                            }
                                        });
                                    }
                                });
                            } else {
                                TournamentFinishView.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopLoadingPlace();
                                        setTexts();
                                    }
                                });
                            }
                        } else {
                            ALog.print("setTexts pre 32");
                            TournamentFinishView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoadingPlace();
                                    setTexts();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any failure in this thread, including an interrupt during the sleep, is
                        // only printed. setTexts then does not run and the progress bar stays
                        // visible.
                        e.printStackTrace();
                    }
                }
            });

            loadThread.start();

        // The first sweep comes after six seconds; the runnable then repeats every four seconds.
        animationHandler.postDelayed(animationRunnable, 6000);

        animateStars();

        // Captured before the countdown's first tick so its check on the entry count has a value.
        mEnterNumnterNum = SaveDataHelper.getEnterNum(mContext, mPuzzleId);
        weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);

        // All operands are ints, so the quotient is truncated before it becomes a float; the
        // product stays within int range for widths up to 2330 px. For 1080 × 1920, 995,328,000 /
        // 1920 = 518,400, and / 740 = 700. A taller 1080 × 2340 screen gives 574.
        float h = (displayMetrics.widthPixels* 1280*720)/displayMetrics.heightPixels/740;
        ALog.print("!!! HelpFinishStarsView 9_1_1 " + h + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);
        // h is clamped to the range 300 to 940 so neither the stars nor the spacers collapse.
        if (h < 300){
            h = 300;
        }
        if (h > 940){
            h = 940;
        }
        ALog.print("!!! HelpFinishStarsView 9_1_4 " + h);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.findViewById(R.id.stars_container).getLayoutParams();
        lp.weight = h;
        findViewById(R.id.stars_container).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) this.findViewById(R.id.stars_container_top).getLayoutParams();
        // The top and bottom spacers split what remains of 940 evenly, for example (940 − 700) / 2
        // = 120 each, so the three weights always add up to 940.
        lp.weight = (940 - h)/2;
        findViewById(R.id.stars_container_top).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) this.findViewById(R.id.stars_container_bottom).getLayoutParams();
        lp.weight = (940 - h)/2;
        findViewById(R.id.stars_container_bottom).setLayoutParams(lp);
    }

    /**
     * Both repeating loops are cancelled so they stop posting while the view is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
        animationHandler.removeCallbacks(animationRunnable);
        wasDetached = loadThread != null;
    }

    /**
     * After a detach that followed startShowing, the countdown restarts immediately and the sweep
     * four seconds later. The flag is cleared, so each detach leads to only one restart.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (wasDetached) {
            wasDetached = false;
            weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);
            animationHandler.postDelayed(animationRunnable, 4000);
        }
    }

    /**
     * Swaps the progress bar for the rank number. setTexts, which always runs right after, may
     * hide that number again for players outside the ranking.
     */
    private void stopLoadingPlace(){
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.txt_24_2).setVisibility(View.VISIBLE);
    }

    /**
     * Builds the result panel from stored data. It shows this run's time, picks the next place the
     * player could reach by comparing the better of this run and the stored user time against the
     * stored times of places 1 to 3, then shows that goal's prize, the prize one step further, the
     * current ranking and the price and label of the entry button.
     */
    private void setTexts() {
        ALog.print("setTexts 1");
        // Adding 500 makes the later division by 1000 round to the nearest second. For example,
        // 61,700 ms becomes 62,200, which is 62 s, shown as 01:02.
        long puzzleTime = mPuzzleTimeNow + 500;
        // Kept as text because its length decides below whether the player counts as ranked.
        String curPlaceUser = "" + SaveDataHelper.getUserTournPlace(mContext, mPuzzleTypeNow);

        long seconds = puzzleTime/1000;
        long minutes = seconds/60;

        seconds = seconds%60;

        // 500 is zero plus the same rounding offset, so a stored value that is missing or fails to
        // parse ends up as exactly 500. The checks against 500 further down treat that as "no
        // time".
        long secondsCurUser = 500;
        try{
            secondsCurUser = Long.parseLong(SaveDataHelper.getUserTournTimeLong(mContext, mPuzzleTypeNow)) + 500;
        }catch (Exception e){

        }
        // The stored times for places 1, 2 and 3 are read the same way, each falling back to the
        // 500 marker.
        long secondsNextP = 500;
        try{
            secondsNextP = Long.parseLong(SaveDataHelper.getTournTimeLong(mContext, mPuzzleTypeNow, 1)) + 500;
        }catch (Exception e){

        }
        long secondsNext2P = 500;
        try{
            secondsNext2P = Long.parseLong(SaveDataHelper.getTournTimeLong(mContext, mPuzzleTypeNow, 2)) + 500;
        }catch (Exception e){

        }
        long secondsNext3P = 500;
        try{
            secondsNext3P = Long.parseLong(SaveDataHelper.getTournTimeLong(mContext, mPuzzleTypeNow, 3)) + 500;
        }catch (Exception e){

        }

        // -1 means no prize; the display code below treats -1 and 0 alike as not greater than
        // zero.
        int prizeNextPlace = -1;
        int prizeNextNextPlace = -1;

        int topPlaceGold = SaveDataHelper.getTournPlaceEnd(mContext, "gold", mPuzzleTypeNow);
        int topPlaceSilver = SaveDataHelper.getTournPlaceEnd(mContext, "silver", mPuzzleTypeNow);
        int topPlaceBronze = SaveDataHelper.getTournPlaceEnd(mContext, "bronze", mPuzzleTypeNow);

        int prizeGold = SaveDataHelper.getTournPlacePrice(mContext, "gold", mPuzzleTypeNow);
        int prizeSilver = SaveDataHelper.getTournPlacePrice(mContext, "silver", mPuzzleTypeNow);
        int prizeBronze = SaveDataHelper.getTournPlacePrice(mContext, "bronze", mPuzzleTypeNow);

        ALog.print("setTexts 2 " + topPlaceGold + " " + topPlaceSilver + " " + topPlaceBronze + " " + prizeGold + " " + prizeSilver + " " + prizeBronze + " " + curPlaceUser);

        long enterTime = SaveDataHelper.getCurrentEnterTime(mContext);
        if (enterTime > 0) {
            enterTime = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext) - enterTime;
        }

        if (enterTime > 0) {
            long hours = minutes / 60;
            long restMinutes = minutes % 60;

            String time = "";

            if (hours > 0) {
                time += hours + "h ";
            }

            if (restMinutes > 0) {
                time += restMinutes + "m ";
            }
        }

        // A finish time of 0 leaves exactly 500 and shows "--:--". Minutes are not capped at 60,
        // so 3,725,000 ms shows as 62:05.
        if (puzzleTime > 500){
            ((TextView)this.findViewById(R.id.txt_1_2)).setText(
                    "" + (minutes > 9 ?  minutes : "0" + minutes) + ":" + (seconds > 9 ? seconds : ("0" + seconds))
            );
        }else {
            ((TextView) this.findViewById(R.id.txt_1_2)).setText("--:--");
        }

        // A missing stored time, or one no better than this run, is replaced by this run's time.
        // secondsCurUser ends up as the better of the two.
        if (secondsCurUser <= 500 || secondsCurUser >= puzzleTime){
            secondsCurUser = puzzleTime;
        }

        long seconds2 = (secondsCurUser)/1000;
        long minutes2 = seconds2/60;

        seconds2 = seconds2%60;

        ALog.print("setTexts 3 " + puzzleTime + " " + (secondsCurUser) + " " + secondsNextP + " " + secondsNext2P + " " + secondsNext3P);
        String nextGoalStr = "";
        // A next goal exists only if a stored first-place time beats the player. The nesting then
        // moves the goal down to 2nd and 3rd while those also beat the player. With the player at
        // 95,500, place 1 at 60,500, place 2 at 80,500 and place 3 at 100,500, place 3 does not
        // beat 95,500, so the goal is 2nd place: the target is 80,500 with the silver prize, and
        // bronze comes next.
        if (secondsNextP < secondsCurUser && secondsNextP != 500){
            ((TextView) findViewById(R.id.txt_3_1)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_4_1)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_4_2)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_4_3)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_4_4)).setVisibility(View.VISIBLE);
            findViewById(R.id.prize_bg_container).setVisibility(View.VISIBLE);
            findViewById(R.id.prize_bg_container1).setVisibility(View.VISIBLE);
            findViewById(R.id.prize_bg_container2).setVisibility(View.VISIBLE);
            findViewById(R.id.prize_bg_container_up).setVisibility(View.GONE);
            findViewById(R.id.prize_bg_container_up2).setVisibility(View.GONE);

            ALog.print("setTexts 5");
            if (secondsNext2P < secondsCurUser && secondsNext2P != 500) {
                ALog.print("setTexts 7");
                if (secondsNext3P < secondsCurUser && secondsNext3P != 500) {
                    // The label names the place itself when the bronze tier ends at 3rd; otherwise
                    // it shows "Top N" with that tier's last place.
                    if (topPlaceBronze == 3) {
                        nextGoalStr = "Your next goal: 3rd Place";
                    } else {
                        nextGoalStr = "Your next goal: Top " + topPlaceBronze;
                    }
                    prizeNextNextPlace = -1;
                    // The target time becomes the place-3 time. The silver branch below uses the
                    // place-2 time, and the gold branch keeps the place-1 time already held in
                    // secondsNextP.
                    secondsNextP = secondsNext3P;
                    prizeNextPlace = prizeBronze;
                } else {
                    ALog.print("setTexts 8");
                    if (topPlaceSilver == 2) {
                        nextGoalStr = "Your next goal: 2nd Place";
                    } else {
                        nextGoalStr = "Your next goal: Top " + topPlaceSilver;
                    }
                    prizeNextNextPlace = prizeBronze;
                    secondsNextP = secondsNext2P;
                    prizeNextPlace = prizeSilver;
                }
            } else {
                ALog.print("setTexts 6");
                if (topPlaceGold == 1) {
                    nextGoalStr = "Your next goal: 1st Place";
                } else {
                    nextGoalStr = "Your next goal: Top " + topPlaceGold;
                }
                prizeNextNextPlace = prizeSilver;
                prizeNextPlace = prizeGold;
            }
        }else {
            // The player is at or ahead of the stored first-place time, or none is stored. The
            // goal area returns to its starting layout, no next-place prize is shown and gold is
            // offered as the prize beyond.
            ALog.print("setTexts 4");

            ((TextView) findViewById(R.id.txt_3_1)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_4_1)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_4_2)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_4_3)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_4_4)).setVisibility(View.INVISIBLE);
            findViewById(R.id.prize_bg_container).setVisibility(View.GONE);
            findViewById(R.id.prize_bg_container1).setVisibility(View.INVISIBLE);
            findViewById(R.id.prize_bg_container2).setVisibility(View.GONE);
            findViewById(R.id.prize_bg_container_up).setVisibility(View.VISIBLE);
            findViewById(R.id.prize_bg_container_up2).setVisibility(View.VISIBLE);

            nextGoalStr = "";

            prizeNextNextPlace = prizeGold;
            prizeNextPlace = -1;
        }

        ALog.print("setTexts 9 " + nextGoalStr);
        ((TextView)this.findViewById(R.id.txt_3_1)).setText("" + nextGoalStr);

        // If no target time was found, the player's own time is shown in its place.
        if (secondsNextP <= 500) {
            secondsNextP = puzzleTime;
        }

        long seconds3 = secondsNextP/1000;
        long minutes3 = seconds3/60;

        seconds3 = seconds3%60;

        if (secondsNextP > 0) {
            ((TextView) this.findViewById(R.id.txt_4_2)).setText("" + (minutes3 > 9 ? minutes3 : "0" + minutes3) + ":" + (seconds3 > 9 ? seconds3 : ("0" + seconds3)));

        }else {
            ((TextView) this.findViewById(R.id.txt_4_2)).setText("--:--");
        }

        ALog.print("setTexts 10");
        ((TextView) findViewById(R.id.txt_4_4)).setText("" + prizeNextPlace);
        // Prize sizing has three tiers: above 9999 the text is shrunk to 7/16 and txt_4_4_top is
        // shown, 1000 to 9999 uses the normal size, and up to 999 shows txt_4_2_right instead of
        // the right container. A -1 falls into the last tier, and txt_4_4 is already invisible in
        // that case.
        if (prizeNextPlace > 999){
            if (prizeNextPlace > 9999) {
                ((TextView) findViewById(R.id.txt_4_4)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 48 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 7 / 16);
                findViewById(R.id.txt_4_4_top).setVisibility(View.VISIBLE);
            }else {
                ((TextView) findViewById(R.id.txt_4_4)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 48 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
                findViewById(R.id.txt_4_4_top).setVisibility(View.GONE);
            }
            findViewById(R.id.txt_4_2_right).setVisibility(View.GONE);
            findViewById(R.id.txt_4_4_right_container).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.txt_4_4_top).setVisibility(View.GONE);
            findViewById(R.id.txt_4_2_right).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_4_4_right_container).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txt_4_4)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 48 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        }

        // A positive prize gets its number and the first background; otherwise "N/A" is shown on
        // the second background.
        if (prizeNextNextPlace > 0) {
            ((TextView) findViewById(R.id.txt_24_4)).setText("" + prizeNextNextPlace);
            findViewById(R.id.tourn_finish_prize_bg2).setVisibility(View.GONE);
            findViewById(R.id.tourn_finish_prize_bg).setVisibility(View.VISIBLE);
        }else {
            ((TextView) findViewById(R.id.txt_24_4)).setText("N/A");
            findViewById(R.id.tourn_finish_prize_bg).setVisibility(View.GONE);
            findViewById(R.id.tourn_finish_prize_bg2).setVisibility(View.VISIBLE);
        }
        ALog.print("setTexts 11");
        // Same three size tiers as for the next-place prize, applied to txt_24_4.
        if (prizeNextNextPlace > 999){
            if (prizeNextNextPlace > 9999) {
                ((TextView) findViewById(R.id.txt_24_4)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 48 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 7 / 16);
                findViewById(R.id.txt_24_4_top).setVisibility(View.VISIBLE);
            }else {
                ((TextView) findViewById(R.id.txt_24_4)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 48 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
                findViewById(R.id.txt_24_4_top).setVisibility(View.GONE);
            }
            findViewById(R.id.txt_24_2_right).setVisibility(View.GONE);
            findViewById(R.id.txt_24_4_right_container).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.txt_24_4_top).setVisibility(View.GONE);
            findViewById(R.id.txt_24_2_right).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_24_4_right_container).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txt_24_4)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 48 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        }

        // Places of one or two characters, and 100, count as ranked. Others of three or more
        // characters show "Not in Top100" and hide the number.
        if (curPlaceUser.length() < 3 || curPlaceUser.equals("100")) {
            ((TextView) findViewById(R.id.txt_24_2)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_24_1)).setText("Current Ranking: ");

            // "100" is three characters long, so it takes the right-hand layout; places of one or
            // two characters take the left. These settings for txt_24_2_right come after the prize
            // sizing above, so they are the ones that stay.
            if (curPlaceUser.length() >= 3){
                findViewById(R.id.txt_24_2_left).setVisibility(View.GONE);
                findViewById(R.id.txt_24_2_right).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.txt_24_2_left).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_24_2_right).setVisibility(View.GONE);
            }

            ALog.print("txt_24_2 3");
            ((TextView) findViewById(R.id.txt_24_2)).setText(curPlaceUser);
        }else {
            ((TextView) findViewById(R.id.txt_24_2)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_24_1)).setText("Not in Top100");

            // For unranked players the left layout is shown while the rank number itself stays
            // invisible.
            findViewById(R.id.txt_24_2_left).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_24_2_right).setVisibility(View.GONE);
        }
        ALog.print("setTexts 12");
        // Read again here rather than taken from mEnterNumnterNum, so this uses the stored count
        // as it is when the text is built.
        int enterNum = SaveDataHelper.getEnterNum(mContext, mPuzzleId);
        // A negative price means none is stored for this entry. Walking down from enterNum − 1,
        // the first non-negative price found is used, and if none is found it becomes 0. For entry
        // 3 with prices −1, −1 and 50 at entries 3, 2 and 1, the loop settles on 50 and breaks
        // before reaching entry 0.
        int costToOpen = SaveDataHelper.getTournPriceToOpen(mContext, enterNum, mPuzzleTypeNow);
        if(enterNum > 0){
            if (costToOpen < 0){
                // fall back to the price of an earlier entry
                for (int i = enterNum - 1; i >= 0; i--){
                    if (costToOpen >= 0){
                        break;
                    }
                    costToOpen = SaveDataHelper.getTournPriceToOpen(mContext, i, mPuzzleTypeNow);
                }
            }
        }
        if (costToOpen < 0)costToOpen = 0;

        ((TextView) findViewById(R.id.txt_5_3)).setText(" " + costToOpen);

        // Prices of 1000 or more get smaller text and a top container weight of 14. The nonzero
        // branch below sets both again (width/25 or weight 19 with width/27), so for any nonzero
        // price those later values are the ones that stay.
        if (costToOpen < 1000) {
            ((TextView) findViewById(R.id.txt_5_3)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 24 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        }else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_3_top_container).getLayoutParams();
            lp.weight = 14;
            findViewById(R.id.txt_5_3_top_container).setLayoutParams(lp);

            ((TextView) findViewById(R.id.txt_5_3)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 27 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        }

        // On a first entry or earlier, the button reads "ENTER NOW"; otherwise it keeps its layout
        // text unless the zero-price branch below replaces it.
        if (enterNum <= 1){
            ((TextView) findViewById(R.id.txt_5_1)).setText("ENTER NOW");
        }

        // A price of 0 overrides any earlier label, including "ENTER NOW", because this check runs
        // last.
        if (costToOpen == 0) {
            ((TextView) findViewById(R.id.txt_5_1)).setText("RE-ENTER FREE");

            ((TextView) findViewById(R.id.txt_5_3)).setVisibility(View.GONE);
            // The free case swaps to the second button, widens its container to weight 600,
            // removes the cost row and sets the bottom spacer to weight 138 to rebalance the
            // column.
            findViewById(R.id.btn_enter).setVisibility(View.GONE);
            findViewById(R.id.btn_enter2).setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.btn_enter_container).getLayoutParams();
            lp.weight = 600;
            findViewById(R.id.btn_enter_container).setLayoutParams(lp);

            findViewById(R.id.txt_5_3_container).setVisibility(View.GONE);

            lp = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_3_bottom_container).getLayoutParams();
            lp.weight = 138;
            findViewById(R.id.txt_5_3_bottom_container).setLayoutParams(lp);

        } else {
            ((TextView) findViewById(R.id.txt_5_3)).setText(" " + costToOpen);

            if (costToOpen < 1000) {
                ((TextView) findViewById(R.id.txt_5_3)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 25 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
            }else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_3_top_container).getLayoutParams();
                lp.weight = 19;
                findViewById(R.id.txt_5_3_top_container).setLayoutParams(lp);

                ((TextView) findViewById(R.id.txt_5_3)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 27 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
            }

        }

        // The views are now final until a later setTexts call, which on the online path with a
        // user id comes when the place request reports back.
        ALog.print("setTexts 13");
    }
}
