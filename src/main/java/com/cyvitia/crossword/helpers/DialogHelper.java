package com.cyvitia.crossword.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.CalendarActivity;
import com.cyvitia.crossword.activities.TournamentLeaderboardActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.dialogs.CustomDialog;

/**
 * Builds and shows the popup dialogs (dialogs/CustomDialog) of the mini games, the calendar's
 * locked tiers, paid bonus puzzles and the friend invite. Each shows a title and a message; the
 * positive button and the close cross dismiss the dialog and report callbackPositive /
 * callbackNegative. Exceptions: the finish dialogs' positive button leaves the dialog up (the
 * caller dismisses it once the next level can start), and the offer buttons of the no-energy /
 * no-gems dialogs only report callbackToShop1..3. The returned dialog may be kept to dismiss it.
 */
public class DialogHelper {

    private final Activity mActivity;

    public DialogHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows a dialog with a title, a message and a positive button. onPositive runs after the
     * positive button (which dismisses only when dismissOnPositive), onClose after the cross.
     */
    private static CustomDialog show(Context ctx, String title, String message, String positive,
                                     final boolean dismissOnPositive, final Runnable onPositive, final Runnable onClose) {
        final CustomDialog dialog = new CustomDialog(ctx);
        ((TextView) dialog.findViewById(R.id.custom_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.custom_dialog_message)).setText(message);
        ((TextView) dialog.findViewById(R.id.custom_dialog_positive)).setText(positive);
        dialog.findViewById(R.id.custom_dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrosswordApplication.getMusicHelper().playClick();
                if (dismissOnPositive) {
                    dialog.dismiss();
                }
                onPositive.run();
            }
        });
        dialog.findViewById(R.id.custom_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrosswordApplication.getMusicHelper().playClick();
                dialog.dismiss();
                onClose.run();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows the three offer buttons of an in-app dialog; each reports callbackToShop1..3.
     */
    private static CustomDialog showInapp(Activity act, String title, String message, String[] offers, final CallbackFromInappPopupTriple cb) {
        CustomDialog dialog = show(act, title, message, "OK", true, cb::callbackPositive, cb::callbackNegative);
        int[] ids = {R.id.custom_dialog_offer_1, R.id.custom_dialog_offer_2, R.id.custom_dialog_offer_3};
        Runnable[] actions = {cb::callbackToShop1, cb::callbackToShop2, cb::callbackToShop3};
        for (int i = 0; i < 3; i++) {
            final Runnable action = actions[i];
            TextView offer = (TextView) dialog.findViewById(ids[i]);
            offer.setText(offers[i]);
            offer.setVisibility(View.VISIBLE);
            offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrosswordApplication.getMusicHelper().playClick();
                    action.run();
                }
            });
        }
        return dialog;
    }

    public static CustomDialog showNoEnergyInapp(Activity act, CallbackFromInappPopupTriple cb) {
        return showInapp(act, "Out of Energy", "You have no energy left.\nWait for it to restore or get more:",
                new String[]{"Small energy pack", "Medium energy pack", "Big energy pack"}, cb);
    }

    public static CustomDialog showNoGemsInapp(Activity act, CallbackFromInappPopupTriple cb, int missing) {
        return showInapp(act, "Not Enough Gems", "You need " + missing + " more gems",
                new String[]{"Small gems pack", "Medium gems pack", "Big gems pack"}, cb);
    }

    /**
     * price is the change of the gem count, so a hint of 5 gems comes as -5.
     */
    public static CustomDialog showHintConfirm(Activity act, int price, CallbackFromHintDialog cb, String description, String title) {
        return show(act, title, description + "\n" + price + " gems", "USE", true, cb::callbackPositive, cb::callbackNegative);
    }

    public static CustomDialog showFinishErrorMini(Activity act, CallbackFromPopup cb) {
        return show(act, "Not Quite Right", "Some answers are wrong.\nPlease, keep trying", "OK", true, cb::callbackPositive, cb::callbackNegative);
    }

    /**
     * Nothing is shown for a finishing activity; null is returned then.
     */
    public static CustomDialog showProLocked(Activity act, boolean isFinishing, CallbackFromHintDialog cb) {
        if (isFinishing) {
            return null;
        }
        return show(act, "Pro Puzzles Locked", "Pro puzzles are not unlocked yet", "OK", true, cb::callbackPositive, cb::callbackNegative);
    }

    public static CustomDialog showPremiumLocked(Activity act, boolean isFinishing, CallbackFromHintDialog cb) {
        if (isFinishing) {
            return null;
        }
        return show(act, "Premium Puzzles Locked", "Premium puzzles are not unlocked yet", "OK", true, cb::callbackPositive, cb::callbackNegative);
    }

    /**
     * Asks before a paid puzzle is opened: text1 and text2 are the question's two lines and cost
     * its coin price. type and description are only logged.
     */
    public static CustomDialog showPuzzlePaid(Context ctx, int type, String title, String text1, String text2, String description, int cost, CallbackFromPopup cb) {
        ALog.print("showPuzzlePaid " + type + " " + description);
        return show(ctx, title, text1 + "\n" + text2 + "\n\n" + cost + " coins", "PLAY", true, cb::callbackPositive, cb::callbackNegative);
    }

    public CustomDialog showFinishMinigame(Activity act, int xp, int gems, int coins, String game, String set, String category, String level, CallbackFromHintDialog cb) {
        ALog.print("showFinishMinigame " + game + " " + set + " " + category + " " + level);
        return show(act, "Level " + level + " Complete!", prizes(xp, gems, coins), "NEXT", false, cb::callbackPositive, cb::callbackNegative);
    }

    public CustomDialog showFinishMinigameCategory(Activity act, int xp, int gems, int coins, String game, String set, String category, String level, CallbackFromHintDialog cb) {
        ALog.print("showFinishMinigameCategory " + game + " " + set + " " + category + " " + level);
        return show(act, "Category " + category + " Complete!", prizes(xp, gems, coins), "NEXT", false, cb::callbackPositive, cb::callbackNegative);
    }

    private static String prizes(int xp, int gems, int coins) {
        return "+" + xp + " XP\n+" + gems + " gems\n+" + coins + " coins";
    }

    /**
     * Offers to invite friends (sent through FBHelper). type is the caller's popup number (6
     * calendar, 291 tournament leaderboard); either button clears that host's dialog flag.
     */
    public CustomDialog showInviteDialogNew(Activity act, int type, String description) {
        ALog.print("showInviteDialogNew " + type + " " + description);
        return show(act, "Invite Friends", "Invite your friends to play and get " + SaveDataHelper.getInvitePrice(act) + " coins",
                "INVITE", true, new Runnable() {
                    @Override
                    public void run() {
                        new FBHelper().sendInvite(mActivity, null);
                        clearHostDialog();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        clearHostDialog();
                    }
                });
    }

    private void clearHostDialog() {
        if (mActivity instanceof CalendarActivity) {
            ((CalendarActivity) mActivity).setDialogShowing(false);
        } else if (mActivity instanceof TournamentLeaderboardActivity) {
            ((TournamentLeaderboardActivity) mActivity).setDialogShowing(false);
        }
    }
}
