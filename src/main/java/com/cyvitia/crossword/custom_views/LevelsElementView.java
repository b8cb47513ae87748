/*
 * Builds one row of the level list by inflating levels_list_item into this RelativeLayout. Every
 * constructor runs inflateView, which works out a screen-based base text size and fixes the row
 * container's height. init then fills the row for one level and can be called again to rebind it.
 * getBg hands out the row's background button, whose enabled state init switches.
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

public class LevelsElementView extends RelativeLayout {

    private int baseTextSize;
    private Context mContext;
    private ImageView puzzleIconView;

    public LevelsElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }
    public LevelsElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }
    public LevelsElementView(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(Context context) {
        mContext = context;
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context,"levels_list_item"), this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenSize = dm.widthPixels;
        int screenDpi = dm.densityDpi;
        int screenSizey = dm.heightPixels;
        // The first two divisions are integer ones, so a width of 1080 becomes 1080/10/4 = 27.
        // DEFAULT_DPI/densityDpi and height/width*9/16 then scale it, and that last factor is 1 on
        // a 16:9 portrait screen. The int cast drops any fraction.
        baseTextSize = (int) (screenSize / 10 / 4 * Const.DEFAULT_DPI /
                screenDpi * screenSizey / screenSize * 9 / 16);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)findViewById(R.id.layout_container).getLayoutParams();
        // The row is a third of the screen width in integer pixels, for example 1080*3/9 = 360.
        param.height = dm.widthPixels*3/9;
        findViewById(R.id.layout_container).setLayoutParams(param);

        puzzleIconView = ((ImageView)findViewById(R.id.img_icon));
    }
    /**
     * Puts the level text in txt_1 and always hides txt_2 and txt_3. Each is sized from
     * baseTextSize times TEXT_SCALE: txt_1 at 2x, txt_2 at 1x and txt_3 at 5/6x.
     */
    public void init(int imageID, String level,int difficulty,boolean isSolved,boolean isClickable,boolean isBottomSeparatorClickable) {
        // INVISIBLE hides the separator but keeps its space, so the row height is the same either
        // way.
        if (isBottomSeparatorClickable) {
            findViewById(R.id.img_bottom_separator).setVisibility(INVISIBLE);
        } else {
            findViewById(R.id.img_bottom_separator).setVisibility(VISIBLE);
        }

        // A locked row disables its background button and swaps the arrow for a lock icon. GONE
        // takes the hidden icon out of the layout.
        if (!isClickable) {
            findViewById(R.id.btn_puzzle_bg).setEnabled(false);
            findViewById(R.id.img_arrow).setVisibility(GONE);
            findViewById(R.id.img_arrow_lock).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.btn_puzzle_bg).setEnabled(true);
            findViewById(R.id.img_arrow).setVisibility(VISIBLE);
            findViewById(R.id.img_arrow_lock).setVisibility(GONE);

        }
        ((TextView)findViewById(R.id.txt_1)).setText(level);

        ((TextView)findViewById(R.id.txt_2)).setVisibility(INVISIBLE);
        ((TextView)findViewById(R.id.txt_3)).setVisibility(INVISIBLE);

        ((TextView)findViewById(R.id.txt_1)).setTextSize((baseTextSize * 2* CrosswordApplication.TEXT_SCALE));
        ((TextView)findViewById(R.id.txt_2)).setTextSize((baseTextSize* CrosswordApplication.TEXT_SCALE));
        ((TextView)findViewById(R.id.txt_3)).setTextSize((baseTextSize*5.0f/6.0f* CrosswordApplication.TEXT_SCALE));




        // Any exception thrown while setting the icon is caught and ignored, so init still returns
        // normally.
        try {
            puzzleIconView.setImageResource(imageID);
        } catch (Exception e) {

        }
    }

    public ImageButton getBg() {
        return (ImageButton)findViewById(R.id.btn_puzzle_bg);
    }
}
