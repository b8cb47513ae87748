/*
 * Builds the header above the weekly lists, all within the constructor. It inflates its layout
 * into itself and gives both heading text views one shared size from the display metrics. It then
 * resizes two background views to fixed fractions of the screen width.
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

public class WeeklyTopTitle extends RelativeLayout {

    private final int mScreenSize;
    private final int mScreenDpi;

    public WeeklyTopTitle(Context context) {
        super(context);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        mScreenSize = displayMetrics.widthPixels;
        mScreenDpi = displayMetrics.densityDpi;
        LayoutInflater i = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater.from(context).inflate(R.layout.weekly_list_top_view, this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.profile_best_bg);

        TextView leaderboardsTextView = (TextView) findViewById(R.id.txt_weekly_leaderboards);
        // Apart from rounding, the width terms cancel, so the size follows screen height times
        // DEFAULT_DPI over density; both headings use this same formula.
        leaderboardsTextView.setTextSize
                (CrosswordApplication.TEXT_SCALE * mScreenSize / 15 / 3 * Const.DEFAULT_DPI / mScreenDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);

        TextView puzzlesTextView = (TextView) findViewById(R.id.txt_weekly_puzzles);
        puzzlesTextView.setTextSize
                (CrosswordApplication.TEXT_SCALE * mScreenSize / 15 / 3 * Const.DEFAULT_DPI / mScreenDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
        try {
            LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // This is 8.2% of the width in integer math: a 1080-pixel width gives 82*1080/1000 =
            // 88 pixels. A failed cast or missing view is caught, and the layout file's height
            // stays.
            parames.height = 82 * mScreenSize / 1000;
            linearLayout.setLayoutParams(parames);
        } catch (Exception ignored) {

        }
        try {
            ViewGroup.LayoutParams parames = findViewById(R.id.profile_best_bg_header).getLayoutParams();
            // This is 5.6% of the width: 56*1080/1000 = 60 pixels for a 1080-pixel width.
            parames.height = 56 * mScreenSize / 1000;
            findViewById(R.id.profile_best_bg_header).setLayoutParams(parames);
        } catch (Exception ignored) {

        }
    }
}
