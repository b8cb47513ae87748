/*
 * Fills each row of a list of unfinished puzzles straight from the in-progress store, one stored
 * entry per position. getView turns the entry into a timestamp. Large values give a dated Daily,
 * Pro or Premium row with a weekday icon, and small ones are matched against the stored bonus
 * puzzles. A row's button works only once the help flow is at FINISH, OFF or STEP11_NEW. It then
 * either opens MainActivitySuper with a puzzle id, time and URL, or, in clear mode, removes the
 * entry, calls RequestsHelper.postInProgress and fires the callback.
 */
package com.cyvitia.crossword.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivitySuper;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.MenuOfPuzzlesPuzzleDescriptionView;
import com.cyvitia.crossword.data.BonusDesription;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.GetIconByDayHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.AwardsEnum;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;

/**
 * getView never calls getItem; each position is read by index from SaveDataHelper, so the stored
 * order decides what every row shows.
 */
public class MenuInProgressListAdapter extends ArrayAdapter<String> {
	
	private MusicHelper musicHelper;
	/**
	 * Counts setWasToday(true) calls in a row; a single false sets it back to zero.
	 */
	private int wasToday;
	/**
	 * When true, row clicks remove the entry instead of opening the puzzle. Listeners read this
	 * field at click time, so refresh also changes rows that are already bound.
	 */
	private boolean isToClear = false;
	private final Context context;
	
	/**
	 * Optional, and checked for null before use; told after a row has been removed in clear mode.
	 */
	private final CallbackFromHintDialog mCallback;
	
	/**
	 * Keeps the starting clear mode and callback; the click sound player comes from the shared
	 * CrosswordApplication instance.
	 */
	public MenuInProgressListAdapter(final Context context, int textViewResourceId, ArrayList<AwardsEnum> mItems, boolean isToClearCallBack , CallbackFromHintDialog mCallback) {
		super(context, textViewResourceId);
		this.isToClear = isToClearCallBack;
		this.context = context;
		musicHelper = CrosswordApplication.getMusicHelper();
		this.mCallback = mCallback;
	}

	/**
	 * Builds row i on each call, reusing the recycled view when there is one. It returns a bare,
	 * unlistened view for entries that cannot be parsed or for an empty bonus list.
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		final MenuOfPuzzlesPuzzleDescriptionView mTmpView;

			long mTime = -1;
			String mInProgress = SaveDataHelper.getInProgressWithoutToday(context, i);
			ALog.print("getInProgressWithoutToday after "+i+" "+mInProgress);
			try {
				// Cuts 5 or 9 leading characters, the lengths of the "_pro_" and "_premium_"
				// prefixes used as removal keys below; a plain entry is parsed as the number
				// itself.
				if(mInProgress.contains("pro_")){
					mTime = Long.parseLong(mInProgress.substring(5, mInProgress.length()));
				} else if(mInProgress.contains("premium_")){
					mTime = Long.parseLong(mInProgress.substring(9, mInProgress.length()));
				} else {
					mTime = Long.parseLong(mInProgress);
				}
			} catch (Exception e) {
			}
			// Parse failures are swallowed and leave mTime at -1. Such entries fall through to the
			// final branch and get a new view with no init and no click listener.
			if(mTime != -1){
				// DIFF_TIME_2 is added to every stored value; the click handler adds the same
				// offset back to the computed day start to get mPuzzleTime.
				final long mActualTime = mTime + Const.DIFF_TIME_2;
				// Values above 1000000 are treated as calendar times; anything at or below it is
				// looked up as a bonus puzzle.
				if(mActualTime > 1000000L){
					// Every displayed date part uses mActualTime + DIFF_TIME_3, the same shift the
					// click handler applies when it builds the URL date.
					final String mDay =
						""	+ Utils.getDayByMillis(mActualTime + Const.DIFF_TIME_3);
					final String mWeekDay =
						""	+ Const.WEEK_NAME_ARRAY_LIST.get(Utils.getDayOfWeekByMillis(mActualTime + Const.DIFF_TIME_3));
					final String mYear =
						""	+ Utils.getYearByMillis(mActualTime + Const.DIFF_TIME_3);
					final String mMonth =
						""	+ Const.MONTH_NAME_ARRAY_LIST.get(Utils.getMonthByMillis(mActualTime + Const.DIFF_TIME_3));
					String mIndexStr = mWeekDay;
					String mDateStr = mMonth+" "+mDay+", "+mYear;
					if(view == null){
						mTmpView = new MenuOfPuzzlesPuzzleDescriptionView(context);
					} else {
						mTmpView = (MenuOfPuzzlesPuzzleDescriptionView) view; 
					}
					String mType;
					if(mInProgress.contains("pro_")){
						mType = "Pro";
					} else if(mInProgress.contains("premium_")){
						mType = "Premium";
					} else {
						mType = "Daily";
					}
					// The last argument is true only for the final row, where getInProgressCount
					// equals i + 1.
					mTmpView.init(
							GetIconByDayHelper.getIconRes(context, Utils.getDayOfWeekByMillis(mActualTime + Const.DIFF_TIME_3)), 
							"", 
							mIndexStr, 
							mType+", "+mDateStr,
							false,
							"",
							"", 
							context.getResources().getColor(R.color.colorMainArchive), 
							false, isToClear,-1,-1,false,0,false,0,0,SaveDataHelper.getInProgressCount(context)== i+1,false);
					// Platform click sounds are off because the listener plays its own click
					// through MusicHelper.
					mTmpView.getBtnBG().setSoundEffectsEnabled(false);
					mTmpView.getBtnBG().setOnClickListener(new View.OnClickListener() {
			            public void onClick(View v) {
			            	// At any other help step the click is ignored completely: no sound, no
			            	// navigation, no removal.
			            	if(
	    							(SaveDataHelper.getHelpStep(context) == Const.helpSteps.FINISH) || 
	    							(SaveDataHelper.getHelpStep(context) == Const.helpSteps.OFF) ||  
	    							(SaveDataHelper.getHelpStep(context) == Const.helpSteps.STEP11_NEW) 
	    						){
			            		ALog.print("playClick pre 43 ");
			            		musicHelper.playClick();
			            		// step day by day to the first puzzle start not before this time
			                	long mActualId = Const.START_TIME;
			        			// Example: if mActualTime - START_TIME - DIFF_TIME_4 is 10.5 days,
			        			// the cast gives 10 and the next line makes it 7. The loop then
			        			// steps 8, 9, 10, 11 and stops at START_TIME + 11 days. With
			        			// exactly 10 days it stops at 10.
			        			long mId = (int) ((mActualTime - Const.START_TIME - Const.DIFF_TIME_4)/1000/60/60/24); 
			        			// Starting three days low means the loop, which only counts
			        			// upward, cannot begin past the target day.
			        			mId-=3;
			        			while(mActualId + Const.DIFF_TIME_4 < mActualTime){
			        				mId++;
			        				mActualId = Const.START_TIME + mId * 24 * 3600 * 1000L;
			        			}
			        			// mPuzzleTime is the day start plus the DIFF_TIME_2 offset. It is
			        			// the value sent as PUZZLE_TIME and used in the removal key.
			        			final long mPuzzleTime = mActualId + Const.DIFF_TIME_2;
			        			StringBuilder mUrl;
			        			String mTmpMonth="";
			        		   	// The +1 turns the month index into a calendar month; a single
			        		   	// digit gets a leading 0, so index 2 becomes "03". The day is
			        		   	// padded the same way.
			        		   	if((""+(Utils.getMonthByMillis(mPuzzleTime + Const.DIFF_TIME_3) + 1)).length()<2){
			        		   		mTmpMonth="0";
			        		   	}
			        		   	String mTmpDay="";
			        		   	if((""+(Utils.getDayByMillis(mPuzzleTime + Const.DIFF_TIME_3))).length()<2){
			        		   		mTmpDay="0";
			        		   	}
				        		// Default Daily form, "?date=YYYY-MM-DD"; Pro and Premium rebuild
				        		// it below with their own query names.
				        		mUrl = 
					        			new StringBuilder().append(ConstCommon.CROSSWORD_URL)
						        			.append("?date=")
						        			.append(Utils.getYearByMillis(mPuzzleTime + Const.DIFF_TIME_3))
						        			.append("-")
						        			.append(mTmpMonth)
						        			.append(Utils.getMonthByMillis(mPuzzleTime + Const.DIFF_TIME_3) + 1)
						        			.append("-")
						        			.append(mTmpDay)
						        			.append(Utils.getDayByMillis(mPuzzleTime + Const.DIFF_TIME_3));
			        			if(!isToClear){
			        				// LINE_SIZE is a shared static set before the activity starts:
			        				// 13 for Daily, 15 for Pro and Premium.
			        				CrosswordApplication.LINE_SIZE = 13;
									ALog.print("!!! LINE_SIZE = 13 61");
			        				Intent intent = new Intent(context, MainActivitySuper.class);
				        			if(mInProgress.contains("pro_")){
				        				mUrl = 
				        					new StringBuilder().append(ConstCommon.CROSSWORD_URL)
				        						.append("?pro_date=")
				        						.append(Utils.getYearByMillis(mPuzzleTime + Const.DIFF_TIME_3))
				        						.append("-")
				        						.append(mTmpMonth)
				        						.append(Utils.getMonthByMillis(mPuzzleTime + Const.DIFF_TIME_3) + 1)
				        						.append("-")
				        						.append(mTmpDay)
				        						.append(Utils.getDayByMillis(mPuzzleTime + Const.DIFF_TIME_3));
				        				CrosswordApplication.LINE_SIZE = 15;
				        			    // PUZZLE_ID carries the type prefix with the time, for
				        			    // example "_pro_" followed by mPuzzleTime.
				        			    intent.putExtra(Const.PUZZLE_ID,"_pro_"+mPuzzleTime);
				        			} else if(mInProgress.contains("premium_")){
				        				mUrl = 
				        					new StringBuilder().append(ConstCommon.CROSSWORD_URL)
				        						.append("?premium_date=")
				        						.append(Utils.getYearByMillis(mPuzzleTime + Const.DIFF_TIME_3))
				        						.append("-")
				        						.append(mTmpMonth)
				        						.append(Utils.getMonthByMillis(mPuzzleTime + Const.DIFF_TIME_3) + 1)
				        						.append("-")
				        						.append(mTmpDay)
				        						.append(Utils.getDayByMillis(mPuzzleTime + Const.DIFF_TIME_3));
				        				CrosswordApplication.LINE_SIZE = 15;
				        				intent.putExtra(Const.PUZZLE_ID,"_premium_"+mPuzzleTime);
				        			} else {
				        				CrosswordApplication.LINE_SIZE = 13;
										ALog.print("!!! LINE_SIZE = 13 62");
				        				intent.putExtra(Const.PUZZLE_ID,"_daily_"+mPuzzleTime);
				        			}
				        			intent.putExtra(Const.PUZZLE_TIME, mPuzzleTime);
				        			intent.putExtra(Const.URL_FOR_PUZZLE_NAME, mUrl.toString());
				        			context.startActivity(intent);
			        			} else {
			        				if(mInProgress.contains("pro_")){
				        				ALog.print("refreshProgressContainer removeFromInProgress pre 21 ");
				        				// Removal keys differ by type: Pro and Premium use the
				        				// prefixed time, while Daily uses the bare number.
				        				SaveDataHelper.removeFromInProgress(context, "_pro_"+mPuzzleTime);
				        			} else if(mInProgress.contains("premium_")){
				        				ALog.print("refreshProgressContainer removeFromInProgress pre 22 ");
				        				SaveDataHelper.removeFromInProgress(context, "_premium_"+mPuzzleTime);
				        			} else{
				        				ALog.print("refreshProgressContainer removeFromInProgress pre 23 ");
				        				SaveDataHelper.removeFromInProgress(context, ""+mPuzzleTime);
				        			}
			        				// The store is changed before the sync and the callback, so
			        				// whatever they trigger sees the list without this entry.
			        				new RequestsHelper(context).postInProgress();
									if(mCallback != null)
										mCallback.callbackPositive();
						        }
			            	}
			            }
			        });
					return mTmpView;
				} else {
					ArrayList<BonusDesription> mArrList = new ArrayList<BonusDesription>();
					// Slot 1000 holds one bonus that is checked first. Its id must equal "_bonus_"
					// followed by mActualTime for this row to use it.
					String mTmp = SaveDataHelper.getBonusId(context, 1000);
					ALog.print("ArrayList<BonusDesription> "+mTmp+" "+mActualTime);
					if( mTmp.equals("_bonus_"+mActualTime)){
						if(view == null){
							mTmpView = new MenuOfPuzzlesPuzzleDescriptionView(context);
						} else {
							mTmpView = (MenuOfPuzzlesPuzzleDescriptionView) view; 
						}
						String mTmpLink = SaveDataHelper.getBonusImage(context, 1000);
						// Relative image paths get a host prefix; values already starting with
						// "http" are kept as they are.
						if(!mTmpLink.startsWith("http")){
							mTmpLink = "http://game.puzzles.example"+mTmpLink;
						}
						mTmpView.init(
				    			0,
				    			mTmpLink, 
				    			SaveDataHelper.getBonusName(context, 1000),  
				    			"PROMO / IN PROGRESS", 
				    			false, 
				    			"", 
				    			"", 
				    			context.getResources().getColor(R.color.colorMainArchive), 
				    			true, isToClear,-1,-1,false,0,false,0,0,SaveDataHelper.getInProgressCount(context)== i+1,false);
					} else {
						// This is the index of the last bonus whose date maps to mActualTime. It
						// stays 0 when none matches. With no stored bonus the row is left blank.
						int mLongest = 0;
						// Builds a description for every stored bonus, in store order, while
						// finding the one whose date id matches this row.
						for(int j = 0; j < SaveDataHelper.getBonusCount(context); j++){
							String mName = "";
							String mCrossId = "";
							String mImgUrl = "";
							int mCoast = 0;
							mName = SaveDataHelper.getBonusName(context, j);
							mCrossId = SaveDataHelper.getBonusId(context, j);
							// Type 1 maps the bonus id to a date string, which is compared with
							// the text form of mActualTime.
							if(SaveDataHelper.getCrosswordIdByDate(context, mCrossId, 1).equals(""+mActualTime)){
								mLongest = j;
							}
							mImgUrl = SaveDataHelper.getBonusImage(context, j);
							mCoast = SaveDataHelper.getBonusCoast(context, j);
							BonusDesription mtmp = new BonusDesription(
						    		mName,
						    		mCoast > 0,
						    		mCoast,
						    		mCrossId,
						    		mImgUrl);
							mArrList.add(mtmp);
						}
						// With no stored bonuses at all, a fresh empty view is returned and no
						// click listener is attached.
						if(mArrList.isEmpty()){
							return new MenuOfPuzzlesPuzzleDescriptionView(context);
						}
						// Label example: cost 0 gives "FREE", and cost 50 on a finished puzzle
						// gives "50 / SOLVED".
						int mCoast = (mArrList.get(mLongest)).getCoast();
							String mTmpStr = ""+mCoast;
							if (mCoast == 0 ){
								mTmpStr = "FREE";
							}
							// Solved takes priority, so a solved bonus never shows IN PROGRESS
							// even if it is still marked as played.
							final boolean mIsSolved1 = SaveDataHelper.getWasFinishedCrosswordById(context, (mArrList.get(mLongest)).getCrosswordId(), 5);
							final boolean mIsPlayed = SaveDataHelper.isBonusInProgress(context, (mArrList.get(mLongest)).getCrosswordId());
							if(mIsSolved1){
								mTmpStr += " / SOLVED";
							} else if(mIsPlayed){
								mTmpStr += " / IN PROGRESS";
							}
						if(view == null){
							mTmpView = new MenuOfPuzzlesPuzzleDescriptionView(context);
						} else {
							mTmpView = (MenuOfPuzzlesPuzzleDescriptionView) view; 
						}
						mTmpView.init(
				    			0,
				    			(mArrList.get(mLongest)).getImageUrl(), 
				    			(mArrList.get(mLongest)).getBonusName(),  
				    			mTmpStr, 
				    			false, 
				    			"", 
				    			"", 
				    			context.getResources().getColor(R.color.colorMainArchive), 
				    			true, isToClear,-1,-1,false,0,false,0,0,SaveDataHelper.getInProgressCount(context)== i+1,false);
					}
					mTmpView.getBtnBG().setSoundEffectsEnabled(false);
					mTmpView.getBtnBG().setOnClickListener(new View.OnClickListener() {
			            public void onClick(View v) {
			            	if(
	    							(SaveDataHelper.getHelpStep(context) == Const.helpSteps.FINISH) || 
	    							(SaveDataHelper.getHelpStep(context) == Const.helpSteps.OFF) ||  
	    							(SaveDataHelper.getHelpStep(context) == Const.helpSteps.STEP11_NEW) 
	    						){
			            		ALog.print("playClick pre 44 ");
			            		musicHelper.playClick();
			            		if(!isToClear){
				            		// The entry is read again at click time by position, not taken
				            		// from the value used to bind the row.
				            		String mInProgress = SaveDataHelper.getInProgressWithoutToday(context, i);
				            		// The type-1 date string found here is passed as PUZZLE_ID and
				            		// as the URL, and PUZZLE_TIME is 0L instead of a calendar
				            		// time.
				            		String mUrl = SaveDataHelper.getCrosswordDateById(context, ""+mInProgress, 1);
    								CrosswordApplication.LINE_SIZE = 13;
									ALog.print("!!! LINE_SIZE = 13 63");
    								// Pro or Premium markers in the date string raise LINE_SIZE
    								// from 13 to 15.
    								if(mUrl.contains("pro_") || mUrl.contains("premium_")) {
    									CrosswordApplication.LINE_SIZE = 15;
    								}
			                    	Intent intent = new Intent(context, MainActivitySuper.class);
			                    	intent.putExtra(Const.PUZZLE_ID,mUrl);
			            		    intent.putExtra(Const.PUZZLE_TIME,0L);
		            			    intent.putExtra(Const.URL_FOR_PUZZLE_NAME, mUrl);
			            		    context.startActivity(intent);
			            		} else {
				            		String mInProgressId = SaveDataHelper.getInProgressWithoutToday(context, i);
				            		String mUrl = SaveDataHelper.getCrosswordDateById(context, ""+mInProgressId, 1);
				            		// mInProgress here is the value captured when the row was
				            		// bound, while mInProgressId is read now. Type 2 means Pro, 3
				            		// means Premium, and 1 is used otherwise, both to find the
				            		// date and to map it back to the removal id.
				            		if(mInProgress.contains("pro_")){
				        				mUrl = SaveDataHelper.getCrosswordDateById(context, ""+mInProgressId, 2);
				        				ALog.print("refreshProgressContainer removeFromInProgress pre 24 ");
				        				SaveDataHelper.removeFromInProgress(context, SaveDataHelper.getCrosswordIdByDate(context, mUrl, 2));
				        			} else if(mInProgress.contains("premium_")){
				        				mUrl = SaveDataHelper.getCrosswordDateById(context, ""+mInProgressId, 3);
				        				ALog.print("refreshProgressContainer removeFromInProgress pre 25 ");
				        				SaveDataHelper.removeFromInProgress(context, SaveDataHelper.getCrosswordIdByDate(context, mUrl, 3));
				        			} else {
				        				ALog.print("refreshProgressContainer removeFromInProgress pre 26 ");
				        				SaveDataHelper.removeFromInProgress(context, SaveDataHelper.getCrosswordIdByDate(context, mUrl, 1));
				        			}
				        			// Same order as the dated rows: sync after removal, then
				        			// notify the callback.
				        			new RequestsHelper(context).postInProgress();
									if(mCallback != null)
										mCallback.callbackPositive();
			            		}
			            	}
							
			            }
			        });
				}
				return mTmpView;
			} else {
				mTmpView = new MenuOfPuzzlesPuzzleDescriptionView(context);
				return mTmpView;
			}
	}
	
	/**
	 * Called with true to add to the counter, and with false to reset it.
	 */
	public void setWasToday(boolean mWasToday){
		if(mWasToday){
			wasToday++;
		} else {
			wasToday = 0;
		}
	}
	
	public void update(String mLastString){
	}
	
	/**
	 * Changes the mode and rebinds all rows, so each listener switches between opening and
	 * removing.
	 */
	public void refresh(boolean isToClearCallBack){
		this.isToClear = isToClearCallBack;
		notifyDataSetChanged();
	}
	public void callRelease(){
		
	}

}
