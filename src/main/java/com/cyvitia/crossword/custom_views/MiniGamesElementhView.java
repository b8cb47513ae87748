/*
 * Builds one row of the mini-game list from minigame_list_item, using the same sizing steps as the
 * level row. Each constructor runs inflateView, which computes baseTextSize and sets the container
 * height to a third of the screen width. init binds up to five text lines and an icon given as a
 * string, and hides each optional line whose string is empty. The icon goes through
 * DownloadImageIfNeeded, which init may construct twice in one call.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.AttributeSet;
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

public class MiniGamesElementhView extends RelativeLayout {

    private int baseTextSize;
    private Context mContext;
    private ImageView puzzleIconView;
    private String mImageUrl;

    public MiniGamesElementhView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }
    public MiniGamesElementhView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }
    public MiniGamesElementhView(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(Context context) {
        mContext = context;
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context,"minigame_list_item"), this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenSize = dm.widthPixels;
        int screenDpi = dm.densityDpi;
        int screenSizey = dm.heightPixels;
        // The integer divisions run first, so a width of 1080 becomes 27 before the
        // DEFAULT_DPI/densityDpi and height/width*9/16 factors apply. The final cast truncates.
        baseTextSize = (int) (screenSize / 10 / 4 * Const.DEFAULT_DPI /
                screenDpi * screenSizey / screenSize * 9 / 16);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)findViewById(R.id.layout_container).getLayoutParams();
        // For example, 1080*3/9 = 360 pixels of row height.
        param.height = dm.widthPixels*3/9;
        findViewById(R.id.layout_container).setLayoutParams(param);

        puzzleIconView = ((ImageView)findViewById(R.id.img_icon));
    }
    /**
     * imageID, level2, level3, levelMin and level4 must be non-null, because length() is read on
     * each of them. Sizes are baseTextSize times TEXT_SCALE: 2x for txt_1, 4/5x for txt_3_small
     * and 1x for the others.
     */
    public void init(String imageID, String level, String level2, String level3, String levelMin, String level4, boolean isClickable, boolean isBottomSeparatorClickable) {
        mImageUrl = imageID;

        // INVISIBLE keeps the separator's space, so the row height does not change.
        if (isBottomSeparatorClickable) {
            findViewById(R.id.img_bottom_separator).setVisibility(INVISIBLE);
        } else {
            findViewById(R.id.img_bottom_separator).setVisibility(VISIBLE);
        }

        // Only the arrow and lock icons switch here. The background button's enabled state is left
        // as it is.
        if (!isClickable) {
            findViewById(R.id.img_arrow).setVisibility(GONE);
            findViewById(R.id.img_arrow_lock).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.img_arrow).setVisibility(VISIBLE);
            findViewById(R.id.img_arrow_lock).setVisibility(GONE);

        }

        // The optional lines use GONE rather than INVISIBLE, so an empty string takes that line
        // out of the layout entirely.
        if (level4.length() > 0){
            findViewById(R.id.txt_4).setVisibility(VISIBLE);
        }else{
            findViewById(R.id.txt_4).setVisibility(GONE);
        }
        if (levelMin.length() > 0) {
            findViewById(R.id.txt_3_small).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.txt_3_small).setVisibility(GONE);
        }
        if (level2.length() > 0) {
            findViewById(R.id.txt_2).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.txt_2).setVisibility(GONE);
        }
        if (level3.length() > 0) {
            findViewById(R.id.txt_3).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.txt_3).setVisibility(GONE);
        }

        ((TextView)findViewById(R.id.txt_1)).setText(level);
        ((TextView)findViewById(R.id.txt_2)).setText(level2);
        ((TextView)findViewById(R.id.txt_3)).setText(level3);
        ((TextView)findViewById(R.id.txt_3_small)).setText(levelMin);
        ((TextView)findViewById(R.id.txt_4)).setText(level4);

        ((TextView)findViewById(R.id.txt_1)).setTextSize((baseTextSize * 2* CrosswordApplication.TEXT_SCALE));
        ((TextView)findViewById(R.id.txt_2)).setTextSize((baseTextSize* CrosswordApplication.TEXT_SCALE));
        ((TextView)findViewById(R.id.txt_3)).setTextSize((baseTextSize* CrosswordApplication.TEXT_SCALE));
        ((TextView)findViewById(R.id.txt_3_small)).setTextSize((baseTextSize*4.0f/5.0f* CrosswordApplication.TEXT_SCALE));
        ((TextView)findViewById(R.id.txt_4)).setTextSize((baseTextSize* CrosswordApplication.TEXT_SCALE));

        // An empty imageID skips the icon entirely. Otherwise a first DownloadImageIfNeeded calls
        // setWithoutExecute, and only when that returns false is a second instance created and run
        // with execute on the same string.
        if ((mImageUrl.length() > 0) && (!new DownloadImageIfNeeded(puzzleIconView, mContext, false).setWithoutExecute("" +imageID))) {
            new DownloadImageIfNeeded(puzzleIconView, mContext, false).execute(new String[]{"" +imageID});
        }
    }

    public ImageButton getBg() {
        return (ImageButton)findViewById(R.id.btn_puzzle_bg);
    }
}
