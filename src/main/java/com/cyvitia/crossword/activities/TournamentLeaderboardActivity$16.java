package com.cyvitia.crossword.activities;

import android.os.Handler;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Graph request callback that hands a non-null response body to $16$1 for parsing.
 */
class TournamentLeaderboardActivity$16 implements GraphRequest.Callback {
    final TournamentLeaderboardActivity activity;

    TournamentLeaderboardActivity$16(final TournamentLeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(final GraphResponse response) {
        try {
            JSONObject jsonResponse = response.getJSONObject();
            // A response without a JSON body is ignored, with nothing saved or refreshed.
            if (jsonResponse == null) {
                return;
            } else {
                Handler h = new Handler();
                // The Handler binds to the calling thread's Looper, and parsing runs there 100 ms
                // later.
                h.postDelayed(new TournamentLeaderboardActivity$16$1(this, jsonResponse), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
