package com.cyvitia.crossword.data;

/**
 * One leaderboard row: user id (or place), Facebook id and name, and the count (solved puzzles or
 * time). An all-empty row ends a list. The first / last flags are kept as given.
 */
public class WeeklyUserDescription {
    private String userId;
    private String facebookId;
    private String facebookName;
    private long crossCount;
    private boolean isFirst;
    private boolean isLast;

    public WeeklyUserDescription(String userId, String facebookId, String facebookName, long crossCount, boolean isFirst, boolean isLast) {
        this.userId = userId;
        this.facebookId = facebookId;
        this.facebookName = facebookName;
        this.crossCount = crossCount;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }

    public String getUserId() {
        return userId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public long getCrossCount() {
        return crossCount;
    }
}
