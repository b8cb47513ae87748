/*
 * A full-screen confirmation overlay that inflates its layout into itself, sizes four text labels
 * from a base size taken from the screen, and passes taps on its two image buttons to a callback.
 * Each constructor inflates the layout, works out the sizes and then runs init, in that order.
 * setCallback must be called before either button is tapped, because both listeners read the
 * callback without a null check.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class CloseCrossElementView extends RelativeLayout {

    private Context mContext;

    private int mBaseW, mBaseH, mNavH, mCircleW;
    private int mType = 1;

    private static int PADDING_Y = 100;

    /**
     * Found in init: btn_no leads to callbackNegative and btn_ok to callbackPositive.
     */
    private ImageButton btnNo, btnOk;

    /**
     * Unscaled text size for all labels; init gives each label its own ratio over 21 (47, 33 or
     * 32) of this value, times the application's text scale.
     */
    private int baseTextSize;

    public CloseCrossElementView(Context context) {
        super(context);
        inflateView(context);
    }

    public CloseCrossElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public CloseCrossElementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    private void inflateView(Context context) {
        mContext = context;
        // ViewGroups skip their own drawing by default; this lets the layout draw like a plain
        // View.
        setWillNotDraw(false);
        LayoutInflater service = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = LayoutInflater
                .from(mContext)
                .inflate(
                        ContentViewHelper.getLayout(context,
                                "custom_close_cross_view"), this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;
        // Integer arithmetic runs left to right, so each division truncates: a 1080-pixel width
        // gives 1080 / 10 / 4 = 27, which is scaled by the DPI ratio, then multiplied by height
        // and divided by width before the final 9 / 16, so taller screens get larger text.
        baseTextSize = ((mBaseW / 10 / 4 * Const.DEFAULT_DPI) / dm.densityDpi) * mBaseH / mBaseW * 9 / 16;
        mNavH = Utils.getNavBarHeight(context, mBaseW, mBaseH);

        // Runs after inflation so findViewById can reach the inflated buttons and labels.
        init();
    }

    public void init() {
        // swallow clicks so they don't reach views underneath
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        btnNo = (ImageButton) findViewById(R.id.btn_no);
        btnOk = (ImageButton) findViewById(R.id.btn_ok);

        btnNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.callbackNegative();
            }
        });

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.callbackPositive();
            }
        });

        ((TextView) findViewById(R.id.title_top)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 47 / 21);
        ((TextView) findViewById(R.id.title_bottom)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 33 / 21);
        ((TextView) findViewById(R.id.txt_buy_coast)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 32 / 21);
        ((TextView) findViewById(R.id.txt_free)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 32 / 21);
    }

    /**
     * Null until setCallback is called; it is read only when a button is clicked, so it can be set
     * any time after construction.
     */
    private CallbackFromHintDialog mCallback;

    public void setCallback(CallbackFromHintDialog callback) {
        this.mCallback = callback;
    }
}
