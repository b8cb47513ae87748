/*
 * Builds one row describing a bonus puzzle: an icon loaded from a URL, a title, two description
 * lines, a background button, an optional coin badge and a separator. The constructor stores the
 * strings, inflates a layout chosen by name, finds the child views and reads the screen metrics.
 * It then runs initImage and initSizes, which rely on mContext and the metrics already being set.
 * All heights and text sizes come from the screen width.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

public class BonusPuzzleDescriptionView extends RelativeLayout {
    private final Context mContext;
    private RelativeLayout puzzleCommonContainer;
    private ImageButton btnGB;
    private TextView puzzleTextView;
    private TextView puzzleTextView2;
    private TextView puzzleTitleView;
	private String puzzleDescription;
    private String puzzleDescription2;
	private String puzzleTitle;
	private ImageView puzzleIconView;
    private final int screenDpi;
    private int screenHeight;
    private int screenSize;

	private String imageUrl;

	public BonusPuzzleDescriptionView(Context context, String url, String title, boolean isFree, String description, String description2, boolean isLast) {
        super(context);

        imageUrl = url;
		puzzleTitle = title;
        puzzleDescription = description;
        puzzleDescription2 = description2;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout id is resolved by name through ContentViewHelper, not taken from a fixed
        // R.layout constant.
        LayoutInflater.from(context).inflate(ContentViewHelper.getLayout(context, "puzzle_bonus_description_view"), this);

		puzzleTitleView = (TextView) findViewById(R.id.txt_puzzle_top);
        puzzleTextView = (TextView) findViewById(R.id.txt_puzzle_centre);
        puzzleTextView2 = (TextView) findViewById(R.id.txt_puzzle_centre2);
        btnGB = (ImageButton) findViewById(R.id.btn_puzzle_bg);

        puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);

		mContext = context;

        puzzleIconView = (ImageView) findViewById(R.id.img_puzzle_icon);

		Resources res = getResources();
		final DisplayMetrics dm = res.getDisplayMetrics();
		screenSize = dm.widthPixels;
        screenHeight = dm.heightPixels;

        screenDpi = dm.densityDpi;

        // The last row in a list drops its bottom separator.
        if(isLast){
            findViewById(R.id.container_element_bottom_separator).setVisibility(GONE);
        }

        // A free puzzle hides the coin badge. Otherwise the centre text is recoloured, which needs
        // txt_puzzle_centre in the layout to be an OrangeBonusTextView, or the cast throws.
        if(isFree){
            findViewById(R.id.img_coins_holder).setVisibility(GONE);
        }else{
            ((OrangeBonusTextView)puzzleTextView).setColorsToYellow(context);
        }

		initImage();
		initSizes();
	}

	private void initSizes(){
    	RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)puzzleCommonContainer.getLayoutParams();
        
        // Integer arithmetic: at 1080 px wide this is 1080/4 = 270, then 270*37/36 = 277 px.
        params1.height = screenSize / 4 * 37 / 36;

		try {
			puzzleCommonContainer.setLayoutParams(params1);
		}catch(Exception e){		}
		RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams)btnGB.getLayoutParams();
        
        // The button is slightly taller than the container: 270*375/360 = 281 px at 1080 px wide.
        params11.height = screenSize / 4 * 375 / 360;

        try {
			btnGB.setLayoutParams(params11);
		}catch(Exception e){}
    	
        // All three text sizes share one base: width/13, the density offset, and height/width
        // times 9/16. The title then scales by 9/16, the description by 1/4 and the second
        // description by 1/6, both descriptions also by 165/160. At 1080 px wide the width parts
        // come to about 46.7, 21.4 and 14.3.
        puzzleTitleView.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13.0F * 9.0F / 16.0F * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9.0F / 16.0F);

        puzzleTitleView.setText(puzzleTitle);
    	
        puzzleTextView.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13.0F / 4.0F * 165.0F / 160.0F * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9.0F / 16.0F);

        puzzleTextView.setText(puzzleDescription);

        puzzleTextView2.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13.0F / 6.0F * 165.0F / 160.0F * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9.0F / 16.0F);

        puzzleTextView2.setText(puzzleDescription2);

    }
	
	/**
	 * Exposes the background button to code outside the view.
	 */
	public ImageButton getBtnBG(){
		return btnGB;
	}
	
	private void initImage(){
		DownloadImageIfNeeded serverImage = new DownloadImageIfNeeded(puzzleIconView, mContext, false);
		// When setWithoutExecute returns false, a fresh DownloadImageIfNeeded is executed with the
		// same URL, targeting the same icon view.
		if(!serverImage.setWithoutExecute(imageUrl)){
            DownloadImageIfNeeded serverImage1 = new DownloadImageIfNeeded(puzzleIconView, mContext, false);
			serverImage1.execute(imageUrl);
		}
	}
}
