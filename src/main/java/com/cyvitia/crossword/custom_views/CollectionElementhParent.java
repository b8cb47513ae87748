/*
 * Inflates the same collection_item layout into a RelativeLayout and does nothing more. Unlike
 * CollectionElementh it binds no data and does no sizing or downloading, so its children keep the
 * sizes and content set in the layout.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ContentViewHelper;

public class CollectionElementhParent extends RelativeLayout {

    private Context mContext;

    public CollectionElementhParent(Context context) {
        super(context);
        inflateView(context);
    }

    public CollectionElementhParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public CollectionElementhParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public void inflateView(Context context) {

        ALog.print("CollectionListAdapter getView 2_1");

        mContext = context;

        LayoutInflater service = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as the root attaches the layout's children straight to it, as the
        // other custom views do.
        View v = LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "collection_item"), this);
    }

}
