package com.cyvitia.crossword.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.custom_views.ShopGemsListElementhView;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import java.util.ArrayList;

/**
 * The shop's gems list: six fixed rows, positions 0 to 5, for the gem products at price slots 29
 * to 34 (the same slots ShopActivity buys on a row click). Each row shows the amount, the price
 * with "$" appended, and the icon "icon_gems_<position + 1>".
 */
public class ShopGemsListAdapter extends ArrayAdapter<String> {
    private final Activity context;

    public ShopGemsListAdapter(Activity context, int resourceID, ArrayList<String> items) {
        // Six null placeholders; items is not used, as in ShopListAdapter.
        super(context, resourceID, new String[6]);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgr) {
        if (convertView == null) {
            try {
                convertView = new ShopGemsListElementhView(context);
            } catch (Exception e) {
                return convertView;
            }
        }
        try {
            int slot = 29 + position;
            ((ShopGemsListElementhView) convertView).init("icon_gems_" + (position + 1),
                    SaveDataHelper.getInappsPrice(context, slot) + " Gems",
                    SaveDataHelper.getInappsString(context, slot) + "$", 0, position == 5, position);
        } catch (Exception e) {
        }
        return convertView;
    }
}
