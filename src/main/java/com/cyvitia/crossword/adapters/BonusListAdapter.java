/*
 * Builds one row view per bonus puzzle and starts the chosen puzzle when its button is tapped.
 * Each row's button text shows the coin cost, or FREE, and adds SOLVED or IN PROGRESS from saved
 * progress. A tap goes ahead only at the allowed help steps: it plays a click and, 200 ms later,
 * launches the puzzle. A puzzle with a price that is not yet recorded as paid first shows a
 * confirmation dialog, and only a successful coin deduction lets it launch. Each launch marks the
 * puzzle in progress, posts that status through RequestsHelper and opens MainActivitySuper with
 * the puzzle id.
 */
package com.cyvitia.crossword.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.activities.MainActivitySuper;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.BonusPuzzleDescriptionView;
import com.cyvitia.crossword.data.BonusDesription;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromPopup;
import com.cyvitia.crossword.helpers.DialogHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

import java.util.ArrayList;

public class BonusListAdapter extends ArrayAdapter<String>{
    private final Context context;
    /**
     * Row data, looked up by list position in getView and the click handler; the list passed to
     * the constructor is kept as given.
     */
    private ArrayList<BonusDesription> allBonuses;
    private final int resourceID;
    private MusicHelper musicHelper;

    public BonusListAdapter(Context context, int resource, final ArrayList<BonusDesription> allAwards) {

        // The superclass gets an array of null strings as long as the bonus list, so the adapter's
        // row count equals the number of bonuses while all row content comes from allBonuses.
        super(context, resource, new String[allAwards.size()]);
        this.allBonuses = allAwards;
        this.context = context;
        resourceID = resource;
        this.musicHelper = CrosswordApplication.getMusicHelper();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int coinsCount = allBonuses.get(position).getCoast();

        // Cost 3 gives "3", cost 1 gives "1" and cost 0 gives "FREE".
        String btnText = coinsCount == 1 ?  "" + coinsCount : coinsCount == 0 ?  "FREE" : "" + coinsCount;

        boolean isSolved = SaveDataHelper.getWasFinishedCrosswordById(context, allBonuses.get(position).getCrosswordId(), 5);
        boolean isInProgress = SaveDataHelper.isBonusInProgress(context, allBonuses.get(position).getCrosswordId());

        ALog.print("Bonus saveList " + allBonuses.get(position).getCrosswordId() + " " + SaveDataHelper.getWasFinishedCrosswordById(context, allBonuses.get(position).getCrosswordId(), 5));

        // Solved is checked first, so a solved puzzle never shows IN PROGRESS; a free solved
        // puzzle reads "FREE / SOLVED".
        if (isSolved){
            btnText += " / SOLVED";
        }else
        if (isInProgress){
            btnText += " / IN PROGRESS";
        }

        BonusPuzzleDescriptionView puzzleCell;

        // A new view is built on every call, and convertView is not reused; the last argument is
        // true only for the final row.
        puzzleCell = new BonusPuzzleDescriptionView(context,
                allBonuses.get(position).getImageUrl(),
                allBonuses.get(position).getBonusName(),
                 coinsCount == 0,
                btnText, "",
                position == allBonuses.size() - 1);
        // The system click sound is turned off here because the handler plays its own click
        // through musicHelper.
        puzzleCell.getBtnBG().setSoundEffectsEnabled(false);

        puzzleCell.getBtnBG().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // clicks are ignored while the tutorial is running
                if (
                        SaveDataHelper.getHelpStep(context) == Const.helpSteps.OFF
                                || SaveDataHelper.getHelpStep(context) == Const.helpSteps.FINISH
                                || SaveDataHelper.getHelpStep(context) == Const.helpSteps.STEP11_NEW
                        ){}else {
                    return;
                }

                ALog.print("playClick pre 1 ");
                musicHelper.playClick();

                // The Handler binds to the looper of the thread running onClick, so the launch
                // code runs on that thread 200 ms after the click sound starts.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        try {

                            // The id to launch is read from saved data by position, not from the
                            // BonusDesription at that position.
                            String urlNew = SaveDataHelper.getBonusId(context, position);

                            // The dialog path is taken only when the cost is above zero and no
                            // payment is recorded; free puzzles and paid ones that were already
                            // bought skip straight to the launch below.
                            if (allBonuses.get(position).getCoast() > 0 && !SaveDataHelper.getWasPaid(context, SaveDataHelper.getCrosswordIdByDate(context, urlNew, 4), 0)) {

                                DialogHelper.showPuzzlePaid(context, 0, "PLAY PAID PUZZLE", "Do you want to play", "this puzzle?",
                                        "Playing paid bonus puzzle", allBonuses.get(position).getCoast(), new CallbackFromPopup() {
                                            @Override
                                            public void callbackPositive() {

                                                // If the balance is too low, decCoinsCount returns
                                                // false, so nothing launches and no state changes.
                                                if (decCoinsCount(allBonuses.get(position).getCoast(), SaveDataHelper.getCrosswordIdByDate(context, urlNew, 4))) {


                                                    CrosswordApplication.LINE_SIZE = 13;
                                                    ALog.print("!!! LINE_SIZE = 13 59");

                                                    Intent mIntent = new Intent(context, MainActivitySuper.class);
                                                    mIntent.putExtra(Const.PUZZLE_ID, urlNew);
                                                    mIntent.putExtra(Const.PUZZLE_TIME, 0L);
                                                    mIntent.putExtra(Const.URL_FOR_PUZZLE_NAME, urlNew.toString());

                                                    // The in-progress record is saved before
                                                    // postInProgress and before the activity starts, in
                                                    // the same order as the free path below.
                                                    SaveDataHelper.setNewInProgressAndUpdateCount(context, SaveDataHelper.getCrosswordIdByDate(context, urlNew, 4));

                                                    new RequestsHelper(context).postInProgress();

                                                    context.startActivity(mIntent);
                                                }
                                            }


                                            @Override
                                            public void callbackNegative() {

                                            }


                                            @Override
                                            public void callbackCancel() {

                                            }
                                        });
                            } else {


                                CrosswordApplication.LINE_SIZE = 13;
                                ALog.print("!!! LINE_SIZE = 13 60");

                                Intent mIntent = new Intent(context, MainActivitySuper.class);
                                mIntent.putExtra(Const.PUZZLE_ID, urlNew);
                                mIntent.putExtra(Const.PUZZLE_TIME, 0L);
                                mIntent.putExtra(Const.URL_FOR_PUZZLE_NAME, urlNew.toString());

                                SaveDataHelper.setNewInProgressAndUpdateCount(context, SaveDataHelper.getCrosswordIdByDate(context, urlNew, 4));

                                new RequestsHelper(context).postInProgress();

                                context.startActivity(mIntent);

                            }

                        } catch (Exception e) {
                        }
                    }
                }, 200);
            }
        });

        return puzzleCell;
    }

    /**
     * Deducts the cost only when the balance covers it; it then records the puzzle as paid and
     * reports the spend. Ten coins with cost 3 leaves 7, and 3 coins with cost 3 leaves 0. When it
     * returns false, coins and the paid flag are left unchanged.
     */
    private boolean decCoinsCount(int spentCoins, String crosswordIdByDate) {

        int currCoins  = SaveDataHelper.getCoinsCount(context);

        if (currCoins >= spentCoins){
            SaveDataHelper.setCoinsCount(currCoins - spentCoins, context);
            SaveDataHelper.setWasPaid(context, "" + crosswordIdByDate, 0);
            ALog.print("Spent coins 2");

            new RequestsHelper(context).postSpendCoins(spentCoins, "" + crosswordIdByDate, "4");

            return true;
        }else {
            return false;
        }
    }

    public void callRelease(){

    }
}
