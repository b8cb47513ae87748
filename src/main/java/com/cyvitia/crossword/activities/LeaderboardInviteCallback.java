/*
 * Parsing is not done inside onCompleted but posted 100 ms later through a Handler; a response
 * without a JSON body is dropped, and any exception is only printed.
 */
package com.cyvitia.crossword.activities;

import android.os.Handler;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Graph request callback that hands a non-null response body to
 * SaveLeaderboardInvitableFriendsRunnable for parsing.
 */
class LeaderboardInviteCallback implements GraphRequest.Callback {
    final TournamentLeaderboardActivity activity;

    LeaderboardInviteCallback(final TournamentLeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(final GraphResponse response) {
        try {
            JSONObject jsonResponse = response.getJSONObject();
            if (jsonResponse == null) {
                return;
            } else {
                // The no-argument Handler binds to the calling thread's Looper, so onCompleted
                // must run on such a thread or the constructor throws into the catch.
                Handler h = new Handler();
                h.postDelayed(new SaveLeaderboardInvitableFriendsRunnable(this, jsonResponse), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
