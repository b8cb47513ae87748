/*
 * A four-item bottom bar: it inflates a layout chosen by name, sizes the container and labels from
 * the screen, and marks one item as selected. setSelection first resets every marker, background
 * and separator to the unselected state, then applies the chosen item, so it can be called
 * repeatedly in any order. Each selection also re-reads saved bonus puzzle data to decide whether
 * the events-over panel shows.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

public class BottomView extends FrameLayout {

    private Context mContext;
    private ImageView puzzleIconView;
    private int baseTextSize;

    /**
     * This override only adds log lines around the default drawing; it runs at all because
     * inflateView clears the will-not-draw flag.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ALog.print("Bonus_ onDraw 7 ");
        super.onDraw(canvas);
        ALog.print("Bonus_ onDraw 8 ");
    }

    public BottomView(Context context) {
        super(context);

        inflateView(context);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflateView(context);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateView(context);
    }

    private void  inflateView(Context context){
        mContext = context;
        // A FrameLayout, like any ViewGroup, skips onDraw by default; clearing this flag makes the
        // override above run.
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "bottom_item"), this);

        final DisplayMetrics dm = getResources().getDisplayMetrics();

        // baseTextSize is an int field and every term here is integral, so each division
        // truncates: at 1080 px wide, 1080/10/4 gives 27 before the density and aspect factors are
        // applied.
        baseTextSize = dm.widthPixels / 10 / 4 * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9/16;

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)findViewById(R.id.layout_container).getLayoutParams();

        // The bar height is two ninths of the width, 240 px at 1080 px wide.
        params1.height = dm.widthPixels * 2 / 9;

        findViewById(R.id.layout_container).setLayoutParams(params1);

        ((TextView)findViewById(R.id.txt_bottom_1)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 6f / 6f);
        ((TextView)findViewById(R.id.txt_bottom_2)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 6f / 6f);
        ((TextView)findViewById(R.id.txt_bottom_3)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 6f / 6f);
        ((TextView)findViewById(R.id.txt_bottom_4)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 6f / 6f);

        // Item 1 starts out selected.
        setSelection(1);
    }

    public ImageButton getBg(){
        return (ImageButton)findViewById(R.id.btn_puzzle_bg);
    }

    /**
     * Accepts 1 to 4. Any other value leaves every item unselected, every background enabled and
     * every separator shown.
     */
    public void setSelection(int num){
        checkOverEventsVisibility();

        findViewById(R.id.selected_item_1).setVisibility(INVISIBLE);
        findViewById(R.id.selected_item_2).setVisibility(INVISIBLE);
        findViewById(R.id.selected_item_3).setVisibility(INVISIBLE);
        findViewById(R.id.selected_item_4).setVisibility(INVISIBLE);

        findViewById(R.id.bottom_bg_1).setEnabled(true);
        findViewById(R.id.bottom_bg_2).setEnabled(true);
        findViewById(R.id.bottom_bg_3).setEnabled(true);
        findViewById(R.id.bottom_bg_4).setEnabled(true);

        // Selecting item n hides separators n-1 and n where they exist, so items 1 and 4 each hide
        // one pair and items 2 and 3 hide two pairs.
        findViewById(R.id.separator_bottom_1).setVisibility(VISIBLE);
        findViewById(R.id.separator_top_1).setVisibility(VISIBLE);

        findViewById(R.id.separator_bottom_2).setVisibility(VISIBLE);
        findViewById(R.id.separator_top_2).setVisibility(VISIBLE);

        findViewById(R.id.separator_bottom_3).setVisibility(VISIBLE);
        findViewById(R.id.separator_top_3).setVisibility(VISIBLE);

        ALog.print("setSelection " + num);


        switch (num){
            case 1:
                findViewById(R.id.selected_item_1).setVisibility(VISIBLE);
                // Disabling the selected item's background stops it responding to clicks until
                // another item is selected.
                findViewById(R.id.bottom_bg_1).setEnabled(false);

                findViewById(R.id.separator_bottom_1).setVisibility(GONE);
                findViewById(R.id.separator_top_1).setVisibility(GONE);
                break;
            case 2:
                findViewById(R.id.selected_item_2).setVisibility(VISIBLE);
                findViewById(R.id.bottom_bg_2).setEnabled(false);

                findViewById(R.id.separator_bottom_1).setVisibility(GONE);
                findViewById(R.id.separator_top_1).setVisibility(GONE);

                findViewById(R.id.separator_bottom_2).setVisibility(GONE);
                findViewById(R.id.separator_top_2).setVisibility(GONE);
                break;
            case 3:
                findViewById(R.id.selected_item_3).setVisibility(VISIBLE);
                findViewById(R.id.bottom_bg_3).setEnabled(false);

                findViewById(R.id.separator_bottom_2).setVisibility(GONE);
                findViewById(R.id.separator_top_2).setVisibility(GONE);

                findViewById(R.id.separator_bottom_3).setVisibility(GONE);
                findViewById(R.id.separator_top_3).setVisibility(GONE);
                break;
            case 4:
                findViewById(R.id.selected_item_4).setVisibility(VISIBLE);
                findViewById(R.id.bottom_bg_4).setEnabled(false);

                findViewById(R.id.separator_bottom_3).setVisibility(GONE);
                findViewById(R.id.separator_top_3).setVisibility(GONE);
                break;
        }
        // Redraws after the visibility changes.
        this.invalidate();

        ALog.print("setSelection end ");
    }


    /**
     * The panel is hidden first, so a stale panel never stays up. It is shown again only when the
     * bonus puzzle found for the saved bonus id was paid for and its "_bonus_"-prefixed id is not
     * marked finished.
     */
    public void checkOverEventsVisibility(){
        findViewById(R.id.events_over_container).setVisibility(GONE);

        final String dateId = SaveDataHelper.getBonusId(mContext, 1000);
        ALog.print("Bonus save in 1");

        String idQuest = SaveDataHelper.getCrosswordIdByDate(mContext, dateId, 4);

        if(SaveDataHelper.getWasPaid(mContext, idQuest, 0)) {
            // The crossword id is looked up here again with the same arguments as idQuest before
            // the prefix is added.
            if(!SaveDataHelper.getWasFinishedCrosswordById(mContext, "_bonus_" + SaveDataHelper.getCrosswordIdByDate(mContext, dateId, 4), 5)){
                findViewById(R.id.events_over_container).setVisibility(VISIBLE);
            }
        }
    }
}
