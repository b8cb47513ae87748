/*
 * Shows one tournament card in the carousel and starts that tournament when the card or its enter
 * button is tapped. onCreateView reads the position and scale arguments and finds the views, and
 * initType then loads the entry count, entry price and gold prize for the position from
 * SaveDataHelper into fields. initPrizes draws those fields, and handleClick later uses the same
 * fields to charge coins and build the launch Intent. A Handler loop repaints the countdown text
 * every 300 ms until onDestroy removes it, and onResume reloads the tournament data after any
 * pause.
 */
package com.cyvitia.crossword.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.EventsActivity;
import com.cyvitia.crossword.activities.MainActivitySuper;
import com.cyvitia.crossword.activities.TournamentBeginActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Carousel item that shows one tournament (daily, pro or premium) with its prize, entry price and remaining time.
 */
public class ItemFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreateView, which reads
     * them back.
     */
    private static final String POSITON = "position";
    private static final String SCALE = "scale";
    private static final String DRAWABLE_RESOURE = "resource";

    private float screenDpi;
    private int screenHeight, screenWidth;
    private ImageView puzzleButtonImage, puzzleButtonImagePaid;
    /**
     * Indexed directly by the carousel position, so a position of 8 or more would throw; only
     * positions 0 to 2 also get tournament data in initType.
     */
    private int[] imageArray={R.drawable.icon_bronze, R.drawable.icon_silver, R.drawable.icon_gold, R.drawable.icon_silver, R.drawable.icon_silver, R.drawable.icon_silver, R.drawable.icon_silver, R.drawable.icon_silver};
    private TextView puzzleBottomView, puzzleTextView, puzzleBottomTimeView;
    private TextView puzzleButtonText;
    private String mLastString = "";

    /**
     * Arguments travel in a Bundle rather than a constructor, so the framework can rebuild the
     * fragment with the same position and scale.
     */
    public static Fragment newInstance(Context context, int pos, float scale) {

        Bundle b = new Bundle();
        b.putInt(POSITON, pos);

        b.putFloat(SCALE, scale);

        return Fragment.instantiate(context, ItemFragment.class.getName(), b);
    }

    /**
     * Time of the last accepted tap, used by handleClick to ignore repeat taps within 4000 ms.
     */
    private long mLastClick = 0;
    /**
     * Filled by initDaily, initPro or initPremium and read by initPrizes for display and by
     * handleClick for charging and server requests.
     */
    private int mPrize, mEnterCoast, mEnterNum;
    /**
     * Prefix of the puzzle key, such as "_daily_" followed by the tournament time; handleClick
     * relies on initType having set it for this fragment's position.
     */
    private String mPaddString = "_daily_";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen metrics are read here because onCreateView's text sizes and initPrizes' icon
        // bounds all derive from them; getActivity() is available because onCreate runs after the
        // fragment is attached.
        getWidthAndHeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating countdown Runnable, which would otherwise keep posting itself and
        // touching this fragment's views.
        pauseWeekTimer();
    }

    /**
     * Set in onPause so that only a resume after a real pause reloads data, not the first resume
     * after onCreateView.
     */
    private boolean mWasPaused = false;
    private int mLastPosition;

    @Override
    public void onResume() {
        ALog.print("onResume of HomeFragment 0");
        super.onResume();
        // Reloads prices and prizes with reFresh true, so coins spent or entries made in another
        // screen show up when the user returns.
        if (mWasPaused) {
            mWasPaused = false;
            ALog.print("onResume of HomeFragment 1 " + mLastPosition);
            initType(mLastPosition, true);
        }
        ALog.print("onResume of HomeFragment 2");
    }

    @Override
    public void onPause() {
        super.onPause();
        mWasPaused = true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ALog.print("initType onCreateView 1");
        // With no parent container no view is built, so none of the view fields or the timer are
        // set up in that case.
        if (container == null) {
            return null;
        }

        final int position = getArguments().getInt(POSITON);
        float scale = getArguments().getFloat(SCALE);

        // This params object is built from half the screen size but is never applied to a view
        // below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.carousel_item, container, false);
        CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.findViewById(R.id.root_container);
        ImageView picContainer = (ImageView) linearLayout.findViewById(R.id.pagerImg);

        ALog.print("initType onCreateView 2");

        puzzleTextView = (TextView) linearLayout.findViewById(R.id.txt_puzzle_centre);
        puzzleBottomView = (TextView) linearLayout.findViewById(R.id.txt_puzzle_bottom);
        puzzleBottomTimeView = (TextView) linearLayout.findViewById(R.id.txt_puzzle_bottom_time);
        puzzleButtonText = (TextView) linearLayout.findViewById(R.id.txt_puzzle_button);
        puzzleButtonImage = (ImageView) linearLayout.findViewById(R.id.puzzle_button_image);
        puzzleButtonImagePaid = (ImageView) linearLayout.findViewById(R.id.puzzle_button_image_paid);


        // The size grows with screen width over a divisor (44 here, 39 and 32 below), DEFAULT_DPI
        // over screenDpi corrects for density, and height/width·9/16 equals 1 on a 16:9 screen
        // such as 1080×1920, so taller screens get larger text.
        puzzleBottomView.setTextSize(CrosswordApplication.TEXT_SCALE * screenWidth / 44 * 165 / 160 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 9 / 16);
        puzzleBottomTimeView.setTextSize(CrosswordApplication.TEXT_SCALE * screenWidth / 44 * 165 / 160 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 9 / 16);
        puzzleButtonText.setTextSize(CrosswordApplication.TEXT_SCALE * screenWidth / 39 * 165 / 160 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 9 / 16);
        puzzleTextView.setTextSize(CrosswordApplication.TEXT_SCALE * screenWidth / 32 * 155 / 160 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 9 / 16);

        // Must run after the TextViews are found, because initType and initPrizes write into them.
        initType(position, false);

        picContainer.setImageResource(imageArray[position]);
        linearLayout.findViewById(R.id.clickable_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(position, false);
            }
        });

        ALog.print("initType onCreateView 3");

        linearLayout.findViewById(R.id.puzzle_button_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleClick(position, true);
            }
        });

        linearLayout.findViewById(R.id.puzzle_button_image_paid).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleClick(position, true);
            }
        });

        // Applies the carousel scale passed in newInstance to the root layout.
        root.setScaleBoth(scale);

        ALog.print("initType onCreateView 4");

        // Posts the countdown Runnable with no delay, so the time text is filled right away and
        // then every 300 ms.
        resumeWeekTimer();

        ALog.print("initType onCreateView 5");
        return linearLayout;
    }

    /**
     * Position 0 loads the daily tournament, 1 the pro and 2 the premium; any other position skips
     * loading, and initPrizes then redraws whatever the fields already hold.
     */
    public void initType(int position, boolean reFresh){
        mLastPosition = position;
        ALog.print("initType 1 " + position);
        if (position == 0) {
            initDaily(reFresh);
        }
        if (position == 1) {
            initPro(reFresh);
        }
        if (position == 2) {
            initPremium(reFresh);
        }
        // Runs after the branch so the button and prize text reflect the values just loaded.
        initPrizes();
        ALog.print("initType 2 " + position);
    }
    /**
     * push is true for taps on the enter button images and false for taps on the card itself.
     */
    private void handleClick(int postion, boolean push){
        ALog.print("handleClick 0_0");
        // Taps within 4000 ms of the last accepted tap are dropped, before the click sound, so
        // double taps can't charge coins twice.
        if (mLastClick + 4000L > System.currentTimeMillis()) return;
        mLastClick = System.currentTimeMillis();

        ALog.print("playClick pre 80 ");
        CrosswordApplication.getMusicHelper().playClick();

        ALog.print("handleClick " + SaveDataHelper.getCurrentActive(getContext()) + " " + postion + " " + push + " " + mEnterCoast + " " + SaveDataHelper.getCurrentActive(getContext()));
        // Only the card that SaveDataHelper reports as the active one reacts; taps on side cards
        // stop here after the click sound.
        if (postion != SaveDataHelper.getCurrentActive(getContext())){
            return;
        }
        ALog.print("handleClick 0_1");
        // Tournament keys "1", "2" and "3" map to positions 0, 1 and 2, the same keys initDaily,
        // initPro and initPremium use.
        long completeTime = SaveDataHelper.getCurrentTourn(getContext(), "1");

        if (postion == 1) {
            completeTime = SaveDataHelper.getCurrentTourn(getContext(), "2");
        }
        if (postion == 2) {
            completeTime = SaveDataHelper.getCurrentTourn(getContext(), "3");
        }
        ALog.print("handleClick 0_2");
        // mCharT becomes the zero pad for the month: month index 2 gives "3", length 1, so mCharT
        // stays "0" and the URL holds "03"; for October, "10", it becomes "".
        String mCharTPlus = "" + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + completeTime) + 1)
                , mCharT = "0";

        if (mCharTPlus.length() >= 2) {
            mCharT = "";
        }

        // mCharTPlus is reused as the day pad: day 5 gives "0" so "05" is written, and day 15
        // gives "" so "15" is written.
        mCharTPlus = "" + Utils.getDayByMillis(Const.DIFF_TIME_3 + completeTime);

        if (mCharTPlus.length() >= 2) {
            mCharTPlus = "";
        } else {
            mCharTPlus = "0";
        }

        ALog.print("handleClick 0_3");
        // The daily URL is built first; positions 1 and 2 replace it below with the pro_date or
        // premium_date query key and the same date.
        String inProgressUrl = ConstCommon.CROSSWORD_URL + "?date=" +
                Utils.getYearByMillis(Const.DIFF_TIME_3 + completeTime) + "-" + mCharT + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + completeTime) + 1)
                + "-" + mCharTPlus + Utils.getDayByMillis(Const.DIFF_TIME_3 + completeTime);
        ALog.print("handleClick 0_4");
        ALog.print("handleClick 0_5");

        Intent intent;

        // Paid entry only proceeds when the button was tapped and the balance covers the price; a
        // free entry has price 0 and so always passes this check.
        if (push && mEnterCoast <= SaveDataHelper.getCoinsCount(getContext())) {
            ALog.print("handleClick 1");
            intent = new Intent(getContext(), MainActivitySuper.class);


            // Coins are deducted locally before the server request is sent, so the balance drops
            // even if that request later fails.
            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(getContext()) - mEnterCoast, getContext());



            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_level", mEnterNum);
            eventValue.put("af_content_type", "premium");
            eventValue.put("af_sub3", mEnterNum);
            eventValue.put("af_sub2", "premium");
            Utils.postStatisticNew(getContext(), 5, eventValue);


            // Resets the spent time and marks the puzzle, keyed by prefix plus tournament time, as
            // a new entry in progress, with zero hint use for this attempt.
            SaveDataHelper.setCurrentSpentTimeZerro(getContext(), 0L, mPaddString + completeTime);

            ALog.print("handleClick 2");
            ALog.print("SetFinish 11");
            SaveDataHelper.setHelpStep(getContext(), Const.helpSteps.FINISH);

            SaveDataHelper.setNewInProgressAndUpdateCount(getContext(), mPaddString + completeTime);
            SaveDataHelper.setPremiumInProgress(getContext(), "" + completeTime, true);

            SaveDataHelper.setHintTenPremiumCountUser(getContext(), 0);
            SaveDataHelper.setHintRevealPremiumCountUser(getContext(), 0);

            // The enter time is stored in corrected time, the device clock minus the saved
            // correction, which matches how the countdown computes its time.
            SaveDataHelper.setCurrentEnterTime(getContext(), System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(getContext()), mPaddString + completeTime);

            ALog.print("handleClick 3");

            int mUserId = -1;

            // The Facebook user id is used only when it is non-negative and the profile is not the
            // default profile; otherwise the guest id is sent.
            if (SaveDataHelper.getFbUserId(getContext()) >= 0 && !SaveDataHelper.getProfileID(getContext()).equals("default_user_new_new")){
                mUserId = SaveDataHelper.getFbUserId(getContext());
            } else {
                mUserId = SaveDataHelper.getGuestUserId(getContext());
            }

            RequestsHelper requestsHelper = new RequestsHelper(getContext());
            // Sends the entry number, user, tournament type (position plus one, so 1 to 3), price,
            // puzzle key and the next entry number.
            requestsHelper.postTournToSave("" + mEnterNum, "" + mUserId, "" + (postion + 1), mEnterCoast, mPaddString + completeTime, mEnterNum + 1);

            ALog.print("handleClick 4");
        } else {
            ALog.print("handleClick 5");
            // Tapping enter without enough coins shows the shortfall, for example price 500 with
            // 320 coins shows 180, and opens nothing; the cast fails silently if the host is not
            // an EventsActivity.
            if (push){
                try {
                    ((EventsActivity) getActivity()).showOutOfCoins(mEnterCoast - SaveDataHelper.getCoinsCount(getContext()));
                } catch (Exception ignore){}
                return;
            }
            // A tap on the card body opens the tournament start screen instead, with no charge.
            intent = new Intent(getContext(), TournamentBeginActivity.class);
        }
        ALog.print("handleClick 0_6");
        // LINE_SIZE is a static on the application class, so the value set here, 13 for daily and
        // 15 for pro and premium, stays in effect for whichever screen opens next.
        if (postion == 0) {
            ALog.print("handleClick 6 0");
            CrosswordApplication.LINE_SIZE = 13;
            ALog.print("!!! LINE_SIZE = 13 64");

            intent.putExtra(Const.PUZZLE_ID, "_daily_" + completeTime);
        }

        if (postion == 1) {
            ALog.print("handleClick 6 1");
            CrosswordApplication.LINE_SIZE = 15;
            intent.putExtra(Const.PUZZLE_ID, "_pro_" + completeTime);
            inProgressUrl = ConstCommon.CROSSWORD_URL + "?pro_date=" +
                    Utils.getYearByMillis(Const.DIFF_TIME_3 + completeTime) + "-" + mCharT + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + completeTime) + 1)
                    + "-" + mCharTPlus + Utils.getDayByMillis(Const.DIFF_TIME_3 + completeTime);
        }

        if (postion == 2) {
            ALog.print("handleClick 6 2");
            CrosswordApplication.LINE_SIZE = 15;
            intent.putExtra(Const.PUZZLE_ID, "_premium_" + completeTime);
            inProgressUrl = ConstCommon.CROSSWORD_URL + "?premium_date=" +
                    Utils.getYearByMillis(Const.DIFF_TIME_3 + completeTime) + "-" + mCharT + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + completeTime) + 1)
                    + "-" + mCharTPlus + Utils.getDayByMillis(Const.DIFF_TIME_3 + completeTime);
        }
        ALog.print("handleClick 0_7");
        // The target activity receives the tournament time and the puzzle URL under keys from
        // Const.
        intent.putExtra(Const.PUZZLE_TIME, completeTime);
        intent.putExtra(Const.URL_FOR_PUZZLE_NAME, inProgressUrl.toString());
        ALog.print("handleClick 7");
        startActivity(intent);
        ALog.print("handleClick 8");
    }

    /**
     * Uses the activity's default display, so the sizes are full display pixels and densityDpi
     * becomes the float used in the text-size divisions.
     */
    private void getWidthAndHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        screenDpi = displayMetrics.densityDpi;
    }

    /**
     * The premium tournament uses key "3" for both its current time and its price and prize
     * tables.
     */
    private void initPremium(boolean reFresh) {
        long completeTime = SaveDataHelper.getCurrentTourn(getContext(), "3");

        mPaddString = "_premium_";
        mEnterNum = SaveDataHelper.getEnterNum(getContext(), "_premium_" + completeTime);

        mEnterCoast = SaveDataHelper.getTournPriceToOpen(getContext(), mEnterNum, 3);

        // When the price for the current entry count is negative, earlier counts are tried
        // downward: with 5 entries, prices -1 at 5 and 4 and 200 at 3 give 200; if none is found
        // down to 0, the clamp below makes it free.
        if (mEnterNum > 0 && mEnterCoast < 0){
            int mToVerify = mEnterNum;
            while (mToVerify > 0 && mEnterCoast < 0){
                mToVerify--;
                mEnterCoast = SaveDataHelper.getTournPriceToOpen(getContext(), mToVerify, 3);
            }
        }

        // On a first load with at most one entry, the stored user time and place for this
        // tournament are cleared; a refresh after a pause leaves them.
        if (!reFresh && mEnterNum <= 1){
            SaveDataHelper.setUserTournTime(getContext(), 3, "");
            SaveDataHelper.setUserTournPlace(getContext(), 3, "");
        }

        // Any remaining negative price is shown and charged as free.
        if (mEnterCoast < 0) mEnterCoast = 0;

        mPrize = SaveDataHelper.getTournPlacePrice(getContext(), "gold", 3);

        puzzleBottomView.setText("Ends in  ");
    }

    /**
     * Same steps as initPremium, using key "2" and the "_pro_" prefix.
     */
    private void initPro(boolean reFresh) {
        mPaddString = "_pro_";
        long completeTime = SaveDataHelper.getCurrentTourn(getContext(), "2");

        mEnterNum = SaveDataHelper.getEnterNum(getContext(), "_pro_" + completeTime);

        mEnterCoast = SaveDataHelper.getTournPriceToOpen(getContext(), mEnterNum, 2);

        if (mEnterNum > 0 && mEnterCoast < 0){
            int mToVerify = mEnterNum;
            while (mToVerify > 0 && mEnterCoast < 0){
                mToVerify--;
                mEnterCoast = SaveDataHelper.getTournPriceToOpen(getContext(), mToVerify, 2);
            }
        }

        if (!reFresh && mEnterNum <= 1){
            SaveDataHelper.setUserTournTime(getContext(), 2, "");
            SaveDataHelper.setUserTournPlace(getContext(), 2, "");
        }

        if (mEnterCoast < 0) mEnterCoast = 0;

        mPrize = SaveDataHelper.getTournPlacePrice(getContext(), "gold", 2);

        puzzleBottomView.setText("Ends in  ");
    }

    /**
     * Same steps with key "1" and the "_daily_" prefix, but the order of the two checks below
     * differs from pro and premium.
     */
    private void initDaily(boolean reFresh) {
        mPaddString = "_daily_";
        long completeTime = SaveDataHelper.getCurrentTourn(getContext(), "1");

        mEnterNum = SaveDataHelper.getEnterNum(getContext(), "_daily_" + completeTime);

        mEnterCoast = SaveDataHelper.getTournPriceToOpen(getContext(), mEnterNum, 1);

        if (mEnterNum > 0 && mEnterCoast < 0){
            int mToVerify = mEnterNum;
            while (mToVerify > 0 && mEnterCoast < 0){
                mToVerify--;
                mEnterCoast = SaveDataHelper.getTournPriceToOpen(getContext(), mToVerify, 1);
            }
        }

        // Here the user time and place are cleared whenever the entry count is at most one,
        // including on refresh.
        if (mEnterNum <= 1){
            SaveDataHelper.setUserTournTime(getContext(), 1, "");
            SaveDataHelper.setUserTournPlace(getContext(), 1, "");
        }
        // A negative price is clamped only on first load, so after a refresh a negative value can
        // reach initPrizes and the coin check.
        if (!reFresh && mEnterCoast < 0) mEnterCoast = 0;

        mPrize = SaveDataHelper.getTournPlacePrice(getContext(), "gold", 1);

        puzzleBottomView.setText("Ends in  ");
    }


    /**
     * Last drawn values: mLastEnterCoast starts at -1 so the first non-negative price always draws
     * the button, and mLastPrize starts at 0 because only positive prizes are shown.
     */
    private int mLastPrize = 0, mLastEnterCoast = -1;
    private void initPrizes(){
        ALog.print("initPrizes 1 " + mPrize);

        // Skips redrawing when the prize is unchanged or not positive, leaving the previous text
        // in place.
        if (mPrize > 0 && mPrize != mLastPrize) {
            mLastPrize = mPrize;
            ALog.print("initPrizes 2 ");
            puzzleTextView.setText("" + mPrize);
        }

        ALog.print("initPrizes 3 " + mEnterCoast);

        // A price of 0 shows the free button image; any other value shows the paid image with the
        // price in yellow and a coin icon.
        if (mEnterCoast != mLastEnterCoast) {
            mLastEnterCoast = mEnterCoast;
            if (mEnterCoast == 0) {
                ALog.print("initPrizes 4 ");
                puzzleButtonText.setText("ENTER FREE");

                puzzleButtonImage.setVisibility(View.VISIBLE);
                puzzleButtonImagePaid.setVisibility(View.GONE);

            } else {
                ALog.print("initPrizes 5 " + mEnterCoast);
                puzzleButtonImage.setVisibility(View.GONE);
                puzzleButtonImagePaid.setVisibility(View.VISIBLE);

                Spannable spannableText = new SpannableString("ENTER: ");
                ALog.print("initPrizes 5_1");
                spannableText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorBase)), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Spannable spannableNumber = new SpannableString("" + mEnterCoast);
                spannableNumber.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spannableNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ALog.print("initPrizes 5_2");
                SpannableStringBuilder builder = new SpannableStringBuilder("");

                // Prices of five digits or more use divisor 45 instead of 39, so the text shrinks
                // to fit the button.
                if (mEnterCoast > 9999){
                    puzzleButtonText.setTextSize(CrosswordApplication.TEXT_SCALE * screenWidth / 45 * 165 / 160 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 8 / 17);
                } else {
                    puzzleButtonText.setTextSize(CrosswordApplication.TEXT_SCALE * screenWidth / 39 * 165 / 160 * Const.DEFAULT_DPI / screenDpi * screenHeight / screenWidth * 8 / 17);
                }

                builder.append(spannableText);
                builder.append(spannableNumber);

                ALog.print("initPrizes 5_3");

                // Loads the coin image from the application context's resources; the cast assumes
                // the drawable is a bitmap.
                BitmapDrawable mDrawable =  ((BitmapDrawable) (getContext().getApplicationContext()).getResources().getDrawable(R.drawable.img_coins_awards2));
                ALog.print("initPrizes 5_4");

                // Bounds use integer math on the width: for 1080 px, 1080/14=77, 77·45/72=48 wide
                // and 1080/26=41 high.
                mDrawable.setBounds(0, 0, screenWidth / 14 * 45 / 72, screenWidth / 26);
                mDrawable.setGravity(Gravity.FILL);
                ImageSpan imageSpan = new ImageSpan(mDrawable, ImageSpan.ALIGN_BOTTOM);

                ALog.print("initPrizes 5_5");

                // the coin icon replaces the trailing space of "ENTER: "
                builder.setSpan(imageSpan, spannableText.length() - "C".length(), spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                puzzleButtonText.setText(builder, TextView.BufferType.SPANNABLE);

                ALog.print("initPrizes 6 ");
            }

        }
    }

    /**
     * The Handler is created with the fragment, so it posts to the thread that built the fragment.
     */
    private Handler weeklyTimerHandler = new Handler();
    private Runnable weeklyTimerRunnable = new Runnable() {

        // Computes time left in the current 4-hour window, offset by Const.DIFF_TIME and the saved
        // clock correction, and shows it as days, hours and minutes.
        @Override
        public void run() {

            // seconds left until the next 4-hour boundary
            int mSeconds = (int) ((86400000L - (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(getContext())) % 86400000L - Const.DIFF_TIME) % 14400000L / 1000L);

            // The seconds are split into larger units: 3,725 seconds gives 62 minutes and 1 hour;
            // the remaining seconds are not shown.
            int mMinutes = mSeconds / 60;
            int mHours = mMinutes / 60;
            int mDays = mHours / 24;

            // After the remainders, 3,725 seconds reads "0d:01h:02m"; the day field is always 0
            // because the value stays below 4 hours.
            mMinutes = mMinutes % 60;
            mHours = mHours % 24;
            mSeconds = mSeconds % 60;

            // The view is written only when its text differs, so most 300 ms ticks change nothing
            // on screen.
            if (puzzleBottomTimeView != null && !puzzleBottomTimeView.getText().equals(String.format("%dd:%02dh:%02dm", mDays, mHours, mMinutes))) {
                mLastString = String.format("%dd:%02dh:%02dm", mDays, mHours, mMinutes);
                try {
                    puzzleBottomTimeView.setText(mLastString);
                } catch (Exception ignore) {}
            }

            // Reposts itself every 300 ms; only pauseWeekTimer stops the loop.
            weeklyTimerHandler.postDelayed(this, 300);
        }
    };

    /**
     * Removes every pending post of this Runnable from the Handler's queue.
     */
    private void pauseWeekTimer(){
        if (weeklyTimerHandler != null) weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
    }

    /**
     * Adds a new chain of posts, so calling it while a chain is already running would run the
     * Runnable more often.
     */
    private void resumeWeekTimer(){
        weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);
    }

    /**
     * Re-shows the last string the timer wrote, if the view exists.
     */
    public void update(){
        if (puzzleBottomTimeView != null) puzzleBottomTimeView.setText(mLastString);
    }
    /**
     * Lets another class write a time string into the countdown view directly; the next timer tick
     * overwrites it if it differs.
     */
    public void time(String time){
        ALog.print("!!! timer t update time " + puzzleBottomTimeView);
        if (puzzleBottomTimeView != null) puzzleBottomTimeView.setText(time);
    }
}
