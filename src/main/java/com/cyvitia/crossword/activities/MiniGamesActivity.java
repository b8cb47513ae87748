/*
 * Shows a list of three mini games with the player's gems and energy, and opens the categories
 * screen for the game tapped. On creation it sizes the header text, builds the list and sends
 * background requests for categories, levels and per-user mini-game data. When the mini-game data
 * request answers, the list is rebuilt. updateList and setEnergy read saved values from
 * SaveDataHelper each time they run, so calling them again refreshes the screen. A handler loop is
 * started in onResume and removed in onPause and onStop, and it redraws the energy indicator once
 * the restore time has passed.
 */
package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.adapters.MiniGamesListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.dialogs.CustomDialog;
import com.cyvitia.crossword.helpers.CallbackFromCheckboxWithPosition;
import com.cyvitia.crossword.helpers.CallbackFromInappPopupTriple;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.DialogHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class MiniGamesActivity extends BaseActivityWithInApps {

    private ListView            mList;
    private MiniGamesListAdapter        mAdapter;

    private CustomDialog dlg;

    /**
     * The no-argument Handler binds to the thread that builds the activity, normally the main
     * thread, so the runnable may touch views directly.
     */
    private Handler weeklyTimerHandler = new Handler();
    /**
     * Polls every 500 ms until the restore moment, which is 60000 ms after the saved energy timer
     * on the corrected clock. Example: with a saved timer T and a corrected now of T+59500, 500 ms
     * are left, so it reposts; at T+61000 the value is -1000, so it restores energy and redraws.
     */
    private Runnable weeklyTimerRunnable = new Runnable() {
        @Override
        public void run() {

            // The device clock minus the saved correction; the energy timer is compared with this
            // corrected value, not with raw device time.
            long time =  System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(MiniGamesActivity.this);

            long timeLeftFull = SaveDataHelper.getEnergyTimer(MiniGamesActivity.this) + 60000L - time;

            if (timeLeftFull <= 0) {

                Utils.checkEnergyRestore(MiniGamesActivity.this);
                setEnergy();

                // Keep polling only while energy is not full and the restore moment has just passed
                if (SaveDataHelper.getEnergyCount(MiniGamesActivity.this) != SaveDataHelper.getEnergySize(MiniGamesActivity.this)) {
                    // Reposting happens only within 3000 ms after the restore moment. If the saved
                    // timer is not moved forward, the loop ends: at T+70000 the value is -10000
                    // and nothing is posted until onResume starts the loop again.
                    if (timeLeftFull >= -3000)
                        weeklyTimerHandler.postDelayed(this, 500);
                }


            }
            else {
                weeklyTimerHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Left empty; the texts on this screen are set in onCreate and updateList.
     */
    @Override
    protected void updateTexts()
    {

    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ContentViewHelper.getLayout(this, "activity_minigames"));

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);


        TextView textCalendar = (TextView) findViewById(R.id.txt_calendar);
        // The size grows with screen width and is converted through Const.DEFAULT_DPI over the
        // screen density. It is then multiplied by height/width*9/16, which is 1 on a 16:9
        // portrait screen such as 1080x1920 and about 1.22 on 1080x2340.
        textCalendar.setTextSize(
                CrosswordApplication.TEXT_SCALE * mDisplayMetrics.widthPixels / 14.0F / 8.0F * 3.0F * Const.DEFAULT_DPI / mDisplayMetrics.densityDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 9 / 16);
        TextView profileCoins = (TextView) findViewById(R.id.profile_coins);

        // Same formula as the calendar text but with 7/16 instead of 9/16, so the coins text is
        // always 7/9 of the calendar size.
        profileCoins.setTextSize(CrosswordApplication.TEXT_SCALE * mDisplayMetrics.widthPixels / 14.0F / 8.0F * 3.0F * Const.DEFAULT_DPI /
                mDisplayMetrics.densityDpi * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels * 7 / 16);


        mList = (ListView) findViewById(R.id.scroll_container);
        mList.setItemsCanFocus(false);
        // The list is built first from saved data, so the screen has content before any of the
        // requests below return.
        updateList();

        // Category requests for game ids 1, 3 and 2, the same ids the list callback passes on as
        // MINI_GAME.
        new RequestsHelper(this).postForCategories("1", "1",null);
        new RequestsHelper(this).postForCategories("3", "1",null);
        new RequestsHelper(this).postForCategories("2", "1",null);


        // The saved set and category for each game id decide which category id each level request
        // below targets.
        int currentSetCrossword = SaveDataHelper.getCurrentSet(this,"1");
        int currentSetEmpty = SaveDataHelper.getCurrentSet(this,"3");
        int currentSetSudoko = SaveDataHelper.getCurrentSet(this,"2");

        int currentCategoryCrossword = SaveDataHelper.getCurrentCategory(this,"1");
        int currentCategoryEmpty = SaveDataHelper.getCurrentCategory(this,"3");
        int currentCategorySudoko = SaveDataHelper.getCurrentCategory(this,"2");

        String catId1 = SaveDataHelper.getGameSetCategoryId(this,""+currentSetCrossword, "1", currentCategoryCrossword + "");
        String catId2 = SaveDataHelper.getGameSetCategoryId(this,""+currentSetEmpty, "3", currentCategoryEmpty + "");
        String catId3 = SaveDataHelper.getGameSetCategoryId(this,""+currentSetSudoko, "2", currentCategorySudoko + "");

        // Level requests for the current set and category of each game; the null callbacks mean
        // nothing on this screen waits for their result.
        new RequestsHelper(this).postForLevels(catId1,""+currentSetCrossword, "1",currentCategoryCrossword+"", null);
        new RequestsHelper(this).postForLevels(catId2,""+currentSetEmpty, "3",currentCategoryEmpty+"", null);
        new RequestsHelper(this).postForLevels(catId3,""+currentSetSudoko, "2",currentCategorySudoko+"", null);


        ImageButton mProfileBackButton = (ImageButton) findViewById(R.id.btn_profile_header_back);
        mProfileBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();

                // Finishing 200 ms after the click sound starts lets the sound play before the
                // screen closes; any exception from finish is swallowed.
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

        int userID;

        // The guest id is sent when the saved Facebook id is negative or the profile id equals the
        // fixed default string; otherwise the Facebook id is sent.
        if (SaveDataHelper.getFbUserId(this) < 0 || SaveDataHelper.getProfileID(this).equals("default_user_new_new"))
            userID = SaveDataHelper.getGuestUserId(this);
        else
            userID = SaveDataHelper.getFbUserId(this);

        // updateList rereads the saved values, so the callback rebuilds the list whatever isReady
        // holds.
        new RequestsHelper(this).postForDataMiniGames("" + userID, new CallbackFromPrepearingImages() {
            @Override
            public void callbackIsReady(boolean isReady) {
                updateList();
            }
        });

        ImageButton energy = (ImageButton) findViewById(R.id.btn_profile_header_energy);
        energy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();

                callEnergyInapp();
            }
        });

    }

    /**
     * Shows the no-energy purchase dialog and sets the dialog flag only if a dialog was returned.
     * The callbacks read the dlg field rather than a local variable.
     */
    private void callEnergyInapp() {
        dlg = DialogHelper.showNoEnergyInapp(this, new CallbackFromInappPopupTriple() {
            @Override
            public void callbackPositive() {
                dlg.dismiss();
                setDialogShowing(false);
            }

            @Override
            public void callbackNegative() {
                dlg.dismiss();
                setDialogShowing(false);
            }

            // Each of the three shop callbacks clears the dialog flag and passes pack number 1, 2
            // or 3 to toShopButtonEnergy without dismissing dlg here; only this first one also
            // redraws energy.
            @Override
            public void callbackToShop1() {
                setDialogShowing(false);
                toShopButtonEnergy(1);
                setEnergy();
            }

            // Redraws the indicator from the saved energy whenever the dialog asks for it.
            @Override
            public void callbackUpdateTimer() {
                setEnergy();
            }

            @Override
            public void callbackToShop2() {
                setDialogShowing(false);
                toShopButtonEnergy(2);
            }

            @Override
            public void callbackToShop3() {
                setDialogShowing(false);
                toShopButtonEnergy(3);
            }
        });

        if (dlg != null)
            setDialogShowing(true);
    }

    /**
     * Only the back button is enabled or disabled by this pair of overrides.
     */
    @Override
    public void enableClicks() {
        findViewById(R.id.btn_profile_header_back).setEnabled(true);

    }

    @Override
    public void disableClicks() {
        findViewById(R.id.btn_profile_header_back).setEnabled(false);
    }

    /**
     * Refreshes the coins and energy, then replaces the adapter with a new one over item ids 1, 3
     * and 4. The callback maps these to the MINI_GAME extras 1->1, 3->3 and 4->2, and ignores
     * other ids. For each mapped id it sets toShop and starts CategoriesActivity.
     */
    private void updateList(){

        ((TextView) findViewById(R.id.profile_coins)).setText(""+SaveDataHelper.getGemsCount(this));
        setEnergy();

        // Item ids given to the adapter; they are not the game ids sent on, since item 4 opens
        // game 2.
        int [] sets = new int [] {1,3,4};

        CallbackFromCheckboxWithPosition callback = new CallbackFromCheckboxWithPosition() {
            @Override
            public void callbackChecked(boolean isChecked, int which) {
                if (which == 1)
                {
                    musicHelper.playClick();

                    toShop = true;
                    Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                    intent.putExtra("MINI_GAME", "1");
                    startActivity(intent);
                }
                if (which == 3) {
                    musicHelper.playClick();

                    toShop = true;
                    Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                    intent.putExtra("MINI_GAME", "3");
                    startActivity(intent);
                }
                if (which == 4) {
                    musicHelper.playClick();

                    toShop = true;
                    Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                    intent.putExtra("MINI_GAME", "2");
                    startActivity(intent);
                }
            }
        };

        // A new adapter is made on each call, so each later call from onResume or the data
        // callback replaces the old one.
        mAdapter = new MiniGamesListAdapter(this, ContentViewHelper.getLayout(this, "minigame_list_item"), sets, callback);
        mList.setAdapter(mAdapter);
        mList.setScrollingCacheEnabled(false);

        mAdapter.notifyDataSetChanged();
        mList.invalidate();
    }

    /**
     * Chooses the energy background by count: a small image set when the capacity is 3 or less,
     * otherwise a big set. Counts outside the listed cases, negatives included, fall to the last
     * image. For example, capacity 3 with count 5 shows small_3, and capacity 6 with count 4 shows
     * big_4.
     */
    @Override
    protected void setEnergy() {
        int energyCount = SaveDataHelper.getEnergyCount(this);

        if (SaveDataHelper.getEnergySize(this) <= 3) {

            switch (energyCount) {
                case 0:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_small_0"));
                    break;
                case 1:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_small_1"));
                    break;
                case 2:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_small_2"));
                    break;
                default:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_small_3"));
                    break;
            }

        }
        else {
            switch (energyCount) {
                case 0:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_big_0"));
                    break;
                case 1:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_big_1"));
                    break;
                case 2:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_big_2"));
                    break;
                case 3:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_big_3"));
                    break;
                case 4:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_big_4"));
                    break;
                case 5:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_big_5"));
                    break;
                default:
                    ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ContentViewHelper.getDrawable(this, "energy_bg_big_6"));
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the runnable here and again in onStop leaves no pending run, so the post in
        // onResume starts a single loop.
        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A delay of 0 redraws the energy at once on return; from then on the runnable reposts
        // itself.
        weeklyTimerHandler.postDelayed(weeklyTimerRunnable, 0);

        updateList();
    }
}
