package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.activities.ShopActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.ContentViewHelper;

/**
 * Error overlay ("No Internet Connection", "No Ads", "Sorry, something went wrong", ...) held by
 * the screens' layouts under an id and shown by the caller with setVisibility(VISIBLE) before or
 * after inflateView. Its button reports callbackPositive (retry) and its cross callbackNegative;
 * both hide the view. The callback may be null; then the code names the host whose dialog flag
 * is cleared on close: 0 the game (MainActivity, also resumes its timer), 5 the shop. The other
 * codes (1 home cards, 6 calendar, 9 profile / weekly / shop, 19 tournament leaderboard, 100 load
 * error, 404 no internet while loading) come with a callback that resets the host itself.
 */
public class DialogWrong extends FrameLayout {

    public DialogWrong(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DialogWrong(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogWrong(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(ContentViewHelper.getLayout(ctx, "dialog_wrong_view"), this);
    }

    public void inflateView(final Context ctx, String title, String message, final CallbackFromHintDialog cb, final int code) {
        ALog.print("DialogWrong inflateView " + code + " " + title);
        ((TextView) findViewById(R.id.dialog_wrong_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_wrong_message)).setText(message);
        // With a callback the button retries; without one it only closes.
        ((TextView) findViewById(R.id.dialog_wrong_positive)).setText(cb != null ? "TRY AGAIN" : "OK");

        findViewById(R.id.dialog_wrong_positive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(ctx, code);
                if (cb != null) {
                    cb.callbackPositive();
                }
            }
        });
        findViewById(R.id.dialog_wrong_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(ctx, code);
                if (cb != null) {
                    cb.callbackNegative();
                }
            }
        });
        setVisibility(VISIBLE);
    }

    private void close(Context ctx, int code) {
        setVisibility(GONE);
        CrosswordApplication.getMusicHelper().playClick();
        try {
            if (code == 0) {
                ((MainActivity) ctx).setDialogShowing(false);
                ((MainActivity) ctx).resumeTimer(false, false, false);
            }
            if (code == 5) {
                ((ShopActivity) ctx).setDialogShowing(false);
            }
        } catch (Exception e) {
        }
    }
}
