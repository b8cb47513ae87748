/*
 * Supplies ViewPager pages that show one tournament card each, with a prize, an entry cost, a
 * countdown, and click handling that is passed on to a callback. addCardItem grows the mData and
 * mViews lists together, instantiateItem inflates and binds a page and records its CardView, and
 * destroyItem clears that record again. initType reads tournament data from SaveDataHelper into
 * the shared fields mEnterNum, mEnterCoast and mPrize, and initPrizes then renders those fields,
 * so the two must run in that order on the same view. The constructor starts a repeating Handler
 * loop that writes a countdown string into every live card.
 */
package com.cyvitia.crossword.carousel_bird;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.broadcasts.HandleClickCallback;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private static final String DRAWABLE_RESOURE = "resource";
    private static final String POSITON = "position";
    private static final String SCALE = "scale";
    private List<CardItem> mData;
    private float mBaseElevation;
    private List<CardView> mViews;
    private final Context mContext;
    private float screenDpi;
    private int screenHeight;
    private int screenWidth;
    /**
     * Indexed by item.getPosition(), so a card's position must fall between 0 and 7 for this
     * lookup.
     */
    private int[] imageArray = {
            R.drawable.icon_bronze,
            R.drawable.icon_silver,
            R.drawable.icon_gold,
            R.drawable.icon_silver,
            R.drawable.icon_silver,
            R.drawable.icon_silver,
            R.drawable.icon_silver,
            R.drawable.icon_silver};
    /**
     * Holds the latest countdown text from the timer, so that a newly bound card shows it at once
     * instead of waiting for the next tick.
     */
    private String mLastString = "";
    /**
     * Prefix of the key for the entry count; each init method overwrites it before building a key
     * such as "_daily_" plus the tournament number.
     */
    private String mPaddString = "_daily_";
    private boolean mWasPaused = false;
    private int mLastPrize = 0;
    private int mLastEnterCoast = -1;
    private boolean wasSent;
    private long mLastClick;
    private HandleClickCallback handleClickCallback;
    private int mEnterNum;
    private int mPrize;
    private int mEnterCoast;
    private int mLastPosition;

    /**
     * The display metrics are read before any card is bound, because every text size depends on
     * them. The timer is posted through a Handler bound to the constructing thread's Looper, so
     * the adapter has to be created on a thread that has one.
     */
    public CardPagerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        getWidthAndHeight();
        resumeWeekTimer();
    }

    public void addCardItem(CardItem item) {
        // A null placeholder keeps mViews index-aligned with mData, so that mViews.set in
        // instantiateItem and getCardViewAt work for every added item.
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a position whose page is not currently instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ALog.print("!!! instantiateItem 1 " + position);
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);
        // The first card's own elevation becomes the base for all cards. For example, a base of 4
        // gives a maximum elevation of 32.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    private void getWidthAndHeight() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        screenDpi = metrics.densityDpi;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot lets the timer and reinitTypes skip pages the pager has dropped.
        mViews.set(position, null);
    }

    /**
     * The code takes the card position from the item, not from the pager position, for the card
     * type, the icon and the click callbacks.
     */
    private void bind(final CardItem item, View view) {
        ImageView image = view.findViewById(R.id.pagerImg);
        ALog.print("initType onCreateView 2");
        TextView prizeText = (TextView) view.findViewById(R.id.txt_puzzle_centre);
        TextView typeText = (TextView) view.findViewById(R.id.txt_puzzle_bottom);
        TextView timerText = (TextView) view.findViewById(R.id.txt_puzzle_bottom_time);
        TextView buttText = (TextView) view.findViewById(R.id.txt_puzzle_button);

        // Each size multiplies by screenWidth and later by screenHeight / screenWidth, so the
        // width cancels apart from rounding. The size then mostly follows screen height over
        // densityDpi. The divisor picks the relative size: the prize text (32 and 155/160) comes
        // out about 1.29 times the bottom text (44 and 165/160).
        typeText.setTextSize(
                CrosswordApplication.TEXT_SCALE * screenWidth / 44 * 165 / 160
                        * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 8f / 17);
        timerText.setTextSize(
                CrosswordApplication.TEXT_SCALE * screenWidth / 44 * 165 / 160
                        * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 8f / 17);
        buttText.setTextSize(
                CrosswordApplication.TEXT_SCALE * screenWidth / 39 * 165 / 160
                        * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 8f / 17);
        prizeText.setTextSize(
                CrosswordApplication.TEXT_SCALE * screenWidth / 32 * 155 / 160
                        * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 8f / 17);
        timerText.setText(mLastString);

        View cardView = view.findViewById(R.id.cardView);
        // The init methods look up their TextViews and buttons inside this CardView.
        initType(item.getPosition(), false, cardView);

        image.setImageResource(imageArray[item.getPosition()]);
        // A tap anywhere on the card reports byButtonClick false, while both the free and the paid
        // button report true.
        view.findViewById(R.id.clickable_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(item.getPosition(), false);
            }
        });
        ALog.print("initType onCreateView 3");
        ((ImageView) view.findViewById(R.id.puzzle_button_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(item.getPosition(), true);
            }
        });
        ((ImageView) view.findViewById(R.id.puzzle_button_image_paid)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(item.getPosition(), true);
            }
        });
        ALog.print("initType onCreateView 4");
        ALog.print("initType onCreateView 5");
    }

    private void handleClick(int position, boolean byButtonClick) {
        ALog.print("handleClick " + position + " " + handleClickCallback);
        // setCallback must have been called first, because a null callback here throws a
        // NullPointerException.
        handleClickCallback.handleClick(position, byButtonClick);
    }

    public void initType(int type, boolean byClick, View view) {
        // Types 0, 1 and 2 select the daily, pro and premium tournaments, with ids 1, 2 and 3. For
        // any other type none of the init methods runs, and initPrizes renders whatever prize and
        // cost the previous call left in the shared fields.
        mLastPosition = type;
        ALog.print("initType 1 " + type);
        if (type == 0) {
            initDaily(byClick, view);
        }
        if (type == 1) {
            initPro(byClick, view);
        }
        if (type == 2) {
            initPremium(byClick, view);
        }
        initPrizes(type, view);
        ALog.print("initType 2 " + type);
    }

    private void initPremium(boolean byClick, View view) {
        // The tournament id is passed as the string "3" for the current tournament and as the int
        // 3 for the other SaveDataHelper calls.
        long number = SaveDataHelper.getCurrentTourn(mContext, "3");
        mPaddString = "_premium_";
        mEnterNum = SaveDataHelper.getEnterNum(mContext, mPaddString + number);
        mEnterCoast = SaveDataHelper.getTournPriceToOpen(mContext, mEnterNum, 3);
        // When no price is stored for the current entry count, the code walks down to the nearest
        // lower count that has one. For example, with mEnterNum 5, negative prices for 5 and 4,
        // and 200 for 3, the cost becomes 200.
        if (mEnterNum > 0 && mEnterCoast < 0) {
            int i = mEnterNum;
            while (i > 0 && mEnterCoast < 0) {
                i--;
                mEnterCoast = SaveDataHelper.getTournPriceToOpen(mContext, i, 3);
            }
        }
        // The stored time and place for this tournament are cleared on a normal bind when the user
        // has entered at most once; a refresh (byClick true) leaves them alone.
        if (!byClick && mEnterNum <= 1) {
            SaveDataHelper.setUserTournTime(mContext, 3, "");
            SaveDataHelper.setUserTournPlace(mContext, 3, "");
        }
        // A cost that is still negative after the search is clamped to 0, which initPrizes shows
        // as a free entry.
        if (mEnterCoast < 0) {
            mEnterCoast = 0;
        }
        mPrize = SaveDataHelper.getTournPlacePrice(mContext, "gold", 3);
        TextView typeText = (TextView) view.findViewById(R.id.txt_puzzle_bottom);
        typeText.setText("Ends in  ");
    }

    /**
     * This works the same way as initPremium, but for tournament id 2 and the "_pro_" key prefix.
     */
    private void initPro(boolean byClick, View view) {
        mPaddString = "_pro_";
        long number = SaveDataHelper.getCurrentTourn(mContext, "2");
        mEnterNum = SaveDataHelper.getEnterNum(mContext, mPaddString + number);
        mEnterCoast = SaveDataHelper.getTournPriceToOpen(mContext, mEnterNum, 2);
        if (mEnterNum > 0 && mEnterCoast < 0) {
            int i = mEnterNum;
            while (i > 0 && mEnterCoast < 0) {
                i--;
                mEnterCoast = SaveDataHelper.getTournPriceToOpen(mContext, i, 2);
            }
        }
        if (!byClick && mEnterNum <= 1) {
            SaveDataHelper.setUserTournTime(mContext,2, "");
            SaveDataHelper.setUserTournPlace(mContext,2, "");
        }
        if (mEnterCoast < 0) {
            mEnterCoast = 0;
        }
        mPrize = SaveDataHelper.getTournPlacePrice(mContext, "gold", 2);
        TextView typeText = (TextView) view.findViewById(R.id.txt_puzzle_bottom);

        typeText.setText("Ends in  ");
    }

    private void initDaily(boolean byClick, View view) {
        // The entry count key is the prefix plus the tournament number, so tournament 12 reads
        // "_daily_12".
        mPaddString = "_daily_";
        long number = SaveDataHelper.getCurrentTourn(mContext, "1");
        mEnterNum = SaveDataHelper.getEnterNum(mContext, mPaddString + number);
        mEnterCoast = SaveDataHelper.getTournPriceToOpen(mContext, mEnterNum, 1);
        if (mEnterNum > 0 && mEnterCoast < 0) {
            int i = mEnterNum;
            while (i > 0 && mEnterCoast < 0) {
                i--;
                mEnterCoast = SaveDataHelper.getTournPriceToOpen(mContext, i, 1);
            }
        }
        // Unlike pro and premium, the daily card clears time and place whatever byClick is, and it
        // clamps a negative cost to 0 only when byClick is false.
        if (mEnterNum <= 1) {
            SaveDataHelper.setUserTournTime(mContext,1, "");
            SaveDataHelper.setUserTournPlace(mContext,1, "");
        }
        if (!byClick && mEnterCoast < 0) {
            mEnterCoast = 0;
        }
        mPrize = SaveDataHelper.getTournPlacePrice(mContext, "gold", 1);
        TextView typeText = (TextView) view.findViewById(R.id.txt_puzzle_bottom);

        typeText.setText("Ends in  ");
    }

    private void initPrizes(int type, final View view) {
        ALog.print("initPrizes 1 " + mPrize);
        // The prize and the cost are read from the fields that the preceding init call set.
        mLastPrize = mPrize;
        ALog.print("initPrizes 2 " );
        ((TextView) view.findViewById(R.id.txt_puzzle_centre)).setText(mPrize + "");
        ALog.print("initPrizes 3 " + mEnterCoast);
        mLastEnterCoast = mEnterCoast;
        ImageView button = (ImageView) view.findViewById(R.id.puzzle_button_image);
        ImageView buttonPaid = (ImageView) view.findViewById(R.id.puzzle_button_image_paid);
        // A cost of 0 shows the free button; any other value shows the paid button with a coloured
        // "ENTER: " label followed by the cost.
        if (mEnterCoast == 0) {
            ALog.print("initPrizes 4 ");
            ((TextView) view.findViewById(R.id.txt_puzzle_button)).setText("ENTER FREE");
            button.setVisibility(View.VISIBLE);
            buttonPaid.setVisibility(View.GONE);
        } else {
            ALog.print("initPrizes 5 " + mEnterCoast);
            button.setVisibility(View.GONE);
            buttonPaid.setVisibility(View.VISIBLE);
            Spannable enterSp = new SpannableString("ENTER: ");
            ALog.print("initPrizes 5_1");
            enterSp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorBase)), 0, enterSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable coastSp = new SpannableString(mEnterCoast + "");
            coastSp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorYellow)), 0, coastSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ALog.print("initPrizes 5_2");

            // A cost of five digits or more uses divisor 45 instead of 39, which shrinks the text
            // to about 0.87 of its size. The else branch sets 39 again, because a reused view may
            // still have the smaller size from an earlier call.
            if (mEnterCoast > 9999) {
                TextView buttText = (TextView) view.findViewById(R.id.txt_puzzle_button);
                buttText.setTextSize(
                CrosswordApplication.TEXT_SCALE * screenWidth / 45 * 165 / 160
                        * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 8f / 17);
            } else {
                TextView buttText = (TextView) view.findViewById(R.id.txt_puzzle_button);
                buttText.setTextSize(
                        CrosswordApplication.TEXT_SCALE * screenWidth / 39 * 165 / 160
                                * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 8f / 17);
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
            spannableStringBuilder.append(enterSp);
            spannableStringBuilder.append(coastSp);

            ALog.print("initPrizes 5_3");
            // The cast requires img_coins_awards2 to be a bitmap resource, otherwise it throws
            // ClassCastException.
            BitmapDrawable still_images = (BitmapDrawable) mContext.getApplicationContext().getResources().getDrawable(R.drawable.img_coins_awards2);
            ALog.print("initPrizes 5_4");
            // The bounds use integer division. For example, a 1080-pixel-wide screen gives a width
            // of 1080 / 14 = 77, times 45 is 3465, divided by 72 is 48, and a height of 1080 / 34
            // = 31.
            still_images.setBounds(0, 0, screenWidth / 14 * 45 / 72, screenWidth / 34);
            still_images.setGravity(Gravity.FILL);
            ImageSpan coinSp = new ImageSpan(still_images, ImageSpan.ALIGN_BOTTOM);
            ALog.print("initPrizes 5_5");

            // The coin icon replaces the trailing space of "ENTER: "
            spannableStringBuilder.setSpan(coinSp, enterSp.length() - 1, enterSp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ((TextView) view.findViewById(R.id.txt_puzzle_button)).setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            ALog.print("initPrizes 6 ");
        }
    }

    private Handler weeklyTimerHandler = new Handler();

    /**
     * Each run recomputes the countdown, pushes it to every live card when it has changed, and
     * reschedules itself.
     */
    private Runnable weeklyTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Time left in the current 4-hour period of the corrected day
            long seconds = (24 * 3600 * 1000 - (System.currentTimeMillis()
                    - SaveDataHelper.getTimeCorrection(mContext)) % (24 * 3600 * 1000)
                    - Const.DIFF_TIME) % (4 * 3600 * 1000) / 1000;
            // The remaining time is under four hours, so days always comes out 0. Ignoring
            // DIFF_TIME, a time 10h30m into the corrected day leaves 13h30m, which modulo 4h is
            // 1h30m, giving "0d:01h:30m".
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            minutes = minutes % 60;
            hours = hours % 24;
            seconds = seconds % 60;
            // Because the text shows only minutes, the cards are updated at most once per minute
            // change, even though the loop runs every 2.3 seconds.
            if (mLastString != null && !mLastString.equals(String.format("%dd:%02dh:%02dm", days, hours, minutes))) {
                mLastString = String.format("%dd:%02dh:%02dm", days, hours, minutes);

                ALog.print("weeklyTimerRunnable 1 " + mLastString);
                try {
                    ALog.print("weeklyTimerRunnable 2 " + getCount());
                    for (int i = 0; i < getCount(); i++) {
                        // A CardView is a FrameLayout, and null slots belong to pages that are not
                        // instantiated.
                        FrameLayout card = getCardViewAt(i);
                        if (card != null) {
                            ((TextView) card.findViewById(R.id.txt_puzzle_bottom_time)).setText(mLastString);
                            getCardViewAt(i).invalidate();
                        }
                    }
                    ALog.print("weeklyTimerRunnable 3 ");
                    // With PagerAdapter's default getItemPosition, this notification keeps the
                    // existing pages and asks the pager to refresh its layout.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // Catching the exception here keeps the reschedule below running, so one
                    // failed update does not stop the countdown.
                    ALog.print("weeklyTimerRunnable Exception " + e.getMessage());
                }

            }

            // The runnable reposts itself, so the loop runs until pauseWeekTimer removes it.
            weeklyTimerHandler.postDelayed(this, 2300);
        }
    };

    private void pauseWeekTimer() {
        // Removing the pending runnable ends the self-reposting loop.
        if (weeklyTimerHandler != null)
            weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
    }

    private void resumeWeekTimer() {
        // A zero delay runs the first tick on a later Looper pass, after the constructor has
        // returned. Calling this again while a run is pending starts a second chain of reposts.
        weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    /**
     * This must be called before any card is tapped, because handleClick uses the callback without
     * a null check.
     */
    public void setCallback(HandleClickCallback handleClickCallback) {
        ALog.print("handleClick setCallback 1" + this.handleClickCallback);
        this.handleClickCallback = handleClickCallback;
        ALog.print("handleClick setCallback 2" + this.handleClickCallback);
    }

    public void reinitTypes() {
        ALog.print("!!! inRefresh reinitTypes start");
        for (int i = 0; i < getCount(); i++) {
            View cardView = getCardViewAt(i);
            if (cardView != null) {
                // The type comes from the slot index modulo 3, so position 4 refreshes as type 1
                // (pro). byClick is true, so pro and premium keep their stored time and place.
                initType(i % 3, true, cardView);
            }
        }
        ALog.print("!!! inRefresh reinitTypes end");
    }

}
