package com.cyvitia.crossword.data;

import com.cyvitia.crossword.utils.Const;

/**
 * One cell of the calendar grid: day of month, start of the day (ms), time spent on its puzzle
 * (-1 for days of other months) and what a tap does: ENTER opens the puzzle, LEFT / RIGHT page
 * to the previous / next month.
 */
public class DateDescription {
    private int day;
    private long date;
    private long spendTimeMillis;
    private Const.gridMoveDirection moveDirection;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getSpendTimeMillis() {
        return spendTimeMillis;
    }

    public void setSpendTimeMillis(long spendTimeMillis) {
        this.spendTimeMillis = spendTimeMillis;
    }

    public Const.gridMoveDirection getMoveDirection() {
        return moveDirection;
    }

    public void setMoveDirection(Const.gridMoveDirection moveDirection) {
        this.moveDirection = moveDirection;
    }
}
