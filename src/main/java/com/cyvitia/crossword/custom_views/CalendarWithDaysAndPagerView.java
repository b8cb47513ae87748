/*
 * Builds a month calendar whose months are pages of a ViewPager fed by CustomPagerAdapter, with a
 * header showing the current page title, weekday labels, prev/next buttons and a countdown line
 * for the next daily puzzle. Button clicks and adapter callbacks both go through moveLeft, which
 * changes the pager page only when the help-related flags in SaveDataHelper allow it. Each page
 * change updates the title, resizes the pager to the month's week count and sets which arrows are
 * visible. The countdown runnable re-posts itself while the view is attached to a window.
 */
package com.cyvitia.crossword.custom_views;

import android.app.Activity;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.CalendarActivity;
import com.cyvitia.crossword.adapters.CustomPagerAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackCalendarMoveLeft;
import com.cyvitia.crossword.helpers.FontCreateHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

public class CalendarWithDaysAndPagerView extends LinearLayout {

	private ImageButton btnNext, btnPrev;
	private CalendarActivity mActivity;
	private CustomPagerAdapter pagerAdapter;
	private ViewPager pager;
	private LinearLayout header;
	private GridView grid;
	private WhiteCalendarTextView txtDate;
	private YellowTextView txtClear;
	private TextView txtNextPuzzle;
	/**
	 * True until the page listener has seen its first selection; that first event does not call
	 * closeHelp.
	 */
	private boolean firstSelection;


	public CalendarWithDaysAndPagerView(CalendarActivity context) {
		super(context);
		initControl(context);
	}

	private void initControl(CalendarActivity context) {

		this.mActivity = context;

		LayoutInflater inflater = (LayoutInflater)context.
				getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.control_calendar, this);

		//header
		header = (LinearLayout)findViewById(R.id.calendar_header);
		txtDate = (WhiteCalendarTextView)findViewById(R.id.calendar_date_display);
		txtClear = (YellowTextView)findViewById(R.id.calendar_clear_all);

		pager = (ViewPager)findViewById(R.id.calendar_grid_container);

		txtNextPuzzle = (TextView)findViewById(R.id.txt_next_puzzle);

		// Must run after txtDate is found, because the page listener writes to it, but it runs
		// before btnNext and btnPrev are assigned, so the listener's null check skips arrow
		// visibility during setup.
		initAdapter();


		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		// Text sizes scale with screen width, are converted against Const.DEFAULT_DPI and the
		// screen density, and are multiplied by height/width*9/16, a factor of exactly 1 on a 16:9
		// portrait screen.
		txtDate.setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/13/87*40*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);
		txtClear.setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/13/4*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);

		((CustomFontTextView)findViewById(R.id.calendar_date_sun)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/12/(4+4)*(4+1)/2*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);
		((CustomFontTextView)findViewById(R.id.calendar_date_mon)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/12/(4+4)*(4+1)/2*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);
		((CustomFontTextView)findViewById(R.id.calendar_date_tue)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/12/(4+4)*(4+1)/2*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);
		((CustomFontTextView)findViewById(R.id.calendar_date_wed)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/12/(4+4)*(4+1)/2*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);
		((CustomFontTextView)findViewById(R.id.calendar_date_thu)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/12/(4+4)*(4+1)/2*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);
		((CustomFontTextView)findViewById(R.id.calendar_date_fri)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/12/(4+4)*(4+1)/2*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);
		((CustomFontTextView)findViewById(R.id.calendar_date_sat)).setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/12/(4+4)*(4+1)/2*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);

		txtNextPuzzle.setTextSize(CrosswordApplication.TEXT_SCALE * displayMetrics.widthPixels/13/(4+4)*(4+8+7)/(8)*Const.DEFAULT_DPI/displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);
		// Negative top padding pulls the countdown text up by width/100 pixels.
		txtNextPuzzle.setPadding(0, -displayMetrics.widthPixels/25/4, 0, 0);

		txtNextPuzzle.setTypeface(FontCreateHelper.get(context, "Lato-Bold"));

		btnNext = (ImageButton)findViewById(R.id.btn_next);
		btnPrev = (ImageButton)findViewById(R.id.btn_prev);


		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrosswordApplication.getMusicHelper().playClick();
				// moveLeft(false) advances to the next, newer page; true goes back.
				moveLeft(false);
			}
		});

		btnPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrosswordApplication.getMusicHelper().playClick();
				moveLeft(true);
			}
		});

		// The pager opens on its last page, so Next starts hidden; the listener cannot do this
		// during setup because the buttons are still null then.
		btnNext.setVisibility(View.INVISIBLE);

	}

	/**
	 * Sets the pager height so at least six week rows fit. For example, with width 1080 and 4
	 * weeks: weeksCnt becomes 6, itemHeight = 1080*16/17/7 = 145, height = 145*7*5/4 = 1268 px.
	 */
	private void updateHeight(int weeksCnt) {
		if (weeksCnt < 6)
		{
			weeksCnt = 6;
		}

		int itemHeight = mActivity.getResources().getDisplayMetrics().widthPixels*16/17/7;

		ViewGroup.LayoutParams params = pager.getLayoutParams();
		params.height = itemHeight * (weeksCnt + 1)*5/4;

		try {
			pager.setLayoutParams(params);
		} catch (Exception r) {

		}
	}

	public void enableClicks() {
		try {

			findViewById(R.id.btn_next).setEnabled(true);
			findViewById(R.id.btn_prev).setEnabled(true);

		} catch (Exception e) {

		}
	}
	public void disableClicks() {
		try {

			findViewById(R.id.btn_next).setEnabled(false);
			findViewById(R.id.btn_prev).setEnabled(false);

		} catch (Exception e) {

		}
	}

	public void disableClicksRight() {
		try {

			findViewById(R.id.btn_prev).setEnabled(true);
			// Leaves back navigation enabled while blocking forward navigation.
			findViewById(R.id.btn_next).setEnabled(false);

		} catch (Exception e) {

		}
	}
	public void disableClicksLeft() {
		try {

			findViewById(R.id.btn_next).setEnabled(false);
			findViewById(R.id.btn_prev).setEnabled(false);

		} catch (Exception e) {

		}
	}

	public void callRelease() {
		if (pagerAdapter != null) {
			pagerAdapter.callRelease();
		}
	}

	private void initAdapter() {
		// Pages can ask to navigate through this callback, which uses the same gated moveLeft path
		// as the buttons.
		pagerAdapter = new CustomPagerAdapter(mActivity, new CallbackCalendarMoveLeft() {

			@Override
			public void moveOnClick(boolean reverse) {
				moveLeft(reverse);
			}
		});
		pager.setAdapter(pagerAdapter);
		firstSelection = true;

		// Registered before the jump to the last page below, so that jump, when it changes the
		// page, reaches this listener.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				txtDate.setText(pagerAdapter.getPageTitle(position));

				updateHeight(pagerAdapter.getWeeksCount(position));
				try{
					if (!firstSelection) {
						// Tells the activity whether the newest page is now showing.
						mActivity.closeHelp(position == pagerAdapter.getCount()-1);

					} else {
						firstSelection = false;
					}
					if (btnPrev != null && btnNext != null) {
						btnPrev.setVisibility(View.VISIBLE);
						btnNext.setVisibility(View.VISIBLE);

						// Hides Prev on the first page and Next on the last; both are shown again
						// first so a mid-range page ends with both visible.
						if (position <= 0) {

							btnPrev.setVisibility(View.INVISIBLE);
						}

						if (position >= pagerAdapter.getCount()-1) {
							btnNext.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception r) {

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		if (pagerAdapter.getCount() > 0) {
			pager.setCurrentItem(pagerAdapter.getCount()-1);

		}

	}

	/**
	 * Moves one page; reverse=true goes to pos-1, false to pos+1, each only within range. Going
	 * back is blocked when getShowCalendarStep2 is true while getShowCalendarStep is false, or
	 * when getHelpStepCalendar is true. Going forward is blocked when getShowCalendarStep or
	 * getHelpStepCalendar is true.
	 */
	public void moveLeft(boolean reverse) {

		int pos = pager.getCurrentItem();

		int cnt = pager.getChildCount();


		if (pagerAdapter != null) {
			// The adapter's page count replaces the child count, which covers only the page views
			// currently created.
			cnt = pagerAdapter.getCount();
		}

		if (reverse) {
			if (pos > 0) {

				if (!(SaveDataHelper.getShowCalendarStep2(mActivity) && !SaveDataHelper.getShowCalendarStep(mActivity))) {
					if (!SaveDataHelper.getHelpStepCalendar(mActivity)) {
						pager.setCurrentItem(pos-1);
					}
				}
			}
		} else {
			if (pos < cnt - 1 && (SaveDataHelper.getShowCalendarStep(mActivity) ? false : true)) {

				if (!SaveDataHelper.getHelpStepCalendar(mActivity)) {
					pager.setCurrentItem(pos+1);
				}
			}
		}


	}

	public void moveToItem(int position) {
		ALog.print("!!! mLastDaily 4 " + pager);
		// Negative positions and a missing pager are ignored.
		if (position >=0 && pager != null) {
			pager.setCurrentItem(position);
		}
	}

	public int getItem() {
		ALog.print("!!! mLastDaily 3 " + pager);
		if (pager != null) {
			return pager.getCurrentItem();
		}

		// -1 signals that there is no pager.
		return -1;
	}

	/**
	 * Handler created on the thread that builds the view, so the runnable posts back to that
	 * thread.
	 */
	private Handler weeklyTimerHandler = new Handler();

	// Shows the countdown until the next daily puzzle and re-posts itself every 500 ms
	private Runnable weeklyTimerRunnable = new Runnable() {

		@Override
		public void run() {

			// Seconds left until the next 86,400,000 ms day boundary of the corrected clock, minus
			// Const.DIFF_TIME. For example, 3,725,000 ms remaining gives s = 3725, m = 62, h = 1,
			// then m = 2 and s = 5, shown as "01h:02m:05s".
			int s = (int) ((86400000 -
					(System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mActivity)) % 86400000
					-
					Const.DIFF_TIME)/1000);
			int m = s / 60;
			int h = m / 60;

			m %= 60;
			s %= 60;

			if (txtNextPuzzle != null) {


				Spannable text1 = new SpannableString("\nTomorrow's puzzle will be published in ");
				text1.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.colorBase)), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				Spannable text2 = new SpannableString(String.format("%02dh:%02dm:%02ds", h, m, s));
				text2.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.colorYellow)), 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				Spannable text3 = new SpannableString(". ");
				text3.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.colorBase)), 0, text3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				CharSequence finalText = new SpannableStringBuilder("").
						append(text1).
						append(text2).
						append(text3);

				txtNextPuzzle.setText(finalText, TextView.BufferType.SPANNABLE);
			}

			weeklyTimerHandler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before posting keeps a single self-reposting chain even if the view is attached
		// again.
		weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
		weeklyTimerHandler.post(weeklyTimerRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the 500 ms loop so it does not keep running after the view leaves the window.
		weeklyTimerHandler.removeCallbacks(weeklyTimerRunnable);
		super.onDetachedFromWindow();
	}

}
