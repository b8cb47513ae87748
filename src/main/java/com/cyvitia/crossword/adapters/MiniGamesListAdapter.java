package com.cyvitia.crossword.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.custom_views.MiniGamesElementhView;
import com.cyvitia.crossword.helpers.CallbackFromCheckboxWithPosition;
import com.cyvitia.crossword.helpers.SaveDataHelper;

/**
 * The mini-games list: one MiniGamesElementhView row per entry of sets (list ids 1, 3 and 4,
 * which MiniGamesActivity maps to game types "1", "3" and "2"). A row shows the game's name and
 * the saved set, category and level of that game type; tapping it reports
 * callbackChecked(true, sets[position]).
 */
public class MiniGamesListAdapter extends ArrayAdapter<Integer> {
    private final Context context;
    private final int[] mSets;
    private final CallbackFromCheckboxWithPosition mCallback;

    public MiniGamesListAdapter(Context context, int resourceID, int[] sets, CallbackFromCheckboxWithPosition callback) {
        super(context, resourceID, new Integer[sets.length]);
        this.context = context;
        mSets = sets;
        mCallback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewgr) {
        if (convertView == null) {
            convertView = new MiniGamesElementhView(context);
        }
        // List id 4 is game type "2", the others their own number.
        int set = mSets[position];
        String game = set == 4 ? "2" : "" + set;
        String name = set == 1 ? "Mini Crossword" : (set == 3 ? "Word Puzzle" : "Sudoku");
        ((MiniGamesElementhView) convertView).init("", name,
                "Set " + SaveDataHelper.getCurrentSet(context, game),
                "Category " + SaveDataHelper.getCurrentCategory(context, game), "",
                "Level " + SaveDataHelper.getCurrentLevel(context, game),
                true, position == mSets.length - 1);
        ((MiniGamesElementhView) convertView).getBg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.callbackChecked(true, mSets[position]);
            }
        });
        return convertView;
    }
}
