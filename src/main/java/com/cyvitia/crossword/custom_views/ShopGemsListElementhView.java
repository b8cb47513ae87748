/*
 * Builds one row of the gem shop list by inflating a layout into this RelativeLayout and sizing
 * its containers and text from the screen's pixel width, height and density. The constructor reads
 * the display metrics once and calls initSizes, which sets fixed sizes that do not depend on row
 * data. init must then be called with the row's icon, texts, discount mode, position and last-row
 * flag. It chooses which description labels show, sets layout weights, and calls initNoAdBg to
 * show or hide the no-ads background for the row's position. Layout-parameter changes are each
 * wrapped in try blocks, so a failed cast or lookup leaves the size from the layout file.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

/**
 * All sizes are derived in pixels from the screen metrics captured at construction, so a row built
 * in one orientation keeps those numbers.
 */
public class ShopGemsListElementhView extends RelativeLayout {
    /**
     * The application context, not the one passed in, is used for inflation, resource lookups and
     * the SaveDataHelper no-ads check.
     */
    private final Context mContext;
    private final RelativeLayout mRelativeCommon;
    private final ImageView mImage;
    private final ImageView mImageGlow;
    private final TextView mDescription;
    private final TextView mDescriptionYellow;
    private final TextView mDescriptionBottomGreen;
    private final TextView mDescriptionBottomOrange;
    private final WhiteDefaultTextViewCoast mCoast;
    private final LinearLayout mRelativeBottom;

    /**
     * Screen width in pixels, used as the base unit for most sizes in this view.
     */
    private final int screenSize;
    private final int screenHeight;
    private final int screenDpi;
    private boolean outside;

    public ShopGemsListElementhView(Context context) {
        super(context);
        this.mContext = context.getApplicationContext();
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater from = LayoutInflater.from(mContext);
        // The layout resource is looked up by name through ContentViewHelper and inflated with
        // this view as parent. Every findViewById below depends on the ids in that layout.
        from.inflate(ContentViewHelper.getLayout(mContext, "shop_list_elementh"), this);
        mImage = (ImageView) this.findViewById(R.id.img_icon);
        mImageGlow = (ImageView) this.findViewById(R.id.img_glow);
        mDescription = (TextView) this.findViewById(R.id.txt_bye);
        mDescriptionYellow = (TextView) this.findViewById(R.id.txt_bye_yellow);
        mDescriptionBottomGreen = (TextView) this.findViewById(R.id.txt_bye_bottom_green);
        mDescriptionBottomOrange = (TextView) this.findViewById(R.id.txt_bye_bottom_orange);
        mCoast = (WhiteDefaultTextViewCoast) this.findViewById(R.id.txt_coast);
        mRelativeCommon = (RelativeLayout) this.findViewById(R.id.common_container);
        mRelativeBottom = (LinearLayout) this.findViewById(R.id.bottom_container);

        // The metrics must be stored before initSizes runs, because every size it computes reads
        // these three fields.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenSize = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDpi = metrics.densityDpi;
        initSizes();
    }

    /**
     * discountIsOn picks a label mode (0 plain, 1 yellow with orange bottom label, 2 yellow only).
     * A value outside 0 to 2 changes none of the label visibilities, so they stay as the layout or
     * an earlier call left them. position picks the no-ads background, and isLast rebalances the
     * icon and text columns.
     */
    public void init(String ico, String description_text, String coast, int discountIsOn, boolean isLast, int position) {
        String desc = description_text;
        mCoast.setText(coast);
        mDescription.setText(desc);
        mDescriptionYellow.setText(desc);

        // Mode 0 shows the plain description and hides the yellow and both bottom labels. Whether
        // or not no-ads was bought, the green padding ends up visible with weight 0.4.
        if (discountIsOn == 0) {
            if (!SaveDataHelper.getWasNoAds(mContext)) {
                findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                    params.weight = 0.4f;
                    findViewById(R.id.bottom_green_padding).setLayoutParams(params);
                } catch (Exception e) {
                }
            } else {
                try {
                    findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                    params.weight = 0.4f;
                    findViewById(R.id.bottom_green_padding).setLayoutParams(params);
                } catch (Exception e) {
                }
            }

            mDescription.setVisibility(View.VISIBLE);
            mDescriptionYellow.setVisibility(View.INVISIBLE);
            mDescriptionBottomGreen.setVisibility(View.INVISIBLE);
            mDescriptionBottomOrange.setVisibility(View.INVISIBLE);
        }

        // Mode 1 widens the green padding to weight 0.7 to make room for the orange bottom label
        // it shows.
        if (discountIsOn == 1) {
            findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
            mDescription.setVisibility(View.INVISIBLE);
            mDescriptionYellow.setVisibility(View.VISIBLE);

            mDescriptionBottomGreen.setVisibility(View.INVISIBLE);
            mDescriptionBottomOrange.setVisibility(View.VISIBLE);
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                params.weight = 0.7f;
                findViewById(R.id.bottom_green_padding).setLayoutParams(params);
            } catch (Exception e) {
            }
        }

        // Mode 2 sets weight 0.7 on the padding but leaves its visibility as set before. Both
        // bottom labels are hidden.
        if (discountIsOn == 2) {
            mDescription.setVisibility(View.INVISIBLE);
            mDescriptionYellow.setVisibility(View.VISIBLE);

            mDescriptionBottomGreen.setVisibility(View.INVISIBLE);
            mDescriptionBottomOrange.setVisibility(View.INVISIBLE);
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                params.weight = 0.7f;
                findViewById(R.id.bottom_green_padding).setLayoutParams(params);
            } catch (Exception e) {
            }
        }

        // Positions 0 to 4 call initNoAdBg(0), which always hides the no-ads background. Position
        // 5 uses mode 3, which shows it unless no-ads was already bought. Any other position skips
        // initNoAdBg and setVisibility, leaving the view's visibility unchanged.
        switch (position) {
            case 0: {
                initNoAdBg(0);
                this.setVisibility(VISIBLE);
                break;
            }
            case 1: {
                initNoAdBg(0);
                this.setVisibility(VISIBLE);
                break;
            }
            case 2: {
                initNoAdBg(0);
                this.setVisibility(VISIBLE);
                break;
            }
            case 3: {
                initNoAdBg(0);
                this.setVisibility(VISIBLE);
                break;
            }
            case 4: {
                initNoAdBg(0);
                this.setVisibility(VISIBLE);
                break;
            }
            // Being the last case, the missing break has no effect.
            case 5: {
                initNoAdBg(3);
                this.setVisibility(VISIBLE);
            }
        }

        // Recomputes the container height. The result depends only on screen width, so it matches
        // the value set in initSizes.
        initCommonSize(position);

        // ico is a drawable name that ContentViewHelper turns into a resource id.
        mImage.setImageDrawable(mContext.getResources().getDrawable(ContentViewHelper.getDrawable(mContext, ico)));

        // Both weight pairs sum to 847. On the last row 40 units move from the text column to the
        // icon column while the total width share stays the same. The bottom strip is made
        // INVISIBLE rather than GONE, so it still takes its space.
        if (isLast) {
            mRelativeBottom.setVisibility(View.INVISIBLE);
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_icon_container).getLayoutParams();
                params.weight = 360;
                findViewById(R.id.img_icon_container).setLayoutParams(params);
            } catch (Exception e) {
            }
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_text_container).getLayoutParams();
                params.weight = 487;
                findViewById(R.id.img_text_container).setLayoutParams(params);
            } catch (Exception e) {
            }
        } else {
            mRelativeBottom.setVisibility(View.VISIBLE);

            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_icon_container).getLayoutParams();
                params.weight = 320;
                findViewById(R.id.img_icon_container).setLayoutParams(params);
            } catch (Exception e) {
            }
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_text_container).getLayoutParams();
                params.weight = 527;
                findViewById(R.id.img_text_container).setLayoutParams(params);
            } catch (Exception e) {
            }
        }
    }

    /**
     * add selects a background variant (0 none, 1 to 3 different weight splits). Mode 0 and a
     * recorded no-ads purchase both lead to the hidden case.
     */
    private void initNoAdBg(int add) {
        // The no-ads text container becomes GONE so it frees its space, while the background image
        // container is only INVISIBLE and keeps its place.
        if (add == 0 || SaveDataHelper.getWasNoAds(mContext)) {
            findViewById(R.id.img_bg_container).setVisibility(INVISIBLE);
            findViewById(R.id.txt_no_ads_container).setVisibility(GONE);

            findViewById(R.id.txt_bye_bottom_container).setVisibility(VISIBLE);
        } else {
            // dif moves weight between the top and bottom background parts, and dif2 widens the
            // right margin. Both stay 0 unless the screen check below passes.
            float dif = 0;
            float dif2 = 0;
            // This only matches small, squat screens. For example, 768x1024 gives a sum of 1792
            // and a ratio of 1.33, so dif becomes 5 and dif2 becomes 0.8. 800x1280 gives a sum of
            // 2080 but a ratio of exactly 1.6, which is not below 1.6, so there is no adjustment.
            if (screenHeight + screenSize < 2100 && (float) screenHeight / (float) screenSize < 1.6f) {
                dif = 5;
                dif2 = 0.8F;
            }

            if (add == 1) {
                findViewById(R.id.img_bg_container).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_no_ads_container).setVisibility(View.VISIBLE);

                findViewById(R.id.txt_bye_bottom_container).setVisibility(View.VISIBLE);
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_bottom).getLayoutParams();
                    params.weight = 46 + dif;
                    findViewById(R.id.img_bg_container_bottom).setLayoutParams(params);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_top).getLayoutParams();
                    // The top weight is reduced by the same dif that the bottom gains, so their
                    // sum stays 196 and only the split between them moves.
                    params.weight = 150 - dif;
                    findViewById(R.id.img_bg_container_top).setLayoutParams(params);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_right).getLayoutParams();
                    params.weight = 12 + dif2;
                    findViewById(R.id.img_bg_container_right).setLayoutParams(params);
                } catch (Exception e) {
                }
            }

            // Mode 2 hides the bottom text container entirely (GONE) and uses a 65/131 split,
            // which still sums to 196 before and after dif.
            if (add == 2) {
                findViewById(R.id.img_bg_container).setVisibility(VISIBLE);
                findViewById(R.id.txt_no_ads_container).setVisibility(VISIBLE);
                findViewById(R.id.txt_bye_bottom_container).setVisibility(GONE);
                findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);

                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                    params.weight = (float) 0.7;
                    findViewById(R.id.bottom_green_padding).setLayoutParams(params);
                } catch (Exception e) {
                }

                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_bottom).getLayoutParams();
                    params.weight = 65 + dif;
                    findViewById(R.id.img_bg_container_bottom).setLayoutParams(params);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_top).getLayoutParams();
                    params.weight = 131 - dif;
                    findViewById(R.id.img_bg_container_top).setLayoutParams(params);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_right).getLayoutParams();
                    params.weight = 12 + dif2;
                    findViewById(R.id.img_bg_container_right).setLayoutParams(params);
                } catch (Exception e) {
                }
            }

            // Mode 3 matches mode 1 except that the right margin weight is 9.15 instead of 12,
            // plus dif2 in both.
            if (add == 3) {
                findViewById(R.id.img_bg_container).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_no_ads_container).setVisibility(View.VISIBLE);


                findViewById(R.id.txt_bye_bottom_container).setVisibility(View.VISIBLE);
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_bottom).getLayoutParams();
                    params.weight = 46 + dif;
                    findViewById(R.id.img_bg_container_bottom).setLayoutParams(params);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_top).getLayoutParams();
                    params.weight = 150 - dif;
                    findViewById(R.id.img_bg_container_top).setLayoutParams(params);
                } catch (Exception e) {
                }
                try {

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_right).getLayoutParams();
                    params.weight = (float) 9.15 + dif2;
                    findViewById(R.id.img_bg_container_right).setLayoutParams(params);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Called once from the constructor. It sets sizes that do not depend on row data.
     */
    public void initSizes() {
        initCommonSize(1);

        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelativeBottom.getLayoutParams();
            // Integer arithmetic: for a 1080-pixel-wide screen, 1080*5 = 5400 and 5400/720 = 7
            // pixels, truncated from 7.5.
            params.height = screenSize * 5 / 720;
            mRelativeBottom.setLayoutParams(params);
        } catch (Exception e) {
        }

        // setTextSize takes scaled pixels. Screen width cancels out against height/width, so the
        // size is TEXT_SCALE times height/44 times DEFAULT_DPI/dpi times 9/16. It grows with
        // screen height and shrinks as density rises.
        mCoast.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / (float) 11 / (float) 4 * (float) Const.DEFAULT_DPI / (float) screenDpi * (float) screenHeight / (float) screenSize * 9 / 16));
        // Dividing by 15 and 2 (that is, 30) instead of 44 makes the descriptions about 1.47 times
        // the cost text.
        mDescription.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / (float) 15 / (float) 2 * (float) Const.DEFAULT_DPI / (float) screenDpi * (float) screenHeight / (float) screenSize * 9 / 16));
        mDescriptionYellow.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / (float) 15 / (float) 2 * (float) Const.DEFAULT_DPI / (float) screenDpi * (float) screenHeight / (float) screenSize * 9 / 16));
        // The bottom labels and the no-ads text use 5/18 instead of 9/16, so they come out at
        // about 0.49 of the description size.
        mDescriptionBottomGreen.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / (float) 15 / (float) 2 * (float) Const.DEFAULT_DPI / (float) screenDpi * (float) screenHeight / (float) screenSize * 5 / 18));
        mDescriptionBottomOrange.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / (float) 15 / (float) 2 * (float) Const.DEFAULT_DPI / (float) screenDpi * (float) screenHeight / (float) screenSize * 5 / 18));
        ((TextView) this.findViewById(R.id.txt_no_ads)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / (float) 15 / (float) 2 * (float) Const.DEFAULT_DPI / (float) screenDpi * (float) screenHeight / (float) screenSize * 5 / 18));

        ((ImageView) this.findViewById(R.id.btn_coins)).setPadding(0, -screenSize / 30, 0, -screenSize / 30);
    }

    /**
     * The height is derived only from screen width; position does not enter the calculation.
     */
    private void initCommonSize(int position) {
        try {
            RelativeLayout.LayoutParams paramsLin = (RelativeLayout.LayoutParams) (mRelativeCommon.getLayoutParams());
            // Integer division truncates first. With a width of 1080, 1080/4 = 270, then 38*270 =
            // 10260, and 10260/36 = 285 pixels.
            paramsLin.height = 38 * (screenSize / 4) / 36;
            mRelativeCommon.setLayoutParams(paramsLin);
        } catch (Exception e) {
        }
    }
}
