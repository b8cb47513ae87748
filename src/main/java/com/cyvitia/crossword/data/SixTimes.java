/*
 * Holds three top times and three average times as longs. The constructor sets all six, but
 * getters exist only for topTime and the three averages, and setters only for topTime and avgTime.
 */
package com.cyvitia.crossword.data;

public class SixTimes {
    long topTime, topTime2, topTime3;
    /**
     * The = 0 initializers are always overwritten by the constructor, which is the only one.
     */
    long avgTime = 0;
    long avgTime2 = 0;
    long avgTime3 = 0;

    public SixTimes(long topTime, long topTime2, long topTime3, long avgTime, long avgTime2, long avgTime3) {
        this.topTime = topTime;
        this.topTime2 = topTime2;
        this.topTime3 = topTime3;
        this.avgTime = avgTime;
        this.avgTime2 = avgTime2;
        this.avgTime3 = avgTime3;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public long getAvgTime() {
        return avgTime;
    }

    public long getAvgTime2() {
        return avgTime2;
    }

    public long getAvgTime3() {
        return avgTime3;
    }

    public void setAvgTime(long avgTime) {
        this.avgTime = avgTime;
    }
}
