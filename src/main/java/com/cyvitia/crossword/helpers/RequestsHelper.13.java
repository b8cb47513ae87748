package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.data.DoubleTime;
import com.cyvitia.crossword.utils.AwardsEnum;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestsHelper {
    Context mContext;

    private  CallbackFromPrepearingImages callbackFbRegistred;

    private  CallbackFromPrepearingImages callbackSFbRegistred;

    private  CallbackFromRegisterUser callbackUser;


    class ServerPostNewFBUserTask extends AsyncTask<String, Void, DoubleTime> {
        Context mContext;

        public ServerPostNewFBUserTask(Context context) {
            mContext = context;
        }

        @Override
        protected DoubleTime doInBackground(String... params) {
            ALog.print("My doInBackground 34");
            DoubleTime result;
            try {
                ALog.print("!!! award  6 ");
                PostRequest PR = new PostRequest(mContext);
                result = PR.postJsonToUrlForWeeklyAverageV4("http://game.server.example/crossword/api/users_api/v4/cc/account/register/fb", params[0]);
                PR.clearDb();
                ALog.print("!!! award  7 ");
            } catch (Exception e) {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(DoubleTime result) {
            try {
                ALog.print("!!! award  8 ");
                if (result != null){
                    SaveDataHelper.setFbUserId(mContext, (int) result.getTopTime());
                    SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
                    ALog.print("!!! award  9 ");
                    if (SaveDataHelper.getGuestUserId(mContext) + SaveDataHelper.getFbUserId(mContext) >= 0){
                        new RequestsHelper(mContext).postLoginFB();
                        long millis = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext);
                        // Zero padding for the month and day of the yyyy-MM-dd request date
                        String month = ("" + (Utils.getMonthByMillis(millis) + 1)).length() < 2 ? "0" : "";
                        String day = ("" + Utils.getDayByMillis(millis)).length() < 2 ? "0" : "";
                        if (Utils.getUserId(mContext) > 0)
                            new RequestsHelper(mContext).getCommonInfoFB(Utils.getYearByMillis(millis) + "-" + month + (Utils.getMonthByMillis(millis) + 1) + "-" + day + Utils.getDayByMillis(millis), new CallbackFromPrepearingImages() {
                                @Override
                                public void callbackIsReady(boolean result) {
                                    if (callbackSFbRegistred != null){
                                    }
                                }
                            }, new CallbackFromPrepearingImages() {
                                @Override
                                public void callbackIsReady(boolean result) {

                                }
                            }, new CallbackFromPrepearingImages() {
                                @Override
                                public void callbackIsReady(boolean result) {
                                    try{
                                        ((SplashActivity)mContext).refreshTodayButtons();
                                    }catch (Exception e){

                                    }
                                }
                            });
                    }
                    ALog.print("!!! award  10 ");

                    if (result.getAvgTime() == 1){
                        Utils.postStatistic(mContext, 1, null);
                        Utils.postStatisticNew(mContext, 11, null);

                        Map<String, String> params2 = new HashMap<>();
                        params2.put("facebookID", "" + SaveDataHelper.getFbUserId(mContext));
                        Utils.postDeltaDna(mContext, "userAutorized", params2, null, SaveDataHelper.getLoginDescriptionDDNA(mContext));

                        SaveDataHelper.setWasDefaultHelp(mContext, true);
                        SaveDataHelper.setWasNewFB(mContext, true);
                        SaveDataHelper.setWasDefaultCHelp(mContext, true);
                        if (SaveDataHelper.getWasAwardToShowGuest(mContext, 50)){
                            SaveDataHelper.setWasAwardToShow(mContext, true, 50);
                        }
                        if (SaveDataHelper.getWasAwardToShowGuest(mContext, 51)){
                            SaveDataHelper.setWasAwardToShow(mContext, true, 51);
                        }
                        if (SaveDataHelper.getWasAwardToShowGuest(mContext, 52)){
                            SaveDataHelper.setWasAwardToShow(mContext, true, 52);
                        }
                    }else{
                        SaveDataHelper.setWasNewFB(mContext, false);
                    }
                    ALog.print("!!! award  11 ");
                    String before = SaveDataHelper.getProfileID(mContext);
                    if (Utils.getUserId(mContext) > 0) {
                        ALog.print("!!! award  4 ");
                        new RequestsHelper(mContext).getCurrentFBUserData(new CallbackFromUserUpdated() {
                            @Override
                            public void callbackCallUserDataResult(int coinsCount, ArrayList<Integer> awards, int gemsCount, int energyCount, int energyMax) {
                                ALog.print("!!! award  5 ");
                                if (before.equals(SaveDataHelper.getProfileID(mContext))) {
                                    SaveDataHelper.setCoinsCount(coinsCount, mContext);

                                    boolean levels = SaveDataHelper.getWasAward(mContext, 2);
                                    if (awards != null) {
                                        ALog.print("needUpdateAwards 3 ");
                                        if (SaveDataHelper.needUpdateAwards(mContext, awards.size())) {
                                            for (int i = 0; i < Const.AWARDS_MAX_ID; i++) {
                                                SaveDataHelper.setWasAwardNoCommit(mContext, false, i);
                                            }
                                            for (int i = 0; i < awards.size(); i++) {
                                                SaveDataHelper.setWasAwardNoCommit(mContext, true, awards.get(i));
                                                if (awards.get(i) - 1 == 2)
                                                    levels = true;
                                            }

                                            SaveDataHelper.setWasAwardCommit(mContext);
                                        }
                                    }
                                    if (!SaveDataHelper.getWasAward(mContext, 2) && !levels && SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) {
                                        AwardsEnum ae = Const.AWARDS_ENUM_ARRAY_LIST.get(2);
                                        CallbackFromPrepearingImages callbackFromPrepearingImages = callbackSFbRegistred;
                                        try {
                                            SplashActivity.dismissInvite();
                                        } catch (Exception e) {
                                        }
                                        if (SaveDataHelper.getWasFirstTodayPuzzle(mContext) < 2)
                                            Utils.saveTodayFBFreePuzzle(mContext, false, true);
                                        SaveDataHelper.setIsFirstSession(mContext, true);
                                        ALog.print("!!! award  2 ");
                                        SplashActivity.saveAward(SaveDataHelper.getAwardsName(mContext, 3), 3, 9, SaveDataHelper.getAwardsPrice(mContext, 3));
                                        SaveDataHelper.setWasAward(mContext, true, 3);
                                        postAwards(3);
                                        Map<String, String> params2 = new HashMap<>();
                                        params2.put("coinReceivedReason", "award");
                                        params2.put("coinReceivedSubreason", "" + Const.AWARDS_ENUM_ARRAY_LIST.get(2).getAwardName());
                                        params2.put("coinReceivedAmount", "" + SaveDataHelper.getAwardsPrice(mContext, 2));
                                        Utils.postDeltaDna(mContext, "coinReceived", params2, null, SaveDataHelper.getLoginDescriptionDDNA(mContext));
                                        try {
                                            SplashActivity.notShowUnlocked();
                                            SplashActivity.notShowUnlockedMonth();
                                        } catch (Exception e) {
                                        }

                                        try {
                                            ((SplashActivity) mContext).setAwardsShowing2(true);
                                        } catch (Exception e) {
                                        }


                                        for (int i = 0; i < Const.AWARDS_MAX_ID; i++) {
                                            if (i != 2)
                                                SaveDataHelper.setWasAwardDefaultNoCommit(mContext, false, i);
                                        }
                                        SaveDataHelper.setWasAwardCommit(mContext);

                                        SaveDataHelper.setCountTotal(mContext, 0, "default_user_new_new");
                                        SaveDataHelper.setCountTotalPro(mContext, 0, "default_user_new_new");
                                        SaveDataHelper.setCountTotalPremium(mContext, 0, "default_user_new_new");
                                        SaveDataHelper.setCountTotalPuzzles(mContext, 0, "default_user_new_new");
                                        SaveDataHelper.setCountBonus(mContext, 0, "default_user_new_new");

                                        SaveDataHelper.setNewUserIdPadding("" + SaveDataHelper.getFbUserId(mContext), mContext);

                                        SaveDataHelper.reSetDailyInProgressLast(mContext);
                                        SaveDataHelper.reSetProInProgressLast(mContext);
                                        SaveDataHelper.reSetPremiumInProgressLast(mContext);


                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 0, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 1, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 2, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 3, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 4, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 5, 0);
                                        SaveDataHelper.setDefaultSolvedInWeekDayCount(mContext, 6, 0);
                                    }
                                    if (callbackFbRegistred != null) {
                                        callbackFbRegistred.callbackIsReady(true);
                                        ALog.print("GetUser pre 1");
                                        getUserInfo();
                                    }
                                    if (callbackSFbRegistred != null) {
                                        callbackSFbRegistred.callbackIsReady(true);
                                        ALog.print("GetUser pre 2");
                                        getUserInfo();
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e){
            }
        }
    }

    class ServerPostDataTaskV4 extends AsyncTask<String, Void, Integer> {
        Context mContext;

        public ServerPostDataTaskV4(Context context) {
            mContext = context;
        }

        @Override
        protected Integer doInBackground(String... params) {
            ALog.print("My doInBackground 33");
            int result;
            try {
                PostRequest PR = new PostRequest(mContext);
                result = PR.postJsonToUrlV4(params[0], params[1], params[2]);
                PR.clearDb();
            } catch (Exception e) {
                result = -1;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

        }
    }

    class ServerPostNewRegisterUserTask extends AsyncTask<String, Void, DoubleTime> {
        Context mContext;

        public ServerPostNewRegisterUserTask(Context context) {
            mContext = context;
        }

        @Override
        protected DoubleTime doInBackground(String... params) {
            ALog.print("My doInBackground 32");
            DoubleTime result;
            try {
                PostRequest PR = new PostRequest(mContext);
                result = PR.postJsonToUrlForWeeklyAverageV4("http://game.server.example/crossword/api/users_api/v4/cc/account/register/g", params[0]);
                PR.clearDb();
                if (result.getTopTime() != -1) {
                    if (result.getTopTime() == -4){
                        if (SaveDataHelper.getGuestUserId(mContext) <= 0 && SaveDataHelper.getFirstStartTime(mContext) == 0)
                            SaveDataHelper.setFirstStartTime(mContext, System.currentTimeMillis());

                        if (SaveDataHelper.getGuestUserId(mContext) <= 0)
                            SaveDataHelper.setFirstUpdateTime(mContext, System.currentTimeMillis());
                    } else {
                        SaveDataHelper.setGuestUserId(mContext, (int) result.getTopTime());
                        SaveDataHelper.setCoinsCount((int) result.getAvgTime(), mContext);
                        SaveDataHelper.setGemsCount(result.getGems(), mContext);
                        if (SaveDataHelper.getGuestUserId(mContext) + SaveDataHelper.getFbUserId(mContext) >= 0)
                            new RequestsHelper(mContext).postLogin(false);
                    }
                }
            } catch (Exception e) {
                result = new DoubleTime(-1, 0);
            }
            return result;
        }

        @Override
        protected void onPostExecute(DoubleTime result) {
            try {
                if (result.getTopTime() != -1 && result.getTopTime() != -4) {
                    if (callbackUser != null) {
                        callbackUser.callbackRegisterUser((int) result.getTopTime(), (int) result.getAvgTime(), result.getGems());
                    }
                }
            } catch (Exception e){

            }
        }
    }

    class ServerPostNewUserTaskV4 extends AsyncTask<String, Void, Integer> {
        Context mContext;

        public ServerPostNewUserTaskV4(Context context) {
            mContext = context;
        }

        @Override
        protected Integer doInBackground(String... params) {
            ALog.print("My doInBackground 31");
            int result;
            try {
                PostRequest PR = new PostRequest(mContext);
                result = PR.postJsonToUrlV4(params[0], params[1], params[2]);
                PR.clearDb();
            } catch (Exception e) {
                result = -1;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                if (result != -1) {

                }
            } catch (Exception e){

            }
        }
    }

    class ServerPostNewUserTask extends AsyncTask<String, Void, Integer> {
        Context mContext;

        public ServerPostNewUserTask(Context context) {
            mContext = context;
        }

        @Override
        protected Integer doInBackground(String... params) {
            ALog.print("My doInBackground 30");
            int result;
            try {
                PostRequest PR = new PostRequest(mContext);
                result = PR.postJsonToUrl(params[0], params[1], params[2]);
                PR.clearDb();
            } catch (Exception e) {
                result = -1;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                if (result != -1) {

                }
            } catch (Exception e){

            }
        }
    }
}
