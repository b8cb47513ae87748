/*
 * Adds rewarded video ads and puzzle launching to the shop screen. One rewarded ad is held in
 * CrosswordApplication. loadAd fetches it when the slot is empty, setCallbackRewarded attaches
 * this activity's full-screen handlers, and onDestroy detaches them. showV shows the splash
 * overlay and calls callVideo, whose reward listener calls isReward; when the activity is paused,
 * the coins are credited later in onResume through needRewardVideo. startCrossword builds a puzzle
 * URL and id from a timestamp and an offer type, records the puzzle as in progress and opens the
 * puzzle screen once.
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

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
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ShopActivitySuper extends ShopActivity {

    /**
     * Starts true, onResume clears it and onPause sets it again; isReward reads it to choose
     * between crediting now and deferring.
     */
    private boolean inPause = true;
    /**
     * Set when the ad shows full screen or a reward is earned, and cleared when showing fails; the
     * dismiss handler reads it to decide whether to show the No Ads dialog.
     */
    private boolean isVideoShowing = false;
    /**
     * Guards startCrossword against launching twice; onResume resets it each time.
     */
    private boolean started;
    /**
     * Offer-wall credit and total that onResume reads; a credit above zero, together with
     * needRewardOffer, pays out.
     */
    private int mTotal, mCredit;
    private boolean mDoubleCoins;
    /**
     * Set once the ad is on screen, so that onResume hides the splash overlay a single time when
     * the user comes back.
     */
    private boolean isOpen = false;
    private boolean needRewardOffer = false;
    /**
     * Set by isReward while the activity is paused; onResume credits the video price and clears
     * it.
     */
    private boolean needRewardVideo = false;
    private boolean mWasNoAds = false;
    /** This activity's handlers on the shared ad; onDestroy removes them only while they are still set. */
    private FullScreenContentCallback mRewardedCallback;

    /**
     * Marks the activity as paused, so a reward earned while the ad covers the screen is deferred
     * to onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inPause = true;
    }

    /**
     * Starts the ad load, or reattaches handlers to an ad that is already loaded, before the
     * shop's own setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadAd();
        super.onCreate(savedInstanceState);
    }

    /**
     * Credits the reward and shows the award dialog right away when the activity is in the
     * foreground, posting to the UI thread because it changes views. Otherwise it only sets
     * needRewardVideo, and onResume does the same crediting.
     */
    private void isReward() {
        isVideoShowing = true;
        if (!inPause) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.splash_container).setVisibility(View.GONE);
                    try {
                        new RequestsHelper(ShopActivitySuper.this).postVideo("shop" + SaveDataHelper.getVideoDescription(ShopActivitySuper.this));
                        // Adds the saved video price to the coin count; with 100 coins and a price
                        // of 5, the count becomes 105.
                        SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivitySuper.this) + + SaveDataHelper.getVideoPrice(ShopActivitySuper.this), ShopActivitySuper.this);
                        DialogAward dialogAward = (DialogAward) findViewById(R.id.dialog_award);
                        dialogAward.setVisibility(View.VISIBLE);
                        dialogAward.refreshDrawableState();
                        dialogAward.requestLayout();
                        dialogAward.inflateView(ShopActivitySuper.this, "Thank you for watching video", -2, 5, true, SaveDataHelper.getVideoPrice(ShopActivitySuper.this), false);
                        Map<String, String> params = new HashMap<>();
                        params.put("coinReceivedReason", "video");
                        params.put("coinReceivedSubreason", "Shop");
                        params.put("coinReceivedAmount", "" + SaveDataHelper.getVideoPrice(ShopActivitySuper.this));
                        // Reports the grant as a coinReceived event with reason video and
                        // subreason Shop.
                        Utils.postDeltaDna(ShopActivitySuper.this, "coinReceived", params, null, getLocalClassName());
                        checkText();
                    }
                    catch (Exception e) {

                    }
                }
            });
        }
        else {
            needRewardVideo = true;
        }
    }

    /**
     * Builds the full-screen handlers, keeps them in mRewardedCallback so onDestroy can tell
     * whether they are still the ones on the shared ad, and installs them. The shared ad must be
     * non-null, and both callers in loadAd make sure it is.
     */
    private void setCallbackRewarded() {
        mRewardedCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                ALog.print("!!! loadAd onAdShowedFullScreenContent");
                // isOpen lets onResume hide the overlay when the user returns from the ad.
                isOpen = true;
                isVideoShowing = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.splash_container).setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                ALog.print("!!! loadAd onAdFailedToShowFullScreenContent " + adError.getMessage());
                // After a failed show, nothing counts as playing, and the No Ads dialog replaces
                // the overlay.
                isVideoShowing = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.splash_container).setVisibility(View.GONE);
                        setDialogShowing(true);
                        DialogWrong noAds = (DialogWrong) findViewById(R.id.dialog_wrong);
                        noAds.setVisibility(View.VISIBLE);
                        noAds.inflateView(ShopActivitySuper.this, "No Ads", "Sorry, no ads are currently available\nfor your location.\nPlease, try again later", null, 5);
                    }
                });
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                ALog.print("!!! loadAd onAdDismissedFullScreenContent ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.splash_container).setVisibility(View.GONE);
                        // The No Ads dialog appears only if neither a full-screen show nor an
                        // earned reward set isVideoShowing.
                        if (!isVideoShowing) {
                            setDialogShowing(true);
                            DialogWrong noAds = (DialogWrong) findViewById(R.id.dialog_wrong);
                            noAds.setVisibility(View.VISIBLE);
                            noAds.inflateView(ShopActivitySuper.this, "No Ads", "Sorry, no ads are currently available\nfor your location.\nPlease, try again later", null, 5);
                        }
                    }
                });
                // The dismissed ad is cleared from the shared slot and a new load starts, so a
                // later showV finds either a fresh ad or an empty slot.
                CrosswordApplication.setRewardedAd(null);
                loadAd();
            }
        };
        CrosswordApplication.getRewardedAd().setFullScreenContentCallback(mRewardedCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset so that a puzzle can be started again after returning to this screen.
        started = false;
        if (isOpen) {
            isOpen = false;
            findViewById(R.id.splash_container).setVisibility(View.GONE);
        }

        // Cleared before the pending-reward checks; a reward that arrives after this point is
        // applied at once by isReward.
        inPause = false;
        // Pays an offer-wall credit once: needRewardOffer is cleared first, so a later resume does
        // not pay it again.
        if (mCredit > 0 && needRewardOffer) {
            needRewardOffer = false;
            findViewById(R.id.splash_container).setVisibility(View.GONE);
            try {
                // Uses the Facebook user id when it is non-negative and the profile id is not
                // "default_user_new_new"; otherwise it uses the guest id.
                String userId = (SaveDataHelper.getFbUserId(this) >= 0 && !SaveDataHelper.getProfileID(this).equals("default_user_new_new")) ? (SaveDataHelper.getFbUserId(this) + "") : (SaveDataHelper.getGuestUserId(this) + "");
                new RequestsHelper(this).postOfferWall(userId, "Shop, from Exit dialog:" + mDoubleCoins + ", total:" + mTotal, ("" + mCredit));
                // With 100 coins and a credit of 30, the count becomes 130.
                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + mCredit, this);
                DialogAward dialogAward = (DialogAward) findViewById(R.id.dialog_award);
                dialogAward.setVisibility(View.VISIBLE);
                dialogAward.refreshDrawableState();
                dialogAward.requestLayout();
                dialogAward.inflateView(this, "", -2, 52, true, mCredit, false);
                Map<String, String> params = new HashMap<>();
                params.put("coinReceivedReason", "offerwall");
                params.put("coinReceivedSubreason", "");
                params.put("coinReceivedAmount", "" + mCredit);
                Utils.postDeltaDna(this, "coinReceived", params, null, getLocalClassName());
                checkText();
            }
            catch (Exception e) {

            }
        }
        // Applies a video reward earned while paused, using the same steps isReward takes in the
        // foreground.
        if (needRewardVideo) {
            needRewardVideo = false;
            findViewById(R.id.splash_container).setVisibility(View.GONE);
            try {
                new RequestsHelper(this).postVideo("shop" + SaveDataHelper.getVideoDescription(this));
                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + + SaveDataHelper.getVideoPrice(this), this);
                DialogAward dialogAward = (DialogAward) findViewById(R.id.dialog_award);
                dialogAward.setVisibility(View.VISIBLE);
                dialogAward.refreshDrawableState();
                dialogAward.requestLayout();
                dialogAward.inflateView(this, "Thank you for watching video", -2, 5, true, SaveDataHelper.getVideoPrice(this), false);
                Map<String, String> params = new HashMap<>();
                params.put("coinReceivedReason", "video");
                params.put("coinReceivedSubreason", "Shop");
                params.put("coinReceivedAmount", "" + SaveDataHelper.getVideoPrice(this));
                Utils.postDeltaDna(this, "coinReceived", params, null, getLocalClassName());
                checkText();
            }
            catch (Exception e) {

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Detaches only if the shared ad still holds this activity's handlers, so handlers that
        // another instance installed later are left in place.
        if (CrosswordApplication.getRewardedAd() != null && CrosswordApplication.getRewardedAd().getFullScreenContentCallback() == mRewardedCallback) {
            CrosswordApplication.getRewardedAd().setFullScreenContentCallback(null);
        }
        super.onDestroy();
    }

    /**
     * Hides other dialogs and shows the splash overlay. When coins is true it waits 2000 ms before
     * calling callVideo, and exceptions from that delayed call are swallowed; otherwise callVideo
     * runs at once.
     */
    @Override
    public void showV(boolean coins) {
        setDialogShowing(false);
        findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
        if (coins) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        callVideo();
                    }
                    catch (Exception e) {

                    }
                }
            }, 2000);
        }
        else {
            callVideo();
        }
    }

    private void callVideo() {
        // With no ad in the shared slot, for example when a load failed or has not finished, the
        // overlay gives way to the No Ads dialog.
        if (CrosswordApplication.getRewardedAd() != null) {
            CrosswordApplication.getRewardedAd().show(ShopActivitySuper.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    rewardItem.getAmount();
                    rewardItem.getType();
                    // The ad's own reward amount is not used; isReward credits the saved video
                    // price instead.
                    isReward();
                }
            });
        }
        else {
            findViewById(R.id.splash_container).setVisibility(View.GONE);
            setDialogShowing(true);
            DialogWrong noAds = (DialogWrong) findViewById(R.id.dialog_wrong);
            noAds.setVisibility(View.VISIBLE);
            noAds.inflateView(ShopActivitySuper.this, "No Ads", "Sorry, no ads are currently available\nfor your location.\nPlease, try again later", null, 5);
        }
    }

    /**
     * Shifts time by Const.DIFF_TIME_3, takes year, month and day, pads single digits with "0",
     * and builds CROSSWORD_URL?date=YYYY-MM-DD. If getMonthByMillis returns 2 and the day is 5,
     * "3" and "5" get a "0" prefix, giving YYYY-03-05. Offer type "2" uses pro_date and type "3"
     * uses premium_date, both with LINE_SIZE 15; any other type gives a daily puzzle with 13.
     */
    public void startCrossword(long time, String offer_type) {
        String bMonth = (Utils.getMonthByMillis(time + Const.DIFF_TIME_3) + 1) + "";
        String bDay = Utils.getDayByMillis(time + Const.DIFF_TIME_3) + "";
        String bMonth1 = bMonth.length() < 2 ? "0" : "";
        String bDay1 = bDay.length() < 2 ? "0" : "";
        String urlForCrossword = ConstCommon.CROSSWORD_URL + "?date=" + Utils.getYearByMillis(time + Const.DIFF_TIME_3) + "-" + bMonth1 + (Utils.getMonthByMillis(time + Const.DIFF_TIME_3) + 1) + "-" + bDay1 + Utils.getDayByMillis(time + Const.DIFF_TIME_3);
        // The static LINE_SIZE is set to 13 here and raised to 15 below for pro and premium
        // puzzles, before the puzzle screen starts.
        CrosswordApplication.LINE_SIZE = 13;
        ALog.print("!!! LINE_SIZE = 13 40");
        Intent i = new Intent(getApplicationContext(),
                MainActivitySuper.class);
        if (offer_type.equals("2")) {
            urlForCrossword = ConstCommon.CROSSWORD_URL + "?pro_date=" + Utils.getYearByMillis(time + Const.DIFF_TIME_3) + "-" + bMonth1 + (Utils.getMonthByMillis(time + Const.DIFF_TIME_3) + 1) + "-" + bDay1 + Utils.getDayByMillis(time + Const.DIFF_TIME_3);
            CrosswordApplication.LINE_SIZE = 15;
            ALog.print("!!! LINE_SIZE = 15 41");
            // The puzzle id carries the unshifted time, while the in-progress record below uses
            // time minus Const.DIFF_TIME_2.
            i.putExtra(Const.PUZZLE_ID, "_pro_" + time);
        }
        else if (offer_type.equals("3")) {
            urlForCrossword = ConstCommon.CROSSWORD_URL + "?premium_date=" + Utils.getYearByMillis(time + Const.DIFF_TIME_3) + "-" + bMonth1 + (Utils.getMonthByMillis(time + Const.DIFF_TIME_3) + 1) + "-" + bDay1 + Utils.getDayByMillis(time + Const.DIFF_TIME_3);
            CrosswordApplication.LINE_SIZE = 15;
            ALog.print("!!! LINE_SIZE = 15 42");
            i.putExtra(Const.PUZZLE_ID, "_premium_" + time);
        }
        else {
            i.putExtra(Const.PUZZLE_ID, "_daily_" + time);
        }

        i.putExtra(Const.PUZZLE_TIME, time);
        i.putExtra(Const.URL_FOR_PUZZLE_NAME, urlForCrossword.toString());
        // The in-progress key is "_pro_" or "_premium_" plus the shifted time, or the bare shifted
        // time for daily puzzles.
        if (offer_type.equals("2")) {
            SaveDataHelper.setNewInProgressAndUpdateCount(this, "_pro_" + (time - Const.DIFF_TIME_2));
        }
        else if (offer_type.equals("3")) {
            SaveDataHelper.setNewInProgressAndUpdateCount(this, "_premium_" + (time - Const.DIFF_TIME_2));
        }
        else {
            SaveDataHelper.setNewInProgressAndUpdateCount(this, (time - Const.DIFF_TIME_2) + "");
        }
        new RequestsHelper(this).postInProgress();
        // The in-progress save and post above run on every call; only the launch and finish depend
        // on started.
        if (!started) {
            startActivity(i);
            started = true;
            finish();
        }
    }

    /**
     * Loads a rewarded ad into the shared slot only when the slot is empty, and otherwise
     * reattaches this activity's handlers to the existing ad. When a load fails, the slot stays
     * null, so callVideo takes the No Ads path.
     */
    private void loadAd() {
        ALog.print("!!! loadAd In Ad load. 1 ");
        if (CrosswordApplication.getRewardedAd() == null) {
            ALog.print("!!! loadAd In Ad load. 2");
            RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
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
        }
        else {
            ALog.print("!!! loadAd In Ad load. 4");
            setCallbackRewarded();
        }
    }

}
