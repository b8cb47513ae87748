/*
 * Binds each clue row to a new GameBackWordCanvasView and turns a touch's x position into a letter
 * cell of that word, which becomes a grid row and column for the host; the casts need the adapter
 * to be built with a MindBlasterMiniCrossActivity.
 */
package com.cyvitia.crossword.adapters;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MindBlasterMiniCrossActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.GameBackWordCanvasView;
import com.cyvitia.crossword.data.BackFragmentElementhDataHolder;

import java.util.ArrayList;

/**
 * Clue rows of the mini crossword (CardBackFragmentMini). Same rows as BackFragmentListAdapter,
 * but cell touches and picture clicks go to the MindBlasterMiniCrossActivity host instead of
 * MainActivity.
 */
public class BackFragmentListAdapterMini extends BackFragmentListAdapter {

    public BackFragmentListAdapterMini(Activity context, int textViewResourceId, ArrayList<BackFragmentElementhDataHolder> items) {
        super(context, textViewResourceId, items);
    }

    /**
     * Same cell maths as the parent: cell = x / (screenWidth / (LINE_SIZE + padding)).
     */
    @Override
    protected void initClicked(View convertView, final BackFragmentElementhDataHolder item) {
        // A new canvas is made on every bind and swapped into item_word_holder, so a recycled row
        // never keeps the previous word's view.
        GameBackWordCanvasView gameBackWordCanvasView = new GameBackWordCanvasView(mActivity, item);
        gameBackWordCanvasView.setScreenWidth(screenWidth);
        gameBackWordCanvasView.setVisibility(View.VISIBLE);
        int textLength = item.getWords().getWord().length();

        // Short lines are padded to 13 columns: with LINE_SIZE 5, paddLength is 8 and the width is
        // split by 13; with LINE_SIZE 10 and an 8-letter word it is split by 12, and with a
        // 5-letter word by 10.
        int paddLength = 0;
        final int lsPix = CrosswordApplication.LINE_SIZE;
        if (lsPix < 8) {
            paddLength = 13 - lsPix;
        } else if ((lsPix - textLength) < 3) {
            paddLength = 2;
        }
        final int cellWidth = screenWidth / (lsPix + paddLength);

        gameBackWordCanvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // With cellWidth 80, x = 250 gives cell 3; taps past the word's last letter fail
                // the length check and are ignored.
                int cell = (int) (motionEvent.getX()) / cellWidth;
                if (cell < item.getWords().getWord().length()) {
                    // A horizontal word advances the column and a vertical one the row; the last
                    // argument tells the host which direction it is.
                    if (item.getWords().isHorizontal()) {
                        ((MindBlasterMiniCrossActivity) mActivity).clicked(item.getWords().getRow(), item.getWords().getCol() + cell, true, true);
                    } else {
                        ((MindBlasterMiniCrossActivity) mActivity).clicked(item.getWords().getRow() + cell, item.getWords().getCol(), true, false);
                    }
                }
                // The touch is not consumed, so the event still reaches the row's other handlers.
                return false;
            }
        });

        ((LinearLayout) convertView.findViewById(R.id.item_word_holder)).removeAllViews();
        ((LinearLayout) convertView.findViewById(R.id.item_word_holder)).addView(gameBackWordCanvasView);
    }

    @Override
    public void callImage(String url) {
        ((MindBlasterMiniCrossActivity) mActivity).clickImg(url);
    }
}
