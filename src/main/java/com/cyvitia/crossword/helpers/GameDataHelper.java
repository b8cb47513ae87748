/*
 * Holds the state of one crossword game and links it to the two card fragments, the clue text view
 * and the hosting MainActivity. The constructor sizes the grid and then loads the puzzle, either
 * from a bundled asset or through getFromUrl, which uses a cached copy or starts a background
 * RequestTask. Both routes end in checkResult, which parses the JSON into horizontal and vertical
 * word lists, writes them into lettersTable, selects a start cell, restores saved progress through
 * resumeState and prepares clue images. The table is indexed [col][row], while clicked takes row
 * first, and GameMoveLogicPathHelper holds the cursor cell that typing, reveal hints and
 * navigation all read. updateFragments, called after letter input and hints, redraws both cards
 * and runs the finish, error, mistake and progress checks; saveState and resumeState persist and
 * reload the grid through SaveDataHelper.
 */
package com.cyvitia.crossword.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.BackFragmentElementhDataHolder;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.data.LetterPosition;
import com.cyvitia.crossword.data.Letters;
import com.cyvitia.crossword.data.Words;
import com.cyvitia.crossword.data.WordsArrays;
import com.cyvitia.crossword.dialogs.CustomDialog;
import com.cyvitia.crossword.fragments.CardBackFragment;
import com.cyvitia.crossword.fragments.CardFrontFragment;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.DownloadCrosswordIfNeeded;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;
import com.cyvitia.crossword.utils.DownloadJsonIfNeeded;
import com.cyvitia.crossword.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Cursor position lives in path, the highlighted word in currentSelectedWord and per-cell flags in
 * lettersTable. The methods keep these three in step: clicked updates all of them, and moves
 * computed by path alone are followed by a clicked call.
 */
public class GameDataHelper {
    /**
     * Word whose cells are highlighted. clicked sets it through getActualWord, and typing, reveal
     * and navigation code read it. It is null until the first clicked call and again after
     * selectNull or a lookup that finds no word.
     */
    protected Words currentSelectedWord;
    private CustomDialog dialog;
    /**
     * Set true by clicked and false by the letter input methods.
     */
    private boolean isActualInputClick;
    /**
     * Tells moveSelectedPosition which card is visible. On the back card, left and right step
     * inside the word; on the front card they move across the grid.
     */
    protected boolean isShowingBack;
    private boolean mConverted;
    /**
     * Number of word images still being prepared. prepearImages sets it and each download callback
     * decrements it.
     */
    private int mCount;
    private boolean mIsManualHide;
    /**
     * URL passed to the last getFromUrl call. checkResult deletes the cached file for it when
     * parsing fails.
     */
    private String mLastUrl;
    /**
     * Recursion counter for FindPreviousIncorrectLetterinWordAndSelect. The letter input methods
     * reset it to zero before each backward search.
     */
    private int mRepeats;
    private boolean mResumed;
    private boolean wasBackUpdated;
    /**
     * Lets checkForFinish report a full but wrong grid once. It becomes false after finishError
     * and true again on the next typed letter.
     */
    protected boolean isLetterInput = true;
    /**
     * When true, correct letters are locked after each input and generateItemsArray colours
     * letters by correctness.
     */
    private boolean seeWrongActive = false;
    /**
     * Together with isNotToday, makes convertWordsToLetters type in and lock every answer, and
     * changes how resumeState loads saved letters.
     */
    private boolean isFinished = false;
    private boolean isNotToday = false;
    private boolean mIsHomeLevel = false;
    /**
     * Text scale factor: 1.2 on screens whose height/width ratio is 1.6 or less, otherwise 1.0.
     */
    private float koefText;
    /**
     * True while a RequestTask download runs. getFromUrl returns at once while it is set.
     */
    private boolean mIsDownloading;
    /**
     * Makes getInterstitial be requested only on the first checkForFinish pass that finds the grid
     * unsolved.
     */
    protected boolean mStartedFromFinish;
    /**
     * Starts true and is cleared for good the first time isAllCorrect meets a wrong non-black
     * cell. It is passed to finishGame as its second argument.
     */
    protected boolean mCorrectAtStart;
    /**
     * mMoved and mInput must both be true before updateFragments records progress checkpoints.
     * mMoved is set by reveal hints and word moves, mInput by letter input or setMInput.
     */
    private boolean mMoved;
    private boolean mInput;
    private Fragment front;
    private Fragment back;
    private TextView qText;
    private ImageView textImage;
    protected Activity mContext;
    /**
     * Training mode. It skips mistake counting and progress checkpoints, and changes how
     * FindNextIncorrectLetterinWordAndSelect wraps inside a word.
     */
    private boolean mIsTrain;
    /**
     * Coin balance held in memory. It is read from SaveDataHelper in the constructor and in
     * resumeState, and written back by saveState.
     */
    private int coinsCount;
    protected MusicHelper musicHelper;
    private final int mWidth;
    private final int mHeight;
    private final int mDpi;
    /**
     * Screen width divided by 12 and then by the text factor, in pixels.
     */
    private int mWidth16;
    /**
     * Holds the cursor cell as mLastCol/mLastRow and computes grid and word moves from it.
     */
    protected GameMoveLogicPathHelper path;
    /**
     * Word lists that checkResult or getLocal replace with the parsed ones. Each word gives its
     * start column, row, text and direction.
     */
    ArrayList<Words> wordsArrayHorizontal;
    ArrayList<Words> wordsArrayVertical;
    /**
     * Grid cells indexed [col][row]. It is allocated 15×15, but every scan stops at
     * CrosswordApplication.LINE_SIZE, so smaller puzzles use only the top-left square.
     */
    Letters[][] lettersTable;

    /**
     * True only when both word lists exist and together hold at least one word.
     */
    public boolean areArraysReady() {
        return (this.wordsArrayVertical == null || this.wordsArrayHorizontal == null || this.wordsArrayVertical.size() + this.wordsArrayHorizontal.size() <= 0) ? false : true;
    }

    public boolean isShowingBack() {
        return this.isShowingBack;
    }

    public void setIsShowingBack(boolean isShowingBack) {
        this.isShowingBack = isShowingBack;
    }

    public Words getCurrentSelectedWord() {
        return this.currentSelectedWord;
    }

    public int getCoinsCount() {
        return this.coinsCount;
    }

    /**
     * With needToSave, saveState persists the whole grid, the see-wrong state and the cursor, not
     * only the coins.
     */
    public void setCoinsCount(int coinsCount, boolean needToSave) {
        this.coinsCount = coinsCount;
        if (needToSave) {
            saveState();
        }
    }

    /**
     * The activity passed in must be a MainActivity, since later callbacks cast mContext to it.
     * Loading happens inside the constructor: getLocal and checkResult run synchronously when no
     * download is needed, so all fields they read are set before the load call.
     */
    public GameDataHelper(Fragment front, Fragment back, TextView qText, ImageView textImageView, Activity context, String crosswordUrl, boolean isFinished, boolean isNotToday, boolean isTrain, boolean isHomeLevel) {
        this.koefText = 1.0f;
        this.mIsDownloading = false;
        this.mStartedFromFinish = false;
        this.mCorrectAtStart = true;
        this.mMoved = false;
        this.mInput = false;
        this.front = front;
        this.back = back;
        this.qText = qText;
        this.textImage = textImageView;
        this.mContext = context;
        this.isFinished = isFinished;
        this.isNotToday = isNotToday;
        this.mIsTrain = isTrain;
        this.mIsHomeLevel = isHomeLevel;
        this.coinsCount = SaveDataHelper.getCoinsCount(context);
        this.musicHelper = CrosswordApplication.getMusicHelper();
        // Screen size and density are read once here; the text sizes in updateWord use these
        // cached values.
        DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
        this.mWidth = dm.widthPixels;
        this.mHeight = dm.heightPixels;
        this.mDpi = dm.densityDpi;
        // Example: 1080×1920 gives a ratio of 1.78, above 1.6, so koef stays 1.0; 1080×1600 gives
        // 1.48, so koef becomes 1.2.
        float koef = 1.0f;
        // screens that are not taller than 1.6:1 get a larger text coefficient
        if (!((float) this.mHeight / this.mWidth > 1.6d)) {
            koef = 1.2f;
        }
        this.koefText = koef;
        // The integer division happens before the float division: 1080 / 12 = 90, then 90 / 1.2 =
        // 75.
        this.mWidth16 = (int) (this.mWidth / 12 / koef);
        this.path = new GameMoveLogicPathHelper();
        this.wordsArrayHorizontal = new ArrayList<>();
        this.wordsArrayVertical = new ArrayList<>();
        // The size is fixed at 15×15 whatever the puzzle's LINE_SIZE is, so every supported grid
        // fits without reallocation.
        this.lettersTable = (Letters[][]) Array.newInstance(Letters.class, 15, 15);
        // The cells must exist before loading, because convertWordsToLetters writes into them
        // before the constructor returns.
        initLetters();
        // A URL shorter than five characters is treated as absent and replaced by the dated puzzle
        // URL. The time is the device clock minus the saved correction plus Const.DIFF_TIME_3.
        if (crosswordUrl.length() < 5) {
            long timeStamp = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) + Const.DIFF_TIME_3;
            // The month value is increased by one and padded to two digits, like the day. Example:
            // month value 2 becomes "03" and day 7 becomes "07", giving ?date=<year>-03-07.
            String monthString = (Utils.getMonthByMillis(timeStamp) + 1) + "";
            String monthString2 = monthString.length() < 2 ? "0" + monthString : monthString;
            String dayString = Utils.getDayByMillis(timeStamp) + "";
            crosswordUrl = ConstCommon.CROSSWORD_URL + "?date=" + Utils.getYearByMillis(timeStamp) + "-" + monthString2 + "-" + (dayString.length() < 2 ? "0" + dayString : dayString);
        }
        ALog.print("!!! Load " + crosswordUrl, 14);
        // URLs that name one of these bundled tutorial or test puzzles are read from the app
        // assets instead of the network.
        if (crosswordUrl.contains("train_1") || crosswordUrl.contains("train_2") || crosswordUrl.contains("train_3") || crosswordUrl.contains("test_help_new_1_word") || crosswordUrl.contains("test_help_new_3_words") || crosswordUrl.contains("test_new") || crosswordUrl.contains("test_2")) {
            ALog.print("!!! Load Local " + crosswordUrl, 14);
            getLocal(crosswordUrl);
            return;
        }
        // When a download starts, this returns before any words are loaded, and the grid stays all
        // black until RequestTask delivers its result.
        getFromUrl(crosswordUrl);
    }

    /**
     * Dismisses the stored dialog when one is set and does nothing otherwise.
     */
    public void callRelease() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the asset with one read sized by available() and decodes it as UTF-8. Returns null
     * when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(String url) {
        try {
            InputStream stream = this.mContext.getAssets().open(url);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads a bundled puzzle. A missing asset finishes the activity. Otherwise the words are
     * parsed and written into the grid, and the help or training step decides which cell is
     * selected first and whether checkResult also runs.
     */
    private void getLocal(String url) {
        String json = loadJSONFromAsset(url);
        ALog.print("!!! Load Local 1 ", 14);
        if (json == null) {
            ((MainActivity) this.mContext).finish();
            return;
        }
        ALog.print("!!! Load Local 2 ", 14);
        // Unlike checkResult, this path does not compare LINE_SIZE before and after parsing.
        WordsArrays arrays = Utils.parseJson(json, this.mContext);
        ALog.print("!!! Load Local 3 ", 14);
        this.wordsArrayHorizontal = arrays.getWordsArrayHorizontal();
        ALog.print("!!! Load Local 4 ", 14);
        this.wordsArrayVertical = arrays.getWordsArrayVertical();
        ALog.print("!!! Load Local 5 ", 14);
        // Must run before clicked, because clicked ignores black cells and every cell is black
        // until words are written.
        convertWordsToLetters();
        ALog.print("!!! Load Local 6 " + SaveDataHelper.getTrainStep(this.mContext) + " " + SaveDataHelper.getHelpStep(this.mContext), 16);
        // Exactly one branch runs. The three STEP1_NEW branches only select a cell; the training
        // and default branches also run checkResult.
        if (SaveDataHelper.getHelpStep(this.mContext) == Const.helpSteps.STEP1_NEW) {
            // clicked takes row first: this selects row 7, column 5.
            clicked(7, 5, false, false, false);
        } else if (SaveDataHelper.getHelpStep(this.mContext) == Const.helpSteps.STEP1_NEW2) {
            clicked(6, 6, false, false, false);
        } else if (SaveDataHelper.getHelpStep(this.mContext) == Const.helpSteps.STEP1_NEW3) {
            clicked(7, 5, false, false, false);
        } else if (SaveDataHelper.getTrainStep(this.mContext) == Const.helpSteps.STEP_TRAIN_1) {
            clicked(3, 4, false, false, false);
            // checkResult parses the same JSON again and also restores the cursor and runs
            // resumeState, which applies the training step's prefilled letters.
            checkResult(json, url);
        } else if (SaveDataHelper.getHelpStep(this.mContext) == Const.helpSteps.STEP_TRAIN_2) {
            clicked(2, 1, false, false, false);
            checkResult(json, url);
        } else if (SaveDataHelper.getHelpStep(this.mContext) == Const.helpSteps.STEP_TRAIN_3) {
            clicked(5, 0, false, false, false);
            checkResult(json, url);
        } else {
            ALog.print("!!! Load Local checkResult ", 14);
            checkResult(json, url);
        }
        ALog.print("!!! Load Local 7 ", 14);
        // Redraws both cards with animation and runs the finish checks once the first selection
        // exists.
        updateFragments(true);
        ALog.print("!!! Load Local 8 ", 14);
        prepearImages();
        ALog.print("!!! Load Local 9 ", 14);
    }

    /**
     * Chooses between a cached puzzle and a download. Offline, a missing cache entry reaches
     * checkResult as the text "finish", which opens the no-internet dialog through
     * startNoInternet1. Online, a cached copy is used directly, and only a missing one starts a
     * RequestTask.
     */
    public void getFromUrl(final String url) {
        // While a download is in flight, further calls return at once. The flag is cleared in
        // RequestTask.onPostExecute, before its result is handled.
        if (this.mIsDownloading) {
            return;
        }
        try {
            if (!Utils.isInternet(this.mContext)) {
                DownloadJsonIfNeeded needed = new DownloadJsonIfNeeded();
                this.mLastUrl = url;
                JSONObject cachedJson = needed.getJSONFromUrlWithoutDownloading(url, this.mContext);
                checkResult(cachedJson != null ? cachedJson.toString() : "finish", url);
                return;
            }
            DownloadJsonIfNeeded needed = new DownloadJsonIfNeeded();
            this.mLastUrl = url;
            JSONObject cachedJson = null;
            // While online, errors reading the cache are ignored, so cachedJson stays null and the
            // download path is taken.
            try {
                cachedJson = needed.getJSONFromUrlWithoutDownloading(url, this.mContext);
            } catch (Exception e) {
            }
            if (cachedJson != null) {
                checkResult(cachedJson.toString(), url);
            } else {
                // Set before the task starts, so a second call made while it runs returns at once.
                this.mIsDownloading = true;
                ((MainActivity) this.mContext).startProgress();
                new RequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies the answer into a fixed set of cells for a help step without locking them, then
     * redraws without animation. Each cell is addressed [col][row].
     */
    public void initHelp() {
        this.lettersTable[0][0].setInputText(this.lettersTable[0][0].getRealText());
        this.lettersTable[0][1].setInputText(this.lettersTable[0][1].getRealText());
        this.lettersTable[0][2].setInputText(this.lettersTable[0][2].getRealText());
        this.lettersTable[0][4].setInputText(this.lettersTable[0][4].getRealText());
        this.lettersTable[0][6].setInputText(this.lettersTable[0][6].getRealText());
        this.lettersTable[0][7].setInputText(this.lettersTable[0][7].getRealText());
        this.lettersTable[0][10].setInputText(this.lettersTable[0][10].getRealText());
        this.lettersTable[0][11].setInputText(this.lettersTable[0][11].getRealText());
        this.lettersTable[1][1].setInputText(this.lettersTable[1][1].getRealText());
        this.lettersTable[1][2].setInputText(this.lettersTable[1][2].getRealText());
        this.lettersTable[1][3].setInputText(this.lettersTable[1][3].getRealText());
        this.lettersTable[1][6].setInputText(this.lettersTable[1][6].getRealText());
        this.lettersTable[1][7].setInputText(this.lettersTable[1][7].getRealText());
        this.lettersTable[1][8].setInputText(this.lettersTable[1][8].getRealText());
        this.lettersTable[1][12].setInputText(this.lettersTable[1][12].getRealText());
        this.lettersTable[2][0].setInputText(this.lettersTable[2][0].getRealText());
        this.lettersTable[2][2].setInputText(this.lettersTable[2][2].getRealText());
        this.lettersTable[2][3].setInputText(this.lettersTable[2][3].getRealText());
        this.lettersTable[2][4].setInputText(this.lettersTable[2][4].getRealText());
        this.lettersTable[2][6].setInputText(this.lettersTable[2][6].getRealText());
        this.lettersTable[2][7].setInputText(this.lettersTable[2][7].getRealText());
        this.lettersTable[2][11].setInputText(this.lettersTable[2][11].getRealText());
        this.lettersTable[2][12].setInputText(this.lettersTable[2][12].getRealText());
        this.lettersTable[3][2].setInputText(this.lettersTable[3][2].getRealText());
        this.lettersTable[3][4].setInputText(this.lettersTable[3][4].getRealText());
        this.lettersTable[3][5].setInputText(this.lettersTable[3][5].getRealText());
        this.lettersTable[3][7].setInputText(this.lettersTable[3][7].getRealText());
        this.lettersTable[3][9].setInputText(this.lettersTable[3][9].getRealText());
        this.lettersTable[3][10].setInputText(this.lettersTable[3][10].getRealText());
        this.lettersTable[3][12].setInputText(this.lettersTable[3][12].getRealText());
        this.lettersTable[4][0].setInputText(this.lettersTable[4][0].getRealText());
        this.lettersTable[4][1].setInputText(this.lettersTable[4][1].getRealText());
        this.lettersTable[4][4].setInputText(this.lettersTable[4][4].getRealText());
        this.lettersTable[4][6].setInputText(this.lettersTable[4][6].getRealText());
        this.lettersTable[4][9].setInputText(this.lettersTable[4][9].getRealText());
        this.lettersTable[4][10].setInputText(this.lettersTable[4][10].getRealText());
        this.lettersTable[4][11].setInputText(this.lettersTable[4][11].getRealText());
        this.lettersTable[5][0].setInputText(this.lettersTable[5][0].getRealText());
        this.lettersTable[5][1].setInputText(this.lettersTable[5][1].getRealText());
        this.lettersTable[5][2].setInputText(this.lettersTable[5][2].getRealText());
        this.lettersTable[5][5].setInputText(this.lettersTable[5][5].getRealText());
        this.lettersTable[5][9].setInputText(this.lettersTable[5][9].getRealText());
        this.lettersTable[6][0].setInputText(this.lettersTable[6][0].getRealText());
        this.lettersTable[6][1].setInputText(this.lettersTable[6][1].getRealText());
        this.lettersTable[6][2].setInputText(this.lettersTable[6][2].getRealText());
        this.lettersTable[6][5].setInputText(this.lettersTable[6][5].getRealText());
        this.lettersTable[6][7].setInputText(this.lettersTable[6][7].getRealText());
        this.lettersTable[6][9].setInputText(this.lettersTable[6][9].getRealText());
        this.lettersTable[6][10].setInputText(this.lettersTable[6][10].getRealText());
        this.lettersTable[6][11].setInputText(this.lettersTable[6][11].getRealText());
        this.lettersTable[7][4].setInputText(this.lettersTable[7][4].getRealText());
        this.lettersTable[7][5].setInputText(this.lettersTable[7][5].getRealText());
        this.lettersTable[7][6].setInputText(this.lettersTable[7][6].getRealText());
        this.lettersTable[7][7].setInputText(this.lettersTable[7][7].getRealText());
        this.lettersTable[7][9].setInputText(this.lettersTable[7][9].getRealText());
        this.lettersTable[7][12].setInputText(this.lettersTable[7][12].getRealText());
        this.lettersTable[8][0].setInputText(this.lettersTable[8][0].getRealText());
        this.lettersTable[8][1].setInputText(this.lettersTable[8][1].getRealText());
        this.lettersTable[8][2].setInputText(this.lettersTable[8][2].getRealText());
        this.lettersTable[8][4].setInputText(this.lettersTable[8][4].getRealText());
        this.lettersTable[8][6].setInputText(this.lettersTable[8][6].getRealText());
        this.lettersTable[8][8].setInputText(this.lettersTable[8][8].getRealText());
        this.lettersTable[8][10].setInputText(this.lettersTable[8][10].getRealText());
        this.lettersTable[8][11].setInputText(this.lettersTable[8][11].getRealText());
        this.lettersTable[8][12].setInputText(this.lettersTable[8][12].getRealText());
        this.lettersTable[9][0].setInputText(this.lettersTable[9][0].getRealText());
        this.lettersTable[9][2].setInputText(this.lettersTable[9][2].getRealText());
        this.lettersTable[9][4].setInputText(this.lettersTable[9][4].getRealText());
        this.lettersTable[9][5].setInputText(this.lettersTable[9][5].getRealText());
        this.lettersTable[9][7].setInputText(this.lettersTable[9][7].getRealText());
        this.lettersTable[9][9].setInputText(this.lettersTable[9][9].getRealText());
        this.lettersTable[10][1].setInputText(this.lettersTable[10][1].getRealText());
        this.lettersTable[10][2].setInputText(this.lettersTable[10][2].getRealText());
        this.lettersTable[10][4].setInputText(this.lettersTable[10][4].getRealText());
        this.lettersTable[10][5].setInputText(this.lettersTable[10][5].getRealText());
        this.lettersTable[10][6].setInputText(this.lettersTable[10][6].getRealText());
        this.lettersTable[10][8].setInputText(this.lettersTable[10][8].getRealText());
        this.lettersTable[10][9].setInputText(this.lettersTable[10][9].getRealText());
        this.lettersTable[10][10].setInputText(this.lettersTable[10][10].getRealText());
        this.lettersTable[10][11].setInputText(this.lettersTable[10][11].getRealText());
        this.lettersTable[10][12].setInputText(this.lettersTable[10][12].getRealText());
        this.lettersTable[11][0].setInputText(this.lettersTable[11][0].getRealText());
        this.lettersTable[11][1].setInputText(this.lettersTable[11][1].getRealText());
        this.lettersTable[11][8].setInputText(this.lettersTable[11][8].getRealText());
        this.lettersTable[11][12].setInputText(this.lettersTable[11][12].getRealText());
        this.lettersTable[12][0].setInputText(this.lettersTable[12][0].getRealText());
        this.lettersTable[12][1].setInputText(this.lettersTable[12][1].getRealText());
        this.lettersTable[12][2].setInputText(this.lettersTable[12][2].getRealText());
        this.lettersTable[12][4].setInputText(this.lettersTable[12][4].getRealText());
        this.lettersTable[12][5].setInputText(this.lettersTable[12][5].getRealText());
        this.lettersTable[12][6].setInputText(this.lettersTable[12][6].getRealText());
        this.lettersTable[12][8].setInputText(this.lettersTable[12][8].getRealText());
        this.lettersTable[12][9].setInputText(this.lettersTable[12][9].getRealText());
        this.lettersTable[12][10].setInputText(this.lettersTable[12][10].getRealText());
        this.lettersTable[12][11].setInputText(this.lettersTable[12][11].getRealText());
        updateFragments(false);
    }

    /**
     * Fills and locks every answer cell of the 13×13 area except column 6, row 6, leaving that one
     * cell for the player, then redraws.
     */
    public void initHelp1() {
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                // The null test limits the loop to cells that hold an answer.
                if (this.lettersTable[x][y].getRealText() != null && (x != 6 || y != 6)) {
                    this.lettersTable[x][y].setInputText(this.lettersTable[x][y].getRealText());
                    this.lettersTable[x][y].setCanBeChanged(false);
                }
            }
        }
        updateFragments(false);
    }

    /**
     * Same as initHelp1, but leaves three cells open: column 7 row 4, column 5 row 7 and column 4
     * row 8.
     */
    public void initHelp3() {
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                if (this.lettersTable[x][y].getRealText() != null && (x != 7 || y != 4) && (x != 5 || y != 7)
                        && (x != 4 || y != 8)) {
                    this.lettersTable[x][y].setInputText(this.lettersTable[x][y].getRealText());
                    this.lettersTable[x][y].setCanBeChanged(false);
                }
            }
        }
        updateFragments(false);
    }

    /**
     * Training step 1: fills and locks every answer cell of the 13×13 area except the five listed,
     * then selects row 4, column 3. With needToUpdateFragments false, clicked refreshes only the
     * clue text, not the cards.
     */
    public void initTrain1() {
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                if (this.lettersTable[x][y].getRealText() != null && (x != 3 || y != 4) && (x != 5 || y != 7)
                        && (x != 8 || y != 6) && (x != 8 || y != 8) && (x != 9 || y != 3)) {
                    if (this.lettersTable[x][y] != null) {
                        this.lettersTable[x][y].setInputText(this.lettersTable[x][y].getRealText());
                        this.lettersTable[x][y].setCanBeChanged(false);
                    }
                }
            }
        }
        clicked(4, 3, false, false, false);
    }

    /**
     * Training step 2: the same pattern with seven cells left open, then row 2, column 1 is
     * selected.
     */
    public void initTrain2() {
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                if (this.lettersTable[x][y].getRealText() != null && (x != 1 || y != 2) && (x != 5 || y != 4)
                        && (x != 6 || y != 4) && (x != 4 || y != 5) && (x != 3 || y != 6) && (x != 3 || y != 7)
                        && (x != 3 || y != 9)) {
                    if (this.lettersTable[x][y] != null) {
                        this.lettersTable[x][y].setInputText(this.lettersTable[x][y].getRealText());
                        this.lettersTable[x][y].setCanBeChanged(false);
                    }
                }
            }
        }
        clicked(2, 1, false, false, false);
    }

    /**
     * Training step 3: the same pattern with fifteen cells left open, then row 1, column 10 is
     * selected.
     */
    public void initTrain3() {
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                if (this.lettersTable[x][y].getRealText() != null && (x != 4 || y != 1) && (x != 0 || y != 12)
                        && (x != 2 || y != 4) && (x != 2 || y != 6) && (x != 6 || y != 8) && (x != 6 || y != 9)
                        && (x != 4 || y != 3) && (x != 12 || y != 2) && (x != 7 || y != 6) && (x != 8 || y != 6)
                        && (x != 9 || y != 4) && (x != 10 || y != 1) && (x != 11 || y != 5) && (x != 11 || y != 10)
                        && (x != 11 || y != 12)) {
                    if (this.lettersTable[x][y] != null) {
                        this.lettersTable[x][y].setInputText(this.lettersTable[x][y].getRealText());
                        this.lettersTable[x][y].setCanBeChanged(false);
                    }
                }
            }
        }
        clicked(1, 10, false, false, false);
    }

    /**
     * Fills ten fixed cells with their answers, unlocked, and redraws.
     */
    public void initHelp28() {
        this.lettersTable[2][8].setInputText(this.lettersTable[2][8].getRealText());
        this.lettersTable[5][8].setInputText(this.lettersTable[5][8].getRealText());
        this.lettersTable[1][0].setInputText(this.lettersTable[1][0].getRealText());
        this.lettersTable[4][2].setInputText(this.lettersTable[4][2].getRealText());
        this.lettersTable[5][6].setInputText(this.lettersTable[5][6].getRealText());
        this.lettersTable[7][10].setInputText(this.lettersTable[7][10].getRealText());
        this.lettersTable[7][11].setInputText(this.lettersTable[7][11].getRealText());
        this.lettersTable[11][5].setInputText(this.lettersTable[11][5].getRealText());
        this.lettersTable[11][6].setInputText(this.lettersTable[11][6].getRealText());
        this.lettersTable[11][9].setInputText(this.lettersTable[11][9].getRealText());
        updateFragments(false);
    }

    /**
     * Selects the vertical word at list position 11. It needs at least twelve vertical words and
     * does not move the cursor or redraw.
     */
    public void selectD() {
        this.currentSelectedWord = this.wordsArrayVertical.get(11);
    }

    /**
     * Clears the selection. Methods that check currentSelectedWord for null do nothing until
     * clicked runs again.
     */
    public void selectNull() {
        this.currentSelectedWord = null;
    }

    /**
     * Answer letter at the cursor cell held by path.
     */
    public String getCurrentSelectedReal() {
        return this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getRealText();
    }

    public boolean getCurrentCanBeChanged() {
        return this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].isCanBeChanged();
    }

    /**
     * Sets the animation old text to a single space on every non-black cell within LINE_SIZE. This
     * clears what piggyLetters and the remove methods store there.
     */
    public void updateAnimateOldText() {
        for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
            for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                if (this.lettersTable[x][y] != null && !this.lettersTable[x][y].isBlackField()) {
                    this.lettersTable[x][y].setAnimateOldText(" ");
                }
            }
        }
    }

    /**
     * Turns downloaded, cached or bundled JSON into a playable grid; "finish" means no puzzle is
     * available offline. The order of steps matters: parse, refresh the activity, write the words
     * into the grid, select a start cell, restore saved progress with resumeState, move off a
     * locked cell, redraw, then prepare images. Any exception on this path shows the retry dialog
     * through startNoInternet2 and deletes the cached file for mLastUrl.
     */
    protected void checkResult(String result, final String url) {
        ALog.print("!!! checkResult 1 ", 14);
        if (result != null && result.equals("finish")) {
            ALog.print("!!! checkResult 2 ", 14);
            ALog.print("!!! Dialog 31 ");
            ((MainActivity) this.mContext).startNoInternet1(url);
        } else {
            ALog.print("!!! checkResult 2 ", 14);
            try {
                // Utils.parseJson can change CrosswordApplication.LINE_SIZE, so the old value is
                // kept to detect a size change and resize the fragments.
                int oldLineSize = CrosswordApplication.LINE_SIZE;
                WordsArrays arrays = Utils.parseJson(result, this.mContext);
                ALog.print("size back canvas onDraw _0 before " + CrosswordApplication.LINE_SIZE + " " + oldLineSize);
                ALog.print("!!! LINE_SIZE HELPER " + CrosswordApplication.LINE_SIZE + " " + oldLineSize);
                if (oldLineSize != CrosswordApplication.LINE_SIZE) {
                    ((MainActivity) this.mContext).updateFragmentSize();
                }
                // These activity updates are best-effort; a failure here does not stop the grid
                // from loading.
                try {
                    ((MainActivity) this.mContext).updateCoinsCount(SaveDataHelper.getCoinsCount(this.mContext));
                    ((MainActivity) this.mContext).setReady();
                } catch (Exception e) {
                }
                ALog.print("!!! checkResult 3 ", 14);
                this.wordsArrayHorizontal = arrays.getWordsArrayHorizontal();
                ALog.print("!!! checkResult 3_1 ", 14);
                this.wordsArrayVertical = arrays.getWordsArrayVertical();
                ALog.print("!!! checkResult 3_2 ", 14);
                convertWordsToLetters();
                ALog.print("!!! checkResult 3_3 ", 14);
                int selectedCol;
                int selectedRow;
                // The saved cursor is read as [lastCol][lastRow]. If that cell is black in the
                // loaded puzzle, a start cell is chosen instead.
                if (this.lettersTable[SaveDataHelper.getLastCol(this.mContext)][SaveDataHelper.getLastRow(this.mContext)].isBlackField()) {
                    ALog.print("!!! checkResult 3_4 ", 14);
                    if (this.lettersTable[0][0].isBlackField()) {
                        ALog.print("!!! checkResult 3_5 ", 14);
                        // The scan limit is 13 or LINE_SIZE, whichever is larger. Example: a top
                        // row whose columns 0 to 2 are black gives selectedCol 3.
                        int maxCol = 13;
                        int lineSize = CrosswordApplication.LINE_SIZE;
                        if (lineSize > 13) {
                            maxCol = lineSize;
                        }
                        // first non-black cell of the top row
                        selectedCol = 0;
                        // An exception while reading a cell ends the scan at the current column.
                        while (selectedCol < maxCol) {
                            try {
                                if (this.lettersTable[selectedCol][0].isBlackField()) {
                                    selectedCol++;
                                    continue;
                                }
                            } catch (Exception e) {
                            }
                            break;
                        }
                        ALog.print("!!! checkResult 3_6 ", 14);
                        // Selects row 0, column selectedCol.
                        clicked(0, selectedCol, false, false, false);
                        selectedRow = 0;
                    } else {
                        clicked(0, 0, false, false, false);
                        selectedRow = 0;
                        selectedCol = 0;
                    }
                } else {
                    selectedRow = SaveDataHelper.getLastRow(this.mContext);
                    selectedCol = SaveDataHelper.getLastCol(this.mContext);
                    // When no word is selected yet, clicked starts horizontal. Passing
                    // !lastHorizontal as changeDirection flips it to vertical exactly when the
                    // saved direction was vertical.
                    clicked(SaveDataHelper.getLastRow(this.mContext), SaveDataHelper.getLastCol(this.mContext), !SaveDataHelper.getLastHorizontal(this.mContext), false, false);
                }
                ALog.print("!!! checkResult 4 ", 14);
                // resumeState may replace the letters with saved ones and lock cells, so the
                // locked-cell check below must come after it.
                resumeState();
                ALog.print("!!! checkResult 4_1 ");
                // The search advances columns within a row, then starts the next row at column 0.
                // It gives up after LINE_SIZE² steps, for example 169 on a 13-cell grid, and then
                // clicks wherever it stopped.
                if (!this.lettersTable[selectedCol][selectedRow].isCanBeChanged()) {
                    ALog.print("!!! checkResult 4_2 ");
                    int lineSize = CrosswordApplication.LINE_SIZE;
                    int maxSteps = lineSize * lineSize;
                    int steps = 0;
                    int row = 0;
                    // select the first cell that can still be edited
                    search:
                    while (true) {
                        int col = 0;
                        while (steps < maxSteps && (!this.lettersTable[col][row].isCanBeChanged() || this.lettersTable[col][row].isBlackField())) {
                            steps++;
                            int size = CrosswordApplication.LINE_SIZE;
                            if (col < size - 1) {
                                col++;
                                continue;
                            }
                            if (row < size - 1) {
                                row++;
                                continue search;
                            }
                        }
                        ALog.print("!!! checkResult 4_3 ");
                        // clicked ignores the position if it is black, which leaves the earlier
                        // selection in place.
                        clicked(row, col, !SaveDataHelper.getLastHorizontal(this.mContext), false, false);
                        break;
                    }
                }
                ALog.print("!!! checkResult 4_4 ");
                try {
                    // If the redraw throws, resumeTimer is called instead, with its second flag
                    // set.
                    updateFragments(true);
                } catch (Exception e) {
                    try {
                        ((MainActivity) this.mContext).resumeTimer(false, true, false);
                    } catch (Exception e1) {
                    }
                }
                prepearImages();
            } catch (Exception e) {
                ALog.print("!!! checkResult 4_eror  " + e.getMessage());
                ALog.print("!!! Dialog 32 " + e.getMessage());
                ((MainActivity) this.mContext).startNoInternet2(url);
                // Deleting the cached copy makes the next getFromUrl call download the puzzle
                // again instead of parsing the same content.
                DownloadJsonIfNeeded needed = new DownloadJsonIfNeeded();
                if (this.mLastUrl != null) {
                    needed.removeFile(this.mContext, this.mLastUrl);
                }
            }
        }
    }

    public boolean isSeeWrongActive() {
        return this.seeWrongActive;
    }

    /**
     * Marks see-wrong as paid for this crossword whatever value is passed. Turning it on also
     * locks every cell that is already correct.
     */
    public void setSeeWrongActive(boolean seeWrongActive) {
        SaveDataHelper.setSeeWrongWasPaidForThisCrossword(this.mContext);
        this.seeWrongActive = seeWrongActive;
        if (seeWrongActive) {
            updateNoChangableLetters();
        }
    }

    /**
     * Locks cells whose typed letter equals the answer, so later input cannot change them. Cells
     * with a null input or answer are skipped.
     */
    public void updateNoChangableLetters() {
        for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
            for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                Letters currentLetter = this.lettersTable[x][y];
                if (currentLetter != null && !currentLetter.isBlackField() && currentLetter.getInputText() != null && currentLetter.getRealText() != null && currentLetter.getInputText().equals(currentLetter.getRealText())) {
                    currentLetter.setCanBeChanged(false);
                }
            }
        }
    }

    /**
     * Fills and locks every letter of the selected word and runs the gold check for each one, then
     * selects the next word and redraws.
     */
    public void revealLetters() {
        if (this.currentSelectedWord != null) {
            if (this.currentSelectedWord.isHorizontal()) {
                for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                    // Letter i of a horizontal word is cell [col + i][row]; vertical words use
                    // [col][row + i].
                    Letters currentLetter = this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()];
                    currentLetter.setCanBeChanged(false);
                    currentLetter.setInputText(currentLetter.getRealText());
                    checkForGold(this.currentSelectedWord.getCol() + i, this.currentSelectedWord.getRow());
                }
            } else {
                for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                    Letters currentLetter = this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i];
                    currentLetter.setCanBeChanged(false);
                    currentLetter.setInputText(currentLetter.getRealText());
                    checkForGold(this.currentSelectedWord.getCol(), this.currentSelectedWord.getRow() + i);
                }
            }
            // moveToNextWord(false) selects the next word without redrawing, because the redraw
            // below covers it.
            moveToNextWord(false);
            this.mMoved = true;
            updateFragments(false);
        }
    }

    /**
     * Same fill and lock as revealLetters, but without gold checks and without moving on.
     */
    public void revealLettersHelp() {
        if (this.currentSelectedWord != null) {
            if (this.currentSelectedWord.isHorizontal()) {
                for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                    Letters currentLetter = this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()];
                    currentLetter.setCanBeChanged(false);
                    currentLetter.setInputText(currentLetter.getRealText());
                }
            } else {
                for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                    Letters currentLetter = this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i];
                    currentLetter.setCanBeChanged(false);
                    currentLetter.setInputText(currentLetter.getRealText());
                }
            }
            updateFragments(false);
        }
    }

    /**
     * True when at least one letter of the selected word can still be changed; false when no word
     * is selected.
     */
    public boolean canRevealLetters() {
        boolean result = false;
        if (this.currentSelectedWord != null) {
            if (this.currentSelectedWord.isHorizontal()) {
                for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                    if (this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()].isCanBeChanged()) {
                        result = true;
                    }
                }
            } else {
                for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                    if (this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i].isCanBeChanged()) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reveals and locks only the cursor cell, if it can be changed.
     */
    public void revealLetter() {
        if (this.currentSelectedWord != null) {
            Letters currentLetter = this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()];
            if (currentLetter.isCanBeChanged()) {
                currentLetter.setCanBeChanged(false);
                currentLetter.setInputText(currentLetter.getRealText());
                checkForGold(this.path.getmLastCol(), this.path.getmLastRow());
            }
            // The move to the next word is skipped once the whole grid is correct.
            if (!isAllCorrect()) {
                moveToNextWord(false);
            }
            updateFragments(false);
        }
    }

    /**
     * Checks the same cursor cell as revealLetter; false when no word is selected.
     */
    public boolean canRevealLetter() {
        if (this.currentSelectedWord != null) {
            return this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].isCanBeChanged();
        }
        return false;
    }

    /**
     * Collects every non-black cell whose input differs from its answer, randomly discards entries
     * until ten remain, and reveals and locks those.
     */
    public void tenLetters() {
        ArrayList<LetterPosition> positions = new ArrayList<>();
        for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
            for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                if (!this.lettersTable[x][y].isBlackField() && !this.lettersTable[x][y].getRealText().equals(this.lettersTable[x][y].getInputText())) {
                    LetterPosition letterPosition = new LetterPosition();
                    letterPosition.setCol(x);
                    letterPosition.setRow(y);
                    positions.add(letterPosition);
                }
            }
        }
        // Example: 25 wrong or empty cells leave 10 after 15 random removals; with 6 such cells,
        // all 6 are revealed.
        if (positions.size() > 10) {
            Random random = new Random();
            while (positions.size() > 10) {
                positions.remove(random.nextInt(positions.size()));
            }
        }
        if (positions.size() > 0) {
            for (int i = 0; i < positions.size(); i++) {
                Letters currentLetter = this.lettersTable[positions.get(i).getCol()][positions.get(i).getRow()];
                currentLetter.setCanBeChanged(false);
                currentLetter.setInputText(currentLetter.getRealText());
                checkForGold(positions.get(i).getCol(), positions.get(i).getRow());
            }
        }
        // mMoved is one of the two flags updateFragments needs before it records progress
        // checkpoints.
        this.mMoved = true;
        updateFragments(false);
    }

    /**
     * Like tenLetters, but gold cells are excluded and the count comes from
     * SaveDataHelper.getPiggyHelpLetters. Revealed positions go to the letters-appear helper,
     * whose animation step is set to 1. Each cell keeps its previous input as animation old text,
     * and all old texts are reset to a space 640 ms later.
     */
    public void piggyLetters() {
        String out;
        ArrayList<LetterPosition> letters2 = new ArrayList<>();
        for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
            for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                // Because gold cells are excluded, the checkForGold call below returns at once for
                // every revealed cell.
                if (!this.lettersTable[x][y].isBlackField() && !this.lettersTable[x][y].getIsGold() && !this.lettersTable[x][y].getRealText().equals(this.lettersTable[x][y].getInputText())) {
                    LetterPosition position = new LetterPosition();
                    position.setCol(x);
                    position.setRow(y);
                    letters2.add(position);
                }
            }
        }
        // A count of zero or less empties the list, so nothing is revealed, but the redraw and the
        // delayed reset still run.
        int mCount2 = SaveDataHelper.getPiggyHelpLetters(this.mContext);
        if (letters2.size() > mCount2) {
            Random random = new Random();
            while (letters2.size() > mCount2) {
                letters2.remove(random.nextInt(letters2.size()));
            }
        }
        if (letters2.size() > 0) {
            int[] xx = new int[letters2.size()];
            int[] yy = new int[letters2.size()];
            for (int i = 0; i < letters2.size(); i++) {
                xx[i] = letters2.get(i).getCol();
                yy[i] = letters2.get(i).getRow();
                Letters currentLetter = this.lettersTable[letters2.get(i).getCol()][letters2.get(i).getRow()];
                String out2 = currentLetter.getInputText();
                // A blank cell, a single space, is recorded as an empty old text.
                if (out2.equals(" ")) {
                    out = "";
                } else {
                    out = out2;
                }
                currentLetter.setAnimateOldText(out);
                currentLetter.setInputText(currentLetter.getRealText());
                currentLetter.setCanBeChanged(false);
                checkForGold(letters2.get(i).getCol(), letters2.get(i).getRow());
            }
            // xx and yy are parallel arrays: entry i is column xx[i], row yy[i].
            CrosswordApplication.getLettersAppearHelper().setEndX(xx);
            CrosswordApplication.getLettersAppearHelper().setEndY(yy);
            CrosswordApplication.getLettersAppearHelper().setAnimationStep(1);
        }
        this.mMoved = true;
        updateFragments(false);
        // The reset is posted on a new Handler with a 640 ms delay, rather than run at once as in
        // removeIncorrectLetters.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
                    for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                        if (GameDataHelper.this.lettersTable[x][y] != null && !GameDataHelper.this.lettersTable[x][y].isBlackField()) {
                            GameDataHelper.this.lettersTable[x][y].setAnimateOldText(" ");
                        }
                    }
                }
            }
        }, 640L);
    }

    /**
     * Main redraw path. It rebuilds the back card's word list, pushes the grid to the front card,
     * hides both images and runs checkForFinish. Progress checkpoints follow only when not
     * training, getWasNoAds is false, getInterShowType is 3 and both mMoved and mInput are set.
     */
    public void updateFragments(boolean animate) {
        ALog.print("BackFragmentElementhDataHolder before updateFragmentsWithoutCheck 0 " + animate);
        ((CardBackFragment) this.back).addToList(generateItemsArray(), animate, this.mContext, this);
        ((CardBackFragment) this.back).hideImage();
        ALog.print("BackFragmentElementhDataHolder before updateFragmentsWithoutCheck 0_1 " + animate);
        ((CardFrontFragment) this.front).update(this.lettersTable, animate, isSeeWrongActive());
        ((CardFrontFragment) this.front).hideImage();
        ALog.print("BackFragmentElementhDataHolder before updateFragmentsWithoutCheck 0_2 " + animate);
        // Runs on every redraw, so finish and error dialogs follow directly from any grid change
        // that passes through here.
        checkForFinish();
        if (!this.mIsTrain && !SaveDataHelper.getWasNoAds(this.mContext) && SaveDataHelper.getInterShowType(this.mContext) == 3 && this.mMoved && this.mInput) {
            // Checkpoints are tried from the highest down, and checkForFinishPercent may store its
            // percent as the new last progress, which fails the lower tests. Example at LINE_SIZE
            // 13 with 40 stored: 80 and 60 are tried, 40 and 20 are not; if 80 gets stored, 60 is
            // skipped too.
            if (CrosswordApplication.LINE_SIZE == 15) {
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 90) {
                    checkForFinishPercent(90, 0);
                }
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 75) {
                    checkForFinishPercent(75, 0);
                }
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 60) {
                    checkForFinishPercent(60, 0);
                }
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 45) {
                    checkForFinishPercent(45, 0);
                }
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 30) {
                    checkForFinishPercent(30, 0);
                }
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 15) {
                    checkForFinishPercent(15, 0);
                }
            } else if (CrosswordApplication.LINE_SIZE == 13) {
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 80) {
                    checkForFinishPercent(80, 4);
                }
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 60) {
                    checkForFinishPercent(60, 3);
                }
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 40) {
                    checkForFinishPercent(40, 2);
                }
                if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 20) {
                    checkForFinishPercent(20, 1);
                }
            } else if (SaveDataHelper.getPlayingCrossLastProgress(this.mContext) < 50) {
                // Grids of any other size have a single 50 percent checkpoint.
                checkForFinishPercent(50, 1);
            }
        }
    }

    /**
     * The same redraw as updateFragments, without the finish, mistake or progress checks.
     */
    public void updateFragmentsWithoutCheck(boolean animate) {
        ALog.print("BackFragmentElementhDataHolder before updateFragmentsWithoutCheck 1");
        ((CardBackFragment) this.back).addToList(generateItemsArray(), animate, this.mContext, this);
        ((CardBackFragment) this.back).hideImage();
        ((CardFrontFragment) this.front).update(this.lettersTable, animate, isSeeWrongActive());
        ((CardFrontFragment) this.front).hideImage();
    }

    /**
     * Acts only when the tutorial step is FINISH or OFF and the grid has at least 20 open cells. A
     * filled count in [fromPercent, workTo) calls showInterNew(true) and stores percent when that
     * returns true. A count above workTo + LINE_SIZE but not past 90 percent stores percent
     * without that call, and any count above 90 percent stores 75.
     */
    protected void checkForFinishPercent(int percent, int level) {
        if (SaveDataHelper.getHelpStep(this.mContext) != Const.helpSteps.FINISH && SaveDataHelper.getHelpStep(this.mContext) != Const.helpSteps.OFF) {
            return;
        }
        int countColored = 0;
        int countColoredFilled = 0;
        for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
            for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                if (this.lettersTable[x][y] != null && !this.lettersTable[x][y].isBlackField()) {
                    countColored++;
                    // Any input other than a single space counts as filled, including an empty
                    // string.
                    if (!this.lettersTable[x][y].getInputText().equals(" ")) {
                        countColoredFilled++;
                    }
                }
            }
        }
        if (countColored < 20) {
            return;
        }
        // Example: 150 open cells, percent 60, LINE_SIZE 13: fromPercent 90, nextPercent
        // 61*150/100 = 91, workTo 104, toPercent 135. With 95 filled, showInterNew is called; with
        // 120 filled, 60 is stored; with 140 filled, only 75 is stored.
        int fromPercent = countColored * percent / 100;
        int nextPercent = (percent + 1) * countColored / 100;
        // When one percent step changes nothing after rounding, as with 20 cells at 20 percent
        // (from 4, next 4), workTo becomes 5 + LINE_SIZE, so the window is never empty.
        int workTo = (fromPercent == nextPercent ? nextPercent + 1 : nextPercent) + CrosswordApplication.LINE_SIZE;
        int toPercent = countColored * 9 / 10;
        if (countColoredFilled > toPercent) {
            SaveDataHelper.setPlayingCrossLastProgress(this.mContext, 75);
        }
        if (countColoredFilled >= fromPercent && countColoredFilled < workTo) {
            if (((MainActivity) this.mContext).showInterNew(true)) {
                SaveDataHelper.setPlayingCrossLastProgress(this.mContext, percent);
            }
        } else if (countColoredFilled > workTo + CrosswordApplication.LINE_SIZE && countColoredFilled <= toPercent) {
            SaveDataHelper.setPlayingCrossLastProgress(this.mContext, percent);
        }
    }

    /**
     * True only when both word lists are non-empty and every non-black cell in the LINE_SIZE
     * square holds its answer. A null cell makes the result false. A wrong non-black cell also
     * clears mCorrectAtStart for good. Any exception, such as a null list or a null input, gives
     * false.
     */
    public boolean isAllCorrect() {
        ALog.print("checkForFinish isAllCorrect 1");
        try {
            ALog.print("checkForFinish isAllCorrect 2");
            boolean result = this.wordsArrayVertical.size() > 0 && this.wordsArrayHorizontal.size() > 0;
            if (!result) {
                ALog.print("checkForFinish isAllCorrect 3");
            }
            for (int x = 0; x < CrosswordApplication.LINE_SIZE && result; x++) {
                int y = 0;
                while (y < CrosswordApplication.LINE_SIZE) {
                    if (this.lettersTable[x][y] != null) {
                        // The row scan stops at the first failing cell and the outer loop then
                        // ends, because result is false.
                        if (this.lettersTable[x][y].isBlackField() || this.lettersTable[x][y].getInputText().equals(this.lettersTable[x][y].getRealText())) {
                            y++;
                            continue;
                        }
                        this.mCorrectAtStart = false;
                    }
                    result = false;
                    break;
                }
            }
            ALog.print("checkForFinish isAllCorrect 4 " + result);
            return result;
        } catch (Exception e) {
            ALog.print("checkForFinish isAllCorrect 5 " + e.getMessage());
            return false;
        }
    }

    /**
     * Like isAllCorrect, but leans toward true. A null cell ends the scan of its column as
     * correct, a null list or any exception returns true, and empty word lists do not make it
     * false; an all-black grid gives true.
     */
    public boolean isAllCorrectOrNotReady() {
        try {
            if (this.wordsArrayVertical.size() > 0) {
                // The value is discarded. The call only throws when the horizontal list is null,
                // and the catch turns that into true.
                this.wordsArrayHorizontal.size();
            }
            boolean result = true;
            for (int x = 0; x < CrosswordApplication.LINE_SIZE && result; x++) {
                for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                    if (this.lettersTable[x][y] == null) {
                        result = true;
                        break;
                    }
                    if (!this.lettersTable[x][y].isBlackField() && !this.lettersTable[x][y].getInputText().equals(this.lettersTable[x][y].getRealText())) {
                        result = false;
                        break;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * False when either list is empty, a cell in the LINE_SIZE square is null, or a non-black cell
     * holds a single space. An empty string counts as filled here.
     */
    protected boolean isAllFilled() {
        try {
            boolean result = this.wordsArrayVertical.size() > 0 && this.wordsArrayHorizontal.size() > 0;
            for (int x = 0; x < CrosswordApplication.LINE_SIZE && result; x++) {
                int y = 0;
                while (true) {
                    if (y >= CrosswordApplication.LINE_SIZE) {
                        break;
                    }
                    if (this.lettersTable[x][y] != null) {
                        if (!this.lettersTable[x][y].isBlackField() && this.lettersTable[x][y].getInputText().equals(" ")) {
                            result = false;
                            break;
                        }
                        y++;
                    } else {
                        result = false;
                        break;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs on every updateFragments. A fully correct grid with zero spentMillis outside training
     * first goes to MainActivity.zerro, and it counts as unfinished when isNotTournament is false.
     * Nothing more happens while a tutorial step is active or calendar help is on. After that, a
     * finished grid calls finishGame with mCorrectAtStart; an unfinished one requests
     * getInterstitial once and, when every cell is filled, reports finishError once until the next
     * letter input.
     */
    protected void checkForFinish() {
        ALog.print("checkForFinish 1", 14);
        boolean isFinished2 = isAllCorrect();
        ALog.print("checkForFinish 2 " + isFinished2, 14);
        boolean wasZeroed;
        if (isFinished2) {
            ALog.print("checkForFinish 2_1 " + ((MainActivity) this.mContext).spentMillis + " " + this.mIsTrain, 14);
            if (((MainActivity) this.mContext).spentMillis == 0L && !this.mIsTrain) {
                ALog.print("checkForFinish 2_2 " + isFinished2, 14);
                if (!((MainActivity) this.mContext).isNotTournament) {
                    isFinished2 = false;
                }
                ALog.print("checkForFinish 2_2_2 " + isFinished2, 14);
                ((MainActivity) this.mContext).zerro(this);
                wasZeroed = true;
            } else {
                wasZeroed = false;
            }
        } else {
            ALog.print("checkForFinish 2_3 ", 14);
            // Mistake counting applies only to today's puzzle and outside training.
            if (!this.isNotToday && !this.mIsTrain) {
                ALog.print("checkForFinish 2_4 ", 14);
                checkForMistakes();
            }
            wasZeroed = false;
        }
        // Read as (step is neither FINISH nor OFF) || calendar help flag; either condition stops
        // here.
        if (SaveDataHelper.getHelpStep((MainActivity) this.mContext) != Const.helpSteps.FINISH && SaveDataHelper.getHelpStep((MainActivity) this.mContext) != Const.helpSteps.OFF || SaveDataHelper.getHelpStepCalendar((MainActivity) this.mContext)) {
            ALog.print("checkForFinish 3 " + wasZeroed, 14);
            return;
        }
        if (isFinished2) {
            ALog.print("checkForFinish 4 " + this.mCorrectAtStart + " " + wasZeroed, 14);
            ((MainActivity) this.mContext).finishGame(false, this.mCorrectAtStart);
        } else {
            ALog.print("checkForFinish 5", 14);
            // mStartedFromFinish limits this to one request per helper instance.
            if (!this.mStartedFromFinish) {
                this.mStartedFromFinish = true;
                ((MainActivity) this.mContext).getInterstitial(false);
            }
            ALog.print("checkForFinish 6", 14);
            if (this.isLetterInput) {
                ALog.print("checkForFinish 7", 14);
                // The isLetterInput gate stops a full but wrong grid from calling finishError on
                // every redraw.
                if (isAllFilled()) {
                    ALog.print("checkForFinish 8", 14);
                    ((MainActivity) this.mContext).finishError();
                    this.isLetterInput = false;
                }
            }
        }
    }

    /**
     * Counts non-black cells holding a wrong letter that is not blank (a space and the empty
     * string count as blank). The mistakes dialog opens only when that count exceeds the
     * tournament allowance for the current type. Example: with an allowance of 3, four wrong
     * letters open it and three do not. An allowance of zero or less, or an empty word list, skips
     * the check.
     */
    private void checkForMistakes() {
        int mMistakesCount = SaveDataHelper.getTournMistakesAvailable(this.mContext, ((MainActivity) this.mContext).getCurType());
        if (mMistakesCount <= 0) {
            return;
        }
        int countIncorrect = 0;
        try {
            if (this.wordsArrayVertical.size() <= 0 || this.wordsArrayHorizontal.size() <= 0) {
                return;
            }
            for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
                for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                    if (this.lettersTable[x][y] != null && !this.lettersTable[x][y].isBlackField() && !this.lettersTable[x][y].getInputText().equals(this.lettersTable[x][y].getRealText()) && !this.lettersTable[x][y].getInputText().equals(" ") && !this.lettersTable[x][y].getInputText().equals("")) {
                        countIncorrect++;
                        ALog.print("!!! checkForMistakes incorrect _" + this.lettersTable[x][y].getRealText() + "_" + this.lettersTable[x][y].getInputText() + "_");
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        ALog.print("!!! checkForMistakes " + mMistakesCount + " " + countIncorrect);
        if (countIncorrect > mMistakesCount) {
            ((MainActivity) this.mContext).startMistakesDialog();
        }
    }

    /**
     * Home-level variant: opens startMistakesDialogHome as soon as one wrong non-blank letter
     * exists. Exceptions and empty word lists skip it.
     */
    private void checkForMistakesHome() {
        try {
            if (this.wordsArrayVertical.size() <= 0 || this.wordsArrayHorizontal.size() <= 0) {
                return;
            }
            int countIncorrect = 0;
            for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
                for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                    if (this.lettersTable[x][y] != null && !this.lettersTable[x][y].isBlackField() && !this.lettersTable[x][y].getInputText().equals(this.lettersTable[x][y].getRealText()) && !this.lettersTable[x][y].getInputText().equals(" ") && !this.lettersTable[x][y].getInputText().equals("")) {
                        countIncorrect++;
                        ALog.print("!!! checkForMistakes incorrect _" + this.lettersTable[x][y].getRealText() + "_" + this.lettersTable[x][y].getInputText() + "_");
                    }
                }
            }
            if (countIncorrect <= 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        ((MainActivity) this.mContext).startMistakesDialogHome();
    }

    /**
     * Replaces each wrong non-blank letter with its answer, keeps the wrong letter as animation
     * old text and runs the gold check for the cell. These cells are not locked.
     */
    public void removeIncorrectLetters() {
        try {
            if (this.wordsArrayVertical.size() <= 0 || this.wordsArrayHorizontal.size() <= 0) {
                return;
            }
            for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
                for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                    if (this.lettersTable[x][y] != null && !this.lettersTable[x][y].isBlackField() && !this.lettersTable[x][y].getInputText().equals(this.lettersTable[x][y].getRealText()) && !this.lettersTable[x][y].getInputText().equals(" ") && !this.lettersTable[x][y].getInputText().equals("")) {
                        this.lettersTable[x][y].setAnimateOldText(this.lettersTable[x][y].getInputText());
                        this.lettersTable[x][y].setInputText(this.lettersTable[x][y].getRealText());
                        checkForGold(x, y);
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        // The redraw comes before the old texts are cleared, so the list built for it still
        // carries them. The clearing then runs at once, with no delay.
        updateFragments(false);
        for (int x2 = 0; x2 < CrosswordApplication.LINE_SIZE; x2++) {
            for (int y2 = 0; y2 < CrosswordApplication.LINE_SIZE; y2++) {
                if (this.lettersTable[x2][y2] != null && !this.lettersTable[x2][y2].isBlackField()) {
                    this.lettersTable[x2][y2].setAnimateOldText(" ");
                }
            }
        }
    }

    /**
     * For a cell of a gold word, finds the run of non-black cells through it in the gold
     * direction; the run ends at a black cell or the grid edge. When every cell of the run matches
     * its answer, the run and the triggering cell go to the letters-appear helper and
     * updateGoldWord is called. Non-gold cells return at once.
     */
    private void checkForGold(int xIn, int yIn) {
        ALog.print("checkForGold " + xIn + " " + yIn);
        if (this.lettersTable[xIn][yIn].getIsGold()) {
            if (this.lettersTable[xIn][yIn].getIsGoldHorizontal()) {
                // bounds of the horizontal word containing the cell
                int beforeStart;
                for (beforeStart = xIn - 1; beforeStart > -1 && !this.lettersTable[beforeStart][yIn].isBlackField(); beforeStart--) {
                }
                // Example: row 2, xIn 5, columns 2 and 8 black. beforeStart stops at 2 and
                // afterEnd at 8, so the run is columns 3 to 7, length 5, with xx = {3,4,5,6,7} and
                // every yy 2.
                int startSearch = beforeStart + 1;
                int afterEnd;
                for (afterEnd = xIn + 1; afterEnd < CrosswordApplication.LINE_SIZE && !this.lettersTable[afterEnd][yIn].isBlackField(); afterEnd++) {
                }
                int endSearch = afterEnd - 1;
                boolean isFilledNow = true;
                for (int i = startSearch; i <= endSearch; i++) {
                    // A mismatch clears isFilledNow, but the loop does not stop early.
                    if (!this.lettersTable[i][yIn].getRealText().equals(this.lettersTable[i][yIn].getInputText())) {
                        isFilledNow = false;
                    }
                }
                ALog.print("checkForGold isFilledNow " + yIn + " " + startSearch + " " + endSearch + " " + isFilledNow);
                if (isFilledNow) {
                    ALog.print("!!! updateGoldWord 3");
                    int length = endSearch - startSearch + 1;
                    int[] xx = new int[length];
                    int[] yy = new int[length];
                    for (int i = startSearch; i <= endSearch; i++) {
                        xx[i - startSearch] = i;
                        yy[i - startSearch] = yIn;
                    }
                    CrosswordApplication.getLettersAppearHelper().setStartX(xx);
                    CrosswordApplication.getLettersAppearHelper().setStartY(yy);
                    CrosswordApplication.getLettersAppearHelper().setStartXLast(xIn);
                    CrosswordApplication.getLettersAppearHelper().setStartYLast(yIn);
                    ((MainActivity) this.mContext).updateGoldWord();
                }
            } else {
                // bounds of the vertical word containing the cell
                int beforeStart;
                for (beforeStart = yIn - 1; beforeStart > -1 && !this.lettersTable[xIn][beforeStart].isBlackField(); beforeStart--) {
                }
                // The vertical case mirrors the horizontal one along a column: the start is one
                // below the nearest black cell above, the end one above the nearest black cell
                // below.
                int startSearch = beforeStart + 1;
                int afterEnd;
                for (afterEnd = yIn + 1; afterEnd < CrosswordApplication.LINE_SIZE && !this.lettersTable[xIn][afterEnd].isBlackField(); afterEnd++) {
                }
                int endSearch = afterEnd - 1;
                boolean isFilledNow = true;
                for (int i = startSearch; i <= endSearch; i++) {
                    if (!this.lettersTable[xIn][i].getRealText().equals(this.lettersTable[xIn][i].getInputText())) {
                        isFilledNow = false;
                    }
                }
                ALog.print("checkForGold V isFilledNow " + yIn + " " + startSearch + " " + endSearch + " " + isFilledNow);
                if (isFilledNow) {
                    ALog.print("!!! updateGoldWord 2");
                    ALog.print("!!! updateGoldWord 3");
                    int length = endSearch - startSearch + 1;
                    int[] xx = new int[length];
                    int[] yy = new int[length];
                    for (int i = startSearch; i <= endSearch; i++) {
                        xx[i - startSearch] = xIn;
                        yy[i - startSearch] = i;
                    }
                    CrosswordApplication.getLettersAppearHelper().setStartX(xx);
                    CrosswordApplication.getLettersAppearHelper().setStartY(yy);
                    CrosswordApplication.getLettersAppearHelper().setStartXLast(xIn);
                    CrosswordApplication.getLettersAppearHelper().setStartYLast(yIn);
                    ((MainActivity) this.mContext).updateGoldWord();
                }
            }
        }
    }

    /**
     * Like removeIncorrectLetters, but wrong letters become an empty string instead of the answer,
     * and there is no gold check. The empty string counts as filled for isAllFilled and
     * isCurrentWordFull, but as blank for mistake counts. Old texts are reset 640 ms after the
     * redraw.
     */
    public void removeIncorrectLettersSpace() {
        try {
            if (this.wordsArrayVertical.size() <= 0 || this.wordsArrayHorizontal.size() <= 0) {
                return;
            }
            for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
                for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                    if (this.lettersTable[x][y] != null && !this.lettersTable[x][y].isBlackField() && !this.lettersTable[x][y].getInputText().equals(this.lettersTable[x][y].getRealText()) && !this.lettersTable[x][y].getInputText().equals(" ") && !this.lettersTable[x][y].getInputText().equals("")) {
                        this.lettersTable[x][y].setAnimateOldText(this.lettersTable[x][y].getInputText());
                        this.lettersTable[x][y].setInputText("");
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        updateFragments(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int x2 = 0; x2 < CrosswordApplication.LINE_SIZE; x2++) {
                    for (int y2 = 0; y2 < CrosswordApplication.LINE_SIZE; y2++) {
                        if (GameDataHelper.this.lettersTable[x2][y2] != null && !GameDataHelper.this.lettersTable[x2][y2].isBlackField()) {
                            GameDataHelper.this.lettersTable[x2][y2].setAnimateOldText(" ");
                        }
                    }
                }
            }
        }, 640L);
    }

    /**
     * Builds one holder per word for the back card: horizontal words first, then vertical, each in
     * list order. For every letter it appends one entry to seven parallel lists: input text,
     * animation old text, text colour, check colour, and gradient begin, end and top colours.
     * Colours depend on see-wrong mode, correctness, selection, and black and gold state.
     */
    private ArrayList<BackFragmentElementhDataHolder> generateItemsArray() {
        ArrayList<BackFragmentElementhDataHolder> back = new ArrayList<>();
        int color_paper = this.mContext.getResources().getColor(R.color.colorBrown);
        int color_base = this.mContext.getResources().getColor(R.color.colorTextRed);
        int color_base_black = this.mContext.getResources().getColor(R.color.colorGridTextBlack);
        int color_grid_strong_selected_gradient_begin = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBegin);
        int color_grid_strong_selected_gradient_end = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientEnd);
        int color_grid_strong_selected_gradient_top = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientTop);
        int color_grid_selected_gradient_begin = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientBegin);
        int color_grid_selected_gradient_end = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientEnd);
        int color_main_grid_gold_gradient_begin = this.mContext.getResources().getColor(R.color.colorMainGridGoldGradientBegin);
        int color_main_grid_gold_gradient_end = this.mContext.getResources().getColor(R.color.colorMainGridGoldGradientEnd);
        int color_main_grid_white_gradient_begin = this.mContext.getResources().getColor(R.color.colorMainGridWhiteGradientBegin);
        int color_main_grid_white_gradient_end = this.mContext.getResources().getColor(R.color.colorMainGridWhiteGradientEnd);
        int color_main_grid_white_gradient_top = this.mContext.getResources().getColor(R.color.colorMainGridWhiteGradientTop);
        int color_main_grid_red_gradient_begin = this.mContext.getResources().getColor(R.color.colorMainGridRedGradientBegin);
        int color_main_grid_red_gradient_end = this.mContext.getResources().getColor(R.color.colorMainGridRedGradientEnd);
        int color_main_grid_red_gradient_top = this.mContext.getResources().getColor(R.color.colorMainGridRedGradientTop);
        int color_main_grid_pink_gradient_begin = this.mContext.getResources().getColor(R.color.colorMainGridPinkGradientBegin);
        int color_main_grid_pink_gradient_end = this.mContext.getResources().getColor(R.color.colorMainGridPinkGradientEnd);
        int color_main_grid_pink_gradient_top = this.mContext.getResources().getColor(R.color.colorMainGridPinkGradientTop);
        int color_grid_strong_selected_gradient_begin_gold = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBeginGold);
        int color_grid_strong_selected_gradient_end_gold = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientEndGold);
        int color_grid_strong_selected_gradient_top_gold = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientTopGold);
        int color_grid_selected_gradient_begin_gold = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientBeginGold);
        int color_grid_selected_gradient_end_gold = this.mContext.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientEndGold);
        int color_main_grid_gold_gradient_begin_gold = this.mContext.getResources().getColor(R.color.colorMainGridGoldGradientBeginGold);
        int color_main_grid_gold_gradient_end_gold = this.mContext.getResources().getColor(R.color.colorMainGridGoldGradientEndGold);
        for (int i = 0; i < this.wordsArrayHorizontal.size(); i++) {
            ALog.print("BackFragmentElementhDataHolder before 0_0");
            Words word = this.wordsArrayHorizontal.get(i);
            ArrayList<Integer> colors_0 = new ArrayList<>();
            ArrayList<Integer> colors_1 = new ArrayList<>();
            ArrayList<Integer> colors_2 = new ArrayList<>();
            ArrayList<Integer> text_colors = new ArrayList<>();
            ArrayList<String> inputTexts = new ArrayList<>();
            ArrayList<String> oldTexts = new ArrayList<>();
            ArrayList<Integer> text_colors_check = new ArrayList<>();
            for (int j = 0; j < word.getWord().length(); j++) {
                inputTexts.add(this.lettersTable[word.getCol() + j][word.getRow()].getInputText());
                oldTexts.add(this.lettersTable[word.getCol() + j][word.getRow()].getAnimateOldText());
                // With see-wrong on, wrong or null letters use colorTextRed and correct ones
                // colorBrown in both text lists. With it off, the check colour is colorTextRed and
                // the text colour colorGridTextBlack.
                if (isSeeWrongActive()) {
                    if (this.lettersTable[word.getCol() + j][word.getRow()].getInputText() == null || !this.lettersTable[word.getCol() + j][word.getRow()].getInputText().equals(this.lettersTable[word.getCol() + j][word.getRow()].getRealText())) {
                        text_colors_check.add(Integer.valueOf(color_base));
                        text_colors.add(Integer.valueOf(color_base));
                    } else {
                        text_colors_check.add(Integer.valueOf(color_paper));
                        text_colors.add(Integer.valueOf(color_paper));
                    }
                } else {
                    text_colors_check.add(Integer.valueOf(color_base));
                    text_colors.add(Integer.valueOf(color_base_black));
                }
                // Normal palette, used when see-wrong is off or the letter is not correct. The
                // priority is cursor cell, selected word, black, gold, then plain white.
                if (!isSeeWrongActive() || this.lettersTable[word.getCol() + j][word.getRow()].getInputText() == null || !this.lettersTable[word.getCol() + j][word.getRow()].getInputText().equals(this.lettersTable[word.getCol() + j][word.getRow()].getRealText())) {
                    ALog.print("BackFragmentElementhDataHolder before 0_0_0 " + this.lettersTable[word.getCol() + j][word.getRow()].getRealText());
                    // Selection colours apply only in the list whose direction matches the
                    // selected word, so a crossing word drawn in the other direction shows the
                    // cell unhighlighted. currentSelectedWord is read only after a cell flag is
                    // true, and only a selection sets those flags.
                    if (this.lettersTable[word.getCol() + j][word.getRow()].isStrongSelected() && this.currentSelectedWord.isHorizontal()) {
                        ALog.print("BackFragmentElementhDataHolder before 0_0_1");
                        ALog.print("BackFragmentElementhDataHolder before isStrongSelected " + (word.getCol() + j) + " " + word.getRow() + " " + this.lettersTable[word.getCol() + j][word.getRow()].getRealText());
                        if (this.lettersTable[word.getCol() + j][word.getRow()].getIsGold()) {
                            colors_0.add(Integer.valueOf(color_grid_strong_selected_gradient_begin_gold));
                            colors_1.add(Integer.valueOf(color_grid_strong_selected_gradient_end_gold));
                            colors_2.add(Integer.valueOf(color_grid_strong_selected_gradient_top_gold));
                        } else {
                            colors_0.add(Integer.valueOf(color_main_grid_red_gradient_begin));
                            colors_1.add(Integer.valueOf(color_main_grid_red_gradient_end));
                            colors_2.add(Integer.valueOf(color_main_grid_red_gradient_top));
                        }
                    } else {
                        ALog.print("BackFragmentElementhDataHolder before 0_0_2");
                        if (this.lettersTable[word.getCol() + j][word.getRow()].isSelected() && this.currentSelectedWord.isHorizontal()) {
                            ALog.print("BackFragmentElementhDataHolder before 0_0_3");
                            if (this.lettersTable[word.getCol() + j][word.getRow()].getIsGold()) {
                                colors_0.add(Integer.valueOf(color_grid_selected_gradient_begin_gold));
                                colors_1.add(Integer.valueOf(color_grid_selected_gradient_end_gold));
                                // A top colour of -1 marks a gradient with no third colour.
                                colors_2.add(-1);
                            } else {
                                colors_0.add(Integer.valueOf(color_main_grid_pink_gradient_begin));
                                colors_1.add(Integer.valueOf(color_main_grid_pink_gradient_end));
                                colors_2.add(Integer.valueOf(color_main_grid_pink_gradient_top));
                            }
                        } else {
                            ALog.print("BackFragmentElementhDataHolder before 0_0_4");
                            if (this.lettersTable[word.getCol() + j][word.getRow()].isBlackField()) {
                                colors_0.add(Integer.valueOf(color_base_black));
                                colors_1.add(Integer.valueOf(color_base_black));
                                colors_2.add(Integer.valueOf(color_base_black));
                            } else {
                                ALog.print("BackFragmentElementhDataHolder before 0_0_5");
                                if (this.lettersTable[word.getCol() + j][word.getRow()].getIsGold()) {
                                    colors_0.add(Integer.valueOf(color_main_grid_gold_gradient_begin_gold));
                                    colors_1.add(Integer.valueOf(color_main_grid_gold_gradient_end_gold));
                                    colors_2.add(-1);
                                } else {
                                    colors_0.add(Integer.valueOf(color_main_grid_white_gradient_begin));
                                    colors_1.add(Integer.valueOf(color_main_grid_white_gradient_end));
                                    colors_2.add(Integer.valueOf(color_main_grid_white_gradient_top));
                                }
                            }
                        }
                    }
                } else if (this.lettersTable[word.getCol() + j][word.getRow()].isStrongSelected() && this.currentSelectedWord.isHorizontal()) {
                    // Correct letters under see-wrong keep the same priority, but use the
                    // gold-calendar selection gradients and colorMainGridGold for plain cells.
                    if (this.lettersTable[word.getCol() + j][word.getRow()].getIsGold()) {
                        colors_0.add(Integer.valueOf(color_grid_strong_selected_gradient_begin_gold));
                        colors_1.add(Integer.valueOf(color_grid_strong_selected_gradient_end_gold));
                        colors_2.add(Integer.valueOf(color_grid_strong_selected_gradient_top_gold));
                    } else {
                        colors_0.add(Integer.valueOf(color_grid_strong_selected_gradient_begin));
                        colors_1.add(Integer.valueOf(color_grid_strong_selected_gradient_end));
                        colors_2.add(Integer.valueOf(color_grid_strong_selected_gradient_top));
                    }
                } else if (this.lettersTable[word.getCol() + j][word.getRow()].isSelected() && this.currentSelectedWord.isHorizontal()) {
                    if (this.lettersTable[word.getCol() + j][word.getRow()].getIsGold()) {
                        colors_0.add(Integer.valueOf(color_grid_selected_gradient_begin_gold));
                        colors_1.add(Integer.valueOf(color_grid_selected_gradient_end_gold));
                        colors_2.add(-1);
                    } else {
                        colors_0.add(Integer.valueOf(color_grid_selected_gradient_begin));
                        colors_1.add(Integer.valueOf(color_grid_selected_gradient_end));
                        colors_2.add(-1);
                    }
                } else if (this.lettersTable[word.getCol() + j][word.getRow()].isBlackField()) {
                    colors_0.add(Integer.valueOf(color_base_black));
                    colors_1.add(Integer.valueOf(color_base_black));
                    colors_2.add(Integer.valueOf(color_base_black));
                } else if (this.lettersTable[word.getCol() + j][word.getRow()].getIsGold()) {
                    colors_0.add(Integer.valueOf(color_main_grid_gold_gradient_begin_gold));
                    colors_1.add(Integer.valueOf(color_main_grid_gold_gradient_end_gold));
                    colors_2.add(-1);
                } else {
                    colors_0.add(Integer.valueOf(color_main_grid_gold_gradient_begin));
                    colors_1.add(Integer.valueOf(color_main_grid_gold_gradient_end));
                    colors_2.add(-1);
                }
            }
            ALog.print("BackFragmentElementhDataHolder before 0");
            // Each call builds new lists, so holders from an earlier call are not changed by this
            // one.
            back.add(new BackFragmentElementhDataHolder(word, colors_0, colors_1, colors_2, text_colors, inputTexts, oldTexts, text_colors_check));
        }
        // The vertical pass follows the same rules, with selection colours used only while the
        // selected word is vertical.
        for (int i2 = 0; i2 < this.wordsArrayVertical.size(); i2++) {
            ALog.print("BackFragmentElementhDataHolder before 1_0");
            Words word2 = this.wordsArrayVertical.get(i2);
            ArrayList<Integer> colors_02 = new ArrayList<>();
            ArrayList<Integer> colors_12 = new ArrayList<>();
            ArrayList<Integer> colors_22 = new ArrayList<>();
            ArrayList<Integer> text_colors2 = new ArrayList<>();
            ArrayList<String> inputTexts2 = new ArrayList<>();
            ArrayList<String> oldTexts2 = new ArrayList<>();
            ArrayList<Integer> text_colors_check2 = new ArrayList<>();
            for (int j2 = 0; j2 < word2.getWord().length(); j2++) {
                inputTexts2.add(this.lettersTable[word2.getCol()][word2.getRow() + j2].getInputText());
                oldTexts2.add(this.lettersTable[word2.getCol()][word2.getRow() + j2].getAnimateOldText());
                if (isSeeWrongActive()) {
                    if (this.lettersTable[word2.getCol()][word2.getRow() + j2].getInputText() == null || !this.lettersTable[word2.getCol()][word2.getRow() + j2].getInputText().equals(this.lettersTable[word2.getCol()][word2.getRow() + j2].getRealText())) {
                        text_colors_check2.add(Integer.valueOf(color_base));
                        text_colors2.add(Integer.valueOf(color_base));
                    } else {
                        text_colors_check2.add(Integer.valueOf(color_paper));
                        text_colors2.add(Integer.valueOf(color_paper));
                    }
                } else {
                    text_colors_check2.add(Integer.valueOf(color_base));
                    text_colors2.add(Integer.valueOf(color_base_black));
                }
                if (!isSeeWrongActive() || this.lettersTable[word2.getCol()][word2.getRow() + j2].getInputText() == null || !this.lettersTable[word2.getCol()][word2.getRow() + j2].getInputText().equals(this.lettersTable[word2.getCol()][word2.getRow() + j2].getRealText())) {
                    if (this.lettersTable[word2.getCol()][word2.getRow() + j2].isStrongSelected() && !this.currentSelectedWord.isHorizontal()) {
                        if (this.lettersTable[word2.getCol()][word2.getRow() + j2].getIsGold()) {
                            colors_02.add(Integer.valueOf(color_grid_strong_selected_gradient_begin_gold));
                            colors_12.add(Integer.valueOf(color_grid_strong_selected_gradient_end_gold));
                            colors_22.add(Integer.valueOf(color_grid_strong_selected_gradient_top_gold));
                        } else {
                            colors_02.add(Integer.valueOf(color_main_grid_red_gradient_begin));
                            colors_12.add(Integer.valueOf(color_main_grid_red_gradient_end));
                            colors_22.add(Integer.valueOf(color_main_grid_red_gradient_top));
                        }
                    } else if (this.lettersTable[word2.getCol()][word2.getRow() + j2].isSelected() && !this.currentSelectedWord.isHorizontal()) {
                        if (this.lettersTable[word2.getCol()][word2.getRow() + j2].getIsGold()) {
                            colors_02.add(Integer.valueOf(color_grid_selected_gradient_begin_gold));
                            colors_12.add(Integer.valueOf(color_grid_selected_gradient_end_gold));
                            colors_22.add(-1);
                        } else {
                            colors_02.add(Integer.valueOf(color_main_grid_pink_gradient_begin));
                            colors_12.add(Integer.valueOf(color_main_grid_pink_gradient_end));
                            colors_22.add(Integer.valueOf(color_main_grid_pink_gradient_top));
                        }
                    } else if (this.lettersTable[word2.getCol()][word2.getRow() + j2].isBlackField()) {
                        colors_02.add(Integer.valueOf(color_base_black));
                        colors_12.add(Integer.valueOf(color_base_black));
                        colors_22.add(Integer.valueOf(color_base_black));
                    } else if (this.lettersTable[word2.getCol()][word2.getRow() + j2].getIsGold()) {
                        colors_02.add(Integer.valueOf(color_main_grid_gold_gradient_begin_gold));
                        colors_12.add(Integer.valueOf(color_main_grid_gold_gradient_end_gold));
                        colors_22.add(-1);
                    } else {
                        colors_02.add(Integer.valueOf(color_main_grid_white_gradient_begin));
                        colors_12.add(Integer.valueOf(color_main_grid_white_gradient_end));
                        colors_22.add(Integer.valueOf(color_main_grid_white_gradient_top));
                    }
                } else if (this.lettersTable[word2.getCol()][word2.getRow() + j2].isStrongSelected() && !this.currentSelectedWord.isHorizontal()) {
                    if (this.lettersTable[word2.getCol()][word2.getRow() + j2].getIsGold()) {
                        colors_02.add(Integer.valueOf(color_grid_strong_selected_gradient_begin_gold));
                        colors_12.add(Integer.valueOf(color_grid_strong_selected_gradient_end_gold));
                        colors_22.add(Integer.valueOf(color_grid_strong_selected_gradient_top_gold));
                    } else {
                        colors_02.add(Integer.valueOf(color_grid_strong_selected_gradient_begin));
                        colors_12.add(Integer.valueOf(color_grid_strong_selected_gradient_end));
                        colors_22.add(Integer.valueOf(color_grid_strong_selected_gradient_top));
                    }
                } else if (this.lettersTable[word2.getCol()][word2.getRow() + j2].isSelected() && !this.currentSelectedWord.isHorizontal()) {
                    if (this.lettersTable[word2.getCol()][word2.getRow() + j2].getIsGold()) {
                        colors_02.add(Integer.valueOf(color_grid_selected_gradient_begin_gold));
                        colors_12.add(Integer.valueOf(color_grid_selected_gradient_end_gold));
                        colors_22.add(-1);
                    } else {
                        colors_02.add(Integer.valueOf(color_grid_selected_gradient_begin));
                        colors_12.add(Integer.valueOf(color_grid_selected_gradient_end));
                        colors_22.add(-1);
                    }
                } else if (this.lettersTable[word2.getCol()][word2.getRow() + j2].isBlackField()) {
                    colors_02.add(Integer.valueOf(color_base_black));
                    colors_12.add(Integer.valueOf(color_base_black));
                    colors_22.add(Integer.valueOf(color_base_black));
                } else if (this.lettersTable[word2.getCol()][word2.getRow() + j2].getIsGold()) {
                    colors_02.add(Integer.valueOf(color_main_grid_gold_gradient_begin_gold));
                    colors_12.add(Integer.valueOf(color_main_grid_gold_gradient_end_gold));
                    colors_22.add(-1);
                } else {
                    colors_02.add(Integer.valueOf(color_main_grid_gold_gradient_begin));
                    colors_12.add(Integer.valueOf(color_main_grid_gold_gradient_end));
                    colors_22.add(-1);
                }
            }
            ALog.print("BackFragmentElementhDataHolder before 1");
            back.add(new BackFragmentElementhDataHolder(word2, colors_02, colors_12, colors_22, text_colors2, inputTexts2, oldTexts2, text_colors_check2));
        }
        return back;
    }

    /**
     * Writes each word into the grid. The first cell gets a word-beginning flag and the word
     * index, and each letter cell becomes non-black with its answer. A "1" in the hide string
     * marks that cell hidden and sets mIsManualHide. For a finished puzzle that is not today's,
     * the answers are also typed in and locked. Cells no word covers keep their earlier state,
     * which is black after initLetters.
     */
    protected void convertWordsToLetters() {
        int size = this.wordsArrayHorizontal.size();
        // Reset before the loops, so the flag reflects only the words converted now.
        this.mIsManualHide = false;
        for (int i = 0; i < size; i++) {
            String word = this.wordsArrayHorizontal.get(i).getWord();
            String hideStateString = this.wordsArrayHorizontal.get(i).getHideStateString();
            int col = this.wordsArrayHorizontal.get(i).getCol();
            int row = this.wordsArrayHorizontal.get(i).getRow();
            // A horizontal word occupies (col + j, row) for each j below its length. The vertical
            // pass writes crossing cells a second time.
            int length = word.length();
            this.lettersTable[col][row].setIsWordBeginningHorizontal(true);
            this.lettersTable[col][row].setIndex(this.wordsArrayHorizontal.get(i).getWordIndex());
            for (int j = 0; j < length; j++) {
                Letters currentLetter = this.lettersTable[col + j][row];
                currentLetter.setIsBlackField(false);
                currentLetter.setRealText(Character.toString(word.charAt(j)));
                // A hide string shorter than the word leaves the hidden flag of the remaining
                // cells untouched.
                if (hideStateString != null && hideStateString.length() > j) {
                    boolean isHidden = Character.toString(hideStateString.charAt(j)).equals("1");
                    if (isHidden) {
                        this.mIsManualHide = true;
                    }
                    currentLetter.setIsHidden(isHidden);
                }
                if (this.isFinished && this.isNotToday) {
                    currentLetter.setInputText(Character.toString(word.charAt(j)));
                    currentLetter.setCanBeChanged(false);
                }
            }
        }
        int size2 = this.wordsArrayVertical.size();
        for (int i = 0; i < size2; i++) {
            String word = this.wordsArrayVertical.get(i).getWord();
            String hideStateString = this.wordsArrayVertical.get(i).getHideStateString();
            int col = this.wordsArrayVertical.get(i).getCol();
            int row = this.wordsArrayVertical.get(i).getRow();
            int length = word.length();
            this.lettersTable[col][row].setIsWordBeginningVertical(true);
            this.lettersTable[col][row].setIndex(this.wordsArrayVertical.get(i).getWordIndex());
            for (int j = 0; j < length; j++) {
                Letters currentLetter = this.lettersTable[col][row + j];
                currentLetter.setIsBlackField(false);
                currentLetter.setRealText(Character.toString(word.charAt(j)));
                if (hideStateString != null && hideStateString.length() > j) {
                    boolean isHidden = Character.toString(hideStateString.charAt(j)).equals("1");
                    if (isHidden) {
                        this.mIsManualHide = true;
                    }
                    currentLetter.setIsHidden(isHidden);
                }
                if (this.isFinished && this.isNotToday) {
                    currentLetter.setInputText(Character.toString(word.charAt(j)));
                    currentLetter.setCanBeChanged(false);
                }
            }
        }
    }

    /**
     * Counts words whose image string is longer than five characters; shorter strings count as no
     * image. If there are any and the grid is not already correct, the activity shows the count
     * and each image is prepared; otherwise the timer resumes at once. mCount must be set before
     * the downloads start, since their callbacks decrement it.
     */
    protected void prepearImages() {
        this.mCount = 0;
        if (this.wordsArrayVertical.size() > 0) {
            for (int i = 0; i < this.wordsArrayVertical.size(); i++) {
                if (this.wordsArrayVertical.get(i).getWordImage() != null && this.wordsArrayVertical.get(i).getWordImage().length() > 5) {
                    this.mCount++;
                }
            }
        }
        if (this.wordsArrayHorizontal.size() > 0) {
            for (int i = 0; i < this.wordsArrayHorizontal.size(); i++) {
                if (this.wordsArrayHorizontal.get(i).getWordImage() != null && this.wordsArrayHorizontal.get(i).getWordImage().length() > 5) {
                    this.mCount++;
                }
            }
        }
        boolean allCorrect = false;
        try {
            allCorrect = isAllCorrect();
        } catch (Exception e) {
        }
        // A grid that is already solved needs no images, so it takes the resume branch even when
        // images exist.
        if (this.mCount != 0 && !allCorrect) {
            ((MainActivity) this.mContext).updateProgress(this.mCount);
            if (this.wordsArrayVertical.size() > 0) {
                for (int i = 0; i < this.wordsArrayVertical.size(); i++) {
                    if (this.wordsArrayVertical.get(i).getWordImage() != null && this.wordsArrayVertical.get(i).getWordImage().length() > 5) {
                        downloadImage(this.wordsArrayVertical.get(i).getWordImage());
                    }
                }
            }
            if (this.wordsArrayHorizontal.size() > 0) {
                for (int i = 0; i < this.wordsArrayHorizontal.size(); i++) {
                    if (this.wordsArrayHorizontal.get(i).getWordImage() != null && this.wordsArrayHorizontal.get(i).getWordImage().length() > 5) {
                        downloadImage(this.wordsArrayHorizontal.get(i).getWordImage());
                    }
                }
            }
        } else {
            ((MainActivity) this.mContext).resumeTimer(false, false, true);
        }
    }

    /**
     * Each completion decrements mCount. At zero or below the timer resumes and mCount jumps to
     * 100, so later callbacks stay above zero. Example with 3 images: the callbacks report 2, then
     * 1, then resume the timer and report 100.
     */
    private void downloadImage(final String wordImage) {
        new DownloadImageIfNeeded(null, this.mContext, false).prepearImages(wordImage, false, new CallbackFromPrepearingImages() {
            @Override
            public void callbackIsReady(boolean isReady) {
                GameDataHelper.this.mCount--;
                if (GameDataHelper.this.mCount <= 0) {
                    ((MainActivity) GameDataHelper.this.mContext).resumeTimer(false, false, true);
                    GameDataHelper.this.mCount = 100;
                }
                if (GameDataHelper.this.mCount >= 0) {
                    ((MainActivity) GameDataHelper.this.mContext).updateProgress(GameDataHelper.this.mCount);
                }
            }
        });
    }

    /**
     * Replaces every cell of the 15×15 table with a new black, unselected cell whose input is a
     * single space, and sets the horizontal word-beginning flag on all of them. Because the
     * objects are replaced, references to old cells no longer reflect the grid.
     */
    private void initLetters() {
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                Letters letters = new Letters();
                letters.setIsBlackField(true);
                letters.setIsSelected(false);
                letters.setIsWordBeginningHorizontal(true);
                letters.setInputText(" ");
                this.lettersTable[x][y] = letters;
            }
        }
    }

    /**
     * Finds the word in the given direction that covers (row, col), stores it in
     * currentSelectedWord and returns it; stores null when none does. If several words match, the
     * last one in list order wins.
     */
    private Words getActualWord(boolean isHorizontal, int row, int col) {
        this.currentSelectedWord = null;
        if (isHorizontal) {
            for (Words word : this.wordsArrayHorizontal) {
                // A horizontal word covers col when getCol() <= col < getCol() + length; for
                // example a four-letter word at column 2 covers columns 2 to 5.
                if (word.getRow() == row && word.getCol() <= col && word.getCol() + word.getWord().length() > col) {
                    this.currentSelectedWord = word;
                }
            }
        } else {
            for (Words word2 : this.wordsArrayVertical) {
                if (word2.getCol() == col && word2.getRow() <= row && word2.getRow() + word2.getWord().length() > row) {
                    this.currentSelectedWord = word2;
                }
            }
        }
        return this.currentSelectedWord;
    }

    /**
     * Clears selection flags only within LINE_SIZE; cells beyond it keep theirs.
     */
    private void clearLastSelection() {
        for (int i = 0; i < CrosswordApplication.LINE_SIZE; i++) {
            for (int j = 0; j < CrosswordApplication.LINE_SIZE; j++) {
                this.lettersTable[i][j].setIsSelected(false);
                this.lettersTable[i][j].setIsStrongSelected(false);
                this.lettersTable[i][j].setIsSelectionDirectionHorizontal(true);
            }
        }
    }

    /**
     * Marks every cell of the selected word as selected. clicked sets the cursor cell's strong
     * flag separately afterwards.
     */
    private void updateLettersWithNewSelection() {
        if (this.currentSelectedWord != null) {
            if (this.currentSelectedWord.isHorizontal()) {
                for (int i = this.currentSelectedWord.getCol(); i < this.currentSelectedWord.getCol() + this.currentSelectedWord.getWord().length(); i++) {
                    this.lettersTable[i][this.currentSelectedWord.getRow()].setIsSelected(true);
                }
                return;
            }
            for (int j = this.currentSelectedWord.getRow(); j < this.currentSelectedWord.getRow() + this.currentSelectedWord.getWord().length(); j++) {
                this.lettersTable[this.currentSelectedWord.getCol()][j].setIsSelected(true);
            }
        }
    }

    /**
     * Selects the cell at (row, col); the row comes first here, while lettersTable is indexed
     * [col][row]. Positions outside the grid and black cells are ignored. The direction stays that
     * of the current word, a second tap on the cursor cell flips it, and changeDirection flips it
     * once more. If no word runs through the cell in that direction, the other one is used. The
     * word and cursor are then highlighted, followed by a full redraw or only a clue update.
     */
    public void clicked(int row, int col, boolean changeDirection, boolean needToUpdateFragments, boolean fromBack) {
        if (row >= CrosswordApplication.LINE_SIZE || col >= CrosswordApplication.LINE_SIZE || row < 0 || col < 0) {
            return;
        }
        if (this.lettersTable[col][row].isBlackField()) {
            return;
        }
        boolean direction;
        if (this.currentSelectedWord != null) {
            direction = this.currentSelectedWord.isHorizontal();
        } else {
            // With no selection, the first horizontal word sets the starting direction, so at
            // least one horizontal word is required.
            if (this.wordsArrayHorizontal == null) {
                return;
            }
            this.currentSelectedWord = this.wordsArrayHorizontal.get(0);
            direction = true;
        }
        this.isActualInputClick = true;
        // The cursor is stored before the word lookup, so it stays on the tapped cell even when
        // the direction changes.
        this.path.setmLastRow(row);
        this.path.setmLastCol(col);
        if (this.lettersTable[col][row].isSelected()) {
            // Example: a horizontal word is selected with the cursor on its third cell. Tapping
            // its first cell keeps horizontal; tapping the third cell again switches to the
            // vertical word through it. A back-card tap on the cursor cell returns instead.
            if (!this.lettersTable[col][row].isStrongSelected()) {
                direction = this.currentSelectedWord.isHorizontal();
            } else {
                ALog.print("!!! Back Clicked 3");
                if (fromBack) {
                    return;
                }
                direction = !this.currentSelectedWord.isHorizontal();
            }
        }
        if (changeDirection) {
            direction = !direction;
        }
        clearLastSelection();
        // getActualWord sets currentSelectedWord as a side effect, so the second call replaces the
        // null left by the first.
        if (getActualWord(direction, row, col) != null) {
            this.lettersTable[col][row].setIsSelectionDirectionHorizontal(!direction);
        } else {
            getActualWord(!direction, row, col);
        }
        updateLettersWithNewSelection();
        this.lettersTable[col][row].setIsStrongSelected(true);
        ALog.print("!!! Back Clicked 4");
        // The full redraw runs updateFragments and its finish checks; the other path only
        // refreshes the clue text.
        if (needToUpdateFragments) {
            updateAll();
        } else {
            updateWord();
        }
    }

    private void updateAll() {
        updateFragments(false);
        updateWord();
    }

    /**
     * Shows the selected clue: a yellow prefix with the word index followed by "a." for horizontal
     * or "d." for vertical, then the description in colorBase. The text size drops as the
     * description grows past 48, 55, 68, 80 and 120 characters.
     */
    private void updateWord() {
        if (this.currentSelectedWord != null) {
            this.qText.setTypeface(FontCreateHelper.get(this.mContext, "Lato-Bold"));
            this.qText.setLineSpacing(0.0f, 0.85f);
            String add = " ";
            // Example: word 5, horizontal, gives the prefix " 5a.", and the description follows
            // with one leading and three trailing spaces.
            Spannable spannable = new SpannableString(add + this.currentSelectedWord.getWordIndex() + (this.currentSelectedWord.isHorizontal() ? "a." : "d."));
            spannable.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.colorYellow)), 0, spannable.length(), 33);
            String add2 = " " + this.currentSelectedWord.getWordDescription() + "   ";
            Spannable spannable2 = new SpannableString(add2);
            spannable2.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.colorBase)), 0, spannable2.length(), 33);
            // longer clues get a smaller text size
            int height;
            // The size formulas use integer division from left to right. For a 1080-pixel width
            // the first factors give 1080/13/10*4 = 32 for 48 characters or fewer and 1080/13/12*3
            // = 18 above 120, before the density and aspect factors are applied.
            if (this.currentSelectedWord.getWordDescription().length() > 48) {
                if (this.currentSelectedWord.getWordDescription().length() > 55) {
                    if (this.currentSelectedWord.getWordDescription().length() > 68) {
                        if (this.currentSelectedWord.getWordDescription().length() > 80) {
                            if (this.currentSelectedWord.getWordDescription().length() > 120) {
                                height = this.mWidth / 13 / 12 * 3 * Const.DEFAULT_DPI / this.mDpi * this.mHeight / this.mWidth * 9 / 16;
                            } else {
                                height = this.mWidth / 13 / 11 * 3 * Const.DEFAULT_DPI / this.mDpi * this.mHeight / this.mWidth * 9 / 16;
                            }
                        } else {
                            height = this.mWidth / 13 / 13 * 4 * Const.DEFAULT_DPI / this.mDpi * this.mHeight / this.mWidth * 9 / 16;
                        }
                    } else {
                        height = this.mWidth / 13 / 12 * 4 * Const.DEFAULT_DPI / this.mDpi * this.mHeight / this.mWidth * 9 / 16;
                    }
                } else {
                    height = this.mWidth / 13 / 11 * 4 * Const.DEFAULT_DPI / this.mDpi * this.mHeight / this.mWidth * 9 / 16;
                }
            } else {
                height = this.mWidth / 13 / 10 * 4 * Const.DEFAULT_DPI / this.mDpi * this.mHeight / this.mWidth * 9 / 16;
            }
            SpannableStringBuilder spn = new SpannableStringBuilder("");
            spn.append(spannable);
            spn.append(spannable2);
            try {
                this.qText.setText(spn, TextView.BufferType.SPANNABLE);
                // 0 and 8 are View.VISIBLE and View.GONE. The clue image shows only for words
                // whose image string is longer than five characters, and with an image a
                // description over 80 characters is scaled by 11/12.
                if (this.currentSelectedWord != null && this.currentSelectedWord.getWordImage().length() > 5) {
                    this.textImage.setVisibility(0);
                    if (this.currentSelectedWord.getWordDescription().length() > 80) {
                        this.qText.setTextSize(CrosswordApplication.TEXT_SCALE * height * 11.0f / 12.0f);
                    } else {
                        this.qText.setTextSize(CrosswordApplication.TEXT_SCALE * height);
                    }
                } else {
                    this.qText.setTextSize(CrosswordApplication.TEXT_SCALE * height);
                    this.textImage.setVisibility(8);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Moves the cursor for direction codes 0 to 3, which call the left, right, top and bottom path
     * methods. It works only when the tutorial step is FINISH, OFF or STEP11_NEW and clicks are
     * enabled, and the click sound plays before the selection check. On the back card, codes 0 and
     * 1 step inside the word and codes 2 and 3 jump to the previous or next word; on the front
     * card, a grid move that returns false cancels everything.
     */
    public void moveSelectedPosition(int direction) {
        if (SaveDataHelper.getHelpStep(this.mContext) == Const.helpSteps.FINISH || SaveDataHelper.getHelpStep(this.mContext) == Const.helpSteps.OFF || SaveDataHelper.getHelpStep(this.mContext) == Const.helpSteps.STEP11_NEW) {
            if (((MainActivity) this.mContext).getClicksEnabled()) {
                ALog.print("playClick pre 45 ");
                this.musicHelper.playClick();
                if (this.currentSelectedWord == null) {
                    return;
                }
                this.currentSelectedWord.isHorizontal();
                switch (direction) {
                    case 0:
                        if (this.isShowingBack) {
                            this.path.nextLeftInWord(this.currentSelectedWord);
                            break;
                        } else if (!this.path.nextLeftInGrid(this.lettersTable)) {
                            return;
                        }
                        break;
                    case 1:
                        if (this.isShowingBack) {
                            this.path.nextRightInWord(this.currentSelectedWord);
                            break;
                        } else if (!this.path.nextRightInGrid(this.lettersTable)) {
                            return;
                        }
                        break;
                    case 2:
                        if (this.isShowingBack) {
                            // moveToPrevWord and moveToNextWord call clicked themselves, so these
                            // branches return instead of reaching the clicked call below.
                            moveToPrevWord();
                            return;
                        } else if (!this.path.nextTopInGrid(this.lettersTable)) {
                            return;
                        }
                        break;
                    case 3:
                        if (this.isShowingBack) {
                            moveToNextWord(true);
                            return;
                        } else if (!this.path.nextBottomInGrid(this.lettersTable)) {
                            return;
                        }
                        break;
                }
                // Applies the position path computed, with a full redraw.
                clicked(this.path.getmLastRow(), this.path.getmLastCol(), false, true, false);
                ((MainActivity) this.mContext).tryShowHelpStep42();
            }
        }
    }

    /**
     * Acts only when the cursor cell already holds its answer. It then locks every correct cell of
     * the grid, looks for the next wrong letter in the word with incorrectTrain set, and redraws
     * without finish checks. The two branches differ only in that the second clears the cursor
     * cell's strong flag first.
     */
    public void moveToNextWordIncorrect(boolean isBack) {
        ALog.print("moveToNextWordIncorrect 1 " + isBack, 14);
        if (this.currentSelectedWord == null) {
            return;
        }
        ALog.print("moveToNextWordIncorrect 1_1 " + this.currentSelectedWord.getWord(), 14);
        if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText().equals(this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getRealText())) {
            for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
                for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                    if (this.lettersTable[x][y] != null && !this.lettersTable[x][y].isBlackField() && this.lettersTable[x][y].getInputText().equals(this.lettersTable[x][y].getRealText())) {
                        this.lettersTable[x][y].setCanBeChanged(false);
                    }
                }
            }
            if (isCurrentWordFullCorrect()) {
                ALog.print("moveToNextWordIncorrect 3 ", 14);
                FindNextIncorrectLetterinWordAndSelect(true);
                updateFragmentsWithoutCheck(false);
                return;
            }
            ALog.print("moveToNextWordIncorrect 4 ", 14);
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(false);
            FindNextIncorrectLetterinWordAndSelect(true);
            updateFragmentsWithoutCheck(false);
        }
    }

    /**
     * Asks path for the next word's start, passing whether the grid is full (when the clues
     * setting is on) and both settings, then selects it with clicked; moveNext decides whether the
     * cards are redrawn.
     */
    public void moveToNextWord(boolean moveNext) {
        if (this.currentSelectedWord == null) {
            return;
        }
        LetterPosition nextWord = this.path.moveToNextWord(this.wordsArrayHorizontal, this.wordsArrayVertical, this.lettersTable, this.currentSelectedWord, isAllFilled() && SaveDataHelper.getSettingsClues(this.mContext), SaveDataHelper.getSettingsClues(this.mContext), SaveDataHelper.getSettingsCells(this.mContext));
        clicked(nextWord.getRow(), nextWord.getCol(), nextWord.isChangeDirection(), moveNext, false);
    }

    /**
     * Clears the cursor highlight and advances to the next suitable cell in the word without
     * redrawing.
     */
    public void moveToNextLetter(boolean moveNext) {
        if (this.currentSelectedWord == null) {
            return;
        }
        this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(false);
        FindNextIncorrectLetterinWordAndSelect(false);
    }

    /**
     * Previous-word counterpart of moveToNextWord; it redraws through clicked.
     */
    public void moveToPrevWord() {
        if (this.currentSelectedWord == null) {
            return;
        }
        LetterPosition nextWord = this.path.moveToPrevWord(this.wordsArrayHorizontal, this.wordsArrayVertical, this.lettersTable, this.currentSelectedWord, SaveDataHelper.getSettingsClues(this.mContext), SaveDataHelper.getSettingsCells(this.mContext));
        clicked(nextWord.getRow(), nextWord.getCol(), nextWord.isChangeDirection(), true, false);
    }

    public void setMoved(boolean moved) {
        this.mMoved = moved;
    }

    public void setMInput(boolean input) {
        this.mInput = input;
    }

    /**
     * Writes text into the cursor cell when it can be changed, then redraws; the cursor does not
     * move.
     */
    public void letterInputZerro(String text) {
        ALog.print("letterInputZerro 1 " + text);
        if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].isCanBeChanged()) {
            ALog.print("letterInputZerro 2 " + text);
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setInputText(text);
        }
        ALog.print("letterInputZerro 3 ");
        updateFragments(false);
        ALog.print("letterInputZerro 4 ");
    }

    /**
     * Main typing path. A cell that can be changed, or one whose input is null, gets the text and
     * its gold word is checked. In training with a full grid the finish check runs. Otherwise a
     * non-space character advances the cursor, a space typed into an already blank cell steps
     * back, and a space over a letter just clears it. See-wrong mode then locks correct cells, and
     * the grid is redrawn.
     */
    public void letterInput(String text) {
        boolean wasSpace;
        ALog.print("letterInput " + text);
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 0 " + this.currentSelectedWord.getWord(), 14);
        }
        this.mInput = true;
        this.isActualInputClick = false;
        // Must be read before the write below, which overwrites the cell.
        boolean wasSpace2 = this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText() == null || this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText().equals(" ");
        if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText() != null) {
            if (this.currentSelectedWord != null) {
                ALog.print("letterInput currentSelectedWord 0_1", 14);
            }
            if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].isCanBeChanged()) {
                if (this.currentSelectedWord != null) {
                    ALog.print("letterInput currentSelectedWord 0_2", 14);
                }
                this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setInputText(text);
                checkForGold(this.path.getmLastCol(), this.path.getmLastRow());
            }
            wasSpace = wasSpace2;
        } else {
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setInputText(text);
            checkForGold(this.path.getmLastCol(), this.path.getmLastRow());
            wasSpace = wasSpace2;
        }
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 1 " + this.currentSelectedWord.getWord() + " " + this.mIsTrain, 14);
        }
        // In training the full-grid finish check runs here, and updateFragments below runs it
        // again.
        if (this.mIsTrain && isAllFilled()) {
            ALog.print("letterInput currentSelectedWord 1_1 ", 14);
            this.isLetterInput = true;
            checkForFinish();
        } else if (!text.equals(" ") && this.currentSelectedWord != null) {
            // Re-arms the full-but-wrong report in checkForFinish.
            this.isLetterInput = true;
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(false);
            FindNextIncorrectLetterinWordAndSelect(false);
        } else if (wasSpace) {
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(false);
            // Resets the recursion bound before the backward search.
            this.mRepeats = 0;
            FindPreviousIncorrectLetterinWordAndSelect();
        }
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 2 " + this.currentSelectedWord.getWord(), 14);
        }
        if (this.seeWrongActive) {
            updateNoChangableLetters();
        }
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 3 " + this.currentSelectedWord.getWord(), 14);
        }
        updateFragments(false);
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 4 " + this.currentSelectedWord.getWord(), 14);
        }
    }

    /**
     * Same flow as letterInput, but the cell is locked after the write, so the letter cannot be
     * changed later.
     */
    public void letterInputNoChange(String text) {
        boolean wasSpace;
        ALog.print("letterInput " + text);
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 0 " + this.currentSelectedWord.getWord(), 14);
        }
        this.mInput = true;
        this.isActualInputClick = false;
        boolean wasSpace2 = this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText() == null || this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText().equals(" ");
        if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText() != null) {
            if (this.currentSelectedWord != null) {
                ALog.print("letterInput currentSelectedWord 0_1", 14);
            }
            if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].isCanBeChanged()) {
                if (this.currentSelectedWord != null) {
                    ALog.print("letterInput currentSelectedWord 0_2", 14);
                }
                this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setInputText(text);
                checkForGold(this.path.getmLastCol(), this.path.getmLastRow());
                // The lock comes after checkForGold, which reads only the texts, so locking does
                // not affect the gold check.
                this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setCanBeChanged(false);
            }
            wasSpace = wasSpace2;
        } else {
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setInputText(text);
            checkForGold(this.path.getmLastCol(), this.path.getmLastRow());
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setCanBeChanged(false);
            wasSpace = wasSpace2;
        }
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 1 " + this.currentSelectedWord.getWord() + " " + this.mIsTrain, 14);
        }
        if (this.mIsTrain && isAllFilled()) {
            ALog.print("letterInput currentSelectedWord 1_1 ", 14);
            this.isLetterInput = true;
            checkForFinish();
        } else if (!text.equals(" ") && this.currentSelectedWord != null) {
            this.isLetterInput = true;
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(false);
            FindNextIncorrectLetterinWordAndSelect(false);
        } else if (wasSpace) {
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(false);
            this.mRepeats = 0;
            FindPreviousIncorrectLetterinWordAndSelect();
        }
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 2 " + this.currentSelectedWord.getWord(), 14);
        }
        if (this.seeWrongActive) {
            updateNoChangableLetters();
        }
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 3 " + this.currentSelectedWord.getWord(), 14);
        }
        updateFragments(false);
        if (this.currentSelectedWord != null) {
            ALog.print("letterInput currentSelectedWord 4 " + this.currentSelectedWord.getWord(), 14);
        }
    }

    /**
     * Writes text into the cursor cell like letterInput, but never moves the cursor or touches
     * isLetterInput. A null input is overwritten even on a locked cell.
     */
    public void letterInputHelp(String text) {
        this.mInput = true;
        this.isActualInputClick = false;
        if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText() != null) {
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText().equals(" ");
        }
        if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText() != null) {
            if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].isCanBeChanged()) {
                this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setInputText(text);
                checkForGold(this.path.getmLastCol(), this.path.getmLastRow());
            }
        } else {
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setInputText(text);
            checkForGold(this.path.getmLastCol(), this.path.getmLastRow());
        }
        updateFragments(false);
    }

    /**
     * With a full grid it moves one word on. Otherwise it keeps moving while the selected word has
     * no blank cell, and stops once a word with a blank is selected.
     */
    public void moveToNextSpace() {
        if (isAllFilled()) {
            moveToNextWord(true);
            return;
        }
        while (isCurrentWordFull()) {
            moveToNextWord(false);
        }
    }

    /**
     * Advances the cursor along the selected word to the next cell to type into. A cell with an
     * answer qualifies when its input is null; during the correctness pass, when it is wrong;
     * otherwise, when it can be changed and is wrong with incorrectTrain, or the cells setting is
     * off, or it is blank. With the cells setting on only blanks qualify. If no cell qualifies,
     * the cursor moves on to another word.
     */
    private void FindNextIncorrectLetterinWordAndSelect(boolean incorrectTrain) {
        boolean settingsCells = SaveDataHelper.getSettingsCells(this.mContext);
        boolean settingsClues = SaveDataHelper.getSettingsClues(this.mContext);
        ALog.print("FindNextIncorrectLetterinWordAndSelect 1 " + this.mIsTrain + " " + settingsCells + " " + settingsClues + " " + incorrectTrain, 14);
        boolean found = false;
        // Becomes true after a training rewind on a full grid, which makes the scan look for wrong
        // letters.
        boolean needToCheckCorrect = false;
        if (this.currentSelectedWord.isHorizontal()) {
            for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                ALog.print("FindNextIncorrectLetterinWordAndSelect 21 " + this.currentSelectedWord.getCol() + " " + this.currentSelectedWord.getWord().length() + " " + i + " " + this.path.getmLastCol(), 14);
                this.path.setmLastCol(this.path.getmLastCol() + 1);
                // Past the word's end: outside training, the scan stops after rewinding to the
                // word start when the word still has blanks. In training, a rewind happens in the
                // same cases, or on a full grid only when the word is wrong, and the scan
                // continues unless the cursor has left the grid.
                if (this.path.getmLastCol() >= this.currentSelectedWord.getCol() + this.currentSelectedWord.getWord().length()) {
                    ALog.print("FindNextIncorrectLetterinWordAndSelect 31  " + isCurrentWordFull(), 14);
                    if (this.mIsTrain) {
                        if (isAllFilled()) {
                            if (!isCurrentWordFullCorrect()) {
                                this.path.setmLastCol(this.currentSelectedWord.getCol());
                                needToCheckCorrect = true;
                            }
                        } else if (!isCurrentWordFull()) {
                            this.path.setmLastCol(this.currentSelectedWord.getCol());
                        }
                    } else if (!isCurrentWordFull()) {
                        this.path.setmLastCol(this.currentSelectedWord.getCol());
                    }
                    if (!this.mIsTrain || this.path.getmLastCol() >= CrosswordApplication.LINE_SIZE) {
                        break;
                    }
                }
                ALog.print("FindNextIncorrectLetterinWordAndSelect 41 " + this.path.getmLastCol(), 14);
                ALog.print("FindNextIncorrectLetterinWordAndSelect 42 " + this.path.getmLastCol() + " " + this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText(), 14);
                // Example: horizontal word at column 2, length 5, cursor at column 3, cells
                // setting on, column 4 filled and column 5 blank. The loop moves to 4, skips it,
                // and selects 5.
                Letters currentLetter = this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()];
                if (currentLetter.getRealText() != null) {
                    if (currentLetter.getInputText() == null) {
                        currentLetter.setIsStrongSelected(true);
                        found = true;
                        break;
                    }
                    ALog.print("FindNextIncorrectLetterinWordAndSelect 51 " + needToCheckCorrect + " " + currentLetter.getInputText() + " " + currentLetter.getRealText(), 14);
                    if (needToCheckCorrect) {
                        if (!currentLetter.getInputText().equals(currentLetter.getRealText())) {
                            currentLetter.setIsStrongSelected(true);
                            found = true;
                            break;
                        }
                    } else if (currentLetter.isCanBeChanged() && (incorrectTrain && !currentLetter.getInputText().equals(currentLetter.getRealText()) || !settingsCells || currentLetter.getInputText().equals(" "))) {
                        currentLetter.setIsStrongSelected(true);
                        found = true;
                        break;
                    }
                }
            }
        } else {
            for (int i2 = 0; i2 < this.currentSelectedWord.getWord().length(); i2++) {
                this.path.setmLastRow(this.path.getmLastRow() + 1);
                ALog.print("FindNextIncorrectLetterinWordAndSelect 1_1 ", 14);
                if (this.path.getmLastRow() >= this.currentSelectedWord.getRow() + this.currentSelectedWord.getWord().length()) {
                    ALog.print("FindNextIncorrectLetterinWordAndSelect 1_2 ", 14);
                    ALog.print("FindNextIncorrectLetterinWordAndSelect 1_3 ", 14);
                    if (this.mIsTrain) {
                        if (isAllFilled()) {
                            if (!isCurrentWordFullCorrect()) {
                                this.path.setmLastRow(this.currentSelectedWord.getRow());
                                needToCheckCorrect = true;
                            }
                        } else if (!isCurrentWordFull()) {
                            this.path.setmLastRow(this.currentSelectedWord.getRow());
                        }
                    } else if (!isCurrentWordFull()) {
                        this.path.setmLastRow(this.currentSelectedWord.getRow());
                    }
                    if (!this.mIsTrain || this.path.getmLastRow() >= CrosswordApplication.LINE_SIZE) {
                        break;
                    }
                }
                Letters currentLetter = this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()];
                if (currentLetter.getRealText() != null) {
                    ALog.print("FindNextIncorrectLetterinWordAndSelect 1_4 ", 14);
                    if (currentLetter.getInputText() == null) {
                        ALog.print("FindNextIncorrectLetterinWordAndSelect 1_7 ", 14);
                        currentLetter.setIsStrongSelected(true);
                        found = true;
                        break;
                    }
                    ALog.print("FindNextIncorrectLetterinWordAndSelect 1_5 " + currentLetter.isCanBeChanged() + " " + !currentLetter.getInputText().equals(" ") + " " + settingsCells, 14);
                    if (needToCheckCorrect) {
                        if (!currentLetter.getInputText().equals(currentLetter.getRealText())) {
                            currentLetter.setIsStrongSelected(true);
                            found = true;
                            break;
                        }
                    } else if (currentLetter.isCanBeChanged() && (incorrectTrain && !currentLetter.getInputText().equals(currentLetter.getRealText()) || !settingsCells || currentLetter.getInputText().equals(" "))) {
                        ALog.print("FindNextIncorrectLetterinWordAndSelect 1_6 ", 14);
                        currentLetter.setIsStrongSelected(true);
                        found = true;
                        break;
                    }
                }
            }
        }
        ALog.print("FindNextIncorrectLetterinWordAndSelect 2 " + found, 14);
        if (!found) {
            // Clamps the cursor back into the grid after a scan ran past the edge.
            if (this.path.getmLastRow() > CrosswordApplication.LINE_SIZE - 1) {
                this.path.setmLastRow(CrosswordApplication.LINE_SIZE - 1);
            }
            if (this.path.getmLastCol() > CrosswordApplication.LINE_SIZE - 1) {
                this.path.setmLastCol(CrosswordApplication.LINE_SIZE - 1);
            }
            // At tutorial step STEP11_NEW, a tutorialEnterWord event is posted through Utils.
            if (SaveDataHelper.getHelpStep(this.mContext) == Const.helpSteps.STEP11_NEW) {
                Utils.postDeltaDna(this.mContext, "tutorialEnterWord", null, null, this.mContext.getLocalClassName());
            }
            // maxPretender caps how many full words are skipped: every word in training, the
            // selected direction's word count plus one with the clues setting, or 100 when the
            // lists or selection are missing.
            int maxPretender = 100;
            if (this.mIsTrain) {
                if (this.wordsArrayVertical != null && this.wordsArrayHorizontal != null && this.currentSelectedWord != null) {
                    maxPretender = this.wordsArrayVertical.size() + this.wordsArrayHorizontal.size();
                }
                if (!isAllFilled()) {
                    for (int i4 = 0; isCurrentWordFull() && i4 < maxPretender; i4++) {
                        this.mMoved = true;
                        moveToNextWord(false);
                    }
                } else if (isCurrentWordFull()) {
                    this.mMoved = true;
                    moveToNextWord(false);
                }
                updateAll();
            } else if (settingsClues) {
                // With the clues setting, full words are skipped until one with a blank comes up;
                // on a full grid it moves only one word.
                if (this.wordsArrayVertical != null && this.wordsArrayHorizontal != null && this.currentSelectedWord != null) {
                    maxPretender = this.wordsArrayVertical.size() + 1;
                    if (this.currentSelectedWord.isHorizontal()) {
                        maxPretender = this.wordsArrayHorizontal.size() + 1;
                    }
                }
                if (!isAllFilled()) {
                    for (int i3 = 0; isCurrentWordFull() && i3 < maxPretender; i3++) {
                        this.mMoved = true;
                        moveToNextWord(false);
                    }
                } else if (isCurrentWordFull()) {
                    this.mMoved = true;
                    moveToNextWord(false);
                }
                updateAll();
            } else {
                // Without the clues setting it moves exactly one word on, with a redraw.
                this.mMoved = true;
                moveToNextWord(true);
            }
            // With the cells setting, the cursor lands on the first blank of the word now
            // selected, and strong flags on the cells before it are cleared.
            if (!isCurrentWordFull() && settingsCells) {
                for (int i5 = 0; i5 < this.currentSelectedWord.getWord().length(); i5++) {
                    if (this.currentSelectedWord.isHorizontal()) {
                        if (this.lettersTable[this.currentSelectedWord.getCol() + i5][this.currentSelectedWord.getRow()].getInputText().equals(" ")) {
                            if (i5 > 0) {
                                for (int j = 0; j < i5; j++) {
                                    this.lettersTable[this.currentSelectedWord.getCol() + j][this.currentSelectedWord.getRow()].setIsStrongSelected(false);
                                }
                            }
                            this.path.setmLastRow(this.currentSelectedWord.getRow());
                            this.path.setmLastCol(this.currentSelectedWord.getCol() + i5);
                            this.lettersTable[this.currentSelectedWord.getCol() + i5][this.currentSelectedWord.getRow()].setIsStrongSelected(true);
                            return;
                        }
                    } else if (this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i5].getInputText().equals(" ")) {
                        if (i5 > 0) {
                            for (int j2 = 0; j2 < i5; j2++) {
                                this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + j2].setIsStrongSelected(false);
                            }
                        }
                        this.path.setmLastRow(this.currentSelectedWord.getRow() + i5);
                        this.path.setmLastCol(this.currentSelectedWord.getCol());
                        this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i5].setIsStrongSelected(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * True when no cell of the selected word is a single space; false when no word is selected.
     */
    private boolean isCurrentWordFull() {
        if (this.currentSelectedWord != null) {
            for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                if (!this.currentSelectedWord.isHorizontal()) {
                    if (this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i].getInputText().equals(" ")) {
                        return false;
                    }
                } else if (this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()].getInputText().equals(" ")) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when every cell of the selected word is non-blank and equal to its answer.
     */
    private boolean isCurrentWordFullCorrect() {
        ALog.print("isCurrentWordFullCorrect 1 " + this.currentSelectedWord.getWord(), 14);
        if (this.currentSelectedWord != null) {
            ALog.print("isCurrentWordFullCorrect 2 ", 14);
            for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                if (!this.currentSelectedWord.isHorizontal()) {
                    if (this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i].getInputText().equals(" ")) {
                        return false;
                    }
                    ALog.print("isCurrentWordFullCorrect 4 " + this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i].getInputText() + " " + this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i].getRealText(), 14);
                    if (!this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i].getInputText().equals(this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i].getRealText())) {
                        return false;
                    }
                } else {
                    if (this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()].getInputText().equals(" ")) {
                        return false;
                    }
                    ALog.print("isCurrentWordFullCorrect 3 " + this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()].getInputText() + " " + this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()].getRealText(), 14);
                    if (!this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()].getInputText().equals(this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()].getRealText())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Steps the cursor backward through the word, wrapping from the first cell to the last, and
     * selects the first cell that can be changed or has a null input. If that cell is blank and
     * the word has no changeable input at all, it moves to the previous word and repeats.
     */
    private void FindPreviousIncorrectLetterinWordAndSelect() {
        this.mRepeats++;
        // mRepeats ends the recursion after as many calls as there are words, since letterInput
        // resets it only once per key.
        if (this.wordsArrayVertical == null || this.wordsArrayHorizontal == null || this.currentSelectedWord == null || this.mRepeats > this.wordsArrayHorizontal.size() + this.wordsArrayVertical.size() || this.currentSelectedWord == null) {
            return;
        }
        boolean isCurrentWordHorizontal = this.currentSelectedWord.isHorizontal();
        if (isCurrentWordHorizontal) {
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(false);
            for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                this.path.setmLastCol(this.path.getmLastCol() - 1);
                // Wrap example: a word at column 4 of length 3, with the cursor at column 4, steps
                // to column 6.
                if (this.path.getmLastCol() < this.currentSelectedWord.getCol()) {
                    this.path.setmLastCol(this.currentSelectedWord.getCol() + this.currentSelectedWord.getWord().length() - 1);
                }
                if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getRealText() != null) {
                    if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText() == null) {
                        this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(true);
                        break;
                    } else if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].isCanBeChanged()) {
                        this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(true);
                        break;
                    }
                }
            }
        } else {
            this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(false);
            for (int i2 = 0; i2 < this.currentSelectedWord.getWord().length(); i2++) {
                this.path.setmLastRow(this.path.getmLastRow() - 1);
                if (this.path.getmLastRow() < this.currentSelectedWord.getRow()) {
                    this.path.setmLastRow(this.currentSelectedWord.getRow() + this.currentSelectedWord.getWord().length() - 1);
                }
                if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getRealText() != null) {
                    if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText() == null) {
                        this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(true);
                        break;
                    } else if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].isCanBeChanged()) {
                        this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].setIsStrongSelected(true);
                        break;
                    }
                }
            }
        }
        // Moving back a word happens only from a blank cell of a word with no editable input left.
        if (this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText() != null && this.lettersTable[this.path.getmLastCol()][this.path.getmLastRow()].getInputText().equals(" ") && isNoInput()) {
            int row = this.currentSelectedWord.getRow();
            int col = this.currentSelectedWord.getCol();
            // row + col > 0 excludes only a word starting at row 0, column 0.
            if (row + col > 0) {
                moveToPrevWord();
                // If moveToPrevWord left the same word selected, stopping avoids running the same
                // search again.
                if (this.currentSelectedWord.getRow() == row && this.currentSelectedWord.getCol() == col) {
                    return;
                }
                FindPreviousIncorrectLetterinWordAndSelect();
            }
        }
    }

    /**
     * True when every changeable cell of the word is blank. Locked letters are ignored, so a word
     * of revealed letters counts as having no input.
     */
    private boolean isNoInput() {
        if (this.currentSelectedWord != null) {
            if (this.currentSelectedWord.isHorizontal()) {
                for (int i = 0; i < this.currentSelectedWord.getWord().length(); i++) {
                    if (!this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()].getInputText().equals(" ") && this.lettersTable[this.currentSelectedWord.getCol() + i][this.currentSelectedWord.getRow()].isCanBeChanged()) {
                        return false;
                    }
                }
                return true;
            }
            for (int i2 = 0; i2 < this.currentSelectedWord.getWord().length(); i2++) {
                if (!this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i2].getInputText().equals(" ") && this.lettersTable[this.currentSelectedWord.getCol()][this.currentSelectedWord.getRow() + i2].isCanBeChanged()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the literal string "null" when nothing is selected, not a null reference.
     */
    public String getWordImage() {
        if (this.currentSelectedWord != null) {
            return this.currentSelectedWord.getWordImage();
        }
        return "null";
    }

    /**
     * Persists the grid, the see-wrong flag and the coins. The cursor and direction are saved only
     * when a word is selected; otherwise the values saved earlier stay.
     */
    public void saveState() {
        ALog.print("!!! LINE_SIZE CROSSWORD_BOOLEAN_GOLD save 2 CROSSWORD_BOOLEAN Pre Save 1");
        // The home-level flag comes from the activity, not from this helper's mIsHomeLevel.
        SaveDataHelper.saveDataAndSend(this.lettersTable, this.mContext, ((MainActivity) this.mContext).mIsHomeLevel);
        SaveDataHelper.saveSeeWrongState(this.seeWrongActive, this.mContext);
        SaveDataHelper.setCoinsCount(this.coinsCount, this.mContext);
        if (this.path != null && this.currentSelectedWord != null) {
            SaveDataHelper.setLastCol(this.mContext, this.path.getmLastCol());
            SaveDataHelper.setLastRow(this.mContext, this.path.getmLastRow());
            SaveDataHelper.setLastHorizontal(this.mContext, this.currentSelectedWord.isHorizontal());
        }
    }

    /**
     * Resets the grid with initLetters, so every cell becomes black with a blank input, and saves
     * that. It also clears see-wrong, moves the saved cursor to (0,0) horizontal, and zeroes
     * used-hint slots 1 to 4 for the current level or crossword.
     */
    public void saveStateToZerro() {
        try {
            initLetters();
        } catch (Exception e) {
        }
        ALog.print("!!! LINE_SIZE CROSSWORD_BOOLEAN_GOLD save 2 CROSSWORD_BOOLEAN Pre Save 2");
        SaveDataHelper.saveDataAndSend(this.lettersTable, this.mContext, ((MainActivity) this.mContext).mIsHomeLevel);
        SaveDataHelper.saveSeeWrongState(false, this.mContext);
        SaveDataHelper.setSeeWrongWasNotPaidForThisCrossword(this.mContext);
        SaveDataHelper.setLastCol(this.mContext, 0);
        SaveDataHelper.setLastRow(this.mContext, 0);
        if (((MainActivity) this.mContext).mIsHomeLevel) {
            SaveDataHelper.saveSavedUsedHintsState(this.mContext, SaveDataHelper.getCurrentLevelId(this.mContext), 1, 0);
            SaveDataHelper.saveSavedUsedHintsState(this.mContext, SaveDataHelper.getCurrentLevelId(this.mContext), 2, 0);
            SaveDataHelper.saveSavedUsedHintsState(this.mContext, SaveDataHelper.getCurrentLevelId(this.mContext), 3, 0);
            SaveDataHelper.saveSavedUsedHintsState(this.mContext, SaveDataHelper.getCurrentLevelId(this.mContext), 4, 0);
        } else {
            SaveDataHelper.saveSavedUsedHintsState(this.mContext, SaveDataHelper.getCrosswordID(this.mContext), 1, 0);
            SaveDataHelper.saveSavedUsedHintsState(this.mContext, SaveDataHelper.getCrosswordID(this.mContext), 2, 0);
            SaveDataHelper.saveSavedUsedHintsState(this.mContext, SaveDataHelper.getCrosswordID(this.mContext), 3, 0);
            SaveDataHelper.saveSavedUsedHintsState(this.mContext, SaveDataHelper.getCrosswordID(this.mContext), 4, 0);
        }
        SaveDataHelper.setLastHorizontal(this.mContext, true);
    }

    /**
     * Resets only the grid in memory; nothing is saved.
     */
    public void saveStateToZerroMini() {
        try {
            initLetters();
        } catch (Exception e) {
        }
    }

    /**
     * Restores saved letters unless this is a finished past puzzle played in training or during a
     * tutorial step. It then applies free hints, discards inconsistent saved data, and reloads the
     * see-wrong state and coins.
     */
    public void resumeState() {
        ALog.print("!!! isManual resumeState");
        ALog.print("!!! resumeState 1 ", 14);
        // In the skip case the saved letters are not loaded, which keeps the answers
        // convertWordsToLetters typed in.
        if (this.isFinished && this.isNotToday && (this.mIsTrain || (SaveDataHelper.getHelpStep(this.mContext) != Const.helpSteps.FINISH && SaveDataHelper.getHelpStep(this.mContext) != Const.helpSteps.OFF))) {
            ALog.print("!!! resumeState 1_1 ", 14);
        } else {
            ALog.print("!!! resumeState 1_2 " + ((MainActivity) this.mContext).getIsNotTournament(), 14);
            if (((MainActivity) this.mContext).getIsNotTournament()) {
                if (this.lettersTable == null) {
                    ALog.print("!!! resumeState 1_3 ", 14);
                    this.lettersTable = SaveDataHelper.getSavedData(this.lettersTable, this.mContext, ((MainActivity) this.mContext).mIsHomeLevel);
                } else {
                    ALog.print("!!! resumeState 1_4 ", 14);
                    // Saved data replaces the grid only in non-tournament play and only when all
                    // six probe cells [0][0], [1][0], [0][1], [1][1], [2][2] and [2][0] hold "" or
                    // " ", so letters already on screen are kept.
                    if ((this.lettersTable[0][0].getInputText().equals("") || this.lettersTable[0][0].getInputText().equals(" ")) && ((this.lettersTable[1][0].getInputText().equals("") || this.lettersTable[1][0].getInputText().equals(" ")) && ((this.lettersTable[0][1].getInputText().equals("") || this.lettersTable[0][1].getInputText().equals(" ")) && ((this.lettersTable[1][1].getInputText().equals("") || this.lettersTable[1][1].getInputText().equals(" ")) && ((this.lettersTable[2][2].getInputText().equals("") || this.lettersTable[2][2].getInputText().equals(" ")) && (this.lettersTable[2][0].getInputText().equals("") || this.lettersTable[2][0].getInputText().equals(" "))))))) {
                        ALog.print("!!! resumeState 1_5 ", 14);
                        this.lettersTable = SaveDataHelper.getSavedData(this.lettersTable, this.mContext, ((MainActivity) this.mContext).mIsHomeLevel);
                    }
                }
            }
        }
        ALog.print("!!! resumeState 2 ", 14);
        // Free hints run before checkForCorrectSavedData, so the letters they open and lock are
        // already correct when that check looks for locked wrong letters.
        checkForOpenFreeHint();
        checkForCorrectSavedData();
        this.seeWrongActive = SaveDataHelper.getSavedSeeWrongState(this.mContext);
        this.coinsCount = SaveDataHelper.getCoinsCount(this.mContext);
    }

    /**
     * In training it prefills the current training step. Otherwise, while fewer than 40 free hints
     * have been given or the puzzle has hidden cells, and only on a grid with no input and
     * calendar help off, it opens letters: every non-hidden one for a puzzle with hidden cells,
     * else a share set by freeHintNum. It then counts the hint, saves and posts the status. Home
     * levels at or past the piggy start level also get gold words.
     */
    private void checkForOpenFreeHint() {
        ALog.print("!!! resumeState 3 ", 14);
        int freeHintNum = SaveDataHelper.getFreeHintNum(this.mContext);
        ALog.print("!!! resumeState 4 ", 14);
        if (this.mIsTrain) {
            ALog.print("!!! resumeState 51 ", 14);
            boolean hasInput = false;
            int emptyCount = 0;
            for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
                for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                    // A cell counts as input when its text is neither a space nor empty; other
                    // non-black cells are counted as empty.
                    if (!this.lettersTable[x][y].getInputText().equals(" ") && !this.lettersTable[x][y].getInputText().equals("")) {
                        hasInput = true;
                    } else if (!this.lettersTable[x][y].isBlackField()) {
                        emptyCount++;
                    }
                }
            }
            ALog.print("!!! resumeState 4_1 ", 14);
            if (!hasInput && !SaveDataHelper.getHelpStepCalendar(this.mContext)) {
                int lettersToOpen = emptyCount * 60 / 100;
            }
            ALog.print("!!! SaveDataHelper.getTrainStep(mContext) " + SaveDataHelper.getTrainStep(this.mContext), 14);
            if (SaveDataHelper.getTrainStep(this.mContext) == Const.helpSteps.STEP_TRAIN_1) {
                initTrain1();
            } else if (SaveDataHelper.getTrainStep(this.mContext) == Const.helpSteps.STEP_TRAIN_2) {
                initTrain2();
            } else if (SaveDataHelper.getTrainStep(this.mContext) == Const.helpSteps.STEP_TRAIN_3) {
                initTrain3();
            }
        } else {
            ALog.print("!!! isManual checkForOpenFreeHint 1 " + this.mIsManualHide);
            ALog.print("!!! resumeState 52 ", 14);
            // The free-hint block runs while the count is below 40, or on every load of a puzzle
            // with hidden cells.
            if (freeHintNum < 40 || this.mIsManualHide) {
                ALog.print("!!! resumeState 53 ", 14);
                boolean hasInput = false;
                int emptyCount = 0;
                for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
                    for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                        if (!this.lettersTable[x][y].getInputText().equals(" ") && !this.lettersTable[x][y].getInputText().equals("")) {
                            ALog.print("!!! resumeState 53_1 " + hasInput + " " + x + " " + y + " _" + this.lettersTable[x][y].getInputText() + "_ " + this.lettersTable[x][y].isBlackField(), 14);
                            hasInput = true;
                        } else if (!this.lettersTable[x][y].isBlackField()) {
                            emptyCount++;
                        }
                    }
                }
                ALog.print("!!! resumeState 54 " + hasInput + " " + emptyCount, 14);
                if (!hasInput && !SaveDataHelper.getHelpStepCalendar(this.mContext)) {
                    ALog.print("!!! isManual checkForOpenFreeHint 2 ");
                    if (this.mIsManualHide) {
                        ALog.print("!!! isManual checkForOpenFreeHint 3 ");
                        int openedCount = openLetters();
                        // Stored progress is opened × 100 / empty + 2; for example 90 of 150 gives
                        // 62.
                        SaveDataHelper.setPlayingCrossLastProgress(this.mContext, openedCount * 100 / emptyCount + 2);
                    } else {
                        // the fewer free hints were used, the more letters are opened
                        int lettersToOpen = emptyCount * 30 / 100;
                        // Example: 150 empty cells and freeHintNum 12 open 150*80/100 = 120 and
                        // store progress 82; freeHintNum 3 opens 142; 40 or more never gets here
                        // unless cells are hidden.
                        if (freeHintNum < 5) {
                            lettersToOpen = emptyCount * 95 / 100;
                        } else if (freeHintNum < 10) {
                            lettersToOpen = emptyCount * 90 / 100;
                        } else if (freeHintNum < 15) {
                            lettersToOpen = emptyCount * 80 / 100;
                        } else if (freeHintNum < 20) {
                            lettersToOpen = emptyCount * 70 / 100;
                        } else if (freeHintNum < 25) {
                            lettersToOpen = emptyCount * 60 / 100;
                        } else if (freeHintNum < 30) {
                            lettersToOpen = emptyCount * 50 / 100;
                        } else if (freeHintNum < 40) {
                            lettersToOpen = emptyCount * 40 / 100;
                        }
                        // Keeps one empty cell when the share reaches the whole grid. With 0 empty
                        // cells this gives -1, and openLetters(-1) opens nothing.
                        if (lettersToOpen >= emptyCount) {
                            lettersToOpen = emptyCount - 1;
                        }
                        ALog.print("!!! resumeState 55 " + lettersToOpen, 14);
                        if (lettersToOpen > 0) {
                            SaveDataHelper.setPlayingCrossLastProgress(this.mContext, lettersToOpen * 100 / emptyCount + 2);
                        }
                        openLetters(lettersToOpen);
                    }
                    // freeHintNum grows by one for each puzzle that received free letters, which
                    // lowers the share next time.
                    SaveDataHelper.setFreeHintNum(this.mContext, freeHintNum + 1);
                    ALog.print("!!! LINE_SIZE CROSSWORD_BOOLEAN_GOLD save 2 CROSSWORD_BOOLEAN Pre Save 3");
                    SaveDataHelper.saveDataAndSend(this.lettersTable, this.mContext, ((MainActivity) this.mContext).mIsHomeLevel);
                    ALog.print("!!!  resumeState56 ", 14);
                    new RequestsHelper(this.mContext).postCrosswordStatus(false, SaveDataHelper.getHintTenCountUser(this.mContext), ((MainActivity) this.mContext).mIsHomeLevel);
                }
            }
        }
        if (this.mIsHomeLevel && SaveDataHelper.getHomeLevel(this.mContext) >= SaveDataHelper.getPiggyLevelStart(this.mContext)) {
            selectGoldWords(SaveDataHelper.getPiggyWords(this.mContext));
        }
    }

    /**
     * Marks unsolved words gold, keeping at most gold of them. A gold cell anywhere leaves the
     * grid unchanged. The candidates are every unsolved horizontal word and every unsolved
     * vertical word that does not cross a gold cell. When there are more than gold, a random set
     * of candidate numbers is kept and the marking is redone for those alone.
     */
    private void selectGoldWords(int gold) {
        for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
            for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                if (this.lettersTable[x][y].getIsGold()) {
                    return;
                }
            }
        }
        int countGold = 0;
        for (int i = 0; i < this.wordsArrayHorizontal.size(); i++) {
            ALog.print("selectGoldWords compare " + countGold + " " + gold);
            int col = this.wordsArrayHorizontal.get(i).getCol();
            int row = this.wordsArrayHorizontal.get(i).getRow();
            int len = this.wordsArrayHorizontal.get(i).getWord().length();
            boolean isUnsolved = false;
            for (int j = 0; j < len; j++) {
                // isUnsolved becomes true at the first cell whose input differs from its answer
                // and then stays true.
                if (!isUnsolved) {
                    isUnsolved = !this.lettersTable[col + j][row].getRealText().equals(this.lettersTable[col + j][row].getInputText());
                }
            }
            ALog.print("selectGoldWords " + col + " " + row + " " + this.wordsArrayHorizontal.get(i).getWord() + " " + isUnsolved);
            if (isUnsolved) {
                countGold++;
                for (int j = 0; j < len; j++) {
                    ALog.print("selectGoldWords setIsGold " + col + " " + row);
                    this.lettersTable[col + j][row].setIsGold(true);
                    this.lettersTable[col + j][row].setIsGoldHorizontal(true);
                }
            }
        }
        for (int i = 0; i < this.wordsArrayVertical.size(); i++) {
            ALog.print("selectGoldWords2 compare " + countGold + " " + gold);
            int col = this.wordsArrayVertical.get(i).getCol();
            int row = this.wordsArrayVertical.get(i).getRow();
            int len = this.wordsArrayVertical.get(i).getWord().length();
            boolean isUnsolved = false;
            // Vertical words crossing an already marked horizontal word are skipped, so no cell
            // belongs to two gold words.
            boolean crossesGold = false;
            for (int j = 0; j < len; j++) {
                if (!isUnsolved) {
                    isUnsolved = !this.lettersTable[col][row + j].getRealText().equals(this.lettersTable[col][row + j].getInputText());
                }
                if (this.lettersTable[col][row + j].getIsGold()) {
                    crossesGold = true;
                }
            }
            boolean isGold;
            if (crossesGold) {
                isGold = false;
            } else {
                isGold = isUnsolved;
            }
            ALog.print("selectGoldWords2 " + col + " " + row + " " + this.wordsArrayVertical.get(i).getWord() + " " + isGold);
            if (isGold) {
                countGold++;
                for (int j = 0; j < len; j++) {
                    ALog.print("selectGoldWords2 setIsGold " + col + " " + row);
                    this.lettersTable[col][row + j].setIsGold(true);
                    this.lettersTable[col][row + j].setIsGoldHorizontal(false);
                }
            }
        }
        // too many candidates: keep a random subset of them
        if (countGold - gold > 0) {
            ArrayList<Integer> keptCandidates = new ArrayList<>();
            for (int i = 0; i < countGold; i++) {
                keptCandidates.add(i);
            }
            Random random = new Random();
            // Each removal picks a random index and, if it lies above the middle, picks again
            // once, which removes lower indices more often. Example: 12 candidates with gold 4
            // keep 4 indices after 8 removals.
            for (int i = 0; i < countGold - gold; i++) {
                int ind = random.nextInt(keptCandidates.size());
                if (ind > keptCandidates.size() / 2) {
                    ind = random.nextInt(keptCandidates.size());
                }
                keptCandidates.remove(ind);
            }
            // Only the gold flag is cleared; the direction flag stays until a cell is marked
            // again.
            for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
                for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                    this.lettersTable[x][y].setIsGold(false);
                }
            }
            int markedGold = 0;
            // current numbers candidates in the same walk order as the first pass, while vertical
            // crossings are now checked against the cells marked in this pass.
            int current = 0;
            for (int i = 0; i < this.wordsArrayHorizontal.size(); i++) {
                ALog.print("selectGoldWords compare " + markedGold + " " + gold);
                // Stops as soon as gold words have been marked.
                if (markedGold >= gold) {
                    return;
                }
                int col = this.wordsArrayHorizontal.get(i).getCol();
                int row = this.wordsArrayHorizontal.get(i).getRow();
                int len = this.wordsArrayHorizontal.get(i).getWord().length();
                boolean isUnsolved = false;
                for (int j = 0; j < len; j++) {
                    if (!isUnsolved) {
                        isUnsolved = !this.lettersTable[col + j][row].getRealText().equals(this.lettersTable[col + j][row].getInputText());
                    }
                }
                ALog.print("selectGoldWords " + col + " " + row + " " + this.wordsArrayHorizontal.get(i).getWord() + " " + isUnsolved);
                if (isUnsolved) {
                    if (keptCandidates.contains(current)) {
                        markedGold++;
                        for (int j = 0; j < len; j++) {
                            ALog.print("selectGoldWords setIsGold " + col + " " + row);
                            this.lettersTable[col + j][row].setIsGold(true);
                            this.lettersTable[col + j][row].setIsGoldHorizontal(true);
                        }
                    }
                    current++;
                }
            }
            for (int i = 0; i < this.wordsArrayVertical.size(); i++) {
                ALog.print("selectGoldWords2 compare " + markedGold + " " + gold);
                if (markedGold >= gold) {
                    return;
                }
                int col = this.wordsArrayVertical.get(i).getCol();
                int row = this.wordsArrayVertical.get(i).getRow();
                int len = this.wordsArrayVertical.get(i).getWord().length();
                boolean isUnsolved = false;
                boolean crossesGold = false;
                for (int j = 0; j < len; j++) {
                    if (!isUnsolved) {
                        isUnsolved = !this.lettersTable[col][row + j].getRealText().equals(this.lettersTable[col][row + j].getInputText());
                    }
                    if (this.lettersTable[col][row + j].getIsGold()) {
                        crossesGold = true;
                    }
                }
                boolean isGold;
                if (crossesGold) {
                    isGold = false;
                } else {
                    isGold = isUnsolved;
                }
                ALog.print("selectGoldWords2 " + col + " " + row + " " + this.wordsArrayVertical.get(i).getWord() + " " + isGold);
                if (isGold) {
                    if (keptCandidates.contains(current)) {
                        markedGold++;
                        for (int j = 0; j < len; j++) {
                            ALog.print("selectGoldWords2 setIsGold " + col + " " + row);
                            this.lettersTable[col][row + j].setIsGold(true);
                            this.lettersTable[col][row + j].setIsGoldHorizontal(false);
                        }
                    }
                    current++;
                }
            }
        }
    }

    /**
     * Fills and locks every cell that has an answer and is not hidden, and returns how many it
     * opened.
     */
    public int openLetters() {
        ALog.print("!!! isManual checkForOpenFreeHint openLetters 1");
        int openedCount = 0;
        for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
            for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                ALog.print("!!! isManual checkForOpenFreeHint openLetters 1_1 " + x + " " + y);
                Letters letters = this.lettersTable[x][y];
                ALog.print("!!! isManual checkForOpenFreeHint openLetters 1_2 " + letters);
                if (letters != null && letters.getRealText() != null && !letters.getIsHidden()) {
                    letters.setCanBeChanged(false);
                    letters.setInputText(letters.getRealText());
                    openedCount++;
                }
            }
        }
        ALog.print("!!! isManual checkForOpenFreeHint openLetters 2 " + openedCount);
        return openedCount;
    }

    /**
     * First makes every non-black cell changeable and lists the cells that are not yet correct. It
     * then randomly trims the list to maxCount and fills and locks those. A maxCount of zero or
     * less opens nothing.
     */
    public void openLetters(int maxCount) {
        ArrayList<LetterPosition> positions = new ArrayList<>();
        ALog.print("!!! resumeState 551 " + CrosswordApplication.LINE_SIZE, 14);
        for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
            for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                if (!this.lettersTable[x][y].isBlackField() && !this.lettersTable[x][y].getRealText().equals(this.lettersTable[x][y].getInputText())) {
                    LetterPosition letterPosition = new LetterPosition();
                    letterPosition.setCol(x);
                    letterPosition.setRow(y);
                    positions.add(letterPosition);
                }
                // Unlocking every cell first means only the letters opened here end up locked.
                if (!this.lettersTable[x][y].isBlackField()) {
                    this.lettersTable[x][y].setCanBeChanged(true);
                }
            }
        }
        ALog.print("!!! resumeState 552 " + positions.size() + " " + maxCount, 14);
        if (positions.size() > maxCount) {
            Random random = new Random();
            while (positions.size() > maxCount) {
                positions.remove(random.nextInt(positions.size()));
            }
        }
        ALog.print("!!! resumeState 553 " + positions.size(), 14);
        if (positions.size() > 0) {
            ALog.print("!!! resumeState 554 ", 14);
            for (int i = 0; i < positions.size(); i++) {
                Letters currentLetter = this.lettersTable[positions.get(i).getCol()][positions.get(i).getRow()];
                currentLetter.setCanBeChanged(false);
                currentLetter.setInputText(currentLetter.getRealText());
            }
        }
    }

    /**
     * Treats the grid as inconsistent when a locked answer cell holds a wrong letter, or a black
     * cell holds a letter that is neither a space nor empty. In that case every cell of the
     * LINE_SIZE square is unlocked and set to a single space.
     */
    private void checkForCorrectSavedData() {
        boolean forceNew = false;
        for (int x = 0; x < CrosswordApplication.LINE_SIZE; x++) {
            for (int y = 0; y < CrosswordApplication.LINE_SIZE; y++) {
                if (!(this.lettersTable[x][y].getRealText() == null || this.lettersTable[x][y].getInputText().equals(this.lettersTable[x][y].getRealText()) || this.lettersTable[x][y].isCanBeChanged())) {
                    forceNew = true;
                }
                if (!this.lettersTable[x][y].getInputText().equals(" ") && this.lettersTable[x][y].getInputText().length() > 0 && this.lettersTable[x][y].isBlackField()) {
                    forceNew = true;
                }
            }
        }
        if (forceNew) {
            for (int x2 = 0; x2 < CrosswordApplication.LINE_SIZE; x2++) {
                for (int y2 = 0; y2 < CrosswordApplication.LINE_SIZE; y2++) {
                    this.lettersTable[x2][y2].setCanBeChanged(true);
                    this.lettersTable[x2][y2].setInputText(" ");
                }
            }
        }
    }

    /**
     * Downloads the crossword on the thread-pool executor. On the main thread mIsDownloading is
     * cleared and the result goes through checkResult; a failed download (null JSON) fails to
     * parse there and shows the retry dialog.
     */
    class RequestTask extends AsyncTask<String, Void, JSONAndString> {
        RequestTask() {
        }

        /**
         * Returns the URL together with the JSON fetched by DownloadCrosswordIfNeeded, or null
         * when an exception is thrown.
         */
        @Override
        protected JSONAndString doInBackground(String... uri) {
            ALog.print("My doInBackground 23");
            try {
                DownloadCrosswordIfNeeded dc = new DownloadCrosswordIfNeeded();
                JSONAndString jas = new JSONAndString();
                jas.setString(uri[0]);
                jas.setJson(dc.getJSONFromUrl(uri[0], 10000, GameDataHelper.this.mContext, false, true, true));
                return jas;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * A null feed skips this block. String.valueOf turns a null JSON into the text "null",
         * which is what checkResult then fails to parse.
         */
        @Override
        protected void onPostExecute(JSONAndString feed) {
            if (feed != null) {
                try {
                    GameDataHelper.this.mIsDownloading = false;
                    GameDataHelper.this.checkResult(String.valueOf(feed.getJson()), feed.getString());
                } catch (Exception e) {
                }
            }
        }
    }
}
