/*
 * Shows the entry screen for one tournament and lets the player pay the entry fee in coins to
 * start it, open its leaderboard or go to the shop. The tournament is picked by the puzzle id in
 * the launching intent. onCreate sizes the texts from the display metrics and wires the buttons.
 * notifyProfile then fills the coin balance, and setTexts works out the level, prizes, ranking and
 * fee, storing the fee in mCoins for the enter button. onResume registers the in-app purchase
 * listeners and starts a countdown that closes the screen when the current four-hour window ends.
 * A purchase seen by those listeners is recorded through saveInapp and its coins, gems, energy or
 * offer reward is credited locally.
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.limerse.iap.DataWrappers;
import com.limerse.iap.PurchaseServiceListener;
import com.limerse.iap.SubscriptionServiceListener;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.DialogNoCoins;
import com.cyvitia.crossword.custom_views.HeaderView2;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Expects the intent extras to hold PUZZLE_ID, PUZZLE_TIME and URL_FOR_PUZZLE_NAME.
 * getIntent().getExtras() is read without a null check in onCreate, setTexts and the click
 * listeners, so starting this activity without extras throws as soon as onCreate reads the puzzle
 * id. Most methods also look views up by id on every call, so the layout named
 * activity_tournament_begin must contain every id used here.
 */
public class TournamentBeginActivity extends ParentActivity {

    /**
     * Header back button. A click plays the click sound and finishes the activity 200 ms later.
     * enableClicks and disableClicks also reach this view, by id rather than through this field.
     */
    private ImageButton btnBack;

    /**
     * Coin balance label. notifyProfile writes it with the value returned by Utils.getCoinsCount,
     * and a paid entry writes the balance left after the fee is taken. Its text size is set once
     * in onCreate from the display metrics.
     */
    private TextView txtUserCoins;

    /**
     * Sound helper taken from the application in onCreate, shared with other screens. It stays
     * null until onCreate has run, so any click or purchase callback that plays a sound relies on
     * onCreate having finished.
     */
    private MusicHelper musicHelper;

    /**
     * Built once by prepareInapps and kept for the life of this activity, so every onResume hands
     * the same listener objects to the application instead of new ones.
     */
    private PurchaseServiceListener mPurchaseListener;
    private SubscriptionServiceListener mSubscribeListener;

    /**
     * Points at the txt_1_2 view once onCreate has run. The countdown runnable writes "Ends in"
     * and the remaining time into it, and does nothing while it is still null.
     */
    private TextView textTime;
    private TextView textCalendar;
    /**
     * Set by the header coin button just before the shop opens, so the onPause this causes leaves
     * mNeedSendLogin as it was. onPause then resets it, so later pauses set the login flag again.
     */
    private boolean toShop = false;

    /**
     * Display width, height in pixels and density in dpi, read once in onCreate. setTexts uses
     * them for the coin icon bounds and the fee text size, so they must be filled before
     * notifyProfile first runs at the end of onCreate.
     */
    private int mScreenSize;
    private int mScreenSizeY;
    private int mScreenDpi;
    /**
     * Entry fee in coins for the next entry. setTexts sets it, never below 0. The enter button
     * compares it with the stored balance and subtracts it. A value of 0 means entry is free and
     * switches the layout to one of the free variants.
     */
    private int mCoins = 0;

    /**
     * new Handler() binds to the Looper of the thread that constructs the activity. For an
     * activity this is the main thread, so the runnable below may update views directly.
     */
    private Handler weeklyTimerHandler = new Handler();
    /**
     * Countdown that reposts itself every half second while the window is still open and finishes
     * the activity once it ends. onPause removes it from the handler and onResume posts it again,
     * so it only runs while the screen is in the foreground.
     */
    private Runnable weeklyTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // time left until the end of the current 4-hour tournament window
            long millis = (86400000 - ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentBeginActivity.this)) % 86400000) - Const.DIFF_TIME) % 14400000;

            // The corrected clock is reduced modulo one day and subtracted from a day to get the
            // time left in the day. It is then shifted by DIFF_TIME and reduced modulo four hours.
            // Example with DIFF_TIME at 0: a corrected time 50,000,000 ms into the day leaves
            // 36,400,000 ms. Modulo 14,400,000 that is 7,600,000 ms, split below into 7600 s, 126
            // min and 2 h.
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            int hours = minutes / 60;
            // Minutes and seconds are reduced only after hours has been taken from the full minute
            // count, so the order of these lines matters. Continuing the example, 7600 s gives 126
            // min and 2 h, then 126 % 60 is 6 and 7600 % 60 is 40, shown as 02h:06m:40s.
            minutes = minutes % 60;
            seconds = seconds % 60;

            if (textTime != null) {
                // With one second or less left, the window counts as over: the activity finishes
                // and the runnable does not post itself again, which ends the loop. If the value
                // being reduced is negative, Java's % returns a negative millis, and that also
                // lands in this branch and closes the screen.
                if (millis <= 1000) {
                    finish();
                } else {
                    // The label and the digits get separate colour spans and are joined in one
                    // builder, so only the digits show in yellow. The time stays below four hours
                    // because of the final modulo, so hours never exceeds 3 in the two-digit
                    // format.
                    SpannableString spanString = new SpannableString("Ends in ");
                    SpannableString spanString2 = new SpannableString("" + String.format("%02dh:%02dm:%02ds", hours, minutes, seconds));

                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder str = new SpannableStringBuilder("");
                    str.append(spanString);
                    str.append(spanString2);
                    textTime.setText(str, TextView.BufferType.SPANNABLE);

                    // The repost interval is half the one-second step of the display. This keeps
                    // the shown seconds within about half a second of the real remaining time.
                    weeklyTimerHandler.postDelayed(this, 500);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops the countdown so it does not run in the background. It also marks that a login post is
     * due on the next onResume, except when the pause came from the header coin button opening the
     * shop; in that case it only clears toShop.
     */
    protected void onPause() {
        super.onPause();
        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
        if (!toShop) {
            mNeedSendLogin = true;
        } else {
            toShop = false;
        }
    }

    /**
     * Opens the shop for the given item id. It first clears the last in-app popup flag, then lets
     * the application show the shop. On the positive callback it registers the purchase listeners
     * again through prepareInapps, so a purchase made there still reaches this screen's handlers.
     * The negative callback does nothing.
     */
    public void toShopButton(int id) {
        SaveDataHelper.setIsLastInappPopup(this, false);
        CrosswordApplication.toShopButton(id, this, new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                prepareInapps();
            }

            @Override
            public void callbackNegative() {

            }
        });
    }

    /**
     * Sets up the application's purchase connector with the application context, then registers
     * this screen's purchase and subscription listeners with it. It runs on every onResume and
     * after a positive shop callback. The ALog calls only trace its progress under tag 12.
     */
    private void prepareInapps() {
        ALog.print("!!! prepareInapps splash 0  ", 12);

        CrosswordApplication.initIapConnector(getApplicationContext());

        ALog.print("!!! prepareInapps splash 1  ", 12);

        // The null checks keep one listener object per activity instance across pauses and
        // resumes. Every registration below therefore passes the same object as before.
        if (mPurchaseListener == null) {
            mPurchaseListener = getListener();
        }
        CrosswordApplication.addPurchaseListener(mPurchaseListener);

        ALog.print("!!! prepareInapps splash 2  ", 12);

        if (mSubscribeListener == null) {
            mSubscribeListener = getSubscribeListener();
        }
        CrosswordApplication.addSubscribeListener(mSubscribeListener);

        ALog.print("!!! prepareInapps splash 3  ", 12);
    }

    /**
     * Builds the subscription callback. Purchase and restore are handled the same way. The SKU
     * names are refreshed if they are not loaded yet, then SKU_COINS_67 is recorded as place 67 or
     * SKU_COINS_80 as place 80 with type subscription. Nothing is credited to a balance here, and
     * onPricesUpdated has an empty body.
     */
    private SubscriptionServiceListener getSubscribeListener() {
        SubscriptionServiceListener listener = new SubscriptionServiceListener() {

            @Override
            public void onSubscriptionPurchased(@NotNull DataWrappers.PurchaseInfo purchaseInfo) {
                // A value of "no_data" in SKU_COINS_0 marks the SKU names as not loaded.
                // updateSkus is asked to fill them before the two comparisons below run. Unlike
                // the product listener, the check is not repeated afterwards.
                if (CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(TournamentBeginActivity.this);
                }
                // Both checks are separate ifs and are both tested. The json text carries the
                // purchase time and state, the type and from_game:true. component10 of the
                // purchase info is passed as the token argument of saveInapp, and the original
                // json and signature go through unchanged.
                if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 54");
                    saveInapp(67, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:subscription, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "subscription", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                }

                if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 55");
                    saveInapp(80, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:subscription, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "subscription", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                }
            }

            // A restored subscription is recorded exactly like a new purchase, with the same place
            // numbers and json text. Only the log markers differ, so the server receives a restore
            // as another subscription record.
            @Override
            public void onSubscriptionRestored(@NotNull DataWrappers.PurchaseInfo purchaseInfo) {
                if (CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(TournamentBeginActivity.this);
                }
                if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 52");
                    saveInapp(67, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:subscription, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "subscription", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                }

                if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 53");
                    saveInapp(80, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:subscription, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "subscription", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                }
            }

            @Override
            public void onPricesUpdated(@NotNull Map<String, DataWrappers.SkuDetails> map) {

            }
        };

        return listener;
    }

    /**
     * Builds the one-time product callback. onProductPurchased matches the purchased SKU against
     * the application's SKU constants and records it through saveInapp with a place number. It
     * then grants the reward locally. At the end it refreshes the header and texts and re-enables
     * the buttons. Restored products and price updates are ignored.
     */
    private PurchaseServiceListener getListener() {
        return new PurchaseServiceListener() {

            // Restored one-time products are neither recorded nor credited here.
            @Override
            public void onProductRestored(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {
            }

            @Override
            public void onProductPurchased(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {
                // A value of "no_data" in SKU_COINS_1 means the SKU names are not loaded, so
                // updateSkus is called once. The check is repeated so matching runs only if the
                // names are now present. If they are still missing, no reward is given, but the
                // notifyProfile and button calls after the block still run.
                if (CrosswordApplication.SKU_COINS_1.equals("no_data")) {
                    CrosswordApplication.updateSkus(TournamentBeginActivity.this);
                }
                if (!CrosswordApplication.SKU_COINS_1.equals("no_data")) {
                    // Place numbers do not follow the SKU names: SKU_COINS_1 to 6 use places 15 to
                    // 20. The same place goes to saveInapp and to getInappsPrice, and that price
                    // is added to the coin balance. Example: a balance of 250 and a price of 100
                    // for place 15 leave 350.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_1)) {
                        // saveInapp runs first and outside the try, so the purchase is sent to the
                        // server before the credit. A failure while crediting is caught and
                        // ignored, with nothing logged.
                        saveInapp(15, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 15), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // Each SKU test is a plain if rather than else-if, so every later comparison
                    // still runs after a match. If two constants ever held the same string, both
                    // rewards would be granted and both records sent.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_2)) {
                        saveInapp(16, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 16), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_3)) {
                        saveInapp(17, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 17), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_4)) {
                        saveInapp(18, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 18), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_5)) {
                        saveInapp(19, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 19), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_6)) {
                        saveInapp(20, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 20), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_7 uses place 14 rather than continuing the run. Its record, price
                    // lookup and credit all use 14, and SKU_COINS_8 to 15 then continue at places
                    // 21 to 28.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_7)) {
                        saveInapp(14, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 14), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_8)) {
                        saveInapp(21, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 21), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_9)) {
                        saveInapp(22, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 22), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_10)) {
                        saveInapp(23, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 23), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_11)) {
                        saveInapp(24, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 24), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_12)) {
                        saveInapp(25, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 25), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_13)) {
                        saveInapp(26, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 26), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_14)) {
                        saveInapp(27, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 27), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_15)) {
                        saveInapp(28, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 28), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_29 to 37 use places equal to their suffix and credit gems instead
                    // of coins. They use the same getInappsPrice lookup, added to the stored gem
                    // balance.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_29)) {
                        saveInapp(29, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 29), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_30)) {
                        saveInapp(30, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 30), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_31)) {
                        saveInapp(31, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 31), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_32)) {
                        saveInapp(32, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 32), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_33)) {
                        saveInapp(33, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 33), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_34)) {
                        saveInapp(34, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 34), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_35)) {
                        saveInapp(35, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 35), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_36)) {
                        saveInapp(36, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 36), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_37)) {
                        saveInapp(37, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 37), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_38 grants no currency. It stores the current corrected time as the
                    // 6-hour energy timer and sends the same timestamp, with the user id, to the
                    // server, so the local and server values start from one number.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_38)) {
                        saveInapp(38, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            // The clock is corrected by the stored time offset, as in the
                            // tournament countdown, before it is saved and posted.
                            long time = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentBeginActivity.this);
                            SaveDataHelper.setEnergy6hTimer(TournamentBeginActivity.this, time);
                            new RequestsHelper(TournamentBeginActivity.this).postEnergy6hTime("" + Utils.getUserId(TournamentBeginActivity.this), "" + time);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_39 sets both the energy size and the current energy count to 6, so
                    // energy starts full at the new size.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_39)) {
                        saveInapp(39, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setEnergySize(6, TournamentBeginActivity.this);
                            SaveDataHelper.setEnergyCount(6, TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_40 to 54 credit coins again, with the place number equal to the
                    // SKU suffix for both the record and the price lookup.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_40)) {
                        saveInapp(40, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 40), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_41)) {
                        saveInapp(41, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 41), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_42)) {
                        saveInapp(42, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 42), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_43)) {
                        saveInapp(43, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 43), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_44)) {
                        saveInapp(44, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 44), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_45)) {
                        saveInapp(45, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 45), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_46)) {
                        saveInapp(46, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 46), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_47)) {
                        saveInapp(47, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 47), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_48)) {
                        saveInapp(48, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 48), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_49)) {
                        saveInapp(49, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 49), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_50)) {
                        saveInapp(50, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 50), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_51)) {
                        saveInapp(51, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 51), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_52)) {
                        saveInapp(52, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 52), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_53)) {
                        saveInapp(53, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 53), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_54)) {
                        saveInapp(54, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 54), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_54_2 is recorded and priced as place 13, not 54, so it does not
                    // share a price entry with SKU_COINS_54.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_54_2)) {
                        saveInapp(13, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 13), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_55 to 66 credit coins with the place equal to the suffix. From 61
                    // on, the json text sent to the server also carries from_game:true.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_55)) {
                        saveInapp(55, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 55), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_56)) {
                        saveInapp(56, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 56), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_57)) {
                        saveInapp(57, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 57), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_58)) {
                        saveInapp(58, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 58), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_59)) {
                        saveInapp(59, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 59), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_60)) {
                        saveInapp(60, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 60), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_61)) {
                        saveInapp(61, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 61), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_62)) {
                        saveInapp(62, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 62), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_63)) {
                        saveInapp(63, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 63), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_64)) {
                        saveInapp(64, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 64), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_65)) {
                        saveInapp(65, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 65), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_66)) {
                        saveInapp(66, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getInappsPrice(TournamentBeginActivity.this, 66), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }

                    // SKU_COINS_69 empties the piggy bank. The stored piggy balance is added to
                    // the coins and only then reset to 0, so these two calls must stay in this
                    // order. Example: 400 coins and a piggy balance of 150 become 550 coins and 0
                    // in the piggy.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_69)) {
                        saveInapp(69, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            ALog.print("playCoins pre 12 ");
                            // The coin sound plays inside the try, before the balances change, so
                            // a failure in playback also skips the transfer.
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getPiggyBalance(TournamentBeginActivity.this), TournamentBeginActivity.this);
                            SaveDataHelper.setPiggyBalance(TournamentBeginActivity.this, 0);
                        } catch (Exception e) {

                        }
                    }

                    // Subscription SKUs reaching this callback are only recorded, with type
                    // subscription and from_game:true. As in the subscription listener, nothing is
                    // credited here.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                        ALog.print("!!! onConsumeFinished 5");
                        saveInapp(67, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:subscription, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "subscription", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                    }

                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                        ALog.print("!!! onConsumeFinished 5");
                        saveInapp(80, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:subscription, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "subscription", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                    }

                    // SKU_COINS_75 to 79 belong to the popup offer. The header's offer box is
                    // hidden and the offer end is reset to 0 before the purchase is recorded. The
                    // coin sound then plays and the stored offer coin amount is added.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_75)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentBeginActivity.this, 0);
                        saveInapp(75, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            ALog.print("playCoins pre 13 ");
                            musicHelper.playCoins();
                            // Offer coins come from getPopupOfferCoins, not from the place-based
                            // getInappsPrice used by the other coin SKUs.
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentBeginActivity.this), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_76)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentBeginActivity.this, 0);
                        saveInapp(76, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            ALog.print("playCoins pre 14 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentBeginActivity.this), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_77)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentBeginActivity.this, 0);
                        saveInapp(77, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            ALog.print("playCoins pre 15 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentBeginActivity.this), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_78)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentBeginActivity.this, 0);
                        saveInapp(78, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            ALog.print("playCoins pre 16 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentBeginActivity.this), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_79)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentBeginActivity.this, 0);
                        saveInapp(79, purchaseInfo.getOrderId(), "time:" + purchaseInfo.getPurchaseTime() + ", type:consumable, purchaseState:" + purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            ALog.print("playCoins pre 17 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentBeginActivity.this), TournamentBeginActivity.this);
                        } catch (Exception e) {

                        }
                    }
                }

                // Runs after every purchase, matched or not. notifyProfile redraws the balance and
                // all tournament texts. setDialogShowing(false) closes the dialog state and
                // enables the four buttons, and enableClicks enables them again.
                notifyProfile();
                setDialogShowing(false);
                enableClicks();
            }

            @Override
            public void onPricesUpdated(@NotNull Map map) {

            }
        };
    }

    /**
     * Records one purchase. For orders whose id contains GPA it also sends analytics: a one-time
     * first-purchase pair, a per-purchase event, and a revenue event parsed from the stored price
     * string for the SKU's place. After that the order id, json, token, SKU, original json and
     * signature are posted to the server, tagged with this activity's local class name. The post
     * happens whether or not the id contains GPA.
     */
    private void saveInapp(int place, String order, String json, String sku, String type, String token, String original, String signature) {
        if (order.contains("GPA")) {
            // The stored wasInapp flag limits statistics 2 and 3 to the first purchase recorded
            // while the flag is unset. Statistic 4 below goes out for each purchase in this
            // branch.
            if (!SaveDataHelper.getWasInapp(TournamentBeginActivity.this)) {
                SaveDataHelper.setWasInapp(TournamentBeginActivity.this);

                Utils.postStatistic(TournamentBeginActivity.this, 2, null);
                Utils.postStatistic(TournamentBeginActivity.this, 3, null);
            }

            Utils.postStatistic(TournamentBeginActivity.this, 4, null);

            Map<String, Object> eventValue = new HashMap<String, Object>();
            // Revenue starts as the parsed price string for place 15, and each matching SKU below
            // overwrites it. A SKU with no branch keeps the place 15 amount. These first parses
            // are outside the try, so a string parseFloat cannot read throws out of saveInapp
            // before any event or the server post.
            float revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 15));
            if (sku.equals(CrosswordApplication.SKU_COINS_2)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 16));
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_3)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 17));
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_4)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 18));
                // Some SKUs also store the no-ads flag: SKU_COINS_4 to 7, 9 to 13, 52 to 58 and
                // 54_2. SKU_COINS_8, 14 and 15 only set revenue.
                SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_5)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 19));
                SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_6)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 20));
                SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_7)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 14));
                SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_8)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 21));

            }
            if (sku.equals(CrosswordApplication.SKU_COINS_9)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 22));
                SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_10)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 23));
                SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_11)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 24));
                SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_12)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 25));
                SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_13)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 26));
                SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_14)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 27));

            }
            if (sku.equals(CrosswordApplication.SKU_COINS_15)) {
                revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 28));

            }
            // From here a parse failure is caught. Revenue keeps the value it had before the
            // failing line, and the events below are still sent.
            try {
                if (sku.equals(CrosswordApplication.SKU_COINS_29)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 29));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_30)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 30));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_31)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 31));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_32)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 32));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_33)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 33));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_34)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 34));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_35)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 35));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_36)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 36));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_37)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 37));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_38)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 38));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_39)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 39));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_40)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 40));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_41)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 41));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_42)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 42));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_43)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 43));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_44)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 44));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_45)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 45));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_46)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 46));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_47)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 47));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_48)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 48));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_49)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 49));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_50)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 50));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_51)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 51));

                }
                // The no-ads flag is set both before and after the parse, so it is stored even
                // when parseFloat throws for these SKUs.
                if (sku.equals(CrosswordApplication.SKU_COINS_52)) {
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 52));
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_53)) {
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 53));
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_54)) {
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 54));
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_54_2)) {
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 13));
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_55)) {
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 55));
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_56)) {
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 56));
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_57)) {
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 57));
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_58)) {
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 58));
                    SaveDataHelper.setWasNoAds(TournamentBeginActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_59)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 59));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_60)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 60));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_61)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 61));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_62)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 62));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_63)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 63));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_64)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 64));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_65)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 65));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_66)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 66));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_69)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 69));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_67)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 67));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_80)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 80));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_75)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 75));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_76)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 76));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_77)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 77));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_78)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 78));

                }
                if (sku.equals(CrosswordApplication.SKU_COINS_79)) {
                    revenue = Float.parseFloat(SaveDataHelper.getInappsString(TournamentBeginActivity.this, 79));

                }
            } catch (Exception e) {

            }

            // The same five values, revenue, type, place, SKU and the fixed currency string USD,
            // feed statistic 8 here and the second event map below. content_id carries the place
            // number and description carries the SKU string.
            eventValue.put("af_revenue", revenue);
            eventValue.put("af_content_type", type);
            eventValue.put("af_content_id", place);
            eventValue.put("af_description", sku);
            eventValue.put("af_currency", "USD");

            Utils.postStatistic(TournamentBeginActivity.this, 8, eventValue);

            // The second set of events goes out for every non-subscription SKU. For SKU_COINS_67
            // or 80 it goes out only when a subscription end date is stored or the purchase-button
            // flag is set. Example: a subscription bought with no end date stored and no button
            // flag sends statistic 8 but skips statistic 10 and the postStatisticFb call.
            if (SaveDataHelper.getSubscriptionEndDate(TournamentBeginActivity.this) > 0 || SaveDataHelper.getWasPurchaseButton(TournamentBeginActivity.this) || (!sku.equals(CrosswordApplication.SKU_COINS_67) && !sku.equals(CrosswordApplication.SKU_COINS_80))) {
                Map<String, Object> eventValue2 = new HashMap<String, Object>();

                eventValue2.put("af_revenue", revenue);
                eventValue2.put("af_content_type", type);
                eventValue2.put("af_content_id", place);
                eventValue2.put("af_description", sku);
                eventValue2.put("af_currency", "USD");

                Utils.postStatisticNew(TournamentBeginActivity.this, 10, eventValue2);

                Utils.postStatisticFb(TournamentBeginActivity.this, type, revenue, "USD", sku);
            }

        }
        // Reached for orders with or without GPA in the id, after any analytics above. The
        // screen's local class name is passed along with the purchase data.
        new RequestsHelper(this).postInapp(place, order, json, token, sku, getLocalClassName(), original, signature);
    }

    /**
     * Re-registers the purchase listeners and restarts the countdown. When the last pause was not
     * a trip to the shop, it also posts a login and marks a new session on the application.
     */
    @Override
    protected void onResume() {
        super.onResume();

        prepareInapps();

        // A zero delay still goes through the message queue, so the first tick runs after onResume
        // returns, when the views are set up.
        weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);

        if (mNeedSendLogin) {
            // The guest and Facebook user ids are added and the login is sent when the sum is zero
            // or more. Example: ids 12 and -1 sum to 11 and send it; two negative ids sum below
            // zero and skip it.
            if (SaveDataHelper.getGuestUserId(TournamentBeginActivity.this) + SaveDataHelper.getFbUserId(this) >= 0) {
                new RequestsHelper(TournamentBeginActivity.this).postLogin();
                CrosswordApplication.setIsNewSession(true);
            }
        }
    }

    /**
     * Set by onPause when the screen was left for anything other than the shop, cleared in
     * onCreate, and read in onResume to decide whether a login post is due.
     */
    private boolean mNeedSendLogin = false;

    /**
     * Builds the screen. It prepares sound and the Facebook SDK, inflates the layout chosen by
     * name, reads the display metrics and wires the header, enter and leaderboard buttons. It then
     * sizes the texts and fills them through notifyProfile. The level is 1 for live, 2 for pro or
     * 3 for premium, depending on whether the puzzle id contains _pro_ or _premium_.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNeedSendLogin = false;
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        musicHelper = CrosswordApplication.getMusicHelper();

        // Initialises the Facebook SDK only when it is not already initialised, and ignores any
        // failure, so the screen still opens if the SDK cannot start.
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (Exception e) {
        }

        // Called by hand with true so the immersive flags take effect before the first real focus
        // change arrives.
        onWindowFocusChanged(true);

        // The layout is looked up by name through ContentViewHelper rather than by a fixed
        // R.layout id.
        setContentView(ContentViewHelper.getLayout(TournamentBeginActivity.this, "activity_tournament_begin"));

        // The default display's metrics give the window size in pixels and its density. These
        // three numbers drive every text size below and the coin icon size in setTexts.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenSize = displayMetrics.widthPixels;
        mScreenSizeY = displayMetrics.heightPixels;
        mScreenDpi = displayMetrics.densityDpi;

        btnBack = (ImageButton) findViewById(R.id.btn_profile_header_back);
        txtUserCoins = (TextView) findViewById(R.id.profile_coins);
        btnBack.setSoundEffectsEnabled(false);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();

                // finish is posted 200 ms after the click sound starts, on a new Handler for the
                // main thread. An exception thrown by finish is swallowed.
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

        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toShop is set before startActivity so that the onPause this causes sees it and
                // does not set the login flag. GEMS is passed as false to the shop.
                toShop = true;
                Intent main = new Intent(getApplicationContext(), ShopActivitySuper.class);
                main.putExtra("GEMS", false);

                startActivity(main);
            }
        });

        // Level rule example: an id containing _pro_ gives 2 and one containing _premium_ gives 3.
        // An id containing both counts as pro, because _pro_ is tested first. Anything else stays
        // 1.
        int tournLevel =1;
        if (getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_pro_")) {
            tournLevel =2;
        } else if (getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_premium_")) {
            tournLevel =3;
        }
        // Number of entries stored for this puzzle id. It decides between the first-entry and
        // re-entry layouts, and feeds the analytics and the entry post.
        int mEnterNum1 = SaveDataHelper.getEnterNum(getApplicationContext(),getIntent().getExtras().getString(Const.PUZZLE_ID));
        // When the re-entry screen has not been shown and the stored count is above 1, the normal
        // enter controls are hidden and the re-entry buttons and background are shown. In that
        // branch btn_enter gets no click listener.
        if (!SaveDataHelper.getWasShowReenter(this)&&mEnterNum1>1) {
            findViewById(R.id.btn_enter_container).setVisibility(View.GONE);
            findViewById(R.id.txt_5_3_container).setVisibility(View.GONE);
            findViewById(R.id.txt_5_2_container).setVisibility(View.GONE);
            findViewById(R.id.txt_5_0_container).setVisibility(View.GONE);
            findViewById(R.id.txt_5_3_right).setVisibility(View.GONE);
            findViewById(R.id.btn_enter_right2).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_enter_right3).setVisibility(View.VISIBLE);
            findViewById(R.id.bg_container).setVisibility(View.VISIBLE);

        } else {
        // A separate local that the click listener can capture. tournLevel is reassigned above, so
        // it is not effectively final and cannot be used inside the inner class.
        int finalType = tournLevel;
        ((ImageButton) findViewById(R.id.btn_enter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();

                // Enough coins means a stored balance at least equal to mCoins. setTexts has set
                // mCoins through notifyProfile by the end of onCreate, before any click can
                // arrive. The fee is taken and shown first. The buttons are then disabled, so a
                // second tap cannot run this again before finish.
                if (mCoins <= SaveDataHelper.getCoinsCount(TournamentBeginActivity.this)) {
                    int curCoins = SaveDataHelper.getCoinsCount(TournamentBeginActivity.this) - mCoins;
                    SaveDataHelper.setCoinsCount(curCoins, TournamentBeginActivity.this);
                    txtUserCoins.setText("" + curCoins);

                    disableClicks();

                    // Resets the stored spent time for this puzzle id to 0 before the game screen
                    // starts.
                    SaveDataHelper.setCurrentSpentTimeZerro(getApplicationContext(), 0, getIntent().getExtras().getString(Const.PUZZLE_ID));


                    Intent main = new Intent(getApplicationContext(), MainActivitySuper.class);


                    // The game screen receives the same puzzle id, puzzle time and URL extras that
                    // this screen was started with.
                    main.putExtra(Const.PUZZLE_ID, getIntent().getExtras().getString(Const.PUZZLE_ID));
                    main.putExtra(Const.PUZZLE_TIME, getIntent().getExtras().getLong(Const.PUZZLE_TIME));
                    main.putExtra(Const.URL_FOR_PUZZLE_NAME, getIntent().getExtras().getString(Const.URL_FOR_PUZZLE_NAME));


                    // Each level stores its in-progress marker under the puzzle time minus
                    // DIFF_TIME_2, prefixed _pro_, _premium_ or nothing, and resets that level's
                    // two hint counters. The enter time key uses the raw puzzle time with _pro_,
                    // _premium_ or _daily_. Example: time 5000 with DIFF_TIME_2 at 1000 gives
                    // _pro_4000 and _pro_5000.
                    if (finalType==2) {
                        SaveDataHelper.setNewInProgressAndUpdateCount(getApplicationContext(), "_pro_" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2));
                        SaveDataHelper.setProInProgress(TournamentBeginActivity.this, "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2), true);
                        SaveDataHelper.setHintTenProCountUser(TournamentBeginActivity.this, 0);
                        SaveDataHelper.setHintRevealProCountUser(TournamentBeginActivity.this, 0);

                        SaveDataHelper.setCurrentEnterTime(TournamentBeginActivity.this, System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentBeginActivity.this), "_pro_" + getIntent().getExtras().getLong(Const.PUZZLE_TIME));

                        // Statistic 5 carries the stored entry count in both af_level and af_sub3,
                        // and the level name in both af_content_type and af_sub2.
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_level", mEnterNum1);
                        eventValue.put("af_content_type", "pro");
                        eventValue.put("af_sub3", mEnterNum1);
                        eventValue.put("af_sub2", "pro");

                        Utils.postStatisticNew(getApplicationContext(), 5, eventValue);

                        // Pro and premium set the shared static LINE_SIZE to 15 and live sets it
                        // to 13. It is written before the game screen is started below.
                        CrosswordApplication.LINE_SIZE = 15;
                    } else if (finalType==3) {
                        SaveDataHelper.setNewInProgressAndUpdateCount(getApplicationContext(), "_premium_" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2));
                        SaveDataHelper.setPremiumInProgress(TournamentBeginActivity.this, "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2), true);
                        SaveDataHelper.setHintTenPremiumCountUser(TournamentBeginActivity.this, 0);
                        SaveDataHelper.setHintRevealPremiumCountUser(TournamentBeginActivity.this, 0);

                        SaveDataHelper.setCurrentEnterTime(TournamentBeginActivity.this, System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentBeginActivity.this), "_premium_" + getIntent().getExtras().getLong(Const.PUZZLE_TIME));

                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_level", mEnterNum1);
                        eventValue.put("af_content_type", "premium");
                        eventValue.put("af_sub3", mEnterNum1);
                        eventValue.put("af_sub2", "premium");

                        Utils.postStatisticNew(getApplicationContext(), 5, eventValue);

                        CrosswordApplication.LINE_SIZE = 15;
                    } else {
                        SaveDataHelper.setNewInProgressAndUpdateCount(getApplicationContext(), "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2));
                        SaveDataHelper.setDailyInProgress(TournamentBeginActivity.this, "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2), true);
                        SaveDataHelper.setHintTenCountUser(TournamentBeginActivity.this, 0);
                        SaveDataHelper.setHintRevealCountUser(TournamentBeginActivity.this, 0);

                        SaveDataHelper.setCurrentEnterTime(TournamentBeginActivity.this, System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentBeginActivity.this), "_daily_" + getIntent().getExtras().getLong(Const.PUZZLE_TIME));

                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_level", mEnterNum1);
                        eventValue.put("af_content_type", "daily");
                        eventValue.put("af_sub3", mEnterNum1);
                        eventValue.put("af_sub2", "daily");

                        Utils.postStatisticNew(getApplicationContext(), 5, eventValue);

                        CrosswordApplication.LINE_SIZE = 13;

                        ALog.print("!!! LINE_SIZE = 13 58");
                    }

                    // The in-progress post goes out after the local in-progress markers and hint
                    // counters have been written above.
                    new RequestsHelper(TournamentBeginActivity.this).postInProgress();

                    startActivity(main);

                    // The Facebook id identifies the player when it is zero or more and the stored
                    // profile id is not default_user_new_new. Otherwise the guest id is used.
                    String identifer = "";
                    if (SaveDataHelper.getFbUserId(TournamentBeginActivity.this) >= 0 && !SaveDataHelper.getProfileID(TournamentBeginActivity.this).equals("default_user_new_new")) {
                        identifer = "" + SaveDataHelper.getFbUserId(TournamentBeginActivity.this);
                    } else {
                        identifer = "" + SaveDataHelper.getGuestUserId(TournamentBeginActivity.this);
                    }

                    // mEnterNum is the entry number setTexts chose while resolving the fee, and
                    // the last argument is the stored count plus one. Example: a stored count of 2
                    // with a price defined for entry 2 gives mEnterNum 2 and a last argument of 3.
                    new RequestsHelper(TournamentBeginActivity.this).postTournToSave("" + mEnterNum, "" + identifer, "" + finalType, mCoins, getIntent().getExtras().getString(Const.PUZZLE_ID), mEnterNum1+1);

                    // Finishing here removes this screen from the back stack once the game
                    // activity has been started.
                    finish();
                } else {
                    // Not enough coins opens the no-coins dialog with the shortfall: a fee of 300
                    // and a balance of 120 pass 180. The value 11 is passed as its third argument
                    // and no callback is set. setDialogShowing(true) disables the buttons until
                    // the back key or a purchase enables them again.
                    DialogNoCoins winDialog = findViewById(R.id.dialog_no_coins);
                    winDialog.setVisibility(View.VISIBLE);
                    winDialog.inflateView(TournamentBeginActivity.this, null, 11, mCoins - SaveDataHelper.getCoinsCount(TournamentBeginActivity.this));
                    winDialog.setCallback(null);

                    setDialogShowing(true);
                }
            }
        });
        }

        ((ImageButton) findViewById(R.id.btn_lead)).setOnClickListener(new View.OnClickListener() {
            // Opens the leaderboard with the same three extras and closes this screen. It does not
            // change coins or the dialog state.
            @Override
            public void onClick(View v) {
                musicHelper.playClick();

                Intent main = new Intent(getApplicationContext(), TournamentLeaderboardActivity.class);


                main.putExtra(Const.PUZZLE_ID, getIntent().getExtras().getString(Const.PUZZLE_ID));
                main.putExtra(Const.PUZZLE_TIME, getIntent().getExtras().getLong(Const.PUZZLE_TIME));
                main.putExtra(Const.URL_FOR_PUZZLE_NAME, getIntent().getExtras().getString(Const.URL_FOR_PUZZLE_NAME));

                startActivity(main);
                finish();
            }
        });

        // Text sizes scale with width, with DEFAULT_DPI over the density, and with height over
        // width times 9/16. For the balance the width part is width/48: on a 1080-pixel width that
        // is 22.5 before the other factors.
        txtUserCoins.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 12.0F / 4.0F * Const.DEFAULT_DPI / mScreenDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9.0f / 16.0f);


        textCalendar = (TextView) findViewById(R.id.txt_calendar);

        // The title starts as LIVE TOURNAMENT, and pro or premium overwrite it using the level
        // computed above.
        textCalendar.setText("LIVE TOURNAMENT");
        if (tournLevel==2) {
            textCalendar.setText("PRO TOURNAMENT");
        }
        if (tournLevel==3) {
            textCalendar.setText("PREMIUM TOURNAMENT");
        }
        // The height-over-width times 9/16 factor is exactly 1 on a 16:9 screen such as 1080 by
        // 1920. On 1080 by 2340 it is about 1.22, so text there is about 22 percent larger for the
        // same width.
        textCalendar.setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 135.0F * 3.0F * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9.0f / 16.0f);

        ((TextView) findViewById(R.id.txt_1_1)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 75.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_1_2)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 139.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);
        // textTime is the same view sized just above, so the countdown started in onResume writes
        // into it. The row sizes here all use 27 times the width over a per-row divisor, scaled by
        // DEFAULT_DPI over the density and by height over width divided by 16. A larger divisor
        // gives smaller text, so txt_1_1 at 75 draws larger than txt_1_2 at 139.
        textTime = (TextView) findViewById(R.id.txt_1_2);

        ((TextView) findViewById(R.id.txt_1_3)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 150.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_2_1)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 65.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_2_2)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 139.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_2_3)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 139.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_3_1)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 65.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_3_2)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 139.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_3_3)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 139.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_4_1)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 65.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_4_2)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 139.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_4_3)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 139.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_5_1)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 120.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_5_2)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 120.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        ((TextView) findViewById(R.id.txt_5_3)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 27.0F / 87.0f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels / 16.0f);

        // notifyProfile runs last, after the metrics, text sizes and listeners are in place. The
        // setTexts call inside it reads those metrics and sets mCoins before any click can be
        // handled.
        notifyProfile();
    }

    /**
     * Called when Utils.getCoinsCount reports that its preparation is done. notifyProfile then
     * runs again and redraws the balance and tournament texts, whether wasPrepearingOk is true or
     * false.
     */
    private CallbackFromPrepearingImages callbackFbRegistred = new CallbackFromPrepearingImages() {

        @Override
        public void callbackIsReady(boolean wasPrepearingOk) {
            notifyProfile();
        }
    };

    /**
     * Shows the balance that Utils.getCoinsCount returns for the current Facebook profile id. When
     * no profile is present it uses the fixed id default_user_new_new. callbackFbRegistred is
     * passed so the helper can call back here, and then the tournament texts are rebuilt.
     */
    private void notifyProfile() {

        Profile profile = Profile.getCurrentProfile();

        if (profile != null) {
            txtUserCoins.setText("" + new Utils().getCoinsCount(profile.getId(), TournamentBeginActivity.this, callbackFbRegistred));
        } else {
            txtUserCoins.setText("" + new Utils().getCoinsCount("default_user_new_new", TournamentBeginActivity.this, callbackFbRegistred));
        }

        setTexts();
    }

    /**
     * Entry number sent with the tournament entry post. setTexts sets it from the stored count,
     * falling back to the nearest lower count that has a price, or to 1. It starts at 1.
     */
    private int mEnterNum = 1;

    /**
     * Fills the tournament texts and chooses the entry fee. It reads the level from the puzzle id,
     * loads the three prize thresholds and coin prizes, and resolves the fee into mCoins. It then
     * builds the ranking line, the three prize rows with coin icons and optional times to beat,
     * and the enter button layout. It runs on every notifyProfile call and rewrites each text from
     * stored data.
     */
    private void setTexts() {

        long curTime = System.currentTimeMillis();
        long timeCorrection = SaveDataHelper.getTimeCorrection(TournamentBeginActivity.this);

        int tournLevel = 1;
        // Same level test as onCreate. It also picks the medal image and jackpot title, and shows
        // the pro or premium icon for the matching level.
        if (getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_pro_")) {

            ((ImageView) findViewById(R.id.img_today)).setImageResource(R.drawable.icon_silver);
            ((TextView) findViewById(R.id.txt_1_1)).setText("Pro Jackpot");
            findViewById(R.id.icon_pro).setVisibility(View.VISIBLE);

            tournLevel = 2;

        } else if (getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_premium_")) {

            ((ImageView) findViewById(R.id.img_today)).setImageResource(R.drawable.icon_gold);
            ((TextView) findViewById(R.id.txt_1_1)).setText("Premium Jackpot");
            findViewById(R.id.icon_premium).setVisibility(View.VISIBLE);

            tournLevel = 3;

        } else {

            ((ImageView) findViewById(R.id.img_today)).setImageResource(R.drawable.icon_bronze);
            ((TextView) findViewById(R.id.txt_1_1)).setText("Live Jackpot");

            tournLevel = 1;

        }

        // End places, XP and coin prizes are each read by tier name and level. The end place
        // decides each row's label, and the coin prize fills its Prize text.
        int placeGold = SaveDataHelper.getTournPlaceEnd(TournamentBeginActivity.this, "gold", tournLevel);
        int placeSilver = SaveDataHelper.getTournPlaceEnd(TournamentBeginActivity.this, "silver", tournLevel);
        int placeBronze = SaveDataHelper.getTournPlaceEnd(TournamentBeginActivity.this, "bronze", tournLevel);

        int placeGoldPrize = SaveDataHelper.getTournPlaceXp(TournamentBeginActivity.this, "gold", tournLevel);
        int placeSilverPrize = SaveDataHelper.getTournPlaceXp(TournamentBeginActivity.this, "silver", tournLevel);
        int placeBronzePrize = SaveDataHelper.getTournPlaceXp(TournamentBeginActivity.this, "bronze", tournLevel);

        int placeGoldCoins = SaveDataHelper.getTournPlacePrice(TournamentBeginActivity.this, "gold", tournLevel);
        int placeSilverCoins = SaveDataHelper.getTournPlacePrice(TournamentBeginActivity.this, "silver", tournLevel);
        int placeBronzeCoins = SaveDataHelper.getTournPlacePrice(TournamentBeginActivity.this, "bronze", tournLevel);

        int mEnterNum1 = SaveDataHelper.getEnterNum(TournamentBeginActivity.this,getIntent().getExtras().getString(Const.PUZZLE_ID));
        // The fee comes from the price table for the stored entry count and level, where a
        // negative price means none is defined for that count. Example: count 5 with prices -1 for
        // 5 and 4 and 200 for 3 gives mEnterNum 3 and a fee of 200.
        int mCoins1 = SaveDataHelper.getTournPriceToOpen(TournamentBeginActivity.this, mEnterNum1, tournLevel);
        if (mEnterNum1 > 0 && mCoins1 < 0) {
            int curE = mEnterNum1;

            // Walks the entry number down one step at a time until a price of zero or more is
            // found or the number reaches 0. The price for 0 is still looked up on the last step.
            while (curE > 0 && mCoins1 < 0) {
                curE--;

                mCoins1 = SaveDataHelper.getTournPriceToOpen(TournamentBeginActivity.this, curE, tournLevel);
            }

            // curE at 0 means the walk found no usable price above 0, so the entry number falls
            // back to 1. mCoins1 then holds the price for 0, which may still be negative.
            if (curE > 0) {
                mEnterNum = curE;
            } else {
                mEnterNum = 1;
            }
        } else if (mEnterNum1 > 0) {
            // Reached when the price for the stored count is already zero or more. A stored count
            // of 0 or below leaves mEnterNum unchanged from its previous value.
            mEnterNum = mEnterNum1;
        }

        // Any price still negative becomes 0, so mCoins is never below 0 and the layout below
        // treats the entry as free.
        if (mCoins1 < 0) {
            mCoins1 = 0;
        }

        mCoins = mCoins1;


        // The leading spaces separate the ranking part from the time label when both are joined
        // into one line below.
        SpannableString spanString = new SpannableString("          Your Time: ");
        try {

            // A stored time of --:-- means no result for this level. The ranking line, its
            // background and the bottom container are hidden, and the upper container is shown.
            if (SaveDataHelper.getUserTournTime(TournamentBeginActivity.this, tournLevel).equals("--:--")) {
                findViewById(R.id.txt_1_3).setVisibility(View.GONE);
                findViewById(R.id.img_under_your_container).setVisibility(View.GONE);

                findViewById(R.id.container_bottom).setVisibility(View.GONE);
                findViewById(R.id.container_up).setVisibility(View.VISIBLE);

            } else {
                String time = "" + SaveDataHelper.getUserTournTime(TournamentBeginActivity.this, tournLevel);
                SpannableString spanString2 = new SpannableString(time);
                SpannableString spanString3;
                SpannableString spanString4;
                // A place string shorter than three characters, or exactly 100, counts as in the
                // top 100 and is shown. Any other string shows Not in Top100 with a blank place.
                // Example: 57 and 100 are shown, 101 is not.
                if (SaveDataHelper.getUserTournPlace(TournamentBeginActivity.this, tournLevel).length() < 3 || SaveDataHelper.getUserTournPlace(TournamentBeginActivity.this, tournLevel).equals("100")) {
                    spanString3 = new SpannableString("Current Ranking: ");
                    time = "" + SaveDataHelper.getUserTournPlace(TournamentBeginActivity.this, tournLevel);
                    spanString4 = new SpannableString(time);
                } else {
                    spanString3 = new SpannableString("Not in Top100 ");
                    time = " ";
                    spanString4 = new SpannableString(time);
                }

                // The colour lookups have their own try, so a failure there leaves txt_1_3 as it
                // was. The outer try covers reading the stored time and place.
                try {
                    Resources res = getResources();

                    spanString.setSpan(new ForegroundColorSpan(res.getColor(R.color.colorBase)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spanString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spanString3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBase)), 0, spanString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spanString4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spanString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder str = new SpannableStringBuilder("");
                    // Joined in the order ranking label, place, time label, time, so the ranking
                    // reads first.
                    str.append(spanString3);
                    str.append(spanString4);
                    str.append(spanString);
                    str.append(spanString2);
                    ((TextView) findViewById(R.id.txt_1_3)).setText(str, TextView.BufferType.SPANNABLE);

                } catch (Exception e) {

                }

            }
        } catch (Exception e) {

        }

        // Gold label: an end place of exactly 1 shows 1st Place, and any other value n shows Top
        // n, for example Top 5.
        if (placeGold == 1) {
            ((TextView) findViewById(R.id.txt_2_1)).setText("1st Place");
        } else {
            ((TextView) findViewById(R.id.txt_2_1)).setText("Top " + placeGold);
        }

        spanString = new SpannableString("Prize: ");

        // The trailing space is the slot for the coin icon, because the ImageSpan below covers the
        // last character. Example: "Prize: " is 7 characters and "500 " is 4, so the icon covers
        // index 10 to 11.
        String time = placeGoldCoins + " ";
        SpannableString spanString4 = new SpannableString(time);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spanString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder str = new SpannableStringBuilder("");
        str.append(spanString);
        str.append(spanString4);

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.img_coins_awards2);
        // Integer arithmetic on the width sets the icon size. For a 1080-pixel width, 1080/14 is
        // 77, times 45 is 3465, over 86 is 40 pixels wide, and 1080/30 is 36 pixels high.
        bd.setBounds(0, 0, mScreenSize / 14 * 45 / 86, mScreenSize / 30);
        bd.setGravity(Gravity.FILL);
        // One ImageSpan per prize row, all drawing the same drawable with the bounds set above and
        // aligned to the text bottom.
        ImageSpan imageSpan = new ImageSpan(bd, ImageSpan.ALIGN_BOTTOM);
        ImageSpan imageSpan2 = new ImageSpan(bd, ImageSpan.ALIGN_BOTTOM);
        ImageSpan imageSpan3 = new ImageSpan(bd, ImageSpan.ALIGN_BOTTOM);

        str.setSpan(imageSpan, spanString.length() + spanString4.length() - 1, spanString.length() + spanString4.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ((TextView) findViewById(R.id.txt_2_2)).setText(str, TextView.BufferType.SPANNABLE);

        // Times to beat appear only from the second entry on; a stored count of 0 or 1 hides the
        // row. The last argument of getTournTime follows the row: 1 for gold, 2 for silver and 3
        // for bronze.
        if (mEnterNum1 > 1) {
            spanString = new SpannableString("Time to Beat: ");

            time = SaveDataHelper.getTournTime(TournamentBeginActivity.this, tournLevel, 1) + "  ";
            spanString4 = new SpannableString(time);

            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spanString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str = new SpannableStringBuilder("");
            str.append(spanString);
            str.append(spanString4);

            ((TextView) findViewById(R.id.txt_2_3)).setText(str, TextView.BufferType.SPANNABLE);

        } else {
            ((TextView) findViewById(R.id.txt_2_3)).setVisibility(View.GONE);
        }

        // Silver label: exactly 2 shows 2nd Place, and any other value n shows Top n.
        if (placeSilver == 2) {
            ((TextView) findViewById(R.id.txt_3_1)).setText("2nd Place");
        } else {
            ((TextView) findViewById(R.id.txt_3_1)).setText("Top " + placeSilver);
        }


        // Same prize layout as the gold row, with imageSpan2 over the trailing space after the
        // silver coin amount.
        spanString = new SpannableString("Prize: ");

        time = placeSilverCoins + " ";
        spanString4 = new SpannableString(time);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spanString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str = new SpannableStringBuilder("");
        str.append(spanString);
        str.append(spanString4);
        str.setSpan(imageSpan2, spanString.length() + spanString4.length() - 1, spanString.length() + spanString4.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ((TextView) findViewById(R.id.txt_3_2)).setText(str, TextView.BufferType.SPANNABLE);


        // Silver time to beat uses index 2, shown under the same entry-count rule as the gold row.
        if (mEnterNum1 > 1) {
            spanString = new SpannableString("Time to Beat: ");

            time = SaveDataHelper.getTournTime(TournamentBeginActivity.this, tournLevel, 2) + "  ";
            spanString4 = new SpannableString(time);

            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spanString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str = new SpannableStringBuilder("");
            str.append(spanString);
            str.append(spanString4);

            ((TextView) findViewById(R.id.txt_3_3)).setText(str, TextView.BufferType.SPANNABLE);

        } else {
            ((TextView) findViewById(R.id.txt_3_3)).setVisibility(View.GONE);
        }

        // Bronze label: exactly 3 shows 3rd Place, and any other value n shows Top n.
        if (placeBronze == 3) {
            ((TextView) findViewById(R.id.txt_4_1)).setText("3rd Place");
        } else {
            ((TextView) findViewById(R.id.txt_4_1)).setText("Top " + placeBronze);
        }

        // Same prize layout again, with imageSpan3 over the trailing space after the bronze coin
        // amount.
        spanString = new SpannableString("Prize: ");

        time = placeBronzeCoins + " ";
        spanString4 = new SpannableString(time);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spanString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str = new SpannableStringBuilder("");
        str.append(spanString);
        str.append(spanString4);

        str.setSpan(imageSpan3, spanString.length() + spanString4.length() - 1, spanString.length() + spanString4.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.txt_4_2)).setText(str, TextView.BufferType.SPANNABLE);

        // Bronze time to beat uses index 3, hidden for a stored count of 0 or 1.
        if (mEnterNum1 > 1) {
            spanString = new SpannableString("Time to Beat: ");

            time = SaveDataHelper.getTournTime(TournamentBeginActivity.this, tournLevel, 3) + "  ";
            spanString4 = new SpannableString(time);

            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spanString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str = new SpannableStringBuilder("");
            str.append(spanString);
            str.append(spanString4);

            ((TextView) findViewById(R.id.txt_4_3)).setText(str, TextView.BufferType.SPANNABLE);
        } else {
            ((TextView) findViewById(R.id.txt_4_3)).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.txt_5_1)).setText("LEADERBOARD");

        ((TextView) findViewById(R.id.txt_5_2)).setText("ENTER");


        // A zero fee selects one of two free layouts. A repeat entry gets the ENTER FREE button
        // with reweighted columns. A first entry gets a wide ENTER button with the fee and
        // leaderboard parts hidden. A non-zero fee is shown as a number beside the button.
        if (mCoins1 == 0) {
            if (mEnterNum1 > 1) {
                ((ImageButton) findViewById(R.id.btn_enter)).setBackgroundResource(ContentViewHelper.getDrawable(TournamentBeginActivity.this, "btn_entry_left"));

                ((TextView) findViewById(R.id.txt_5_2)).setText("ENTER FREE");

                // Weights are changed on the view's existing LinearLayout params and set back, so
                // the row measures again. 420, 96 and 74 set the relative widths of the text,
                // button and right-hand parts.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_2_container).getLayoutParams();
                lp.weight = 420;
                findViewById(R.id.txt_5_2_container).setLayoutParams(lp);

                findViewById(R.id.txt_5_3_container).setVisibility(View.GONE);
                findViewById(R.id.btn_enter_right).setVisibility(View.VISIBLE);

                lp = (LinearLayout.LayoutParams) findViewById(R.id.btn_enter_container).getLayoutParams();
                lp.weight = 96;
                findViewById(R.id.btn_enter_container).setLayoutParams(lp);

                lp = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_3_right).getLayoutParams();
                lp.weight = 74;
                findViewById(R.id.txt_5_3_right).setLayoutParams(lp);
            } else {
                ((ImageButton) findViewById(R.id.btn_enter)).setBackgroundResource(ContentViewHelper.getDrawable(TournamentBeginActivity.this, "btn_entry_right_free"));

                ((TextView) findViewById(R.id.txt_5_2)).setText("ENTER");

                // First free entry: the fee text, leaderboard label and leaderboard button are
                // hidden, and the extra backgrounds are shown around the single enter button.
                findViewById(R.id.txt_5_3_container).setVisibility(View.GONE);
                findViewById(R.id.txt_5_1_container).setVisibility(View.GONE);

                findViewById(R.id.bottom_bg).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_enter_right5).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_enter_right6).setVisibility(View.VISIBLE);

                findViewById(R.id.btn_lead_container).setVisibility(View.GONE);
                findViewById(R.id.btn_lead).setVisibility(View.GONE);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_0_container).getLayoutParams();
                lp.weight = 104;
                findViewById(R.id.txt_5_0_container).setLayoutParams(lp);
            }
        } else {
            ((TextView) findViewById(R.id.txt_5_3)).setText("" + mCoins1);

            // Fees of 1000 or more use 24 instead of 27 in the size formula, about 11 percent
            // smaller, so four or more digits fit. Example: 999 keeps the larger size and 1000
            // switches to the smaller one.
            if (mCoins1 < 1000) {
                ((TextView) findViewById(R.id.txt_5_3)).setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize * 27.0F / 87.0f * Const.DEFAULT_DPI / mScreenDpi * mScreenSizeY / mScreenSize / 16.0f);
            } else {
                ((TextView) findViewById(R.id.txt_5_3)).setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize * 24.0F / 87.0f * Const.DEFAULT_DPI / mScreenDpi * mScreenSizeY / mScreenSize / 16.0f);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode. The flags are applied again
     * each time the window gains focus; losing focus changes nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY was added in API level 19, so older versions keep the
        // default system bars.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        // immersive full-screen mode
        if (hasFocus) {

            // The LAYOUT_ flags let content draw where the bars would be, so the layout does not
            // shift when a swipe shows the bars for a moment.
            getWindow().getDecorView().setSystemUiVisibility(

                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * Forwards the result to the static callback manager held by SplashActivity. Any exception,
     * such as one from a null manager, is ignored before the default handling runs.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        try {
            SplashActivity.callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }

        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Whether the screen is in dialog mode. It is written only through setDialogShowing.
     */
    private boolean mDialogShowing;

    /**
     * The back key clears dialog mode and enables the buttons before the default key handling
     * runs, whether or not the dialog was visible. The superclass result is returned unchanged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setDialogShowing(false);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the flag and the four buttons' enabled state in step: true disables them and false
     * enables them.
     */
    public void setDialogShowing(boolean show) {
        mDialogShowing = show;
        if (!show) {
            enableClicks();
        } else {
            disableClicks();
        }
    }

    /**
     * Enables the back, coin, enter and leaderboard buttons by id. Visibility is not touched, so
     * views hidden by setTexts stay hidden.
     */
    public void enableClicks() {
        findViewById(R.id.btn_profile_header_back).setEnabled(true);
        findViewById(R.id.btn_profile_header_coins).setEnabled(true);
        findViewById(R.id.btn_enter).setEnabled(true);
        findViewById(R.id.btn_lead).setEnabled(true);
    }

    /**
     * Counterpart of enableClicks. It is used while the no-coins dialog is up and right after a
     * paid entry, before the activity finishes.
     */
    public void disableClicks() {
        findViewById(R.id.btn_profile_header_back).setEnabled(false);
        findViewById(R.id.btn_profile_header_coins).setEnabled(false);
        findViewById(R.id.btn_enter).setEnabled(false);
        findViewById(R.id.btn_lead).setEnabled(false);
    }
}
