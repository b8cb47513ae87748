/*
 * Builds the header block placed above a top-times list. It inflates a fixed layout, then sets the
 * title text size and the heights of the background, header strip and footer strip from the
 * display width, density and aspect ratio. When isBottom is true, the background keeps its space
 * but is not drawn.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;

public class DialogStartTopTimesView extends RelativeLayout {

    private final int mScreenSize;
    /**
     * The Dpi.
     */
    private final int mScreenDpi;

    public DialogStartTopTimesView(Context context, boolean isBottom) {
        super(context);
        final DisplayMetrics mDisplayMetrics = getResources()
                .getDisplayMetrics();
        mScreenSize = mDisplayMetrics.widthPixels;
        mScreenDpi = mDisplayMetrics.densityDpi;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater mInflaterFull = LayoutInflater.from(context);
        mInflaterFull.inflate(R.layout.dialog_tart_list_top_view, this);

        LinearLayout profile_best_bg= (LinearLayout) findViewById(R.id.profile_best_bg);

        ((TextView) findViewById(R.id.txt_top_times)).setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 13f / 4f
                * 5f / 4f * Const.DEFAULT_DPI / mScreenDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9f / 16f);

        // The cast requires profile_best_bg to sit directly inside a LinearLayout in the inflated
        // layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) profile_best_bg.getLayoutParams();

        // This is integer math using the raw width. For 1080x1920, 1080*78/1000 = 84, *1920/1080 =
        // 149, *9/16 = 83 px.
        lp.height = mScreenSize * 78 / 1000 * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16;
        try {
            profile_best_bg.setLayoutParams(lp);
        } catch (Exception ignored) {}

        // INVISIBLE, unlike GONE, keeps the measured height, so the rows below do not shift.
        if(isBottom) profile_best_bg.setVisibility(INVISIBLE);

        ViewGroup.LayoutParams lp0 = findViewById(R.id.profile_best_bg_header)
                .getLayoutParams();
        // For 1080x1920, this is 43, then 76, then 42 px.
        lp0.height = mScreenSize * 40 / 1000 * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16;
        try {
            findViewById(R.id.profile_best_bg_header).setLayoutParams(lp0);
        } catch (Exception ignored) {
        }

        ViewGroup.LayoutParams lp1 = findViewById(R.id.profile_best_bg_footer)
                .getLayoutParams();
        // The footer divides by 160, not 16, so it comes out much smaller: 1080*12/100 = 129,
        // *1920/1080 = 229, *9/160 = 12 px.
        lp1.height = mScreenSize * 12 / 100 * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 160;
        try {
            findViewById(R.id.profile_best_bg_footer).setLayoutParams(lp1);
        } catch (Exception ignored) {
        }

    }
}
