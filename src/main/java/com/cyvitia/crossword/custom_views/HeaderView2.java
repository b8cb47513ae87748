/*
 * A header bar with a locked box that counts down to the end of a saved popup offer.
 * setBoxVisible(true) shows the box and starts a self-rescheduling timer on a Handler. Each tick
 * recomputes the remaining time from SaveDataHelper and the system clock and writes it as text.
 * Once the offer has ended, the tick hides the box and stops the timer. Layout and base text
 * sizing happen once in the constructor.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

public class HeaderView2 extends FrameLayout {

    private Context mContext;
    private int baseTextSize;

    public HeaderView2(Context context) {
        super(context);
        inflateView(context);
    }

    public HeaderView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public HeaderView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before
     * inflateView. It is bound to the constructing thread's looper, so ticks run on that thread.
     */
    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself every 500 ms until setBoxVisible(false) removes it; the next tick
            // is posted first, so the removal in initSpecial also takes it.
            timerHandler.postDelayed(this, 500);
            initSpecial();
        }
    };

    private void initSpecial() {
        // Remaining milliseconds are the offer end plus a stored time correction minus now; the
        // value turns negative once the end has passed.
        long time = SaveDataHelper.getPopupOfferEnd(mContext) + SaveDataHelper.getTimeCorrection(mContext) - System.currentTimeMillis() ;
        // 93,784,000 ms gives 93,784 s, 1,563 min, 26 h and 1 day. After the remainders that is 1
        // day, 2 h, 3 min, 4 s, shown as "1 day, 02:03:04".
        long seconds = time / 1000;
        long minutes = seconds / 60;
        long hour = minutes / 60;
        long day = hour / 24;
        seconds = seconds % 60;
        minutes = minutes % 60;
        hour = hour % 24;

        String mess = (minutes < 10) ? ("0"+minutes+":") : (""+minutes+":");
        mess += (seconds < 10)?("0"+seconds):(""+seconds);
        // Hours appear when non-zero or when days are shown. Minutes and seconds are always padded
        // to two digits.
        if (hour > 0 || day > 0) {
           String d = hour<10?("0"+hour):(""+hour);
            mess = d+":"+mess;
        }
        // Under a day, the time text is resized to 85/90 of the base size on every tick. With a
        // day or more, it keeps the 6/9 size set at inflation.
        if (day > 0) {
            if (day == 1) mess = day + " day, " + mess;
            else mess = day + " days, " + mess;
        } else {

            ((TextView) findViewById(R.id.time)).setTextSize(baseTextSize * 85f / 90f * CrosswordApplication.TEXT_SCALE);

        }
        ((TextView) findViewById(R.id.time)).setText(mess);

        // The limit works out to -900 ms, so the countdown keeps ticking until just under a second
        // past the end. Then the box is hidden and the timer removed.
        if (time < -0*1000L - 900) {
            FrameLayout container = (FrameLayout) findViewById(R.id.locked_box_container);
            setBoxVisible(false);
        }

    }

    private void inflateView(Context context) {
        this.mContext = context;
        this.setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "header_item_3"), this);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The base text size follows the same truncating integer formula as HeaderView: width/40,
        // scaled by DEFAULT_DPI over the device dpi, by height/width, then by 9/16.
        int screenSize = displayMetrics.widthPixels;

        //normalize text size for all dpi
        baseTextSize = (screenSize/10/4*Const.DEFAULT_DPI/displayMetrics.densityDpi) * displayMetrics.heightPixels/screenSize  * 9 / 16;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.layout_container).getLayoutParams();
        // On a 1080 px wide screen the container is 1080*2/9 = 240 px tall.
        layoutParams.height = screenSize * 2/9;
        findViewById(R.id.layout_container).setLayoutParams(layoutParams);

        ((TextView) findViewById(R.id.time)).setTextSize(baseTextSize * 6f / 9f * CrosswordApplication.TEXT_SCALE);
    }

    public ImageButton getBg() {
        return (ImageButton) findViewById(R.id.btn_puzzle_bg);
    }

    public void setBoxVisible(boolean value) {
        if (value) {
            findViewById(R.id.locked_box_container).setVisibility(VISIBLE);
            // The first tick comes after 20 ms. Calling this with true again before false posts a
            // second chain; removeCallbacks in the false branch clears every pending post of the
            // runnable.
            timerHandler.postDelayed(timerRunnable, 20);
        } else {
            findViewById(R.id.locked_box_container).setVisibility(INVISIBLE);
            if (timerHandler != null) timerHandler.removeCallbacks(timerRunnable);
        }
    }
}
