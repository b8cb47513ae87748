package com.cyvitia.crossword.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvitia.crossword.activities.CalendarActivity;
import com.cyvitia.crossword.helpers.CalendarGridCreateHelper;
import com.cyvitia.crossword.helpers.CallbackCalendarMoveLeft;

/**
 * Month pages of one calendar (CalendarWithDaysAndPagerView): page N is the grid of the Nth month
 * that CalendarGridCreateHelper groups, titled "Month Year". The tier (1 daily, 2 pro, 3 premium)
 * is the activity's CALENDAR_TYPE extra at construction, which CalendarActivity sets before
 * building each of its three calendars. Day clicks that ask to move go to the callback.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private final CalendarGridCreateHelper mHelper;

    public CustomPagerAdapter(CalendarActivity activity, CallbackCalendarMoveLeft callback) {
        mHelper = new CalendarGridCreateHelper(activity, callback, activity.getIntent().getIntExtra("CALENDAR_TYPE", 1));
    }

    @Override
    public int getCount() {
        return mHelper.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mHelper.getTitle(position);
    }

    public int getWeeksCount(int position) {
        return mHelper.getWeeksCount(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View grid = mHelper.getNewGrid(position);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void callRelease() {
        mHelper.callRelease();
    }
}
