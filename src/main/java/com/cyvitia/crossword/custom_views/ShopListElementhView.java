/*
 * Builds one row of the in-game shop from an inflated layout and sets it up through init, which
 * takes the row position, texts, an image name and a need_video code. The constructor inflates the
 * layout, caches its child views and the screen metrics, then calls initSizes to set text sizes
 * and base heights from screen width, height and density. init chooses the visible sale badges,
 * old-price block and description style. It then uses a switch on the position to decide whether
 * the whole row shows, and calls initNoAdBg and initCommonSize for background weights and row
 * height. Most choices also read saved values from SaveDataHelper (sale level, no-ads flag, video
 * and offer switches), so the same arguments can give a different row once those values change.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

/**
 * Every method finds its children by id inside this view, so the inflated layout must hold each id
 * used here. Calls on a missing view that sit outside the try blocks throw a NullPointerException.
 */
public class ShopListElementhView extends RelativeLayout {

    /**
     * The application context, not the caller's, serves the layout lookup, resources and every
     * SaveDataHelper read below.
     */
    private final Context mContext;
    private final ImageView mImage;
    private final ImageView mImageGlow;
    private final ImageView mImageHand;
    /**
     * The same description text in four styles; for need_video 0, 1, 2 or 4, init leaves exactly
     * one of them visible.
     */
    private final TextView mDescription;
    private final TextView mDescriptionYellow;
    private final TextView mDescriptionGold;
    private final TextView mDescriptionYellowGold;
    /**
     * Bottom labels: init shows orange only for need_video 1 and green only for need_video 2, and
     * hides both for 0 and 4.
     */
    private final TextView mDescriptionBottomGreen;
    private final TextView mDescriptionBottomOrange;
    private final WhiteDefaultTextViewCoast mCoast;
    private final RelativeLayout mRelativeCommon;
    private final LinearLayout mRelativeBottom;

    /**
     * Width in pixels. Nearly every size in this class, and the screen check in initNoAdBg,
     * derives from it.
     */
    private final int screenSize;
    private final int screenHeight;
    private final int screenDpi;

    public ShopListElementhView(Context context) {
        super(context);
        // Stored once, so the inflater, drawable lookups and saved-data calls all use the
        // application context.
        mContext = context.getApplicationContext();

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is found by name through ContentViewHelper and attached directly to this
        // view, so the ids looked up next are children of this row.
        LayoutInflater
                .from(mContext)
                .inflate(ContentViewHelper.getLayout(mContext, "shop_list_elementh"),
                        this);

        // The casts assume each id is the named widget type in the layout; a different type throws
        // ClassCastException during construction.
        mImage = (ImageView) this.findViewById(R.id.img_icon);
        mImageGlow = (ImageView) this.findViewById(R.id.img_glow);
        mImageHand = (ImageView) this.findViewById(R.id.img_favorite);
        mDescription = (TextView) this.findViewById(R.id.txt_bye);
        mDescriptionYellow = (TextView) this.findViewById(R.id.txt_bye_yellow);
        mDescriptionGold = (TextView) this.findViewById(R.id.txt_bye_gold);
        mDescriptionYellowGold = (TextView) this.findViewById(R.id.txt_bye_yellow_gold);
        mDescriptionBottomGreen = (TextView) this.findViewById(R.id.txt_bye_bottom_green);
        mDescriptionBottomOrange = (TextView) this.findViewById(R.id.txt_bye_bottom_orange);
        mCoast = (WhiteDefaultTextViewCoast) this.findViewById(R.id.txt_coast);
        mRelativeCommon = (RelativeLayout) this.findViewById(R.id.common_container);
        mRelativeBottom = (LinearLayout) this.findViewById(R.id.bottom_container);

        // The metric fields are final, so the values read here stay in use for the view's
        // lifetime.
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenSize = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDpi = metrics.densityDpi;

        // Called last because initSizes needs the cached views and metrics set above.
        initSizes();
    }

    private boolean outside;

    /**
     * Later steps override earlier ones. The text styles are chosen first, the switch on pos can
     * then hide the whole row, and initCommonSize finally sets its height. Positions 0 to 10 have
     * cases; isLast hides the bottom strip and wasLevel10 flips which positions appear.
     */
    public void init(String image_url, String description, String description_old, String coast,
                     int need_video, boolean isLast, int pos, boolean wasLevel10) {
        mCoast.setText(coast);
        mDescription.setText(description);
        mDescriptionYellow.setText(description);
        mDescriptionGold.setText(description);
        mDescriptionYellowGold.setText(description);

        // Read once for the badges and old-price block; later branches call getSale again rather
        // than using this value.
        final int sale = SaveDataHelper.getSale(mContext);
        /**
         * Show sale label
         */
        if (pos == 0) {
            // Whole days since the saved install date, using the current time minus a stored
            // correction. Integer division truncates, so 9.5 days of milliseconds counts as 9.
            final long startTime = SaveDataHelper.getServerInstallDate(mContext);
            final long now = (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection
                    (mContext)); // IN MILLISECONDS
            final int days = (int) (0 + (now - startTime) / (1 * 24 * 60 * 60 * 1000));
            // On day 9, 9 % 4 = 1 shows the badge. On days 0, 4, 8 and so on, or when the time
            // falls before the start, the remainder is not positive and img_sale keeps its current
            // visibility.
            final int remainder = days % 4;
            if (remainder > 0) {
                findViewById(R.id.img_sale).setVisibility(VISIBLE);
            }
        } else {
            // Every row except position 0 hides the daily badge.
            findViewById(R.id.img_sale).setVisibility(GONE);
        }

        // show other sale label
        if (pos > 2) {
            // Only the badge that matches the saved sale value is touched, shown from position 3
            // upward and hidden below. Sale values other than 2, 3, 5, 10 and 15 change no badge.
            if (sale == 2) findViewById(R.id.img_sale2).setVisibility(VISIBLE);
            if (sale == 3) findViewById(R.id.img_sale3).setVisibility(VISIBLE);
            if (sale == 5) findViewById(R.id.img_sale5).setVisibility(VISIBLE);
            if (sale == 10) findViewById(R.id.img_sale10).setVisibility(VISIBLE);
            if (sale == 15) findViewById(R.id.img_sale15).setVisibility(VISIBLE);
        } else {
            if (sale == 2) findViewById(R.id.img_sale2).setVisibility(GONE);
            if (sale == 3) findViewById(R.id.img_sale3).setVisibility(GONE);
            if (sale == 5) findViewById(R.id.img_sale5).setVisibility(GONE);
            if (sale == 10) findViewById(R.id.img_sale10).setVisibility(GONE);
            if (sale == 15) findViewById(R.id.img_sale15).setVisibility(GONE);
        }

        // The old description appears only with a sale above 1 at position 3 or later; in every
        // other case the alternate _up container is shown instead.
        if (sale > 1) {

            if (pos >= 3) {
                findViewById(R.id.txt_bye_top_old_container).setVisibility(VISIBLE);
                findViewById(R.id.txt_bye_top_old_container_up).setVisibility(GONE);

                TextView txt = (TextView) findViewById(R.id.txt_bye_top_old);
                txt.setText(description_old);

                // description_old must be non-null on this path because its length is read. A text
                // of 8 characters or fewer also shows the right-hand part, which no branch here
                // sets back to hidden.
                if (description_old.length() < 9) {
                    findViewById(R.id.txt_bye_top_old_right).setVisibility(VISIBLE);
                }
            } else {
                findViewById(R.id.txt_bye_top_old_container).setVisibility(GONE);
                findViewById(R.id.txt_bye_top_old_container_up).setVisibility(VISIBLE);
            }
        } else {
            findViewById(R.id.txt_bye_top_old_container).setVisibility(GONE);
            findViewById(R.id.txt_bye_top_old_container_up).setVisibility(VISIBLE);
        }
        // For need_video 0 or 4 the green padding is made visible with weight 0.4 whatever the
        // no-ads flag. Values other than 0, 1, 2 and 4 run none of these three blocks and keep the
        // current styles.
        if (need_video == 0 || need_video == 4) {
            if (!SaveDataHelper.getWasNoAds(mContext)) {
                findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
                // The cast assumes the padding sits in a LinearLayout; if the lookup or cast
                // fails, the exception is dropped and the weight keeps its layout value.
                try {
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                            (R.id.bottom_green_padding).getLayoutParams();
                    params.weight = 0.4f;
                    findViewById(R.id.bottom_green_padding).setLayoutParams(params);
                } catch (Exception ignored) {
                }
            } else {
                try {
                    findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                            (R.id.bottom_green_padding).getLayoutParams();
                    params.weight = 0.4f;
                    findViewById(R.id.bottom_green_padding).setLayoutParams(params);
                } catch (Exception ignored) {
                }
            }

            // This uses the same test as the old-price block, so the gold style appears exactly
            // when the old description does.
            if (pos >= 3 && SaveDataHelper.getSale(mContext) > 1) {
                mDescription.setVisibility(INVISIBLE);
                mDescriptionGold.setVisibility(VISIBLE);
            } else {
                mDescription.setVisibility(VISIBLE);
                mDescriptionGold.setVisibility(INVISIBLE);
            }
            mDescriptionYellow.setVisibility(INVISIBLE);
            mDescriptionYellowGold.setVisibility(INVISIBLE);
            mDescriptionBottomGreen.setVisibility(INVISIBLE);
            mDescriptionBottomOrange.setVisibility(INVISIBLE);
        }
        // need_video 1 and 2 differ only in the bottom label, orange for 1 and green for 2. Both
        // use the yellow or yellow-gold style and a padding weight of 0.7.
        if (need_video == 1) {
            findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
            mDescription.setVisibility(INVISIBLE);
            mDescriptionGold.setVisibility(INVISIBLE);
            if (pos >= 3 && SaveDataHelper.getSale(mContext) > 1) {
                mDescriptionYellow.setVisibility(INVISIBLE);
                mDescriptionYellowGold.setVisibility(VISIBLE);
            } else {
                mDescriptionYellow.setVisibility(VISIBLE);
                mDescriptionYellowGold.setVisibility(INVISIBLE);
            }
            mDescriptionBottomGreen.setVisibility(INVISIBLE);
            mDescriptionBottomOrange.setVisibility(VISIBLE);
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.bottom_green_padding).getLayoutParams();
                params.weight = 0.7f;
                findViewById(R.id.bottom_green_padding).setLayoutParams(params);
            } catch (Exception ignored) {
            }
        }

        if (need_video == 2) {
            findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
            mDescription.setVisibility(INVISIBLE);
            mDescriptionGold.setVisibility(INVISIBLE);

            if (pos >= 3 && SaveDataHelper.getSale(mContext) > 1) {
                mDescriptionYellow.setVisibility(INVISIBLE);
                mDescriptionYellowGold.setVisibility(VISIBLE);
            } else {
                mDescriptionYellow.setVisibility(VISIBLE);
                mDescriptionYellowGold.setVisibility(INVISIBLE);
            }

            mDescriptionBottomGreen.setVisibility(VISIBLE);
            mDescriptionBottomOrange.setVisibility(INVISIBLE);
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.bottom_green_padding).getLayoutParams();
                params.weight = 0.7f;
                findViewById(R.id.bottom_green_padding).setLayoutParams(params);
            } catch (Exception ignored) {
            }
        }

        // Made visible before the switch because cases 7 to 10 hide it for need_video 0. Without
        // this reset, a second init call on the same row would keep it hidden.
        mRelativeCommon.setVisibility(VISIBLE);
        // Each case decides whether the row shows and which background type initNoAdBg gets. A pos
        // outside 0 to 10 matches no case, so the row keeps its current visibility and hand icon.
        switch (pos) {
            case 0: {
                initNoAdBg(0);
                ALog.print("shop position 0 " + SaveDataHelper.getWasNoAds(mContext));
                // Position 0 disappears once the no-ads flag is saved.
                if (SaveDataHelper.getWasNoAds(mContext)) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                mImageHand.setVisibility(GONE);
                break;
            }
            case 1: {
                ALog.print("shop position 1 "
                        + SaveDataHelper.getShowShopVideo(mContext)
                        + " " + SaveDataHelper.getVideoPrice(mContext));
                // Shown only when the video switch is on and the price is positive; when hidden,
                // initNoAdBg is not called at all.
                if (SaveDataHelper.getShowShopVideo(mContext)
                        && SaveDataHelper.getVideoPrice(mContext) > 0) {
                    initNoAdBg(0);
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
                mImageHand.setVisibility(GONE);
                break;
            }
            case 2: {
                ALog.print("shop position 2 " + SaveDataHelper.getShowShopOffer(mContext));
                // Depends only on the saved offer switch.
                if (!SaveDataHelper.getShowShopOffer(mContext)) {
                    setVisibility(GONE);
                } else {
                    initNoAdBg(0);
                    setVisibility(VISIBLE);
                }
                mImageHand.setVisibility(GONE);
                break;
            }
            case 3: {
                initNoAdBg(0);
                // Positions 3 and 4 show only while wasLevel10 is false, the reverse of positions
                // 9 and 10.
                if (wasLevel10) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                mImageHand.setVisibility(GONE);
                break;
            }
            case 4: {
                initNoAdBg(0);
                if (wasLevel10) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                mImageHand.setVisibility(GONE);
                break;
            }
            case 5: {
                initNoAdBg(0);
                setVisibility(VISIBLE);
                mImageHand.setVisibility(GONE);
                break;
            }
            case 6: {
                // Plain background for need_video 0 or 4, or for a sale of 2 and up. Otherwise
                // type 1 is used; for example, need_video 1 with sale 0 gives type 1.
                if (need_video == 0 || need_video == 4) {
                    initNoAdBg(0);
                } else if (sale >= 2) {
                    initNoAdBg(0);
                } else {
                    initNoAdBg(1);
                }
                setVisibility(VISIBLE);
                mImageHand.setVisibility(GONE);
                break;
            }
            case 7: {
                if (need_video == 0)
                    mRelativeCommon.setVisibility(GONE);
                // Always visible. Type 2 also hides the bottom text container and sets the padding
                // weight to 0.7.
                initNoAdBg(2);
                setVisibility(VISIBLE);

                mImageHand.setVisibility(GONE);
                break;
            }
            case 8: {
                if (need_video == 0)
                    mRelativeCommon.setVisibility(GONE);
                setVisibility(VISIBLE);
                // Before wasLevel10 this row shows the hand icon with background type 3;
                // afterwards it uses the plain background.
                if (wasLevel10) {
                    initNoAdBg(0);
                    mImageHand.setVisibility(GONE);
                } else {
                    initNoAdBg(3);
                    mImageHand.setVisibility(VISIBLE);
                }
                break;
            }
            case 9: {
                if (need_video == 0)
                    mRelativeCommon.setVisibility(GONE);
                // The hand icon and type 3 background are set even when the row is then hidden,
                // because visibility is decided last.
                initNoAdBg(3);
                mImageHand.setVisibility(VISIBLE);
                if (!wasLevel10) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                break;
            }
            case 10: {
                if (need_video == 0)
                    mRelativeCommon.setVisibility(GONE);
                initNoAdBg(3);
                mImageHand.setVisibility(VISIBLE);

                if (!wasLevel10) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                break;
            }
        }

        // Runs after the switch and repeats the same pos and flag tests, so every row the switch
        // hid also gets height 0.
        initCommonSize(pos, wasLevel10);

        // ContentViewHelper maps image_url to a resource id, which Resources.getDrawable loads.
        mImage.setImageDrawable(mContext.getResources().getDrawable(ContentViewHelper.getDrawable
                (mContext, image_url)));

        /**
         * Set icon and text container weights
         */
        if (need_video == 2 && pos >= 3) {
            // For need_video 2 from position 3 on, the last row hides the bottom strip; INVISIBLE
            // keeps its space in the layout.
            if (isLast) {
                mRelativeBottom.setVisibility(INVISIBLE);
            } else {
                mRelativeBottom.setVisibility(VISIBLE);
            }

            // The 360/487 split applies only without a sale; with a sale above 1 the containers
            // keep the weights from the layout or an earlier call.
            if (SaveDataHelper.getSale(mContext) <= 1) {
                try {
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                            (R.id.img_icon_container).getLayoutParams();
                    params.weight = 360f;
                    findViewById(R.id.img_icon_container).setLayoutParams(params);
                } catch (Exception ignored) {
                }
                try {
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                            (R.id.img_text_container).getLayoutParams();
                    params.weight = 487f;
                    findViewById(R.id.img_text_container).setLayoutParams(params);
                } catch (Exception ignored) {
                }
            }
        } else {
            // In every other case only position 6 as the last row hides the strip. Weights 320 and
            // 527 sum to 847, as 360 and 487 do, so only the split between icon and text shifts by
            // 40.
            if (isLast && pos == 6) {
                mRelativeBottom.setVisibility(INVISIBLE);
            } else {
                mRelativeBottom.setVisibility(VISIBLE);
            }
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_icon_container).getLayoutParams();
                params.weight = 320f;
                findViewById(R.id.img_icon_container).setLayoutParams(params);
            } catch (Exception ignored) {
            }
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_text_container).getLayoutParams();
                params.weight = 527f;
                findViewById(R.id.img_text_container).setLayoutParams(params);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Type 0 hides the background container and shows the bottom text; types 1 to 3 show it with
     * different weights. A saved no-ads flag forces type 0 behaviour, and any other type value
     * changes nothing.
     */
    private void initNoAdBg(int type) {
        int adder = 0;
        float widthAdder = 0.0f;
        // Only screens whose width plus height is under 2100 and whose height-to-width ratio is
        // below 1.6 get the adjustment. For 800 by 1200, the sum is 2000 and the ratio 1.5, giving
        // adder 5 and widthAdder 0.8; 720 by 1280 has a ratio near 1.78 and keeps 0.
        if (screenHeight + screenSize < 2100 && (float) screenHeight / screenSize < 1.6f) {
            adder = 5;
            widthAdder = 0.8f;
        }

        if (type == 0 || SaveDataHelper.getWasNoAds(mContext)) {
            findViewById(R.id.img_bg_container).setVisibility(INVISIBLE);
            findViewById(R.id.txt_no_ads_container).setVisibility(GONE);
            findViewById(R.id.txt_bye_bottom_container).setVisibility(VISIBLE);
            return;
        }

        // Bottom and top weights shift in opposite directions by adder, so their sum stays 196;
        // adder 5 gives 51 and 145.
        if (type == 1) {
            findViewById(R.id.img_bg_container).setVisibility(VISIBLE);
            findViewById(R.id.txt_no_ads_container).setVisibility(VISIBLE);
            findViewById(R.id.txt_bye_bottom_container).setVisibility(VISIBLE);
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_bg_container_bottom).getLayoutParams();
                params.weight = 46f + adder;
                findViewById(R.id.img_bg_container_bottom).setLayoutParams(params);
            } catch (Exception ignored) {
            }
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_bg_container_top).getLayoutParams();
                params.weight = 150f - adder;
                findViewById(R.id.img_bg_container_top).setLayoutParams(params);
            } catch (Exception ignored) {
            }
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_bg_container_right).getLayoutParams();
                params.weight = (12f - 0f) + widthAdder;
                findViewById(R.id.img_bg_container_right).setLayoutParams(params);
            } catch (Exception ignored) {
            }
        }

        // Same rule with 65 plus 131, still summing to 196. Here the bottom text is hidden and the
        // green padding takes weight 0.7.
        if (type == 2) {
            findViewById(R.id.img_bg_container).setVisibility(VISIBLE);
            findViewById(R.id.txt_no_ads_container).setVisibility(VISIBLE);
            findViewById(R.id.txt_bye_bottom_container).setVisibility(GONE);
            findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.bottom_green_padding).getLayoutParams();
                params.weight = 0.7f;
                findViewById(R.id.bottom_green_padding).setLayoutParams(params);
            } catch (Exception ignored) {
            }
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_bg_container_bottom).getLayoutParams();
                params.weight = 65f + adder;
                findViewById(R.id.img_bg_container_bottom).setLayoutParams(params);
            } catch (Exception ignored) {
            }
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_bg_container_top).getLayoutParams();
                params.weight = 131f - adder;
                findViewById(R.id.img_bg_container_top).setLayoutParams(params);
            } catch (Exception ignored) {
            }
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_bg_container_right).getLayoutParams();
                params.weight = (12f - 0f) + widthAdder;
                findViewById(R.id.img_bg_container_right).setLayoutParams(params);
            } catch (Exception ignored) {
            }
        }

        // Matches type 1 except that the right weight starts at 9.15 instead of 12, giving 9.95
        // with widthAdder 0.8.
        if (type == 3) {
            findViewById(R.id.img_bg_container).setVisibility(VISIBLE);
            findViewById(R.id.txt_no_ads_container).setVisibility(VISIBLE);
            findViewById(R.id.txt_bye_bottom_container).setVisibility(VISIBLE);
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_bg_container_bottom).getLayoutParams();
                params.weight = 46f + adder;
                findViewById(R.id.img_bg_container_bottom).setLayoutParams(params);
            } catch (Exception ignored) {
            }
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_bg_container_top).getLayoutParams();
                params.weight = 150f - adder;
                findViewById(R.id.img_bg_container_top).setLayoutParams(params);
            } catch (Exception ignored) {
            }
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById
                        (R.id.img_bg_container_right).getLayoutParams();
                params.weight = (9.15f - 0f) + widthAdder;
                findViewById(R.id.img_bg_container_right).setLayoutParams(params);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Screen-only sizing run by the constructor. It first sizes the common container as for
     * position 1, and init overrides that later through its own initCommonSize call.
     */
    public void initSizes() {
        initCommonSize(1, false);
        /**
         * Set relative height
         */
        try {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    mRelativeBottom.getLayoutParams();
            // Five pixels per 720 of width: exactly 5 at width 720, and 7 at width 1080 since 5400
            // / 720 = 7.5 truncates.
            params.height = (screenSize * 5) / 720;
            mRelativeBottom.setLayoutParams(params);
        } catch (Exception ignored) {
        }

        /**
         * Set text size
         */
        mCoast.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / 11f / 4f) * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);

        // Each text size takes a fraction of the width (price width/44, descriptions width/30),
        // scales it by Const.DEFAULT_DPI over the density, then multiplies by height/width times
        // 9/16. That last factor is exactly 1 on 720 by 1280.
        mDescription.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / 15f / 2f) * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);

        TextView tmp = (TextView) findViewById(R.id.txt_bye_top_old);
        // The old description uses width/45, two thirds of the main description size.
        tmp.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / 15f / 3f) * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);

        mDescriptionGold.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / 15f / 2f) * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);
        mDescriptionYellowGold.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / 15f / 2f) * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);
        mDescriptionYellow.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / 15f / 2f) * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);
        // The bottom labels use 5/18 instead of 9/16. That makes them 0.278 / 0.5625, roughly 0.49
        // of the main description size on the same screen.
        mDescriptionBottomGreen.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / 15f / 2f) * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 5f / 18f);
        mDescriptionBottomOrange.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / 15f / 2f) * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 5f / 18f);

        tmp = (TextView) findViewById(R.id.txt_no_ads);
        // The no-ads text uses the same formula as the bottom labels, so both always match.
        tmp.setTextSize((CrosswordApplication.TEXT_SCALE * (float) screenSize / 15f / 2f) * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 5f / 18f);

        final ImageView tmpImg = (ImageView) findViewById(R.id.btn_coins);
        // The top and bottom padding is minus one thirtieth of the width, for example -24 pixels
        // at width 720.
        tmpImg.setPadding(0, -screenSize / 30, 0, -screenSize / 30);
    }

    /**
     * A height of 0 hides the container while it stays laid out. Otherwise the height is a quarter
     * of the width times 38/36, using integer steps: 720 gives 180 * 38 / 36 = 190, and 1080 gives
     * 285. The checks run in sequence, and any later zero replaces the default.
     */
    private void initCommonSize(int pos, boolean wasLevel10) {
        try {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    mRelativeCommon.getLayoutParams();
            // Position 1 needs both a positive video price and the video switch; the two are
            // tested in separate steps.
            if (pos == 1 && SaveDataHelper.getVideoPrice(mContext) <= 0) {
                params.height = 0;
            } else if (pos == 0 && SaveDataHelper.getWasNoAds(mContext)) {
                params.height = 0;
            } else {
                params.height = (screenSize / 4) * 38 / 36;
            }
            if (!SaveDataHelper.getShowShopVideo(mContext) && pos == 1) {
                params.height = 0;
            }
            if (!SaveDataHelper.getShowShopOffer(mContext) && pos == 2) {
                params.height = 0;
            }

            if ((pos == 3 || pos == 4) && wasLevel10) {
                params.height = 0;
            }

            if ((pos == 9 || pos == 10) && !wasLevel10) {
                params.height = 0;
            }

            // Writing the params back applies the height. If the cast fails, this line is skipped
            // and the previous height stays.
            mRelativeCommon.setLayoutParams(params);
        } catch (Exception ignored) {
        }
    }
}
