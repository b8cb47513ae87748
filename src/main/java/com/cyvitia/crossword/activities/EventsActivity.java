/*
 * Runs the events screen, where a tap on one of three tournament cards (daily, pro, premium)
 * either spends coins and opens the puzzle or opens a tournament intro screen, and where in-app
 * purchases are credited. onCreate builds the view and wires the clicks. Each onResume
 * re-registers the purchase and subscription listeners, may resend login, and asks the server for
 * awards, whose reply runs checkForAllNewAwards. Purchase callbacks go through saveInapp, which
 * reports statistics and posts the order, then notifyProfile redraws the coin label. Awards that
 * arrive while a dialog is open are queued in a static MissedAwardsDBHelper and replayed one at a
 * time by setAwardsShowing(false).
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.limerse.iap.DataWrappers;
import com.limerse.iap.PurchaseServiceListener;
import com.limerse.iap.SubscriptionServiceListener;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.broadcasts.HandleClickCallback;
import com.cyvitia.crossword.custom_views.AnimationElementhViewFinal;
import com.cyvitia.crossword.custom_views.BannerSubscribeView;
import com.cyvitia.crossword.custom_views.BottomView;
import com.cyvitia.crossword.custom_views.CustomEventsView;
import com.cyvitia.crossword.custom_views.DialogAward;
import com.cyvitia.crossword.custom_views.DialogCongratulations;
import com.cyvitia.crossword.custom_views.DialogNoCoins;
import com.cyvitia.crossword.custom_views.HeaderView2;
import com.cyvitia.crossword.data.AwardsDescription;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackButtonsMenu;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.CallbackFromUserUpdated;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MissedAwardsDBHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Expects launch extras "ALPHA" and "IMAGE", and forwards "NAME", because initClicksNew reads them
 * through getIntent().getExtras() without null checks; a launch without extras fails in onCreate.
 */
public class EventsActivity extends ParentActivity {

    /**
     * Time of the last accepted card tap. It is static, so the 4-second debounce in openCardPuzzle
     * applies across every instance of this activity, including one recreated after a
     * configuration change.
     */
    private static long mLastClick;
    /**
     * Set by the shop header button just before ShopActivitySuper starts; onPause consumes it so a
     * trip to the shop does not mark the session for a new login on return.
     */
    private boolean toShop = false;

    /**
     * Created once by prepareInapps and reused, so every registration with CrosswordApplication
     * passes the same listener objects.
     */
    private SubscriptionServiceListener mSubscribeListener;
    private PurchaseServiceListener mPurchaseListener;

    CustomEventsView eventsView;

    /**
     * True unless the launch intent carries ALPHA=true; assigned only in initClicksNew.
     */
    private boolean isSubscription;
    /**
     * Counts checks that saw a positive subscription end date while the user was not marked
     * subscribed; checkToDisableClicksNotSubscribed stops incrementing it at 3.
     */
    private int mWasCheckedSubscription = 0;

    private boolean mWasUpperTime;
    /**
     * Time of the last accepted run of checkToDisableClicksNotSubscribed, used as a 500 ms
     * throttle; startLoadingForDataRefreshAfterSubscription resets it to 0 to force the next run.
     */
    private long mLastLastStartCheck;
    /**
     * True while the subscription banner or the final training animation is up; setAwardsShowing
     * replays queued awards only when it is false.
     */
    private boolean mDialogShowing;
    private TextView txtUserCoins;
    private boolean mWasOpened;

    private MusicHelper musicHelper;
    /**
     * Becomes true on any pause that is not a trip to the shop, and onResume then posts a login.
     * Only onCreate sets it back to false.
     */
    private boolean mNeedSendLogin;
    /**
     * True while an award dialog is visible; checkForAllNewAwards then queues further awards to
     * the database instead of opening another dialog.
     */
    private boolean mIsAwardShowing;

    /**
     * Static and built once from the application context, so queued awards outlive this activity.
     * The static saveAward relies on it, so an EventsActivity must have run onCreate before
     * anything queues an award.
     */
    private static MissedAwardsDBHelper dbHelper;
    private boolean mFromCalendar;
    private boolean mFromSubscription;

    /**
     * Passed to every Utils coin lookup; when a lookup reports it is ready, notifyProfile runs
     * again so the coin label shows the loaded value.
     */
    private CallbackFromPrepearingImages callbackFbRegistred = new CallbackFromPrepearingImages() {

        @Override
        public void callbackIsReady(boolean isReady) {
            notifyProfile();
        }
    };

    /**
     * Screen width, height and density, captured in onCreate from dm.
     */
    private int mScreenSize;
    private int mScreenHeight;
    private int mScreenDpi;


    private RequestsHelper mRequestsHelper;

    @Override
    protected void onPause() {
        super.onPause();
        eventsView.pause();
        // A pause caused by the shop button leaves mNeedSendLogin untouched and clears toShop, so
        // only the next pause for any other reason makes the following resume post a login.
        if(!toShop) {
            mNeedSendLogin = true;
        } else {
            toShop = false;
        }
    }

    /**
     * Initialises the purchase connector and registers this activity's purchase and subscription
     * listeners with CrosswordApplication. It runs on every onResume, after a positive shop
     * callback and when the subscribe button finds no connector, so the listeners are created
     * lazily the first time and the same objects are passed on every later call.
     */
    private void prepareInapps() {
        ALog.print("!!! prepareInapps splash 0  ",12);
        CrosswordApplication.initIapConnector(getApplicationContext());

        ALog.print("!!! prepareInapps splash 1  ",12);

        if(mPurchaseListener == null) {
            mPurchaseListener = getListener();
        }
        // The connector is initialised first so the listener registrations below attach to it.
        CrosswordApplication.addPurchaseListener(mPurchaseListener);

        ALog.print("!!! prepareInapps splash 2  ",12);
        if(mSubscribeListener == null) {
            mSubscribeListener = getSubscribeListener();
        }
        CrosswordApplication.addSubscribeListener(mSubscribeListener);
        ALog.print("!!! prepareInapps splash 3  ",12);
    }

    /**
     * Display metrics filled once in onCreate; the screen size fields and the progress bar size
     * are taken from it.
     */
    private DisplayMetrics dm;

    /**
     * Builds the subscription callback. A new subscription and a restored one are handled the same
     * way: the SKU ids are refreshed if they still hold the "no_data" placeholder, then the
     * purchase is handed to saveInapp with type "subscription". Nothing is credited here; the
     * subscription state is refreshed through saveInapp.
     */
    private SubscriptionServiceListener getSubscribeListener() {
        return new SubscriptionServiceListener() {
            @Override
            public void onPricesUpdated(@NotNull Map<String, DataWrappers.SkuDetails> iapKeyPrices) {
            }

            @Override
            public void onSubscriptionPurchased(@NotNull DataWrappers.PurchaseInfo purchase) {
                // SKU_COINS_0 still equal to "no_data" means the SKU names were not loaded, so
                // updateSkus is called before the comparisons below, giving them a chance to
                // match.
                if(CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(EventsActivity.this);
                }
                if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 54");
                    // For SKU_COINS_67, saveInapp also starts the delayed user-data refresh and
                    // posts the order only while the user is not yet marked subscribed.
                    // purchase.component10() is forwarded as the token argument.
                    saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 55");
                    saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
            }

            @Override
            public void onSubscriptionRestored(@NotNull DataWrappers.PurchaseInfo purchase) {
                if(CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(EventsActivity.this);
                }
                if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 52");
                    saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 53");
                    saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
            }

        };
    }

    /**
     * Builds the one-time purchase callback. Each SKU constant maps to an inapp id passed to
     * saveInapp and to a reward: coins for most, gems for SKU_COINS_29 to 37, energy for 38 and
     * 39, the piggy balance for 69 and popup offer coins for 75 to 79. The checks are separate ifs
     * rather than else-if, so a purchase is compared with every constant in turn.
     */
    private PurchaseServiceListener getListener() {
        return new PurchaseServiceListener() {
            @Override
            public void onProductRestored(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {
            }

            @Override
            public void onProductPurchased(@NonNull DataWrappers.PurchaseInfo purchase) {
                // If the SKU ids are still the "no_data" placeholder, updateSkus is tried and the
                // value is checked again below. When they are still missing, no branch runs, but
                // notifyProfile and setDialogShowing at the end still do.
                if(CrosswordApplication.SKU_COINS_1.equals("no_data")) {
                    CrosswordApplication.updateSkus(EventsActivity.this);
                }
                if(!CrosswordApplication.SKU_COINS_1.equals("no_data")) {
                    // The id passed to saveInapp is also the key for getInappsPrice, so the reward
                    // is the stored amount for that id. For example, with 100 coins and
                    // getInappsPrice(15) returning 50, the balance becomes 150. SKU_COINS_1 to 6
                    // use ids 15 to 20.
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_1)) {
                        // saveInapp runs before the credit. The credit sits in its own try, so an
                        // exception while adding coins is discarded and does not undo the server
                        // post already made.
                        saveInapp(15, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 15), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_2)) {
                        saveInapp(16, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 16), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_3)) {
                        saveInapp(17, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 17), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_4)) {
                        saveInapp(18, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 18), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_5)) {
                        saveInapp(19, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 19), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_6)) {
                        saveInapp(20, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 20), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    // SKU_COINS_7 does not follow the sequence and uses id 14, both for saveInapp
                    // and for the price lookup; SKU_COINS_8 to 15 then continue with ids 21 to 28.
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_7)) {
                        saveInapp(14, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 14), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_8)) {
                        saveInapp(21, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 21), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_9)) {
                        saveInapp(22, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 22), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_10)) {
                        saveInapp(23, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 23), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_11)) {
                        saveInapp(24, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 24), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_12)) {
                        saveInapp(25, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 25), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_13)) {
                        saveInapp(26, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 26), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_14)) {
                        saveInapp(27, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 27), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_15)) {
                        saveInapp(28, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 28), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }

                    // SKU_COINS_29 to 37 add the stored amount to gems instead of coins, with ids
                    // equal to the SKU numbers.
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_29)) {
                        saveInapp(29, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 29), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_30)) {
                        saveInapp(30, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 30), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_31)) {
                        saveInapp(31, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 31), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_32)) {
                        saveInapp(32, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 32), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_33)) {
                        saveInapp(33, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 33), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_34)) {
                        saveInapp(34, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 34), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_35)) {
                        saveInapp(35, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 35), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_36)) {
                        saveInapp(36, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 36), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_37)) {
                        saveInapp(37, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 37), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_38)) {
                        saveInapp(38, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            // SKU_COINS_38 adds no currency. It sets the energy timer to the
                            // corrected current time (device time minus getTimeCorrection) and
                            // sends the same value to the server; for example, a device time of
                            // 1,000,000 ms with a correction of 2,000 ms stores and posts 998,000.
                            long endTime = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(EventsActivity.this);
                            SaveDataHelper.setEnergy6hTimer(EventsActivity.this, endTime);
                            new RequestsHelper(EventsActivity.this).postEnergy6hTime("" + Utils.getUserId(EventsActivity.this), "" + endTime);
                        } catch(Exception e) {
                        }
                    }

                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_39)) {
                        saveInapp(39, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            // SKU_COINS_39 sets both the energy size and the energy count to 6,
                            // replacing the current values rather than adding to them.
                            SaveDataHelper.setEnergySize(6, EventsActivity.this);
                            SaveDataHelper.setEnergyCount(6, EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_40)) {
                        saveInapp(40, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            // SKU_COINS_40 to 54 and 55 to 60 credit coins by the stored price for
                            // the id equal to their number.
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 40), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_41)) {
                        saveInapp(41, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 41), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_42)) {
                        saveInapp(42, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 42), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_43)) {
                        saveInapp(43, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 43), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_44)) {
                        saveInapp(44, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 44), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_45)) {
                        saveInapp(45, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 45), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_46)) {
                        saveInapp(46, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 46), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_47)) {
                        saveInapp(47, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 47), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_48)) {
                        saveInapp(48, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 48), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_49)) {
                        saveInapp(49, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 49), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_50)) {
                        saveInapp(50, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 50), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_51)) {
                        saveInapp(51, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 51), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }

                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_52)) {
                        saveInapp(52, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 52), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }

                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_53)) {
                        saveInapp(53, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 53), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_54)) {
                        saveInapp(54, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 54), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_54_2)) {
                        // SKU_COINS_54_2 reuses id 13 for both the saved record and the price
                        // lookup.
                        saveInapp(13, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 13), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }

                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_55)) {
                        saveInapp(55, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 55), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_56)) {
                        saveInapp(56, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 56), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_57)) {
                        saveInapp(57, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 57), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_58)) {
                        saveInapp(58, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 58), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_59)) {
                        saveInapp(59, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 59), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_60)) {
                        saveInapp(60, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 60), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_61)) {
                        // From SKU_COINS_61 on, the description sent to saveInapp gains ",
                        // from_game:true".
                        saveInapp(61, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true" , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 61), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_62)) {
                        saveInapp(62, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true" , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 62), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_63)) {
                        saveInapp(63, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true" , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 63), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_64)) {
                        saveInapp(64, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true" , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 64), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_65)) {
                        saveInapp(65, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true" , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 65), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_66)) {
                        saveInapp(66, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true" , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getInappsPrice(EventsActivity.this, 66), EventsActivity.this);
                        } catch(Exception e) {
                        }
                    }

                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_69)) {
                        saveInapp(69, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true" , purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 12 ");
                            // The piggy purchase plays the coin sound, moves the whole piggy
                            // balance into coins and then sets it to 0, so the same piggy amount
                            // is not added twice.
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getPiggyBalance(EventsActivity.this), EventsActivity.this);
                            SaveDataHelper.setPiggyBalance(EventsActivity.this, 0);
                        } catch(Exception e) {
                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                        ALog.print("!!! onConsumeFinished 5");
                        // Subscription SKUs can also arrive as product purchases; they are
                        // recorded with type "subscription" and credit nothing here.
                        saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                        ALog.print("!!! onConsumeFinished 5");
                        saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_75)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(EventsActivity.this, 0L);
                        saveInapp(75, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 13 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getPopupOfferCoins(EventsActivity.this), EventsActivity.this);
                        } catch(Exception e) {

                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_76)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(EventsActivity.this, 0L);
                        saveInapp(76, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 14 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getPopupOfferCoins(EventsActivity.this), EventsActivity.this);
                        } catch(Exception e) {

                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_77)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(EventsActivity.this, 0L);
                        saveInapp(77, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 15 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getPopupOfferCoins(EventsActivity.this), EventsActivity.this);
                        } catch(Exception e) {

                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_78)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(EventsActivity.this, 0L);
                        saveInapp(78, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 16 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getPopupOfferCoins(EventsActivity.this), EventsActivity.this);
                        } catch(Exception e) {

                        }
                    }
                    if(purchase.getSku().equals(CrosswordApplication.SKU_COINS_79)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(EventsActivity.this, 0L);
                        saveInapp(79, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 17 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) + SaveDataHelper.getPopupOfferCoins(EventsActivity.this), EventsActivity.this);
                        } catch(Exception e) {

                        }
                    }

                }
                // Runs after every purchase callback, whether or not a SKU matched, so the header
                // coin label reflects any credit made above.
                notifyProfile();
                setDialogShowing(false);
            }

            @Override
            public void onPricesUpdated(@NotNull Map iapKeyPrices) {
            }

        };
    }

    /**
     * Reports a purchase and posts it to the server. Statistics are sent only for order ids
     * containing "GPA": two events on the first such purchase, one event for every such purchase,
     * then a revenue event whose price is looked up by SKU. After that, SKU_COINS_67 starts the
     * delayed user-data refresh and posts the order only when the user is not yet subscribed;
     * every other SKU is posted unconditionally.
     */
    private void saveInapp(final int id, final String order, final String description, String sku, String type, String token, String originalJson, String signature) {
        if(order.contains("GPA")) {
            if(!SaveDataHelper.getWasInapp(EventsActivity.this)) {
                // The flag is stored before events 2 and 3 are posted, so they go out at most once
                // while the stored flag stays set.
                SaveDataHelper.setWasInapp(EventsActivity.this);
                // This event should be sent once
                Utils.postStatistic(EventsActivity.this, 2, null);

                Utils.postStatistic(EventsActivity.this, 3, null);

            }

            // This event should be sent for all future purchases:
            Utils.postStatistic(EventsActivity.this, 4, null);

            Map<String, Object> params = new HashMap<>();
            // The price defaults to the string stored for id 15, which SKU_COINS_1 keeps because
            // it has no branch of its own; each later match overwrites it. The parses down to
            // SKU_COINS_15 sit outside the try below, so they need a numeric stored string.
            float price = Float.parseFloat(SaveDataHelper.getInappsString(this, 15));
            if(sku.equals(CrosswordApplication.SKU_COINS_2)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 16));
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_3)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 17));
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_4)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 18));
                // Buying SKU_COINS_4 to 7 or 9 to 13 also sets the no-ads flag here, as do 52 to
                // 58 and 54_2 further down; 8, 14 and 15 do not.
                SaveDataHelper.setWasNoAds(this, true);
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_5)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 19));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_6)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 20));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_7)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 14));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_8)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 21));
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_9)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 22));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_10)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 23));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_11)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 24));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_12)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 25));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_13)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 26));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if(sku.equals(CrosswordApplication.SKU_COINS_14)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 27));

            }
            if(sku.equals(CrosswordApplication.SKU_COINS_15)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(this, 28));
            }
            // From SKU_COINS_29 on, a failed parse is discarded and price keeps the last value
            // assigned, at least the id 15 default.
            try {
                if(sku.equals(CrosswordApplication.SKU_COINS_29)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 29));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_30)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 30));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_31)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 31));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_32)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 32));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_33)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 33));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_34)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 34));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_35)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 35));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_36)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 36));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_37)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 37));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_38)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 38));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_39)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 39));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_40)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 40));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_41)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 41));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_42)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 42));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_43)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 43));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_44)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 44));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_45)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 45));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_46)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 46));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_47)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 47));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_48)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 48));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_49)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 49));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_50)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 50));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_51)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 51));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_52)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 52));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_53)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 53));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_54)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 54));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_54_2)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 13));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_55)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 55));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_56)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 56));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_57)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 57));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_58)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 58));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_59)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 59));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_60)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 60));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_61)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 61));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_62)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 62));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_63)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 63));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_64)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 64));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_65)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 65));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_66)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 66));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_69)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 69));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_67)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 67));
                }

                if(sku.equals(CrosswordApplication.SKU_COINS_80)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 80));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_75)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 75));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_76)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 76));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_77)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 77));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_78)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 78));
                }
                if(sku.equals(CrosswordApplication.SKU_COINS_79)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(this, 79));
                }
            } catch(Exception e) {
            }
            // The revenue event carries the price, content type, inapp id and SKU, with the
            // currency fixed to "USD" whatever the store charged.
            params.put("af_revenue", price);
            params.put("af_content_type", type);
            params.put("af_content_id", id);
            params.put("af_description", sku);
            params.put("af_currency", "USD");
            Utils.postStatistic(EventsActivity.this, 8, params);

            // The second pair of revenue reports, a new-style statistic and a Facebook event, is
            // skipped only for SKU_COINS_67 when there is no subscription end date yet and the
            // banner purchase button was never pressed; every other SKU always sends them.
            if(SaveDataHelper.getSubscriptionEndDate(EventsActivity.this) > 0 || SaveDataHelper.getWasPurchaseButton(EventsActivity.this) || !sku.equals(CrosswordApplication.SKU_COINS_67)) {
                Map<String, Object> params2 = new HashMap<>();
                params2.put("af_revenue", price);
                params2.put("af_content_type", type);
                params2.put("af_content_id", id);
                params2.put("af_description", sku);
                params2.put("af_currency", "USD");
                Utils.postStatisticNew(EventsActivity.this, 10, params2);
                Utils.postStatisticFb(EventsActivity.this, type, price, "USD", sku);

            }
        }
        ALog.print("IN Save Inapp 1 " + sku + " " + CrosswordApplication.SKU_COINS_67);
        // For SKU_COINS_67 the order is posted only while getWasSubscribed is false; SKU_COINS_80
        // falls into the else branch and is always posted.
        if(sku.equals(CrosswordApplication.SKU_COINS_67)) {
            ALog.print("IN Save Inapp 2 ");
            // Shows the progress overlay and, after 3 seconds, requests fresh user data so the
            // subscription dimming can be redrawn.
            startLoadingForDataRefreshAfterSubscription();

            ALog.print("IN Save Inapp 3 ");
            if(!SaveDataHelper.getWasSubscribed(EventsActivity.this)) {
                ALog.print("IN Save Inapp 4 ");
                new RequestsHelper(EventsActivity.this).postInapp(id, order, description, token, sku, getLocalClassName(), originalJson, signature);
            }
        } else {
            new RequestsHelper(EventsActivity.this).postInapp(id, order, description, token, sku, getLocalClassName(), originalJson, signature);
        }
    }


    /**
     * Re-registers the billing listeners, resends login if needed, resumes the events view with
     * the fragment manager, asks for awards, checks the training step, refreshes the coin label
     * and hides the progress overlay.
     */
    @Override
    protected void onResume() {
        ALog.print("!!! EA onResume 1", 16);
        super.onResume();
        prepareInapps();
        if(mNeedSendLogin) {
            // Login is posted only when the sum of the guest and Facebook ids is not negative; for
            // example, guest 12 with Facebook -1 gives 11 and posts, while both at -1 gives -2 and
            // skips.
            if(SaveDataHelper.getGuestUserId(EventsActivity.this) + SaveDataHelper.getFbUserId(this) >= 0) {
                new RequestsHelper(this).postLogin();
                // Marks a new session in the application after the login post is started.
                CrosswordApplication.setIsNewSession(true);
            }
        }
        ALog.print("!!! EA onResume 2", 16);
        ALog.print("!!! EA Splash onResume 4", 16);
        eventsView.resume(getSupportFragmentManager());
        postForAwards();
        ALog.print("!!! EA onResume 3", 16);

        // With play_more false the subscription banner is never shown here; only the STEP_TRAIN_5
        // to STEP_TRAIN_7 transition with the final animation can happen.
        checkGoToSubscriptionBanner(false);

        ALog.print("!!! EA onResume 4", 16);
        notifyProfile();

        ALog.print("!!! EA onResume 5", 16);
        // When mFromSubscription is true the overlay stays up for 2 more seconds; the delayed
        // Runnable discards errors in case the view cannot be found by then.
        if(!mFromSubscription) {
            findViewById(R.id.progress_bar_3_container).setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        findViewById(R.id.progress_bar_3_container).setVisibility(View.GONE);
                    } catch(Exception e) {

                    }
                }
            }, 2000);
        }

        ALog.print("!!! EA onResume 6", 16);

        ALog.print("!!! EA onResume 7", 16);

        ALog.print("!!! EA onResume 8", 16);
    }

    /**
     * Asks the server for new awards for the current user. With a positive id it requests current
     * times, clears the user-place callback and posts the awards request. Both the success and the
     * failure callbacks run checkForAllNewAwards on the UI thread, and a delayed call runs it
     * again after 3.2 seconds regardless of the reply, so the check can run twice.
     */
    private void postForAwards() {
        // The Facebook id is chosen when it is non-negative and the stored profile id is not
        // "default_user_new_new", otherwise the guest id. cur_id and user_id make the same choice,
        // one as text for getCurTimes and one as an int for the awards request and the test below.
        final String cur_id = "" + ((SaveDataHelper.getFbUserId(EventsActivity.this) >= 0 && !SaveDataHelper.getProfileID(EventsActivity.this).equals("default_user_new_new")) ? SaveDataHelper.getFbUserId(EventsActivity.this) : SaveDataHelper.getGuestUserId(EventsActivity.this));
        ALog.print("!!! updateDbOnTime 7 ", 3);
        final int user_id = (SaveDataHelper.getFbUserId(EventsActivity.this) >= 0 && !SaveDataHelper.getProfileID(EventsActivity.this).equals("default_user_new_new")) ? SaveDataHelper.getFbUserId(EventsActivity.this) : SaveDataHelper.getGuestUserId(EventsActivity.this);
        ALog.print("!!! EA thread post 1 ", 16);
        // An id of 0 or below means there is no usable user, so nothing is requested and no award
        // check is scheduled.
        if(user_id > 0) {
            new RequestsHelper(EventsActivity.this).getCurTimes(null, cur_id);
            CrosswordApplication.getV5RequestsHelper().setCallbackUserPlace(null);
            ALog.print("!!! EA thread post 2 ", 16);
            new RequestsHelper(EventsActivity.this).postForAwards("" + user_id, new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkForAllNewAwards();
                            ALog.print("!!! EA thread 1 ", 16);
                        }
                    });
                }

                @Override
                public void callbackNegative() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkForAllNewAwards();
                            ALog.print("!!! EA thread 2 ", 16);
                        }
                    });
                }
            });
            ALog.print("!!! updateDbOnTime 8 ", 3);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        checkForAllNewAwards();
                    } catch(Exception e) {

                    }
                }
            }, 3200);

        }
    }

    /**
     * Builds the screen: the music stream for the volume keys, Facebook SDK initialisation if
     * needed, immersive flags, the events layout, the card and menu callbacks, the awards
     * database, screen metrics and a square progress bar. It ends with initClicksNew, which reads
     * the launch extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ALog.print("!!! EA onCreate 1", 16);
        super.onCreate(savedInstanceState);

        // A fresh activity starts without a pending login; the first non-shop pause sets it.
        mNeedSendLogin = false;

        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        musicHelper = CrosswordApplication.getMusicHelper();

        ALog.print("!!! EA onCreate 2", 16);

        // Initialises the Facebook SDK if needed before any Profile.getCurrentProfile call in this
        // class; an exception here is discarded.
        try {
            if(!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch(Exception e) {

        }

        ALog.print("!!! EA onCreate 3", 16);

        // Calls the focus handler directly so the immersive flags are applied before the layout is
        // set, instead of waiting for the first focus event.
        onWindowFocusChanged(true);



        // The layout is resolved by name through ContentViewHelper rather than a fixed layout id.
        setContentView(ContentViewHelper.getLayout(this, "activity_events"));

        eventsView = (CustomEventsView) findViewById(R.id.custom_events_view);

        ALog.print("handleClick setCallback 8");
        // Card taps come back as a position and a fromPlayNow flag and go straight to
        // openCardPuzzle.
        eventsView.setCallbackClick(new HandleClickCallback() {
            @Override
            public void handleClick(int position, boolean fromPlayNow) {
                openCardPuzzle(position, fromPlayNow);
            }
        });
        // The menu callbacks forward dialog visibility to setDialogShowing and send toSubscription
        // to the banner check with the view's play_more value.
        eventsView.setCallback(new CallbackButtonsMenu() {
            @Override
            public void callbackDialogShowing(boolean param) {
                setDialogShowing(param);
            }

            @Override
            public void toSubscription(boolean play_more) {
                checkGoToSubscriptionBanner(play_more);
            }

            // Runs the subscription dimming check for its side effects and always answers false to
            // the view.
            @Override
            public boolean checkToDisableClicksNotSubscribed() {
                EventsActivity.this.checkToDisableClicksNotSubscribed();
                return false;
            }

        });

        // Only the first EventsActivity creates the database helper; later instances reuse the
        // static one.
        if(dbHelper == null) {
            dbHelper = new MissedAwardsDBHelper(getApplicationContext());
        }

        // Coin label; notifyProfile and changeText write to it, and initClicksNew makes a tap on
        // it open the mini-games screen.
        txtUserCoins = (TextView) findViewById(R.id.profile_coins);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ALog.print("!!! EA onCreate 4", 16);

        mScreenSize = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDpi = dm.densityDpi;

        try {
            ViewGroup.LayoutParams temp2 = findViewById(R.id.progress_bar_3).getLayoutParams();
            // The progress bar is a square one sixth of the screen width: a 1080 px wide screen
            // gives 1080 * 12 / 72 = 180 px per side.
            temp2.height = dm.widthPixels * 12 / 72;
            temp2.width = dm.widthPixels * 12 / 72;
            findViewById(R.id.progress_bar_3).setLayoutParams(temp2);
        } catch(Exception e) {

        }

        ALog.print("!!! EA onCreate 5", 16);
        ALog.print("!!! EA onCreate 6", 16);
        initClicksNew();
        ALog.print("!!! EA onCreate 7", 16);

        ALog.print("!!! EA onCreate 8", 16);

        ALog.print("!!! EA onCreate 9", 16);

    }

    /**
     * Handles a card tap. Positions 0, 1 and 2 select the daily, pro and premium tournaments,
     * whose stored keys are "1", "2" and "3". An accepted tap builds the puzzle id (prefix plus
     * tournament time) and a dated URL, then either charges coins and opens MainActivitySuper,
     * shows the out-of-coins dialog, or opens TournamentBeginActivity.
     */
    private void openCardPuzzle(int position, boolean fromPlayNow) {

        String puzzleId = "_daily_";

        int currentEnterNum = 0;
        int neededPrice = 0;
        if(position == 0) {
            // The entry count for the current tournament feeds getTournPriceToOpen together with
            // the tournament number 1 to 3; other positions keep a count and price of 0.
            currentEnterNum = SaveDataHelper.getEnterNum(this, puzzleId + SaveDataHelper.getCurrentTourn(this, "1"));
            neededPrice = SaveDataHelper.getTournPriceToOpen(this, currentEnterNum, 1);
        }
        if(position == 1) {
            puzzleId = "_pro_";

            currentEnterNum = SaveDataHelper.getEnterNum(this, puzzleId + SaveDataHelper.getCurrentTourn(this, "2"));
            neededPrice = SaveDataHelper.getTournPriceToOpen(this, currentEnterNum, 2);
        }
        if(position == 2) {
            puzzleId = "_premium_";

            currentEnterNum = SaveDataHelper.getEnterNum(this, puzzleId + SaveDataHelper.getCurrentTourn(this, "3"));
            neededPrice = SaveDataHelper.getTournPriceToOpen(this, currentEnterNum, 3);
        }

        ALog.print("handleClick 0_0 " + position);
        // Taps within 4 seconds of the last accepted one are dropped; the price lookups above have
        // already run, but no click sound plays.
        if(mLastClick + 4000 > System.currentTimeMillis()) {
            return;
        }
        mLastClick = System.currentTimeMillis();

        CrosswordApplication.getMusicHelper().playClick();

        ALog.print("handleClick " + SaveDataHelper.getCurrentActive(EventsActivity.this) + " " + position + " " + fromPlayNow + " " + neededPrice + " " + SaveDataHelper.getCurrentActive(EventsActivity.this));

        // Only the card at the stored active position opens; taps on the others stop here after
        // the click sound, though they still restart the 4-second debounce.
        if (position != SaveDataHelper.getCurrentActive(EventsActivity.this)) {
            return;
        }

        ALog.print("handleClick 0_1");
        // Starts from the daily tournament time and overrides it for pro or premium, matching the
        // prefix chosen above.
        long neededTournament = SaveDataHelper.getCurrentTourn(this, "1");

        if(position == 1) {
            neededTournament = SaveDataHelper.getCurrentTourn(this, "2");
        }

        if(position == 2) {
            neededTournament = SaveDataHelper.getCurrentTourn(this, "3");
        }

        ALog.print("handleClick 0_2");
        String monthEmpty = "";
        // The month value has 1 added before printing, and one-digit months and days get a leading
        // "0"; for example, a month value of 2 and day 5 print as "03" and "05", so the URL ends
        // in date=YYYY-03-05.
        if(("" + (Utils.getMonthByMillis(neededTournament + Const.DIFF_TIME_3) + 1)).length() < 2) {
            monthEmpty = "0";
        }
        String dayEmpty = "";
        if(("" + (Utils.getDayByMillis(neededTournament + Const.DIFF_TIME_3))).length() < 2) {
            dayEmpty = "0";
        }
        ALog.print("handleClick 0_3");
        StringBuilder crosswordNameForIntent = new StringBuilder();
        crosswordNameForIntent.append(ConstCommon.CROSSWORD_URL);
        crosswordNameForIntent.append("?date=");
        crosswordNameForIntent.append(Utils.getYearByMillis(neededTournament + Const.DIFF_TIME_3));
        crosswordNameForIntent.append("-");
        crosswordNameForIntent.append(monthEmpty);
        crosswordNameForIntent.append(Utils.getMonthByMillis(neededTournament + Const.DIFF_TIME_3) + 1);
        crosswordNameForIntent.append("-");
        crosswordNameForIntent.append(dayEmpty);
        crosswordNameForIntent.append(Utils.getDayByMillis(neededTournament + Const.DIFF_TIME_3));
        ALog.print("handleClick 0_4");

        // realName keeps the daily URL; the builder is then reused for the puzzle key, the prefix
        // followed by the tournament time in milliseconds.
        String realName = crosswordNameForIntent.toString();
        crosswordNameForIntent = new StringBuilder();
        crosswordNameForIntent.append(puzzleId);
        crosswordNameForIntent.append(neededTournament);

        ALog.print("handleClick 0_5");

        Intent intent;

        // Play now is charged only when the balance covers the price, and a price of 0 always
        // passes. For example, 40 coins and a price of 30 leave 10 coins and open the puzzle
        // directly.
        if(fromPlayNow && neededPrice <= SaveDataHelper.getCoinsCount(EventsActivity.this)) {
            ALog.print("handleClick 1");
            intent = new Intent(this, MainActivitySuper.class);

            // Coins are deducted locally before the tournament entry is posted to the server.
            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(EventsActivity.this) - neededPrice, EventsActivity.this);

            Map<String, Object> params = new HashMap<>();
            params.put("af_level", currentEnterNum);
            params.put("af_content_type", "premium");
            params.put("af_sub3", currentEnterNum);
            params.put("af_sub2", "premium");
            Utils.postStatisticNew(EventsActivity.this, 5, params);


            // Before launch, the spent time, help step, in-progress list, premium flag, per-user
            // hint counters and enter time (corrected by getTimeCorrection) are reset for the
            // puzzle key.
            SaveDataHelper.setCurrentSpentTimeZerro(EventsActivity.this, 0L, crosswordNameForIntent.toString());

            ALog.print("handleClick 2");

            ALog.print("SetFinish 11");
            SaveDataHelper.setHelpStep(EventsActivity.this, Const.helpSteps.FINISH);

            SaveDataHelper.setNewInProgressAndUpdateCount(EventsActivity.this, crosswordNameForIntent.toString());
            SaveDataHelper.setPremiumInProgress(EventsActivity.this, "" + neededTournament, true);

            SaveDataHelper.setHintTenPremiumCountUser(EventsActivity.this, 0);
            SaveDataHelper.setHintRevealPremiumCountUser(EventsActivity.this, 0);
            SaveDataHelper.setCurrentEnterTime(EventsActivity.this, System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(EventsActivity.this), crosswordNameForIntent.toString());

            ALog.print("handleClick 3");

            final String cur_id = "" + ((SaveDataHelper.getFbUserId(EventsActivity.this) >= 0 && !SaveDataHelper.getProfileID(EventsActivity.this).equals("default_user_new_new")) ? SaveDataHelper.getFbUserId(EventsActivity.this) : SaveDataHelper.getGuestUserId(EventsActivity.this));
            // Posts the entry with the tournament number as position + 1 and the next entry count
            // as currentEnterNum + 1.
            new RequestsHelper(this).postTournToSave("" + currentEnterNum, "" + cur_id, "" + (position + 1), neededPrice, crosswordNameForIntent.toString(), currentEnterNum + 1);

            ALog.print("handleClick 4");

        } else {
            ALog.print("handleClick 5");
            // Play now without enough coins opens the shortfall dialog and returns: a price of 30
            // with 10 coins asks for 20 more. A tap not from play now goes to
            // TournamentBeginActivity without charging.
            if(fromPlayNow) {
                try {
                    showOutOfCoins(neededPrice - SaveDataHelper.getCoinsCount(this));
                } catch(Exception e) {

                }
                return;
            }

            intent = new Intent(this, TournamentBeginActivity.class);
        }

        ALog.print("handleClick 0_6");

        if(position == 0) {
            ALog.print("handleClick 6 0");

            // LINE_SIZE is a static on the application set just before launch, so the puzzle
            // screen reads 13 for daily and 15 for pro and premium.
            CrosswordApplication.LINE_SIZE = 13;
            ALog.print("!!! LINE_SIZE = 13 91");
            intent.putExtra(Const.PUZZLE_ID, puzzleId + neededTournament);
        }

        if(position == 1) {
            ALog.print("handleClick 6 1");

            CrosswordApplication.LINE_SIZE = 15;

            // Pro and premium replace the daily URL with their own query key, "pro_date" or
            // "premium_date", but keep the same padded date parts.
            intent.putExtra(Const.PUZZLE_ID, "_pro_" + neededTournament);
            realName = ConstCommon.CROSSWORD_URL;
            realName += "?pro_date=";
            realName += Utils.getYearByMillis(neededTournament + Const.DIFF_TIME_3);
            realName += "-";
            realName += monthEmpty;
            realName += Utils.getMonthByMillis(neededTournament + Const.DIFF_TIME_3) + 1;
            realName += "-";
            realName += dayEmpty;
            realName += Utils.getDayByMillis(neededTournament + Const.DIFF_TIME_3);
        }

        if(position == 2) {
            ALog.print("handleClick 6 2");
            CrosswordApplication.LINE_SIZE = 15;

            intent.putExtra(Const.PUZZLE_ID, "_premium_" + neededTournament);
            realName = ConstCommon.CROSSWORD_URL;
            realName += "?premium_date=";
            realName += Utils.getYearByMillis(neededTournament + Const.DIFF_TIME_3);
            realName += "-";
            realName += monthEmpty;
            realName += Utils.getMonthByMillis(neededTournament + Const.DIFF_TIME_3) + 1;
            realName += "-";
            realName += dayEmpty;
            realName += Utils.getDayByMillis(neededTournament + Const.DIFF_TIME_3);
        }

        ALog.print("handleClick 0_7");
        // The launched screen receives the tournament time, the puzzle id set above and the dated
        // URL.
        intent.putExtra(Const.PUZZLE_TIME, neededTournament);
        intent.putExtra(Const.URL_FOR_PUZZLE_NAME, realName.toString());

        ALog.print("handleClick 7");

        startActivity(intent);

        ALog.print("handleClick 8");


    }

    /**
     * Shows the progress overlay and waits 3 seconds before requesting user data. The stored
     * "getUser" request time is set 10 seconds in the past right before the request. When the
     * reply comes, the overlay hides, and if the profile id did not change meanwhile, the throttle
     * is reset so checkToDisableClicksNotSubscribed runs at once.
     */
    private void startLoadingForDataRefreshAfterSubscription() {
        ALog.print("IN Save Inapp 2_1 ");
        findViewById(R.id.progress_bar_3_container).setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ALog.print("IN Save Inapp 2_2 getCurrentUserData pre 1");
                    // Profile id snapshot; if the id differs when the reply arrives, the user has
                    // switched and the subscription redraw is skipped.
                    final String before = SaveDataHelper.getProfileID(EventsActivity.this);
                    SaveDataHelper.setLastRequestUserTime(EventsActivity.this, System.currentTimeMillis() - 10000L, "getUser");
                    new RequestsHelper(EventsActivity.this).getCurrentUserData(new CallbackFromUserUpdated() {
                        @Override
                        public void callbackCallUserDataResult(int coins, ArrayList<Integer> prices, int gems, int energyCount, int energySize) {

                            ALog.print("needUpdateAwards 11 ");
                            ALog.print("IN Save Inapp 2_3 getCurrentUserData Result 1 " + findViewById(R.id.progress_bar_3_container).getVisibility());
                            findViewById(R.id.progress_bar_3_container).setVisibility(View.GONE);
                            ALog.print("IN Save Inapp 2_4 getCurrentUserData Result 2");
                            if(before.equals(SaveDataHelper.getProfileID(EventsActivity.this))) {
                                ALog.print("IN Save Inapp 2_5 getCurrentUserData Result 3");
                                // Zero makes the 500 ms throttle in
                                // checkToDisableClicksNotSubscribed pass immediately.
                                mLastLastStartCheck = 0;
                                checkToDisableClicksNotSubscribed();

                            }
                        }
                    });
                } catch(Exception e) {

                }
            }
        }, 3000);
    }

    /**
     * Spends coins only when the balance covers them. With 50 coins and 20 needed it stores 30,
     * marks the tournament paid with 0, posts the spend and returns true; with 10 coins it changes
     * nothing and returns false.
     */
    private boolean decCoinsCount(int neededCount, String tournToSet) {
        int coinsCount = SaveDataHelper.getCoinsCount(this);
        if(coinsCount >= neededCount) {
            SaveDataHelper.setCoinsCount(coinsCount - neededCount, this);
            SaveDataHelper.setWasPaid(this, tournToSet + "", 0);

            ALog.print("Spent coins 3");
            new RequestsHelper(this).postSpendCoins(neededCount, "" + tournToSet, "1");
            return true;
        }

        return false;
    }

    /**
     * Clears the last-inapp-popup flag and opens the shop flow through CrosswordApplication; a
     * positive answer re-registers the billing listeners on this activity.
     */
    public void toShopButton(int shopPos) {

        SaveDataHelper.setIsLastInappPopup(EventsActivity.this, false);

        CrosswordApplication.toShopButton(shopPos, this, new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                prepareInapps();
            }

            @Override
            public void callbackNegative() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes the coin label. With a Facebook profile it also stores the first and last name and
     * asks Utils for that profile's coins; without one it uses the "default_user_new_new" key.
     * callbackFbRegistred repeats this when Utils reports readiness.
     */
    private void notifyProfile() {
        Profile profile = Profile.getCurrentProfile();
        if(profile != null) {
            SaveDataHelper.setFBName(this, profile.getFirstName() + " " + profile.getLastName());
            txtUserCoins.setText("" + new Utils().getCoinsCount(profile.getId(), this, callbackFbRegistred));
        } else {
            txtUserCoins.setText("" + new Utils().getCoinsCount("default_user_new_new", this, callbackFbRegistred));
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags need API level 19; on older versions only the base handler runs.
        if(Build.VERSION.SDK_INT < 19)
            return;

        // The flags hide the status and navigation bars, and they are reapplied every time the
        // window regains focus.
        if(hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Dims or restores the events screen according to subscription state. Not subscribed: bonus_bg
     * goes to alpha 0.28 and eventsView.setAlpha gets true. Subscribed: the progress overlay hides
     * and alpha returns to 1. The current alpha of bonus_bg is the state, so each switch is
     * applied once and repeated calls change nothing.
     */
    public void checkToDisableClicksNotSubscribed() {
        ALog.print("getCurrentUserData Result 4");
        // Runs at most once per 500 ms, or whenever the stored time lies in the future. For
        // example, a run at 10,000 ms blocks calls until 10,500 ms, but if the clock next reads
        // 9,000 ms the stored time is ahead and the check runs.
        if(mLastLastStartCheck + 500 < System.currentTimeMillis() || mLastLastStartCheck > System.currentTimeMillis()) {
            mLastLastStartCheck = System.currentTimeMillis();
            ALog.print("getCurrentUserData Result 5");
            // eventsView is null until onCreate sets it; the throttle time has already been
            // updated by this point.
            if(eventsView == null) {
                return;
            }
            ALog.print("getCurrentUserData Result 6");
            if(!SaveDataHelper.getWasSubscribed(this)) {
                ALog.print("inventory getCurrentUserData Result 7 " + mWasCheckedSubscription + " " + SaveDataHelper.getSubscriptionEndDate(EventsActivity.this));
                // The counter rises only while below 3 and only when a positive end date exists
                // for a user not yet marked subscribed.
                if(mWasCheckedSubscription < 3 && SaveDataHelper.getSubscriptionEndDate(EventsActivity.this) > 0) {
                    ALog.print("getCurrentUserData Result 7_2 ");
                    try {
                        mWasCheckedSubscription++;
                    } catch(Exception e) {
                        ALog.print("getCurrentUserData Result 7_5 " + e.getMessage());

                    }
                }


                ALog.print("getCurrentUserData Result 123 " + findViewById(R.id.bonus_bg).getAlpha());

                // Alpha 1 means the screen is not yet dimmed.
                if(findViewById(R.id.bonus_bg).getAlpha() >= 1) {
                    ALog.print("getCurrentUserData Result 124 ");
                    eventsView.setAlpha(true);
                    findViewById(R.id.bonus_bg).setAlpha(0.28f);
                }
            } else {
                ALog.print("getCurrentUserData Result 8");
                ALog.print("getCurrentUserData Result 125 ");
                findViewById(R.id.progress_bar_3_container).setVisibility(View.GONE);
                // Alpha below 1 means the screen is still dimmed from an earlier check.
                if(findViewById(R.id.bonus_bg).getAlpha() < 1) {
                    ALog.print("getCurrentUserData Result 126 ");
                    eventsView.setAlpha(false);
                    findViewById(R.id.bonus_bg).setAlpha(1.0f);
                }
            }

            // Invalidates the scroll container so the alpha changes are redrawn.
            findViewById(R.id.scroll_container).invalidate();
        }
    }



    /**
     * Reads the launch extras and wires the bottom and header buttons. The bottom buttons return a
     * SplashActivity state code and finish; the header buttons open mini-games, the shop, the
     * calendar, the profile or a help puzzle. getIntent().getExtras() and its "IMAGE" string must
     * be present.
     */
    private void initClicksNew() {
        ((BottomView)findViewById(R.id.bottom_view)).setSelection(2);

        isSubscription = true;

        // ALPHA=true turns isSubscription off; the same extra is forwarded unchanged to the
        // calendar.
        if(getIntent().getExtras().getBoolean("ALPHA")) {
            isSubscription = false;
        }

        // A "guest" image uses the bundled guest drawable. Otherwise setWithoutExecute is tried
        // first, and a download task runs on the thread pool only when it returns false.
        if(getIntent().getExtras().getString("IMAGE").equals("guest")) {
            ((ImageView) findViewById(R.id.profile_image)).setImageDrawable(getApplicationContext().getResources().getDrawable(ContentViewHelper.getDrawable(getApplicationContext(), "guest")));
        } else {
            if(!(new DownloadImageIfNeeded((ImageView) findViewById(R.id.profile_image), EventsActivity.this, false))
                    .setWithoutExecute(getIntent().getExtras().getString("IMAGE"))) {
                new DownloadImageIfNeeded((ImageView) findViewById(R.id.profile_image), EventsActivity.this, false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getIntent().getExtras().getString("IMAGE"));
                ALog.print("!!! EA thread 3 ", 16);
            }
        }


        ((ImageButton)findViewById(R.id.bottom_bg_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();
                try {
                    // The caller decides where to go from the returned state code; this screen
                    // just plays the click and finishes.
                    setResult(SplashActivity.STATE_SPLASH);
                    finish();
                } catch(Exception e) {

                }
            }
        });

        ((ImageButton)findViewById(R.id.bottom_bg_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setResult(SplashActivity.STATE_COLLECTION);
                    musicHelper.playClick();
                    finish();
                } catch(Exception e) {

                }
            }
        });

        ((ImageButton)findViewById(R.id.bottom_bg_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setResult(SplashActivity.STATE_BONUS);
                    musicHelper.playClick();
                    finish();
                } catch(Exception e) {

                }
            }
        });


        findViewById(R.id.profile_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MiniGamesActivity.class));
            }
        });
        ((ImageButton)findViewById(R.id.header_1_bg_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the coming pause as a shop trip so it does not trigger a login on return;
                // the shop opens on coins, since GEMS is false.
                toShop = true;
                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                intent.putExtra("GEMS", false);
                startActivity(intent);
            }
        });

        ((ImageButton)findViewById(R.id.header_1_bg_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar and profile buttons do nothing during help steps STEP1_NEW and
                // STEP11_NEW.
                if((SaveDataHelper.getHelpStep(EventsActivity.this) != Const.helpSteps.STEP1_NEW) && (SaveDataHelper.getHelpStep(EventsActivity.this) != Const.helpSteps.STEP11_NEW)) {
                    musicHelper.playClick();
                    Intent calendar = new Intent(getApplicationContext(), CalendarActivitySuper.class);
                    calendar.putExtra("CALENDAR_TYPE", 1);
                    calendar.putExtra("GEMS", false);
                    // The calendar receives CALENDAR_TYPE 1, GEMS false and the same ALPHA, NAME
                    // and IMAGE extras this screen got.
                    calendar.putExtra("ALPHA", getIntent().getExtras().getBoolean("ALPHA"));
                    calendar.putExtra("NAME", getIntent().getExtras().getString("NAME"));
                    calendar.putExtra("IMAGE", getIntent().getExtras().getString("IMAGE"));
                    startActivity(calendar);
                }
            }
        });

        ((ImageButton) findViewById(R.id.header_1_bg_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((SaveDataHelper.getHelpStep(EventsActivity.this) != Const.helpSteps.STEP1_NEW) && (SaveDataHelper.getHelpStep(EventsActivity.this) != Const.helpSteps.STEP11_NEW)) {
                    musicHelper.playClick();
                    try {
                        Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                        // Started with request code 101; onActivityResult only looks at the
                        // finishAll extra, not at the code.
                        startActivityForResult(intent, 101);
                    } catch(Exception e) {

                    }
                }
            }
        });



        ((ImageButton) findViewById(R.id.header_1_bg_q)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();
                ALog.print("!!! showHelpStep1New 2 ", 14);

                // Help opens MainActivitySuper on a fixed tutorial puzzle: id
                // "test_help_new_1_word", time 0 and name "test_help_new_1_word.json", with a line
                // size of 13.
                StringBuilder crosswordNameForIntent = new StringBuilder();

                CrosswordApplication.LINE_SIZE = 13;
                ALog.print("!!! LINE_SIZE = 13 92");
                crosswordNameForIntent.append("test_help_new_1");
                crosswordNameForIntent.append("_word");

                Intent intent = new Intent(getApplicationContext(), MainActivitySuper.class);


                // The help flow moves to STEP1_NEW2 before the puzzle starts.
                SaveDataHelper.setHelpStep(EventsActivity.this, Const.helpSteps.STEP1_NEW2);

                intent.putExtra(Const.PUZZLE_ID, crosswordNameForIntent.toString());
                intent.putExtra(Const.PUZZLE_TIME, 0L);
                intent.putExtra(Const.URL_FOR_PUZZLE_NAME, crosswordNameForIntent.toString() + ".json");

                ALog.print("!!! showHelpStep1New 11 ", 14);

                // Server requests are turned off for the tutorial unless getHintTen equals 1.
                if(SaveDataHelper.getHintTen(EventsActivity.this) != 1) {
                    SaveDataHelper.setRequestsEnabled(EventsActivity.this, false);
                }

                ALog.print("!!! showHelpStep1New 12 ", 14);

                startActivity(intent);

                ALog.print("!!! showHelpStep1New 13 ", 14);
            }
        });

    }



    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        ALog.print("!!! onActivityResult 1 ");
        // A "finishAll" extra equal to "true" is passed back with result -1, the value of
        // RESULT_OK, and this activity finishes, so a chain of screens closes one after another.
        if(data != null) {
            try {
                String testMessage = data.getStringExtra("finishAll");
                if(testMessage != null && testMessage.equals("true")) {
                    Intent intent = new Intent();
                    intent.putExtra("finishAll", "true");
                    setResult(-1, intent);
                    finish();
                }
            } catch(Exception e) {

            }
        }
        ALog.print("!!! onActivityResult 5 ");
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Makes two independent checks. Without play_more, a user at STEP_TRAIN_5 moves to
     * STEP_TRAIN_7 and sees the final animation. With play_more and no subscription, the training
     * flag is cleared, the step is set to STEP_TRAIN_7, the music changes and the subscription
     * banner appears; both banner buttons hide it, clear mDialogShowing and rerun the dimming
     * check.
     */
    public void checkGoToSubscriptionBanner(boolean play_more) {

        ALog.print("!!! checkGoToSubscriptionBanner  " + SaveDataHelper.getTrainStep(this) + " " + SaveDataHelper.getWasSubscribed(this), 14);

        if(!play_more && SaveDataHelper.getTrainStep(this) == Const.helpSteps.STEP_TRAIN_5) {
            SaveDataHelper.setTrainStep(this, Const.helpSteps.STEP_TRAIN_7);
            mDialogShowing = true;

            checkGoToFinalAnimation();
        }

        if(!SaveDataHelper.getWasSubscribed(this) && play_more) {

            SaveDataHelper.setWasInTrain(this, false);

            ALog.print("getWasInTrain  " + SaveDataHelper.getWasInTrain(this));
            SaveDataHelper.setTrainStep(this, Const.helpSteps.STEP_TRAIN_7);
            mDialogShowing = true;

            musicHelper.playActivity(0);

            // A ViewStub leaves the hierarchy once inflated, so the inflated id is looked up first
            // and the stub is inflated only the first time the banner is shown.
            View viewStub = findViewById(R.id.inflated_banner_subscription_view);
            if(viewStub == null) {
                viewStub = ((ViewStub)findViewById(R.id.stub_banner_subscription_view)).inflate();
            }
            final View finalView = viewStub;
            final BannerSubscribeView elem = (BannerSubscribeView) finalView.findViewById(R.id.banner_subscription_view);
            elem.setCallback(new CallbackFromHintDialog() {

                @Override
                public void callbackPositive() {
                    musicHelper.playClick();
                    elem.setVisibility(View.INVISIBLE);
                    // Refreshes the SKU ids if they are still the "no_data" placeholder, then
                    // subscribes to SKU_COINS_80. Without a connector it shows a toast and calls
                    // prepareInapps so a later tap can work.
                    if(CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                        CrosswordApplication.updateSkus(EventsActivity.this);
                    }
                    try {
                        if (CrosswordApplication.getIapConnector() != null) {
                            CrosswordApplication.getIapConnector().subscribe(EventsActivity.this, CrosswordApplication.SKU_COINS_80);
                        } else {
                            Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();

                            prepareInapps();
                        }
                        // The purchase statistic is posted whether or not subscribe was called; an
                        // exception in this block only shows a toast.
                        RequestsHelper rh = new RequestsHelper(EventsActivity.this);
                        rh.postInappStat(CrosswordApplication.SKU_COINS_80);
                    } catch(Exception e) {
                        Toast.makeText(EventsActivity.this, "Problem in connection with Google Play ", Toast.LENGTH_SHORT).show();

                    }
                    // Set even when the purchase flow was not started; saveInapp reads it to
                    // decide whether SKU_COINS_67 gets the second revenue report.
                    SaveDataHelper.setWasPurchaseButton(EventsActivity.this, true);
                    ALog.print("setWasSubscribed true");
                    mDialogShowing = false;
                    checkToDisableClicksNotSubscribed();
                }

                @Override
                public void callbackNegative() {
                    musicHelper.playClick();
                    elem.setVisibility(View.INVISIBLE);
                    ALog.print("setWasSubscribed false");
                    mDialogShowing = false;
                    checkToDisableClicksNotSubscribed();
                }
            });
            elem.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Plays the help win sound and shows the final training animation. mDialogShowing stays true
     * until the animation calls back; the positive callback also hides the view, while the
     * negative one only clears the flag.
     */
    public void checkGoToFinalAnimation() {


        mDialogShowing = true;

        musicHelper.playHelpWin();

        final AnimationElementhViewFinal elem = (AnimationElementhViewFinal)findViewById(R.id.animation_elementh_final);
        elem.setCallback(new CallbackFromHintDialog() {

            @Override
            public void callbackPositive() {
                elem.setVisibility(View.INVISIBLE);
                mDialogShowing = false;
            }

            @Override
            public void callbackNegative() {
                mDialogShowing = false;
            }
        });
        elem.setVisibility(View.VISIBLE);
        elem.startAnimation();
    }


    /**
     * Runs the dimming check, then walks stored awards from index 3 up to the total and shows
     * those flagged to show. It stops early while awards still need an update, or while the stored
     * profile id is "default_user_new_new" but a Facebook profile exists, rechecking both inside
     * the loop. The first flagged award opens the dialog and animates its coins; later ones found
     * while that dialog is up are queued for setAwardsShowing(false).
     */
    private void checkForAllNewAwards() {
        ALog.print("needUpdateAwards checkForAllNewAwards 1");


        ALog.print("checkForAllNewAwards 1 ");
        {
            ALog.print("needUpdateAwards checkForAllNewAwards 2");

            checkToDisableClicksNotSubscribed();
        }
        {
            ALog.print("checkForAllNewAwards 2 ");
            ALog.print("needUpdateAwards checkForAllNewAwards 3");
        }


        {
            ALog.print("needUpdateAwards checkForAllNewAwards 4");
            ALog.print("checkForAllNewAwards 3 " + SaveDataHelper.getTrainStep(this));
            ALog.print("needUpdateAwards checkForAllNewAwards 5");
        }

        ALog.print("checkForAllNewAwards 4 ");
        ALog.print("checkForAllNewAwards 5 ");

        {

            ALog.print("needUpdateAwards checkForAllNewAwards 6");
            // The Facebook profile is read once and compared with the stored profile id before and
            // during the loop.
            Profile profile = Profile.getCurrentProfile();

            if(SaveDataHelper.getNeedToUpdateAwards(this)) {
                return;
            }

            if(SaveDataHelper.getProfileID(this).equals("default_user_new_new") && profile != null) {
                return;
            }

            // Indexes 0 to 2 are never shown here; getIdByNum maps each index to an award id.
            for(int i = 3; i < SaveDataHelper.getAwardsCountTotal(this); i++) {

                int id = SaveDataHelper.getIdByNum(this, i);

                if(SaveDataHelper.getNeedToUpdateAwards(this)) {
                    return;
                }

                if(SaveDataHelper.getProfileID(this).equals("default_user_new_new") && profile != null) {
                    return;
                }

                if(SaveDataHelper.getWasAwardToShow(this, id)) {

                    ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 1 " + id);


                    ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 2");
                    if(SaveDataHelper.getNeedToUpdateAwards(this)) {
                        return;
                    }

                    ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 3");
                    // The show flag is cleared before the award is displayed or queued, so one
                    // award is not handled twice.
                    SaveDataHelper.setWasAwardToShow(this, false, id);
                    if(mIsAwardShowing) {
                        ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 4");
                        // Queued with type 1 and 0 coins through the static saveAward.
                        saveAward(SaveDataHelper.getAwardsName(this, id), id, 1);
                    } else {
                        ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 5");
                        // setAwardsShowing(true) only sets the flags; queued awards are replayed
                        // later, when it is called with false.
                        setAwardsShowing(true);

                        // Both branches animate the stored price for the award id, counting up
                        // from the current balance.
                        if(id != 0 && id <= 49) {
                            animateCoins(SaveDataHelper.getAwardsPrice(this, id));
                        } else {
                            animateCoins(SaveDataHelper.getAwardsPrice(this, id));
                        }

                        ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 6");
                        final DialogAward elem = (DialogAward) findViewById(R.id.dialog_award);
                        elem.setVisibility(View.VISIBLE);
                        elem.refreshDrawableState();
                        elem.requestLayout();
                        elem.inflateView(this, SaveDataHelper.getAwardsName(this, id), id, Gravity.CENTER);
                        ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 7");

                        // Reports the award coins as a "coinReceived" analytics event with reason
                        // "award" and the amount as text.
                        Map<String, Object> params = new HashMap<>();
                        params.put("coinReceivedReason", "award");
                        params.put("coinReceivedAmount", "" + SaveDataHelper.getAwardsPrice(this, id));
                        Utils.postDeltaDna(this, "coinReceived", params, null, getLocalClassName());
                    }
                }
            }
        }
    }

    /**
     * Sets the award flag and, on false with no banner or training animation open, replays one
     * queued award. Entries are read from the end of the list: "level" entries are deleted and
     * skipped, entries already awarded with a positive id and coins are deleted and skipped, and
     * the first other entry is deleted, shown and ends the loop. Each call therefore shows at most
     * one queued award.
     */
    public void setAwardsShowing(boolean showing) {
        setDialogShowing(showing);
        mIsAwardShowing = showing;
        if(!showing) {
            if(!mDialogShowing) {

                // getData loads all rows at once; each entry handled is deleted from the database
                // as the loop goes.
                if(dbHelper.getNumberOfRows() > 0) {
                    boolean wasPostedOrExpired = false;
                    ArrayList<AwardsDescription> missedAwards = dbHelper.getData();
                    while(missedAwards.size() > 0 && !wasPostedOrExpired) {
                        AwardsDescription desc = missedAwards.get(missedAwards.size() - 1);

                        if(desc.getDescription().equals("level") && !mDialogShowing) {
                            dbHelper.deletePuzzle(desc.getId());
                            missedAwards.remove(missedAwards.size() - 1);
                        } else {
                            dbHelper.deletePuzzle(desc.getId());
                            // An entry already awarded, with a positive id and positive coins, is
                            // only removed and the loop moves on to the next one.
                            if(SaveDataHelper.getWasAward(this, desc.getId()) && desc.getId() > 0 && desc.getCoins() > 0) {
                                missedAwards.remove(missedAwards.size() - 1);
                            } else {
                                // Ids from -59 to -31 use the congratulations dialog with the
                                // stored coins; other ids use the award dialog, which receives the
                                // coin amount only when it is positive.
                                if (desc.getId() < -30 && desc.getId() > -60) {
                                    setAwardsShowing(true);
                                    final DialogCongratulations elem = (DialogCongratulations) findViewById(R.id.dialog_congratulations);
                                    elem.setVisibility(View.VISIBLE);
                                    elem.inflateView(this, desc.getDescription(), desc.getId(), desc.getType(), true, desc.getCoins(), false);
                                } else {
                                    if (desc.getCoins() <= 0) {
                                        setAwardsShowing(true);
                                        final DialogAward elem = (DialogAward) findViewById(R.id.dialog_award);
                                        elem.setVisibility(View.VISIBLE);
                                        elem.refreshDrawableState();
                                        elem.requestLayout();
                                        elem.inflateView(this, desc.getDescription(), desc.getId(), Gravity.CENTER);

                                        Map<String, Object> params = new HashMap<>();
                                        params.put("coinReceivedReason", "award");
                                        params.put("coinReceivedAmount", "" + SaveDataHelper.getAwardsPrice(this, desc.getId()));
                                        Utils.postDeltaDna(this, "coinReceived", params, null, getLocalClassName());
                                    } else {
                                        setAwardsShowing(true);
                                        final DialogAward elem = (DialogAward) findViewById(R.id.dialog_award);
                                        elem.setVisibility(View.VISIBLE);
                                        elem.refreshDrawableState();
                                        elem.requestLayout();
                                        elem.inflateView(this, desc.getDescription(), desc.getId(), Gravity.CENTER, desc.getCoins());

                                        Map<String, Object> params = new HashMap<>();
                                        params.put("coinReceivedReason", "award");
                                        params.put("coinReceivedAmount", "" + SaveDataHelper.getAwardsPrice(this, desc.getId()));
                                        Utils.postDeltaDna(this, "coinReceived", params, null, getLocalClassName());
                                    }
                                }
                                // the counter counts up to the coins that the dialog has just paid
                                if(desc.getId() == 0) {
                                    animateCoins(SaveDataHelper.getAwardsPrice(this, desc.getId()));
                                } else {
                                    animateCoins2(SaveDataHelper.getAwardsPrice(this, desc.getId()));
                                }
                                // Stops after one shown award; the rest stay in the database for a
                                // later call.
                                wasPostedOrExpired = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues an award with 0 coins.
     */
    private void saveAward(String description, int id, int type) {
        saveAward(description, id, type, 0);
    }

    /**
     * Static so other code can queue awards; it needs dbHelper, which exists only after an
     * EventsActivity has run onCreate.
     */
    public static void saveAward(String description, int id, int type, int coins) {
        AwardsDescription awardsDescription = new AwardsDescription(description, id, type, coins);
        dbHelper.insertPuzzle(awardsDescription);
    }

    /**
     * Counts the label up from the current stored balance to balance + needCoins, then saves that
     * sum, so the award amount is actually added.
     */
    public void animateCoins(final int needCoins) {
        Profile profile = Profile.getCurrentProfile();

        final int startCoins = (profile != null) ? (new Utils().getSCoinsCount(profile.getId(), this, callbackFbRegistred)) : (new Utils().getSCoinsCount("default_user_new_new", this, callbackFbRegistred));

        changeText(needCoins, startCoins);
    }

    /**
     * Starts needCoins below the stored balance, so the label counts up to the current balance and
     * the final save leaves it unchanged: with 150 stored and 50 needed it shows 110, 120, 130,
     * 140, 150 and stores 150.
     */
    public void animateCoins2(final int needCoins) {
        Profile profile = Profile.getCurrentProfile();

        final int startCoins = (profile != null) ? (new Utils().getSCoinsCount(profile.getId(), this, callbackFbRegistred) - needCoins) : (new Utils().getSCoinsCount("default_user_new_new", this, callbackFbRegistred) - needCoins);

        changeText(needCoins, startCoins);
    }

    /**
     * Shows five steps at 700, 1000, 1300, 1700 and 2000 ms: start plus 1/5, 2/5, 3/5, 4/5 and all
     * of needCoins, using integer division. With a start of 100 and 7 coins that is 101, 102, 104,
     * 105, 107. Only the last step writes the coin count; an error in any step is discarded.
     */
    private void changeText(final int needCoins, final int startCoins) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + needCoins / 5));
                } catch(Exception e) {

                }
            }
        }, 700);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + needCoins * 2 / 5));
                } catch(Exception e) {

                }
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + needCoins * 3 / 5));
                } catch(Exception e) {

                }
            }
        }, 1300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + needCoins * 4 / 5));
                } catch(Exception e) {

                }
            }
        }, 1700);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + needCoins));
                    SaveDataHelper.setCoinsCount(startCoins + needCoins, EventsActivity.this);
                } catch(Exception e) {

                }
            }
        }, 2000);
    }

    /**
     * Shows the no-coins dialog with the missing amount and clears its callback.
     */
    public void showOutOfCoins(final int needMore) {

        final DialogNoCoins elem = (DialogNoCoins) findViewById(R.id.dialog_no_coins);
        elem.setVisibility(View.VISIBLE);
        elem.inflateView(this, null, 22, needMore);
        elem.setCallback(null);


    }

    public void setDialogShowing(boolean isShowImportant) {
    }

}
