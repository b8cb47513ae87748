/*
 * Leaderboard callback that ignores the time value it is handed and simply makes the tournament
 * leaderboard activity redraw its list of playing friends.
 */
package com.cyvitia.crossword.activities;

import com.cyvitia.crossword.helpers.CallbackFromTimeGetting;

class LeaderboardFriendsRefreshCallback implements CallbackFromTimeGetting {
    final TournamentLeaderboardActivity activity;

    LeaderboardFriendsRefreshCallback(final TournamentLeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callbackCallTimeResult(long utcDateTime) {
        activity.showPlayingFriends();
    }
}
