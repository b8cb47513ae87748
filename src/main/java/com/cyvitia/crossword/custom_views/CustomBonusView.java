/*
 * Builds a bonus-crossword screen: a list of bonus crosswords plus a timed special offer with a
 * live countdown and a buy/open button. All three constructors go through inflateView. It fills
 * the list from the cached bonus feed, or starts RequestTaskBonus to download it; both paths end
 * in setFeed. setFeed parses the feed into SaveDataHelper and rebuilds the list adapter from the
 * stored entries. updateSpecial reads the offer entry, sets mWasOpened and wires the buy button,
 * while a Handler loop runs initSpecial every 500 ms to redraw the countdown until destroyed()
 * removes it. The overlay and buy handlers call mCallback, so setCallback should come before any
 * user tap.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivitySuper;
import com.cyvitia.crossword.adapters.BonusListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.BonusDesription;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackForBonusView;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.DownloadCrosswordIfNeeded;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;
import com.cyvitia.crossword.utils.DownloadJsonIfNeeded;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomBonusView extends FrameLayout {
	private ListView listView;
	private BonusListAdapter adapter;
	private Context mContext;
	private DisplayMetrics dm;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so timerRunnable runs on
	 * that thread and can update views.
	 */
	private Handler timerHandler = new Handler();
	private long lastTime;
	private boolean mWasUpperTime;
	/**
	 * True only when the offer crossword was paid for and finished; it makes the countdown show
	 * container 3 instead of container 2.
	 */
	private boolean mWasOpened;
	private CallbackForBonusView mCallback;
	/**
	 * Reschedules itself after each run, so the countdown keeps ticking until destroyed() removes
	 * it. While it is posted, the Handler keeps a reference to this view.
	 */
	private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            initSpecial();        

            // The delay is posted after initSpecial finishes, so the real interval is 500 ms plus
            // the time that run took.
            timerHandler.postDelayed(this, 500);
        }
     };
	
	/**
	 * Every constructor only calls inflateView, so the layout, feed loading and countdown start
	 * the same way however the view is created.
	 */
	public CustomBonusView(Context context) {
        super(context);
        inflateView(context);
    }

	public CustomBonusView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    inflateView(context);
	}
	
	public CustomBonusView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    inflateView(context);
	}

	/**
	 * Only logs around the default drawing; it is reached at all because inflateView clears the
	 * will-not-draw flag.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		ALog.print("Bonus_ onDraw 1 " + getVisibility() + " " + getMeasuredWidth() + " " + getMeasuredHeight());
		super.onDraw(canvas);
		ALog.print("Bonus_ onDraw 2 " + getVisibility() + " " + canvas.getWidth() + " " + canvas.getHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		ALog.print("Bonus_ onMeasure start " + getMeasuredWidth() + " " + getMeasuredHeight());
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		ALog.print("Bonus_ onMeasure end " + getMeasuredWidth() + " " + getMeasuredHeight());
	}
	
    /**
     * Runs the full setup in order: inflate the layout, load the list from cache or the network,
     * scale text, then start the countdown and fill the offer.
     */
    private void inflateView(Context context) {
		
		ALog.print("Bonus_ inflate 1 " + willNotDraw());
		
		mContext = context;
		
		// FrameLayout skips onDraw by default; clearing the flag lets the logging onDraw override
		// run.
		setWillNotDraw(false);
	
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is found by name through ContentViewHelper and inflated with this view as
		// parent, so the findViewById calls below search its children.
		LayoutInflater.from(mContext).inflate(com.cyvitia.crossword.helpers.ContentViewHelper.getLayout(context, "activity_custom_bonus"), this);

		listView = (ListView) findViewById(R.id.bonuses_list_container);
		
		dm = getResources().getDisplayMetrics();
		
		// set data from cache
        DownloadJsonIfNeeded JsonDownloader = new DownloadJsonIfNeeded();
        JSONAndString feed = new JSONAndString();
        feed.setString("");
		// Reads the bonus feed from local storage without a network request, so a cached list
		// appears at once.
		JSONObject feedObj = JsonDownloader.getJSONFromUrlWithoutDownloading(ConstCommon.CROSSWORD_URL_BONUS, mContext);
        		
        if (feedObj != null) {
        	feed.setJson(feedObj);
        	setFeed(feed);
        } else {
			ALog.print("Bonus_ inflate 2");
			// With a stored token longer than one character the download starts now; otherwise it
			// waits 3000 ms, and any exception from starting that delayed task is ignored.
			if (com.cyvitia.crossword.helpers.SaveDataHelper.getTokenV5(mContext, "" + Utils.getUserId(mContext)).length()> 1) {
            	new RequestTaskBonus().execute();
			} else {
            	new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
				        	new RequestTaskBonus().execute();
						} catch (Exception e) {
						}
					}
        		}, 3000);
			}

        }
        // In each text size below widthPixels cancels out, leaving TEXT_SCALE * factor *
        // heightPixels / divisor * DEFAULT_DPI / densityDpi * 9/16. For example, with scale 1,
        // factor 3, divisor 96, height 1920 and densityDpi equal to DEFAULT_DPI, the size is
        // 3*1920/96*0.5625 = 33.75.
        ALog.print("Bonus_ inflate 3");
        ((TextView) findViewById(R.id.txt_buy_title)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 3.0f * dm.widthPixels / 96.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));
        ((TextView) findViewById(R.id.txt_buy_coast)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 3.0f * dm.widthPixels / 96.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));
        ((TextView) findViewById(R.id.txt_buy_reopen)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 3.0f * dm.widthPixels / 96.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));
        
        ((TextView) findViewById(R.id.txt_special_offer)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 3.0f * dm.widthPixels / 140.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));
        ((TextView) findViewById(R.id.txt_special_top)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 3.0f * dm.widthPixels / 140.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));

        ((TextView) findViewById(R.id.txt_special_time)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 4.0f * dm.widthPixels / 118.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));
        ((TextView) findViewById(R.id.txt_special_title)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 4.0f * dm.widthPixels / 100.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));

        ((TextView) findViewById(R.id.txt_special_time_2)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 4.0f * dm.widthPixels / 118.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));
        ((TextView) findViewById(R.id.txt_special_title_2)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 5.0f * dm.widthPixels / 100.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));

        ((TextView) findViewById(R.id.txt_special_description)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 3.0f * dm.widthPixels / 120.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));

    	ALog.print("Bonus_ inflate 4");
        // The first countdown tick comes after 200 ms; updateSpecial runs now, so mWasOpened is
        // already set when initSpecial first reads it.
        timerHandler.postDelayed(timerRunnable, 200);
    	updateSpecial();
    	
    	ALog.print("Bonus_ inflate 5 " + willNotDraw());
	}
	
	/**
	 * Must be called when the view is discarded; otherwise timerRunnable keeps reposting itself
	 * every 500 ms.
	 */
	public void destroyed() {
        if (timerHandler != null) {
        	timerHandler.removeCallbacks(timerRunnable);
        }
	}

	/**
	 * Overloads View.setAlpha(float) with a flag. When true, it shows an overlay that sends taps
	 * to mCallback.toSubscription(true) and dims the list to 28% opacity; when false, it hides the
	 * overlay and restores full opacity.
	 */
	public void setAlpha(boolean isAlpha) {
		if (isAlpha) {
			findViewById(R.id.container_over).setVisibility(VISIBLE);
			findViewById(R.id.container_over).setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	mCallback.toSubscription(true);
	            }
	        });
			
			findViewById(R.id.bonuses_list_container).setAlpha(0.28f);
		} else {
			findViewById(R.id.container_over).setVisibility(GONE);
			
			findViewById(R.id.bonuses_list_container).setAlpha(1.0f);
		}
	}

	/**
	 * Downloads the bonus feed with a 10000 timeout argument. Any exception makes it return null,
	 * and setFeed ignores null, so the current list stays.
	 */
	class RequestTaskBonus extends AsyncTask<String, Void, JSONAndString> {
        @Override
        protected JSONAndString doInBackground(String... uri) {
        	ALog.print("My doInBackground 16");
        	try {
                DownloadCrosswordIfNeeded JsonDownloader = new DownloadCrosswordIfNeeded();
                JSONAndString feed = new JSONAndString();
                feed.setString("");
                feed.setJson(JsonDownloader.getJSONFromUrl(ConstCommon.CROSSWORD_URL_BONUS, 10000, mContext, false, true, true));
                return feed;
        	} catch (Exception e) {
        	}
        	return null;
        }

        @Override
        protected void onPostExecute(JSONAndString result) {
        	// Runs on the UI thread after the download, which is why setFeed can rebuild the
        	// adapter here.
        	setFeed(result);
        }
    }
	
	/**
	 * Refreshes the special offer data in the background, then reconciles the in-progress list
	 * against the bonus entries on the UI thread.
	 */
	class RequestTaskSpecial extends AsyncTask<String, Void, JSONAndString> {
        @Override
        protected JSONAndString doInBackground(String... uri) {
        	ALog.print("My doInBackground 17");
        	ALog.print("Parse 0 ");
        	try {
        		int count = SaveDataHelper.getBonusCount(mContext);

                JSONAndString feed = new JSONAndString();

                // Downloads only when the stored offer has ended, when the last special update is
                // more than 600*1000 ms (10 minutes) old, or when the stored bonus update time is
                // later than the corrected current time. Otherwise the feed is parsed without a
                // download.
                if (SaveDataHelper.getBonusEnd(mContext, 1000) < System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext)
                		|| SaveDataHelper.getSpecialUpdateTime(mContext) + 600 * 1000 < (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext))
                		|| (SaveDataHelper.getBonusUpdateTime(mContext) > (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext)))) {
    				// The update time is saved before the download, so a failed download still
    				// holds off the next attempt for 10 minutes.
    				SaveDataHelper.setSpecialUpdateTime(mContext, (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext)));

    				DownloadCrosswordIfNeeded JsonDownloader = new DownloadCrosswordIfNeeded();
    				feed.setString("");
    				feed.setJson(JsonDownloader.getJSONFromUrl(ConstCommon.CROSSWORD_URL_SPECIAL, 10000, mContext, false, false, true));
                }
                ALog.print("Parse 1 " + feed.getJson());
                Utils.parseCrosswordsSpecial(mContext, feed.getJson());

        		return feed;
        	} catch (Exception e) {
        		ALog.print("Parse 0 error " + e.getMessage());
        	}
        	return null;
        }

        @Override
        protected void onPostExecute(JSONAndString result) {
        	
        	// Refreshes the offer views, then removes in-progress ids that have no matching
        	// "_bonus_" + id entry in the stored bonus list. If anything was removed, the
        	// in-progress list is posted once at the end.
        	try {
        		updateSpecial();

            	int count = SaveDataHelper.getBonusCount(mContext);
            	boolean need = false;
    			for (int i = 0; i < SaveDataHelper.getInProgressCount(mContext); i++) {
    				boolean found = false;
    				for (int j = 0; j < count; j++) {
    					if (("_bonus_" + SaveDataHelper.getInProgress(mContext, i)).equals(SaveDataHelper.getBonusId(mContext, j))) {
    						found = true;
    					}
    				}
    				if (!found) {
						String pId = SaveDataHelper.getInProgress(mContext, i);
						long id = -1;
						try {
							id = Long.parseLong(pId);
						} catch (Exception e) {
						}
						
						// An id that doesn't parse as a number stays -1 and is kept, as is any id
						// of 1000000 or more.
						if (id != -1 && id < 1000000) {
							ALog.print("refreshProgressContainer removeFromInProgress pre 38 ");
	    					SaveDataHelper.removeFromInProgress(mContext, SaveDataHelper.getInProgress(mContext, i));
	    					// Stepping i back re-checks the same index after the removal; the loop
	    					// bound is re-read from getInProgressCount on each pass.
	    					i--;
	    					need = true;
						}
    				}
    			}
    			if (need) {
    				new RequestsHelper(mContext).postInProgress();
    			}
        	} catch (Exception e) {
        	}
        }
    }
	
	/**
	 * Remaining time is the end time minus now plus the stored correction. For example,
	 * 183,907,000 ms gives cur 183907 s: day 2, hour 51%24=3, minute 3065%60=5, second 7, shown as
	 * "2 days, 03:05:07".
	 */
	private void initSpecial() {

		long timer = SaveDataHelper.getBonusEnd(mContext, 1000) - System.currentTimeMillis() + SaveDataHelper.getTimeCorrection(mContext);
		if (timer <= 0) {
			findViewById(R.id.special_container_1).setVisibility(View.GONE);
			findViewById(R.id.special_container_2).setVisibility(View.GONE);
			findViewById(R.id.special_container_3).setVisibility(View.GONE);
			
			if (mWasUpperTime) {
				mWasUpperTime = false;
			}
			
			return;
		} else {
			findViewById(R.id.special_container_1).setVisibility(View.VISIBLE);
			
			if (mWasOpened) {
				findViewById(R.id.special_container_2).setVisibility(View.GONE);
				findViewById(R.id.special_container_3).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.special_container_2).setVisibility(View.VISIBLE);
				findViewById(R.id.special_container_3).setVisibility(View.GONE);
			}
			
			// Integer division drops leftover milliseconds, so 59,999 ms left shows as 00:59.
			long cur = timer / (1000);
			long second = cur % 60;
			long minute = cur / 60 % 60;
			long hour = cur / (60 * 60) % 24;
			long day = cur / (60 * 60 * 24);
			
			String finalMess = (minute < 10 ? "0" + minute : "" + minute) + ":" +  (second < 10 ? "0" + second : "" + second);
			// Hours appear when non-zero or when days are shown, so 2 days and 0 hours reads
			// "2 days, 00:05:07".
			if (hour > 0 || day > 0) {
				finalMess = (hour < 10 ? "0" + hour : "" + hour)  + ":" + finalMess;
			}

			// The longer text with days uses divisor 118 (smaller text); without days it uses 98
			// and shows the padding view.
			if (day > 0) {
				((TextView) findViewById(R.id.txt_special_time)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 4.0f * dm.widthPixels / 118.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));
				if (day == 1) {
					finalMess = day + " day, " + finalMess;
				} else {
					finalMess = day + " days, " + finalMess;
				}
				findViewById(R.id.padding_days).setVisibility(View.GONE);
			} else {
				findViewById(R.id.padding_days).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txt_special_time)).setTextSize((float) (CrosswordApplication.TEXT_SCALE * 4.0f * dm.widthPixels / 98.0f * Const.DEFAULT_DPI / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9.0f / 16.0f));
			}
			((TextView) findViewById(R.id.txt_special_time)).setText(finalMess);

			((TextView) findViewById(R.id.txt_special_time_2)).setText(finalMess);
		}
	}

	/**
	 * Reads the offer stored under index 1000. A logo string shorter than 3 characters hides all
	 * three offer containers and skips the rest, including the button listener.
	 */
	private void updateSpecial() {

		final String name = SaveDataHelper.getBonusName(mContext, 1000);
		final int price = SaveDataHelper.getBonusCoast(mContext, 1000);
		String logo = SaveDataHelper.getBonusImage(mContext, 1000);
		
		if (logo.length() < 3) {
			mWasUpperTime = false;
			
			findViewById(R.id.special_container_1).setVisibility(View.GONE);
			findViewById(R.id.special_container_2).setVisibility(View.GONE);
			findViewById(R.id.special_container_3).setVisibility(View.GONE);
			
			return;
		}
		// A logo value not starting with "http" gets a fixed host prepended before it is loaded.
		if (!logo.startsWith("http")) {
			logo = "http://game.example" + logo;
		}
		
		((TextView) findViewById(R.id.txt_buy_coast)).setText("" + price);
		
		ALog.print("setWithoutExecute updateSpecial 1 " + logo);
		
		((TextView) findViewById(R.id.txt_special_title)).setText(" " + name + " ");
		// If setWithoutExecute returns false, a second downloader is executed for the same URL to
		// load the logo.
		if (!(new DownloadImageIfNeeded((ImageView) findViewById(R.id.image_special_logo), mContext, false)).setWithoutExecute(logo)) {
			(new DownloadImageIfNeeded((ImageView) findViewById(R.id.image_special_logo), mContext, false)).execute(logo);
		}
		
		final String urlNew = SaveDataHelper.getBonusId(mContext, 1000);

		ALog.print("Bonus save in 1");
		// Both paid branches show the reopen text and hide the price views; only mWasOpened
		// differs, and that chooses container 3 over container 2.
		if (SaveDataHelper.getWasPaid(mContext, SaveDataHelper.getCrosswordIdByDate(mContext, urlNew, 4), 0)) {
			if (SaveDataHelper.getWasFinishedCrosswordById(mContext, "_bonus_" + SaveDataHelper.getCrosswordIdByDate(mContext, urlNew, 4), 5)) { 
				mWasOpened = true;
				findViewById(R.id.txt_buy_reopen).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_buy_title).setVisibility(View.GONE);
				findViewById(R.id.txt_buy_coast).setVisibility(View.GONE);
				findViewById(R.id.img_buy_coast).setVisibility(View.GONE);
			} else {
				mWasOpened = false;
				findViewById(R.id.txt_buy_reopen).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_buy_title).setVisibility(View.GONE);
				findViewById(R.id.txt_buy_coast).setVisibility(View.GONE);
				findViewById(R.id.img_buy_coast).setVisibility(View.GONE);
			}
		} else {
			mWasOpened = false;
			findViewById(R.id.txt_buy_reopen).setVisibility(View.GONE);
			findViewById(R.id.txt_buy_title).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_buy_coast).setVisibility(View.VISIBLE);
			findViewById(R.id.img_buy_coast).setVisibility(View.VISIBLE);
		}

		long timer = SaveDataHelper.getBonusEnd(mContext, 1000) - System.currentTimeMillis() + SaveDataHelper.getTimeCorrection(mContext);
		if (timer <= 0) {
			mWasUpperTime = false;
			
			findViewById(R.id.special_container_1).setVisibility(View.GONE);
			findViewById(R.id.special_container_2).setVisibility(View.GONE);
			findViewById(R.id.special_container_3).setVisibility(View.GONE);
		} else {
			mWasUpperTime = true;
			
			findViewById(R.id.special_container_1).setVisibility(View.VISIBLE);
			
			if (mWasOpened) {
				findViewById(R.id.special_container_2).setVisibility(View.GONE);
				findViewById(R.id.special_container_3).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.special_container_2).setVisibility(View.VISIBLE);
				findViewById(R.id.special_container_3).setVisibility(View.GONE);
			}
		}
		
    	((ImageButton) findViewById(R.id.btn_buy)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
  
            	// Taps are ignored while the help step is anything other than OFF, FINISH or
            	// STEP11_NEW.
            	if (SaveDataHelper.getHelpStep(mContext) != Const.helpSteps.OFF && SaveDataHelper.getHelpStep(mContext) != Const.helpSteps.FINISH && SaveDataHelper.getHelpStep(mContext) != Const.helpSteps.STEP11_NEW) {
            		return;
            	}

        		ALog.print("playClick pre 92 ");
                CrosswordApplication.getMusicHelper().playClick();

                (new Handler()).postDelayed(new Runnable() {
        			@Override
        			public void run() {
        				try {
	        				// An unpaid offer with a price tries to spend coins through the
	        				// callback. If that fails, DialogNoCoins shows the shortfall price
	        				// minus coins, for example 50 - 20 = 30. Free or already-paid offers
	        				// go straight to the launch below.
	        				if (price > 0 && !SaveDataHelper.getWasPaid(mContext, SaveDataHelper.getCrosswordIdByDate(mContext, urlNew, 4), 0)) {
	        					if (!mCallback.callbackDecCoinsCount(price, SaveDataHelper.getCrosswordIdByDate(mContext, urlNew, 4))) {
	        						mCallback.callbackDialogShowing(true);

	        						((DialogNoCoins) findViewById(R.id.dialog_no_coins)).setVisibility(VISIBLE);
	        						
	        					    int coins = (SaveDataHelper.getCoinsCount(mContext));
	        						((DialogNoCoins) findViewById(R.id.dialog_no_coins)).inflateView(mContext, null, 61, price - coins);

	        						((DialogNoCoins) findViewById(R.id.dialog_no_coins)).setCallback(null);
	        						return;
	        					} else {
	        						// LINE_SIZE is set to 13 before MainActivitySuper starts, with
	        						// urlNew passed as both the puzzle id and the name URL.
	        						CrosswordApplication.LINE_SIZE = 13;
	        						ALog.print("!!! LINE_SIZE = 13 65");
	        						Intent j = new Intent(mContext, MainActivitySuper.class);
	        						j.putExtra(Const.PUZZLE_ID, urlNew);
	        						j.putExtra(Const.PUZZLE_TIME, 0L);
	        						j.putExtra(Const.URL_FOR_PUZZLE_NAME, urlNew.toString());

	        						// The crossword is marked in progress and posted before the
	        						// activity starts; the callback is told to refresh progress
	        						// afterwards.
	        						SaveDataHelper.setNewInProgressAndUpdateCount(mContext, SaveDataHelper.getCrosswordIdByDate(mContext, urlNew, 4));
	        						new RequestsHelper(mContext).postInProgress();

	        						mContext.startActivity(j);

	        						mCallback.needUodateProgress();
	        						return;
	        					}
	        				}
	        				
	        				CrosswordApplication.LINE_SIZE = 13;
	        				ALog.print("!!! LINE_SIZE = 13 66");
	        				Intent j = new Intent(mContext, MainActivitySuper.class);
	            			j.putExtra(Const.PUZZLE_ID, urlNew);
	            			j.putExtra(Const.PUZZLE_TIME, 0L);
	            			j.putExtra(Const.URL_FOR_PUZZLE_NAME, urlNew.toString());
	
	            			SaveDataHelper.setNewInProgressAndUpdateCount(mContext, SaveDataHelper.getCrosswordIdByDate(mContext, urlNew, 4));
	                    	new RequestsHelper(mContext).postInProgress();
	            			
	            			
	            			mContext.startActivity(j);
	            			
	            			mCallback.needUodateProgress();
    				    } catch (Exception e) {
    				    }
        			}
    			}, 200);
            }
        });
	}
	
	/**
	 * Re-reads the offer and, once a feed has produced an adapter, redraws the list with the
	 * latest stored data.
	 */
	public void resume() {
		updateSpecial();
		
    	if (adapter != null && listView != null) {
    		adapter.notifyDataSetChanged();
    		listView.invalidate();
    	}
	}
	
	/**
	 * Forwards to adapter.callRelease; does nothing before the first feed has created an adapter.
	 */
	public void pause() {
		if (adapter != null) {
			adapter.callRelease();
		}
	}
	
	/**
	 * Builds a new adapter on every call rather than updating the old one, so the list always
	 * matches the array passed in.
	 */
	private void updateBonuses(ArrayList<BonusDesription> arr) {
		ALog.print("Bonus_ update 1");
		adapter = null;
		adapter = new BonusListAdapter(mContext, com.cyvitia.crossword.helpers.ContentViewHelper.getLayout(mContext, "puzzle_bonus_description_view"), arr);
		listView.setAdapter(adapter);
		listView.setScrollingCacheEnabled(false);
    	adapter.notifyDataSetChanged();
		
		listView.invalidate();
		
		ALog.print("Bonus_ update 2 " + getVisibility());
	}
	
	/**
	 * Parses the feed into SaveDataHelper, then reads each stored entry back. isPaid is true only
	 * when the cost is above zero, so a cost of 0 marks the entry free. Parse errors are logged
	 * and leave the list unchanged.
	 */
	private void setFeed(JSONAndString result) {
		try {
			ALog.print("setFeed ");
			
			if (result != null) {
				
				ALog.print("setFeed " + result.getJson());
				Utils.parseCrosswordsList(mContext, result.getJson());

				ArrayList<BonusDesription> res = new ArrayList<BonusDesription>();
    			for (int i = 0; i < SaveDataHelper.getBonusCount(mContext); i++) {
    				String name = SaveDataHelper.getBonusName(mContext, i);
    				String id = SaveDataHelper.getBonusId(mContext, i);
    				String logo = SaveDataHelper.getBonusImage(mContext, i);
    				int coast = SaveDataHelper.getBonusCoast(mContext, i);
    				boolean isPaid = coast > 0;
    										
    				BonusDesription bonus = new BonusDesription(name, isPaid, coast, id, logo);
    				res.add(bonus);
    			}
    			
    			updateBonuses(res);
                ALog.print("setFeed end");
			}
		} catch (Exception e) {
            ALog.print("setFeed error " + e.getMessage());
		}
	
	}
	
	/**
	 * The overlay tap, the buy button and the coin dialog all go through this callback.
	 */
	public void setCallback(CallbackForBonusView callback) {
		mCallback = callback;
	}

}
