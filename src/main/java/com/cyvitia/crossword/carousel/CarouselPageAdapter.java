/*
 * Acts as a ViewPager page-change listener that scales carousel pages while scrolling and records
 * the selected item, taking its page count from CustomEventsView. It builds no pages itself.
 * Instead it finds each page's root layout through the FragmentManager by the tag a
 * FragmentPagerAdapter gives its fragments, so the pager's pages must be added that way under the
 * same pager id. onPageScrolled scales the current and next roots between the two constants, and
 * onPageSelected brings the chosen root to the front and saves its index.
 */
package com.cyvitia.crossword.carousel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.custom_views.CustomEventsView;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;

public class CarouselPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final ViewPager mPager;

    private Context context;
    public  static final float BIG_SCALE = 1.0f;
    public  static final float SMALL_SCALE = 0.85f;
    /**
     * Equals 0.15, the range the scroll offset interpolates across.
     */
    public  static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    private float scale;
    private FragmentManager fragmentManager;
    /**
     * Last page root found in onPageScrolled and exposed through getCur; it is null until a scroll
     * finds one.
     */
    private CarouselLinearLayout cur;

    private ItemFragment item0;
    private ItemFragment item1;
    private ItemFragment item2;
    private ItemFragment itemStart;
    private ItemFragment itemEnd;


    public CarouselLinearLayout getCur() {
        return cur;
    }


    public CarouselPageAdapter(Context context, @NonNull FragmentManager fm, ViewPager pager) {
        ALog.print("initCarousel CarouselPagerAdapter 1");



        mPager = pager;
        fragmentManager = fm;
        this.context = context;

        ALog.print("initCarousel CarouselPagerAdapter 2");


    }

    @Override
    public int getCount() {
        try {
            // Repeats the item set LOOPS times; if reading these throws, the pager gets 0 pages.
            return CustomEventsView.count * CustomEventsView.LOOPS;
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Example with offset 0.4: the current page shrinks to 1 - 0.15*0.4 = 0.94 and the next
        // grows to 0.85 + 0.06 = 0.91. At offset 1 they have swapped sizes.
        if (positionOffset >= 0f && positionOffset <= 1f) {

            try {
                // getRootView returns null for a page without a fragment or view. The call on that
                // null then throws, and the catch skips this frame's scaling.
                cur = getRootView(position);
                CarouselLinearLayout next = getRootView(position + 1);
                cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);

                next.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return;

    }

    @Override
    public void onPageSelected(int position) {
        ALog.print(" setAlpha() onPageSelected 1 " + position);
        LinearLayout root = getRootView(position);
        if (root != null) {
            ALog.print(" setAlpha() onPageSelected 2 ");
            root.bringToFront();

            // Folds the position by 3, e.g. position 7 gives 1, and saves the result as the active
            // item.
            int c = (position) % 3;
            ALog.print("setCurrentActive" + position + " " + c);
            SaveDataHelper.setCurrentActive(context ,c );
        }
    }


    @Override
    public void onPageScrollStateChanged(int state){
        ALog.print(" setAlpha() onPageSelected 1 " + "onPageScrollStateChanged " + state);
    }

    /**
     * Looks up the fragment by the pager's tag and returns null if it is absent or has no view
     * yet; otherwise returns its root_container cast to CarouselLinearLayout.
     */
    private CarouselLinearLayout getRootView(int position) {
        if (fragmentManager.findFragmentByTag(getFragmentTag(position)) == null) return null;
        if (fragmentManager.findFragmentByTag(getFragmentTag(position)).getView() == null) return null;
        return (CarouselLinearLayout) fragmentManager.findFragmentByTag(getFragmentTag(position)).getView().findViewById(R.id.root_container);
    }

    // Tag under which a FragmentPagerAdapter stores its page fragments
    private String getFragmentTag(int position) {
        return "android:switcher:" + mPager.getId() + ":" + position;
    }

    public void update() {
    }


}
