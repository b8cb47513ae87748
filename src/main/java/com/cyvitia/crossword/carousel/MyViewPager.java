/*
 * Sets the order in which the pager draws its page views, so that overlapping cards in a carousel
 * stack in a fixed order. Both constructors turn custom child drawing order off, and the framework
 * only asks getChildDrawingOrder for an order while that setting is on, so the override below
 * takes effect only after the setting is switched on again.
 */
package com.cyvitia.crossword.carousel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvitia.crossword.helpers.ALog;

public class MyViewPager extends ViewPager {

    public MyViewPager(@NonNull Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(false);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(false);
    }

    // Fixed drawing order for the first seven children, default order for the rest
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // For a given step i, the method returns the index of the child to draw at that step, and
        // later children are drawn on top. The table draws children 1, 2, 5, 6, 4 and 3 first and
        // child 0 last, so child 0 appears in front of the others.
        int result = i;
        ALog.print(" getChildDrawingOrder " + childCount + " " + i);
        switch (i) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 5;
                break;
            case 3:
                result = 6;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 3;
                break;
            case 6:
                result = 0;
                break;

            default :
                try {
                    result = super.getChildDrawingOrder(childCount, i);
                } catch (Exception e) {
                    // When the ViewPager lookup throws, the method draws child 0 at this step
                    // instead of letting the exception escape the draw pass.
                    result = 0;
                }
                break;
        }
        return result;
    }

}
