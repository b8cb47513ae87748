/*
 * Builds one row for a top-times list by inflating a layout into itself, keeping the icon, title
 * and two text views from it, and reading the display's width, height and density once. The
 * constructor then calls initSizes. That method sizes the container and all three text views from
 * the screen values, then fills them with the title, a fixed label and the given description.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;

public class TopTimesPuzzleDescriptionView extends RelativeLayout {

    private final Context mContext;
    private TextView puzzleTitleView;
    private TextView puzzleTextView;
    private TextView puzzleTextViewRight;
    private ImageView puzzleIconView;
    private String puzzleTitle;
    private String puzzleDescriptionRight;
    private RelativeLayout puzzleCommonContainer;
    private int localIconId;
    /**
     * Holds the display width in pixels, which every size formula in initSizes divides from.
     */
    private int screenSize;
    private int screenHeight;
    private final int screenDpi;


    public TopTimesPuzzleDescriptionView(Context context, int localIconId, String mTitle, String description) {
        super(context);

        this.localIconId = localIconId;
        this.puzzleTitle = mTitle;
        this.puzzleDescriptionRight = description;

        LayoutInflater i = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater.from(context).inflate(R.layout.puzzle_top_times_description_view, this);

        puzzleIconView = (ImageView) findViewById(R.id.img_puzzle_icon);
        puzzleTitleView = (TextView) findViewById(R.id.txt_puzzle_top);
        puzzleTextView = (TextView) findViewById(R.id.txt_puzzle_centre);
        puzzleTextViewRight = (TextView) findViewById(R.id.txt_puzzle_centre_right);
        puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);
        mContext = context;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        this.screenSize = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDpi = displayMetrics.densityDpi;

        // Must stay last, because it reads the views looked up above and the screen metrics just
        // stored.
        initSizes();
    }

    private void initSizes() {
        try {
            // Any exception here, such as params that are not RelativeLayout params, is swallowed,
            // and the height from the layout file stays.
            RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
            // Integer math sets the row to just over a quarter of the width: for 1080 pixels,
            // 1080/4 = 270, 270*37 = 9990, 9990/36 = 277 pixels.
            parames.height = screenSize / 4 * 37 / 36;
            puzzleCommonContainer.setLayoutParams(parames);
        } catch (Exception ignored) {
        }

        // Algebraically the width terms cancel, so the size follows screen height times
        // DEFAULT_DPI over density, read by setTextSize as scaled pixels; the title uses 9/16
        // where both centre texts use 1/4 * 165/160.
        puzzleTitleView.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13 * 9 / 16 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9 / 16);
        puzzleTitleView.setText(puzzleTitle);
        puzzleTextView.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13 / 4 * 165 / 160 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9 / 16);
        puzzleTextView.setText("Best solving time ");
        puzzleTextViewRight.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13 / 4 * 165 / 160 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9 / 16);
        puzzleTextViewRight.setText(puzzleDescriptionRight);
        // An id of 0 sets no image, leaving whatever the layout supplies.
        if (localIconId != 0)
            puzzleIconView.setImageResource(localIconId);
    }
}
