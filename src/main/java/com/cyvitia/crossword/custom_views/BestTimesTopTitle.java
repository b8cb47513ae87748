/*
 * Builds the header row of a best-times list by inflating a layout into this view, then sizing its
 * text and two background blocks from the screen's pixel width. All of the sizing happens once, in
 * the constructor.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;

public class BestTimesTopTitle extends RelativeLayout {

    private final int mScreenSize;
    private final int mScreenDpi;

    private final TextView txtProfileBest;

    public BestTimesTopTitle(Context context) {
        super(context);

        Resources res = getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        mScreenSize = dm.widthPixels;
        mScreenDpi = dm.densityDpi;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater.from(context).inflate(R.layout.puzzle_best_times_list_top_view, this);

        txtProfileBest = (TextView) findViewById(R.id.profile_best_text);

        float tScaler = CrosswordApplication.TEXT_SCALE;

        // The base size is the width divided by 45, times the app text scale; a 1080 px wide
        // screen gives 24 times the scale.
        float fontSize = tScaler * mScreenSize / 15.0F / 3.0F;

        // Dividing by densityDpi offsets the density scaling that setTextSize applies to sp units.
        // The height/width times 9/16 factor equals 1 on a 1920 by 1080 screen and grows on taller
        // screens.
        fontSize = fontSize * Const.DEFAULT_DPI / mScreenDpi * dm.heightPixels / dm.widthPixels * 9.0F / 16.0F;

        txtProfileBest.setTextSize(fontSize);

        final RelativeLayout imageView = (RelativeLayout) findViewById(R.id.profile_best_bg);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        // Integer arithmetic: at 1080 px wide the block gets 88 px and the header below it 60 px.
        params1.height = mScreenSize * 82 / 1000;
        try {
            imageView.setLayoutParams(params1);
        }catch(Exception e){}

        ViewGroup.LayoutParams params11 = findViewById(R.id.profile_best_bg_header).getLayoutParams();
        params11.height = mScreenSize * 56 / 1000;
        try {
            findViewById(R.id.profile_best_bg_header).setLayoutParams(params11);
        }catch(Exception e){}
    }

}
