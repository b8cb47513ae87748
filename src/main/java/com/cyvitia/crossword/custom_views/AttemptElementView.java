/*
 * Shows a full-screen overlay when the player has made more mistakes than a tournament mode
 * allows, with buttons to close it, pay coins for another attempt or ask for a free one.
 * Construction inflates the layout and derives a text size and button sizes from the screen
 * pixels. It then wires the buttons and starts a repeating pulse on the circle behind the bottom
 * text. setTournType sets the type that both the title text and the buy button's price check use.
 * setCallback supplies the receiver for each button outcome, and until it is called, clicks have
 * no effect.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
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

public class AttemptElementView extends RelativeLayout {

    private int baseTextSize;
    private int mNavH;

    /**
     * Raw screen width and height in pixels, read once at construction and used for every size in
     * init.
     */
    private int mBaseW;
    private int mCircleW;
    private int mBaseH;
    private static int PADDING_Y = 100;

    /**
     * Tournament type used for the price lookup at click time; it stays 1 until setTournType
     * changes it.
     */
    private int mType = 1;
    private CallbackFromNeedCoinsOrTime mCallback;
    private Context mContext;

    private ImageButton btnBye;
    private ImageButton btnFree;
    private ImageView btnCloseHelp;

    public AttemptElementView(Context context) {
        super(context);
        inflateView(context);
    }

    public AttemptElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public AttemptElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private void inflateView(Context context){
        mContext = context;
        setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The layout is looked up by name through ContentViewHelper and attached with this view as
        // parent, so the findViewById calls in init find its children.
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context,"custom_attempt_view"), this);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mBaseW = displayMetrics.widthPixels;
        mBaseH = displayMetrics.heightPixels;

        // This is int arithmetic evaluated left to right, so each division truncates. A 1080-wide
        // screen gives 1080/10/4 = 27, which is then scaled by the ratio of default to actual dpi.
        // It is also scaled by height/width relative to 16:9, so on a 1080x1920 screen the aspect
        // factor comes out as 1.
        baseTextSize = (mBaseW / 10 / 4) * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16;
        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);

        // init reads mBaseW, mBaseH and baseTextSize, so it has to run after they are set.
        init();
    }

    public void init() {

        // Swallow clicks so they don't reach views underneath
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btnCloseHelp = (ImageView) findViewById(R.id.hint_btn_close_help_step);
        btnBye = (ImageButton) findViewById(R.id.btn_buy);
        btnFree = (ImageButton) findViewById(R.id.btn_free);

        // The close button is a square one eighth of the screen width, for example 135 px on a
        // 1080-wide screen.
        ViewGroup.LayoutParams params = btnCloseHelp.getLayoutParams();
        params.height = mBaseW/8;
        params.width = mBaseW/8;

        btnCloseHelp.setLayoutParams(params);

        // The coin icon widths come from the screen height: 4% for buy and 7% for free, so 76 and
        // 134 px on a 1920-tall screen. The cast requires their parents to be LinearLayouts.
        LinearLayout.LayoutParams paramsCoinBuy = (LinearLayout.LayoutParams) findViewById(R.id.coin_over_buy).getLayoutParams();
        paramsCoinBuy.width = mBaseH*4/100;
        findViewById(R.id.coin_over_buy).setLayoutParams(paramsCoinBuy);

        LinearLayout.LayoutParams paramsCoinFree = (LinearLayout.LayoutParams) findViewById(R.id.coin_over_free).getLayoutParams();
        paramsCoinFree.width = mBaseH*7/100;
        findViewById(R.id.coin_over_free).setLayoutParams(paramsCoinFree);

        btnCloseHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception is swallowed, so if setCallback has not been called yet the
                    // click does nothing.
                    mCallback.callbackClosed();
                } catch (Exception ex){}
            }
        });

        btnBye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Compares the coin balance with the attempt price for the current mType. With
                    // enough coins, the overlay is hidden and the price goes to callbackUsedCoins.
                    // Otherwise the shortfall is passed on and the overlay stays; for example, 30
                    // coins against a price of 50 calls callbackNeedCoins(20).
                    if (SaveDataHelper.getCoinsCount(mContext) >= SaveDataHelper.getTournPriceAttempt(getContext(), mType)){
                        setVisibility(INVISIBLE);
                        mCallback.callbackUsedCoins(SaveDataHelper.getTournPriceAttempt(getContext(), mType));
                    }else{
                        mCallback.callbackNeedCoins(SaveDataHelper.getTournPriceAttempt(getContext(), mType) - SaveDataHelper.getCoinsCount(mContext));
                    }
                } catch (Exception ex){}
            }
        });

        btnFree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The free-attempt decision is left entirely to the callback, and this view
                    // stays visible.
                    mCallback.callbackTryFree();
                } catch (Exception ex){}
            }
        });

        ((TextView) findViewById(R.id.title_top)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 42 / 21);
        ((TextView) findViewById(R.id.title_bottom)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21);
        ((TextView) findViewById(R.id.txt_bottom)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21);
        ((TextView) findViewById(R.id.txt_buy_title)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21);
        ((TextView) findViewById(R.id.txt_buy_coast)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21);
        ((TextView) findViewById(R.id.txt_free)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 30 / 21);

        // Pulses the circle behind the bottom text. After a 1 s start delay, each 1100 ms cycle
        // restarts from the beginning, repeating 1000 times. The cast requires the view with this
        // id to be a CircleOrange.
        CircleOrange circle = (CircleOrange) findViewById(R.id.txt_bottom_time_bg);
        Animation a = new CircleOrangeAnimation(circle, 220);
        a.setDuration(1100);
        a.setRepeatCount(1000);
        a.setStartOffset(1000);
        a.setRepeatMode(Animation.RESTART);
        circle.startAnimation(a);
    }

    /**
     * Stores the type first because the buy button reads mType when clicked. The mistake count and
     * the price are read for this type at call time, so later changes to the stored values show
     * only after another call.
     */
    public void setTournType(int tournType){
        mType = tournType;
        // Type 5 gets different title wording, and all other types share one text.
        if (mType==5){
            ((TextView) findViewById(R.id.title_top)).setText("Oops... You have done\nmore than " + SaveDataHelper.getTournMistakesAvailable(getContext(), tournType) + " mistakes");
        }else {
            ((TextView) findViewById(R.id.title_top)).setText("Oops... We found\nmore than " + SaveDataHelper.getTournMistakesAvailable(getContext(), tournType) + " mistakes");
        }
        ((TextView) findViewById(R.id.txt_buy_coast)).setText(""+SaveDataHelper.getTournPriceAttempt(getContext(), tournType));
    }

    /**
     * Receives the close, buy, shortfall and free-attempt outcomes, and is needed before any
     * button has an effect.
     */
    public void setCallback(CallbackFromNeedCoinsOrTime cb){
        this.mCallback = cb;
    }
}
