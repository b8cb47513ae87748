/*
 * Shows a countdown screen with the coin count and the pro puzzle interval, and finishes itself
 * when the countdown runs out. A handler loop is started in onResume and removed in onPause, and
 * it redraws the remaining time every 500 ms. onPause and onResume work as a pair through
 * needSendLogin: leaving for anything but the shop makes the next resume send a login request. The
 * coin text comes from notifyProfile, which passes a callback that calls notifyProfile again when
 * the count is ready.
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class ProTimerActivity extends ParentActivity {

    private TextView     textCalendar;

    private TextView textTimeRight;

    private int            mScreenSize;
    private int            mScreenDpi;

    //UI:
    private ImageButton    btnBack;

    private TextView txtUserCoins;

    private Handler weeklyTimerHandler = new Handler();
    /**
     * The remaining time is the getProUserInstallDate value minus the corrected clock, so that
     * stored value serves as the end moment in milliseconds.
     */
    private Runnable weeklyTimerRunnable = new Runnable() {
        @Override
        public void run() {
            long time =  System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(ProTimerActivity.this);

            long proTimeLeft = SaveDataHelper.getProUserInstallDate(ProTimerActivity.this) - time;

            // Count down to the end of the current day
            if (Utils.isNowFirstTodayPuzzle(ProTimerActivity.this))
            {
                // Milliseconds left until the next multiple of 86400000 on the corrected clock,
                // which is the next UTC midnight. At 01:00 UTC, time mod 86400000 is 3600000,
                // leaving 82800000, which shows as 23 : 00 : 00.
                proTimeLeft = 86400000L - (time - (time / 86400000L) * 86400000L);
            }

            // A past end is clamped to zero, so the last frame reads 00 : 00 : 00 while the
            // activity finishes.
            if (proTimeLeft < 0)
            {
                proTimeLeft = 0;
                finish();
            }

            // Whole seconds. For example, 3725000 ms gives 3725 s, shown as 01 : 02 : 05. Hours do
            // not wrap at 24, so 90000000 ms shows 25 : 00 : 00.
            int dayTime = (int)(proTimeLeft / 1000);

            int hours = (dayTime / 60) / 60;

            int minutes = ((dayTime / 60) % 60);

            int seconds = (dayTime % 60);

            if (textTimeRight != null)
                textTimeRight.setText(String.format("%02d : %02d : %02d", hours, minutes, seconds));

            weeklyTimerHandler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);

        // A shop visit clears toShop and skips the login; any other pause, such as going to the
        // background, sets a login for the next resume.
        if (!toShop)
            needSendLogin = true;
        else
            toShop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);

        dialogShowing = false;

        if (needSendLogin)
        {
            needSendLogin = false;
            // The login is sent only when the guest and Facebook ids add up to zero or more; two
            // ids of -1 give -2 and skip it.
            if (SaveDataHelper.getGuestUserId(this) + SaveDataHelper.getFbUserId(this) >= 0) {
                new RequestsHelper(this).postLogin();
                CrosswordApplication.setIsNewSession(true);
            }
        }

    }

    private MusicHelper musicHelper;

    private boolean toShop = false;

    private boolean needSendLogin;
    private boolean dialogShowing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts false, so the first onResume after creation sends no login.
        needSendLogin = false;

        // The hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream (AudioManager.STREAM_MUSIC);
        musicHelper = CrosswordApplication.getMusicHelper();

        // Initializes the Facebook SDK only if it is not already initialized; any exception is
        // ignored and creation goes on.
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (Exception e) {

        }

        // Applies the immersive flags before the content is set, without waiting for a real focus
        // event.
        onWindowFocusChanged(true);

        setContentView(ContentViewHelper.getLayout(this, "activity_pro_timer"));

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        mScreenSize = mDisplayMetrics.widthPixels;
        mScreenDpi = mDisplayMetrics.densityDpi;

        btnBack = (ImageButton) findViewById(R.id.btn_profile_header_back);

        txtUserCoins = (TextView) findViewById(R.id.profile_coins);

        btnBack.setSoundEffectsEnabled(false);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                        } catch (final Exception exception) {
                        }
                    }
                }, 200);
            }
        });

        ImageButton shop = (ImageButton) findViewById(R.id.btn_profile_header_coins);
        shop.setSoundEffectsEnabled(false);
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShop = true;

                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                intent.putExtra("GEMS", false);

                startActivity(intent);
            }
        });


        // Each text size follows the screen width, DEFAULT_DPI over the screen density, and
        // height/width*9/16, which is 1 on a 16:9 portrait screen. The views differ only in the
        // width divisor.
        txtUserCoins.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 11.0F / 4 * Const.DEFAULT_DPI / mScreenDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16);

        textCalendar    = (TextView)findViewById(R.id.txt_calendar);

        textCalendar.setTextSize(CrosswordApplication.TEXT_SCALE * mDisplayMetrics.widthPixels / 135.0F * 3.0F * Const.DEFAULT_DPI / mDisplayMetrics.densityDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16);

        ((TextView)findViewById(R.id.txt_1)).setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 9.0F / 2.0F * Const.DEFAULT_DPI /
                mScreenDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16);

        ((TextView)findViewById(R.id.txt_2)).setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 10.0F / 2.0F * Const.DEFAULT_DPI /
                mScreenDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16);

        ((TextView)findViewById(R.id.txt_3)).setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 38.0F * Const.DEFAULT_DPI /
                mScreenDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16);

        // Examples: 2.0 prints "every 2 Hours!", 1.5 prints "every 1.5 Hours!", and exactly 1
        // prints "every 1 Hour!".
        int numberFormat = (int) SaveDataHelper.getProBetween(this);

        // Show the interval without a fraction when it is a whole number of hours
        if (numberFormat == SaveDataHelper.getProBetween(this))
            ((TextView)findViewById(R.id.txt_3)).setText("Get new crossword puzzle every "+numberFormat+ (SaveDataHelper.getProBetween(this) == 1 ? " Hour!" : " Hours!"));
        else
            ((TextView)findViewById(R.id.txt_3)).setText("Get new crossword puzzle every "+SaveDataHelper.getProBetween(this)+ (SaveDataHelper.getProBetween(this) == 1 ? " Hour!" : " Hours!"));



        // The three unit labels share one size: the width divided by 42, through the same scaling.
        float textSizeTime = CrosswordApplication.TEXT_SCALE * mScreenSize / 42.0F * Const.DEFAULT_DPI /
                mScreenDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16;
        ((TextView) findViewById(R.id.txt_weekly_hours)).setTextSize(textSizeTime);

        textSizeTime = CrosswordApplication.TEXT_SCALE * mScreenSize / 42.0F * Const.DEFAULT_DPI /
                mScreenDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16;
        ((TextView) findViewById(R.id.txt_weekly_minutes)).setTextSize(textSizeTime);

        textSizeTime = CrosswordApplication.TEXT_SCALE * mScreenSize / 42.0F * Const.DEFAULT_DPI /
                mScreenDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16;
        ((TextView) findViewById(R.id.txt_weekly_seconds)).setTextSize(textSizeTime);



        // Width*2/37 through the same scaling, which is 84/37, about 2.3 times, the size of the
        // unit labels.
        textTimeRight   = (TextView)findViewById(R.id.txt_weekly_time_right);
        textTimeRight.setTextSize(
                CrosswordApplication.TEXT_SCALE * mScreenSize * 2.0F / 37.0F * Const.DEFAULT_DPI /
                        mScreenDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16);


        notifyProfile();


    }

    /**
     * Shows the coins for the current Facebook profile id, or for the fixed default id string when
     * there is no profile. The callback redraws the count once getCoinsCount reports that it is
     * ready.
     */
    private void notifyProfile() {
        Profile profile = Profile.getCurrentProfile();

        if (profile != null) {

            this.txtUserCoins.setText(
                    "" + new Utils().getCoinsCount(profile.getId(), this, callbackFbRegistred));

        }
        else {
            this.txtUserCoins.setText(
                    "" + new Utils().getCoinsCount("default_user_new_new", this, callbackFbRegistred));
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
     * Hides the system bars in sticky immersive mode whenever the window gains focus.
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs API 19, so older versions keep the default bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        Window window = getWindow();

        // The flags are set on each focus gain and left unchanged on focus loss.
        if (hasFocus) {

            View decorView = window.getDecorView();

            int systemUiHash = View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE  |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView.setSystemUiVisibility(systemUiHash);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        try {
            // Results go to the static callbackManager held by SplashActivity; any exception there
            // is swallowed, so the superclass still receives the result.
            SplashActivity.callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back clears the flag, then the default back handling runs.
                dialogShowing = false;
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The field initializer runs at construction, so the callback already exists when onCreate
     * calls notifyProfile.
     */
    private CallbackFromPrepearingImages callbackFbRegistred = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(boolean isReady) {
            notifyProfile();
        }
    };
}
