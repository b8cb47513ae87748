/*
 * Runs the in-game store screen. It lays out coin and gem product lists, turns list taps into
 * billing purchases through the application's in-app connector, and credits coins, gems, energy or
 * offers when the connector's listeners report a completed purchase. Each purchase is recorded
 * through saveInapp, which sends revenue events and posts the order to the server. onResume
 * registers the listeners again through prepareInapps. The field mClickableShop blocks taps while
 * a dialog is open. Several handler and runnable pairs animate the balance counter and are
 * cancelled on pause or before dialogs. Layout and navigation depend on the launching intent's
 * extras, chiefly ALPHA, GEMS and IMAGE.
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.limerse.iap.DataWrappers;
import com.limerse.iap.PurchaseServiceListener;
import com.limerse.iap.SubscriptionServiceListener;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.adapters.ShopGemsListAdapter;
import com.cyvitia.crossword.adapters.ShopListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.BannerSubscribeView;
import com.cyvitia.crossword.custom_views.BottomView;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.custom_views.HeaderView2;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.CallbackFromUserUpdated;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.FontCreateHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds its state in fields that the billing listeners, delayed handlers and click listeners
 * created in onCreate all share. The static Facebook callback manager and profile tracker are
 * replaced each time an instance creates them, so only the latest instance's objects are reachable
 * from them.
 */
public class ShopActivity extends ParentActivity {

    /**
     * Created anew in every onCreate. onActivityResult forwards results whose request code is not
     * 1234 to it, so the Facebook login started from login() gets its outcome here. Because the
     * field is static, the most recently created shop instance's manager is the one in use.
     */
    public static CallbackManager callbackManager;
    /**
     * Set by fbLoginResult. Each tracker calls notifyProfile once on the next profile change and
     * then stops tracking itself.
     */
    public static ProfileTracker mProfileTracker;
    private ImageButton btnBack;
    private ListView mList;
    private ListView mListGems;
    private LoginButton btnLoginFB;
    private ImageButton btnLoginFBOver;
    /**
     * Frame-animated coin image. animateCoins makes it visible for a 2 s translate animation, and
     * onAnimationEnd hides it again.
     */
    private ImageView   imgCoinAnimation;
    /**
     * True while animateCoins is counting. notifyProfile skips rewriting the balance text while it
     * is set, so the stepped counter from changeText is not overwritten mid-count.
     */
    private boolean mAnimationCoins;
    private TextView    txtLoginDescription1;
    private TextView    txtLoginDescription2;
    /**
     * Display metrics cached in onCreate: width in pixels, height in pixels and density dpi.
     * mScreenSize is the width, and it sizes the custom toast and the coin animation offsets.
     */
    private int mScreenSize;
    private int mScreenHeight;
    private int mScreenDpi;
    /**
     * Five handler and runnable pairs filled by changeText, each updating the balance label once.
     * onPause, showNextEarn and showNextVideo cancel all of them together with the sixth pair
     * below. Each pair is null until changeText first runs, which is why every cancel checks for
     * null.
     */
    private Handler mHandler1;
    private Runnable mRunnable1;
    private Handler mHandler2;
    private Runnable mRunnable2;
    private Handler mHandler3;
    private Runnable mRunnable3;
    private Handler mHandler4;
    private Runnable mRunnable4;
    private Handler mHandler5;
    private Runnable mRunnable5;
    private TextView    textTime;
    public Handler mHandler6;
    public Runnable mRunnable6;
    private boolean outside1;
    private boolean outside2;
    private boolean outside3;
    private boolean outside4;
    private boolean outside5;
    private boolean outside6;
    /**
     * These flags choose where the subscription banner's negative button leads. With mFromBonus
     * the activity finishes with STATE_BONUS, and with mFromCalendar it reopens the calendar
     * screen. With neither set, the banner simply closes.
     */
    private boolean mFromBonus;
    private boolean mFromCalendar;
    private TextView    textCalendar;
    /**
     * Mirrors whether the user is subscribed. checkToDisableClicksNotSubscribed sets it from the
     * stored subscribed flag, and initClicksNew sets it from the ALPHA extra, where ALPHA true
     * means not subscribed.
     */
    private boolean     isSubscription;
    /**
     * Drives the sale countdown label. onCreate posts the runnable only when getSale returns more
     * than 1, and onDestroy removes it.
     */
    private Handler weeklyTimerHandler  = new Handler();
    /**
     * Computes the time left until the stored sale date, measured on the corrected clock, and
     * writes it to textTime. It posts itself again every 500 ms until one second or less remains.
     */
    private Runnable weeklyTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Server-aligned current time: device time minus the correction SaveDataHelper stores.
            // The same adjustment is used for the energy timer and the daily first-row product
            // rotation.
            long curentTime = System.currentTimeMillis()
                    - SaveDataHelper.getTimeCorrection(ShopActivity.this);
            long delta = SaveDataHelper.getSaleDate(ShopActivity.this) - curentTime;
            // Hours are not wrapped into days, so 100 hours left shows as 100h. Example: delta = 3
            // 725 500 ms gives second = 3725, minute = 62 and hour = 1. After the modulo steps,
            // minute = 2 and second = 5, so the label shows 01h:02m:05s.
            int second = (int)(delta / 1000);
            int minute = second / 60;
            int hour = minute / 60;

            minute = minute % 60;
            second = second % 60;
            // If the label view is missing, nothing is drawn and the runnable is not posted again,
            // so the countdown stops for good.
            if (textTime != null) {
                // At one second or less, including a sale date already past, the label is fixed at
                // 00h:00m:00s. The runnable is not posted again, which ends the loop.
                if (delta <= 1000) {

                    // Builds a leading space followed by the time tinted colorDialogBlue over its
                    // whole length. The two parts are joined in a SpannableStringBuilder and set
                    // as spannable text so the colour span is kept.
                    SpannableString spannableText = new SpannableString(" ");
                    final Spannable wordtoSpan = new SpannableString(""+String.format("%02dh:%02dm:%02ds", 0, 0, 0));
                    wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorDialogBlue)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder ssBuilder = new SpannableStringBuilder("");
                    ssBuilder.append(spannableText);
                    ssBuilder.append(wordtoSpan);
                    textTime.setText(ssBuilder, TextView.BufferType.SPANNABLE);
                } else {

                    SpannableString spannableText = new SpannableString(" ");
                    final Spannable wordtoSpan = new SpannableString(""+String.format("%02dh:%02dm:%02ds", hour, minute, second));
                    wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorDialogBlue)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder ssBuilder = new SpannableStringBuilder("");
                    ssBuilder.append(spannableText);
                    ssBuilder.append(wordtoSpan);
                    textTime.setText(ssBuilder, TextView.BufferType.SPANNABLE);
                    // The half-second period means each displayed second is normally recomputed
                    // twice.
                    weeklyTimerHandler.postDelayed(this, 500);
                }
            }
        }
    };
    /**
     * Created once by prepareInapps and then kept, so each onResume registers the same listener
     * objects with the application again.
     */
    private PurchaseServiceListener mPurchaseListener;
    private SubscriptionServiceListener mSubscribeListener;
    /**
     * Time of the last full run of checkToDisableClicksNotSubscribed, used as a 500 ms throttle.
     * The subscription data refresh resets it to 0 to force the next check to run.
     */
    private long mLastLastStartCheck;
    /**
     * Counts the checks that found a positive subscription end date while the subscribed flag was
     * still unset. The increment only happens while the count is below 2.
     */
    private int mWasCheckedSubscription = 0;
    /**
     * Gate for purchase taps, the back button and the home button. setDialogShowing(true) clears
     * it while a dialog is open. notifyProfile, the end of every purchase callback and the back
     * key set it true again.
     */
    public boolean mClickableShop = true;
    private MusicHelper musicHelper;
    private TextView        txtUserCoins;
    private ShopListAdapter adapter;
    private ShopGemsListAdapter adapterGems;
    /**
     * Set false in onCreate and true in onPause. onResume therefore posts a login only when the
     * user returns to the screen, not on the first resume after creation.
     */
    private boolean mNeedSendLogin;

    /**
     * Passed to Utils.getCoinsCount. When it reports ready, notifyProfile refreshes the balance
     * label and the login panel.
     */
    private CallbackFromPrepearingImages callbackFbRegistred = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(boolean isnamed) {
            notifyProfile();
        }
    };

    /**
     * Makes sure the application's billing connector exists and that this activity's purchase and
     * subscription listeners are registered with it. It runs on every onResume, and again from the
     * subscription banner when the connector is missing. The application context is what gets
     * passed to the connector's initialiser.
     */
    private void prepareInapps() {

        ALog.print("!!! prepareInapps splash 0  ",12);
        CrosswordApplication.initIapConnector(this.getApplicationContext());

        ALog.print("!!! prepareInapps splash 1  ",12);
        // Listener objects are created lazily, once per activity. Later calls pass the same
        // instances to addPurchaseListener and addSubscribeListener.
        if (mPurchaseListener == null) {
            mPurchaseListener  = getListener();
        }
        CrosswordApplication.addPurchaseListener(mPurchaseListener);
        ALog.print("!!! prepareInapps splash 2  ",12);
        if (mSubscribeListener == null) {
            mSubscribeListener  = getSubscribeListener();
        }
        CrosswordApplication.addSubscribeListener(mSubscribeListener);
        ALog.print("!!! prepareInapps splash 3  ",12);
    }

    /**
     * Builds the listener for subscription events. Restored and newly purchased subscriptions are
     * handled the same way: each is compared with the two subscription SKUs and recorded through
     * saveInapp with content id 67 or 80 and type subscription. No currency is credited here, and
     * price updates are ignored.
     */
    private SubscriptionServiceListener getSubscribeListener() {
        return new SubscriptionServiceListener() {
            @Override
            public void onSubscriptionRestored(@NotNull DataWrappers.PurchaseInfo purchase) {
                // The value no_data marks SKU ids that are not loaded yet, so updateSkus is asked
                // to fill them before the comparisons below. The comparisons still run if the
                // refresh leaves them unloaded.
                if(CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(ShopActivity.this);
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 52");
                    // The description string ends with from_game:true. The order id, the record's
                    // component10() value, the raw JSON and the signature travel on to the server
                    // through saveInapp's postInapp call.
                    saveInapp(67, purchase.getOrderId(), "time:" +purchase.getPurchaseTime() +", type:subscription, purchaseState:"+purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 53");
                    saveInapp(80, purchase.getOrderId(),"time:" +purchase.getPurchaseTime() +", type:subscription, purchaseState:"+purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
            }

            @Override
            public void onPricesUpdated(@NotNull Map<String, DataWrappers.SkuDetails> iapKeyPrices) {
            }

            // Follows the same path as onSubscriptionRestored. A restore and a fresh purchase
            // therefore produce the same server record and both start the subscription data
            // refresh inside saveInapp.
            @Override
            public void onSubscriptionPurchased(@NotNull DataWrappers.PurchaseInfo purchase) {
                if(CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(ShopActivity.this);
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 54");
                    saveInapp(67, purchase.getOrderId(), "time:" +purchase.getPurchaseTime() +", type:subscription, purchaseState:"+purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 55");
                    saveInapp(80, purchase.getOrderId(), "time:" +purchase.getPurchaseTime() +", type:subscription, purchaseState:"+purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
            }
        };
    }

    /**
     * Builds the listener that credits one-time purchases. Each known SKU is compared in turn. A
     * match records the purchase with saveInapp, passing the storage index under which
     * SaveDataHelper keeps that product's price and amount, and then adds the configured amount to
     * the matching balance. The index usually equals the SKU's number, with these exceptions:
     * SKU_COINS_1 to 6 use 15 to 20, SKU_COINS_7 uses 14, SKU_COINS_8 to 15 use 21 to 28, and
     * SKU_COINS_54_2 uses 13.
     */
    private PurchaseServiceListener getListener() {
        return new PurchaseServiceListener() {
            @Override
            public void onProductPurchased(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {

                // Unlike the other paths, this one tests SKU_COINS_1 for the no_data marker. If
                // the refresh does not load the ids, the whole block is skipped and nothing is
                // credited. The profile is still refreshed and clicks are re-enabled at the end.
                if(CrosswordApplication.SKU_COINS_1.equals("no_data")) {
                    CrosswordApplication.updateSkus(ShopActivity.this);
                }

                if(!CrosswordApplication.SKU_COINS_1.equals("no_data")) {

                    // Example: a purchase of SKU_COINS_1 is recorded with content id 15, then
                    // coins become the current coins plus getInappsPrice(15). With 200 coins and
                    // 500 stored at index 15, the balance becomes 700. saveInapp runs first, so an
                    // exception thrown there means this credit is never reached.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_1)) {
                        saveInapp(15, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        // Any exception while crediting is caught and dropped, leaving the balance
                        // unchanged. The purchase has already been sent to the server by
                        // saveInapp.
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 15), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_2)) {
                        saveInapp(16, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 16), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_3)) {
                        saveInapp(17, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 17), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_4)) {
                        saveInapp(18, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 18), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_5)) {
                        saveInapp(19, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 19), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_6)) {
                        saveInapp(20, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 20), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_7)) {
                        saveInapp(14, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 14), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_8)) {
                        saveInapp(21, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 21), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_9)) {
                        saveInapp(22, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 22), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_10)) {
                        saveInapp(23, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 23), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_11)) {
                        saveInapp(24, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 24), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_12)) {
                        saveInapp(25, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 25), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_13)) {
                        saveInapp(26, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 26), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_14)) {
                        saveInapp(27, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 27), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_15)) {
                        saveInapp(28, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 28), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_29 to 37 add gems instead of coins. They still use getInappsPrice
                    // with an index equal to the SKU number.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_29)) {
                        saveInapp(29, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 29), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_30)) {
                        saveInapp(30, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 30), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_31)) {
                        saveInapp(31, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 31), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_32)) {
                        saveInapp(32, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 32), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_33)) {
                        saveInapp(33, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 33), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_34)) {
                        saveInapp(34, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 34), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_35)) {
                        saveInapp(35, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 35), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_36)) {
                        saveInapp(36, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 36), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_37)) {
                        saveInapp(37, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 37), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_38 adds no coins or gems. It stamps the 6-hour energy timer with
                    // the corrected current time locally and sends the same timestamp to the
                    // server for the current user id.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_38)) {
                        saveInapp(38, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            long curentTime = System.currentTimeMillis()
                                    - SaveDataHelper.getTimeCorrection(ShopActivity.this);
                            SaveDataHelper.setEnergy6hTimer(ShopActivity.this, curentTime);
                            new RequestsHelper(ShopActivity.this).postEnergy6hTime(""+Utils.getUserId(ShopActivity.this), ""+curentTime);

                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_39 sets both energy size and current energy to 6, replacing the
                    // old values rather than adding to them.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_39)) {
                        saveInapp(39, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setEnergySize(6, ShopActivity.this);
                            SaveDataHelper.setEnergyCount(6, ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_40 to 66 are coin packs, including the discounted variants that
                    // the coin list picks by sale level. Each one is indexed by its own number.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_40)) {
                        saveInapp(40, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 40), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_41)) {
                        saveInapp(41, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 41), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_42)) {
                        saveInapp(42, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 42), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_43)) {
                        saveInapp(43, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 43), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_44)) {
                        saveInapp(44, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 44), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_45)) {
                        saveInapp(45, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 45), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_46)) {
                        saveInapp(46, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 46), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_47)) {
                        saveInapp(47, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 47), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_48)) {
                        saveInapp(48, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 48), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_49)) {
                        saveInapp(49, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 49), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_50)) {
                        saveInapp(50, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 50), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_51)) {
                        saveInapp(51, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 51), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_52)) {
                        saveInapp(52, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 52), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_53)) {
                        saveInapp(53, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 53), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_54)) {
                        saveInapp(54, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 54), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_54_2 follows the coin path, but its price and amount are stored
                    // under index 13, not 54.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_54_2)) {
                        saveInapp(13, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 13), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_55)) {
                        saveInapp(55, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 55), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_56)) {
                        saveInapp(56, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 56), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_57)) {
                        saveInapp(57, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 57), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_58)) {
                        saveInapp(58, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 58), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_59)) {
                        saveInapp(59, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 59), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_60)) {
                        saveInapp(60, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState(), purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 60), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // From SKU_COINS_61 onward the recorded description gains from_game:true; the
                    // credit logic stays the same.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_61)) {
                        saveInapp(61, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 61), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_62)) {
                        saveInapp(62, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 62), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_63)) {
                        saveInapp(63, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 63), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_64)) {
                        saveInapp(64, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 64), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_65)) {
                        saveInapp(65, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 65), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_66)) {
                        saveInapp(66, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getInappsPrice(ShopActivity.this, 66), ShopActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_69 pays out the stored piggy balance and then sets it to zero, so
                    // a second delivery of the same purchase would add nothing. The coin sound
                    // plays before the credit.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_69)) {
                        saveInapp(69, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                        try {
                            ALog.print("playCoins pre 12 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getPiggyBalance(ShopActivity.this), ShopActivity.this);
                            SaveDataHelper.setPiggyBalance(ShopActivity.this, 0);
                        } catch (Exception e) {

                        }
                    }
                    // Subscription SKUs arriving through the product listener are only recorded.
                    // saveInapp then starts the subscription data refresh.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                        ALog.print("!!! onConsumeFinished 5");
                        saveInapp(67, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:subscription, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "subscription", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                        ALog.print("!!! onConsumeFinished 5");
                        saveInapp(80, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:subscription, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "subscription", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());
                    }
                    // SKU_COINS_75 to 79 are popup offers. The header's box icon is hidden and the
                    // stored offer end is reset to 0 before recording. The coins added are the
                    // amount from getPopupOfferCoins, not an index-based price.
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_75)) {
                        ((HeaderView2)findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(ShopActivity.this,0);
                        saveInapp(75, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());

                        try {
                            ALog.print("playCoins pre 13 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getPopupOfferCoins(ShopActivity.this), ShopActivity.this);

                        } catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_76)) {
                        ((HeaderView2)findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(ShopActivity.this,0);
                        saveInapp(76, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());

                        try {
                            ALog.print("playCoins pre 14 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getPopupOfferCoins(ShopActivity.this), ShopActivity.this);

                        } catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_77)) {
                        ((HeaderView2)findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(ShopActivity.this,0);
                        saveInapp(77, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());

                        try {
                            ALog.print("playCoins pre 15 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getPopupOfferCoins(ShopActivity.this), ShopActivity.this);

                        } catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_78)) {
                        ((HeaderView2)findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(ShopActivity.this,0);
                        saveInapp(78, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());

                        try {
                            ALog.print("playCoins pre 16 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getPopupOfferCoins(ShopActivity.this), ShopActivity.this);

                        } catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.getSku().equals(CrosswordApplication.SKU_COINS_79)) {
                        ((HeaderView2)findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(ShopActivity.this,0);
                        saveInapp(79, purchaseInfo.getOrderId(), "time:" +purchaseInfo.getPurchaseTime() +", type:consumable, purchaseState:"+purchaseInfo.getPurchaseState() + ", from_game:true", purchaseInfo.getSku(), "consumable", purchaseInfo.component10(), purchaseInfo.getOriginalJson(), purchaseInfo.getSignature());

                        try {
                            ALog.print("playCoins pre 17 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(ShopActivity.this) + SaveDataHelper.getPopupOfferCoins(ShopActivity.this), ShopActivity.this);

                        } catch (Exception e) {
                        }
                    }
                }

                // Runs for every callback, matched or not. It refreshes the balance and the login
                // panel and clears the dialog lock, so the shop accepts taps again after the
                // billing flow.
                notifyProfile();
                setDialogShowing(false);
            }

            // Restored one-time products are not handled here, so nothing is credited again.
            @Override
            public void onProductRestored(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {

            }
            @Override
            public void onPricesUpdated(@NotNull Map iapKeyPrices) {
            }
        };
    }

    /**
     * Records a completed purchase. For order ids containing GPA it first sends analytics: events
     * 2 and 3 on the first such purchase, event 4 on every one, and revenue event 8 carrying the
     * SKU's stored price string parsed as a float. It then sends the order to the server through
     * postInapp. The first parameter is the content index used for price lookups, not a money
     * amount.
     */
    private void saveInapp(int price, String orderId, String purchaseState, String skuName, String itemType, String purchaseToken, String extra, String internal_extra) {
        // Orders whose id does not contain GPA skip all analytics and go straight to the server
        // post at the end.
        if(orderId.contains("GPA")) {
            // The first qualifying purchase sets a persisted flag, so events 2 and 3 fire once per
            // stored data set. Event 4 fires on every qualifying purchase.
            if(!SaveDataHelper.getWasInapp(this)) {
                SaveDataHelper.setWasInapp(this);
                Utils.postStatistic(this, 2, null);
                Utils.postStatistic(this, 3, null);
            }
            Utils.postStatistic(this, 4, null);
            Map<String, Object> eventsParameters1 = new HashMap<String,Object>();
            // Starts from the price string at index 15 and is overwritten when a later SKU
            // matches. This first parse sits outside the try below, so a value Float.parseFloat
            // rejects throws out of saveInapp. Example: for SKU_COINS_4 the value becomes the
            // parsed string at index 18, and the no-ads flag is set.
            float price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,15));
            if (skuName.equals(CrosswordApplication.SKU_COINS_2)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,16));
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_3)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,17));
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_4)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,18));
                // SKU_COINS_4, 5, 6, 7, 9 to 13, 52 to 58 and 54_2 also save the no-ads flag.
                // onBuyProductClicked checks that flag and refuses types 7, 57 and 58 once it is
                // set.
                SaveDataHelper.setWasNoAds(ShopActivity.this, true);
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_5)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,19));
                SaveDataHelper.setWasNoAds(ShopActivity.this, true);
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_6)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,20));
                SaveDataHelper.setWasNoAds(ShopActivity.this, true);
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_7)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,14));
                SaveDataHelper.setWasNoAds(ShopActivity.this, true);
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_8)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,21));
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_9)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,22));
                SaveDataHelper.setWasNoAds(ShopActivity.this, true);
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_10)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,23));
                SaveDataHelper.setWasNoAds(ShopActivity.this, true);
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_11)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,24));
                SaveDataHelper.setWasNoAds(ShopActivity.this, true);
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_12)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,25));
                SaveDataHelper.setWasNoAds(ShopActivity.this, true);
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_13)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,26));
                SaveDataHelper.setWasNoAds(ShopActivity.this, true);
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_14)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,27));
            }
            if (skuName.equals(CrosswordApplication.SKU_COINS_15)) {
                price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this,28));
            }
            // Parse failures for the remaining SKUs are caught and dropped, leaving price2 at
            // whatever it last held, often the index-15 default.
            try {
                if (skuName.equals(CrosswordApplication.SKU_COINS_29)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 29));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_30)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 30));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_31)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 31));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_32)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 32));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_33)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 33));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_34)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 34));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_35)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 35));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_36)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 36));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_37)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 37));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_38)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 38));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_39)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 39));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_40)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 40));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_41)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 41));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_42)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 42));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_43)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 43));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_44)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 44));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_45)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 45));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_46)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 46));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_47)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 47));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_48)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 48));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_49)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 49));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_50)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 50));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_51)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 51));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_52)) {
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 52));
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_53)) {
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 53));
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_54)) {
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 54));
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_54_2)) {
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 13));
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_55)) {
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 55));
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_56)) {
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 56));
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_57)) {
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 57));
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_58)) {
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 58));
                    SaveDataHelper.setWasNoAds(ShopActivity.this, true);
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_59)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 59));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_60)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 60));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_61)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 61));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_62)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 62));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_63)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 63));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_64)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 64));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_65)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 65));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_66)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 66));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_69)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 69));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_67)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 67));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_80)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 80));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_75)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 75));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_76)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 76));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_77)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 77));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_78)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 78));
                }
                if (skuName.equals(CrosswordApplication.SKU_COINS_79)) {
                    price2 = Float.parseFloat(SaveDataHelper.getInappsString(ShopActivity.this, 79));
                }
            } catch (Exception e) {

            }
            // Revenue parameters: af_revenue is the parsed price, af_content_id is the content
            // index passed in, and af_description is the SKU id. af_currency is always the fixed
            // string USD.
            eventsParameters1.put("af_revenue", price2);
            eventsParameters1.put("af_content_type", itemType);
            eventsParameters1.put("af_content_id", price);
            eventsParameters1.put("af_description", skuName);
            eventsParameters1.put("af_currency", "USD");
            Utils.postStatistic(this, 8, eventsParameters1);
            // The second revenue report and postStatisticFb go out for every non-subscription SKU.
            // For the two subscription SKUs they are sent only when a subscription end date is
            // stored or the banner's purchase button was pressed.
            if(SaveDataHelper.getSubscriptionEndDate(this)>0 || SaveDataHelper.getWasPurchaseButton(this) ||
                    (!skuName.equals(CrosswordApplication.SKU_COINS_67) && !skuName.equals(CrosswordApplication.SKU_COINS_80))) {
                Map<String, Object> eventsParameters2 = new HashMap<String, Object>();
                eventsParameters2.put("af_revenue", price2);
                eventsParameters2.put("af_content_type", itemType);
                eventsParameters2.put("af_content_id", price);
                eventsParameters2.put("af_description", skuName);
                eventsParameters2.put("af_currency", "USD");
                Utils.postStatisticNew(this, 10, eventsParameters2);
                Utils.postStatisticFb(this, itemType, price2, "USD", skuName);

            }
        }

        // Subscription SKUs always start the delayed user-data refresh. The server post is skipped
        // once the stored subscribed flag is true.
        if(skuName.equals(CrosswordApplication.SKU_COINS_67) || skuName.equals(CrosswordApplication.SKU_COINS_80)){
            startLoadingForDataRefreshAfterSubscription();

            if(!SaveDataHelper.getWasSubscribed(this)) {
                new RequestsHelper(this).postInapp(price, orderId, purchaseState, purchaseToken, skuName, getLocalClassName(), extra, internal_extra);
            }
        } else {
            // Every other SKU is posted, with the activity's local class name identifying the
            // screen the purchase came from.
            new RequestsHelper(this).postInapp(price, orderId, purchaseState, purchaseToken, skuName, getLocalClassName(), extra, internal_extra);
        }
    }

    /**
     * Each resume registers the billing listeners again and reruns the throttled subscription
     * check, which also updates isSubscription and the ALPHA extra.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prepareInapps();
        checkToDisableClicksNotSubscribed();
        if (mNeedSendLogin) {
            // Posts the login only when the guest user id plus the Facebook user id is zero or
            // more, and marks the start of a new session.
            if(SaveDataHelper.getGuestUserId(this) + SaveDataHelper.getFbUserId(this) >=0){
                new RequestsHelper(this).postLogin();
                CrosswordApplication.setIsNewSession(true);
            }
        }
    }

    /**
     * Sets the flag for posting a login on return and cancels every pending balance-counter
     * update. The sale countdown keeps running until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mNeedSendLogin = true;
        if(mHandler1!=null) {
            mHandler1.removeCallbacks(mRunnable1);
        }
        if(mHandler2!=null) {
            mHandler2.removeCallbacks(mRunnable2);
        }
        if(mHandler3!=null) {
            mHandler3.removeCallbacks(mRunnable3);
        }
        if(mHandler4!=null) {
            mHandler4.removeCallbacks(mRunnable4);
        }
        if(mHandler5!=null) {
            mHandler5.removeCallbacks(mRunnable5);
        }
        if(mHandler6!=null) {
            mHandler6.removeCallbacks(mRunnable6);
        }
    }

    /**
     * Requires the launching intent to carry extras, because getExtras() is used without a null
     * check here and in several listeners. The presence of the ALPHA key, whatever its value,
     * selects activity_shop_new and later wires its navigation in initClicksNew. Without the key,
     * activity_shop is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedSendLogin = false;

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        musicHelper  = CrosswordApplication.getMusicHelper();
        // Starts this screen's background track; the volume keys control the music stream.
        musicHelper.playActivity(4);

        // Initialises the Facebook SDK if it is not already initialised, before the layout
        // containing the login button is set. Failures are ignored.
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (Exception e) {

        }

        // Applies the full-screen flags immediately instead of waiting for the first focus event.
        onWindowFocusChanged(true);


        if (getIntent().getExtras().containsKey("ALPHA")) {

            setContentView(ContentViewHelper.getLayout(this, "activity_shop_new"));

        } else {

            setContentView(ContentViewHelper.getLayout(this, "activity_shop"));

        }


        btnBack = (ImageButton)findViewById(R.id.btn_profile_header_back);
        txtUserCoins = (TextView)findViewById(R.id.profile_coins);

        btnBack.setSoundEffectsEnabled(false);
        // Back closes the screen 200 ms after the click sound starts. It works only while
        // mClickableShop is true, so a tap during a dialog does nothing.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickableShop) {
                    musicHelper.playClick();
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        public void run() {
                            try {
                                finish();

                            } catch (Exception e) {

                            }
                        }
                    };
                    handler.postDelayed(runnable, 200);
                }

            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenSize = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mScreenDpi = metrics.densityDpi;

        textTime = (TextView) findViewById(R.id.txt_shop_ends_time);

        // Makes the subscription loading spinner a square of width*12/72 pixels: on a 1080 px wide
        // screen, 180 by 180. A missing view is ignored; the second spinner below gets the same
        // treatment.
        try {
            View shop1 = findViewById(R.id.progress_bar_3);
            ViewGroup.LayoutParams params = shop1.getLayoutParams();
            params.height = metrics.widthPixels * 12 / 72;
            params.width = metrics.widthPixels * 12 / 72;
            findViewById(R.id.progress_bar_3).setLayoutParams(params);
        } catch (Exception ex) {

        }

        (findViewById(R.id.list_shop_up)).setVisibility(View.GONE);

        // A sale level above 1 starts the countdown at once. Otherwise the second upper section is
        // hidden and the bottom list's layout weight is set to 1785.
        if (SaveDataHelper.getSale(this) > 1) {
            weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);
        } else {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.list_shop_bottom).getLayoutParams();
            layoutParams.weight = 1785;
            findViewById(R.id.list_shop_bottom).setLayoutParams(layoutParams);

            findViewById(R.id.list_shop_up2).setVisibility(View.GONE);

        }

        try {
            View shop1 = findViewById(R.id.progress_bar);
            ViewGroup.LayoutParams params = shop1.getLayoutParams();
            params.height = metrics.widthPixels * 12 / 72;
            params.width = metrics.widthPixels * 12 / 72;
            findViewById(R.id.progress_bar).setLayoutParams(params);
        } catch (Exception ex) {

        }

        ((TextView)findViewById(R.id.txt_splash_1)).setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F / 4.0F * 2.0F * Const.DEFAULT_DPI / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0F / 16.0F);

        ((TextView)findViewById(R.id.txt_splash_2)).setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F / 6.0F * 2.0F * Const.DEFAULT_DPI / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0F / 16.0F);
        ((TextView)findViewById(R.id.txt_shop_first)).setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F / 4.0F * 2.0F * Const.DEFAULT_DPI / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0F / 16.0F);
        ((TextView)findViewById(R.id.txt_shop_ends)).setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F / 5.0F * 2.0F * Const.DEFAULT_DPI / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0F / 16.0F);
        ((TextView)findViewById(R.id.txt_shop_ends_time)).setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F / 6.0F * 2.0F * Const.DEFAULT_DPI / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0F / 16.0F);
        ((ImageButton)findViewById(R.id.btn_profile_header_coins)).setEnabled(false);

        imgCoinAnimation = (ImageView)findViewById(R.id.coin_animation_container);

        if (!getIntent().getExtras().containsKey("ALPHA")) {
            // Text sizes in this method follow one pattern: a fraction of the screen width, scaled
            // by Const.DEFAULT_DPI over the device density, then multiplied by height/width*9/16.
            // On a 1080 by 1920 screen that last factor is 1920/1080*9/16 = 1, and taller screens
            // get proportionally larger text.
            txtUserCoins.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 12.0F / 4.0F * Const.DEFAULT_DPI / mScreenDpi * metrics.heightPixels / metrics.widthPixels * 9.0F / 16.0F);
        }
        textCalendar = (TextView)findViewById(R.id.txt_calendar);
        textCalendar.setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 122.0F * 3.0F * Const.DEFAULT_DPI / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0F / 16.0F);

        {
            // Sets up Facebook login. The LoginButton asks for public_profile and email, and the
            // overlay button triggers it through login(). The callback manager recreated here is
            // the one onActivityResult forwards results to.
            callbackManager = CallbackManager.Factory.create();

            btnLoginFB = (LoginButton)findViewById(R.id.login_button_first);
            btnLoginFBOver = (ImageButton)findViewById(R.id.login_button_first_over);
            btnLoginFB.setPermissions(Arrays.asList("public_profile", "email"));
            txtLoginDescription1 = (TextView)findViewById(R.id.txt_description1);
            txtLoginDescription2 = (TextView)findViewById(R.id.txt_description2);
            txtLoginDescription1.setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F / 4.0F * 3.0F / 2.0F * 24.0F / 22.0F * Const.DEFAULT_DPI / metrics.densityDpi * mScreenHeight / mScreenSize * 9.0F / 16.0F);

            ((TextView)findViewById(R.id.txt_login_button_first_over)).setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F * 4.0F / 11.0F * Const.DEFAULT_DPI / metrics.densityDpi * mScreenHeight / mScreenSize * 9.0F / 16.0F);
            ((TextView)findViewById(R.id.shop_gems)).setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F * 4.0F / 9.0F * Const.DEFAULT_DPI / metrics.densityDpi * mScreenHeight / mScreenSize * 9.0F / 16.0F);
            ((TextView)findViewById(R.id.shop_coins)).setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F * 4.0F / 9.0F * Const.DEFAULT_DPI / metrics.densityDpi * mScreenHeight / mScreenSize * 9.0F / 16.0F);
            txtLoginDescription2.setTextSize(CrosswordApplication.TEXT_SCALE * metrics.widthPixels / 13.0F / 4.0F * 46.0F / 42.0F * Const.DEFAULT_DPI / metrics.densityDpi * mScreenHeight / mScreenSize * 9.0F / 16.0F);

            btnLoginFBOver.setSoundEffectsEnabled(false);
            btnLoginFBOver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The overlay starts login only when the help tutorial is finished or switched
                    // off.
                    if (SaveDataHelper.getHelpStep(ShopActivity.this) == Const.helpSteps.FINISH || SaveDataHelper.getHelpStep(ShopActivity.this) == Const.helpSteps.OFF) {
                        login();
                    }
                }
            });
        }

        // Shows the current balance and enables the shop before the lists are built.
        notifyProfile();


        mList = (ListView)findViewById(R.id.list_shop);
        mListGems = (ListView)findViewById(R.id.list_gems);

        // The GEMS extra decides which list starts visible, and the checkbox is set to match. If
        // reading the extras throws, the coin list is hidden and the box is only marked selected,
        // which leaves its checked state unchanged.
        try {
            if (getIntent().getExtras().getBoolean("GEMS", false)) {
                ((CheckBox)findViewById(R.id.gems_selected)).setChecked(true);
                mList.setVisibility(View.GONE);
            } else {
                ((CheckBox)findViewById(R.id.gems_selected)).setChecked(false);
                mListGems.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ((CheckBox)findViewById(R.id.gems_selected)).setSelected(true);
            mList.setVisibility(View.GONE);
        }
        ((CheckBox)findViewById(R.id.gems_selected)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                musicHelper.playClick();
                // Unchecked shows the coin list and checked shows the gem list; both branches
                // refresh the balance text.
                if (!isChecked) {
                    mList.setVisibility(View.VISIBLE);
                    mListGems.setVisibility(View.GONE);
                    notifyProfile();
                } else {
                    mList.setVisibility(View.GONE);
                    mListGems.setVisibility(View.VISIBLE);
                    notifyProfile();
                }

            }


        });
        adapter = null;
        adapter = new ShopListAdapter(ShopActivity.this, R.layout.awards_element_view, null);
        adapterGems = null;
        adapterGems = new ShopGemsListAdapter(ShopActivity.this, R.layout.awards_element_view, null);
        mList.setAdapter(adapter);
        mListGems.setAdapter(adapterGems);
        mList.setScrollingCacheEnabled(false);
        mListGems.setScrollingCacheEnabled(false);

        adapter.notifyDataSetChanged();
        adapterGems.notifyDataSetChanged();
        mList.invalidate();
        mListGems.invalidate();

        // Positions are shifted down by one, so the first row, position 0, lands in case -1.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter2, View view, int position, long id) {
                // The stored sale level swaps the rows handled by cases 2 to 5 to discounted
                // product types.
                int sale = SaveDataHelper.getSale(ShopActivity.this);
                switch (position - 1) {
                    case -1:
                        // The first row's product changes daily: whole days since the server
                        // install date, taken modulo 4, pick type 7, 56, 57 or 58. Example: 10
                        // days after install gives 10 % 4 = 2, which buys type 57. A negative day
                        // count gives a negative remainder, so no purchase starts.
                        long installTime = SaveDataHelper.getServerInstallDate(ShopActivity.this);
                        long delta = (System.currentTimeMillis()
                                - SaveDataHelper.getTimeCorrection(ShopActivity.this) - installTime) / 86400000 + 0;
                        int typeOfEvent = (int)(delta%4);
                        if (typeOfEvent == 0) {
                            onBuyProductClicked(7);
                        }
                        if (typeOfEvent == 1) {
                            onBuyProductClicked(56);
                        }
                        if (typeOfEvent == 2) {
                            onBuyProductClicked(57);
                        }
                        if (typeOfEvent == 3) {
                            onBuyProductClicked(58);
                        }
                        break;
                    // This row starts a video only while the shop is clickable, tagging the
                    // request with the list-click description.
                    case 0:
                        if (mClickableShop) {
                            SaveDataHelper.setVideoDescription("_list_item_click", ShopActivity.this);
                            showNextVideo(false);
                        }
                        break;
                    case 1:
                        if (mClickableShop) {
                            showNextEarn(false);
                        }
                        break;
                    // Example: with sale level 5 this row buys type 40, and with level 10 it buys
                    // 44. Any level not listed, including 0 or 1, buys the regular type 1. Cases 3
                    // to 5 follow the same pattern with each product number one higher.
                    case 2:
                        if (sale == 2) {
                            onBuyProductClicked(59);
                        } else if (sale == 3) {
                            onBuyProductClicked(63);
                        } else if (sale == 5) {
                            onBuyProductClicked(40);
                        } else if (sale == 10) {
                            onBuyProductClicked(44);
                        } else if (sale == 15) {
                            onBuyProductClicked(48);
                        } else {
                            onBuyProductClicked(1);
                        }
                        break;
                    case 3:
                        if (sale == 2) {
                            onBuyProductClicked(60);
                        } else if (sale == 3) {
                            onBuyProductClicked(64);
                        } else if (sale == 5) {
                            onBuyProductClicked(41);
                        } else if (sale == 10) {
                            onBuyProductClicked(45);
                        } else if (sale == 15) {
                            onBuyProductClicked(49);
                        } else {
                            onBuyProductClicked(2);
                        }
                        break;
                    case 4:
                        if (sale == 2) {
                            onBuyProductClicked(61);
                        } else if (sale == 3) {
                            onBuyProductClicked(65);
                        } else if (sale == 5) {
                            onBuyProductClicked(42);
                        } else if (sale == 10) {
                            onBuyProductClicked(46);
                        } else if (sale == 15) {
                            onBuyProductClicked(50);
                        } else {
                            onBuyProductClicked(3);
                        }
                        break;
                    case 5:
                        if (sale == 2) {
                            onBuyProductClicked(62);
                        } else if (sale == 3) {
                            onBuyProductClicked(66);
                        } else if (sale == 5) {
                            onBuyProductClicked(43);
                        } else if (sale == 10) {
                            onBuyProductClicked(47);
                        } else if (sale == 15) {
                            onBuyProductClicked(51);
                        } else {
                            onBuyProductClicked(4);
                        }

                        break;
                    // Later rows always buy the same products: 5, 6, 52 and 53. Positions beyond
                    // case 9 do nothing.
                    case 6:
                        onBuyProductClicked(5);
                        break;
                    case 7:
                        onBuyProductClicked(6);
                        break;
                    case 8:
                        onBuyProductClicked(52);
                        break;
                    case 9:
                        onBuyProductClicked(53);
                        break;
                    default:
                        break;
                }
            }
        });
        mListGems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter2, View view, int position, long id) {
                // Gem rows map positions 0 to 5 directly onto types 29 to 34; other positions are
                // ignored.
                switch (position) {
                    case 0:
                        onBuyProductClicked(29);
                        break;
                    case 1:
                        onBuyProductClicked(30);
                        break;
                    case 2:
                        onBuyProductClicked(31);
                        break;
                    case 3:
                        onBuyProductClicked(32);
                        break;
                    case 4:
                        onBuyProductClicked(33);
                        break;
                    case 5:
                        onBuyProductClicked(34);
                        break;
                    default:
                        break;
                }
            }
        });
        // An OPEN_OFFER extra equal to the string true opens the earn flow immediately.
        try {
            String offerString = getIntent().getStringExtra(Const.OPEN_OFFER);
            if (offerString != null && offerString.equals("true")) {
                showNextEarn(false);
            }
        } catch (Exception e) {

        }
        // initClicksNew uses views from the new layout, so it runs only when ALPHA is present.
        if (getIntent().getExtras().containsKey("ALPHA")) {
            initClicksNew();
        }

    }

    /**
     * Starts Facebook login if the device is online; otherwise it shows a dialog whose positive
     * button calls login again. After starting login it sets several stored request times into the
     * past so those requests count as due. getSettingsTourn and getDailyTournNow are set 10
     * minutes back, getIntermResult 115 seconds back, and getAvgAndTopTimesByAllDays one hour
     * back.
     */
    private void login() {
        musicHelper.playClick();
        if (!Utils.isInternet(this)) {
            DialogWrong dialogWrong = (DialogWrong) findViewById(R.id.dialog_wrong);
            dialogWrong.setVisibility(View.VISIBLE);
            dialogWrong.inflateView(this, "No Internet\nConnection", "Please, check your\ninternet connection", new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                    try {
                        login();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void callbackNegative() {

                }
            }, 9);

        } else {
            // Clicks the SDK login button from code. Its result returns through onActivityResult
            // and the static callback manager.
            btnLoginFB.callOnClick();
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 600000, "getSettingsTourn");
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 120000+5000, "getIntermResult");
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 600000, "getDailyTournNow");
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 60 * 60000, "getAvgAndTopTimesByAllDays");
            // Records that this login attempt came from the shop screen.
            SaveDataHelper.setLoginDescription(getLocalClassName(), "shop", this);
        }
    }

    /**
     * Arranges a single profile refresh after login. If there is no current profile yet, a tracker
     * is started that calls notifyProfile on the next profile change and then stops itself. If a
     * profile already exists, a tracker is created but this code does not call startTracking on
     * it.
     */
    private void fbLoginResult(LoginResult loginResult) {
        if (Profile.getCurrentProfile() == null) {
            mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                    notifyProfile();
                    mProfileTracker.stopTracking();
                }
            };
            mProfileTracker.startTracking();
        } else {
            mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                    notifyProfile();
                    mProfileTracker.stopTracking();
                }
            };
        }
    }

    /**
     * Starts a billing flow for a product type number, and does nothing while mClickableShop is
     * false. Each handled type calls purchase for its SKU through the application's connector and
     * always posts an attempt stat, even when the connector is missing and only a toast appears.
     * Unhandled types, such as 8 or 54, start no purchase. Any exception shows the custom toast
     * about the connection problem.
     */
    public void onBuyProductClicked(int type) {
        if (!mClickableShop) return;
        // Clears the flag that marks the last purchase as coming from a popup.
        SaveDataHelper.setIsLastInappPopup(this, false);
        try {
            musicHelper.playClick();
            // The player id and first start time are read here, but their return values are not
            // used.
            Utils.getPlayerId(ShopActivity.this);
            SaveDataHelper.getFirstStartTime(ShopActivity.this);
            // If SKU ids are not loaded, they are refreshed first. If they are still no_data
            // afterwards, the tap is silently ignored.
            if(CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                CrosswordApplication.updateSkus(ShopActivity.this);
            }
            if(!CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                if (type == 1) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_1);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_1);
                }
                if (type == 2) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_2);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_2);
                }
                if (type == 3) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_3);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_3);
                }
                if (type == 4) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_4);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_4);
                }
                if (type == 5) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_5);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_5);
                }
                if (type == 6) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_6);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_6);
                }
                // Type 7, like 57 and 58, is offered only while the no-ads flag is not stored.
                // Once the flag is set, neither a purchase nor an attempt stat happens.
                if (type == 7) {

                    if (!SaveDataHelper.getWasNoAds(this)) {

                        if (CrosswordApplication.getIapConnector() != null) {
                            CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_7);
                        } else {
                            Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        }
                        new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_7);
                    }
                }

                if (type == 29) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_29);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_29);
                }
                if (type == 30) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_30);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_30);
                }
                if (type == 31) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_31);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_31);
                }
                if (type == 32) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_32);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_32);
                }
                if (type == 33) {
                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_33);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_33);
                }
                if (type == 34) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_34);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_34);
                }
                if (type == 40) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_40);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_40);
                }
                if (type == 41) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_41);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_41);
                }
                if (type == 42) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_42);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_42);
                }
                if (type == 43) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_43);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_43);
                }
                if (type == 44) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_44);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_44);
                }
                if (type == 45) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_45);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_45);
                }
                if (type == 46) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_46);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_46);
                }
                if (type == 47) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_47);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_47);
                }
                if (type == 48) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_48);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_48);
                }
                if (type == 49) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_49);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_49);
                }
                if (type == 50) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_50);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_50);
                }
                if (type == 51) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_51);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_51);
                }
                if (type == 52) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_52);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_52);
                }
                if (type == 53) {
                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_53);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_53);
                }

                if (type == 56) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_56);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_56);
                }
                if (type == 57) {

                    if (!SaveDataHelper.getWasNoAds(this)) {

                        if (CrosswordApplication.getIapConnector() != null) {
                            CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_57);
                        } else {
                            Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        }
                        new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_57);
                    }
                }
                if (type == 58) {

                    if (!SaveDataHelper.getWasNoAds(this)) {

                        if (CrosswordApplication.getIapConnector() != null) {
                            CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_58);
                        } else {
                            Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        }
                        new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_58);
                    }
                }
                if (type == 59) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_59);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_59);
                }
                if (type == 60) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_60);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_60);
                }
                if (type == 61) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_61);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_61);
                }
                if (type == 62) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_62);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_62);
                }
                if (type == 63) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_63);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_63);
                }
                if (type == 64) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_64);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_64);
                }
                if (type == 65) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_65);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_65);
                }
                if (type == 66) {

                    if (CrosswordApplication.getIapConnector() != null) {
                        CrosswordApplication.getIapConnector().purchase((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_66);
                    } else {
                        Toast.makeText(this, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    }
                    new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_66);
                }

            }
        } catch (Exception ex) {
            createToast(mScreenSize, "Problem in connection with Google Play ");
        }

    }

    /**
     * Shows a centred toast with a custom view: a transparent RelativeLayout holding the toast_bg
     * image stretched to width*20/23 by width/6, with centred Lato-Bold text on top. Example: a
     * 1080 px width gives 939 by 180 pixels. The text view is resized through the layout params it
     * received when added to the root; if adding failed, getLayoutParams returns null and the
     * catch skips the resize.
     */
    private void createToast(int mScreenSize, String msg) {
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.parseColor("#00000000"));
        TextView txt = new TextView(this);
        txt.setTextColor(getResources().getColor(R.color.colorBase));
        txt.setTypeface(FontCreateHelper.get(this, "Lato-Bold"));
        txt.setGravity(Gravity.CENTER);
        txt.setText(msg);
        ImageView img = new ImageView(this);

        try {
            img.setImageResource(R.drawable.toast_bg);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(mScreenSize * 20 / 23, mScreenSize / 6);
            img.setLayoutParams(params2);
            root.setLayoutParams(params2);
            root.addView(img);
            root.addView(txt);

        } catch (Exception e) {

        }
        try {
            {
                ViewGroup.LayoutParams params = txt.getLayoutParams();
                params.height = mScreenSize / 6;
                params.width = mScreenSize * 20 / 23;
                txt.setLayoutParams(params);
            }
        } catch (Exception e) {

        }
        Toast toast = new Toast(this);
        toast.setView(root);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Plays the coin animation and counts the balance label up. The looping frame animation runs
     * on the image, while a TranslateAnimation with equal start and end values holds it at x =
     * width*50/81 and y = width/50 for 2 s; that is 666 and 21 on a 1080 px screen. The balance is
     * read once beforehand, and changeText shows it climbing from balance minus awardsPrice. The
     * image's drawable must be an AnimationDrawable for the cast to succeed.
     */
    public void animateCoins(int awardsPrice) {
        mAnimationCoins = true;
        imgCoinAnimation.setVisibility(View.VISIBLE);

        AnimationDrawable animation = (AnimationDrawable) imgCoinAnimation.getDrawable();
        animation.setOneShot(false);
        animation.start();

        TranslateAnimation anim = null;
        anim = new TranslateAnimation(mScreenSize * 50 / 81, mScreenSize * 50 / 81, mScreenSize / 50, mScreenSize / 50);
        anim.setDuration(2000);
        anim.setFillAfter(false);

        final int tempPrice = awardsPrice;
        int tempCoins1;

        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            // Without a Facebook profile, the balance is read under the fixed guest key, the same
            // key notifyProfile uses.
            tempCoins1 = new Utils().getCoinsCount("default_user_new_new", this, callbackFbRegistred);
        } else {
            tempCoins1 = new Utils().getCoinsCount(profile.getId(), this, callbackFbRegistred);
        }
        final int tempCoins = tempCoins1;
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                changeText(tempPrice, tempCoins);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag lets notifyProfile write the balance again.
                mAnimationCoins = false;
                imgCoinAnimation.setVisibility(View.INVISIBLE);
            }
        });
        imgCoinAnimation.startAnimation(anim);
    }

    /**
     * Schedules five label updates that move from tempCoins - awardsPrice to tempCoins in fifths,
     * at 700, 1000, 1300, 1700 and 2000 ms. Example: tempCoins 500 and awardsPrice 100 show 420,
     * 440, 460, 480 and 500. Integer division rounds down, so awardsPrice 7 adds 1, 2, 4, 5 and
     * then 7. Each call replaces the handler fields, so only the latest batch can be cancelled.
     */
    private void changeText(final int awardsPrice, final int tempCoins) {
        mHandler1 = new Handler();
        mRunnable1 = new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (tempCoins - ((int)awardsPrice) + (((int) awardsPrice) / 5)));
                } catch (Exception e) {

                }
            }
        };
        mHandler1.postDelayed(mRunnable1, 700);

        mHandler2 = new Handler();
        mRunnable2 = new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (tempCoins - ((int)awardsPrice) + (((int) awardsPrice) * 2 / 5)));
                } catch (Exception e) {

                }
            }
        };
        mHandler2.postDelayed(mRunnable2, 1000);

        mHandler3 = new Handler();
        mRunnable3 = new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (tempCoins - ((int)awardsPrice) + (((int) awardsPrice) * 3 / 5)));
                } catch (Exception e) {

                }
            }
        };
        mHandler3.postDelayed(mRunnable3, 1300);

        mHandler4 = new Handler();
        mRunnable4 = new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (tempCoins - ((int)awardsPrice) + (((int) awardsPrice) * 4 / 5)));
                } catch (Exception e) {

                }
            }
        };
        mHandler4.postDelayed(mRunnable4, 1700);

        mHandler5 = new Handler();
        mRunnable5 = new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (tempCoins - ((int)awardsPrice) + (((int) awardsPrice))));
                } catch (Exception e) {

                }
            }
        };
        mHandler5.postDelayed(mRunnable5, 2000);
    }

    /**
     * Results with a request code other than 1234 go to this screen's callback manager, then to
     * the splash screen's static one (errors ignored), then to the superclass. For any result
     * whose data carries finishAll=true, this screen sets the same flag as its own RESULT_OK
     * result and finishes, passing the request on to the screen that started it.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (requestCode != 1234) {

            callbackManager.onActivityResult(requestCode, resultCode, data);
            try {
                SplashActivity.callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (data != null) {
            try {
                String finishActivity = data.getStringExtra("finishAll");
                if (finishActivity != null && finishActivity.equals("true")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("finishAll","true");
                    setResult(RESULT_OK,returnIntent);
                    finish();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Writes the stored coin count straight to the label, without the profile-based lookup that
     * notifyProfile does.
     */
    protected void checkText() {
        txtUserCoins.setText(""+SaveDataHelper.getCoinsCount(this));
    }


    /**
     * Shows the subscription loading overlay, then fetches fresh user data 6.5 s later, after
     * setting the stored getUser request time 10 s into the past. When the result arrives, the
     * overlay is hidden. If the profile id still matches the one captured before the request, the
     * throttle is reset to 0 and the subscription check runs again at once; a profile switch in
     * between skips that step.
     */
    private void startLoadingForDataRefreshAfterSubscription() {
        findViewById(R.id.progress_bar_3_container).setVisibility(View.VISIBLE);

        Handler mainHandler = new Handler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    ALog.print("getCurrentUserData pre 1");
                    final String playerID     = SaveDataHelper.getProfileID(ShopActivity.this);
                    SaveDataHelper.setLastRequestUserTime(ShopActivity.this,  System.currentTimeMillis() - 10000, "getUser");
                    new RequestsHelper(ShopActivity.this).getCurrentUserData(new CallbackFromUserUpdated() {
                        @Override
                        public void callbackCallUserDataResult(int result, ArrayList<Integer> awards, int count_gems, int energyCount, int energySize) {
                            ALog.print("getCurrentUserData Result 1 " + findViewById(R.id.progress_bar_3_container).getVisibility());
                            findViewById(R.id.progress_bar_3_container).setVisibility(View.GONE);
                            ALog.print("getCurrentUserData Result 2");
                            if (playerID.equals(SaveDataHelper.getProfileID(ShopActivity.this)) ) {
                                ALog.print("getCurrentUserData Result 3");
                                mLastLastStartCheck = 0;
                                checkToDisableClicksNotSubscribed();
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }}, 6500);

    }

    /**
     * Only the countdown is removed here; the counter runnables were already cancelled in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
    }

    /**
     * Refreshes the balance and login panel when the user changes.
     */
    @Override
    public void userChanged() {
        notifyProfile();
    }

    /**
     * Both branches hide the login panel and re-enable the shop. They differ only in the key used
     * to read the balance and in saving the Facebook name. The balance label is left alone while
     * animateCoins is counting.
     */
    public void notifyProfile() {
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            findViewById(R.id.part_login).setVisibility(View.INVISIBLE);
            mClickableShop = true;
            // The stored name is the first and last name joined by one space. By Java string
            // concatenation, a null part appears as the text null.
            SaveDataHelper.setFBName(ShopActivity.this, profile.getFirstName() + " " + profile.getLastName());
            if (!mAnimationCoins) {
                txtUserCoins.setText("" + (new Utils().getCoinsCount(profile.getId(), this, callbackFbRegistred)));
            }
        } else {
            findViewById(R.id.part_login).setVisibility(View.INVISIBLE);
            mClickableShop = true;
            if (!mAnimationCoins) {
                txtUserCoins.setText("" + (new Utils().getCoinsCount("default_user_new_new", this, callbackFbRegistred)));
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
     * On API 19 and above, each time the window regains focus it reapplies low-profile,
     * full-screen, hidden-navigation and immersive sticky flags. Below API 19 only the superclass
     * runs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT < 19) return;

        if(hasFocus)
        {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    /**
     * Cancels any running coin counter and animation, then shows a dialog. While fewer than 100
     * video sessions are stored, the dialog says no offer wall is available, and its positive
     * button calls showNextEarn again with the same delay flag. From 100 sessions on, the shop is
     * locked through setDialogShowing(true) and the No Ads dialog is shown with no callback. The
     * lock is lifted by the back key, notifyProfile or the end of a purchase callback.
     */
    public void showNextEarn(final boolean delay) {
        try {
            if(mHandler1!=null) {
                mHandler1.removeCallbacks(mRunnable1);
            }
            if(mHandler2!=null) {
                mHandler2.removeCallbacks(mRunnable2);
            }
            if(mHandler3!=null) {
                mHandler3.removeCallbacks(mRunnable3);
            }
            if(mHandler4!=null) {
                mHandler4.removeCallbacks(mRunnable4);
            }
            if(mHandler5!=null) {
                mHandler5.removeCallbacks(mRunnable5);
            }
            if(mHandler6!=null) {
                mHandler6.removeCallbacks(mRunnable6);
            }
            imgCoinAnimation.clearAnimation();
        } catch (Exception e) {

        }
        if (SaveDataHelper.getVideoSessionsCounts(this) < 100) {

            DialogWrong dialogWrong = (DialogWrong) findViewById(R.id.dialog_wrong);
            dialogWrong.setVisibility(View.VISIBLE);
            dialogWrong.inflateView(this, "No OfferWall", "Sorry, no OfferWall currently available", new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                    try {
                        showNextEarn(delay);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void callbackNegative() {

                }
            }, 9);

        } else {
            setDialogShowing(true);
            DialogWrong dialogWrong = (DialogWrong) findViewById(R.id.dialog_wrong);
            dialogWrong.setVisibility(View.VISIBLE);
            dialogWrong.inflateView(this, "No Ads", "Sorry, no ads are currently available for\nyour location. Please, try again later", null, 5);
        }
    }

/**
 * Does the same cancellation as showNextEarn. Under 100 video sessions it checks the connection:
 * offline shows a retry dialog that tags the request as a retry after no internet and calls
 * showNextVideo again, while online passes to showV. From 100 sessions on, it locks the shop and
 * shows the No Ads dialog.
 */
public void showNextVideo(final boolean delay) {
        try {

            if(mHandler1!=null) {
                mHandler1.removeCallbacks(mRunnable1);
            }
            if(mHandler2!=null) {
                mHandler2.removeCallbacks(mRunnable2);
            }
            if(mHandler3!=null) {
                mHandler3.removeCallbacks(mRunnable3);
            }
            if(mHandler4!=null) {
                mHandler4.removeCallbacks(mRunnable4);
            }
            if(mHandler5!=null) {
                mHandler5.removeCallbacks(mRunnable5);
            }
            if(mHandler6!=null) {
                mHandler6.removeCallbacks(mRunnable6);
            }
            imgCoinAnimation.clearAnimation();
        } catch (Exception e) {

        }

        if (SaveDataHelper.getVideoSessionsCounts(this) < 100) {
            final boolean tempDelay = delay;

            if (!Utils.isInternet(this)) {

                DialogWrong dialogWrong = (DialogWrong) findViewById(R.id.dialog_wrong);
                dialogWrong.setVisibility(View.VISIBLE);
                dialogWrong.inflateView(this, "No Internet\nConnection", "Please, check your\ninternet connection", new CallbackFromHintDialog() {
                    @Override
                    public void callbackPositive() {
                        try {
                            SaveDataHelper.setVideoDescription("_video_on_start_after_no_internet", ShopActivity.this);
                            showNextVideo(tempDelay);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void callbackNegative() {

                    }
                }, 9);

            } else {

                showV(delay);
            }

        } else {
            setDialogShowing(true);
            DialogWrong dialogWrong = (DialogWrong) findViewById(R.id.dialog_wrong);
            dialogWrong.setVisibility(View.VISIBLE);
            dialogWrong.inflateView(this, "No Ads", "Sorry, no ads are currently available for\nyour location. Please, try again later", null, 5);
        }
    }

    public void showE(final boolean delay) {

    }
     public void showV(final boolean delay) {
     }



    /**
     * The single place that turns the dialog lock into mClickableShop: showing a dialog makes the
     * shop unclickable.
     */
    public void setDialogShowing(boolean dialogShowing) {
        mClickableShop = !dialogShowing;
    }

    /**
     * Back always unlocks the shop before the key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            setDialogShowing(false);
        }
        return super.onKeyDown(keyCode, event);
    }




    /**
     * Runs at most once per 500 ms. It proceeds when more than 500 ms have passed since
     * mLastLastStartCheck, or when that stamp is in the future, as after a clock change. Example:
     * with the last run at 10 000, a call at 10 300 is skipped and one at 10 600 runs. Only
     * layouts containing common_item_2 are checked. It sets isSubscription from the stored
     * subscribed flag and writes the opposite value into the intent extras as ALPHA.
     */
    public void checkToDisableClicksNotSubscribed() {
        ALog.print("getCurrentUserData Result 4");
        if (mLastLastStartCheck + 500 < System.currentTimeMillis() || mLastLastStartCheck > System.currentTimeMillis()) {
            mLastLastStartCheck = System.currentTimeMillis();
            ALog.print("getCurrentUserData Result 5");
            if (findViewById(R.id.common_item_2) != null) {
                ALog.print("getCurrentUserData Result 6");
                if (!SaveDataHelper.getWasSubscribed(this)) {
                    isSubscription = false;
                    getIntent().getExtras().putBoolean("ALPHA", true);
                    ALog.print("inventory getCurrentUserData Result 7 " + mWasCheckedSubscription + " " + SaveDataHelper.getSubscriptionEndDate(this));

                    // Counts up to two passes in which a subscription end date is stored while the
                    // subscribed flag is still unset.
                    if (mWasCheckedSubscription < 2 && SaveDataHelper.getSubscriptionEndDate(this) > 0) {

                        ALog.print("getCurrentUserData Result 7_2 ");
                        try {

                            mWasCheckedSubscription++;


                        } catch (Exception ex) {
                            ALog.print("getCurrentUserData Result 7_5 " + ex.getMessage());
                        }
                    }

                } else {
                    isSubscription = true;
                    getIntent().getExtras().putBoolean("ALPHA", false);
                    ALog.print("getCurrentUserData Result 8");
                }
            }
        }
    }

    /**
     * Shows the subscription banner to an unsubscribed user when called after any click, when the
     * training step is STEP_TRAIN_5, or when the user was in training and has not reached
     * STEP_TRAIN_7. Showing it clears the in-training flag and sets step 7, so the last two
     * conditions cannot trigger it again. The banner comes from a ViewStub inflated on first use;
     * later calls find the inflated view by its id.
     */
    public void checkGoToSubscriptionBanner(final boolean isAfterAnyClick) {


        ALog.print("!!! checkGoToSubscriptionBanner  " + SaveDataHelper.getTrainStep(this) + " " + SaveDataHelper.getWasSubscribed(this),14);
        if (!SaveDataHelper.getWasSubscribed(this)) {
            if (isAfterAnyClick || SaveDataHelper.getTrainStep(this) == Const.helpSteps.STEP_TRAIN_5 ||
                    (SaveDataHelper.getWasInTrain(this) && SaveDataHelper.getTrainStep(this) != Const.helpSteps.STEP_TRAIN_7)) {


                SaveDataHelper.setWasInTrain(this, false);
                ALog.print("getWasInTrain  " + SaveDataHelper.getWasInTrain(this));
                SaveDataHelper.setTrainStep(this, Const.helpSteps.STEP_TRAIN_7);
                musicHelper.playActivity(0);

                View localinflatedBannerSubscription = findViewById(R.id.inflated_banner_subscription_view);
                if (localinflatedBannerSubscription == null) {
                    localinflatedBannerSubscription = ((ViewStub) findViewById(R.id.stub_banner_subscription_view)).inflate();
                }

                final BannerSubscribeView elem = (BannerSubscribeView) localinflatedBannerSubscription.findViewById(R.id.banner_subscription_view);
                elem.setCallback(new CallbackFromHintDialog() {
                    @Override
                    public void callbackPositive() {
                        // The positive button starts the SKU_COINS_80 subscription flow and always
                        // posts the attempt stat. If the connector is missing, it shows a toast
                        // and calls prepareInapps for a later try. Setting the purchase-button
                        // flag is what lets saveInapp send the second revenue report for a
                        // subscription.
                        musicHelper.playClick();
                        elem.setVisibility(View.INVISIBLE);

                        if (CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                            CrosswordApplication.updateSkus(ShopActivity.this);
                        }
                        try {
                            if (CrosswordApplication.getIapConnector() != null) {
                                CrosswordApplication.getIapConnector().subscribe((ShopActivity) ShopActivity.this, CrosswordApplication.SKU_COINS_80);
                            } else {
                                Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                                prepareInapps();
                            }
                            new RequestsHelper(ShopActivity.this).postInappStat(CrosswordApplication.SKU_COINS_80);

                        } catch (Exception ex) {
                            Toast.makeText(ShopActivity.this, "Problem in connection with Google Play ", Toast.LENGTH_SHORT).show();
                        }

                        SaveDataHelper.setWasPurchaseButton(ShopActivity.this, true);

                        ALog.print("setWasSubscribed true");
                        setDialogShowing(false);
                        checkToDisableClicksNotSubscribed();
                    }

                    @Override
                    public void callbackNegative() {
                        // The negative button closes the banner, unlocks the shop and reruns the
                        // subscription check before the bonus or calendar navigation.
                        musicHelper.playClick();
                        elem.setVisibility(View.INVISIBLE);
                        ALog.print("setWasSubscribed false");

                        setDialogShowing(false);
                        checkToDisableClicksNotSubscribed();
                        if (mFromBonus) {
                            setResult(SplashActivity.STATE_BONUS);
                            finish();
                        } else if (mFromCalendar) {
                            finish();
                            Intent shopActivity = new Intent(getApplicationContext(), CalendarActivitySuper.class);
                            shopActivity.putExtra("CALENDAR_TYPE", 1);
                            shopActivity.putExtra("GEMS", false);
                            shopActivity.putExtra("ALPHA", getIntent().getExtras().getBoolean("ALPHA"));
                            shopActivity.putExtra("NAME", getIntent().getExtras().getString("NAME"));
                            shopActivity.putExtra("IMAGE", getIntent().getExtras().getString("IMAGE"));
                            startActivity(shopActivity);
                        }

                    }
                });
                elem.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wires the new layout's bottom bar and header. It needs the IMAGE extra: the value guest
     * shows the bundled guest drawable. Any other value is first tried with setWithoutExecute, and
     * downloaded on the thread pool only if that call returns false.
     */
    private void initClicksNew() {
        ((BottomView)findViewById(R.id.bottom_view)).setSelection(4);
        // ALPHA true means not subscribed, matching the value checkToDisableClicksNotSubscribed
        // writes.
        isSubscription = true;
        if (getIntent().getExtras().getBoolean("ALPHA")) {
            isSubscription = false;
        }
        if(getIntent().getExtras().getString("IMAGE").equals("guest")) {
            ((ImageView) findViewById(R.id.profile_image)).setImageDrawable(getApplicationContext().getResources().getDrawable(ContentViewHelper.getDrawable(getApplicationContext(), "guest")));
        } else {
            if(!new DownloadImageIfNeeded((ImageView) findViewById(R.id.profile_image), ShopActivity.this, false).setWithoutExecute(getIntent().getExtras().getString("IMAGE"))) {
                new DownloadImageIfNeeded((ImageView) findViewById(R.id.profile_image), ShopActivity.this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getIntent().getExtras().getString("IMAGE"));
            }
        }

        ((ImageButton) findViewById(R.id.bottom_bg_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home button respects the dialog lock and returns STATE_SPLASH to the caller.
                if (!mClickableShop) {
                    return;
                }
                musicHelper.playClick();
                try {
                    setResult(SplashActivity.STATE_SPLASH);

                    finish();

                } catch (Exception e) {

                }
            }
        });



        ((ImageButton) findViewById(R.id.bottom_bg_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                            // The bonus button returns STATE_BONUS without checking
                            // mClickableShop.
                            setResult(SplashActivity.STATE_BONUS);

                            finish();

                } catch (Exception e) {

                }
            }
        });

        ((ImageButton) findViewById(R.id.bottom_bg_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // finish is called before the events screen is started. The ALPHA, NAME and
                    // IMAGE extras are copied so the next screen gets the same profile header
                    // data.
                    finish();

                    musicHelper.playClick();
                    Intent shopActivity = new Intent(getApplicationContext(), EventsActivity.class);
                    shopActivity.putExtra("CALENDAR_TYPE", 1);
                    shopActivity.putExtra("GEMS", false);
                    shopActivity.putExtra("ALPHA", getIntent().getExtras().getBoolean("ALPHA"));
                    shopActivity.putExtra("NAME", getIntent().getExtras().getString("NAME"));
                    shopActivity.putExtra("IMAGE", getIntent().getExtras().getString("IMAGE"));
                    startActivityForResult(shopActivity, 101);
                } catch (Exception e) {

                }
            }
        });


            ((ImageButton) findViewById(R.id.header_1_bg_2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // During help steps STEP1_NEW and STEP11_NEW these header taps play no sound
                    // and do nothing.
                    if (SaveDataHelper.getHelpStep(ShopActivity.this) == Const.helpSteps.STEP1_NEW || SaveDataHelper.getHelpStep(ShopActivity.this) == Const.helpSteps.STEP11_NEW) {

                    } else {
                        musicHelper.playClick();
                    }
                }
            });

            ((ImageButton) findViewById(R.id.header_1_bg_1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SaveDataHelper.getHelpStep(ShopActivity.this) == Const.helpSteps.STEP1_NEW || SaveDataHelper.getHelpStep(ShopActivity.this) == Const.helpSteps.STEP11_NEW) {

                    } else {
                        musicHelper.playClick();
                        try {
                            Intent shopActivity = new Intent(getApplicationContext(), ProfileActivity.class);
                            startActivityForResult(shopActivity, 101);
                        } catch (Exception e) {

                        }
                    }
                }
            });
            ((ImageButton) findViewById(R.id.header_1_bg_q)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    musicHelper.playClick();
                    ALog.print("!!! showHelpStep1New 2 ", 14);
                    // The question button starts the one-word tutorial puzzle with line size 13,
                    // help step STEP1_NEW2 and zero puzzle time. Server requests are disabled
                    // unless getHintTen returns 1.
                    CrosswordApplication.LINE_SIZE = 13;
                    ALog.print("!!! LINE_SIZE = 13 39");
                    Intent news = new Intent(getApplicationContext(), MainActivitySuper.class);
                    SaveDataHelper.setHelpStep(ShopActivity.this, Const.helpSteps.STEP1_NEW2);
                    news.putExtra(Const.PUZZLE_ID, "test_help_new_1_word");
                    news.putExtra(Const.PUZZLE_TIME, (long) 0);
                    news.putExtra(Const.URL_FOR_PUZZLE_NAME, "test_help_new_1_word.json");
                    ALog.print("!!! showHelpStep1New 11 ", 14);
                    if (SaveDataHelper.getHintTen(ShopActivity.this) != 1) {
                        SaveDataHelper.setRequestsEnabled(ShopActivity.this, false);
                    }
                    ALog.print("!!! showHelpStep1New 12 ", 14);
                    startActivity(news);
                    ALog.print("!!! showHelpStep1New 13 ", 14);
                }
            });
        }
}
