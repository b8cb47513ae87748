/*
 * Shows a weekly leaderboard: a countdown to the end of the current week, prize amounts for the
 * top three places, a server-fed list of players with win counts, and the user's own row pinned
 * under the list. notifyProfile is the hub. Facebook profile changes, coin callbacks and onCreate
 * all call it, and it calls updateList. updateList starts the network requests, and
 * RequestWeeklyResultsTask sends each reply, by its method tag, to the adapter or to the user row.
 * Between onResume and onPause two Handler loops run: a half-second countdown refresh and a
 * five-second star animation.
 */
package com.cyvitia.crossword.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.adapters.WeeklyListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.DialogWrong;
import com.cyvitia.crossword.custom_views.WeeklyCurrentUserView;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.data.WeeklyUserDescription;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.AnimationCreateHelper;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.CallbackWeeklyScrolling;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyActivity extends ParentActivity {

    /**
     * Static and recreated in each onCreate, so the latest WeeklyActivity owns it.
     * onActivityResult feeds login results into it.
     */
    public static CallbackManager callbackManager;
    private ListView listView;
    private TextView txtUserCoins;
    private LoginButton btnLoginFB;
    private ImageButton btnLoginFBOver;
    private ImageButton btnBack;
    private TextView textTimeLeft;
    private TextView textTimeRight;

    /**
     * Static and replaced in onStart and in fbLoginResult. onStop stops whichever instance was
     * assigned last.
     */
    public static ProfileTracker mProfileTracker;
    private int mScreenSize;
    private int mScreenHeight;
    private int mScreenDpi;
    private WeeklyListAdapter adapter;
    private TextView txtLoginDescription1;
    private TextView txtLoginDescription2;
    private long timeStamp;
    /**
     * Set in onPause unless the pause was caused by opening the shop. onResume then uses it to
     * decide whether to post a login.
     */
    private boolean mNeedSendLogin;
    /**
     * Cumulative list of every leaderboard row received. updateList seeds it with one empty
     * placeholder entry, so its size is one more than the rows received.
     */
    private ArrayList<WeeklyUserDescription> arr;
    private ImageView lightView;
    private Animation animT;
    private TextView textCalendar;
    private RelativeLayout currentUserView;
    private MusicHelper musicHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedSendLogin = false;
        // Hardware volume keys then adjust the music stream rather than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        musicHelper = CrosswordApplication.getMusicHelper();
        // The SDK is initialised before CallbackManager and LoginButton are used below. Any
        // exception here is swallowed, so a failed init only shows up later.
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (Exception e) {}
        // Applies the immersive system UI flags before the layout is inflated.
        onWindowFocusChanged(true);
        setContentView(ContentViewHelper.getLayout(this, "activity_weekly"));

        btnBack = (ImageButton) findViewById(R.id.btn_profile_header_back);
        txtUserCoins = (TextView) findViewById(R.id.profile_coins);

        btnBack.setSoundEffectsEnabled(false);
        // The click sound starts first, and finish runs 200 ms later on the main thread.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        //Выставляем размеры шрифта
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Height, width and density are kept in fields for the many text-size formulas below.
        mScreenHeight = metrics.heightPixels;
        mScreenSize = metrics.widthPixels;
        mScreenDpi = metrics.densityDpi;

        // Size = TEXT_SCALE × width/48 × DEFAULT_DPI/dpi × (height/width × 9/16). For example,
        // 1080×1920 gives an aspect factor of exactly 1.0 and a base of 22.5 before the density
        // and scale factors. A taller 1080×2340 screen gives about 1.22, so the text grows on
        // elongated displays.
        txtUserCoins.setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize) / 12f / 4f * ((float) Const.DEFAULT_DPI)
                / mScreenDpi * ((float) mScreenHeight) / mScreenSize * 9f / 16f);

        textCalendar = (TextView) findViewById(R.id.txt_calendar);
        textTimeRight = (TextView) findViewById(R.id.txt_weekly_time_right);
        textTimeLeft = (TextView) findViewById(R.id.txt_weekly_time_left);
        currentUserView = (RelativeLayout) findViewById(R.id.weekly_current_user_view_container);

        // Same aspect and density correction as the coins text, with a base of width × 3/125
        // (25.92 for a 1080-wide screen).
        textCalendar.setTextSize(CrosswordApplication.TEXT_SCALE * ((float) metrics.widthPixels)
                / 125f * 3f * ((float) Const.DEFAULT_DPI) / metrics.densityDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);

        // Makes the progress bar a square one sixth of the screen width. Multiplying before
        // dividing keeps integer precision: 12×1080/72 = 180 px. A missing view or failure is
        // ignored.
        try {
            ViewGroup.LayoutParams params = findViewById(R.id.progress_bar).getLayoutParams();
            params.height = 12 * metrics.widthPixels / 72;
            params.width = 12 * metrics.widthPixels / 72;
            findViewById(R.id.progress_bar).setLayoutParams(params);
        } catch (Exception e) {

        }

        ((TextView) findViewById(R.id.txt_splash_1)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) metrics.widthPixels)
                / 13f / 4f * 2f * ((float) Const.DEFAULT_DPI) / metrics.densityDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_splash_2)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) metrics.widthPixels)
                / 13f / 6f * 2f * ((float) Const.DEFAULT_DPI) / metrics.densityDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);

        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShop = true;
                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                intent.putExtra("GEMS", false);
                startActivity(intent);
            }
        });

        lightView = (ImageView) findViewById(R.id.img_light_anim);
        lightView.setVisibility(ImageView.INVISIBLE);
        listView = (ListView) findViewById(R.id.weekly_list_container);

        ((TextView) findViewById(R.id.txt_weekly_finish)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 17f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_weekly_finish_2)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 17f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_weekly_prizes)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 17f * 42f / 76f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);

        textTimeRight.setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 22f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);
        textTimeLeft.setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 32f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);

        ((TextView) findViewById(R.id.txt_weekly_days)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 11f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_weekly_hours)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 11f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_weekly_minutes)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 11f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_weekly_seconds)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 11f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);

        ((TextView) findViewById(R.id.txt_weekly_places_1)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 10f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_weekly_places_3)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 10f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);
        ((TextView) findViewById(R.id.txt_weekly_places_5)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 10f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 16f);

        ((TextView) findViewById(R.id.txt_weekly_places_2)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 12f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 17f);
        ((TextView) findViewById(R.id.txt_weekly_places_4)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 12f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 17f);
        ((TextView) findViewById(R.id.txt_weekly_places_6)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                / 12f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 17f);

        // Only the first-place prize is checked. At four or more digits, all three prize texts
        // shrink from an aspect factor of 9/17 to 9/19, so 1000 switches to the smaller size and
        // 999 does not.
        if (SaveDataHelper.getTop3Price(this, 1) > 999) {
            ((TextView) findViewById(R.id.txt_weekly_places_2)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                    / 12f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 19f);
            ((TextView) findViewById(R.id.txt_weekly_places_4)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                    / 12f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 19f);
            ((TextView) findViewById(R.id.txt_weekly_places_6)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) mScreenSize)
                    / 12f / 4f * ((float) Const.DEFAULT_DPI) / mScreenDpi * (float) metrics.heightPixels / (float) metrics.widthPixels * 9f / 19f);
        }

        // Prize texts are replaced only when the first-place prize is positive. Otherwise the
        // layout's own texts stay.
        if (SaveDataHelper.getTop3Price(this, 1) > 0) {
            ((TextView) findViewById(R.id.txt_weekly_places_2)).setText("" + SaveDataHelper.getTop3Price(this, 1));
            ((TextView) findViewById(R.id.txt_weekly_places_4)).setText("" + SaveDataHelper.getTop3Price(this, 2));
            ((TextView) findViewById(R.id.txt_weekly_places_6)).setText("" + SaveDataHelper.getTop3Price(this, 3));
        }

        //Настраиваем Фейсбук
        callbackManager = CallbackManager.Factory.create();
        btnLoginFB = (LoginButton) findViewById(R.id.login_button_first);
        btnLoginFBOver = (ImageButton) findViewById(R.id.login_button_first_over);
        // The visible login trigger is the overlay button below. It forwards to this LoginButton
        // through callOnClick in login().
        btnLoginFB.setPermissions(Arrays.asList("public_profile", "email"));
        txtLoginDescription1 = (TextView) findViewById(R.id.txt_description1);
        txtLoginDescription2 = (TextView) findViewById(R.id.txt_description2);
        txtLoginDescription1.setTextSize(CrosswordApplication.TEXT_SCALE * ((float) metrics.widthPixels)
                / 13f / 4f * 3f / 2f * 24f / 22f * ((float) Const.DEFAULT_DPI) / metrics.densityDpi * (float) mScreenHeight / (float) mScreenSize * 9f / 16f);
        ((TextView) findViewById(R.id.txt_login_button_first_over)).setTextSize(CrosswordApplication.TEXT_SCALE * ((float) metrics.widthPixels)
                / 13f * 4f / 11f * ((float) Const.DEFAULT_DPI) / metrics.densityDpi * (float) mScreenHeight / (float) mScreenSize * 9f / 16f);
        txtLoginDescription2.setTextSize(CrosswordApplication.TEXT_SCALE * ((float) metrics.widthPixels)
                / 13f / 4f * 46f / 42f * ((float) Const.DEFAULT_DPI) / metrics.densityDpi * (float) mScreenHeight / (float) mScreenSize * 9f / 16f);
        btnLoginFBOver.setSoundEffectsEnabled(false);
        btnLoginFBOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps start login only at help steps FINISH, OFF or STEP11_NEW. At every other
                // tutorial step the overlay ignores taps.
                if (SaveDataHelper.getHelpStep(WeeklyActivity.this) == Const.helpSteps.FINISH || SaveDataHelper.getHelpStep(WeeklyActivity.this) == Const.helpSteps.OFF || SaveDataHelper.getHelpStep(WeeklyActivity.this) == Const.helpSteps.STEP11_NEW)
                    login();
            }
        });


        // Opens the awards screen and finishes this one, so Back from there does not return here.
        findViewById(R.id.img_btn_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AwardsActivity.class);
                startActivity(intent);
                WeeklyActivity.this.finish();
            }
        });

        // Fills the coin count and shows either the login part or the leaderboard as soon as the
        // screen is built.
        notifyProfile();
        Profile.getCurrentProfile();
    }


    private Handler animationHandler = new Handler();
    /**
     * The runnable re-posts itself before starting the animation, giving one run every 5 seconds.
     * onResume starts the loop and pauseWeekTimer removes it.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            animationHandler.postDelayed(this, 5000);
            startAnimation();
        }
    };

    private Handler weeklyTimerHandler = new Handler();
    private Runnable weeklyTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Corrected time minus start_monday, modulo one week in ms (604800000), gives the time
            // elapsed in the current week. Subtracting that from a week gives the time remaining.
            // Example: exactly 2 days into the week leaves 432000000 ms, before Const.DIFF_TIME is
            // also subtracted.
            long start_monday = 345600000L;// Monday, 5 January 1970, 0:00 UTC
            long time_to_last = 604800000L - ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(WeeklyActivity.this) - start_monday) % 604800000L) - Const.DIFF_TIME;

            int minutes;
            int hours;
            int days;
            int sec;
            int allSec;
            int allMinutes;
            int allHours;

            // The remaining time is split by integer division and modulo. Example: 100000000 ms
            // gives 100000 s, 1666 min, 27 h, then days=1, hours=3, minutes=46, sec=40, shown as
            // "03 : 46 : 40" and "1 days".
            allSec = (int) (time_to_last / 1000);
            allMinutes = allSec / 60;
            allHours = allMinutes / 60;
            days = allHours / 24;

            hours = allHours % 24;
            minutes = allMinutes % 60;
            sec = allSec % 60;

            if (textTimeRight != null)
                textTimeRight.setText(String.format("%02d : %02d : %02d", hours, minutes, sec));
            if (textTimeLeft != null)
                textTimeLeft.setText(String.format("%d days", days));
            // Refreshing every 500 ms keeps the seconds display from skipping a value.
            // pauseWeekTimer removes this callback.
            weeklyTimerHandler.postDelayed(this, 500);
        }
    };

    /**
     * Without internet, shows the error dialog, whose positive button calls login() again to
     * retry. With internet, clicks the Facebook LoginButton and back-dates the last-request stamps
     * for four named requests.
     */
    private void login() {
        musicHelper.playClick();
        if (!Utils.isInternet(this)) {
            DialogWrong dialogWrong = (DialogWrong) findViewById(R.id.dialog_wrong);
            dialogWrong.setVisibility(DialogWrong.VISIBLE);
            dialogWrong.inflateView(this,
                    "No Internet\nConnection",
                    "Please, check your\ninternet connection",
                    new CallbackFromHintDialog() {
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
                    }
                    , 9);
        } else {
            btnLoginFB.callOnClick();
            // Offsets from now are 10 min, 2 min minus 5 s (115000 ms, i.e. 1 min 55 s), 10 min
            // and 60 min for the four request names.
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 10 * 60 * 1000, "getSettingsTourn");
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 2 * 60 * 1000 + 1000 * 5, "getIntermResult");
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 10 * 60 * 1000, "getDailyTournNow");
            SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis() - 60 * 60 * 1000, "getAvgAndTopTimesByAllDays");

            // Stores this activity's local class name together with the tag "weekly".
            SaveDataHelper.setLoginDescription(this.getLocalClassName(), "weekly", this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The tracker stopped here is the one onStart created, unless fbLoginResult replaced it
        // since.
        mProfileTracker.stopTracking();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh tracker on every start calls notifyProfile whenever the Facebook profile changes
        // while the screen is visible.
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                notifyProfile();
            }
        };
        mProfileTracker.startTracking();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login result goes to this screen's manager and also to SplashActivity's static one.
        // Any exception from the second, such as when it was never created, is ignored.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        try {
            SplashActivity.callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }


    private void fbLoginResult(LoginResult loginResult) {
        // When no profile is loaded yet, installs a one-shot tracker that refreshes the screen on
        // the first profile change and then stops itself.
        if (Profile.getCurrentProfile() == null) {
            mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(
                        Profile oldProfile,
                        Profile currentProfile) {

                    notifyProfile();
                    mProfileTracker.stopTracking();
                }
            };
            mProfileTracker.startTracking();
        } else {
            mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(
                        Profile oldProfile,
                        Profile currentProfile) {
                    notifyProfile();
                    mProfileTracker.stopTracking();
                }
            };

        }

    }

    /**
     * Shows the list and own-row containers and hides the login part. It then requests the first
     * leaderboard page and separately the user's own place from a second endpoint. Both replies
     * arrive in RequestWeeklyResultsTask.onPostExecute.
     */
    private void updateList() {
        findViewById(R.id.weekly_current_user_view_container).setVisibility(View.VISIBLE);
        findViewById(R.id.weekly_list_center_container).setVisibility(View.VISIBLE);
        findViewById(R.id.part_login).setVisibility(View.INVISIBLE);

        // Seconds since the epoch, adjusted by the stored time correction.
        timeStamp = (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(WeeklyActivity.this)) / 1000;

        requestForListPage();

        // The placeholder gives the adapter one row to bind before any reply arrives. It is added
        // only once, because later calls find arr already set.
        if (arr == null) {
            arr = new ArrayList<WeeklyUserDescription>();
            arr.add(new WeeklyUserDescription("", "", "", 0, false, false));
        }
        updateWeekly(arr);
        try {
            JSONObject json = new JSONObject();
            json.put("method", "getWeeklyStatusForUser");
            RequestWeeklyResultsTask getWeeklyResultsTask = new RequestWeeklyResultsTask(this, 0);
            getWeeklyResultsTask.execute("https://api.puzzle-service.example/api/weeklyme", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The user's place. It stays 10 until a getWeeklyStatusForUser reply sets it, and
     * hideUserBottomVisible compares scroll positions against it.
     */
    private int mPlace = 10;

    /**
     * mPageCount is the page requested most recently. mPageCountOld is the page count at the last
     * successful list reply. A failed request rolls mPageCount back to mPageCountOld.
     */
    private int mPageCount = 1;
    private int mPageCountOld = 1;

    /**
     * Posts the JSON body in uri[1] to the URL in uri[0] off the main thread. On the main thread
     * it then branches on the reply's string tag: getWeeklyStatus for list rows,
     * getWeeklyStatusForUser for the own place.
     */
    class RequestWeeklyResultsTask extends AsyncTask<String, Void, JSONAndString> {

        Context mContext;

        public RequestWeeklyResultsTask(Context context, int pageCount) {
            mContext = context;
        }

        @Override
        protected JSONAndString doInBackground(String... uri) {
            ALog.print("My doInBackground 8");
            try {
                ALog.print("WEEKLY 1");
                PostRequest postRequest = new PostRequest(mContext);
                // Any exception during the request makes the task return null, which onPostExecute
                // treats as a failed list request and retries.
                JSONAndString result = postRequest.postJsonToUrlForJsonV4(uri[0], uri[1]);
                postRequest.clearDb();
                return result;
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONAndString jsonAndString) {
            try {
                ALog.print("WEEKLY onPostExecute 1 ");
                if (jsonAndString != null) {
                    ALog.print("WEEKLY onPostExecute 1 " + jsonAndString.getString() + " " + jsonAndString.getJson());
                    // A successful list reply marks the current page as received and resets the
                    // retry counter.
                    if (jsonAndString.getString().equals("getWeeklyStatus")) {

                        mPageCountOld = mPageCount;
                        mRepeatCount = 0;
                        JSONArray jsonArray = jsonAndString.getJson().getJSONArray("result");
                        ArrayList<WeeklyUserDescription> arr = new ArrayList<WeeklyUserDescription>();
                        // notifyProfile can run several times and each run requests page 1 again.
                        // This guard appends a page's rows only once, so duplicate replies do not
                        // double the list.
                        if (mLastAddedPage != mPageCount) {
                            mLastAddedPage = mPageCount;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String userName = obj.getString("user_id");
                                // Facebook ids of three characters or fewer, or a missing key,
                                // become null.
                                String facebookId = obj.has("facebook_id") ? obj.getString("facebook_id").length() > 3 ? obj.getString("facebook_id") : null : null;
                                String wincount = obj.getString("cnt");
                                // An empty or missing full name falls back to "Guest " plus the
                                // user id. For example, user_id "42" becomes "Guest 42".
                                String fullName = obj.has("full_name") ? obj.getString("full_name").length() > 0 ? obj.getString("full_name") : "Guest " + userName : "Guest " + userName;
                                // Flags mark the first and last rows of this batch, by index in
                                // the reply array.
                                WeeklyUserDescription desc = new WeeklyUserDescription(userName, facebookId, fullName, Integer.parseInt(wincount), i == 0, i == jsonArray.length() - 1);
                                // Each row is appended to the cumulative list and to this batch.
                                // Only the batch is passed to updateWeekly.
                                WeeklyActivity.this.arr.add(desc);
                                arr.add(desc);
                            }
                            updateWeekly(arr);
                            // Pages hold up to 10 rows, matching mPageCount × 10 in the scroll
                            // callback. A short page means there is nothing more to fetch.
                            if (jsonArray.length() < 10)
                                isAllDownloaded = true;

                            // The cumulative list includes the placeholder, so a size of 3 or less
                            // means at most two real rows arrived. hideUserBottomVisible(mPlace +
                            // 1) always passes its y ≥ mPlace test, so it hides the own row.
                            if (WeeklyActivity.this.arr.size() <= 3) {
                                hideUserBottomVisible(mPlace + 1);
                            }
                        }
                    } else if (jsonAndString.getString().equals("getWeeklyStatusForUser")) {
                        JSONObject obj = jsonAndString.getJson().getJSONObject("result");
                        try {
                            // A place of 1 or 2 hides the own row, because the user already
                            // appears near the top of the list. Missing fields in the reply also
                            // hide it, through the catch below.
                            int place = obj.getInt("place");
                            mPlace = place;
                            int cnt = obj.getInt("count");
                            setUserBottom(place, cnt);
                            if (place <= 2) {
                                hideUserBottomVisible(mPlace + 1);
                            }
                        } catch (Exception e) {
                            hideUserBottomVisible(mPlace + 1);
                        }
                    }
                } else {
                    // If the failed request was for the page after the last one received,
                    // mPageCount is rolled back so the same page can be requested again.
                    if (mPageCount == mPageCountOld + 1)
                        mPageCount--;
                    // Up to 5 retries, one second apart. The retry sends only while the first page
                    // is still pending and the list is not marked complete. mRepeatCount resets on
                    // the next successful list reply.
                    if (mRepeatCount < 5) {
                        ++mRepeatCount;
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isAllDownloaded && mPageCount == mPageCountOld && mPageCount == 1) {
                                        requestForListPage();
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
    }

    private int mRepeatCount = 0;
    private int mLastAddedPage = 0;
    private boolean isAllDownloaded = false;

    /**
     * The first call creates the adapter with the given list and a scroll callback. Later calls
     * hand the new rows to adapter.update, then refresh the ListView.
     */
    private void updateWeekly(ArrayList<WeeklyUserDescription> arr) {
        if (adapter == null) {
            adapter = new WeeklyListAdapter(this, R.layout.puzzle_bonus_description_view,
                    arr, new CallbackWeeklyScrolling() {
                @Override
                public void scrolledToPosition(int y) {
                    // The own row is hidden once the scrolled position reaches the user's place.
                    hideUserBottomVisible(y);
                    // Paging triggers when the position is within 3 rows of the loaded count. On
                    // page 1, position 8 gives 8 + 3 = 11 > 10, so mPageCount becomes 2.
                    if (y + 3 > mPageCount * 10 && !isAllDownloaded && mPageCount == 1) {
                        mPageCount++;
                        requestForListPage();
                    }
                }
            });

            listView.setAdapter(adapter);
            listView.setScrollingCacheEnabled(false);

        } else {
            adapter.update(arr);
        }
        adapter.notifyDataSetChanged();
        listView.invalidate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags only exist from API 19. They are reapplied each time focus returns,
        // because dialogs or system gestures can bring the bars back.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
        }
    }

    /** Fills the own row below the list (name, picture, count, place) and shows it. */
    private void setUserBottom(int place, int count) {
        // With no Facebook profile, the row shows the stored guest name and no picture. Otherwise
        // it shows the stored Facebook name and the 200×200 profile picture URI as a string.
        Profile profile = Profile.getCurrentProfile();
        currentUserView.removeAllViews();
        currentUserView.addView(new WeeklyCurrentUserView(this,
                profile == null ? SaveDataHelper.getGuestName(this) : SaveDataHelper.getFBName(this), count, place,
                profile == null ? null : "" + profile.getProfilePictureUri(200, 200)));
        // The row becomes visible through a posted runnable, so it appears after the current
        // main-thread work finishes.
        showUserBottom(0);
    }

    private void requestForListPage() {

        try {
            // Only the first page is ever sent. Once mPageCount exceeds 1 the method returns
            // without a request.
            if (mPageCount > 1)
                return;
            JSONObject json = new JSONObject();
            json.put("method", "getWeeklyStatus");
            RequestWeeklyResultsTask getWeeklyResultsTask = new RequestWeeklyResultsTask(this, mPageCount);
            getWeeklyResultsTask.execute("https://api.puzzle-service.example/api/weekly", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showUserBottom(int delay) {
        // Runs on the main looper after the given delay. A delay of 0 still defers the change
        // until the current message finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentUserView.setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    /** Hides the own row once the list shows the row at position y, at or below the user's place. */
    private void hideUserBottomVisible(int y) {
        // Example: with mPlace 10, position 10 hides the row and position 9 leaves it visible. The
        // row is never re-shown here; only setUserBottom shows it.
        if (y >= mPlace) {
            currentUserView.setVisibility(View.GONE);
        }
    }

    @Override
    public void userChanged() {
        // Calls notifyProfile when the user changes.
        notifyProfile();
    }

    private void notifyProfile() {
        Profile profile = Profile.getCurrentProfile();
        // The splash container is hidden when no profile exists, or when a positive stored
        // Facebook user id goes with a stored profile id equal to the current one.
        if (profile == null) {
            findViewById(R.id.splash_container).setVisibility(View.GONE);
        } else if (SaveDataHelper.getFbUserId(this) > 0 && SaveDataHelper.getProfileID(this).equals(profile.getId())) {
            findViewById(R.id.splash_container).setVisibility(View.GONE);
        }
        if (profile != null) {
            SaveDataHelper.setFBName(this, profile.getFirstName() + " " + profile.getLastName());
        }
        if (profile != null) {
            SaveDataHelper.setFBName(this, profile.getFirstName() + " " + profile.getLastName());

            // The coin count comes from Utils with the current profile id. callbackFbRegistred
            // calls notifyProfile again when Utils reports ready, which also re-runs updateList.
            final Utils utils = new Utils();
            txtUserCoins.setText("" + utils.getCoinsCount(profile.getId(), this, callbackFbRegistred));

            // A negative stored Facebook user id, or a stored id that differs from the current
            // profile, shows the splash container.
            if (SaveDataHelper.getFbUserId(this) < 0 || !SaveDataHelper.getProfileID(this).equals(profile.getId())) {
                findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
            }
            updateList();
        } else {
            // Without a profile, coins are read under the fixed key "default_user_new_new".
            txtUserCoins.setText("" + new Utils().getCoinsCount("default_user_new_new", this, callbackFbRegistred));
            updateList();
        }
    }

    /**
     * Re-runs notifyProfile when Utils signals that coin data is ready, so the coin text and the
     * list refresh.
     */
    private CallbackFromPrepearingImages callbackFbRegistred = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(boolean isReady) {
            notifyProfile();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Releases adapter resources whenever the screen leaves the foreground.
        if (adapter != null)
            adapter.callRelease();
        // Opening the shop sets toShop, so that pause skips the login post on return. The flag is
        // cleared here so later pauses count normally.
        if (!toShop) {
            mNeedSendLogin = true;
        } else {
            toShop = false;
        }
        pauseWeekTimer();
        stopAnimation();
    }

    private boolean toShop = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a login and starts a new session only after a non-shop pause, and only when the
        // stored guest and Facebook user ids sum to zero or more.
        if (mNeedSendLogin && SaveDataHelper.getGuestUserId(this) + SaveDataHelper.getFbUserId(this) >= 0) {
            (new RequestsHelper(this)).postLogin();
            CrosswordApplication.setIsNewSession(true);
        }
        resumeWeekTimer();
        // The star loop starts one second after resume and then repeats every 5 seconds.
        animationHandler.postDelayed(animationRunnable, 1000);
    }

    /**
     * Removes both the countdown and the animation loops, so neither runs while paused.
     */
    private void pauseWeekTimer() {
        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
        animationHandler.removeCallbacks(animationRunnable);
    }

    private void resumeWeekTimer() {
        // A delay of 0 updates the countdown on the next main-thread turn instead of waiting half
        // a second.
        weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);
    }

    private void stopAnimation() {
        // Cancels the star animation if it has been created.
        if (animT != null)
            animT.cancel();
    }

    /**
     * Hides the light holder 3.4 seconds after the call. A missing view or failure is ignored.
     */
    private void hideWithDelay() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    findViewById(R.id.img_light_holder).setVisibility(View.INVISIBLE);
                } catch (Exception e) {

                }
            }
        }, 3400);
    }

    /**
     * Shows the light holder 100 ms after the call. A missing view or failure is ignored.
     */
    private void showWithDelay() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    findViewById(R.id.img_light_holder).setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        }, 100);
    }

    private void startAnimation() {
        // The holder is hidden at once and shown 100 ms later through showWithDelay, so each cycle
        // starts from an invisible state.
        findViewById(R.id.img_light_holder).setVisibility(View.INVISIBLE);
        showWithDelay();
        // The "star" animation is loaded once and reused. A repeat count of 0 means one run per
        // 5-second tick.
        if (animT == null) {
            animT = AnimationCreateHelper.get(this, "star");
        }
        animT.setRepeatCount(0);
        animT.setStartOffset(0);
        // Clears any animation attached to the view before starting the shared animation again.
        lightView.setAnimation(null);
        lightView.startAnimation(animT);
    }
}
