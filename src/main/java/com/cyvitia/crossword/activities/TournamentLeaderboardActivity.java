/*
 * Runs the tournament entry and leaderboard screen. It shows a paged list of top times fetched
 * from the server, friends' standings, and a countdown to the last entry. The enter button charges
 * a coin price and opens the puzzle. onCreate works out the puzzle type (1 daily, 2 pro, 3
 * premium) from the PUZZLE_ID extra, computes the entry price, wires the buttons and requests page
 * 1. That request flows through requestForListPage, RequestWeeklyResultsTask and handleResult into
 * updateWeekly. onResume registers the in-app purchase listeners and starts the countdown; onPause
 * stops it. onStart and onStop own the Facebook ProfileTracker, whose changes call notifyProfile
 * to refresh coins, login views and the friends list.
 */
package com.cyvitia.crossword.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.limerse.iap.DataWrappers;
import com.limerse.iap.PurchaseServiceListener;
import com.limerse.iap.SubscriptionServiceListener;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.adapters.LeaderboardListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.DialogAward;
import com.cyvitia.crossword.custom_views.DialogNoCoins;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.custom_views.HeaderView2;
import com.cyvitia.crossword.custom_views.TopTimesLoginView;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.data.WeeklyUserDescription;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromCheckbox;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.CallbackFromTimeGetting;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.DialogHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.AwardsEnum;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launching intent must carry the PUZZLE_ID string, PUZZLE_TIME long and URL_FOR_PUZZLE_NAME
 * extras. onCreate, onResume and clickEnter all call getIntent().getExtras() and read these
 * without any null check, so starting the activity without them fails at the first such read.
 */
public class TournamentLeaderboardActivity extends ParentActivity {
    private MusicHelper musicHelper;
    private TopTimesLoginView mTopTimesLoginView;
    private ListView listView;
    private ListView listViewFriends;
    private View listViewFriendsContainer;
    /**
     * Adapter for the main leaderboard list. updateWeekly creates it lazily, and handleResult sets
     * it back to null while pages are still being fetched, so the next updateWeekly call builds a
     * fresh one.
     */
    private LeaderboardListAdapter adapter;
    private LeaderboardListAdapter adapterFriends;
    /**
     * Rows of the main leaderboard, including the blank closing row that handleResult appends
     * after every page. It is replaced with a new list for each page until isAllDownloaded is set;
     * after that, later pages append to it.
     */
    private ArrayList<WeeklyUserDescription> arr;
    private TextView txtUserCoins;
    private TextView textCalendar;
    private TextView textTime;
    private TextView loginText;
    private ImageButton btnBack;
    /**
     * Screen width in pixels, captured in onCreate. It feeds the text-size formulas and the coin
     * animation offsets.
     */
    private int mScreenSize;
    /**
     * Screen density in dpi. Text sizes are scaled by DEFAULT_DPI divided by this value, so denser
     * screens get proportionally smaller sp values.
     */
    private int mScreenDpi;
    private long timeStamp;
    private ImageButton btnLoginFBOver;
    private LoginButton loginButton;
    /**
     * Puzzle type derived from PUZZLE_ID in onCreate: 1 daily, 2 pro, 3 premium. It is sent to the
     * server as type_puzzle, chooses the label in hideFriend, and is given to both list adapters.
     */
    private int mType;

    /**
     * Set by the header coins button just before opening the shop. onPause reads and clears it, so
     * a trip to the shop does not mark mNeedSendLogin, while any other pause does.
     */
    private boolean toShop = false;

    /**
     * Becomes true once a non-empty page comes back with fewer than 20 rows. From then on
     * handleResult stops resetting arr and the adapter, and the automatic page retry in
     * handleResult no longer fires.
     */
    private boolean isAllDownloaded = false;
    /**
     * The ProfileTracker created in onStart posts updateProfileRunnable here 100 ms after each
     * profile change. onStop removes any pending run, so notifyProfile is not called on a stopped
     * activity.
     */
    private Handler updateProfileHandler = new Handler();
    private Runnable updateProfileRunnable = new Runnable() {
        public void run() {
            notifyProfile();

        }
    };
    /**
     * True while Profile.getCurrentProfile() returned a profile during the last notifyProfile
     * call. hideFriend only writes the friends-not-participating message when this is true.
     */
    private boolean mIsFb;
    /**
     * The countdown loop below re-posts itself on this handler. onPause removes it, and onResume
     * starts it again unless the entry controls are hidden.
     */
    private Handler weeklyTimerHandler = new Handler();
    private Runnable weeklyTimerRunnable = new Runnable() {
        public void run() {
            // time left in the current 4-hour entry window
            long currentTime = (86400000L - (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentLeaderboardActivity.this)) % 86400000L - Const.DIFF_TIME) % 14400000L;
            // Continuing the example, 1,200,000 ms becomes 1200 s, which is 20 minutes, giving
            // hours 0, minutes 20 and seconds 0. Because the window is under four hours, hours
            // never exceeds 3.
            int totalSeconds = (int) (currentTime / 1000L);
            int totalMinutes = totalSeconds / 60;
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            int seconds = totalSeconds % 60;
            // textTime is assigned in onCreate before onResume first runs the loop. If it were
            // null, the loop would simply stop without rescheduling.
            if (textTime != null) {
                // When one second or less remains, the screen closes instead of showing zero.
                // Because nothing is re-posted in this branch, the loop ends here.
                if (currentTime <= 1000) {
                    finish();
                } else {
                    // %02d pads each field to two digits. The example above renders as
                    // 00h:20m:00s.
                    String count = "" + String.format("%02dh:%02dm:%02ds", hours, minutes, seconds);
                    textTime.setText("Last Entry in " + count);
                    // Re-posting every 500 ms makes the seconds field change at least once per
                    // second, even if a tick lands late.
                    weeklyTimerHandler.postDelayed(this, 500);
                }
            }
        }
    };
    /**
     * Number of automatic retries scheduled after failed page requests. handleResult caps it at 5
     * and resets it to 0 on any successful response.
     */
    private int mRepeatCount;
    /**
     * mPageCount is the page most recently requested. mPageCountOld is the page of the last
     * successful response, and handleResult uses the two to step back after a failure.
     */
    private int mPageCount;
    private int mPageCountOld;
    private boolean mDialogShowing;
    /**
     * Set through setDialogShowing. While it is true, login() does nothing, so a second login
     * attempt cannot start on top of an open dialog.
     */
    private boolean mDialogStarted = false;
    CallbackManager callbackManager;
    /**
     * Coin price of the current entry, fixed in onCreate. A negative stored price is clamped to 0,
     * and 0 switches the UI to the free-entry button.
     */
    private int mCoins = 0;
    /**
     * Entry number sent to the server by clickEnter. It stays 1 unless onCreate finds a stored
     * entry count above zero, or steps back to an earlier entry that has a price.
     */
    private int mEnterNum = 1;
    /**
     * Stored entry count read on each onResume. When it is above 1 and the re-enter screen has not
     * been shown, onResume hides the entry controls, and hideBottom and showBottom pick their
     * alternative layout weights.
     */
    private int mEnterNumnterNum;
    /**
     * Records whether the bottom panel was last hidden. Unchecking the friends checkbox reopens
     * the panel only if it was visible before the friends tab hid it.
     */
    private boolean mWasHide = true;
    /**
     * Charges mCoins and starts the puzzle when the stored balance covers it. With a balance of
     * 500 and a price of 120, the balance becomes 380 and is shown at once. The method then marks
     * the entry as in progress for its type, resets hints, records the enter time, posts analytics
     * and the save request, opens MainActivitySuper and closes this screen. If the balance is
     * short, the no-coins dialog opens instead.
     */
    private void clickEnter(int type) {
        if (mCoins <= SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this)) {
            int coinsGetResult = SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) - mCoins;
            SaveDataHelper.setCoinsCount(coinsGetResult, TournamentLeaderboardActivity.this);
            txtUserCoins.setText("" + coinsGetResult);
            // The stored entry count is read before anything is changed. It is reported as
            // af_level and af_sub3, and sent to the server plus one.
            int startEnter = SaveDataHelper.getEnterNum(getApplicationContext(), getIntent().getExtras().getString(Const.PUZZLE_ID));
            // Resets the stored spent time for this puzzle to zero, so the new attempt starts its
            // clock fresh.
            SaveDataHelper.setCurrentSpentTimeZerro(getApplicationContext(), 0L, getIntent().getExtras().getString(Const.PUZZLE_ID));
            // The three extras are copied straight from this activity's intent, so the puzzle
            // screen gets the same id, time and URL name that opened this one.
            Intent i = new Intent(getApplicationContext(), MainActivitySuper.class);
            i.putExtra(Const.PUZZLE_ID, getIntent().getExtras().getString(Const.PUZZLE_ID));
            i.putExtra(Const.PUZZLE_TIME, getIntent().getExtras().getLong(Const.PUZZLE_TIME));
            i.putExtra(Const.URL_FOR_PUZZLE_NAME, getIntent().getExtras().getString(Const.URL_FOR_PUZZLE_NAME));
            // Pro entries use "_pro_" keys. The in-progress keys use PUZZLE_TIME minus
            // DIFF_TIME_2, while the enter-time key below uses PUZZLE_TIME unchanged. Both forms
            // must be kept when editing.
            if (type == 2) {
                SaveDataHelper.setNewInProgressAndUpdateCount(getApplicationContext(), "_pro_" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2));
                SaveDataHelper.setProInProgress(this, "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2), true);
                // Both pro hint counters are zeroed, so the new attempt starts without the hints
                // used in a previous one.
                SaveDataHelper.setHintTenProCountUser(TournamentLeaderboardActivity.this, 0);
                SaveDataHelper.setHintRevealProCountUser(TournamentLeaderboardActivity.this, 0);
                // The enter time is stored in the corrected clock (now minus the stored time
                // correction), the same clock the countdown uses.
                SaveDataHelper.setCurrentEnterTime(TournamentLeaderboardActivity.this, System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentLeaderboardActivity.this), "_pro_" + getIntent().getExtras().getLong(Const.PUZZLE_TIME));
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", startEnter);
                eventValue.put("af_content_type", "pro");
                eventValue.put("af_sub3", startEnter);
                eventValue.put("af_sub2", "pro");
                // Event id 5 carries the entry count and the content type. The daily and premium
                // branches send the same shape with their own type string.
                Utils.postStatisticNew(getApplicationContext(), 5, eventValue);
            } else if (type == 3) {
                SaveDataHelper.setNewInProgressAndUpdateCount(getApplicationContext(), "_premium_" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2));
                SaveDataHelper.setPremiumInProgress(this, "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2), true);
                SaveDataHelper.setHintTenPremiumCountUser(TournamentLeaderboardActivity.this, 0);
                SaveDataHelper.setHintRevealPremiumCountUser(TournamentLeaderboardActivity.this, 0);
                SaveDataHelper.setCurrentEnterTime(TournamentLeaderboardActivity.this, System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentLeaderboardActivity.this), "_premium_" + getIntent().getExtras().getLong(Const.PUZZLE_TIME));
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", startEnter);
                eventValue.put("af_content_type", "premium");
                eventValue.put("af_sub3", startEnter);
                eventValue.put("af_sub2", "premium");
                Utils.postStatisticNew(getApplicationContext(), 5, eventValue);
            } else {
                SaveDataHelper.setNewInProgressAndUpdateCount(getApplicationContext(), "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2));
                SaveDataHelper.setDailyInProgress(this, "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2), true);
                SaveDataHelper.setHintTenCountUser(TournamentLeaderboardActivity.this, 0);
                SaveDataHelper.setHintRevealCountUser(TournamentLeaderboardActivity.this, 0);
                SaveDataHelper.setCurrentEnterTime(TournamentLeaderboardActivity.this, System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentLeaderboardActivity.this), "_daily_" + getIntent().getExtras().getLong(Const.PUZZLE_TIME));
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", startEnter);
                eventValue.put("af_content_type", "daily");
                eventValue.put("af_sub3", startEnter);
                eventValue.put("af_sub2", "daily");
                Utils.postStatisticNew(getApplicationContext(), 5, eventValue);
            }
            // The in-progress request is made after all local in-progress flags and counters above
            // have been written.
            new RequestsHelper(TournamentLeaderboardActivity.this).postInProgress();
            // The puzzle is started before finish(), so it replaces this screen rather than
            // returning to it.
            startActivity(i);
            int id = 0;
            // The Facebook user id is used when it is zero or more and the stored profile id is
            // not the guest placeholder "default_user_new_new". In every other case the guest id
            // is sent.
            if (SaveDataHelper.getFbUserId(TournamentLeaderboardActivity.this) >= 0 && !SaveDataHelper.getProfileID(TournamentLeaderboardActivity.this).equals("default_user_new_new")) {
                id = SaveDataHelper.getFbUserId(TournamentLeaderboardActivity.this);
            } else {
                id = SaveDataHelper.getGuestUserId(TournamentLeaderboardActivity.this);
            }
            // Arguments in order: entry number, user id, type, coins charged, puzzle id, and the
            // stored entry count plus one.
            new RequestsHelper(TournamentLeaderboardActivity.this).postTournToSave("" + mEnterNum, "" + id, "" + type, mCoins, getIntent().getExtras().getString(Const.PUZZLE_ID), startEnter + 1);
            finish();
        } else {
            ((DialogNoCoins) findViewById(R.id.dialog_no_coins)).setVisibility(View.VISIBLE);
            ((DialogNoCoins) findViewById(R.id.dialog_no_coins)).inflateView(TournamentLeaderboardActivity.this, null, 19, mCoins - SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this));
            ((DialogNoCoins) findViewById(R.id.dialog_no_coins)).setCallback(null);
            // The shortfall passed to the dialog is the price minus the balance. A price of 120
            // against 50 coins shows 70. setDialogShowing(true) then disables the back, coins,
            // enter and next-page controls until the dialog is cleared.
            setDialogShowing(true);
        }
    }

    /**
     * Passed to Utils.getCoinsCount in notifyProfile. When it reports ready, notifyProfile runs
     * again, so the coin label and splash state are refreshed with the new data.
     */
    private CallbackFromPrepearingImages callbackFbRegistred = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(boolean result) {
            notifyProfile();
        }
    };

    /**
     * Clears the last-in-app-popup flag and hands the shop prompt to CrosswordApplication. A
     * positive answer re-registers this screen's purchase listeners through prepareInapps, so a
     * purchase made from that prompt is credited here.
     */
    public void toShopButton(int type) {
        SaveDataHelper.setIsLastInappPopup(TournamentLeaderboardActivity.this, false);
        CrosswordApplication.toShopButton(type, TournamentLeaderboardActivity.this, new CallbackFromHintDialog() {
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
     * Stores the dialog flag that login() checks, and turns the same four controls off or on to
     * match.
     */
    public void setDialogShowing(boolean visible) {
        mDialogStarted = visible;
        if (!visible) {
            enableClicks();
        } else {
            disableClicks();
        }
    }

    /**
     * The id list here must match disableClicks. Both setDialogShowing and the end of every
     * purchase callback call this method.
     */
    public void enableClicks() {
        findViewById(R.id.btn_profile_header_back).setEnabled(true);
        findViewById(R.id.btn_profile_header_coins).setEnabled(true);
        findViewById(R.id.btn_enter).setEnabled(true);
        findViewById(R.id.btn_lead).setEnabled(true);
    }

    public void disableClicks() {
        findViewById(R.id.btn_profile_header_back).setEnabled(false);
        findViewById(R.id.btn_profile_header_coins).setEnabled(false);
        findViewById(R.id.btn_enter).setEnabled(false);
        findViewById(R.id.btn_lead).setEnabled(false);
    }

    /**
     * Does nothing while a dialog is open. With no connection, it shows a retry dialog whose
     * positive button clears the flag and calls login() again. Otherwise it triggers the Facebook
     * login button. A profile that changes as a result reaches notifyProfile through the
     * ProfileTracker set up in onStart.
     */
    public void login() {
        if (!mDialogStarted) {
            musicHelper.playClick();
            if (!Utils.isInternet(TournamentLeaderboardActivity.this)) {
                setDialogShowing(true);
                ((DialogWrong) findViewById(R.id.dialog_wrong)).setVisibility(View.VISIBLE);
                ((DialogWrong) findViewById(R.id.dialog_wrong)).inflateView(TournamentLeaderboardActivity.this, "No Internet\nConnection", "Please, check your\ninternet connection", new CallbackFromHintDialog() {
                    @Override
                    public void callbackPositive() {
                        try {
                            setDialogShowing(false);
                            login();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void callbackNegative() {
                        setDialogShowing(false);
                    }
                }, 19);
            } else {
                // callOnClick runs the LoginButton's own click handling as if the user had tapped
                // it.
                loginButton.callOnClick();
            }
            // Records this class name and the "tournament_leaderboard" label as the login source.
            // It runs in both branches, including when the offline dialog is shown.
            SaveDataHelper.setLoginDescription(getLocalClassName(), "tournament_leaderboard", TournamentLeaderboardActivity.this);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Stops the countdown, lets the adapter release its resources, and decides whether the next
     * onResume should send a login request.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (weeklyTimerHandler != null) {
            weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
        }
        if (adapter != null) {
            adapter.callRelease();
        }
        if (!toShop) {
            // Any pause other than a trip to the shop makes the following onResume post a login
            // request.
            mNeedSendLogin = true;

        } else {
            toShop = false;
        }
    }

    /**
     * The listeners are created once and cached. Every prepareInapps call passes the same
     * instances to CrosswordApplication.
     */
    private PurchaseServiceListener mPurchaseListener;
    private SubscriptionServiceListener mSubscribeListener;
    /**
     * True from the start of animateCoins until its translate animation ends.
     */
    private boolean mAnimationCoins = false;

    /**
     * Runs on every onResume and after a positive shop prompt. It initialises the store connector
     * first, then registers the purchase listener and the subscription listener with
     * CrosswordApplication.
     */
    private void prepareInapps() {
        ALog.print("!!! prepareInapps splash 0  ", 12);
        CrosswordApplication.initIapConnector(getApplicationContext());
        ALog.print("!!! prepareInapps splash 1  ", 12);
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
     * Subscription callbacks only record the sale through saveInapp, with type ids 67 and 80 and a
     * "subscription" product type. No coins are credited here. Price updates are ignored.
     */
    private SubscriptionServiceListener getSubscribeListener() {

        return new SubscriptionServiceListener() {
            @Override
            public void onPricesUpdated(@NotNull Map<String, DataWrappers.SkuDetails> iapKeyPrices) {
            }

            @Override
            public void onSubscriptionRestored(@NotNull DataWrappers.PurchaseInfo purchase) {
                // "no_data" in SKU_COINS_0 means the sku constants are not loaded yet. updateSkus
                // is asked to fill them before the comparisons below.
                if (CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(TournamentLeaderboardActivity.this);
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 52");
                    // The purchase time, the purchase state and from_game:true go into the data
                    // string. component10() is passed as the token argument of saveInapp.
                    saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 53");
                    saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }


            }

            // A new subscription purchase is recorded exactly like a restored one, using the same
            // two sku checks.
            @Override
            public void onSubscriptionPurchased(@NotNull DataWrappers.PurchaseInfo purchase) {
                if (CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(TournamentLeaderboardActivity.this);
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 54");
                    saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 55");
                    saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }

            }
        };
    }

    /**
     * Credits consumable purchases. Every sku is compared in its own if rather than else-if, so
     * the checks all run and any constant equal to the purchased sku fires. Each branch records
     * the sale with a type id, then credits the amount stored for that id. Coin packs use
     * getInappsPrice, gem packs add gems, two ids change energy, one empties the piggy bank, and
     * 75 to 79 use the popup offer amount.
     */
    private PurchaseServiceListener getListener() {
        return new PurchaseServiceListener() {

            @Override
            public void onProductPurchased(@NonNull DataWrappers.PurchaseInfo purchase) {
                // SKU_COINS_1 holding "no_data" means the constants are not loaded, so updateSkus
                // is called before they are compared.
                if (CrosswordApplication.SKU_COINS_1.equals("no_data")) {
                    CrosswordApplication.updateSkus(TournamentLeaderboardActivity.this);
                }
                // If the constants are still unloaded, no sku is matched and nothing is credited.
                // The refresh and re-enable steps after this block still run.
                if (!CrosswordApplication.SKU_COINS_1.equals("no_data")) {
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_1)) {
                        // SKU_COINS_1 maps to type id 15. If the stored price for 15 is 100 and
                        // the balance is 50, the balance becomes 150. saveInapp runs before the
                        // credit, and a failure inside the credit's try block is swallowed,
                        // leaving the balance unchanged.
                        saveInapp(15, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 15), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_2 to SKU_COINS_6 follow the same pattern with ids 16 to 20. The id
                    // passed to saveInapp and the id used for the price lookup must stay equal.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_2)) {
                        saveInapp(16, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 16), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_3)) {
                        saveInapp(17, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 17), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_4)) {
                        saveInapp(18, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 18), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_5)) {
                        saveInapp(19, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 19), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_6)) {
                        saveInapp(20, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 20), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_7 maps to id 14, outside the running sequence. The next ones,
                    // SKU_COINS_8 to SKU_COINS_15, map to ids 21 to 28.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_7)) {
                        saveInapp(14, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 14), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_8)) {
                        saveInapp(21, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 21), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_9)) {
                        saveInapp(22, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 22), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_10)) {
                        saveInapp(23, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 23), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_11)) {
                        saveInapp(24, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 24), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_12)) {
                        saveInapp(25, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 25), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_13)) {
                        saveInapp(26, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 26), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_14)) {
                        saveInapp(27, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 27), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_15)) {
                        saveInapp(28, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 28), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_29 to SKU_COINS_37 add gems instead of coins, using getInappsPrice
                    // for the matching id.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_29)) {
                        saveInapp(29, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 29), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_30)) {
                        saveInapp(30, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 30), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_31)) {
                        saveInapp(31, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 31), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_32)) {
                        saveInapp(32, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 32), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_33)) {
                        saveInapp(33, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 33), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_34)) {
                        saveInapp(34, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 34), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_35)) {
                        saveInapp(35, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 35), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_36)) {
                        saveInapp(36, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 36), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_37)) {
                        saveInapp(37, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 37), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_38)) {
                        saveInapp(38, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            // SKU_COINS_38 credits nothing. It stores the current corrected time
                            // as the start of the energy timer and sends that same value to the
                            // server with the user id.
                            long timeCurrent = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentLeaderboardActivity.this);
                            SaveDataHelper.setEnergy6hTimer(TournamentLeaderboardActivity.this, timeCurrent);
                            new RequestsHelper(TournamentLeaderboardActivity.this).postEnergy6hTime("" + Utils.getUserId(TournamentLeaderboardActivity.this), "" + timeCurrent);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_39)) {
                        saveInapp(39, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            // SKU_COINS_39 sets both the energy size and the energy count to 6.
                            SaveDataHelper.setEnergySize(6, TournamentLeaderboardActivity.this);
                            SaveDataHelper.setEnergyCount(6, TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_40 to SKU_COINS_60 credit coins under their own numbers as type
                    // ids, except SKU_COINS_54_2 further down.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_40)) {
                        saveInapp(40, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 40), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_41)) {
                        saveInapp(41, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 41), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_42)) {
                        saveInapp(42, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 42), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_43)) {
                        saveInapp(43, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 43), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_44)) {
                        saveInapp(44, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 44), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_45)) {
                        saveInapp(45, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 45), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_46)) {
                        saveInapp(46, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 46), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_47)) {
                        saveInapp(47, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 47), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_48)) {
                        saveInapp(48, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 48), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_49)) {
                        saveInapp(49, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 49), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_50)) {
                        saveInapp(50, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 50), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_51)) {
                        saveInapp(51, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 51), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_52)) {
                        saveInapp(52, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 52), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_53)) {
                        saveInapp(53, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 53), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_54)) {
                        saveInapp(54, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 54), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    // SKU_COINS_54_2 uses type id 13 both for recording the sale and for the price
                    // lookup.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_54_2)) {
                        saveInapp(13, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 13), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_55)) {
                        saveInapp(55, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 55), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_56)) {
                        saveInapp(56, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 56), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_57)) {
                        saveInapp(57, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 57), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_58)) {
                        saveInapp(58, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 58), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_59)) {
                        saveInapp(59, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 59), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_60)) {
                        saveInapp(60, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 60), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_61)) {
                        // From SKU_COINS_61 on, the data string sent with the sale also carries
                        // from_game:true.
                        saveInapp(61, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 61), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_62)) {
                        saveInapp(62, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 62), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_63)) {
                        saveInapp(63, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 63), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_64)) {
                        saveInapp(64, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 64), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_65)) {
                        saveInapp(65, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 65), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_66)) {
                        saveInapp(66, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInappsPrice(TournamentLeaderboardActivity.this, 66), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_69)) {
                        saveInapp(69, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 12 ");
                            musicHelper.playCoins();
                            // The piggy balance is added to the coins before it is zeroed.
                            // Reversing the two steps would credit nothing.
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getPiggyBalance(TournamentLeaderboardActivity.this), TournamentLeaderboardActivity.this);
                            SaveDataHelper.setPiggyBalance(TournamentLeaderboardActivity.this, 0);
                        } catch (Exception e) {

                        }
                    }
                    // Subscription skus arriving through this listener are only recorded.
                    // Crediting, if any, is not done here.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                        ALog.print("!!! onConsumeFinished 5");
                        saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                        ALog.print("!!! onConsumeFinished 5");
                        saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_75)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentLeaderboardActivity.this, 0);
                        saveInapp(75, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 13 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentLeaderboardActivity.this), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_76)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentLeaderboardActivity.this, 0);
                        saveInapp(76, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 14 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentLeaderboardActivity.this), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_77)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentLeaderboardActivity.this, 0);
                        saveInapp(77, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 15 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentLeaderboardActivity.this), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_78)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentLeaderboardActivity.this, 0);
                        saveInapp(78, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 16 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentLeaderboardActivity.this), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_79)) {
                        ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentLeaderboardActivity.this, 0);
                        saveInapp(79, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, " + "purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 17 ");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentLeaderboardActivity.this), TournamentLeaderboardActivity.this);
                        } catch (Exception e) {

                        }
                    }
                }
                // These run after every purchase callback, matched or not: the coin label is
                // refreshed and the controls disabled by an open dialog are enabled again.
                notifyProfile();
                setDialogShowing(false);
                enableClicks();
            }

            // Restored one-time products and price updates are ignored by this listener.
            @Override
            public void onProductRestored(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {
            }

            @Override
            public void onPricesUpdated(@NotNull Map iapKeyPrices) {

            }
        };
    }

    /**
     * Reports a purchase to the server and, for some orders, to analytics. Analytics run only when
     * the order id contains "GPA": the first such purchase also sends events 2 and 3 once, every
     * such purchase sends event 4, then a price is looked up and events 8 and 10 carry it. The
     * server request at the end is sent for every order, whatever its id.
     */
    private void saveInapp(int type_id, String orderId, String data, String sku, String prodType, String token, String postData, String sign) {
        if (orderId.contains("GPA")) {
            if (!SaveDataHelper.getWasInapp(TournamentLeaderboardActivity.this)) {
                SaveDataHelper.setWasInapp(TournamentLeaderboardActivity.this);
                Utils.postStatistic(TournamentLeaderboardActivity.this, 2, null);
                Utils.postStatistic(TournamentLeaderboardActivity.this, 3, null);
            }
            Utils.postStatistic(TournamentLeaderboardActivity.this, 4, null);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The price defaults to the stored string for id 15 and is overwritten by whichever
            // sku matches below. These first parses sit outside the try further down, so a
            // non-numeric stored string throws out of saveInapp to its caller.
            float price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 15));
            if (sku.equals(CrosswordApplication.SKU_COINS_2)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 16));
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_3)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 17));
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_4)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 18));
                // SKU_COINS_4 to 7 and 9 to 13 also set the no-ads flag. In the later block, 52 to
                // 58 and 54_2 set it as well.
                SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_5)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 19));
                SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_6)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 20));
                SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_7)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 14));
                SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_8)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 21));
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_9)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 22));
                SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_10)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 23));
                SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_11)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 24));
                SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_12)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 25));
                SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_13)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 26));
                SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_14)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 27));
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_15)) {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 28));
            }
            // Inside this try, a parse failure stops the remaining checks and leaves price at the
            // last value assigned. Event 8 is still sent with that price.
            try {
                if (sku.equals(CrosswordApplication.SKU_COINS_29)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 29));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_30)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 30));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_31)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 31));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_32)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 32));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_33)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 33));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_34)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 34));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_35)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 35));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_36)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 36));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_37)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 37));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_38)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 38));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_39)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 39));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_40)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 40));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_41)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 41));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_42)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 42));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_43)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 43));
                }

                if (sku.equals(CrosswordApplication.SKU_COINS_44)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 44));
                }

                if (sku.equals(CrosswordApplication.SKU_COINS_45)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 45));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_46)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 46));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_47)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 47));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_48)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 48));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_49)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 49));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_50)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 50));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_51)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 51));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_52)) {
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 52));
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_53)) {
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 53));
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_54)) {
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 54));
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_54_2)) {
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 13));
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_55)) {
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 55));
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_56)) {
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 56));
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_57)) {
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 57));
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_58)) {
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 58));
                    SaveDataHelper.setWasNoAds(TournamentLeaderboardActivity.this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_59)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 59));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_60)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 60));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_61)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 61));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_62)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 62));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_63)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 63));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_64)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 64));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_65)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 65));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_66)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 66));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_69)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 69));
                }

                if (sku.equals(CrosswordApplication.SKU_COINS_67)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 67));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_80)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 80));
                }

                if (sku.equals(CrosswordApplication.SKU_COINS_75)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 75));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_76)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 76));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_77)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 77));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_78)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 78));
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_79)) {
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentLeaderboardActivity.this, 79));
                }
            } catch (Exception e) {

            }
            // Revenue is sent as the parsed price with the literal currency "USD". The type id and
            // sku are also sent, so the sale can be matched to its store product.
            eventValue.put("af_revenue", price);
            eventValue.put("af_content_type", prodType);
            eventValue.put("af_content_id", type_id);
            eventValue.put("af_description", sku);
            eventValue.put("af_currency", "USD");
            Utils.postStatistic(TournamentLeaderboardActivity.this, 8, eventValue);
            // A subscription sku (67 or 80) skips the second event unless a subscription end date
            // is already stored or the purchase button flag is set. For example, sku 67 with end
            // date 0 and no flag sends nothing here, while any coin sku always sends it.
            if (SaveDataHelper.getSubscriptionEndDate(TournamentLeaderboardActivity.this) > 0 || SaveDataHelper.getWasPurchaseButton(TournamentLeaderboardActivity.this) || (!sku.equals(CrosswordApplication.SKU_COINS_67) && !sku.equals(CrosswordApplication.SKU_COINS_80))) {
                Map<String, Object> eventValue2 = new HashMap<String, Object>();
                eventValue2.put("af_revenue", price);
                eventValue2.put("af_content_type", prodType);
                eventValue2.put("af_content_id", type_id);
                eventValue2.put("af_description", sku);
                eventValue2.put("af_currency", "USD");
                Utils.postStatisticNew(TournamentLeaderboardActivity.this, 10, eventValue2);
                Utils.postStatisticFb(TournamentLeaderboardActivity.this, prodType, price, "USD", sku);
            }
        }
        // Posted for every order, including those without "GPA". It carries this class name as the
        // source, along with the original JSON and the signature.
        new RequestsHelper(TournamentLeaderboardActivity.this).postInapp(type_id, orderId, data, token, sku, getLocalClassName(), postData, sign);
    }

    /**
     * Listeners are registered again on every resume. The stored entry count then decides whether
     * the entry controls are shown. If a login is due and the user has an id, a login request is
     * sent and a new session is flagged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prepareInapps();

        mEnterNumnterNum = SaveDataHelper.getEnterNum(getApplicationContext(), getIntent().getExtras().getString(Const.PUZZLE_ID));
        // When the count is above 1 and the re-enter screen has not been shown, the entry texts,
        // both enter buttons and the top image are hidden and the list area is widened. The
        // countdown is not started in this case.
        if (!SaveDataHelper.getWasShowReenter(TournamentLeaderboardActivity.this) && mEnterNumnterNum > 1) {
            findViewById(R.id.txt_5_1).setVisibility(View.GONE);
            findViewById(R.id.txt_5_2).setVisibility(View.GONE);
            findViewById(R.id.txt_5_3).setVisibility(View.GONE);
            findViewById(R.id.btn_enter).setVisibility(View.GONE);
            findViewById(R.id.btn_enter2).setVisibility(View.GONE);
            findViewById(R.id.weekly_list_center_container_up).setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.weekly_list_center_container).getLayoutParams();
            params.weight = 1672;
            findViewById(R.id.weekly_list_center_container).setLayoutParams(params);
            findViewById(R.id.top_img).setVisibility(View.GONE);
        } else {
            // A delay of 0 runs the first countdown tick on the next pass of the message loop. The
            // runnable keeps itself going from there.
            weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);
        }

        if (mNeedSendLogin) {
            // The sum of the guest id and the Facebook id must be zero or more. Guest 42 with
            // Facebook -1 gives 41 and sends the request; both at -1 gives -2 and sends nothing.
            if (SaveDataHelper.getGuestUserId(this) + SaveDataHelper.getFbUserId(this) >= 0) {

                new RequestsHelper(TournamentLeaderboardActivity.this).postLogin();
                CrosswordApplication.setIsNewSession(true);
            }
        }

    }

    /**
     * Set by onPause, unless the pause was for the shop, and reset to false in onCreate. onResume
     * reads it to decide whether to post a login.
     */
    private boolean mNeedSendLogin;

    /**
     * Builds the screen. It works out the type and the entry price, sizes the texts to the screen,
     * wires the back, enter, coins, next-page and friends-tab controls, then shows the current
     * profile and requests page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Stores the last request time for "getDailyTournNow" as ten minutes before now (now minus
        // 600,000 ms).
        SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 10 * 60 * 1000, "getDailyTournNow");
        mNeedSendLogin = false;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        musicHelper = CrosswordApplication.getMusicHelper();
        try {
            // The Facebook SDK is initialised here only if no earlier screen did it. Any failure
            // is ignored, and the screen continues without it.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (Exception e) {

        }
        // Created before the layout so that onActivityResult can forward results to it at any
        // point.
        callbackManager = CallbackManager.Factory.create();

        // Called directly so the immersive system UI flags are applied before the first real focus
        // event.
        onWindowFocusChanged(true);
        setContentView(ContentViewHelper.getLayout(this, "activity_tournament_leaderboard"));

        textTime = (TextView) findViewById(R.id.txt_5_2);

        mTopTimesLoginView = (TopTimesLoginView) findViewById(R.id.login_container);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mScreenSize = displaymetrics.widthPixels;
        mScreenDpi = displaymetrics.densityDpi;
        // "_pro_" is checked first, so an id containing both markers counts as pro. An id with
        // only "_premium_" gets type 3 and the gold icon. Anything else stays daily (1).
        mType = 1;
        if (!getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_pro_")) {
            if (getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_premium_")) {
                ((ImageView) findViewById(R.id.img_calendar)).setImageResource(R.drawable.icon_gold);
                findViewById(R.id.icon_premium).setVisibility(View.VISIBLE);
                mType = 3;
            }
        } else {
            ((ImageView) findViewById(R.id.img_calendar)).setImageResource(R.drawable.icon_silver);
            findViewById(R.id.icon_pro).setVisibility(View.VISIBLE);
            mType = 2;
        }

        listView = (ListView) findViewById(R.id.weekly_list_container);

        listViewFriends = (ListView) findViewById(R.id.weekly_list_container2);
        listViewFriendsContainer = findViewById(R.id.weekly_list_container3);

        // The friends list starts hidden. The checkbox listener below swaps it with the main list.
        listViewFriendsContainer.setVisibility(View.GONE);

        imgCoinAnimation = (ImageView) findViewById(R.id.coin_animation_container);
        try {
            ViewGroup.LayoutParams resizeTimer = imgCoinAnimation.getLayoutParams();
            // The coin animation image is a square one tenth of the screen width, so 1080 px gives
            // 108 by 108.
            resizeTimer.height = displaymetrics.widthPixels / 10;
            resizeTimer.width = displaymetrics.widthPixels / 10;
            imgCoinAnimation.setLayoutParams(resizeTimer);
        } catch (Exception e) {

        }

        // Starts the friends request. Its callback rebuilds the friends list through
        // showPlayingFriends.
        setToFriends();

        ((CheckBox) findViewById(R.id.user_selected)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
                // Unchecked shows the global list and re-enables the next-page button, reopening
                // the bottom panel only if it was open before. Checked may offer the invite
                // dialog, shows the friends list, and disables paging and the bottom panel. Both
                // branches call notifyProfile, which shows the login view on the friends tab only
                // when no profile exists.
                if (!on) {
                    listView.setVisibility(View.VISIBLE);
                    listViewFriendsContainer.setVisibility(View.GONE);
                    findViewById(R.id.btn_lead).setEnabled(true);
                    if (!mWasHide) {
                        showBottom();
                    }
                    notifyProfile();
                } else {
                    showDialogInvite();
                    listView.setVisibility(View.GONE);
                    listViewFriendsContainer.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_lead).setEnabled(false);
                    hideBottom();
                    notifyProfile();
                }

            }
        });

        btnBack = (ImageButton) findViewById(R.id.btn_profile_header_back);
        txtUserCoins = (TextView) findViewById(R.id.profile_coins);

        btnBack.setSoundEffectsEnabled(false);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound starts at once. finish() is delayed 200 ms, and any exception it
                // throws is ignored.
                musicHelper.playClick();
                Handler h = new Handler();
                h.postDelayed(new Runnable() {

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


        // Same rule as mType, computed again as a local value so the enter listeners can capture
        // it as finalType.
        int type = 1;
        if (getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_pro_")) {
            type = 2;
        } else if (getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_premium_")) {
            type = 3;
        }

        // Stored entry count for this puzzle. A value of 0 or less keeps mEnterNum at its default
        // of 1.
        int enterNum = SaveDataHelper.getEnterNum(TournamentLeaderboardActivity.this, getIntent().getExtras().getString(Const.PUZZLE_ID));

        int coinsForCurrentEnt = SaveDataHelper.getTournPriceToOpen(TournamentLeaderboardActivity.this, enterNum, type);


        // If the price for entry 4 is -1 and entry 3 is -1 while entry 2 is 150, the loop stops at
        // 2, so mEnterNum is 2 and mCoins is 150. If the walk reaches 0, mEnterNum becomes 1 and
        // the price read for entry 0 is used, or 0 if that is negative too.
        if (enterNum > 0 && coinsForCurrentEnt < 0) {
            // step back to the latest entry that has a price
            int enterNumWithPrice = enterNum;
            while (enterNumWithPrice > 0 && coinsForCurrentEnt < 0) {
                enterNumWithPrice--;
                coinsForCurrentEnt = SaveDataHelper.getTournPriceToOpen(TournamentLeaderboardActivity.this, enterNumWithPrice, type);
            }
            if (enterNumWithPrice > 0) {
                mEnterNum = enterNumWithPrice;
            } else {
                mEnterNum = 1;
            }
        } else if (enterNum > 0) {
            mEnterNum = enterNum;
        }
        // A negative price left over after the walk is treated as a free entry.
        if (coinsForCurrentEnt < 0) coinsForCurrentEnt = 0;
        mCoins = coinsForCurrentEnt;
        // The first entry (count 0 or 1) gets the "ENTER NOW" label. Later entries keep the label
        // from the layout, unless the free branch below replaces it.
        if (enterNum <= 1) {
            ((TextView) findViewById(R.id.txt_5_1)).setText("ENTER NOW");
        }
        // A free entry hides the price, swaps btn_enter for btn_enter2, and enlarges two
        // containers' weights to 550 and 138, the sums written out below.
        if (coinsForCurrentEnt == 0) {
            ((TextView) findViewById(R.id.txt_5_1)).setText("ENTER FREE");
            ((TextView) findViewById(R.id.txt_5_3)).setVisibility(View.GONE);
            findViewById(R.id.btn_enter).setVisibility(View.GONE);
            findViewById(R.id.btn_enter2).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.btn_enter_container).getLayoutParams();
            params.weight = 270 + 14 + 16 + 250;
            findViewById(R.id.btn_enter_container).setLayoutParams(params);
            findViewById(R.id.txt_5_3_container).setVisibility(View.GONE);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_3_bottom_container).getLayoutParams();
            params2.weight = 36 + 64 + 30 + 8;
            findViewById(R.id.txt_5_3_bottom_container).setLayoutParams(params2);
        } else {
            ((TextView) findViewById(R.id.txt_5_3)).setText(" " + coinsForCurrentEnt);
            // Prices under 1000 use width/25 as the base size. Four-digit prices use the smaller
            // width/27 base and a top container weight of 19, so 950 and 1200 render at different
            // sizes.
            if (coinsForCurrentEnt < 1000) {
                ((TextView) findViewById(R.id.txt_5_3)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) mScreenSize / 25f * (float) Const.DEFAULT_DPI / (float) mScreenDpi * (float) displaymetrics.heightPixels / (float) mScreenSize) * 9f / 16f);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_3_top_container).getLayoutParams();
                params.weight = 2 + 2 + 15;
                findViewById(R.id.txt_5_3_top_container).setLayoutParams(params);
                ((TextView) findViewById(R.id.txt_5_3)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) mScreenSize / 27f * (float) Const.DEFAULT_DPI / (float) mScreenDpi * (float) displaymetrics.heightPixels / (float) mScreenSize) * 9f / 16f);
            }
        }

        // Captured for the two enter listeners. Both buttons call clickEnter with the same type.
        final int finalType = type;
        ((ImageButton) findViewById(R.id.btn_enter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();
                clickEnter(finalType);

            }
        });
        ((ImageButton) findViewById(R.id.btn_enter2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();
                clickEnter(finalType);
            }
        });
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags the shop trip so onPause does not mark a login for the next resume.
                toShop = true;
                Intent i = new Intent(getApplicationContext(), ShopActivitySuper.class);
                i.putExtra("GEMS", false);
                startActivity(i);
            }
        });
        try {
            ViewGroup.LayoutParams resizeBtnBack = findViewById(R.id.progress_bar).getLayoutParams();
            // The progress bar is sized to 12/72 of the screen width, so 1080 px gives 180 px.
            resizeBtnBack.height = displaymetrics.widthPixels * 12 / 72;
            resizeBtnBack.width = displaymetrics.widthPixels * 12 / 72;
            findViewById(R.id.progress_bar).setLayoutParams(resizeBtnBack);
        } catch (Exception e) {

        }

        // Each text size multiplies by height/width and then by 9/16, so on a 16:9 screen
        // (1920/1080 × 9/16 = 1) that factor drops out. Only the width share, TEXT_SCALE and the
        // dpi ratio remain.
        txtUserCoins.setTextSize((CrosswordApplication.TEXT_SCALE * (float) mScreenSize / 12 / 4 * (float) Const.DEFAULT_DPI / (float) mScreenDpi * (float) displaymetrics.heightPixels / (float) displaymetrics.widthPixels) * 9f / 16f);
        textCalendar = (TextView) findViewById(R.id.txt_calendar);
        textCalendar.setTextSize((CrosswordApplication.TEXT_SCALE * (float) displaymetrics.widthPixels * 3f / 155f * (float) Const.DEFAULT_DPI / (float) displaymetrics.densityDpi * (float) displaymetrics.heightPixels / (float) displaymetrics.widthPixels) * 9f / 16f);
        ((TextView) findViewById(R.id.txt_1)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) mScreenSize / 13 * (8f / 18f) * (float) Const.DEFAULT_DPI / (float) displaymetrics.densityDpi * (float) displaymetrics.heightPixels / (float) mScreenSize) * 9f / 16f);
        // The header reads "TOURNAMENT " followed by the stored tournament id.
        textCalendar.setText("TOURNAMENT " + SaveDataHelper.getTournId(TournamentLeaderboardActivity.this));
        ((TextView) findViewById(R.id.txt_2)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) mScreenSize / 13 * (8f / 18f) * (float) Const.DEFAULT_DPI / (float) displaymetrics.densityDpi * (float) displaymetrics.heightPixels / (float) mScreenSize) * 9f / 16f);
        ((TextView) findViewById(R.id.weekly_list_container4)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) displaymetrics.widthPixels * 3f / 155f * (float) Const.DEFAULT_DPI / (float) displaymetrics.densityDpi * (float) displaymetrics.heightPixels / (float) displaymetrics.widthPixels) * 9f / 13f);

        ((TextView) findViewById(R.id.txt_5_1)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) displaymetrics.widthPixels / 36f * (float) Const.DEFAULT_DPI / (float) displaymetrics.densityDpi * (float) displaymetrics.heightPixels / (float) displaymetrics.widthPixels) * 9f / 16f);
        ((TextView) findViewById(R.id.txt_5_2)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) displaymetrics.widthPixels / 50f * (float) Const.DEFAULT_DPI / (float) displaymetrics.densityDpi * (float) displaymetrics.heightPixels / (float) displaymetrics.widthPixels) * 9f / 16f);
        ((TextView) findViewById(R.id.txt_5_3)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) displaymetrics.widthPixels / 25f * (float) Const.DEFAULT_DPI / (float) displaymetrics.densityDpi * (float) displaymetrics.heightPixels / (float) displaymetrics.widthPixels) * 9f / 16f);

        ((TextView) findViewById(R.id.txt_6)).setTextSize((CrosswordApplication.TEXT_SCALE * (float) mScreenSize / 13 * (7f / 19f) * (float) Const.DEFAULT_DPI / (float) displaymetrics.densityDpi * (float) displaymetrics.heightPixels / (float) mScreenSize) * 9f / 16f);

        // The first profile pass sets the coin label, the splash and the login view before any
        // list data arrives.
        notifyProfile();
        findViewById(R.id.btn_lead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap asks for the page after mPageCount. handleResult steps mPageCount back
                // when that request fails.
                updateList(mPageCount + 1);
            }
        });

        loginButton = (LoginButton) findViewById(R.id.login_button);
        // The login button asks only for public_profile and email.
        loginButton.setPermissions(Arrays.asList("public_profile", "email"));

        // The login view's checkbox callback runs login(), so the usual dialog and connectivity
        // checks apply to it as well.
        CallbackFromCheckbox callbackCheckBox = new CallbackFromCheckbox() {
            @Override
            public void callbackChecked(boolean result) {
                login();
            }
        };
        mTopTimesLoginView.init(callbackCheckBox);
        // Paging starts at 1. mLastAddedPage starts at 0, so the first response is always
        // accepted.
        mPageCount = 1;
        updateList(1);
    }

    /**
     * The first call builds the adapter with the given rows and the current page count. Later
     * calls hand the rows to adapter.update. updateList passes the whole arr, while handleResult
     * passes only the rows of the new page.
     */
    private void updateWeekly(final ArrayList<WeeklyUserDescription> arr, boolean isFriends) {
        if (adapter == null) {
            adapter = new LeaderboardListAdapter(this, R.layout.puzzle_bonus_description_view, arr, mType, false, mPageCount);
            listView.setAdapter(adapter);
            listView.setScrollingCacheEnabled(false);
        } else {
            adapter.update(arr, isFriends);
        }
        adapter.notifyDataSetChanged();
        listView.invalidate();
    }

    private void updateWeeklyFriends(final ArrayList<WeeklyUserDescription> arr, boolean isFriends) {
        // Only the Facebook ids of the stored playing friends are sent. An empty list skips the
        // request and shows the empty-friends state.
        if (arr.size() > 0) {
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < arr.size(); i++) {
                jsonArr.put(arr.get(i).getFacebookId());
            }
            postForAverageWeeklyByUserId(jsonArr, "" + mType);
        } else {
            hideFriend();
        }
    }

    /**
     * Hides the friends list and shows the message view. The message text is set only for Facebook
     * users, naming Daily, Pro or Premium from mType.
     */
    private void hideFriend() {
        listViewFriends.setVisibility(View.GONE);
        findViewById(R.id.weekly_list_container4).setVisibility(View.VISIBLE);
        String popupText = "Daily";
        if (mType == 2) {
            popupText = "Pro";
        } else if (mType == 3) {
            popupText = "Premium";
        }
        if (mIsFb) {
            ((TextView) findViewById(R.id.weekly_list_container4)).setText("Your friends are not participating in today’s \n" + popupText + " Tournament");
        }
    }

    /**
     * Sends
     * {"method":"getDailyBestTimeForFb","class":"UsersApi_Tourn","data":{"facebook_id":[...],"type_puzzle":"2"}},
     * with type_puzzle always as a string. Any error while building or starting the request is
     * dropped silently.
     */
    public void postForAverageWeeklyByUserId(JSONArray ids, String type) {
        try {
            JSONObject json = new JSONObject();
            JSONObject jsondata = new JSONObject();
            jsondata.put("facebook_id", ids);
            jsondata.put("type_puzzle", "" + type);
            json.put("method", "getDailyBestTimeForFb");
            json.put("class", "UsersApi_Tourn");
            json.put("data", jsondata);
            // THREAD_POOL_EXECUTOR lets this request run in parallel. The leaderboard task below
            // uses execute(), which runs tasks one at a time on the default serial executor.
            new ServerPostForAverageByFbTask(type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json.toString());
        } catch (Exception e) {
        }
    }


    class ServerPostForAverageByFbTask extends AsyncTask<String, Void, JSONArray> {
        String type = "";

        public ServerPostForAverageByFbTask(String day) {
            type = day;
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            ALog.print("My " + "doInBackground 6");
            try {
                // Any failure returns null. onPostExecute then throws on result.length(), and that
                // is caught there, so the friends list is left unchanged.
                return new PostRequest(TournamentLeaderboardActivity.this).postJsonToUrlForLeaderboardFriends("http://game.puzzle-host.example/crossword/api/users_api/v3/", params[0]);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JSONArray result) {
            try {
                // An empty array changes nothing, not even the empty-friends state. Rows whose
                // place is not in 1 to 100 are dropped.
                if (result.length() > 0) {
                    ArrayList<WeeklyUserDescription> arr = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        long time = Long.parseLong(result.getJSONObject(i).getString("time"));
                        long place = Long.parseLong(result.getJSONObject(i).getString("place"));
                        String fId = result.getJSONObject(i).getString("facebook_id");
                        String fullName = result.getJSONObject(i).getString("full_name");
                        // The place goes in as the first constructor value. The last-row flag
                        // follows the last JSON element even if that element is dropped for its
                        // place.
                        WeeklyUserDescription el = new WeeklyUserDescription("" + place, fId, fullName, time, false, i == result.length() - 1);
                        // keep the list sorted by place
                        if (place > 0 && place <= 100) {
                            // j moves past rows whose stored value, read back through getUserId
                            // and parsed as a long, is below the new place. The new row is
                            // inserted before the first equal or larger one, so [3, 7, 12] plus 8
                            // gives [3, 7, 8, 12]. If parsing fails, the row is appended at the
                            // end.
                            final int len = arr.size();
                            if (len <= 0) {
                                arr.add(el);
                            } else {
                                try {
                                    int j = 0;
                                    boolean wasInserted = false;
                                    while (j < len && !wasInserted) {
                                        long uP = Long.parseLong(arr.get(j).getUserId());
                                        if (uP < place) {
                                            j++;
                                        } else {
                                            wasInserted = true;
                                        }
                                    }
                                    arr.add(j, el);
                                } catch (Exception e) {
                                    arr.add(el);
                                }
                            }
                        }

                    }
                    // Because adapterFriends is cleared first, every non-empty response builds a
                    // new adapter in friends mode (true, page 0). If every row was dropped, the
                    // empty-friends state is shown instead.
                    adapterFriends = null;
                    if (arr.size() == 0) {
                        hideFriend();
                    } else {
                        if (adapterFriends == null) {
                            adapterFriends = new LeaderboardListAdapter(TournamentLeaderboardActivity.this, R.layout.puzzle_bonus_description_view, arr, mType, true, 0);
                            listViewFriends.setAdapter(adapterFriends);
                            listViewFriends.setScrollingCacheEnabled(false);
                        } else {
                            adapterFriends.update(arr, true);
                        }
                        adapterFriends.notifyDataSetChanged();
                        listViewFriends.invalidate();
                    }

                }

            } catch (Exception e) {
            }
        }

    }


    /**
     * Without a profile, the splash is hidden. With a profile, it is hidden only once the stored
     * Facebook id is above 0 and matches the profile, and shown while the stored id is negative or
     * differs. A stored id of exactly 0 leaves it unchanged. The method also refreshes coins, the
     * login view and the friends list.
     */
    private void notifyProfile() {
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            mIsFb = false;
            if (findViewById(R.id.splash_container).getVisibility() != View.GONE) {
                updateFriendsList();
            }
            findViewById(R.id.splash_container).setVisibility(View.GONE);
        } else {

            mIsFb = true;
            if (SaveDataHelper.getFbUserId(TournamentLeaderboardActivity.this) > 0 && SaveDataHelper.getProfileID(TournamentLeaderboardActivity.this).equals(profile.getId())) {
                if (findViewById(R.id.splash_container).getVisibility() != View.GONE) {
                    updateFriendsList();
                }
                findViewById(R.id.splash_container).setVisibility(View.GONE);
            }
        }


        // The name stored for the profile is first name, a space, then last name.
        if (profile != null) {
            SaveDataHelper.setFBName(TournamentLeaderboardActivity.this, "" + profile.getFirstName() + " " + profile.getLastName());
            // While the new-Facebook flag is set, award 3 is granted. The flag is cleared first,
            // so the award is not repeated on the next call. The award dialog shows its name and
            // price, and the price is added to the coins.
            if (SaveDataHelper.getIsNewFb(TournamentLeaderboardActivity.this)) {
                ALog.print("!!! already_exist get 2 ");
                if (!SaveDataHelper.getWasAward(TournamentLeaderboardActivity.this, 3) || SaveDataHelper.getIsNewFb(TournamentLeaderboardActivity.this)) {
                    SaveDataHelper.setIsNewFb(TournamentLeaderboardActivity.this, false);
                    ALog.print("getWasAward 2 2");
                    ALog.print("!!! already_exist get 22 ");
                    SaveDataHelper.setWasAward(TournamentLeaderboardActivity.this, true, 3);
                    ALog.print("getWasAward 2 3");
                    ALog.print("!!! already_exist get 23 ");
                    AwardsEnum award = Const.AWARDS_ENUM_ARRAY_LIST.get(2);
                    DialogAward asdw = ((DialogAward) findViewById(R.id.dialog_award));
                    asdw.setVisibility(View.VISIBLE);
                    asdw.refreshDrawableState();
                    asdw.requestLayout();
                    ALog.print("!!! already_exist get 24 ");
                    asdw.inflateView(TournamentLeaderboardActivity.this, SaveDataHelper.getAwardsName(TournamentLeaderboardActivity.this, 3), 3, 291, true, SaveDataHelper.getAwardsPrice(TournamentLeaderboardActivity.this, 3), false);
                    ALog.print("!!! already_exist get 25 ");
                    SaveDataHelper.setIsFirstSession(TournamentLeaderboardActivity.this, true);
                    // The award is posted to the server 1200 ms later. Any exception from the
                    // request is ignored.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new RequestsHelper(TournamentLeaderboardActivity.this).postAwards(3);
                            } catch (Exception e) {

                            }
                        }
                    }, 1200);
                    ALog.print("!!! already_exist get 26 ");
                    SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getAwardsPrice(TournamentLeaderboardActivity.this, 3), TournamentLeaderboardActivity.this);
                }
            }
            // The coin label shows whatever getCoinsCount returns now. callbackFbRegistred calls
            // notifyProfile again when it reports ready.
            txtUserCoins.setText("" + new Utils().getCoinsCount(profile.getId(), TournamentLeaderboardActivity.this, callbackFbRegistred));
            if (SaveDataHelper.getFbUserId(TournamentLeaderboardActivity.this) < 0 || !SaveDataHelper.getProfileID(TournamentLeaderboardActivity.this).equals(profile.getId())) {
                findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
            }
            mTopTimesLoginView.setVisibility(View.GONE);
            updateFriendsList();
        } else {
            // Without a profile, coins are read under the guest placeholder id
            // "default_user_new_new".
            txtUserCoins.setText("" + new Utils().getCoinsCount("default_user_new_new", TournamentLeaderboardActivity.this, callbackFbRegistred));
            if (((CheckBox) findViewById(R.id.user_selected)).isChecked()) {
                mTopTimesLoginView.setVisibility(View.VISIBLE);
            } else {
                mTopTimesLoginView.setVisibility(View.GONE);
            }
        }
        // Runs on every call, so each profile refresh rebuilds the friends list and, when friends
        // are stored, sends a new friends request.
        showPlayingFriends();
    }


    private void updateFriendsList() {

    }

    /**
     * Created in onStart and stopped in onStop, so profile changes are observed only while the
     * screen is started.
     */
    private ProfileTracker mProfileTracker;


    @Override
    protected void onStop() {
        super.onStop();
        // Stops tracking and removes any profile refresh still pending, so notifyProfile does not
        // touch views after the screen stops.
        mProfileTracker.stopTracking();
        updateProfileHandler.removeCallbacks(updateProfileRunnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // Each change posts its own delayed run, so two changes within 100 ms call
                // notifyProfile twice.
                updateProfileHandler.postDelayed(updateProfileRunnable, 100);
            }
        };
        mProfileTracker.startTracking();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // IMMERSIVE_STICKY and the related flags need API 19, so older devices keep the default
        // system bars.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to this screen's CallbackManager and also to SplashActivity's static one. A
        // failure on the second, such as a null value there, is ignored.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        try {
            SplashActivity.callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }

    /**
     * Gives outside callers the same CallbackManager that onActivityResult forwards results to.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the dialog flag and re-enables the controls before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setDialogShowing(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the list area, stamps the current corrected time in seconds, and starts the page
     * request. It then redraws the rows already held, since the response arrives later through
     * handleResult.
     */
    private void updateList(int pageCount) {
        findViewById(R.id.weekly_list_center_container).setVisibility(View.VISIBLE);
        timeStamp = (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentLeaderboardActivity.this)) / 1000;
        requestForListPage(pageCount);
        if (arr == null) {
            arr = new ArrayList<>();
        }
        updateWeekly(arr, false);
    }


    private ImageView imgCoinAnimation;

    /**
     * mPageCount is updated before the connection check, so the offline dialog's retry requests
     * that same page. The request body is
     * {"type_puzzle":2,"page":"3","method":"getDailyBestTime"}, with the type as a number and the
     * page as a string.
     */
    private void requestForListPage(int pageCount) {
        try {
            mPageCount = pageCount;
            if (!Utils.isInternet(TournamentLeaderboardActivity.this)) {
                setDialogShowing(true);
                ((DialogWrong) findViewById(R.id.dialog_wrong)).setVisibility(View.VISIBLE);
                ((DialogWrong) findViewById(R.id.dialog_wrong)).inflateView(TournamentLeaderboardActivity.this, "No Internet\nConnection", "Please, check your\ninternet connection", new CallbackFromHintDialog() {
                    @Override
                    public void callbackPositive() {
                        try {
                            setDialogShowing(false);
                            requestForListPage(mPageCount);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void callbackNegative() {
                        setDialogShowing(false);
                    }
                }, 19);
            } else {
                JSONObject json = new JSONObject();
                json.put("type_puzzle", mType);
                json.put("page", "" + pageCount);
                json.put("method", "getDailyBestTime");

                new RequestWeeklyResultsTask(TournamentLeaderboardActivity.this, pageCount).execute("http://game.puzzle-host.example/crossword/api/users_api/v4/cc/tourn/stats/top", json.toString());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null response hides the bottom panel, records the page as loaded, resets the retry
     * count and appends the page unless it was already added. A null response steps back the page
     * count and may schedule a retry. Any parsing error stops the method silently, keeping the
     * rows added so far.
     */
    private void handleResult(JSONAndString possibleFeed) {
        try {
            if (possibleFeed != null) {
                mWasHide = true;
                hideBottom();
                mPageCountOld = mPageCount;
                mRepeatCount = 0;
                JSONObject feed = possibleFeed.getJson();
                JSONArray result = feed.getJSONArray("result");
                // mLastAddedPage keeps a repeated response for the same page from adding its rows
                // twice.
                if (mLastAddedPage != mPageCount) {
                    mLastAddedPage = mPageCount;
                    if (result.length() != 0) {
                        // Until a short page has been seen, every non-empty page replaces arr and
                        // drops the adapter. updateWeekly then builds a new adapter holding only
                        // this page, passing the page number along.
                        if (!isAllDownloaded) {
                            arr = new ArrayList<WeeklyUserDescription>();
                            arr.clear();
                            adapter = null;
                        }
                    }

                    WeeklyUserDescription el;
                    ArrayList<WeeklyUserDescription> arrNew = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject elData = result.getJSONObject(i);
                        String id = elData.getString("id");
                        String fId = elData.getString("facebook_id");
                        String time = elData.getString("time");
                        String fullName = elData.getString("full_name");
                        // time is parsed with Integer.parseInt. A non-numeric value throws to the
                        // outer catch, which drops the rest of the page and the closing blank row.
                        el =
                                new WeeklyUserDescription(id, fId, fullName, Integer.parseInt(time),
                                        (i == 0), (i == result.length() - 1));
                        arr.add(el);
                        arrNew.add(el);
                        // A page with 1 to 19 rows marks the list complete. An empty page leaves
                        // isAllDownloaded unchanged.
                        if (result.length() < 20) {
                            isAllDownloaded = true;
                        }
                    }
                    // Every accepted page, empty or not, ends with a blank row flagged as last,
                    // added to both arr and arrNew.
                    el = new WeeklyUserDescription("", "", "", 0, false, true);
                    arr.add(el);
                    arrNew.add(el);
                    updateWeekly(arrNew, false);
                    // The bottom panel stays hidden for a short page or from page 4 on.
                    if (result.length() < 20 || mPageCount >= 4) {
                        mWasHide = true;
                        hideBottom();
                    }
                }
            } else {
                // If the failed request was the page after the last success, mPageCount steps
                // back. With mPageCountOld 2 and page 3 failing, mPageCount returns to 2, and the
                // next tap asks for 3 again.
                if (mPageCount == mPageCountOld + 1) {
                    mPageCount--;
                }
                // Up to five retries, one second apart, are scheduled, but a retry only fires when
                // page 1 loaded and the page 2 request failed. It then re-requests page 2. A
                // failure on page 1, or on page 3 or later, is not retried automatically.
                if (mRepeatCount < 5) {
                    mRepeatCount++;
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!isAllDownloaded && mPageCount == mPageCountOld && mPageCount == 1) {
                                    mPageCount++;
                                    requestForListPage(mPageCount);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Page number of the last response that was added. It starts at 0, so the first page is always
     * accepted.
     */
    private int mLastAddedPage = 0;

    /**
     * Gives the list area weight 1169 when the re-enter screen was shown or the entry count is 1
     * or less, and 1484 otherwise. It then hides the four bottom views. Layout failures are
     * ignored, and the views are hidden anyway.
     */
    private void hideBottom() {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.weekly_list_center_container).getLayoutParams();
            if (SaveDataHelper.getWasShowReenter(TournamentLeaderboardActivity.this) || mEnterNumnterNum <= 1) {
                params.weight = 1169;
            } else {
                params.weight = 1484;
            }
            findViewById(R.id.weekly_list_center_container).setLayoutParams(params);
        } catch (Exception e) {

        }
        findViewById(R.id.txt_6).setVisibility(View.GONE);
        findViewById(R.id.weekly_list_bottom_container).setVisibility(View.GONE);
        findViewById(R.id.weekly_list_bottom_container2).setVisibility(View.GONE);
        findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);

    }

    /**
     * Gives the list area 964 or 1279, in each case 205 less than hideBottom, so the four bottom
     * views have room. It also records that the panel is open.
     */
    public void showBottom() {
        mWasHide = false;
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.weekly_list_center_container).getLayoutParams();
            if (SaveDataHelper.getWasShowReenter(TournamentLeaderboardActivity.this) || mEnterNumnterNum <= 1) {
                params.weight = 964;
            } else {
                params.weight = 1279;
            }
            findViewById(R.id.weekly_list_center_container).setLayoutParams(params);
        } catch (Exception e) {

        }
        findViewById(R.id.txt_6).setVisibility(View.VISIBLE);
        findViewById(R.id.weekly_list_bottom_container).setVisibility(View.VISIBLE);
        findViewById(R.id.weekly_list_bottom_container2).setVisibility(View.VISIBLE);
        findViewById(R.id.container_element_bottom_separator).setVisibility(View.VISIBLE);
        findViewById(R.id.weekly_list_center_container).invalidate();
        findViewById(R.id.weekly_list_bottom_container).invalidate();
    }

    /**
     * Asks RequestsHelper to load friend data. The callback's time value is ignored, and the
     * friends list is rebuilt from stored data.
     */
    private void setToFriends() {
        RequestsHelper.RequestForFriends(TournamentLeaderboardActivity.this, new CallbackFromTimeGetting() {
            @Override
            public void callbackCallTimeResult(long utcDateTime) {
                showPlayingFriends();
            }
        });
    }

    /**
     * Builds one row per stored playing friend, with an empty place, time -1 and the last row
     * flagged. updateWeeklyFriends uses only their Facebook ids.
     */
    final void showPlayingFriends() {
        ArrayList<WeeklyUserDescription> friends = new ArrayList<>();
        JSONArray friendsId = new JSONArray();
        for (int i = 0; i < SaveDataHelper.getPlayingFriendsCount(TournamentLeaderboardActivity.this); i++) {
            friendsId.put(SaveDataHelper.getPlayingFriendId(TournamentLeaderboardActivity.this, i));
            WeeklyUserDescription friend = new WeeklyUserDescription("", SaveDataHelper.getPlayingFriendId(TournamentLeaderboardActivity.this, i), SaveDataHelper.getPlayingFriendName(TournamentLeaderboardActivity.this, i), -1, false,
                    (i == SaveDataHelper.getPlayingFriendsCount(TournamentLeaderboardActivity.this) - 1));
            friends.add(friend);
        }
        updateWeeklyFriends(friends, true);
    }


    /**
     * Offers the invite dialog only when invitable friends minus those invited today reach the
     * server threshold. With 30 invitable, 5 invited and a threshold of 20, 25 ≥ 20, so it opens
     * and the controls are disabled.
     */
    public void showDialogInvite() {
        if (SaveDataHelper.getInvitableFriendsCount(TournamentLeaderboardActivity.this) - Utils.getInvitedToday(TournamentLeaderboardActivity.this) >= SaveDataHelper.getServerInviteCount(TournamentLeaderboardActivity.this)) {
            setDialogShowing(true);
            new DialogHelper(TournamentLeaderboardActivity.this).showInviteDialogNew(TournamentLeaderboardActivity.this, 291, "");
        }
    }

    /**
     * Credits the invite price times repeat and logs it as an "invited_friends" coin event. A
     * price of 10 with repeat 3 adds 30 coins. It also stamps the invite click time in the
     * corrected clock and shows the thank-you award dialog with that amount.
     */
    public void callWasInvited(int repeat) {
        SaveDataHelper.setLastInviteClickTime(TournamentLeaderboardActivity.this, System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentLeaderboardActivity.this));
        Map properties = new HashMap<>();
        properties.put("coinReceivedReason", "invited_friends");
        properties.put("coinReceivedSubreason", "");
        properties.put("coinReceivedAmount", "" + SaveDataHelper.getInvitePrice(TournamentLeaderboardActivity.this) * repeat);
        Utils.postDeltaDna(TournamentLeaderboardActivity.this, "coinReceived", properties, null, getLocalClassName());
        SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this) + SaveDataHelper.getInvitePrice(TournamentLeaderboardActivity.this) * repeat, TournamentLeaderboardActivity.this);
        DialogAward award = (DialogAward) findViewById(R.id.dialog_award);
        award.setVisibility(View.VISIBLE);
        award.refreshDrawableState();
        award.requestLayout();
        award.inflateView(TournamentLeaderboardActivity.this, "Thank you for inviting your friends", -2, 291, true, SaveDataHelper.getInvitePrice(TournamentLeaderboardActivity.this) * repeat, false);
    }

    /**
     * Runs the leaderboard request off the main thread and passes the result, or null on any
     * failure, to handleResult on the main thread.
     */
    class RequestWeeklyResultsTask extends AsyncTask<String, Void, JSONAndString> {
        Context mContext;

        public RequestWeeklyResultsTask(Context context, int pageCount) {
            mContext = context;
        }

        @Override
        protected JSONAndString doInBackground(String... params) {
            ALog.print("My " + "doInBackground 7");
            try {
                ALog.print("WEEKLY STATS 1 " + params[1]);
                // Only params[1], the JSON body, is sent. The endpoint is fixed inside this
                // method.
                return new PostRequest(mContext).postJsonToUrlForJsonV4("https://api.puzzle-host.example/api/stats/top", params[1]);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JSONAndString result) {
            handleResult(result);
        }
    }

    /**
     * Captures the balance before starting, so the label can count up from it. The translate
     * animation has identical start and end points, so the spinning coin stays put for 2 s at
     * (width × 50/81, width/50), which is (666, 21) on a 1080 px screen.
     */
    public void animateCoins(final int awardsPrice) {
        final int startCoins = SaveDataHelper.getCoinsCount(TournamentLeaderboardActivity.this);
        mAnimationCoins = true;
        imgCoinAnimation.setVisibility(View.VISIBLE);
        final AnimationDrawable rocketAnimation = (AnimationDrawable) imgCoinAnimation.getDrawable();
        rocketAnimation.setOneShot(false);
        rocketAnimation.start();
        Animation a = new TranslateAnimation(mScreenSize * 50 / 81, mScreenSize * 50 / 81, mScreenSize / 50, mScreenSize / 50);

        a.setDuration(2000);
        // The coin image is made invisible when the animation ends, and fillAfter is false, so
        // nothing is left on screen.
        a.setFillAfter(false);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                mAnimationCoins = false;
                imgCoinAnimation.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                changeText(awardsPrice, startCoins);
            }

        });
        imgCoinAnimation.startAnimation(a);

    }

    /**
     * Shows the balance rising in fifths at 700, 1000, 1300, 1700 and 2000 ms, using integer
     * division. From 200 coins with an award of 50, the label reads 210, 220, 230, 240, then 250.
     * Only the last step saves the balance, so a change made elsewhere during those two seconds is
     * overwritten.
     */
    private void changeText(final int awardsPrice, final int startCoins) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + awardsPrice / 5));
                } catch (Exception e) {

                }
            }
        }, 700);

        h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + awardsPrice * 2 / 5));
                } catch (Exception e) {

                }
            }
        }, 1000);

        h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + awardsPrice * 3 / 5));
                } catch (Exception e) {

                }
            }
        }, 1300);

        h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + awardsPrice * 4 / 5));
                } catch (Exception e) {

                }
            }
        }, 1700);

        h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    txtUserCoins.setText("" + (startCoins + awardsPrice));
                    // Writes startCoins plus the full award as the stored balance, replacing
                    // whatever value was stored at that moment.
                    SaveDataHelper.setCoinsCount(startCoins + awardsPrice, TournamentLeaderboardActivity.this);
                } catch (Exception e) {

                }
            }
        }, 2000);
    }

}
