package com.cyvitia.crossword.data;

/**
 * Two numbers from one server answer. Named after top and average time, but also used for other
 * pairs (user id and coins, id and "already exists", place and count); a negative first value
 * marks a failed request. Gems are set separately for register answers.
 */
public class DoubleTime {
    private long topTime;
    private long avgTime;
    private int gems;

    public DoubleTime(long topTime, long avgTime) {
        this.topTime = topTime;
        this.avgTime = avgTime;
    }

    public long getTopTime() {
        return topTime;
    }

    public long getAvgTime() {
        return avgTime;
    }

    public int getGems() {
        return gems;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }
}
