package com.cyvitia.crossword.activities;

import com.cyvitia.crossword.helpers.CallbackFromTimeGetting;

class TournamentLeaderboardActivity$17 implements CallbackFromTimeGetting {
    final TournamentLeaderboardActivity activity;

    TournamentLeaderboardActivity$17(final TournamentLeaderboardActivity activity) {
        this.activity = activity;
    }

    /**
     * The returned time is not used. Any result simply triggers a list refresh.
     */
    @Override
    public void callbackCallTimeResult(long utcDateTime) {
        activity.updateList2();
    }
}
