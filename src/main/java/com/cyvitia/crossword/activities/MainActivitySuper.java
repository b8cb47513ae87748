/*
 * Adds rewarded-video and interstitial handling on top of MainActivity. loadAd keeps one
 * RewardedAd in the application-wide slot held by CrosswordApplication and points its full-screen
 * callbacks at this activity. callShow shows a loading overlay and calls callVideo, which either
 * shows the ad or falls back to callCloseLoading. The reward listener routes into isReward, and
 * dismissal or show failure clears the slot and loads a new ad. Ad events can arrive while the
 * activity is paused, so they set pending flags that onResume replays. In the hint flow the
 * callback gets callbackNegative or callbackPositive; in the old-style flow coins are credited and
 * an award dialog is shown; otherwise goToNext runs.
 */
package com.cyvitia.crossword.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.DialogAward;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.helpers.SupersonicHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Most fields are flags shared between the ad callbacks and the lifecycle methods; each pending
 * flag is set when an event lands while paused and cleared by onResume once it has been acted on.
 */
public class MainActivitySuper extends MainActivity {
    /**
     * Starts true and is set false in onCreate and onResume and true in onPause; every reward and
     * dismissal path checks it to choose between acting now and deferring to onResume.
     */
    private boolean inPause = true;
    /**
     * isOpen is set when the rewarded ad goes full screen and is consumed by onResume to hide the
     * loading overlay; needReward marks an old-style reward that arrived while paused.
     */
    private boolean isOpen = false, needReward = false;
    /**
     * Holds the last check argument given to showInter; getInterstitial reads it, so with false
     * the show-type and puzzle-date conditions are skipped.
     */
    private boolean mCheck = true;
    /**
     * Set true by callShow and callVideo and false once coins are granted; isReward returns early
     * in the old-style path when it is false, so one show credits coins at most once.
     */
    private boolean mWasNewShowCalled = true;
    private boolean mWasNoAds = false;
    /**
     * True only when callShow was called with delay true and fromStart false; it decides whether a
     * failed or empty show ends in the No Ads dialog, and is cleared when that dialog appears.
     */
    private boolean mWithNOADSDialog = false;
    /**
     * Copied from the needReward argument of callShow; when false, isReward's old-style path skips
     * the coin award.
     */
    private boolean mNeedRewardOrIsBonus = true;
    private boolean mWasVideoFinished = false;
    /**
     * Set by isReward in the hint flow and consumed on dismissal, where it selects
     * callbackPositive instead of goToClose and callbackNegative.
     */
    private boolean mNeedReward = false;
    /**
     * Pending hint callbacks for an ad event that arrived while paused; onResume replays positive
     * first and clears both, so at most one of them fires.
     */
    private boolean mNeedNegative = false;
    private boolean mNeedPositive = false;
    private boolean mInterOpenAndShowed = false;
    private boolean mWasInterReady = false;
    private boolean onInterstitialFinishOpen = false;
    private boolean mShowAfter = false;
    /**
     * Set by the four-argument callShow; non-null selects the hint flow in isReward and on
     * dismissal, and the three-argument overload passes null.
     */
    private CallbackFromHintDialog mRewardedCallback;
    /**
     * Deferred goToNext for a reward in the plain flow that arrived while paused.
     */
    private boolean needRewardVideo;
    private boolean needRewardInter;

    /**
     * Marks the activity paused so later ad callbacks defer their UI work.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inPause = true;
        SupersonicHelper.pause();
    }

    /**
     * Clears the video-showing flag and marks the activity active before starting the rewarded ad
     * load and running the base setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isVideoShowing = false;
        inPause = false;

        loadAd();
        setCallbackInterstitial();
        super.onCreate(savedInstanceState);
    }



    /**
     * Runs when the user earns the reward and picks one of three flows: the hint callback, the
     * old-style coin award, or the plain flow that moves on with goToNext. Any view work either
     * runs now or is deferred through flags when paused.
     */
    private void isReward() {
        // In the hint flow this sends callbackNegative now, or defers it; mNeedReward makes the
        // later dismissal send callbackPositive as well.
        if (mRewardedCallback != null) {
            mNeedReward = true;
            if (!inPause) {
                ALog.print("onRewardedVideoAdRewarded inPause 3");
                mNeedNegative = false;
                mRewardedCallback.callbackNegative();
            } else {
                ALog.print("onRewardedVideoAdRewarded inPause 4");
                mNeedNegative = true;
            }
            ALog.print("onRewardedVideoAdRewarded 2 reward");
        } else if (mOldStyleVideo) {
            if (!mWasNewShowCalled)
                return;

            isVideoShowing = true;
            if (!mNeedRewardOrIsBonus) {
                try {
                    // With no reward wanted, only the dialog state is released; failures here are
                    // ignored.
                    setDialogShowing(false);
                } catch (Exception ignore) {
                }
                String suffix = "";
                if (getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME) != null && getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME).contains("pro_"))
                    suffix = "_pro";
                if (getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME) != null && getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME).contains("premium_"))
                    suffix = "_premium";
            } else if (!inPause) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.splash_container_2).setVisibility(View.GONE);
                        setDialogVideoStepsFinished();
                        setDialogShowing(true);
                        SaveDataHelper.setFromVideo(MainActivitySuper.this, false);
                        pauseTimer();
                        finishMainActivityAfterFinishAd();
                        try {
                            SaveDataHelper.setFromVideo(MainActivitySuper.this, false);
                            // The suffix is "_pro" when the puzzle name contains "pro_" and
                            // "_premium" when it contains "premium_"; the premium test runs
                            // second, so it wins if both match.
                            String suffix = "";
                            if (getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME) != null && getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME).contains("pro_"))
                                suffix = "_pro";
                            if (getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME) != null && getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME).contains("premium_"))
                                suffix = "_premium";
                            // Drops the suffix when the stored video description already contains
                            // it, so the posted label does not repeat it.
                            if (SaveDataHelper.getVideoDescription(MainActivitySuper.this).contains(suffix))
                                suffix = "";
                            // Coins are credited only when no start, finish or interstitial dialog
                            // sequence is in progress, with the start and finish counters at 0 and
                            // the interstitial index at -1.
                            if (mFinishShowingI == 0 && mInterShowing == -1 && mStartShowing == 0) {
                                RequestsHelper helper = new RequestsHelper(MainActivitySuper.this);
                                // The label is "game" plus the suffix plus the description, so a
                                // pro puzzle posts "game_pro" followed by the description text.
                                helper.postVideo("game" + suffix + SaveDataHelper.getVideoDescription(MainActivitySuper.this));
                                // Adds the video price to the stored balance; with 100 coins and a
                                // price of 20 the stored count becomes 120.
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(MainActivitySuper.this) + SaveDataHelper.getVideoPrice(MainActivitySuper.this), MainActivitySuper.this);


                                disableClicks();

                                setDialogShowing(true);
                                pauseTimer();

                                // Clears the show flag so a second reward event for this show
                                // returns early at the guard above.
                                mWasNewShowCalled = false;

                                // The award dialog lives in a ViewStub: the first use inflates it,
                                // and later uses find the inflated layout by its own id because
                                // the stub no longer exists.
                                View childLayout = findViewById(R.id.inflated_dialog_award_main);
                                if (childLayout == null) {
                                    childLayout = ((ViewStub) findViewById(R.id.stub_dialog_award_main)).inflate();
                                }
                                DialogAward dialog = childLayout.findViewById(R.id.dialog_award_main);
                                dialog.setVisibility(View.VISIBLE);
                                dialog.refreshDrawableState();
                                dialog.requestLayout();

                                dialog.inflateView(MainActivitySuper.this, "Thank you for watching video", -2, 0, true, SaveDataHelper.getVideoPrice(MainActivitySuper.this), true);

                                // Builds the analytics event recording why and how many coins were
                                // received.
                                Map<String, String> stringParams = new HashMap<>();
                                stringParams.put("coinReceivedReason", "video");
                                stringParams.put("coinReceivedSubreason", "Game");
                                stringParams.put("coinReceivedAmount", "" + SaveDataHelper.getVideoPrice(MainActivitySuper.this));
                                Utils.postDeltaDna(MainActivitySuper.this, "coinReceived", stringParams, null, getLocalClassName());

                                // Refreshes the displayed coin count from the stored value just
                                // updated.
                                dataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(MainActivitySuper.this), true);

                                animateCoins(SaveDataHelper.getVideoPrice(MainActivitySuper.this));
                            }
                            checkText();
                        } catch (Exception ignore) {
                        }

                    }
                });
            } else
                needReward = true;
        } else {
            // Plain flow: marks the reward as taken so dismissal skips goToClose, then moves on,
            // or defers through needRewardVideo when paused.
            try {
                isVideoShowing = true;
                mWasInReward = true;
                if (!inPause) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            goToNext();
                        }
                    });
                } else
                    needRewardVideo = true;
            } catch (Exception ignore) {
            }
        }
    }

    private void checkText() {

    }

    /**
     * Returns true unconditionally, so the interstitial decisions in getInterstitial and showInter
     * rest on the stored getWasInter flag and the show-type settings.
     */
    private boolean isInterstitialReady() {
        return true;
    }

    private void setCallbackInterstitial() {
    }

    /**
     * Replays every ad event that was deferred while paused, in a fixed order: hint callbacks,
     * overlay cleanup, goToNext, then the old-style coin award.
     */
    @Override
    protected void onResume() {
        // mNeedSendLogin comes from the base activity; the interstitial readiness check and reset
        // of mShowAfter are skipped while it is set.
        if (!mNeedSendLogin) {
            isInterstitialReady();
            mShowAfter = false;
        }
        super.onResume();
        inPause = false;
        ALog.print("onRewardedVideoAdRewarded inPause 5");
        // Positive takes priority: when both flags are set only callbackPositive runs, and both
        // are cleared either way.
        if (mRewardedCallback != null) {
            if (mNeedPositive) {
                ALog.print("onRewardedVideoAdRewarded inPause 6");
                mNeedPositive = false;
                mNeedNegative = false;
                mRewardedCallback.callbackPositive();
            } else {
                ALog.print("onRewardedVideoAdRewarded inPause 7");
                if (mNeedNegative) {
                    ALog.print("onRewardedVideoAdRewarded inPause 8");
                    mNeedNegative = false;
                    mRewardedCallback.callbackNegative();
                }
            }
        }

        // The ad went full screen while this activity was away; if the loading overlay is still
        // visible it is hidden and the ad steps are closed.
        if (isOpen) {
            isOpen = false;
            if (findViewById(R.id.splash_container_2).getVisibility() != View.GONE) {
                findViewById(R.id.splash_container_2).setVisibility(View.GONE);
                setDialogVideoStepsFinished();
                setDialogShowing(false);
                SaveDataHelper.setFromVideo(this, false);
                finishMainActivityAfterFinishAd();
            }
        }

        if (needRewardVideo) {
            needRewardVideo = false;
            hideLoading();
            goToNext();
        }

        if (needRewardInter) {
            needRewardInter = false;
            hideLoading();
            goToNext();
        }

        // Performs the deferred old-style award with the same suffix, dialog-state and coin
        // crediting as isReward, after first hiding the overlay and resuming the timer.
        if (needReward) {
            needReward = false;
            findViewById(R.id.splash_container_2).setVisibility(View.GONE);
            finishMainActivityAfterFinishAd();
            setDialogVideoStepsFinished();
            setDialogShowing(true);
            SaveDataHelper.setFromVideo(this, false);
            resumeTimer(true, true, true);
            try {
                SaveDataHelper.setFromVideo(this, false);

                String suffix = "";
                if (getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME) != null && getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME).contains("pro_"))
                    suffix = "_pro";
                if (getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME) != null && getIntent().getStringExtra(Const.URL_FOR_PUZZLE_NAME).contains("premium_"))
                    suffix = "_premium";
                // As in isReward, coins are credited only when no start, finish or interstitial
                // dialog sequence is active.
                if (mFinishShowingI == 0 && mInterShowing == -1 && mStartShowing == 0) {
                    RequestsHelper helper = new RequestsHelper(this);
                    helper.postVideo("game" + suffix + SaveDataHelper.getVideoDescription(this));
                    SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + SaveDataHelper.getVideoPrice(this), this);
                    disableClicks();

                    setDialogShowing(true);
                    pauseTimer();

                    mWasNewShowCalled = false;

                    View childLayout = findViewById(R.id.inflated_dialog_award_main);
                    if (childLayout == null) {
                        childLayout = ((ViewStub) findViewById(R.id.stub_dialog_award_main)).inflate();
                    }
                    DialogAward dialog = childLayout.findViewById(R.id.dialog_award_main);
                    dialog.setVisibility(View.VISIBLE);
                    dialog.refreshDrawableState();
                    dialog.requestLayout();

                    dialog.inflateView(this, "Thank you for watching video", -2, 0, true, SaveDataHelper.getVideoPrice(this), true);

                    dataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this), true);

                    animateCoins(SaveDataHelper.getVideoPrice(this));
                }
                checkText();
            } catch (Exception ignore) {
            }
        }
        mShowAfter = false;
    }

    /**
     * Starts a rewarded show: stores the hint callback, selects the old-style flow, shows an
     * overlay that takes every tap, then calls callVideo at once or after 2000 ms when delay is
     * true.
     */
    @Override
    public void callShow(final boolean delay, final boolean fromStart, final boolean needReward, final CallbackFromHintDialog callback) {
        ALog.print("!!! loadAd main callShow. 1");
        // Swallow clicks while the loading overlay is shown
        findViewById(R.id.splash_container_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mRewardedCallback = callback;
        mOldStyleVideo = true;
        mNeedRewardOrIsBonus = needReward;
        mWasNewShowCalled = true;
        setDialogShowing(true);
        ALog.print("!!! loadAd main callShow. 2");
        findViewById(R.id.splash_container_2).setVisibility(View.VISIBLE);
        // Example: delay true and fromStart false sets the No Ads flag; delay true with fromStart
        // true, or delay false, clears it.
        if (delay && !fromStart)
            mWithNOADSDialog = true;
        else
            mWithNOADSDialog = false;
        if (delay) {
            // The Handler is created on the calling thread, so the delayed callVideo runs on that
            // thread's looper; exceptions thrown by it are ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ALog.print("!!! loadAd main callShow. 3");
                        callVideo();
                    } catch (Exception ignore) {
                    }
                }
            }, 2000);
        } else {
            ALog.print("!!! loadAd main callShow. 4");
            callVideo();
        }
    }

    /**
     * Show without a hint callback; it delegates with null, so the callback is null either way.
     */
    @Override
    public void callShow(final boolean delay, final boolean fromStart, final boolean needReward) {
        mRewardedCallback = null;
        ALog.print("!!! loadAd main callShow. 0");
        callShow(delay, fromStart, needReward, null);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Marks a new show and presents the shared rewarded ad; when the slot is empty, because
     * loading failed or is still running, callCloseLoading closes the overlay instead.
     */
    private void callVideo() {
        ALog.print("!!! loadAd main callVideo. 1");
        mWasNewShowCalled = true;
        if (CrosswordApplication.getRewardedAd() != null) {
            ALog.print("!!! loadAd main callVideo. 2");
            CrosswordApplication.getRewardedAd().show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    // Reward amount and type are read but the award always comes from isReward and
                    // the stored video price.
                    isReward();
                }
            });
        } else
            callCloseLoading();
    }

    /**
     * Closes the video overlay and picks what follows: the No Ads dialog when it was requested and
     * no video was shown, leaving the activity when mNeedToExit is set, or else an interstitial
     * attempt and a resumed timer.
     */
    private void callCloseLoading() {
        findViewById(R.id.splash_container_2).setVisibility(View.GONE);
        setDialogVideoStepsFinished();
        SaveDataHelper.setFromVideo(this, false);
        // The flag is cleared before the dialog is built, so a second close in a row takes the
        // other branch.
        if (mWithNOADSDialog && !isVideoShowing) {
            mWithNOADSDialog = false;
            setDialogShowing(true);
            pauseTimer();
            mWasNoAds = true;
            ALog.print("Dialog 24");
            // Inflates the No Ads dialog from its ViewStub on first use, as with the award dialog.
            View childLayout = findViewById(R.id.inflated_dialog_wrong_main);
            if (childLayout == null) {
                childLayout = ((ViewStub) findViewById(R.id.stub_dialog_wrong_main)).inflate();
            }
            final DialogWrong dialog = childLayout.findViewById(R.id.dialog_wrong_main);
            dialog.setVisibility(View.VISIBLE);
            dialog.inflateView(this, "No Ads", "Sorry, no ads are currently available\nfor your location.\nPlease, try again later", null, 0);
        } else {
            if (mNeedToExit) {
                finishMainActivityAfterFinishAd();
            } else {
                showInter(false);
                setDialogShowing(false);
                resumeTimer(false, false, false);
            }
        }
    }

    /**
     * Stores showAfter and returns true only when showAfter is true, mCheck is false or the show
     * type is positive on a non-today puzzle, and getWasInter reports true. Example: mCheck true
     * with show type 0 returns false without reading getWasInter.
     */
    @Override
    public boolean getInterstitial(final boolean showAfter) {
        mShowAfter = showAfter;
        if (showAfter)
            mOldStyleInter = true;
        try {
            if (!mCheck || ((SaveDataHelper.getInterShowType(this) > 0) && isNotTodayPuzzle)) {
                if (showAfter) {
                    mOldStyleInter = true;
                    if (isInterstitialReady()) {
                        if (SaveDataHelper.getWasInter(this)) {
                            return true;
                        }
                    }
                } else {
                    if (!isInterstitialReady()) {
                        // The returned value is discarded here, so this branch always ends in
                        // false.
                        SaveDataHelper.getWasInter(this);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Posts reinit with zero delay, so it runs on a later pass of the message loop, after
     * onDestroy has returned; failures are ignored.
     */
    @Override
    protected void onDestroy() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        SupersonicHelper.reinit();
                    } catch (Exception ignore) {
                    }
                }
            }, 0);
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    /**
     * Returns true only when getWasInter is true, check is false or the show type is positive on a
     * non-today puzzle, and the help step is FINISH or OFF. Every other path calls
     * finishMainActivityAfterFinishAd and returns false.
     */
    @Override
    public boolean showInter(boolean check) {
        mCheck = check;
        mInterOpenAndShowed = false;
        mOldStyleInter = true;
        if (isInterstitialReady() && SaveDataHelper.getWasInter(this)) {
            try {
                if (!mCheck || ((SaveDataHelper.getInterShowType(this) > 0) && isNotTodayPuzzle)) {
                    if (!(SaveDataHelper.getHelpStep(this) == Const.helpSteps.FINISH ||
                            SaveDataHelper.getHelpStep(this) == Const.helpSteps.OFF))
                        finishMainActivityAfterFinishAd();
                    else if (mCheck && (SaveDataHelper.getInterShowType(this) <= 0 || !isNotTodayPuzzle)) {
                        finishMainActivityAfterFinishAd();
                        return false;
                    } else {
                        mOldStyleInter = true;
                        return true;
                    }
                } else
                    finishMainActivityAfterFinishAd();
            } catch (Exception ignore) {
            }
        }
        finishMainActivityAfterFinishAd();
        return false;
    }

    /**
     * Loads a rewarded ad only when the shared slot is empty; otherwise it reattaches the
     * full-screen callbacks to the existing ad so its events reach this activity.
     */
    private void loadAd() {
        ALog.print("!!! loadAd In Ad load.");
        AdRequest request = new AdRequest.Builder().build();
        if (CrosswordApplication.getRewardedAd() == null) {
            // On failure the slot stays null, so callVideo falls back to callCloseLoading until a
            // later loadAd call, which happens on create and after each dismissal or failed show,
            // succeeds.
            RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    request, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            ALog.print("!!! loadAd " + loadAdError.getMessage());
                            CrosswordApplication.setRewardedAd(null);
                        }
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            CrosswordApplication.setRewardedAd(rewardedAd);
                            setCallbackRewarded();
                            ALog.print("!!! loadAd Ad was loaded.");
                        }
                    });
        } else
            setCallbackRewarded();
    }

    /**
     * Requires a non-null ad in the shared slot; it is called only right after a load succeeds or
     * when the slot was found non-null.
     */
    private void setCallbackRewarded() {
        CrosswordApplication.getRewardedAd().setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                if(mOldStyleVideo) {
                    isOpen = true;
                    isVideoShowing = true;
                } else {
                    mWasVideo = true;
                }
                isOpen = true;
                isVideoShowing = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the other splash container once the ad covers the screen.
                        findViewById(R.id.splash_container).setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                isVideoShowing = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callCloseLoading();
                    }
                });
                CrosswordApplication.setRewardedAd(null);
                loadAd();
            }
            @Override
            public void onAdDismissedFullScreenContent() {
                // Be sure to be set to null so your next impression will reload
                // correctly.
                if (mRewardedCallback != null) {
                    if (mNeedReward) {
                        mNeedReward = false;
                        ALog.print("onRewardedVideoAdRewarded 2 close");
                        isVideoShowing = true;
                        mWasInReward = true;
                        if (!inPause) {
                            ALog.print("onRewardedVideoAdRewarded inPause 1");
                            mNeedPositive = false;
                            mRewardedCallback.callbackPositive();
                        } else {
                            ALog.print("onRewardedVideoAdRewarded inPause 2");
                            mNeedPositive = true;
                        }
                    } else if (!mWasInReward) {
                        goToClose();
                        if (!inPause) {
                            mNeedNegative = false;
                            mRewardedCallback.callbackNegative();
                        } else {
                            mNeedNegative = true;
                        }
                    }
                } else {
                    // Old-style flow: resumes an interrupted dialog sequence by moving to its next
                    // entry, checking start, then finish, then interstitial. Example: with
                    // mStartShowing at 2, mNeedStartToShow becomes 3 and the next start dialog is
                    // shown.
                    if (mOldStyleVideo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.splash_container_2).setVisibility(View.GONE);
                                SaveDataHelper.setFromVideo(MainActivitySuper.this, false);
                                if (mStartShowing > 0) {
                                    mNeedStartToShow = mStartShowing + 1;
                                    setDialogShowing(false);
                                    showNextStartDialog();
                                } else if (mFinishShowingI > 0) {
                                    mNeedFinishToShow = mFinishShowingI + 1;
                                    setDialogShowing(false);
                                    showNextFinishDialog();
                                } else if (mInterShowing >= 0) {
                                    mNeedInterToShow = mInterShowing + 1;
                                    setDialogShowing(false);
                                    showNextInterDialog();
                                } else {
                                    setDialogVideoStepsFinished();
                                    // The ad set isVideoShowing when it appeared, so after a video
                                    // that was actually shown this goes to the timer-resume branch
                                    // rather than No Ads.
                                    if (mWithNOADSDialog && !isVideoShowing) {
                                        mWithNOADSDialog = false;

                                        setDialogShowing(true);
                                        pauseTimer();
                                        ALog.print("Dialog 23");
                                        View childLayout = findViewById(R.id.inflated_dialog_wrong_main);
                                        if (childLayout == null) {
                                            childLayout = ((ViewStub) findViewById(R.id.stub_dialog_wrong_main)).inflate();
                                        }
                                        final DialogWrong dialog = childLayout.findViewById(R.id.dialog_wrong_main);
                                        dialog.setVisibility(View.VISIBLE);
                                        dialog.inflateView(MainActivitySuper.this, "No Ads", "Sorry, no ads are currently available\nfor your location.\nPlease, try again later", null, 0);

                                    } else {
                                        setDialogShowing(false);
                                        resumeTimer(false, false, false);
                                    }
                                    finishMainActivityAfterFinishAd();
                                }
                            }
                        });
                    } else {
                        // Plain flow without a callback: goToClose runs only when no reward was
                        // taken.
                        if (!mWasInReward) {
                            goToClose();
                        }
                    }
                }
                // A dismissed rewarded ad cannot be shown again, so the slot is emptied and a
                // fresh ad is loaded for the next show.
                CrosswordApplication.setRewardedAd(null);
                loadAd();
            }
        });
    }

}
