/*
 * Binds WeeklyUserDescription entries to WeeklyUserView rows. Each bound position is reported to a
 * CallbackWeeklyScrolling before the row is built. The adapter and its superclass hold the same
 * list, so callers change rows by editing that list and then calling update. Each row receives the
 * user's ids, name and cross count, its position, whether it is the last row, and a force flag
 * that is set only for the first row.
 */
package com.cyvitia.crossword.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.WeeklyUserView;
import com.cyvitia.crossword.data.WeeklyUserDescription;
import com.cyvitia.crossword.helpers.CallbackWeeklyScrolling;
import com.cyvitia.crossword.helpers.MusicHelper;

import java.util.ArrayList;

public class WeeklyListAdapter extends ArrayAdapter<WeeklyUserDescription> {
    CallbackWeeklyScrolling mCallback;
    private final Context context;
    private final int resourceID;
    private ArrayList<WeeklyUserDescription> allBonuses;
    private MusicHelper musicHelper;

    public WeeklyListAdapter(Context context, int resourceID, ArrayList<WeeklyUserDescription> allBonuses, CallbackWeeklyScrolling callback) {
        super(context, resourceID, allBonuses);
        this.mCallback = callback;
        this.allBonuses = allBonuses;
        this.context = context;
        this.resourceID = resourceID;
        this.musicHelper = CrosswordApplication.getMusicHelper();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewgr) {
        // This fires on every bind, including rebinds of rows already seen, so the callback
        // receives positions in whatever order the list view requests them.
        mCallback.scrolledToPosition(position);
        // reuse views
        if (convertView == null) {
            // create a new row view
            convertView = new WeeklyUserView(context);
        }else{
            ((WeeklyUserView) convertView).stopLoading();
        }

        boolean force = false;
        if(position==0) force = true;

        ((WeeklyUserView) convertView).init(allBonuses.get(position).getUserId(),
                allBonuses.get(position).getFacebookId(),
                allBonuses.get(position).getFacebookName(),
                allBonuses.get(position).getCrossCount(),
                position, (position == allBonuses.size() - 1), force, viewgr.getChildCount(), position);

        return convertView;
    }


    public void update(ArrayList<WeeklyUserDescription> leaders) {

        if (leaders != null) {
            for (WeeklyUserDescription user_description : leaders) {
                if (user_description.getFacebookName() != null && user_description.getFacebookName().length() > 0
                        || user_description.getUserId() == null)
                {
                    continue;
                }
                user_description.getUserId().length();
            }
        }
        // This makes the list view call getView again for visible rows, reading the list shared
        // through allBonuses.
        notifyDataSetChanged();
    }

    public void callRelease(){
    }

}
