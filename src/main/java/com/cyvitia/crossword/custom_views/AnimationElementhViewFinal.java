/*
 * Plays a one-shot animation sized from the display: a points image fades in, three text lines pop
 * in with a grow-then-settle scale, and twenty-four star images drop from above the top edge into
 * fixed spots. Construction inflates the layout and derives one base unit from the display size,
 * and init turns that unit into text sizes and three star size classes. startAnimation parks the
 * stars with prepareAnim, schedules a dismissal after 2100 ms and starts every animation, while a
 * tap on the view dismisses early. Both paths call the positive callback given to setCallback and
 * hide the view, sharing the same Handler and Runnable fields.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;

/**
 * All geometry is in raw pixels taken from the display metrics rather than from this view's
 * measured size, so the star targets assume the view spans the display.
 */
public class AnimationElementhViewFinal extends RelativeLayout {

    private Context mContext;
    /**
     * Gap in pixels between a parked star's bottom edge and the top edge. It is static and
     * non-final, so all instances share one value.
     */
    private static int PADDING_Y = 100;
    /**
     * Display width and height in pixels. They are read only in inflateView, so a later change of
     * display size does not reach them.
     */
    private int mBaseW;
    private int mBaseH;
    /**
     * Integer unit from which init scales the text and star sizes and from which startAnimation
     * takes the final text sizes.
     */
    private int baseTextSize;
    /**
     * Star sizes per class, set only in init. prepareAnim and startAnimation read them, so init
     * must have run first, which the constructors ensure.
     */
    private int starBigW;
    private int starBigH;
    private int starMidW;
    private int starMidH;
    private int starSmallW;
    private int starSmallH;
    private CallbackFromHintDialog mCallback;
    /**
     * Null until the first startAnimation, which is why the click handler checks for null before
     * removing the pending dismissal.
     */
    private Handler mDismissHandler;
    private Runnable mDismissRunnable;

    /**
     * All three constructors go through inflateView, so every instance is inflated, measured
     * against the display and initialised before use.
     */
    public AnimationElementhViewFinal( Context context ) {
        super( context );
        inflateView( context );
    }

    public AnimationElementhViewFinal( Context context, AttributeSet attrs ) {
        super( context, attrs );
        inflateView( context );
    }

    public AnimationElementhViewFinal( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        inflateView( context );
    }

    /**
     * Inflates the layout, captures the display size and base unit, then calls init. init reads
     * baseTextSize, so the unit must be computed before that call.
     */
    private void inflateView( final Context context ) {
        this.mContext = context;
        // RelativeLayout, as a ViewGroup, skips its own drawing by default. Clearing that flag
        // lets this view draw itself too.
        this.setWillNotDraw( false );
        LayoutInflater inflater = ( LayoutInflater ) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // The layout is looked up by name through ContentViewHelper and inflated with this view as
        // the parent, so the star and text views become children that findViewById can reach.
        inflater.from( mContext ).inflate( ContentViewHelper.getLayout( context, "custom_animation_view_final" ), this );

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mBaseW = displayMetrics.widthPixels;
        mBaseH = displayMetrics.heightPixels;
        // Integer arithmetic runs left to right and truncates at each step. Example: 1080x1920
        // with densityDpi equal to DEFAULT_DPI gives 1080/10=108, /4=27, 27*1920/1080=48,
        // 48*9/16=27, so on a 16:9 portrait display the height ratio and 9/16 cancel.
        baseTextSize = mBaseW / 10 / 4 * Const.DEFAULT_DPI / displayMetrics.densityDpi * mBaseH / mBaseW * 9 / 16;
        init();
    }

    /**
     * Public, so it can be called again to reset the view. It wires the tap dismissal, sets the
     * start text sizes, hides the texts until scaleViewSmall shows them, and sizes the stars.
     */
    public void init() {
        // A tap anywhere on this view dismisses it. The removal comes before the callback so the
        // timed Runnable cannot run it a second time.
        setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Same swallowing as the timer: with no callback set, a tap neither notifies nor
                // hides the view. The pending timer is removed so the callback runs only once.
                if ( mDismissHandler != null ) {
                    mDismissHandler.removeCallbacks( mDismissRunnable );
                }
                try {
                    mCallback.callbackPositive();
                    setVisibility( INVISIBLE );
                } catch ( Exception e ) {
                }
            }
        } );

        ( ( TextView ) findViewById( R.id.final_txt_1 ) ).setTextSize( CrosswordApplication.TEXT_SCALE * baseTextSize * 40.0f / 13.0f );
        ( ( TextView ) findViewById( R.id.final_txt_2 ) ).setTextSize( CrosswordApplication.TEXT_SCALE * baseTextSize * 30.0f / 13.0f );
        ( ( TextView ) findViewById( R.id.final_txt_3 ) ).setTextSize( CrosswordApplication.TEXT_SCALE * baseTextSize * 30.0f / 13.0f );
        ( ( TextView ) findViewById( R.id.final_txt_1 ) ).setVisibility( INVISIBLE );
        ( ( TextView ) findViewById( R.id.final_txt_2 ) ).setVisibility( INVISIBLE );
        ( ( TextView ) findViewById( R.id.final_txt_3 ) ).setVisibility( INVISIBLE );
        // Shows the container for the third text and hides its bottom counterpart, so the third
        // line appears in the upper container.
        findViewById( R.id.final_txt_3_container ).setVisibility( VISIBLE );
        findViewById( R.id.final_txt_3_container_bottom ).setVisibility( GONE );

        // Each size class takes the params object of one of its stars. After the widths and
        // heights are set, that same object is given to every star of the class, so all stars in a
        // class share one size.
        ViewGroup.LayoutParams layoutParamsBig = findViewById( R.id.final_star_1 ).getLayoutParams();
        ViewGroup.LayoutParams layoutParamsMid = findViewById( R.id.final_star_5 ).getLayoutParams();
        ViewGroup.LayoutParams layoutParamsSmall = findViewById( R.id.final_star_9 ).getLayoutParams();

        // The 113:106 ratio keeps one aspect for all stars, and the divisor picks the class.
        // Example with baseTextSize 27: big 3051/16=190 by 2862/16=178, mid 145 by 136, small 87
        // by 81.
        starBigW = baseTextSize * 113 / 16;
        starBigH = baseTextSize * 106 / 16;
        starMidW = baseTextSize * 113 / 21;
        starMidH = baseTextSize * 106 / 21;
        starSmallW = baseTextSize * 113 / 35;
        starSmallH = baseTextSize * 106 / 35;

        layoutParamsBig.width = starBigW;
        layoutParamsBig.height = starBigH;
        layoutParamsMid.width = starMidW;
        layoutParamsMid.height = starMidH;
        layoutParamsSmall.width = starSmallW;
        layoutParamsSmall.height = starSmallH;

        ( ( ImageView ) findViewById( R.id.final_star_1 ) ).setLayoutParams( layoutParamsBig );
        ( ( ImageView ) findViewById( R.id.final_star_2 ) ).setLayoutParams( layoutParamsBig );
        ( ( ImageView ) findViewById( R.id.final_star_3 ) ).setLayoutParams( layoutParamsBig );
        ( ( ImageView ) findViewById( R.id.final_star_4 ) ).setLayoutParams( layoutParamsBig );

        ( ( ImageView ) findViewById( R.id.final_star_21 ) ).setLayoutParams( layoutParamsBig );
        ( ( ImageView ) findViewById( R.id.final_star_22 ) ).setLayoutParams( layoutParamsBig );
        ( ( ImageView ) findViewById( R.id.final_star_23 ) ).setLayoutParams( layoutParamsBig );
        ( ( ImageView ) findViewById( R.id.final_star_24 ) ).setLayoutParams( layoutParamsBig );

        ( ( ImageView ) findViewById( R.id.final_star_5 ) ).setLayoutParams( layoutParamsMid );
        ( ( ImageView ) findViewById( R.id.final_star_6 ) ).setLayoutParams( layoutParamsMid );
        ( ( ImageView ) findViewById( R.id.final_star_7 ) ).setLayoutParams( layoutParamsMid );
        ( ( ImageView ) findViewById( R.id.final_star_8 ) ).setLayoutParams( layoutParamsMid );
        ( ( ImageView ) findViewById( R.id.final_star_17 ) ).setLayoutParams( layoutParamsMid );
        ( ( ImageView ) findViewById( R.id.final_star_18 ) ).setLayoutParams( layoutParamsMid );
        ( ( ImageView ) findViewById( R.id.final_star_19 ) ).setLayoutParams( layoutParamsMid );
        ( ( ImageView ) findViewById( R.id.final_star_20 ) ).setLayoutParams( layoutParamsMid );

        ( ( ImageView ) findViewById( R.id.final_star_9 ) ).setLayoutParams( layoutParamsSmall );
        ( ( ImageView ) findViewById( R.id.final_star_10 ) ).setLayoutParams( layoutParamsSmall );
        ( ( ImageView ) findViewById( R.id.final_star_11 ) ).setLayoutParams( layoutParamsSmall );
        ( ( ImageView ) findViewById( R.id.final_star_12 ) ).setLayoutParams( layoutParamsSmall );
        ( ( ImageView ) findViewById( R.id.final_star_13 ) ).setLayoutParams( layoutParamsSmall );
        ( ( ImageView ) findViewById( R.id.final_star_14 ) ).setLayoutParams( layoutParamsSmall );
        ( ( ImageView ) findViewById( R.id.final_star_15 ) ).setLayoutParams( layoutParamsSmall );
        ( ( ImageView ) findViewById( R.id.final_star_16 ) ).setLayoutParams( layoutParamsSmall );

    }

    /**
     * Must run on the UI thread after init. Every call re-parks the stars, so the drop can be
     * replayed. The 2100 ms dismissal lands after the 2000 ms fade of the points image and after
     * the slowest star, star_8 at 525+825=1350 ms.
     */
    public void startAnimation() {
        prepareAnim();
        // Handler() binds to the calling thread's looper, so this must be called on the UI thread.
        // A tap before 2100 ms removes this post, so callbackPositive runs only once.
        mDismissHandler = new Handler();
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mCallback.callbackPositive();
                    setVisibility( INVISIBLE );
                } catch ( Exception e ) {
                }
            }
        };
        // With no callback set, the timer swallows the resulting exception and the view stays
        // visible.
        mDismissHandler.postDelayed( mDismissRunnable, 2100 );
        // The points image fades from fully transparent to opaque over two seconds and stays at
        // its final state, because alpha 1.0 is also its normal look.
        AlphaAnimation animation = new AlphaAnimation( 0.0f, 1.0f );
        animation.setDuration( 2 * 1000 );
        ( ( ImageView ) findViewById( R.id.final_points ) ).startAnimation( animation );

        // These integer sizes replace the float sizes set in init. Example with baseTextSize 27:
        // init sets 27*40/13, about 83.1, times TEXT_SCALE, and this call sets 1080/14=77 times
        // TEXT_SCALE.
        animateText( ( ( TextView ) findViewById( R.id.final_txt_1 ) ), baseTextSize * 40 / 14 );
        animateText( ( ( TextView ) findViewById( R.id.final_txt_2 ) ), baseTextSize * 30 / 14 );
        animateText( ( ( TextView ) findViewById( R.id.final_txt_3 ) ), baseTextSize * 30 / 14 );


        // toX is an offset from the horizontal centre and the Y term is PADDING_Y plus star height
        // plus a share of the display height, so each star ends with its left edge at mBaseW/2+toX
        // and its top at that share of the height. Here star_1 ends at x=mBaseW-starBigW, flush
        // right, and y=mBaseH*50/100.
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_1 ) ), mBaseW / 2 - starBigW, PADDING_Y + starBigH + mBaseH * 50 / 100, mBaseH * 3 / 5, 200, 600, 300 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_2 ) ), mBaseW / 2 - starBigW * 2, PADDING_Y + starBigH + mBaseH * 76 / 100, mBaseH * 3 / 5, 100, 500, 400 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_3 ) ), -( mBaseW / 2 - starBigW / 2 ), PADDING_Y + starBigH + mBaseH * 56 / 100, mBaseH * 3 / 5, 300, 700, 300 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_4 ) ), -( mBaseW / 2 - starBigW * 5 / 6 ), PADDING_Y + starBigH + mBaseH * 74 / 100, mBaseH * 3 / 5, 300, 600, 600 );

        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_21 ) ), mBaseW / 2 - starBigW * 3 / 2, PADDING_Y + starBigH + mBaseH * 90 / 100, mBaseH * 3 / 5, 400, 500, 200 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_22 ) ), mBaseW / 2 - starBigW * 5 / 4, PADDING_Y + starBigH + mBaseH * 98 / 100, mBaseH * 3 / 5, 100, 200, 300 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_23 ) ), -( mBaseW / 2 - starBigW * 3 / 2 ), PADDING_Y + starBigH + mBaseH * 88 / 100, mBaseH * 3 / 5, 400, 300, 300 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_24 ) ), -( mBaseW / 2 - starBigW * 3 / 4 ), PADDING_Y + starBigH + mBaseH * 98 / 100, mBaseH * 3 / 5, 300, 300, 200 );

        // Mid stars use the same scheme with starMidW and starMidH, so their targets scale with
        // the mid class. The mBaseH*3/5 argument does not change the drop, which is driven by toX,
        // toY, delay and speed.
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_5 ) ), mBaseW / 2 - starMidW * 4 / 2, PADDING_Y + starMidH + mBaseH * 60 / 100, mBaseH * 3 / 5, 400, 600, 200 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_6 ) ), mBaseW / 2 - starMidW * 2, PADDING_Y + starMidH + mBaseH * 20 / 100, mBaseH * 3 / 5, 100, 500, 300 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_7 ) ), -( mBaseW / 2 - starMidW * 3 ), PADDING_Y + starMidH + mBaseH * 73 / 100, mBaseH * 3 / 5, 200, 500, 300 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_8 ) ), -( mBaseW / 2 - starMidW / 2 ), PADDING_Y + starMidH + mBaseH * 34 / 100, mBaseH * 3 / 5, 700, 1100, 390 );

        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_17 ) ), mBaseW / 2 - starMidW, PADDING_Y + starMidH + mBaseH * 10 / 100, mBaseH * 3 / 5, 300, 1400, 400 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_18 ) ), mBaseW / 2 - starMidW * 4, PADDING_Y + starMidH + mBaseH * 84 / 100, mBaseH * 3 / 5, 300, 500, 370 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_19 ) ), -( mBaseW / 2 - starMidW ), PADDING_Y + starMidH + mBaseH * 19 / 100, mBaseH * 3 / 5, 200, 900, 500 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_20 ) ), -( mBaseW / 2 - starMidW * 4 ), PADDING_Y + starMidH + mBaseH * 80 / 100, mBaseH * 3 / 5, 100, 700, 370 );

        // A negated toX puts the star left of centre. Example: star_9 ends with its left edge at
        // starSmallW*5/4 from the left edge, 40 percent down the display, starting at once because
        // its delay is 0.
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_9 ) ), -( mBaseW / 2 - starSmallW * 5 / 4 ), PADDING_Y + starSmallH + mBaseH * 40 / 100, mBaseH * 3 / 5, 0, 1400, 500 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_10 ) ), mBaseW / 2 - starSmallW * 5 / 4, PADDING_Y + starSmallH + mBaseH * 42 / 100, mBaseH * 3 / 5, 100, 900, 400 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_11 ) ), mBaseW / 2 - starSmallW, PADDING_Y + starSmallH + mBaseH * 28 / 100, mBaseH * 3 / 5, 790, 700, 400 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_12 ) ), -( mBaseW / 2 - starSmallW ), PADDING_Y + starSmallH + mBaseH * 8 / 100, mBaseH * 3 / 5, 110, 1300, 500 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_13 ) ), -( mBaseW / 2 - starSmallW * 6 ), PADDING_Y + starSmallH + mBaseH * 97 / 100, mBaseH * 3 / 5, 300, 600, 200 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_14 ) ), mBaseW / 2 - starSmallW * 5, PADDING_Y + starSmallH + mBaseH * 99 / 100, mBaseH * 3 / 5, 200, 660, 300 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_15 ) ), mBaseW / 2 - starSmallW * 6 / 5, PADDING_Y + starSmallH + mBaseH * 68 / 100, mBaseH * 3 / 5, 290, 500, 200 );
        animateStarMove( ( ( ImageView ) findViewById( R.id.final_star_16 ) ), -( mBaseW / 2 - starSmallW / 2 ), PADDING_Y + starSmallH + mBaseH * 48 / 100, mBaseH * 3 / 5, 310, 1200, 400 );

    }

    /**
     * Sets the final text size first, then plays a 600 ms grow from 0.6 to 1.2 of full size about
     * the view's centre, with a 300 ms fade-in from 0.1 alpha. When the grow ends, a 200 ms settle
     * from 1.2 back to 1.0 follows, so the text overshoots before it rests at its real size.
     */
    public void scaleViewSmall( final TextView v, final int endSize ) {
        ALog.print( "!!! scaleViewSmall start" );
        // setTextSize with a float argument takes scaled pixels, so endSize is multiplied by the
        // app-wide TEXT_SCALE just as in init.
        v.setTextSize( CrosswordApplication.TEXT_SCALE * endSize );
        Animation scaleAnimationBigger = new ScaleAnimation( 0.6f, 1.2f, 0.6f, 1.2f
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f );
        scaleAnimationBigger.setDuration( 600 );
        scaleAnimationBigger.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart( Animation animation ) {

            }

            @Override
            public void onAnimationEnd( Animation animation ) {
                // Starting this on v replaces the finished set. By then the 300 ms fade is over,
                // so only the scale continues.
                Animation scaleAnimationSmaller = new ScaleAnimation( 1.2f, 1.0f, 1.2f, 1.0f
                        , Animation.RELATIVE_TO_SELF, 0.5f
                        , Animation.RELATIVE_TO_SELF, 0.5f );
                scaleAnimationSmaller.setFillAfter( true );
                scaleAnimationSmaller.setDuration( 200 );
                scaleAnimationSmaller.setAnimationListener( new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart( Animation animation ) {

                    }

                    @Override
                    public void onAnimationEnd( Animation animation ) {
                        ALog.print( "!!! scaleViewSmall end 1" );
                    }

                    @Override
                    public void onAnimationRepeat( Animation animation ) {

                    }
                } );
                v.startAnimation( scaleAnimationSmaller );
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {

            }
        } );
        // The texts are hidden in init, so they must be made visible before their animation starts
        // or nothing is drawn.
        v.setVisibility( VISIBLE );
        AlphaAnimation alphaAnimation = new AlphaAnimation( 0.1f, 1.0f );
        alphaAnimation.setFillAfter( true );
        alphaAnimation.setDuration( 300 );
        // With false, each child keeps its own interpolator and duration, which lets the 300 ms
        // fade finish while the 600 ms grow is still running.
        AnimationSet animationSet = new AnimationSet( false );
        animationSet.addAnimation( scaleAnimationBigger );
        animationSet.addAnimation( alphaAnimation );
        v.startAnimation( animationSet );
        ALog.print( "!!! scaleViewSmall middle" );
    }

    /**
     * Thin wrapper that starts the text pop at the given end size.
     */
    private void animateText( final TextView tv, final int endSize ) {
        scaleViewSmall( tv, endSize );
    }

    /**
     * X is 9/10 or 1/10 of the display width minus half the star width, so each star is centred on
     * that vertical line. Y is minus PADDING_Y minus the star height, so the bottom edge sits
     * PADDING_Y pixels above the top edge. animateStarMove measures its offsets from these
     * positions, so this must run first.
     */
    private void prepareAnim() {
        // place all stars above the top edge, at the left or right side
        ( ( ImageView ) findViewById( R.id.final_star_1 ) ).setX( mBaseW * 9 / 10 - starBigW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_1 ) ).setY( -PADDING_Y - starBigH );
        ( ( ImageView ) findViewById( R.id.final_star_2 ) ).setX( mBaseW * 9 / 10 - starBigW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_2 ) ).setY( -PADDING_Y - starBigH );
        ( ( ImageView ) findViewById( R.id.final_star_3 ) ).setX( mBaseW * 1 / 10 - starBigW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_3 ) ).setY( -PADDING_Y - starBigH );
        ( ( ImageView ) findViewById( R.id.final_star_4 ) ).setX( mBaseW * 1 / 10 - starBigW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_4 ) ).setY( -PADDING_Y - starBigH );

        ( ( ImageView ) findViewById( R.id.final_star_21 ) ).setX( mBaseW * 9 / 10 - starBigW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_21 ) ).setY( -PADDING_Y - starBigH );
        ( ( ImageView ) findViewById( R.id.final_star_22 ) ).setX( mBaseW * 9 / 10 - starBigW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_22 ) ).setY( -PADDING_Y - starBigH );
        ( ( ImageView ) findViewById( R.id.final_star_23 ) ).setX( mBaseW / 10 - starBigW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_23 ) ).setY( -PADDING_Y - starBigH );
        ( ( ImageView ) findViewById( R.id.final_star_24 ) ).setX( mBaseW / 10 - starBigW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_24 ) ).setY( -PADDING_Y - starBigH );

        ( ( ImageView ) findViewById( R.id.final_star_5 ) ).setX( mBaseW * 9 / 10 - starMidW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_5 ) ).setY( -PADDING_Y - starMidH );
        ( ( ImageView ) findViewById( R.id.final_star_6 ) ).setX( mBaseW * 9 / 10 - starMidW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_6 ) ).setY( -PADDING_Y - starMidH );
        ( ( ImageView ) findViewById( R.id.final_star_7 ) ).setX( mBaseW / 10 - starMidW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_7 ) ).setY( -PADDING_Y - starMidH );
        ( ( ImageView ) findViewById( R.id.final_star_8 ) ).setX( mBaseW / 10 - starMidW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_8 ) ).setY( -PADDING_Y - starMidH );

        ( ( ImageView ) findViewById( R.id.final_star_17 ) ).setX( mBaseW * 9 / 10 - starMidW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_17 ) ).setY( -PADDING_Y - starMidH );
        ( ( ImageView ) findViewById( R.id.final_star_18 ) ).setX( mBaseW * 9 / 10 - starMidW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_18 ) ).setY( -PADDING_Y - starMidH );
        ( ( ImageView ) findViewById( R.id.final_star_19 ) ).setX( mBaseW / 10 - starMidW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_19 ) ).setY( -PADDING_Y - starMidH );
        ( ( ImageView ) findViewById( R.id.final_star_20 ) ).setX( mBaseW / 10 - starMidW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_20 ) ).setY( -PADDING_Y - starMidH );

        ( ( ImageView ) findViewById( R.id.final_star_9 ) ).setX( mBaseW / 10 - starSmallW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_9 ) ).setY( -PADDING_Y - starSmallH );
        ( ( ImageView ) findViewById( R.id.final_star_10 ) ).setX( mBaseW * 9 / 10 - starSmallW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_10 ) ).setY( -PADDING_Y - starSmallH );

        ( ( ImageView ) findViewById( R.id.final_star_11 ) ).setX( mBaseW * 9 / 10 - starSmallW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_11 ) ).setY( -PADDING_Y - starSmallH );
        ( ( ImageView ) findViewById( R.id.final_star_12 ) ).setX( mBaseW / 10 - starSmallW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_12 ) ).setY( -PADDING_Y - starSmallH );

        ( ( ImageView ) findViewById( R.id.final_star_13 ) ).setX( mBaseW / 10 - starSmallW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_13 ) ).setY( -PADDING_Y - starSmallH );
        ( ( ImageView ) findViewById( R.id.final_star_14 ) ).setX( mBaseW * 9 / 10 - starSmallW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_14 ) ).setY( -PADDING_Y - starSmallH );

        ( ( ImageView ) findViewById( R.id.final_star_15 ) ).setX( mBaseW * 9 / 10 - starSmallW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_15 ) ).setY( -PADDING_Y - starSmallH );
        ( ( ImageView ) findViewById( R.id.final_star_16 ) ).setX( mBaseW / 10 - starSmallW / 2 );
        ( ( ImageView ) findViewById( R.id.final_star_16 ) ).setY( -PADDING_Y - starSmallH );

    }

    /**
     * Plays one star's drop as a single translation from its parked spot. delay and speed are both
     * scaled by 3/4, so the real start offset and duration are shorter than the values passed.
     */
    public void animateStarMove( final ImageView star, final int toX, final int toY, final int yHeight, final int delay, int speed, final int speed_step2 ) {
        // Distance from the star's parked X to the horizontal centre. Adding toX turns the
        // centre-relative target into the delta a TranslateAnimation needs. Example: mBaseW 1080,
        // starBigW 190, star_1 parked at 972-95=877, paddingX=-337, toX=350, so the delta is 13
        // and the star ends at x=890.
        final int paddingX = ( int ) ( mBaseW / 2 - star.getX() );
        TranslateAnimation translateAnimationUp = new TranslateAnimation( 0f, 0f, 0f, yHeight );
        // The Y delta is toY itself, because toY already contains PADDING_Y plus the star height
        // that prepareAnim subtracted. The star's top therefore ends at the share of mBaseH coded
        // into toY.
        TranslateAnimation translateAnimationDown = new TranslateAnimation( 0f, paddingX + toX, 0f, toY );
        // Example: speed 600 gives a 450 ms drop, and delay 200 gives a 150 ms wait before it.
        translateAnimationDown.setDuration( speed * 3 / 4 );
        translateAnimationDown.setStartOffset( delay * 3 / 4 );
        // A TranslateAnimation moves only what is drawn, not the view's X and Y. Keeping the end
        // transform holds the star at its target once the drop ends instead of snapping back above
        // the top edge.
        translateAnimationDown.setFillAfter( true );
        translateAnimationDown.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart( Animation animation ) {

            }

            @Override
            public void onAnimationEnd( Animation animation ) {

                if( false ) {
                    TranslateAnimation newTranslateAnimationDown = new TranslateAnimation( 0f, paddingX + toX, yHeight, toY );
                    newTranslateAnimationDown.setDuration( speed_step2 );
                    newTranslateAnimationDown.setStartOffset( 0 );
                    newTranslateAnimationDown.setFillAfter( true );
                    star.startAnimation( newTranslateAnimationDown );
                }
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {

            }
        } );
        // Starting a new animation on the star replaces any drop still running from an earlier
        // startAnimation call.
        star.startAnimation( translateAnimationDown );
    }

    /**
     * The callback is read only when the timer fires or the view is tapped, so it may be set after
     * startAnimation as long as that happens before either event.
     */
    public void setCallback( CallbackFromHintDialog callback ) {
        this.mCallback = callback;
    }
}
