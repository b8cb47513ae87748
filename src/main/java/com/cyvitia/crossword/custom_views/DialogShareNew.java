/*
 * Shows a share prompt offering coins, built as an overlay. The constructors inflate the dialog
 * layout, and inflateView must follow to size everything from the screen metrics. It puts the size
 * and skill labels on two lines, then writes the play time, a fixed "and get " line, and the coin
 * amount with a coin icon drawn after it. Both the close and positive buttons hide the container,
 * play a click and report to the CallbackFromPopup passed in, if there is one.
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

public class DialogShareNew extends RelativeLayout {

    private CallbackFromInappPopup callback;

    public DialogShareNew(Context context) {
        super(context);
        init(context);
    }

    public DialogShareNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogShareNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout that ContentViewHelper returns for "dialog_share_new" directly into this
     * view. inflateView looks up its children, so construction must come first.
     */
    private void init(Context ctx) {
        LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater mInflaterFull = LayoutInflater.from(ctx);
        mInflaterFull.inflate(ContentViewHelper.getLayout(ctx, "dialog_share_new"), this);
    }

    public void inflateView(final Activity ctx, String play_type_str,
                            String play_size_str, String play_skill_str, String play_time_str, int next_case,
                            final CallbackFromPopup callbackFromAwardsDialog) {
        DisplayMetrics mDisplayMetrics = ctx.getResources().getDisplayMetrics();
        int mScreenHeight = mDisplayMetrics.heightPixels;
        int mScreenSize = mDisplayMetrics.widthPixels;
        // Orders the two sides so later math always divides the longer side by the shorter one,
        // whatever the orientation.
        if (mScreenHeight < mScreenSize) {
            int t = mScreenSize;
            mScreenSize = mScreenHeight;
            mScreenHeight = t;
        }

        ImageView mBtnClose = (ImageView) findViewById(R.id.btn_close_dialog);
        // The button side is the unswapped widthPixels / 8, so in landscape it follows the longer
        // side: 1920 wide gives 240 px. Any failure while applying it is swallowed.
        if (mBtnClose != null)
            try {
                ViewGroup.LayoutParams lp = mBtnClose.getLayoutParams();
                lp.height = mDisplayMetrics.widthPixels / 8;
                lp.width = mDisplayMetrics.widthPixels / 8;
                mBtnClose.setLayoutParams(lp);
            } catch (Exception ignored) {
            }

        // Integer arithmetic evaluated left to right, each division truncating. The trailing
        // mScreenHeight / mScreenSize * 9 / 16 scales the result up on screens taller than 16:9
        // and leaves it about the same at exactly 16:9. The same value is reused as the coin
        // line's bottom padding in pixels.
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
        ((TextView) findViewById(R.id.txt_event_coast0)).setTextSize((float) mSizeCoeff
                * CrosswordApplication.TEXT_SCALE * 74f / 40f);
        ((TextView) findViewById(R.id.txt_event_coast)).setTextSize((float) mSizeCoeff
                * CrosswordApplication.TEXT_SCALE * 74f / 40f);
        ((TextView) findViewById(R.id.txt_event_coast2)).setTextSize((float) mSizeCoeff
                * CrosswordApplication.TEXT_SCALE * 74f / 40f);
        ((TextView) findViewById(R.id.txt_btn_continue)).setTextSize((float) mSizeCoeff
                * CrosswordApplication.TEXT_SCALE * 74f / 40f);
        ((TextView) findViewById(R.id.txt_name)).setText(play_size_str + "\n" + play_skill_str);

        ((TextView) findViewById(R.id.txt_event_coast0)).setText(play_time_str);
        ((TextView) findViewById(R.id.txt_event_coast)).setText("and get ");
        // The lines read top to bottom as the play time, the fixed "and get ", then this coin
        // line.
        TextView mTxtRate = ((TextView) findViewById(R.id.txt_event_coast2));

        mTxtRate.setPadding(0, 0, 0, mSizeCoeff);
        // Padding next_case with spaces gives the icon a character to sit on: 20 becomes " 20 ",
        // length 4, and index 3 is replaced by the image.
        String fakeCoins = " " + next_case + " ";
        final Spannable span = new SpannableString(fakeCoins);

        final SpannableStringBuilder builder = new SpannableStringBuilder("");
        builder.append(span);

        BitmapDrawable icon;
        final int h = mScreenHeight / mScreenSize;
        if (h == 1) {
            icon = (BitmapDrawable) ctx.getApplicationContext().getResources().getDrawable(R.drawable.img_coins_awards2);
        } else {
            icon = (BitmapDrawable) ctx.getApplicationContext().getResources().getDrawable(R.drawable.img_coins_awards2);
        }

        // On a shorter side of 720 px, size is 42 and the width is 42*95/86 = 46, keeping the coin
        // art's 95:86 proportion.
        int size = mScreenSize / 17;
        icon.setBounds(0, 0, size * 95 / 86, size);
        icon.setGravity(Gravity.FILL);
        // the coin icon replaces the trailing space
        builder.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BOTTOM), span.length() - 1, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Setting the builder as a SPANNABLE buffer keeps the ImageSpan attached to the displayed
        // text.
        mTxtRate.setText(builder, TextView.BufferType.SPANNABLE);

        // Dismiss path: the container goes GONE before the sound and callback, so the overlay
        // disappears even if the callback is null.
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_container.setVisibility(GONE);
                CrosswordApplication.getMusicHelper().playClick();
                if (callbackFromAwardsDialog != null)
                    callbackFromAwardsDialog.callbackNegative();
            }
        });

        // Accept path: the same hide and click as close, then callbackPositive.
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

    public void setCallback(CallbackFromInappPopup cb) {
        callback = cb;
    }

}
