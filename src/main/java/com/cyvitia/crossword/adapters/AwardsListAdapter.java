/*
 * Fills an awards list whose length is the stored award count; each row reads its name,
 * description, star price, unlocked state and event from SaveDataHelper by position and passes
 * them to an AwardsListElementView.
 */
package com.cyvitia.crossword.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.custom_views.AwardsListElementView;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;

public class AwardsListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final int resourceID;

    public AwardsListAdapter(Activity context, int resource) {
        // The backing array holds only nulls; it just fixes getCount to getAwardsCountTotal, while
        // row contents come from SaveDataHelper.
        super(context, resource, new String[SaveDataHelper.getAwardsCountTotal(context)+0]);
        this.context = context;
        this.resourceID = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // A recycled view is reused as is and gets its content only from initCommon below.
                convertView = new AwardsListElementView(this.context);
            }
            boolean wasHeader = false;
            // Only the row at position 1 is marked as a header.
            if (position == 1) {
                wasHeader = true;
            }
            boolean wasDev = SaveDataHelper.getWasAward(context, SaveDataHelper.getIdByNum(context, position));
            ALog.print("AWARDS init " + position + " " + SaveDataHelper.getIdByNum(context, position) + " " + wasDev);
            // Position is mapped to an award id with getIdByNum for the unlocked and event
            // lookups, and the row at getAwardsCountTotal - 1 is flagged as the last one.
            String star = "" + SaveDataHelper.getAwardsPriceByNum(context, position);
            ((AwardsListElementView) convertView).initCommon(
                    SaveDataHelper.getAwardsNameByNum(context, position),
                    SaveDataHelper.getAwardsDescriptionByNum(context, position),
                    position == SaveDataHelper.getAwardsCountTotal(context) - 1,
                    star,
                    wasHeader,
                    wasDev,
                    SaveDataHelper.getAwardsEvent(context, SaveDataHelper.getIdByNum(context, position)),
                    SaveDataHelper.getIdByNum(context, position));
        } catch (Exception e) {
        }
        // After an exception the view is returned filled only as far as the calls got, instead of
        // failing the list.
        return convertView;
    }
}
