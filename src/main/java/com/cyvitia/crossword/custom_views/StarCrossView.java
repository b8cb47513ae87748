/*
 * Runs a repeating pulse on the inflated star_cross child. Each cycle is a 200 ms shrink to 70 %
 * about the parent's centre, a 200 ms grow back, then a random pause of 0, 200 or 400 ms posted on
 * a Handler. startAnimateIn and startAnimationOut chain through their end listeners, and
 * animationRunnable closes the loop, counting cycles in mRepeats. When mDisappear is set, the
 * runnable hides the view once the count reaches REPEAT_COUNT instead of pulsing again.
 * setStarType chooses the overlay image and starts the cycle, and refreshStarType shows the view
 * again and restarts it.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.ContentViewHelper;

import java.util.Random;

public class StarCrossView extends RelativeLayout {

    private static final long ANIMATION_DURATION = 200;
    private Context mContext;
    private int mBaseW, mBaseH;
    private int mType = 1;
    /**
     * mRepeats starts at 0 and the runnable increments it before checking. A view with mDisappear
     * set therefore pulses seven times and is hidden after the seventh pause.
     */
    private static final int REPEAT_COUNT = 7;
    private int mRepeats = 0;
    private boolean mDisappear;

    private int mKoef;

    public StarCrossView(Context context) {
        super(context);
        inflateView(context);
    }

    public StarCrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public StarCrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public int getKoef() {
        return mKoef;
    }

    private void inflateView(Context context) {

        mContext = context;

        this.setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is resolved by name through ContentViewHelper and inflated into this view, so
        // star_cross and both overlays become children that findViewById can reach.
        inflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "custom_star_cross_view"), this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * animationRunnable runs on that thread.
     */
    private Handler animationHandler = new Handler();

    private void startAnimateIn() {

        ScaleAnimation anim = new ScaleAnimation(1, 0.7f, 1, 0.7f, Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT, .5f);
        anim.setDuration(ANIMATION_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                startAnimationOut();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.findViewById(R.id.star_cross).startAnimation(anim);
    }

    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {

            mRepeats++;

            // mDisappear is a field rather than a parameter, so this decision follows the most
            // recent setStarType call.
            if (mDisappear && mRepeats >= REPEAT_COUNT) {
                StarCrossView.this.setVisibility(View.GONE);
                return;
            }

            startAnimateIn();
        }
    };

    private void startAnimationOut() {
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1, 0.7f, 1, Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT, .5f);
        anim.setDuration(ANIMATION_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Random r = new Random();
                int rand = r.nextInt(3);
                // nextInt(3) returns 0, 1 or 2, so the pause before the next shrink is 0, 200 or
                // 400 ms.
                animationHandler.postDelayed(animationRunnable, 200 * rand);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.findViewById(R.id.star_cross).startAnimation(anim);
    }

    public void setStarType(int type, boolean disappear) {

        mType = type;

        // Type 3 shows the second overlay and hides the pulsing star itself; a type outside 1 to 3
        // changes no child.
        if (type == 1) this.findViewById(R.id.star_cross_over1).setVisibility(View.VISIBLE);
        else if (type == 2) this.findViewById(R.id.star_cross_over2).setVisibility(View.VISIBLE);
        else if (type == 3) {
            this.findViewById(R.id.star_cross_over2).setVisibility(View.VISIBLE);
            this.findViewById(R.id.star_cross).setVisibility(View.INVISIBLE);
        }

        mDisappear = disappear;

        // With disappear, the view is hidden at once and no pulse is scheduled. With type 3 and
        // disappear false, nothing starts. Any other type begins pulsing immediately.
        if (disappear) this.setVisibility(View.GONE);
        else if (type == 3) {
            if (disappear) {

                mRepeats = REPEAT_COUNT;
                animationHandler.postDelayed(animationRunnable, 800 * 7);

            }
        } else startAnimateIn();
    }

    public void refreshStarType(boolean disappear) {

        this.setVisibility(View.VISIBLE);

        // For type 3, mRepeats is set to REPEAT_COUNT so that the single delayed run, after 5600
        // ms, is already at the limit. That run hides the view if mDisappear is set and otherwise
        // starts a pulse.
        if (mType == 3) {
            if (disappear) {

                mRepeats = REPEAT_COUNT;
                animationHandler.postDelayed(animationRunnable, 800 * 7);

            }
        } else {
            // Other types reset the count, so a disappearing star gets a full seven pulses again.
            mRepeats = 0;
            startAnimateIn();
        }
    }

    public void setStarKoef(int koef) {
        mKoef = koef;
    }
}
