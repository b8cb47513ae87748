package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

/**
 * Base of the mini-game screens (MiniGamesActivity, CategoriesActivity and, through
 * BaseActivityWithInappsAndAd, MindBlasterMiniCrossActivity). Subclasses rely on: musicHelper,
 * the screen width and base text size (filled in onCreate), the dialog-showing flag, the toShop
 * flag set before a shop visit, and the gems/energy offers, which open the gems shop. On every
 * resume the energy restored meanwhile is applied, then setEnergy and updateTexts refresh the
 * screen; the hooks are empty here. It extends MainActivity (whose musicHelper and toShop it
 * uses) because GameDataHelper casts its context to MainActivity also for the mini crossword;
 * MainActivity runs none of its own crossword for these screens.
 */
public class BaseActivityWithInApps extends MainActivity {

    protected int mScreenWidth;
    protected float mBaseTextSize;
    private boolean mDialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicHelper = CrosswordApplication.getMusicHelper();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        // Same scale as the list rows: width/40 in dp, stretched on screens taller than 16:9.
        mBaseTextSize = mScreenWidth / 40f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / mScreenWidth * 9f / 16f;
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.checkEnergyRestore(this);
        setEnergy();
        updateTexts();
    }

    public void setDialogShowing(boolean showing) {
        mDialogShowing = showing;
    }

    public boolean getDialogShowing() {
        return mDialogShowing;
    }

    public void enableClicks() {
    }

    public void disableClicks() {
    }

    protected void setEnergy() {
    }

    protected void updateTexts() {
    }

    protected void clickForNoGemsDialog() {
    }

    /**
     * Energy offer n of the no-energy dialog: opens the shop (gems list).
     */
    protected void toShopButtonEnergy(int num) {
        openGemsShop();
    }

    /**
     * Gems offer n of the no-gems dialog: opens the shop (gems list).
     */
    protected void toShopButtonGems(int num) {
        openGemsShop();
    }

    private void openGemsShop() {
        toShop = true;
        Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
        intent.putExtra("GEMS", true);
        startActivity(intent);
    }
}
