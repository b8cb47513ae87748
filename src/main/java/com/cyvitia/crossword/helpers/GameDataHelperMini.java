/*
 * Adapts the shared game-data helper to the mini crossword screen, casting the context to the
 * mini-cross activity to check dialogs, request interstitials and end the game. Puzzle words
 * arrive either as a MiniCrossData object in initData or as a JSON string in checkResult. Both
 * paths fill the across and down word arrays, build lettersTable through convertWordsToLetters,
 * select a starting cell, call resumeState and refresh the fragments. Direction moves walk the
 * path over the grid, or within the current word when the back fragment is showing.
 * checkForFinishPercent and checkForFinish then save progress, show errors or finish the game.
 */
package com.cyvitia.crossword.helpers;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.activities.MindBlasterMiniCrossActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.MiniCrossData;
import com.cyvitia.crossword.data.MiniCrossDataLines;
import com.cyvitia.crossword.data.Words;
import com.cyvitia.crossword.data.WordsArrays;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;

public class GameDataHelperMini extends GameDataHelper {
	
	public GameDataHelperMini(Fragment front, Fragment back, TextView qText, ImageView textImage, Activity context, String path, boolean restore, boolean fromCreate) {
		super(front, back, qText,textImage, context, path, restore, fromCreate, false, false);
	}

	// direction: 0 = left, 1 = right, 2 = top, 3 = bottom
	@Override
    public void moveSelectedPosition(int nextId) {
        // The whole move is ignored while a dialog is open. The move sound plays before the null
        // check, so with no selected word the sound still plays and nothing else happens.
        if (!((MindBlasterMiniCrossActivity) mContext).getDialogShowing()) {
            musicHelper.playMove();
            boolean next = true;
            if (currentSelectedWord == null) {
                return;
            }
            boolean isHorizontal = currentSelectedWord.isHorizontal();
            // On the back fragment, left and right step inside the current word, and up and down
            // jump to the previous or next word and return early. On the front, each direction
            // steps across the grid, and the grid methods report whether a step happened.
            if (nextId == 1) {
                if (isShowingBack) {
                    path.nextRightInWord(currentSelectedWord);
                } else {
                    next = path.nextRightInGrid(lettersTable);
                }
            } else if (nextId == 0) {
                if (isShowingBack) {
                    path.nextLeftInWord(currentSelectedWord);
                } else {
                    next = path.nextLeftInGrid(lettersTable);
                }
            } else if (nextId == 2) {
                if (isShowingBack) {
                    moveToPrevWord();
                    return;
                } else {
                    next = path.nextTopInGrid(lettersTable);
                }
            } else if (nextId == 3) {
                if (isShowingBack) {
                    moveToNextWord(true);
                    return;
                } else {
                    next = path.nextBottomInGrid(lettersTable);
                }
            }
            // The path remembers the last cell it reached. Word moves leave next true, so their
            // cell is always clicked; grid moves click only when the step succeeded.
            int nextRow = path.getmLastRow();
            int nextCol = path.getmLastCol();
            if (next) {
                clicked(nextRow, nextCol, false, true, false);
            }
        }
    }

	@Override
	protected void checkForFinishPercent(int size, int letters) {
		int correctLetters = 0;
		int allLetters = 0;
		int percentStartInt = 0;
		int percentEndInt = 0;
		// Counts every non-black cell and those whose input is anything but a single space, so
		// correctLetters counts filled cells without checking them against the answer.
		for (int i = 0; i < CrosswordApplication.LINE_SIZE; i++) {
			for (int j = 0; j < CrosswordApplication.LINE_SIZE; j++) {
				if (lettersTable[i][j] != null && !lettersTable[i][j].isBlackField()) {
					allLetters++;
					if (!lettersTable[i][j].getInputText().equals(" "))
						correctLetters++;
				}
			}
		}
		// Builds a window of filled counts around size percent. For example, 25 cells and size 50
		// give start 12 and end 25*51/100 = 12; equal bounds bump end to 13, and LINE_SIZE is then
		// added.
		percentStartInt = allLetters * size / 100;
		percentEndInt = allLetters * (size + 1) / 100;
		if (percentStartInt == percentEndInt)
			percentEndInt++;
		percentEndInt += CrosswordApplication.LINE_SIZE;
		// More than 80% filled saves progress 75; with 25 cells, 25*8/10 = 20, so 21 filled cells
		// qualify.
		if (correctLetters > allLetters * 8 / 10) {
            SaveDataHelper.setPlayingCrossLastProgress(mContext, 75);
        }
		// Progress is saved as size only when the activity reports that it showed an interstitial.
		if (correctLetters >= percentStartInt && correctLetters < percentEndInt) {
            if (((MindBlasterMiniCrossActivity)mContext).showInter()) {
                SaveDataHelper.setPlayingCrossLastProgress(mContext, size);
            }
        }
	}


	public void initData(MiniCrossData sampleData) {
		if (sampleData != null) {
			// Any exception while parsing numbers or indexing the table ends initialisation
			// silently through the outer catch.
			try {
				ArrayList<Words> wordsListHorizontal = new ArrayList<Words>();
				ArrayList<Words> wordsListVertical = new ArrayList<Words>();
				for (int j = 0; j < sampleData.getLines().size(); j++) {
					MiniCrossDataLines tmp = sampleData.getLines().get(j);
					Words word = new Words();
					// An empty number leaves the word index at its default.
					if(tmp.getNumber().length() > 0){
						word.setWordIndex(Integer.parseInt(tmp.getNumber()));
					}
					word.setWordDescription(tmp.getHint());
					// Marked hints keep the text from index 10 up to, but not including, the last
					// character. Hints of 10 characters or fewer become empty.
					if (word.getWordDescription().contains("[[IMAGE]]")) {
						if (word.getWordDescription().length() > 10)
							word.setWordDescription(word.getWordDescription().substring(10,word.getWordDescription().length() - 1));
						else
							word.setWordDescription("");
					}
					word.setWord(tmp.getWord());
					word.setWordImage(tmp.getImage());

					// Only the letter "a" or "A" marks an across word; every other letter,
					// including an empty one, makes the word vertical.
					if (tmp.getLetter().equals("a")
							|| tmp.getLetter().equals("A")) {
						word.setIsHorizontal(true);
						wordsListHorizontal.add(word);
					} else {
						word.setIsHorizontal(false);
						wordsListVertical.add(word);
					}
				}
				for (int j = 0; j < sampleData.getSizeX(); j++) {
					for (int k = 0; k < sampleData.getSizeY(); k++) {
						// The grid is a flat row-major list, with j as the column and k as the
						// row. For example, sizeX 5, column 2 and row 3 read entry 2 + 3*5 = 17. A
						// numbered cell sets the start of every across and down word that shares
						// that number.
						int tmpIndex = Integer.parseInt(sampleData.getGrid().get(j + k * sampleData.getSizeX()).getNumber());
						if (tmpIndex > 0) {
							for (Words tmp : wordsListHorizontal) {
								if (tmp.getWordIndex() == tmpIndex) {
									tmp.setRow(k);
									tmp.setCol(j);
								}
							}
							for (Words tmp : wordsListVertical) {
								if (tmp.getWordIndex() == tmpIndex) {
									tmp.setRow(k);
									tmp.setCol(j);
								}
							}
						}
					}

				}
				WordsArrays wA = new WordsArrays(wordsListHorizontal,
						wordsListVertical);
				wordsArrayHorizontal = wA.getWordsArrayHorizontal();
				wordsArrayVertical = wA.getWordsArrayVertical();

				convertWordsToLetters();

				// The table is indexed [col][row] here. If the saved cell is black, selection
				// falls back to (0,0), or to the first non-black x in lettersTable[x][0] passed as
				// the column; the scan stops at LINE_SIZE and swallows exceptions. Otherwise the
				// saved cell is clicked with the negated saved horizontal flag.
				if (lettersTable[SaveDataHelper.getLastCol(mContext)][SaveDataHelper.getLastRow(mContext)].isBlackField()) {
					if (lettersTable[0][0].isBlackField()) {

						int maxX = CrosswordApplication.LINE_SIZE;
						int x = 0;
						try {
							while (x < maxX && lettersTable[x][0].isBlackField()) {
								x++;
							}
						} catch (Exception e) {
						}

						clicked(0, x, false, false, false);
					} else {
						clicked(0, 0, false, false, false);
					}
				} else {
					clicked(SaveDataHelper.getLastRow(mContext),
							SaveDataHelper.getLastCol(mContext), !SaveDataHelper.getLastHorizontal(mContext), false, false);
				}

				resumeState();
				try {
					updateFragments(true);
				} catch (Exception e) {
				}
				updateFragments(true);
			} catch (Exception e) {
			}
		}

	}

	@Override
	protected void checkForFinish() {
		// When every letter is correct the game finishes. Otherwise the first check requests an
		// interstitial once, and a full but wrong grid after letter input shows an error. Clearing
		// isLetterInput keeps that error from repeating until another letter is typed.
		if(isAllCorrect()){
			((MindBlasterMiniCrossActivity) mContext).finishGame(false, mCorrectAtStart);
		}else{
			if(!mStartedFromFinish){
				mStartedFromFinish = true;
				((MindBlasterMiniCrossActivity) mContext).getInterstitial(false);
			}
			if(isLetterInput){
				if(isAllFilled()){
					((MindBlasterMiniCrossActivity) mContext).finishError();
					isLetterInput = false;
				}
			}
		}
	}
	
	@Override
	protected void checkResult(String json, final String path) {
		// The string "finish" is accepted and does nothing.
		if(json != null && json.equals("finish")){
		}else{
			try {
				WordsArrays wA = Utils.parseJson(json, mContext);
				// Coin and ready updates cast the context to MainActivity; any failure is ignored
				// so that loading continues.
				try{
					((MainActivity) mContext).updateCoinsCount(SaveDataHelper.getCoinsCount(mContext));
					((MainActivity) mContext).setReady();
				}catch(Exception e){}
				wordsArrayHorizontal = wA.getWordsArrayHorizontal();
				wordsArrayVertical = wA.getWordsArrayVertical();
				convertWordsToLetters();
				if (lettersTable[SaveDataHelper.getLastCol(mContext)][SaveDataHelper.getLastRow(mContext)].isBlackField()) {
					if (lettersTable[0][0].isBlackField()) {

						// The fallback scan checks at least 13 columns, or LINE_SIZE when that is
						// larger.
						int maxX = 0;
						if (CrosswordApplication.LINE_SIZE > 13) {
							maxX = CrosswordApplication.LINE_SIZE;
						} else {
							maxX = 13;
						}
						int x = 0;
						try {
							while (x < maxX && lettersTable[x][0].isBlackField()) {
								x++;
							}
						} catch (Exception e) {
						}

						clicked(0, x, false, false, false);
					} else {
						clicked(0, 0, false, false, false);
					}
				} else {
					clicked(SaveDataHelper.getLastRow(mContext),
							SaveDataHelper.getLastCol(mContext), !SaveDataHelper.getLastHorizontal(mContext), false, false);
				}

				resumeState();
				// If the fragment refresh throws, the helper tries to resume the MainActivity
				// timer instead; a failure there is also ignored.
				try {
					updateFragments(true);
				} catch (Exception e) {
					try {
						((MainActivity) mContext).resumeTimer(false, true, false);
					} catch (Exception e1) {
					}
				}
				// Images are prepared only after the cursor, state and fragments have been set.
				prepearImages();
			} catch (Exception e) {
			}
		}
	}
	
}
