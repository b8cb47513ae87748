/*
 * Inflates a header strip showing one title in a given color, with its height and text size taken
 * from the screen's pixel metrics at construction.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class TopTimesListText extends LinearLayout {

    public TopTimesListText(Context context, String title, int color) {
        super(context);
        LayoutInflater svc = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater.from(context)
                .inflate(R.layout.top_times_list_text, this);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        // A failure keeps the layout's header height. The size, title and color are applied
        // afterwards regardless, with the size derived from width/44 and the same density and
        // aspect terms as the rows.
        try {

            ViewGroup.LayoutParams params =  ((LinearLayout)findViewById(R.id.container_header)).getLayoutParams();
            // Height is 86/1920 of the screen height plus the navigation bar: 1920 + 126 = 2046,
            // 2046*86 = 175956, and 175956/1920 = 91 pixels.
            int height =   (dm.heightPixels + Utils.getNavBarHeight(context, dm.widthPixels, dm.heightPixels)) * 86 / 1920;
            params.height = (height);
            ((LinearLayout)findViewById(R.id.container_header)).setLayoutParams(params);

        } catch (Exception e) {

        }

        ((TextView)findViewById(R.id.txt_scroll_top_times)).setTextSize(CrosswordApplication.TEXT_SCALE * (dm.widthPixels)/ 44 * Const.DEFAULT_DPI/ dm.densityDpi * dm.heightPixels/dm.widthPixels * (float)9/(float)16);
        ((TextView)findViewById(R.id.txt_scroll_top_times)).setText(title);
        ((TextView)findViewById(R.id.txt_scroll_top_times)).setTextColor(color);
    }
}
