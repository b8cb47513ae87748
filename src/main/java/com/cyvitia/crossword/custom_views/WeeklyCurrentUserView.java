/*
 * Builds one row showing the current user on a weekly list: a name, a rank, a count and a profile
 * image. The constructor stores the values, inflates the layout into itself, looks up the views
 * and reads the display metrics. It then calls initSizes, which sizes and fills the text and picks
 * the image source. The image comes from the given URL through DownloadImageIfNeeded, or from a
 * bundled guest picture when the URL is null.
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
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

public class WeeklyCurrentUserView extends RelativeLayout {

    private final Context mContext;
    private TextView txtViewName;
    private TextView txtViewPlace;
    private TextView txtViewCount;
    private ImageView puzzleIconView;
    final private String user_name;
    final private int user_place;
    final private long count;
    private String fb_id;
    private RelativeLayout puzzleCommonContainer;
    private int screenSize;
    private int screenDpi;
    private int screenHeight;
    private String imageUrl;

    public WeeklyCurrentUserView(Context context, String iName, long count, int user_place, String url) {
        super(context);

        this.user_place = user_place;
        this.user_name = iName;
        this.count = count;
        this.imageUrl = url;

        LayoutInflater i = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater.from(context).inflate(R.layout.weekly_current_user_view, this);
        puzzleIconView = (ImageView) findViewById(R.id.profile_image);
        txtViewCount = (TextView) findViewById(R.id.txt_crosswords_count);
        txtViewName = (TextView) findViewById(R.id.txt_user_name);
        txtViewPlace = (TextView) findViewById(R.id.txt_user_place);
        puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);
        mContext = context;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        this.screenSize = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDpi = displayMetrics.densityDpi;

        // initSizes reads every view and metric set above, so this call stays at the end.
        initSizes();
    }

    private void initSizes() {

        // Apart from rounding, the width terms cancel, leaving a size set by screen height and
        // DEFAULT_DPI over density; name and count share the 7/16 factor.
        txtViewName.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13 * 7 / 16 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9 / 16);

        // Smaller text for places with more digits
        if (user_place < 100)
            txtViewPlace.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13 * 7 / 14 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9 / 16);
        else if (user_place < 1000)
            txtViewPlace.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13 * 5 / 14 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9 / 16);
        else if (user_place < 10000)
            txtViewPlace.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13 * 4 / 14 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9 / 16);
        else
            txtViewPlace.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13 * 3 / 14 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9 / 16);

        txtViewCount.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13 * 7 / 16 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9 / 16);
        // Concatenating with an empty string turns the numbers into text, since setText with a
        // bare int is read as a resource id. For the place size above, places up to 99 get 7/14,
        // 100 to 999 get 5/14, 1000 to 9999 get 4/14, and 10000 up get 3/14. A negative place
        // falls in the first band.
        txtViewPlace.setText("" + user_place);
        txtViewCount.setText("" + count);
        txtViewName.setText(user_name);

        if (imageUrl != null) {
            // When setWithoutExecute returns false, a second instance on the same image view is
            // run with execute on the same URL.
            if (!new DownloadImageIfNeeded(puzzleIconView, mContext, false).setWithoutExecute("" + imageUrl)) {
                new DownloadImageIfNeeded(puzzleIconView, mContext, false).execute("" + imageUrl);
            }
        } else {
            // A null URL shows the bundled guest drawable and starts no download.
            puzzleIconView.setImageDrawable(getResources().getDrawable(R.drawable.guest));
        }

    }
}
