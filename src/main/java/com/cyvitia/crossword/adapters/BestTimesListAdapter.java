/*
 * Shows best times as rows that cannot be clicked, building a BestTimesDescriptionView from each
 * BestTimeDescription's weekly name, time and weekday.
 */
package com.cyvitia.crossword.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.BestTimesDescriptionView;
import com.cyvitia.crossword.data.BestTimeDescription;
import com.cyvitia.crossword.helpers.MusicHelper;

import java.util.ArrayList;

public class BestTimesListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final int resourceID;
    private ArrayList<BestTimeDescription> allBonuses;
    private MusicHelper musicHelper;

    public BestTimesListAdapter(Activity context, int resource, ArrayList<BestTimeDescription> all_awards) {
        // The null array only fixes the row count at all_awards.size(); rows read from allBonuses,
        // kept by reference, so later changes to that list show in rows but not in the count.
        super(context, resource, new String[all_awards.size()]);
        allBonuses = all_awards;
        this.context = context;
        this.resourceID = resource;
        musicHelper = CrosswordApplication.getMusicHelper();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    /**
     * Returning false for each position makes every row disabled, so taps select nothing.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }

    public void callRelease(){
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        // convertView is ignored and a new view is built on every call; the last row is flagged by
        // comparing position with size - 1.
        rowView = new BestTimesDescriptionView(context, "", allBonuses.get(position).getWeeklyName(), allBonuses.get(position).getTime(), position==allBonuses.size()-1, allBonuses.get(position).getWeekDay());
        return rowView;
    }

}
