/*
 * A header bar that inflates a layout looked up by name into itself. It sets its container's
 * height from the screen width and sizes two text views from a density-normalized base size. getBg
 * exposes the layout's background button. All sizing happens once in the constructor, so later
 * display changes are not applied.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;

public class HeaderView extends FrameLayout {

    private ImageView puzzleIconView;

    private Context mContext;
    private int baseTextSize;

    public HeaderView(Context context) {
        super(context);
        inflateView(context);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    private void inflateView(Context context) {
        this.mContext = context;
        // FrameLayout skips its own onDraw by default; turning this off lets drawing reach this
        // view.
        this.setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this view as root, so its views become children and the
        // findViewById calls below can reach them.
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "header_item"), this);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The base size uses integer arithmetic that truncates at each step: width/40, times
        // DEFAULT_DPI over the device dpi, times height/width, times 9/16. For a 1080 px wide
        // screen the first step gives 27. Doing each multiplication before the division that
        // follows it keeps more precision.
        int screenSize = displayMetrics.widthPixels;

        //normalize text size for all dpi
        baseTextSize = (screenSize/10/4*Const.DEFAULT_DPI/displayMetrics.densityDpi) * displayMetrics.heightPixels/screenSize  * 9 / 16;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.layout_container).getLayoutParams();
        // On a 1080 px wide screen the container is 1080*2/13 = 166 px tall.
        layoutParams.height = screenSize * 2/13;
        findViewById(R.id.layout_container).setLayoutParams(layoutParams);

        // The two text views below get baseTextSize times TEXT_SCALE in sp units, since
        // setTextSize(float) takes sp; the *6/6 leaves the integer unchanged.
        puzzleIconView = (ImageView)findViewById(R.id.img_icon);
        ((TextView) findViewById(R.id.txt_3)).setTextSize(baseTextSize * 6 / 6 * CrosswordApplication.TEXT_SCALE);
        ((TextView) findViewById(R.id.profile_coins)).setTextSize(baseTextSize * 6 / 6 * CrosswordApplication.TEXT_SCALE);
    }

    /**
     * The cast assumes the layout's btn_puzzle_bg is an ImageButton.
     */
    public ImageButton getBg() {
        return (ImageButton) findViewById(R.id.btn_puzzle_bg);
    }
}
