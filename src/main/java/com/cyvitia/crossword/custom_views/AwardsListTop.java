/*
 * Builds the header shown above the awards list. It inflates its layout and sets the header height
 * in proportion to the full screen height, including the navigation bar. It also sizes its two
 * title texts from the screen width, density and aspect.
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
import com.cyvitia.crossword.utils.Utils;

public class AwardsListTop extends RelativeLayout {


    public AwardsListTop(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.awards_list_top, this);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();


        ViewGroup.LayoutParams paramsTopLL = ((LinearLayout)findViewById(R.id.container_header)).getLayoutParams();
        // The height is 150 px for every 1920 px of full height. For example, 1794 visible plus a
        // 126 px navigation bar makes 1920, which gives 150 px.
        paramsTopLL.height = 150 * (displayMetrics.heightPixels + Utils.getNavBarHeight(context, displayMetrics.widthPixels, displayMetrics.heightPixels)) / 1920;
        // If applying the params fails, it is ignored and the inflated height stays.
        try {
            ((LinearLayout)findViewById(R.id.container_header)).setLayoutParams(paramsTopLL);
        }catch (Exception ex){}

        TextView txtScrollTitle = (TextView)findViewById(R.id.txt_scroll_awards);
        // Both titles get the same size: width/44, scaled by the default-to-actual dpi ratio and
        // by the aspect relative to 16:9.
        txtScrollTitle.setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 44 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);

        TextView txtScrollProgressTitle = (TextView)findViewById(R.id.txt_scroll_progress);
        txtScrollProgressTitle.setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 44 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
    }
}
