/*
 * Loads every crossword description of one kind from its database table, groups the descriptions
 * by the month and year of their shifted start date, and builds a seven-column calendar GridView
 * for any one of those months. The constructor does all loading and grouping up front. Every later
 * call reads only the in-memory list of MonthAndYear groups, and a group's position in that list
 * is the month index that getNewGrid, getTitle, getWeeksCount and getMonthAndYear take. Left or
 * right moves raised inside a grid go through the adapter back to the callback given at
 * construction.
 */
package com.cyvitia.crossword.helpers;

import android.widget.GridView;

import com.cyvitia.crossword.activities.CalendarActivity;
import com.cyvitia.crossword.adapters.GridElementCalendarAdapter;
import com.cyvitia.crossword.data.CrosswordDescription;
import com.cyvitia.crossword.data.MonthAndYear;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;

public class CalendarGridCreateHelper {

    /**
     * Context used to open the database helpers, create the GridView and read the screen width.
     */
    private CalendarActivity mActivity;
    /**
     * Each getNewGrid call replaces this, so it holds only the adapter of the last grid built, and
     * callRelease reaches that adapter alone.
     */
    private GridElementCalendarAdapter gridAdapter;

    //holds all crosswords of one type
    ArrayList<CrosswordDescription> arrayWithAllCrosswords;
    //holds arrays of crosswords for showing in month view
    ArrayList<MonthAndYear> arrayWithMonthlyCrosswords;

    /**
     * Chooses the table read in the constructor: 2 and 3 pick their own helpers and any other
     * value picks the default one. It is also passed on to every adapter.
     */
    private int mType = 1;

    /**
     * Receives every left or right move that an adapter reports, through moveOnClickPressed.
     */
    private final CallbackCalendarMoveLeft callbackMoveLeftRight;

    /**
     * The three branches differ only in which database helper they open. A mode of 1, 0 or any
     * value other than 2 and 3 falls to the last branch.
     */
    public CalendarGridCreateHelper(CalendarActivity activity, CallbackCalendarMoveLeft callback, int mode) {
        mType = mode;
        callbackMoveLeftRight = callback;
        mActivity = activity;
        // Stays null when the table has no rows, which leaves the monthly list empty so that
        // getCount returns 0.
        arrayWithAllCrosswords = null;
        arrayWithMonthlyCrosswords = new ArrayList<>();

        if(mType == 2){
            CrosswordDescriptionProDBHelper dbHelper = new CrosswordDescriptionProDBHelper(mActivity);
            try {
                if (dbHelper.getNumberOfRows() > 0){
                    arrayWithAllCrosswords = dbHelper.getData();
                    int monthN;
                    int yearN;
                    for (int i = 0; i < arrayWithAllCrosswords.size(); i++){
                        //start date is shifted by DIFF_TIME_3 before taking month and year
                        monthN = com.cyvitia.crossword.utils.Utils.getMonthByMillis(arrayWithAllCrosswords.get(i).getStartDate() + Const.DIFF_TIME_3);
                        yearN = com.cyvitia.crossword.utils.Utils.getYearByMillis(arrayWithAllCrosswords.get(i).getStartDate() + Const.DIFF_TIME_3);
                        // Groups keep the order in which their first crossword appears in
                        // getData's result. For example, crosswords falling in March, April, March
                        // give two groups: March at index 0 holding two items, and April at index
                        // 1.
                        int needIndex = findIndexInMonthsArray(yearN, monthN);
                        if (needIndex >= 0){
                            arrayWithMonthlyCrosswords.get(needIndex).addElementhToCrosswordDescription(arrayWithAllCrosswords.get(i));
                        } else {
                            MonthAndYear newMonthAndYear = new MonthAndYear(monthN, yearN);
                            // The group's inner list must be set up before the first add.
                            newMonthAndYear.initArrCrosswordDescription();
                            newMonthAndYear.addElementhToCrosswordDescription(arrayWithAllCrosswords.get(i));
                            arrayWithMonthlyCrosswords.add(newMonthAndYear);
                        }
                    }
                }
            } finally {
                // Runs even if reading the rows throws, so the helper is closed on every path.
                dbHelper.close();
            }
        } else if(mType == 3){
            // Same grouping as the branch above, over the rows of the Premium table.
            CrosswordDescriptionPremiumDBHelper dbHelper = new CrosswordDescriptionPremiumDBHelper(mActivity);
            try {
                if (dbHelper.getNumberOfRows() > 0){
                    arrayWithAllCrosswords = dbHelper.getData();
                    int monthN;
                    int yearN;
                    for (int i = 0; i < arrayWithAllCrosswords.size(); i++){
                        //start date is shifted by DIFF_TIME_3 before taking month and year
                        monthN = com.cyvitia.crossword.utils.Utils.getMonthByMillis(arrayWithAllCrosswords.get(i).getStartDate() + Const.DIFF_TIME_3);
                        yearN = com.cyvitia.crossword.utils.Utils.getYearByMillis(arrayWithAllCrosswords.get(i).getStartDate() + Const.DIFF_TIME_3);
                        int needIndex = findIndexInMonthsArray(yearN, monthN);
                        if (needIndex >= 0){
                            arrayWithMonthlyCrosswords.get(needIndex).addElementhToCrosswordDescription(arrayWithAllCrosswords.get(i));
                        } else {
                            MonthAndYear newMonthAndYear = new MonthAndYear(monthN, yearN);
                            newMonthAndYear.initArrCrosswordDescription();
                            newMonthAndYear.addElementhToCrosswordDescription(arrayWithAllCrosswords.get(i));
                            arrayWithMonthlyCrosswords.add(newMonthAndYear);
                        }
                    }
                }
            } finally {
                dbHelper.close();
            }
        } else {
            CrosswordDescriptionDBHelper dbHelper = new CrosswordDescriptionDBHelper(mActivity);
            try {
                if (dbHelper.getNumberOfRows() > 0){
                    arrayWithAllCrosswords = dbHelper.getData();
                    int monthN;
                    int yearN;
                    for (int i = 0; i < arrayWithAllCrosswords.size(); i++){
                        //start date is shifted by DIFF_TIME_3 before taking month and year
                        monthN = com.cyvitia.crossword.utils.Utils.getMonthByMillis(arrayWithAllCrosswords.get(i).getStartDate() + Const.DIFF_TIME_3);
                        yearN = com.cyvitia.crossword.utils.Utils.getYearByMillis(arrayWithAllCrosswords.get(i).getStartDate() + Const.DIFF_TIME_3);
                        int needIndex = findIndexInMonthsArray(yearN, monthN);
                        if (needIndex >= 0){
                            arrayWithMonthlyCrosswords.get(needIndex).addElementhToCrosswordDescription(arrayWithAllCrosswords.get(i));
                        } else {
                            MonthAndYear newMonthAndYear = new MonthAndYear(monthN, yearN);
                            newMonthAndYear.initArrCrosswordDescription();
                            newMonthAndYear.addElementhToCrosswordDescription(arrayWithAllCrosswords.get(i));
                            arrayWithMonthlyCrosswords.add(newMonthAndYear);
                        }
                    }
                }
            } finally {
                dbHelper.close();
            }
        }
    }

    /**
     * Linear scan that must match both month and year, so the same month in two different years
     * gives two groups. Returns -1 when no group matches, including when the list is empty.
     */
    private int findIndexInMonthsArray(int year, int month){
        if (arrayWithMonthlyCrosswords.size() > 0){
            for (int i = 0; i < arrayWithMonthlyCrosswords.size(); i++){
                if ((arrayWithMonthlyCrosswords.get(i).getMonth() == month) && (arrayWithMonthlyCrosswords.get(i).getYear() == year)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public GridView getNewGrid(int index) {
        GridView gridView = new GridView(mActivity);
        int gridDisp = 0;
        int widthPixels = mActivity.getResources().getDisplayMetrics().widthPixels;

        // Side padding is one thirty-fourth of the screen width using integer division; for
        // example, 1080 px gives 31 px on each side. Top and bottom padding stay 0.
        gridView.setPadding( widthPixels / 34, gridDisp, widthPixels / 34, gridDisp);

        gridView.setNumColumns(7);

        // A new adapter is built on each call over that month's crossword list. An index outside 0
        // to getCount()-1 makes the get throw. Moves that the adapter reports are forwarded to the
        // constructor's callback.
        gridAdapter = new GridElementCalendarAdapter(mType, mActivity, arrayWithMonthlyCrosswords.get(index).getArrCrosswordDescription(), new CallbackCalendarMoveLeft() {
            @Override
            public void moveOnClick(boolean isRight) {
                moveOnClickPressed(isRight);
            }
        });
        gridAdapter.notifyDataSetChanged();
        gridView.setAdapter( gridAdapter);

        return gridView;
    }


    /**
     * Does nothing before the first getNewGrid call, because the adapter is still null then.
     */
    public void callRelease() {
        if (gridAdapter != null)
            gridAdapter.callRelease();
    }

    public int getCount() {
        return arrayWithMonthlyCrosswords.size();
    }

    public String getTitle(int index) {
        // Joins the month name and the year with one space. Any index at or beyond the group count
        // yields "No Data".
        if (arrayWithMonthlyCrosswords.size() > index)
            return arrayWithMonthlyCrosswords.get(index).getMonthName() + " " + arrayWithMonthlyCrosswords.get(index).getYear();
        else return "No Data";
    }

    public int getWeeksCount(int monthAbsoluteId) {
        // The week count comes from the shifted start date of the group's first crossword alone.
        // Any exception, such as a bad index or an empty group, yields 0.
        try {
            int monthN;
            monthN = com.cyvitia.crossword.utils.Utils.getWeeksCountByMillis(((CrosswordDescription) arrayWithMonthlyCrosswords.get(monthAbsoluteId).getArrCrosswordDescription().get(0)).getStartDate() + Const.DIFF_TIME_3);
            return monthN;
        } catch (Exception e) {
            return 0;
        }
    }

    public MonthAndYear getMonthAndYear(int index) {
        // Returns null instead of throwing when the index is out of range.
        try{
            return arrayWithMonthlyCrosswords.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    private void moveOnClickPressed(boolean isRight) {
        callbackMoveLeftRight.moveOnClick(isRight);
    }

    /**
     * Gives the same value as getCount.
     */
    public int getCommonSize() {
        return arrayWithMonthlyCrosswords.size();
    }
}
