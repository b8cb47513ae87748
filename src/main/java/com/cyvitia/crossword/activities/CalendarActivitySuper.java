package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.DialogAward;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.DialogHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;

/**
 * The calendar screen as started (ShopActivity, with CALENDAR_TYPE, GEMS, ALPHA, NAME and the
 * required IMAGE). It fills CalendarActivity's hooks the way ShopActivitySuper does for the shop:
 * watchVideo (no-coins dialog, DialogAward type 6) shows the rewarded ad shared in
 * CrosswordApplication and grants the video price in coins with a type 6 award dialog; without a
 * loaded ad it says "No Ads". startOffer (DialogAward type 62) says that no offer wall is
 * available. The OK of the locked-Pro dialog opens ProTimerActivity, the time to the next Pro puzzle.
 */
public class CalendarActivitySuper extends CalendarActivity {

    /** True from creation to the first onResume and while paused; a reward then waits for onResume. */
    private boolean inPause = true;
    private boolean needRewardVideo;
    private boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadAd();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        inPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inPause = false;
        if (needRewardVideo) {
            needRewardVideo = false;
            grantVideo();
        }
    }

    /** Shows the shared rewarded ad; next (another video right after a reward) waits 2 s. */
    @Override
    public void watchVideo(boolean next) {
        super.watchVideo(next);
        findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RewardedAd ad = CrosswordApplication.getRewardedAd();
                if (ad == null) {
                    showNoneDialog("No Ads", "Sorry, no ads are currently available\nfor your location.\nPlease, try again later");
                    return;
                }
                rewarded = false;
                ad.show(CalendarActivitySuper.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        rewarded = true;
                        if (inPause) {
                            needRewardVideo = true;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    grantVideo();
                                }
                            });
                        }
                    }
                });
            }
        }, next ? 2000 : 0);
    }

    @Override
    public void startOffer(String tag) {
        showNoneDialog("No OfferWall", "Sorry, no OfferWall currently available");
    }

    @Override
    public void startDialogLocked() {
        if (getIntent().getIntExtra("CALENDAR_TYPE", 1) != 2 || SaveDataHelper.getIsUnlockedPro(this)) {
            super.startDialogLocked();
            return;
        }
        setDialogShowing(true);
        DialogHelper.showProLocked(this, isFinishing(), new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                setDialogShowing(false);
                startActivity(new Intent(getApplicationContext(), ProTimerActivity.class));
            }

            @Override
            public void callbackNegative() {
                setDialogShowing(false);
            }
        });
    }

    private void showNoneDialog(String title, String message) {
        findViewById(R.id.splash_container).setVisibility(View.GONE);
        DialogWrong dialog = (DialogWrong) findViewById(R.id.dialog_wrong);
        dialog.setVisibility(View.VISIBLE);
        dialog.inflateView(this, title, message, null, 6);
    }

    private void grantVideo() {
        findViewById(R.id.splash_container).setVisibility(View.GONE);
        int price = SaveDataHelper.getVideoPrice(this);
        new RequestsHelper(this).postVideo("calendar" + SaveDataHelper.getVideoDescription(this));
        SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + price, this);
        DialogAward dialogAward = (DialogAward) findViewById(R.id.dialog_award);
        dialogAward.setVisibility(View.VISIBLE);
        dialogAward.inflateView(this, "Thank you for watching video", -2, 6, true, price, false);
        animateCoins(price);
    }

    /** Loads the shared ad when there is none; either way this screen gets its show callbacks. */
    private void loadAd() {
        if (CrosswordApplication.getRewardedAd() != null) {
            setCallbackRewarded();
            return;
        }
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        ALog.print("!!! calendar loadAd " + loadAdError.getMessage());
                        CrosswordApplication.setRewardedAd(null);
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        CrosswordApplication.setRewardedAd(rewardedAd);
                        setCallbackRewarded();
                    }
                });
    }

    /** A shown ad is used up: on dismiss the shared one is dropped and a new load starts. */
    private void setCallbackRewarded() {
        CrosswordApplication.getRewardedAd().setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.splash_container).setVisibility(View.GONE);
                        if (!rewarded) {
                            showNoneDialog("No Ads", "Sorry, no ads are currently available\nfor your location.\nPlease, try again later");
                        }
                    }
                });
                CrosswordApplication.setRewardedAd(null);
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                ALog.print("!!! calendar showAd " + adError.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNoneDialog("No Ads", "Sorry, no ads are currently available\nfor your location.\nPlease, try again later");
                    }
                });
                CrosswordApplication.setRewardedAd(null);
                loadAd();
            }
        });
    }
}
