/*
 * Supplies the rows of a list of collection elements, and each CollectionElementh fills itself
 * from its row position. getCount fixes the list at 60 rows, and the constructor's list argument
 * is not used for content. Views are recycled. For row 0, the string form of the view is compared
 * with the one last stored in CrosswordApplication to choose between initDataTemp and initData,
 * and each repeat is counted in step_num.
 */
package com.cyvitia.crossword.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.CollectionElementh;
import com.cyvitia.crossword.helpers.ALog;

import java.util.ArrayList;

/**
 * adapter for ListView with collection elements
 */
public class CollectionListAdapter extends ArrayAdapter<String> {


    private final Context context;
    private final int resourceID;



    public CollectionListAdapter(Context context, int resource, ArrayList<String> allAwards) {
        // The ten-element null array only satisfies the superclass; the row count comes from
        // getCount instead.
        super(context, resource, new String[10]);

        this.context = context;
        resourceID = resource;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            ALog.print("CollectionListAdapter getView 1 " + position + " " + convertView);

            // A new element is created only when the list has no recycled view to pass in.
            if (convertView == null){
                convertView = new CollectionElementh(context);
            }

            // repeated request for the first row with the same view gets the lighter init
            if (position == 0 && CrosswordApplication.getLastadapterView().equals(""+ convertView)){
                ALog.print("CollectionListAdapter getView 2_1_1 " + CrosswordApplication.step_num);
                CrosswordApplication.step_num++;
                ((CollectionElementh)convertView).initDataTemp(position);
            }else {

                // The view's string form is stored so that the next request for row 0 with the
                // same view takes the initDataTemp branch.
                CrosswordApplication.setLastAdapterView(""+ convertView);

                ALog.print("CollectionListAdapter getView 2");

                ((CollectionElementh)convertView).initData(position);
            }
        }catch (Exception e){
            // Any exception from initialisation is only logged, and the view is still returned,
            // possibly not filled in.
            ALog.print("CollectionListAdapter getView 3 " + e.getMessage());
        }

        ALog.print("CollectionListAdapter getView 4 " + position + " " + convertView);

        return convertView;
    }

    public void refreshNow() {
    }

    @Override
    public long getItemId(int position) {

        ALog.print("CollectionListAdapter getView 11 " + position + " " + super.getItemId(position));
        // Row ids are simply positions; the superclass value is only logged.
        return position;
    }

    @Override
    public int getCount() {
        // The row count is fixed at 60, no matter how long the backing array is.
        return 60;
    }
}
