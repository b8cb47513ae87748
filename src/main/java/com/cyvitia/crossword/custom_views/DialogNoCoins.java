package com.cyvitia.crossword.custom_views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.CalendarActivity;
import com.cyvitia.crossword.activities.EventsActivity;
import com.cyvitia.crossword.activities.TournamentBeginActivity;
import com.cyvitia.crossword.activities.TournamentFinishActivity;
import com.cyvitia.crossword.activities.TournamentLeaderboardActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackForBonusView;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromInappPopup;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;

/**
 * "Not enough coins" overlay held by the screens' layouts under an id and shown by the caller with
 * setVisibility(VISIBLE). It shows how many coins are missing and the three coin packs that
 * CrosswordApplication.toShopButton buys (1 = price slot 15, 2 = slot 16, 3 = slot 19). A pack
 * goes to the host's toShopButton(n); the cross only closes. Either way the host's dialog flag is
 * cleared. type names the host: 6 calendar, 11 tournament begin, 12 tournament finish, 19
 * tournament leaderboard, 22 home (EventsActivity), 61 the bonus list (a host that implements
 * CallbackForBonusView). cb, if given, hears callbackPositive on a pack and callbackNegative on
 * close.
 */
public class DialogNoCoins extends FrameLayout {

    private static final int[] PACK_SLOTS = {15, 16, 19};

    private CallbackFromInappPopup callback;

    public DialogNoCoins(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DialogNoCoins(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogNoCoins(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(ContentViewHelper.getLayout(ctx, "dialog_no_coins_view"), this);
    }

    public void inflateView(final Context ctx, final CallbackFromHintDialog cb, final int type, int missing) {
        ALog.print("DialogNoCoins inflateView " + type + " " + missing);
        ((TextView) findViewById(R.id.dialog_no_coins_message)).setText("You need " + missing + " more coins");

        int[] coinsIds = {R.id.dialog_no_coins_pack_1_coins, R.id.dialog_no_coins_pack_2_coins, R.id.dialog_no_coins_pack_3_coins};
        int[] priceIds = {R.id.dialog_no_coins_pack_1_price, R.id.dialog_no_coins_pack_2_price, R.id.dialog_no_coins_pack_3_price};
        int[] packIds = {R.id.dialog_no_coins_pack_1, R.id.dialog_no_coins_pack_2, R.id.dialog_no_coins_pack_3};
        for (int i = 0; i < 3; i++) {
            // Prices come without a currency sign, as in the shop list.
            ((TextView) findViewById(coinsIds[i])).setText(SaveDataHelper.getInappsPrice(ctx, PACK_SLOTS[i]) + " Coins");
            ((TextView) findViewById(priceIds[i])).setText(SaveDataHelper.getInappsString(ctx, PACK_SLOTS[i]) + "$");
            final int button = i + 1;
            findViewById(packIds[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(ctx, type);
                    toShop(ctx, type, button);
                    if (cb != null) {
                        cb.callbackPositive();
                    }
                }
            });
        }

        findViewById(R.id.dialog_no_coins_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(ctx, type);
                if (cb != null) {
                    cb.callbackNegative();
                }
            }
        });
        setVisibility(VISIBLE);
    }

    private void close(Context ctx, int type) {
        setVisibility(GONE);
        CrosswordApplication.getMusicHelper().playClick();
        if (type == 6) {
            ((CalendarActivity) ctx).setDialogShowing(false);
        } else if (type == 11) {
            ((TournamentBeginActivity) ctx).setDialogShowing(false);
        } else if (type == 12) {
            ((TournamentFinishActivity) ctx).setDialogShowing(false);
        } else if (type == 19) {
            ((TournamentLeaderboardActivity) ctx).setDialogShowing(false);
        } else if (type == 22) {
            ((EventsActivity) ctx).setDialogShowing(false);
        } else if (ctx instanceof CallbackForBonusView) {
            ((CallbackForBonusView) ctx).callbackDialogShowing(false);
        }
    }

    private void toShop(Context ctx, int type, int button) {
        if (type == 6) {
            ((CalendarActivity) ctx).toShopButton(button);
        } else if (type == 11) {
            ((TournamentBeginActivity) ctx).toShopButton(button);
        } else if (type == 12) {
            ((TournamentFinishActivity) ctx).toShopButton(button);
        } else if (type == 19) {
            ((TournamentLeaderboardActivity) ctx).toShopButton(button);
        } else if (type == 22) {
            ((EventsActivity) ctx).toShopButton(button);
        } else {
            // The bonus host has no toShopButton of its own; this is what the others do first.
            SaveDataHelper.setIsLastInappPopup(ctx, false);
            CrosswordApplication.toShopButton(button, (Activity) ctx, new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                }

                @Override
                public void callbackNegative() {
                }
            });
        }
    }

    public void setCallback(CallbackFromInappPopup cb) {
        this.callback = cb;
    }
}
