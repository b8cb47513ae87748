package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.CalendarActivity;
import com.cyvitia.crossword.activities.EventsActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ContentViewHelper;

/**
 * "Congratulations!" overlay for the special awards (ids -59..-31) that the home and calendar
 * screens take from the missed-awards table. Called like DialogAward's long inflateView (both
 * hosts pass top3 true); it only shows the coins (val) and credits nothing, as DialogAward does
 * for any award with a negative id. Closing calls the host's setAwardsShowing(false), which shows
 * the next missed award.
 */
public class DialogCongratulations extends FrameLayout {

    public DialogCongratulations(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DialogCongratulations(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogCongratulations(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(ContentViewHelper.getLayout(ctx, "dialog_congratulations_view"), this);
    }

    public void inflateView(final Context ctx, String a_name, int a_id, int showType, boolean top3, int val, boolean fromLogin) {
        ALog.print("DialogCongratulations inflateView " + a_id + " " + showType + " " + top3 + " " + val + " " + fromLogin);
        CrosswordApplication.getMusicHelper().playCoins();

        ((TextView) findViewById(R.id.dialog_congratulations_name)).setText(a_name);

        // The trailing space is replaced by the coin icon, as in DialogAward.
        TextView coins = (TextView) findViewById(R.id.dialog_congratulations_coins);
        Spannable text = new SpannableString(" " + val + " ");
        Drawable icon = getResources().getDrawable(R.drawable.img_coins_awards2);
        int size = (int) coins.getTextSize();
        icon.setBounds(0, 0, size * 95 / 86, size);
        text.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        coins.setText(text, TextView.BufferType.SPANNABLE);

        OnClickListener close = new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                CrosswordApplication.getMusicHelper().playClick();
                if (ctx instanceof EventsActivity) {
                    ((EventsActivity) ctx).setAwardsShowing(false);
                } else if (ctx instanceof CalendarActivity) {
                    ((CalendarActivity) ctx).setAwardsShowing(false);
                }
            }
        };
        findViewById(R.id.dialog_congratulations_close).setOnClickListener(close);
        findViewById(R.id.dialog_congratulations_positive).setOnClickListener(close);
        setVisibility(VISIBLE);
    }
}
