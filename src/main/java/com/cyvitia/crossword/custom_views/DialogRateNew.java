/*
 * Shows a coin-reward prompt as an overlay. Each constructor inflates the dialog layout into this
 * view, and inflateView must then be called once to do the rest: it sizes the close button and
 * texts from the screen metrics, fills in the play labels, draws the coin amount followed by a
 * coin icon, and wires both buttons. Either button hides the container and reports the user's
 * choice through the CallbackFromPopup given to inflateView.
 */
package com.cyvitia.crossword.custom_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromInappPopup;
import com.cyvitia.crossword.helpers.CallbackFromPopup;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;

public class DialogRateNew extends RelativeLayout {

	private CallbackFromInappPopup callback;

	public DialogRateNew(Context context) {
		super(context);
		init(context);
	}

	public DialogRateNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DialogRateNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Attaches the layout that ContentViewHelper resolves for "dialog_rate_new" as children of
	 * this view; every findViewById in inflateView depends on this having run first.
	 */
	private void init(Context ctx) {
		LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater mInflaterFull =  LayoutInflater.from(ctx);
		mInflaterFull.inflate(ContentViewHelper.getLayout(ctx,"dialog_rate_new"), this);
	}

	public void inflateView(final Activity ctx, int game_mode, String play_type_str,
							String play_size_str, String play_skill_str, String play_time_str, int next_case,
							final CallbackFromPopup callbackFromAwardsDialog) {
		DisplayMetrics mDisplayMetrics = ctx.getResources().getDisplayMetrics();
		int mScreenHeight = mDisplayMetrics.heightPixels;
		int mScreenSize = mDisplayMetrics.widthPixels;
		// After the swap, mScreenSize is the shorter side and mScreenHeight the longer one, so the
		// sizes below come out the same in portrait and landscape.
		if (mScreenHeight < mScreenSize) {
			int t = mScreenSize;
			mScreenSize = mScreenHeight;
			mScreenHeight = t;
		}

		ImageView mBtnClose = (ImageView) findViewById(R.id.btn_close_dialog);
		// The close button is made square at an eighth of the raw display width, not the swapped
		// shorter side: 1080 px wide gives 135 x 135. If the layout params fail, the error is
		// ignored and the default size stays.
		if(mBtnClose != null) try {
			ViewGroup.LayoutParams lp = mBtnClose.getLayoutParams();
			lp.height = mDisplayMetrics.widthPixels / 8;
			lp.width = mDisplayMetrics.widthPixels / 8;
			mBtnClose.setLayoutParams(lp);
		} catch (Exception ignored) {}

		// This is integer math, truncated at every step from left to right. The height/width*9/16
		// tail is about 1 on a 16:9 screen (1080x1920 gives X*1920/1080*9/16 ≈ X) and grows on
		// taller screens. The result sets the text sizes and the coin line's bottom padding.
		int mSizeCoeff = Const.DEFAULT_DPI * mScreenSize / mDisplayMetrics.densityDpi / 13 / 4
				* mScreenHeight / mScreenSize * 9 / 16;
		final RelativeLayout dialog_container = (RelativeLayout) findViewById(R.id.dialog_container);
		dialog_container.setVisibility(VISIBLE);
		// swallow clicks so they don't reach views behind the dialog
		dialog_container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		((TextView) findViewById(R.id.txt_name)).setTextSize((float) mSizeCoeff
				* CrosswordApplication.TEXT_SCALE * 6f / 2f);
		((TextView) findViewById(R.id.txt_event_coast)).setTextSize((float) mSizeCoeff
				* CrosswordApplication.TEXT_SCALE * 74f / 40f);
		((TextView) findViewById(R.id.txt_event_coast2)).setTextSize((float) mSizeCoeff
				* CrosswordApplication.TEXT_SCALE * 74f / 40f);
		((TextView) findViewById(R.id.txt_btn_continue)).setTextSize((float) mSizeCoeff
				* CrosswordApplication.TEXT_SCALE * 74f / 40f);
		((TextView) findViewById(R.id.txt_name)).setText(play_size_str+" "+play_skill_str);
		((TextView) findViewById(R.id.txt_event_coast)).setText(play_time_str);
		TextView mTxtRate = ((TextView) findViewById(R.id.txt_event_coast2));



		mTxtRate.setPadding(0,0,0, mSizeCoeff);
		// The amount gets a space on each side, so 5 becomes " 5 "; the trailing space at index 2
		// is what the icon span covers.
		String fakeCoins=" "+next_case+" ";
		final Spannable span = new SpannableString(fakeCoins);

		final SpannableStringBuilder builder = new SpannableStringBuilder( "" );
		builder.append(span);

		BitmapDrawable icon;
		final int h = mScreenHeight / mScreenSize;
		if( h == 1){
			icon = (BitmapDrawable)ctx.getApplicationContext().getResources().getDrawable(R.drawable.img_coins_awards2);
		}else{
			icon = (BitmapDrawable)ctx.getApplicationContext().getResources().getDrawable(R.drawable.img_coins_awards2);
		}

		// The icon is a seventeenth of the shorter side high and keeps a 95:86 width ratio:
		// 1080/17 = 63 px high, 63*95/86 = 69 px wide.
		int size = mScreenSize /17;
		icon.setBounds(0, 0, size*95/86, size);
		icon.setGravity(Gravity.FILL);
		// the coin icon replaces the trailing space
		builder.setSpan(new ImageSpan( icon, DynamicDrawableSpan.ALIGN_BOTTOM ), span.length()-1, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );
		mTxtRate.setText( builder, TextView.BufferType.SPANNABLE );

		// Close hides the overlay, plays the click sound, and calls callbackNegative only when a
		// callback was passed.
		mBtnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog_container.setVisibility(GONE);
				CrosswordApplication.getMusicHelper().playClick();
				if (callbackFromAwardsDialog != null)
					callbackFromAwardsDialog.callbackNegative();
			}
		});

		// Works the same as the close handler but reports callbackPositive.
		this.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog_container.setVisibility(GONE);
				CrosswordApplication.getMusicHelper().playClick();
				if (callbackFromAwardsDialog != null)
					callbackFromAwardsDialog.callbackPositive();
			}
		});

	}

	public void setCallback(CallbackFromInappPopup cb){
		callback = cb;
	}

}
