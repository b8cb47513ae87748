package com.cyvitia.crossword.data;

import com.cyvitia.crossword.utils.Const;

import java.util.ArrayList;

/**
 * One calendar month (0-based month, as Utils.getMonthByMillis gives it) with the days' puzzles
 * that fall into it. initArrCrosswordDescription must be called before adding.
 */
public class MonthAndYear {
    private int month;
    private int year;
    private ArrayList<CrosswordDescription> arrCrosswordDescription;

    public MonthAndYear(int month, int year) {
        this.month = month;
        this.year = year;
    }

    public void initArrCrosswordDescription() {
        arrCrosswordDescription = new ArrayList<CrosswordDescription>();
    }

    public void addElementhToCrosswordDescription(CrosswordDescription desc) {
        arrCrosswordDescription.add(desc);
    }

    public ArrayList<CrosswordDescription> getArrCrosswordDescription() {
        return arrCrosswordDescription;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public String getMonthName() {
        return Const.MONTH_NAME_ARRAY_LIST.get(month);
    }
}
