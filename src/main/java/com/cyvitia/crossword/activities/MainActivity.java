package com.cyvitia.crossword.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.AnimationElementhView;
import com.cyvitia.crossword.custom_views.AnimationTrainingStep;
import com.cyvitia.crossword.custom_views.AttemptElementView;
import com.cyvitia.crossword.custom_views.DialogNoCoins;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.custom_views.HelpFinishStarsView;
import com.cyvitia.crossword.custom_views.HintElementViewLocked;
import com.cyvitia.crossword.custom_views.HintElementhView;
import com.cyvitia.crossword.custom_views.NewStyleKey;
import com.cyvitia.crossword.custom_views.PiggyAddedView;
import com.cyvitia.crossword.custom_views.SegmentedButton;
import com.cyvitia.crossword.data.Words;
import com.cyvitia.crossword.fragments.CardBackFragment;
import com.cyvitia.crossword.fragments.CardFrontFragment;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromNeedCoinsOrTime;
import com.cyvitia.crossword.helpers.CallbackKey;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.GameDataHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.Utils;

/**
 * The game screen; every launcher starts it through MainActivitySuper (which adds the ads) with
 * the extras Const.PUZZLE_ID, Const.PUZZLE_TIME and Const.URL_FOR_PUZZLE_NAME. It joins the parts:
 * GameDataHelper holds the puzzle (load, board, typing, hints, finish checks, save) and calls back
 * here; CardFrontFragment (grid) and CardBackFragment (clue list) are the two faces of the card;
 * NewStyleKey is the keyboard, SegmentedButton (in the clue bar) the arrows. This class owns the
 * timer, the hint, mistake, finish, tutorial and training overlays, and the dialog flag that
 * blocks input while any of them is up.
 *
 * Callers rely on: today's daily/pro/premium puzzle (PUZZLE_TIME equal to today's begin time) is
 * the tournament one (isNotTournament false) and ends in TournamentFinishActivity; a finished
 * puzzle is marked with SaveDataHelper.setWasFinishedCrosswordById under its local id; the spent
 * time is kept under SaveDataHelper.setSpentTimeById(local id); the tutorial runs on the bundled
 * "test_..." puzzles while the help step is STEP1_NEW, STEP1_NEW2, STEP1_NEW3 or STEP11_NEW and
 * ends at FINISH; finishing train_1 and train_2 sets the train step to STEP_TRAIN_2 and
 * STEP_TRAIN_3, and leaving the training finish screen sets STEP_TRAIN_5.
 */
public class MainActivity extends ParentActivity {

    public static final int AWARD_MY_SYBSCRIBE = 61;
    /** Award for a puzzle solved without hints; CalendarActivity grants it when getNeedSend62. */
    public static final int AWARD_MY_WITHOUT_HINTS_ID = 62;
    /** Home levels below these show the locked ten-letters and reveal-word hints. */
    public static final int LEVEL_FOR_TEN_HINT = 3;
    public static final int LEVEL_FOR_REVEAL_HINT = 5;

    /** NewStyleKey codes: 10..28 are the first two rows, 31..37 the last, 30 style, 38 back. */
    private static final String KEYS_10_TO_28 = "QWERTYUIOPASDFGHJKL";
    private static final String KEYS_31_TO_37 = "ZXCVBNM";

    GameDataHelper dataHelper;
    public long spentMillis;
    public boolean isNotTournament = true;
    public boolean mIsHomeLevel;
    protected boolean mStarted;
    protected boolean toShop;
    protected boolean mInterOpen;
    protected boolean mNeedToExit;
    protected boolean isVideoShowing;
    protected boolean mOldStyleVideo;
    protected boolean mOldStyleInter;
    protected boolean mWasInReward;
    protected boolean mWasVideo;
    protected boolean mNeedSendLogin;
    protected boolean isNotTodayPuzzle = true;
    /** Dialog sequences MainActivitySuper resumes after an ad: 0 (start, finish) and -1 (inter) are idle. */
    protected int mStartShowing = 0;
    protected int mFinishShowingI = 0;
    protected int mInterShowing = -1;
    protected int mNeedStartToShow;
    protected int mNeedFinishToShow;
    protected int mNeedInterToShow;
    protected MusicHelper musicHelper;

    private String mPuzzleId;
    private long mPuzzleTime;
    private String mUrl;
    private boolean isTrain;
    private CardFrontFragment front;
    private CardBackFragment back;
    private TextView qText;
    private ImageView qImage;
    private NewStyleKey keyboard;
    private SegmentedButton arrows;
    private boolean mDialogShowing;
    private boolean mClicksEnabled = true;
    private boolean mBoardReady;
    private boolean mPaused = true;
    private boolean mTimerRunning;
    private boolean mGameFinished;
    private boolean mZerro;
    private boolean mToTournamentFinish;
    /** Coins of the home category whose last level was just solved; the finish view shows them. */
    private int mCategoryCoins;
    private long mLastTick;
    private final Handler mHandler = new Handler();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            spentMillis += now - mLastTick;
            mLastTick = now;
            showTime();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are added anew and the board comes back from the saved state, so nothing
        // is restored from the bundle.
        super.onCreate(null);
        if (isMiniGame()) {
            return;
        }
        setContentView(ContentViewHelper.getLayout(this, "activity_main"));
        musicHelper = CrosswordApplication.getMusicHelper();
        qText = findViewById(R.id.txt_question);
        qImage = findViewById(R.id.img_question);
        keyboard = findViewById(R.id.keyboard_main);
        keyboard.setOnKeyboardActionListener(new CallbackKey() {
            @Override
            public void onKeyClicked(int code) {
                keyClicked(code);
            }
        });
        initButtons();

        front = new CardFrontFragment();
        back = new CardBackFragment();
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().add(R.id.front_container, front).add(R.id.back_container, back).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // GameDataHelper draws into both fragments from its constructor; their views exist from
        // here on (the fragment manager creates them after onCreate).
        if (!isMiniGame()) {
            startCrossword();
        }
    }

    /**
     * The mini-game screens extend this class through BaseActivityWithInApps, because
     * GameDataHelper casts its context to MainActivity also for the mini crossword. They have
     * their own layout and game, so this screen's lifecycle steps are skipped for them.
     */
    private boolean isMiniGame() {
        return this instanceof BaseActivityWithInApps;
    }

    private void initButtons() {
        findViewById(R.id.btn_back_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_shop_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getClicksEnabled()) {
                    return;
                }
                musicHelper.playClick();
                toShop = true;
                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                intent.putExtra("GEMS", false);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_help_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClicksEnabled()) {
                    musicHelper.playClick();
                    startActivity(new Intent(getApplicationContext(), HelpActivity.class));
                }
            }
        });
        qImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClicksEnabled() && dataHelper != null) {
                    clickImg(dataHelper.getWordImage());
                }
            }
        });
        int[] hintButtons = {R.id.btn_hint_verify, R.id.btn_hint_ten, R.id.btn_hint_reveal};
        for (int i = 0; i < hintButtons.length; i++) {
            final int type = i;
            findViewById(hintButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHintButton(type);
                }
            });
        }
    }

    /**
     * Reads the extras and opens the puzzle they name; also used by resetCrossword.
     */
    private void startCrossword() {
        mPuzzleId = getIntent().getStringExtra(Const.PUZZLE_ID);
        mPuzzleTime = getIntent().getLongExtra(Const.PUZZLE_TIME, 0L);
        mUrl = getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME);
        isTrain = mUrl.contains("train_");
        mIsHomeLevel = mUrl.equals(ConstCommon.CROSSWORD_URL_LEVEL);
        boolean isToday = (mPuzzleId.contains("_daily_") || mPuzzleId.contains("_pro_") || mPuzzleId.contains("_premium_"))
                && mPuzzleTime == Utils.getTodayBeginTime(this);
        isNotTodayPuzzle = !isToday;
        isNotTournament = !isToday;
        // A tournament entry paid on the begin, finish or leaderboard screen is posted once its puzzle opens.
        new RequestsHelper(this).postTournSaved();
        SaveDataHelper.setCrosswordID(mPuzzleId, this);
        if (isTrain) {
            SaveDataHelper.setWasInTrain(this, true);
        }
        spentMillis = SaveDataHelper.getSpentTimeById(this, mPuzzleId);
        mGameFinished = false;
        mZerro = false;
        mBoardReady = false;
        mToTournamentFinish = false;
        mCategoryCoins = 0;
        mFinishShowingI = 0;
        showTime();
        updateCoinsCount(SaveDataHelper.getCoinsCount(this));
        ALog.print("!!! MainActivity start " + mPuzzleId + " " + mUrl + " today " + isToday, 14);
        boolean isFinished = SaveDataHelper.getWasFinishedCrosswordById(this, mPuzzleId, 5);
        dataHelper = new GameDataHelper(front, back, qText, qImage, this, mUrl, isFinished, isNotTodayPuzzle, isTrain, mIsHomeLevel);
        // The arrows move the cursor of this puzzle's helper, so they are made anew with it.
        ViewGroup clueBar = findViewById(R.id.clue_bar);
        clueBar.removeView(arrows);
        arrows = new SegmentedButton(this, dataHelper);
        clueBar.addView(arrows, 0);

        Const.helpSteps step = SaveDataHelper.getHelpStep(this);
        if (isTutorialPuzzle() && (step == Const.helpSteps.STEP1_NEW || step == Const.helpSteps.STEP1_NEW3)) {
            dataHelper.initHelp3();
        } else if (isTutorialPuzzle() && step == Const.helpSteps.STEP1_NEW2) {
            dataHelper.initHelp1();
        } else if (mUrl.contains("train_1") && SaveDataHelper.getTrainStep(this) == Const.helpSteps.STEP_TRAIN_1) {
            mNeedStartToShow = 1;
            showNextStartDialog();
        }
    }

    /**
     * The bundled tutorial puzzles (test_new, test_help_new_..., test_2) while the help steps run.
     */
    private boolean isTutorialPuzzle() {
        Const.helpSteps step = SaveDataHelper.getHelpStep(this);
        return mUrl.startsWith("test_") && step != Const.helpSteps.FINISH && step != Const.helpSteps.OFF;
    }

    private void keyClicked(int code) {
        if (!getClicksEnabled() || dataHelper == null || !dataHelper.areArraysReady()) {
            return;
        }
        if (code == 30) {
            flipCard();
            return;
        }
        String text = null;
        if (code == 38) {
            text = " ";
        } else if (code >= 10 && code <= 28) {
            text = "" + KEYS_10_TO_28.charAt(code - 10);
        } else if (code >= 31 && code <= 37) {
            text = "" + KEYS_31_TO_37.charAt(code - 31);
        }
        if (text == null) {
            return;
        }
        // The core's finish check reads spentMillis (0 counts as no time spent), so the time
        // since the last tick is counted first.
        if (mTimerRunning) {
            long now = SystemClock.uptimeMillis();
            spentMillis += now - mLastTick;
            mLastTick = now;
        }
        dataHelper.letterInput(text);
        if (isTutorialPuzzle()) {
            Const.helpSteps step = SaveDataHelper.getHelpStep(this);
            if (dataHelper.isAllCorrect()) {
                finishTutorial(step == Const.helpSteps.STEP1_NEW || step == Const.helpSteps.STEP11_NEW);
            } else if (step == Const.helpSteps.STEP1_NEW) {
                // After the first letter the grid and the arrows take touches too.
                SaveDataHelper.setHelpStep(this, Const.helpSteps.STEP11_NEW);
            }
        }
    }

    private void flipCard() {
        musicHelper.playClick();
        final boolean toBack = !dataHelper.isShowingBack();
        dataHelper.setIsShowingBack(toBack);
        final View out = findViewById(toBack ? R.id.front_container : R.id.back_container);
        final View in = findViewById(toBack ? R.id.back_container : R.id.front_container);
        final long half = getResources().getInteger(R.integer.card_flip_time_full) / 2;
        out.animate().rotationY(90f).setDuration(half).withEndAction(new Runnable() {
            @Override
            public void run() {
                out.setVisibility(View.GONE);
                out.setRotationY(0f);
                in.setRotationY(-90f);
                in.setVisibility(View.VISIBLE);
                in.animate().rotationY(0f).setDuration(half).start();
            }
        }).start();
        if (toBack) {
            keyboard.rotate1();
        } else {
            keyboard.rotate2();
        }
    }

    public void hideBack() {
        findViewById(R.id.back_container).setVisibility(View.GONE);
        if (dataHelper != null) {
            dataHelper.setIsShowingBack(false);
        }
    }

    /**
     * From the grid (fromBack false) or a clue row (fromBack true, with that word's direction).
     */
    public void clicked(int row, int col, boolean fromBack, boolean isHorizontal) {
        if (!getClicksEnabled() || dataHelper == null || !dataHelper.areArraysReady()) {
            return;
        }
        Words word = dataHelper.getCurrentSelectedWord();
        boolean changeDirection = fromBack && word != null && word.isHorizontal() != isHorizontal;
        dataHelper.clicked(row, col, changeDirection, true, fromBack);
    }

    public void clickImg(String url) {
        if (dataHelper.isShowingBack()) {
            back.invertShowingImageState(url);
        } else {
            front.invertShowingImageState(url);
        }
    }

    public boolean getLastWordIsHorizontal(GameDataHelper helper) {
        Words word = helper.getCurrentSelectedWord();
        return word == null ? SaveDataHelper.getLastHorizontal(this) : word.isHorizontal();
    }

    /** Hook of the old help steps (image tap); no help overlay is shown for it. */
    public void tryShowHelpStep3() {
        ALog.print("tryShowHelpStep3");
    }

    /** Hook of the old help steps (arrow move); no help overlay is shown for it. */
    public void tryShowHelpStep42() {
        ALog.print("tryShowHelpStep42");
    }

    /**
     * A gold word is complete: the core has put its cells into the appear helper, and the word's
     * piggy coins go to the piggy balance and are posted to the server (whose balance_piggy the
     * user data brings back); PiggyAddedView shows them until tapped.
     */
    public void updateGoldWord() {
        SaveDataHelper.setPiggyBalance(this, SaveDataHelper.getPiggyBalance(this) + SaveDataHelper.getPiggyCoinsForWord(this));
        new RequestsHelper(this).postPiggy("" + Utils.getUserId(this), SaveDataHelper.getCurrentLevelId(this), "" + SaveDataHelper.getPiggyCoinsForWord(this), "" + getCurType());
        CrosswordApplication.getLettersAppearHelper().setAnimationStep(1);
        front.getGridImage().invalidate();
        final PiggyAddedView added = findViewById(R.id.piggy_added_view);
        added.setCallback(new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                added.setVisibility(View.GONE);
            }

            @Override
            public void callbackNegative() {
            }
        });
        added.init();
        added.setVisibility(View.VISIBLE);
    }

    public boolean getIsNotTournament() {
        return isNotTournament;
    }

    /** 1 daily, 2 pro, 3 premium, 5 home level. */
    public int getCurType() {
        if (mIsHomeLevel) {
            return 5;
        }
        if (mPuzzleId.contains("_pro_")) {
            return 2;
        }
        if (mPuzzleId.contains("_premium_")) {
            return 3;
        }
        return 1;
    }

    // ---- loading

    public void startProgress() {
        findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
        setDialogShowing(true);
    }

    /** The core reports images left to load (then 100); the loader shows no number. */
    public void updateProgress(int progress) {
        ALog.print("updateProgress " + progress);
    }

    public void setReady() {
        if (findViewById(R.id.splash_container).getVisibility() == View.VISIBLE) {
            findViewById(R.id.splash_container).setVisibility(View.GONE);
            setDialogShowing(false);
        }
    }

    public void startNoInternet1(String url) {
        showRetry(url, "No Internet\nConnection", "Please, check your\ninternet connection");
    }

    public void startNoInternet2(String url) {
        showRetry(url, "Sorry, something\nwent wrong", "An error occurred,\nplease try again later");
    }

    private void showRetry(final String url, String title, String message) {
        findViewById(R.id.splash_container).setVisibility(View.GONE);
        setDialogShowing(true);
        showWrongDialog(title, message, new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                dataHelper.getFromUrl(url);
            }

            @Override
            public void callbackNegative() {
                leave();
            }
        });
    }

    /** DialogWrong with code 0 clears the dialog flag and resumes the timer when it closes. */
    private void showWrongDialog(String title, String message, CallbackFromHintDialog cb) {
        View childLayout = findViewById(R.id.inflated_dialog_wrong_main);
        if (childLayout == null) {
            childLayout = ((ViewStub) findViewById(R.id.stub_dialog_wrong_main)).inflate();
        }
        DialogWrong dialog = childLayout.findViewById(R.id.dialog_wrong_main);
        dialog.setVisibility(View.VISIBLE);
        dialog.inflateView(this, title, message, cb, 0);
    }

    public void updateFragmentSize() {
        front.resizeGrid();
    }

    public void updateCoinsCount(int coins) {
        ((TextView) findViewById(R.id.txt_coins_main)).setText("" + coins);
    }

    /** Adds delta coins (0 only refreshes the shown count). */
    public void changeCoinsCount(int delta, boolean animate, int homeCoins) {
        if (delta != 0) {
            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + delta, this);
        }
        updateCoinsCount(SaveDataHelper.getCoinsCount(this));
    }

    public void animateCoins(int added) {
        musicHelper.playCoins();
        updateCoinsCount(SaveDataHelper.getCoinsCount(this));
    }

    // ---- dialog flag and clicks

    public void setDialogShowing(boolean showing) {
        mDialogShowing = showing;
        if (showing) {
            disableClicks();
        } else {
            enableClicks();
        }
    }

    public boolean getDialogShowing() {
        return mDialogShowing;
    }

    public void disableClicks() {
        mClicksEnabled = false;
    }

    public void enableClicks() {
        mClicksEnabled = true;
    }

    public boolean getClicksEnabled() {
        return mClicksEnabled && !mDialogShowing;
    }

    private void closeDialog() {
        setDialogShowing(false);
        resumeTimer(false, false, false);
    }

    // ---- timer

    private void showTime() {
        long seconds = spentMillis / 1000;
        ((TextView) findViewById(R.id.txt_timer_main)).setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    /** Stops the clock and stores the spent time under the current puzzle. */
    public void pauseTimer() {
        if (mTimerRunning) {
            mTimerRunning = false;
            mHandler.removeCallbacks(mTick);
            spentMillis += SystemClock.uptimeMillis() - mLastTick;
            showTime();
        }
        if (mBoardReady) {
            SaveDataHelper.setSpentTimeById(this, SaveDataHelper.getCrosswordID(this), spentMillis);
        }
    }

    /**
     * The clock runs once the board is ready (boardReady true, sent by the core when its images are
     * loaded) while the screen is resumed, unfinished and no dialog is up.
     */
    public void resumeTimer(boolean afterVideo, boolean afterUpdate, boolean boardReady) {
        if (boardReady) {
            mBoardReady = true;
        }
        if (mTimerRunning || !mBoardReady || mGameFinished || mPaused || getDialogShowing()) {
            return;
        }
        mTimerRunning = true;
        mLastTick = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, 1000);
    }

    // ---- hints

    private void onHintButton(final int type) {
        if (!getClicksEnabled() || dataHelper == null || !dataHelper.areArraysReady()) {
            return;
        }
        // Verify once per puzzle; reveal only with an open cell in the selected word.
        if ((type == 0 && dataHelper.isSeeWrongActive()) || (type == 2 && !dataHelper.canRevealLetters())) {
            return;
        }
        musicHelper.playClick();
        pauseTimer();
        setDialogShowing(true);
        if (mIsHomeLevel && type > 0 && SaveDataHelper.getHomeLevel(this) < (type == 1 ? LEVEL_FOR_TEN_HINT : LEVEL_FOR_REVEAL_HINT)) {
            final HintElementViewLocked locked = findViewById(R.id.hint_view_locked_main);
            locked.setHintType(type, false, isNotTournament);
            locked.setCallback(new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                }

                @Override
                public void callbackNegative() {
                    locked.setVisibility(View.GONE);
                    closeDialog();
                }
            });
            locked.setVisibility(View.VISIBLE);
            return;
        }
        HintElementhView hint = findViewById(R.id.hint_view_main);
        hint.setHintType(type, false, isNotTournament);
        // "Use hint" pays with coins, "Free" asks for a rewarded video.
        hint.setCallback(new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                closeDialog();
                buyHint(type);
            }

            @Override
            public void callbackNegative() {
                callShow(true, false, false, new CallbackFromHintDialog() {
                    @Override
                    public void callbackPositive() {
                        closeDialog();
                        useHint(type, true);
                    }

                    @Override
                    public void callbackNegative() {
                    }
                });
            }
        });
        hint.setVisibility(View.VISIBLE);
    }

    /** Base prices stored from the server's hint list per puzzle kind: 0 verify, 1 ten letters, 2 reveal word. */
    private int getHintPrice(int type) {
        int kind = getCurType();
        if (type == 0) {
            return kind == 2 ? SaveDataHelper.getHintWrongPro(this) : kind == 3 ? SaveDataHelper.getHintWrongPremium(this) : SaveDataHelper.getHintWrong(this);
        }
        if (type == 1) {
            return kind == 2 ? SaveDataHelper.getHintTenPro(this) : kind == 3 ? SaveDataHelper.getHintTenPremium(this) : SaveDataHelper.getHintTen(this);
        }
        return kind == 2 ? SaveDataHelper.getHintRevealPro(this) : kind == 3 ? SaveDataHelper.getHintRevealPremium(this) : SaveDataHelper.getHintReveal(this);
    }

    private void buyHint(int type) {
        int price = getHintPrice(type);
        int coins = SaveDataHelper.getCoinsCount(this);
        if (coins < price) {
            showNoCoins(price - coins);
            return;
        }
        SaveDataHelper.setCoinsCount(coins - price, this);
        musicHelper.playCoinDisapperar();
        useHint(type, false);
    }

    private void useHint(int type, boolean free) {
        // The core writes its own coin count back on every save, so it gets the new one first.
        dataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this), false);
        updateCoinsCount(SaveDataHelper.getCoinsCount(this));
        if (type == 0) {
            dataHelper.setSeeWrongActive(true);
            dataHelper.updateFragments(false);
        } else {
            // Used-hint kinds: 1 ten letters, 2 reveal, 3 and 4 the same got for free.
            String id = mIsHomeLevel ? SaveDataHelper.getCurrentLevelId(this) : SaveDataHelper.getCrosswordID(this);
            int kind = (type == 1 ? 1 : 2) + (free ? 2 : 0);
            SaveDataHelper.saveSavedUsedHintsState(this, id, kind, SaveDataHelper.getSavedUsedHintsState(this, id, kind) + 1);
            if (type == 1) {
                dataHelper.tenLetters();
            } else {
                dataHelper.revealLetters();
            }
        }
        // The server's hint ids: 1 verify, 2 reveal, 3 ten letters.
        int hintId = type == 0 ? 1 : type == 1 ? 3 : 2;
        if (mIsHomeLevel) {
            new RequestsHelper(this).postHintHome(hintId, 0, free, 0);
        } else {
            new RequestsHelper(this).postHint(hintId, 0, free, 0);
        }
        dataHelper.saveState();
    }

    private void showNoCoins(int missing) {
        pauseTimer();
        setDialogShowing(true);
        DialogNoCoins dialog = findViewById(R.id.dialog_no_coins);
        dialog.inflateView(this, new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                closeDialog();
            }

            @Override
            public void callbackNegative() {
                closeDialog();
            }
        }, 0, missing);
        dialog.setCallback(null);
    }

    // ---- mistakes (today's puzzle): buy or watch for another attempt, or leave

    public void startMistakesDialog() {
        showAttempt(getCurType(), false);
    }

    public void startMistakesDialogHome() {
        showAttempt(5, true);
    }

    private void showAttempt(final int type, final boolean home) {
        final AttemptElementView view = findViewById(R.id.attempt_view_main);
        if (view.getVisibility() == View.VISIBLE || mGameFinished) {
            return;
        }
        pauseTimer();
        setDialogShowing(true);
        view.setTournType(type);
        view.setCallback(new CallbackFromNeedCoinsOrTime() {
            @Override
            public void callbackNeedCoins(int needCoins) {
                showNoCoins(needCoins);
            }

            @Override
            public void callbackTryFree() {
                callShow(true, false, false, new CallbackFromHintDialog() {
                    @Override
                    public void callbackPositive() {
                        view.setVisibility(View.GONE);
                        newAttempt(type, home, true);
                    }

                    @Override
                    public void callbackNegative() {
                    }
                });
            }

            @Override
            public void callbackUsedCoins(int price) {
                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(MainActivity.this) - price, MainActivity.this);
                view.setVisibility(View.GONE);
                newAttempt(type, home, false);
            }

            @Override
            public void callbackClosed() {
                view.setVisibility(View.GONE);
                leave();
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    private void newAttempt(int type, boolean home, boolean free) {
        if (home) {
            new RequestsHelper(this).postAttemptHome("" + type, free, null);
        } else {
            new RequestsHelper(this).postAttempt("" + type, free, null);
        }
        dataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this), false);
        updateCoinsCount(SaveDataHelper.getCoinsCount(this));
        closeDialog();
        // The wrong letters go, so the count starts again below the limit.
        dataHelper.removeIncorrectLettersSpace();
    }

    // ---- finish

    /** Full board with wrong letters; the core re-arms this with the next letter typed. */
    public void finishError() {
        if (getDialogShowing()) {
            return;
        }
        pauseTimer();
        setDialogShowing(true);
        showWrongDialog("Almost there!", "The puzzle is full,\nbut some letters are wrong", null);
    }

    /** A solved board with no time spent: it is shown, but no result or time is posted. */
    public void zerro(GameDataHelper helper) {
        mZerro = true;
    }

    /**
     * Solved. correctAtStart means the board was already solved when opened, so nothing is
     * recorded again. The first flag is not used (the core always passes false).
     */
    public void finishGame(boolean fromCheck, final boolean correctAtStart) {
        if (mGameFinished) {
            return;
        }
        mGameFinished = true;
        pauseTimer();
        // The core can get here from its constructor, before dataHelper is set.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onGameFinished(correctAtStart);
            }
        });
    }

    private void onGameFinished(boolean correctAtStart) {
        dataHelper.saveState();
        if (isTrain) {
            finishTraining();
            return;
        }
        boolean solvedNow = !correctAtStart && !mZerro;
        if (solvedNow) {
            recordFinish();
        }
        mToTournamentFinish = solvedNow && !isNotTournament;
        mNeedFinishToShow = 1;
        showNextFinishDialog();
    }

    private void recordFinish() {
        musicHelper.playFinish();
        String id = SaveDataHelper.getCrosswordID(this);
        SaveDataHelper.setWasFinishedCrosswordById(this, id);
        int type = getCurType();
        if (id.contains("_daily_") || id.contains("_pro_") || id.contains("_premium_")) {
            String day = "" + (mPuzzleTime - Const.DIFF_TIME_2);
            if (type == 2) {
                SaveDataHelper.removeFromInProgress(this, "_pro_" + day);
                SaveDataHelper.setProInProgress(this, day, false);
            } else if (type == 3) {
                SaveDataHelper.removeFromInProgress(this, "_premium_" + day);
                SaveDataHelper.setPremiumInProgress(this, day, false);
            } else {
                SaveDataHelper.removeFromInProgress(this, day);
                SaveDataHelper.setDailyInProgress(this, day, false);
            }
        }
        // A bonus puzzle is looked up and posted with the bonus type (4).
        int serverType = id.startsWith("_bonus_") ? 4 : type;
        String serverId = mIsHomeLevel ? SaveDataHelper.getCurrentLevelId(this)
                : SaveDataHelper.getCrosswordIdByDate(this, id, serverType);
        new RequestsHelper(this).postCrosswordComplete("" + Utils.getUserId(this), serverId, "" + spentMillis, "" + serverType);
        if (mIsHomeLevel) {
            payCategory(SaveDataHelper.getHomeLevel(this));
        }

        boolean noHints = !SaveDataHelper.getSeeWrongWasPaidForThisCrosswordById(this, id);
        String hintsId = mIsHomeLevel ? SaveDataHelper.getCurrentLevelId(this) : id;
        for (int kind = 1; kind <= 4; kind++) {
            noHints = noHints && SaveDataHelper.getSavedUsedHintsState(this, hintsId, kind) == 0;
        }
        if (noHints && !SaveDataHelper.getWasAward(this, AWARD_MY_WITHOUT_HINTS_ID)) {
            SaveDataHelper.setNeedSend62(this, true);
        }
    }

    /**
     * The last level of a home category (its end level from the server's categories) pays the
     * category's coins once, as the server credits them when the solve reaches it.
     */
    private void payCategory(int level) {
        for (int id = 1; id <= 60; id++) {
            if (SaveDataHelper.getHomeCrossEndLevel(this, id) == level) {
                mCategoryCoins = SaveDataHelper.getHomeCrosCoins(this, id);
                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + mCategoryCoins, this);
                dataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this), false);
                updateCoinsCount(SaveDataHelper.getCoinsCount(this));
            }
        }
    }

    /**
     * Finish sequence: 1 the "Puzzle Completed!" view with the time, and with the coins of a
     * category just completed; after it the screen is left.
     */
    public void showNextFinishDialog() {
        if (mNeedFinishToShow != 1) {
            afterFinishView();
            return;
        }
        mFinishShowingI = 1;
        setDialogShowing(true);
        final HelpFinishStarsView view = findViewById(R.id.finish_stars_main);
        view.setVisibility(View.VISIBLE);
        view.startShowing();
        view.setCallback(once(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                afterFinishView();
            }
        }));
        view.showTime(spentMillis);
        view.startAnimation(mCategoryCoins <= 0, false, mCategoryCoins);
    }

    private void afterFinishView() {
        mFinishShowingI = 0;
        mNeedFinishToShow = 0;
        if (mToTournamentFinish) {
            Intent intent = new Intent(getApplicationContext(), TournamentFinishActivity.class);
            intent.putExtra(Const.PUZZLE_ID, mPuzzleId);
            intent.putExtra(Const.PUZZLE_TIME, mPuzzleTime);
            intent.putExtra(Const.URL_FOR_PUZZLE_NAME, mUrl);
            intent.putExtra("TYPE_NOW", getCurType());
            intent.putExtra("TIME_NOW", spentMillis);
            startActivity(intent);
        }
        mNeedToExit = true;
        finishMainActivityAfterFinishAd();
    }

    // ---- tutorial and training

    private void finishTutorial(boolean toTraining) {
        mGameFinished = true;
        pauseTimer();
        setDialogShowing(true);
        SaveDataHelper.setHelpStep(this, Const.helpSteps.FINISH);
        new RequestsHelper(this).postHelp();
        // Award 1 pays the tutorial once.
        final boolean hadAward = SaveDataHelper.getWasAward(this, 1);
        if (!hadAward) {
            SaveDataHelper.setWasAward(this, true, 1);
            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + SaveDataHelper.getAwardsPrice(this, 1), this);
            dataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this), false);
            updateCoinsCount(SaveDataHelper.getCoinsCount(this));
            new RequestsHelper(this).postAwards(1);
        }
        musicHelper.playHelpWin();
        final boolean training = toTraining;
        final AnimationElementhView congrats = findViewById(R.id.animation_view_main);
        congrats.setCallback(once(new Runnable() {
            @Override
            public void run() {
                final HelpFinishStarsView stars = findViewById(R.id.finish_stars_main);
                stars.setVisibility(View.VISIBLE);
                stars.startShowing();
                stars.setCallback(once(new Runnable() {
                    @Override
                    public void run() {
                        stars.setVisibility(View.GONE);
                        if (training) {
                            SaveDataHelper.setTrainStep(MainActivity.this, Const.helpSteps.STEP_TRAIN_1);
                            showTrainingStep(0, 0);
                        } else {
                            leave();
                        }
                    }
                }));
                stars.startAnimation(hadAward, true, 0);
            }
        }));
        congrats.setVisibility(View.VISIBLE);
        congrats.startAnimation(true);
    }

    private void finishTraining() {
        int num = mUrl.contains("train_3") ? 3 : mUrl.contains("train_2") ? 2 : 1;
        SaveDataHelper.setWasFinishedTrain2(this, "" + num);
        musicHelper.playFinish();
        if (num == 1) {
            SaveDataHelper.setTrainStep(this, Const.helpSteps.STEP_TRAIN_2);
            showTrainingStep(33, 0);
        } else if (num == 2) {
            SaveDataHelper.setTrainStep(this, Const.helpSteps.STEP_TRAIN_3);
            showTrainingStep(66, 33);
        } else {
            showTrainingStep(100, 66);
        }
    }

    /**
     * Training progress: 0 before train_1, 33 and 66 after train_1 and train_2 (continue opens the
     * next one), 100 after train_3 (closes by itself).
     */
    private void showTrainingStep(final int progress, int pastProgress) {
        pauseTimer();
        setDialogShowing(true);
        final AnimationTrainingStep view = findViewById(R.id.training_step_main);
        view.setCallback(new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                view.setVisibility(View.GONE);
                if (progress == 0) {
                    new Train1Callback(MainActivity.this).callbackPositive();
                    finish();
                } else if (progress < 50) {
                    new Train2Callback(MainActivity.this).callbackPositive();
                } else {
                    new Train3Callback(MainActivity.this).callbackPositive();
                }
            }

            @Override
            public void callbackNegative() {
                view.setVisibility(View.GONE);
                if (progress > 99) {
                    SaveDataHelper.setTrainStep(MainActivity.this, Const.helpSteps.STEP_TRAIN_5);
                }
                leave();
            }
        });
        view.setVisibility(View.VISIBLE);
        view.setProgress(progress, pastProgress);
    }

    /** Start sequence: 1 "Welcome to Training Camp!" when train_1 opens. */
    public void showNextStartDialog() {
        if (mNeedStartToShow != 1) {
            closeStart();
            return;
        }
        mStartShowing = 1;
        setDialogShowing(true);
        AnimationElementhView view = findViewById(R.id.animation_view_main);
        view.setCallback(once(new Runnable() {
            @Override
            public void run() {
                closeStart();
            }
        }));
        view.setVisibility(View.VISIBLE);
        view.startAnimation(false);
    }

    private void closeStart() {
        mStartShowing = 0;
        mNeedStartToShow = 0;
        closeDialog();
    }

    /** No inter dialogs of its own: the sequence just ends. */
    public void showNextInterDialog() {
        mInterShowing = -1;
        mNeedInterToShow = 0;
        closeDialog();
    }

    /** Runs r on the first positive report only. */
    private CallbackFromHintDialog once(final Runnable r) {
        return new CallbackFromHintDialog() {
            private boolean done;

            @Override
            public void callbackPositive() {
                if (!done) {
                    done = true;
                    r.run();
                }
            }

            @Override
            public void callbackNegative() {
            }
        };
    }

    // ---- navigation

    /** Reloads this screen with another puzzle (Train3Callback). */
    public void resetCrossword(String id, String url) {
        callBeforeDestroy();
        Intent intent = getIntent();
        intent.putExtra(Const.PUZZLE_ID, id);
        intent.putExtra(Const.URL_FOR_PUZZLE_NAME, url);
        setIntent(intent);
        findViewById(R.id.back_container).setVisibility(View.GONE);
        findViewById(R.id.front_container).setVisibility(View.VISIBLE);
        startCrossword();
    }

    /** Stops the clock and saves the board; called before this screen is left. */
    public void callBeforeDestroy() {
        pauseTimer();
        if (dataHelper != null) {
            if (dataHelper.areArraysReady()) {
                dataHelper.saveState();
            }
            dataHelper.callRelease();
        }
    }

    private void leave() {
        callBeforeDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isMiniGame()) {
            super.onBackPressed();
            return;
        }
        if (mFinishShowingI == 1) {
            findViewById(R.id.finish_stars_main).setVisibility(View.GONE);
            afterFinishView();
            return;
        }
        musicHelper.playClick();
        mHandler.postDelayed(new FinishCheckRunnable(this), 200);
    }

    /** Leaves once mNeedToExit is set; the ad paths call this whenever an ad step ends. */
    public void finishMainActivityAfterFinishAd() {
        if (mNeedToExit) {
            mNeedToExit = false;
            leave();
        }
    }

    public void showAdAndFinish() {
        mNeedToExit = true;
        showInter(true);
        finishMainActivityAfterFinishAd();
    }

    // ---- ads: MainActivitySuper overrides these and calls the rest

    public boolean showInter(boolean check) {
        return false;
    }

    public boolean getInterstitial(boolean showAfter) {
        return false;
    }

    /** Progress interstitial; true when one was due. */
    public boolean showInterNew(boolean check) {
        return showInter(check);
    }

    public void callShow(boolean delay, boolean fromStart, boolean needReward) {
    }

    public void callShow(boolean delay, boolean fromStart, boolean needReward, CallbackFromHintDialog callback) {
    }

    /** Another video for coins (DialogAward's button). */
    public void showVideo(boolean delay) {
        callShow(delay, false, true);
    }

    /** Called when a video flow ends; nothing of this screen waits on it. */
    public void setDialogVideoStepsFinished() {
        ALog.print("setDialogVideoStepsFinished");
    }

    public void hideLoading() {
        findViewById(R.id.splash_container_2).setVisibility(View.GONE);
    }

    public void goToNext() {
        hideLoading();
        closeDialog();
    }

    public void goToClose() {
        hideLoading();
        closeDialog();
    }

    // ---- lifecycle

    @Override
    protected void onResume() {
        super.onResume();
        if (isMiniGame()) {
            return;
        }
        mPaused = false;
        // Coins may have changed in the shop; the core saves its own copy.
        int coins = SaveDataHelper.getCoinsCount(this);
        if (dataHelper != null) {
            dataHelper.setCoinsCount(coins, false);
        }
        updateCoinsCount(coins);
        resumeTimer(false, false, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        pauseTimer();
        if (dataHelper != null && dataHelper.areArraysReady()) {
            dataHelper.saveState();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
