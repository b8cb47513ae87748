/*
 * Serves as the ViewPager's FragmentPagerAdapter and page-change listener for the carousel,
 * supplying ItemFragment pages and scaling them as they scroll. getCount repeats the
 * CustomEventsView items LOOPS times, and getItem folds each position back onto an item index,
 * giving full scale only to the first page. The scroll callbacks find page roots through the
 * FragmentManager by the tag FragmentPagerAdapter uses, scale the current and next page, and
 * record the selected item in SaveDataHelper.
 */
package com.cyvitia.crossword.carousel;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.custom_views.CustomEventsView;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private final ViewPager mPager;

    private Context context;
    public  static final float BIG_SCALE = 1.0f;
    public  static final float SMALL_SCALE = 0.85f;
    public  static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    /**
     * Set by getItem just before each fragment is created and passed to it as the starting scale.
     */
    private float scale;
    private FragmentManager fragmentManager;
    /**
     * Last page root found in onPageScrolled and returned by getCur; it stays null until a scroll
     * finds one.
     */
    private CarouselLinearLayout cur;

    /**
     * Hold the most recently created fragment for each item index; getItem overwrites them
     * whenever it builds a page.
     */
    private ItemFragment item0;
    private ItemFragment item1;
    private ItemFragment item2;


    public CarouselLinearLayout getCur() {
        return cur;
    }


    public CarouselPagerAdapter(Context context, FragmentManager fm, ViewPager pager) {
        super(fm);
        ALog.print("initCarousel CarouselPagerAdapter 1");



        mPager = pager;
        fragmentManager = fm;
        this.context = context;

        ALog.print("initCarousel CarouselPagerAdapter 2");


    }

    @Override
    public Fragment getItem(int position) {
        ALog.print("initCarousel CarouselPagerAdapter 3 " + position);
        try {

                // The full-scale test uses the unfolded position, so only the FIRST_PAGE copy
                // starts at 1.0 and every other copy of the same item starts at 0.85.
                if (position == CustomEventsView.FIRST_PAGE) {
                    scale = BIG_SCALE;
                } else {
                    scale = SMALL_SCALE;
                }
                // Folds the position to an item index, e.g. a count of 3 maps position 5 to 2. If
                // count is 0 the modulo throws, the catch prints it, and the position stays
                // unfolded.
                position = position % CustomEventsView.count;

        }catch (Exception e){
            e.printStackTrace();
        }

        // Only indexes 0 to 2 get a fragment; any other index returns null.
        switch (position) {
            case 0:
                item0 = (ItemFragment)ItemFragment.newInstance(context, 0, scale);
                return item0;
            case 1:
                item1 = (ItemFragment) ItemFragment.newInstance(context,1, scale);
                return  item1;
            case 2:
                item2 = (ItemFragment)ItemFragment.newInstance(context,2, scale);
                return item2;

            default:
                return null;
        }
    }

    public boolean update(String mLastString) {
        return false;
    }

    @Override
    public int getCount() {
        try {
            // Gives the page total that getItem folds back onto item indexes; if reading these
            // throws, the pager gets 0 pages.
            return CustomEventsView.count * CustomEventsView.LOOPS;
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Scales between the constants by the offset. For example, an offset of 0.5 puts both
        // pages at 0.925, halfway between 1.0 and 0.85.
        if (positionOffset >= 0f && positionOffset <= 1f) {


            try {
                // A page whose fragment or view is missing gives null here. The call on it throws,
                // and the catch skips scaling for that frame.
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

            // The page is folded by the event count, matching the fold in getItem. For
            // example, with a count of 3, position 3001 gives 1.
            int c = (position) % CustomEventsView.count;
            ALog.print("setCurrentActive" + position + " " + c);
            SaveDataHelper.setCurrentActive(context ,c );
        }
    }


    @Override
    public void onPageScrollStateChanged(int state){
        ALog.print(" setAlpha() onPageSelected 1 " + "onPageScrollStateChanged " + state);
    }

    /**
     * Returns null when the tagged fragment is absent or has no view yet; otherwise returns its
     * root_container as a CarouselLinearLayout.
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
