/*
 * Runs the app's server calls as AsyncTask subclasses, each building a PostRequestV5 on the
 * background thread and mapping any exception to a failure value. The user and settings tasks pass
 * their callbacks into PostRequestV5 and ignore their own return value. The register task stores
 * the guest id, coins and gems returned in a DoubleTime and then logs in. The Facebook task stores
 * its result on the UI thread, logs in, requests today's info and then fetches user data whose
 * callback syncs coins and awards. The generic data task posts three strings and returns an
 * integer code.
 */
package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.data.DoubleTime;
import com.cyvitia.crossword.utils.AwardsEnum;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static nested task classes and keeps no state of its own, so each task carries its
 * own Context.
 */
public class RequestHelperV5 {

    /**
     * Fetches the common user data; any results reach the caller through callbackUser, which is
     * handed to the request rather than used in onPostExecute.
     */
    static class ServerGetUserTaskV5 extends AsyncTask<String, Void, DoubleTime> {
        Context mContext;
        private final CallbackFromUserUpdated callbackUser;

        public ServerGetUserTaskV5 (Context context, CallbackFromUserUpdated callbackPlaceDaily) {
            mContext = context;
            this.callbackUser = callbackPlaceDaily;
        }

        @Override
        protected DoubleTime doInBackground(String... sNames) {
            ALog.print("!!! v5_get My doInBackground 325");
            try {
                PostRequestV5 request = new PostRequestV5(mContext);
                ALog.print("!!! v5_get My doInBackground 325 1");
                ALog.print("!!! v5_get My doInBackground 325 2");
                // sNames[0] is passed through unchanged, so the task must be executed with at
                // least one argument. The user id becomes a string by concatenation with an empty
                // string.
                DoubleTime doubleTime = request.getUserJsonFromUrlV5("https://api.backend-service.example/api/common", sNames[0], ""+Utils.getUserId(mContext), callbackUser);
                ALog.print("!!! v5_get My doInBackground 325 3");
                return doubleTime;
            } catch (Exception e) {
                ALog.print("!!! v5_get My Error "+e.getMessage());
                // Any exception, including a missing argument, yields a top time of -1, the same
                // marker the register task tests for.
                return new DoubleTime(-1L, 0L);
            }
        }


        /**
         * The returned DoubleTime is dropped here. Callers learn the outcome only through the
         * callback that was passed to the request.
         */
        @Override
        protected void onPostExecute(DoubleTime feed) {

        }

    }

    /**
     * Same flow as the user task, but against the settings endpoint with a daily-result callback.
     */
    static class ServerGetStatisticTaskV5 extends AsyncTask<String, Void, DoubleTime> {
        Context mContext;
        private final CallbackFromDailyResult callbackPlaceDaily;

        public ServerGetStatisticTaskV5 (Context context, CallbackFromDailyResult callbackPlaceDaily) {
            mContext = context;
            this.callbackPlaceDaily = callbackPlaceDaily;
        }

        @Override
        protected DoubleTime doInBackground(String... sNames) {
            ALog.print("!!! v5_get My doInBackground 325 "+callbackPlaceDaily);
            try {
                PostRequestV5 request = new PostRequestV5(mContext);
                ALog.print("!!! v5_get My doInBackground 325 1");
                ALog.print("!!! v5_get My doInBackground 325 2");
                String url = "https://api.backend-service.example/api/settings";
                // Unlike the user fetch, this call takes an extra argument, which is passed as
                // null.
                DoubleTime doubleTime = request.getSettingsJsonFromUrlV5(url, sNames[0], null, ""+Utils.getUserId(mContext), callbackPlaceDaily);
                ALog.print("!!! v5_get My doInBackground 325 3");
                return doubleTime;
            } catch (Exception e) {
                ALog.print("!!! v5_get My Error "+e.getMessage());
                return new DoubleTime(-1L, 0L);
            }
        }


        @Override
        protected void onPostExecute(DoubleTime feed) {

        }

    }

    /**
     * Takes no callback, so every effect of registration happens inside doInBackground through
     * SaveDataHelper writes.
     */
    static class ServerPostNewRegisterUserTaskV5 extends AsyncTask<String, Void, DoubleTime> {
        Context mContext;

        public ServerPostNewRegisterUserTaskV5 (Context context) {
            mContext = context;
        }

        @Override
        protected DoubleTime doInBackground(String... sNames) {
            ALog.print("My doInBackground 32");
            try {
                PostRequestV5 request = new PostRequestV5(mContext);
                // The last flag is false here and true in the Facebook task, the only difference
                // between the two calls.
                DoubleTime id = request.postJsonToUrlV5("https://api.backend-service.example/api/register", sNames[0], null, false);
                // A top time of -1 skips all storage, and the DoubleTime is returned unchanged.
                if(id.getTopTime() != -1L){
                    // A top time of -4 stores no id. It only seeds timestamps, and only while no
                    // guest id above 0 is stored.
                    if(id.getTopTime()==-4L){
                        // The first start time is written only if it is still 0, so repeated -4
                        // responses keep the earliest value.
                        if(SaveDataHelper.getGuestUserId(mContext) <= 0 && SaveDataHelper.getFirstStartTime(mContext) == 0L){
                            SaveDataHelper.setFirstStartTime(mContext, System.currentTimeMillis());
                        }
                        if(SaveDataHelper.getGuestUserId(mContext) <= 0){
                            // Unlike the start time, the update time is overwritten on every -4
                            // response while no guest id is stored.
                            SaveDataHelper.setFirstUpdateTime(mContext, System.currentTimeMillis());
                        }
                    }else{
                        // In this response, top time carries the guest id and average time carries
                        // the coin count. Both are cast from long to int.
                        SaveDataHelper.setGuestUserId(mContext, (int) id.getTopTime());
                        SaveDataHelper.setCoinsCount((int) id.getAvgTime(), mContext);
                        SaveDataHelper.setGemsCount(id.getGems(), mContext);
                        // Login depends on the sum of the two ids. For example, guest 12 and
                        // Facebook -1 give 11, so the login runs, while guest 0 and Facebook -1
                        // give -1, so it is skipped.
                        if(SaveDataHelper.getGuestUserId(mContext)+SaveDataHelper.getFbUserId(mContext) >= 0) {
                            // This call runs on the background thread because it sits inside
                            // doInBackground.
                            new RequestsHelper(mContext).postLogin(false);
                        }
                    }
                }
                return id;
            } catch (Exception e) {
                // Values already written to SaveDataHelper before the exception are kept; only the
                // return value reports failure.
                return new DoubleTime(-1L, 0L);
            }
        }

        @Override
        protected void onPostExecute(DoubleTime feed) {
            try {
                if(feed.getTopTime() != -1L){
                    feed.getTopTime();
                }
            } catch (Exception e) {
            }
        }

    }
    /**
     * Registers a Facebook user. The three callbacks are used only inside the user-data callback
     * started from onPostExecute.
     */
    static class ServerPostNewFBUserTaskV5 extends AsyncTask<String, Void, DoubleTime> {
        Context mContext;
        private final CallbackFromPrepearingImages callbackFbRegistred;
        private final CallbackFromPrepearingImages callbackSFbRegistred;
        private final CallbackFromHintDialog callbackFromHintDialog;

        public ServerPostNewFBUserTaskV5 (Context context, CallbackFromPrepearingImages callbackFbRegistred, CallbackFromPrepearingImages callbackSFbRegistred, CallbackFromHintDialog callbackFromHintDialog) {
            mContext = context;
            this.callbackFbRegistred = callbackFbRegistred;
            this.callbackFromHintDialog = callbackFromHintDialog;
            this.callbackSFbRegistred = callbackSFbRegistred;
        }

        @Override
        protected DoubleTime doInBackground(String... sNames) {
            ALog.print("My doInBackground 34");
            try {
                ALog.print("!!! award  6 ");
                PostRequestV5 request = new PostRequestV5(mContext);
                // Passing true selects the Facebook variant of the same post call used by the
                // register task.
                DoubleTime id = request.postJsonToUrlV5("https://api.backend-service.example/api/registerfb", sNames[0], null, true);
                ALog.print("!!! award  7 ");
                return id;
            } catch (Exception e) {
                // A failure returns null rather than a -1 DoubleTime, and onPostExecute then skips
                // all work.
                return null;
            }
        }

        /**
         * Runs on the UI thread, so the SaveDataHelper writes, SplashActivity calls and follow-up
         * requests all start from the main thread.
         */
        @Override
        protected void onPostExecute(DoubleTime feed) {
            try {
                ALog.print("!!! award  8 ");
                if(feed != null){
                    // The top time of the response is stored as the Facebook user id after a cast
                    // to int.
                    SaveDataHelper.setFbUserId(mContext, (int) feed.getTopTime());
                    SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
                    ALog.print("!!! award  9 ");
                    if(SaveDataHelper.getGuestUserId(mContext)+SaveDataHelper.getFbUserId(mContext) >= 0) {
                        new RequestsHelper(mContext).postLoginFB();
                        // The stored correction is subtracted so the date reflects the corrected
                        // clock rather than the raw device time.
                        long systemTime = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext);
                        String month = "";
                        // Month and day are zero-padded to two digits. For example, month index 2
                        // becomes 3 after adding one, which has length 1, so "0" is prefixed to
                        // give "03"; day 7 likewise becomes "07".
                        if((""+(Utils.getMonthByMillis(systemTime)+1)).length() < 2){
                            month = "0";
                        }
                        String day = "";
                        if((""+(Utils.getDayByMillis(systemTime))).length() < 2){
                            day = "0";
                        }
                        // Today's info is requested only for a user id above 0, and only the third
                        // callback does anything.
                        if(Utils.getUserId(mContext) > 0) {
                            new RequestsHelper(mContext).getCommonInfoFB(Utils.getYearByMillis(systemTime) + "-" + month + (Utils.getMonthByMillis(systemTime) + 1) + "-" + day + (Utils.getDayByMillis(systemTime)), new CallbackFromPrepearingImages() {
                                @Override
                                public void callbackIsReady(boolean res) {

                                }
                            }, new CallbackFromPrepearingImages() {
                                @Override
                                public void callbackIsReady(boolean res) {

                                }
                            }, new CallbackFromPrepearingImages() {
                                        @Override
                                        public void callbackIsReady(boolean res ) {
                                            try {
                                                ((SplashActivity) mContext).refreshTodayButtons();
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                        }
                    }
                    ALog.print("!!! award  10 ");
                    // An average time of exactly 1 sets the new-Facebook flag, posts statistics
                    // and the authorization event, and copies award-show flags. Any other value
                    // only clears that flag.
                    if(feed.getAvgTime()==1L) {
                        Utils.postStatistic(mContext, 1, null);
                        Utils.postStatisticNew(mContext, 11, null);
                        Map<String, String> additionalInfo = new HashMap<>();
                        additionalInfo.put("facebookID", ""+SaveDataHelper.getFbUserId(mContext));
                        Utils.postDeltaDna(mContext, "userAutorized", additionalInfo, null, SaveDataHelper.getLoginDescriptionDDNA(mContext));//ddna
                        SaveDataHelper.setWasDefaultHelp(mContext, true);
                        SaveDataHelper.setWasNewFB(mContext, true);
                        SaveDataHelper.setWasDefaultCHelp(mContext, true);
                        // For each of awards 50, 51 and 52, a guest show flag that is set is
                        // copied to the user flag. A flag that is not set leaves the user flag
                        // unchanged.
                        if(SaveDataHelper.getWasAwardToShowGuest(mContext, 50)) {
                            SaveDataHelper.setWasAwardToShow(mContext, true, 50);
                        }
                        if(SaveDataHelper.getWasAwardToShowGuest(mContext, 51)) {
                            SaveDataHelper.setWasAwardToShow(mContext, true, 51);
                        }
                        if(SaveDataHelper.getWasAwardToShowGuest(mContext, 52)) {
                            SaveDataHelper.setWasAwardToShow(mContext, true, 52);
                        }
                    }else{
                        SaveDataHelper.setWasNewFB(mContext, false);
                    }
                    ALog.print("!!! award  11 ");

                    // Captured as final so the anonymous callback can compare it with the profile
                    // id when the response arrives.
                    final String before = SaveDataHelper.getProfileID(mContext);
                    if(Utils.getUserId(mContext) > 0) {
                        ALog.print("!!! award  4 ");
                        new RequestsHelper(mContext).getCurrentFBUserData(new CallbackFromUserUpdated() {
                            @Override
                            public void callbackCallUserDataResult(int coins, ArrayList<Integer> callbackAwardIds, int gems, int energyCount, int energySize) {
                                ALog.print("!!! award  5 ");
                                // ignore the result if the profile changed while the request was running
                                if(before.equals(SaveDataHelper.getProfileID(mContext))) {
                                    SaveDataHelper.setCoinsCount(coins, mContext);
                                    // This starts as true when award 2 is already held, which
                                    // later blocks the award grant below.
                                    boolean needUpdateAwards = SaveDataHelper.getWasAward(mContext, 2);
                                    if(callbackAwardIds != null) {
                                        ALog.print("needUpdateAwards 3 ");
                                        // When a rewrite is needed, all award flags from 0 up to
                                        // AWARDS_MAX_ID are cleared first, then each returned id
                                        // is set, and everything is committed once. For example,
                                        // with ids [1, 3], id 3 gives 3-1 == 2, so
                                        // needUpdateAwards becomes true.
                                        if( SaveDataHelper.needUpdateAwards(mContext, callbackAwardIds.size())){
                                            for(int i = 0; i < Const.AWARDS_MAX_ID; i++){
                                                SaveDataHelper.setWasAwardNoCommit(mContext, false, i);
                                            }
                                            for(int i = 0; i < callbackAwardIds.size(); i++){
                                                SaveDataHelper.setWasAwardNoCommit(mContext, true, callbackAwardIds.get(i));
                                                if(callbackAwardIds.get(i)-1 == 2){
                                                    needUpdateAwards = true;
                                                }
                                            }
                                            SaveDataHelper.setWasAwardCommit(mContext);
                                        }
                                    }
                                    // The grant and reset block runs only when award 2 is not
                                    // held, no award rewrite flagged it, the Facebook id is at
                                    // least 0, and the profile is not default_user_new_new.
                                    if(!SaveDataHelper.getWasAward(mContext, 2) && !needUpdateAwards && SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")){//if not got
                                        AwardsEnum awardEnum = Const.AWARDS_ENUM_ARRAY_LIST.get(2);
                                        try {
                                            SplashActivity.dismissInvite();
                                        } catch (Exception e) {
                                        }
                                        // The free puzzle is saved only while the stored
                                        // first-today value is below 2.
                                        if (SaveDataHelper.getWasFirstTodayPuzzle(mContext) < 2L) {
                                            Utils.saveTodayFBFreePuzzle(mContext, false, true);
                                        }
                                        SaveDataHelper.setIsFirstSession(mContext, true);
                                        ALog.print("!!! award  2 ");
                                        SplashActivity.saveAward(SaveDataHelper.getAwardsName(mContext, 3), 3, 9, SaveDataHelper.getAwardsPrice(mContext, 3));
                                        SaveDataHelper.setWasAward(mContext, true, 3);
                                        // callbackNegative fires here before any callbackPositive
                                        // calls made further down.
                                        if(callbackFromHintDialog != null) {
                                            callbackFromHintDialog.callbackNegative();
                                        }
                                        Map<String, String> additionalInfo = new HashMap<>();
                                        additionalInfo.put("coinReceivedReason", "award");
                                        additionalInfo.put("coinReceivedSubreason", "" + Const.AWARDS_ENUM_ARRAY_LIST.get(2).getAwardName());
                                        additionalInfo.put("coinReceivedAmount", "" + SaveDataHelper.getAwardsPrice(mContext, 2));
                                        Utils.postDeltaDna(mContext, "coinReceived", additionalInfo, null, SaveDataHelper.getLoginDescriptionDDNA(mContext));//ddna
                                        try {
                                            SplashActivity.notShowUnlocked();
                                            SplashActivity.notShowUnlockedMonth();
                                        } catch (Exception e) {
                                        }
                                        try {
                                            ((SplashActivity) mContext).setAwardsShowing2(true);
                                        } catch (Exception e) {
                                        }
                                        // Every default award flag except index 2 is cleared
                                        // without committing, and the single commit follows the
                                        // loop.
                                        for (int i = 0; i < Const.AWARDS_MAX_ID; i++) {//clear other
                                            if (i != 2) {
                                                SaveDataHelper.setWasAwardDefaultNoCommit(mContext, false, i);
                                            }
                                        }
                                        SaveDataHelper.setWasAwardCommit(mContext);
                                        // These totals are reset under the default_user_new_new
                                        // key, not under the current profile.
                                        SaveDataHelper.setCountTotal(mContext, 0, "default_user_new_new");
                                        SaveDataHelper.setCountTotalPro(mContext, 0, "default_user_new_new");
                                        SaveDataHelper.setCountTotalPremium(mContext, 0, "default_user_new_new");
                                        SaveDataHelper.setCountTotalPuzzles(mContext, 0, "default_user_new_new");
                                        SaveDataHelper.setCountBonus(mContext, 0, "default_user_new_new");
                                        SaveDataHelper.setNewUserIdPadding(""+SaveDataHelper.getFbUserId(mContext), mContext);
                                        SaveDataHelper.reSetDailyInProgressLast(mContext);
                                        SaveDataHelper.reSetProInProgressLast(mContext);
                                        SaveDataHelper.reSetPremiumInProgressLast(mContext);

                                        // Weekday indices 0 through 6 are each reset to 0.
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 0, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 1, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 2, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 3, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 4, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 5, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 6, 0);
                                    }

                                    // Each non-null registration callback gets true and triggers
                                    // callbackPositive, so when both are set, callbackPositive
                                    // runs once for each.
                                    if (callbackFbRegistred != null) {
                                        callbackFbRegistred.callbackIsReady(true);
                                        ALog.print("GetUser pre 1");
                                        if(callbackFromHintDialog != null) {
                                            callbackFromHintDialog.callbackPositive();
                                        }
                                    }
                                    if (callbackSFbRegistred != null) {
                                        callbackSFbRegistred.callbackIsReady(true);
                                        ALog.print("GetUser pre 2");
                                        if(callbackFromHintDialog != null) {
                                            callbackFromHintDialog.callbackPositive();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Generic poster that needs three string arguments and returns the request's integer result,
     * or -1 on any exception or missing argument.
     */
    public static class ServerPostDataTaskV5 extends AsyncTask<String, Void, Integer> {
        Context mContext;

        public ServerPostDataTaskV5(Context context) {
            this.mContext = context;
        }

        @Override
        protected Integer doInBackground(String... sNames) {
            ALog.print("My doInBackground 37");
            try {
                PostRequestV5 request = new PostRequestV5(mContext);
                // The three arguments are forwarded in order to postJsonToUrl; their meaning is
                // decided there.
                Integer result = request.postJsonToUrl(sNames[0], sNames[1], sNames[2]);

                return result;
            } catch (Exception e) {
                return -1;
            }
        }

    }
}
