/*
 * Runs the profile screen: player name, player ID, avatar, coin count, solved-puzzle counts, award
 * count and two weekly best-time tables (the player's own and a common one), in a Facebook-profile
 * form or a guest form. notifyProfile is the hub. onCreate, onResume, the ProfileTracker,
 * RequestsHelper callbacks and avatar-download callbacks all call it; it reads
 * Profile.getCurrentProfile() and SaveDataHelper, fills the views, then calls updateValues. Server
 * replies come back through the CallbackFromPrepearingImages and CallbackFromUserUpdated fields,
 * which re-run notifyProfile or rebuild the time lists. Flags kept across calls
 * (mPrepearingStarted, mDialogShowing, toShop, mNeedSendLogin) limit avatar downloads, stop
 * duplicate dialogs and decide when a login post is sent on resume.
 */
package com.cyvitia.crossword.activities;

import android.content.Context;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.adapters.BestTimesListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.DialogAward;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.data.BestTimeDescription;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.CallbackFromUserUpdated;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.AwardsEnum;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity behind the profile layout; the layout is looked up by name through ContentViewHelper
 * rather than by a compiled R.layout id.
 */
public class ProfileActivity extends ParentActivity {

    /**
     * True while the no-internet dialog is on screen; login() checks it so a second tap cannot
     * open the dialog again, and onResume, onKeyDown and the dialog callbacks clear it.
     */
    private boolean mDialogShowing;
    private EditText userEdit;
    private TextView userName;
    private TextView userId;
    private ImageView userFlag;
    private ImageView userFlagBg;
    private ImageView imgUserAvatar;

    TextView txtAwards;
    TextView txtAwardsValue;
    TextView txtPremium;
    TextView txtPremiumValue;
    TextView txtPro;
    TextView txtProValue;
    TextView txtDaily;
    TextView txtDailyValue;

    /**
     * Screen width, height and density, read once in onCreate and reused by every text-size
     * formula, including those in updateValues.
     */
    private int mScreenHeight;
    private int mScreenSize;
    private int mScreenDpi;
    private ListView listView;
    private ListView listViewTop;
    private BestTimesListAdapter adapter;
    private BestTimesListAdapter adapterTop;

    private ImageButton btnBack;
    private ImageView btnEdit;
    private ImageView btnApply;

    /**
     * Set by onPause (unless the pause came from opening the shop) and read by onResume to decide
     * whether to post a login request; onCreate clears it so the first resume sends nothing.
     */
    private boolean mNeedSendLogin;

    private MusicHelper musicHelper;
    private DisplayMetrics dm;

    /**
     * Set only by the coins button just before it opens the shop; onPause consumes it and resets
     * it.
     */
    private boolean toShop = false;

    /**
     * Holds the second avatar download that notifyProfile may start, so onPause can cancel it
     * while it is running.
     */
    private DownloadImageIfNeeded avatar2Task;

    private TextView loginText;

    private TextView textCalendar;

    private ImageButton btnLoginFBOver;
    private LoginButton loginButton;

    private TextView txtProfileBest;

    private TextView txtUserCoins;

    /**
     * Cancels a running avatar download and releases both list adapters, then arms the login post
     * for the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (avatar2Task != null) {
            if (avatar2Task.getStatus().equals(AsyncTask.Status.RUNNING)) {
                avatar2Task.cancel(true);
            }
        }
        if (adapter != null) {
            adapter.callRelease();
        }
        if (adapterTop != null) {
            adapterTop.callRelease();
        }

        // Opening the shop pauses this screen too, but returning from it should not count as a new
        // session, so that one pause only clears toShop. Any other pause, such as going to the
        // background, sets mNeedSendLogin.
        if (!toShop) {
            mNeedSendLogin = true;
        } else {
            toShop = false;
        }
    }

    /**
     * Refreshes the profile views, closes the dialog state, re-enables the buttons and, after a
     * non-shop pause, posts a login and marks a new session.
     */
    @Override
    protected void onResume() {
        super.onResume();

        notifyProfile();
        mDialogShowing = false;
        enableClicks();

        // Cleared so the next notifyProfile call may start a fresh avatar download if the picture
        // is still not cached.
        mPrepearingStarted = false;

        if (mNeedSendLogin) {
            // The two stored ids are added together. onCreate and notifyProfile use -1 for "no
            // Facebook id", so guest id 42 plus Facebook id -1 gives 41 and a login is posted,
            // while two ids of -1 give -2 and nothing is sent.
            if (SaveDataHelper.getGuestUserId(this) + SaveDataHelper.getFbUserId(this) >= 0) {
                new RequestsHelper(this).postLogin();
                CrosswordApplication.setIsNewSession(true);
            }
        }
    }

    /**
     * Passed to postForBestWeekly and postForAverageWeeklyCommonByUserId. When either reports
     * back, it refreshes the profile and rebuilds both best-time lists from the times stored in
     * SaveDataHelper.
     */
    private CallbackFromPrepearingImages callbackTimesChanged = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(boolean isReady) {
            notifyProfile();

            updateBestTimes();
            updateTopTimes();
        }
    };

    /**
     * Receives the result of getCurrentUserData, which callbackFbRegistredProfile requests; only
     * the coin count is logged, and notifyProfile then re-reads everything from SaveDataHelper.
     */
    private CallbackFromUserUpdated userInfo = new CallbackFromUserUpdated() {
        @Override
        public void callbackCallUserDataResult(int coinsCount, ArrayList<Integer> vals, int forgems, int forenergy, int forenergysize) {
            System.out.println("!!! award  4_16 CallbackFromUserUpdated " + (coinsCount));
            notifyProfile();
        }
    };

    /**
     * Builds the screen in one pass: SDK init, view lookup, listeners, size rules derived from the
     * screen metrics, a first fill from stored data, and finally a request for fresh weekly best
     * times.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first onResume after creation must not post a login; only a later non-shop pause
        // turns this on.
        mNeedSendLogin = false;

        // Hardware volume keys then change the music stream, the one MusicHelper's click sounds
        // play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        musicHelper = CrosswordApplication.getMusicHelper();

        // Initialises the Facebook SDK only if no earlier screen has done so; a failure is
        // swallowed so the profile still opens.
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (Exception ex) {
        }

        // Applies the immersive full-screen flags before the content view exists instead of
        // waiting for the first real focus change.
        onWindowFocusChanged(true);
        setContentView(ContentViewHelper.getLayout(this, "activity_profile"));

        userName = (TextView) findViewById(R.id.txt_user_name);
        userEdit = (EditText) findViewById(R.id.txt_user_edit);
        btnEdit = (ImageView) findViewById(R.id.btn_edit);
        btnApply = (ImageView) findViewById(R.id.btn_apply);

        // The name editor and its apply button start hidden; the edit button swaps them in for the
        // name text.
        userEdit.setVisibility(View.GONE);
        btnApply.setVisibility(View.GONE);

        // Only the key-down half of Enter or D-pad centre applies the name, so one press calls
        // onBtnApply once. Returning false for other keys leaves normal typing to the EditText.
        userEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {

                    onBtnApply();
                    return true;
                }
                return false;
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnApply();
            }
        });

        // Swaps the read-only name and edit icon for the editor and apply icon. onBtnApply swaps
        // them back.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userEdit.setVisibility(View.VISIBLE);
                btnApply.setVisibility(View.VISIBLE);
                userName.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
            }
        });

        userId = (TextView) findViewById(R.id.txt_user_id);
        userFlag = (ImageView) findViewById(R.id.img_flag);
        userFlagBg = (ImageView) findViewById(R.id.img_flag_bg);
        txtAwards = (TextView) findViewById(R.id.txt_solved_awards);
        txtPremium = (TextView) findViewById(R.id.txt_solved_premium);
        txtPro = (TextView) findViewById(R.id.txt_solved_pro);
        txtDaily = (TextView) findViewById(R.id.txt_solved_daily);
        txtAwardsValue = (TextView) findViewById(R.id.txt_solved_value_awards);
        txtPremiumValue = (TextView) findViewById(R.id.txt_solved_value_premium);
        txtProValue = (TextView) findViewById(R.id.txt_solved_value_pro);
        txtDailyValue = (TextView) findViewById(R.id.txt_solved_value);
        listView = (ListView) findViewById(R.id.best_times_list_container);
        listViewTop = (ListView) findViewById(R.id.best_times_list_container_top);
        btnBack = (ImageButton) findViewById(R.id.btn_profile_header_back);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the coming pause as a shop visit so onPause does not arm a login post; the
                // "GEMS" extra is sent as false.
                toShop = true;
                Intent i = new Intent(getApplicationContext(), ShopActivitySuper.class);
                i.putExtra("GEMS", false);
                startActivity(i);
            }
        });
        txtUserCoins = (TextView) findViewById(R.id.profile_coins);

        btnBack.setSoundEffectsEnabled(false);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();
                // The click sound is started first, and finish is posted 200 ms later on a Handler
                // of the main thread; a failure while finishing is ignored.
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

        btnLoginFBOver = (ImageButton) findViewById(R.id.login_button_over);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Facebook login through this button asks for the public profile and email permissions.
        loginButton.setPermissions(Arrays.asList("public_profile", "email"));

        // The visible overlay button does not log in by itself; login() checks the connection and
        // then forwards a click to the Facebook LoginButton.
        btnLoginFBOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        imgUserAvatar = (ImageView) findViewById(R.id.profile_image);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenSize = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDpi = dm.densityDpi;

        // Caps the name widths as a share of screen width: on a 1080 px wide screen the name gets
        // 1080*100/235 = 459 px and the editor 1080*100/225 = 480 px.
        userName.setMaxWidth(mScreenSize * 100 / 235);
        userEdit.setMaxWidth(mScreenSize * 100 / 225);
        userEdit.setWidth(mScreenSize * 100 / 225);

        ALog.print("userEdit " + userEdit.getWidth());

        loginText = ((TextView) findViewById(R.id.txt_login_button_over));
        // Text sizes on this screen follow one pattern: a share of screen width, multiplied by
        // DEFAULT_DPI/densityDpi so the sp value tracks pixel width, then by (height/width)*9/16,
        // which is 1 on a 16:9 portrait screen and grows on taller ones.
        loginText.setTextSize(CrosswordApplication.TEXT_SCALE *
                dm.widthPixels / (13) *
                3 / 13 *
                Const.DEFAULT_DPI / dm.densityDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);

        notifyProfile();

        txtUserCoins.setTextSize(CrosswordApplication.TEXT_SCALE *
                mScreenSize / (12) /
                4 * Const.DEFAULT_DPI / mScreenDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);

        userId.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 57 *
                Const.DEFAULT_DPI / mScreenDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        userName.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 43 *
                3 / 2 *
                Const.DEFAULT_DPI / mScreenDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        userEdit.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 48 *
                3 / 2 *
                Const.DEFAULT_DPI / mScreenDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);

        try {
            ViewGroup.LayoutParams lp = ((RelativeLayout) findViewById(R.id.img_flag_container)).getLayoutParams();
            // The flag container is one eighth of the screen width, 135 px on a 1080 px screen; a
            // missing container or a failure here is ignored.
            lp.width = mScreenSize / 8;
            ((RelativeLayout) findViewById(R.id.img_flag_container)).setLayoutParams(lp);
        } catch (Exception ex) {
        }

        int ratio = mScreenHeight / mScreenSize;

        // The four solved-count labels share one size, about width/15 before the density and
        // aspect factors (the /4*4/3 steps give 4/3 of width/60).
        txtAwards.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                4 * 4 / 3 * Const.DEFAULT_DPI / mScreenDpi / 1 *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        txtDaily.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                4 * 4 / 3 * Const.DEFAULT_DPI / mScreenDpi / 1 *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        txtPro.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                4 * 4 / 3 * Const.DEFAULT_DPI / mScreenDpi / 1 *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        txtPremium.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                4 * 4 / 3 * Const.DEFAULT_DPI / mScreenDpi / 1 *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        // Base size for the award count; updateValues shrinks it when the count passes 9.
        txtAwardsValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                4 * 4 * Const.DEFAULT_DPI / mScreenDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);

        textCalendar = (TextView) findViewById(R.id.txt_calendar);
        textCalendar.setTextSize(CrosswordApplication.TEXT_SCALE *
                dm.widthPixels / (14) /
                8 * 3 * Const.DEFAULT_DPI / dm.densityDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_all)).setTextSize(CrosswordApplication.TEXT_SCALE *
                dm.widthPixels / (14) /
                8 * 3 * Const.DEFAULT_DPI / dm.densityDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_you)).setTextSize(CrosswordApplication.TEXT_SCALE *
                dm.widthPixels / (14) /
                8 * 3 * Const.DEFAULT_DPI / dm.densityDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);

        try {
            ViewGroup.LayoutParams lp = findViewById(R.id.progress_bar).getLayoutParams();
            // Square progress bar one sixth of the screen width: 230-158 is 72, so a 1080 px
            // screen gives 1080*12/72 = 180 px per side.
            lp.height = dm.widthPixels * 12 / (230-158);
            lp.width = dm.widthPixels * 12 / (230-158);
            findViewById(R.id.progress_bar).setLayoutParams(lp);
        } catch (Exception ex) {
        }

        ((TextView) findViewById(R.id.txt_splash_1)).setTextSize(CrosswordApplication.TEXT_SCALE *
                dm.widthPixels / (13) /
                4 * 2 * Const.DEFAULT_DPI / dm.densityDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_splash_2)).setTextSize(CrosswordApplication.TEXT_SCALE *
                dm.widthPixels / (13) /
                6 * 2 * Const.DEFAULT_DPI / dm.densityDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);

        txtProfileBest = (TextView) findViewById(R.id.profile_best_text);
        RelativeLayout txtProfileBestBg = (RelativeLayout) findViewById(R.id.profile_best_bg);
        // The best-times header text is about width/45 before the density and aspect factors, and
        // its background bar is 8.2% of the width: 1080*82/1000 = 88 px after integer division.
        txtProfileBest.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                3 * Const.DEFAULT_DPI / mScreenDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtProfileBestBg.getLayoutParams();
        layoutParams.height = mScreenSize * 82 / 1000;
        try {
            txtProfileBestBg.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }

        // Fills both lists at once from times already stored, so the tables are not empty while
        // the server request below is pending.
        updateBestTimes();
        updateTopTimes();

        ALog.print("postForBestWeekly 1");
        // Asks for fresh weekly best times; callbackTimesChanged rebuilds the lists when they
        // arrive.
        new RequestsHelper(this).postForBestWeekly(callbackTimesChanged);
    }

    /**
     * Closes the name editor and, if the field holds text, stores it as the guest name and sends
     * it to the server.
     */
    private void onBtnApply() {
        userEdit.setVisibility(View.GONE);
        btnApply.setVisibility(View.GONE);
        userName.setVisibility(View.VISIBLE);
        btnEdit.setVisibility(View.VISIBLE);

        // The keyboard is hidden only while the editor is attached to a window, because
        // hideSoftInputFromWindow needs its window token.
        if (userEdit.getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(userEdit.getWindowToken(),
                    0);
        }

        // Empty input keeps the previous name and sends no request. Otherwise the label, hint and
        // request all use the value read back from SaveDataHelper after saving.
        String guestName = userEdit.getText().toString();
        if (guestName.length() > 0) {
            SaveDataHelper.setGuestName(this, guestName);
            userName.setText(SaveDataHelper.getGuestName(this));
            userEdit.setHint(SaveDataHelper.getGuestName(this));

            ALog.print("!!! profile_V5 1");
            new RequestsHelper(this).postNewGuestName(SaveDataHelper.getGuestName(this));
            ALog.print("!!! profile_V5 5");

        }
    }

    /**
     * Starts Facebook login, or shows a retry dialog when there is no internet connection.
     */
    private void login() {
        musicHelper.playClick();

        if (!Utils.isInternet(this)) {
            // Only one dialog at a time; the buttons are disabled until one of the dialog's
            // callbacks re-enables them.
            if (!mDialogShowing) {
                mDialogShowing = true;
                disableClicks();

                DialogWrong dialogWait = (DialogWrong) findViewById(R.id.dialog_wrong);
                dialogWait.setVisibility(View.VISIBLE);
                dialogWait.inflateView(this, "No Internet\nConnection", "Please, check your\ninternet connection", new CallbackFromHintDialog() {
                    @Override
                    public void callbackPositive() {
                        mDialogShowing = false;
                        enableClicks();
                        try {
                            // Retry runs the whole check again, so a still-missing connection
                            // brings the dialog back; an exception from the retry is swallowed.
                            login();
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void callbackNegative() {
                        mDialogShowing = false;
                        enableClicks();
                    }
                }, 9);
            }
        } else {
            // Forwards the tap to the Facebook LoginButton, which runs the SDK login flow.
            loginButton.callOnClick();

            // Lets the next notifyProfile start an avatar download for whichever profile the login
            // produces; the login is also recorded as coming from this class and "profile".
            mPrepearingStarted = false;
            SaveDataHelper.setLoginDescription(getLocalClassName(), "profile", this);
        }
    }

    /**
     * Blocks back, both login buttons and the coins button while the no-internet dialog is up;
     * enableClicks undoes each of the four.
     */
    private void disableClicks() {
        btnBack.setEnabled(false);
        loginButton.setEnabled(false);
        btnLoginFBOver.setEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setEnabled(false);
    }

    private void enableClicks() {
        btnBack.setEnabled(true);
        loginButton.setEnabled(true);
        btnLoginFBOver.setEnabled(true);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setEnabled(true);
    }

    /**
     * Builds the personal table with seven rows, one per entry of WEEK_NAME_ARRAY_LIST 0..6, each
     * reading "daily / pro / premium" best times from SaveDataHelper.
     */
    private void updateBestTimes() {

        ArrayList<BestTimeDescription> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String dayName = Const.WEEK_NAME_ARRAY_LIST.get(i);
            long dailyTime = SaveDataHelper.getServerTopWeekDayTime(this, i);
            String dailyText = "-- : --";
            // Zero or negative means no time for that day and shows "-- : --". A value of 125000
            // ms is 125 s, so minutes 2 and seconds 5, each given a leading zero below 10, giving
            // "02 : 05".
            if (dailyTime > 0) {
                dailyText = "" + (dailyTime / 1000 / 60 / 10 > 0 ? "" : "0") + (dailyTime / 1000 / 60) + " : " + (dailyTime / 1000 % 60 / 10 > 0 ? "" : "0") + (dailyTime / 1000 % 60);
            }
            long proTime = SaveDataHelper.getServerTopWeekDayTimePro(this, i);
            String proText = "-- : --";
            if (proTime > 0) {
                proText = "" + (proTime / 1000 / 60 / 10 > 0 ? "" : "0") + (proTime / 1000 / 60) + " : " + (proTime / 1000 % 60 / 10 > 0 ? "" : "0") + (proTime / 1000 % 60);
            }
            long premiumTime = SaveDataHelper.getServerTopWeekDayTimePremium(this, i);
            String premiumText = "-- : --";
            if (premiumTime > 0) {
                premiumText = "" + (premiumTime / 1000 / 60 / 10 > 0 ? "" : "0") + (premiumTime / 1000 / 60) + " : " + (premiumTime / 1000 % 60 / 10 > 0 ? "" : "0") + (premiumTime / 1000 % 60);
            }
            list.add(new BestTimeDescription(dayName, dailyText + " / " + proText + " / " + premiumText, i));
        }

        // A new adapter replaces the previous one on every call; isEnabled returning false makes
        // the rows display-only, so they cannot be selected.
        adapter = new BestTimesListAdapter(this,
                R.layout.puzzle_bonus_description_view, list) {
            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        };
        listView.setAdapter(adapter);
        listView.setScrollingCacheEnabled(false);
        adapter.notifyDataSetChanged();
        listView.invalidate();
    }

    /**
     * Pairs with onStart: the ProfileTracker built there stops receiving profile changes while the
     * screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mProfileTracker.stopTracking();
    }

    /**
     * Builds the common table in the same form as updateBestTimes, from the common weekly times in
     * SaveDataHelper.
     */
    private void updateTopTimes() {

        ArrayList<BestTimeDescription> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String dayName = Const.WEEK_NAME_ARRAY_LIST.get(i);
            // 500 ms is added so the seconds are rounded instead of cut off: 64600 becomes 65100
            // and shows "01 : 05". A stored 0 becomes exactly 500, fails the > 500 test and shows
            // "-- : --".
            long dailyTime = SaveDataHelper.getServerCommonTopWeekDayTime(this, i) + 500;
            String dailyText = "-- : --";
            if (dailyTime > 500) {
                dailyText = "" + (dailyTime / 1000 / 60 / 10 > 0 ? "" : "0") + (dailyTime / 1000 / 60) + " : " + (dailyTime / 1000 % 60 / 10 > 0 ? "" : "0") + (dailyTime / 1000 % 60);
            }
            long proTime = SaveDataHelper.getServerCommonTopWeekDayTimePro(this, i) + 500;
            String proText = "-- : --";
            if (proTime > 500) {
                proText = "" + (proTime / 1000 / 60 / 10 > 0 ? "" : "0") + (proTime / 1000 / 60) + " : " + (proTime / 1000 % 60 / 10 > 0 ? "" : "0") + (proTime / 1000 % 60);
            }
            long premiumTime = SaveDataHelper.getServerCommonTopWeekDayTimePremium(this, i) + 500;
            String premiumText = "-- : --";
            if (premiumTime > 500) {
                premiumText = "" + (premiumTime / 1000 / 60 / 10 > 0 ? "" : "0") + (premiumTime / 1000 / 60) + " : " + (premiumTime / 1000 % 60 / 10 > 0 ? "" : "0") + (premiumTime / 1000 % 60);
            }
            list.add(new BestTimeDescription(dayName, dailyText + " / " + proText + " / " + premiumText, i));
        }

        adapterTop = new BestTimesListAdapter(this,
                R.layout.puzzle_bonus_description_view, list) {
            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        };
        listViewTop.setAdapter(adapterTop);
        listViewTop.setScrollingCacheEnabled(false);
        adapterTop.notifyDataSetChanged();
        listViewTop.invalidate();
    }

    /**
     * A new ProfileTracker is created on each start and stopped in onStop, so only the visible
     * screen reacts to Facebook profile changes.
     */
    @Override
    protected void onStart() {
        super.onStart();

        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                // The old profile being set and the new one null means a logout; the tables are
                // rebuilt before notifyProfile switches the screen to the guest form.
                if (profile != null && profile2 == null) {
                    updateBestTimes();
                    updateTopTimes();
                }
                notifyProfile();
            }
        };
        mProfileTracker.startTracking();
    }

    /**
     * Called through ParentActivity when the current user changes; the screen is simply redrawn
     * from stored data.
     */
    @Override
    public void userChanged() {
        notifyProfile();
    }

    /**
     * Runs after the coin lookup for a profile completes, and also from callForCoins. It hides the
     * splash, requests common weekly averages and, when Utils reports a positive user id, fetches
     * the current user data.
     */
    private CallbackFromPrepearingImages callbackFbRegistredProfile = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(boolean isReady) {
            findViewById(R.id.splash_container).setVisibility(View.GONE);
            System.out.println("!!! !!! Encone postJsonToUrlForCommonJson callForCoins callbackIsReady 1");
            // The Facebook user id is used when it is zero or more and the stored profile id is
            // not "default_user_new_new" (the key notifyProfile uses for the guest coin lookup);
            // otherwise the guest user id is sent.
            new RequestsHelper(ProfileActivity.this).postForAverageWeeklyCommonByUserId(SaveDataHelper.getFbUserId(ProfileActivity.this) >= 0 &&
                            !SaveDataHelper.getProfileID(ProfileActivity.this).equals("default_user_new_new") ?
                            SaveDataHelper.getFbUserId(ProfileActivity.this) :
                            SaveDataHelper.getGuestUserId(ProfileActivity.this)
                    , callbackTimesChanged);

            System.out.println("!!! !!! Encone postJsonToUrlForCommonJson callForCoins callbackIsReady 2 " + Utils.getUserId(ProfileActivity.this));
            if (Utils.getUserId(ProfileActivity.this) > 0) {
                new RequestsHelper(ProfileActivity.this).getCurrentUserData(userInfo);
            }
        }
    };

    /**
     * Another user-data callback that only redraws the profile from SaveDataHelper.
     */
    private CallbackFromUserUpdated userCounts = new CallbackFromUserUpdated() {
        @Override
        public void callbackCallUserDataResult(int coinsCount, ArrayList<Integer> vals, int forgems, int forenergy, int forenergysize) {
            notifyProfile();
        }
    };

    /**
     * Moves the stored "getUser" request time 10 s into the past, then runs the same path as a
     * completed coin lookup.
     */
    public void callForCoins() {
        System.out.println("!!! !!! Encone postJsonToUrlForCommonJson callForCoins");

        SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 10000, "getUser");

        callbackFbRegistredProfile.callbackIsReady(true);
    }

    /**
     * Created in onStart and stopped in onStop; onStop relies on onStart having run first to
     * assign it.
     */
    private ProfileTracker mProfileTracker;

    /**
     * Guards avatar downloads: notifyProfile starts one only while this is false and sets it at
     * once, so its many calls start at most one download until onResume or login() clears it.
     */
    private boolean mPrepearingStarted = false;
    private boolean mImageReady = false;
    /**
     * Redraws the whole profile from the current Facebook Profile and SaveDataHelper. It is called
     * often and re-enters itself from download callbacks, so each step either checks a flag or
     * clears the flag it acts on.
     */
    private void notifyProfile() {

        System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 1" );

        Profile profile = Profile.getCurrentProfile();
        // No Facebook profile: nothing to download, so the splash is hidden at once and the guest
        // form is filled further below.
        if (profile == null) {

            System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 2" );

            findViewById(R.id.splash_container).setVisibility(View.GONE);
        } else {

            System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 3" );

            // The profile is already registered here when the stored Facebook id is positive and
            // the stored profile id matches this Profile.
            if (SaveDataHelper.getFbUserId(this) > 0 && SaveDataHelper.getProfileID(this).equals(profile.getId())) {
                try {
                    System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 4 " + imgUserAvatar);
                    // setWithoutExecute sets the avatar without starting a download; when it
                    // returns true the splash is hidden, otherwise it stays as it is, and an
                    // exception also hides it.
                    if (new DownloadImageIfNeeded(imgUserAvatar, this, false).setWithoutExecute(profile.getProfilePictureUri(200, 200) + "")) {
                        System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 5");
                        findViewById(R.id.splash_container).setVisibility(View.GONE);
                    } else {
                        System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 5_2");
                    }
                } catch (Exception ex) {
                    System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 6");
                    findViewById(R.id.splash_container).setVisibility(View.GONE);
                }
            } else {
                System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 7 " + mPrepearingStarted + " " + imgUserAvatar);
                if (!mPrepearingStarted) {
                    mPrepearingStarted = true;
                    System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 7_1 " + imgUserAvatar);
                    // Unregistered profile: download the 200x200 profile picture once; the
                    // callback may arrive off the main thread, so it hops to the UI thread before
                    // redrawing.
                    new DownloadImageIfNeeded(imgUserAvatar, this, false).prepearImages(profile.getProfilePictureUri(200, 200) + "", false, new CallbackFromPrepearingImages() {
                        @Override
                        public void callbackIsReady(boolean isReady) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyProfile();
                                    mImageReady = true;
                                }
                            });
                        }
                    });
                }
            }
        }

        System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 8 " + profile);

        if (profile != null) {

            // The first and last name are stored on every call while a profile exists.
            SaveDataHelper.setFBName(this, profile.getFirstName() + " " + profile.getLastName());

            ALog.print("getWasAward 2 1");
            ALog.print("!!! already_exist get 1 ");
            // Award 3 is handed out the first time a new Facebook login is seen. IsNewFb is
            // cleared first, so the next notifyProfile call, which comes soon after, does not show
            // the award again.
            if (SaveDataHelper.getIsNewFb(this)) {
                ALog.print("getWasAward 2 1 0 ");
                ALog.print("!!! already_exist get 2 ");
                if (!SaveDataHelper.getWasAward(this, 3) ||
                        SaveDataHelper.getIsNewFb(this)) {

                    ALog.print("getWasAward 2 1 1");

                    SaveDataHelper.setIsNewFb(this, false);

                    ALog.print("getWasAward 2 2");

                    SaveDataHelper.setWasAward(this, true, 3);

                    ALog.print("getWasAward 2 3");

                    AwardsEnum awards = Const.AWARDS_ENUM_ARRAY_LIST.get(2);
                    DialogAward awardsDialog = (DialogAward) findViewById(R.id.dialog_award);
                    awardsDialog.setVisibility(View.VISIBLE);
                    awardsDialog.refreshDrawableState();
                    awardsDialog.requestLayout();
                    // Shows the award dialog with the stored name and price of award 3; the award
                    // is marked as given before the dialog appears.
                    awardsDialog.inflateView(this, SaveDataHelper.getAwardsName(this, 3),  3, 2, true,  SaveDataHelper.getAwardsPrice(this, 3), false);

                    SaveDataHelper.setIsFirstSession(this, true);

                    // The award is posted to the server 1200 ms later on the main thread; a
                    // failure there is swallowed.
                    new Handler().postDelayed(new Runnable() {//postAwards
                        @Override
                        public void run() {
                            try {

                                new RequestsHelper(ProfileActivity.this).postAwards(3);
                            } catch (Exception ex) {
                            }
                        }
                    }, 1200);


                    if (txtUserCoins != null) {
                        txtUserCoins.setText("" + SaveDataHelper.getCoinsCount(this));
                    }
                }
            }
            System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 9 " + profile.getId());
            userName.setText(profile.getFirstName() + " " + profile.getLastName());
            userName.setSelected(true);
            btnEdit.setVisibility(View.GONE);
            // The number shown comes back from the call at once; callbackFbRegistredProfile is
            // passed along for when the lookup completes.
            txtUserCoins.setText(new Utils().getCoinsCount(profile.getId(), this, callbackFbRegistredProfile) + "");
            // A present profile that is not yet stored as registered keeps the splash up;
            // callbackFbRegistredProfile or the branches above hide it later.
            if (SaveDataHelper.getFbUserId(this) < 0 || !SaveDataHelper.getProfileID(this).equals(profile.getId())) {

                System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 10");

                findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
            }

            System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 10_1");

            // Second chance at the avatar for any profile. This download is kept in avatar2Task
            // for onPause, and it shares the mPrepearingStarted guard with the one above, so only
            // one of the two can start per reset.
            if (!new DownloadImageIfNeeded(imgUserAvatar, ProfileActivity.this, false).setWithoutExecute(profile.getProfilePictureUri(200, 200) + "")) {

                System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 10_2 " + mPrepearingStarted);

                if (!mPrepearingStarted) {

                    System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 10_3");

                    mPrepearingStarted = true;

                    System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 10_4 " + imgUserAvatar + " " + profile.getProfilePictureUri(200, 200));

                    avatar2Task = new DownloadImageIfNeeded(imgUserAvatar, ProfileActivity.this, false);
                    avatar2Task.prepearImages(profile.getProfilePictureUri(200, 200) + "", false, new CallbackFromPrepearingImages() {
                        @Override
                        public void callbackIsReady(boolean isReady) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyProfile();
                                    mImageReady = true;
                                }
                            });
                        }
                    });
                }
            }

            Spannable playerID;
            Spannable playerIDvalue;
            playerID = new SpannableString("Player ID: ");
            playerID.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBase)), 0, playerID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The ID label shows the Facebook id when one is stored, otherwise Utils.getPlayerId;
            // the prefix and value get separate colour spans.
            if (SaveDataHelper.getFbUserId(this) < 0) {
                playerIDvalue = new SpannableString("" + Utils.getPlayerId(this));
            } else {
                playerIDvalue = new SpannableString("" + SaveDataHelper.getFbUserId(this));
            }
            playerIDvalue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, playerIDvalue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder result=new SpannableStringBuilder("");
            result.append(playerID);
            result.append(playerIDvalue);

            System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 11");
            userId.setText(result, TextView.BufferType.SPANNABLE);
            loginText.setText("LOGOUT FROM FACEBOOK");
        } else {
            // First pass after a logout: the Facebook id is still zero or more, so it is set to
            // -1, the change time is stored, progress and awards are flagged for an update, and
            // the invitable update time goes back to 0. Later passes see -1 and skip this block.
            if (SaveDataHelper.getFbUserId(this) >= 0) {
                SaveDataHelper.setFbUserId(this, -1);
                SaveDataHelper.setLastLoginChangeTime(this, System.currentTimeMillis());
                SaveDataHelper.setNeedToUpdateInProgress(this, true);
                SaveDataHelper.setNeedToUpdateAwards(this, true);
                SaveDataHelper.setLastInvitableUpdateTime(this, 0);
            }

            userName.setText(SaveDataHelper.getGuestName(this));
            userEdit.setHint(SaveDataHelper.getGuestName(this));
            btnEdit.setVisibility(View.VISIBLE);
            userName.setSelected(true);
            loginText.setText("LOGIN WITH FACEBOOK");
            long guestMyUser = Utils.getUserId(this);

            // In guest mode the id from Utils.getUserId is stored as both the last requested user
            // and the last responded user.
            SaveDataHelper.setLastRequestUser(this, guestMyUser);
            SaveDataHelper.setLastRequestUserResponce(this, guestMyUser);

            // The guest avatar is a drawable resolved by name through ContentViewHelper.
            imgUserAvatar.setImageDrawable(getApplicationContext().getResources().getDrawable(ContentViewHelper.getDrawable(getApplicationContext(), "guest")));

            // Guest coins are looked up under the fixed key "default_user_new_new" with the same
            // completion callback as a Facebook profile.
            txtUserCoins.setText(new Utils().getCoinsCount("default_user_new_new", this, callbackFbRegistredProfile) + "");

            System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 12");

            Spannable playerID;
            Spannable playerIDvalue;
            playerID = new SpannableString("Player ID: ");
            playerID.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBase)), 0, playerID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            playerIDvalue = new SpannableString("" + ((SaveDataHelper.getFbUserId(this) >= 0 &&
                    !SaveDataHelper.getProfileID(this).equals("default_user_new_new")) ? SaveDataHelper.getFbUserId(this) : SaveDataHelper.getGuestUserId(this)));
            playerIDvalue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, playerIDvalue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder result=new SpannableStringBuilder("");
            result.append(playerID);
            result.append(playerIDvalue);

            userId.setText(result, TextView.BufferType.SPANNABLE);
        }

        System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 13");

        // The flag and its background stay hidden whichever branch ran.
        userFlag.setVisibility(View.INVISIBLE);
        userFlagBg.setVisibility(View.INVISIBLE);

        System.out.println("!!! !!! Encone postJsonToUrlForCommonJson notifyProfile 14");

        // Both branches end by refreshing the counts, which also resets the best-times toggle to
        // the personal list.
        updateValues();

    }

    /**
     * Walks award positions 0 to getAwardsCountTotal()-1, maps each position to an award id with
     * getIdByNum, and counts the ids whose award was given; a total of 0 returns 0.
     */
    private int getAwardsCount() {
        int count = 0;
        for (int i = 0; i < SaveDataHelper.getAwardsCountTotal(this); i++) {
            if (SaveDataHelper.getWasAward(ProfileActivity.this, SaveDataHelper.getIdByNum(this, i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes the award and solved-puzzle counts, shrinking a number's text as it gains digits,
     * then shows the personal best-times list and wires the settings button.
     */
    private void updateValues() {
        ALog.print("!!! updateValues 1 ");

        // The three solved-count sizes are reset to base on every call, so shrinking from an
        // earlier, larger count does not stick.
        txtProValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                4 * 4 * Const.DEFAULT_DPI / mScreenDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        txtPremiumValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                4 * 4 * Const.DEFAULT_DPI / mScreenDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);
        txtDailyValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                4 * 4 * Const.DEFAULT_DPI / mScreenDpi *
                dm.heightPixels / dm.widthPixels * 9 / 16);

        try {
            txtAwardsValue.setText("" + (getAwardsCount()));
            // Only the two-digit step applies to awards: width/15 becomes width/20 (the /4*3
            // factor), three quarters of the base.
            if ((getAwardsCount()) > 9)
            {
                txtAwardsValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                        4 * 3 * Const.DEFAULT_DPI / mScreenDpi *
                        dm.heightPixels / dm.widthPixels * 9 / 16);
            }
        } catch (Exception ex) {
        }


        // Each count sits in its own try, so a failure reading one leaves the others updated.
        try {
            ALog.print("!!! updateValues 2 " + (SaveDataHelper.getCountTotal(this)));
            txtDailyValue.setText("" + SaveDataHelper.getCountTotal(this));
            // Sizes step down with digit count: with a 1080 px screen and the density and aspect
            // factors left out, 7 stays at 1080/15 = 72, 42 gets 1080/20 = 54, and 150 gets
            // 1080/12/4*2 = 45.
            if ((SaveDataHelper.getCountTotal(this)) > 9)
            {
                txtDailyValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                        4 * 3 * Const.DEFAULT_DPI / mScreenDpi *
                        dm.heightPixels / dm.widthPixels * 9 / 16);
            }
            if ((SaveDataHelper.getCountTotal(this)) > 99)
            {
                txtDailyValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 12 /
                        4 * 2 * Const.DEFAULT_DPI / mScreenDpi *
                        dm.heightPixels / dm.widthPixels * 9 / 16);
            }



        } catch (Exception ex) {
        }

        try {
            txtProValue.setText("" + SaveDataHelper.getCountTotalPro(this));
            if ((SaveDataHelper.getCountTotalPro(this)) > 9)
            {
                txtProValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                        4 * 3 * Const.DEFAULT_DPI / mScreenDpi *
                        dm.heightPixels / dm.widthPixels * 9 / 16);
            }
            if ((SaveDataHelper.getCountTotalPro(this)) > 99)
            {
                txtProValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 12 /
                        4 * 2 * Const.DEFAULT_DPI / mScreenDpi *
                        dm.heightPixels / dm.widthPixels * 9 / 16);
            }
        } catch (Exception ex) {
        }

        try {
            txtPremiumValue.setText("" + SaveDataHelper.getCountTotalPremium(this));
            if ((SaveDataHelper.getCountTotalPremium(this)) > 9)
            {
                txtPremiumValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15 /
                        4 * 3 * Const.DEFAULT_DPI / mScreenDpi *
                        dm.heightPixels / dm.widthPixels * 9 / 16);
            }
            if ((SaveDataHelper.getCountTotalPremium(this)) > 99)
            {
                txtPremiumValue.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 12 /
                        4 * 2 * Const.DEFAULT_DPI / mScreenDpi *
                        dm.heightPixels / dm.widthPixels * 9 / 16);
            }
        } catch (Exception ex) {
        }

        // Every notifyProfile call ends here, so a refresh always switches the tables back to the
        // personal list.
        setYou();

        ((ImageView) findViewById(R.id.settings_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();

                Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
                // The settings screen is opened for a result with request code 101;
                // onActivityResult checks its returned extras for any request code.
                startActivityForResult(i, 101);
            }
        });
    }

    /**
     * Passes a "finishAll" request up the chain, then hands the result to the Facebook callback
     * manager kept in SplashActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println("!!! onActivityResult " + requestCode + " " + resultCode);

            if (data != null) {
                try {
                    String stuff = data.getStringExtra("finishAll");

                    // When a child returns finishAll = "true", this screen sets the same extra as
                    // its own result and finishes, so its caller can close in turn.
                    if (stuff != null && stuff.equals("true")) {
                        Intent i = new Intent();
                        i.putExtra("finishAll", "true");
                        setResult(RESULT_OK, i);
                        finish();
                    }
                } catch (Exception ex) {
                }
            }


        try {
            // The Facebook login result is delivered through SplashActivity's static
            // callbackManager; any exception there is swallowed before the superclass call.
            SplashActivity.callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The immersive-sticky flags need KitKat or newer; older versions keep the default system
        // bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        if (hasFocus) {
            // Hides the status and navigation bars and lays content out behind them; the sticky
            // mode lets the bars show briefly on a swipe and hide again.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also clears the dialog flag and re-enables the buttons before the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mDialogShowing = false;
            enableClicks();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the common table: the "all" label full strength, "you" at 0.2 alpha, and the other
     * selector image, whose click switches back with setYou.
     */
    private void setAll() {
        ((TextView) findViewById(R.id.txt_all)).setAlpha(1.0f);
        ((TextView) findViewById(R.id.txt_you)).setAlpha(0.2f);
        findViewById(R.id.selector_on).setVisibility(View.GONE);
        findViewById(R.id.selector_off).setVisibility(View.VISIBLE);
        findViewById(R.id.best_times_list_container).setVisibility(View.GONE);
        findViewById(R.id.best_times_list_container_top).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.selector_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();

                setYou();
            }
        });
    }

    /**
     * Shows the personal table and the "you" label at full strength. Each of setAll and setYou
     * wires the selector image it makes visible, so clicks alternate between the two.
     */
    private void setYou() {
        ((TextView) findViewById(R.id.txt_all)).setAlpha(0.2f);
        ((TextView) findViewById(R.id.txt_you)).setAlpha(1.0f);
        findViewById(R.id.selector_on).setVisibility(View.VISIBLE);
        findViewById(R.id.selector_off).setVisibility(View.GONE);
        findViewById(R.id.best_times_list_container).setVisibility(View.VISIBLE);
        findViewById(R.id.best_times_list_container_top).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.selector_on)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();

                setAll();
            }
        });
    }
}
