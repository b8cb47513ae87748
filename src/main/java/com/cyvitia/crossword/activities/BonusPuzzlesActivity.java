package com.cyvitia.crossword.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.BannerSubscribeView;
import com.cyvitia.crossword.custom_views.BottomView;
import com.cyvitia.crossword.custom_views.CustomBonusView;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackForBonusView;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

/**
 * Bonus puzzles screen: the header (avatar, coins, profile, shop) and the bottom bar on tab 3
 * around CustomBonusView, the bonus list with the special offer. Started from CalendarActivity and
 * by SplashActivity on STATE_BONUS, with GEMS / ALPHA / NAME / IMAGE; ALPHA dims the list and sends
 * taps to the subscription banner. As the view's CallbackForBonusView it takes the coins for a paid
 * bonus (marking it paid and posting the spend), keeps the no-coins dialog flag and, once a bonus
 * is opened, refreshes the bar's unfinished-bonus notice. The tabs close the screen with a result
 * for SplashActivity: STATE_SPLASH (Home), STATE_TODAY (the hub), STATE_BONUS, STATE_COLLECTION; a
 * "finishAll" result is passed up. ActivityCollection shares the header and bar set-up.
 */
public class BonusPuzzlesActivity extends ParentActivity implements CallbackForBonusView {

    private CustomBonusView bonusView;
    private boolean mDialogShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(ContentViewHelper.getLayout(this, "activity_bonus_puzzles"));
        initHeaderAndBottom(this, 3);

        bonusView = (CustomBonusView) findViewById(R.id.custom_bonus_view);
        bonusView.setCallback(this);
        bonusView.setAlpha(getIntent().getBooleanExtra("ALPHA", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        bonusView.resume();
        showCoins(this);
    }

    @Override
    protected void onPause() {
        bonusView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bonusView.destroyed();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the no-coins dialog, as its cross does.
        if (mDialogShowing) {
            findViewById(R.id.dialog_no_coins).setVisibility(View.GONE);
            callbackDialogShowing(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        passFinishAll(this, data);
    }

    /**
     * Takes price coins and marks the bonus paid when the balance covers it, as BonusListAdapter
     * does for list rows; false leaves everything as it was.
     */
    @Override
    public boolean callbackDecCoinsCount(int price, String crosswordId) {
        int coins = SaveDataHelper.getCoinsCount(this);
        if (coins < price) {
            return false;
        }
        SaveDataHelper.setCoinsCount(coins - price, this);
        SaveDataHelper.setWasPaid(this, "" + crosswordId, 0);
        ALog.print("Spent coins bonus " + price + " " + crosswordId);
        new RequestsHelper(this).postSpendCoins(price, "" + crosswordId, "4");
        showCoins(this);
        return true;
    }

    @Override
    public void callbackDialogShowing(boolean isShowing) {
        mDialogShowing = isShowing;
    }

    /**
     * Shows the subscription banner; its button subscribes through the in-app connector.
     */
    @Override
    public void toSubscription(boolean isDailyPuzzle) {
        if (SaveDataHelper.getWasSubscribed(this)) {
            return;
        }
        View stub = findViewById(R.id.inflated_banner_subscription_view);
        if (stub == null) {
            stub = ((ViewStub) findViewById(R.id.stub_banner_subscription_view)).inflate();
        }
        final BannerSubscribeView banner = (BannerSubscribeView) stub.findViewById(R.id.banner_subscription_view);
        banner.setCallback(new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
                CrosswordApplication.getMusicHelper().playClick();
                banner.setVisibility(View.INVISIBLE);
                if (CrosswordApplication.getIapConnector() != null) {
                    CrosswordApplication.getIapConnector().subscribe(BonusPuzzlesActivity.this, CrosswordApplication.SKU_COINS_80);
                } else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                }
                new RequestsHelper(BonusPuzzlesActivity.this).postInappStat(CrosswordApplication.SKU_COINS_80);
                SaveDataHelper.setWasPurchaseButton(BonusPuzzlesActivity.this, true);
            }

            @Override
            public void callbackNegative() {
                CrosswordApplication.getMusicHelper().playClick();
                banner.setVisibility(View.INVISIBLE);
            }
        });
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void needUodateProgress() {
        ((BottomView) findViewById(R.id.bottom_view)).checkOverEventsVisibility();
    }

    /**
     * Award dialogs of showType 19 clear this when closed.
     */
    public void setAwardsShowing(boolean isShowing) {
        callbackDialogShowing(isShowing);
    }

    static void showCoins(Activity a) {
        ((TextView) a.findViewById(R.id.profile_coins)).setText("" + SaveDataHelper.getCoinsCount(a));
    }

    static void passFinishAll(Activity a, Intent data) {
        if (data != null && "true".equals(data.getStringExtra("finishAll"))) {
            Intent intent = new Intent();
            intent.putExtra("finishAll", "true");
            a.setResult(Activity.RESULT_OK, intent);
            a.finish();
        }
    }

    /**
     * Header (avatar from the IMAGE extra, profile, shop) and bottom bar with tab as the current
     * one, shared by the bonus and collection screens.
     */
    static void initHeaderAndBottom(final Activity a, int tab) {
        final MusicHelper musicHelper = CrosswordApplication.getMusicHelper();
        String image = a.getIntent().getStringExtra("IMAGE");
        ImageView avatar = (ImageView) a.findViewById(R.id.profile_image);
        if ("guest".equals(image)) {
            avatar.setImageResource(ContentViewHelper.getDrawable(a, "guest"));
        } else if (image != null && !new DownloadImageIfNeeded(avatar, a, false).setWithoutExecute(image)) {
            new DownloadImageIfNeeded(avatar, a, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
        }

        a.findViewById(R.id.header_1_bg_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();
                a.startActivityForResult(new Intent(a.getApplicationContext(), ProfileActivity.class), 101);
            }
        });
        a.findViewById(R.id.header_1_bg_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(a.getApplicationContext(), ShopActivitySuper.class);
                intent.putExtra("GEMS", false);
                a.startActivity(intent);
            }
        });

        ((BottomView) a.findViewById(R.id.bottom_view)).setSelection(tab);
        final int[] states = {SplashActivity.STATE_SPLASH, SplashActivity.STATE_TODAY, SplashActivity.STATE_BONUS, SplashActivity.STATE_COLLECTION};
        int[] tabs = {R.id.bottom_bg_1, R.id.bottom_bg_2, R.id.bottom_bg_3, R.id.bottom_bg_4};
        for (int i = 0; i < tabs.length; i++) {
            final int state = states[i];
            a.findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    musicHelper.playClick();
                    a.setResult(state);
                    a.finish();
                }
            });
        }
    }
}
