/*
 * Replaces the stored invitable friends with the entries of a Graph response's "data" array. It
 * clears the invite database, zeroes the saved count and stamps the update time, then saves each
 * entry's name, picture URL and id under its index before applying them.
 * SplashActivityInviteCallback posts it with a short delay, and it reaches the splash activity
 * through that callback. Any exception ends the work silently and keeps whatever was written up to
 * then.
 */
package com.cyvitia.crossword.activities;

import com.cyvitia.crossword.helpers.SaveDataHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class SaveInvitableFriendsRunnable implements Runnable {

    final SplashActivityInviteCallback invite;
    final JSONObject jsonResponse;

    SaveInvitableFriendsRunnable(SplashActivityInviteCallback invite, JSONObject jsonResponse) {
        this.invite = invite;
        this.jsonResponse = jsonResponse;
    }

    @Override
    public void run() {
        try {
            JSONArray jsonArray = jsonResponse.getJSONArray("data");
            // Old data is dropped before any entry is read, so an empty array leaves no friends
            // and a count of zero, while a missing "data" key throws earlier and keeps the old
            // store.
            invite.splashActivity.dbHelperInvite.deleteDb();
            SaveDataHelper.saveInvitableFriendsCount(invite.splashActivity, 0);
            if (jsonArray != null) {
                SaveDataHelper.setLastInvitableUpdateTime(invite.splashActivity, System.currentTimeMillis());
            }
            // Each field is saved under its entry index. A missing name, picture or id ends the
            // loop before applyInvitableFriends runs.
            if (jsonArray.length() > 0) {
                // The count is the full array length and is written before any entry is stored.
                SaveDataHelper.saveInvitableFriendsCount(invite.splashActivity, jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    // The URL sits two levels down, as in {"picture":{"data":{"url":...}}}.
                    JSONObject data = jsonObject.getJSONObject("picture").getJSONObject("data");
                    String id = jsonObject.getString("id");
                    String url = data.getString("url");
                    // An error while saving one entry is swallowed here, so the loop goes on with
                    // the next index.
                    try {
                        SaveDataHelper.saveInvitableFriendName(invite.splashActivity, i, name);
                        SaveDataHelper.saveInvitableFriendPicture(invite.splashActivity, i, url);
                        SaveDataHelper.saveInvitableFriendId(invite.splashActivity, i, id);
                    }
                    catch (Exception e) {

                    }
                }
                // Runs once, after all the per-index saves, and only for a non-empty array.
                SaveDataHelper.applyInvitableFriends(invite.splashActivity);
            }
        }
        catch (Exception e) {

        }
    }
}
