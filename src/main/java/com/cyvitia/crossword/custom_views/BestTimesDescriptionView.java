/*
 * Builds one row describing a puzzle: a title, a description, an icon chosen from a day number,
 * and a background button the caller reaches through getBtnBG to handle taps. All content is
 * passed to the constructor. The constructor inflates the layout, captures screen size and
 * density, optionally hides the bottom separator, and then sizes and fills the views in initSizes.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.GetIconByDayHelper;
import com.cyvitia.crossword.utils.Const;

public class BestTimesDescriptionView extends RelativeLayout {

    private ImageButton btnGB;
    private TextView puzzleTextView;
    private TextView puzzleTitleView;
    private RelativeLayout puzzleCommonContainer;
    private ImageView puzzleIconView;

    private final Context mContext;

    private String imageUrl;
    private String puzzleTitle;
    private String puzzleDescription;

    private final int screenDpi;

    private int screenSize;
    private int screenHeight;
    private int weekDay;

    public BestTimesDescriptionView(Context context, String url, String title, String description, boolean empty, int numDay) {
        super(context);

        weekDay = numDay;

        imageUrl = url;
        puzzleTitle = title;
        puzzleDescription = description;

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(ContentViewHelper.getLayout(context, "best_times_description_view"), this);

        this.puzzleTitleView = (TextView) findViewById(R.id.txt_puzzle_top);
        this.puzzleTextView = (TextView) findViewById(R.id.txt_puzzle_centre);
        this.btnGB = (ImageButton) findViewById(R.id.btn_puzzle_bg);
        this.puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);

        mContext = context;

        DisplayMetrics dm = getResources().getDisplayMetrics();

        screenSize = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDpi = dm.densityDpi;

        // When empty is true the bottom separator is set to GONE, so it takes no space in the row.
        if (empty)
            findViewById(R.id.container_element_bottom_separator).setVisibility(GONE);

        initSizes();
    }

    private void initSizes() {
        RelativeLayout.LayoutParams containerParams = (LayoutParams) puzzleCommonContainer.getLayoutParams();
        // On a 1080 px screen: 1080 / 4 = 270, then 270 * 37 / 36 = 277 px for the container.
        containerParams.height = ((screenSize / 4) * 37) / 36;
        // Exceptions from applying the new params are swallowed, and sizing continues with the
        // next view.
        try {
            puzzleCommonContainer.setLayoutParams(containerParams);
        } catch (Exception e) {
        }

        RelativeLayout.LayoutParams bgParams = (LayoutParams) btnGB.getLayoutParams();
        // With the same 270, 270 * 375 / 360 = 281 px, so the background button is a few pixels
        // taller than its container.
        bgParams.height = ((screenSize / 4) * 375) / 360;
        try {
            btnGB.setLayoutParams(bgParams);
        } catch (Exception e) {
        }

        // The title size starts from width / 13 * 9/16, then is rescaled by DEFAULT_DPI over the
        // device dpi and by height over width times 9/16, so taller screens get larger text.
        puzzleTitleView.setTextSize(((CrosswordApplication.TEXT_SCALE * screenSize / 13 * 9f / 16f)) * Const.DEFAULT_DPI / screenDpi
                * screenHeight / ((float) screenSize) * 9 / 16);
        puzzleTitleView.setText(puzzleTitle);

        // The description starts from width / 13 / 4 * 16/10, which is 0.4 of width/13 against the
        // title's 0.5625; with the same rescaling it comes out about 71% of the title size.
        puzzleTextView.setTextSize(((CrosswordApplication.TEXT_SCALE * screenSize / 13 / 4 * 16f / 10f)) * Const.DEFAULT_DPI / screenDpi
                * screenHeight / ((float) screenSize) * 9 / 16);
        puzzleTextView.setText(puzzleDescription);

        puzzleIconView = (ImageView) findViewById(R.id.img_puzzle_icon);

        // The icon resource id comes from GetIconByDayHelper for the day number given to the
        // constructor.
        puzzleIconView.setImageDrawable(getResources().getDrawable(GetIconByDayHelper.getIconRes(mContext, weekDay)));
    }

    /**
     * Exposes the background button so the caller can attach its own click handling; this view
     * sets no listener on it.
     */
    public ImageButton getBtnBG() {
        return btnGB;
    }
}
