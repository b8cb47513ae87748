/*
 * Base screen for the mini-games: it works out which game, set, category and level to show, loads
 * that level's prices and prizes from saved data, wires the bottom bar, and handles finishing a
 * level or a whole category. Finishing awards gems and coins only when the played level is the
 * saved current one, reports it to the server, spends one energy and moves the saved position
 * forward, or locks the next category behind a timer. A confirm-then-pay hint flow and a
 * timer-driven loading bar with a timeout error dialog share the same dialog-showing flag, which
 * also turns the bottom buttons on and off. getLevelSettingsData must run before initButtons,
 * because initButtons prints mHintPrice and mGemsCount.
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.dialogs.CustomDialog;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromInappPopupTriple;
import com.cyvitia.crossword.helpers.CallbackFromPopup;
import com.cyvitia.crossword.helpers.DialogHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

/**
 * Subclasses fill in the empty hooks: initLevelSettings and initLevelData run after each move to a
 * new level, getLevelData runs on every retry, and useHint, canUseHint, getHintTitle and
 * getHintDescription shape the hint flow.
 */
public class BaseActivityWithInappsAndAd extends BaseActivityWithInApps {
    /**
     * Dialog returned by the category-finish popup, kept so positiveCategoryFinished can dismiss
     * it before moving on.
     */
    private CustomDialog dlgFinishC;
    /**
     * Dialog returned by the level-finish popup, kept so its own positive callback can dismiss it
     * when the next level starts.
     */
    private CustomDialog dlgFinishL;
    /**
     * No-energy purchase popup, dismissed from its own positive callback.
     */
    private CustomDialog dlg;
    private boolean mShowAfter;
    /**
     * Set true in onPause unless the pause came from opening the shop.
     */
    private boolean mNeedSendLogin;
    /**
     * Written only through setDataLoadingCompelte. When the progress timer reaches 100 it decides
     * between the error dialog and hiding the splash, and it stops onResume from restarting the
     * ticks once loading is done.
     */
    private boolean mDataLoadingComplete;
    protected ImageButton mBtnBack;
    protected ImageButton mBtnShop;
    protected ImageButton mBtnHint;
    protected TextView mTextViewGems;
    protected TextView mTextViewHint;
    protected TextView mTextViewTapWord;
    protected TextView mTextViewHintPrice;
    /**
     * A value of -1 for game, category or level means "not chosen yet"; getLevelSettingsData fills
     * only fields that are still negative.
     */
    protected int mGame = -1;
    protected int mSet = 1;
    protected int mCategory = -1;
    /**
     * String ids looked up from saved data for the selected category and level; they are used as
     * keys for prizes and server posts.
     */
    protected String mCategoryId = "0";
    protected int mLevel = -1;
    protected String mLevelId = "0";
    /**
     * Price of one hint for the current set and game, and the player's gem balance as shown on
     * screen.
     */
    protected int mHintPrice = 0;
    protected int mGemsCount = 0;
    /**
     * Rewards for finishing the current level, added whenever a level is completed for the first
     * time.
     */
    protected int mPrizeGemsLevel = 0;
    protected int mPrizeXpLevel = 0;
    protected int mPrizeCoinsLevel = 0;
    /**
     * Rewards added on top of the level rewards when the last level of a category is completed.
     */
    protected int mPrizeGemsCategory = 0;
    protected int mPrizeXpCategory = 0;
    protected int mPrizeCoinsCategory = 0;
    private boolean mWasInterReady = false;
    /**
     * Set by showInter, so that a later call with wait true returns early.
     */
    private boolean mWasInterShowed = false;

    /**
     * preloadNextLevel runs here, before getLevelSettingsData has filled the selection, so it
     * works with whatever mSet, mCategory and mLevel hold at this point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedSendLogin = false;

        callForRevarded();
        preloadNextLevel();

        // Both helpers are called for their side effects; their return values are not kept.
        Utils.getPlayerId(this);
        SaveDataHelper.getFirstStartTime(this);

        String log = Const.SUPERSONIC_KEY;

        // Asks the server for the mini-game data under the current user id, with no callback.
        RequestsHelper mRequestHelper = new RequestsHelper(this);
        mRequestHelper.postForDataMiniGames("" + Utils.getUserId(this), null);
    }

    /**
     * Shows either the hint button with its label and price, or the "tap word" label, never both.
     * It relies on initButtons having bound these views.
     */
    protected void showHint(boolean showHint) {
        if (showHint) {
            mTextViewTapWord.setVisibility(View.GONE);
            mBtnHint.setVisibility(View.VISIBLE);
            mTextViewHint.setVisibility(View.VISIBLE);
            mTextViewHintPrice.setVisibility(View.VISIBLE);
        } else {
            mBtnHint.setVisibility(View.GONE);
            mTextViewHint.setVisibility(View.GONE);
            mTextViewHintPrice.setVisibility(View.GONE);
            mTextViewTapWord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Intent extras arrive as strings and are parsed to int. If an extra is missing,
     * getStringExtra gives null and parseInt throws. The catch then forces mGame to defGame, even
     * if MINI_GAME had already been parsed. Example: MINI_GAME "3" with no CATEGORY gives mGame 3,
     * then the exception sets mGame to defGame and takes the category from saved progress.
     */
    protected void getLevelSettingsData(int defGame) {
        try {
            if (mGame < 0) {
                mGame = Integer.parseInt(getIntent().getStringExtra("MINI_GAME"));
            }
            if (mCategory < 0) {
                mCategory = Integer.parseInt(getIntent().getStringExtra("CATEGORY"));
            }
            if (mLevel < 0) {
                mLevel = Integer.parseInt(getIntent().getStringExtra("LEVEL"));
            }
        } catch (Exception e) {
            mGame = defGame;
            if (mCategory < 0) {
                mCategory = SaveDataHelper.getCurrentCategory(this, "" + mGame);
            }
            if (mLevel < 0) {
                mLevel = SaveDataHelper.getCurrentLevel(this, "" + mGame);
            }
        }
        // The set is always taken from saved progress for the game, never from the intent.
        mSet = SaveDataHelper.getCurrentSet(this, "" + mGame);
        // The ids form a chain: the category id comes from set, game and category index, and the
        // level id comes from that category id plus the level number.
        mCategoryId = SaveDataHelper.getGameSetCategoryId(this, "" + mSet, "" + mGame, "" + mCategory);
        mLevelId = SaveDataHelper.getLevelId(this, "" + mCategoryId, "" + mLevel);
        // Stores the crossword id as "level_" plus the level id; for example, level id "57" is
        // stored as "level_57".
        SaveDataHelper.setCrosswordID("level_" + mLevelId, this);
        mHintPrice = SaveDataHelper.getGameSetHint(this, "" + mSet, "" + mGame);
        mGemsCount = SaveDataHelper.getGemsCount(this);

        // Level prizes are keyed by category id and level number, while category prizes below are
        // keyed by set, game and category index.
        mPrizeGemsLevel = SaveDataHelper.getLevelGems(this, "" + mCategoryId, "" + mLevel);
        mPrizeXpLevel = SaveDataHelper.getLevelXP(this, "" + mCategoryId, "" + mLevel);
        mPrizeCoinsLevel = SaveDataHelper.getLevelCoins(this, "" + mCategoryId, "" + mLevel);

        mPrizeGemsCategory = SaveDataHelper.getGameSetCategoryGems(this, "" + mSet, "" + mGame, "" + mCategory);
        mPrizeXpCategory = SaveDataHelper.getGameSetCategoryXP(this, "" + mSet, "" + mGame, "" + mCategory);
        mPrizeCoinsCategory = SaveDataHelper.getGameSetCategoryCoins(this, "" + mSet, "" + mGame, "" + mCategory);
    }

    /**
     * Binds the bottom bar and sets its texts from mHintPrice and mGemsCount, so the level
     * settings must already be loaded.
     */
    protected void initButtons() {
        mBtnBack = (ImageButton) findViewById(R.id.btn_back_bottom);
        mBtnShop = (ImageButton) findViewById(R.id.btn_gems_bottom);
        mBtnHint = (ImageButton) findViewById(R.id.btn_hint_bottom);
        mTextViewGems = (TextView) findViewById(R.id.txt_gems_count);
        mTextViewHint = (TextView) findViewById(R.id.txt_hint);
        mTextViewHintPrice = (TextView) findViewById(R.id.txt_hint_price);

        // Font size is TEXT_SCALE times mBaseTextSize times 6/7; with a scale of 1 and a base of
        // 21, the size is 18.
        mTextViewGems.setTextSize(CrosswordApplication.TEXT_SCALE * mBaseTextSize * 6f / 7);


        mTextViewTapWord = (TextView) findViewById(R.id.txt_tap_word);
        mTextViewTapWord.setTextSize(CrosswordApplication.TEXT_SCALE * mBaseTextSize * 6f / 7);

        mTextViewGems.setTextSize(CrosswordApplication.TEXT_SCALE * mBaseTextSize * 6f / 7);

        mTextViewHint.setTextSize(CrosswordApplication.TEXT_SCALE * mBaseTextSize);

        mTextViewHintPrice.setTextSize(CrosswordApplication.TEXT_SCALE * mBaseTextSize * 6f / 7);
        mTextViewHintPrice.setText("" + mHintPrice);


        mTextViewGems.setText("" + mGemsCount);
        // Back plays the click sound and finishes the activity 200 ms later; any exception from
        // finish is swallowed.
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ALog.print("playClick pre 40 ");
                musicHelper.playClick();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                        } catch (Exception e) {
                        }
                    }
                }, 200);
            }
        });

        mBtnShop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lets the next onPause tell a trip to the shop apart from leaving the app;
                // onPause then resets the flag to false.
                toShop = true;

                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                intent.putExtra("GEMS", true);
                startActivity(intent);

            }
        });

        mBtnHint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tryToUseHint();
            }
        });

    }

    /**
     * Makes the demo panel visible and routes its three buttons to the finish dialog, the
     * interstitial request and a data reload. enableClicks and disableClicks also toggle these
     * buttons.
     */
    protected void initDemoButtons() {
        findViewById(R.id.demo_container).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.demo_finish)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startFinishDialog();
            }
        });
        ((Button) findViewById(R.id.demo_ad)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getInterstitial(true);
            }
        });
        ((Button) findViewById(R.id.demo_download)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getLevelData();
            }
        });
    }

    /**
     * Empty hook, called after a move to the next level and after initLevelSettings.
     */
    protected void initLevelData() {

    }

    /**
     * Empty hook, called before initLevelData when the level changes, and in the category branch
     * of startFinishDialog before rewards are added.
     */
    protected void initLevelSettings() {
    }

    /**
     * Empty hook, called by the demo download button, the no-internet retry and the loading-error
     * retry.
     */
    protected void getLevelData() {

    }

    /**
     * Returns true when a connection exists. Otherwise it shows the inline error view, disables
     * clicks and returns false so the caller can stop. Retry calls getLevelData again, and the
     * other choice closes the activity.
     */
    protected boolean checkForInternet() {
        if (!Utils.isInternet(this)) {
            setDialogShowing(true);

            ALog.print("Dialog 21");
            DialogWrong mDialog = (DialogWrong) findViewById(R.id.dialog_wrong);
            mDialog.setVisibility(View.VISIBLE);
            mDialog.inflateView(this, "No Internet\nConnection", "Please, check your\ninternet connection", new CallbackFromHintDialog() {

                @Override
                public void callbackPositive() {
                    setDialogShowing(false);
                    getLevelData();
                }

                @Override
                public void callbackNegative() {
                    setDialogShowing(false);
                    finish();
                }
            }, 404);
            return false;
        }
        return true;
    }

    /**
     * Empty override, so setEnergy has no effect in this activity.
     */
    @Override
    protected void setEnergy() {

    }

    /**
     * The dialog flag blocks a second finish while one is open. The level branch runs while mLevel
     * is below the category's level count, and the category branch runs on its last level. For
     * example, with 10 levels, level 7 gives the level popup and level 10 gives the category
     * popup. Rewards and the server post happen only when the played category and level equal the
     * saved current ones, so replays earn nothing.
     */
    protected void startFinishDialog() {
        if (getDialogShowing()) {
            return;
        }
        setDialogShowing(true);

        musicHelper.playFinish();

        if (mLevel < SaveDataHelper.getGameSetCategoryLevels(this, "" + mSet, "" + mGame, "" + mCategory)) {
            if (mCategory == SaveDataHelper.getCurrentCategory(this, "" + mGame) && mLevel == SaveDataHelper.getCurrentLevel(this, "" + mGame)) {
                String user_id;
                // Uses the Facebook id when it is non-negative and the profile id is not
                // "default_user_new_new"; otherwise it uses the guest id. The same rule repeats in
                // every server post in this class.
                if (SaveDataHelper.getFbUserId(this) >= 0 && !SaveDataHelper.getProfileID(this).equals("default_user_new_new")) {
                    user_id = SaveDataHelper.getFbUserId(this) + "";
                } else {
                    user_id = SaveDataHelper.getGuestUserId(this) + "";
                }
                RequestsHelper mRequestHelper = new RequestsHelper(this);
                mRequestHelper.postMindComplete(user_id, mLevelId);


                // The shown count and the stored count are both computed from the stored balance
                // plus the prize, so the label matches storage. Coins are stored but not shown.
                mGemsCount = SaveDataHelper.getGemsCount(this) + mPrizeGemsLevel;
                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(this) + mPrizeGemsLevel, this);
                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + mPrizeCoinsLevel, this);
                mTextViewGems.setText("" + mGemsCount);
            }
            dlgFinishL = new DialogHelper(this).showFinishMinigame(this, mPrizeXpLevel, mPrizeGemsLevel, mPrizeCoinsLevel, "" + mGame, "" + mSet, "" + mCategory, "" + mLevel, new CallbackFromHintDialog() {

                @Override
                public void callbackPositive() {
                    setDialogShowing(false);
                    // Energy restore is applied first so the count read next is up to date.
                    Utils.checkEnergyRestore(BaseActivityWithInappsAndAd.this);
                    int energy = SaveDataHelper.getEnergyCount(BaseActivityWithInappsAndAd.this);
                    // The current time is shifted by the saved time correction, the same offset
                    // used when the energy timer is written.
                    long nowTimer = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(BaseActivityWithInappsAndAd.this);
                    long energyTimer = SaveDataHelper.getEnergy6hTimer(BaseActivityWithInappsAndAd.this);
                    boolean isMinusTimer;
                    // The window runs from 100 ms before the energy timer to 360,000 ms after it.
                    // For example, with a timer of 1,000,000 and a now of 1,200,000: 1,200,100
                    // exceeds 1,000,000 and 1,200,000 is below 1,360,000, so the next level costs
                    // no energy.
                    if ((nowTimer + 100 > energyTimer) && nowTimer < energyTimer + 360 * 1000) {
                        isMinusTimer = true;

                    } else {
                        isMinusTimer = false;

                    }
                    // With no energy and outside the window, the player gets the no-energy
                    // purchase popup instead of the next level.
                    if (energy > 0 || isMinusTimer == true) {
                        dlgFinishL.dismiss();
                        // setAndSaveNextLevel runs when the played level is the saved current one,
                        // and setNextLevel otherwise. Both versions shown update the fields, store
                        // the new position and preload.
                        if (mCategory == SaveDataHelper.getCurrentCategory(BaseActivityWithInappsAndAd.this, "" + mGame) && mLevel == SaveDataHelper.getCurrentLevel(BaseActivityWithInappsAndAd.this, "" + mGame)) {
                            setAndSaveNextLevel();
                        } else {
                            setNextLevel();
                        }
                        if (!isMinusTimer) {
                            // One energy is spent, stored and posted to the server.
                            int energyLeft = energy - 1;
                            SaveDataHelper.setEnergyCount(energyLeft, BaseActivityWithInappsAndAd.this);
                            String user_id;
                            if (SaveDataHelper.getFbUserId(BaseActivityWithInappsAndAd.this) >= 0 && !SaveDataHelper.getProfileID(BaseActivityWithInappsAndAd.this).equals("default_user_new_new")) {
                                user_id = SaveDataHelper.getFbUserId(BaseActivityWithInappsAndAd.this) + "";
                            } else {
                                user_id = SaveDataHelper.getGuestUserId(BaseActivityWithInappsAndAd.this) + "";
                            }
                            RequestsHelper mRequestHelper = new RequestsHelper(BaseActivityWithInappsAndAd.this);
                            mRequestHelper.postEnergy(user_id, "" + energyLeft);
                            // energy was full before this use, so the restore timer starts now
                            if (energy == SaveDataHelper.getEnergySize(BaseActivityWithInappsAndAd.this)) {
                                long timerNow = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(BaseActivityWithInappsAndAd.this);
                                SaveDataHelper.setEnergyTimer(BaseActivityWithInappsAndAd.this, timerNow);
                                new RequestsHelper(BaseActivityWithInappsAndAd.this).postEnergyTime(user_id, ""
                                        + timerNow);
                            }
                        }
                        // Settings are reloaded before the level data, now that the fields point
                        // at the new level.
                        initLevelSettings();
                        initLevelData();

                        callForRevarded();

                    } else {
                        callEnergyInapp();
                    }
                }

                @Override
                public void callbackNegative() {
                    setDialogShowing(false);
                    finish();
                }
            });
        } else {
            // Rewards in this branch include the category prizes on top of the level prizes.
            // initLevelSettings runs before the balances are updated.
            if (mCategory == SaveDataHelper.getCurrentCategory(this, "" + mGame) && mLevel == SaveDataHelper.getCurrentLevel(this, "" + mGame)) {
                String user_id;

                if (SaveDataHelper.getFbUserId(this) >= 0 && !SaveDataHelper.getProfileID(this).equals("default_user_new_new")) {
                    user_id = SaveDataHelper.getFbUserId(this) + "";
                } else {
                    user_id = SaveDataHelper.getGuestUserId(this) + "";
                }

                RequestsHelper mRequestHelper = new RequestsHelper(this);
                mRequestHelper.postMindComplete(user_id, mLevelId);

                initLevelSettings();

                mGemsCount = SaveDataHelper.getGemsCount(this) + mPrizeGemsLevel + mPrizeGemsCategory;
                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(this) + mPrizeGemsLevel + mPrizeGemsCategory, this);
                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + mPrizeCoinsLevel + mPrizeCoinsCategory, this);
                mTextViewGems.setText("" + mGemsCount);
            }
            // Category lock time and price come per set and game. Category 20, the last one
            // setNextLevel steps to within a set, uses the set lock values instead.
            long lockTime = SaveDataHelper.getCategoryLockTime(this, "" + mSet, "" + mGame);
            int lockPrice = SaveDataHelper.getCategoryLockPrice(this, "" + mSet, "" + mGame);
            boolean isSetLocking = false;
            if (mCategory == 20) {
                isSetLocking = true;
            }
            if (isSetLocking) {
                lockTime = SaveDataHelper.getSetLockTime(this, "" + mSet, "" + mGame);
                lockPrice = SaveDataHelper.getSetLockPrice(this, "" + mSet, "" + mGame);
            }
            // Final copies so the anonymous callback can read the chosen lock values.
            final long baseTime = lockTime;
            final int basePrice = lockPrice;
            dlgFinishC = new DialogHelper(this).showFinishMinigameCategory(this, mPrizeXpCategory, mPrizeGemsCategory, mPrizeCoinsCategory, "" + mGame, "" + mSet, "" + mCategory, "" + mLevel, new CallbackFromHintDialog() {

                @Override
                public void callbackPositive() {
                    setDialogShowing(false);
                    // The category locks only when its index is even, both lock values are
                    // positive, and saved set, category and level still equal the played ones. For
                    // example, category 4 with positive time and price locks, but category 3
                    // always continues. A locked category stores and posts the corrected time,
                    // sets the locked flag for the game and closes the activity.
                    // positiveCategoryFinished(false) only refreshes energy.
                    if (mCategory % 2 == 0 && baseTime > 0 && basePrice > 0 && SaveDataHelper.getCurrentCategory(BaseActivityWithInappsAndAd.this, "" + mGame) == mCategory && SaveDataHelper.getCurrentLevel(BaseActivityWithInappsAndAd.this, "" + mGame) == mLevel && SaveDataHelper.getCurrentSet(BaseActivityWithInappsAndAd.this, "" + mGame) == mSet) {
                        positiveCategoryFinished(false);
                        final long nowTimer = System.currentTimeMillis();
                        SaveDataHelper.setLockTime(BaseActivityWithInappsAndAd.this, "" + mGame, nowTimer - SaveDataHelper.getTimeCorrection(BaseActivityWithInappsAndAd.this));
                        RequestsHelper mRequestHelper = new RequestsHelper(BaseActivityWithInappsAndAd.this);
                        mRequestHelper.postLockMinigame("" + Utils.getUserId(BaseActivityWithInappsAndAd.this), "" + (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(BaseActivityWithInappsAndAd.this)), "" + mGame);
                        SaveDataHelper.setShowCategoryLocked(BaseActivityWithInappsAndAd.this, true,  "" + mGame);
                        finish();
                    } else {
                        positiveCategoryFinished(true);
                    }
                }

                @Override
                public void callbackNegative() {
                    setDialogShowing(false);
                    finish();
                }
            });
        }
    }

    /**
     * With false it only applies energy restore. With true it follows the level-finish path
     * without the free-time window: it needs at least one energy, moves on, spends and posts one
     * energy, starts the restore timer if energy was full, and reloads the level.
     */
    private void positiveCategoryFinished(boolean needChangeCategory) {
        Utils.checkEnergyRestore(BaseActivityWithInappsAndAd.this);
        int energy = SaveDataHelper.getEnergyCount(BaseActivityWithInappsAndAd.this);
        if (needChangeCategory) {
            if (energy > 0) {
                if (dlgFinishC != null) {
                    dlgFinishC.dismiss();
                }
                if (mCategory == SaveDataHelper.getCurrentCategory(BaseActivityWithInappsAndAd.this, "" + mGame) && mLevel == SaveDataHelper.getCurrentLevel(BaseActivityWithInappsAndAd.this, "" + mGame)) {
                    setAndSaveNextLevel();
                } else {
                    setNextLevel();
                }
                int energyLeft = energy - 1;
                SaveDataHelper.setEnergyCount(energyLeft, BaseActivityWithInappsAndAd.this);
                String user_id;
                if (SaveDataHelper.getFbUserId(BaseActivityWithInappsAndAd.this) >= 0 && !SaveDataHelper.getProfileID(BaseActivityWithInappsAndAd.this).equals("default_user_new_new")) {
                    user_id = SaveDataHelper.getFbUserId(BaseActivityWithInappsAndAd.this) + "";
                } else {
                    user_id = SaveDataHelper.getGuestUserId(BaseActivityWithInappsAndAd.this) + "";
                }
                RequestsHelper mRequestHelper = new RequestsHelper(BaseActivityWithInappsAndAd.this);
                mRequestHelper.postEnergy(user_id, "" + energyLeft);
                // energy was full before this use, so the restore timer starts now
                if (energy == SaveDataHelper.getEnergySize(BaseActivityWithInappsAndAd.this)) {
                    long timerNow = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(BaseActivityWithInappsAndAd.this);
                    SaveDataHelper.setEnergyTimer(BaseActivityWithInappsAndAd.this, timerNow);
                    new RequestsHelper(BaseActivityWithInappsAndAd.this).postEnergyTime(user_id, ""
                            + timerNow);
                }
                initLevelSettings();
                initLevelData();

                callForRevarded();

            } else {
                callEnergyInapp();
            }

        }
    }

    /**
     * Shows the no-energy purchase popup. The dialog flag is set only when a popup was actually
     * returned. Shop choices pass pack 1, 2 or 3, and the negative choice closes the activity.
     */
    private void callEnergyInapp() {
        dlg = DialogHelper.showNoEnergyInapp(this, new CallbackFromInappPopupTriple() {

            @Override
            public void callbackPositive() {
                // Positive only closes the popup and re-enables clicks; the level does not
                // advance.
                dlg.dismiss();
                setDialogShowing(false);
            }

            @Override
            public void callbackToShop1() {
                setDialogShowing(false);
                toShopButtonEnergy(1);
            }

            @Override
            public void callbackToShop2() {
                setDialogShowing(false);
                toShopButtonEnergy(2);
            }

            @Override
            public void callbackToShop3() {
                setDialogShowing(false);
                toShopButtonEnergy(3);
            }

            @Override
            public void callbackUpdateTimer() {

            }

            @Override
            public void callbackNegative() {
                setDialogShowing(false);
                finish();
            }
        });
        if (dlg != null) {
            setDialogShowing(true);
        }
    }

    /**
     * Moves one level forward and wraps at the category's level count. For example, 12 levels at
     * level 12 of category 5 gives level 1 of category 6. Category 20 of set 2 out of 3 sets gives
     * set 3, category 1, level 1. The new position is stored per game and the next category is
     * preloaded.
     */
    protected void setNextLevel() {
        int newSet = mSet;
        int newCategory = mCategory;
        int newLevel = mLevel + 1;
        if (newLevel > SaveDataHelper.getGameSetCategoryLevels(this, "" + mSet, "" + mGame, "" + mCategory)) {
            newLevel = 1;
            if (mCategory < 20) {
                newCategory++;
            } else {
                // last category of the last set stays on its current level
                newLevel = mLevel;
                newCategory = 20;
                if (newSet < SaveDataHelper.getSetsCount(this)) {
                    newCategory = 1;
                    newLevel = 1;
                    newSet++;
                }
            }
        }
        mSet = newSet;
        mCategory = newCategory;
        mLevel = newLevel;
        SaveDataHelper.setCurrentSet(this, newSet, "" + mGame);
        SaveDataHelper.setCurrentCategory(this, newCategory, "" + mGame);
        SaveDataHelper.setCurrentLevel(this, newLevel, "" + mGame);

        preloadNextLevel();
    }

    /**
     * Computes the position after the current one without storing it. It requests levels only when
     * that position is level 1, which means a new category or set. In the last category of the
     * last set, newLevel stays mLevel, so a request happens only if mLevel is 1.
     */
    private void preloadNextLevel() { // requests the level data of the next category in advance
        int newSet = mSet;
        int newCategory = mCategory;
        int newLevel = mLevel + 1;
        if (newLevel > SaveDataHelper.getGameSetCategoryLevels(this, "" + mSet, "" + mGame, "" + mCategory)) { // same computation as in setAndSaveNextLevel / setNextLevel
            newLevel = 1;
            if (mCategory < 20) {
                newCategory++;
            } else {
                newLevel = mLevel;
                newCategory = 20;
                if (newSet < SaveDataHelper.getSetsCount(this)) {
                    newCategory = 1;
                    newLevel = 1;
                    newSet++;
                }
            }
        }
        if (newLevel == 1) { // if it is new category so we need to load all data
            RequestsHelper mRequestHelper = new RequestsHelper(BaseActivityWithInappsAndAd.this);
            String category_id = SaveDataHelper.getGameSetCategoryId(BaseActivityWithInappsAndAd.this, "" + newSet, "" + mGame, "" + newCategory);
            mRequestHelper.postForLevels(category_id, "" + newSet, "" + mGame, "" + newCategory, null);
        }
    }

    /**
     * The same calculation and storage as setNextLevel, kept as a separate protected method so
     * subclasses can override the two cases apart.
     */
    protected void setAndSaveNextLevel() {
        int newSet = mSet;
        int newCategory = mCategory;
        int newLevel = mLevel + 1;
        if (newLevel > SaveDataHelper.getGameSetCategoryLevels(this, "" + mSet, "" + mGame, "" + mCategory)) {
            newLevel = 1;
            if (mCategory < 20) {
                newCategory++;
            } else {
                newLevel = mLevel;
                newCategory = 20;
                if (newSet < SaveDataHelper.getSetsCount(this)) {
                    newCategory = 1;
                    newLevel = 1;
                    newSet++;
                }
            }
        }
        mSet = newSet;
        mCategory = newCategory;
        mLevel = newLevel;
        SaveDataHelper.setCurrentSet(this, newSet, "" + mGame);
        SaveDataHelper.setCurrentCategory(this, newCategory, "" + mGame);
        SaveDataHelper.setCurrentLevel(this, newLevel, "" + mGame);

        preloadNextLevel();
    }

    /**
     * The confirm popup appears only the first time for each set and game key; for example, set 1
     * and game 3 give "1_3". Confirming stores that key, so later taps pay at once. A first tap
     * while another dialog is open does nothing.
     */
    private void tryToUseHint() {
        if (!SaveDataHelper.getWasShowedHintMini(this, mSet + "_" + mGame)) {
            if (!getDialogShowing()) {
                setDialogShowing(true);
                ALog.print("playClick pre 41 ");
                musicHelper.playClick();
                // The price is passed negated, along with the description and title from the
                // overridable getters.
                DialogHelper.showHintConfirm(BaseActivityWithInappsAndAd.this, -mHintPrice, new CallbackFromHintDialog() {

                    @Override
                    public void callbackPositive() {
                        setDialogShowing(false);
                        SaveDataHelper.setWasShowedHintMini(BaseActivityWithInappsAndAd.this, mSet + "_" + mGame);
                        useHintAfterConfirm();
                    }

                    @Override
                    public void callbackNegative() {
                        setDialogShowing(false);
                    }
                }, getHintDescription(), getHintTitle());
            }
        } else {
            useHintAfterConfirm();
        }
    }

    /**
     * Hook for subclasses; when it returns false, useHintAfterConfirm does nothing.
     */
    protected boolean canUseHint() {
        return true;
    }

    /**
     * Checks the in-memory balance, not storage. For example, a price of 5 with 12 gems leaves 7,
     * which is stored, shown, and followed by useHint and a server post. With 3 gems, the no-gems
     * popup opens instead with a shortfall of 2, and clicks are disabled.
     */
    private void useHintAfterConfirm() {
        String user_id;
        if (SaveDataHelper.getFbUserId(this) >= 0 && !SaveDataHelper.getProfileID(this).equals("default_user_new_new")) {
            user_id = SaveDataHelper.getFbUserId(this) + "";
        } else {
            user_id = SaveDataHelper.getGuestUserId(this) + "";
        }
        if (canUseHint()) {
            if (mGemsCount >= mHintPrice) {
                mGemsCount -= mHintPrice;
                SaveDataHelper.setGemsCount(mGemsCount, BaseActivityWithInappsAndAd.this);
                mTextViewGems.setText("" + mGemsCount);
                musicHelper.playCoinDisapperar();
                useHint();
                RequestsHelper mRequest = new RequestsHelper(BaseActivityWithInappsAndAd.this);
                mRequest.postMindHint(user_id, mLevelId, "" + mHintPrice);

            } else {
                clickForNoGemsDialog();
                ALog.print("playClick pre 42 ");
                musicHelper.playClick();

                setDialogShowing(true);
            }
        }
    }

    /**
     * Hook for subclasses; it runs after the gems have been taken.
     */
    protected void useHint() {
    }


    /**
     * Title and description passed to the first-time hint confirm popup.
     */
    protected String getHintTitle() {
        return "Hint";
    }

    protected String getHintDescription() {
        return "";
    }

    /**
     * Passes the gem shortfall, mHintPrice minus mGemsCount, to the popup; shop choices open gem
     * pack 1, 2 or 3. Declining only closes the popup and does not leave the screen.
     */
    @Override
    protected void clickForNoGemsDialog() {
        DialogHelper.showNoGemsInapp(this, new CallbackFromInappPopupTriple() {

            @Override
            public void callbackPositive() {
                setDialogShowing(false);
            }

            @Override
            public void callbackToShop1() {
                setDialogShowing(false);
                toShopButtonGems(1);
            }

            @Override
            public void callbackToShop2() {
                setDialogShowing(false);
                toShopButtonGems(2);
            }

            @Override
            public void callbackToShop3() {
                setDialogShowing(false);
                toShopButtonGems(3);
            }

            @Override
            public void callbackUpdateTimer() {
            }

            @Override
            public void callbackNegative() {
                setDialogShowing(false);
            }

        }, mHintPrice - mGemsCount);
    }

    /**
     * Both branches post to the UI thread, so loading callbacks can call this from any thread.
     * Showing sizes the spinner to 9/72 of screen width, which is 90 px on a 720 px screen. Hiding
     * also clears the dialog flag.
     */
    protected void changeProgressBarVisibility(boolean show) {
        if (show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((TextView) findViewById(R.id.txt_splash_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseTextSize * 5f / 4);
                        ((TextView) findViewById(R.id.txt_splash_2)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseTextSize);
                        ((TextView) findViewById(R.id.txt_splash_percent)).setTextSize(CrosswordApplication.TEXT_SCALE * mBaseTextSize * 2f / 3);

                        ViewGroup.LayoutParams param = findViewById(R.id.progress_bar).getLayoutParams();
                        param.height = 9 * mScreenWidth / 72;
                        param.width = 9 * mScreenWidth / 72;
                        findViewById(R.id.progress_bar).setLayoutParams(param);

                    } catch (Exception e) {
                    }
                    findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setDialogShowing(false);
                    findViewById(R.id.splash_container).setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void setDialogShowing(boolean showing) { // also enables or disables clicks
        super.setDialogShowing(showing);
        if (!showing) {
            enableClicks();
        } else {
            disableClicks();
        }
    }

    /**
     * A missing view throws inside the try, and the exception is swallowed. Because the bottom
     * buttons come first, they are enabled even when the demo buttons are not in the layout.
     */
    @Override
    public void enableClicks() {
        try {
            mBtnBack.setEnabled(true);
            mBtnShop.setEnabled(true);
            mBtnHint.setEnabled(true);
            ((Button) findViewById(R.id.demo_finish)).setEnabled(true);
            ((Button) findViewById(R.id.demo_ad)).setEnabled(true);
            ((Button) findViewById(R.id.demo_download)).setEnabled(true);
        } catch(Exception e) {

        }
    }

    // Loading progress shown in the splash container
    private boolean mShowInTimer = false;
    /**
     * Set by startProgress so onResume knows whether to restart the ticks.
     */
    private boolean mProgressStarted = false;
    /**
     * A Handler created during field setup, which runs on the main thread for an activity, so the
     * ticks run there.
     */
    protected Handler loadingHandler = new Handler();
    /**
     * Each run updates the bar and schedules itself again after 200 ms, until
     * setDataLoadingCompelte(true) or onPause removes it.
     */
    protected Runnable loadingRunnable = new Runnable() {

        @Override
        public void run() {
            updateProgressUI();
            loadingHandler.postDelayed(this, 200);
        }
    };

    /**
     * Passing true hides the splash, which also re-enables clicks, and stops the ticks; passing
     * false only records the state.
     */
    protected void setDataLoadingCompelte(boolean complete) {
        mDataLoadingComplete = complete;

        if (complete) {
            changeProgressBarVisibility(false);
            if (loadingHandler != null) {
                loadingHandler.removeCallbacks(loadingRunnable);
            }
        }
    }

    /**
     * Resets the timer, disables clicks, shows the splash and starts ticking. The initial 5% width
     * of 91/720 of the screen matches the bar formula: 314*5/100+76 = 91.
     */
    public void startProgress() {
        setDataLoadingCompelte(false);
        mPercentTimer = 0;
        mShowInTimer = false;
        mProgressStarted = true;
        setDialogShowing(true);
        changeProgressBarVisibility(true);

        loadingHandler.postDelayed(loadingRunnable, 200);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLastProgress = 5;

                ((TextView) findViewById(R.id.txt_splash_percent)).setText("5%");

                try {
                    ViewGroup.LayoutParams param = findViewById(R.id.loader_progerss).getLayoutParams();
                    param.width = 91 * mScreenWidth / 720;
                    findViewById(R.id.loader_progerss).setLayoutParams(param);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * mLastProgress is the last percent reported by updateProgress. mPercentTimer is the displayed
     * percent, which rises by one per 200 ms tick up to 100, about 20 s from zero.
     */
    private int mLastProgress = 0;
    private int mPercentTimer = 0;

    /**
     * Each tick raises the timer. If it is ahead of the reported progress, the display shows the
     * timer value. Otherwise the timer jumps to the reported value. The bar width in 720-unit
     * space is 314*p/100+76; for example, p 50 gives 233, which becomes 349 px on a 1080 px
     * screen.
     */
    private void updateProgressUI() {

        if (mPercentTimer < 100) {
            ++mPercentTimer;
        }

        if (mPercentTimer > mLastProgress) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((TextView) findViewById(R.id.txt_splash_percent)).setText("" + mPercentTimer + "%");
                    try {
                        ViewGroup.LayoutParams param = findViewById(R.id.loader_progerss).getLayoutParams();
                        int a = (314 * mPercentTimer) / 100 + 76;
                        param.width = a * mScreenWidth / 720;
                        findViewById(R.id.loader_progerss).setLayoutParams(param);
                    } catch (Exception e) {
                    }
                }
            });

            if (mPercentTimer >= 100 && !mShowInTimer) { // handled only once per loading run
                // Clicks are re-enabled first and disabled again only if the error view is shown.
                setDialogShowing(false);
                mShowInTimer = true;
                if (!mDataLoadingComplete) {
                    setDialogShowing(true);
                    ALog.print("Dialog 22");
                    DialogWrong mDialogW = (DialogWrong) findViewById(R.id.dialog_wrong);
                    mDialogW.setVisibility(View.VISIBLE);
                    mDialogW.inflateView(this, "Sorry, something\nwent wrong", "An error occurred,\nplease try again later", new CallbackFromHintDialog() {

                        @Override
                        public void callbackPositive() {
                            // Retry resets the timer and the once-only flag; the runnable is still
                            // scheduled, so the bar climbs again while getLevelData reloads.
                            mPercentTimer = 0;
                            mShowInTimer = false;
                            setDialogShowing(false);
                            getLevelData();
                        }

                        @Override
                        public void callbackNegative() {
                            setDialogShowing(false);
                            finish();
                        }
                    }, 100);
                } else {
                    // Data already arrived when the timer hit 100, so the splash is hidden and the
                    // ticks stop.
                    setDataLoadingCompelte(true);
                }
            }
        } else {
            mPercentTimer = mLastProgress;
        }
    }

    /**
     * Values of 100 or more are ignored, so completion has to come through
     * setDataLoadingCompelte(true). The bar is drawn only when the reported value is ahead of the
     * timer, and the next tick pulls the timer up to it.
     */
    public void updateProgress(int percent) {
        if (percent < 100) {
            final int intProgress = (int) percent;
            mLastProgress = intProgress;
            if (mLastProgress > mPercentTimer) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.txt_splash_percent)).setText("" + intProgress + "%");
                        try {
                            ViewGroup.LayoutParams param = findViewById(R.id.loader_progerss).getLayoutParams();
                            int a = (314 * intProgress) / 100 + 76;
                            param.width = a * mScreenWidth / 720;
                            findViewById(R.id.loader_progerss).setLayoutParams(param);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Reloads the gem balance from storage and shows it.
     */
    @Override
    protected void updateTexts() {
        mGemsCount = SaveDataHelper.getGemsCount(this);
        mTextViewGems.setText("" + mGemsCount);
    }

    /**
     * Same as enableClicks, but disables; a missing view ends the loop early without error.
     */
    @Override
    public void disableClicks() {
        try {
            mBtnBack.setEnabled(false);
            mBtnShop.setEnabled(false);
            mBtnHint.setEnabled(false);
            ((Button) findViewById(R.id.demo_finish)).setEnabled(false);
            ((Button) findViewById(R.id.demo_ad)).setEnabled(false);
            ((Button) findViewById(R.id.demo_download)).setEnabled(false);
        } catch(Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops the loading ticks while paused; onResume restarts them if loading is still running.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (!toShop) {
            mNeedSendLogin = true;
        } else {
            toShop = false;
        }
        if (loadingHandler != null) {
            loadingHandler.removeCallbacks(loadingRunnable);
        }
    }

    /**
     * Restarts ticking only after startProgress has run and before loading completes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingHandler != null && !mDataLoadingComplete && mProgressStarted) {
            loadingHandler.postDelayed(loadingRunnable, 200);
        }


    }

    /**
     * Same as showInter(true).
     */
    public boolean showInter() {
        return showInter(true);
    }

    /**
     * When the player has not bought no-ads and is not in set 1, category 1, it marks the
     * interstitial as shown. With wait true and a previous mark, it returns early. Every path
     * returns false, and exceptions are swallowed.
     */
    public boolean showInter(boolean wait) {
        try {
            if (!SaveDataHelper.getWasNoAds(BaseActivityWithInappsAndAd.this) && !(mCategory == 1 && mSet == 1)) {
                if (wait && mWasInterShowed) {
                    return false;
                }
                mWasInterShowed = true;
            }
        } catch(Exception e){
        }
        return false;
    }

    /**
     * Returns false with no other effect here; the demo ad button calls it.
     */
    public boolean getInterstitial(final boolean show) {
        return false;
    }

    /**
     * Disables clicks and shows the mini-game finish error popup; either button re-enables clicks.
     */
    public void finishError() {
        setDialogShowing(true);
        DialogHelper.showFinishErrorMini(this, new CallbackFromPopup() {

            @Override
            public void callbackPositive() {
                setDialogShowing(false);
            }

            @Override
            public void callbackNegative() {
                setDialogShowing(false);
            }

            @Override
            public void callbackCancel() {

            }
        });
    }

    /**
     * Empty here; it is called in onCreate and after each move to a new level.
     */
    private void callForRevarded() {
    }
}
