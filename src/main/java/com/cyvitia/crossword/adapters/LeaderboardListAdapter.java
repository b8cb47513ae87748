package com.cyvitia.crossword.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.custom_views.LeaderboardUserView;
import com.cyvitia.crossword.data.WeeklyUserDescription;

import java.util.ArrayList;

/**
 * Rows of the tournament leaderboard: one page of the top list (20 players and an all-empty row
 * that collapses to 2 px as its end), or the friends list. Each row is a LeaderboardUserView
 * given its index in the list as place, so it shows the rank place + 1 + 20 * (page - 1); friend
 * rows show their own place instead. update replaces the rows with the given list.
 */
public class LeaderboardListAdapter extends ArrayAdapter<WeeklyUserDescription> {
    private final Activity mActivity;
    private final int mType;
    private boolean mFriends;
    private final int mPage;

    public LeaderboardListAdapter(Activity context, int resourceID, ArrayList<WeeklyUserDescription> users, int type, boolean friends, int page) {
        super(context, resourceID, new ArrayList<WeeklyUserDescription>(users));
        mActivity = context;
        mType = type;
        mFriends = friends;
        mPage = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgr) {
        // reuse views
        if (convertView == null) {
            convertView = new LeaderboardUserView(mActivity);
        }
        WeeklyUserDescription user = getItem(position);
        ((LeaderboardUserView) convertView).init(user.getUserId(), user.getFacebookId(), user.getFacebookName(),
                user.getCrossCount(), position, position == getCount() - 1, false, viewgr.getChildCount(),
                position, mType, mFriends, mPage);
        return convertView;
    }

    public void update(ArrayList<WeeklyUserDescription> users, boolean friends) {
        mFriends = friends;
        ArrayList<WeeklyUserDescription> copy = new ArrayList<>(users);
        setNotifyOnChange(false);
        clear();
        addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * The rows hold no timers or downloads of their own to stop.
     */
    public void callRelease() {
    }
}
