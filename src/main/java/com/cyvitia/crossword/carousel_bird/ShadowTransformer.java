/*
 * Styles the cards of a ViewPager carousel as the user swipes, by registering itself as the
 * pager's page-change listener and setting each affected card's scale, elevation and alpha from
 * the scroll offset. Cards are looked up by position through CardAdapter, and mLastOffset carries
 * the previous offset between scroll callbacks so the swipe direction can be told. enableScaling
 * decides whether scale is touched at all and animates the current card into or out of the
 * enlarged state. Page selection stores the position modulo 3 through SaveDataHelper.
 */
package com.cyvitia.crossword.carousel_bird;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private final Context mContext;
    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    /**
     * Offset from the previous onPageScrolled call; comparing it with the new offset is the only
     * way the direction is detected.
     */
    private float mLastOffset;
    private boolean mScalingEnabled;


    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter, Context context) {
        mContext = context;
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }

    /**
     * Acts only when the flag actually changes, moving the current card to the same end values
     * onPageScrolled uses: scale 1.2 and alpha 1 when enabled, scale 1 and alpha 0.3 when
     * disabled.
     */
    public void enableScaling(boolean enable) {
        if (mScalingEnabled && !enable) {

            // shrink main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null) {
                currentCard.animate().scaleY(1f);
                currentCard.animate().scaleX(1f);
                currentCard.setAlpha(0.3f);
            }
        } else if (!mScalingEnabled && enable) {

            // grow main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null) {
                currentCard.animate().scaleY(1.2f);
                currentCard.animate().scaleX(1.2f);
                currentCard.setAlpha(1f);
            }
        }

        mScalingEnabled = enable;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ALog.print("onPageScrolled" + position + " " + positionOffset);

        int left;
        int right;

        int current;
        int next;


        float baseElevation = mAdapter.getBaseElevation();
        float realOffset;
        // A falling offset means the swipe moves toward the lower position, so the pager reports
        // the page on the left as position.
        boolean goingLeft = mLastOffset > positionOffset;

        // If we're going backwards, onPageScrolled receives the last position
        // instead of the current one
        if (goingLeft) {
            current = position + 1;
            next = position;

            // Flips the offset so it still measures progress away from current; a left swipe at
            // positionOffset 0.25 gives realOffset 0.75.
            realOffset = 1 - positionOffset;

            left = position - 1;
            right = position + 2;
        } else {
            current = position;
            next = position + 1;

            realOffset = positionOffset;

            left = position + 2;
            right = position - 1;
        }

        mLastOffset = positionOffset;

        // An index past the last card returns early, which also skips the next, right and left
        // card updates below.
        if (current > mAdapter.getCount() - 1) {
            return;
        }

        CardView currentCard = mAdapter.getCardViewAt(current);

        if (currentCard != null) {
            if (mScalingEnabled) {
                // Scale runs from 1.2 at realOffset 0 down to 1.0 at realOffset 1, so 0.5 gives
                // 1.1.
                float currentScale = (float) ((1 - realOffset) * 0.2 + 1);
                currentCard.setScaleX(currentScale);
                currentCard.setScaleY(currentScale);
            }
            // Elevation falls from baseElevation times MAX_ELEVATION_FACTOR to baseElevation, and
            // alpha from 1 to 0.3, as realOffset goes from 0 to 1.
            currentCard.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset));
            currentCard.setAlpha(0.3f + (1 - realOffset) * 0.7f);
        }

        if (next > mAdapter.getCount() - 1) {
            return;
        }

        CardView nextCard = mAdapter.getCardViewAt(next);

        if (nextCard != null) {
            if (mScalingEnabled) {
                // The next card mirrors the current one, growing from 1.0 to 1.2 as realOffset
                // rises.
                float nextScale = (float) (realOffset * 0.2 + 1);
                nextCard.setScaleX(nextScale);
                nextCard.setScaleY(nextScale);
            }
            nextCard.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * realOffset);
            nextCard.setAlpha(0.3f + realOffset * 0.7f);
        }

        ALog.print("onPageScrolled previous " + position + " " + right + " " + positionOffset);

        // reset the card that has left the view once the scroll settles
        if (positionOffset == 0) {
            if (right > mAdapter.getCount() - 1 || right < 0) {
                return;
            }
            CardView rightCard = mAdapter.getCardViewAt(right);
            if (rightCard != null) {
                ALog.print("onPageScrolled previous " + realOffset + " " + (float) ((1 - realOffset) * 0.2 + 1));
                if (mScalingEnabled) {
                    rightCard.setScaleX(1f);
                    rightCard.setScaleY(1f);
                }
                rightCard.setCardElevation(baseElevation);
                rightCard.setAlpha(0.3f);
            }
        }

        // card beyond the current one
        if (left > mAdapter.getCount() - 1 || left < 0) {
            return;
        }
        CardView leftCard = mAdapter.getCardViewAt(left);

        if (leftCard != null) {
            if (mScalingEnabled) {
                leftCard.setScaleX((float) ((1 - realOffset) * 0.2 + 1));
                leftCard.setScaleY((float) ((1 - realOffset) * 0.2 + 1));
            }
            // The left card gets the same interpolated values as the current card.
            leftCard.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset));
            leftCard.setAlpha(0.3f + (1 - realOffset) * 0.7f);
        }

    }

    @Override
    public void onPageSelected(int position) {

        ALog.print("onPageSelected" + position + " " + (position % 3));

        // The stored value cycles through 0, 1 and 2; selecting page 4 stores 1.
        SaveDataHelper.setCurrentActive(mContext, position % 3);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void transformPage(View view, float position) {

    }
}
