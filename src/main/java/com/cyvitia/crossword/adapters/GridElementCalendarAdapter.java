/*
 * Turns one month of crossword descriptions into calendar grid cells and binds each cell to a
 * CalendarGridBackgroundView. The constructor builds datesArray once: LEFT cells reaching back
 * from the first crossword, one ENTER cell per crossword, then RIGHT cells for the rest of the
 * month and for next-month days up to weekday index 6. getView loads saved progress under a key
 * prefixed by mType, marks today and the current tournament, and routes taps. ENTER cells open a
 * crossword, and LEFT and RIGHT cells ask the callback to change month.
 */
package com.cyvitia.crossword.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.CalendarActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.CalendarGridBackgroundView;
import com.cyvitia.crossword.data.CrosswordDescription;
import com.cyvitia.crossword.data.DateDescription;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackCalendarMoveLeft;
import com.cyvitia.crossword.helpers.FontCreateHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class GridElementCalendarAdapter extends BaseAdapter {

	/**
	 * Day-number text size, derived from the screen size in the constructor and multiplied by
	 * CrosswordApplication.TEXT_SCALE in getView.
	 */
	private int mNumberSize;
	
	/**
	 * Base cell height in pixels; getView gives each cell 50/48 of it.
	 */
	private int mElemHeight;

	/**
	 * One entry per grid cell in display order, built once in the constructor.
	 */
	private ArrayList<DateDescription> datesArray;
	
	/**
	 * CalendarPopupCallback reads this field directly, together with mType; it is assigned as the
	 * constructor's last step.
	 */
	CalendarActivity mActivity;
	
	/**
	 * Types 2 and 3 select the pro and premium key prefixes and URL parameters; any other value
	 * selects the daily ones.
	 */
	int mType = 1;
	
	/**
	 * Cached current-tournament keys; the empty string means not loaded yet.
	 */
	private String dailyTournId = "";
	private String proTournId = "";
	private String premiumTournId = "";
	
	// Начало текущих суток, загружается при первом обращении
	private long startNow = 0;
	
	/**
	 * LEFT cells call moveOnClick(true) on it and RIGHT cells call moveOnClick(false).
	 */
	private CallbackCalendarMoveLeft callbackMoveLeftRight;
	
	private MusicHelper musicHelper;
	
	public GridElementCalendarAdapter(int inType, CalendarActivity act, ArrayList<CrosswordDescription> arrayWithCurrentMonthData, CallbackCalendarMoveLeft callbackMoveLeftRight) {
	
		this.mType = inType;
		
		this.callbackMoveLeftRight = callbackMoveLeftRight;
	
		musicHelper = CrosswordApplication.getMusicHelper();
		
        DisplayMetrics metrics = act.getResources().getDisplayMetrics();
			
		int width = metrics.widthPixels;
		
		int height = metrics.heightPixels + Utils.getNavBarHeight(act, metrics.widthPixels, metrics.heightPixels);
		
		int koef = 1;
		
		koef = height / width;
		
		// Integer math: a 1080 px wide screen gives 1080*16/17 = 1016, and 1016/7 = 145 px.
		mElemHeight = (((width*16) / 17) / 7);
		
		// The integer base width/13/9*2 is scaled by heightPixels/width relative to 16:9. For
		// 1080x1920 the base is 18 and the size stays 18; for 1080x2340 it becomes 21.9, truncated
		// to 21.
		mNumberSize = (int)((width / 13 / 9 * 2) / 1.f * metrics.heightPixels / width * 9.f / 16.f );
		
		//-------------------------------------------

    	datesArray = new ArrayList<DateDescription>();
    	
		// Weekday index of the first crossword, which is also the LEFT cell count when that
		// crossword falls on day 1. An empty list fails here with an IndexOutOfBoundsException.
		int startDay = Utils.getDayOfWeekByMillis(arrayWithCurrentMonthData.get(0).getStartDate() + Const.DIFF_TIME_3);

		if (Utils.getDayByMillis(arrayWithCurrentMonthData.get(0).getStartDate() + Const.DIFF_TIME_3) > 1) {
			
			// Adds whole weeks so the padding also covers earlier days of this month without
			// changing the first cell's weekday. For a first crossword on day 10 with weekday 3,
			// (10+6-3-1)/7 = 1, so startDay becomes 10.
			startDay += (((Utils.getDayByMillis(arrayWithCurrentMonthData.get(0).getStartDate() + Const.DIFF_TIME_3) + 6 - startDay - 1) / 7) * 7);
			
		}
		
		// дни перед первым днём месяца
        if (startDay > 0) {

        	long startDate = 0;
        	ArrayList<DateDescription> tmp = new ArrayList<DateDescription>();

        	for (int a = 0; a < startDay; a++) {

        		// Counts down from startDay days before the first crossword to one day before it,
        		// so tmp stays in date order; even cells inside the current month get LEFT.
        		startDate = arrayWithCurrentMonthData.get(0).getStartDate() - 86400000L * (startDay - a);
        		
				DateDescription dateItem = new DateDescription();
				dateItem.setDay(Utils.getDayByMillis(startDate + Const.DIFF_TIME_3));
                dateItem.setDate(startDate);
                dateItem.setSpendTimeMillis(-1);
                dateItem.setMoveDirection(Const.gridMoveDirection.LEFT);  
				tmp.add(dateItem);
            }
        	
        	datesArray.addAll(tmp);
        	
        }
        
        // Only these cells get ENTER, and they keep the description's start date and spent time.
        for (int a = 0; a < arrayWithCurrentMonthData.size(); a++) {
   
			DateDescription dateItem = new DateDescription();
			
            dateItem.setDate(arrayWithCurrentMonthData.get(a).getStartDate());
            
            dateItem.setDay(Utils.getDayByMillis(arrayWithCurrentMonthData.get(a).getStartDate() + Const.DIFF_TIME_3));
            
            dateItem.setSpendTimeMillis(arrayWithCurrentMonthData.get(a).getSpentTime());
            
            dateItem.setMoveDirection(Const.gridMoveDirection.ENTER);  
            
            datesArray.add(dateItem);
		
        }
        
        // The two months are equal while days of the month remain after the last crossword.
        int monthStart = Utils.getMonthByMillis(arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate() + Const.DIFF_TIME_3);
        int currentMonth = Utils.getMonthByMillis(arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate() + 86400000L + Const.DIFF_TIME_3);

        int startMiddleDay = 1;
        
        // оставшиеся дни месяца после последнего кроссворда
        while (monthStart == currentMonth) {

        	// startMiddleDay is the day offset from the last crossword. For a last crossword on
        	// the 28th of a 30-day month, the loop adds the 29th and 30th and leaves it at 3.
        	long startDate = arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate() + startMiddleDay * 86400000L;
        	
			DateDescription dateItem = new DateDescription();
			
            dateItem.setDate(startDate);
            
            dateItem.setDay(Utils.getDayByMillis(startDate + Const.DIFF_TIME_3));
            
            dateItem.setSpendTimeMillis(-1);
            
            dateItem.setMoveDirection(Const.gridMoveDirection.RIGHT);
            
            datesArray.add(dateItem);

        	startMiddleDay++;
        	
            currentMonth = Utils.getMonthByMillis(arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate() + startMiddleDay * 86400000L + Const.DIFF_TIME_3);
        	
        }
        
        // Steps back to the offset of the month's last day: 2 in that example, or 0 when the last
        // crossword falls on the last day.
        startMiddleDay--;
        
        long startDate = arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate();
		int startDayOfWeek = Utils.getDayOfWeekByMillis(startDate + startMiddleDay * 86400000L + Const.DIFF_TIME_3);
		
		// дни следующего месяца до конца недели
		if (startDayOfWeek < 6) {
			
			// Adds next-month days until weekday index 6. A month ending on index 4 gets two
			// cells, at offsets +1 and +2; one ending on index 6 gets none.
			for (int a = startDayOfWeek; a < 6; a++) {
	        	
	        	startDate = arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate() + (startMiddleDay * 86400000L + (a - startDayOfWeek + 1) * 86400000L);
	        	
				DateDescription dateItem = new DateDescription();
				
	            dateItem.setDate(startDate);
	            
	            dateItem.setDay(Utils.getDayByMillis(startDate + Const.DIFF_TIME_3));

	            dateItem.setSpendTimeMillis(-1);
	            
	            dateItem.setMoveDirection(Const.gridMoveDirection.RIGHT);
	            
	            datesArray.add(dateItem);
	        }			
			
		}
        	
    	mActivity = act;

	}
	
	@Override
	public int getCount()  {
		return datesArray.size();
	}
	
	@Override
	public DateDescription getItem(int position) {
		return datesArray.get(position);
	}
	
	@Override
	public long getItemId(int position)  {
	  	return 0;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ALog.print("getView 1 " + convertView + " " + position + " " + parent);
		
		final DateDescription dateDescription = getItem(position);
		
		Date dateItem = new Date();
		
		LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        // A view is inflated only for a new cell; a recycled view is fully rebound below,
        // including its click listener.
        if(convertView == null) {
        	
			ALog.print("getView 3 ");
            
			convertView = inflater.inflate(R.layout.calendar_day_elementh, null);
        }
        
		ALog.print("getView 4 ");
		// Integer math, e.g. 145*50/48 = 151 px tall, with wrapped width.
		AbsListView.LayoutParams gridViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, mElemHeight*50/48);
		
		gridViewParams.height = mElemHeight*50/48;
	
		try { 
			ALog.print("getView 5 ");
			convertView.setLayoutParams(gridViewParams);
		} catch(Exception e) {
			ALog.print("getView 6 " + e.getMessage());
		}

		final CalendarGridBackgroundView percent = (CalendarGridBackgroundView) convertView.findViewById(R.id.img_percent);

		percent.setSoundEffectsEnabled(false);
		 
		ALog.print("getView 7 ");
		// Each bind sets a new listener that captures this position's dateDescription and percent,
		// so a recycled view never acts on an older date.
		percent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (SaveDataHelper.getShowCalendarStep(GridElementCalendarAdapter.this.mActivity)) {
					
					return;
				}
				
				if (SaveDataHelper.getShowCalendarStep2(GridElementCalendarAdapter.this.mActivity)) {
					
					return;
				}
				
				// With the help step flag false, the tap acts by cell direction; otherwise it
				// opens a crossword with date -1 and true, whatever the cell.
				if (SaveDataHelper.getHelpStepCalendar(GridElementCalendarAdapter.this.mActivity) == false) {
					
					musicHelper.playClick();
					
			       if (dateDescription.getMoveDirection().equals(Const.gridMoveDirection.ENTER)) {
					
			    	   // Proceeds when the month is unlocked for this type or when isTwoMonth is
			    	   // false for it. Only a locked month for which isTwoMonth holds ends the tap
			    	   // here.
			    	   if (Utils.isUnlocked(GridElementCalendarAdapter.this.mActivity, Utils.getYearByMillis(dateDescription.getDate() + Const.DIFF_TIME_3), Utils.getMonthByMillis(dateDescription.getDate() + Const.DIFF_TIME_3), mType)) {
								
			    	   } else if (!Utils.isTwoMonth(GridElementCalendarAdapter.this.mActivity, Utils.getYearByMillis(dateDescription.getDate() + Const.DIFF_TIME_3), Utils.getMonthByMillis(dateDescription.getDate() + Const.DIFF_TIME_3))) {
								
			    	   } else {
								
							return;
							
			    	   }
			    	   
			    	   mActivity.startDialogLocked();
			    	   
						if (!percent.isNowTourn()) {
							
							percent.getSpentTime();
							
						}
						
						mActivity.startCrossword(dateDescription.getDate() - Const.DIFF_TIME_2, false, mType + "");
						
				    } else if (dateDescription.getMoveDirection().equals(Const.gridMoveDirection.LEFT)) {
						
			    		callbackMoveLeftRight.moveOnClick(true);
						
				    } else if (dateDescription.getMoveDirection().equals(Const.gridMoveDirection.RIGHT)) {
						
				    	callbackMoveLeftRight.moveOnClick(false);
				    }
					
				} else {
						
					mActivity.startCrossword(-1, true, mType + "");
					
				}

			}
			
		});

		ALog.print("getView 8 ");
		
		percent.setTypeface(FontCreateHelper.get(mActivity, "SFU-Display-Bold"));
		
		ALog.print("getView 8_1 ");
		
		percent.setTextSize((int)(mNumberSize*CrosswordApplication.TEXT_SCALE));
		
		
		ALog.print("getView 8_2 ");
		
		// This shifted date builds the URL and the progress keys; the tournament check below uses
		// the unshifted date.
		long date = datesArray.get(position).getDate() - Const.DIFF_TIME_2;
		
		String m = "0";
		
		// Zero-pads the month value plus one and the day to two digits: month value 2 and day 7
		// give 03 and 07.
		if (("" + (Utils.getMonthByMillis(date+Const.DIFF_TIME_3)+1)).length() < 2) m = "0";
		else m = "";
		
		String d = "0";
		
		if (("" + (Utils.getDayByMillis(date+Const.DIFF_TIME_3))).length() < 2) d = "0";
		else d = "";
		
		// время
		long time = datesArray.get(position).getSpendTimeMillis();
	
	    ALog.print("getView 8_3 ");

		if (mType == 2) {
			
			// The URL carries the date as YYYY-MM-DD in a query parameter named for the type and
			// goes to getInputPercent along with the prefixed key.
			String cross = ConstCommon.CROSSWORD_URL 
					+ "?pro_date=" + Utils.getYearByMillis(date+Const.DIFF_TIME_3)
					+ "-" + m + (Utils.getMonthByMillis(date+Const.DIFF_TIME_3)+1) 
					+ "-" + d + Utils.getDayByMillis(date+Const.DIFF_TIME_3);	
			
		    percent.setPercent(SaveDataHelper.getInputPercent(mActivity.getApplicationContext(), "_pro_" + date, cross.toString())); 	    	
		    
			time = SaveDataHelper.getSpentTimeById(mActivity.getApplicationContext(), "_pro_" + date); 
			
			// Rounds milliseconds to the nearest second: 90499 gives 90 and 90500 gives 91.
			time = (long)((time+500) / 1000);
			
		    percent.setSpentTime(time);
		    
		    percent.setCrossId("_pro_" + date);
		    
		    // The finished lookup takes the unprefixed date and the type number, not the prefixed
		    // key.
		    percent.setFinished(SaveDataHelper.getWasFinishedCrosswordById(mActivity.getApplicationContext(), date + "", 2));
		
		} else if (mType == 3) {
			
			String cross = ConstCommon.CROSSWORD_URL 
					+ "?premium_date=" + Utils.getYearByMillis(date+Const.DIFF_TIME_3)
					+ "-" + m + (Utils.getMonthByMillis(date+Const.DIFF_TIME_3)+1) 
					+ "-" + d + Utils.getDayByMillis(date+Const.DIFF_TIME_3);	
			
		    percent.setPercent(SaveDataHelper.getInputPercent(mActivity.getApplicationContext(), "_premium_" + date, cross.toString())); 	    	
		    
			time = SaveDataHelper.getSpentTimeById(mActivity.getApplicationContext(), "_premium_" + date); 
			
			time = (long)((time+500) / 1000);
			
		    percent.setSpentTime(time);
			
		    percent.setCrossId("_premium_" + date);

		    percent.setFinished(SaveDataHelper.getWasFinishedCrosswordById(mActivity.getApplicationContext(), date + "", 3));

			
		} else {
			
			String cross = ConstCommon.CROSSWORD_URL 
					+ "?date=" + Utils.getYearByMillis(date+Const.DIFF_TIME_3)
					+ "-" + m + (Utils.getMonthByMillis(date+Const.DIFF_TIME_3)+1) 
					+ "-" + d + Utils.getDayByMillis(date+Const.DIFF_TIME_3);	
			
		    percent.setPercent(SaveDataHelper.getInputPercent(mActivity.getApplicationContext(),  "_daily_" + date, cross.toString())); 	    	
		    
			time = SaveDataHelper.getSpentTimeById(mActivity.getApplicationContext(), "_daily_" + date); 
			
			time = (long)((time+500) / 1000);
			
		    percent.setSpentTime(time);
			
		    percent.setCrossId("_daily_" + date);
		    
		    percent.setFinished(SaveDataHelper.getWasFinishedCrosswordById(mActivity.getApplicationContext(), date + "", 1));
			 
			
		}
		
		ALog.print("getView 8_4 ");
		// ENTER cells always show mm:ss: 125 s gives 02:05 and 600 s gives 10:00. Other cells show
		// their time only when it is positive.
		if (datesArray.get(position).getMoveDirection() == Const.gridMoveDirection.ENTER) {
			
			String minutes = "";
			
			if (time/60 > 9) {
				
				minutes = "";
				
			} else {
				
				minutes = "0";
				
			}
			
		    String seconds = "";
			
			if (time%60 > 9) {
				
				seconds = "";
				
			} else {
				
				seconds = "0";
				
			}
			
			percent.setTimeText(minutes + time/60 + ":" + seconds + time%60);
			
			if (time == 0) {

				percent.setTimeText("00:00");
				
			}

		} else {
			
			if (time > 0) {
				
				String minutes = "";
				
				if (time/60 > 9) {
					
					minutes = "";
					
				} else {
					
					minutes = "0";
					
				}
				
			    String seconds = "";
				
				if (time%60 > 9) {
					
					seconds = "";
					
				} else {
					
					seconds = "0";
					
				}
				
				percent.setTimeText(minutes + time/60 + ":" + seconds + time%60);	
				
			} else {
				
				percent.setTimeText("00:00");
				
			}
			
		}
		
		 ALog.print("getView 9 ");
 
		// Only ENTER cells are open. An ENTER cell counts as today when the corrected current time
		// falls after sureTime and within 24 hours of it.
		if (datesArray.get(position).getMoveDirection() != Const.gridMoveDirection.ENTER ) {
				
			percent.setIsOpen(false);
			percent.setIsNow(false);
				
		} else {
				
			long nowTime = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mActivity);
			long sureTime = datesArray.get(position).getDate() + Const.DIFF_TIME_4;

			long diffTime = nowTime - sureTime;

			// The bounds are strict, so at exactly sureTime, or 86,400,000 ms or more after it,
			// the cell is not today.
			if (diffTime > 0 && diffTime < 86_400_000) {
				
				percent.setIsNow(true);
				percent.setIsOpen(true);
					
			} else {
				percent.setIsNow(false);
				percent.setIsOpen(true);
			}
				
				
		}

		percent.setDateText(datesArray.get(position).getDay() + "" );	  
		
		// The prefix makes a loaded id non-empty, so getCurrentTourn is called at most once per id
		// for this adapter.
		if (dailyTournId.length() < 1) dailyTournId = "_daily_" + SaveDataHelper.getCurrentTourn(mActivity, "1");
		if (proTournId.length() < 1) proTournId = "_pro_" + SaveDataHelper.getCurrentTourn(mActivity, "2");
		if (premiumTournId.length() < 1) premiumTournId = "_premium_" + SaveDataHelper.getCurrentTourn(mActivity, "3");
		
		if (startNow == 0) startNow = Utils.getTodayBeginTime(mActivity);
		
		String daily = "_daily_" + startNow;
		String pro = "_pro_" + startNow;
		String premium = "_premium_" + startNow;

		boolean notNow = true;
		
		if (dailyTournId != null) {
			
			// A cell is the current tournament when its prefixed unshifted date equals either the
			// tournament key or today's key; a type other than 1, 2 or 3 never matches.
			if (mType == 2) { if (("_pro_" + datesArray.get(position).getDate()).equals(proTournId) || ("_pro_" + datesArray.get(position).getDate()).equals(pro))  notNow = false;  }
			if (mType == 1) { if (("_daily_" + datesArray.get(position).getDate()).equals(dailyTournId) || ("_daily_" + datesArray.get(position).getDate()).equals(daily)) notNow = false; }
			if (mType == 3) { if (("_premium_" + datesArray.get(position).getDate()).equals(premiumTournId) || ("_premium_" + datesArray.get(position).getDate()).equals(premium)) notNow = false;  }
		
		}
		
		if (!notNow) {
		
			percent.setIsNowTourn(true);
			
		} else {
			
			percent.setIsNowTourn(false);
			
		}

			
		return convertView;

	}
	

	public void callRelease() {
	
	}
	
	final boolean decCoinsCount(int needCoins, final String id) {
		
		// The method only compares: 5 saved coins against needCoins 5 gives true, and against 6
		// gives false. The id is not read.
		if (SaveDataHelper.getCoinsCount(mActivity) >= needCoins) {
		
			return true;

		}
		
		return false;
		
	}
	
	
}
