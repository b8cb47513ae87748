/*
 * Shows the daily, pro and premium crossword calendars as three tabs, and opens a puzzle or a
 * tournament intro for the day the user taps. On resume it appends one row per elapsed day to
 * three local puzzle tables and then rebuilds the three calendar views. From then on the
 * CALENDAR_TYPE intent extra records the active tab. Taps are gated by one shared dialog flag and
 * the stored tutorial step, and the calendars stay dimmed behind an overlay until the account is
 * subscribed. Billing callbacks credit coins, gems or energy and report each order, and awards
 * that arrive during another dialog wait in a static missed-awards table.
 */
package com.cyvitia.crossword.activities;

import android.app.Activity;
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
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.limerse.iap.DataWrappers;
import com.limerse.iap.PurchaseServiceListener;
import com.limerse.iap.SubscriptionServiceListener;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.BannerSubscribeView;
import com.cyvitia.crossword.custom_views.BottomView;
import com.cyvitia.crossword.custom_views.CalendarWithDaysAndPagerView;
import com.cyvitia.crossword.custom_views.DialogAward;
import com.cyvitia.crossword.custom_views.DialogCongratulations;
import com.cyvitia.crossword.custom_views.DialogNoCoins;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.custom_views.HeaderView2;
import com.cyvitia.crossword.data.AwardsDescription;
import com.cyvitia.crossword.data.CrosswordDescription;
import com.cyvitia.crossword.data.MonthAndYear;
import com.cyvitia.crossword.dialogs.CustomDialog;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.CallbackFromUserUpdated;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.CrosswordDescriptionDBHelper;
import com.cyvitia.crossword.helpers.CrosswordDescriptionPremiumDBHelper;
import com.cyvitia.crossword.helpers.CrosswordDescriptionProDBHelper;
import com.cyvitia.crossword.helpers.DialogHelper;
import com.cyvitia.crossword.helpers.MissedAwardsDBHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Most behaviour runs from onCreate, onResume and onPause, and from listener callbacks.
 * startCrossword, startDialogLocked and closeHelp(boolean) are never called inside this class, so
 * they act as entry points for other code.
 */
public class CalendarActivity extends AppCompatActivity {
    private CustomDialog unlockDialog;
    /**
     * Set once startCrossword has launched a puzzle or intro screen, so a second tap cannot launch
     * another one; onResume clears it when the user comes back.
     */
    private boolean started = false;
    /**
     * True while animateCoins runs. notifyProfile and onCreate then leave the coin label alone, so
     * the stored total does not overwrite the animated counter.
     */
    private boolean mAnimationCoins = false;
    MusicHelper musicHelper;
    /**
     * Re-entry guard for the day-filling part of initActualDB; its finally block resets it even
     * when an insert throws.
     */
    private boolean isInInit;
    /**
     * Static so that the static saveAward can queue awards without an instance. It is created on
     * the first onCreate in the process and kept for later instances, so saveAward only works
     * after at least one onCreate has run.
     */
    private static MissedAwardsDBHelper dbHelper;
    /**
     * Calendar views for the three tabs, rebuilt by initActualDB whenever cvDaily is null.
     * onResume nulls cvDaily to force a rebuild. The click helpers check each view for null
     * because they can run before the first build.
     */
    private CalendarWithDaysAndPagerView cvDaily;
    private CalendarWithDaysAndPagerView cvPro;
    private CalendarWithDaysAndPagerView cvPremium;
    private ImageButton btnBack;
    private RelativeLayout calendarViewContainerDaily;
    private RelativeLayout calendarViewContainerPro;
    private RelativeLayout calendarViewContainerPremium;
    private ScrollView calendarViewContainerDailyScroll;
    private ScrollView calendarViewContainerProScroll;
    private ScrollView calendarViewContainerPremiumScroll;
    private TextView textCalendar;
    private TextView textCoins;
    /**
     * Makes initActualDB reset the tabs to daily only on its first build. Later rebuilds keep the
     * tab the user picked.
     */
    private boolean wasUpdatedAfterCreate;
    private ImageView btnCloseHelp;
    private LoginButton btnLoginFB;
    /**
     * onPause sets this unless the pause came from opening the shop, awards or weekly screen;
     * onResume then posts a login when it is set.
     */
    public boolean mNeedSendLogin;
    /**
     * Created in onStart and stopped in onStop, so profile changes reach notifyProfile only while
     * the screen is started.
     */
    private ProfileTracker mProfileTracker;
    /**
     * Real display size and density captured in onCreate. displayWidthReal later places the coin
     * animation.
     */
    private int displayHeightReal;
    private int displayWidthReal;
    private int displayDpiReal;
    /**
     * Set just before the shop, awards or weekly screen opens. The next onPause consumes it and
     * skips setting mNeedSendLogin that one time.
     */
    private boolean toShop = false;
    /**
     * Created once per activity instance and handed to the application again on every
     * prepareInapps call.
     */
    private PurchaseServiceListener mPurchaseListener;
    /**
     * Mirrors the last subscription check: false while the calendars are dimmed behind the
     * overlay, true once they are enabled.
     */
    private boolean isSubscription;
    /**
     * True while an award dialog is up. checkForAllNewAwards then queues further awards in
     * dbHelper instead of opening a second dialog.
     */
    private boolean mIsAwardShowing;
    /**
     * Frame-animated coin image. animateCoins shows it, and the end of its translate animation
     * hides it again.
     */
    private ImageView imgCoinAnimation;
    /**
     * Counts, up to 2, the checks that found the account not subscribed while a subscription end
     * date was stored.
     */
    private int mWasCheckedSubscription = 0;
    /**
     * The single "dialog open" flag behind getDialogShowing. While it is true, header taps, puzzle
     * launches and startDialogs are ignored. onResume resets it on every return to the screen.
     */
    private boolean mDialogStarted;
    /**
     * When true, declining the subscription banner closes this screen and opens bonus puzzles.
     * Both overlay tap handlers clear it before they show the banner.
     */
    private boolean mFromBonus;
    /**
     * Time of the last run of checkToDisableClicksNotSubscribed, used to limit it to one run per
     * 500 ms. Setting it to zero lets the next call run at once.
     */
    private long mLastLastStartCheck;
    private SubscriptionServiceListener mSubscribeListener;

    /**
     * Page positions of the three calendar views, saved in onPause and restored after the rebuild.
     * They hold -1 until the first pause.
     */
    private int mLastPremium = -1;
    private int mLastPro = -1;
    private int mLastDaily = -1;
    /**
     * Plain back button: it plays the click sound and finishes after 200 ms. Unlike the header
     * back button, it makes no tutorial or dialog check.
     */
    private ImageButton mBtnBack;

    /**
     * Binds the layout, sizes text and widgets from the real display metrics, wires the header,
     * tab and navigation buttons, and arms the calendar walkthrough flags. The calendar views are
     * not built here; onResume schedules that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedSendLogin = false;
        // Volume keys change the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        musicHelper = CrosswordApplication.getMusicHelper();

        // Initialisation is skipped when the SDK is already set up, and any exception is ignored,
        // so the screen still opens if the Facebook SDK fails to start.
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (Exception e) {
        }

        // Applies the immersive flags straight away instead of waiting for the first focus event.
        onWindowFocusChanged(true);
        // The layout is looked up by name through ContentViewHelper, not by a generated layout id.
        setContentView(ContentViewHelper.getLayout(this, "activity_calendar"));

        // Every size below comes from these metrics, so text and widgets scale with the screen
        // rather than with fixed dimensions.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        this.displayWidthReal = displayMetrics.widthPixels;
        this.displayDpiReal = displayMetrics.densityDpi;
        this.displayHeightReal = displayMetrics.heightPixels;
        btnBack = (ImageButton) findViewById(R.id.btn_calendar_header_back);
        ((ImageButton) findViewById(R.id.btn_calendar_header_coins)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_calendar_header_coins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coins button opens the shop only when the tutorial step is OFF, FINISH or
                // STEP11_NEW and no dialog is flagged; any other tap does nothing.
                if (
                        (SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.OFF
                                || SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.FINISH
                                || SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.STEP11_NEW)
                                && !getDialogShowing()
                ) {
                    gotoShop();
                }
            }
        });

        // Login button whose click starts the Facebook login flow from login(). It requests only
        // the public_profile and email permissions.
        btnLoginFB = (LoginButton) findViewById(R.id.login_button_first);
        List<String> permissionNeeds = Arrays.asList("public_profile", "email");
        btnLoginFB.setPermissions(permissionNeeds);

        textCalendar = (TextView) findViewById(R.id.txt_calendar);
        calendarViewContainerDaily = (RelativeLayout) findViewById(R.id.calendar_view_container_daily);
        calendarViewContainerPro = (RelativeLayout) findViewById(R.id.calendar_view_container_pro);
        calendarViewContainerPremium = (RelativeLayout) findViewById(R.id.calendar_view_container_premium);
        calendarViewContainerDailyScroll = (ScrollView) findViewById(R.id.calendar_view_container_daily_scroll);
        calendarViewContainerProScroll = (ScrollView) findViewById(R.id.calendar_view_container_pro_scroll);
        calendarViewContainerPremiumScroll = (ScrollView) findViewById(R.id.calendar_view_container_premium_scroll);
        // Text size grows with screen width and shrinks with density relative to
        // Const.DEFAULT_DPI. It is also multiplied by height/width*9/16, which is about 1 on a
        // 16:9 portrait screen and larger on taller ones. The other labels use the same pattern
        // with different divisors.
        textCalendar.setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 14 / 8 * 3 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);

        textCoins = (TextView) findViewById(R.id.profile_coins_calendar);
        textCoins.setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 12 / 4 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);

        // Only the first onCreate in the process creates the helper, because the field is static.
        if (dbHelper == null) {
            dbHelper = new MissedAwardsDBHelper(getApplicationContext());
        }

        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();
                // finish runs 200 ms after the click sound starts, and an exception from finish is
                // ignored.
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

        TextView txt_help_step_8 = (TextView) findViewById(R.id.txt_help_step_8);
        txt_help_step_8.setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 13 / 3 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);

        // Progress indicators are made square at width*12/72, which is one sixth of the width: 180
        // px on a screen 1080 px wide.
        ViewGroup.LayoutParams params = this.findViewById(R.id.progress_bar).getLayoutParams();
        params.height = displayMetrics.widthPixels * 12 / 72;
        params.width = displayMetrics.widthPixels * 12 / 72;
        try {
            this.findViewById(R.id.progress_bar).setLayoutParams(params);
        } catch (Exception e) {
        }

        // Unlike progress_bar above, the lookup here is inside the try as well, so a null view or
        // null params just skips the resize.
        try {
            ViewGroup.LayoutParams params2 = this.findViewById(R.id.progress_bar_3).getLayoutParams();
            params2.height = displayMetrics.widthPixels * 12 / 72;
            params2.width = displayMetrics.widthPixels * 12 / 72;
            this.findViewById(R.id.progress_bar_3).setLayoutParams(params2);
        } catch (Exception e) {
        }

        ((TextView) findViewById(R.id.txt_splash_1)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 13 / 4 * 2 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_splash_2)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 13 / 6 * 2 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);

        // The header icon follows the type the screen was opened with. Type 2 shows the pro icon,
        // type 3 the premium icon, and any other value keeps the icon from the layout.
        if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 2) {
            ((ImageView)findViewById(R.id.img_calendar)).setImageResource(
                    ContentViewHelper.getDrawable(this.getApplicationContext(), "calendar_pro_icon"));
        } else if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 3) {
            ((ImageView)findViewById(R.id.img_calendar)).setImageResource(
                    ContentViewHelper.getDrawable(this.getApplicationContext(), "calendar_premium_icon"));
        }

        findViewById(R.id.btn_calendar_header_back).setSoundEffectsEnabled(false);
        findViewById(R.id.btn_calendar_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the coins button: the back button only works outside the main
                // tutorial and while no dialog is flagged, and then finishes 200 ms after the
                // click sound.
                if (
                        (SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.OFF
                                || SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.FINISH
                                || SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.STEP11_NEW)
                                && !getDialogShowing()
                ) {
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
            }
        });

        // The coin image is a square one tenth of the width: 108 px on a screen 1080 px wide.
        imgCoinAnimation = (ImageView) findViewById(R.id.coin_animation_container);
        ViewGroup.LayoutParams descriptionLayout = imgCoinAnimation.getLayoutParams();
        descriptionLayout.height = displayMetrics.widthPixels / 10;
        descriptionLayout.width = displayMetrics.widthPixels / 10;
        try {
            imgCoinAnimation.setLayoutParams(descriptionLayout);
        } catch (Exception e) {
        }

        ViewGroup.LayoutParams params1 = this.findViewById(R.id.progress_bar_2).getLayoutParams();
        params1.height = displayMetrics.widthPixels * 12 / 72;
        params1.width = displayMetrics.widthPixels * 12 / 72;
        try {
            this.findViewById(R.id.progress_bar_2).setLayoutParams(params1);
        } catch (Exception e) {
        }

        ((TextView) findViewById(R.id.txt_splash_1_2)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 13 / 4 * 2 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_splash_2_2)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 13  / 6 * 2 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_locked_date_now)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 5f / 170f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels);
        ((TextView) findViewById(R.id.txt_locked_locked)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 5f / 230f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels);
        ((TextView) findViewById(R.id.txt_locked_must)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 5f / 295f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels);
        ((TextView) findViewById(R.id.txt_locked_date_old)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 5f / 295f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels);
        ((TextView) findViewById(R.id.txt_locked_now)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 5f / 280f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels);
        ((TextView) findViewById(R.id.txt_locked_coins)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels * 5f / 280f * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels);

        // The close button on the calendar walkthrough skips the whole walkthrough through
        // closeHelp() and logs it as skipped.
        btnCloseHelp = (ImageView) this.findViewById(R.id.btn_close_help_step);
        btnCloseHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.postDeltaDna(CalendarActivity.this, "tutorialSkipped", null, null, getLocalClassName());
                closeHelp();
            }
        });
        // The close button is one eighth of the width, 135 px on a 1080 px screen. It stays hidden
        // (8 is View.GONE) until a walkthrough page shows it.
        ViewGroup.LayoutParams descriptionLayout3 = btnCloseHelp.getLayoutParams();
        descriptionLayout3.height = displayMetrics.widthPixels / 8;
        descriptionLayout3.width = displayMetrics.widthPixels / 8;
        try {
            btnCloseHelp.setLayoutParams(descriptionLayout3);
        } catch (Exception e) {
        }
        btnCloseHelp.setVisibility(8);
        // Only the header buttons are affected here, because the calendar views do not exist yet.
        this.enableClicks();

        // Outside the main tutorial, both page flags of the calendar walkthrough are armed until
        // getWasCHelp records it as seen, and cleared after that.
        if ((SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.OFF
                || SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.FINISH
                || SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.STEP11_NEW)) {
            if (!SaveDataHelper.getWasCHelp(this)) {
                SaveDataHelper.setShowCalendarStep(this, true);
                SaveDataHelper.setShowCalendarStep2(this, true);
            }else{
                SaveDataHelper.setShowCalendarStep(this, false);
                SaveDataHelper.setShowCalendarStep2(this, false);
            }
        }

        // On a new instance the flag is still false, so the stored coin count appears at once.
        if (!mAnimationCoins) {
            textCoins.setText("" + SaveDataHelper.getCoinsCount(CalendarActivity.this));
        }

        ((TextView) findViewById(R.id.txt_daily)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 14 / 8 * 3 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_pro)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 14 / 8 * 3 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_premium)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels / 14 / 8 * 3 * Const.DEFAULT_DPI / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9f / 16f);

        ((TextView) findViewById(R.id.txt_pro)).setAlpha(0.2f);
        ((TextView) findViewById(R.id.txt_premium)).setAlpha(0.2f);

        ((TextView) findViewById(R.id.txt_daily)).setOnClickListener(new View.OnClickListener() {
            // Each tab label plays the click sound, then switches the visible calendar and
            // rewrites the CALENDAR_TYPE extra.
            @Override
            public void onClick(View view) {
                musicHelper.playClick();
                showDaily();
            }
        });
        ((TextView) findViewById(R.id.txt_pro)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();
                showPro();
            }
        });
        ((TextView) findViewById(R.id.txt_premium)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();
                showPremium();
            }
        });

        // Sized like the other progress indicators. This one covers the first 1.5 s of each
        // resume.
        try {
            ViewGroup.LayoutParams params3 = this.findViewById(R.id.progress_bar_4).getLayoutParams();
            params3.height = displayMetrics.widthPixels * 12 / 72;
            params3.width = displayMetrics.widthPixels * 12 / 72;
            this.findViewById(R.id.progress_bar_4).setLayoutParams(params3);
        } catch (Exception e) {
        }

        // Navigation is wired last. It reads the ALPHA and IMAGE extras, so the screen must be
        // started with both.
        initClicksNew();
    }

    /**
     * Connects billing through the application and registers this screen's purchase and
     * subscription listeners. It runs on every resume, after a positive shop-button result and
     * after a subscribe attempt with no connector. Each time it hands over the same two listener
     * objects rather than new ones.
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
     * Subscription callbacks record the order through saveInapp as inapp 67 or 80 and credit
     * nothing here. Purchased and restored subscriptions follow the same path, and price updates
     * are ignored.
     */
    private SubscriptionServiceListener getSubscribeListener() {
        return new SubscriptionServiceListener() {
            @Override public void onSubscriptionPurchased(@NotNull final DataWrappers.PurchaseInfo purchase) {
                // When SKU_COINS_0 still equals "no_data", the SKU names are reloaded first so
                // that the comparisons below can match.
                if (CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(CalendarActivity.this);
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 54");
                    saveInapp(67, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 55");
                    saveInapp(80, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
            }
            // A restored subscription reaches saveInapp like a new one. saveInapp's check of
            // getWasSubscribed then decides whether the server is told again.
            @Override public void onSubscriptionRestored(@NotNull final DataWrappers.PurchaseInfo purchase) {
                if (CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                    CrosswordApplication.updateSkus(CalendarActivity.this);
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 52");
                    saveInapp(67, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 53");
                    saveInapp(80, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
            }

            @Override
            public void onPricesUpdated(@NotNull final Map<String, DataWrappers.SkuDetails> iapKeyPrices) {}
        };
    }

    private PurchaseServiceListener getListener() {
        return new PurchaseServiceListener() {
            // Matches the product SKU against the known constants, records the order through
            // saveInapp and credits the matching reward. SKUs 1 to 6 are tested one after another.
            // Every SKU from 8 up is tested only inside the else branch of the SKU_COINS_7 test,
            // so it is reached only when the product is not SKU_COINS_7.
            @Override
            public void onProductPurchased(@NonNull DataWrappers.PurchaseInfo purchase) {
                // The SKU names are reloaded when missing. If SKU_COINS_1 still equals "no_data"
                // afterwards, no branch runs and only the refresh at the end happens.
                if (CrosswordApplication.SKU_COINS_1.equals("no_data")) {
                    CrosswordApplication.updateSkus(CalendarActivity.this);
                }
                if (!CrosswordApplication.SKU_COINS_1.equals("no_data")) {
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_1)) {

                        // The order is recorded before the credit, so a failure while crediting,
                        // which the try swallows, still leaves the purchase reported. The credit
                        // is the amount getInappsPrice returns for 15: with 100 coins and an
                        // amount of 500, the total becomes 600.
                        saveInapp(15, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 15), CalendarActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_2)) {

                        saveInapp(16, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 16), CalendarActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_3)) {

                        saveInapp(17, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 17), CalendarActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_4)) {

                        saveInapp(18, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 18), CalendarActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_5)) {

                        saveInapp(19, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 19), CalendarActivity.this);

                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_6)) {

                        saveInapp(20, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 20), CalendarActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    // SKU_COINS_7 is recorded as inapp 14. Inapp numbers do not follow the SKU
                    // index.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_7)) {

                        saveInapp(14, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 14), CalendarActivity.this);
                        } catch (Exception e) {
                        }
                    } else {
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_8)) {

                            saveInapp(21, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 21), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_9)) {

                            saveInapp(22, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 22), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_10)) {

                            saveInapp(23, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 23), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_11)) {

                            saveInapp(24, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 24), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_12)) {

                            saveInapp(25, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 25), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_13)) {

                            saveInapp(26, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 26), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_14)) {

                            saveInapp(27, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 27), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_15)) {

                            saveInapp(28, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 28), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        // Inapps 29 to 37 add to the gem count instead of the coin count.
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_29)) {

                            saveInapp(29, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 29), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_30)) {

                            saveInapp(30, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 30), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_31)) {

                            saveInapp(31, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 31), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_32)) {

                            saveInapp(32, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 32), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_33)) {

                            saveInapp(33, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 33), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_34)) {

                            saveInapp(34, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 34), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_35)) {

                            saveInapp(35, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 35), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_36)) {

                            saveInapp(36, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 36), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_37)) {

                            saveInapp(37, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 37), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_38)) {

                            saveInapp(38, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                // Inapp 38 stores the server-corrected current time through
                                // setEnergy6hTimer and posts the same value for this user.
                                long energyTimer6h = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(CalendarActivity.this);
                                SaveDataHelper.setEnergy6hTimer(CalendarActivity.this, energyTimer6h);
                                new RequestsHelper(CalendarActivity.this).postEnergy6hTime(Utils.getUserId(CalendarActivity.this) + "", energyTimer6h + "");
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_39)) {

                            saveInapp(39, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                // Inapp 39 sets both the energy size and the current energy to 6.
                                SaveDataHelper.setEnergySize(6, CalendarActivity.this);
                                SaveDataHelper.setEnergyCount(6, CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_40)) {

                            saveInapp(40, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 40), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_41)) {

                            saveInapp(41, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 41), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_42)) {

                            saveInapp(42, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 42), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_43)) {

                            saveInapp(43, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 43), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_44)) {

                            saveInapp(44, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 44), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_45)) {

                            saveInapp(45, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 45), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_46)) {

                            saveInapp(46, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 46), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_47)) {

                            saveInapp(47, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 47), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_48)) {

                            saveInapp(48, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 48), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_49)) {

                            saveInapp(49, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 49), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_50)) {

                            saveInapp(50, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 50), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_51)) {

                            saveInapp(51, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 51), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_52)) {

                            saveInapp(52, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 52), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_53)) {

                            saveInapp(53, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 53), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_54)) {

                            saveInapp(54, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 54), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        // SKU_COINS_54_2 is recorded as inapp 13, and its credit uses the amount
                        // stored for 13.
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_54_2)) {

                            saveInapp(13, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 13), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_55)) {

                            saveInapp(55, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 55), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_56)) {

                            saveInapp(56, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 56), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_57)) {

                            saveInapp(57, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 57), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_58)) {

                            saveInapp(58, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 58), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_59)) {

                            saveInapp(59, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 59), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_60)) {

                            saveInapp(60, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 60), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        // From inapp 61 on, the response string sent to the server also carries
                        // from_game:true.
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_61)) {

                            saveInapp(61, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 61), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_62)) {

                            saveInapp(62, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 62), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_63)) {

                            saveInapp(63, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 63), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_64)) {

                            saveInapp(64, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 64), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_65)) {

                            saveInapp(65, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 65), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_66)) {

                            saveInapp(66, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getInappsPrice(CalendarActivity.this, 66), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_69)) {

                            saveInapp(69, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                ALog.print("playCoins pre 12 ");
                                musicHelper.playCoins();
                                // Inapp 69 moves the whole piggy balance into coins and then
                                // zeroes it: 200 coins and a balance of 350 give 550 coins and a
                                // balance of 0.
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getPiggyBalance(CalendarActivity.this), CalendarActivity.this);
                                SaveDataHelper.setPiggyBalance(CalendarActivity.this, 0);
                            } catch (Exception e) {
                            }
                        }
                        // Subscriptions that arrive through this listener are only recorded; no
                        // reward is credited here.
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                            ALog.print("!!! onConsumeFinished 5");
                            saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                            ALog.print("!!! onConsumeFinished 5");
                            saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        }
                        // Inapps 75 to 79 end the popup offer. The header box is hidden, the offer
                        // end time is set to 0, and getPopupOfferCoins is added to coins, so each
                        // of these SKUs grants the same offer amount.
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_75)) {
                            ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                            SaveDataHelper.setPopupOfferEnd(CalendarActivity.this, 0L);
                            saveInapp(75, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                ALog.print("playCoins pre 13 ");
                                musicHelper.playCoins();
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getPopupOfferCoins(CalendarActivity.this), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_76)) {
                            ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                            SaveDataHelper.setPopupOfferEnd(CalendarActivity.this, 0L);
                            saveInapp(76, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                ALog.print("playCoins pre 14 ");
                                musicHelper.playCoins();
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getPopupOfferCoins(CalendarActivity.this), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_77)) {
                            ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                            SaveDataHelper.setPopupOfferEnd(CalendarActivity.this, 0L);
                            saveInapp(77, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                ALog.print("playCoins pre 15 ");
                                musicHelper.playCoins();
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getPopupOfferCoins(CalendarActivity.this), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_78)) {
                            ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                            SaveDataHelper.setPopupOfferEnd(CalendarActivity.this, 0L);
                            saveInapp(78, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                ALog.print("playCoins pre 16 ");
                                musicHelper.playCoins();
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getPopupOfferCoins(CalendarActivity.this), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_79)) {
                            ((HeaderView2) findViewById(R.id.header_view)).setBoxVisible(false);
                            SaveDataHelper.setPopupOfferEnd(CalendarActivity.this, 0L);
                            saveInapp(79, purchase.getOrderId(), "time:" +  purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                            try {
                                ALog.print("playCoins pre 17 ");
                                musicHelper.playCoins();
                                SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(CalendarActivity.this) + SaveDataHelper.getPopupOfferCoins(CalendarActivity.this), CalendarActivity.this);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // Runs after every purchase callback, whether or not a SKU matched. It refreshes
                // the coin label, clears the dialog flag and enables the header and calendar
                // clicks again.
                notifyProfile();
                setDialogShowing(false);
                enableClicks();
            }

            // Restored one-time products are ignored, so a consumable is credited only when
            // onProductPurchased reports it.
            @Override public void onProductRestored(@NonNull final DataWrappers.PurchaseInfo purchase) {
            }

            @Override public void onPricesUpdated(@NotNull final Map iapKeyPrices) {
            }
        };
    }

    /**
     * Reports a purchase. Orders whose id contains "GPA" also fire analytics events, with revenue
     * read from the stored price string of the matching inapp; other order ids skip analytics. The
     * server post comes last for every order, except that a subscription is not posted once
     * getWasSubscribed is true.
     */
    private void saveInapp(int inappNum, String orderId, String responce, String sku, String type, String token, String original, String signature) {
        if (orderId.contains("GPA")) {
            // The first qualifying purchase on this install also posts statistics 2 and 3.
            // setWasInapp makes sure that happens only once.
            if (!SaveDataHelper.getWasInapp(CalendarActivity.this)) {
                SaveDataHelper.setWasInapp(CalendarActivity.this);
                Utils.postStatistic(CalendarActivity.this, 2, null);
                Utils.postStatistic(CalendarActivity.this, 3, null);
            }
            // Statistic 4 is posted for every qualifying order.
            Utils.postStatistic(CalendarActivity.this, 4, null);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // Revenue starts as the price string of inapp 15, and each later matching SKU
            // overrides it. An unmatched SKU is therefore reported with that starting value.
            float sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 15));

            if (sku.equals(CrosswordApplication.SKU_COINS_2))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 16));
            if (sku.equals(CrosswordApplication.SKU_COINS_3))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 17));

            // These SKUs also set the no-ads flag as well as the revenue figure.
            if (sku.equals(CrosswordApplication.SKU_COINS_4)) {
                sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 18));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_5)) {
                sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 19));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_6)) {
                sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 20));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_7)) {
                sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 14));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_8))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 21));
            if (sku.equals(CrosswordApplication.SKU_COINS_9)) {
                sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 22));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_10)) {
                sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 23));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_11)) {
                sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 24));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_12)) {
                sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 25));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_13)) {
                sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 26));
                SaveDataHelper.setWasNoAds(this, true);
            }
            if (sku.equals(CrosswordApplication.SKU_COINS_14))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 27));
            if (sku.equals(CrosswordApplication.SKU_COINS_15))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 28));

            // Parse failures from here on are caught and leave sum at the last value set.
            try {
                if (sku.equals(CrosswordApplication.SKU_COINS_29))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 29));
                if (sku.equals(CrosswordApplication.SKU_COINS_30))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 30));
                if (sku.equals(CrosswordApplication.SKU_COINS_31))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 31));
                if (sku.equals(CrosswordApplication.SKU_COINS_32))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 32));
                if (sku.equals(CrosswordApplication.SKU_COINS_33))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 33));
                if (sku.equals(CrosswordApplication.SKU_COINS_34))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 34));
                if (sku.equals(CrosswordApplication.SKU_COINS_35))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 35));
                if (sku.equals(CrosswordApplication.SKU_COINS_36))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 36));
                if (sku.equals(CrosswordApplication.SKU_COINS_37))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 37));
                if (sku.equals(CrosswordApplication.SKU_COINS_38))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 38));
                if (sku.equals(CrosswordApplication.SKU_COINS_39))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 39));

                if (sku.equals(CrosswordApplication.SKU_COINS_40))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 40));
                if (sku.equals(CrosswordApplication.SKU_COINS_41))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 41));
                if (sku.equals(CrosswordApplication.SKU_COINS_42))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 42));
                if (sku.equals(CrosswordApplication.SKU_COINS_43))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 43));
                if (sku.equals(CrosswordApplication.SKU_COINS_44))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 44));
                if (sku.equals(CrosswordApplication.SKU_COINS_45))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 45));
                if (sku.equals(CrosswordApplication.SKU_COINS_46))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 46));
                if (sku.equals(CrosswordApplication.SKU_COINS_47))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 47));
                if (sku.equals(CrosswordApplication.SKU_COINS_48))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 48));
                if (sku.equals(CrosswordApplication.SKU_COINS_49))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 49));
                if (sku.equals(CrosswordApplication.SKU_COINS_50))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 50));
                if (sku.equals(CrosswordApplication.SKU_COINS_51))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 51));

                // Inapps 52 to 58 and 54_2 set the no-ads flag as well.
                if (sku.equals(CrosswordApplication.SKU_COINS_52)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 52));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_53)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 53));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_54)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 54));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_54_2)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 13));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_55)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 55));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_56)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 56));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_57)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 57));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_58)) {
                    SaveDataHelper.setWasNoAds(this, true);
                    sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 58));
                    SaveDataHelper.setWasNoAds(this, true);
                }
                if (sku.equals(CrosswordApplication.SKU_COINS_59))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 59));
                if (sku.equals(CrosswordApplication.SKU_COINS_60))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 60));
                if (sku.equals(CrosswordApplication.SKU_COINS_61))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 61));
                if (sku.equals(CrosswordApplication.SKU_COINS_62))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 62));
                if (sku.equals(CrosswordApplication.SKU_COINS_63))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 63));
                if (sku.equals(CrosswordApplication.SKU_COINS_64))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 64));
                if (sku.equals(CrosswordApplication.SKU_COINS_65))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 65));
                if (sku.equals(CrosswordApplication.SKU_COINS_66))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 66));
                if (sku.equals(CrosswordApplication.SKU_COINS_69))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 69));
                if (sku.equals(CrosswordApplication.SKU_COINS_67))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 67));
                if (sku.equals(CrosswordApplication.SKU_COINS_80))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 80));
                if (sku.equals(CrosswordApplication.SKU_COINS_75))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 75));
                if (sku.equals(CrosswordApplication.SKU_COINS_76))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 76));
                if (sku.equals(CrosswordApplication.SKU_COINS_77))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 77));
                if (sku.equals(CrosswordApplication.SKU_COINS_78))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 78));
                if (sku.equals(CrosswordApplication.SKU_COINS_79))sum = Float.parseFloat(SaveDataHelper.getInappsString(CalendarActivity.this, 79));
            } catch (Exception e) {
            }

            // Event 8 goes out for every qualifying order, with revenue, type, inapp number and
            // SKU, in USD.
            eventValue.put("af_revenue", sum);
            eventValue.put("af_content_type", type);
            eventValue.put("af_content_id", inappNum);
            eventValue.put("af_description", sku);
            eventValue.put("af_currency", "USD");
            Utils.postStatistic(CalendarActivity.this, 8, eventValue);
            // The second pair of events, postStatisticNew 10 and postStatisticFb, is skipped only
            // for a subscription SKU when no subscription end date is stored and the purchase
            // button was never pressed. For example, a restored subscription on a fresh install
            // sends event 8 only.
            if (SaveDataHelper.getSubscriptionEndDate(CalendarActivity.this) > 0 || SaveDataHelper.getWasPurchaseButton(CalendarActivity.this) || !(sku.equals(CrosswordApplication.SKU_COINS_67) || sku.equals(CrosswordApplication.SKU_COINS_80))) {
                Map<String, Object> eventValue2 = new HashMap<String, Object>();
                eventValue2.put("af_revenue", sum);
                eventValue2.put("af_content_type", type);
                eventValue2.put("af_content_id", inappNum);
                eventValue2.put("af_description", sku);
                eventValue2.put("af_currency", "USD");
                Utils.postStatisticNew(CalendarActivity.this, 10, eventValue2);
                Utils.postStatisticFb(CalendarActivity.this, type, sum, "USD", sku);
            }
        }
        // A subscription starts a delayed user-data refresh. The refresh then runs the
        // subscription check, which can lift the dimming.
        if (sku.equals(CrosswordApplication.SKU_COINS_67) || sku.equals(CrosswordApplication.SKU_COINS_80)) {
            startLoadingForDataRefreshAfterSubscription();
            // The server is told about a subscription only while getWasSubscribed is false, so
            // repeated restores do not post it again.
            if (!SaveDataHelper.getWasSubscribed(CalendarActivity.this))
                new RequestsHelper(CalendarActivity.this).postInapp(inappNum, orderId, responce, token, sku, getLocalClassName(), original, signature);
        } else {
            // Every other purchase is posted to the server along with its order id, token,
            // original JSON and signature.
            new RequestsHelper(CalendarActivity.this).postInapp(inappNum, orderId, responce, token, sku, getLocalClassName(), original, signature);
        }
    }

    /**
     * Each resume registers billing again, may post a login, and resets the per-visit flags. About
     * 400 ms later it rebuilds the calendars, under a progress overlay that is hidden after 1500
     * ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prepareInapps();

        // A login is posted only after a pause that was not a trip to the shop, awards or weekly
        // screen, and only when the guest id plus the FB id is at least 0.
        if (mNeedSendLogin && (SaveDataHelper.getGuestUserId(this) +SaveDataHelper.getFbUserId(this)) >= 0) {
            new RequestsHelper(this).postLogin();
            CrosswordApplication.setIsNewSession(true);
        }
        SaveDataHelper.setNeedToShowVideoFromSplash(this, true);
        // Clearing these flags lets dialogs, the coin label and a new puzzle launch work again
        // after coming back to the screen.
        mDialogStarted = false;
        mAnimationCoins = false;
        started = false;
        // Nulling cvDaily makes the delayed initActualDB build all three calendar views again.
        cvDaily = null;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The forced call fills the day tables and builds the views. If it returns early,
                // because getTimeNeedUpdate is set or a fill is running, the second call still
                // builds the views without touching the tables. If the first call did build them,
                // the second finds cvDaily set and does nothing.
                initActualDB(true);
                initActualDB(false);
            }
        }, 400);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.progress_bar_4_container).setVisibility(View.INVISIBLE);
            }
        }, 1500);
        // Shown here and hidden by the handler above. Both run on the main thread, so the hide
        // always comes second.
        findViewById(R.id.progress_bar_4_container).setVisibility(View.VISIBLE);

        // Applies the subscription dimming at once; sendRequestsForUpdateData applies it again
        // after the awards request returns.
        checkToDisableClicksNotSubscribed();
        sendRequestsForUpdateData();
    }

    /**
     * Resets the walkthrough overlay and clicks, then shows page one of the calendar walkthrough
     * when its flag is set, with the right-hand controls and header buttons disabled. initActualDB
     * calls it after each rebuild, so the disabling also reaches the new views.
     */
    private void tryShowCalendarStep() {
        findViewById(R.id.help_step_8).setVisibility(View.GONE);
        this.enableClicks();
        btnCloseHelp.setVisibility(8);

        if (SaveDataHelper.getShowCalendarStep(this)) {
            this.disableClicksRight();
            btnCloseHelp.setVisibility(0);
            findViewById(R.id.help_step_8).setVisibility(0);
            findViewById(R.id.help_step_8).setBackgroundResource(R.drawable.help_step_8_1_bg);
        }
    }

    /**
     * Advances the calendar walkthrough. On page one it marks the walkthrough seen and switches to
     * page two. On page two it either ends with the step-8 hint, when lastPage is true, or only
     * re-enables clicks and hides the close button.
     */
    public void closeHelp(boolean lastPage) {
        // Leaving page one: the seen flag is stored and posted before the views change, so it is
        // kept even if the view updates in the try below fail.
        if (SaveDataHelper.getShowCalendarStep(this)) {
            SaveDataHelper.setShowCalendarStep(this, false);
            SaveDataHelper.setWasCHelp(this, true);
            new RequestsHelper(this).postCalendarHelp();
            try {
                findViewById(R.id.help_step_8).setBackgroundResource(R.drawable.help_step_8_2_bg);
                this.disableClicksLeft();
                btnCloseHelp.setVisibility(0);
                ((TextView) findViewById(R.id.txt_help_step_8)).setText(R.string.help_step_8_2);
            } catch (Exception e) {
            }
        }else if (SaveDataHelper.getShowCalendarStep2(this)) {
            // Only the last page clears the second flag. Otherwise the flag stays set and
            // startCrossword keeps refusing to open puzzles.
            if(lastPage) {
                SaveDataHelper.setShowCalendarStep2(this, false);
                try {
                    SaveDataHelper.setHelpStepCalendar(this, true);
                    this.disableAllClicks();

                    btnCloseHelp.setVisibility(0);
                    ((TextView) findViewById(R.id.txt_help_step_8)).setText(R.string.help_step_8);
                    // Switches to the step-8 hint with every click disabled.
                    tryShowHelpStep8();
                } catch (Exception e) {
                }
            }else {
                this.enableClicks();
                btnCloseHelp.setVisibility(8);
            }
        }
    }

    /**
     * Disables the header coins and back buttons and the right-side controls of whichever calendar
     * views exist. Any exception is ignored.
     */
    private void disableClicksRight() {
        try {
            findViewById(R.id.btn_calendar_header_coins).setEnabled(false);
            findViewById(R.id.btn_calendar_header_back).setEnabled(false);
            if (cvDaily != null) {
                cvDaily.disableClicksRight();
            }
            if (cvPro != null) {
                cvPro.disableClicksRight();
            }
            if (cvPremium != null) {
                cvPremium.disableClicksRight();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as disableClicksRight, but for the left-side controls; page two of the walkthrough uses
     * it.
     */
    private void disableClicksLeft() {
        try {
            findViewById(R.id.btn_calendar_header_coins).setEnabled(false);
            findViewById(R.id.btn_calendar_header_back).setEnabled(false);
            if (cvDaily != null) {
                cvDaily.disableClicksLeft();
            }
            if (cvPro != null) {
                cvPro.disableClicksLeft();
            }
            if (cvPremium != null) {
                cvPremium.disableClicksLeft();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Disables the header buttons and every control of the existing calendar views, for the final
     * step-8 hint.
     */
    private void disableAllClicks() {
        try {
            findViewById(R.id.btn_calendar_header_coins).setEnabled(false);
            findViewById(R.id.btn_calendar_header_back).setEnabled(false);
            if (cvDaily != null) {
                cvDaily.disableClicks();
            }
            if (cvPro != null) {
                cvPro.disableClicks();
            }
            if (cvPremium != null) {
                cvPremium.disableClicks();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Undoes all three disable helpers. Calendar views that are not built yet are skipped.
     */
    private void enableClicks() {
        try {
            findViewById(R.id.btn_calendar_header_coins).setEnabled(true);
            findViewById(R.id.btn_calendar_header_back).setEnabled(true);
            if (cvDaily != null) {
                cvDaily.enableClicks();
            }
            if (cvPro != null) {
                cvPro.enableClicks();
            }
            if (cvPremium != null) {
                cvPremium.enableClicks();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the step-8 overlay with a looping blink built in code. The selector shows for 250 ms
     * and hides for 400 ms, twice per cycle, so one cycle lasts 1300 ms.
     */
    public void tryShowHelpStep8() {
        findViewById(R.id.help_step_8).setVisibility(View.VISIBLE);
        findViewById(R.id.help_step_8).setBackgroundResource(R.drawable.help_step_8_bg);

        ImageView step8ImageView = (ImageView) findViewById(R.id.img_help_step_8);
        // Frames are added in show, hide, show, hide order, and setOneShot(false) repeats the
        // sequence until the view is hidden.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.addFrame(getResources().getDrawable(ContentViewHelper.getDrawable(this.getApplicationContext(), "help_step8_selector")), 250);
        animationDrawable.addFrame(getResources().getDrawable(ContentViewHelper.getDrawable(this.getApplicationContext(), "help_step1_selector_invisible")), 400);
        animationDrawable.addFrame(getResources().getDrawable(ContentViewHelper.getDrawable(this.getApplicationContext(), "help_step8_selector")), 250);
        animationDrawable.addFrame(getResources().getDrawable(ContentViewHelper.getDrawable(this.getApplicationContext(), "help_step1_selector_invisible")), 400);
        step8ImageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    /**
     * Uses server-corrected time, the device time minus getTimeCorrection, as "now".
     */
    private void initActualDB(boolean isForce) {
        long currentTime = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(CalendarActivity.this);
        initActualDB(currentTime, isForce);
    }

    /**
     * When isForce is set, adds rows for every day from the stored last time up to currentTime.
     * Daily rows are always added; pro and premium rows only from START_TIME_PRO on. Then, with or
     * without new rows, it builds the three calendar views when cvDaily is null. An early return
     * in the forced part also skips the view building.
     */
    private void initActualDB(long currentTime, boolean isForce) {
        if (isForce) {
            // While getTimeNeedUpdate is true, no rows are written, and because this returns, no
            // views are built in this call either.
            if (SaveDataHelper.getTimeNeedUpdate(this)) {
                return;
            }

            // A fill that is already running makes a second forced call return, views included.
            if (isInInit) {
                return;
            }
            isInInit = true;
            // These local helpers hide the static dbHelper field inside this block, and the
            // finally block closes them.
            CrosswordDescriptionDBHelper dbHelper = new CrosswordDescriptionDBHelper(this);
            CrosswordDescriptionProDBHelper dbHelperPro = new CrosswordDescriptionProDBHelper(this);
            CrosswordDescriptionPremiumDBHelper dbHelperPremium = new CrosswordDescriptionPremiumDBHelper(this);
            try {

                // total is the number of whole days from START_TIME to the stored last time, and
                // also the id of the next row. A last time 3.5 days after START_TIME gives total
                // 3, so the loop starts three days after START_TIME. A last time at or before
                // START_TIME gives 0.
                int total = 0;
                long lastTime = SaveDataHelper.getCrosswordLastTime(this);
                if (lastTime > Const.START_TIME) {
                    total = (int) ((lastTime - Const.START_TIME) / 86400000L);
                }

                String icon = "";
                int added = 0;
                // one entry per day, from the last stored day up to now
                for (long startTime = Const.START_TIME + total * 86400000L; startTime + Const.DIFF_TIME_4 <= currentTime; startTime += 86400000L) {
                    added++;
                    // dayStart and dayEnd cover one day shifted by DIFF_TIME_2, and dayEnd is its
                    // last millisecond, 86 399 999 ms after dayStart. The loop adds a day only
                    // once startTime plus DIFF_TIME_4 has passed.
                    long dayStart = startTime + Const.DIFF_TIME_2;
                    long dayEnd = dayStart + 86400000L - 1;

                    // Month and day are padded to two digits: month 3 gives "03", day 15 stays
                    // "15". The month from getMonthByMillis is increased by one before it is
                    // formatted, and every date part is read at dayStart plus DIFF_TIME_3.
                    String month = "";
                    if (("" + (Utils.getMonthByMillis(dayStart + Const.DIFF_TIME_3) + 1)).length() < 2) {
                        month = "0";
                    }
                    String day = "";
                    if (("" + Utils.getDayByMillis(dayStart + Const.DIFF_TIME_3)).length() < 2) {
                        day = "0";
                    }
                    // The three links differ only in their query key, date, pro_date or
                    // premium_date, each followed by year-month-day.
                    StringBuilder crosswordLink = new StringBuilder();
                    crosswordLink
                            .append(ConstCommon.CROSSWORD_URL)
                            .append("?date=")
                            .append(Utils.getYearByMillis(dayStart + Const.DIFF_TIME_3))
                            .append("-")
                            .append(month)
                            .append(Utils.getMonthByMillis(dayStart + Const.DIFF_TIME_3) + 1)
                            .append("-")
                            .append(day)
                            .append(Utils.getDayByMillis(dayStart + Const.DIFF_TIME_3));


                    StringBuilder crosswordProLink = new StringBuilder();
                    crosswordProLink
                            .append(ConstCommon.CROSSWORD_URL)
                            .append("?pro_date=")
                            .append(Utils.getYearByMillis(dayStart + Const.DIFF_TIME_3))
                            .append("-")
                            .append(month)
                            .append(Utils.getMonthByMillis(dayStart + Const.DIFF_TIME_3) + 1)
                            .append("-")
                            .append(day)
                            .append(Utils.getDayByMillis(dayStart + Const.DIFF_TIME_3));


                    StringBuilder crosswordPremiumLink = new StringBuilder();
                    crosswordPremiumLink
                            .append(ConstCommon.CROSSWORD_URL)
                            .append("?premium_date=")
                            .append(Utils.getYearByMillis(dayStart + Const.DIFF_TIME_3))
                            .append("-")
                            .append(month)
                            .append(Utils.getMonthByMillis(dayStart + Const.DIFF_TIME_3) + 1)
                            .append("-")
                            .append(day)
                            .append(Utils.getDayByMillis(dayStart + Const.DIFF_TIME_3));

                    // Row id and description suffix both use total, so day n after START_TIME
                    // becomes row n.
                    dbHelper.insertPuzzle(new CrosswordDescription(total, icon, crosswordLink.toString(), "Description_" + total, dayStart, dayEnd, 0, false, 0L));
                    // Pro and premium rows start only at START_TIME_PRO, so earlier days exist
                    // only in the daily table.
                    if (dayStart >= Const.START_TIME_PRO) {
                        CrosswordDescription del = new CrosswordDescription(total, icon, crosswordProLink.toString(), "Pro_Description_" + total, dayStart, dayEnd, 0, false, 0L);
                        CrosswordDescription del2 = new CrosswordDescription(total, icon, crosswordPremiumLink.toString(), "Premium_Description_" + total, dayStart, dayEnd, 0, false, 0L);
                        dbHelperPro.insertPuzzle(del);
                        dbHelperPremium.insertPuzzle(del2);
                    }

                    // total moves forward together with startTime, so ids stay in step with days.
                    total++;
                    // The stored last time is the original value plus the days added so far,
                    // written after every day, so an interrupted fill resumes at the next day. For
                    // example, a last time L with two days added stores L plus two days.
                    if (added > 0) {
                        SaveDataHelper.setCrosswordLastTime(added * 86400000L + lastTime, this);
                    }
                }


                isInInit = false;
            } finally {
                // The finally block closes all three tables and clears the re-entry guard even
                // when an insert throws.
                dbHelper.close();
                dbHelperPro.close();
                dbHelperPremium.close();
                isInInit = false;
            }
        }

        // Views are built only while cvDaily is null, which is after onCreate or after onResume
        // has nulled it.
        if (cvDaily == null) {
            // The current type is saved, the extra is set to 1, 2 and 3 while the daily, pro and
            // premium views are constructed, and then restored. Each view is therefore created
            // while the extra names its own type.
            int mainType = getIntent().getIntExtra("CALENDAR_TYPE", 1);
            getIntent().putExtra("CALENDAR_TYPE", 1);

            cvDaily = new CalendarWithDaysAndPagerView(this);
            calendarViewContainerDaily.removeAllViews();
            calendarViewContainerDaily.addView(cvDaily);

            getIntent().putExtra("CALENDAR_TYPE", 2);
            cvPro = new CalendarWithDaysAndPagerView(this);
            calendarViewContainerPro.removeAllViews();
            calendarViewContainerPro.addView(cvPro);

            getIntent().putExtra("CALENDAR_TYPE", 3);
            cvPremium = new CalendarWithDaysAndPagerView(this);
            calendarViewContainerPremium.removeAllViews();
            calendarViewContainerPremium.addView(cvPremium);

            ALog.print("!!! mLastDaily 7 " + mLastDaily);
            // Restores the pages saved in onPause; -1 is passed on the first build.
            cvDaily.moveToItem(mLastDaily);
            cvPro.moveToItem(mLastPro);
            cvPremium.moveToItem(mLastPremium);

            getIntent().putExtra("CALENDAR_TYPE", mainType);
            // Applies the walkthrough page again so its click disabling reaches the new views.
            tryShowCalendarStep();

            // Only the first build after creation forces the daily tab visible and scrolled to the
            // top. Later rebuilds keep the tab the user chose.
            if (!wasUpdatedAfterCreate) {
                wasUpdatedAfterCreate = true;
                calendarViewContainerDailyScroll.setVisibility(View.VISIBLE);
                calendarViewContainerProScroll.setVisibility(View.GONE);
                calendarViewContainerPremiumScroll.setVisibility(View.GONE);
                calendarViewContainerDailyScroll.setSmoothScrollingEnabled(false);
                calendarViewContainerProScroll.setSmoothScrollingEnabled(false);
                calendarViewContainerPremiumScroll.setSmoothScrollingEnabled(false);
                calendarViewContainerDailyScroll.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * Shows the locked dialog when the current tab is pro (2) or premium (3) and not unlocked. The
     * dialog flag stays set until either button closes it. Daily never shows one.
     */
    public void startDialogLocked() {
        if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 2 && !SaveDataHelper.getIsUnlockedPro(this)) {
            setDialogShowing(true);
            DialogHelper.showProLocked(CalendarActivity.this, isFinishing(), new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                    setDialogShowing(false);
                }

                @Override
                public void callbackNegative() {
                    setDialogShowing(false);
                }
            });
        } else if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 3 && !SaveDataHelper.getIsUnlockedPremium(this)) {
            setDialogShowing(true);
            DialogHelper.showPremiumLocked(CalendarActivity.this, isFinishing(), new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                    setDialogShowing(false);
                }

                @Override
                public void callbackNegative() {
                    setDialogShowing(false);
                }
            });
        }
    }

    /**
     * Opens the puzzle for the day starting at startTime in the current tab. After the guards, a
     * day equal to the tab's current tournament opens the tournament intro, or the puzzle directly
     * when that day is already in progress. Any other day opens the puzzle, and unless it is today
     * it is marked in progress and reported. The started flag allows one launch per visit.
     */
    public void startCrossword(long startTime, boolean fromOffer, String lastType) {
        // No puzzle opens while either walkthrough page is active.
        if (SaveDataHelper.getShowCalendarStep(this)
                || SaveDataHelper.getShowCalendarStep2(this)) {
            return;
        }

        // An open dialog blocks taps unless the call comes from an offer.
        if ((getDialogShowing() && !fromOffer)) {
            return;
        }

        // Only a month that is locked and also matched by isTwoMonth is refused. An unlocked
        // month, or a locked one for which isTwoMonth is false, goes ahead, and offers skip this
        // check entirely.
        if (!fromOffer
                && !Utils.isUnlocked(this,
                Utils.getYearByMillis(startTime + Const.DIFF_TIME_3),
                Utils.getMonthByMillis(startTime + Const.DIFF_TIME_3),
                getIntent().getIntExtra("CALENDAR_TYPE", 1)) && Utils.isTwoMonth(this,
                Utils.getYearByMillis(startTime + Const.DIFF_TIME_3),
                Utils.getMonthByMillis(startTime + Const.DIFF_TIME_3)
        )) {
            return;
        }

        // startTime -1 opens the bundled test_2 puzzle with a line size of 13.
        if (startTime == -1) {
            musicHelper.playClick();
            CrosswordApplication.LINE_SIZE = 13;
            ALog.print("!!! LINE_SIZE = 13 35");
            Intent intent = new Intent(getApplicationContext(), MainActivitySuper.class);
            intent.putExtra(Const.PUZZLE_ID, "test_2");
            intent.putExtra(Const.PUZZLE_TIME, 0L);
            intent.putExtra(Const.URL_FOR_PUZZLE_NAME, "test_2.json");

            // started blocks a second launch, for example from a double tap, until onResume clears
            // it.
            if (!started) {
                startActivity(intent);
                started = true;
            }

            return;
        }

        // Same padded year-month-day format as the links built in initActualDB, read at startTime
        // plus DIFF_TIME_3.
        String month = "";
        if (("" + (Utils.getMonthByMillis(startTime + Const.DIFF_TIME_3) + 1)).length() < 2) {
            month = "0";
        }
        String day = "";
        if (("" + Utils.getDayByMillis(startTime + Const.DIFF_TIME_3)).length() < 2) {
            day = "0";
        }
        StringBuilder crosswordLink = new StringBuilder();
        crosswordLink
                .append(ConstCommon.CROSSWORD_URL)
                .append("?date=")
                .append(Utils.getYearByMillis(startTime + Const.DIFF_TIME_3))
                .append("-")
                .append(month)
                .append(Utils.getMonthByMillis(startTime + Const.DIFF_TIME_3) + 1)
                .append("-")
                .append(day)
                .append(Utils.getDayByMillis(startTime + Const.DIFF_TIME_3));
        // Daily puzzles use LINE_SIZE 13; the pro and premium branches below change it to 15.
        CrosswordApplication.LINE_SIZE = 13;
        ALog.print("!!! LINE_SIZE = 13 36");

        // Current tournament keys for each type. They are compared below with the type prefix plus
        // startTime.
        String currentTournamentDaily = "_daily_" + SaveDataHelper.getCurrentTourn(CalendarActivity.this, "1");
        String currentTournamentPro = "_pro_" + SaveDataHelper.getCurrentTourn(CalendarActivity.this, "2");
        String currentTournamentPremium = "_premium_" + SaveDataHelper.getCurrentTourn(CalendarActivity.this, "3");

        // A tapped day equal to today's begin time sets NInProgress, and such a day is neither
        // marked in progress nor reported below.
        long todayStartTime = Utils.getTodayBeginTime(this);
        String todayDailyString = "_daily_" + todayStartTime;
        String todayProString = "_pro_" + todayStartTime;
        String todayPremiumString = "_premium_" + todayStartTime;

        boolean needShowBeginTourn = true;
        boolean NInProgress = false;
        if (currentTournamentDaily != null) {
            if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 2) {
                // Example: in tab 2, with startTime T and a current pro tournament of "T", both
                // sides read "_pro_T", so needShowBeginTourn becomes false and the tournament path
                // is taken.
                needShowBeginTourn = !(("_pro_" + startTime).equals(currentTournamentPro));

                NInProgress = ("_pro_" + startTime).equals(todayProString);

            } else if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 3) {
                needShowBeginTourn = !(("_premium_" + startTime).equals(currentTournamentPremium));

                NInProgress = ("_premium_" + startTime).equals(todayPremiumString);

            } else {
                needShowBeginTourn = !(("_daily_" + startTime).equals(currentTournamentDaily));

                NInProgress = ("_daily_" + startTime).equals(todayDailyString);

            }
        }
        if (!needShowBeginTourn) {
            // Tournament day: the intro screen opens unless the in-progress flag for this day is
            // set, in which case the puzzle opens directly.
            Intent intent = new Intent(getApplicationContext(), TournamentBeginActivity.class);

            if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 2) {
                crosswordLink = new StringBuilder();
                crosswordLink
                        .append(ConstCommon.CROSSWORD_URL)
                        .append("?pro_date=")
                        .append(Utils.getYearByMillis(startTime + Const.DIFF_TIME_3))
                        .append("-")
                        .append(month)
                        .append(Utils.getMonthByMillis(startTime + Const.DIFF_TIME_3) + 1)
                        .append("-")
                        .append(day)
                        .append(Utils.getDayByMillis(startTime + Const.DIFF_TIME_3));
                CrosswordApplication.LINE_SIZE = 15;
                ALog.print("!!! LINE_SIZE = 15 37");
                if (SaveDataHelper.getProInProgress(CalendarActivity.this, "" + startTime)) {
                    intent = new Intent(getApplicationContext(), MainActivitySuper.class);
                }
                // Puzzle ids are the type prefix plus startTime, and either target activity
                // receives the same id.
                intent.putExtra(Const.PUZZLE_ID, "_pro_" + startTime);
            } else if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 3) {
                crosswordLink = new StringBuilder();
                crosswordLink
                        .append(ConstCommon.CROSSWORD_URL)
                        .append("?premium_date=")
                        .append(Utils.getYearByMillis(startTime + Const.DIFF_TIME_3))
                        .append("-")
                        .append(month)
                        .append(Utils.getMonthByMillis(startTime + Const.DIFF_TIME_3) + 1)
                        .append("-")
                        .append(day)
                        .append(Utils.getDayByMillis(startTime + Const.DIFF_TIME_3));
                CrosswordApplication.LINE_SIZE = 15;
                if (SaveDataHelper.getPremiumInProgress(CalendarActivity.this, "" + startTime)) {
                    intent = new Intent(getApplicationContext(), MainActivitySuper.class);
                }
                intent.putExtra(Const.PUZZLE_ID, "_premium_" + startTime);
            } else {
                if (SaveDataHelper.getDailyInProgress(CalendarActivity.this, "" + startTime)) {
                    intent = new Intent(getApplicationContext(), MainActivitySuper.class);
                }
                intent.putExtra(Const.PUZZLE_ID, "_daily_" + startTime);
            }

            // Both targets receive the day's start time and the link built for the current type.
            intent.putExtra(Const.PUZZLE_TIME, startTime);
            intent.putExtra(Const.URL_FOR_PUZZLE_NAME, crosswordLink.toString());
            if (!started) {
                startActivity(intent);
                started = true;
            }
            return;
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivitySuper.class);


            if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 2) {
                crosswordLink = new StringBuilder();
                crosswordLink
                        .append(ConstCommon.CROSSWORD_URL)
                        .append("?pro_date=")
                        .append(Utils.getYearByMillis(startTime + Const.DIFF_TIME_3))
                        .append("-")
                        .append(month)
                        .append(Utils.getMonthByMillis(startTime + Const.DIFF_TIME_3) + 1)
                        .append("-")
                        .append(day)
                        .append(Utils.getDayByMillis(startTime + Const.DIFF_TIME_3));
                CrosswordApplication.LINE_SIZE = 15;
                intent.putExtra(Const.PUZZLE_ID, "_pro_" + startTime);
                // Marked keys use startTime minus DIFF_TIME_2, which undoes the shift added to
                // dayStart in initActualDB. Daily keys carry no prefix, while pro and premium keys
                // do.
                if (!NInProgress) {
                    SaveDataHelper.setNewInProgressAndUpdateCount(CalendarActivity.this, "_pro_" + (startTime - Const.DIFF_TIME_2));
                }
            } else if (getIntent().getIntExtra("CALENDAR_TYPE", 1) == 3) {
                crosswordLink = new StringBuilder();
                crosswordLink
                        .append(ConstCommon.CROSSWORD_URL)
                        .append("?premium_date=")
                        .append(Utils.getYearByMillis(startTime + Const.DIFF_TIME_3))
                        .append("-")
                        .append(month)
                        .append(Utils.getMonthByMillis(startTime + Const.DIFF_TIME_3) + 1)
                        .append("-")
                        .append(day)
                        .append(Utils.getDayByMillis(startTime + Const.DIFF_TIME_3));
                CrosswordApplication.LINE_SIZE = 15;
                intent.putExtra(Const.PUZZLE_ID, "_premium_" + startTime);
                if (!NInProgress) {
                    SaveDataHelper.setNewInProgressAndUpdateCount(CalendarActivity.this, "_premium_" + (startTime - Const.DIFF_TIME_2));
                }
            } else {
                intent.putExtra(Const.PUZZLE_ID, "_daily_" + startTime);
                if (!NInProgress) {
                    SaveDataHelper.setNewInProgressAndUpdateCount(CalendarActivity.this, "" + (startTime - Const.DIFF_TIME_2));
                }
            }

            intent.putExtra(Const.PUZZLE_TIME, startTime);
            intent.putExtra(Const.URL_FOR_PUZZLE_NAME, crosswordLink.toString());


            // The server is told only when a day other than today has just been marked.
            if (!NInProgress) {
                new RequestsHelper(CalendarActivity.this).postInProgress();
            }

            if (!started) {
                startActivity(intent);
                started = true;
            }
            return;
        }
    }

    /**
     * On API 19 and later, regaining focus applies sticky immersive mode again, hiding the status
     * and navigation bars. Losing focus changes nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= 19) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Skips the calendar walkthrough entirely: hides the overlay, records and posts it as seen,
     * clears every calendar help flag and re-enables clicks. The calendar views are moved left
     * last, so if any is still null the exception is swallowed after the flags are already saved.
     */
    private void closeHelp() {
        try {
            findViewById(R.id.help_step_8).setVisibility(View.GONE);
            SaveDataHelper.setWasCHelp(this, true);
            new RequestsHelper(this).postCalendarHelp();
            SaveDataHelper.setHelpStepCalendar(this, false);
            SaveDataHelper.setShowCalendarStep(this, false);
            SaveDataHelper.setShowCalendarStep2(this, false);
            SaveDataHelper.setShowCalendarStep3(this, false);
            this.enableClicks();
            btnCloseHelp.setVisibility(8);
            musicHelper.playClick();
            cvDaily.moveLeft(false);
            cvPremium.moveLeft(false);
            cvPro.moveLeft(false);
        } catch (Exception e) {
        }
    }

    /**
     * Back always clears the dialog flag. During the main tutorial, meaning any step other than
     * FINISH, OFF or STEP11_NEW, it skips the calendar walkthrough and consumes the key; otherwise
     * the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setDialogShowing(false);

            if (SaveDataHelper.getHelpStep(this) != Const.helpSteps.FINISH
                    && SaveDataHelper.getHelpStep(this) != Const.helpSteps.OFF
                    && SaveDataHelper.getHelpStep(this) != Const.helpSteps.STEP11_NEW) {
                Utils.postDeltaDna(this, "tutorialSkipped", null, null, getLocalClassName());
                closeHelp();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the no-coins dialog for the current tab, only outside the main tutorial and only while
     * no dialog is flagged. Because the call sets the flag, it cannot repeat until the flag is
     * cleared.
     */
    public void startDialogs() {
        if (mDialogStarted) {
            return;
        }

        if (SaveDataHelper.getHelpStep(this) == Const.helpSteps.OFF
                || SaveDataHelper.getHelpStep(this) == Const.helpSteps.FINISH
                || SaveDataHelper.getHelpStep(this) == Const.helpSteps.STEP11_NEW) {
            setDialogShowing(true);

            Profile.getCurrentProfile();
            setDialogShowing(true);
            DialogNoCoins ddCongr = (DialogNoCoins) findViewById(R.id.dialog_no_coins);
            ddCongr.setVisibility(View.VISIBLE);
            // The shortfall passed to the dialog is the value getCalendarOld returns for the tab
            // minus the current coins: 300 with 120 coins gives 180.
            ddCongr.inflateView(this, null, 6, SaveDataHelper.getCalendarOld(this, getIntent().getIntExtra("CALENDAR_TYPE", 1)) - SaveDataHelper.getCoinsCount(this));
            ddCongr.setCallback(null);
        }
    }

    /**
     * Starts the Facebook login through the layout's login button. Offline, a no-internet dialog
     * appears whose positive button calls login again with the same description. The login
     * description is stored in both cases.
     */
    public void login(final String description) {
        setDialogShowing(false);
        musicHelper.playClick();
        if (!Utils.isInternet(CalendarActivity.this)) {
            DialogWrong ddCongr = (DialogWrong) findViewById(R.id.dialog_wrong);
            ddCongr.setVisibility(View.VISIBLE);
            ddCongr.inflateView(this, "No Internet\nConnection", "Please, check your\ninternet connection",
                    new CallbackFromHintDialog() {
                        @Override
                        public void callbackPositive() {
                            try {
                                login(description);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void callbackNegative() {
                        }
                    }, 6);
        } else {

            btnLoginFB.callOnClick();
            // Backdates the stored request times for these four request names by 10 min, 115 s, 10
            // min and 1 h respectively.
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 600000L, "getSettingsTourn");
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 120000L + 5000L, "getIntermResult");
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 600000L, "getDailyTournNow");
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 3600000L, "getAvgAndTopTimesByAllDays");

        }
        SaveDataHelper.setLoginDescription(this.getLocalClassName(), "calendar" + description, this);
    }

    /**
     * onStart always runs before onStop, so the tracker it creates is set by the time this stops
     * it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mProfileTracker.stopTracking();
    }


    /**
     * A new tracker is created on every start, so the tracker stopped in onStop is never started
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                notifyProfile();
            }
        };
        mProfileTracker.startTracking();
    }

    /**
     * Syncs the splash overlay and coin label with the current Facebook profile. The overlay hides
     * when there is no profile, or when a positive FB user id is stored and the stored profile id
     * matches. It shows when a profile exists but the FB id is negative or the ids differ. With an
     * FB id of exactly 0 and matching ids, it is left as it is.
     */
    private void notifyProfile() {
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            findViewById(R.id.splash_container).setVisibility(View.GONE);
        } else {
            if (SaveDataHelper.getFbUserId(this) > 0 && SaveDataHelper.getProfileID(CalendarActivity.this).equals(profile.getId())) {
                findViewById(R.id.splash_container).setVisibility(View.GONE);
            }
        }
        if (profile != null) {
            SaveDataHelper.setFBName(CalendarActivity.this, profile.getFirstName() + " " + profile.getLastName());
            // The coin count comes from Utils.getCoinsCount for the profile id, or for
            // "default_user_new_new" when there is no profile. Its callback runs notifyProfile and
            // the forced day fill again. The label is skipped while the coin animation runs.
            if (!mAnimationCoins) {
                textCoins.setText("" + new Utils().getCoinsCount(
                        profile.getId(),
                        CalendarActivity.this,
                        callbackFbRegistredProfile));
            }
            if (SaveDataHelper.getFbUserId(this) < 0 || !SaveDataHelper.getProfileID(CalendarActivity.this).equals(profile.getId())) {
                findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
            }
        } else {
            if (!mAnimationCoins) {
                textCoins.setText("" + new Utils().getCoinsCount(
                        "default_user_new_new",
                        CalendarActivity.this,
                        callbackFbRegistredProfile));
            }
        }
    }

    /**
     * Called when the coin data is ready. It syncs the profile view again and fills any new days
     * using server-corrected time.
     */
    private CallbackFromPrepearingImages callbackFbRegistredProfile = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(final boolean isReady) {
            notifyProfile();
            initActualDB(System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(CalendarActivity.this), true);
        }
    };

    /**
     * toShop makes the next onPause skip setting mNeedSendLogin, so coming back from the shop
     * posts no login.
     */
    public void gotoShop() {
        setDialogShowing(false);
        toShop = true;
        Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
        intent.putExtra("GEMS", false);
        startActivity(intent);
    }

    /**
     * Passes the button number to the application and registers the billing listeners again on a
     * positive result.
     */
    public void toShopButton(int num) {
        SaveDataHelper.setIsLastInappPopup(CalendarActivity.this, false);
        CrosswordApplication.toShopButton(num, this, new CallbackFromHintDialog() {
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
     * Shows a progress overlay, waits 6.5 s and then fetches fresh user data, after backdating the
     * getUser request time by 10 s. When the reply arrives the overlay hides. If the profile is
     * still the one captured before the request, the 500 ms throttle is reset, so the subscription
     * check runs at once and can lift the dimming.
     */
    private void startLoadingForDataRefreshAfterSubscription() {
        findViewById(R.id.progress_bar_3_container).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ALog.print("getCurrentUserData pre 1");
                    final String before = SaveDataHelper.getProfileID(CalendarActivity.this);
                    SaveDataHelper.setLastRequestUserTime(CalendarActivity.this, System.currentTimeMillis() - 10000L, "getUser");
                    new RequestsHelper(CalendarActivity.this).getCurrentUserData(new CallbackFromUserUpdated() {
                        @Override
                        public void callbackCallUserDataResult(final int i, final ArrayList<Integer> awards, final int gems, final int energy, final int energySize) {
                            ALog.print("needUpdateAwards 12 ");
                            ALog.print("getCurrentUserData Result 1 " + findViewById(R.id.progress_bar_3_container).getVisibility());
                            // The reply is applied on the UI thread because it changes views.
                            CalendarActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    findViewById(R.id.progress_bar_3_container).setVisibility(View.GONE);
                                    ALog.print("getCurrentUserData Result 2");
                                    if (before.equals(SaveDataHelper.getProfileID(CalendarActivity.this))) {
                                        ALog.print("getCurrentUserData Result 3");
                                        mLastLastStartCheck = 0;
                                        checkToDisableClicksNotSubscribed();
                                    }
                                }
                            });

                        }
                    });
                } catch (Exception ex) {
                }
            }
        }, 6500);
    }

    /**
     * Only clears the dialog flag.
     */
    public void watchVideo(boolean next) {
        setDialogShowing(false);
    }

    /**
     * Plays the coin animation and counts the label up to the stored total. startCoins is the
     * stored count minus awardsPrice: with 500 stored and a price of 100, the label shows 420,
     * 440, 460, 480 and finally 500, and the stored count ends at 500 again.
     */
    public void animateCoins(final int awardsPrice) {
        final int startCoins = SaveDataHelper.getCoinsCount(CalendarActivity.this) - awardsPrice;
        mAnimationCoins = true;
        imgCoinAnimation.setVisibility(View.VISIBLE);
        AnimationDrawable frameAnimation = (AnimationDrawable) imgCoinAnimation.getDrawable();
        frameAnimation.setOneShot(false);
        frameAnimation.start();
        // Start and end offsets are equal, so the coin stays still at (width*50/81, width/50) for
        // 2 s: 666 and 21 px on a screen 1080 px wide.
        TranslateAnimation animation = new TranslateAnimation((displayWidthReal * 50) / 81, (displayWidthReal * 50) / 81, displayWidthReal / 50, displayWidthReal / 50);
        animation.setDuration(2000);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                changeText(awardsPrice, startCoins);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag lets notifyProfile update the label again.
                mAnimationCoins = false;
                imgCoinAnimation.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        imgCoinAnimation.startAnimation(animation);
    }

    /**
     * Stores startCoins plus awardsPrice at once, then steps the label through fifths of
     * awardsPrice at 700, 1000, 1300, 1700 and 2000 ms. Integer division rounds each step down: a
     * price of 7 starting from 100 shows 101, 102, 104, 105 and 107.
     */
    final void changeText(final int awardsPrice, final int startCoins) {

        SaveDataHelper.setCoinsCount(startCoins + awardsPrice, CalendarActivity.this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    textCoins.setText("" + (startCoins + awardsPrice / 5));
                } catch (Exception e) {

                }
            }
        }, 700);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    textCoins.setText("" + (startCoins + awardsPrice * 2 / 5));
                } catch (Exception e) {

                }
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    textCoins.setText("" + (startCoins + awardsPrice * 3 / 5));
                } catch (Exception e) {

                }
            }
        }, 1300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    textCoins.setText("" + (startCoins + awardsPrice * 4 / 5));
                } catch (Exception e) {

                }
            }
        }, 1700);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    textCoins.setText("" + (startCoins + awardsPrice));
                } catch (Exception e) {

                }
            }
        }, 2000);
    }

    /**
     * The same flag blocks startDialogs, so a dialog opened elsewhere also stops the no-coins
     * dialog.
     */
    public void setDialogShowing(boolean isShowing) {
        mDialogStarted = isShowing;
    }

    /**
     * Opens the invite dialog when the friends still invitable today reach the server threshold.
     * With 20 invitable, 5 invited today and a threshold of 10, 15 >= 10, so it opens; otherwise
     * the dialog flag is just cleared.
     */
    public void setDialogInvite(String description) {
        if ((SaveDataHelper.getInvitableFriendsCount(this) - Utils.getInvitedToday(this)) >= SaveDataHelper.getServerInviteCount(this)) {
            setDialogShowing(true);
            new DialogHelper(this).showInviteDialogNew(this, 6, description);
        } else {
            setDialogShowing(false);
        }
    }

    public boolean getDialogShowing() {
        return mDialogStarted;
    }

    /**
     * Credits getInvitePrice for each invited friend, reports it, and shows a thank-you award: 3
     * friends at 50 coins add 150.
     */
    public void callWasInvited(int number) {
        SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this) + SaveDataHelper.getInvitePrice(this) * number, this);
        Map<String, Object> optParams = new HashMap<String, Object>();
        optParams.put("coinReceivedReason", "invited_friends");
        optParams.put("coinReceivedSubreason", "");
        optParams.put("coinReceivedAmount", SaveDataHelper.getInvitePrice(this) * number + "");
        Utils.postDeltaDna(this, "coinReceived", optParams, null, this.getLocalClassName());
        DialogAward dialogAward =
                (DialogAward) findViewById(R.id.dialog_award);
        dialogAward.setVisibility(View.VISIBLE);
        dialogAward.refreshDrawableState();
        dialogAward.requestLayout();
        dialogAward.inflateView(this, "Thank you for inviting your friends", -2, 61, true, number * SaveDataHelper.getInvitePrice(this), false);
    }

    /**
     * Request 404 with RESULT_OK closes this screen. Any other result goes to the Facebook
     * callback manager held in SplashActivity. A "finishAll" extra of "true" is then passed on to
     * this screen's caller with RESULT_OK before finishing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 404) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            try {
                // Exceptions from the shared callback manager are ignored, so the finishAll check
                // below still runs.
                SplashActivity.callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }

            if (data != null) {
                try {
                    String getResp = data.getStringExtra("finishAll");

                    if (getResp != null && getResp.equals("true")) {
                        Intent intent = new Intent();
                        intent.putExtra("finishAll", "true");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Dismisses the held unlock dialog, if there is one.
     */
    public void updateLocked(final MonthAndYear current, final MonthAndYear save, final boolean needAnimation) {
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }

    }

    /**
     * Dismisses any held unlock dialog as the activity is destroyed; errors are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (unlockDialog != null) {
                unlockDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dims the calendars behind a tap-catching overlay when the account is not subscribed, and
     * restores them when it is, granting the subscribe award the first time. It runs at most once
     * per 500 ms and only when common_item_2 is in the layout.
     */
    public void checkToDisableClicksNotSubscribed() {
        ALog.print("getCurrentUserData Result 4");
        // Runs when 500 ms have passed or the stored time lies in the future, as after a clock
        // change. With a last run at 10 000 ms, a call at 10 300 is skipped and one at 10 600
        // runs.
        if ((mLastLastStartCheck + 500) < System.currentTimeMillis() || mLastLastStartCheck > System.currentTimeMillis()) {
            mLastLastStartCheck = System.currentTimeMillis();
            ALog.print("getCurrentUserData Result 5");
            if (findViewById(R.id.common_item_2) != null) {

                ALog.print("getCurrentUserData Result 6");
                if (!SaveDataHelper.getWasSubscribed(this)) {
                    isSubscription = false;

                    ALog.print("getCurrentUserData Result 6_1");
                    getIntent().getExtras().putBoolean("ALPHA", true);

                    ALog.print("inventory getCurrentUserData Result 7 " + mWasCheckedSubscription + " " + SaveDataHelper.getSubscriptionEndDate(this));
                    // Counts up to two checks where a subscription end date is stored but
                    // getWasSubscribed is false.
                    if (mWasCheckedSubscription < 2 && SaveDataHelper.getSubscriptionEndDate(this) > 0) {
                        ALog.print("getCurrentUserData Result 7_2 ");
                        try {
                            mWasCheckedSubscription++;
                        } catch (Exception e) {
                            ALog.print("getCurrentUserData Result 7_5 " + e.getMessage());
                        }
                    }
                    // An alpha of 0.28 dims the calendars and the tab selector. container_over, on
                    // top of them, catches taps and opens the subscription banner.
                    findViewById(R.id.calendar_view_container_premium).setAlpha(0.28f);
                    findViewById(R.id.calendar_view_container_daily).setAlpha(0.28f);
                    findViewById(R.id.calendar_view_container_pro).setAlpha(0.28f);
                    findViewById(R.id.container_selector).setAlpha(0.28f);
                    findViewById(R.id.container_over).setVisibility(View.VISIBLE);
                    findViewById(R.id.container_over).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFromBonus = false;
                            checkGoToSubscriptionBanner(true);
                        }
                    });
                } else {
                    isSubscription = true;
                    getIntent().getExtras().putBoolean("ALPHA", false);
                    ALog.print("getCurrentUserData Result 8");
                    findViewById(R.id.container_selector).setAlpha(1);
                    findViewById(R.id.calendar_view_container_premium).setAlpha(1);
                    findViewById(R.id.calendar_view_container_pro).setAlpha(1);
                    findViewById(R.id.calendar_view_container_daily).setAlpha(1);
                    findViewById(R.id.container_over).setVisibility(View.GONE);
                    // The subscribe award is shown and posted only until getWasAward records it;
                    // the coin label is then refreshed from storage.
                    if (!SaveDataHelper.getWasAward(this, MainActivity.AWARD_MY_SYBSCRIBE)) {
                        ALog.print("!!! showHelpStep1New pre 6 9 ", 14);
                        setAwardsShowing(true);
                        DialogAward dialogAward =
                                (DialogAward) findViewById(R.id.dialog_award);
                        dialogAward.setVisibility(View.VISIBLE);
                        dialogAward.refreshDrawableState();
                        dialogAward.requestLayout();
                        dialogAward.inflateView(this, "Subscribe", MainActivity.AWARD_MY_SYBSCRIBE, 61);

                        new RequestsHelper(CalendarActivity.this).postAwards(MainActivity.AWARD_MY_SYBSCRIBE);
                        if (textCoins != null) {
                            textCoins.setText(SaveDataHelper.getCoinsCount(CalendarActivity.this) + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the subscription banner when the account is not subscribed and one of these holds: the
     * call comes from a tap, the train step is STEP_TRAIN_5, or the user was in training and has
     * not reached STEP_TRAIN_7. The next lines set STEP_TRAIN_7 and clear the training flag, so
     * afterwards only a tap can show the banner again.
     */
    public void checkGoToSubscriptionBanner(final boolean fromButtonClick) {
        ALog.print("!!! checkGoToSubscriptionBanner  " + SaveDataHelper.getTrainStep(CalendarActivity.this) + " " + SaveDataHelper.getWasSubscribed(CalendarActivity.this), 14);
        if (!SaveDataHelper.getWasSubscribed(this) && ((fromButtonClick || SaveDataHelper.getTrainStep(this) == Const.helpSteps.STEP_TRAIN_5) || (SaveDataHelper.getWasInTrain(CalendarActivity.this) && SaveDataHelper.getTrainStep(this) != Const.helpSteps.STEP_TRAIN_7))) {

            SaveDataHelper.setWasInTrain(CalendarActivity.this, false);
            ALog.print("getWasInTrain  " + SaveDataHelper.getWasInTrain(CalendarActivity.this));
            SaveDataHelper.setTrainStep(this, Const.helpSteps.STEP_TRAIN_7);
            musicHelper.playActivity(0);

            // The banner lives in a ViewStub inflated on first use. Later calls find the already
            // inflated view by its inflated id.
            View viewSub = findViewById(R.id.inflated_banner_subscription_view);
            if (viewSub == null) {
                viewSub = ((ViewStub) findViewById(R.id.stub_banner_subscription_view)).inflate();
            }

            final BannerSubscribeView elem = (BannerSubscribeView) viewSub.findViewById(R.id.banner_subscription_view);
            elem.setCallback(new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                    musicHelper.playClick();
                    elem.setVisibility(View.INVISIBLE);

                    if (CrosswordApplication.SKU_COINS_0.equals("no_data")) {
                        CrosswordApplication.updateSkus(CalendarActivity.this);
                    }

                    try {
                        // Subscribes to SKU_COINS_80 when the billing connector exists. Otherwise
                        // a toast asks the user to retry and prepareInapps sets billing up again.
                        if (CrosswordApplication.getIapConnector() != null) {
                            CrosswordApplication.getIapConnector().subscribe(CalendarActivity.this, CrosswordApplication.SKU_COINS_80);
                        } else {
                            Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                            prepareInapps();
                        }

                        // The attempt is reported through postInappStat whether or not the
                        // connector was ready.
                        new RequestsHelper(CalendarActivity.this).postInappStat(CrosswordApplication.SKU_COINS_80);
                    } catch (Exception e) {
                        Toast.makeText(CalendarActivity.this, "Problem in connection with Google Play ", Toast.LENGTH_SHORT).show();
                    }
                    // The purchase-button flag makes saveInapp send the second pair of revenue
                    // events for subscriptions.
                    SaveDataHelper.setWasPurchaseButton(CalendarActivity.this, true);
                    ALog.print("setWasSubscribed true");
                    setDialogShowing(false);
                    // The subscription check runs again straight away, but the dimming stays until
                    // getWasSubscribed changes.
                    checkToDisableClicksNotSubscribed();
                }

                @Override
                public void callbackNegative() {
                    musicHelper.playClick();
                    elem.setVisibility(View.INVISIBLE);
                    ALog.print("setWasSubscribed false");
                    setDialogShowing(false);
                    checkToDisableClicksNotSubscribed();
                    // With mFromBonus set, declining closes this screen and opens bonus puzzles,
                    // passing on ALPHA, NAME and IMAGE.
                    if (mFromBonus) {
                        finish();
                        Intent intent = new Intent(getApplicationContext(), BonusPuzzlesActivity.class);
                        intent.putExtra("CALENDAR_TYPE", 1);
                        intent.putExtra("GEMS", false);
                        intent.putExtra("ALPHA", getIntent().getExtras().getBoolean("ALPHA"));
                        intent.putExtra("NAME", getIntent().getExtras().getString("NAME"));
                        intent.putExtra("IMAGE", getIntent().getExtras().getString("IMAGE"));
                        startActivity(intent);
                    }
                }
            });
            elem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the dimmed state from the ALPHA extra, loads the profile picture, and wires the
     * bottom bar and header buttons. It needs extras that hold ALPHA and a non-null IMAGE string,
     * because equals is called on IMAGE.
     */
    private void initClicksNew() {
        ((BottomView) findViewById(R.id.bottom_view)).setSelection(2);

        isSubscription = true;
        // ALPHA true means not subscribed: the same dimming and overlay as in
        // checkToDisableClicksNotSubscribed.
        if (getIntent().getExtras().getBoolean("ALPHA")) {
            isSubscription = false;
            findViewById(R.id.container_selector).setAlpha(0.28f);
            findViewById(R.id.calendar_view_container_daily).setAlpha(0.28f);
            findViewById(R.id.calendar_view_container_premium).setAlpha(0.28f);
            findViewById(R.id.calendar_view_container_pro).setAlpha(0.28f);
            findViewById(R.id.container_over).setVisibility(View.VISIBLE);

            findViewById(R.id.container_over).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFromBonus = false;
                    checkGoToSubscriptionBanner(true);
                }
            });
        }

        ALog.print("!!! getIntent().getExtras().getString(\"IMAGE\") " + getIntent().getExtras().getString("IMAGE"));
        // An IMAGE of "guest" uses the bundled guest picture. Any other value goes to
        // DownloadImageIfNeeded. When setWithoutExecute returns false, a download runs on the
        // thread-pool executor.
        if (getIntent().getExtras().getString("IMAGE").equals("guest")) {
            ((ImageView) findViewById(R.id.profile_image)).setImageDrawable(getApplicationContext().getResources().getDrawable(ContentViewHelper.getDrawable(this.getApplicationContext(), "guest")));
        } else {
            if (!new DownloadImageIfNeeded((ImageView) findViewById(R.id.profile_image), this, false).setWithoutExecute(getIntent().getExtras().getString("IMAGE"))) {
                new DownloadImageIfNeeded((ImageView) findViewById(R.id.profile_image), this, false)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, getIntent().getExtras().getString("IMAGE"));
            }
        }

        ((ImageButton) findViewById(R.id.bottom_bg_1)).setOnClickListener(new View.OnClickListener() {
            // Bottom button 1 plays the click sound and closes this screen.
            @Override
            public void onClick(View v) {
                musicHelper.playClick();
                try {
                    finish();
                } catch (Exception e) {
                }

            }
        });

        ((ImageButton) findViewById(R.id.bottom_bg_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons 4 and 3 close this screen before starting the collection or bonus
                // screen. They pass ALPHA, NAME and IMAGE on, so the next screen starts in the
                // same state.
                try {
                    finish();
                    musicHelper.playClick();
                    Intent intent = new Intent(getApplicationContext(), ActivityCollection.class);
                    intent.putExtra("GEMS", false);
                    intent.putExtra("ALPHA", getIntent().getExtras().getBoolean("ALPHA"));
                    intent.putExtra("NAME", getIntent().getExtras().getString("NAME"));
                    intent.putExtra("IMAGE", getIntent().getExtras().getString("IMAGE"));
                    startActivityForResult(intent, 101);

                } catch (Exception e) {

                }
            }
        });

        ((ImageButton) findViewById(R.id.bottom_bg_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                    musicHelper.playClick();
                    Intent intent = new Intent(getApplicationContext(), BonusPuzzlesActivity.class);
                    intent.putExtra("GEMS", false);
                    intent.putExtra("ALPHA", getIntent().getExtras().getBoolean("ALPHA"));
                    intent.putExtra("NAME", getIntent().getExtras().getString("NAME"));
                    intent.putExtra("IMAGE", getIntent().getExtras().getString("IMAGE"));
                    startActivityForResult(intent, 101);
                } catch (Exception e) {
                }
            }
        });

        ((ImageButton) findViewById(R.id.header_1_bg_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop, awards and weekly buttons set toShop, so coming back from them does
                // not post a login.
                toShop = true;
                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                intent.putExtra("GEMS", false);
                startActivityForResult(intent, 101);
            }
        });

        ((ImageButton) findViewById(R.id.header_1_bg_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During STEP1_NEW or STEP11_NEW this button stays silent; otherwise it only plays
                // the click sound.
                if (SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.STEP1_NEW
                        || SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.STEP11_NEW) {
                    //do nothing

                } else {
                    musicHelper.playClick();
                }
            }
        });

        ((ImageButton) findViewById(R.id.header_1_bg_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only outside STEP1_NEW and STEP11_NEW.
                if (SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.STEP1_NEW
                        || SaveDataHelper.getHelpStep(CalendarActivity.this) == Const.helpSteps.STEP11_NEW) {
                    //do nothing

                } else {
                    musicHelper.playClick();
                    try {
                        Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                        startActivityForResult(intent, 101);
                    } catch (Exception e) {
                    }

                }
            }
        });

        ((ImageButton) findViewById(R.id.header_2_bg_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShop = true;
                Intent intent = new Intent(getApplicationContext(), AwardsActivity.class);
                startActivity(intent);
            }
        });

        ((ImageButton) findViewById(R.id.header_2_bg_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShop = true;
                Intent intent = new Intent(getApplicationContext(), WeeklyActivity.class);
                startActivity(intent);
            }
        });

        ((ImageButton) findViewById(R.id.header_1_bg_q)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();

                ALog.print("!!! showHelpStep1New 2 ", 14);
                // The help button replays the tutorial: it sets STEP1_NEW2 and opens the one-word
                // tutorial puzzle with line size 13.
                CrosswordApplication.LINE_SIZE = 13;
                ALog.print("!!! LINE_SIZE = 13 90");
                Intent intent = new Intent(getApplicationContext(), MainActivitySuper.class);
                SaveDataHelper.setHelpStep(CalendarActivity.this, Const.helpSteps.STEP1_NEW2);
                intent.putExtra(Const.PUZZLE_ID, "test_help_new_1_word");
                intent.putExtra(Const.PUZZLE_TIME, 0L);
                intent.putExtra(Const.URL_FOR_PUZZLE_NAME, "test_help_new_1_word.json");
                ALog.print("!!! showHelpStep1New 11 ", 14);
                // Server requests are switched off for the tutorial unless getHintTen returns 1.
                if (SaveDataHelper.getHintTen(CalendarActivity.this) != 1)
                    SaveDataHelper.setRequestsEnabled(CalendarActivity.this, false);
                ALog.print("!!! showHelpStep1New 12 ", 14);
                startActivity(intent);
                ALog.print("!!! showHelpStep1New 13 ", 14);
            }
        });
    }

    /**
     * Selects the daily tab: highlights its label, shows its selector and scroll view, and sets
     * CALENDAR_TYPE to 1. startCrossword, startDialogLocked and startDialogs read that extra as
     * the active type.
     */
    private void showDaily() {
        ((TextView) findViewById(R.id.txt_daily)).setAlpha(1f);
        ((TextView) findViewById(R.id.txt_pro)).setAlpha(0.2f);
        ((TextView) findViewById(R.id.txt_premium)).setAlpha(0.2f);
        findViewById(R.id.selector_1).setVisibility(View.VISIBLE);
        findViewById(R.id.selector_2).setVisibility(View.GONE);
        findViewById(R.id.selector_3).setVisibility(View.GONE);

        getIntent().putExtra("CALENDAR_TYPE", 1);
        calendarViewContainerDailyScroll.setVisibility(View.VISIBLE);
        calendarViewContainerProScroll.setVisibility(View.GONE);
        calendarViewContainerPremiumScroll.setVisibility(View.GONE);
        calendarViewContainerDailyScroll.smoothScrollTo(0, 0);
        ALog.print("!!! mLastDaily 2 " + mLastDaily);
    }

    /**
     * Selects the pro tab in the same way and sets CALENDAR_TYPE to 2.
     */
    private void showPro() {
        ((TextView) findViewById(R.id.txt_daily)).setAlpha(0.2f);
        ((TextView) findViewById(R.id.txt_pro)).setAlpha(1f);
        ((TextView) findViewById(R.id.txt_premium)).setAlpha(0.2f);
        findViewById(R.id.selector_1).setVisibility(View.GONE);
        findViewById(R.id.selector_2).setVisibility(View.VISIBLE);
        findViewById(R.id.selector_3).setVisibility(View.GONE);
        getIntent().putExtra("CALENDAR_TYPE", 2);
        calendarViewContainerDailyScroll.setVisibility(View.GONE);
        calendarViewContainerProScroll.setVisibility(View.VISIBLE);
        calendarViewContainerPremiumScroll.setVisibility(View.GONE);
        calendarViewContainerProScroll.smoothScrollTo(0, 0);
    }

    /**
     * Selects the premium tab in the same way and sets CALENDAR_TYPE to 3.
     */
    private void showPremium() {
        ((TextView) findViewById(R.id.txt_daily)).setAlpha(0.2f);
        ((TextView) findViewById(R.id.txt_pro)).setAlpha(0.2f);
        ((TextView) findViewById(R.id.txt_premium)).setAlpha(1f);
        findViewById(R.id.selector_1).setVisibility(View.GONE);
        findViewById(R.id.selector_2).setVisibility(View.GONE);
        findViewById(R.id.selector_3).setVisibility(View.VISIBLE);
        getIntent().putExtra("CALENDAR_TYPE", 3);

        calendarViewContainerDailyScroll.setVisibility(View.GONE);
        calendarViewContainerProScroll.setVisibility(View.GONE);
        calendarViewContainerPremiumScroll.setVisibility(View.VISIBLE);
        calendarViewContainerPremiumScroll.smoothScrollTo(0, 0);
    }

    /**
     * Saves each calendar's page and releases the view, because onResume builds new views. Unless
     * the pause came from opening the shop, awards or weekly screen, mNeedSendLogin is set so that
     * the next resume posts a login.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (cvDaily != null) {
            mLastDaily = cvDaily.getItem();
            ALog.print("!!! mLastDaily 1 " + mLastDaily);
            cvDaily.callRelease();
        }
        if (cvPro != null) {
            mLastPro = cvPro.getItem();
            cvPro.callRelease();
        }
        if (cvPremium != null) {
            mLastPremium = cvPremium.getItem();
            cvPremium.callRelease();
        }

        // toShop is consumed here, so it skips only a single pause.
        if (!toShop) {
            mNeedSendLogin = true;
        } else {
            toShop = false;
        }
    }

    /**
     * For a user with an id above 0, shows pending awards now and again after the awards request
     * finishes, whatever its outcome. Users without a positive id get no check from here.
     */
    private void sendRequestsForUpdateData() {


        ALog.print("!!! EA thread post C 1 ", 16);
        int user = Utils.getUserId(CalendarActivity.this);
        if (user > 0) {
            ALog.print("!!! EA thread post C 2 ", 16);
            checkForAllNewAwards();
            // Both callbacks switch to the UI thread because the award check opens dialogs and
            // changes views.
            new RequestsHelper(CalendarActivity.this).postForAwards(user + "", new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkForAllNewAwards();
                            ALog.print("!!! EA thread C 1 ", 16);
                        }
                    });
                }

                @Override
                public void callbackNegative() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkForAllNewAwards();
                            ALog.print("!!! EA thread C 2 ", 16);
                        }
                    });
                }
            });
        }
    }

    /**
     * Refreshes the subscription state, then shows any award flagged by getWasAwardToShow. The
     * first one found opens a dialog and animates coins; that sets mIsAwardShowing, so later ones
     * in the same pass go to the missed-awards table. It stops whenever an awards update is
     * pending or the stored profile is the default while a Facebook profile exists.
     */
    private void checkForAllNewAwards() {

        ALog.print("!!! EA thread check C 1 ", 16);
        ALog.print("needUpdateAwards checkForAllNewAwards 1");
        ALog.print("checkForAllNewAwards 1 ");
        ALog.print("needUpdateAwards checkForAllNewAwards 2");
        checkToDisableClicksNotSubscribed();
        ALog.print("checkForAllNewAwards 2 ");
        ALog.print("needUpdateAwards checkForAllNewAwards 3");

        ALog.print("needUpdateAwards checkForAllNewAwards 4");
        ALog.print("checkForAllNewAwards 3 " + SaveDataHelper.getTrainStep(CalendarActivity.this));

        ALog.print("needUpdateAwards checkForAllNewAwards 5");

        ALog.print("checkForAllNewAwards 4 ");
        ALog.print("checkForAllNewAwards 5 ");

        ALog.print("needUpdateAwards checkForAllNewAwards 6");
        Profile profile = Profile.getCurrentProfile();

        if (SaveDataHelper.getNeedToUpdateAwards(this)) {
            return;
        }
        if (SaveDataHelper.getProfileID(CalendarActivity.this).equals("default_user_new_new") && profile != null) {
            return;
        }
        // The getNeedSend62 award is shown on its own and ends this pass; other flagged awards
        // wait for the next call.
        if (SaveDataHelper.getNeedSend62(CalendarActivity.this)) {
            SaveDataHelper.setNeedSend62(CalendarActivity.this, false);
            setAwardsShowing(true);
            DialogAward dialogAward =
                    (DialogAward) findViewById(R.id.dialog_award);
            dialogAward.setVisibility(View.VISIBLE);
            dialogAward.refreshDrawableState();
            dialogAward.requestLayout();
            dialogAward.inflateView(this, SaveDataHelper.getAwardsName(CalendarActivity.this, MainActivity.AWARD_MY_WITHOUT_HINTS_ID), MainActivity.AWARD_MY_WITHOUT_HINTS_ID, 18);
            if (textCoins != null) {
                textCoins.setText(SaveDataHelper.getCoinsCount(CalendarActivity.this) + "");
            }
            return;
        }
        ALog.print("!!! EA thread check C 2 ", 16);
        // Award numbers from 3 up are scanned, and getIdByNum maps each number to its award id k.
        for (int i = 3; i < SaveDataHelper.getAwardsCountTotal(this); i++) {
            int k = SaveDataHelper.getIdByNum(this, i);
            if (SaveDataHelper.getNeedToUpdateAwards(this)) {
                return;
            }
            if (SaveDataHelper.getProfileID(CalendarActivity.this).equals("default_user_new_new") && profile != null) {
                return;
            }
            if (SaveDataHelper.getWasAwardToShow(CalendarActivity.this, k)) {
                ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 1 " + k);

                ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 2");

                if (SaveDataHelper.getNeedToUpdateAwards(this)) {
                    return;
                }
                ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 3");

                // The flag is cleared before the award is shown or queued, so each award is
                // handled once.
                SaveDataHelper.setWasAwardToShow(CalendarActivity.this, false, k);

                if (mIsAwardShowing) {
                    ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 4");

                    // Queued with type 1 and 0 coins; a later setAwardsShowing(false) shows it.
                    saveAward(SaveDataHelper.getAwardsName(CalendarActivity.this, k), k, 1);
                } else {
                    ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 5");

                    setAwardsShowing(true);

                    ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 6");

                    DialogAward dialogAward =
                            (DialogAward) findViewById(R.id.dialog_award);
                    dialogAward.setVisibility(View.VISIBLE);
                    dialogAward.refreshDrawableState();
                    dialogAward.requestLayout();
                    dialogAward.inflateView(this, SaveDataHelper.getAwardsName(CalendarActivity.this, k), k, 18);
                    // the counter counts up to the coins that the dialog has just paid
                    if (k == 0 || k > 49) {
                        animateCoins(SaveDataHelper.getAwardsPrice(CalendarActivity.this, k));
                    } else {
                        animateCoins(SaveDataHelper.getAwardsPrice(CalendarActivity.this, k));
                    }
                    ALog.print("needUpdateAwards checkForAllNewAwards getWasAwardToShow 7");

                    // The award's coin amount is reported as a coinReceived event.
                    Map<String, Object> optParams2 = new HashMap<String, Object>();
                    optParams2.put("coinReceivedReason", "award");
                    optParams2.put("coinReceivedAmount", SaveDataHelper.getAwardsPrice(CalendarActivity.this, k) + "");
                    Utils.postDeltaDna(this, "coinReceived", optParams2, null, this.getLocalClassName());
                }
            }
        }
        ALog.print("!!! EA thread check C 3 ", 16);
    }

    /**
     * Sets both dialog flags. When called with false, it drains the missed-awards table from the
     * last row until one award is shown. "level" rows, and rows already awarded with a positive id
     * and positive coins, are deleted and skipped; the first other row is deleted and shown. Each
     * call with false therefore shows at most one queued entry.
     */
    public void setAwardsShowing(boolean isShowing) {
        setDialogShowing(isShowing);
        mIsAwardShowing = isShowing;
        if (!isShowing && !mDialogStarted) {
            if (dbHelper.getNumberOfRows() > 0) {
                ArrayList<AwardsDescription> awardsDescriptions = dbHelper.getData();
                boolean isWasAwards = false;
                while (awardsDescriptions.size() > 0 && !isWasAwards) {
                    // Example: rows [A, B] where B is "level". B is deleted, then A is checked,
                    // and if A has id -40 the congratulations dialog shows it.
                    AwardsDescription awardsDescription = awardsDescriptions.get(awardsDescriptions.size() - 1);

                    if (awardsDescription.getDescription().equals("level") && !mDialogStarted) {
                        dbHelper.deletePuzzle(awardsDescription.getId());
                        awardsDescriptions.remove(awardsDescriptions.size() - 1);

                    } else {

                        dbHelper.deletePuzzle(awardsDescription.getId());

                        if (SaveDataHelper.getWasAward(CalendarActivity.this, awardsDescription.getId()) && awardsDescription.getId() > 0 && awardsDescription.getCoins() > 0) {
                            awardsDescriptions.remove(awardsDescriptions.size() - 1);
                        } else {
                            isWasAwards = true;
                            // Ids from -59 to -31 use the congratulations dialog. Other rows use
                            // the award dialog, with the coin amount passed only when it is
                            // positive.
                            if (awardsDescription.getId() < -30 && awardsDescription.getId() > -60) {
                                // A call with true only sets the flags, so this recursion does not
                                // drain any further rows.
                                setAwardsShowing(true);
                                DialogCongratulations dialogAward = (DialogCongratulations) findViewById(R.id.dialog_congratulations);
                                dialogAward.setVisibility(View.VISIBLE);
                                dialogAward.inflateView(CalendarActivity.this, awardsDescription.getDescription(), awardsDescription.getId(), awardsDescription.getType(), true, awardsDescription.getCoins(), false);
                            } else {
                                if (awardsDescription.getCoins() <= 0) {
                                    setAwardsShowing(true);
                                    DialogAward dialogAward = (DialogAward) findViewById(R.id.dialog_award);
                                    dialogAward.setVisibility(View.VISIBLE);
                                    dialogAward.refreshDrawableState();
                                    dialogAward.requestLayout();
                                    dialogAward.inflateView(CalendarActivity.this, awardsDescription.getDescription(), awardsDescription.getId(), 18);
                                    Map<String, Object> optParams2 = new HashMap<>();
                                    optParams2.put("coinReceivedReason", "award");
                                    optParams2.put("coinReceivedAmount", SaveDataHelper.getAwardsPrice(CalendarActivity.this, awardsDescription.getId()) + "");
                                    Utils.postDeltaDna(CalendarActivity.this, "coinReceived", optParams2, null, this.getLocalClassName());

                                } else {
                                    setAwardsShowing(true);
                                    DialogAward dialogAward = (DialogAward) findViewById(R.id.dialog_award);
                                    dialogAward.setVisibility(View.VISIBLE);
                                    dialogAward.refreshDrawableState();
                                    dialogAward.requestLayout();
                                    dialogAward.inflateView(CalendarActivity.this, awardsDescription.getDescription(), awardsDescription.getId(), 18, awardsDescription.getCoins());
                                    Map<String, Object> optParams2 = new HashMap<>();
                                    optParams2.put("coinReceivedReason", "award");
                                    optParams2.put("coinReceivedAmount", SaveDataHelper.getAwardsPrice(CalendarActivity.this, awardsDescription.getId()) + "");
                                    Utils.postDeltaDna(CalendarActivity.this, "coinReceived", optParams2, null, this.getLocalClassName());

                                }
                            }
                            // the counter counts up to the coins that the dialog has just paid
                            if (awardsDescription.getId() == 0) {
                                animateCoins(SaveDataHelper.getAwardsPrice(CalendarActivity.this, awardsDescription.getId()));
                            } else {
                                animateCoins2(SaveDataHelper.getAwardsPrice(CalendarActivity.this, awardsDescription.getId()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues the award with 0 coins.
     */
    private void saveAward(String description, int id, int type) {
        saveAward(description, id, type, 0);
    }

    /**
     * Queues an award in the static missed-awards table. It can be called without an instance, but
     * dbHelper exists only after an onCreate has run.
     */
    public static void saveAward(String description, int id, int type, int coins) {
        AwardsDescription awardsDescription = new AwardsDescription(description, id, type, coins);
        dbHelper.insertPuzzle(awardsDescription);
    }

    /**
     * Counts the label up from the coin count that Utils.getSCoinsCount returns for the profile
     * id, or for "default_user_new_new" without a profile. With 500 coins and a price of 100, the
     * count starts at 400, and the stored count is set to 500. Unlike animateCoins, no coin image
     * plays and mAnimationCoins stays false.
     */
    public void animateCoins2(final int awardsPrice) {
        Profile profile = Profile.getCurrentProfile();
        String localId = "default_user_new_new";
        if (profile != null) {
            localId = profile.getId();
        }
        int coins = new Utils().getSCoinsCount(localId, CalendarActivity.this, callbackFbRegistred);
        final int startCoins = coins - awardsPrice;
        changeText(awardsPrice, startCoins);
    }

    /**
     * Refreshes the profile view once getSCoinsCount's data is ready.
     */
    private CallbackFromPrepearingImages callbackFbRegistred = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(final boolean isReady) {
            notifyProfile();
        }
    };

    /**
     * Does nothing on this screen.
     */
    public void startOffer(String tag) {
    }
}
