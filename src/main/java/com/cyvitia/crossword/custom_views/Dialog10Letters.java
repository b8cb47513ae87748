/*
 * Inflated into itself on construction, the view shows a notice telling the player how many times
 * a helper may be used per puzzle in a given tournament. inflateView must be called before the
 * dialog is useful. It sizes the texts from the screen metrics, fills in the message and wires the
 * close and positive buttons, each of which hides the container, plays a click and forwards to the
 * CallbackFromHintDialog it was given.
 */
package com.cyvitia.crossword.custom_views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromInappPopup;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;

public class Dialog10Letters extends RelativeLayout {


	private CallbackFromInappPopup callback;

	public Dialog10Letters(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public Dialog10Letters(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Dialog10Letters(Context context) {
		super(context);
		init(context);
	}

	private void init(final Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the layout found by name through ContentViewHelper directly into this view, so
		// the ids looked up in inflateView are children of this instance.
		LayoutInflater.from(ctx).inflate(ContentViewHelper.getLayout(ctx, "dialog_10_letters"), this);
	}

	public void inflateView(final Activity ctx, int letts, final CallbackFromHintDialog cb, String coast) {

        // The singular "time" is chosen only when letts is 1; every other value
        // gets "times". The leading newline puts the word on its own line.
        String letters = letts == 1 ? "\ntime" : "\ntimes";

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int dpi = dm.densityDpi;
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Swaps the sides so width is the shorter and height the longer screen dimension, which
        // gives the same sizes below in portrait and landscape.
        if(dm.heightPixels < dm.widthPixels) {
            height = dm.widthPixels;
            width = dm.heightPixels;
        }

        int min = Const.DEFAULT_DPI * width / dpi / 13 / 4;
        // All integer arithmetic, truncated left to right: with min 6, height 1920 and width 1080,
        // 6*1920/1080 is 10, then 10*9/16 gives minHeight 5.
        int minHeight = min * height / width * 9 / 16;

        final RelativeLayout dialog = (RelativeLayout) findViewById(R.id.dialog_container);
        dialog.setVisibility(VISIBLE);
        // An empty listener still makes the container clickable, so taps on the dialog backdrop
        // are consumed instead of reaching views beneath it.
        dialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        final ImageView close = (ImageView) findViewById(R.id.btn_close_dialog);

        ((TextView) findViewById(R.id.txt_name)).setTextSize(CrosswordApplication.TEXT_SCALE * minHeight * 6 / 2);

        ((TextView) findViewById(R.id.txt_description)).setTextSize(CrosswordApplication.TEXT_SCALE * minHeight * 74/40);
        ((TextView) findViewById(R.id.txt_btn_continue)).setTextSize(CrosswordApplication.TEXT_SCALE * minHeight * 74 / 40);

        ((TextView) findViewById(R.id.txt_description)).setText("In " + coast + " tournament you" + "\ncan use this helper only " + letts + letters + " per puzzle");



        if (close != null) {
            try {
                ViewGroup.LayoutParams params = close.getLayoutParams();
                // Uses the raw widthPixels, not the swapped width, so in landscape the button is
                // an eighth of the longer side.
                params.height = dm.widthPixels / 8;
                params.width = dm.widthPixels / 8;
                close.setLayoutParams(params);
            } catch (Exception e) {

            }
        }

        dialog.setVisibility(VISIBLE);
		// Close and positive differ only in the callback they fire: callbackNegative here and
		// callbackPositive below, each after hiding the container with GONE.
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.setVisibility(GONE);
				CrosswordApplication.getMusicHelper().playClick();
				if (cb != null) {
					cb.callbackNegative();
				}
			}
		});

        findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setVisibility(GONE);
                CrosswordApplication.getMusicHelper().playClick();
                if (cb != null) {
                    cb.callbackPositive();
                }
            }
        });
	}


	public void setCallback(CallbackFromInappPopup cb) {
		this.callback = cb;
	}
}
