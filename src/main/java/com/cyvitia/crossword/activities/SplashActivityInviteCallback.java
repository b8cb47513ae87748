/*
 * Receives a Facebook Graph response and, unless its JSON body is null, posts a
 * SaveInvitableFriendsRunnable on a new Handler to run 100 ms later and store the friends.
 * Exceptions are printed and dropped.
 */
package com.cyvitia.crossword.activities;

import android.os.Handler;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class SplashActivityInviteCallback implements GraphRequest.Callback {

    final SplashActivity splashActivity;

    SplashActivityInviteCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        try {
            JSONObject jsonResponse;
            jsonResponse = response.getJSONObject();
            if (jsonResponse == null) {
                return;
            }
            new Handler().postDelayed(new SaveInvitableFriendsRunnable(this, jsonResponse), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
