/*
 * Builds a subscription offer banner that sizes its close button and text from the screen and
 * forwards close and continue taps to a callback. Unlike the other banners here, its constructors
 * run init() themselves, so the view is ready as soon as it is built. setCallback also fills in
 * the offer: it shows or hides a sale badge based on the stored discount and writes a weekly price
 * into the bottom line, both read through SaveDataHelper. The text therefore reflects the stored
 * values at the moment setCallback is called.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class BannerSubscribeView extends FrameLayout {

    private int mBaseW;
    private int mBaseH;
    private Context mContext;

    private ImageView btnCloseHelp;

    private ImageButton btnContinue;

    private CallbackFromHintDialog mCallback;

    /**
     * Logs around the superclass draw; this runs only because inflateView clears the will-not-draw
     * flag.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ALog.print("Bonus_ onDraw 5 ");
        super.onDraw(canvas);
        ALog.print("Bonus_ onDraw 6 ");
    }

    private int baseTextSize;

    public BannerSubscribeView(Context context) {
        super(context);
        inflateView(context);
    }

    public BannerSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public BannerSubscribeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    private void inflateView(Context context) {
        mContext = context;

        this.setWillNotDraw(false);

        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View pp = inflater.inflate(ContentViewHelper.getLayout(context, "banner_subscribe_view"), this);

        // The metrics are local here; only width, height and the derived base text size outlive
        // construction.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        mBaseW = dm.widthPixels;
        mBaseH = dm.heightPixels;

        // Integer arithmetic, truncating left to right. Every text size in init is a fixed
        // fraction of this value: if it comes to 20, the sale headline gets 20 * 32 / 13, about
        // 49, and each body line about 19, each times TEXT_SCALE.
        baseTextSize = (mBaseW / 10 / 4) * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9 / 16;

        // init runs here, so calling it again from outside re-sizes the views and re-registers the
        // same listeners.
        init();
    }

    public void init() {
        btnCloseHelp = (ImageView) findViewById(R.id.banner_btn_close_help_step);
        btnContinue = (ImageButton) findViewById(R.id.banner_btn_continue);

        ViewGroup.LayoutParams layoutParams = btnCloseHelp.getLayoutParams();
        // The close button becomes a square one eighth of the screen width.
        layoutParams.height = mBaseW / 8;
        layoutParams.width = mBaseW / 8;
        btnCloseHelp.setLayoutParams(layoutParams);

        ((TextView) findViewById(R.id.txt_sale_sale)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 32 / 13);
        ((TextView) findViewById(R.id.txt_sale_off)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 16 / 13);

        ((TextView) findViewById(R.id.banner_txt_top)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 28 / 12);
        ((TextView) findViewById(R.id.banner_txt_1)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 20 / 21);
        ((TextView) findViewById(R.id.banner_txt_2)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 20 / 21);
        ((TextView) findViewById(R.id.banner_txt_3)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 20 / 21);
        ((TextView) findViewById(R.id.banner_txt_4)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 20 / 21);

        ((TextView) findViewById(R.id.banner_txt_btn)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 24 / 15);
        ((TextView) findViewById(R.id.banner_txt_bottom)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 20 / 19);

        // An empty listener makes the banner clickable, so taps on its background are consumed
        // rather than reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        btnCloseHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setCallback do nothing because of the null check, and any exception
                // thrown by the callback is swallowed.
                try {
                    if (mCallback != null)
                        mCallback.callbackNegative();
                } catch (Exception e) {

                }
            }
        });

        btnContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the close button: no callback means no action, and any exception
                // from callbackPositive is swallowed.
                try {
                    if (mCallback != null)
                        mCallback.callbackPositive();
                } catch (Exception e) {

                }
            }
        });


    }

    public void setCallback(CallbackFromHintDialog callback) {
        // Reads the stored discount, passing 80 as the second argument; a positive value such as
        // 30 sets the badge to "SALE 30%" and shows it.
        int inappsDiscount = SaveDataHelper.getInappsDiscount(mContext, 80);
        if (inappsDiscount > 0) {
            ((TextView) findViewById(R.id.txt_sale_sale)).setText("SALE " + inappsDiscount + "%");
            findViewById(R.id.sale_container_top).setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the surrounding layout does
            // not shift when there is no discount.
            findViewById(R.id.sale_container_top).setVisibility(INVISIBLE);
        }

        ((TextView) findViewById(R.id.banner_txt_bottom)).setText("$" + SaveDataHelper.getInappsString(mContext, 80) + "/week, billed weekly ");

        // The callback is stored after the offer text is filled in; the button listeners read this
        // field on every tap.
        mCallback = callback;
    }

}
