/*
 * Inflates one category row: a background button, an icon, two text lines, an arrow or lock marker
 * and a bottom separator. Its height and text size come from screen metrics. init fills the row
 * and loads the icon, first through setWithoutExecute and through a download task only when that
 * returns false. getBg exposes the row's background button.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

public class CategoriesElementhView extends RelativeLayout {

	private Context mContext;
	private ImageView puzzleIconView;
	private int baseTextSize;
	private String mImageUrl;

	public CategoriesElementhView(Context context) {
		super(context);
		inflateView(context);
	}

	public CategoriesElementhView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}

	public CategoriesElementhView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	private void inflateView(Context context){
		mContext = context;

		// Clears the will-not-draw flag so the layout's own draw pass is not skipped.
		setWillNotDraw(false);

		DisplayMetrics displayMetrics;
		LayoutInflater inflater = (LayoutInflater)mContext.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		LayoutInflater
		.from(mContext)
		.inflate(ContentViewHelper.getLayout(context, "category_list_item"), this);

		displayMetrics = getResources().getDisplayMetrics();

		int baseSize = displayMetrics.widthPixels/10;
		// Integer arithmetic, truncated left to right: a quarter of a tenth of the screen width,
		// converted against Const.DEFAULT_DPI and density, times height/width*9/16.
		baseTextSize = baseSize/4* Const.DEFAULT_DPI /displayMetrics.densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16;

		RelativeLayout.LayoutParams paramsLL = (RelativeLayout.LayoutParams)findViewById(R.id.layout_container).getLayoutParams();
		// The row is one third of the screen width tall, for example 360 px on a 1080 px wide
		// screen.
		paramsLL.height = displayMetrics.widthPixels*3/9;
		findViewById(R.id.layout_container).setLayoutParams(paramsLL);

		puzzleIconView = (ImageView)findViewById(R.id.img_icon);

	}


	/**
	 * text2 and image must be non-null because length() is called on them. An unchecked row
	 * disables its background button and swaps the arrow for a lock, an empty text2 hides the
	 * second line, and isLast hides the separator.
	 */
	public void init(String image, String text1, String text2, String text3, String text4, String markName, boolean checked, boolean isLast){
		mImageUrl = image;
		
		if (isLast) {
			findViewById(R.id.img_bottom_separator).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.img_bottom_separator).setVisibility(View.VISIBLE);
		}
		

		if (!checked){
			findViewById(R.id.btn_puzzle_bg).setEnabled(false);
			findViewById(R.id.img_arrow).setVisibility(View.GONE);
			findViewById(R.id.img_arrow_lock).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_puzzle_bg).setEnabled(true);
			findViewById(R.id.img_arrow).setVisibility(View.VISIBLE);
			findViewById(R.id.img_arrow_lock).setVisibility(View.GONE);
		}

		if (text2.length() > 0) {
			findViewById(R.id.txt_2).setVisibility(View.VISIBLE);

		} else {

			findViewById(R.id.txt_2).setVisibility(View.GONE);

		}

		((TextView)findViewById(R.id.txt_1)).setText(text1);
		((TextView)findViewById(R.id.txt_2)).setText(text2);

		((TextView)findViewById(R.id.txt_1)).setTextSize(baseTextSize*2*CrosswordApplication.TEXT_SCALE);
		((TextView)findViewById(R.id.txt_2)).setTextSize(baseTextSize*CrosswordApplication.TEXT_SCALE);

		// An empty URL skips loading; otherwise the async download starts only when
		// setWithoutExecute returns false.
		if (mImageUrl.length() > 0 && !new DownloadImageIfNeeded(puzzleIconView, mContext, false).setWithoutExecute("" + image)) {
			new DownloadImageIfNeeded(puzzleIconView, mContext, false).execute(new String[]{"" + image});
		}
	}

	public ImageButton getBg(){
		return (ImageButton) findViewById(R.id.btn_puzzle_bg);
	}


}
