/*
 * Shows the result screen after a tournament attempt: the player's time, ranking and held prize,
 * the next place to aim for with its time and prize, a countdown to the end of the current
 * four-hour window, and a button that spends coins on a new entry. onCreate sizes the texts,
 * derives the tournament type and entry price from the PUZZLE_ID extra, and starts a worker thread
 * that fetches server time and place before setTexts renders again. onResume registers the
 * purchase listeners and starts the countdown, and onPause stops it. Purchases are credited to
 * stored balances and reported through saveInapp. Nearly every path reads intent extras, so the
 * activity must be started with PUZZLE_ID.
 */
package com.cyvitia.crossword.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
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
import android.view.animation.Animation;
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
import com.cyvitia.crossword.helpers.AnimationCreateHelper;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPlace;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.CallbackFromTimeGetting;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * Deprecation warnings are silenced for the whole class because it calls older platform APIs such
 * as the no-argument Handler constructor, Resources.getColor without a theme and
 * setSystemUiVisibility.
 */
@SuppressWarnings("deprecation")
public class TournamentFinishActivity extends ParentActivity {

    /**
     * Header back button. Its handler plays the click sound and finishes the activity 300 ms
     * later.
     */
    private ImageButton btnBack;

    /**
     * Close icon, sized in onCreate to a square one eighth of the screen width. It closes the
     * screen the same way the back button does.
     */
    private ImageView btnCloseHelp;

    /**
     * Display metrics captured once in onCreate. Every text-size formula in the class reads width,
     * height and density from it, including those in setTexts. setTexts must therefore not run
     * before onCreate has filled it, and the first call from notifyProfile comes after that point.
     */
    private DisplayMetrics dm;
    /**
     * Screen width in pixels, not a diagonal or a size class. It is used for the close button size
     * and the header coin text size.
     */
    private int         mScreenSize;
    /**
     * Screen density in dots per inch. It divides Const.DEFAULT_DPI so that text sizes shrink on
     * denser screens.
     */
    private int         mScreenDpi;

    /**
     * Coin balance shown in the header. notifyProfile writes it, and clickBtnEnter also writes it
     * straight after a deduction.
     */
    private TextView txtUserCoins;

    /**
     * Title label that shows LIVE, PRO or PREMIUM TOURNAMENT, as chosen in onCreate from the
     * puzzle id.
     */
    private TextView textCalendar;
    /**
     * Points at txt_5_2 once onCreate runs. The countdown writes the Last Entry time into it.
     */
    private TextView textTime;
    /**
     * Points at txt_2_2. The countdown writes the coloured end-of-tournament text into it.
     */
    private TextView textTimeUp;
    private TextView textTimeRight;

    /**
     * Container holding the three light images. startAnimation hides it and shows it again 50 ms
     * later for each sweep.
     */
    private LinearLayout lightHolder;
    /**
     * Three alternative light images. Each sweep animates one of them, picked at random.
     */
    private ImageView lightView1;
    private ImageView lightView2;
    private ImageView lightView3;

    /**
     * Shared sound player taken from the application in onCreate. Used for the click, finish and
     * coin sounds.
     */
    private MusicHelper musicHelper;
    /**
     * This handler is constructed on the main thread together with the activity. The countdown
     * runnable therefore runs on the UI thread and may touch views directly.
     */
    private Handler          weeklyTimerHandler         = new Handler();
    /**
     * Countdown tick. Each run recomputes the time left in the current four-hour window, writes it
     * to two labels, and posts itself again. When less than a second remains it closes the
     * activity instead. onResume starts it and onPause removes it, so it does not tick while the
     * screen is paused.
     */
    private Runnable         weeklyTimerRunnable        = new Runnable()
    {
        @SuppressLint("DefaultLocale")
        @Override
        public void run()
        {
            // Takes the server-corrected clock modulo one day (86,400,000 ms) to get the time
            // elapsed in the UTC day, subtracts that from a full day, then subtracts
            // Const.DIFF_TIME. The result modulo four hours (14,400,000 ms) is the time to the
            // next four-hour boundary. Example: a value of 48,600,000 ms before the last modulo
            // gives 48,600,000 % 14,400,000 = 5,400,000 ms, which is shown as 01h:30m:00s.
            long  timeRemain        = (86400000 - (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentFinishActivity.this)) % 86400000 - Const.DIFF_TIME) % (4 * 60 * 60 * 1000);
            // Integer division truncates, so 1,999 ms counts as 1 second.
            int   secondsOverall    = (int) (timeRemain / 1000);
            int   minuteOverall     = secondsOverall  / 60;
            // Hours are not wrapped because the modulo above keeps the value under four hours, so
            // this is always 0 to 3.
            int   hourOverall       = minuteOverall   / 60;

            // Minutes and seconds within their hour and minute. For example, 5,430 s total gives
            // hour 1, minute 30 and second 30.
            int   minutes           = minuteOverall   % 60;
            int   seconds           = secondsOverall  % 60;
            // textTime is assigned in onCreate before onResume first posts this runnable. The
            // check guards any run that happens before that assignment.
            if ( textTime != null)
            {
                // At one second or less the window is treated as over and the screen closes. No
                // new post is made on this path, so the loop ends by itself. Java's % keeps the
                // sign of its left operand, so a negative intermediate value also ends here.
                if (timeRemain <= 1000 )
                {
                    TournamentFinishActivity.this.finish();
                }
                else
                {
                    // Uses the same condition that onResume uses to switch to the re-entry layout,
                    // which hides txt_5_2. In that layout the Last Entry label is left as it is.
                    // In every other case it gets the hh:mm:ss countdown.
                    if (!SaveDataHelper.getWasShowReenter(TournamentFinishActivity.this) && mEnterNumnterNum > 1)
                    {
                    }
                    else {
                        // %02d pads each field to two digits. For example, 1 h 5 m 9 s prints as
                        // 01h:05m:09s.
                        String time = "" + String.format("%02dh:%02dm:%02ds", hourOverall, minutes, seconds);
                        textTime.setText("Last Entry in " + time);
                    }


                    // The tail text is built from three separate spans so that only the time is
                    // yellow, while the brackets and wording use the description colour. Each span
                    // covers its whole string because the strings are not edited after they are
                    // appended.
                    Spannable word = new SpannableString("(Tournament ends in: ");
                    Spannable timeSpan = new SpannableString("" + String.format("%02dh %02dm %02ds", hourOverall, minutes, seconds));
                    Spannable wordB = new SpannableString(") ");

                    word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, timeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, wordB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Appending Spannables into a SpannableStringBuilder keeps their spans. The
                    // result is, for example, (Tournament ends in: 01h 30m 00s) with only the time
                    // coloured.
                    SpannableStringBuilder wordTwo = new SpannableStringBuilder("");
                    wordTwo.append(word);
                    wordTwo.append(timeSpan);
                    wordTwo.append(wordB);

                    // BufferType.SPANNABLE keeps the colour spans on the text inside the view.
                    textTimeUp.setText(wordTwo, TextView.BufferType.SPANNABLE);

                    // With a 500 ms post, each displayed second is redrawn at least once even when
                    // a tick runs a little late.
                    weeklyTimerHandler.postDelayed(this, 500);
                }
            }
        }
    };

    /**
     * Worker thread created in onCreate. sleep is a static method, so calling it through this
     * field pauses whichever thread runs the call, which is the worker itself.
     */
    private Thread t;

    /**
     * Drives the repeating light sweep. onDestroy removes its pending callback.
     */
    private Handler animationHandler = new Handler();
    /**
     * Posts itself again before calling startAnimation, so the four-second loop keeps going even
     * if the animation code throws; the catch swallows the exception. A tick that arrives while a
     * sweep is still playing does nothing, because of the isStarted flag in startAnimation.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                animationHandler.postDelayed(this, 4000);
                startAnimation();
            }catch (Exception ex)
            {

            }

        }
    };

    /**
     * Makes the light holder visible 50 ms after startAnimation hid it, so the holder reappears
     * once the new sweep has been set up. The try covers a run that happens after the views are
     * gone.
     */
    private void showWithDelay()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    lightHolder.setVisibility(View.VISIBLE);
                }catch (Exception ex)
                {

                }
            }
        }, 50);
    }

    /**
     * animT drives the light sweep. animT1 to animT3 pop in the left, right and centre stars, and
     * animT4 is the glow behind them. onDestroy cancels whichever of these were created.
     */
    private Animation animT;
    private Animation animT1;
    private Animation animT2;
    private Animation animT3;
    private Animation animT4;

    /**
     * True from the start of a sweep until its end callback runs. It prevents sweeps from
     * overlapping.
     */
    private boolean isStarted = false;

    /**
     * Plays one light sweep on one randomly chosen light image, unless a sweep is already running.
     * The holder is hidden and scheduled to reappear, the animation is loaded on first use, and
     * the chosen view gets a hardware layer for the length of the animation.
     */
    private void startAnimation() {

        if (isStarted)
            return;

        isStarted = true;
        lightHolder.setVisibility(View.INVISIBLE);
        showWithDelay();

        // The animation object is loaded once and reused. The listener is set again on every call
        // and replaces the previous one.
        if (animT == null)
            animT = AnimationCreateHelper.get(TournamentFinishActivity.this, "star");

        // Zero repeats and no start offset make each sweep a single run that starts immediately.
        animT.setRepeatCount(0);
        animT.setStartOffset(0);
        // The end callback resets the flag so the next tick can start a sweep. It also hides the
        // holder and removes the hardware layers that were enabled only while the animation ran.
        animT.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                isStarted = false;
                lightHolder.setVisibility(View.INVISIBLE);
                lightView1.setLayerType(View.LAYER_TYPE_NONE, null);
                lightView2.setLayerType(View.LAYER_TYPE_NONE, null);
                lightView3.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

        // nextInt(3) returns 0, 1 or 2 with equal chance. 2 animates the first light, 1 the third
        // and 0 the second, so each view plays about a third of the time.
        Random rnd = new Random();
        int r = rnd.nextInt(3);

        // Clearing any leftover animation on all three views first means only the chosen view
        // plays.
        lightView1.setAnimation(null);
        lightView2.setAnimation(null);
        lightView3.setAnimation(null);

        if (r == 2) {
            // The hardware layer is used only by the animated view and is reset to none in
            // onAnimationEnd.
            lightView1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            lightView1.startAnimation(animT);
        } else if (r == 1) {
            lightView3.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            lightView3.startAnimation(animT);
        } else {
            lightView2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            lightView2.startAnimation(animT);
        }
    }

    /**
     * Stops the countdown so it does not run in the background. If the screen is left for any
     * reason other than the header coins button, a login post is marked as due on the next resume.
     * Returning from the shop clears the toShop flag instead.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
        if ( !toShop )
        {
            mNeedSendLogin = true;
        }
        else
            toShop = false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Applies the immersive full-screen flags again each time the window regains focus. onCreate
     * also calls it directly with true. The sticky immersive flag only exists from API 19, so
     * older versions return without changing anything.
     */
    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
        super.onWindowFocusChanged(hasFocus);

        if( Build.VERSION.SDK_INT < 19 )
            return;

        if(hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Set in onPause unless the shop was opened, and read in onResume to decide whether to post a
     * login. Only onCreate clears it, so once set it remains true for every later resume.
     */
    private boolean mNeedSendLogin = false;
    /**
     * Set by the header coins button just before it opens the shop, so the next onPause skips
     * marking a login. onPause then clears it.
     */
    private boolean toShop = false;

    /**
     * Initialises the purchase connector through the application and registers this screen's two
     * listeners. Each listener object is created on the first call and reused after that. Repeated
     * calls from onResume and from the shop callback therefore pass the same instances to the
     * application.
     */
    private void prepareInapps()
    {
        ALog.print("!!! prepareInapps splash 0  ", 12);
        CrosswordApplication.initIapConnector(getApplicationContext() );
        ALog.print("!!! prepareInapps splash 1  ", 12);
        if ( mPurchaseListener == null )
            mPurchaseListener = getListener();
        CrosswordApplication.addPurchaseListener( mPurchaseListener );
        ALog.print("!!! prepareInapps splash 2  ", 12);
        if ( mSubscribeListener == null )
            mSubscribeListener = getSubscribeListener();
        CrosswordApplication.addSubscribeListener( mSubscribeListener );
        ALog.print("!!! prepareInapps splash 3  ", 12);
    }

    /**
     * Builds the subscription callback. A purchase or a restore of either subscription product is
     * recorded through saveInapp with type subscription, and no balance changes here. If
     * SKU_COINS_0 still holds the placeholder no_data, the application is asked to refresh the
     * product ids before the comparisons run.
     */
    private SubscriptionServiceListener getSubscribeListener()
    {
        return new SubscriptionServiceListener()
        {
            @Override
            public void onSubscriptionPurchased(@NotNull DataWrappers.PurchaseInfo purchase) {
                if ( CrosswordApplication.SKU_COINS_0.equals("no_data") )
                {
                    CrosswordApplication.updateSkus(TournamentFinishActivity.this);
                }
                // SKU_COINS_67 and SKU_COINS_80 are recorded under inapp ids 67 and 80. Any other
                // product that arrives in this callback is ignored.
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 54");
                    saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 55");
                    saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
            }

            // A restore takes the same path as a fresh purchase, so a restored subscription is
            // posted to the server again with the same fields. Only the log tags differ.
            @Override
            public void onSubscriptionRestored(@NotNull DataWrappers.PurchaseInfo purchase) {
                if ( CrosswordApplication.SKU_COINS_0.equals("no_data") )
                {
                    CrosswordApplication.updateSkus(TournamentFinishActivity.this);
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                    ALog.print("!!! onConsumeFinished 52");
                    saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
                if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                    ALog.print("!!! onConsumeFinished 53");
                    saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                }
            }

            // Price updates are ignored here. The revenue figures in saveInapp come from strings
            // stored through SaveDataHelper.
            @Override
            public void onPricesUpdated(@NotNull Map<String, DataWrappers.SkuDetails> iapKeyPrices) {

            }
        };
    }

    /**
     * Builds the one-time product callback. Each known product id is compared in turn, and a match
     * is recorded through saveInapp and then credited. Coin and gem packs add the stored amount
     * for their id, two ids change energy, one moves the piggy balance into coins, and five offer
     * ids pay the popup-offer coins. After the checks, the header balance and the texts are
     * refreshed and the dialog state is cleared, whether or not anything matched.
     */
    private PurchaseServiceListener getListener()
    {
        return new PurchaseServiceListener()
        {
            @Override
            public void onProductPurchased(@NonNull DataWrappers.PurchaseInfo purchase) {
                // The placeholder no_data in SKU_COINS_1 means the product ids are not loaded yet.
                // A refresh is requested, and the ids are tested again just below.
                if ( CrosswordApplication.SKU_COINS_1.equals("no_data") )
                {
                    CrosswordApplication.updateSkus(TournamentFinishActivity.this);
                }
                // If the ids still hold the placeholder, no branch runs and the purchase is
                // neither recorded nor credited. The refresh after this block still runs.
                if ( !CrosswordApplication.SKU_COINS_1.equals("no_data") )
                {
                    // Each product has its own independent if rather than an else-if chain, so
                    // every comparison is evaluated. SKU_COINS_1 to SKU_COINS_6 map to inapp ids
                    // 15 to 20. saveInapp runs before the credit, so the purchase is recorded
                    // before the balance changes.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_1)) {
                        saveInapp(15, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            // The coin amount is read through SaveDataHelper.getInappsPrice for
                            // the same id passed to saveInapp, added to the stored balance and
                            // written back in one expression. Any exception is swallowed, so a
                            // failed credit produces no error.
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 15), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_2)) {
                        saveInapp(16, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 16), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_3)) {
                        saveInapp(17, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 17), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_4)) {
                        saveInapp(18, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 18), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_5)) {
                        saveInapp(19, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 19), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_6)) {
                        saveInapp(20, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 20), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_7)) {
                        // SKU_COINS_7 is out of sequence and uses id 14. SKU_COINS_8 to
                        // SKU_COINS_15 continue the run at ids 21 to 28.
                        saveInapp(14, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 14), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_8)) {
                        saveInapp(21, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 21), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_9)) {
                        saveInapp(22, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 22), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_10)) {
                        saveInapp(23, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 23), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_11)) {
                        saveInapp(24, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 24), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_12)) {
                        saveInapp(25, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 25), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_13)) {
                        saveInapp(26, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 26), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_14)) {
                        saveInapp(27, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 27), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_15)) {
                        saveInapp(28, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 28), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    // For SKU_COINS_29 to SKU_COINS_37, the product suffix and the inapp id are
                    // the same number, and the amount goes to the gem balance instead of the coin
                    // balance.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_29)) {
                        saveInapp(29, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 29), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_30)) {
                        saveInapp(30, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 30), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_31)) {
                        saveInapp(31, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 31), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_32)) {
                        saveInapp(32, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 32), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_33)) {
                        saveInapp(33, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 33), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_34)) {
                        saveInapp(34, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 34), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_35)) {
                        saveInapp(35, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 35), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_36)) {
                        saveInapp(36, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 36), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_37)) {
                        saveInapp(37, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setGemsCount(SaveDataHelper.getGemsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 37), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_38)) {
                        saveInapp(38, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            // SKU_COINS_38 grants no currency. It stamps the energy timer with the
                            // server-corrected current time and posts that same value to the
                            // server under the user id, so the stored copy and the server copy
                            // start from one timestamp.
                            long timer = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentFinishActivity.this);

                            SaveDataHelper.setEnergy6hTimer(TournamentFinishActivity.this, timer);
                            RequestsHelper requestsHelper = new RequestsHelper(TournamentFinishActivity.this);
                            requestsHelper.postEnergy6hTime("" + Utils.getUserId(TournamentFinishActivity.this), "" +  timer);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_39)) {
                        saveInapp(39, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            // SKU_COINS_39 sets both the energy size and the current energy to 6.
                            // This overwrites the current count rather than adding to it.
                            SaveDataHelper.setEnergySize(6, TournamentFinishActivity.this);
                            SaveDataHelper.setEnergyCount(6, TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    // SKU_COINS_40 to SKU_COINS_66 go back to crediting coins, each using its own
                    // suffix number as the inapp id.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_40)) {
                        saveInapp(40, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 40), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_41)) {
                        saveInapp(41, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 41), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_42)) {
                        saveInapp(42, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 42), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_43)) {
                        saveInapp(43, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 43), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_44)) {
                        saveInapp(44, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 44), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_45)) {
                        saveInapp(45, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 45), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_46)) {
                        saveInapp(46, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 46), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_47)) {
                        saveInapp(47, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 47), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_48)) {
                        saveInapp(48, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 48), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_49)) {
                        saveInapp(49, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 49), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_50)) {
                        saveInapp(50, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 50), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_51)) {
                        saveInapp(51, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 51), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_52)) {
                        saveInapp(52, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 52), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_53)) {
                        saveInapp(53, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 53), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_54)) {
                        saveInapp(54, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 54), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    // SKU_COINS_54_2 is recorded and priced under id 13, not 54.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_54_2)) {
                        saveInapp(13, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 13), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_55)) {
                        saveInapp(55, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 55), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_56)) {
                        saveInapp(56, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 56), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_57)) {
                        saveInapp(57, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 57), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_58)) {
                        saveInapp(58, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 58), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_59)) {
                        saveInapp(59, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 59), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_60)) {
                        saveInapp(60, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState(), purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());

                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 60), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_61)) {
                        // From SKU_COINS_61 onward, the order description also carries
                        // from_game:true. The crediting works the same way.
                        saveInapp(61, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 61), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_62)) {
                        saveInapp(62, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 62), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_63)) {
                        saveInapp(63, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 63), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_64)) {
                        saveInapp(64, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 64), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_65)) {
                        saveInapp(65, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 65), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_66)) {
                        saveInapp(66, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getInappsPrice(TournamentFinishActivity.this, 66), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }

                    // SKU_COINS_69 plays the coin sound, adds the whole piggy balance to the coins
                    // and then zeroes the piggy balance. For example, 1,200 coins with a piggy
                    // balance of 300 become 1,500 coins and a piggy balance of 0.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_69)) {
                        saveInapp(69, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 12 " + "");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getPiggyBalance(TournamentFinishActivity.this ), TournamentFinishActivity.this);
                            SaveDataHelper.setPiggyBalance(TournamentFinishActivity.this, 0);
                        } catch (Exception e) {
                        }
                    }

                    // The subscription ids can also arrive through this one-time listener. Here
                    // they are only recorded and never credited, the same as in the subscription
                    // listener.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_67)) {
                        ALog.print("!!! onConsumeFinished 5");
                        saveInapp(67, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                    }

                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_80)) {
                        ALog.print("!!! onConsumeFinished 5");
                        saveInapp(80, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:subscription, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "subscription", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                    }

                    // The five popup-offer products, SKU_COINS_75 to SKU_COINS_79, hide the header
                    // box, store 0 as the popup offer end, record the purchase and add the stored
                    // offer coin amount. The header lookup and the offer reset run outside the
                    // try; only the sound and the credit are inside it.
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_75)) {
                        HeaderView2 headerView = (HeaderView2) findViewById(R.id.header_view);
                        headerView.setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentFinishActivity.this, 0);
                        saveInapp(75, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 13 " + "");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentFinishActivity.this), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_76)) {
                        HeaderView2 headerView = (HeaderView2) findViewById(R.id.header_view);
                        headerView.setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentFinishActivity.this, 0);
                        saveInapp(76, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 14 " + "");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentFinishActivity.this), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_77)) {
                        HeaderView2 headerView = (HeaderView2) findViewById(R.id.header_view);
                        headerView.setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentFinishActivity.this, 0);
                        saveInapp(77, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 15 " + "");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentFinishActivity.this), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_78)) {
                        HeaderView2 headerView = (HeaderView2) findViewById(R.id.header_view);
                        headerView.setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentFinishActivity.this, 0);
                        saveInapp(78, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 16 " + "");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentFinishActivity.this), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                    if (purchase.getSku().equals(CrosswordApplication.SKU_COINS_79)) {
                        HeaderView2 headerView = (HeaderView2) findViewById(R.id.header_view);
                        headerView.setBoxVisible(false);
                        SaveDataHelper.setPopupOfferEnd(TournamentFinishActivity.this, 0);
                        saveInapp(79, purchase.getOrderId(), "time:" + purchase.getPurchaseTime() + ", type:consumable, purchaseState:" + purchase.getPurchaseState() + ", from_game:true", purchase.getSku(), "consumable", purchase.component10(), purchase.getOriginalJson(), purchase.getSignature());
                        try {
                            ALog.print("playCoins pre 17 " + "");
                            musicHelper.playCoins();
                            SaveDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) + SaveDataHelper.getPopupOfferCoins(TournamentFinishActivity.this), TournamentFinishActivity.this);
                        } catch (Exception e) {
                        }
                    }
                }
                // Runs after every callback, matched or not. It refreshes the header balance and
                // the result texts, then clears the dialog state, which re-enables the header,
                // enter and leaderboard buttons.
                notifyProfile();
                setDialogShowing(false);
                enableClicks();
            }

            // Restored one-time products are ignored. Only new purchases are credited here.
            public void onProductRestored(@NonNull DataWrappers.PurchaseInfo purchase) {
            }

            @Override
            public void onPricesUpdated(@NotNull Map iapKeyPrices) {

            }
        };
    }

    /**
     * Reports one purchase. For order ids containing GPA it also sends analytics events and may
     * set the stored no-ads flag. The purchase data is then posted to the server through
     * RequestsHelper.postInapp, with this activity's local class name as the source. idPurchase is
     * the numeric inapp id that is also used to look up prices, and type is consumable or
     * subscription.
     */
    private void saveInapp( int idPurchase, String orderId, String orderDescription, String skuInapId, String type, String productToken, String signedDataJson, String signature )
    {
        if ( orderId.contains("GPA") )
        {
            // The first qualifying purchase on the device sets the stored flag and sends events 2
            // and 3, once only. Event 4 goes out for every qualifying purchase.
            if ( !SaveDataHelper.getWasInapp(this ) )
            {
                SaveDataHelper.setWasInapp(this );
                Utils.postStatistic( TournamentFinishActivity.this, 2, null );
                Utils.postStatistic( TournamentFinishActivity.this, 3, null );
            }
            Utils.postStatistic( TournamentFinishActivity.this, 4, null );
            Map<String, Object> eventValue = new HashMap<String, Object>();

            // The price starts as the stored string for id 15, the SKU_COINS_1 pack. Each later
            // matching test overwrites it, so a product with no test of its own is reported at the
            // id-15 price.
            float price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 15 ) );

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_2 ) )
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 16 ) );

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_3 ) )
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 17 ) );

            // Some products also set the stored no-ads flag: SKU_COINS_4 to 7, 9 to 13, 52 to 58,
            // and 54_2. The flag is only ever set to true here, never cleared.
            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_4 ) )
            {
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 18 ) );
                SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
            }

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_5 ) )
            {
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 19 ) );
                SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
            }

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_6 ) )
            {
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 20 ) );
                SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
            }

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_7 ) )
            {
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 14 ) );
                SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
            }

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_8 ) )
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentFinishActivity.this, 21));

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_9 ) )
            {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentFinishActivity.this, 22));
                SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
            }

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_10 ) )
            {
                price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentFinishActivity.this, 23));
                SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
            }
            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_11 ) )
            {
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 24 ) );
                SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
            }

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_12 ) )
            {
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 25 ) );
                SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
            }
            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_13 ) )
            {
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 26 ) );
                SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
            }
            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_14 ) )
            {
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 27 ) );
            }

            if ( skuInapId.equals( CrosswordApplication.SKU_COINS_15 ) )
            {
                price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 28 ) );
            }

            // The tests for SKU_COINS_29 onward sit inside a try whose catch swallows parse errors
            // and keeps the price from before the failed parse. The tests above it are outside the
            // try. An unparsable stored string for the default or for ids 14 to 28 therefore
            // throws out of saveInapp before the server post is made.
            try
            {
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_29 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 29 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_30 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 30 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_31 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 31 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_32 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 32 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_33 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 33 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_34 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 34 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_35 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 35 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_36 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 36 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_37 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 37 ) );

                // The two energy products are priced from their own stored strings like any other
                // pack, even though they grant no currency.
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_38 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 38 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_39 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 39 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_40 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 40 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_41 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 41 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_42 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 42 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_43 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 43 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_44 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 44 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_45 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 45 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_46 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 46 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_47 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 47 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_48 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 48 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_49 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 49 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_50 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 50 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_51 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 51 ) );

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_52 ) )
                {
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 52 ) );
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                }
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_53 ) )
                {
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 53 ) );
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                }
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_54 ) )
                {
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentFinishActivity.this, 54));
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                }

                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_54_2 ) )
                {
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentFinishActivity.this, 13));
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                }
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_55 ) )
                {
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentFinishActivity.this, 55));
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                }
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_56 ) )
                {
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentFinishActivity.this, 56));
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                }
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_57 ) )
                {
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentFinishActivity.this, 57));
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                }
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_58 ) )
                {
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                    price = Float.parseFloat(SaveDataHelper.getInappsString(TournamentFinishActivity.this, 58));
                    SaveDataHelper.setWasNoAds(TournamentFinishActivity.this, true);
                }
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_59 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 59 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_60 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 60 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_61 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 61 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_62 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 62 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_63 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 63 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_64 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 64 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_65 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 65 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_66 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 66 ) );

                // The subscription and offer ids are also priced from their own stored strings, so
                // their revenue events carry the subscription or offer price rather than the
                // default.
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_69 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 69 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_67 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 67 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_80 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 80 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_75 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 75 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_76 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 76 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_77 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 77 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_78 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 78 ) );
                if ( skuInapId.equals( CrosswordApplication.SKU_COINS_79 ) )
                    price = Float.parseFloat( SaveDataHelper.getInappsString( TournamentFinishActivity.this, 79 ) );
            }catch (Exception e){}

            // The same five fields are sent as event 8. af_currency is always the literal USD, and
            // af_content_id is the numeric inapp id, not the product id.
            eventValue.put("af_revenue", price);
            eventValue.put("af_content_type", type );
            eventValue.put("af_content_id", idPurchase );
            eventValue.put("af_description", skuInapId );
            eventValue.put("af_currency", "USD" );
            Utils.postStatistic( TournamentFinishActivity.this, 8, eventValue );

            // && binds tighter than ||, so the condition reads: the subscription end date is set,
            // or the purchase-button flag is set, or the product is neither subscription id. For
            // example, a coin pack always passes. SKU_COINS_67 with end date 0 and the flag false
            // is skipped, so it reaches event 8 but not event 10 or postStatisticFb.
            if (SaveDataHelper.getSubscriptionEndDate(TournamentFinishActivity.this) > 0
                    ||  SaveDataHelper.getWasPurchaseButton(TournamentFinishActivity.this)
                    || !(skuInapId.equals(CrosswordApplication.SKU_COINS_67)) && !(skuInapId.equals(CrosswordApplication.SKU_COINS_80)))
            {
                Map<String, Object> eventValueNew = new HashMap<String, Object>();
                eventValueNew.put("af_revenue", price);
                eventValueNew.put("af_content_type", type);
                eventValueNew.put("af_content_id", idPurchase );
                eventValueNew.put("af_description", skuInapId);
                eventValueNew.put("af_currency", "USD" );
                Utils.postStatisticNew( TournamentFinishActivity.this, 10, eventValueNew );
                Utils.postStatisticFb( TournamentFinishActivity.this, type, price, "USD", skuInapId);
            }
        }


        // Runs for every order id, including those without GPA, and after the analytics, so the
        // server post is the last step.
        RequestsHelper requestsHelper = new RequestsHelper( TournamentFinishActivity.this );
        requestsHelper.postInapp( idPurchase, orderId, orderDescription, productToken, skuInapId, this.getLocalClassName(), signedDataJson, signature );
    }

    /**
     * Registers the purchase listeners, then reads the stored entry count for this puzzle to
     * choose the layout. If the re-entry prompt has not been shown and the count is above 1, the
     * enter texts and buttons are hidden and the bottom leaderboard button and its backgrounds are
     * shown. The countdown runnable checks the same condition.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        prepareInapps();
        // getExtras() must be non-null and carry PUZZLE_ID. The count is stored per puzzle id.
        mEnterNumnterNum = SaveDataHelper.getEnterNum(getApplicationContext(), getIntent().getExtras().getString(Const.PUZZLE_ID));
        if (!SaveDataHelper.getWasShowReenter(this) && mEnterNumnterNum > 1)
        {
            // txt_5_1, txt_5_2 and txt_5_3 are the enter label, the Last Entry countdown and the
            // price, so the entry offer disappears as a unit.
            findViewById(R.id.txt_5_1).setVisibility(View.GONE);
            findViewById(R.id.txt_5_2).setVisibility(View.GONE);
            findViewById(R.id.txt_5_3).setVisibility(View.GONE);
            findViewById(R.id.btn_enter).setVisibility(View.GONE);
            findViewById(R.id.btn_enter2).setVisibility(View.GONE);
            findViewById(R.id.btn_lead_up).setVisibility(View.GONE);

            findViewById(R.id.btn_lead_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.prize_bg_container3).setVisibility(View.VISIBLE);
            findViewById(R.id.bg_container).setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.prize_bg_container0).getLayoutParams();
            // Layout weights are relative to the other children of the same LinearLayout, so 113
            // changes this container's share of the space, not a fixed size.
            layoutParams.weight = 113;
            findViewById(R.id.prize_bg_container0).setLayoutParams(layoutParams);
        }
        // A delay of 0 queues the first tick instead of running it inline, so it runs after
        // onResume returns.
        weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);

        // The login gate is the sum of the guest and Facebook ids being non-negative. For example,
        // guest 42 and Facebook -1 give 41 and pass, while -1 and -1 give -2 and skip. A pass
        // posts a login and marks a new session in the application.
        if ( mNeedSendLogin && SaveDataHelper.getGuestUserId(this) + SaveDataHelper.getFbUserId(this) >= 0 )
        {
            RequestsHelper requestsHelper = new RequestsHelper(this);
            requestsHelper.postLogin();
            CrosswordApplication.setIsNewSession(true);
        }
    }

    /**
     * Entry number that the re-entry price was found for. It starts at 1, and onCreate sets it by
     * walking back from the stored count. clickBtnEnter sends it with postTournToSave.
     */
    private int mEnterNum = 1;
    /**
     * Stored entry count read in each onResume. It is used only for the re-entry layout check
     * there and in the countdown.
     */
    private int mEnterNumnterNum;
    /**
     * Re-entry price, computed once in onCreate and never negative because negative prices are
     * clamped to 0. clickBtnEnter compares the balance against it and deducts it.
     */
    private int mCoins;
    /**
     * Holds the value of the last setDialogShowing call.
     */
    private boolean mDialogShowing;

    /**
     * Builds the screen once: sound stream, Facebook SDK, immersive mode, layout, metrics, button
     * handlers, text sizes, tournament type, entry price, the XP badge, the server refresh thread
     * and both animation loops. The intent extras PUZZLE_ID, PUZZLE_TIME and URL_FOR_PUZZLE_NAME
     * are read here and in the click handlers.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate( Bundle savedInstanceStateBundle )
    {
        super.onCreate( savedInstanceStateBundle );

        // Starts false so that the first onResume after creation posts no login.
        mNeedSendLogin = false;
        // The hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        musicHelper = CrosswordApplication.getMusicHelper();
        try
        {
            // Initialises the Facebook SDK only if it is not initialised yet. A failure is
            // swallowed, so the screen still opens without it.
            if( !FacebookSdk.isInitialized() )
                FacebookSdk.sdkInitialize( this.getApplicationContext() );
        }
        catch( Exception e )
        {
        }

        // Calling this directly applies immersive mode as the screen is built, before the window
        // reports focus.
        onWindowFocusChanged(true);

        // The layout is looked up by name through ContentViewHelper rather than a fixed R.layout
        // id. The finish sound starts as soon as the layout is set.
        setContentView( ContentViewHelper.getLayout(this, "activity_tournament_finish_new") );
        musicHelper.playFinish();


        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( dm );
        // Width and density are cached in fields for the sizing code below. setTexts reads dm
        // directly.
        mScreenSize = dm.widthPixels;
        mScreenDpi  = dm.densityDpi;

        btnBack = (ImageButton) findViewById( R.id.btn_profile_header_back );
        txtUserCoins = (TextView) findViewById(R.id.profile_coins);

        // The system click sound is turned off so that only the handler's own click sound plays.
        btnBack.setSoundEffectsEnabled(false);
        // Back plays the click sound and finishes after 300 ms. The try covers a post that runs
        // after the activity has already gone.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                        } catch (Exception ex) {

                        }
                    }
                }, 300);
            }
        });

        btnCloseHelp      = (ImageView)      findViewById(R.id.hint_btn_close_help_step);
        ViewGroup.LayoutParams params = btnCloseHelp.getLayoutParams();
        // Square close button, one eighth of the screen width on each side: 135 px on a 1080 px
        // wide screen.
        params.width =  mScreenSize / 8;
        params.height =  mScreenSize / 8;
        btnCloseHelp.setLayoutParams(params);
        btnCloseHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                        } catch (Exception ex) {

                        }
                    }
                }, 300);
            }
        });

        ((ImageButton) findViewById( R.id.btn_profile_header_coins )).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById( R.id.btn_profile_header_coins )).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next onPause as a shop visit so it does not request a login post on
                // return. The shop opens with GEMS set to false.
                toShop = true;
                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                intent.putExtra("GEMS", false);
                startActivity(intent);
            }
        });


        // Sizes are derived from the screen width, scaled by DEFAULT_DPI over the actual density,
        // then multiplied by height/width times 9/16. The expression is evaluated left to right,
        // so 9/16 is applied as a multiply then a divide, not as the integer 9/16, which would be
        // 0. On a 1080x1920 portrait screen, 1920/1080 × 9/16 comes to 1, and taller screens get
        // proportionally larger text.
        txtUserCoins.setTextSize(
                     CrosswordApplication.TEXT_SCALE
                     *
                     mScreenSize / 12 / 4 * Const.DEFAULT_DPI / mScreenDpi
                     *
                     dm.heightPixels / dm.widthPixels
                     *
                     9/16
        );

        textCalendar = (TextView) findViewById(R.id.txt_calendar);

        // Width/135 × 3 gives a base of about width/45 before the density and aspect factors. The
        // cast to float is applied only to the finished product.
        textCalendar.setTextSize((float) (CrosswordApplication.TEXT_SCALE * dm.widthPixels / 135 * 3 *  Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9 / 16));


        ((TextView) findViewById(R.id.txt_0_1)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 16
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 12/16
                )
        );



        ((TextView) findViewById(R.id.txt_1_1)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 21
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 10/16
                )
        );

        ((TextView) findViewById(R.id.txt_1_2)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 21
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 10/16
                )
        );

        ((TextView) findViewById(R.id.txt_2_1)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 34
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_2_2)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 50
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_24_1)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 49
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );
        ((TextView) findViewById(R.id.txt_24_2)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 49
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_24_3)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 49
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_24_4)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 49
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_3_1)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 34
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_4_1)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 49
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_4_2)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 49
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_4_3)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 49
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_4_4)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 49
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_5_1)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 36
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );
        ((TextView) findViewById(R.id.txt_5_2)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 50
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );
        ((TextView) findViewById(R.id.txt_5_3)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 24
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        ((TextView) findViewById(R.id.txt_6_1)).setTextSize((float)
                (
                    (
                            CrosswordApplication.TEXT_SCALE
                            * dm.widthPixels / 35
                            *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                        / dm.widthPixels
                * 9/16
                )
        );

        // These labels are the countdown targets. They must be assigned before onResume posts the
        // runnable.
        textTime            = ((TextView) findViewById(R.id.txt_5_2));
        textTimeUp          = ((TextView) findViewById(R.id.txt_2_2));

        // Fills the coin balance and renders the result texts from stored data right away. The
        // worker thread below renders again once fresh data arrives.
        notifyProfile();
        int type  = 1;
        // The tournament type comes from substrings of the puzzle id: _pro_ gives 2, _premium_
        // gives 3, and anything else gives 1. The pro test runs first, so an id containing both
        // substrings counts as pro. The same numbers later select per-type XP, prices and progress
        // keys.
        if ( getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_pro_") )
        {
            textCalendar.setText("PRO TOURNAMENT");
            type  = 2;

        }
        else if ( getIntent().getExtras().getString(Const.PUZZLE_ID).contains("_premium_") )
        {
            textCalendar.setText("PREMIUM TOURNAMENT");
            type  = 3;
        }
        else
        {
            textCalendar.setText("LIVE TOURNAMENT");
        }
        // A negative price from getTournPriceToOpen means no price is defined for that entry
        // count. Example: a count of 5 with prices -1 at 5 and 4 and 100 at 3 ends with mEnterNum
        // 3 and a price of 100. If the walk reaches entry 0, mEnterNum falls back to 1 and the
        // price for entry 0 is used.
        int enterNum = SaveDataHelper.getEnterNum(this, getIntent().getExtras().getString(Const.PUZZLE_ID));
        int price = SaveDataHelper.getTournPriceToOpen(this, enterNum, type);

        if ( enterNum <= 0 || price >= 0)
        {
            if ( enterNum > 0)
                mEnterNum = enterNum;
        }
        else
        {
                     // step back to the latest entry that has a price
                     while ( enterNum > 0 && price < 0)
                     {
                         enterNum--;
                         price = SaveDataHelper.getTournPriceToOpen(this, enterNum, type);
                     }
                     // Entry 0 is never stored in mEnterNum, so it stays at least 1.
                     if ( enterNum > 0)
                        mEnterNum = enterNum;
                     else
                        mEnterNum = 1;
        }

        // An undefined price at entry 0 becomes a free entry, so clickBtnEnter never deducts a
        // negative amount.
        if ( price < 0 )
            price = 0;

        mCoins = price;
        // The XP badge applies only to the first two entries and uses the stored XP for this
        // tournament type. The text is set even when xp is 0, but only a positive value makes the
        // badge visible and starts its animation.
        if ( mEnterNum <= 2) {
            TextView txtXp = (TextView) findViewById(R.id.text_xp);
            int xp = 0;

            if (type == 1)
                xp = SaveDataHelper.getPuzzleXpDaily(this);
            if (type == 2)
                xp = SaveDataHelper.getPuzzleXpPro(this);
            if (type == 3)
                xp = SaveDataHelper.getPuzzleXpPremium(this);
            txtXp.setText("+" + xp + "XP");
            if (xp > 0) {
                txtXp.setVisibility(View.VISIBLE);
                // This works out to width × DEFAULT_DPI / density / 52 × the aspect factor, and
                // the trailing * 6 / 2 then triples that base size.
                txtXp.setTextSize((float) (CrosswordApplication.TEXT_SCALE * dm.widthPixels * Const.DEFAULT_DPI / dm.densityDpi / 13 / 4 * dm.heightPixels / dm.widthPixels * 9 / 16 * 6 / 2));
                Animation anim = AnimationCreateHelper.get(this, "movie");
                txtXp.startAnimation(anim);
            }
        }

        // Copied into a final local variable so the click listeners can capture it.
        final int finalType = type;

        // Both entry buttons share one handler. setTexts shows btn_enter2 in place of btn_enter
        // when the re-entry price is 0.
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickBtnEnter(finalType);
            }
        });
        findViewById(R.id.btn_enter2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickBtnEnter(finalType);

            }
        });

        // Opens the leaderboard for the same puzzle, forwards the three puzzle extras, and
        // finishes this screen, so going back from the leaderboard skips it.
        findViewById(R.id.btn_lead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();
                Intent intent = new Intent(getApplicationContext(), TournamentLeaderboardActivity.class);
                intent.putExtra(Const.PUZZLE_ID, getIntent().getExtras().getString(Const.PUZZLE_ID));
                intent.putExtra(Const.PUZZLE_TIME, getIntent().getExtras().getLong(Const.PUZZLE_TIME));
                intent.putExtra(Const.URL_FOR_PUZZLE_NAME, getIntent().getExtras().getString(Const.URL_FOR_PUZZLE_NAME));
                startActivity(intent);
                finish();
            }
        });

        // Waits 500 ms off the main thread, then does all further work on the UI thread. It picks
        // a user id, and when online with a positive user id it asks the server for the current
        // time and for the user's place. Each callback, and each offline or no-user path, hides
        // the progress bar and calls setTexts again.
        t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    t.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the Facebook id when it is non-negative and the stored profile
                            // id is not default_user_new_new, and the guest id otherwise. The id
                            // is sent as a string.
                            String facebookId = "" + (SaveDataHelper.getFbUserId(TournamentFinishActivity.this) >= 0
                                    && !SaveDataHelper.getProfileID(TournamentFinishActivity.this).equals("default_user_new_new") ?
                                    SaveDataHelper.getFbUserId(TournamentFinishActivity.this) : SaveDataHelper.getGuestUserId(TournamentFinishActivity.this));
                            // Without a connection, or without a positive user id, rendering goes
                            // ahead with stored data only.
                            if (Utils.isInternet(TournamentFinishActivity.this)) {
                                if (Utils.getUserId(TournamentFinishActivity.this) > 0) {
                                    new RequestsHelper(TournamentFinishActivity.this).getCurTimes(new CallbackFromTimeGetting() {
                                        @Override
                                        public void callbackCallTimeResult(long timestamp) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    stopLoadingPlace();
                                                    setTexts();
                                                }
                                            });
                                        }
                                    }, facebookId);
                                    // As TournamentFinishView: the place is asked even when the
                                    // user data answered less than 10 s ago.
                                    SaveDataHelper.setLastRequestUserTime(TournamentFinishActivity.this, System.currentTimeMillis() - 10000 - 3000, "getDailyTournNow");
                                    // Both requests are started one after the other without
                                    // waiting on each other. Each callback runs setTexts on the UI
                                    // thread, so the panel can be redrawn twice with whatever
                                    // values are stored at that moment.
                                    new RequestsHelper(TournamentFinishActivity.this).getCurUserPlace(new CallbackFromPlace() {
                                        @Override
                                        public void callbackCallPlaceResult() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    stopLoadingPlace();
                                                    setTexts();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    stopLoadingPlace();
                                    setTexts();
                                }
                            } else {
                                stopLoadingPlace();
                                setTexts();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Interruption or any other failure is only printed. The screen keeps the
                    // texts rendered by notifyProfile earlier in onCreate.
                    e.printStackTrace();
                }
            }
        });
        t.start();

        lightView1 = (ImageView) findViewById(R.id.img_light_anim_1);
        lightView2 = (ImageView) findViewById(R.id.img_light_anim_2);
        lightView3 = (ImageView) findViewById(R.id.img_light_anim_3);

        lightView1.setVisibility(View.INVISIBLE);
        lightView2.setVisibility(View.INVISIBLE);
        lightView3.setVisibility(View.INVISIBLE);
        lightHolder    =  (LinearLayout) findViewById(R.id.img_light_holder);
        // The first light sweep runs after 6 s. From then on the runnable repeats every 4 s until
        // onDestroy removes it.
        animationHandler.postDelayed(animationRunnable, 6000);
        animateStars();
    }

    /**
     * Reveals the three stars in sequence and then a looping glow. The left star starts at once,
     * the right after a 500 ms start offset and the centre after 1,000 ms, and each stays hidden
     * until its own animation ends. When the centre star finishes, all three are made visible and
     * the glow starts.
     */
    private void animateStars()
    {
        final ImageView imgStarLeft = (ImageView) findViewById(R.id.img_stars_1);
        final ImageView imgStarCenter = (ImageView) findViewById(R.id.img_stars_2);
        final ImageView imgStarRight = (ImageView) findViewById(R.id.img_stars_3);
        final ImageView imgStarsLight = (ImageView) findViewById(R.id.img_stars_light);

        imgStarLeft.setVisibility(View.INVISIBLE);
        imgStarCenter.setVisibility(View.INVISIBLE);
        imgStarRight.setVisibility(View.INVISIBLE);

        // The glow is drawn at 120% of its laid-out size in both directions.
        imgStarsLight.setScaleX(1.2f);
        imgStarsLight.setScaleY(1.2f);

        // A repeat count of 100 plays the glow 101 times in total. Its end callback makes the glow
        // view visible.
        animT4 = AnimationCreateHelper.get(this, "star_dialog_light");
        animT4.setRepeatCount(100);
        animT4.setStartOffset(0);
        animT4.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                imgStarsLight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

        imgStarLeft.setAnimation(null);

        // The three star animations are loaded separately, even from the same resource, so that
        // each can have its own start offset and listener.
        animT1 = AnimationCreateHelper.get(this, "star_dialog");
        animT1.setRepeatCount(0);
        animT1.setStartOffset(0);
        animT1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                imgStarLeft.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

        imgStarLeft.setAnimation(null);
        imgStarLeft.startAnimation(animT1);

        animT2 = AnimationCreateHelper.get(this, "star_dialog");
        animT2.setRepeatCount(0);
        animT2.setStartOffset(500);
        animT2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                imgStarRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

        imgStarRight.setAnimation(null);
        imgStarRight.startAnimation(animT2);

        animT3 = AnimationCreateHelper.get(this, "star_dialog");
        animT3.setRepeatCount(0);
        animT3.setStartOffset(1000);
        animT3.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                 // Making all three visible here covers any star whose own end callback has not
                 // run yet.
                 imgStarCenter.setVisibility(View.VISIBLE);
                 imgStarRight.setVisibility(View.VISIBLE);
                 imgStarLeft.setVisibility(View.VISIBLE);
                imgStarsLight.setAnimation(null);
                imgStarsLight.startAnimation(animT4);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });

        imgStarCenter.setAnimation(null);
        imgStarCenter.startAnimation(animT3);
    }

    /**
     * Pays for a new entry. With enough coins it deducts mCoins, clears the spent time, flags the
     * puzzle as in progress for its type, resets that type's hint counters, stores the entry time,
     * sends analytics, posts progress and the paid entry to the server, opens the puzzle and
     * closes this screen. Otherwise it opens the no-coins dialog with the shortfall and disables
     * the main buttons.
     */
    private void clickBtnEnter(int finalType)
    {
        musicHelper.playClick();

        // An equal balance is enough: 300 coins pay a price of 300 and leave 0.
        if ( mCoins <= SaveDataHelper.getCoinsCount(TournamentFinishActivity.this) )
        {
            int coins = SaveDataHelper.getCoinsCount(TournamentFinishActivity.this);
            coins -= mCoins;
            SaveDataHelper.setCoinsCount(coins, TournamentFinishActivity.this);
            txtUserCoins.setText("" + coins);
            // Read before the new attempt begins, so the server receives enterNum + 1 below as the
            // new entry number.
            int enterNum = SaveDataHelper.getEnterNum(getApplicationContext(), getIntent().getExtras().getString(Const.PUZZLE_ID));

            // Resets the time spent on this puzzle to 0 for the new attempt.
            SaveDataHelper.setCurrentSpentTimeZerro(getApplicationContext(), 0, getIntent().getExtras().getString(Const.PUZZLE_ID));
            Intent intent = new Intent(getApplicationContext(), MainActivitySuper.class);
            intent.putExtra(Const.PUZZLE_ID, getIntent().getExtras().getString(Const.PUZZLE_ID));
            intent.putExtra(Const.PUZZLE_TIME, getIntent().getExtras().getLong(Const.PUZZLE_TIME));
            intent.putExtra(Const.URL_FOR_PUZZLE_NAME, getIntent().getExtras().getString(Const.URL_FOR_PUZZLE_NAME));

            if (finalType == 2) {
                // The in-progress key uses the tournament time minus Const.DIFF_TIME_2 with the
                // type prefix. The enter-time key below uses the unadjusted PUZZLE_TIME. Code that
                // reads either value needs the matching form.
                SaveDataHelper.setNewInProgressAndUpdateCount(getApplicationContext(), "_pro_" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2));
                SaveDataHelper.setProInProgress(TournamentFinishActivity.this, "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2), true);
                // Both hint counters for this type start again at 0 for the new entry.
                SaveDataHelper.setHintTenProCountUser(TournamentFinishActivity.this, 0);
                SaveDataHelper.setHintRevealProCountUser(TournamentFinishActivity.this, 0);
                // The entry time is stored in server-corrected milliseconds, using the same
                // correction as the countdown.
                SaveDataHelper.setCurrentEnterTime(TournamentFinishActivity.this, (long) (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentFinishActivity.this)), "_pro_" + getIntent().getExtras().getLong(Const.PUZZLE_TIME) );
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Event 5 carries the entry number twice, as af_level and af_sub3, and the type
                // name twice, as af_content_type and af_sub2.
                eventValue.put("af_level", enterNum);
                eventValue.put("af_content_type", "pro" );
                eventValue.put("af_sub3", enterNum );
                eventValue.put("af_sub2", "pro" );

                Utils.postStatisticNew( getApplicationContext(), 5, eventValue );
            } else if ( finalType == 3 )
            {
                SaveDataHelper.setNewInProgressAndUpdateCount(getApplicationContext(), "_premium_" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2));
                SaveDataHelper.setPremiumInProgress(TournamentFinishActivity.this, "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2), true);
                SaveDataHelper.setHintTenPremiumCountUser(TournamentFinishActivity.this, 0);
                SaveDataHelper.setHintRevealPremiumCountUser(TournamentFinishActivity.this, 0);
                SaveDataHelper.setCurrentEnterTime(TournamentFinishActivity.this, (long) (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentFinishActivity.this)), "_premium_" + getIntent().getExtras().getLong(Const.PUZZLE_TIME) );
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", enterNum);
                eventValue.put("af_content_type", "premium" );
                eventValue.put("af_sub3", enterNum );
                eventValue.put("af_sub2", "premium" );

                Utils.postStatisticNew( getApplicationContext(), 5, eventValue );
            }
            else
            {
                // The live type has no prefix in its in-progress key, but its enter-time key uses
                // _daily_.
                SaveDataHelper.setNewInProgressAndUpdateCount(getApplicationContext(), "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2));
                SaveDataHelper.setDailyInProgress(TournamentFinishActivity.this, "" + (getIntent().getExtras().getLong(Const.PUZZLE_TIME) - Const.DIFF_TIME_2), true);
                SaveDataHelper.setHintTenCountUser(TournamentFinishActivity.this, 0);
                SaveDataHelper.setHintRevealCountUser(TournamentFinishActivity.this, 0);
                SaveDataHelper.setCurrentEnterTime(TournamentFinishActivity.this, (long) (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(TournamentFinishActivity.this)), "_daily_" + getIntent().getExtras().getLong(Const.PUZZLE_TIME) );
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", enterNum);
                eventValue.put("af_content_type", "daily" );
                eventValue.put("af_sub3", enterNum );
                eventValue.put("af_sub2", "daily" );

                Utils.postStatisticNew( getApplicationContext(), 5, eventValue );
            }

            // Progress is posted and the puzzle opened before the paid entry is reported. finish
            // comes last so that this screen leaves the back stack.
            new RequestsHelper(TournamentFinishActivity.this).postInProgress();
            startActivity(intent);
            // Same user id choice as in the worker thread in onCreate, kept as a number here.
            int facebookId = (SaveDataHelper.getFbUserId(TournamentFinishActivity.this) >= 0
                    && !SaveDataHelper.getProfileID(TournamentFinishActivity.this).equals("default_user_new_new") ?
                    SaveDataHelper.getFbUserId(TournamentFinishActivity.this) : SaveDataHelper.getGuestUserId(TournamentFinishActivity.this));

            // Sends mEnterNum (the entry the price belongs to), the user id, the type, the price
            // paid, the puzzle id and the next entry number.
            new RequestsHelper(TournamentFinishActivity.this).postTournToSave("" + mEnterNum, "" + facebookId, "" + finalType, mCoins, getIntent().getExtras().getString(Const.PUZZLE_ID), (enterNum + 1));

            finish();
        }
        else
        {
            // Shortfall example: a price of 300 and a balance of 120 pass 180 to the dialog. The
            // dialog gets no callback, and setDialogShowing(true) disables the back, coins, enter
            // and leaderboard buttons until back is pressed or a purchase callback clears the
            // state.
            DialogNoCoins inappPopup = (DialogNoCoins) findViewById(R.id.dialog_no_coins);
            inappPopup.setVisibility(View.VISIBLE);
            inappPopup.inflateView(TournamentFinishActivity.this  , null, 12, mCoins - SaveDataHelper.getCoinsCount(TournamentFinishActivity.this));
            inappPopup.setCallback(null);
            setDialogShowing(true);
        }
    }

    /**
     * Replaces the place spinner with the place text. Calling it again leaves the same state.
     */
    private void stopLoadingPlace() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.txt_24_2).setVisibility(View.VISIBLE);
    }

    /**
     * Writes the coin balance into the header. Utils.getCoinsCount is called with the current
     * Facebook profile id, or with default_user_new_new when there is no profile. The method then
     * hides the spinner and re-renders. callbackFbRegistred calls back into this method when Utils
     * reports ready, which repeats the whole refresh.
     */
    private void notifyProfile() {
        Profile profile = Profile.getCurrentProfile();
        if (profile != null)
            txtUserCoins.setText("" + (new Utils().getCoinsCount(profile.getId(), TournamentFinishActivity.this, callbackFbRegistred)));
        else
            txtUserCoins.setText("" + (new Utils().getCoinsCount("default_user_new_new", TournamentFinishActivity.this, callbackFbRegistred)));
        stopLoadingPlace();
        setTexts();
    }

    /**
     * Passed to getCoinsCount. Its callback runs notifyProfile again and ignores the boolean
     * argument.
     */
    private CallbackFromPrepearingImages callbackFbRegistred = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(boolean isLevelNeedToStart) {
            notifyProfile();
        }
    };

    /**
     * Renders the result panel from stored data and intent extras. It shows the player's time and
     * picks the next place to reach by comparing the player's best time with the stored times for
     * places 1 to 3. It also shows that goal's time and prize, the prize already held, the
     * ranking, and the re-entry price with its button layout.
     */
    private void setTexts(){
        // TYPE_NOW selects which tournament's stored results are read, defaulting to 1. It is
        // independent of the type that onCreate derived from the puzzle id.
        int type = getIntent().getIntExtra("TYPE_NOW", 1);
        // Adding 500 ms rounds to the nearest second when divided by 1000 below: 61,700 ms becomes
        // 62,200 and reads 01:02. A missing TIME_NOW gives exactly 500.
        long time = getIntent().getLongExtra("TIME_NOW", 0) + 500;
        String place =  "" + SaveDataHelper.getUserTournPlace(TournamentFinishActivity.this, type);
        long minutesPreociseUser = time / 1000 / 60;
        long secondsPreociseUser = time / 1000 % 60;
        long timeUserOld = 500;
        try {
            // A stored value that is null or fails to parse leaves 500. Every stored time gets 500
            // added, so a value of exactly 500 means no time.
            timeUserOld = Long.parseLong(SaveDataHelper.getUserTournTimeLong(TournamentFinishActivity.this, type)) + 500;
        } catch (Exception e) {
        }
        long timeFor1place = 500;
        try {
            timeFor1place = Long.parseLong(SaveDataHelper.getTournTimeLong(TournamentFinishActivity.this, type, 1)) + 500;
        } catch (Exception e) {
        }
        long timeFor2place = 500;
        try {
            timeFor2place = Long.parseLong(SaveDataHelper.getTournTimeLong(TournamentFinishActivity.this, type, 2)) + 500;
        } catch (Exception e) {
        }
        long timeFor3place = 500;
        try {
            timeFor3place = Long.parseLong(SaveDataHelper.getTournTimeLong(TournamentFinishActivity.this, type, 3)) + 500;
        } catch (Exception e) {
        }
        // Each range end is the last position covered by a medal tier. An end equal to the medal
        // number makes the goal text name a single place instead of Top N.
        int userPlaceFor1_range = SaveDataHelper.getTournPlaceEnd(TournamentFinishActivity.this, "gold", type);
        int userPlaceFor2_range = SaveDataHelper.getTournPlaceEnd(TournamentFinishActivity.this, "silver", type);
        int userPlaceFor3_range = SaveDataHelper.getTournPlaceEnd(TournamentFinishActivity.this, "bronze", type);

        // Prize amounts for the gold, silver and bronze tiers, which feed both the goal prize and
        // the held prize.
        int userPlaceFor1 = SaveDataHelper.getTournPlacePrice(TournamentFinishActivity.this, "gold", type);
        int userPlaceFor2 = SaveDataHelper.getTournPlacePrice(TournamentFinishActivity.this, "silver", type);
        int userPlaceFor3 = SaveDataHelper.getTournPlacePrice(TournamentFinishActivity.this, "bronze", type);

        long currentStartTime = SaveDataHelper.getCurrentEnterTime(TournamentFinishActivity.this);

        long timeFirst = currentStartTime > 0? (long) (System.currentTimeMillis() - currentStartTime - SaveDataHelper.getTimeCorrection(TournamentFinishActivity.this)) : currentStartTime;
        if (timeFirst > 0) {
            long hourssPreociseUser2 = minutesPreociseUser / 60;
            long minutess3PreociseUser2 = minutesPreociseUser % 60;


            String l = "";
            String l2 = "";

            if (hourssPreociseUser2 > 0)
                l += hourssPreociseUser2 + "h ";
            if (minutess3PreociseUser2 > 0)
                l2 += minutess3PreociseUser2 + "m ";
        }



        // The current attempt's time as mm:ss, with a leading zero below 10. Minutes are not
        // capped, so 100 minutes print as 100. Only a TIME_NOW of 0 or less shows --:--.
        if (time > 500)
            ((TextView) findViewById(R.id.txt_1_2)).setText("" + (minutesPreociseUser > 9 ? minutesPreociseUser : "0" + minutesPreociseUser) + ":" + (secondsPreociseUser > 9 ? secondsPreociseUser : "0" + secondsPreociseUser));
        else
            ((TextView) findViewById(R.id.txt_1_2)).setText("--:--");


        // Uses the player's better time: the stored best counts when it exists and is faster than
        // this attempt. Example: a stored 90,000 (90,500 here) and this attempt at 125,900 give
        // time2 = 90,500.
        long time2 = timeUserOld > 500 && timeUserOld < time ? timeUserOld : time;

        minutesPreociseUser = time2 / 1000 / 60;
        secondsPreociseUser = time2 / 1000 % 60;

        // prize for the next place to reach and the time needed for it
        int prizeNext = -1;
        long timeGoal = timeFor1place;
        String textUp;

        // A tier counts as not yet reached when its time exists (is not 500) and is strictly
        // faster than time2. Example with first 60,500, second 70,500, third 80,500 and time2
        // 75,500: first and second are faster and third is not, so the goal is 2nd place at
        // 70,500. A time equal to first place's counts as reached.
        if (timeFor1place < time2 && timeFor1place != 500) {
            if (timeFor2place < time2 && timeFor2place != 500) {
                if (timeFor3place < time2 && timeFor3place != 500) {
                    // A range end of 3 reads as 3rd Place. Any other end, for example 10, reads as
                    // Your next goal: Top 10.
                    if ( userPlaceFor3_range == 3 )
                        textUp = "Your next goal: 3rd Place";
                    else
                        textUp = "Your next goal: Top " + userPlaceFor3_range;
                    timeGoal = timeFor3place;
                    prizeNext = userPlaceFor3;
                    // Slower than all three tiers: the goal is bronze and no prize is held, so the
                    // held prize becomes -1 and is shown later as N/A.
                    userPlaceFor3 = -1;
                } else {
                    if ( userPlaceFor2_range == 2 )
                        textUp = "Your next goal: 2nd Place";
                    else
                        textUp = "Your next goal: Top " + userPlaceFor2_range;
                    // Already inside bronze: the goal is silver, and the held prize keeps the
                    // bronze amount.
                    prizeNext = userPlaceFor2;
                    timeGoal = timeFor2place;
                }
            } else {
                if ( userPlaceFor1_range == 1 )
                    textUp = "Your next goal: 1st Place";
                else
                    textUp = "Your next goal: Top " + userPlaceFor1_range;
                // Already inside silver: the goal stays first place, whose time was the initial
                // timeGoal, and the held prize becomes the silver amount.
                userPlaceFor3 = userPlaceFor2;
                prizeNext = userPlaceFor1;
            }
        } else {
            ((TextView) findViewById(R.id.txt_3_1)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_4_1)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_4_2)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_4_3)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_4_4)).setVisibility(View.INVISIBLE);
            // Reached when the player is at or ahead of first place, or when no first-place time
            // is stored. The prize and goal views are swapped for the up containers, and the held
            // prize becomes the gold amount. prizeNext stays -1 but is only written into txt_4_4,
            // which is now hidden.
            findViewById(R.id.prize_bg_container).setVisibility(View.GONE);
            findViewById(R.id.prize_bg_container1).setVisibility(View.INVISIBLE);
            findViewById(R.id.prize_bg_container2).setVisibility(View.GONE);
            findViewById(R.id.prize_bg_container_up).setVisibility(View.VISIBLE);
            findViewById(R.id.prize_bg_container_up2).setVisibility(View.VISIBLE);

            textUp = "";
            userPlaceFor3 = userPlaceFor1;
        }
        ((TextView) findViewById(R.id.txt_3_1)).setText("" + textUp);

        // Whenever timeGoal holds a stored time, the mm:ss below shows that time to beat,
        // including the first-place time in the top case. Without any stored first-place time it
        // keeps showing the player's time.
        if (timeGoal > 500)
            time = timeGoal;

        minutesPreociseUser = time / 1000 / 60;
        secondsPreociseUser = time / 1000 % 60;

        if (time > 0)
            ((TextView) findViewById(R.id.txt_4_2)).setText("" + (minutesPreociseUser > 9 ? minutesPreociseUser : "0" + minutesPreociseUser) + ":" + (secondsPreociseUser > 9 ? secondsPreociseUser : "0" + secondsPreociseUser));
        else
            ((TextView) findViewById(R.id.txt_4_2)).setText("--:--");

        ((TextView) findViewById(R.id.txt_4_4)).setText("" + prizeNext);
        // The number of digits in the prize decides the font and layout. Up to 999 uses the side
        // label, 1,000 to 9,999 uses the right container at 9/16, and 10,000 and up shrinks to
        // 7/16 and shows the extra top view. For example, 12,500 gets the smallest size.
        if ( prizeNext > 999)
        {
            if ( prizeNext > 9999 )
            {
                ((TextView) findViewById(R.id.txt_4_4)).setTextSize((float) (
                        (
                                CrosswordApplication.TEXT_SCALE
                                        * dm.widthPixels / 48
                                        *  Const.DEFAULT_DPI / dm.densityDpi
                        ) * dm.heightPixels
                                / dm.widthPixels
                                * 7 / 16
                ));

                findViewById(R.id.txt_4_4_top).setVisibility(View.VISIBLE);
            }
            else
            {
                ((TextView) findViewById(R.id.txt_4_4)).setTextSize((float) (
                        (
                                CrosswordApplication.TEXT_SCALE
                                        * dm.widthPixels / 48
                                        *  Const.DEFAULT_DPI / dm.densityDpi
                        ) * dm.heightPixels
                                / dm.widthPixels
                                * 9 / 16
                ));

                findViewById(R.id.txt_4_4_top).setVisibility(View.GONE);
            }

            findViewById(R.id.txt_4_2_right).setVisibility(View.GONE);
            findViewById(R.id.txt_4_4_right_container).setVisibility(View.VISIBLE);

        }
        else
        {

            findViewById(R.id.txt_4_4_top).setVisibility(View.GONE);
            findViewById(R.id.txt_4_2_right).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_4_4_right_container).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.txt_4_4)).setTextSize((float) (
                    (
                            CrosswordApplication.TEXT_SCALE
                                    * dm.widthPixels / 48
                                    *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                            / dm.widthPixels
                            * 9 / 16
            ));
        }






        // A positive held prize is shown on the normal background. -1, or any other non-positive
        // amount, shows N/A on the alternate background.
        if ( userPlaceFor3 > 0 ) {
            ((TextView) findViewById(R.id.txt_24_4)).setText("" + (userPlaceFor3 > 0 ? (userPlaceFor3) : ""));
            findViewById(R.id.tourn_finish_prize_bg2).setVisibility(View.GONE);
            findViewById(R.id.tourn_finish_prize_bg).setVisibility(View.VISIBLE);
        } else {

            ((TextView) findViewById(R.id.txt_24_4)).setText("N/A");
            findViewById(R.id.tourn_finish_prize_bg).setVisibility(View.GONE);
            findViewById(R.id.tourn_finish_prize_bg2).setVisibility(View.VISIBLE);
        }

        // The same three-step sizing as for the goal prize, applied to the held prize and its own
        // views.
        if ( userPlaceFor3 > 999)
        {
            if ( userPlaceFor3 > 9999 )
            {
                ((TextView) findViewById(R.id.txt_24_4)).setTextSize((float) (
                        (
                                CrosswordApplication.TEXT_SCALE
                                        * dm.widthPixels / 48
                                        *  Const.DEFAULT_DPI / dm.densityDpi
                        ) * dm.heightPixels
                                / dm.widthPixels
                                * 7 / 16
                ));

                findViewById(R.id.txt_24_4_top).setVisibility(View.VISIBLE);
            }
            else
            {
                ((TextView) findViewById(R.id.txt_24_4)).setTextSize((float) (
                        (
                                CrosswordApplication.TEXT_SCALE
                                        * dm.widthPixels / 48
                                        *  Const.DEFAULT_DPI / dm.densityDpi
                        ) * dm.heightPixels
                                / dm.widthPixels
                                * 9 / 16
                ));

                findViewById(R.id.txt_24_4_top).setVisibility(View.GONE);
            }

            findViewById(R.id.txt_24_2_right).setVisibility(View.GONE);
            findViewById(R.id.txt_24_4_right_container).setVisibility(View.VISIBLE);

        }
        else
        {

            findViewById(R.id.txt_24_4_top).setVisibility(View.GONE);
            findViewById(R.id.txt_24_2_right).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_24_4_right_container).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.txt_24_4)).setTextSize((float) (
                    (
                            CrosswordApplication.TEXT_SCALE
                                    * dm.widthPixels / 48
                                    *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                            / dm.widthPixels
                            * 9 / 16
            ));
        }




        // The ranking is shown when the stored place string is shorter than three characters or is
        // exactly 100; any other string reads Not in Top100. Examples: 7 shows with the left
        // spacer, 100 shows with the right spacer, and 250 reads Not in Top100. The test is on
        // string length, not on numeric value.
        if (place.length() < 3 || place.equals("100")) {
            ((TextView) findViewById(R.id.txt_24_2)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_24_1)).setText("Current Ranking: ");
            if ( place.length() >= 3)
            {
                findViewById(R.id.txt_24_2_left).setVisibility(View.GONE);
                findViewById(R.id.txt_24_2_right).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.txt_24_2_left).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_24_2_right).setVisibility(View.GONE);
            }

            ALog.print("txt_24_2 1");
            ((TextView) findViewById(R.id.txt_24_2)).setText(place);
        } else {
            ((TextView) findViewById(R.id.txt_24_2)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.txt_24_1)).setText("Not in Top100");
            findViewById(R.id.txt_24_2_left).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_24_2_right).setVisibility(View.GONE);
        }


        // Same walk back as in onCreate, but it only picks the displayed price. mEnterNum and
        // mCoins keep their onCreate values, and clickBtnEnter deducts mCoins, not this value.
        int enterNumPrecise = SaveDataHelper.getEnterNum(TournamentFinishActivity.this, getIntent().getExtras().getString(Const.PUZZLE_ID));
        int coinsPritce = SaveDataHelper.getTournPriceToOpen(TournamentFinishActivity.this, enterNumPrecise, type);
        if ( enterNumPrecise > 0 &&  coinsPritce < 0) {
            int enterNumLookup = enterNumPrecise;
            while (enterNumLookup > 0 && coinsPritce < 0) {
                enterNumLookup--;
                coinsPritce = SaveDataHelper.getTournPriceToOpen(TournamentFinishActivity.this, enterNumLookup, type);
            }
        }

        if (coinsPritce < 0)
            coinsPritce = 0;

        ((TextView) findViewById(R.id.txt_5_3)).setText(" " + coinsPritce);
        // First sizing pass: below 1,000 the label uses width/24. From 1,000 up, the top container
        // weight becomes 14 and the label shrinks to width/27. The branches further down replace
        // these settings for every non-zero price.
        if ( coinsPritce < 1000)
        {

            ((TextView) findViewById(R.id.txt_5_3)).setTextSize((float) (
                    (
                            CrosswordApplication.TEXT_SCALE
                                    * dm.widthPixels / 24
                                    *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                            / dm.widthPixels
                            * 9 / 16
            ));
        }
        else
        {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_3_top_container).getLayoutParams();
            layoutParams.weight = 14;
            findViewById(R.id.txt_5_3_top_container).setLayoutParams(layoutParams);

            ((TextView) findViewById(R.id.txt_5_3)).setTextSize((float) (
                    (
                            CrosswordApplication.TEXT_SCALE
                                    * dm.widthPixels / 27
                                    *  Const.DEFAULT_DPI / dm.densityDpi
                    ) * dm.heightPixels
                            / dm.widthPixels
                            * 9 / 16
            ));
        }

        // A first entry (count 0 or 1) relabels the button ENTER NOW. The free case below
        // overrides this text.
        if ( enterNumPrecise <= 1 )
        {
             ((TextView) findViewById(R.id.txt_5_1)).setText("ENTER NOW");
        }

        // A free entry swaps in btn_enter2, hides the price and its container, and sets the button
        // container weight to 600 and the bottom container weight to 138.
        if ( coinsPritce == 0 )
        {
            ((TextView) findViewById(R.id.txt_5_1)).setText("RE-ENTER FREE");
            ((TextView) findViewById(R.id.txt_5_3)).setVisibility(View.GONE);
            findViewById(R.id.btn_enter).setVisibility(View.GONE);
            findViewById(R.id.btn_enter2).setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.btn_enter_container).getLayoutParams();
            layoutParams.weight = 600;
            findViewById(R.id.btn_enter_container).setLayoutParams(layoutParams);

            findViewById(R.id.txt_5_3_container).setVisibility(View.GONE);

            layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_3_bottom_container).getLayoutParams();
            layoutParams.weight = 138;
            findViewById(R.id.txt_5_3_bottom_container).setLayoutParams(layoutParams);
        }
        else {
            ((TextView) findViewById(R.id.txt_5_3)).setText(" " + coinsPritce);
            // Paid entry: the final sizing is width/25 below 1,000, or weight 19 with width/27
            // from 1,000 up. This replaces the first pass.
            if ( coinsPritce < 1000)
            {

                ((TextView) findViewById(R.id.txt_5_3)).setTextSize((float) (
                        (
                                CrosswordApplication.TEXT_SCALE
                                        * dm.widthPixels / 25
                                        *  Const.DEFAULT_DPI / dm.densityDpi
                        ) * dm.heightPixels
                                / dm.widthPixels
                                * 9 / 16
                ));
            }
            else
            {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_5_3_top_container).getLayoutParams();
                layoutParams.weight = 19;
                findViewById(R.id.txt_5_3_top_container).setLayoutParams(layoutParams);

                ((TextView) findViewById(R.id.txt_5_3)).setTextSize((float) (
                        (
                                CrosswordApplication.TEXT_SCALE
                                        * dm.widthPixels / 27
                                        *  Const.DEFAULT_DPI / dm.densityDpi
                        ) * dm.heightPixels
                                / dm.widthPixels
                                * 9 / 16
                ));
            }
        }
    }


    /**
     * Created on the first prepareInapps call and kept for the life of the activity, so every
     * registration hands over the same objects.
     */
    private PurchaseServiceListener mPurchaseListener;
    private SubscriptionServiceListener mSubscribeListener;


    /**
     * Every result is forwarded first to the static callback manager on SplashActivity, ignoring
     * any exception, and then handled by the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            SplashActivity.callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back clears the dialog state and re-enables the buttons, then lets the superclass decide
     * what back does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setDialogShowing(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the state, then disables the four main controls while a dialog is up and enables
     * them otherwise.
     */
    public void setDialogShowing(boolean isDialogShowing) {
        mDialogShowing = isDialogShowing;
        if (!isDialogShowing) {
            enableClicks();
        } else
            disableClicks();
    }

    /**
     * Enables the same four controls that disableClicks turns off: back, coins, the first enter
     * button and the leaderboard button.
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
     * Clears the stored last-inapp-popup flag, then hands the request to the application's shop
     * flow. A positive result runs prepareInapps again so the listeners are re-registered. A
     * negative result does nothing.
     */
    public void toShopButton(int type) {


        SaveDataHelper.setIsLastInappPopup( this, false );
        CrosswordApplication.toShopButton(type, TournamentFinishActivity.this, new CallbackFromHintDialog() {
            @Override
            public void callbackPositive()
            {
                prepareInapps();
            }

            @Override
            public void callbackNegative()
            {
            }
        } );
    }

    /**
     * Stops the light-sweep loop and cancels every animation that was created. The countdown was
     * already removed in onPause. Any error during this cleanup is swallowed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try {
            animationHandler.removeCallbacks( animationRunnable );
            if (animT != null)
                animT.cancel();
            if (animT1 != null)
                animT1.cancel();
            if (animT2 != null)
                animT2.cancel();
            if (animT3 != null)
                animT3.cancel();
            if (animT4 != null)
                animT4.cancel();
        }catch (Exception ex)
        {
        }
    }
}
