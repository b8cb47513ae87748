package com.cyvitia.crossword.data;

/**
 * One row of the profile's best times: the weekday name, the times text ("a / b / c") and the
 * weekday index.
 */
public class BestTimeDescription {
    private String weeklyName;
    private String time;
    private int weekDay;

    public BestTimeDescription(String weeklyName, String time, int weekDay) {
        this.weeklyName = weeklyName;
        this.time = time;
        this.weekDay = weekDay;
    }

    public String getWeeklyName() {
        return weeklyName;
    }

    public String getTime() {
        return time;
    }

    public int getWeekDay() {
        return weekDay;
    }
}
