/*
 * Builds an on-screen letter keyboard from an inflated layout. Each of the 26 letters, plus a
 * style key and a back key, is an ImageButton with its own preview FrameLayout. init inflates the
 * layout, looks up every view, sizes the letter labels from the display metrics, then wires touch
 * listeners that show and hide previews and click listeners that forward fixed integer codes to
 * the CallbackKey set through setOnKeyboardActionListener. setKeysEnabled switches every key at
 * once, the single-letter enable methods turn individual letters back on, and getIsEnabled reports
 * state by the same codes the clicks send. rotate1 and rotate2 step the style key's image through
 * numbered frame drawables on timers.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackKey;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Utils;

public class NewStyleKey extends FrameLayout {
    /**
     * Kept from init so that rotate1 and rotate2 can resolve drawables by name long after
     * construction, inside their delayed runnables.
     */
    private Context mContext;

    /**
     * Read by every key's touch listener on ACTION_DOWN and ACTION_MOVE; when false, a press shows
     * no preview, though a release still hides any preview already showing. Starts true, so
     * previews work before setPreviewEnabled is ever called.
     */
    private boolean mPreviewEnabled = true;
    /**
     * Mirrors the last value passed to setKeysEnabled. The single-letter enable methods do not
     * touch it, so it can be false while some letters are enabled again. getIsEnabled returns it
     * for any code that has no letter button.
     */
    private boolean mEnabled = true;
    /**
     * Milliseconds a preview stays up after it first appears during a press, measured on the
     * SystemClock.uptimeMillis clock used in setDelayedInvisible.
     */
    private static final long DISAPPEAR_DELAY = 1000;
    /**
     * Created lazily on the first setDelayedInvisible call and shared by all previews; each
     * pending hide is posted with its preview view as the token, so cancelling one preview's hide
     * leaves the others scheduled.
     */
    private Handler mHandler;

    /**
     * Preview popups, one per key, looked up from the inflated layout in init. Touch listeners
     * switch them between VISIBLE and INVISIBLE, and a delayed runnable hides them after
     * DISAPPEAR_DELAY.
     */
    private FrameLayout mPreviewQ;
    private FrameLayout mPreviewW;
    private FrameLayout mPreviewE;
    private FrameLayout mPreviewR;
    private FrameLayout mPreviewT;
    private FrameLayout mPreviewY;
    private FrameLayout mPreviewU;
    private FrameLayout mPreviewI;
    private FrameLayout mPreviewO;
    private FrameLayout mPreviewP;
    private FrameLayout mPreviewA;
    private FrameLayout mPreviewS;
    private FrameLayout mPreviewD;
    private FrameLayout mPreviewF;
    private FrameLayout mPreviewG;
    private FrameLayout mPreviewH;
    private FrameLayout mPreviewJ;
    private FrameLayout mPreviewK;
    private FrameLayout mPreviewL;
    private FrameLayout mPreviewZ;
    private FrameLayout mPreviewX;
    private FrameLayout mPreviewC;
    private FrameLayout mPreviewV;
    private FrameLayout mPreviewB;
    private FrameLayout mPreviewN;
    private FrameLayout mPreviewM;
    private FrameLayout mPreviewStyle;
    private FrameLayout mPreviewBack;

    /**
     * The pressable keys. Each carries a touch listener for its preview and a click listener that
     * sends its code. setKeysEnabled toggles enabled and clickable on all 28 of them.
     */
    private ImageButton mButtonQ;
    private ImageButton mButtonW;
    private ImageButton mButtonE;
    private ImageButton mButtonR;
    private ImageButton mButtonT;
    private ImageButton mButtonY;
    private ImageButton mButtonU;
    private ImageButton mButtonI;
    private ImageButton mButtonO;
    private ImageButton mButtonP;
    private ImageButton mButtonA;
    private ImageButton mButtonS;
    private ImageButton mButtonD;
    private ImageButton mButtonF;
    private ImageButton mButtonG;
    private ImageButton mButtonH;
    private ImageButton mButtonJ;
    private ImageButton mButtonK;
    private ImageButton mButtonL;
    private ImageButton mButtonZ;
    private ImageButton mButtonX;
    private ImageButton mButtonC;
    private ImageButton mButtonV;
    private ImageButton mButtonB;
    private ImageButton mButtonN;
    private ImageButton mButtonM;
    private ImageButton mButtonStyle;
    private ImageButton mButtonBack;

    /**
     * The image shown on the style key; rotate1 and rotate2 swap its drawable frame by frame.
     */
    private ImageView mViewStyle;

    /**
     * Labels on the letter keys. initSizes gives all 26 the same pixel text size; the style and
     * back keys have no label here.
     */
    private TextView mTextQ;
    private TextView mTextW;
    private TextView mTextE;
    private TextView mTextR;
    private TextView mTextT;
    private TextView mTextY;
    private TextView mTextU;
    private TextView mTextI;
    private TextView mTextO;
    private TextView mTextP;
    private TextView mTextA;
    private TextView mTextS;
    private TextView mTextD;
    private TextView mTextF;
    private TextView mTextG;
    private TextView mTextH;
    private TextView mTextJ;
    private TextView mTextK;
    private TextView mTextL;
    private TextView mTextZ;
    private TextView mTextX;
    private TextView mTextC;
    private TextView mTextV;
    private TextView mTextB;
    private TextView mTextN;
    private TextView mTextM;

    /**
     * Labels inside the letter previews. They are looked up in init, but initSizes leaves their
     * size as the layout defines it.
     */
    private TextView mPreviewTextQ,
            mPreviewTextW,
    mPreviewTextE,
    mPreviewTextR,
    mPreviewTextT,
    mPreviewTextY,
    mPreviewTextU,
    mPreviewTextI,
    mPreviewTextO,
    mPreviewTextP,
    mPreviewTextA,
    mPreviewTextS,
    mPreviewTextD,
    mPreviewTextF,
    mPreviewTextG,
    mPreviewTextH,
    mPreviewTextJ,
    mPreviewTextK,
    mPreviewTextL,
    mPreviewTextZ,
    mPreviewTextX,
    mPreviewTextC,
    mPreviewTextV,
    mPreviewTextB,
    mPreviewTextN,
    mPreviewTextM;


    /**
     * Only logs around the superclass draw. A FrameLayout normally skips onDraw unless it draws
     * something of its own, such as a background, so these calls may not appear for every frame.
     */
    protected void onDraw(Canvas canvas) {
        ALog.print("Bonus_ onDraw 15 ");

        super.onDraw(canvas);
        ALog.print("Bonus_ onDraw 16 ");	}



    /**
     * Receiver of key codes. It stays null until setOnKeyboardActionListener is called, and every
     * click listener checks for null, so clicks before that are dropped.
     */
    private CallbackKey mKeyClicked;

    /**
     * All three constructors run init after the superclass constructor, so a keyboard built in
     * code and one inflated from XML get the same child views and listeners.
     */
    public NewStyleKey(Context context) {
        super(context);
        init(context);

    }

    public NewStyleKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewStyleKey(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets up the whole keyboard in a fixed order. The layout must be inflated before any
     * findViewById, the views must be found before initSizes, initTouches and initClicks use them,
     * and the text size must be computed before initSizes receives it.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this FrameLayout,
        // which is why the findViewById calls that follow, made on this view, can find them.
        LayoutInflater.from(context).inflate(ContentViewHelper.getLayout(context, "new_keyboard_view"), this);
        mContext = context;


        // Each letter contributes four views (preview, button, preview label, key label), read
        // into fields so the listeners and enable methods can reach them without lookups later.
        mPreviewQ = (FrameLayout) findViewById(R.id.preview_key_q);
        mButtonQ = (ImageButton) findViewById(R.id.btn_key_q);
        mPreviewTextQ = (TextView) findViewById(R.id.text_preview_key_q);
        mTextQ = (TextView) findViewById(R.id.text_key_q);

        mPreviewW = (FrameLayout) findViewById(R.id.preview_key_w);
        mButtonW = (ImageButton) findViewById(R.id.btn_key_w);
        mPreviewTextW = (TextView) findViewById(R.id.text_preview_key_w);
        mTextW = (TextView) findViewById(R.id.text_key_w);

        mPreviewE = (FrameLayout) findViewById(R.id.preview_key_e);
        mButtonE = (ImageButton) findViewById(R.id.btn_key_e);
        mPreviewTextE = (TextView) findViewById(R.id.text_preview_key_e);
        mTextE = (TextView) findViewById(R.id.text_key_e);

        mPreviewR = (FrameLayout) findViewById(R.id.preview_key_r);
        mButtonR = (ImageButton) findViewById(R.id.btn_key_r);
        mPreviewTextR = (TextView) findViewById(R.id.text_preview_key_r);
        mTextR = (TextView) findViewById(R.id.text_key_r);

        mPreviewT = (FrameLayout) findViewById(R.id.preview_key_t);
        mButtonT = (ImageButton) findViewById(R.id.btn_key_t);
        mPreviewTextT = (TextView) findViewById(R.id.text_preview_key_t);
        mTextT = (TextView) findViewById(R.id.text_key_t);

        mPreviewY = (FrameLayout) findViewById(R.id.preview_key_y);
        mButtonY = (ImageButton) findViewById(R.id.btn_key_y);
        mPreviewTextY = (TextView) findViewById(R.id.text_preview_key_y);
        mTextY = (TextView) findViewById(R.id.text_key_y);

        mPreviewU = (FrameLayout) findViewById(R.id.preview_key_u);
        mButtonU = (ImageButton) findViewById(R.id.btn_key_u);
        mPreviewTextU = (TextView) findViewById(R.id.text_preview_key_u);
        mTextU = (TextView) findViewById(R.id.text_key_u);

        mPreviewI = (FrameLayout) findViewById(R.id.preview_key_i);
        mButtonI = (ImageButton) findViewById(R.id.btn_key_i);
        mPreviewTextI = (TextView) findViewById(R.id.text_preview_key_i);
        mTextI = (TextView) findViewById(R.id.text_key_i);

        mPreviewO = (FrameLayout) findViewById(R.id.preview_key_o);
        mButtonO = (ImageButton) findViewById(R.id.btn_key_o);
        mPreviewTextO = (TextView) findViewById(R.id.text_preview_key_o);
        mTextO = (TextView) findViewById(R.id.text_key_o);

        mPreviewP = (FrameLayout) findViewById(R.id.preview_key_p);
        mButtonP = (ImageButton) findViewById(R.id.btn_key_p);
        mPreviewTextP = (TextView) findViewById(R.id.text_preview_key_p);
        mTextP = (TextView) findViewById(R.id.text_key_p);

        mPreviewA = (FrameLayout) findViewById(R.id.preview_key_a);
        mButtonA = (ImageButton) findViewById(R.id.btn_key_a);
        mPreviewTextA = (TextView) findViewById(R.id.text_preview_key_a);
        mTextA = (TextView) findViewById(R.id.text_key_a);

        mPreviewS = (FrameLayout) findViewById(R.id.preview_key_s);
        mButtonS = (ImageButton) findViewById(R.id.btn_key_s);
        mPreviewTextS = (TextView) findViewById(R.id.text_preview_key_s);
        mTextS = (TextView) findViewById(R.id.text_key_s);

        mPreviewD = (FrameLayout) findViewById(R.id.preview_key_d);
        mButtonD = (ImageButton) findViewById(R.id.btn_key_d);
        mPreviewTextD = (TextView) findViewById(R.id.text_preview_key_d);
        mTextD = (TextView) findViewById(R.id.text_key_d);

        mPreviewF = (FrameLayout) findViewById(R.id.preview_key_f);
        mButtonF = (ImageButton) findViewById(R.id.btn_key_f);
        mPreviewTextF = (TextView) findViewById(R.id.text_preview_key_f);
        mTextF = (TextView) findViewById(R.id.text_key_f);

        mPreviewG = (FrameLayout) findViewById(R.id.preview_key_g);
        mButtonG = (ImageButton) findViewById(R.id.btn_key_g);
        mPreviewTextG = (TextView) findViewById(R.id.text_preview_key_g);
        mTextG = (TextView) findViewById(R.id.text_key_g);

        mPreviewH = (FrameLayout) findViewById(R.id.preview_key_h);
        mButtonH = (ImageButton) findViewById(R.id.btn_key_h);
        mPreviewTextH = (TextView) findViewById(R.id.text_preview_key_h);
        mTextH = (TextView) findViewById(R.id.text_key_h);

        mPreviewJ = (FrameLayout) findViewById(R.id.preview_key_j);
        mButtonJ = (ImageButton) findViewById(R.id.btn_key_j);
        mPreviewTextJ = (TextView) findViewById(R.id.text_preview_key_j);
        mTextJ = (TextView) findViewById(R.id.text_key_j);

        mPreviewK = (FrameLayout) findViewById(R.id.preview_key_k);
        mButtonK = (ImageButton) findViewById(R.id.btn_key_k);
        mPreviewTextK = (TextView) findViewById(R.id.text_preview_key_k);
        mTextK = (TextView) findViewById(R.id.text_key_k);

        mPreviewL = (FrameLayout) findViewById(R.id.preview_key_l);
        mButtonL = (ImageButton) findViewById(R.id.btn_key_l);
        mPreviewTextL = (TextView) findViewById(R.id.text_preview_key_l);
        mTextL = (TextView) findViewById(R.id.text_key_l);

        mPreviewZ = (FrameLayout) findViewById(R.id.preview_key_z);
        mButtonZ = (ImageButton) findViewById(R.id.btn_key_z);
        mPreviewTextZ = (TextView) findViewById(R.id.text_preview_key_z);
        mTextZ = (TextView) findViewById(R.id.text_key_z);

        mPreviewX = (FrameLayout) findViewById(R.id.preview_key_x);
        mButtonX = (ImageButton) findViewById(R.id.btn_key_x);
        mPreviewTextX = (TextView) findViewById(R.id.text_preview_key_x);
        mTextX = (TextView) findViewById(R.id.text_key_x);

        mPreviewC = (FrameLayout) findViewById(R.id.preview_key_c);
        mButtonC = (ImageButton) findViewById(R.id.btn_key_c);
        mPreviewTextC = (TextView) findViewById(R.id.text_preview_key_c);
        mTextC = (TextView) findViewById(R.id.text_key_c);

        mPreviewV = (FrameLayout) findViewById(R.id.preview_key_v);
        mButtonV = (ImageButton) findViewById(R.id.btn_key_v);
        mPreviewTextV = (TextView) findViewById(R.id.text_preview_key_v);
        mTextV = (TextView) findViewById(R.id.text_key_v);

        mPreviewB = (FrameLayout) findViewById(R.id.preview_key_b);
        mButtonB = (ImageButton) findViewById(R.id.btn_key_b);
        mPreviewTextB = (TextView) findViewById(R.id.text_preview_key_b);
        mTextB = (TextView) findViewById(R.id.text_key_b);

        mPreviewN = (FrameLayout) findViewById(R.id.preview_key_n);
        mButtonN = (ImageButton) findViewById(R.id.btn_key_n);
        mPreviewTextN = (TextView) findViewById(R.id.text_preview_key_n);
        mTextN = (TextView) findViewById(R.id.text_key_n);

        mPreviewM = (FrameLayout) findViewById(R.id.preview_key_m);
        mButtonM = (ImageButton) findViewById(R.id.btn_key_m);
        mPreviewTextM = (TextView) findViewById(R.id.text_preview_key_m);
        mTextM = (TextView) findViewById(R.id.text_key_m);

        // The style key has an ImageView instead of a label; its frames are changed by rotate1 and
        // rotate2.
        mPreviewStyle = (FrameLayout) findViewById(R.id.preview_key_style);
        mButtonStyle = (ImageButton) findViewById(R.id.btn_key_style);
        mViewStyle = (ImageView) findViewById(R.id.btn_key_style_img);

        // The back key has only a button and a preview, with no label or image field.
        mPreviewBack = (FrameLayout) findViewById(R.id.preview_key_back);
        mButtonBack = (ImageButton) findViewById(R.id.btn_key_back);

        // Key text size is derived from the space left below a square-ish grid: screen height
        // minus width, with the navigation bar height added back in both branches below.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Fallback size kept if the try block below throws; for example, 1080x1920 gives (1920 -
        // 1080) / 17 = 49 before clamping.
        int mTextSize = (displaymetrics.heightPixels - displaymetrics.widthPixels) / 17;

        // Width over full height including the navigation bar, computed in float so the 0.671
        // comparison is not truncated; 1080 / 1920 with no bar gives 0.5625, which takes the else
        // branch.
        float ratio = (float) displaymetrics.widthPixels / (float) ((float) displaymetrics.heightPixels + Utils.getNavBarHeight(context, displaymetrics.widthPixels, displaymetrics.heightPixels));

        try {
            // Wider screens leave less room below the grid, so the key text is sized from the remaining height
            if (ratio > 0.671f) {
                // Subtracts only (LINE_SIZE - 3) / LINE_SIZE of the width, so more height counts
                // as free than in the else branch. The multiplication happens before the division,
                // so integer truncation hits only the final quotient. Any exception here, such as
                // an integer divide by zero, leaves the /17 value from above.
                mTextSize = (displaymetrics.heightPixels - (CrosswordApplication.LINE_SIZE - 3) * displaymetrics.widthPixels / CrosswordApplication.LINE_SIZE + Utils.getNavBarHeight(context, displaymetrics.widthPixels, displaymetrics.heightPixels)) / 10;

            } else {
                // With 1080x1920 and a navigation bar height of 0, this gives (1920 - 1080 + 0) /
                // 10 = 84 pixels before clamping.
                mTextSize = (displaymetrics.heightPixels - displaymetrics.widthPixels + Utils.getNavBarHeight(context, displaymetrics.widthPixels, displaymetrics.heightPixels)) / 10;
            }
        } catch (Exception e) {}
        ALog.print("!!! mTextSize 1 " + mTextSize + " " + displaymetrics.widthPixels + " " + displaymetrics.heightPixels + " " + Utils.getNavBarHeight(context, displaymetrics.widthPixels, displaymetrics.heightPixels));
        // Upper bound of one fourteenth of the width: for 1080 wide, 1080 / 14 = 77, so the 84
        // from the example above becomes 77.
        if (mTextSize > displaymetrics.widthPixels / 14) mTextSize = displaymetrics.widthPixels / 14;
        // Lower bound of one thirtieth of the width (36 for 1080 wide). It is applied after the
        // upper bound, but width / 30 never exceeds width / 14, so the two clamps cannot conflict
        // for a positive width.
        if (mTextSize < displaymetrics.widthPixels / 30) mTextSize = displaymetrics.widthPixels / 30;
        ALog.print("!!! mTextSize 2 " + mTextSize);
        // Sizes the labels before any listener is attached. The value is in pixels, matching
        // COMPLEX_UNIT_PX in initSizes, not scaled pixels.
        initSizes(mTextSize);
        // Touch listeners come before click listeners, but they are independent: the touch
        // listeners return false, so the button's own touch handling still runs and produces the
        // click.
        initTouches();
        initClicks();
    }

    /**
     * Gives all 26 letter labels the same size in raw pixels, so the user's font-scale setting
     * does not enlarge them beyond the clamps applied in init.
     */
    private void initSizes(int mTextSize) {
        mTextA.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextB.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextC.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextD.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextE.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextF.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextG.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextH.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextI.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextJ.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextK.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextL.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextM.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextN.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextO.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextP.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextQ.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextR.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextS.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextT.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextU.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextW.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextX.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextY.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextZ.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    /**
     * Attaches the same preview behaviour to all 28 keys, each working on its own preview field.
     * Changing the pattern means changing every copy.
     */
    private void initTouches() {
        // The Q listener also logs the preview flag; otherwise it matches the others.
        mButtonQ.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ALog.print("!!! setPreviewEnabled Q  " + mPreviewEnabled);
                // Any action other than DOWN or MOVE, including UP and CANCEL, hides the preview
                // at once. A finger lifting or sliding off the key therefore clears it without
                // waiting for the timer.
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewQ.setVisibility(View.INVISIBLE);
                } else {
                    // When previews are off nothing is shown, but the hide branch above still runs
                    // on release, so a preview shown before disabling still disappears.
                    if (mPreviewEnabled) {
                        // Must run before the preview becomes VISIBLE: setDelayedInvisible
                        // schedules the hide only while the preview is not yet visible. Reversing
                        // these two lines would mean no timed hide is ever posted. Because MOVE
                        // events arrive while it is already visible, only the first DOWN
                        // schedules, and a held key loses its preview DISAPPEAR_DELAY after the
                        // press began.
                        setDelayedInvisible(mPreviewQ);
                        mPreviewQ.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the event unconsumed, so the ImageButton still handles
                // the press, shows its pressed state and fires the click listener set in
                // initClicks.
                return false;
            }
        });

        mButtonW.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewW.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewW);
                        mPreviewW.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonE.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewE.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewE);
                        mPreviewE.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonR.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewR.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewR);
                        mPreviewR.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonT.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewT.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewT);
                        mPreviewT.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonY.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewY.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewY);
                        mPreviewY.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonU.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewU.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewU);
                        mPreviewU.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonI.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewI.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewI);
                        mPreviewI.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonO.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewO.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewO);
                        mPreviewO.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonP.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewP.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewP);
                        mPreviewP.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonA.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewA.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewA);
                        mPreviewA.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonS.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewS.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewS);
                        mPreviewS.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonD.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewD.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewD);
                        mPreviewD.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonF.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewF.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewF);
                        mPreviewF.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonG.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewG.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewG);
                        mPreviewG.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonH.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewH.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewH);
                        mPreviewH.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonJ.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewJ.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewJ);
                        mPreviewJ.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonK.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewK.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewK);
                        mPreviewK.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonL.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewL.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewL);
                        mPreviewL.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonZ.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewZ.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewZ);
                        mPreviewZ.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonX.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewX.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewX);
                        mPreviewX.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonC.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewC.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewC);
                        mPreviewC.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonV.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewV.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewV);
                        mPreviewV.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonB.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewB.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewB);
                        mPreviewB.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonN.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewN.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewN);
                        mPreviewN.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonM.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewM.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewM);
                        mPreviewM.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        // The style and back keys have previews too, handled exactly like the letters, so
        // disabling previews affects them the same way.
        mButtonStyle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewStyle.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewStyle);
                        mPreviewStyle.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mButtonBack.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE)) {
                    mPreviewBack.setVisibility(View.INVISIBLE);
                } else {
                    if (mPreviewEnabled) {
                        setDelayedInvisible(mPreviewBack);
                        mPreviewBack.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Schedules one hide for a preview. The handler token is the view itself, so only that
     * preview's earlier pending hide is cancelled and replaced.
     */
    private void setDelayedInvisible(final FrameLayout view) {
        // Skips scheduling when the preview is already showing. Repeated MOVE events during one
        // press therefore do not push the hide time back.
        if (view.getVisibility() != View.VISIBLE) {
            // Built on first use on the calling thread. Touch callbacks run on the UI thread, so
            // the posted runnables also run there and can change view visibility.
            if (mHandler == null) mHandler = new Handler();
            // Clears any hide still pending for this same preview, for example from a press that
            // ended and restarted within the delay, so two hides cannot be queued for one view.
            mHandler.removeCallbacksAndMessages(view);
            // The view is passed as the token to postAtTime, which lets
            // removeCallbacksAndMessages(view) above find this runnable. The time uses
            // uptimeMillis, so the delay does not count time the device spends in deep sleep.
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.INVISIBLE);
                }
            }, view, SystemClock.uptimeMillis() + DISAPPEAR_DELAY);
        }
    }

    /**
     * Each key sends a fixed code. The top row is 10 to 19 (Q to P), the middle row 20 to 28 (A to
     * L), the bottom row 31 to 37 (Z to M), the style key 30 and the back key 38. getIsEnabled
     * relies on the same letter values.
     */
    private void initClicks() {
        // A click arrives only if the button is enabled, because a disabled View does not perform
        // clicks. setKeysEnabled(false) therefore silences these listeners without removing them.
        mButtonQ.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(10);
                }
            }
        });

        mButtonW.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(11);
                }
            }
        });

        mButtonE.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(12);
                }
            }
        });

        mButtonR.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(13);
                }
            }
        });

        mButtonT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(14);
                }
            }
        });

        mButtonY.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(15);
                }
            }
        });

        mButtonU.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(16);
                }
            }
        });

        mButtonI.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(17);
                }
            }
        });

        mButtonO.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(18);
                }
            }
        });

        mButtonP.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(19);
                }
            }
        });

        mButtonA.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(20);
                }
            }
        });

        mButtonS.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(21);
                }
            }
        });

        mButtonD.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(22);
                }
            }
        });

        mButtonF.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(23);
                }
            }
        });

        mButtonG.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(24);
                }
            }
        });

        mButtonH.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(25);
                }
            }
        });

        mButtonJ.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(26);
                }
            }
        });

        mButtonK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(27);
                }
            }
        });

        mButtonL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(28);
                }
            }
        });

        // The bottom row starts at 31 rather than 29. Code 30 belongs to the style key and no
        // button here sends 29, so receivers must match these exact numbers.
        mButtonZ.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(31);
                }
            }
        });

        mButtonX.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(32);
                }
            }
        });

        mButtonC.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(33);
                }
            }
        });

        mButtonV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(34);
                }
            }
        });

        mButtonB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(35);
                }
            }
        });

        mButtonN.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(36);
                }
            }
        });

        mButtonM.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(37);
                }
            }
        });

        // The back key sends 38. It has no single-key enable method, so only setKeysEnabled
        // changes its state.
        mButtonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(38);
                }
            }

        });

        // The style key sends 30. Like the back key, it follows setKeysEnabled only, so its state
        // always equals mEnabled.
        mButtonStyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyClicked != null) {
                    mKeyClicked.onKeyClicked(30);
                }
            }

        });

        // Turns off the system click sound for every key, including style and back, so a tap gives
        // no framework audio feedback.
        mButtonQ.setSoundEffectsEnabled(false);
        mButtonW.setSoundEffectsEnabled(false);
        mButtonE.setSoundEffectsEnabled(false);
        mButtonR.setSoundEffectsEnabled(false);
        mButtonT.setSoundEffectsEnabled(false);
        mButtonY.setSoundEffectsEnabled(false);
        mButtonU.setSoundEffectsEnabled(false);
        mButtonI.setSoundEffectsEnabled(false);
        mButtonO.setSoundEffectsEnabled(false);
        mButtonP.setSoundEffectsEnabled(false);
        mButtonA.setSoundEffectsEnabled(false);
        mButtonS.setSoundEffectsEnabled(false);
        mButtonD.setSoundEffectsEnabled(false);
        mButtonF.setSoundEffectsEnabled(false);
        mButtonG.setSoundEffectsEnabled(false);
        mButtonH.setSoundEffectsEnabled(false);
        mButtonJ.setSoundEffectsEnabled(false);
        mButtonK.setSoundEffectsEnabled(false);
        mButtonL.setSoundEffectsEnabled(false);
        mButtonZ.setSoundEffectsEnabled(false);
        mButtonX.setSoundEffectsEnabled(false);
        mButtonC.setSoundEffectsEnabled(false);
        mButtonV.setSoundEffectsEnabled(false);
        mButtonB.setSoundEffectsEnabled(false);
        mButtonN.setSoundEffectsEnabled(false);
        mButtonM.setSoundEffectsEnabled(false);
        mButtonStyle.setSoundEffectsEnabled(false);
        mButtonBack.setSoundEffectsEnabled(false);

    }

    /**
     * Replaces any earlier receiver; passing null makes every click a no-op, because each click
     * listener checks for null.
     */
    public void setOnKeyboardActionListener(CallbackKey listener) {
        mKeyClicked = listener;
    }

    /**
     * Previews and key input are switched together: turning previews off also disables every key
     * through setKeysEnabled, and turning them on enables every key, undoing any single-letter
     * enables or disables made before.
     */
    public void setPreviewEnabled(boolean enabled){
ALog.print("!!! setPreviewEnabled " + enabled);
        mPreviewEnabled = enabled;
        // Because this goes through setKeysEnabled, mEnabled ends up equal to mPreviewEnabled
        // after this call, until a later setKeysEnabled changes it.
        setKeysEnabled(enabled);
    }

    /**
     * Takes the same codes the click listeners send and returns that letter button's own enabled
     * state. For 22 it returns whether D is enabled, reflecting any enableD call made after
     * setKeysEnabled(false).
     */
    public boolean getIsEnabled(int code){
        try {
            // Codes are checked in no particular order, which is harmless because each appears
            // once. Codes 30 and 38 and any unknown value fall through to mEnabled, as does any
            // exception raised by the lookups.
            if (code == 22){
                return mButtonD.isEnabled();
            } else if (code == 14){
                return mButtonT.isEnabled();
            } else if (code == 13){
                return mButtonR.isEnabled();
            } else if (code == 12){
                return mButtonE.isEnabled();
            } else if (code == 11){
                return mButtonW.isEnabled();
            } else if (code == 10){
                return mButtonQ.isEnabled();
            } else if (code == 15){
                return mButtonY.isEnabled();
            } else if (code == 16){
                return mButtonU.isEnabled();
            } else if (code == 17){
                return mButtonI.isEnabled();
            } else if (code == 18){
                return mButtonO.isEnabled();
            } else if (code == 20){
                return mButtonA.isEnabled();
            } else if (code == 21){
                return mButtonS.isEnabled();
            } else if (code == 19){
                return mButtonP.isEnabled();
            } else if (code == 23){
                return mButtonF.isEnabled();
            } else if (code == 24){
                return mButtonG.isEnabled();
            } else if (code == 25){
                return mButtonH.isEnabled();
            } else if (code == 26){
                return mButtonJ.isEnabled();
            } else if (code == 27){
                return mButtonK.isEnabled();
            } else if (code == 28){
                return mButtonL.isEnabled();
            } else if (code == 31){
                return mButtonZ.isEnabled();
            } else if (code == 32){
                return mButtonX.isEnabled();
            } else if (code == 33){
                return mButtonC.isEnabled();
            } else if (code == 34){
                return mButtonV.isEnabled();
            } else if (code == 35){
                return mButtonB.isEnabled();
            } else if (code == 36){
                return mButtonN.isEnabled();
            } else if (code == 37){
                return mButtonM.isEnabled();
            }
        } catch (Exception e){}
        // For the style and back keys this matches their real state, since they are private and
        // changed only by setKeysEnabled, which writes mEnabled in the same call.
        return mEnabled;
    }

    /**
     * Reflects the last setPreviewEnabled call, or true if none was made.
     */
    public boolean isPreviewEnabled(){
        return mPreviewEnabled;
    }

    /**
     * Sets enabled and clickable to the same value on all 28 keys. A disabled View also does not
     * call its touch listener, so disabled keys show no preview even while mPreviewEnabled is
     * true.
     */
    public void setKeysEnabled(boolean enabled) {
        // Recorded first, so getIsEnabled can answer for codes with no letter button; the
        // single-letter enable methods never change it.
        mEnabled = enabled;
        mButtonQ.setEnabled(enabled);
        mButtonW.setEnabled(enabled);
        mButtonE.setEnabled(enabled);
        mButtonR.setEnabled(enabled);
        mButtonT.setEnabled(enabled);
        mButtonY.setEnabled(enabled);
        mButtonU.setEnabled(enabled);
        mButtonI.setEnabled(enabled);
        mButtonO.setEnabled(enabled);
        mButtonP.setEnabled(enabled);
        mButtonA.setEnabled(enabled);
        mButtonS.setEnabled(enabled);
        mButtonD.setEnabled(enabled);
        mButtonF.setEnabled(enabled);
        mButtonG.setEnabled(enabled);
        mButtonH.setEnabled(enabled);
        mButtonJ.setEnabled(enabled);
        mButtonK.setEnabled(enabled);
        mButtonL.setEnabled(enabled);
        mButtonZ.setEnabled(enabled);
        mButtonX.setEnabled(enabled);
        mButtonC.setEnabled(enabled);
        mButtonV.setEnabled(enabled);
        mButtonB.setEnabled(enabled);
        mButtonN.setEnabled(enabled);
        mButtonM.setEnabled(enabled);
        mButtonBack.setEnabled(enabled);
        mButtonStyle.setEnabled(enabled);

        // Clickable is set as well as enabled, so each key is fully off or fully on and neither
        // flag is left out of step with the other.
        mButtonQ.setClickable(enabled);
        mButtonW.setClickable(enabled);
        mButtonE.setClickable(enabled);
        mButtonR.setClickable(enabled);
        mButtonT.setClickable(enabled);
        mButtonY.setClickable(enabled);
        mButtonU.setClickable(enabled);
        mButtonI.setClickable(enabled);
        mButtonO.setClickable(enabled);
        mButtonP.setClickable(enabled);
        mButtonA.setClickable(enabled);
        mButtonS.setClickable(enabled);
        mButtonD.setClickable(enabled);
        mButtonF.setClickable(enabled);
        mButtonG.setClickable(enabled);
        mButtonH.setClickable(enabled);
        mButtonJ.setClickable(enabled);
        mButtonK.setClickable(enabled);
        mButtonL.setClickable(enabled);
        mButtonZ.setClickable(enabled);
        mButtonX.setClickable(enabled);
        mButtonC.setClickable(enabled);
        mButtonV.setClickable(enabled);
        mButtonB.setClickable(enabled);
        mButtonN.setClickable(enabled);
        mButtonM.setClickable(enabled);
        mButtonBack.setClickable(enabled);
        mButtonStyle.setClickable(enabled);
    }

    /**
     * Turns a single letter back on after setKeysEnabled(false), making it both clickable and
     * enabled while every other key keeps its state and mEnabled stays false. There is no matching
     * single-letter disable, so only setKeysEnabled turns a letter off.
     */
    public void enableU(){
        mButtonU.setClickable(true);
        mButtonU.setEnabled(true);
    }
    public void enableD(){
        mButtonD.setClickable(true);
        mButtonD.setEnabled(true);
    }
    public void enableT(){
        mButtonT.setClickable(true);
        mButtonT.setEnabled(true);
    }
    public void enableR(){
        mButtonR.setClickable(true);
        mButtonR.setEnabled(true);
    }
    public void enableA(){
        mButtonA.setClickable(true);
        mButtonA.setEnabled(true);
    }
    public void enableS(){
        mButtonS.setClickable(true);
        mButtonS.setEnabled(true);
    }
    public void enableP(){
        mButtonP.setClickable(true);
        mButtonP.setEnabled(true);
    }public void enableC(){
        mButtonC.setClickable(true);
        mButtonC.setEnabled(true);
    }


    /**
     * Same pattern as the methods above, one per letter. Together they cover all 26 letters but
     * not the style or back keys.
     */
    public void enableQ(){
        mButtonQ.setClickable(true);
        mButtonQ.setEnabled(true);
    }
    public void enableW(){
        mButtonW.setClickable(true);
        mButtonW.setEnabled(true);
    }
    public void enableE(){
        mButtonE.setClickable(true);
        mButtonE.setEnabled(true);
    }
    public void enableY(){
        mButtonY.setClickable(true);
        mButtonY.setEnabled(true);
    }
    public void enableI(){
        mButtonI.setClickable(true);
        mButtonI.setEnabled(true);
    }
    public void enableO(){
        mButtonO.setClickable(true);
        mButtonO.setEnabled(true);
    }

    public void enableF(){
        mButtonF.setClickable(true);
        mButtonF.setEnabled(true);
    }
    public void enableG(){
        mButtonG.setClickable(true);
        mButtonG.setEnabled(true);
    }
    public void enableH(){
        mButtonH.setClickable(true);
        mButtonH.setEnabled(true);
    }
    public void enableJ(){
        mButtonJ.setClickable(true);
        mButtonJ.setEnabled(true);
    }
    public void enableK(){
        mButtonK.setClickable(true);
        mButtonK.setEnabled(true);
    }
    public void enableL(){
        mButtonL.setClickable(true);
        mButtonL.setEnabled(true);
    }


    public void enableZ(){
        mButtonZ.setClickable(true);
        mButtonZ.setEnabled(true);
    }
    public void enableX(){
        mButtonX.setClickable(true);
        mButtonX.setEnabled(true);
    }
    public void enableV(){
        mButtonV.setClickable(true);
        mButtonV.setEnabled(true);
    }
    public void enableB(){
        mButtonB.setClickable(true);
        mButtonB.setEnabled(true);
    }
    public void enableN(){
        mButtonN.setClickable(true);
        mButtonN.setEnabled(true);
    }
    public void enableM(){
        mButtonM.setClickable(true);
        mButtonM.setEnabled(true);
    }
    public void enable() {
    }

    public void disable() {
    }

    /**
     * Plays the style key forward through frames 1 to 6. Each frame is posted at an equal step of
     * card_flip_time_full divided by 6, so the last frame lands at about the full flip time. For
     * 600 the frames fall at 100, 200 and so on up to 600 ms.
     */
    public void rotate1(){
        // A new Handler on the calling thread's looper per frame, so this must be called from a
        // thread with a looper, normally the UI thread. None of the posts can be cancelled from
        // here, because no reference to these handlers is kept.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_1"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_2"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 2);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_3"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 3);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_4"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 4);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_5"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 5);

        // Division happens before multiplication, so the step is truncated once and then scaled.
        // For 500, 500 / 6 = 83 gives a final frame at 498 ms rather than 500.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_6"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 6);
    }

    /**
     * Plays the frames backwards from 5 down to 0 on the same timing as rotate1, ending on frame 0
     * where rotate1 ended on frame 6. Frames from an earlier call still run, so starting this
     * before rotate1 has finished mixes both sequences in time order.
     */
    public void rotate2(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_5"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_4"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 2);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_3"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 3);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_2"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 4);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_1"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 5);

        // The last step sets frame 0, which rotate1 never shows, so this is the only shown code
        // that puts frame 0 on the style key.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewStyle.setImageResource(ContentViewHelper.getDrawable(mContext, "key_rotation_0"));
            }
        }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 6);
    }
}
