package com.cyvitia.crossword.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.NewStyleKey;
import com.cyvitia.crossword.data.BackFragmentElementhDataHolder;
import com.cyvitia.crossword.data.MiniCrossData;
import com.cyvitia.crossword.data.Words;
import com.cyvitia.crossword.fragments.CardBackFragmentMini;
import com.cyvitia.crossword.fragments.CardFrontFragment;
import com.cyvitia.crossword.helpers.CallbackKey;
import com.cyvitia.crossword.helpers.CallbackWithMiniCrossData;
import com.cyvitia.crossword.helpers.GameDataHelper;
import com.cyvitia.crossword.helpers.GameDataHelperMini;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import java.util.ArrayList;

/**
 * The mini crossword of mini game "1" (extras MINI_GAME, CATEGORY, LEVEL as Strings). The level is
 * requested with postForDataMiniCross under the loader of BaseActivityWithInappsAndAd, the board
 * side is a square of LINE_SIZE = the larger grid side, and GameDataHelperMini runs the game on a
 * grid (front) and a clue list (back) flipped by the keyboard's style key. Finishing, prizes,
 * energy, hints (reveal the cursor letter for gems) and the wrong-grid dialog come from the base.
 * GameDataHelperMini, CardBackFragmentMini and BackFragmentListAdapterMini call
 * getDialogShowing, showInter, getInterstitial, finishGame, finishError, hideBack,
 * getLastWordIsHorizontal, clicked(row, col, fromBack, horizontal) and clickImg(url).
 */
public class MindBlasterMiniCrossActivity extends BaseActivityWithInappsAndAd {

    /** Letter of each key code from 10 (Q) to 38 (back, a blank); 29 and 30 are no letters. */
    private static final String KEYS = "QWERTYUIOPASDFGHJKL  ZXCVBNM ";

    private MiniFront mFront;
    private MiniBack mBack;
    private GameDataHelperMini mGameDataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the base's onCreate, whose preloadNextLevel needs the level.
        getLevelSettingsData(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_cross);

        initButtons();
        showHint(true);

        mFront = new MiniFront();
        mBack = new MiniBack();
        getFragmentManager().beginTransaction()
                .add(R.id.container_front, mFront)
                .add(R.id.container_back, mBack)
                .commit();
        getFragmentManager().executePendingTransactions();

        ((NewStyleKey) findViewById(R.id.keyboard)).setOnKeyboardActionListener(new CallbackKey() {
            @Override
            public void onKeyClicked(int code) {
                if (mGameDataHelper == null || getDialogShowing()) {
                    return;
                }
                if (code == 30) {
                    showBack(!mGameDataHelper.isShowingBack());
                } else if (code >= 10 && code <= 38) {
                    mGameDataHelper.letterInput("" + KEYS.charAt(code - 10));
                }
            }
        });
        findViewById(R.id.img_clue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImg(mGameDataHelper.getWordImage());
            }
        });
    }

    /**
     * The fragment views exist once onCreate has returned.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getLevelData();
    }

    @Override
    protected void getLevelData() {
        if (!checkForInternet()) {
            return;
        }
        startProgress();
        new RequestsHelper(this).postForDataMiniCross(mLevelId, new CallbackWithMiniCrossData() {
            @Override
            public void callbackMiniCrossData(MiniCrossData data) {
                if (data != null) {
                    // After the helper, whose constructor starts the loader again for its own
                    // download of the level path (GameDataHelper.getFromUrl).
                    showLevel(data);
                    setDataLoadingCompelte(true);
                }
            }
        });
    }

    private void showLevel(MiniCrossData data) {
        CrosswordApplication.LINE_SIZE = Math.max(data.getSizeX(), data.getSizeY());
        mFront.initGridLayout(0);
        showBack(false);
        mGameDataHelper = new GameDataHelperMini(mFront, mBack, (TextView) findViewById(R.id.txt_clue),
                (ImageView) findViewById(R.id.img_clue), this, "level_" + mLevelId, false, false);
        mGameDataHelper.initData(data);
    }

    /**
     * Saves the level's letters under its crossword id, from which initData restores them when the
     * level opens again. Saving also writes the helper's coins, so they are the stored ones.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mGameDataHelper != null && mGameDataHelper.areArraysReady()) {
            mGameDataHelper.setCoinsCount(SaveDataHelper.getCoinsCount(this), true);
        }
    }

    /**
     * After a finished level the base has stored the next one: reload its settings.
     */
    @Override
    protected void initLevelSettings() {
        getLevelSettingsData(1);
    }

    @Override
    protected void initLevelData() {
        getLevelData();
    }

    @Override
    protected boolean canUseHint() {
        return mGameDataHelper != null && mGameDataHelper.canRevealLetter();
    }

    @Override
    protected void useHint() {
        mGameDataHelper.revealLetter();
    }

    public void finishGame(boolean fromHelp, boolean correctAtStart) {
        startFinishDialog();
    }

    /**
     * GameDataHelperMini reports the coins when it reads a level; this screen shows gems, no coins.
     */
    @Override
    public void updateCoinsCount(int coins) {
    }

    public void hideBack() {
        findViewById(R.id.container_back).setVisibility(View.GONE);
    }

    private void showBack(boolean back) {
        if (mGameDataHelper != null) {
            mGameDataHelper.setIsShowingBack(back);
        }
        findViewById(R.id.container_back).setVisibility(back ? View.VISIBLE : View.GONE);
        findViewById(R.id.container_front).setVisibility(back ? View.GONE : View.VISIBLE);
    }

    public boolean getLastWordIsHorizontal() {
        return mGameDataHelper == null || mGameDataHelper.getCurrentSelectedWord() == null
                || mGameDataHelper.getCurrentSelectedWord().isHorizontal();
    }

    /**
     * A grid tap (fromBack false) selects the cell, and a tap on the cursor cell turns the
     * direction. A clue-row tap selects the cell in that row's direction.
     */
    public void clicked(int row, int col, boolean fromBack, boolean isHorizontal) {
        if (mGameDataHelper == null || getDialogShowing()) {
            return;
        }
        Words word = mGameDataHelper.getCurrentSelectedWord();
        boolean changeDirection = fromBack && word != null && word.isHorizontal() != isHorizontal;
        mGameDataHelper.clicked(row, col, changeDirection, true, fromBack);
    }

    public void clickImg(String url) {
        if (mGameDataHelper != null && !mGameDataHelper.isShowingBack()) {
            mFront.invertShowingImageState(url);
        } else {
            mBack.invertShowingImageState(url);
        }
    }

    /**
     * Grid side; a finger down goes to clicked, also during the tutorial (CardFrontFragment's
     * listener passes every touch event on, and only after the tutorial).
     */
    public static class MiniFront extends CardFrontFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            setTouch(view);
            return view;
        }

        @Override
        public void initGridLayout(int realW) {
            super.initGridLayout(realW);
            if (getView() != null) {
                setTouch(getView());
            }
        }

        /**
         * Cells are screen width / LINE_SIZE wide, as initGridLayout(0) lays them out.
         */
        private void setTouch(View root) {
            ((ViewGroup) root.findViewById(R.id.grid_image_container)).getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int cell = getResources().getDisplayMetrics().widthPixels / CrosswordApplication.LINE_SIZE;
                        ((MindBlasterMiniCrossActivity) getActivity()).clicked((int) event.getY() / cell, (int) event.getX() / cell, false, false);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Clue-list side; GameDataHelper's list update goes to CardBackFragmentMini's own addToList
     * (CardBackFragment's builds the crossword's list adapter).
     */
    public static class MiniBack extends CardBackFragmentMini {

        @Override
        public void addToList(ArrayList<BackFragmentElementhDataHolder> itemsArray, boolean recreate, Activity act, GameDataHelper gameDataHelper) {
            addToList(itemsArray, recreate);
        }
    }
}
