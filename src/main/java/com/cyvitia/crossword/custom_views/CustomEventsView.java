/*
 * Builds a main-menu panel that inflates its layout into itself and sizes its children from the
 * screen's pixel metrics. It shows a list of in-progress puzzles with a toggleable clear mode, a
 * 99-card carousel, and tournament/today buttons whose creation is delegated to
 * ButtonsInMainHelper. The host drives it through resume(FragmentManager) and pause(). resume
 * rebuilds the buttons and may reinitialise tournaments when a four-hour window has changed. It
 * then starts a self-reposting timer and, once per instance, requests server data whose callbacks
 * refresh the list and the buttons. setAlpha dereferences buttonsHelper, so refreshTodayButtons
 * (called from resume) must have run first, and both callback setters should be called before
 * resume so their values reach the helper and the carousel.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.adapters.MenuInProgressListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.broadcasts.HandleClickCallback;
import com.cyvitia.crossword.carousel.CarouselPagerAdapter;
import com.cyvitia.crossword.carousel_bird.CardItem;
import com.cyvitia.crossword.carousel_bird.CardPagerAdapter;
import com.cyvitia.crossword.carousel_bird.ShadowTransformer;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ButtonsInMainHelper;
import com.cyvitia.crossword.helpers.CallbackButtonsMenu;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class CustomEventsView extends FrameLayout {

    public static final int LOOPS = 1000;
    public static int FIRST_PAGE = 501;
    public static int count = 3;
    public ViewPager pager;
    public CarouselPagerAdapter adapterCarousel;
    /**
     * Handed to ButtonsInMainHelper.init when the buttons are (re)built, so it only reaches the
     * helper if set before that rebuild.
     */
    private CallbackButtonsMenu mCallback;

    /**
     * Set when a tournament-info request is fired from refreshTodayButtons; while true, later
     * calls skip firing another request and delayed carousel init.
     */
    private boolean inRefresh;
    private DisplayMetrics dm;
    private int mScreenSize;
    private int mScreenHeight;
    private int mScreenDpi;
    private HandleClickCallback handleClickCallback;
    private Context mContext;
    private LinearLayout containerProgress;
    private LinearLayout containerTrainingCamp;
    private LinearLayout containerTodayOld;
    private LinearLayout containerTournament;
    private MenuInProgressListAdapter adapter;
    private ListView listProgressContainer;
    /**
     * Clear-mode flag toggled by the clear button; it is passed into every new list adapter, so
     * the mode survives list rebuilds.
     */
    private boolean selectedClear;

    private LinearLayout rlMainScrollToday;
    private LinearLayout rlMainScrollTodayOld;
    private LinearLayout rlMainScrollTodayOld2;
    private FrameLayout rlMainScrollProgress;
    private TextView txtMainScrollToday;
    private TextView txtMainScrollTodayOld;
    private TextView txtMainScrollTodayOld2;
    private TextView txtMainScrollProgress;

    /**
     * Desired dimmed state recorded by setAlpha; refreshTodayButtons compares it with mLasAlpha to
     * decide whether to rebuild the buttons.
     */
    private boolean mIsAlpha;
    private FragmentManager mSupportFragmentManager;
    private ButtonsInMainHelper buttonsHelper;
    private boolean toShop = false;

    /**
     * Dimmed state the buttons were last built with; differing from mIsAlpha forces a rebuild.
     */
    private boolean mLasAlpha;
    /**
     * User id the buttons were last built for; resume sets it to -1 so the next
     * refreshTodayButtons sees a change, unless getUserId itself returns -1.
     */
    private int mLastUserId;
    private String mLastString = "";
    /**
     * Ensures updateDbOnTime runs only on the first resume of this view instance.
     */
    private boolean wasUpdated = false;
    private RequestsHelper mRequestsHelper;
    private boolean mFromSubscription;
    /**
     * True only while buttonsHelper.init is running; setAlpha calls arriving then are retried 100
     * ms later instead of acting on a half-built helper.
     */
    private boolean mInInit;

    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private int mLastPage;
    private int mOldCount;
    private long lastTime;
    /**
     * Wall-clock millis of the last timer-triggered refresh; used to keep refreshes at least 10
     * seconds apart.
     */
    private long restartTime;

    /**
     * Every constructor ends in inflateView, so the children and their sizes exist as soon as the
     * view is constructed.
     */
    public CustomEventsView(Context context) {
        super(context);
        inflateView(context);
    }

    public CustomEventsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public CustomEventsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        ALog.print("Bonus_ onDraw 11 ");
        super.onDraw(canvas);
        ALog.print("Bonus_ onDraw 12 ");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ALog.print("CustomEventsView onMeasure end " + getMeasuredWidth() + " " + getMeasuredHeight());
    }

    // Runs without a timer by reposting this handler at the end of the runnable
    private Handler weeklyTimerHandler = new Handler();
    private Runnable weeklyTimerRunnable = new Runnable() {
        @Override
        public void run() {

            // fourHours is one sixth of a day: 86400000 / 6 = 14400000 ms.
            long fourHours = 86400000L / 6;
            // The offset 345600000 ms (four days) is removed from the server-corrected time before
            // taking the remainder of a day.
            long correctFrom = 345600000L;
            long curTime = System.currentTimeMillis();
            long timeCorrection = SaveDataHelper.getTimeCorrection(mContext);
            long actualTime = curTime - timeCorrection;
            long differenceFromStart = actualTime - correctFrom;

            // Time left until the end of the current four-hour window
            int sec = (int) ((86400000L - differenceFromStart % 86400000L - Const.DIFF_TIME) % fourHours / 1000);
            int min = sec / 60;
            int hrs = min / 60;
            int daysInvert = hrs / 24;
            sec %= 60;
            min %= 60;
            hrs %= 24;

            // Matches the few seconds just before a window boundary; because the runnable ticks
            // every 900 ms it would match several ticks in a row, so the restartTime guard spaces
            // refreshes at least 10 seconds apart.
            if (((hrs == 23 && min == 59 && sec == 59) ||
                    (hrs == 19 && min == 59 && sec < 57) ||
                    (hrs == 15 && min == 59 && sec < 57) ||
                    (hrs == 11 && min == 59 && sec < 57) ||
                    (hrs == 7 && min == 59 && sec < 57) ||
                    (hrs == 3 && min == 59 && sec < 57))
                    && restartTime < System.currentTimeMillis() - 10000) {

                restartTime = System.currentTimeMillis();

                if (adapterCarousel != null) {
                    updateCarousel();
                }
                if (buttonsHelper != null) {

                    ALog.print("init reinit pre 4");
                    ALog.print("CustomEventsView 6 " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper.getNewTodayProOld());
                    buttonsHelper.reinitTourn();
                    ALog.print("CustomEventsView 7 " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper.getNewTodayProOld());
                }
            }

            ALog.print("!!! timer t " + daysInvert + " " + hrs + " " + min + " " + mLastString + " " + adapterCarousel);

            // The chain of reposts continues only while adapterCarousel is null; once it is set,
            // the runnable stops rescheduling itself until resumeWeekTimer posts it again.
            if (adapterCarousel != null) {

                return;
            }

            weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 900);
        }
    };

    /**
     * Removes any pending post, so a paused view stops ticking; called from pause().
     */
    private void pauseWeekTimer() {
        // Stop repeating the Runnable
        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
    }

    /**
     * Posts with zero delay, so the first tick happens on the next loop pass rather than
     * synchronously inside resume.
     */
    private void resumeWeekTimer() {
        // Start the timer right away
        weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);
    }


    /**
     * Inflates the named layout with this view as root, so the layout's views become children of
     * this FrameLayout and findViewById below can reach them. It then caches the screen metrics
     * that all later sizing uses.
     */
    private void inflateView(Context context) {
        // inflate view
        mContext = context;
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mContentView = LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "custom_events_view"), this);
        dm = getResources().getDisplayMetrics();
        mScreenSize = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDpi = dm.densityDpi;
        // A missing view or null layout params is swallowed here, leaving the spinner at its
        // layout size.
        try {

            ViewGroup.LayoutParams params4 = findViewById(R.id.progress_bar_4).getLayoutParams();
            // The spinner is a square one sixth of the screen width: a 1080 px wide screen gives
            // 1080 * 12 / 72 = 180 px.
            params4.height = dm.widthPixels * 12 / 72;
            params4.width = dm.widthPixels * 12 / 72;
            findViewById(R.id.progress_bar_4).setLayoutParams(params4);
        }
        catch (Exception e) {
        }

        containerProgress = (LinearLayout) findViewById(R.id.progress_container);
        listProgressContainer = (ListView) findViewById(R.id.progress_list_container);
        containerTodayOld = (LinearLayout) findViewById(R.id.today_container_old);
        containerTrainingCamp = (LinearLayout) findViewById(R.id.today_container_old2);
        containerTournament = (LinearLayout) findViewById(R.id.today_container);

        rlMainScrollToday = (LinearLayout) findViewById(R.id.main_start_today_bg);
        txtMainScrollToday = (TextView) findViewById(R.id.main_start_today_text);
        rlMainScrollTodayOld = (LinearLayout) findViewById(R.id.main_start_today_bg_old);
        txtMainScrollTodayOld = (TextView) findViewById(R.id.main_start_today_text_old);
        rlMainScrollTodayOld2 = (LinearLayout) findViewById(R.id.main_start_today_bg_old2);
        txtMainScrollTodayOld2 = (TextView) findViewById(R.id.main_start_today_text_old2);
        rlMainScrollProgress = (FrameLayout) findViewById(R.id.main_start_progress_bg);
        txtMainScrollProgress = (TextView) findViewById(R.id.main_start_progress_text);

        initMainScreenSizes();
    }

    /**
     * Sizes the carousel, progress list, headers and row backgrounds as fractions of the screen in
     * pixels, using integer arithmetic truncated at each step. It then wires the clear button and
     * builds the in-progress list. Each block is in its own try/catch, so a missing view or an
     * unexpected params type skips only that block.
     */
    private void initMainScreenSizes() {

        try {

            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) findViewById(R.id.myviewpager_container).getLayoutParams();
            // Example: a height of 1920 with a navigation bar of 0 gives a margin of 1920 * 3 /
            // 1440 = 4 px.
            params5.bottomMargin = (mScreenHeight + Utils.getNavBarHeight(mContext, mScreenSize, mScreenHeight)) * 3 / 1440;
            // The factor 4 / 4 leaves the width unchanged; for width 1080 the steps give 1080 *
            // 375 / 360 = 1125, then * 100 = 112500, then / 120 = 937 px.
            params5.height = (mScreenSize * 4 / 4) * 375 / 360 * 100 / 120;

            findViewById(R.id.myviewpager_container).setLayoutParams(params5);
        }
        catch (Exception e) {
        }

        try {

            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) containerProgress.getLayoutParams();
            // Example: 1920 * 710 / 1280 = 1065, * 570 = 607050, / 1080 = 562 px;
            // refreshProgressContainer, called at the end of this method, replaces this height
            // with one based on the item count.
            params4.height = (mScreenHeight + Utils.getNavBarHeight(mContext, mScreenSize, mScreenHeight)) * 710 / 1280 * 570 / 1080;
            containerProgress.setLayoutParams(params4);
        }
        catch (Exception e) {
        }

        ((TextView)findViewById(R.id.txt_progress_clear)).setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 / 3 * Const.DEFAULT_DPI / mScreenDpi * mScreenHeight / mScreenSize * 9 / 16);
        txtMainScrollToday.setTextSize(0 + CrosswordApplication.TEXT_SCALE * mScreenSize / 15 / 3 * Const.DEFAULT_DPI / mScreenDpi * mScreenHeight / mScreenSize * 9 / 16);
        txtMainScrollTodayOld.setTextSize(0 + CrosswordApplication.TEXT_SCALE * mScreenSize / 15 / 3 * Const.DEFAULT_DPI / mScreenDpi * mScreenHeight / mScreenSize * 9 / 16);
        txtMainScrollTodayOld2.setTextSize(0 + CrosswordApplication.TEXT_SCALE * mScreenSize / 15 / 3 * Const.DEFAULT_DPI / mScreenDpi * mScreenHeight / mScreenSize * 9 / 16);
        txtMainScrollProgress.setTextSize(0 + CrosswordApplication.TEXT_SCALE * mScreenSize / 15 / 3 * Const.DEFAULT_DPI / mScreenDpi * mScreenHeight / mScreenSize * 9 / 16);

        try {

            // Inside a FrameLayout subclass the unqualified LayoutParams is
            // FrameLayout.LayoutParams, so the cast fails and is caught if this view's parent is
            // another layout type.
            LayoutParams params11 = (LayoutParams) findViewById(R.id.main_start_today_bg_header_image).getLayoutParams();
            // Example: width 1080 gives 1080 * 50 / 1010 = 53 px.
            params11.height = mScreenSize * 50 / 1010;
            findViewById(R.id.main_start_today_bg_header_image).setLayoutParams(params11);
        }
        catch (Exception e) {
        }

        try {

            LinearLayout.LayoutParams paramsT = (LinearLayout.LayoutParams) rlMainScrollToday.getLayoutParams();
            LinearLayout.LayoutParams paramsTO = (LinearLayout.LayoutParams) rlMainScrollTodayOld.getLayoutParams();
            LinearLayout.LayoutParams paramsTOT = (LinearLayout.LayoutParams) rlMainScrollTodayOld2.getLayoutParams();
            LinearLayout.LayoutParams paramsTP = (LinearLayout.LayoutParams) rlMainScrollProgress.getLayoutParams();
            // All four section headers share a height of 8% of the width, so 1080 px gives 86 px.
            paramsT.height = mScreenSize * 80 / 1000;
            paramsTO.height = mScreenSize * 80 / 1000;
            paramsTOT.height = mScreenSize * 80 / 1000;
            paramsTP.height = mScreenSize * 80 / 1000;
            rlMainScrollToday.setLayoutParams(paramsT);
            rlMainScrollTodayOld.setLayoutParams(paramsTO);
            rlMainScrollTodayOld2.setLayoutParams(paramsTOT);
            rlMainScrollProgress.setLayoutParams(paramsTP);
        }
        catch (Exception e) {
        }

        // CLEAR IN PROGRESS
        ((ImageButton)findViewById(R.id.btn_clear_progress)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle works only when there is at least one in-progress puzzle besides
                // today's and the tutorial is not at either of the two listed help steps;
                // otherwise a tap does nothing, not even the click sound.
                if (SaveDataHelper.getInProgressCountWithoutToday(mContext) > 0 &&
                        SaveDataHelper.getHelpStep(mContext) != Const.helpSteps.STEP1_NEW &&
                        SaveDataHelper.getHelpStep(mContext) != Const.helpSteps.STEP11_NEW) {

                    if (!selectedClear) {

                        selectedClear = true;

                        ((TextView)findViewById(R.id.txt_progress_clear)).setText("CANCEL");

                        ALog.print("playClick pre 93 ");
                        CrosswordApplication.getMusicHelper().playClick();

                        // Switches the existing adapter into clear mode without rebuilding it;
                        // refreshProgressContainer would instead pick up the same flag through the
                        // constructor.
                        adapter.refresh(true);
                    }
                    else {

                        selectedClear = false;

                        ALog.print("playClick pre 94 ");
                        CrosswordApplication.getMusicHelper().playClick();

                        adapter.refresh(false);

                        ((TextView)findViewById(R.id.txt_progress_clear)).setText("CLEAR");
                    }
                }
            }
        });

        refreshProgressContainer();
        checkClearVisibility();
    }

    /**
     * Public entry for the host and for resume; it rebuilds the whole list rather than updating
     * rows.
     */
    public void updateInProgress() {

        refreshProgressContainer();
    }

    /**
     * Shows the in-progress header with its clear control only when there are saved puzzles other
     * than today's; with zero the header and button are removed from layout with GONE.
     */
    private void checkClearVisibility() {

        if (SaveDataHelper.getInProgressCountWithoutToday(mContext) > 0) {

            findViewById(R.id.main_start_progress_bg).setBackgroundResource(R.drawable.inprogress_and_clear_bg);
            findViewById(R.id.main_start_progress_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.main_start_progress_clear).setVisibility(View.VISIBLE);
        }
        else {

            findViewById(R.id.main_start_progress_bg).setVisibility(View.GONE);
            findViewById(R.id.main_start_progress_clear).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the in-progress list from scratch. It creates a new adapter whose positive callback
     * calls this method again, adds one empty placeholder row per saved in-progress puzzle,
     * resizes the list container to fit, and then re-evaluates the clear button's visibility.
     */
    public void refreshProgressContainer() {

        ALog.print("refreshProgressContainer 1");

            adapter = null;
            adapter = new MenuInProgressListAdapter(mContext, R.layout.puzzle_description_view , Const.AWARDS_ENUM_ARRAY_LIST, selectedClear, new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                    refreshProgressContainer();
                }
                @Override
                public void callbackNegative() {
                }
            });

            boolean wasToday = false;
            // Starts three days before the day index of the current corrected time, so the loop
            // below only needs to step forward.
            int day = (int) ((SaveDataHelper.getTimeActual(mContext) - Const.START_TIME - Const.DIFF_TIME_4) / 86400000L) - 3;
            ALog.print("refreshProgressContainer 1_1 " + day);
            long beginTime = 0;
            // Advances day until day * 86400000 + START_TIME + DIFF_TIME_4 is no longer before the
            // current time. Example: if the current time is 10.5 days past START_TIME +
            // DIFF_TIME_4, the loop starts at day 7 and stops at day 11.
            while (beginTime + Const.DIFF_TIME_4 < SaveDataHelper.getTimeActual(mContext)) {

                ++day;
                beginTime = (day * 86400000L) + Const.START_TIME;
            }
            adapter.setWasToday(wasToday);

            ALog.print("refreshProgressContainer 2 " + SaveDataHelper.getInProgressCount(mContext));

            if (SaveDataHelper.getInProgressCount(mContext) > 0) {

                // Rows carry an empty string; the adapter gets its content per position, and the
                // row count equals getInProgressCount, which includes today's puzzle.
                for (int i = 0 ; i < SaveDataHelper.getInProgressCount(mContext) ; ++i) {

                    ALog.print("refreshProgressContainer 3 ");
                    adapter.add("");
                }
            }

            try {

                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) containerProgress.getLayoutParams();
                // Height per row for width 1080: 1080 / 4 = 270, * 37 / 36 = 277, * 100 / 120 =
                // 230 px. It is multiplied by the count without today, so three such puzzles give
                // 690 px.
                params4.height = mScreenSize / 4 * 37 / 36 * 100 / 120 * SaveDataHelper.getInProgressCountWithoutToday(mContext);
                containerProgress.setLayoutParams(params4);

                // During the first tutorial step the enclosing scroll view is returned to the top
                // after the list grows.
                if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP1_NEW) {

                    ((ScrollView)findViewById(R.id.scroll_view)).scrollTo(0, 0);
                }
            }
            catch (Exception e) {
            }

            ALog.print("refreshProgressContainer 4 ");
            listProgressContainer.setAdapter(adapter);
            // The cache is switched off before each data change is announced.
            listProgressContainer.setScrollingCacheEnabled(false);
            adapter.notifyDataSetChanged();

            ALog.print("refreshProgressContainer 5 ");

            lastTime = 0;
            checkClearVisibility();
    }

    /**
     * With false nothing happens; only a true value builds the card pager.
     */
    private void initCarousel(boolean isNew) {

        ALog.print("initCarousel called 1 " + isNew);
        if (isNew) {

            setupViews();
        }
    }

    /**
     * Builds the card carousel: the pager is padded so neighbouring cards show at the sides, 99
     * cards are added in a repeating 0, 1, 2 pattern, and a scaling shadow transformer is
     * attached.
     */
    private void setupViews() {

        mViewPager = (ViewPager) findViewById(R.id.container);
        // Rounds an odd screen width down to even; for 1080 the side padding is 270 px and the top
        // and bottom padding is 67 px.
        int pagerWidth = 2 * (getResources().getDisplayMetrics().widthPixels / 2);
        mViewPager.setPadding(pagerWidth / 4, pagerWidth / 16, pagerWidth / 4, pagerWidth / 16);

        mCardAdapter = new CardPagerAdapter(mContext);

        ALog.print("handleClick setCallback 3" + handleClickCallback);
        // The click callback is applied here only if it was set earlier; setCallbackClick covers a
        // callback set after this runs.
        if (handleClickCallback != null) {

            ALog.print("handleClick setCallback 4" + handleClickCallback);
            mCardAdapter.setCallback(handleClickCallback);
        }
        // The pattern 0, 1, 2 repeats 33 times, giving 99 cards, so a user can swipe a long way in
        // either direction before reaching an end.
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));
        mCardAdapter.addCardItem(new CardItem(0));
        mCardAdapter.addCardItem(new CardItem(1));
        mCardAdapter.addCardItem(new CardItem(2));

        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter, mContext);

        mCardShadowTransformer.enableScaling(true);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps three pages on each side of the current one alive, so the transformer can scale
        // the neighbours while swiping.
        mViewPager.setOffscreenPageLimit(3);
        // The listener is registered, but every method in it is empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Position 27 is a multiple of 3, so the pager opens on a type-0 card with 27 cards to its
        // left and 71 to its right.
        mViewPager.setCurrentItem(27);
    }

    /**
     * Converts dp to pixels with the display density; for example, 16 dp at density 2.0 gives 32.0
     * px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public void setToShop() {

        toShop = true;
    }

    /**
     * Only called from the timer tick, which first checks that adapterCarousel is not null.
     */
    private void updateCarousel() {

        adapterCarousel.update();
        adapterCarousel.notifyDataSetChanged();
        lastTime = 0;
    }

    /**
     * Refreshes the carousel and the today/tournament buttons. It may fire a tournament-info
     * request, creates the card carousel after a short delay on first use or re-types its cards
     * later, and rebuilds buttonsHelper when it is missing or when the user or the dimmed state
     * changed since the last build.
     */
    public void refreshTodayButtons() {

        // init today & puzzle
        ALog.print("!!! EA refreshTodayButtons start");

        SaveDataHelper.getLastCommonTime(mContext);
        System.currentTimeMillis();
        SaveDataHelper.getTimeCorrection(mContext);

        long tourn1 = SaveDataHelper.getCurrentTourn(mContext, "1");
        long tourn2 = SaveDataHelper.getCurrentTourn(mContext, "2");
        long tourn3 = SaveDataHelper.getCurrentTourn(mContext, "3");
        // left totals the saved entry counts for the current daily, pro and premium tournaments;
        // it is only stored in mOldCount and logged.
        int left = SaveDataHelper.getEnterNum(mContext, "_daily_" + tourn1) + SaveDataHelper.getEnterNum(mContext, "_pro_" + tourn2) + SaveDataHelper.getEnterNum(mContext, "_premium_" + tourn3);
        ALog.print("!!! EA refreshTodayButtons mOldCount in " + mOldCount + " " + left);
        ALog.print("!!! inRefresh 1");
        // A zero gold price for place 3 is used here as the test for tournament info not yet being
        // loaded, which triggers a request and a delayed carousel init 2.7 s later.
        if (SaveDataHelper.getTournPlacePrice(mContext, "gold", 3) == 0) {

            ALog.print("!!! inRefresh 2");
            if (!inRefresh) {
                inRefresh = true;
                getRequestHelper(mContext).getTournInfo();
                ALog.print("!!! inRefresh 3");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (pager == null) {

                            ALog.print("!!! inRefresh 4");
                            ALog.print("initCarousel called pre 1 ");

                            initCarousel(true);
                        }
                        else {

                            ALog.print("initCarousel called pre 2 ");
                            ALog.print("!!! inRefresh 5");

                            initCarousel(false);
                        }
                    }
                }, 2700);
            }
        }
        // First run: the carousel is created 100 ms later, and the loading spinner is shown now
        // and hidden after 700 ms. Later runs reuse the adapter and only call reinitTypes.
        if (mCardAdapter == null) {

            mOldCount = left;
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (pager == null) {

                        ALog.print("!!! inRefresh 5_1");
                        ALog.print("initCarousel called pre 3 ");

                        initCarousel(true);
                    }
                }
            }, 100);

            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    findViewById(R.id.progress_bar_4_container).setVisibility(View.INVISIBLE);
                }
            }, 700);

            findViewById(R.id.progress_bar_4_container).setVisibility(View.VISIBLE);
        }
        else {

            mCardAdapter.reinitTypes();
        }

        ALog.print("!!! EA refreshTodayButtons mOldCount out " + mOldCount + " " + left);

        ALog.print("!!! EA refreshTodayButtons middle 1");

        boolean updateToday = false;

        ALog.print("!!! EA refreshTodayButtons middle 1_0");
        // Example: after resume sets mLastUserId to -1, a real user id differs, so the buttons are
        // rebuilt on the next call.
        if (mLastUserId != Utils.getUserId(mContext)) {

            mLastUserId = Utils.getUserId(mContext);
            updateToday = true;
            ALog.print("EA initTodayTournPuzzle pre 2_4");
        }
        if (mLasAlpha != mIsAlpha) {

            mLasAlpha = mIsAlpha;
            updateToday = true;
        }

        // A rebuild discards the old helper and resets the saved entered-tournament flag before
        // creating the new one.
        if (updateToday || (buttonsHelper == null)) {

            ALog.print("!!! EA refreshTodayButtons middle 1_1");
            SaveDataHelper.setWasEnterTourn(mContext, false);
            ALog.print("!!! EA refreshTodayButtons middle 1_2 " + mIsAlpha);

            ALog.print(" EA initTodayTournPuzzle pre 2");

            buttonsHelper = new ButtonsInMainHelper();

            ALog.print("CustomEventsView 8 " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper.getNewTodayProOld());
            // mInInit brackets init so that any setAlpha call made during it is postponed instead
            // of touching the new helper early.
            mInInit = true;

            buttonsHelper.init(mCallback, mIsAlpha,
                    this, mContext, containerTodayOld, containerTrainingCamp, mScreenSize, containerTournament,
                    rlMainScrollToday, txtMainScrollToday, rlMainScrollTodayOld, txtMainScrollTodayOld, rlMainScrollTodayOld2, txtMainScrollTodayOld2
            );
            mInInit = false;
            ALog.print("CustomEventsView 2 " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper);
        }

        lastTime = 0;
    }

    /**
     * Dims or restores the old-today section. When dimming, it lowers the alpha to 0.28 and
     * detaches the helper's pro and premium old buttons. When restoring, it reinitialises
     * tournaments, re-attaches those buttons and re-enables the old-today button. Its opening log
     * line dereferences buttonsHelper, so a helper must already exist.
     */
    public void setAlpha(final boolean alpha) {

        ALog.print("CustomEventsView 1 " + alpha + " " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper);
        ALog.print("getCurrentUserData Result 127 " + alpha + " " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper.getNewTodayProOld());
        // While buttonsHelper.init is running, the call is re-posted every 100 ms until init has
        // finished; any exception in a retried call is swallowed.
        if (mInInit) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {

                        ALog.print("CustomEventsView 10 ");
                        setAlpha(alpha);
                    }
                    catch (Exception e) {
                    }
                }
            }, 100);
            return;
        }

        if (alpha) {

            ALog.print("getCurrentUserData Result 128 ");
            buttonsHelper.initTodayPuzzleOld2();
            ALog.print("getCurrentUserData Result 129 ");
            findViewById(R.id.main_start_today_bg_old).setAlpha(0.28f);
            ALog.print("getCurrentUserData Result 1230 ");
            mIsAlpha = true;
            ALog.print("getCurrentUserData Result 1231 " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper.getNewTodayProOld());
            if (buttonsHelper.getNewTodayProOld() != null) {

                ALog.print("getCurrentUserData Result 1232 ");
                ALog.print("getCurrentUserData Result 9_3");
                containerTodayOld.removeView(buttonsHelper.getNewTodayProOld());
            }
            if (buttonsHelper.getNewTodayPremiumOld() != null) {

                ALog.print("getCurrentUserData Result 1233 ");
                ALog.print("getCurrentUserData Result 9_4");
                containerTodayOld.removeView(buttonsHelper.getNewTodayPremiumOld());
            }
            buttonsHelper.setAlpha(true);
            ALog.print("getCurrentUserData Result 1234 ");
            containerTodayOld.setAlpha(0.28f);
            ALog.print("getCurrentUserData Result 1235 ");
        }
        else {

            ALog.print("getCurrentUserData Result 9");

            ALog.print("init reinit pre 5");
            buttonsHelper.reinitTourn();

            mIsAlpha = false;
            findViewById(R.id.main_start_today_bg_old).setAlpha(1.00f);
            containerTodayOld.setAlpha(1.00f);
            // addView throws if a view already has a parent, so re-adding buttons that were never
            // removed is caught here.
            try {
                if (buttonsHelper.getNewTodayProOld() != null) {

                    ALog.print("getCurrentUserData Result 9_1");
                    containerTodayOld.addView(buttonsHelper.getNewTodayProOld());
                }
                if (buttonsHelper.getNewTodayPremiumOld() != null) {

                    ALog.print("getCurrentUserData Result 9_2");
                    containerTodayOld.addView(buttonsHelper.getNewTodayPremiumOld());
                }
            }
            catch (Exception e) {
            }
            buttonsHelper.setAlpha(false);
            buttonsHelper.getNewTodayOld().setAlpha(1);
            buttonsHelper.initTodayPuzzleOld2();
            buttonsHelper.getNewTodayOld().getBtnBG().setEnabled(true);
        }
    }

    /**
     * Host lifecycle entry. It stores the fragment manager, refreshes the buttons, and forces the
     * next refresh to rebuild them. It reinitialises tournaments if the last tournament request
     * fell in another four-hour slot, restarts the timer, performs the one-time server update and
     * rebuilds the in-progress list.
     */
    public void resume(FragmentManager supportFragmentManager) {

        ALog.print("!!! carousel resume 1");
        mSupportFragmentManager = supportFragmentManager;

        refreshTodayButtons();
        ALog.print("!!! carousel resume 2");

        mLastUserId = -1;
        long tournRequestTime = SaveDataHelper.getCurrentTournRequestTime(mContext, "1");
        long curTime = System.currentTimeMillis();
        long timeCorrection = SaveDataHelper.getTimeCorrection(mContext);
        long fourLeftPre = curTime - timeCorrection;
        // Both sides are whole hours since the epoch; the left one uses the server-corrected
        // current time, the right one the stored request time as saved.
        long fourLeft = fourLeftPre / 1000 / 60 / 60;
        long fourRight = tournRequestTime / 1000 / 60 / 60;

        ALog.print("!!! carousel resume 3");
        // Example: request in hour 100. Hour 104 is 4 apart, so reinit. Hour
        // 101 has a different % 4, so reinit. Hour 105 is more than 4 apart, so reinit.
        if (fourRight - fourLeft >= 4 ||
                fourLeft - fourRight >= 4 ||
                fourRight % 4 != fourLeft % 4) {

            ALog.print("!!! carousel resume 3_2");
            if (buttonsHelper != null) {

                ALog.print("!!! carousel resume 3_3");
                ALog.print("init reinit pre 6");
                ALog.print("CustomEventsView 4 " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper.getNewTodayProOld());
                buttonsHelper.reinitTourn();
                ALog.print("CustomEventsView 5 " + buttonsHelper.getNewTodayProOld() + " " + buttonsHelper.getNewTodayProOld());
            }
        }
        ALog.print("!!! carousel resume 4");
        // Must run after each pause(), because pauseWeekTimer removed the pending tick.
        resumeWeekTimer();
        ALog.print("!!! carousel resume 5");
        if (!wasUpdated) {

            ALog.print("!!! carousel resume 5_2");
            wasUpdated = true;
            updateDbOnTime();
        }

        lastTime = 0;

        ALog.print("!!! carousel resume 6");
        updateInProgress();
    }

    /**
     * Requests tournament info and, for a positive user id, common info for the corrected current
     * date formatted as year-month-day with two-digit month and day. The first callback rebuilds
     * the in-progress list. The second requests the same date again with list and button
     * callbacks, and the third refreshes the buttons with exceptions swallowed.
     */
    private void updateDbOnTime() {

        ALog.print("!!! updateDbOnTime 1 ", 3);
        ALog.print("!!! updateDbOnTime 3 ", 3);
        long changedDate = SaveDataHelper.getTimeActual(mContext);
        // Pads to two digits: a month value of 2 plus one gives 3, which becomes "03"; a day of 7
        // becomes "07".
        String monthZero = ("" + (Utils.getMonthByMillis(changedDate) + 1)).length() < 2 ? "0" : "";
        String dayZero = ("" + (Utils.getDayByMillis(changedDate))).length() < 2 ? "0" : "";

        ALog.print("!!! updateDbOnTime 4 " + SaveDataHelper.getCrosswordRefreshedLastTime(mContext) + " " + changedDate, 3);
        if (SaveDataHelper.getCrosswordRefreshedLastTime(mContext) < changedDate) {

            ALog.print("!!! updateDbOnTime 5 ", 3);
        }
        getRequestHelper(mContext).getTournInfo();
        if (Utils.getUserId(mContext) > 0) {

            ALog.print("getCommonInfo2 ");
            getRequestHelper(mContext).getCommonInfo("" +
                            Utils.getYearByMillis(changedDate) + "-" +
                            monthZero +
                            (Utils.getMonthByMillis(changedDate) + 1) + "-" +
                            dayZero +
                            (Utils.getDayByMillis(changedDate))
            , new CallbackFromPrepearingImages() {
                        @Override
                        public void callbackIsReady(boolean callback) {

                            refreshProgressContainer();
                        }
                    }, new CallbackFromPrepearingImages() {
                        @Override
                        public void callbackIsReady(boolean callback) {

                            ALog.print("getCommonInfo 33");
                            getRequestHelper(mContext).getCommonInfo("" +
                                            Utils.getYearByMillis(changedDate) + "-" +
                                            monthZero +
                                            (Utils.getMonthByMillis(changedDate) + 1) + "-" +
                                            dayZero +
                                            (Utils.getDayByMillis(changedDate))
                            , new CallbackFromPrepearingImages() {
                                        @Override
                                        public void callbackIsReady(boolean callback) {

                                            refreshProgressContainer();
                                        }
                                    }, null, new CallbackFromPrepearingImages() {
                                        @Override
                                        public void callbackIsReady(boolean callback) {

                                            try {

                                                refreshTodayButtons();
                                            }
                                            catch (Exception e) {
                                            }
                                        }
                                    }
                            );
                        }
                    }, new CallbackFromPrepearingImages() {
                        @Override
                        public void callbackIsReady(boolean callback) {

                            try {

                                refreshTodayButtons();
                            }
                            catch (Exception e) {
                            }
                        }
                    }
            );
        }

        if (SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new"))
        {
            SaveDataHelper.getFbUserId(mContext);
        } else {
            SaveDataHelper.getGuestUserId(mContext);
        }

        ALog.print("!!! updateDbOnTime 7 ", 3);
        if (SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")
        ) {
            SaveDataHelper.getFbUserId(mContext);
        } else {
            SaveDataHelper.getGuestUserId(mContext);
        }
    }

    /**
     * Stops the timer; resume restarts it.
     */
    public void pause() {

        pauseWeekTimer();
    }

    public void destroyed() {
    }

    /**
     * Lazily creates a single helper on first use; the context argument matters only for that
     * first call.
     */
    private RequestsHelper getRequestHelper(Context context) {

        if (mRequestsHelper == null) {

            mRequestsHelper = new RequestsHelper(context);
        }

        ALog.print("!!! EA getRequestHelper ", 16);

        return mRequestsHelper;
    }

    public void setCallback(CallbackButtonsMenu callback) {

        mCallback = callback;
    }

    /**
     * Stores the callback for future carousels and pushes it into an already built card adapter,
     * so it works whether it is called before or after setupViews.
     */
    public void setCallbackClick(HandleClickCallback handleClickCallback) {

        ALog.print("handleClick setCallback 5" + this.handleClickCallback);
        this.handleClickCallback = handleClickCallback;
        ALog.print("handleClick setCallback 6" + this.handleClickCallback);
        if (mCardAdapter != null) {

            ALog.print("handleClick setCallback 7" + this.handleClickCallback);
            mCardAdapter.setCallback(this.handleClickCallback);
        }
    }
}
