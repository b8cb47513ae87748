/*
 * Parses the invitable-friends JSON into SaveDataHelper storage, one indexed slot per friend, then
 * asks the leaderboard activity to show playing friends. Any JSON error ends the run silently.
 */
package com.cyvitia.crossword.activities;

import com.cyvitia.crossword.helpers.SaveDataHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SaveLeaderboardInvitableFriendsRunnable implements Runnable {
    final LeaderboardInviteCallback callback;
    final JSONObject jsonResponse;

    SaveLeaderboardInvitableFriendsRunnable(final LeaderboardInviteCallback callback, final JSONObject jsonResponse) {
        this.callback = callback;
        this.jsonResponse = jsonResponse;
    }

    @Override
    public void run() {
        try {
            JSONArray data = jsonResponse.getJSONArray("data");
            // The count is zeroed first, so an empty array leaves zero stored rather than the
            // previous list's size.
            SaveDataHelper.saveInvitableFriendsCount(callback.activity, 0);
            if(data != null) {
                SaveDataHelper.setLastInvitableUpdateTime(callback.activity, System.currentTimeMillis());
            }
            ArrayList<String> toAddId = new ArrayList<String>();
            // Each friend needs name, picture.data.url and id; a missing key throws into the outer
            // catch, skipping the apply and refresh steps after the count was already set to the
            // full length.
            if (data.length() > 0) {
                SaveDataHelper.saveInvitableFriendsCount(callback.activity, data.length());
                for (int i = 0; i < data.length(); i++) {
                    JSONObject friend = data.getJSONObject(i);
                    String name = friend.getString("name");
                    JSONObject picture = friend.getJSONObject("picture").getJSONObject("data");
                    String id = friend.getString("id");
                    String url = picture.getString("url");
                    toAddId.add(id);

                    try {
                        // Slots are keyed by array index, so slot i holds the i-th friend of this
                        // response.
                        SaveDataHelper.saveInvitableFriendName(callback.activity, i, name);
                        SaveDataHelper.saveInvitableFriendPicture(callback.activity, i, url);
                        SaveDataHelper.saveInvitableFriendId(callback.activity, i, id);
                    } catch (Exception e) {
                    }
                }
                SaveDataHelper.applyInvitableFriends(callback.activity);
            }
            // Reached for an empty array too, so the screen refreshes even when no friends were
            // saved.
            callback.activity.showPlayingFriends();
        } catch (Exception e) {
        }
    }
}
