/*
 * Renders one row of a puzzle menu: an icon, a title, a description or prize line, a right-hand
 * free, paid, in-progress or locked badge, and an optional bottom line with a countdown. A caller
 * fills the row through one of the init overloads. Each one stores its arguments in fields, looks
 * up the child views, then runs initImage and initSizes; initSizes calls initPrizes last, so badge
 * visibility is settled at the end. needReInit compares new arguments with the stored fields so an
 * unchanged row can be left alone. update, resume and showHand read those stored fields, so they
 * must follow an init call.
 */
package com.cyvitia.crossword.custom_views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

/**
 * Every size is derived from the display metrics captured in the constructor, so the row scales
 * with the screen instead of using fixed layout dimensions.
 */
public class MenuOfPuzzlesPuzzleDescriptionView extends RelativeLayout {
	MyImageView puzzleIconView;
	private ImageView puzzleIconArrow;
	private TextView puzzleTitleView, puzzleTextView;
	private TextView puzzleBottomView, puzzleBottomTimeView, puzzleTextViewRightInProgress;
	private TextView puzzleTextViewRightFree1, puzzleTextViewRightFree2, puzzleTextViewRightPaid1, puzzleTextViewRightPaid2;
	private ImageButton btnGB, imgRight;

	private int localIconId;
	private String imageUrl;
	private String puzzleTitle;
	private String puzzleDescription;
	private boolean isBottomVisible;
	private String bottomText;
	private String bottomTime;
	private int textColor;
	private boolean isFinished;

	/**
	 * screenSize holds the display width in pixels and is the base for every height and icon
	 * bound. screenHeight only enters the text-size formulas.
	 */
	private int screenSize, screenHeight;
	private final int screenDpi;
	private AnimationDrawable mHelpStep1AnimationHandH;
	Animation anim;
	boolean mWasStarted;
	private RelativeLayout puzzleCommonContainer, puzzleBottomContainer;
	private ObjectAnimator animNew;
	private boolean isInProgress;
	private int mEnterNum;
	private int mCoast;
	private int mPrize;
	private int mXp;
	private boolean isBonus;
	private boolean mLocked = false;
	private int mUnlockLevel = 0;

	final Context mContext;
	private AnimationDrawable mHelpStep1AnimationHand;
	/**
	 * Time in epoch milliseconds of the last accepted startAnimation call. It starts at 0, so the
	 * first call is never throttled.
	 */
	private long mLastAnimStartTime;
	private long mLastTime;

	/**
	 * Inflates the layout named "puzzle_description_view", resolved through ContentViewHelper,
	 * directly into this view. It reads the display metrics once, so later size calculations use
	 * the values present at construction.
	 */
	public MenuOfPuzzlesPuzzleDescriptionView(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(context).inflate(ContentViewHelper.getLayout(mContext, "puzzle_description_view"), this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenSize = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDpi = metrics.densityDpi;
	}

	// Shows the time left until the next 4-hour slot for the "today" puzzle.
	public void update(){
		// Locked rows return at once, so their "Reach Level" bottom text and hidden timer set by
		// initPrizes stay untouched.
		if(mLocked)return;
		// Milliseconds left in the current day on the corrected clock, minus Const.DIFF_TIME. (now
		// − correction) % 86,400,000 is the time since the epoch-based day boundary. Ignoring
		// DIFF_TIME, 10:30:00 into the day gives 86,400,000 − 37,800,000 = 48,600,000 ms.
		long endTimeLowMemory = 1000l * 3600 * 24 - ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext)) % (1000l * 3600 * 24)) - Const.DIFF_TIME;
		// Reduces to the time left in the current 4-hour block: 48,600,000 % 14,400,000 =
		// 5,400,000 ms. Java's % keeps the sign of the left operand, so a negative value stays
		// negative.
		endTimeLowMemory %=  1000l * 3600 * 4;

		// imageUrl is set by init, so update must not run before init. Only a row whose imageUrl
		// is exactly "today" shows the countdown.
		if(!imageUrl.equals("today"))return;

		int state = (endTimeLowMemory < 0) ? -1 : (endTimeLowMemory == 0) ? 0 : 1;
		// Worked example: 5,400,000 ms gives sec 5400, min 90, hour 1. The remainders then leave
		// min 30 and sec 0, formatted as "01h:30m:00s".
		int sec = (int) (endTimeLowMemory / 1000);
		int min = (sec / 60);
		int hour = min / 60;

		min %= 60;
		sec %= 60;

		if (puzzleBottomTimeView != null) {
			// An exact zero hides the timer instead of showing "00h:00m:00s".
			if (endTimeLowMemory == 0 || mLocked) {
				puzzleBottomTimeView.setVisibility(View.GONE);
			} else {
				puzzleBottomTimeView.setVisibility(View.VISIBLE);
				puzzleBottomTimeView.setText(String.format("%02dh:%02dm:%02ds", hour, min, sec));
			}
		}
		mState = -1;
	}

	/**
	 * onDetachedFromWindow calls this, and resume restores toRestart and reapplies the
	 * training-hand state.
	 */
	public void pause() {
		toRestart = false;
	}

	public void resume() {
		toRestart = true;
		showHand();
	}

	/**
	 * Overload for training rows. trainNum is stored first, and isFinished is always passed as
	 * false. showHand runs after the full init so it can override the arrow image chosen by
	 * initImage.
	 */
	public void init(int localIconId,
					 String imageUrl,
					 String puzzleTitle,
					 String puzzleDescription,
					 boolean isBottomVisible,
					 String bottomText,
					 String bottomTime,
					 int textColor,
					 boolean isBonus,
					 boolean isToClear,
					 int coast,
					 int prize,
					 boolean isInProgress,
					 int enterNum,
					 boolean locked,
					 int unlockLevel,
					 int xp,
					 boolean isLast, int trainNum) {
		// This must precede the delegated init, because initPrizes, reached through init and
		// initSizes, reads mTrainNum to decide the in-progress text for rows with negative cost.
		mTrainNum = trainNum;
		init( localIconId,
				  imageUrl,
				  puzzleTitle,
				  puzzleDescription,
				  isBottomVisible,
				  bottomText,
				  bottomTime,
				  textColor,
				  isBonus,
				  isToClear,
				  coast,
				  prize,
				  isInProgress,
				  enterNum,
				  locked,
				  unlockLevel,
				  xp,
				  isLast, false);

		showHand();
	}

	/**
	 * Acts only for training rows (mTrainNum > 0) and only once the help step is FINISH or OFF. It
	 * then hides the pointing hand and, for training 1, 2 or 3 recorded as finished, swaps the
	 * arrow to the solved image.
	 */
	private void showHand() {
		if (mTrainNum > 0) {
			if (SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.FINISH ||
					SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.OFF) {
				findViewById(R.id.img_help_hand_container).setVisibility(GONE);

				if(mTrainNum == 1 && SaveDataHelper.getWasFinishedTrain(mContext, "1")){
					((ImageView) findViewById(R.id.btn_menu_description_right)).setImageResource(ContentViewHelper.getDrawable(mContext, "btn_menu_description_right_solved"));
				}
				if(mTrainNum == 2 && SaveDataHelper.getWasFinishedTrain(mContext, "2")){
					((ImageView) findViewById(R.id.btn_menu_description_right)).setImageResource(ContentViewHelper.getDrawable(mContext, "btn_menu_description_right_solved"));
				}
				if(mTrainNum == 3 && SaveDataHelper.getWasFinishedTrain(mContext, "3")){
					((ImageView) findViewById(R.id.btn_menu_description_right)).setImageResource(ContentViewHelper.getDrawable(mContext, "btn_menu_description_right_solved"));
				}

				// An in-progress training row shows the right-hand horizontal hand and hides the
				// left one.
				if (isInProgress) {
					findViewById(R.id.img_help_hand_horizont_right).setVisibility(VISIBLE);
					findViewById(R.id.img_help_hand_horizont_left).setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * Main setup. The order matters: fields first, because initImage, initSizes and initPrizes
	 * read only fields. Then view lookups, then the images, then the sizes and badges.
	 * puzzleTitle, puzzleDescription and bottomTime must be non-null, since the code calls
	 * contains and length on them.
	 */
	public void init(int localIconId,
					 String imageUrl,
					 String puzzleTitle,
					 String puzzleDescription,
					 boolean isBottomVisible,
					 String bottomText,
					 String bottomTime,
					 int textColor,
					 boolean isBonus,
					 boolean isToClear,
					 int coast,
					 int prize,
					 boolean isInProgress,
					 int enterNum,
					 boolean locked,
					 int unlockLevel,
					 int xp,
					 boolean isLast,
					 boolean isFinished) {
		this.isFinished = isFinished;
		mUnlockLevel = unlockLevel;
		mLocked = locked;
		mEnterNum = enterNum;
		this.isInProgress = isInProgress;
		this.isBonus = isBonus;
		this.localIconId = localIconId;
		this.imageUrl =  imageUrl;
		this.puzzleTitle = puzzleTitle;
		this.puzzleDescription = puzzleDescription;
		this.isBottomVisible = isBottomVisible;
		this.bottomText = bottomText;
		this.bottomTime = bottomTime;
		this.textColor = textColor;
		this.isToClear = isToClear;
		mCoast = coast;
		mPrize = prize;
		mXp = xp;

		puzzleIconArrow = (ImageView) findViewById(R.id.btn_menu_description_right);
		puzzleIconView = (MyImageView) findViewById(R.id.img_puzzle_icon);
		puzzleTitleView = (TextView) findViewById(R.id.txt_puzzle_top);
		puzzleTextView = (TextView) findViewById(R.id.txt_puzzle_centre);
		puzzleTextViewRightFree1 = (TextView) findViewById(R.id.txt_puzzle_right_free1);
		puzzleTextViewRightFree2 = (TextView) findViewById(R.id.txt_puzzle_right_free2);
		puzzleTextViewRightPaid1 = (TextView) findViewById(R.id.txt_puzzle_right_paid1);
		puzzleTextViewRightPaid2 = (TextView) findViewById(R.id.txt_puzzle_right_paid2);
		puzzleTextViewRightInProgress = (TextView) findViewById(R.id.txt_puzzle_right_inprogress);
		puzzleBottomView = (TextView) findViewById(R.id.txt_puzzle_bottom);
		puzzleBottomTimeView = (TextView) findViewById(R.id.txt_puzzle_bottom_time);
		// The timer starts hidden on every init. Only update reveals it, for "today" rows with a
		// non-zero remainder.
		puzzleBottomTimeView.setVisibility(View.GONE);
		puzzleBottomContainer = (RelativeLayout) findViewById(R.id.txt_puzzle_bottom_container);
		btnGB = (ImageButton) findViewById(R.id.btn_puzzle_bg);
		imgRight = (ImageButton) findViewById(R.id.btn_menu_description_right_big);
		puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);

		// These are case-sensitive substring tests. Any title containing "Pro", for example
		// "Progress", also shows the Pro icon.
		if(puzzleDescription.contains("Pro,") || puzzleTitle.contains("Pro")){
			findViewById(R.id.icon_pro).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.icon_pro).setVisibility(GONE);
		}

		if(puzzleDescription.contains("Premium,") || puzzleTitle.contains("Premium")){
			findViewById(R.id.icon_premium).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.icon_premium).setVisibility(GONE);
		}

		// INVISIBLE rather than GONE keeps the separator's space, so the last row is as tall as
		// the others.
		if (isLast) {
			findViewById(R.id.img_bottom_separator).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.img_bottom_separator).setVisibility(View.VISIBLE);
		}

		initImage();
		initSizes();
	}

	/**
	 * Returns false only when every compared field matches the stored value. Title, bottom text
	 * and bottom time are not compared, so a change in only those returns false. The method
	 * dereferences the stored imageUrl and puzzleDescription, so it needs a prior init.
	 */
	public boolean needReInit(int localIconId,
							  String imageUrl,
							  String puzzleTitle,
							  String puzzleDescription,
							  boolean isBottomVisible,
							  String bottomText,
							  String bottomTime,
							  int textColor,
							  boolean isBonus,
							  boolean isToClear,
							  int coast,
							  int prize,
							  boolean isInProgress,
							  int enterNum,
							  boolean locked,
							  int unlockLevel,
							  int xp) {
		if (mUnlockLevel == unlockLevel &&
				mLocked == locked &&
				mEnterNum == enterNum &&
				this.isInProgress == isInProgress &&
				this.isBonus == isBonus &&
				this.localIconId == localIconId &&
				this.imageUrl.equals(imageUrl) &&
				this.puzzleDescription.equals(puzzleDescription) &&
				this.isBottomVisible == isBottomVisible &&
				this.textColor == textColor &&
				this.isToClear == isToClear &&
				mCoast == coast &&
				mPrize == prize &&
				mXp == xp) {
			return false;
		} else {
			// Logs one boolean per compared field, in the order of the test above. Each is true
			// where that field differs.
			ALog.print("initTodayTournPuzzle needReInit " +
					(mUnlockLevel != unlockLevel)  + " " +
					(mLocked != locked)			   + " " +
					(mEnterNum != enterNum)        + " " +
					(this.isInProgress != isInProgress) + " " +
					(this.isBonus != isBonus)           + " " +
					(this.localIconId != localIconId)   + " " +
					(!this.imageUrl.equals(imageUrl)) + " " +
					(!this.puzzleDescription.equals(puzzleDescription)) + " " +
					(this.isBottomVisible != isBottomVisible) + " " +
					(this.textColor != textColor)			  + " " +
					(this.isToClear != isToClear)			  + " " +
					(mCoast != coast)         + " " +
					(mPrize != prize)		  + " " +
					(mXp != xp));

			return true;
		}
	}

	/**
	 * Fills the centre line and the right badge. A positive prize shows "Prize: " in the centre
	 * colour, then the amount in yellow, then a coin image. Otherwise the plain description is
	 * shown. The badge is then picked from cost (0 free, above 0 paid, below 0 none), replaced by
	 * in-progress text when in progress, and finally overridden by the locked state.
	 */
	private void initPrizes() {
		if (mPrize > 0) {
			Spannable sb = new SpannableString("Prize: ");
			Spannable s2 = new SpannableString(mPrize + "  ");
			sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorYellow)), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableStringBuilder ssb = new SpannableStringBuilder("");
			ssb.append(sb);
			ssb.append(s2);
			BitmapDrawable bd = (BitmapDrawable) mContext.getApplicationContext().getResources().getDrawable(R.drawable.img_coins_awards2);
			// Coin bounds on a 1080-pixel-wide screen: w = 77, width = 77 * 45 / 86 = 40, height =
			// 1080 / 30 = 36 pixels.
			int w = screenSize / 14;
			bd.setBounds(0, 0, (w * 45) / 86, screenSize / 30);
			bd.setGravity(Gravity.FILL);
			ImageSpan image = new ImageSpan(bd, ImageSpan.ALIGN_BOTTOM);
			// The image replaces the last of the two trailing spaces, leaving one space between
			// amount and coin. For prize 50, "Prize: 50  " has length 11, and the span covers 10
			// to 11.
			ssb.setSpan(image, sb.length() + s2.length() - 1, sb.length() + s2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			puzzleTextView.setText(ssb, TextView.BufferType.SPANNABLE);
		} else {
			puzzleTextView.setText(puzzleDescription);
		}

		// Hidden first, so each branch below only has to turn it on.
		findViewById(R.id.txt_puzzle_right_inprogress).setVisibility(View.GONE);
		if (mCoast == 0) {
			if (isInProgress) {
				findViewById(R.id.txt_puzzle_right_inprogress).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
				findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			} else {
				findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			}
		} else if (mCoast > 0) {
			if (isInProgress) {
				findViewById(R.id.txt_puzzle_right_inprogress).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
				findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			} else {
				findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
				findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.VISIBLE);
				puzzleTextViewRightPaid2.setText(mCoast + "");
				// Costs of four or more digits get a wider number cell (1.38 / 0.52), and three
				// digits get 1.25 / 0.55. These weights stay on the reused layout params. A cost
				// of 99 or less leaves whatever weights are already there.
				if (mCoast > 999) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid2_container).getLayoutParams();
					layoutParams.weight = 1.38f;
					findViewById(R.id.txt_puzzle_right_paid2_container).setLayoutParams(layoutParams);
					layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid2_container_right).getLayoutParams();
					layoutParams.weight = 0.52f;
					findViewById(R.id.txt_puzzle_right_paid2_container_right).setLayoutParams(layoutParams);
				} else if (mCoast > 99) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid2_container).getLayoutParams();
					layoutParams.weight = 1.25f;
					findViewById(R.id.txt_puzzle_right_paid2_container).setLayoutParams(layoutParams);
					layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid2_container_right).getLayoutParams();
					layoutParams.weight = 0.55f;
					findViewById(R.id.txt_puzzle_right_paid2_container_right).setLayoutParams(layoutParams);
				}
			}
		} else {
			if (mTrainNum > 0 && isInProgress) {
				findViewById(R.id.txt_puzzle_right_inprogress).setVisibility(View.VISIBLE);
			}

			findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
		}

		// Runs after the cost branches, so a locked row always shows "LOCKED" in the paid
		// container, without coin icon or amount, whatever its cost or progress. initSizes skips
		// writing bottomText when locked, so the unlock message set here stays.
		if (mLocked) {
			findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.VISIBLE);
			findViewById(R.id.img_puzzle_right_paid).setVisibility(View.GONE);

			puzzleTextViewRightPaid2.setVisibility(View.GONE);
			puzzleTextViewRightPaid1.setText("LOCKED");
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid3_container).getLayoutParams();
			layoutParams.weight = 0.75f;
			findViewById(R.id.txt_puzzle_right_paid3_container).setLayoutParams(layoutParams);

			puzzleBottomTimeView.setVisibility(View.GONE);
			puzzleBottomView.setText("Reach Level " + mUnlockLevel + " to Unlock");
		}
	}

	public void initSizes() {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
			// Integer math runs left to right. For width 1080: 270 * 37 / 36 = 277, then 277 * 100
			// / 120 = 230 pixels. animateIn and animateOut use the same formula with the 100 as
			// their step.
			params.height = screenSize / 4 * 37 / 36 * 100 / 120;
			puzzleCommonContainer.setLayoutParams(params);
		} catch (Exception e) {

		}
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnGB.getLayoutParams();
			params.height = screenSize / 4 * 375 / 360 * 100 / 120;
			btnGB.setLayoutParams(params);
		} catch (Exception e) {

		}

		// Titles over 18 characters use 9/17 instead of 9/16, about 6% smaller. The width terms
		// cancel, so the size depends on screen height and density: height * DEFAULT_DPI / dpi *
		// 9/416 * TEXT_SCALE.
		if (puzzleTitle.length() > 18) {
			puzzleTitleView.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f * 8f / 16f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 17);
		} else {
			puzzleTitleView.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f * 8f / 16f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
		}
		puzzleTitleView.setTextColor(textColor);
		puzzleTitleView.setText(puzzleTitle);

		puzzleTextView.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f / 4f * 165f / 160f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
		// When mEnterNum is 1, only the size changes and the existing text stays. When the row is
		// not in progress, the reenter prompt has not been shown yet and bottomTime is non-empty,
		// the arrow becomes the solved image and all badge texts hide. initPrizes, which runs
		// below, sets container visibility again from cost, progress and lock state, so only the
		// hidden texts and arrow swap last.
		if(mEnterNum == 1){
			puzzleTextViewRightFree1.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f / 4f * 165f / 140f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
		} else if(!isInProgress &&
				  !SaveDataHelper.getWasShowReenter(mContext) &&
				  bottomTime.length() > 0){
			puzzleIconArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_menu_description_right_solved));
			puzzleIconArrow.setVisibility(View.VISIBLE);
			imgRight.setVisibility(View.GONE);

			puzzleTextViewRightFree1.setVisibility(View.GONE);
			puzzleTextViewRightFree2.setVisibility(View.GONE);
			puzzleTextViewRightPaid1.setVisibility(View.GONE);
			puzzleTextViewRightPaid2.setVisibility(View.GONE);

			findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			findViewById(R.id.img_puzzle_right_paid).setVisibility(View.GONE);
		} else {
			puzzleTextViewRightFree1.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f / 4f * 155f / 140f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
			puzzleTextViewRightFree1.setText("ENTER");
		}
		// The second free text and the paid amount text are resized unconditionally.
		puzzleTextViewRightFree2.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f / 4f * 165f / 140f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
		if(mEnterNum == 1){
			puzzleTextViewRightPaid1.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f / 4f * 165f / 140f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
		} else if(!isInProgress &&
				  !SaveDataHelper.getWasShowReenter(mContext) &&
				  bottomTime.length() > 0){
			puzzleIconArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_menu_description_right_solved));
			puzzleIconArrow.setVisibility(View.VISIBLE);
			imgRight.setVisibility(View.GONE);

			puzzleTextViewRightFree1.setVisibility(View.GONE);
			puzzleTextViewRightFree2.setVisibility(View.GONE);
			puzzleTextViewRightPaid1.setVisibility(View.GONE);
			puzzleTextViewRightPaid2.setVisibility(View.GONE);

			findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			findViewById(R.id.img_puzzle_right_paid).setVisibility(View.GONE);
		} else {
			puzzleTextViewRightPaid1.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f / 4f * 155f / 140f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
			puzzleTextViewRightPaid1.setText("ENTER");
		}
		puzzleTextViewRightPaid2.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f / 4f * 165f / 140f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
		// In-progress text divides by 11 instead of 13, so it is larger than the other badge
		// texts.
		puzzleTextViewRightInProgress.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 11f / 4f * 145f / 140f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
		// Must follow the code above, because initPrizes decides the final visibility of the badge
		// containers.
		initPrizes();

		// Without a bottom line, the top and bottom padding views are shown instead to keep the
		// row's spacing.
		if (isBottomVisible) {
			puzzleBottomContainer.setVisibility(View.VISIBLE);
			findViewById(R.id.txt_padding_bottom).setVisibility(View.GONE);
			findViewById(R.id.txt_padding_top).setVisibility(View.GONE);
			puzzleBottomView.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f / 4f * 165f / 160f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
			if(!mLocked) {
				puzzleBottomView.setText(bottomText);
			}
			puzzleBottomTimeView.setTextSize(CrosswordApplication.TEXT_SCALE * (float) screenSize / 13f / 4f * 165f / 160f * Const.DEFAULT_DPI / (float) screenDpi * screenHeight / screenSize * 9 / 16);
			// The text is set even though the timer view stays GONE until update makes it visible.
			puzzleBottomTimeView.setText(bottomTime);
		} else {
			puzzleBottomContainer.setVisibility(View.GONE);
			findViewById(R.id.txt_padding_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_padding_top).setVisibility(View.VISIBLE);
		}
	}

	int mState = -1;
	boolean toRestart = true;
	private Handler weeklyTimerHandler = new Handler();
	private Runnable weeklyTimerRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};
	/**
	 * Zero marks a non-training row. Only the training init overload sets it, and showHand and
	 * initPrizes read it.
	 */
	private int mTrainNum = 0;

	/**
	 * A negative step leaves the centre text unchanged. Step 2 gives "Progress: 2/3  ", with "2/3
	 * " in yellow, replacing whatever initPrizes wrote.
	 */
	private void initTrainStep(int step) {
		if (step >= 0) {
			Spannable sb = new SpannableString("Progress: ");
			Spannable s2 = new SpannableString(step + "/3  ");
			sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorYellow)), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableStringBuilder ssb = new SpannableStringBuilder("");
			ssb.append(sb);
			ssb.append(s2);
			puzzleTextView.setText(ssb, TextView.BufferType.SPANNABLE);
		}
	}

	private boolean isToClear = false;

	/**
	 * Arrow image priority is clear (basket), then finished (solved), then the plain arrow.
	 */
	private void initImage() {
		puzzleIconArrow.setImageDrawable(null);
		if(isToClear) {
			puzzleIconArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_menu_description_right_basket));
		} else if (isFinished) {
			puzzleIconArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_menu_description_right_solved));
		} else {
			puzzleIconArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_menu_description_right));
		}

		// In progress hides both right-hand controls. A negative prize shows the small arrow.
		// Otherwise the large button is shown.
		if (isInProgress) {
			puzzleIconArrow.setVisibility(View.GONE);
			imgRight.setVisibility(View.GONE);
		} else {
			if(mPrize < 0){
				puzzleIconArrow.setVisibility(View.VISIBLE);
				imgRight.setVisibility(View.GONE);
			} else {
				puzzleIconArrow.setVisibility(View.GONE);
				imgRight.setVisibility(View.VISIBLE);
			}
		}

		// Locked or paid rows get the paid background and free rows the free one. In-progress
		// rows, and unlocked rows with negative cost, keep their current background.
		if(!isInProgress && (mCoast > 0 || mLocked)){
			imgRight.setBackgroundResource(ContentViewHelper.getDrawable(mContext, "btn_menu_paid"));
		} else if(!isInProgress && mCoast == 0){
			imgRight.setBackgroundResource(ContentViewHelper.getDrawable(mContext, "btn_menu_free"));
		}

		puzzleIconView.setImageDrawable(null);
		if (localIconId == 0) {
			// The icon is cleared first so the previous icon does not remain while loading. When
			// setWithoutExecute returns false, a second DownloadImageIfNeeded instance is
			// executed. String concatenation turns a null URL into "null".
			if (!new DownloadImageIfNeeded(puzzleIconView, mContext, false).setWithoutExecute("" + imageUrl)) {
				new DownloadImageIfNeeded(puzzleIconView, mContext, false).execute("" + imageUrl);
			}
		} else {
			try {
				puzzleIconView.setImageResource(localIconId);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Clears the flag and the view animation set on the icon.
	 */
	public void stopAnimation() {
		mWasStarted = false;
		puzzleIconView.setAnimation(null);
	}

	/**
	 * Calls arriving within 1000 ms after the last accepted start are ignored.
	 */
	public void startAnimation() {
		if(System.currentTimeMillis() > mLastAnimStartTime &&
		   System.currentTimeMillis() < mLastAnimStartTime + 1000)return;

		mLastAnimStartTime = System.currentTimeMillis();
		// The delay is the millisecond part of the current time, 0 to 999 ms; for example, at …250
		// ms the start waits 250 ms. If the icon's drawable is not an AnimationDrawable, the cast
		// fails and nothing starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					mHelpStep1AnimationHand = (AnimationDrawable) puzzleIconView.getDrawable();
					mHelpStep1AnimationHand.setCallback(puzzleIconView);
					mHelpStep1AnimationHand.setVisible(true, true);
					mHelpStep1AnimationHand.start();
				} catch (Exception e) {

				}
			}
		}, System.currentTimeMillis() % 1000);
	}

	/**
	 * Only stores the text. It appears on screen at the next initSizes, which runs from init.
	 */
	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
	}

	/**
	 * Both getters return views found by init, and stay null until init has run.
	 */
	public ImageButton getBtnBG() {
		return btnGB;
	}

	public ImageButton getBtnRight() {
		return imgRight;
	}

	/**
	 * The pause call is wrapped in try/catch, so any exception it throws during detach is caught
	 * and ignored.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			pause();
		} catch (Exception e) {

		}
	}

	// Grows the container from zero to full height in ten steps.
	public void animateIn() {
		// Full height matches initSizes at step 100. On a 1080-pixel-wide screen each 30 ms step
		// adds about 23 pixels: 277 * 10 / 120 = 23. setVisibility(0) is View.VISIBLE.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
		params.height = screenSize / 4 * 37 / 36 * 0 / 120;
		puzzleCommonContainer.setLayoutParams(params);

		setVisibility(0);

		// Each step is a separate post on a new Handler for the current thread. None is cancelled,
		// so calling animateOut within 300 ms of animateIn interleaves both height sequences.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 10 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 30);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 20 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 60);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 30 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 90);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 40 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 120);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 50 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 150);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 60 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 180);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 70 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 210);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 80 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 240);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 90 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 270);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 100 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 300);
	}

	// Shrinks the container to zero height in ten steps, then hides the view.
	public void animateOut() {
		// Starts from full height. The view is hidden only in the final post at 300 ms.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
		params.height = screenSize / 4 * 37 / 36 * 100 / 120;
		puzzleCommonContainer.setLayoutParams(params);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 90 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 30);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 80 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 60);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 70 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 90);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 60 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 120);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 50 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 150);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 40 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 180);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 30 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 210);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 20 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 240);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 10 / 120;
					puzzleCommonContainer.setLayoutParams(params);

				} catch (Exception e) {

				}
			}
		}, 270);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
					params.height = screenSize / 4 * 37 / 36 * 0 / 120;
					puzzleCommonContainer.setLayoutParams(params);

					// 8 is View.GONE, applied after the height reaches zero.
					setVisibility(8);
				} catch (Exception e) {

				}
			}
		}, 300);
	}

	/**
	 * Sets the icon to a resource and the centre text to the training progress. The icon is
	 * skipped when not yet looked up, but initTrainStep writes to puzzleTextView, which is set
	 * only by init.
	 */
	public void setProgressTrain(int step, int id) {
		if(puzzleIconView != null) {
			this.puzzleIconView.setImageResource(id);
		}
		initTrainStep(step);
	}
}
