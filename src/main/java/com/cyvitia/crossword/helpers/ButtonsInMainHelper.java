/*
 * Builds the three "today" puzzle rows (Daily, Pro, Premium) on the main screen and opens the
 * puzzle screen, MainActivitySuper, when a row is tapped. init stores the callback, the root view
 * and the containers, then runs initTodayPuzzleOld, which rebuilds the rows through callRefresh,
 * and initTodayPuzzleOld2, which sets up the scroll areas and turns requests on after a delay.
 * Every tap handler checks the same guards in the same order: alpha mode redirects to
 * subscription, then unfinished help and an already started launch both ignore the tap. A launch
 * sets LINE_SIZE, toShop, the help step and mStarted before calling startActivity. When today's
 * begin time is not yet known, a tap shows a no-connection dialog whose positive button replays
 * the same tap.
 */
package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivitySuper;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.custom_views.MenuOfPuzzlesPuzzleDescriptionView;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.Utils;

/**
 * init must run before any other instance method, because callRefresh and initTodayPuzzleOld2
 * dereference the context, callback, root view and containers that only init assigns.
 */
public class ButtonsInMainHelper {

    /**
     * Used for preferences, resources and startActivity; it is package-visible so the
     * Train*HintCallback classes can launch activities with it.
     */
    Context mContext;
    /**
     * Package-visible so the hint callbacks can report through it that the dialog was dismissed.
     */
    CallbackButtonsMenu callback;
    /**
     * When true, every row tap goes to the subscription screen, and the Pro and Premium rows are
     * built but not added to containerTodayOld.
     */
    private boolean mIsAlpha;
    /**
     * Base length for the height of today_container_old2_over, which is set to mScreenSize * 80 /
     * 1000 in integer arithmetic.
     */
    private int mScreenSize;
    /**
     * Set to true on each path that launches or schedules the puzzle screen, including the hint
     * callbacks that write it directly.
     */
    boolean toShop;
    private InitTodayOldResultTask todayOldTask;
    private LinearLayout containerTodayOld;
    /**
     * Daily row from the latest refresh; each refresh pauses the previous instance and replaces it
     * with a new one.
     */
    private MenuOfPuzzlesPuzzleDescriptionView newTodayOld;
    /**
     * Pro and Premium rows are created on every refresh even when locked, but they are attached
     * and given click listeners only when the matching unlock flag is set.
     */
    private MenuOfPuzzlesPuzzleDescriptionView newTodayProOld, newTodayPremiumOld;
    private LinearLayout containerTrainingCamp;
    /**
     * Created lazily by getRequestHelper and reused afterwards.
     */
    private RequestsHelper mRequestsHelper;
    private LinearLayout containerTournament;
    private LinearLayout rlMainScrollToday, rlMainScrollTodayOld, rlMainScrollTodayOld2;
    private TextView txtMainScrollToday, txtMainScrollTodayOld, txtMainScrollTodayOld2;
    /**
     * While mAnimation is true, initTodayPuzzleOld skips the rebuild entirely and the current rows
     * stay as they are.
     */
    private boolean mRunning, mAnimation;
    /**
     * updateTrainItem does nothing while this is null.
     */
    private MenuOfPuzzlesPuzzleDescriptionView trainingItem1;

    public MenuOfPuzzlesPuzzleDescriptionView getNewTodayOld() {
        return newTodayOld;
    }

    /**
     * Can return a view that is not attached to containerTodayOld, because the Pro row is created
     * even when Pro is locked or alpha mode is on.
     */
    public MenuOfPuzzlesPuzzleDescriptionView getNewTodayProOld() {
        return newTodayProOld;
    }

    public MenuOfPuzzlesPuzzleDescriptionView getNewTodayPremiumOld() {
        return newTodayPremiumOld;
    }

    /**
     * Root view searched with findViewById for the error dialog, the progress bar and the scroll
     * containers; the hint callbacks read it directly.
     */
    View mView;

    /**
     * All fields are assigned before the two init calls at the end, because both of those calls
     * read them.
     */
    public void init(CallbackButtonsMenu callback, boolean isAlpha, View customEventsView, Context context, LinearLayout containerTodayOld,
                     LinearLayout containerTrainingCamp, int screenSize, LinearLayout containerTournament, LinearLayout rlMainScrollToday,
                     TextView txtMainScrollToday, LinearLayout rlMainScrollTodayOld, TextView txtMainScrollTodayOld, LinearLayout rlMainScrollTodayOld2,
                     TextView txtMainScrollTodayOld2) {
        this.callback = callback;
        mIsAlpha = isAlpha;
        mScreenSize = screenSize;
        mContext = context;
        mView = customEventsView;

        this.containerTodayOld = containerTodayOld;
        this.containerTrainingCamp = containerTrainingCamp;
        this.containerTournament = containerTournament;
        this.rlMainScrollToday = rlMainScrollToday;
        this.txtMainScrollToday = txtMainScrollToday;
        this.rlMainScrollTodayOld = rlMainScrollTodayOld;
        this.txtMainScrollTodayOld = txtMainScrollTodayOld;
        this.rlMainScrollTodayOld2 = rlMainScrollTodayOld2;
        this.txtMainScrollTodayOld2 = txtMainScrollTodayOld2;

        initTodayPuzzleOld();
        initTodayPuzzleOld2();
    }

    /**
     * Reruns both steps of init with the stored views. Any exception from them is discarded and
     * not passed on to the caller.
     */
    public void reinitTourn() {
        try {
            initTodayPuzzleOld();
            initTodayPuzzleOld2();
            ALog.print("initTodayTournPuzzle pre 1");
        } catch (Exception e){

        }
    }

    /**
     * Tap listeners read the field at tap time, so the new value applies to existing rows at once.
     * Whether the Pro and Premium rows are attached changes only on the next refresh.
     */
    public void setAlpha(boolean isAlpha) {
        mIsAlpha = isAlpha;
    }

    /**
     * Rebuilds the Daily, Pro and Premium rows in that order into containerTodayOld, replacing any
     * rows that were there before.
     */
    private void callRefresh() {
        ALog.print("CustomEventsView 3");
        // Server time is the device clock minus the stored correction; both variables get the same
        // value, and the row icons read the second one.
        long currentServerTime = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext);
        long currentServerTime2 = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext);
        String sDayNumber = "" + Utils.getDayByMillis(currentServerTime);
        String sDayWeekName = Const.WEEK_NAME_ARRAY_LIST.get(Utils.getDayOfWeekByMillis(currentServerTime));
        String sYearNumber = "" + Utils.getYearByMillis(currentServerTime);
        String sMonthName = Const.MONTH_NAME_ARRAY_LIST.get(Utils.getMonthByMillis(currentServerTime));

        // sDateString holds only the weekday name; sDateEverything is the month name, then the day
        // number, a comma and the year.
        String sDateString = "" + sDayWeekName;
        String sDateEverything = sMonthName + " " + sDayNumber + ", " + sYearNumber;

        // a negative time means the server time is not known yet
        if (currentServerTime < 0) {
            sDateEverything = "Loading...";
        }
        // The previous Daily view is paused before the field is overwritten, because after that
        // line it can no longer be reached.
        if (newTodayOld != null) {
            newTodayOld.pause();
        }
        newTodayOld = new MenuOfPuzzlesPuzzleDescriptionView(mContext);
        // Completion is keyed by today's begin time as a string plus a type code: 1 for Daily
        // here, 2 for Pro and 3 for Premium below.
        boolean wasFinished = SaveDataHelper.getWasFinishedCrosswordById(mContext, "" + Utils.getTodayBeginTime(mContext), 1);
        // The next-to-last init argument is !getIsUnlockedPro for Daily, !getIsUnlockedPremium for
        // Pro and the constant true for Premium; the last argument is the completion flag read
        // just above.
        newTodayOld.init(GetIconByDayHelper.getIconResScale(mContext, Utils.getDayOfWeekByMillis(currentServerTime2)),
                "", sDateString, "Daily, " + sDateEverything, false, "", "",
                mContext.getResources().getColor(R.color.colorMainArchive), false,
                false, -1, -1, false, 0, false, 0, 0, !SaveDataHelper.getIsUnlockedPro(mContext), wasFinished);
        newTodayOld.startAnimation();
        newTodayOld.resume();

        // The container is cleared first, so repeated refreshes replace the rows instead of
        // stacking new copies under the old ones.
        containerTodayOld.removeAllViews();
        if (newTodayOld != null) {
            containerTodayOld.addView(newTodayOld);
            newTodayOld.initSizes();
            // The system click sound is turned off because the handler plays its own sound through
            // playClick, and only on the paths that act.
            newTodayOld.getBtnBG().setSoundEffectsEnabled(false);
            newTodayOld.getBtnBG().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guards run in this order: alpha mode goes to subscription even before
                    // help is finished, and both unfinished help and mStarted return silently.
                    if (mIsAlpha) {
                        callback.toSubscription(true);
                        return;
                    }
                    if (!SaveDataHelper.getWasHelp(mContext)) {
                        return;
                    }
                    if (mStarted) {
                        return;
                    }
                    // During the STEP1_NEW and STEP11_NEW help steps, the tap opens the bundled
                    // test_new.json puzzle instead of today's puzzle.
                    if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP1_NEW || SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP11_NEW) {
                        if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP1_NEW || SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP11_NEW) {

                            CrosswordApplication.getMusicHelper().playClick();
                            toShop = true;

                            // during the help steps the test puzzle is opened instead of today's one
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Daily and tutorial puzzles use LINE_SIZE 13; Pro and
                                        // Premium use 15.
                                        CrosswordApplication.LINE_SIZE = 13;
                                        ALog.print("!!! LINE_SIZE = 13 80");
                                        Intent startMain = new Intent(mContext.getApplicationContext(), MainActivitySuper.class);

                                        // STEP11_NEW is kept as it is, and any other step is set
                                        // to STEP1_NEW before the test puzzle opens.
                                        if (SaveDataHelper.getHelpStep(mContext) != Const.helpSteps.STEP11_NEW) {
                                            SaveDataHelper.setHelpStep(mContext, Const.helpSteps.STEP1_NEW);
                                        }

                                        startMain.putExtra(Const.PUZZLE_ID, "test_new");
                                        startMain.putExtra(Const.PUZZLE_TIME, 0L);
                                        startMain.putExtra(Const.URL_FOR_PUZZLE_NAME, "test_new.json");
                                        mStarted = true;
                                        mContext.startActivity(startMain);
                                    } catch (Exception e) {

                                    }
                                }
                            }, 200);
                        }
                    } else {

                        CrosswordApplication.getMusicHelper().playClick();
                        long beginTime = Utils.getTodayBeginTime(mContext);

                        // The month and day are zero-padded to two digits by checking their
                        // printed length. For example, a month value of 8 prints as "9" and
                        // becomes "09", and day 7 becomes "07". All three date parts are read from
                        // beginTime shifted by Const.DIFF_TIME_3.
                        int monthDoubler = ("" + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + beginTime) + 1)).length();
                        int dayDoubler = ("" + Utils.getDayByMillis(Const.DIFF_TIME_3 + beginTime)).length();
                        String delimiter = "-";
                        String month = "";
                        String day = "";
                        if (monthDoubler < 2) {
                            month = "0";
                        }
                        if (dayDoubler < 2) {
                            day = "0";
                        }
                        // The query key is date for Daily, pro_date for Pro and premium_date for
                        // Premium. The year and the padded month and day are joined with hyphens.
                        String url = ConstCommon.CROSSWORD_URL + "?date=" + Utils.getYearByMillis(Const.DIFF_TIME_3 + beginTime) +
                                delimiter + month + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + beginTime) + 1) + delimiter + day + Utils
                                .getDayByMillis(Const.DIFF_TIME_3 + beginTime);

                        toShop = true;
                        CrosswordApplication.LINE_SIZE = 13;
                        ALog.print("!!! LINE_SIZE = 13 79");

                        Intent startMain = new Intent(mContext.getApplicationContext(), MainActivitySuper.class);
                        // The puzzle id and PUZZLE_TIME use the unshifted beginTime, unlike the
                        // URL, which uses the shifted value.
                        startMain.putExtra(Const.PUZZLE_ID, "_daily_" + beginTime);
                        startMain.putExtra(Const.PUZZLE_TIME, beginTime);
                        startMain.putExtra(Const.URL_FOR_PUZZLE_NAME, url.toString());
                        // A beginTime of zero or less means today is not known yet. In that case
                        // the puzzle is not opened, and the user gets the no-connection dialog.
                        if (beginTime > 0) {
                            mStarted = true;
                            ALog.print("SetFinish 13");
                            // The help step becomes FINISH only on a real launch, so the dialog
                            // path leaves the tutorial state unchanged.
                            SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
                            mContext.startActivity(startMain);
                        } else {
                            // The activity is told that a dialog is showing; each dialog button
                            // later reports false.
                            callback.callbackDialogShowing(true);

                            // The user-info request is sent only when a connection is present,
                            // while the dialog below is shown in both cases.
                            if (Utils.isInternet(mContext)) {
                                SaveDataHelper.setLastRequestHash(mContext, 0L, "getCommon");
                                SaveDataHelper.setLastRequestUserTime(mContext, System
                                        .currentTimeMillis() - 5000L, "getCommon");
                                ALog.print("GetUser pre 6");
                                getRequestHelper(mContext).getUserInfo();
                            }

                            final DialogWrong dialogWrong = (DialogWrong) mView.findViewById(R.id.dialog_wrong_splash);
                            dialogWrong.setVisibility(View.VISIBLE);
                            dialogWrong.inflateView(mContext, "No Internet\nConnection",
                                    "Please, check your\ninternet connection", new CallbackFromHintDialog() {

                                        @Override
                                        public void callbackPositive() {
                                            // The positive button replays the whole tap, guards
                                            // included. If the begin time is still not positive,
                                            // the dialog appears again.
                                            newTodayOld.getBtnBG().callOnClick();
                                            callback.callbackDialogShowing(false);
                                        }

                                        @Override
                                        public void callbackNegative() {
                                            callback.callbackDialogShowing(false);
                                        }
                                    }, 1);
                        }
                    }
                }
            });
        }
        // Runs after the Daily listener is attached and before the Pro and Premium rows are built.
        callback.checkToDisableClicksNotSubscribed();

        if (newTodayProOld != null) {
            newTodayProOld.pause();
        }
        wasFinished = SaveDataHelper.getWasFinishedCrosswordById(mContext, "" +
                Utils.getTodayBeginTime(mContext), 2);
        newTodayProOld = new MenuOfPuzzlesPuzzleDescriptionView(mContext);
        newTodayProOld.init(
                GetIconByDayHelper.getIconResScale(mContext, Utils.getDayOfWeekByMillis(currentServerTime2)),
                "", sDateString, "Pro, " + sDateEverything,
                false, "", "", mContext.getResources()
                                .getColor(R.color.colorMainArchive),
                false, false, -1, -1, false, 0,
                false, 0, 0, !SaveDataHelper.getIsUnlockedPremium(mContext),
                wasFinished);
        newTodayProOld.startAnimation();
        newTodayProOld.resume();
        if (newTodayProOld != null) {
            // A locked Pro row gets no listener and is not attached. In alpha mode an unlocked row
            // gets a listener but is still not attached.
            if (SaveDataHelper.getIsUnlockedPro(mContext)) {

                if (!mIsAlpha) {
                    ALog.print("getCurrentUserData Result 9_5");
                    containerTodayOld.addView(newTodayProOld);
                }
                newTodayProOld.initSizes();
                newTodayProOld.getBtnBG().setSoundEffectsEnabled(false);
                newTodayProOld.getBtnBG().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mIsAlpha) {
                            callback.toSubscription(true);
                            return;
                        }
                        if (!SaveDataHelper.getWasHelp(mContext)) {
                            return;
                        }
                        if (mStarted) {
                            return;
                        }
                        // During the two help steps a Pro tap does nothing, even after passing the
                        // guards above.
                        if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP1_NEW || SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP11_NEW) {} else {

                            CrosswordApplication.getMusicHelper().playClick();
                            long beginTime = Utils.getTodayBeginTime(mContext);

                            int monthDoubler = ("" + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + beginTime) + 1)).length();
                            int dayDoubler = ("" + Utils.getDayByMillis(Const.DIFF_TIME_3 + beginTime)).length();
                            String delimiter = "-";
                            String month = "";
                            String day = "";
                            if (monthDoubler < 2) {
                                month = "0";
                            }
                            if (dayDoubler < 2) {
                                day = "0";
                            }
                            String url = ConstCommon.CROSSWORD_URL + "?pro_date=" + Utils.getYearByMillis(Const.DIFF_TIME_3 +
                                    beginTime) +
                                    delimiter + month + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + beginTime) + 1) + delimiter + day +
                                    Utils.getDayByMillis(Const.DIFF_TIME_3 + beginTime);

                            toShop = true;
                            // Pro and Premium puzzles use a line size of 15, where Daily uses 13.
                            CrosswordApplication.LINE_SIZE = 15;

                            Intent startMain = new Intent(mContext.getApplicationContext(), MainActivitySuper.class);
                            // The id prefix _pro_ keeps the Pro puzzle id apart from the Daily
                            // (_daily_) and Premium (_premium_) ids for the same beginTime.
                            startMain.putExtra(Const.PUZZLE_ID, "_pro_" + beginTime);
                            startMain.putExtra(Const.PUZZLE_TIME, beginTime);
                            startMain.putExtra(Const.URL_FOR_PUZZLE_NAME, url.toString());
                            if (beginTime > 0) {
                                mStarted = true;
                                ALog.print("SetFinish 15");
                                SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
                                mContext.startActivity(startMain);
                            } else {
                                callback.callbackDialogShowing(true);

                                if (Utils.isInternet(mContext)) {
                                    SaveDataHelper.setLastRequestHash(mContext, 0L, "getCommon");
                                    SaveDataHelper.setLastRequestUserTime(mContext, System
                                            .currentTimeMillis() - 5000L, "getCommon");
                                    ALog.print("GetUser pre 7");
                                    getRequestHelper(mContext).getUserInfo();
                                }

                                final DialogWrong dialogWrong = (DialogWrong) mView.findViewById(R.id.dialog_wrong_splash);
                                dialogWrong.setVisibility(View.VISIBLE);
                                dialogWrong.inflateView(mContext, "No Internet\nConnection",
                                        "Please, check your\ninternet connection", new CallbackFromHintDialog() {

                                            @Override
                                            public void callbackPositive() {
                                                // The positive button replays the Pro tap, so a
                                                // still unknown begin time brings the dialog back.
                                                newTodayProOld.getBtnBG().callOnClick();
                                                callback.callbackDialogShowing(false);
                                            }

                                            @Override
                                            public void callbackNegative() {
                                                callback.callbackDialogShowing(false);
                                            }
                                        }, 1);
                            }
                        }
                    }
                });
            }
        }

        if (newTodayPremiumOld != null) {
            newTodayPremiumOld.pause();
        }
        wasFinished = SaveDataHelper.getWasFinishedCrosswordById(mContext, "" + Utils.getTodayBeginTime(mContext), 3);
        newTodayPremiumOld = new MenuOfPuzzlesPuzzleDescriptionView(mContext);
        newTodayPremiumOld.init(
                GetIconByDayHelper.getIconResScale(mContext, Utils.getDayOfWeekByMillis(currentServerTime2)),
                "", sDateString, "Premium, " + sDateEverything,
                false, "", "", mContext.getResources()
                                .getColor(R.color.colorMainArchive),
                false, false, -1, -1, false, 0, false, 0,
                0, true, wasFinished);
        newTodayPremiumOld.startAnimation();
        newTodayPremiumOld.resume();

        if (newTodayPremiumOld != null) {
            // The Premium row is attached and clickable only when Premium is unlocked, and it is
            // attached only when alpha mode is off.
            if (SaveDataHelper.getIsUnlockedPremium(mContext)) {
                if (!mIsAlpha) {
                    ALog.print("getCurrentUserData Result 9_6");
                    containerTodayOld.addView(newTodayPremiumOld);
                }

                newTodayPremiumOld.initSizes();
                newTodayPremiumOld.getBtnBG().setSoundEffectsEnabled(false);
                newTodayPremiumOld.getBtnBG().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mIsAlpha) {
                            callback.toSubscription(true);
                            return;
                        }
                        if (!SaveDataHelper.getWasHelp(mContext)) {
                            return;
                        }
                        if (mStarted) {
                            return;
                        }
                        // As with Pro, a Premium tap during the two help steps does nothing.
                        if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP1_NEW || SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP11_NEW) {
                        } else {
                            CrosswordApplication.getMusicHelper().playClick();

                            long beginTime = Utils.getTodayBeginTime(mContext);

                            int monthDoubler = ("" + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + beginTime) + 1)).length();
                            int dayDoubler = ("" + Utils.getDayByMillis(Const.DIFF_TIME_3 + beginTime)).length();
                            String delimiter = "-";
                            String month = "";
                            String day = "";

                            if (monthDoubler < 2) {
                                month = "0";
                            }
                            if (dayDoubler < 2) {
                                day = "0";
                            }

                            // Same padding as Daily, with the premium_date query key and the
                            // _premium_ id prefix.
                            String url = ConstCommon.CROSSWORD_URL + "?premium_date=" + Utils.getYearByMillis(Const
                                    .DIFF_TIME_3 + beginTime) +
                                    delimiter + month + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + beginTime) + 1) + delimiter + day +
                                    Utils.getDayByMillis(Const.DIFF_TIME_3 + beginTime);

                            toShop = true;
                            CrosswordApplication.LINE_SIZE = 15;

                            Intent startMain = new Intent(mContext.getApplicationContext(), MainActivitySuper.class);
                            startMain.putExtra(Const.PUZZLE_ID, "_premium_" + beginTime);
                            startMain.putExtra(Const.PUZZLE_TIME, beginTime);
                            startMain.putExtra(Const.URL_FOR_PUZZLE_NAME, url.toString());
                            if (beginTime > 0) {
                                mStarted = true;
                                ALog.print("SetFinish 16");
                                SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
                                mContext.startActivity(startMain);
                            } else {
                                callback.callbackDialogShowing(true);

                                if (Utils.isInternet(mContext)) {
                                    SaveDataHelper.setLastRequestHash(mContext, 0L, "getCommon");
                                    SaveDataHelper.setLastRequestUserTime(mContext, System
                                            .currentTimeMillis() - 5000L, "getCommon");
                                    ALog.print("GetUser pre 8");
                                    getRequestHelper(mContext).getUserInfo();
                                }

                                final DialogWrong dialogWrong = (DialogWrong) mView.findViewById(R.id.dialog_wrong_splash);
                                dialogWrong.setVisibility(View.VISIBLE);
                                dialogWrong.inflateView(mContext, "No Internet\nConnection",
                                        "Please, check your\ninternet connection", new CallbackFromHintDialog() {

                                            @Override
                                            public void callbackPositive() {
                                                newTodayPremiumOld.getBtnBG().callOnClick();
                                                callback.callbackDialogShowing(false);
                                            }

                                            @Override
                                            public void callbackNegative() {
                                                callback.callbackDialogShowing(false);
                                            }
                                        }, 1);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Rebuilds the rows unless mAnimation is set; init and reinitTourn both go through here.
     */
    public void initTodayPuzzleOld() {
        if (!mAnimation) {
            callRefresh();
        }
    }

    /**
     * Maps the stored training step to a progress index and image: STEP_TRAIN_2 gives 1,
     * STEP_TRAIN_3 gives 2, and any other step gives 0.
     */
    private void updateTrainItem() {
        if (trainingItem1 != null) {
            if (SaveDataHelper.getTrainStep(mContext) == Const.helpSteps.STEP_TRAIN_2) {
                trainingItem1.setProgressTrain(1, R.drawable.get_set_scale);
            } else if (SaveDataHelper.getTrainStep(mContext) == Const.helpSteps.STEP_TRAIN_3) {
                trainingItem1.setProgressTrain(2, R.drawable.go_scale);
            } else {
                trainingItem1.setProgressTrain(0, R.drawable.on_your_marks_scale);
            }
        }
    }

    /**
     * Sets up the scroll areas right away, but enables requests only 1900 ms later, after the
     * layout changes below have been applied.
     */
    public void initTodayPuzzleOld2() {
        ALog.print("initTodayPuzzleOld2 " + SaveDataHelper.getTrainStep(mContext));
        ALog.print("initTodayPuzzleOld2 in if");


        // The delayed runnable is posted to the main looper, so it runs on the UI thread whichever
        // thread called this method; an exception inside it is only logged.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ALog.print("initTodayPuzzleOld2 in if2 ");
                    SaveDataHelper.setRequestsEnabled(mContext, true);
                    ALog.print("initTodayPuzzleOld2 in if3 ");
                } catch (Exception e) {
                    ALog.print("initTodayPuzzleOld2 in if2 error " + e.getMessage());
                }
            }
        }, 1900);


        ALog.print("initTodayPuzzleOld2 in if4 ");
        // The training camp and the second old-today row are hidden, and the pager and today
        // scroll areas are made visible.
        containerTrainingCamp.setVisibility(View.GONE);

        rlMainScrollTodayOld2.setVisibility(View.GONE);
        ALog.print("initTodayPuzzleOld2 in if5 ");
        ViewGroup.LayoutParams sizesTrain3 = mView.findViewById(R.id.today_container_old2_over).getLayoutParams();
        // For example, an mScreenSize of 1920 gives 1920 * 80 / 1000 = 153 in integer division.
        sizesTrain3.height = mScreenSize * 80 / 1000;
        ALog.print("initTodayPuzzleOld2 in if6 ");
        // The changed LayoutParams are set back on the view and the view is invalidated, so the
        // new height is applied.
        mView.findViewById(R.id.today_container_old2_over).setLayoutParams(sizesTrain3);
        mView.findViewById(R.id.today_container_old2_over).invalidate();

        txtMainScrollTodayOld2.setVisibility(View.GONE);
        mView.findViewById(R.id.myviewpager_container).setVisibility(View.VISIBLE);
        rlMainScrollToday.setVisibility(View.VISIBLE);
        txtMainScrollToday.setVisibility(View.VISIBLE);
        mView.findViewById(R.id.scroll_container).invalidate();
        ALog.print("initTodayPuzzleOld2 in if7 ");
    }

    private void checkFirstClick(String title) {
        firstClickStatic(mContext, title);
    }

    /**
     * Posts the statistic only once. The flag is stored before posting, so later calls never post
     * again, even if that first post did not go through.
     */
    public static void firstClickStatic(Context context, String title) {
        if (!SaveDataHelper.getWasFirstClickAfterTrain(context)) {
            SaveDataHelper.setWasFirstClickAfterTrain(context);
            Utils.postStatisticNew(context, title);
        }
    }

    /**
     * The context is used only on the first call; later calls return the cached helper and ignore
     * ctx.
     */
    private RequestsHelper getRequestHelper(Context ctx) {
        if (mRequestsHelper == null) {
            mRequestsHelper = new RequestsHelper(ctx);
        }
        return mRequestsHelper;
    }

    /**
     * Set to true right before each startActivity here and in the hint callbacks. This class never
     * sets it back to false, so while it is true all row and training taps are ignored.
     */
    boolean mStarted;

    /**
     * Opens train_3.json with PUZZLE_TIME 3, after the same help-finished, mStarted and help-step
     * checks as the today rows.
     */
    private void clickTrain2() {
        if (!SaveDataHelper.getWasHelp(mContext)) {
            return;
        }
        if (mStarted) {
            return;
        }
        if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP1_NEW || SaveDataHelper
                .getHelpStep(mContext) == Const.helpSteps.STEP11_NEW) {
        } else {
            CrosswordApplication.getMusicHelper().playClick();
            long beginTime = 0L;
            int monthDoubler = ("" + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + beginTime) + 1)).length();
            int dayDoubler = ("" + Utils.getDayByMillis(beginTime + Const.DIFF_TIME_3)).length();
            // The progress bar is shown and the help step is set to FINISH before the activity
            // starts.
            mView.findViewById(R.id.progress_bar_3_container).setVisibility(View.VISIBLE);
            toShop = true;
            CrosswordApplication.LINE_SIZE = 13;
            ALog.print("!!! LINE_SIZE = 13 82");
            ALog.print("SetFinish 20");
            SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
            Intent startMain = new Intent(mContext.getApplicationContext(), MainActivitySuper.class);
            startMain.putExtra(Const.PUZZLE_ID, "train_3.json");
            startMain.putExtra(Const.PUZZLE_TIME, 3L);
            startMain.putExtra(Const.URL_FOR_PUZZLE_NAME, "train_3.json");
            mStarted = true;
            mContext.startActivity(startMain);
        }


    }

    /**
     * Opens train_2.json with PUZZLE_TIME 2; apart from the file and time, the flow is the same as
     * in clickTrain2.
     */
    private void clickTrain1() {
        if (!SaveDataHelper.getWasHelp(mContext)) {
            return;
        }
        if (mStarted) {
            return;
        }
        if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP1_NEW || SaveDataHelper
                .getHelpStep(mContext) == Const.helpSteps.STEP11_NEW) {
        } else {
            CrosswordApplication.getMusicHelper().playClick();
            long beginTime = 0L;
            int monthDoubler = ("" + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + beginTime) + 1)).length();
            int dayDoubler = ("" + Utils.getDayByMillis(beginTime + Const.DIFF_TIME_3)).length();
            mView.findViewById(R.id.progress_bar_3_container).setVisibility(View.VISIBLE);
            toShop = true;
            CrosswordApplication.LINE_SIZE = 13;
            ALog.print("!!! LINE_SIZE = 13 84");
            ALog.print("SetFinish 22");
            SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
            Intent startMain = new Intent(mContext.getApplicationContext(), MainActivitySuper.class);
            startMain.putExtra(Const.PUZZLE_ID, "train_2.json");
            startMain.putExtra(Const.PUZZLE_TIME, 2L);
            startMain.putExtra(Const.URL_FOR_PUZZLE_NAME, "train_2.json");
            mStarted = true;
            mContext.startActivity(startMain);
        }

    }

    /**
     * Unlike the other two training taps, this one first records STEP_TRAIN_1. During the help
     * steps it opens test_new.json after a 200 ms delay; otherwise it opens train_1.json with
     * PUZZLE_TIME 1.
     */
    private void clickTrain0() {
        if (!SaveDataHelper.getWasHelp(mContext)) {
            return;
        }
        if (mStarted) {
            return;
        }

        // The training step is stored after the guards but before the help-step check, so it is
        // recorded on both branches.
        SaveDataHelper.setTrainStep(mContext, Const.helpSteps.STEP_TRAIN_1);
        ALog.print("!!! clickTrain0 1  " + SaveDataHelper.getHelpStep(mContext));
        if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP1_NEW || SaveDataHelper
                .getHelpStep(mContext) == Const.helpSteps.STEP11_NEW) {
            ALog.print("!!! clickTrain0 5 ");
            if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP1_NEW || SaveDataHelper.getHelpStep(mContext)
                    == Const.helpSteps.STEP11_NEW) {
                ALog.print("!!! clickTrain0 6 ");

                CrosswordApplication.getMusicHelper().playClick();
                toShop = true;

                // As in the Daily tap, this handler runs on the clicking thread's looper and
                // delays the launch by 200 ms.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ALog.print("!!! clickTrain0 7 ");
                            CrosswordApplication.LINE_SIZE = 13;
                            ALog.print("!!! LINE_SIZE = 13 87");
                            ALog.print("SetFinish 25");
                            SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
                            Intent startMain = new Intent(mContext.getApplicationContext(), MainActivitySuper.class);
                            if (SaveDataHelper.getHelpStep(mContext) != Const.helpSteps.STEP11_NEW) {
                                SaveDataHelper.setHelpStep(mContext, Const.helpSteps.STEP1_NEW);
                            }

                            startMain.putExtra(Const.PUZZLE_ID, "test_new");
                            startMain.putExtra(Const.PUZZLE_TIME, 0L);
                            startMain.putExtra(Const.URL_FOR_PUZZLE_NAME, "test_new.json");
                            mStarted = true;
                            mContext.startActivity(startMain);
                        } catch (Exception e) {

                        }
                    }
                }, 200);
            }
        } else {

            ALog.print("!!! clickTrain0 2 ");
            CrosswordApplication.getMusicHelper().playClick();
            long beginTime = 0L;
            int monthDoubler = ("" + (Utils.getMonthByMillis(Const.DIFF_TIME_3 + beginTime) + 1)).length();
            int dayDoubler = ("" + Utils.getDayByMillis(beginTime + Const.DIFF_TIME_3)).length();
            ALog.print("!!! clickTrain0 4 ");
            mView.findViewById(R.id.progress_bar_3_container).setVisibility(View.VISIBLE);
            toShop = true;
            CrosswordApplication.LINE_SIZE = 13;
            ALog.print("!!! LINE_SIZE = 13 86");
            ALog.print("SetFinish 24");
            SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
            Intent startMain = new Intent(mContext.getApplicationContext(), MainActivitySuper.class);
            startMain.putExtra(Const.PUZZLE_ID, "train_1.json");
            startMain.putExtra(Const.PUZZLE_TIME, 1L);
            startMain.putExtra(Const.URL_FOR_PUZZLE_NAME, "train_1.json");
            mStarted = true;
            mContext.startActivity(startMain);
        }

    }

    public void refreshClick() {
    }


    class InitTodayOldResultTask extends AsyncTask<String, Void, JSONAndString> {
        Context mContext;

        public InitTodayOldResultTask(Context context, int pageNumber) {
            mContext = context;
        }

        @Override
        protected JSONAndString doInBackground(String... param) {
            ALog.print("My doInBackground 22");
            JSONAndString json = null;
            return json;
        }

        @Override
        protected void onPostExecute(JSONAndString json) {
        }



    }


}
