package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestsHelper {


    Context mContext;


    private String mDate, mId;
    private CallbackFromPrepearingImages callbackCommonReady;
    private CallbackFromPrepearingImages callbackUpdateInProgress;
    private CallbackFromPrepearingImages callbackRestart;
    private CallbackFromPrepearingImages callbackTimesChanged;
    private CallbackFromTimeGetting callback;
    private CallbackFromPlace callbackPlaceGet;

    private ServerGetCommon mServer1Task, mServer2Task, mServer3Task, mServer4Task;

    class ServerPostDataTask extends AsyncTask<String, Void, Integer> {

        Context mContext;

        public ServerPostDataTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPostExecute(Integer result2) {
        }

        @Override
        protected Integer doInBackground(String... data) {
            ALog.print("My doInBackground 37");
            try {
                PostRequest pr = new PostRequest(mContext);
                int resp = pr.postJsonToUrl(data[0], data[1], data[2]);
                pr.clearDb();
                return resp;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public void postInterDec(String ad_id, String type_ad, String prc) {
        callback = null;
        try {
            JSONObject result = new JSONObject();
            result.put("type_puzzle", "" + type_ad);
            result.put("percent", "" + prc);
            result.put("method", "saveUserInterstitial");
            result.put("class", "UsersApi_Common");
            if (SaveDataHelper.getRequestsEnabled(mContext))
                new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game.puzzleapp.example/crossword/api/users_api/v4/cc/pay/interstitial", result.toString(), ad_id + ""});
        } catch (Exception e) {

        }
    }

    public void postPopupInc(final String ad_id, String type, String set) {
        callback = null;
        try {
            final JSONObject result = new JSONObject();
            result.put("set_id", "" + set);
            result.put("type", "" + type);
            result.put("hash", Utils.md5(Const.mdKey + ad_id + set + type));
            result.put("method", "savePuzzleVideo");
            Handler han = new Handler();

            han.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game.puzzleapp.example/crossword/api/users_api/v4/cc/buy/video/puzzle", result.toString(), ad_id + ""});
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    public void postUserTokenNotification(String reg_id, final String ad_id) {
        callback = null;
        try {
            final JSONObject result = new JSONObject();
            result.put("token", "" + reg_id);
            result.put("platform", "1");
            result.put("app_id", "YOUR_APP_ID");
            result.put("method", "setToken");
            Handler han = new Handler();

            han.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SaveDataHelper.getRequestsEnabled(mContext))
                        new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game.puzzleapp.example/crossword/api/users_api/v4/cc/account/notification", result.toString(), ad_id + ""});
                }
            }, 1000);
        } catch (Exception e) {

        }
    }




    public void postOfferWall(final String ad_id, String description, String coins) {
        callback = null;
        try {
            final JSONObject result = new JSONObject();
            result.put("description", "" + description);
            result.put("coins", "" + coins);
            result.put("hash", Utils.md5(Const.mdKey + ad_id + description));
            result.put("method", "saveUserOfferWall");
            Handler han = new Handler();

            han.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SaveDataHelper.getRequestsEnabled(mContext))
                        new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game.puzzleapp.example/crossword/api/users_api/v4/cc/buy/offer", result.toString(), ad_id + ""});
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    public void postCalendarMonthUnlock(final String ad_id, String coins, String month, String type) {
        callback = null;
        try {
            final JSONObject result = new JSONObject();
            result.put("description", "" + coins);
            result.put("month", "" + month);
            result.put("type_puzzle", "" + type);
            result.put("method", "setCalendarMonthUnlock");
            Handler han = new Handler();

            han.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SaveDataHelper.getRequestsEnabled(mContext))
                        new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game.puzzleapp.example/crossword/api/users_api/v4/cc/puzzles/unlock/month", result.toString(), ad_id + ""});
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    public void postCalendarMonthUnlockFree(final String ad_id, String coins, String month, String type) {
        callback = null;
        try {
            final JSONObject result = new JSONObject();
            result.put("description", "" + coins);
            result.put("month", "" + month);
            result.put("type_puzzle", "" + type);
            result.put("hash", "");
            result.put("method", "setCalendarMonthUnlockFree");
            Handler han = new Handler();

            han.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game.puzzleapp.example/crossword/api/users_api/v4/cc/puzzles/unlock/month/free", result.toString(), ad_id + ""});
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    public void postAwards(String awardNum, String ad_id) {
        callback = null;
        try {
            final JSONObject result = new JSONObject();
            result.put("award_id", "" + awardNum);
            result.put("method", "setAward");
            result.put("hash", Utils.md5(Const.mdKey + ad_id + awardNum));
            new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.puzzleapp.example/api/award", result.toString(), ad_id + ""});
        } catch (Exception e) {

        }
    }

    public void sendWereInvited(List<String> request_recipients, List<String> invited_users, List<String> index_users) {
        try {
            JSONObject result2 = new JSONObject();
            JSONArray inv = new JSONArray();

            for (int i = 0; i < request_recipients.size(); i++) {
                String id = request_recipients.get(i);
                String name = "?";
                if (i < invited_users.size()) name = invited_users.get(i);
                String index = "-1";
                if (i < index_users.size()) index = index_users.get(i);
                JSONObject obj = new JSONObject();
                obj.put("id", id);
                obj.put("name", name);
                obj.put("index", index);
                inv.put(obj);
            }
            Utils.updateInvitableToday(inv, mContext);

            result2.put("friends", inv);
            result2.put("method", "userInvited");
            if (SaveDataHelper.getRequestsEnabled(mContext))
                new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game.puzzleapp.example/crossword/api/users_api/v4/cc/common/invited", result2.toString(), Utils.getUserId(mContext) + ""});
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void getCommonInfo(final String date, CallbackFromPrepearingImages calbk, CallbackFromPrepearingImages callbackRestart, CallbackFromPrepearingImages callbackCommonReady) {
        ALog.print("getCommonInfo 31");
        if(SaveDataHelper.getToken(mContext,Utils.getUserId(mContext)+"").length()==0){
            ALog.print("getCommonInfo 4");
            if(callbackCommonReady!=null)callbackCommonReady.callbackIsReady(false);
            return;
        }
        ALog.print("getCommonInfo 5");
        long last_request = SaveDataHelper.getLastRequestUserTime(mContext, "getCommon");
        // at most one request per 3 seconds
        if (last_request + 3000 > System.currentTimeMillis() && last_request < System.currentTimeMillis())
            return;
        SaveDataHelper.setLastRequestUserTime(mContext,System.currentTimeMillis(), "getCommon");
        try {
            JSONObject result = new JSONObject();

            ALog.print("getCommonInfo 6");
            long last_request_user = SaveDataHelper.getLastRequestUserTime(mContext, "getCommonSucces_" + SaveDataHelper.getProfileID(mContext) + "_" + Utils.getUserId(mContext));
            if (Utils.getUserId(mContext) == SaveDataHelper.getLastRequestUser(mContext) && last_request_user + 600000 > System.currentTimeMillis() && last_request_user < System.currentTimeMillis()) {
                ALog.print("getCommonInfo 7");
                result.put("field", "pro_locked, prem_locked, c_date_free_bonus, level_payment, noads_real, noads, tourn_puzzles_date, getFinishedCount, getInProgress");
            }
            callbackUpdateInProgress = calbk;
            this.callbackRestart = callbackRestart;
            this.callbackCommonReady = callbackCommonReady;
            callback = null;
            result.put("date", date);
            result.put("platform", "1");
            result.put("method", "getCommon");
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            mDate = date;
            mId = SaveDataHelper.getProfileID(mContext);

            ALog.print("getCommonInfo 8");
            mServer1Task = new ServerGetCommon(mContext, SaveDataHelper.getProfileID(mContext));
            mServer1Task.executeOnExecutor(executor, result.toString());

            ALog.print("getCommonInfo 9");
        } catch (Exception e) {

        }

    }

    public void getCommonInfo() {
        long curBroadcast = SaveDataHelper.getCurrentTourn(mContext, "1");
        if (curBroadcast > 0) {
            long last_request = SaveDataHelper.getLastRequestUserTime(mContext, "getCommon");
            // at most one request per 3 seconds
            if (last_request + 3000 > System.currentTimeMillis() && last_request < System.currentTimeMillis())
                return;
            SaveDataHelper.setLastRequestUserTime(mContext,System.currentTimeMillis(), "getCommon");
        }
        try {
            JSONObject result = new JSONObject();
            if (curBroadcast > 0) {
                long last_request_user = SaveDataHelper.getLastRequestUserTime(mContext, "getCommonSucces_" + mId + "_" + Utils.getUserId(mContext));
                if (Utils.getUserId(mContext) == SaveDataHelper.getLastRequestUser(mContext) && last_request_user + 600000 > System.currentTimeMillis() && last_request_user < System.currentTimeMillis()) {
                    result.put("field", "pro_locked, prem_locked, c_date_free_bonus, level_payment, noads_real, noads, tourn_puzzles_date, getFinishedCount, getInProgress");
                }
            }
            result.put("date", mDate);
            result.put("platform", "1");
            result.put("method", "getCommon");
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

            mServer2Task = new ServerGetCommon(mContext, mId);
            mServer2Task.executeOnExecutor(executor, result.toString());

        } catch (Exception e) {

        }
    }

    public void getCurTimes(CallbackFromTimeGetting calbk, String profile_id) {
        CrosswordApplication.getV5RequestsHelper().setCallbackTpurnInterm(calbk);

    }

    public void getCurUserPlace(CallbackFromPlace calbk) {
        long last_request;
        last_request = SaveDataHelper.getLastRequestUserTime(mContext, "getDailyTournNow");
        // at most one request per 10 seconds
        if (last_request + 10 * 1000 > System.currentTimeMillis() && last_request < System.currentTimeMillis())
            return;
        SaveDataHelper.setLastRequestUserTime(mContext,System.currentTimeMillis() - 10 * 1000 + 3000, "getDailyTournNow");


        if (!SaveDataHelper.getWasHelp(mContext))
            return;

        if (calbk != null)
            callbackPlaceGet = calbk;
        try {
            JSONObject result = new JSONObject();
            result.put("method", "getDailyTournNow");
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            if (SaveDataHelper.getRequestsEnabled(mContext))
                new ServerGetCommonAllV4(mContext, SaveDataHelper.getProfileID(mContext), "getDailyTournNow").executeOnExecutor(executor, result.toString(), "https://api.puzzleapp.example/api/stats/now");

        } catch (Exception e) {

        }
    }

    public void getCommonInfoFB(String date, CallbackFromPrepearingImages calbk, CallbackFromPrepearingImages callbackRestart, CallbackFromPrepearingImages callbackCommonReady) {
        long last_request = SaveDataHelper.getLastRequestFbTime(mContext, "getCommon");

        // at most one request per 3 seconds
        if (last_request + 3000 > System.currentTimeMillis() && last_request < System.currentTimeMillis())
            return;
        SaveDataHelper.setLastRequestFbTime(mContext,System.currentTimeMillis(), "getCommon");
        try {
            JSONObject result = new JSONObject();
            long last_request_user = SaveDataHelper.getLastRequestUserTime(mContext, "getCommonSucces__fb__" + Utils.getUserId(mContext));
            if (Utils.getUserId(mContext) == SaveDataHelper.getLastRequestUser(mContext) && last_request_user + 600000 > System.currentTimeMillis() && last_request < System.currentTimeMillis()) {
                result.put("field", "pro_locked, prem_locked, c_date_free_bonus, level_payment, noads_real, noads, tourn_puzzles_date, getFinishedCount, getInProgress");
            }
            callbackUpdateInProgress = calbk;
            this.callbackRestart = callbackRestart;
            this.callbackCommonReady = callbackCommonReady;
            callback = null;
            result.put("date", date);
            result.put("platform", "1");
            result.put("method", "getCommon");

            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            mDate = date;
            mId = "_fb_";
            mServer3Task = new ServerGetCommon(mContext, "_fb_");
            mServer3Task.executeOnExecutor(executor, result.toString());

        } catch (Exception e) {

        }
    }

    public void getCommonInfoFBNew(String date, CallbackFromPrepearingImages calbk, CallbackFromPrepearingImages callbackRestart, CallbackFromPrepearingImages callbackCommonReady) {
        SaveDataHelper.setLastRequestFbTime(mContext,System.currentTimeMillis(), "getCommon");
        long last_request = SaveDataHelper.getLastRequestFbTime(mContext, "getCommonNew");

        // at most one request per 3 seconds
        if (last_request + 3000 > System.currentTimeMillis() && last_request < System.currentTimeMillis())
            return;
        SaveDataHelper.setLastRequestFbTime(mContext,System.currentTimeMillis(), "getCommonNew");
        try {
            ALog.print("!!! !!! Encone getCommonInfoFBNew in getCommon " + callbackCommonReady + " " + callbackRestart + " " + callbackUpdateInProgress);
            JSONObject result = new JSONObject();

            callbackUpdateInProgress = calbk;
            this.callbackRestart = callbackRestart;
            this.callbackCommonReady = callbackCommonReady;
            callback = null;
            result.put("date", date);
            result.put("platform", "1");
            result.put("method", "getCommon");

            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            mDate = date;
            mId = "_fb_";
            mServer4Task = new ServerGetCommon(mContext, "_fb_");
            mServer4Task.executeOnExecutor(executor, result.toString());

        } catch (Exception e) {

        }
    }

    public void postForAverageWeeklyCommonByUserId(int user_id,CallbackFromPrepearingImages calbk) {
        long last_request = SaveDataHelper.getLastRequestUserTime(mContext, "getAvgAndTopTimesByAllDays");
        // at most one request per hour
        if (last_request + 3600000 > System.currentTimeMillis() && last_request < System.currentTimeMillis())
            return;
        if(user_id<=0)return;

        callbackTimesChanged=calbk;
        try {
            JSONObject result = new JSONObject();
            JSONObject result1 = new JSONObject();
            result.put("method", "getAvgAndTopTimesByAllDays");

            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            if(SaveDataHelper.getRequestsEnabled(mContext))
            new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(executor, "https://api.puzzleapp.example/api/stats/toptimes",result.toString(),Utils.getUserId(mContext) + "");

        } catch (Exception e) {

        }
    }

    public void postForBestWeekly(CallbackFromPrepearingImages calbk) {
        ALog.print("postForBestWeekly 2");
        CrosswordApplication.getV5RequestsHelper().setBestTimes(calbk);
    }

    public void postCrosswordComplete(String ad_idT, String cross_is, String time_ms,String type_puzzle) {
        callback = null;
        try {
            if (cross_is.equals("-1") || cross_is.equals("0")) return;
            SaveDataHelper.setLastRequestUserTime(mContext,System.currentTimeMillis() - 3600000, "getAvgAndTopTimesByAllDays");
            SaveDataHelper.setLastRequestUserTime(mContext,System.currentTimeMillis() - 10 * 60 * 1000, "showUserAward");
            SaveDataHelper.setLastRequestUserTime(mContext,System.currentTimeMillis() - 2 * 60 * 1000, "showUserUpLevel");
            JSONObject result2 = new JSONObject();
            result2.put("cross_id", cross_is);
            result2.put("time_ms", time_ms);
            result2.put("method", "saveUserCross");
            result2.put("type_puzzle", type_puzzle);
            new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.puzzleapp.example/api/solved", result2.toString(), ad_idT + ""});

        } catch (Exception e) {
        }
    }

    public void postPiggy(String ad_idT, String cross_is, String piggy_num,String type_puzzle) {
        callback = null;
        try {
            if (cross_is.equals("-1") || cross_is.equals("0")) return;
            JSONObject result2 = new JSONObject();
            result2.put("cross_id", cross_is);
            result2.put("piggy_num", piggy_num);
            result2.put("method", "saveUserPiggy");
            result2.put("type_puzzle", type_puzzle);
            new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.puzzleapp.example/api/piggy", result2.toString(), ad_idT + ""});

        } catch (Exception e) {
        }
    }

    public void postMindComplete(String ad_idT, String cross_is) {
        callback = null;
        try {
            JSONObject result2 = new JSONObject();
            result2.put("level_id", cross_is);
            result2.put("hash", Utils.md5(Const.mdKey + ad_idT + cross_is));
            result2.put("method", "saveUserMiniGame");
            if (SaveDataHelper.getRequestsEnabled(mContext))
                new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game.puzzleapp.example/crossword/api/users_api/v4/mb/puzzles/solved", result2.toString(), ad_idT + ""});

        } catch (Exception e) {
        }

    }

}
