package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.DialogAward;
import com.cyvitia.crossword.custom_views.BannerAwardFirst;
import com.cyvitia.crossword.custom_views.CategoryStartView;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.custom_views.PiggyLockedView;
import com.cyvitia.crossword.data.AwardsDescription;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromDailyResult;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromUserUpdated;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MissedAwardsDBHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.services.TimeUpdateService;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;

/**
 * The launcher and the Home screen; every notification opens it too. It sets the text scale, arms
 * the day, tournament, daily-prize and weekly alarms, starts TimeUpdateService when a time change
 * was recorded or no time correction is known yet, registers a guest on first start
 * (RequestsHelper.postNewUser), then shows Home: the coin counter, CategoryStartView with the current home level (its level button plays the
 * level: MainActivitySuper with CROSSWORD_URL_LEVEL; its close goes to Today), BannerAwardFirst
 * over it while level 1 is not yet solved, the piggy button with PiggyLockedView, and the tabs.
 * Each time Home shows it asks for the user data (home level, piggy settings) and the settings
 * (collection categories). The tabs open Today (EventsActivity), Bonus and Collection for result
 * with ALPHA (not subscribed), IMAGE ("guest" when nobody is signed in) and NAME; their results
 * are routed: STATE_TODAY, STATE_BONUS, STATE_COLLECTION open that tab, STATE_SPLASH or back
 * come back to Home, a "finishAll" result closes the app. Opened from the tutorial notice while
 * the tutorial award is not held, it first offers the current training puzzle
 * (SplashActivityTrain1..3Callback). Before Home it shows, one by one, the tournament and weekly
 * prizes that the prize alarms stored (fetching the places first when a push only flagged them)
 * and credits each once, however often the alarms store it again (by its date). Server, award
 * and sign-in code call the members below on it.
 */
public class SplashActivity extends AppCompatActivity {

    /** Shared sign-in / share result sink; other screens forward their activity results to it. */
    public static CallbackManager callbackManager = CallbackManager.Factory.create();
    /** Result codes of the tab screens, also used as request codes: Home, Today (hub), bonus, collection. */
    public static final int STATE_SPLASH = 11;
    public static final int STATE_TODAY = 12;
    public static final int STATE_BONUS = 13;
    public static final int STATE_COLLECTION = 14;
    private static final int REQUEST_SHOP = 101;
    /** Dims locked collection tiles (ImageView.setColorFilter). */
    public static final int COLOR_FILTER = 0xB3000000;

    private static MissedAwardsDBHelper dbHelper;

    /** The invitable friends are kept in SaveDataHelper by index, so there is no table to wipe. */
    static class InviteDb {
        void deleteDb() {
        }
    }

    final InviteDb dbHelperInvite = new InviteDb();
    boolean mInLogin, toShop, mStarted;
    private boolean mDialogShowing, mHome;
    private int mWaits;
    private final Handler mHandler = new Handler();
    private final Runnable mGoOn = this::goOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        CrosswordApplication.setFontKoef(dm.widthPixels, dm.heightPixels, dm.densityDpi, dm.scaledDensity);
        setContentView(ContentViewHelper.getLayout(this, "activity_splash"));
        initHome();
        if (dbHelper == null) {
            dbHelper = new MissedAwardsDBHelper(getApplicationContext());
        }
        // From Oreo on the time-change receiver only records the change; the service runs from here.
        // With no correction known yet (a first start) the server time is asked for too.
        if (SaveDataHelper.getTimeCorrection(this) == 0L) {
            SaveDataHelper.setTimeNeedUpdate(true, this);
        }
        if (SaveDataHelper.getTimeNeedUpdate(this) || SaveDataHelper.getAlarmNeedUpdate(this)) {
            startService(new Intent(this, TimeUpdateService.class));
        }
        if (savedInstanceState != null) {
            goOn();
            return;
        }
        Utils.startAlarm(this);
        Utils.startWeeklyAlarm(this);
        if (SaveDataHelper.getGuestUserId(this) <= 0) {
            new RequestsHelper(this).postNewUser(null);
        }
        checkPlaces();
        if (AccessToken.getCurrentAccessToken() != null) {
            Bundle params = new Bundle();
            params.putString("fields", "name,picture,id");
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", params, HttpMethod.GET,
                    new SplashActivityInviteCallback(this)).executeAsync();
        }
        if ("true".equals(getIntent().getStringExtra(Const.FROM_TUTORIAL_INTENT)) && !SaveDataHelper.getWasAward(this, 0)) {
            showTrainDialog();
        } else {
            goOn();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrosswordApplication.initIapConnector(getApplicationContext());
        // Back from a training puzzle: go on to Home.
        if (mStarted) {
            mStarted = false;
            goOn();
        } else if (mHome) {
            showHome();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mGoOn);
        super.onDestroy();
    }

    /**
     * Offers the training puzzle of the current train step; either answer clears the dialog.
     */
    private void showTrainDialog() {
        CallbackFromHintDialog callback = new SplashActivityTrain1Callback(this);
        if (SaveDataHelper.getTrainStep(this) == Const.helpSteps.STEP_TRAIN_2) {
            callback = new SplashActivityTrain2Callback(this);
        } else if (SaveDataHelper.getTrainStep(this) == Const.helpSteps.STEP_TRAIN_3) {
            callback = new SplashActivityTrain3Callback(this);
        }
        setDialogShowing(true);
        DialogWrong dialog = (DialogWrong) findViewById(R.id.dialog_wrong);
        dialog.inflateView(this, "Training Camp", "Finish your training and earn coins!", callback, 1);
        ((TextView) dialog.findViewById(R.id.dialog_wrong_positive)).setText("PLAY");
    }

    /**
     * Shows the stored prizes, then Home, once no dialog or puzzle is pending, the guest is registered
     * and logged in (its token asks for the user data) and flagged places are fetched; waits for
     * these at most 15 s, and not at all without a connection.
     */
    private void goOn() {
        mHandler.removeCallbacks(mGoOn);
        if (mDialogShowing || mStarted || isFinishing()) {
            return;
        }
        if ((SaveDataHelper.getGuestUserId(this) <= 0 || SaveDataHelper.getTokenV5(this, Utils.getUserId(this) + "").length() == 0
                || SaveDataHelper.getNeedCheckTournPlace(this)
                || SaveDataHelper.getNeedCheckWeklyPlace(this)) && mWaits++ < 30 && Utils.isInternet(this)) {
            mHandler.postDelayed(mGoOn, 500);
            return;
        }
        if (!showPrize()) {
            showHome();
        }
    }

    /** The Home screen's listeners: the level, the first banner, the piggy and the tabs. */
    private void initHome() {
        ((CategoryStartView) findViewById(R.id.category_start_view)).setCallback(new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                openLevel();
            }

            @Override
            public void callbackNegative() {
                openScreen(STATE_TODAY);
            }
        });
        final BannerAwardFirst banner = (BannerAwardFirst) findViewById(R.id.banner_award_first);
        banner.setCallback(new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                banner.setVisibility(View.GONE);
                openLevel();
            }

            @Override
            public void callbackNegative() {
                banner.setVisibility(View.GONE);
            }
        });
        final PiggyLockedView piggy = (PiggyLockedView) findViewById(R.id.piggy_locked_view);
        piggy.setCallback(new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                if (CrosswordApplication.getIapConnector() != null) {
                    CrosswordApplication.getIapConnector().purchase(SplashActivity.this, CrosswordApplication.SKU_COINS_69);
                } else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void callbackNegative() {
                piggy.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.btn_piggy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                piggy.init();
                piggy.setVisibility(View.VISIBLE);
            }
        });
        final int[] states = {STATE_TODAY, STATE_BONUS, STATE_COLLECTION};
        int[] tabs = {R.id.bottom_bg_2, R.id.bottom_bg_3, R.id.bottom_bg_4};
        for (int i = 0; i < tabs.length; i++) {
            final int state = states[i];
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrosswordApplication.getMusicHelper().playClick();
                    openScreen(state);
                }
            });
        }
    }

    /**
     * A prize push (MyFirebaseMessagingService) only flags that a place is to be checked: the
     * places are fetched and stored here as AlarmReceiverDaily and AlarmReceiverWeekly store them,
     * and each flag is cleared once its answer is in.
     */
    private void checkPlaces() {
        if (SaveDataHelper.getNeedCheckTournPlace(this)) {
            new RequestsHelper(this).getCurrentDailyPlace(new CallbackFromDailyResult() {
                @Override
                public void callbackCallDailyResult(int place, int placePro, int placePremium, int coins, int priceForPro, int priceForPremium, int typeAward, int typeAwardPro, int typeAwardPremium, String paramGetDataToId, String paramGetDataToIdPro, String paramGetDataToIdPremium) {
                    if (coins > 0) {
                        SaveDataHelper.setNotShowedPlaceDaily(SplashActivity.this, place);
                        SaveDataHelper.setNotShowedPriceDaily(SplashActivity.this, coins);
                        SaveDataHelper.setNotShowedDateDaily(SplashActivity.this, paramGetDataToId);
                    }
                    if (priceForPro > 0) {
                        SaveDataHelper.setNotShowedPlacePro(SplashActivity.this, placePro);
                        SaveDataHelper.setNotShowedPricePro(SplashActivity.this, priceForPro);
                        SaveDataHelper.setNotShowedDatePro(SplashActivity.this, paramGetDataToIdPro);
                    }
                    if (priceForPremium > 0) {
                        SaveDataHelper.setNotShowedPlacePremium(SplashActivity.this, placePremium);
                        SaveDataHelper.setNotShowedPricePremium(SplashActivity.this, priceForPremium);
                        SaveDataHelper.setNotShowedDatePremium(SplashActivity.this, paramGetDataToIdPremium);
                    }
                    SaveDataHelper.setNeedCheckTournPlace(SplashActivity.this, false);
                }
            });
        }
        if (SaveDataHelper.getNeedCheckWeklyPlace(this)) {
            new RequestsHelper(this).getCurrentWeeklyPlace(new CallbackFromUserUpdated() {
                @Override
                public void callbackCallUserDataResult(int place, ArrayList<Integer> awards, int forgems, int forenergy, int forenergysize) {
                    if (place > 0 && place <= 100) {
                        SaveDataHelper.setNotShowedPlace(SplashActivity.this, place);
                    }
                    SaveDataHelper.setNeedCheckWeklyPlace(SplashActivity.this, false);
                }
            });
            new RequestsHelper(this).getCurrentUserData(null);
        }
    }

    /**
     * Shows the next stored prize with the award dialog (type 11 shows the given coins and pays
     * nothing itself): the Live, Pro and Premium tournament prizes of AlarmReceiverDaily, then the
     * weekly place of AlarmReceiverWeekly, paid from the top-3 prices. The prize alarms run every
     * few hours and store the same prize again, so each kind keeps the date of its last shown
     * prize (the tournament's day, the week of the corrected clock): a prize of that date is only
     * cleared. Otherwise its coins are credited (as the server credits them to the balance) and the
     * prize cleared here, so it is paid once. Returns false when none is stored.
     */
    private boolean showPrize() {
        String name;
        String kind;
        String date;
        int coins;
        if (SaveDataHelper.getNotShowedPriceDaily(this) > 0) {
            name = "Live Tournament, place " + SaveDataHelper.getNotShowedPlaceDaily(this);
            kind = "Daily";
            date = SaveDataHelper.getNotShowedDateDaily(this);
            coins = SaveDataHelper.getNotShowedPriceDaily(this);
            SaveDataHelper.setNotShowedPriceDaily(this, 0);
        } else if (SaveDataHelper.getNotShowedPricePro(this) > 0) {
            name = "Pro Tournament, place " + SaveDataHelper.getNotShowedPlacePro(this);
            kind = "Pro";
            date = SaveDataHelper.getNotShowedDatePro(this);
            coins = SaveDataHelper.getNotShowedPricePro(this);
            SaveDataHelper.setNotShowedPricePro(this, 0);
        } else if (SaveDataHelper.getNotShowedPricePremium(this) > 0) {
            name = "Premium Tournament, place " + SaveDataHelper.getNotShowedPlacePremium(this);
            kind = "Premium";
            date = SaveDataHelper.getNotShowedDatePremium(this);
            coins = SaveDataHelper.getNotShowedPricePremium(this);
            SaveDataHelper.setNotShowedPricePremium(this, 0);
        } else if (SaveDataHelper.getNotShowedPlace(this) > 0) {
            int place = SaveDataHelper.getNotShowedPlace(this);
            name = "Weekly competition, place " + place;
            kind = "Weekly";
            // weeks counted from a Monday (the epoch's day 0 is a Thursday)
            date = "" + ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(this)) / 86400000L + 3) / 7;
            coins = place <= 3 ? SaveDataHelper.getTop3Price(this, place) : 0;
            SaveDataHelper.setNotShowedPlace(this, 0);
        } else {
            return false;
        }
        if (date.equals(SaveDataHelper.getPrizeShowedDate(this, kind))) {
            return showPrize();
        }
        SaveDataHelper.setPrizeShowedDate(this, kind, date);
        SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + coins, this);
        setAwardsShowing(true);
        DialogAward dialog = (DialogAward) findViewById(R.id.dialog_award);
        dialog.setVisibility(View.VISIBLE);
        dialog.inflateView(this, name, -2, 11, true, coins, false);
        return true;
    }

    /**
     * Shows Home with the saved level and coins, the first banner on its first showing at level 1,
     * and asks the server again; the level and coins show anew when the user data is in.
     */
    private void showHome() {
        findViewById(R.id.progress_bar_3_container).setVisibility(View.GONE);
        if (!mHome && SaveDataHelper.getHomeLevel(this) == 1) {
            ((BannerAwardFirst) findViewById(R.id.banner_award_first)).init();
            findViewById(R.id.banner_award_first).setVisibility(View.VISIBLE);
        }
        mHome = true;
        refreshHome();
        // The guest is registered by now: billing is set up and, while the piggy's price is not
        // known, the prices are asked for, as the hub does.
        CrosswordApplication.initIapConnector(getApplicationContext());
        if ("0".equals(SaveDataHelper.getInappsString(this, 69))) {
            new RequestsHelper(this).getCommonInfo(Utils.getYearMonthDayByMillis(System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(this)), null, null, null);
        }
        new RequestsHelper(this).getTournInfo();
        new RequestsHelper(this).getCurrentUserData(new CallbackFromUserUpdated() {
            @Override
            public void callbackCallUserDataResult(int coins, ArrayList<Integer> awards, int gems, int energyCount, int energySize) {
                refreshHome();
            }
        });
    }

    private void refreshHome() {
        ((TextView) findViewById(R.id.profile_coins)).setText("" + SaveDataHelper.getCoinsCount(this));
        CategoryStartView level = (CategoryStartView) findViewById(R.id.category_start_view);
        level.init();
        level.startShowing();
    }

    /** Plays the current home level; its puzzle id is kept per level. */
    private void openLevel() {
        Intent intent = new Intent(getApplicationContext(), MainActivitySuper.class);
        intent.putExtra(Const.PUZZLE_ID, "_home_" + SaveDataHelper.getHomeLevel(this));
        intent.putExtra(Const.PUZZLE_TIME, 0L);
        intent.putExtra(Const.URL_FOR_PUZZLE_NAME, ConstCommon.CROSSWORD_URL_LEVEL);
        startActivity(intent);
    }

    private void openScreen(int state) {
        Class<?> screen = EventsActivity.class;
        if (state == STATE_BONUS) {
            screen = BonusPuzzlesActivity.class;
        } else if (state == STATE_COLLECTION) {
            screen = ActivityCollection.class;
        } else if (state == REQUEST_SHOP) {
            screen = ShopActivitySuper.class;
        }
        Profile profile = Profile.getCurrentProfile();
        Intent intent = new Intent(getApplicationContext(), screen);
        intent.putExtra("GEMS", false);
        intent.putExtra("ALPHA", !SaveDataHelper.getWasSubscribed(this));
        intent.putExtra("IMAGE", profile == null ? "guest" : "" + profile.getProfilePictureUri(200, 200));
        intent.putExtra("NAME", profile == null ? SaveDataHelper.getGuestName(this) : SaveDataHelper.getFBName(this));
        ALog.print("Splash open " + screen.getSimpleName());
        startActivityForResult(intent, state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
        if (requestCode != STATE_TODAY && requestCode != STATE_BONUS && requestCode != STATE_COLLECTION
                && requestCode != REQUEST_SHOP) {
            return;
        }
        if (data != null && "true".equals(data.getStringExtra("finishAll"))) {
            finish();
        } else if (resultCode == STATE_TODAY || resultCode == STATE_BONUS || resultCode == STATE_COLLECTION) {
            openScreen(resultCode);
        }
        // STATE_SPLASH (the Home tab) and back stay on Home.
    }

    /** Same as CalendarActivity.saveAward; skipped until a launcher has opened the table. */
    public static void saveAward(String description, int id, int type, int coins) {
        if (dbHelper != null) {
            dbHelper.insertPuzzle(new AwardsDescription(description, id, type, coins));
        }
    }

    /** The launcher shows no invite or unlock banners, so there is nothing to dismiss. */
    public static void dismissInvite() {
    }

    public static void notShowUnlocked() {
    }

    public static void notShowUnlockedMonth() {
    }

    /** Today's cards live in the hub (CustomEventsView), which refreshes them itself. */
    public void refreshTodayButtons() {
        ALog.print("Splash refreshTodayButtons");
    }

    /** The prize dialog (showPrize) holds the way to Home; closing it goes on with the next. */
    public void setAwardsShowing(boolean showing) {
        setDialogShowing(showing);
    }

    public void setAwardsShowing2(boolean showing) {
    }

    /** Closing a dialog without starting a puzzle goes on to Home. */
    public void setDialogShowing(boolean showing) {
        mDialogShowing = showing;
        if (!showing) {
            mHandler.post(mGoOn);
        }
    }

    /** Opens the shop as a tab (DialogAward type 111). */
    public void startShop() {
        toShop = true;
        openScreen(REQUEST_SHOP);
    }

    /** The bonus coins (BonusCoinsRunnable1/3) show on Home's coin counter. */
    public void animateCoins(int coins) {
        ALog.print("Splash animateCoins " + coins);
        CrosswordApplication.getMusicHelper().playCoins();
        ((TextView) findViewById(R.id.profile_coins)).setText("" + SaveDataHelper.getCoinsCount(this));
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void onShareSuccess() {
        new RequestsHelper(this).postShareApp("splash");
    }

    /** Starts sign-in through the hidden login button, as the other screens do. */
    public void login() {
        SaveDataHelper.setLoginDescription(getLocalClassName(), "splash", this);
        findViewById(R.id.login_button_first).callOnClick();
    }
}
