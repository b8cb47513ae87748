package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.DoubleTime;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.data.MissedRequestDescription;
import com.cyvitia.crossword.data.PicturePuzzleData;
import com.cyvitia.crossword.data.PicturePuzzleDataGrid;
import com.cyvitia.crossword.data.PicturePuzzleDataLines;
import com.cyvitia.crossword.data.Word4PicsData;
import com.cyvitia.crossword.utils.AwardsEnum;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.DownloadCrosswordIfNeeded;
import com.cyvitia.crossword.utils.MiniGameSaveJsonHelper;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts user, profile, friends, token and crossword status data to the server
 * and refreshes the current user's info.
 *
 * Sends JSON requests to the game server on a background executor, stores the parsed results
 * through SaveDataHelper and reports back through callback fields that are read on the main thread
 * when each task finishes.
 *
 * Holds the tasks that send requests to the server and store the replies through SaveDataHelper.
 *
 * Runs server requests as AsyncTasks and stores their results through SaveDataHelper.
 *
 * Each task is an inner class and reads the callback fields below at the moment it runs, so a
 * callback must be assigned before its task executes. A field left null makes that branch throw,
 * and the outer catch in onPostExecute then skips everything after it.
 */
public class RequestsHelper {
    private ServerGetCommon mServer1Task;
    private ServerGetCommon mServer2Task;
    private ServerGetCommon mServer3Task;
    private ServerGetCommon mServer4Task;

    Context mContext;
    private String mId;
    private String mDate;

    private CallbackFromHintDialog mCallbackAwards;
    private CallbackWithWord4PicsData callbackWord4Pics;

    private CallbackWithPicturePuzzleData callbackPicturePuzzle;
    private CallbackWithMiniCrossData callbackMiniCross;
    private CallbackWithPieData callbackPie;

    private CallbackFromPlace callbackPlaceGet;
    private CallbackFromDailyResult callbackPlaceDaily;
    private CallbackFromUserUpdated callbackPlace;
    private CallbackFromUserUpdated callbackTotal;
    private CallbackFromTimeGetting callback;
    private CallbackFromTimeGetting callbackTime;
    /**
     * This callback, mCallbackAwards and callbackPlaceGet may be null. Each is checked before use,
     * and a null one is skipped silently.
     */
    private CallbackFromTimeGetting callbackFromTimesGetting;
    private CallbackFromRegisterUser callbackUser;
    private CallbackFromInvitedAward callbackInvited;

    private CallbackInvitedToday callbackToday;
    private CallbackFromUserUpdated callbackCoins;
    /**
     * Fired with true when a profile switch is detected during restore.
     */
    private CallbackFromPrepearingImages callbackRestart;
    private CallbackFromPrepearingImages callbackLevel;
    /**
     * Fired with true once a restore finishes without a profile-switch return.
     */
    private CallbackFromPrepearingImages callbackUpdateInProgress;
    /**
     * Notified by ServerGetCommonAllV4 when timing data arrives. It may be null, in which case
     * nothing is notified.
     */
    private CallbackFromPrepearingImages callbackTimesChanged;
    private CallbackFromPrepearingImages callbackCategory;
    private CallbackFromPrepearingImages callbackFbRegistred;
    private CallbackFromPrepearingImages callbackSFbRegistred;
    private CallbackFromPrepearingImages callbackCommonReady;
    public RequestsHelper(Context context) {
        mContext = context;
    }

    private Gson gson = new Gson();

    private RequestUserCoinsTask mUserTask;
    private RequestUserCoinsTask mUserTask2;
    RequestUserCoinsTask mWeeklyTask;
    private RequestUserCoinsTask mTournTask;
    private ServerGetCommonAllV4 mTournSettingsTask;

    private String mCross = null;

    /**
     * Only tasks in RUNNING state are cancelled. Tasks still PENDING or already FINISHED are left
     * alone. cancel(true) allows the worker thread to be interrupted.
     */
    public void checkAsyncForFinish(){
        if(mUserTask != null
                && mUserTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mUserTask.cancel(true);

        }
        if(mUserTask2 != null
                && mUserTask2.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mUserTask2.cancel(true);
        }
        if(mWeeklyTask != null
                && mWeeklyTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mWeeklyTask.cancel(true);
        }
        if(mTournTask != null
                && mTournTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mTournTask.cancel(true);
        }
        if(mTournSettingsTask != null
                && mTournSettingsTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mTournSettingsTask.cancel(true);
        }

        if(mServer1Task != null
                && mServer1Task.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mServer1Task.cancel(true);
        }
        if(mServer2Task != null
                && mServer2Task.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mServer2Task.cancel(true);
        }
        if(mServer3Task != null
                && mServer3Task.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mServer3Task.cancel(true);
        }
        if(mServer4Task != null
                && mServer4Task.getStatus().equals(AsyncTask.Status.RUNNING)) {
            mServer4Task.cancel(true);
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper and throws on a thread without
     * one. The catch swallows that, and the callback is then never triggered from here.
     */
    public void getCurrentTimeMillis(CallbackFromTimeGetting callbackFromTimeGetting){
        callbackTime = callbackFromTimeGetting;
        ALog.print("requestActualTime 4 getCurrentTimeMillis 1");
        try {
            ALog.print("requestActualTime 4 getCurrentTimeMillis 2");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ALog.print("requestActualTime 4 getCurrentTimeMillis 3");
                    if (SaveDataHelper.getRequestsEnabled(mContext)) {
                        ALog.print("requestActualTime 4 getCurrentTimeMillis 3_2");
                        ServerRequestTimeTask mServerTimeTask;
                        mServerTimeTask = new ServerRequestTimeTask();
                        mServerTimeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                        ALog.print("requestActualTime 4 getCurrentTimeMillis 3_3");
                    }
                }
            }, 400);
        }catch (Exception e){

        }
    }

    /**
     * Stores the callback in callbackCoins, then defers the fetch by 1100 ms.
     */
    public void getCurrentUserData(final CallbackFromUserUpdated callbackFromUserUpdated){
        try {
            ALog.print("!!! !!! Encone postJsonToUrlForCommonJson callForCoins callbackIsReady getCurrentUserData 1 ");
            callbackCoins = callbackFromUserUpdated;

            JSONObject json = new JSONObject();
            json.put("method", "getUser");

            ALog.print("!!! !!! Encone postJsonToUrlForCommonJson callForCoins callbackIsReady getCurrentUserData 2 "+callbackCoins);
            resendRequests();
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {

                    final long last = SaveDataHelper.getLastRequestUserTime(mContext, "getUser");

                    ALog.print("!!! !!! Encone postJsonToUrlForCommonJson callForCoins callbackIsReady getCurrentUserData _before "+(last+1000)+" "+System.currentTimeMillis()+" "+last);
                    // Runs 1100 ms after the call and drops it if another "getUser" fetch was
                    // stamped within the last 2000 ms. The stamp is written before the request
                    // starts, and this path does not consult getRequestsEnabled.
                    if(last+2000 > System.currentTimeMillis() && last < System.currentTimeMillis()){
                        return;
                    }

                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getUser");

                    ALog.print("!!! !!! Encone postJsonToUrlForCommonJson callForCoins callbackIsReady getCurrentUserData 3 "+callbackFromUserUpdated);

                    getUserV5(callbackFromUserUpdated);
                }
            }, 1100);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getCurrentFBUserData(final CallbackFromUserUpdated callbackFromUserUpdated){
        try {
            ALog.print("!!! award  4_2 ");
            callbackCoins = callbackFromUserUpdated;

            JSONObject json = new JSONObject();
            json.put("method", "getUser");

            resendRequests();
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    final long last = SaveDataHelper.getLastRequestUserTime(mContext, "getFBUser");

                    // Uses its own "getFBUser" key, so it does not throttle getCurrentUserData or
                    // the reverse. The stamp is written before the enabled check, so a disabled
                    // attempt still blocks the next 2 s.
                    if(last+2000 > System.currentTimeMillis() && last < System.currentTimeMillis()){
                        return;
                    }

                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getFBUser");

                    ALog.print("!!! award  4_3 ");
                    if (SaveDataHelper.getRequestsEnabled(mContext)) {

                        getUserV5(callbackFromUserUpdated);
                    }
                }
            }, 700);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getCurrentWeeklyPlace(CallbackFromUserUpdated callbackFromUserUpdated){
        // Only registers the callback on the V5 helper; no request is started here.
        CrosswordApplication.getV5RequestsHelper().setCallbackWeekly(callbackFromUserUpdated);
    }

    public void getCurrentDailyPlace(final CallbackFromDailyResult callbackFromUserUpdated) {
        getSettingsV5(callbackFromUserUpdated);
    }

    public void getCurrentUserFinishedCount(final CallbackFromUserUpdated cuallbackFromUserUpdated, String cat) {
        try {

            callbackTotal = cuallbackFromUserUpdated;

            JSONObject body = new JSONObject();
            JSONObject json2 = new JSONObject();
            // Uses the guest id when the FB user id is negative or the profile is
            // "default_user_new_new". Otherwise it uses the FB user id. The same choice is
            // repeated in the unlock and email posts.
            json2.put("user_id", (SaveDataHelper.getFbUserId(mContext)<0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext)));
            json2.put("type_puzzle", cat);
            body.put("method", "getFinishedCount");
            body.put("class", "UsersApi_Puzzles");
            body.put("data", json2);

            if (SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerPostForFinishedTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body.toString());
            }

        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }

    public void postNewUser(CallbackFromRegisterUser callbackFromRegisterUser) {

        // The register time is stamped before the request is queued, even when requests turn out
        // to be disabled.
        SaveDataHelper.setLastRegisterTime(mContext, System.currentTimeMillis());

        callbackUser = callbackFromRegisterUser;

        try {
            JSONObject registerJson = new JSONObject();

            // The task receives this form-style "app_id=..." string, not the JSON object built
            // below.
            final String finalOut = "app_id=" + Utils.getPlayerId(mContext) + "_" +
                    SaveDataHelper.getFirstStartTime(mContext) + "_com.cyvitia.crosswordmasters";
            registerJson.put("app_id", Utils.getPlayerId(mContext) + "_" + SaveDataHelper.getFirstStartTime(mContext) + "_com.cyvitia.crosswordmasters");
            registerJson.put("method", "registerUser");

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (SaveDataHelper.getRequestsEnabled(mContext)) {
                        new RequestHelperV5.ServerPostNewRegisterUserTaskV5(mContext).execute(new String[]{finalOut});
                    }
                }
            }, 400);

        } catch (Exception e) {
        }
    }

    public void postInProgress() {
        try {

            // The flag is cleared before anything else. It stays cleared even when the send is
            // throttled, requests are disabled or an exception is swallowed.
            SaveDataHelper.setNeedToUpdateInProgress(mContext, false);
            JSONObject body = new JSONObject();
            JSONArray inProgressList = new JSONArray();
            if (SaveDataHelper.getInProgressCount(mContext) > 0) {
                String inProg = "";
                // The count is re-read on every pass, so the loop follows the stored count as it
                // is at that moment.
                for (int i = 0; i < SaveDataHelper.getInProgressCount(mContext); i++) {
                    inProg = SaveDataHelper.getInProgress(this.mContext, i);

                    try {

                        // Bonus entries keep these defaults, so they always send type 1 and
                        // "2016-01-01".
                        String dateStart = "2016-01-01";
                        int type = 1;
                        int crosswordId;
                        int isBonus = 0;

                        // Short entries are bonus crossword ids; longer ones carry a date in millis
                        if(inProg.length() > 7){
                            // Entries with an underscore after the prefix are type 2 when they
                            // contain "pro_" and type 3 otherwise. Plain millis entries are type 1
                            // and are looked up under a "_daily_" key.
                            if(inProg.contains("_")){

                                // indexOf starts at 2, which skips an underscore in the first two
                                // characters. For "pro_1500000000000" it finds index 3 and time
                                // becomes "1500000000000". If there is no underscore from index 2
                                // on, substring(0) keeps the whole entry, parseLong throws, and
                                // the catch below sends the raw entry.
                                String time = inProg.substring(inProg.indexOf("_", 2)+1);
                                if(inProg.contains("pro_")) {
                                    type = 2;

                                    // Const.DIFF_TIME_3 plus 10 s is added before the calendar
                                    // fields are read. Month and day are zero-padded, so year
                                    // 2017, month 3, day 7 gives "2017-03-07".
                                    long date = Long.parseLong(time) + Const.DIFF_TIME_3 + (10000);
                                    String month = "" + (Utils.getMonthByMillis(date)+1);
                                    if (month.length() < 2) month = "0" + month;
                                    String day = "" + Utils.getDayByMillis(date);
                                    if (day.length() < 2) day = "0" + day;

                                    dateStart = "" + Utils.getYearByMillis(date) + "-" +
                                            (month) + "-" +
                                            (day);

                                    crosswordId = Integer.parseInt(SaveDataHelper.getCrosswordIdByDate(mContext, inProg, 2));

                                }else{
                                    type = 3;
                                    long date = Long.parseLong(time) + Const.DIFF_TIME_3 + (10000);
                                    String month = "" + (Utils.getMonthByMillis(date)+1);
                                    if(month.length() < 2) month = "0"+month;
                                    String day = "" + Utils.getDayByMillis(date);
                                    if(day.length() < 2) day = "0"+day;
                                    dateStart = "" + Utils.getYearByMillis(date) + "-" +
                                            (month) + "-" +
                                            (day);

                                    crosswordId = Integer.parseInt(SaveDataHelper.getCrosswordIdByDate(mContext, inProg, 3));

                                }
                            }else{
                                long date = Long.parseLong(inProg) + Const.DIFF_TIME_3 + (10000);
                                String month = "" + (Utils.getMonthByMillis(date)+1);
                                if(month.length() < 2) month = "0"+month;
                                String day = "" + Utils.getDayByMillis(date);
                                if(day.length() < 2) day = "0"+day;
                                dateStart = "" + Utils.getYearByMillis(date) + "-" +
                                        (month) + "-" +
                                        (day);

                                crosswordId = Integer.parseInt(SaveDataHelper.getCrosswordIdByDate(mContext, "_daily_" + inProg, 1));
                            }

                        }else{
                            // Entries of 7 characters or fewer must be a plain numeric crossword
                            // id, which is sent as a bonus.
                            crosswordId = Integer.parseInt(inProg);
                            isBonus = 1;
                        }

                        JSONObject json = new JSONObject();
                        json.put("puzzleType", ""+type);
                        json.put("crosswordID", ""+crosswordId);
                        json.put("isBonus", isBonus);
                        json.put("datePublished", ""+dateStart);

                        inProgressList.put(json);
                    }catch (Exception e){
                        inProgressList.put(""+inProg);
                    }
                }
            }

            body.put("in_progress", inProgressList);
            body.put("method", "setInProgressNew");

            // The throttle key includes the payload's hash, so a changed in-progress list is never
            // held back by the previous send. Only an identical list is.
            final long last = SaveDataHelper.getLastRequestTime(mContext,
                    "postInProgress_" + body.toString().hashCode());

            // Drops a post whose exact payload was already sent within the last 1500 ms. For
            // example, last = 10,000 and now = 11,000 gives 11,500 > 11,000, so it returns. The
            // `last < now` test makes a stored time in the future (after a clock change) count as
            // expired instead of blocking forever.
            if(last+1500 > System.currentTimeMillis() && last < System.currentTimeMillis()){
                return;
            }

            SaveDataHelper.setLastRequestTime(mContext, System.currentTimeMillis(),
                    "postInProgress_" + body.toString().hashCode());

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (SaveDataHelper.getRequestsEnabled(mContext)) {
                        new RequestHelperV5.ServerPostDataTaskV5(mContext)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        new String[]{"https://api.crosswordmasters.com/api/progress",
                                                body.toString(),
                                                "" + Utils.getUserId(mContext)});
                    }
                }
            }, 400);
        } catch (Exception e) {
        }
    }


    /**
     * Posts an empty in_progress list with the "setInProgress" method to the v4 endpoint. It also
     * clears the need-to-update flag first.
     */
    public void postInProgressOldZerro() {
        try {
            SaveDataHelper.setNeedToUpdateInProgress(mContext, false);
            final JSONObject body = new JSONObject();
            JSONArray inProgressList = new JSONArray();
            body.put("in_progress", inProgressList);
            body.put("method", "setInProgress");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (SaveDataHelper.getRequestsEnabled(mContext)) {
                        new ServerPostNewUserTask(mContext)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        new String[]{"http://game.crosswordmasters.com/crossword/api/users_api/v4/cc/puzzles/progress",
                                                body.toString(),
                                                "" + Utils.getUserId(mContext)});
                    }
                }
            }, 400);
        } catch (Exception e) {
        }
    }

    public void getCategories() {
        try {
            ALog.print("!!! v5_get My getSettingsV5 pre");
        } catch (Exception e) {
        }
    }

    private void getSettingsV5(CallbackFromDailyResult callbackFromUserUpdated){
        ALog.print("!!! v5_get My getSettingsV5");

        RequestHelperV5.ServerGetStatisticTaskV5 task = new RequestHelperV5.ServerGetStatisticTaskV5(mContext, callbackFromUserUpdated);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ""+Utils.getUserId(mContext));
    }

    private void getUserV5(CallbackFromUserUpdated callbackUser){
        ALog.print("!!! v5_get My getSettingsV5");

        RequestHelperV5.ServerGetUserTaskV5 task = new RequestHelperV5.ServerGetUserTaskV5(mContext, callbackUser);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ""+Utils.getUserId(mContext));
    }

    /**
     * Here aDate fills type_puzzle. This variant waits 100 ms and does not check
     * getRequestsEnabled before posting.
     */
    public void postSpendCoins(final int aeUnlockCoinsCount, final String aId, final String aDate) {
        try {
            final JSONObject body = new JSONObject();
            body.put("cross_id", "" + aId);
            body.put("type_puzzle", "" + aDate);
            body.put("amount", "" + aeUnlockCoinsCount);
            body.put("method", "openPaidUserCross");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new RequestHelperV5.ServerPostDataTaskV5(mContext)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{"https://api.crosswordmasters.com/api/puzzle",
                                            body.toString(),
                                            "" + Utils.getUserId(mContext)});
                }
            }, 100);
        } catch (Exception e) {
        }
    }

    public void postUnlockFromOffer(String aId, String aDate) {
        try {
            JSONObject body = new JSONObject();
            body.put("user_id", (SaveDataHelper.getFbUserId(mContext)<0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext)));
            try{
                // The value is converted to seconds after the offset is added. For example, aId +
                // DIFF_TIME_3 = 1,500,000,000,000 gives "1500000000". If aId is not numeric,
                // cross_date is simply omitted.
                body.put("cross_date", "" + ((Long.parseLong(aId) + Const.DIFF_TIME_3) / 1000));
            }catch (Exception e){}

            body.put("type_puzzle", aDate);
            body.put("method", "unlockFromOffer");
            if (SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerPostNewUserTask(mContext)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{"http://game.crosswordmasters.com/crossword/api/users_api/v4/cc/puzzles/unlock/offer",
                                        body.toString(),
                                        "" + Utils.getUserId(mContext)});
            }
        } catch (Exception e) {
        }
    }

    /**
     * This aDate is passed as the third task argument, the slot where other posts pass the user
     * id.
     */
    public void postSpendCoins(final String aeUnlockCoinsCount, final String aId, final String aDate, final String aType) {
        try {
            final JSONObject body = new JSONObject();
            body.put("cross_id", "" + aId);
            body.put("amount", "" + aeUnlockCoinsCount);
            body.put("type_puzzle", "" + aType);
            body.put("method", "openPaidUserCross");

            if (SaveDataHelper.getRequestsEnabled(mContext)) {
                new RequestHelperV5.ServerPostDataTaskV5(mContext)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{"https://api.crosswordmasters.com/api/puzzle",
                                        body.toString(),
                                        aDate});
            }
        } catch (Exception e) {
        }
    }

    public void postNewFbEmail(final String email, final String fb_id) {
        try {
            // Acts only for the profile currently signed in. The was-set flag is recorded before
            // the email is validated, so a null or short email still marks it.
            if (SaveDataHelper.getProfileID(mContext).equals(fb_id)) {
                SaveDataHelper.setFBEmailWasSet(mContext, fb_id);
                // Null emails and emails shorter than 5 characters are neither stored nor sent.
                if (email != null && email.length() >= 5) {
                    final String userId = "" + (SaveDataHelper.getFbUserId(mContext)<0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext));
                    JSONObject body = new JSONObject();
                    body.put("user_id", "" + userId);
                    body.put("full_name", SaveDataHelper.getFBName(mContext));
                    body.put("fb_id", "" + fb_id);
                    body.put("email", "" + email);

                    SaveDataHelper.setFBEmail(mContext, fb_id, email);

                    body.put("method", "saveUserEmail");

                    // The email is stored locally either way, but it is posted only when the
                    // chosen id is the FB user id, not the guest id. The post goes out after 1.8
                    // s.
                    if(userId.equals(""+SaveDataHelper.getFbUserId(mContext))){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (SaveDataHelper.getRequestsEnabled(mContext)) {
                                    new RequestHelperV5.ServerPostDataTaskV5(mContext)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                                    new String[]{"https://api.crosswordmasters.com/api/email",
                                                            body.toString(),
                                                            userId});
                                }
                            }
                        }, 1800);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the encrypted static token request. Results reach the caller only through the callback
     * given to the request.
     */
    class ServerPostStaticTokenTask extends AsyncTask<String, Void, DoubleTime> {

        Context mContext;
        CallbackFromUserUpdated callbackCoinsS;

        public ServerPostStaticTokenTask(Context context, CallbackFromUserUpdated callbackCoins) {
            mContext = context;
            if (callbackCoins != null) callbackCoinsS = callbackCoins;
        }

        @Override
        protected DoubleTime doInBackground(String... params) {

            ALog.print("My doInBackground 36");

            try {
                PostRequest requestObject = new PostRequest(mContext);
                // The callback goes straight into the request. Any exception yields null, and
                // onPostExecute ignores the result.
                DoubleTime postResultObject = requestObject.postJsonToUrlForTokenV4("https://game.puzzle-host.example/crossword/api/users_api/v4/cc/account/token", params[0], params[1], callbackCoinsS);
                // clear utility DB
                requestObject.clearDb();
                return postResultObject;
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(DoubleTime feed) {
        }

    }

    /**
     * Generic poster returning the request's integer result, or -1 on any failure.
     * Returns the PostRequest result, or -1 on any exception. clearDb runs only after a post that
     * did not throw.
     */
    class ServerPostNewUserTask extends AsyncTask<String, Void, Integer> {

        Context mContext;

        public ServerPostNewUserTask(Context context) {
            mContext = context;
        }

        @Override
        protected Integer doInBackground(String... params) {

            ALog.print("My doInBackground 30");

            try {
                PostRequest requestObject = new PostRequest(mContext);
                // params order is URL, JSON body, player id.
                int postResultInteger = requestObject.postJsonToUrl(params[0], params[1], params[2]);
                // clear utility DB
                requestObject.clearDb();
                return postResultInteger;
            } catch (Exception ex) {
                // Any failure is reported as -1.
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer feed) {
        }

    }

    // Email
    public void postGmail(String email, String fb_id){

        try{

            if(email != null && email.length() >= 5) {

                // Uses the guest id when the FB user id is negative or the profile ID is
                // "default_user_new_new", otherwise the FB user id.
                String playerID = "" + ((SaveDataHelper.getFbUserId(mContext) < 0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext));

                final JSONObject object = new JSONObject();

                // name of user
                object.put("full_name", SaveDataHelper.getFBName(mContext));
                // fb id
                object.put("fb_id", "" + fb_id);
                // set email
                object.put("gmail", "" + email);

                // The post below goes out only when playerID took the FB user id branch and
                // requests are enabled.
                object.put("method", "saveUserEmail");

                // Check requests are enabled
                if(playerID.equals("" + SaveDataHelper.getFbUserId(mContext)) && SaveDataHelper.getRequestsEnabled(mContext))
                new ServerPostNewUserTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://game.puzzle-host.example/crossword/api/users_api/v4/cc/common/email", object.toString(), "" + playerID});

            }

        }
        catch(Exception e){
        }

    }

    // Post New FB Name
    public void postNewFbName(String name){

        try{

            // Posts only when the name matches the stored FB name and the profile ID is not
            // "default_user_new_new". The name is marked as set even when it is empty and nothing
            // is sent.
            if(name.equals(SaveDataHelper.getFBName(mContext)) && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) {

                SaveDataHelper.setFBNameWasSet(mContext, "" + SaveDataHelper.getFbUserId(mContext));

                if (name.length() >= 1) {

                    final String playerID = "" + ((SaveDataHelper.getFbUserId(mContext) < 0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext));

                    final JSONObject sendObject = new JSONObject();

                    // name of user
                    sendObject.put("fbName", "" + name);

                    sendObject.put("method", "updateFbUser");

                    // The no-argument Handler binds to the calling thread's Looper. Off a Looper
                    // thread it throws and the catch below ends the call silently.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            // Check requests are enabled
                            if (SaveDataHelper.getRequestsEnabled(mContext))
                            new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ "https://api.puzzle-host.example/api/fbname", sendObject.toString(), playerID});

                        }
                    }, 800);

                }

            }

        }
        catch(Exception e){
        }

    }

    // Post New Guest Name
    public void postNewGuestName(String name){

        try{

            ALog.print("!!! profile_V5 2");

            // Any non-null name passes, so an empty name is still sent.
            if(name != null && name.length() >= 0) {

                final String playerID = "" + ((SaveDataHelper.getFbUserId(mContext) < 0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext));

                final JSONObject sendObject = new JSONObject();

                // name of user
                sendObject.put("guestName", "" + name);

                sendObject.put("method", "updateUserName");

                ALog.print("!!! profile_V5 3");

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // Check requests are enabled
                        if (SaveDataHelper.getRequestsEnabled(mContext)) {
                            ALog.print("!!! profile_V5 4");
                            new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ "https://api.puzzle-host.example/api/guestname", sendObject.toString(), playerID});
                        }


                    }
                }, 800);

            }

        }
        catch(Exception e){
        }

    }

    // Post FB Friends Count
    public void postFbFriendsCount(){

        try{

            long lastRequestTime = SaveDataHelper.getLastRequestTime(mContext, "saveUserFriends");

            if(SaveDataHelper.getRealProfileID(mContext).equals("default_user_new_new")){
                return;
            }

            // Drops a repeat within 1000 ms of the last stamp. With last=10000, now=10500 it
            // returns and now=11000 proceeds. A stamp in the future never blocks.
            if(lastRequestTime + 1000 > System.currentTimeMillis() && lastRequestTime < System.currentTimeMillis()){
                return;
            }

            // The stamp is written before sending, so a repeat within the window is dropped even
            // if this post later fails.
            SaveDataHelper.setLastRequestTime(mContext, System.currentTimeMillis(), "saveUserFriends");

            // Marks both friends lists stale before the counts are sent.
            SaveDataHelper.setInvitableFriendsUpdated(mContext, false);
            SaveDataHelper.setPlayingFriendsUpdated(mContext, false);

            final String playerID = "" + ((SaveDataHelper.getFbUserId(mContext) < 0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext));

            final JSONObject sendObject = new JSONObject();

            sendObject.put("friends_in_game", SaveDataHelper.getPlayingFriendsCount(mContext));
            // Total is invitable plus playing friends, e.g. 12 invitable and 3 playing send 15.
            sendObject.put("total_friends", SaveDataHelper.getInvitableFriendsCount(mContext) + SaveDataHelper.getPlayingFriendsCount(mContext));
            sendObject.put("method", "saveUserFriends");

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // Check requests are enabled
                    if (SaveDataHelper.getRequestsEnabled(mContext)) {
                        new ServerPostNewUserTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ "https://game.puzzle-host.example/crossword/api/users_api/v4/cc/common/friends", sendObject.toString(), "" + Utils.getUserId(mContext)});
                    }

                }
            }, 1800);

        }
        catch(Exception e){
        }

    }

    // Post New FB User
    public void postNewFbUser(CallbackFromPrepearingImages callbackFbRegistred){

        long lastRequestTime = SaveDataHelper.getLastRequestTime(mContext, "postNewFbUser");

        if(SaveDataHelper.getRealProfileID(mContext).equals("default_user_new_new")){
            return;
        }

        // Same 1000 ms throttle as the friends post. It runs outside the try, so an exception from
        // these reads reaches the caller.
        if(lastRequestTime + 1000 > System.currentTimeMillis() && lastRequestTime < System.currentTimeMillis()){
            return;
        }

        SaveDataHelper.setLastRequestTime(mContext, System.currentTimeMillis(), "postNewFbUser");

        // Stored on the instance, so a later call replaces the callback of an earlier one.
        this.callbackFbRegistred = callbackFbRegistred;

        try{

            final JSONObject object = new JSONObject();

            // app_id is player id, first start time and package name joined by "_", e.g.
            // "42_1000_com.cyvitia.crosswordmasters".
            object.put("app_id", Utils.getPlayerId(mContext) + "_" + SaveDataHelper.getFirstStartTime(mContext) + "_com.cyvitia.crosswordmasters");
            object.put("guest_user_id", SaveDataHelper.getGuestUserId(mContext));
            object.put("facebook_id", SaveDataHelper.getRealProfileID(mContext));
            object.put("full_name", SaveDataHelper.getFBName(mContext));
            object.put("description", SaveDataHelper.getLoginDescription(mContext));
            object.put("method", "registerFbUser");

            if(SaveDataHelper.getRequestsEnabled(mContext))
            new RequestHelperV5.ServerPostNewFBUserTaskV5(mContext, callbackFbRegistred, callbackSFbRegistred, new CallbackFromHintDialog() {

                // On a positive result the user's info is refreshed.
                @Override
                public void callbackPositive() {

                    getUserInfo();

                }

                @Override
                public void callbackNegative() {

                    // On a negative result awards are posted instead.
                    postAwards(3);

                }

            }).execute(new String[]{object.toString()});

        }
        catch(Exception e){
        }

    }

    // Post token for user data
    public void postForToken(String user_id, String tmp_token) {

        ALog.print("!!! Encone before 20 4");

        postForToken(user_id, tmp_token, null);
    }

    // Post token for user data
    public void postForToken(final String user_id, final String tmp_token, final CallbackFromUserUpdated callbackCoins) {

        ALog.print("!!! Encone postForToken");

        try{

            Utils.getUserId(this.mContext);

            long lastRequestTime = SaveDataHelper.getLastRequestUserTime(this.mContext, "postForToken" + tmp_token);

            // Skips a repeat for the same token within 5000 ms of the last stamp. In that case a
            // given callback is served through getCurrentUserData instead. A stamp later than now
            // (clock moved back) does not block.
            if(lastRequestTime + 5000 > System.currentTimeMillis() && lastRequestTime < System.currentTimeMillis()){
                if(callbackCoins != null)
                getCurrentUserData(callbackCoins);
                return;
            }

            if(Utils.isInternet(mContext)) {
                SaveDataHelper.setLastRequestUserTime(this.mContext, System.currentTimeMillis(), "postForToken" + tmp_token);
            }
            else {
                // Offline attempts are stamped 2500 ms in the past, so the 5000 ms window then
                // blocks only about 2500 ms. For example, stamped at t-2500, calls are skipped
                // until t+2500 instead of t+5000.
                SaveDataHelper.setLastRequestUserTime(this.mContext, System.currentTimeMillis() - 2500, "postForToken" + tmp_token);
            }

            final JSONObject object = new JSONObject();

            final JSONObject sendObject = new JSONObject();

            sendObject.put("token", tmp_token);

            ALog.print("!!! Encone before 21");

            final String cText = Utils.encrypt(mContext, sendObject.toString());

            ALog.print("!!! Encone before 2 " + cText);

            // Removes CR, LF and spaces from the encrypted text so it is one unbroken value before
            // percent-encoding.
            String entCode = URLEncoder.encode(cText.replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", ""));

            ALog.print("!!! Encone after 2 " + entCode);

            object.put("data", entCode);
            object.put("user_id", user_id);

            ALog.print("!!! !!! Encone 0 3 " + object.toString());

            // A null or empty token sends nothing now and retries after 1000 ms with the stored
            // static token. If that is empty too, the retry repeats every second.
            if(tmp_token != null && tmp_token.length() > 0) {

                if (SaveDataHelper.getRequestsEnabled(mContext))
                        new ServerPostTokenTask(mContext, callbackCoins).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{object.toString()});

            }
            else{
                // no token given: retry with the stored static token
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // Re-enters with the current user id and its stored static token,
                            // keeping the same callback.
                            postForToken("" + Utils.getUserId(mContext), SaveDataHelper.getStaticToken(mContext, "" + Utils.getUserId(mContext)), callbackCoins);
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            }

        }
        catch(Exception e){
        }


    }

    // Static Token
    public void postForStaticToken(final String user_id, final String fb_id, final CallbackFromUserUpdated callbackCoins){

        try{

            final JSONObject object = new JSONObject();

            final JSONObject sendObject = new JSONObject();

            sendObject.put("user_id", user_id);
            sendObject.put("app_id", fb_id);

            final String cText = Utils.encrypt(mContext, sendObject.toString());

            ALog.print("!!! Encone before 3 " + cText + " " + callbackCoins);

            String entCode = URLEncoder.encode(cText.replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", ""));

            ALog.print("!!! Encone after 3 " + entCode);

            object.put("data", entCode);

            if(SaveDataHelper.getRequestsEnabled(mContext))
                new ServerPostStaticTokenTask(mContext, callbackCoins).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{object.toString(), user_id});

        }
        catch(Exception e){
        }

    }

    // Refresh today's common info, awards and times for the current user

    public void getUserInfo(){

        try{

            // The device clock is shifted by the stored correction before taking today's date. The
            // month index is 0-based, hence the +1 and zero padding: index 8 becomes "09", index 9
            // becomes "10".
            long millisTime = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext);

            String addZeroToMonth = (("" + (1 + Utils.getMonthByMillis(millisTime))).length() < 2) ? "0" : "";
            String addZeroToDay = (("" + Utils.getDayByMillis(millisTime)).length() < 2) ? "0" : "";

            // Today's common info is fetched only for a positive user id.
            if(Utils.getUserId(mContext) > 0) {

                getCommonInfo(Utils.getYearByMillis(millisTime) + "-" + addZeroToMonth + (1 + Utils.getMonthByMillis(millisTime)) + "-" + addZeroToDay + Utils.getDayByMillis(millisTime), null, null, new CallbackFromPrepearingImages() {
                    @Override
                    public void callbackIsReady(boolean isReady) {

                        try{

                            ((SplashActivity) mContext).refreshTodayButtons();

                        }
                        catch (Exception e){
                        }

                    }


                });

            }

            int userId = Utils.getUserId(mContext);

            // Awards, times and place refresh also require a positive user id.
            if(userId > 0) {

                new RequestsHelper(mContext).postForAwards("" + userId, null);
                getCurTimes(null, "" + userId);
                CrosswordApplication.getV5RequestsHelper().setCallbackUserPlace(null);

            }

        }
        catch(Exception e){}

    }

    public void postCrosswordStatus(boolean afterLogin, int usedTenTotal, boolean isHome) {

        ALog.print("!!! postCrosswordStatus 1");

        // Runs before the early returns below, so it happens even when no status is posted.
        resendRequests();

        ALog.print("!!! postCrosswordStatus 1_1");

        // Any earlier time callback is dropped before posting the status.
        callback = null;

        try {

            final JSONObject sendObject = new JSONObject();

            String currentId = SaveDataHelper.getCrosswordID(mContext);

            SaveDataHelper.getGuestUserId(mContext);

            String userId = "" + ((SaveDataHelper.getFbUserId(mContext) < 0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext));

            if (afterLogin) {

                // After login the status is filed under the guest id regardless of the FB id.
                userId = "" + SaveDataHelper.getGuestUserId(mContext);

            }

            ALog.print("!!! postCrosswordStatus 2 " + currentId);

            String levelId;

            if (currentId.contains("_train_")) {
                // For training ids the level id is everything after the first 7 characters.
                levelId = currentId.substring(7);
            } else {
                if (currentId.contains("_pro_")) {
                    levelId = SaveDataHelper.getCrosswordIdByDate(mContext, currentId, 2);
                } else if (currentId.contains("_premium_")) {
                    levelId = SaveDataHelper.getCrosswordIdByDate(mContext, currentId, 3);
                } else {
                    levelId = SaveDataHelper.getCrosswordIdByDate(mContext, currentId, 1);
                }
            }

            ALog.print("!!! postCrosswordStatus 4 " + levelId);

            if(isHome) {
                // For home, the current level id replaces the derived one, and the data below is
                // then read by levelId rather than currentId.
                levelId = SaveDataHelper.getCurrentLevelId(mContext);
            }

            // Level id "-1" or "0" means nothing is posted.
            if (levelId.equals("-1") || levelId.equals("0")) {
                return;
            }

            ALog.print("!!! postCrosswordStatus 5 " + levelId);

            sendObject.put("cross_id", levelId + "");

            if(isHome) {

                sendObject.put("cross_data", SaveDataHelper.getSavedDataString(mContext, levelId));
                // Rounds milliseconds to the nearest second: (500+1499)/1000 = 1, (500+1500)/1000
                // = 2. time_ms gets the same seconds value.
                sendObject.put("time", (500 + SaveDataHelper.getSpentTimeById(mContext, levelId)) / 1000);
                sendObject.put("time_ms", (500 + SaveDataHelper.getSpentTimeById(mContext, levelId)) / 1000);
                sendObject.put("see_wrong", SaveDataHelper.getSeeWrongWasPaidForThisCrosswordById(mContext, levelId) ? "1" : "0");
                sendObject.put("see_wrong_showing", SaveDataHelper.getSavedSeeWrongState(mContext, levelId) ? "2" : "1");

                ALog.print("!!! LINE_SIZE CROSSWORD_BOOLEAN in get pre 1 " + levelId);

                sendObject.put("letters_status", SaveDataHelper.getSavedDataBooleanString(mContext, levelId));

                ALog.print("!!! LINE_SIZE CROSSWORD_BOOLEAN in get after 1 " + levelId);

                sendObject.put("hint_h10_count", SaveDataHelper.getSavedUsedHintsState(mContext, levelId, 1));
                sendObject.put("hint_rv_count", SaveDataHelper.getSavedUsedHintsState(mContext, levelId, 2));

                sendObject.put("c_free_hint_h10", SaveDataHelper.getSavedUsedHintsState(mContext, levelId, 3));
                sendObject.put("c_free_hint_rv", SaveDataHelper.getSavedUsedHintsState(mContext, levelId, 4));

                // Always reported as not in progress.
                sendObject.put("in_progress", "0");

            }
            else {

                sendObject.put("cross_data", SaveDataHelper.getSavedDataString(mContext, currentId));
                sendObject.put("time", (500 + SaveDataHelper.getSpentTimeById(mContext, currentId)) / 1000);
                sendObject.put("time_ms", (500 + SaveDataHelper.getSpentTimeById(mContext, currentId)) / 1000);
                sendObject.put("see_wrong", SaveDataHelper.getSeeWrongWasPaidForThisCrosswordById(mContext, currentId) ? "1" : "0");
                sendObject.put("see_wrong_showing", SaveDataHelper.getSavedSeeWrongState(mContext, currentId) ? "2" : "1");

                ALog.print("!!! LINE_SIZE CROSSWORD_BOOLEAN in get pre 1 " + currentId);

                sendObject.put("letters_status", SaveDataHelper.getSavedDataBooleanString(mContext, currentId));

                ALog.print("!!! LINE_SIZE CROSSWORD_BOOLEAN in get after 1 " + currentId);

                sendObject.put("hint_h10_count", SaveDataHelper.getSavedUsedHintsState(mContext, currentId, 1));
                sendObject.put("hint_rv_count", SaveDataHelper.getSavedUsedHintsState(mContext, currentId, 2));

                sendObject.put("c_free_hint_h10", SaveDataHelper.getSavedUsedHintsState(mContext, currentId, 3));
                sendObject.put("c_free_hint_rv", SaveDataHelper.getSavedUsedHintsState(mContext, currentId, 4));

                sendObject.put("in_progress", "0");

            }

            ALog.print("!!! postCrosswordStatus 6 ");

            // Paid status and puzzle type follow currentId even for home. Only the plain branch
            // switches to type "5" with paid "1" when isHome.
            if (currentId.contains("_train_")) {
                sendObject.put("paid_status", "1");
                sendObject.put("type_puzzle", "4");
            } else {
                if (currentId.contains("_pro_")) {
                    sendObject.put("paid_status", SaveDataHelper.getWasPaid(mContext, SaveDataHelper.getCrosswordIdByDate(mContext, currentId, 2), 2) ? "1" : "0");
                    sendObject.put("type_puzzle", "2");
                } else if (currentId.contains("_premium_")) {
                    sendObject.put("paid_status", SaveDataHelper.getWasPaid(mContext, SaveDataHelper.getCrosswordIdByDate(mContext, currentId, 3), 3) ? "1" : "0");
                    sendObject.put("type_puzzle", "3");
                } else {
                    if(isHome) {
                        sendObject.put("type_puzzle", "5");
                        sendObject.put("paid_status", "1");
                    }
                    else {
                        sendObject.put("paid_status", SaveDataHelper.getWasPaid(mContext, SaveDataHelper.getCrosswordIdByDate(mContext, currentId, 1), 1) ? "1" : "0");
                        sendObject.put("type_puzzle", "1");
                    }
                }
            }

            ALog.print("!!! postCrosswordStatus 7 " + levelId + " " + sendObject.toString());

            sendObject.put("method", "saveUserCrossStatus");
            final String finalUserId = userId;

            // Sent after 1000 ms, and the enabled check happens at send time.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // Check requests are enabled
                    if (SaveDataHelper.getRequestsEnabled(mContext)) {
                        new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.puzzle-host.example/api/status", sendObject.toString(), "" + finalUserId});
                    }

                }
            }, 1000);

        } catch (Exception ex) {
        }


    }

    /**
     * The time argument is not put into the JSON body; it travels as the task's third parameter.
     */
    public void postProgressMiniGame(String cross_id, String time, String cross_data, String letters_status) {
        JSONObject sendObject = new JSONObject();
        try {
            sendObject.put("level_id", cross_id);
            sendObject.put("data", cross_data);
            sendObject.put("letter_status", letters_status);

            sendObject.put("method", "saveUserProgressMiniGame");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is sent while requests are disabled, and the built payload is dropped.
        if(SaveDataHelper.getRequestsEnabled(mContext)) {
            ServerPostDataTask serverTask = new ServerPostDataTask(mContext);
            serverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://game.puzzle-service.example/puzzles/api/users_api/v4/mb/puzzles/status", sendObject.toString(), "" + time);
        }
    }



    /**
     * Every field is sent as the string it was given. time_sleep fills both "time" and "time_ms".
     * The time argument goes only as the task's third parameter.
     */
    public void postCrosswordStatus(final String time, String cross_id, String cross_data, String time_sleep, String see_wrong, String letters_status, String rf, String vf, String type_puzzle,
                                    String hh10,String rvc,String h10c,String rpc,String ip) {

        callback = null;
        try {
            final JSONObject sendObject = new JSONObject();
            sendObject.put("cross_id", cross_id);
            sendObject.put("cross_data", cross_data);
            sendObject.put("time", time_sleep);
            sendObject.put("time_ms", time_sleep);
            sendObject.put("see_wrong", see_wrong);
            sendObject.put("see_wrong_showing", vf);
            sendObject.put("letters_status", letters_status);
            sendObject.put("paid_status", rf);
            sendObject.put("type_puzzle", type_puzzle);
            sendObject.put("method", "saveUserCrossStatus");
            sendObject.put("hint_h10_count", hh10);
            sendObject.put("hint_rv_count", rvc);
            sendObject.put("c_free_hint_h10", h10c);
            sendObject.put("c_free_hint_rv", rpc);
            sendObject.put("in_progress", ip);


            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one. The post starts about 100 ms later, on the executor.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RequestHelperV5.ServerPostDataTaskV5 serverTask = new RequestHelperV5.ServerPostDataTaskV5(mContext);
                    serverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.puzzle-service.example/api/status", sendObject.toString(), "" + time);
                }
            }, 100);



        }catch (Exception e){}

    }








    /**
     * "awards", "inapps", "top3" and "hints" are required. If any is missing, the outer catch ends
     * the method before anything is stored. "invited" is optional. Only JSONException is caught; a
     * non-numeric field makes Integer.parseInt throw NumberFormatException, which leaves this
     * method.
     */
    private void savePrices(JSONObject jsonObject){
        try {
            ALog.print("getPrices 2");
            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 14");

            // Accepts the payload either wrapped in "result" or at top level.
            if(jsonObject.has("result"))
                jsonObject = jsonObject.getJSONObject("result");

            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 15");

            JSONArray resAwards = jsonObject.getJSONArray("awards");
            JSONArray resInapp = jsonObject.getJSONArray("inapps");

            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 16");

            JSONArray resTops = jsonObject.getJSONArray("top3");

            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 17");

            JSONArray resInviteFriends = null;
            if(jsonObject.has("invited"))
                resInviteFriends = jsonObject.getJSONArray("invited");

            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 18");

            JSONArray hints = jsonObject.getJSONArray("hints");

            ALog.print("getPrices 3");

            try {
                // "sale2" wins over "sale", and both write the same setting. date_end is in
                // seconds and is stored in milliseconds, e.g. 1500 becomes 1500000. A bad sale
                // entry is skipped without affecting the rest.
                if (jsonObject.has("sale2")) {
                    JSONObject jo = jsonObject.getJSONObject("sale2");
                    int perc = Integer.parseInt(jo.getString("value"));
                    long tillTime = Long.parseLong(jo.getString("date_end"));

                    SaveDataHelper.setSale2(mContext, perc);
                    SaveDataHelper.setSaleDate(mContext, tillTime*1000L);
                }else if (jsonObject.has("sale")) {
                    JSONObject jo = jsonObject.getJSONObject("sale");
                    int perc = Integer.parseInt(jo.getString("value"));
                    long tillTime = Long.parseLong(jo.getString("date_end"));

                    SaveDataHelper.setSale2(mContext, perc);
                    SaveDataHelper.setSaleDate(mContext, tillTime*1000L);
                }
            }catch (Exception e){}

            try{
                if(resInviteFriends!=null && resInviteFriends.length() > 0) {
                    for (int i = 0; i < resInviteFriends.length(); i++) {
                        JSONObject jo = resInviteFriends.getJSONObject(i);

                        int inviteId = Integer.parseInt(jo.getString("id"));

                        // Only invite ids 3 and 4 carry prices; other ids are ignored.
                        if(inviteId == 3) {
                            int price = Integer.parseInt(jo.getString("price"));
                            SaveDataHelper.setShareAppPrice(mContext, price);
                        }else if(inviteId == 4) {
                            int price = Integer.parseInt(jo.getString("price"));
                            SaveDataHelper.setVideoPrice(mContext, price);
                        }
                    }
                }


                // Hints are only stored again when the list changed since the last request
                int resHints_hash = (hints.toString()+ Utils.getUserId(mContext)).hashCode();
                if(resHints_hash != SaveDataHelper.getLastRequestHash(mContext, "result_resHints")) {
                    SaveDataHelper.setLastRequestHash(mContext, resHints_hash, "result_resHints");
                    if(hints.length() > 0) {
                        // At most 12 entries are read. getJSONObject throws past the end of the
                        // array, so the break ends the loop at the list's length or at the first
                        // malformed entry.
                        for (int i = 0; i < 12; i++) {
                            try {
                                JSONObject jo = hints.getJSONObject(i);

                                int basePrice = Integer.parseInt(jo.getString("base_price"));
                                int hintId = Integer.parseInt(jo.getString("id"));
                                int maxCount = Integer.parseInt(jo.getString("max_count"));

                                // Arguments map by position: "max_count" lands in basePriceK,
                                // "max_free_count" in maxCount, "price_increase" in priceInc.
                                storeHint(hintId, basePrice, maxCount
                                        , Integer.parseInt(jo.getString("max_free_count"))
                                        , Integer.parseInt(jo.getString("price_increase")));
                            }catch (Exception e){
                                break;
                            }
                        }
                    }
                }

                ALog.print("getPrices 4 " + resAwards.length());
                ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 19");


                int resAwards_hash = (resAwards.toString()+ Utils.getUserId(mContext)).hashCode();
                if(resAwards_hash != SaveDataHelper.getLastRequestHash(mContext, "result_resAwards")) {
                    SaveDataHelper.setLastRequestHash(mContext, resAwards_hash, "result_resAwards");
                    if (resAwards.length() > 0) {

                        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 20");

                        // A failing entry throws out of this block, so awards count, in-apps, the
                        // success timestamps and top-3 prices are all skipped for this response.
                        for (int i = 0; i < resAwards.length(); i++) {
                            JSONObject jo = resAwards.getJSONObject(i);


                            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 21 " + i + " " + jo.toString());

                            int id = Integer.parseInt(jo.getString("id"));
                            int price = Integer.parseInt(jo.getString("price"));
                            String name = jo.getString("name");
                            String desc = jo.getString("full_name");

                            ALog.print("getPrices 5 " + id + " " + price);

                            int eventId = Integer.parseInt(jo.getString("event_id"));
                            SaveDataHelper.setAwardsEvent(mContext, eventId, id);
                            // Maps list position to award id; the count saved after the loop
                            // bounds the positions that are valid.
                            SaveDataHelper.setIdByNum(mContext, id, i);
                            SaveDataHelper.setAwardsPrice(mContext, price, id);
                            SaveDataHelper.setAwardsName(mContext, name, id);
                            SaveDataHelper.setAwardsDescription(mContext, desc, id);
                        }

                        SaveDataHelper.setAwardsCount(mContext, resAwards.length());
                    }
                }

                int resInapps_hash = (resInapp.toString()+ Utils.getUserId(mContext)).hashCode();
                if(resInapps_hash != SaveDataHelper.getLastRequestHash(mContext, "result_resInapps")) {
                    SaveDataHelper.setLastRequestHash(mContext, resInapps_hash, "result_resInapps");
                    if (resInapp.length() > 0) {
                        for (int i = 0; i < resInapp.length(); i++) {
                            ALog.print("launchPurchaseFlow setInappsAlias resInapps.length() " + resInapp.length() + " " + i);
                            ALog.print("setInappsDiscount 0");
                            JSONObject jo = resInapp.getJSONObject(i);

                            ALog.print("setInappsDiscount 0_1");
                            int id = Integer.parseInt(jo.getString("id"));
                            ALog.print("setInappsDiscount 0_2");
                            int price = Integer.parseInt(jo.getString("price"));
                            ALog.print("setInappsDiscount 0_3");
                            String realPrice = jo.getString("real_price");

                            ALog.print("setInappsDiscount 0_4");

                            // Stays -1 when "discount" is absent or JSON null. getString returns
                            // the text "null" for JSON null, hence the string comparison.
                            int discount = -1;

                            ALog.print("setInappsDiscount 1");
                            if(jo.has("discount")){

                                ALog.print("setInappsDiscount 2");
                                if(jo.getString("discount") != null) {
                                    ALog.print("setInappsDiscount 3 " + jo.getString("discount"));
                                    if(!jo.getString("discount").equals("null")) {

                                        ALog.print("setInappsDiscount 3_2 ");

                                        discount = Integer.parseInt(jo.getString("discount"));
                                    }
                                }
                            }

                            ALog.print("setInappsDiscount 4 " + discount + " " + id);

                            // Alias or no-ads failures are ignored, so discount, price and price
                            // text below are still stored.
                            try {
                                String alias = jo.getString("alias");

                                ALog.print("launchPurchaseFlow setInappsAlias " + alias + " " + id);
                                SaveDataHelper.setInappsAlias(mContext, alias, id);


                                // "no_ads" is preferred, with "noads" as fallback. Only the value
                                // "1" counts as true.
                                if(jo.has("no_ads")) {
                                    String noads = jo.getString("no_ads");
                                    SaveDataHelper.setInappsNoAds(mContext, noads.equals("1"), id);
                                }else{
                                    String noads = jo.getString("noads");
                                    SaveDataHelper.setInappsNoAds(mContext, noads.equals("1"), id);
                                }
                            }catch (Exception e){}

                            SaveDataHelper.setInappsDiscount(mContext, discount, id);
                            SaveDataHelper.setInappsPrice(mContext, price, id);
                            SaveDataHelper.setInappsString(mContext, realPrice, id);

                        }
                    }
                }

                // Success is recorded only when hints, awards and in-apps all got through without
                // a JSONException. The first key also includes the profile id.
                SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCommonSucces_" + SaveDataHelper.getProfileID(mContext)+"_"+ Utils.getUserId(mContext));
                SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCommonSucces__fb__"+ Utils.getUserId(mContext));

                if(resTops.length()>0){
                    for (int i = 0; i < resTops.length(); i++) {
                        JSONObject jo = resTops.getJSONObject(i);


                        int id = Integer.parseInt(jo.getString("id"));
                        int price = Integer.parseInt(jo.getString("price"));

                        SaveDataHelper.setTop3Price(mContext, price, id);
                    }
                }
            }catch (JSONException err){
                ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 23 Error " + err.getMessage());
                ALog.print("setInappsDiscount error " + err.getMessage());
                err.printStackTrace();
            }



        } catch (JSONException err) {
            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 23 Error " + err.getMessage());
            ALog.print("setInappsDiscount error " + err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * Ids 1–3, 7–9 and 10–12 form three tiers of the same three hints. Only the ten-hint ids 3, 9
     * and 12 use basePriceK. Any other id stores nothing.
     */
    private void storeHint( int id, int basePrice, int basePriceK, int maxCount, int priceInc){
        if(id == 1){
            SaveDataHelper.setHintWrong(mContext, basePrice);
            SaveDataHelper.setHintWrongStep(mContext, priceInc);

            SaveDataHelper.setHintWrongFreeCount(mContext, maxCount);
        }
        if(id == 2){
            SaveDataHelper.setHintReveal(mContext, basePrice);
            SaveDataHelper.setHintRevealStep(mContext, priceInc);

            SaveDataHelper.setHintRevealFreeCount(mContext, maxCount);
        }
        if(id == 3){
            SaveDataHelper.setHintTen(mContext, basePrice);
            SaveDataHelper.setHintTenStep(mContext, priceInc);
            SaveDataHelper.setHintTenCount(mContext, basePriceK);

            SaveDataHelper.setHintTenFreeCount(mContext, maxCount);
        }


        if(id == 7){
            SaveDataHelper.setHintWrongPro(mContext, basePrice);
            SaveDataHelper.setHintWrongProStep(mContext, priceInc);

            SaveDataHelper.setHintWrongFreeProCount(mContext, maxCount);
        }
        if(id == 8){
            SaveDataHelper.setHintRevealPro(mContext, basePrice);
            SaveDataHelper.setHintRevealProStep(mContext, priceInc);

            SaveDataHelper.setHintRevealFreeProCount(mContext, maxCount);
        }
        if(id == 9){
            SaveDataHelper.setHintTenPro(mContext, basePrice);
            SaveDataHelper.setHintTenProStep(mContext, priceInc);
            SaveDataHelper.setHintTenProCount(mContext, basePriceK);

            SaveDataHelper.setHintTenFreeProCount(mContext, maxCount);
        }

        if(id == 10){
            SaveDataHelper.setHintWrongPremium(mContext, basePrice);
            SaveDataHelper.setHintWrongPremiumStep(mContext, priceInc);

            SaveDataHelper.setHintWrongFreePremiumCount(mContext, maxCount);
        }
        if(id == 11){
            SaveDataHelper.setHintRevealPremium(mContext, basePrice);
            SaveDataHelper.setHintRevealPremiumStep(mContext, priceInc);

            SaveDataHelper.setHintRevealFreePremiumCount(mContext, maxCount);
        }
        if(id == 12){
            SaveDataHelper.setHintTenPremium(mContext, basePrice);
            SaveDataHelper.setHintTenPremiumStep(mContext, priceInc);
            SaveDataHelper.setHintTenPremiumCount(mContext, basePriceK);

            SaveDataHelper.setHintTenFreePremiumCount(mContext, maxCount);
        }
    }

    /**
     * Merges server-side progress into local storage in a fixed order: the in-progress list,
     * common level data, training entries, then daily, pro and premium entries. The three
     * profile-switch checks can return early, which skips every later section, the update callback
     * and the free-hint update. Only JSONException is caught; a NumberFormatException from parsing
     * "time" or a hint count reaches the caller.
     */
    private void saveCrossStatus(JSONObject jCommon, JSONObject jTrainResEntry, JSONObject jResEntryFb, JSONObject jResEntryFbPro, JSONObject jResEntryFbPremium, JSONArray inProgressOld, JSONArray inProgressNew,
                                 String profId) {
        ALog.print("!!! saveCrossStatus 1");

        try {
            ALog.print("getInProgress 11_4 " + SaveDataHelper.getNeedToUpdateInProgress(mContext));
            // A rebuild runs when the update flag is set or when a non-null profId differs from
            // the stored profile. A null profId on its own never triggers it.
            if (SaveDataHelper.getNeedToUpdateInProgress(mContext) ||
                    (profId!= null && !profId.equals(SaveDataHelper.getProfileID(mContext)))) {
                ALog.print("getInProgress 11_5");

                // The flag and count are reset before the list is rebuilt from the server arrays
                // below.
                SaveDataHelper.setNeedToUpdateInProgress2(mContext, false);
                SaveDataHelper.setInProgressCount2(mContext, 0);
                JSONArray inProgressNewCopy = new JSONArray();
                JSONArray inProgressOldCopy = new JSONArray();
                String savedInProgressToWorkWithStr;

                ALog.print("getInProgress 11_5_2");

                // A null or empty array leaves its copy empty, and that list is then skipped.
                if (inProgressNew != null && inProgressNew.length() > 0) {
                    for (int i = 0; i < inProgressNew.length(); i++) {
                        inProgressNewCopy.put(inProgressNew.get(i));
                    }
                }

                ALog.print("getInProgress 11_5_3");

                if (inProgressOld != null && inProgressOld.length() > 0) {
                    for (int i = 0; i < inProgressOld.length(); i++) {
                        inProgressOldCopy.put(inProgressOld.get(i));
                    }
                }

                ALog.print("getInProgress 11_5_4");

                // The stored key depends on the entry type. Bonus entries use the crossword ID
                // itself. Other entries use the millisecond value of datePublished, read from
                // characters 0-3, 5-6 and 8-9 of a "yyyy-MM-dd" prefix, with "_pro_" added for
                // type 2 and "_premium_" for type 3. If parsing fails, the raw JSON text of the
                // entry is stored instead.
                if(inProgressNewCopy.length() > 0) {
                    try {
                        for(int i = 0; i < inProgressNewCopy.length(); i++) {
                            savedInProgressToWorkWithStr = inProgressNewCopy.get(i).toString();
                            try {
                                JSONObject object1 = inProgressNewCopy.getJSONObject(i);

                                try {
                                    int type = Integer.parseInt(object1.getString("puzzleType"));                  //2 = pro; 3 = premium
                                    int crosswordId = Integer.parseInt(object1.getString("crosswordID"));           //ID кроссворда
                                    int isBonus = Integer.parseInt(object1.getString("isBonus"));                  //0 - обычный, 1 - бонус
                                    String csDate = object1.getString("datePublished");                                 //yyyy-MM-dd ...
                                    String tName = "";

                                    if (isBonus == 1) {
                                        tName = crosswordId + "";
                                    } else {
                                        tName = Utils.getMillisByDate(Integer.parseInt(csDate.substring(0, 4)), Integer.parseInt(csDate.substring(5, 7)), Integer.parseInt(csDate.substring(8, 10))) + "";
                                        if (type == 2) {
                                            tName = "_pro_" + tName;
                                        }else if (type == 3) {
                                            tName = "_premium_" + tName;
                                        }
                                    }
                                    savedInProgressToWorkWithStr = tName;
                                }catch (Exception e) {}

                            } catch (Exception e) {}

                            SaveDataHelper.setNewInProgressAndUpdateCount2(mContext, savedInProgressToWorkWithStr);
                        }
                    } catch (Exception e) {}
                }

                ALog.print("getInProgress 21 " + inProgressOldCopy.length());
                ALog.print("!!! saveCrossStatus 2");

                // The old in-progress list is used only when the new one produced no entries.
                // postInProgress is called only on this path.
                if (inProgressOldCopy.length() > 0 && inProgressNewCopy.length() <= 0) {
                    try{
                        ALog.print("getInProgress 22");
                        ALog.print("!!! saveCrossStatus 3");

                        // The count is reset again before the old entries are stored.
                        SaveDataHelper.setInProgressCount2(mContext, 0);
                        for (int i = 0; i < inProgressOldCopy.length(); i++) {
                            ALog.print("getInProgress 23");
                            // If the parse below fails, the raw JSON text of the entry is stored
                            // instead.
                            savedInProgressToWorkWithStr = inProgressOldCopy.get(i).toString();
                            ALog.print("getInProgress 24 " + savedInProgressToWorkWithStr);
                            try{
                                ALog.print("getInProgress 24_1 ");
                                JSONObject object1 = inProgressOldCopy.getJSONObject(i);

                                int type = Integer.parseInt(object1.getString("puzzleType"));                  //2 = pro; 3 = premium
                                int crosswordId = Integer.parseInt(object1.getString("crosswordID"));           //ID кроссворда
                                int isBonus = Integer.parseInt(object1.getString("isBonus"));                  //0 - обычный, 1 - бонус
                                String csDate = object1.getString("datePublished");                                 //yyyy-MM-dd ...
                                String tName = "";

                                ALog.print("getInProgress 24_2 ");

                                if (isBonus == 1) {
                                    ALog.print("getInProgress 24_3 ");
                                    tName = crosswordId + "";
                                } else {
                                    ALog.print("getInProgress 24_4 ");
                                    tName = Utils.getMillisByDate(Integer.parseInt(csDate.substring(0, 4)), Integer.parseInt(csDate.substring(5, 7)), Integer.parseInt(csDate.substring(8, 10))) + "";
                                    ALog.print("getInProgress 24_5 ");
                                    if (type == 2) {
                                        ALog.print("getInProgress 24_6 ");
                                        tName = "_pro_" + tName;
                                    }else {
                                        ALog.print("getInProgress 24_7 ");
                                        if (type == 3) {
                                            ALog.print("getInProgress 24_8 ");
                                            tName = "_premium_" + tName;
                                        }else {
                                            ALog.print("getInProgress 24_9 ");
                                        }
                                    }
                                }
                                savedInProgressToWorkWithStr = tName;
                            }catch (Exception e) {
                                ALog.print("getInProgress 24_10 Error  " + e.getMessage());
                            }
                            ALog.print("getInProgress 24_11 ");
                            SaveDataHelper.setNewInProgressAndUpdateCount2(mContext, savedInProgressToWorkWithStr);
                            ALog.print("getInProgress 24_12 ");
                        }

                        ALog.print("getInProgress 27");
                        ALog.print("!!! saveCrossStatus 4");
                        postInProgress();
                        ALog.print("getInProgress 28");
                        ALog.print("!!! saveCrossStatus 5");
                    } catch (Exception e) {
                        ALog.print("getInProgress 29 Error " + e.getMessage());
                        ALog.print("!!! saveCrossStatus Error " + e.getMessage());
                    }
                }
            }

            int countIAP = 0;
            // A "result" of "false", or one whose text is shorter than 10 characters (such as
            // "[]"), is skipped without parsing. If the value is longer but not an array,
            // getJSONArray throws, and the outer catch ends the whole method.
            if(jCommon != null && !jCommon.get("result").toString().equals("false") && jCommon.get("result").toString().length() >= 10) {
                JSONArray jArray = jCommon.getJSONArray("result");
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = jArray.getJSONObject(i);
                        String crosswordID = object.getString("level_id");
                        String data = object.getString("data");
                        String gameId = object.getString("game_id");
                        String status = object.getString("letter_status");

                        // Game "2" stores grid data and letter status under "level_" plus the ID.
                        // Games "1" and "3" store mind-level progress. Any other game_id is
                        // ignored.
                        if (gameId.equals("2")) {
                            SaveDataHelper.setSavedDataString(mContext, "level_" + crosswordID, data);
                            SaveDataHelper.setSavedDataBooleanString(mContext, "level_" + crosswordID, status);
                        }

                        if (gameId.equals("1")) {
                            SaveDataHelper.setMindLevelProgress2(mContext, "" + crosswordID, data);
                        }
                        if (gameId.equals("3")) {
                            SaveDataHelper.setMindLevelProgress2(mContext, "" + crosswordID, data);
                        }

                    }
                }
            }

            ALog.print("getInProgress 29");

            // Entries are restored only if at least one of the daily, pro or premium responses has
            // a result other than "false". A training response on its own is not enough. Each
            // non-null response must contain a "result" key, or get() throws.
            if ((jResEntryFb != null && !jResEntryFb.get("result").toString().equals("false")) ||
                    (jResEntryFbPro != null && !jResEntryFbPro.get("result").toString().equals("false")) ||
                    (jResEntryFbPremium != null && !jResEntryFbPremium.get("result").toString().equals("false"))) {
                ALog.print("getInProgress 31");
                if(jTrainResEntry !=null && !jTrainResEntry.get("result").toString().equals("false")) {
                    JSONArray jResEntry = jTrainResEntry.getJSONArray("result");

                    String crosswordID = "";

                    if (jResEntry.length() > 0) {

                        for (int i = 0; i < jResEntry.length(); i++) {
                            JSONObject object = jResEntry.getJSONObject(i);
                            crosswordID = object.getString("cross_id");
                            if (object.getString("paid_status").equals("1")) {
                                SaveDataHelper.setWasPaid(mContext, crosswordID, 1);
                            }

                            String savedInProgressToWorkWithStr = "";
                            try {
                                savedInProgressToWorkWithStr = "_train_" + crosswordID;
                            }catch (Exception e) {
                            }

                            // Stored spent time is in milliseconds and the server "time" is in
                            // seconds. For example, 125000 ms locally is 125 s: a server value of
                            // 130 overwrites local data and 120 keeps it. A tie goes to the
                            // server.
                            long crosswordSpentTimelevel = SaveDataHelper.getSpentTimeById(mContext, savedInProgressToWorkWithStr) / 1000;

                            if (crosswordSpentTimelevel <= Long.parseLong(object.getString("time"))) {
                                SaveDataHelper.setSavedDataString(mContext, savedInProgressToWorkWithStr, object.getString("cross_data"));
                                SaveDataHelper.setSavedDataBooleanString(mContext, savedInProgressToWorkWithStr, object.getString("letters_status"));
                                boolean setSpentTimeToZero = true;
                                String trainID = "" + SaveDataHelper.getCurrentTourn(mContext, "1");
                                String trainID1 = "_daily_" + trainID;
                                if (trainID1 != null && savedInProgressToWorkWithStr.equals(trainID1)) {
                                    setSpentTimeToZero = false;
                                }

                                if (!setSpentTimeToZero && object.getString("letters_status").contains("2") && !object.getString("letters_status").contains("1") && !object.getString("letters_status").contains("0")) {
                                    SaveDataHelper.setCurrentSpentTimeZerroApply(mContext, 0, savedInProgressToWorkWithStr);
                                }else if(object.getString("letters_status").contains("2")){
                                    object.getString("letters_status").contains("1");
                                }

                            }
                            // An is_finished of "1" marks the crossword finished and its result as
                            // sent. Any other value marks it not sent. Without the key, both
                            // states are left unchanged.
                            if (object.has("is_finished")){

                                if(object.get("is_finished").toString().equals("1")){
                                    SaveDataHelper.setWasFinishedCrosswordById(mContext, savedInProgressToWorkWithStr);
                                    SaveDataHelper.setResultWasSavedSendApply(mContext, savedInProgressToWorkWithStr);

                                    // Training slots 0, 1 and 2 map to the finished-train values
                                    // "1", "2" and "3".
                                    if(SaveDataHelper.getTrainId(mContext, 0).equals("_train_" + crosswordID)){
                                        SaveDataHelper.setWasFinishedTrain2(mContext, "1");
                                    }

                                    if(SaveDataHelper.getTrainId(mContext, 1).equals("_train_" + crosswordID)){
                                        SaveDataHelper.setWasFinishedTrain2(mContext, "2");
                                    }

                                    if(SaveDataHelper.getTrainId(mContext, 2).equals("_train_" + crosswordID)){
                                        SaveDataHelper.setWasFinishedTrain2(mContext, "3");
                                    }

                                    SaveDataHelper.getNeedToUpdateAwards(mContext);
                                    SaveDataHelper.getWasShowReenter(mContext);

                                }else{
                                    SaveDataHelper.setResultWasSavedNotSendApply(mContext, savedInProgressToWorkWithStr);
                                }
                            }

                            // getString throws JSONException when "see_wrong" is absent, which
                            // ends the whole method through the outer catch.
                            if(object.getString("see_wrong") != null && object.getString("see_wrong").equals("1")) {
                                SaveDataHelper.setSeeWrongWasPaidForThisCrosswordById(mContext, savedInProgressToWorkWithStr);
                            }

                            // The presence of "hint_h10_count" implies the other three counters,
                            // which are saved to slots 1 to 4. The pro and premium sections do not
                            // restore hint counters.
                            if (object.has("hint_h10_count")){
                                int hint_h10_count = Integer.parseInt(object.getString("hint_h10_count"));
                                int hint_rv_count = Integer.parseInt(object.getString("hint_rv_count"));
                                int c_free_hint_h10 = Integer.parseInt(object.getString("c_free_hint_h10"));
                                int c_free_hint_rv = Integer.parseInt(object.getString("c_free_hint_rv"));
                                SaveDataHelper.saveSavedUsedHintsStateApply(mContext, savedInProgressToWorkWithStr, 1, hint_h10_count);
                                SaveDataHelper.saveSavedUsedHintsStateApply(mContext, savedInProgressToWorkWithStr, 2, hint_rv_count);
                                SaveDataHelper.saveSavedUsedHintsStateApply(mContext, savedInProgressToWorkWithStr, 3, c_free_hint_h10);
                                SaveDataHelper.saveSavedUsedHintsStateApply(mContext, savedInProgressToWorkWithStr, 4, c_free_hint_rv);
                            }

                            // A value of "2" stores true and "1" stores false. Any other value
                            // leaves the stored state unchanged.
                            if(object.has("see_wrong_showing") && object.getString("see_wrong_showing") != null) {
                                if(object.getString("see_wrong_showing").equals("2")) {
                                    SaveDataHelper.saveSeeWrongStateApply(true, mContext, savedInProgressToWorkWithStr);
                                }else if(object.getString("see_wrong_showing").equals("1")) {
                                    SaveDataHelper.saveSeeWrongStateApply(false, mContext, savedInProgressToWorkWithStr);
                                }
                            }

                        }

                        // Day results are recalculated when the profile changed, or when there is
                        // no profId and the stored profile is the default one.
                        if (profId != null && SaveDataHelper.getProfileID(mContext) != null) {
                            if (!SaveDataHelper.getProfileID(mContext).equals(profId)) {
                                updateDaysResult(mContext);
                            }
                        } else if (profId == null && SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) {
                            updateDaysResult(mContext);
                        }
                    }

                    // A profile switch is a non-null profId that differs from the stored profile
                    // ID and is not "_fb_". It fires the restart callback, sets both last-request
                    // times to 6000 ms before now, and returns before the pro and premium sections
                    // run.
                    if(profId!= null
                            && SaveDataHelper.getProfileID(mContext) != null &&
                            !SaveDataHelper.getProfileID(mContext).equals(profId) &&
                            !profId.equals("_fb_")) {
                        if (callbackRestart != null) {
                            callbackRestart.callbackIsReady(true);
                        }
                        SaveDataHelper.setLastRequestUserTime2(mContext, System.currentTimeMillis() - 6000, "getCommon");
                        SaveDataHelper.setLastRequestFbTime2(mContext, System.currentTimeMillis() - 6000, "getCommon");
                        return;
                    }
                }

                ALog.print("getInProgress 32 " + jResEntryFb);

                if ((jResEntryFb != null && !jResEntryFb.get("result").toString().equals("false"))) {
                    JSONArray jResEntry = jResEntryFb.getJSONArray("result");

                    // This is added even when the array is empty. The pro and premium counts are
                    // added only inside their non-empty branches.
                    countIAP += jResEntry.length();

                    ALog.print("getInProgress 33 " + jResEntry.length());

                    if (jResEntry.length() > 0) {


                        for (int i = 0; i < jResEntry.length(); i++) {

                            ALog.print("getInProgress 34 ");

                            JSONObject object = jResEntry.getJSONObject(i);

                            ALog.print("getInProgress 35 " + object);

                            String crosswordIDLocal = object.getString("cross_id");

                            if (object.getString("paid_status").equals("1")) {
                                SaveDataHelper.setWasPaid2(mContext, crosswordIDLocal, 1);
                            }
                            String crosswordID = "";
                            String crosswordDate = "";
                            String  crosswordIDLevel = "";

                            try{

                                ALog.print("getInProgress 36 ");

                                crosswordDate = object.getString("cross_date");
                                int year = Integer.parseInt(crosswordDate.substring(0, 4));
                                int month = Integer.parseInt(crosswordDate.substring(5, 7));
                                int day = Integer.parseInt(crosswordDate.substring(8, 10));


                                crosswordID = Utils.getMillisByDate(year, month, day) + "";

                                // If the date already stored for this cross_id under type 1
                                // contains "_bonus_", that key is reused. Otherwise the key
                                // becomes "_daily_" plus the date in milliseconds, and the mapping
                                // is stored in both directions.
                                if (SaveDataHelper.getCrosswordDateById(mContext, crosswordIDLocal, Integer.parseInt("1")).contains("_bonus_")) {
                                    crosswordIDLevel = SaveDataHelper.getCrosswordDateById(mContext, crosswordIDLocal, Integer.parseInt("1"));
                                } else {
                                    crosswordIDLevel = "_daily_" + crosswordID;
                                    SaveDataHelper.setCrosswordIdByDateApply(mContext, "_daily_" + crosswordID, crosswordIDLocal, Integer.parseInt("1"));
                                    SaveDataHelper.setCrosswordDateByIdApply(mContext, "_daily_" + crosswordID, crosswordIDLocal, Integer.parseInt("1"));
                                }

                                ALog.print("getInProgress 36_1 ");
                            }catch (Exception e) {
                                ALog.print("getInProgress 37 " + e.getMessage());
                            }

                            ALog.print("getInProgress 36_2 ");

                            long crosswordSpentTimelevel = SaveDataHelper.getSpentTimeById(mContext, crosswordIDLevel) / 1000;

                            if (crosswordSpentTimelevel <= Long.parseLong(object.getString("time"))) {
                                SaveDataHelper.setSavedDataString(mContext, crosswordIDLevel, object.getString("cross_data"));
                                SaveDataHelper.setSavedDataBooleanString(mContext, crosswordIDLevel, object.getString("letters_status"));

                                boolean setSpentTimeToZero = true;

                                String trainID = "" + SaveDataHelper.getCurrentTourn(mContext, "1");
                                String trainID1 = "_daily_" + trainID;
                                if (trainID1 != null && crosswordIDLevel.equals(trainID1)) {
                                    setSpentTimeToZero = false;
                                }

                                // Spent time is zeroed only for the current daily tournament
                                // crossword, and only when letters_status has a '2' but no '0' or
                                // '1'. Any other case copies the server time and marks the day as
                                // in progress.
                                if (!setSpentTimeToZero && object.getString("letters_status").contains("2") && !object.getString("letters_status").contains("1") && !object.getString("letters_status").contains("0")) {
                                    SaveDataHelper.setCurrentSpentTimeZerroApply(mContext, 0, crosswordIDLevel);
                                } else {
                                    // The server time is in seconds and is stored in milliseconds,
                                    // so "130" becomes 130000.
                                    SaveDataHelper.setSpentTimeById(mContext, crosswordIDLevel,
                                            Long.parseLong(object.getString("time")) * 1000);

                                    SaveDataHelper.setDailyInProgressCommon(mContext, "" + crosswordID, true);
                                }

                            }

                            ALog.print("getInProgress 36_3 " + object);

                            if (object.has("is_finished")) {
                                boolean isWasFinished = object.get("is_finished").toString().equals("1");

                                ALog.print("getInProgress 36_4 " + isWasFinished);

                                if (isWasFinished) {
                                    SaveDataHelper.setWasFinishedCrosswordById(mContext, crosswordIDLevel);
                                    SaveDataHelper.setResultWasSavedSendApply(mContext, crosswordIDLevel);
                                } else {
                                    SaveDataHelper.setResultWasSavedNotSendApply(mContext, crosswordIDLevel);
                                }
                            }

                            if(object.getString("see_wrong") != null && object.getString("see_wrong").equals("1")) {
                                SaveDataHelper.setSeeWrongWasPaidForThisCrosswordById(mContext, crosswordIDLevel);
                            }

                            if (object.has("hint_h10_count")){
                                int hint_h10_count = Integer.parseInt(object.getString("hint_h10_count"));
                                int hint_rv_count = Integer.parseInt(object.getString("hint_rv_count"));
                                int c_free_hint_h10 = Integer.parseInt(object.getString("c_free_hint_h10"));
                                int c_free_hint_rv = Integer.parseInt(object.getString("c_free_hint_rv"));
                                SaveDataHelper.saveSavedUsedHintsStateApply(mContext, crosswordIDLevel, 1, hint_h10_count);
                                SaveDataHelper.saveSavedUsedHintsStateApply(mContext, crosswordIDLevel, 2, hint_rv_count);
                                SaveDataHelper.saveSavedUsedHintsStateApply(mContext, crosswordIDLevel, 3, c_free_hint_h10);
                                SaveDataHelper.saveSavedUsedHintsStateApply(mContext, crosswordIDLevel, 4, c_free_hint_rv);
                            }

                            if(object.has("see_wrong_showing") && object.getString("see_wrong_showing") != null) {
                                if(object.getString("see_wrong_showing").equals("2")) {
                                    SaveDataHelper.saveSeeWrongStateApply(true, mContext, crosswordIDLevel);
                                }else if(object.getString("see_wrong_showing").equals("1")) {
                                    SaveDataHelper.saveSeeWrongStateApply(false, mContext, crosswordIDLevel);
                                }
                            }
                        }

                        if (profId != null && SaveDataHelper.getProfileID(mContext) != null) {
                            if (!SaveDataHelper.getProfileID(mContext).equals(profId)) {
                                updateDaysResult(mContext);
                            }
                        } else if (profId == null && SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) {
                            updateDaysResult(mContext);
                        }
                    }

                    if(profId!= null
                            && SaveDataHelper.getProfileID(mContext) != null &&
                            !SaveDataHelper.getProfileID(mContext).equals(profId) &&
                            !profId.equals("_fb_")) {
                        if (callbackRestart != null) {
                            callbackRestart.callbackIsReady(true);
                        }
                        SaveDataHelper.setLastRequestUserTime2(mContext, System.currentTimeMillis() - 6000, "getCommon");
                        SaveDataHelper.setLastRequestFbTime2(mContext, System.currentTimeMillis() - 6000, "getCommon");
                        return;
                    }
                }

                ALog.print("getInProgress 38");

                // Pro entries use type 2 for payment, mapping and tournament lookups, with keys
                // prefixed "_pro_".
                if((jResEntryFbPro != null && !jResEntryFbPro.get("result").toString().equals("false"))){
                    JSONArray jResEntryPro = jResEntryFbPro.getJSONArray("result");

                    if (jResEntryPro.length() > 0) {
                        countIAP += jResEntryPro.length();
                        for (int i = 0; i < jResEntryPro.length(); i++) {
                            JSONObject object = jResEntryPro.getJSONObject(i);
                            String crosswordIDLocal = object.getString("cross_id");

                            if (object.getString("paid_status").equals("1")) {
                                SaveDataHelper.setWasPaid2(mContext, crosswordIDLocal, 2);
                            }
                            String crosswordID = "";
                            String crosswordDate = "";
                            String  crosswordIDLevel = "";
                            try{
                                crosswordDate = object.getString("cross_date");
                                int year = Integer.parseInt(crosswordDate.substring(0, 4));
                                int month = Integer.parseInt(crosswordDate.substring(5, 7));
                                int day = Integer.parseInt(crosswordDate.substring(8, 10));

                                crosswordID = Utils.getMillisByDate(year, month, day) + "";
                                try {
                                    // If the bonus lookup or mapping throws, it is swallowed and
                                    // the key may stay unset for this entry.
                                    if (SaveDataHelper.getCrosswordDateById(mContext, crosswordIDLocal, Integer.parseInt("2")).contains("_bonus_")) {
                                        crosswordIDLevel = SaveDataHelper.getCrosswordDateById(mContext, crosswordIDLocal, Integer.parseInt("2"));
                                    } else {
                                        crosswordIDLevel = "_pro_" + crosswordID;
                                        try {

                                            SaveDataHelper.setCrosswordIdByDateApply(mContext, "_pro_" + crosswordID, crosswordIDLocal, Integer.parseInt("2"));
                                            SaveDataHelper.setCrosswordDateByIdApply(mContext, "_pro_" + crosswordID, crosswordIDLocal, Integer.parseInt("2"));

                                        } catch (Exception e) {}
                                    }
                                }catch (Exception e) {}
                            }catch (Exception e){}

                            long crosswordSpentTimelevel = SaveDataHelper.getSpentTimeById(mContext, crosswordIDLevel) / 1000;

                            if (crosswordSpentTimelevel <= Long.parseLong(object.getString("time"))) {
                                SaveDataHelper.setSavedDataString(mContext, crosswordIDLevel, object.getString("cross_data"));
                                SaveDataHelper.setSavedDataBooleanString(mContext, crosswordIDLevel, object.getString("letters_status"));

                                boolean setSpentTimeToZero = true;

                                String trainID = "" + SaveDataHelper.getCurrentTourn(mContext, "2");
                                String trainID1 = "_pro_" + trainID;
                                if (trainID1 != null && crosswordIDLevel.equals(trainID1)) {
                                    setSpentTimeToZero = false;
                                }

                                // Zeroing follows the same rule as the daily section, using the
                                // pro tournament.
                                if (!setSpentTimeToZero && object.getString("letters_status").contains("2") && !object.getString("letters_status").contains("1") && !object.getString("letters_status").contains("0")) {
                                    SaveDataHelper.setCurrentSpentTimeZerroApply(mContext, 0, crosswordIDLevel);
                                }else{
                                    SaveDataHelper.setSpentTimeById(mContext, crosswordIDLevel,
                                            Long.parseLong(object.getString("time"))*1000);
                                    SaveDataHelper.setProInProgressCommon(mContext, "" + crosswordID, true);
                                }

                            }
                            if (object.has("is_finished")) {
                                if(object.get("is_finished").toString().equals("1")){
                                    SaveDataHelper.setWasFinishedCrosswordById(mContext, crosswordIDLevel);
                                    SaveDataHelper.setResultWasSavedSendApply(mContext, crosswordIDLevel);
                                }else{
                                    SaveDataHelper.setResultWasSavedNotSendApply(mContext, crosswordIDLevel);
                                }
                            }

                            if(object.getString("see_wrong") != null && object.getString("see_wrong").equals("1")) {
                                SaveDataHelper.setSeeWrongWasPaidForThisCrosswordById(mContext, crosswordIDLevel);
                            }


                            if(object.has("see_wrong_showing") && object.getString("see_wrong_showing") != null) {
                                if(object.getString("see_wrong_showing").equals("2")) {
                                    SaveDataHelper.saveSeeWrongStateApply(true, mContext, crosswordIDLevel);
                                }else if(object.getString("see_wrong_showing").equals("1")) {
                                    SaveDataHelper.saveSeeWrongStateApply(false, mContext, crosswordIDLevel);
                                }
                            }

                        }

                        if (profId != null && SaveDataHelper.getProfileID(mContext) != null) {
                            if (!SaveDataHelper.getProfileID(mContext).equals(profId)) {
                                updateDaysResult(mContext);
                            }
                        } else if (profId == null && SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) {
                            updateDaysResult(mContext);
                        }

                        if(profId!= null
                                && SaveDataHelper.getProfileID(mContext) != null &&
                                !SaveDataHelper.getProfileID(mContext).equals(profId) &&
                                !profId.equals("_fb_")) {
                            if (callbackRestart != null) {
                                callbackRestart.callbackIsReady(true);
                            }
                            SaveDataHelper.setLastRequestUserTime2(mContext, System.currentTimeMillis() - 6000, "getCommon");
                            SaveDataHelper.setLastRequestFbTime2(mContext, System.currentTimeMillis() - 6000, "getCommon");
                            return;
                        }
                    }
                }

                ALog.print("getInProgress 39");

                // Premium entries use type 3 throughout, with keys prefixed "_premium_".
                if((jResEntryFbPremium != null && !jResEntryFbPremium.get("result").toString().equals("false"))){
                    JSONArray jResEntryPremium = jResEntryFbPremium.getJSONArray("result");

                    if (jResEntryPremium.length() > 0) {
                        countIAP += jResEntryPremium.length();
                        for (int i = 0; i < jResEntryPremium.length(); i++) {

                            JSONObject object = jResEntryPremium.getJSONObject(i);
                            String crosswordIDLocal = object.getString("cross_id");

                            if (object.getString("paid_status").equals("1")) {
                                SaveDataHelper.setWasPaid2(mContext, crosswordIDLocal, 3);
                            }
                            String crosswordID = "";
                            String crosswordDate = "";
                            String  crosswordIDLevel = "";
                            try{
                                crosswordDate = object.getString("cross_date");
                                int year = Integer.parseInt(crosswordDate.substring(0, 4));
                                int month = Integer.parseInt(crosswordDate.substring(5, 7));
                                int day = Integer.parseInt(crosswordDate.substring(8, 10));

                                crosswordID = Utils.getMillisByDate(year, month, day) + "";
                                try {
                                    if (SaveDataHelper.getCrosswordDateById(mContext, crosswordIDLocal, Integer.parseInt("3")).contains("_bonus_")) {
                                        crosswordIDLevel = SaveDataHelper.getCrosswordDateById(mContext, crosswordIDLocal, Integer.parseInt("3"));
                                    } else {
                                        crosswordIDLevel = "_premium_" + crosswordID;
                                        try {

                                            SaveDataHelper.setCrosswordIdByDateApply(mContext, "_premium_" + crosswordID, crosswordIDLocal, Integer.parseInt("3"));
                                            SaveDataHelper.setCrosswordDateByIdApply(mContext, "_premium_" + crosswordID, crosswordIDLocal, Integer.parseInt("3"));

                                        } catch (Exception e) {}
                                    }
                                }catch (Exception e) {}
                            }catch (Exception e){}

                            long crosswordSpentTimelevel = SaveDataHelper.getSpentTimeById(mContext, crosswordIDLevel) / 1000;

                            if (crosswordSpentTimelevel <= Long.parseLong(object.getString("time"))) {
                                SaveDataHelper.setSavedDataString(mContext, crosswordIDLevel, object.getString("cross_data"));
                                SaveDataHelper.setSavedDataBooleanString(mContext, crosswordIDLevel, object.getString("letters_status"));

                                boolean setSpentTimeToZero = true;

                                String trainID = "" + SaveDataHelper.getCurrentTourn(mContext, "3");
                                String trainID1 = "_premium_" + trainID;
                                if (trainID1 != null && crosswordIDLevel.equals(trainID1)) {
                                    setSpentTimeToZero = false;
                                }

                                // Zeroing follows the same rule as the daily section, using the
                                // premium tournament.
                                if (!setSpentTimeToZero && object.getString("letters_status").contains("2") && !object.getString("letters_status").contains("1") && !object.getString("letters_status").contains("0")) {
                                    SaveDataHelper.setCurrentSpentTimeZerroApply(mContext, 0, crosswordIDLevel);
                                }else{
                                    SaveDataHelper.setSpentTimeById(mContext, crosswordIDLevel,
                                             Long.parseLong(object.getString("time"))*1000);
                                    SaveDataHelper.setPremiumInProgressCommon(mContext, "" + crosswordID, true);
                                }

                            }
                            if (object.has("is_finished")) {
                                if(object.get("is_finished").toString().equals("1")){
                                    SaveDataHelper.setWasFinishedCrosswordById(mContext, crosswordIDLevel);
                                    SaveDataHelper.setResultWasSavedSendApply(mContext, crosswordIDLevel);
                                }else{
                                    SaveDataHelper.setResultWasSavedNotSendApply(mContext, crosswordIDLevel);
                                }
                            }

                            if(object.getString("see_wrong") != null && object.getString("see_wrong").equals("1")) {
                                SaveDataHelper.setSeeWrongWasPaidForThisCrosswordById(mContext, crosswordIDLevel);
                            }


                            if(object.has("see_wrong_showing") && object.getString("see_wrong_showing") != null) {
                                if(object.getString("see_wrong_showing").equals("2")) {
                                    SaveDataHelper.saveSeeWrongStateApply(true, mContext, crosswordIDLevel);
                                }else if(object.getString("see_wrong_showing").equals("1")) {
                                    SaveDataHelper.saveSeeWrongStateApply(false, mContext, crosswordIDLevel);
                                }
                            }

                        }

                        if (profId != null && SaveDataHelper.getProfileID(mContext) != null) {
                            if (!SaveDataHelper.getProfileID(mContext).equals(profId)) {
                                updateDaysResult(mContext);
                            }
                        } else if (profId == null && SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) {
                            updateDaysResult(mContext);
                        }
                    }

                    if(profId!= null
                            && SaveDataHelper.getProfileID(mContext) != null &&
                            !SaveDataHelper.getProfileID(mContext).equals(profId) &&
                            !profId.equals("_fb_")) {
                        if (callbackRestart != null) {
                            callbackRestart.callbackIsReady(true);
                        }
                        SaveDataHelper.setLastRequestUserTime2(mContext, System.currentTimeMillis() - 6000, "getCommon");
                        SaveDataHelper.setLastRequestFbTime2(mContext, System.currentTimeMillis() - 6000, "getCommon");
                        return;
                    }
                }
                // Reached only when no profile-switch return happened. The else branch below also
                // fires this callback when there was nothing to restore.
                if(callbackUpdateInProgress != null) {
                    callbackUpdateInProgress.callbackIsReady(true);
                }
            } else {
                ALog.print("getInProgress 30 " + jResEntryFb + " " + jResEntryFbPro + " " + jResEntryFbPremium);
                if(callbackUpdateInProgress != null) {
                    callbackUpdateInProgress.callbackIsReady(true);
                }
            }

            // The free-hint number is raised to the total number of daily, pro and premium
            // entries. It is never lowered.
            if(countIAP >0) {
                if ((countIAP > SaveDataHelper.getFreeHintNum(mContext))) {
                    SaveDataHelper.setFreeHintNum2(mContext, countIAP);
                }
            }
        }catch (JSONException e1){
            ALog.print("getInProgress 11_5_6 error " + e1.getMessage());
            e1.printStackTrace();
        }
    }


	@SuppressWarnings("unused")
	private void updateDaysResult(Context context){
		int N = 7;

		int[] dayCount = new int[N];
		long lastTime = 0;

//old crosswords
		int i = (int) ((System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context) - Const.START_TIME - Const.DIFF_TIME_4) / (24l * 60 * 60 * 1000)) - 3;
		while (lastTime + Const.DIFF_TIME_4 < System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context)) {
			lastTime = Const.START_TIME + i * (24l * 60 * 60 * 1000);

			if (SaveDataHelper.getWasFinishedCrosswordById(context, "" + lastTime, 1)) {
				dayCount[(i+5)%7]++;
			}

			i++;
		}

//pro crosswords

		lastTime = 0;
		int i2 = (int) ((System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context) - Const.START_TIME_PRO - Const.DIFF_TIME_4) / (24l * 60 * 60 * 1000)) - 3;
		while (lastTime + Const.DIFF_TIME_4 < System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context)) {
			lastTime = Const.START_TIME_PRO + i2 * (24l * 60 * 60 * 1000);

			if (SaveDataHelper.getWasFinishedCrosswordById(context, "" + lastTime, 2)) {
				dayCount[(i2+3)%7]++;
			}

			i2++;
		}

		lastTime = 0;
		int i3 = (int) ((System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context) - Const.START_TIME_PRO - Const.DIFF_TIME_4) / (24l * 60 * 60 * 1000)) - 3;
		while (lastTime + Const.DIFF_TIME_4 < System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context)) {
			lastTime = Const.START_TIME_PRO + i3 * (24l * 60 * 60 * 1000);

			if (SaveDataHelper.getWasFinishedCrosswordById(context, "" + lastTime, 3)) {
				dayCount[(i3+3)%7]++;
			}

			i3++;
		}

		SaveDataHelper.setSolvedInWeekDayCount(context, 0, dayCount[0]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 1, dayCount[1]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 2, dayCount[2]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 3, dayCount[3]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 4, dayCount[4]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 5, dayCount[5]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 6, dayCount[6]);
	}

	public void postAwards(final int a_award_id){
		callback = null;
		try {
            ALog.print("postAwards in " + a_award_id);

			if (a_award_id <= 2 || a_award_id >= 50){
				JSONObject sendObject = new JSONObject();

				String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
						.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

				sendObject.put("award_id", "" + a_award_id);
				sendObject.put("method", "setAward");

				sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_award_id));

				new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"https://api.wordgrid.example/api/award", sendObject.toString(), "" + user_id);
			}
		} catch (Exception e2) {

		}
	}

	public void postEnergy(final String userId, final String amount2){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("energy_now", "" + amount2);
			sendObject.put("method", "setEnergyNow");
			sendObject.put("class", "/MB/MB");

			sendObject.put("hash", Utils.md5(Const.mdKey + userId + amount2));

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/mb/game/energy/now", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postEnergyRestore(final String userId, final String amount2, final String is_free){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("energy_now", "" + amount2);
			sendObject.put("is_free", "" + is_free);
			sendObject.put("method", "setEnergyRestore");

			sendObject.put("hash", Utils.md5(Const.mdKey + userId + amount2 + is_free));

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/mb/game/energy/restore", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postEnergy6hTime(final String userId, final String amount2){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("timestamp", "" + amount2);
			sendObject.put("method", "setEnergy6hTime");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/mb/game/energy/6hrestore", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postEnergyTime(final String userId, final String amount2){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("timestamp", "" + amount2);
			sendObject.put("method", "setEnergyRestoreTime");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/mb/game/energy/timerestore", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postCalendarHelp(){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("method", "completeCHelp");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/common/assist/calendar", sendObject.toString(), "" + Utils.getUserId(mContext));
		} catch (Exception e2) {

		}
	}

	public void postCalendarHelp(String userId){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("method", "completeCHelp");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/common/assist/calendar", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postHelp(){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("method", "completeHelp");

			new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"https://api.wordgrid.example/api/assist", sendObject.toString(), "" + Utils.getUserId(mContext));
		} catch (Exception e2) {

		}
	}

	public void postHelp(String userId){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("method", "completeHelp");

			new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"https://api.wordgrid.example/api/assist", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postInapp(final int a_inapp_id, final String a_order_id, final String a_description, final String a_inapp_token, final String a_inapp_sku, String deltaCentralUID, final String missionID, final String original, final String signature) {
		this.mCross = missionID;
		postInapp(a_inapp_id, a_order_id, a_description, a_inapp_token, a_inapp_sku, deltaCentralUID, original, signature);
	}

	public void postInapp(final int a_inapp_id, final String a_order_id, final String a_description, final String a_inapp_token, final String a_inapp_sku, String deltaCentralUID, final String original, final String signature) {
		postInapp(a_inapp_id, a_order_id, a_description, a_inapp_token, a_inapp_sku, deltaCentralUID, original, signature, false, 0);
	}

	public void postInapp(final int a_inapp_id, final String a_order_id, final String a_description, final String a_inapp_token, final String a_inapp_sku, String deltaCentralUID, final String original, final String signature, boolean isPopup, int id_popup){

		ALog.print("!!! onConsumeFinished postInapp 1");

		postInapp3(a_inapp_id + "", a_order_id, a_description, a_inapp_token, a_inapp_sku, isPopup + "", id_popup + "");

		Map<String, String> eventParams =  new HashMap<>();

		Map<String, JSONObject> metrixEvent = new HashMap<>();

		eventParams.put("productID", a_inapp_sku);
		eventParams.put("transactionID", a_order_id);

		JSONObject productsReceived = new JSONObject();
		JSONObject productsSpent = new JSONObject();

		if (a_inapp_sku.contains("noads")) {
			eventParams.put("transactionName", "BUYING NOADS");

			JSONObject item = new JSONObject();

			try {
				item.put("itemAmount", "1");
				item.put("itemType", "NOADS");
				item.put("itemName", "NOADS");

				productsReceived.put("items", item);
			} catch (Exception e) {}
		} else {
			eventParams.put("transactionName", "BUYING COINS");

			JSONArray currency = new JSONArray();
			JSONObject j = new JSONObject();

			try {
				j.put("virtualCurrencyAmount", SaveDataHelper.getInappsPrice(mContext, a_inapp_id));
			} catch (Exception e) {
				try {
					j.put("virtualCurrencyAmount", 0);
				} catch (Exception e1) {}
			}

			try{
				j.put("virtualCurrencyType", "GRIND");
				j.put("virtualCurrencyName", "CONIS");
				currency.put(new JSONObject().put("virtualCurrency", j));

				productsReceived.put("virtualCurrencies", currency);
			} catch (Exception e){}
		}
		eventParams.put("transactionReceipt", original);
		eventParams.put("transactionReceiptSignature", signature);
		eventParams.put("transactionServer", "GOOGLE");

		// number of real currency units spent
		JSONObject j = new JSONObject();
		try {
			j.put("realCurrencyAmount", (int)(100 * Float.parseFloat(SaveDataHelper.getInappsString(mContext, a_inapp_id))));
		} catch (Exception e) {
			try {
				j.put("realCurrencyAmount", 0);
			} catch (Exception e1) {}
		}

		try {
			j.put("realCurrencyType", "USD");

			productsSpent.put("realCurrency", j);
		} catch (Exception e){}

		metrixEvent.put("productsReceived", productsReceived);
		metrixEvent.put("productsSpent", productsSpent);

		if(mCross != null)
			eventParams.put("missionID", mCross);

		if (SaveDataHelper.getSale(mContext) > 1) {
						eventParams.put("transactionType", "SALE");
			eventParams.put("offerName", SaveDataHelper.getSale(mContext) + "X");
		} else {
						eventParams.put("transactionType", "PURCHASE");
		}

		Utils.postDeltaDna(mContext, "transaction", eventParams, metrixEvent, deltaCentralUID);

		SaveDataHelper.setLastInappTime(mContext, (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext)));
	}

	/**
	 * Set from the call that reads the queue until its /api/resend is answered (or it finds nothing
	 * to send): its rows are still queued, so resendRequests leaves them alone meanwhile (any screen
	 * or post may ask for a resend).
	 */
	private static final AtomicBoolean mResending = new AtomicBoolean();

	/** Posts the queued requests in one /api/resend; their rows leave the queue once it is saved. */
	private void resendRequest(JSONArray resendRequest, final ArrayList<MissedRequestDescription> rows) {
		new RequestHelperV5.ServerPostDataTaskV5(mContext) {
			@Override
			protected void onPostExecute(Integer saved) {
				mResending.set(false);
				if (saved == 1) {
					for (MissedRequestDescription row : rows) {
						CrosswordApplication.getMissedRequestsDB(mContext).removeRequest(row);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				"https://api.wordgrid.example/api/resend", resendRequest.toString(), "" + Utils.getUserId(mContext));
	}

	public void postInapp3(final String a_inapp_id, final String a_order_id, final String a_description, final String a_inapp_token, final String a_inapp_sku, final String isPopup, final String id_popup) {

		ALog.print("!!! onConsumeFinished postInapp 2");

		String order_id = a_order_id;

		if(ConstCommon.CROSSWORD_URL.contains("host01") && !a_order_id.contains("GPA"))
			order_id = "GPA.test.test.test" + new Random().nextInt(100000);

		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			if(user_id.equals("-1"))
				user_id = "" + SaveDataHelper.getGuestUserId(mContext);

			sendObject.put("inapp_id", "" + a_inapp_id);
			sendObject.put("order_id", "" + order_id);
			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_inapp_id + a_description + order_id));

			sendObject.put("inapp_sku", "" + a_inapp_sku);
			sendObject.put("inapp_token", "" + a_inapp_token);
			sendObject.put("popup", Boolean.parseBoolean(isPopup));
			sendObject.put("id_popup", Integer.parseInt(id_popup));

			sendObject.put("method", "saveUserInApp");

			SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 1500, "getUser");
			SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 1500, "getFBUser");

			SaveDataHelper.setInappProgress(mContext, true);

			new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"https://api.wordgrid.example/api/google/inapp", sendObject.toString(), "" + Utils.getUserId(mContext));

		} catch (Exception e2) {

		}
	}

	public void postShare(final String a_description) {
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserShare");

			new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/buy/share", sendObject.toString(), "" + user_id);
		} catch (Exception e2) {

		}
	}

	public void postShareApp(final String a_description) {
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserShareApp");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"http://game.wordgrid.example/crossword/api/users_api/v4/cc/buy/share", sendObject.toString(), "" + user_id);
		} catch (Exception e2) {

		}
	}

	public void postInvite(final String a_description) {
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserInvite");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/buy/invite", sendObject.toString(), "" + user_id);
		} catch (Exception e2) {

		}
	}

	public void postVideo(final String a_description) {
		callback = null;
		try {
			final JSONObject sendObject = new JSONObject();

			final String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserVideo");

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (SaveDataHelper.getRequestsEnabled(mContext))
						new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.wordgrid.example/api/video", sendObject.toString(), "" + user_id);
				}
			}, 1000);
		} catch (Exception e2) {

		}
	}

	public void postVideo(final String a_description, final String user_id) {
		callback = null;
		try {
			final JSONObject sendObject = new JSONObject();

			sendObject.put("user_id", user_id);

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserVideo");

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (SaveDataHelper.getRequestsEnabled(mContext))
						new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.wordgrid.example/api/video", sendObject.toString(), "" + user_id);
				}
			}, 1000);

		} catch (Exception e2) {

		}
	}

	public void postVideoFree(final String a_description) {
		callback = null;
		try {
			final JSONObject sendObject = new JSONObject();

			final String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("method", "saveUserVideoFree");

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (SaveDataHelper.getRequestsEnabled(mContext))
						new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.wordgrid.example/api/video/free", sendObject.toString(), "" + user_id);
				}
			}, 1000);
		} catch (Exception e2) {

		}
	}

	public void postVideoFree(final String a_description, final String user_id) {
		callback = null;
		try {
			final JSONObject sendObject = new JSONObject();

			sendObject.put("description", "" + a_description);

			sendObject.put("method", "saveUserVideoFree");

			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (SaveDataHelper.getRequestsEnabled(mContext))
						new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.wordgrid.example/crossword/api/users_api/v4/cc/buy/video/free", sendObject.toString(), "" + user_id);
				}
			}, 1000);

		} catch (Exception e2) {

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
            Handler han = new Handler(Looper.getMainLooper());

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
            Handler han = new Handler(Looper.getMainLooper());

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
            Handler han = new Handler(Looper.getMainLooper());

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
            Handler han = new Handler(Looper.getMainLooper());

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
            Handler han = new Handler(Looper.getMainLooper());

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
        if(SaveDataHelper.getTokenV5(mContext,Utils.getUserId(mContext)+"").length()==0){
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
            if (Utils.getUserId(mContext) == SaveDataHelper.getLastRequestUser(mContext) && last_request_user + 600000 > System.currentTimeMillis() && last_request_user < System.currentTimeMillis()) {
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



	public void postHint(int id_hint, int num_free, boolean is_saved, int num_saved) {
		callback = null;

		try {

			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();

			String user_id = ""+(SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));
			String current_level_id = ""+SaveDataHelper.getCrosswordIdByDate(mContext, SaveDataHelper.getCrosswordID(mContext), 1);
			String new_id_hint = "";
			String i_cross = "0";
			String type_puzzle = "";

			if (SaveDataHelper.getCrosswordID(mContext).contains("pro_")) {
				current_level_id = ""+SaveDataHelper.getCrosswordIdByDate(mContext, SaveDataHelper.getCrosswordID(mContext), 2);
				id_hint = id_hint + 6;
				jsondata.put("type_puzzle", 2);
				type_puzzle = "2";
			} else if (SaveDataHelper.getCrosswordID(mContext).contains("premium_")) {
				current_level_id = ""+SaveDataHelper.getCrosswordIdByDate(mContext, SaveDataHelper.getCrosswordID(mContext), 3);
				id_hint = id_hint + 9;
				jsondata.put("type_puzzle", 3);
				type_puzzle = "3";
			} else {
				jsondata.put("type_puzzle", 1);
				type_puzzle = "1";
			}

			jsondata.put("cross_id", ""+current_level_id);

			if (num_saved != 0 && !is_saved) {
				i_cross = ""+(num_free-1);
				JSONArray nums = new JSONArray();
				nums.put(num_free - 1);
				jsondata.put("i", nums);
			} else {
				JSONArray nums = new JSONArray();
				nums.put(0);
				jsondata.put("i", nums);
			}

			new_id_hint = ""+id_hint;

			jsondata.put("hint_id", ""+new_id_hint);

			jsonobj.put("method", "storeCrossHint");
			jsonobj.put("class", "UsersApi_Common");

			String saved_str = ""+is_saved;
			String id_hint_str = ""+id_hint;
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + current_level_id + new_id_hint + saved_str ));

			jsonobj.put("data", jsondata);
			if (Utils.isInternet(mContext)) {
				resendRequests();
			}

			ALog.print("hint postHint pre 2");

			postHint(id_hint_str, user_id, i_cross, current_level_id, type_puzzle, saved_str);

		} catch (Exception e) {
		}
	}

	public void postHintHome(int id_hint, int num_free, boolean is_saved, int num_saved) {
		callback = null;

		try {

			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();

			String user_id = ""+(SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));
			String current_level_id = ""+SaveDataHelper.getCurrentLevelId(mContext);
			String new_id_hint = "";
			String i_cross = "0";

			jsondata.put("cross_id", ""+current_level_id);

			if (num_saved != 0 && !is_saved) {
				i_cross = ""+(num_free-1);
				JSONArray nums = new JSONArray();
				nums.put(num_free - 1);
				jsondata.put("i", nums);
			} else {
				JSONArray nums = new JSONArray();
				nums.put(0);
				jsondata.put("i", nums);
			}

			new_id_hint = ""+id_hint;

			jsondata.put("hint_id", ""+new_id_hint);

			jsonobj.put("method", "storeCrossHint");
			jsonobj.put("class", "UsersApi_Common");

			String saved_str = ""+is_saved;
			String id_hint_str = ""+id_hint;
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + current_level_id + id_hint_str + saved_str ));

			jsonobj.put("data", jsondata);
			if (Utils.isInternet(mContext)) {
				resendRequests();
			}

			ALog.print("hint postHint pre 1");

			postHint(id_hint_str, user_id, i_cross, current_level_id, "5", saved_str);

		} catch (Exception e) {
		}
	}

	public void postAttempt(String type_puzzle, boolean isAvailableFree, String userId) {
		callback = null;

		try {
			ALog.print("!!! postAttempt 1 ");
			String user_id = userId == null ? (SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext)+"" : SaveDataHelper.getGuestUserId(mContext)+"") : userId;
			ALog.print("!!! postAttempt 2 ");
			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();
			jsonobj.put("type_puzzle", "" + type_puzzle);

			ALog.print("!!! postAttempt 3 "+jsonobj+" "+isAvailableFree);
			if (isAvailableFree) {
				jsonobj.put("method", "storeAttemptFree");
			} else {
				jsonobj.put("method", "storeAttempt");
			}

			if (!isAvailableFree) {

				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/attempts",
								jsonobj.toString(),
								Utils.getUserId(mContext)+"");
			}


		} catch (Exception e) {
		}
	}

	public void postAttemptHome(String type_puzzle, boolean isAvailableFree, String userId) {
		callback = null;

		try {
			ALog.print("!!! postAttempt 1 ");
			String user_id = userId == null ? (SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext)+"" : SaveDataHelper.getGuestUserId(mContext)+"") : userId;
			ALog.print("!!! postAttempt 2 ");
			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();
			jsonobj.put("type_puzzle", "" + type_puzzle);

			ALog.print("!!! postAttempt 3 "+jsonobj+" "+isAvailableFree);
			if (isAvailableFree) {
				jsonobj.put("method", "storeAttemptHomeFree");
			} else {
				jsonobj.put("method", "storeAttemptHome");
			}

			if (!isAvailableFree) {

				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/attempts_home",
								jsonobj.toString(),
								Utils.getUserId(mContext)+"");
			}


		} catch (Exception e) {
		}
	}

	public void postTime(String type_puzzle, boolean isAvailableFree, String userId) {
		callback = null;

		try {
			String user_id = userId == null ? (SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext)+"" : SaveDataHelper.getGuestUserId(mContext)+"") : userId;
			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();
			jsonobj.put("type_puzzle", "" + type_puzzle);

			if (isAvailableFree) {
				jsonobj.put("method", "storeAddTimeFree");
			} else {
				jsonobj.put("method", "storeAddTime");
			}

			if (!isAvailableFree) {

				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/time",
								jsonobj.toString(),
								Utils.getUserId(mContext)+"");
			}


		} catch (Exception e) {
		}
	}

	public void postLogin() {
		postLogin(true);
	}

	public void postLogin(boolean setFirstSessionToFalse) {
		try{
			if (setFirstSessionToFalse && SaveDataHelper.getIsFirstSession(mContext)) {
				SaveDataHelper.setIsFirstSession(mContext, false);
			}
			JSONObject jsondata = new JSONObject();
			String version = "";
			try {
				version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			jsondata.put("app_ver", version+" ver");
			jsondata.put("platform", "android");

			jsondata.put("method", "userLastLogin");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				if (SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)) + 1000*60*60*6 < System.currentTimeMillis() || SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)) > System.currentTimeMillis()) {
					SaveDataHelper.setLastRequestUserTime(mContext, SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)), "account_session"+Utils.getUserId(mContext));
					new RequestHelperV5.ServerPostDataTaskV5(mContext)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									"https://api.puzzle-service.example/api/session",
									jsondata.toString(),
									Utils.getUserId(mContext)+"");
				}
			}
		} catch (Exception e) {
		}
	}

	public void postLoginFB() {
		try{
			JSONObject jsondata = new JSONObject();
			String version = "";
			try {
				version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			jsondata.put("app_ver", version+" ver");
			jsondata.put("platform", "android");

			jsondata.put("method", "userLastLogin");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				if (SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)) + 1000*60*60*6 < System.currentTimeMillis() || SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)) > System.currentTimeMillis()) {
					SaveDataHelper.setLastRequestUserTime(mContext, SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)), "account_session"+Utils.getUserId(mContext));
					new RequestHelperV5.ServerPostDataTaskV5(mContext)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									"https://api.puzzle-service.example/api/session",
									jsondata.toString(),
									Utils.getUserId(mContext)+"");
				}
			}
		} catch (Exception e) {
		}
	}

	public void postLogin(String id) {
		try{
			JSONObject jsondata = new JSONObject();
			String version = "";
			try {
				version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			jsondata.put("app_ver", version+" ver");
			jsondata.put("platform", "android");

			jsondata.put("method", "userLastLogin");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				if (SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+id) + 1000*60*60*6 < System.currentTimeMillis() ||
						SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+id) > System.currentTimeMillis()) {
					SaveDataHelper.setLastRequestUserTime(mContext, SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+id), "account_session"+id);
					new RequestHelperV5.ServerPostDataTaskV5(mContext)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									"https://api.puzzle-service.example/api/session",
									jsondata.toString(),
									Utils.getUserId(mContext)+"");
				}
			}
		} catch (Exception e) {
		}
	}

	public void postOpen(String place_id, String user, String cross_id, String type_puzzle) {
		try{
			ALog.print("pauseTimer resumeTimer 7 openUserCross");
			JSONObject jsondata = new JSONObject();
			jsondata.put("cross_id", cross_id);
			jsondata.put("type_puzzle", type_puzzle);
			jsondata.put("place", place_id+"");
			jsondata.put("method", "openUserCross");
			if (SaveDataHelper.getRequestsEnabled(mContext) || type_puzzle.equals("5")) {
				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/open",
								jsondata.toString(),
								Utils.getUserId(mContext)+"");
			}
		} catch (Exception e) {
		}
	}

	public void postLockMinigame(String user_id, String time, String game_id) {
		try{
			JSONObject jsondata = new JSONObject();
			jsondata.put("game_id", game_id);
			jsondata.put("time", time);
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + game_id + time));
			jsondata.put("method", "setLockMiniGame");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new ServerPostDataTask(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.puzzle-service.example/crossword/api/users_api/v4/mb/game/lock",
								jsondata.toString(),
								user_id+"");
			}


		} catch (Exception e) {
		}
	}

	public void postUnLockMinigame(String user_id, String price, String game_id) {
		try{
			JSONObject jsondata = new JSONObject();
			jsondata.put("game_id", game_id);
			jsondata.put("price", price);
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + game_id + price));
			jsondata.put("method", "setUnlockMiniGame");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new ServerPostDataTask(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.puzzle-service.example/crossword/api/users_api/v4/mb/game/unlock",
								jsondata.toString(),
								user_id+"");
			}

		} catch (Exception e) {
		}
	}

	public void postForAwards(String userId, CallbackFromHintDialog callback) {
		ALog.print("!!! checkForAllNewAwards postForAwards 1");
		mCallbackAwards = callback;
		try {
			CrosswordApplication.getV5RequestsHelper().setCallbackAwards(mCallbackAwards);
		} catch (Exception e) {

		}
		// The awards come with the user data, whose parse (saveResultAwards) serves the callback.
		getCurrentUserData(null);
	}

	public void postForLevelUp(String userId) {
		try {
			long test = SaveDataHelper.getLastRequestUserTime(mContext, "showUserUpLevel");

			// skip if a level-up request was made within the last two minutes
			if (!((test + 120000) > System.currentTimeMillis() && test < System.currentTimeMillis())) {

				SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis()-120000+3000, "showUserUpLevel");

				JSONObject jsonobj = new JSONObject();
				jsonobj.put("method", "showUserUpLevel");

				if (SaveDataHelper.getRequestsEnabled(mContext)) {
					new ServerGetCommonAllV4(mContext, SaveDataHelper.getProfileID(mContext), "showUserUpLevel").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonobj.toString(),
							"http://game.puzzle-service.example/crossword/api/users_api/v4/cc/account/level");
				}
			}
		} catch (Exception e) {
		}
	}

	public void postHint(String id_hint, String user_id, String i_cross, String cross_id, String type_puzzle, String is_free) {
		ALog.print("hint postHint " + id_hint + " " + i_cross);
		callback = null;

		try {
			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();
			jsonobj.put("hint_id", "" + id_hint);
			jsonobj.put("cross_id", "" + cross_id);
			jsonobj.put("type_puzzle", "" + type_puzzle);
			JSONArray nums = new JSONArray("[" + i_cross + "]");
			jsondata.put("i", nums);
			jsonobj.put("i", nums);
			jsonobj.put("method", "storeCrossHint");
			ALog.print("to save storeCrossHint 3 started");
			String url = is_free.equals("true") ? "http://game.puzzle-service.example/crossword/api/users_api/v4/hint/free"
					: "https://api.puzzle-service.example/api/hint";
			new RequestHelperV5.ServerPostDataTaskV5(mContext)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							url,
							jsonobj.toString(),
							Utils.getUserId(mContext)+"");
		} catch (Exception e) {
		}
	}

	public void postFreeBonus(String user_id, String price, String num) {
		if (Utils.isInternet(mContext)) {
			resendRequests();
		}
		callback = null;

		try {
			SaveDataHelper.setBonusCoinsNeedToShow(mContext, false);
			JSONObject jsondata = new JSONObject();
			jsondata.put("price", "" + price);
			jsondata.put("num", "" + num);
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + price + num));
			jsondata.put("method", "saveFreeBonus");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new ServerPostDataTask(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.puzzle-service.example/crossword/api/users_api/v4/cc/buy/bonus",
								jsondata.toString(),
								user_id+"");
			}
		} catch (Exception e) {
		}
	}

	public void postMindHint(String user_id, String cross_id, String price) {
		callback = null;

		try {
			JSONObject jsondata = new JSONObject();
			jsondata.put("level_id", "" + cross_id);
			jsondata.put("price", "" + price);
			jsondata.put("method", "setHint");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new ServerPostDataTask(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.puzzle-service.example/crossword/api/users_api/v4/mb/pay/hint",
								jsondata.toString(),
								user_id+"");
			}
		} catch (Exception e) {
		}
	}

	public void postTourn(String place_id, String user_id, String type_puzzle) {
		callback = null;

		try {
			JSONObject jsondata = new JSONObject();
			if (place_id.equals("0")) {
				jsondata.put("place", "1");
			} else {
				jsondata.put("place", place_id+"");
			}
			jsondata.put("type_puzzle", "" + type_puzzle);
			jsondata.put("method", "setTourn");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/entry",
								jsondata.toString(),
								Utils.getUserId(mContext)+"");
			}
		} catch (Exception e) {
		}
	}

	public void postTournToSave(String place_id, String user_id, String type_puzzle, int lastPrice, String lastId, int newEnterNum) {
		callback = null;

		try {
			JSONObject jsondata = new JSONObject();
			if (place_id.equals("0")) {
				jsondata.put("place", "1");
			} else {
				jsondata.put("place", place_id+"");
			}
			jsondata.put("type_puzzle", "" + type_puzzle);
			jsondata.put("method", "setTourn");

			// the entry request is stored here and sent later by postTournSaved()
			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				SaveDataHelper.setTournToSend(mContext, true);
				SaveDataHelper.setTournToSendObject(mContext, jsondata.toString());
				SaveDataHelper.setTournToSendId(mContext, user_id+"");
				SaveDataHelper.setTournToSendLastPrice(mContext, lastPrice);
				SaveDataHelper.setTournToSendLastCrossId(mContext, lastId);
				SaveDataHelper.setTournToSendLastEnterNum(mContext, newEnterNum);
			}
		} catch (Exception e) {
		}
	}

	public void postTournSaved() {
		callback = null;

		try {
			if (SaveDataHelper.getTournToSend(mContext)) {
				SaveDataHelper.setTournToSend(mContext, false);
				if (SaveDataHelper.getRequestsEnabled(mContext)) {
					SaveDataHelper.setEnterNum(mContext, SaveDataHelper.getTournToSendLastCrossId(mContext), SaveDataHelper.getTournToSendLastEnterNum(mContext));
					new RequestHelperV5.ServerPostDataTaskV5(mContext)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									"https://api.puzzle-service.example/api/entry",
									SaveDataHelper.getTournToSendObject(mContext),
									Utils.getUserId(mContext)+"");
				}
			}
		} catch (Exception e) {
		}
	}

    // Replays the requests that were stored while they could not be sent.
    public void resendRequests(){
        if(!SaveDataHelper.getRequestsEnabled(mContext)){
            return;
        }
        if(!Utils.isInternet(mContext)){
            return;
        }
        // taken on the caller's thread, so that a call made before this one has read the queue sends nothing
        if(!mResending.compareAndSet(false, true)){
            return;
        }
        Thread thread = new Thread(){
            @Override
            public void run() {
                MissedRequestsDBHelper missedRequestsDBHelper = CrosswordApplication.getMissedRequestsDB(mContext);
                ALog.print("!!! resendRequests 1 "+missedRequestsDBHelper.getNumberOfRows());
                if(missedRequestsDBHelper.getNumberOfRows()>0){
                    ArrayList<MissedRequestDescription> missedRequests = missedRequestsDBHelper.getData();
                    // rows that go into /api/resend stay queued until it is saved
                    ArrayList<MissedRequestDescription> resentRows = new ArrayList<MissedRequestDescription>();
                    JSONArray resendRequest = new JSONArray();
                    for(int i=0;i<missedRequests.size();i++){
                        final String description = missedRequests.get(i).getRequestName();
                        final int resendLength = resendRequest.length();
                        if(description.equals("openPaidUserCross")){
                            try {
                                postSpendCoins(missedRequests.get(i).getAmount(),missedRequests.get(i).getCrossId(),missedRequests.get(i).getUserId(),missedRequests.get(i).getType());
                            }catch (Exception e){}
                        }
                        if(description.equals("saveUserCross")){
                            try {
                                ALog.print("postCrosswordComplete pre 3");
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/solved");
                                objectForSend.put("cross_id", missedRequests.get(i).getCrossId());
                                objectForSend.put("time_ms", missedRequests.get(i).getTime());
                                objectForSend.put("type_puzzle", missedRequests.get(i).getType());
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("saveUserPiggy")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/piggy");
                                objectForSend.put("cross_id", missedRequests.get(i).getCrossId());
                                objectForSend.put("piggy_num", missedRequests.get(i).getTime());
                                objectForSend.put("type_puzzle", missedRequests.get(i).getType());
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                resendRequest.put(objectForSend);

                            }catch (Exception e){}
                        }
                        if(description.equals("saveUserMiniGame")){
                            try {
                                postMindComplete(missedRequests.get(i).getUserId(),missedRequests.get(i).getCrossId());
                            }catch (Exception e){}
                        }
                        if(description.equals("saveProUserCross")) {
                            try {
                                ALog.print("postCrosswordComplete pre 4");
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/solved");
                                objectForSend.put("cross_id", missedRequests.get(i).getCrossId());
                                objectForSend.put("time_ms", missedRequests.get(i).getTime());
                                objectForSend.put("type_puzzle", missedRequests.get(i).getType());
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                resendRequest.put(objectForSend);
                            } catch (Exception e) {}
                        }
                        if(description.equals("setProCalSolvedUser")) {
                        }
                        if(description.equals("saveUserCrossStatus")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/status");
                                objectForSend.put("cross_id", missedRequests.get(i).getCrossId());
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                objectForSend.put("cross_data", missedRequests.get(i).getCrossData());
                                objectForSend.put("time", missedRequests.get(i).getTime());
                                objectForSend.put("time_ms", missedRequests.get(i).getTime());
                                objectForSend.put("see_wrong", missedRequests.get(i).getSeeWrong());
                                objectForSend.put("see_wrong_showing", missedRequests.get(i).getSeeWrongStatus());
                                objectForSend.put("letters_status", missedRequests.get(i).getLetterStatus());
                                objectForSend.put("paid_status", missedRequests.get(i).getPaidStatus());
                                objectForSend.put("type_puzzle", missedRequests.get(i).getType());
                                objectForSend.put("hint_h10_count", missedRequests.get(i).getCrossTotalHintTenCount());
                                objectForSend.put("hint_rv_count", missedRequests.get(i).getCrossRevealCount());
                                objectForSend.put("c_free_hint_h10", missedRequests.get(i).getCrossFreeTenCount());
                                objectForSend.put("c_free_hint_rv", missedRequests.get(i).getCrossFreeRevealCount());
                                objectForSend.put("in_progress", missedRequests.get(i).getCrossStatus());

                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("saveUserProgressMiniGame")){
                            postProgressMiniGame(missedRequests.get(i).getCrossId(),missedRequests.get(i).getUserId(),missedRequests.get(i).getCrossData(),missedRequests.get(i).getLetterStatus());
                        }
                        if(description.equals("saveUserInApp")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/google/inapp");
                                objectForSend.put("cross_id", missedRequests.get(i).getCrossId());
                                String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0) && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")? SaveDataHelper.getFbUserId(mContext):SaveDataHelper.getGuestUserId(mContext));
                                if (user_id.equals("-1")) {
                                    user_id = "" + SaveDataHelper.getGuestUserId(mContext);
                                }
                                objectForSend.put("inapp_id", "" + missedRequests.get(i).getInappId());
                                objectForSend.put("order_id", "" + missedRequests.get(i).getOrderId());
                                objectForSend.put("description", "" + missedRequests.get(i).getDescription());
                                objectForSend.put("hash", Utils.md5(Const.mdKey + user_id + missedRequests.get(i).getInappId() + missedRequests.get(i).getDescription() + missedRequests.get(i).getOrderId()));
                                objectForSend.put("inapp_sku", "" + missedRequests.get(i).getInappSku());
                                objectForSend.put("inapp_token", "" + missedRequests.get(i).getInappToken());
                                objectForSend.put("popup", Boolean.parseBoolean(missedRequests.get(i).getSeeWrong()));
                                objectForSend.put("id_popup", "" + missedRequests.get(i).getAmount());
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("saveUserAward")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/award");
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                objectForSend.put("award_id", "" + missedRequests.get(i).getAwardsId());
                                objectForSend.put("hash", Utils.md5(Const.mdKey + missedRequests.get(i).getUserId() + missedRequests.get(i).getAwardsId()));
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("setAward")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/award");
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                objectForSend.put("award_id", "" + missedRequests.get(i).getAwardsId());
                                objectForSend.put("hash", Utils.md5(Const.mdKey + missedRequests.get(i).getUserId() + missedRequests.get(i).getAwardsId()));
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("setEnergyRestoreTime")){
                            postEnergyTime(missedRequests.get(i).getUserId(),missedRequests.get(i).getTime());
                        }
                        if(description.equals("setEnergy6hTime")){
                            postEnergy6hTime(missedRequests.get(i).getUserId(),missedRequests.get(i).getTime());
                        }
                        if(description.equals("setEnergyRestore")){
                            postEnergyRestore(missedRequests.get(i).getUserId(),missedRequests.get(i).getAwardsId(),missedRequests.get(i).getSeeWrong());
                        }
                        if(description.equals("setEnergyNow")){
                            postEnergy(missedRequests.get(i).getUserId(),missedRequests.get(i).getAwardsId());
                        }
                        if(description.equals("saveUserOfferWall")) {
                            postOfferWall(missedRequests.get(i).getUserId(), missedRequests.get(i).getDescription(), missedRequests.get(i).getAmount());
                        }
                        if(description.equals("saveUserVideo")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/video");
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                objectForSend.put("description", "" + missedRequests.get(i).getDescription());
                                objectForSend.put("hash", Utils.md5(Const.mdKey+missedRequests.get(i).getUserId() + missedRequests.get(i).getDescription()));
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("saveUserVideoFree")) {
                            postVideoFree(missedRequests.get(i).getDescription(), missedRequests.get(i).getUserId());
                        }
                        if(description.equals("saveUserInterstitial")) {
                            postInterDec(missedRequests.get(i).getUserId(), missedRequests.get(i).getType(), missedRequests.get(i).getAmount());
                        }
                        if(description.equals("savePuzzleVideo")) {
                            postPopupInc(missedRequests.get(i).getUserId(), missedRequests.get(i).getType(), missedRequests.get(i).getAmount());
                        }
                        if(description.equals("setToken")){
                            postUserTokenNotification(missedRequests.get(i).getDescription(),missedRequests.get(i).getUserId());
                        }
                        if(description.equals("setCalendarMonthUnlock")){
                            postCalendarMonthUnlock(missedRequests.get(i).getUserId(),missedRequests.get(i).getDescription(),missedRequests.get(i).getAmount(),missedRequests.get(i).getType());
                        }
                        if(description.equals("setCalendarMonthUnlockFree")){
                            postCalendarMonthUnlockFree(missedRequests.get(i).getUserId(),missedRequests.get(i).getDescription(),missedRequests.get(i).getAmount(),missedRequests.get(i).getType());
                        }
                        if(description.equals("saveFreeToday")){
                        }
                        if(description.equals("storeCrossHint")){
                            ALog.print("to save storeCrossHint 2 restored");
                            try {
                                JSONObject objectForSend = new JSONObject();
                                if(missedRequests.get(i).getDescription().equals("true")) {
                                    objectForSend.put("api_method", "api/hint/free");
                                }else{
                                    objectForSend.put("api_method", "api/hint");
                                }
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                objectForSend.put("hint_id", "" + missedRequests.get(i).getHintId());
                                objectForSend.put("cross_id", "" + missedRequests.get(i).getCrossId());
                                objectForSend.put("type_puzzle", "" + missedRequests.get(i).getType());
                                objectForSend.put("i", new JSONArray(missedRequests.get(i).getAmount()));
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("storeAttemptFree")){
                        }
                        if(description.equals("storeAttempt")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/attempts");
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());

                                objectForSend.put("type_puzzle", "" + missedRequests.get(i).getType());
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("storeAttemptHomeFree")){
                        }
                        if(description.equals("storeAttemptHome")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/attempts_home");
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                objectForSend.put("type_puzzle", "" + missedRequests.get(i).getType());
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("storeAddTimeFree")){
                        }
                        if(description.equals("storeAddTime")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/time");
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                objectForSend.put("type_puzzle", "" + missedRequests.get(i).getType());
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("saveFreeBonus")){
                            postFreeBonus(missedRequests.get(i).getUserId(),missedRequests.get(i).getAmount(),missedRequests.get(i).getHintId());
                        }
                        if(description.equals("setHint")){
                            postMindHint(missedRequests.get(i).getUserId(),missedRequests.get(i).getCrossId(),missedRequests.get(i).getAmount());
                        }
                        if(description.equals("setTourn")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/entry");
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                objectForSend.put("type_puzzle", "" + missedRequests.get(i).getType());
                                if(missedRequests.get(i).getHintId().equals("0")){
                                    objectForSend.put("place", "1");
                                }else{
                                    objectForSend.put("place", "" + missedRequests.get(i).getHintId());
                                }
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("storeProCrossHint")) {
                        }
                        if(description.equals("userLastLogin")){
                        }
                        if(description.equals("setStarterPackBase")){
                            postStarterPackTime(missedRequests.get(i).getUserId(),missedRequests.get(i).getTime());
                        }
                        if(description.equals("openUserCross")) {
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/open");
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                objectForSend.put("cross_id", missedRequests.get(i).getCrossId());
                                objectForSend.put("type_puzzle", missedRequests.get(i).getType());
                                objectForSend.put("place", "" + missedRequests.get(i).getHintId());
                                resendRequest.put(objectForSend);
                            } catch (Exception e) {}
                        }
                        if(description.equals("setUnlockMiniGame")) {
                            postUnLockMinigame(missedRequests.get(i).getUserId(),missedRequests.get(i).getAmount(),missedRequests.get(i).getAppId());
                        }
                        if(description.equals("setLockMiniGame")) {
                            postLockMinigame(missedRequests.get(i).getUserId(), missedRequests.get(i).getTime(),missedRequests.get(i).getAppId());
                        }
                        if(description.equals("completeCHelp")){
                            postCalendarHelp(missedRequests.get(i).getUserId());
                        }
                        if(description.equals("completeHelp")){
                            try {
                                JSONObject objectForSend = new JSONObject();
                                objectForSend.put("api_method", "api/assist");
                                objectForSend.put("user_id", missedRequests.get(i).getUserId());
                                resendRequest.put(objectForSend);
                            }catch (Exception e){}
                        }
                        if(description.equals("setProPuzzleTimePopup")){
                        }
                        if(description.equals("setProUnlockPaymentsUser")){
                        }
                        if(description.equals("setProUnlockUser")){
                        }
                        if(description.equals("setProUnlockToday")){
                        }
                        if(description.equals("setProPuzzleDates")){
                        }
                        // a row sent again on its own (it is queued again if that fails) or not sent leaves now
                        if (resendRequest.length() > resendLength) {
                            resentRows.add(missedRequests.get(i));
                        } else {
                            missedRequestsDBHelper.removeRequest(missedRequests.get(i));
                        }
                    }
                    if(resendRequest.length()>0) {
                        resendRequest(resendRequest, resentRows);
                        return;
                    }
                }
                mResending.set(false);
            }
        };
        thread.start();
    }

    public void postForDataPicturePuzzle(String level_id, CallbackWithPicturePuzzleData callbackWithPicturePuzzleData){
        callbackPicturePuzzle = callbackWithPicturePuzzleData;
        try {
            JSONObject data = new JSONObject();
            JSONObject data2 = new JSONObject();
            data2.put("level_id", "" + level_id);
            data.put("method", "getPicturePuzzle");
            data.put("class", "/MB/MB_PP");
            data.put("data", data2);
            if(SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerGetDataMiniGames(mContext).execute(data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postForDataWord4Pics(String level_id, CallbackWithWord4PicsData callbackWithWord4PicsData){
        callbackWord4Pics = callbackWithWord4PicsData;
        try {
            JSONObject data = new JSONObject();
            JSONObject data2 = new JSONObject();
            data2.put("level_id", "" + level_id);
            data.put("method", "getWord4Pics");
            data.put("class", "/MB/MB_WP");
            data.put("data", data2);
            if(SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerGetDataMiniGames(mContext).execute(data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postForDataMiniCross(String level_id,CallbackWithMiniCrossData callbackWithMiniCrossData){
        callbackMiniCross = callbackWithMiniCrossData;
        try {
            JSONObject data = new JSONObject();
            JSONObject data2 = new JSONObject();
            data2.put("level_id", "" + level_id);
            data.put("method", "getMiniPuzzle");
            data.put("class", "/MB/MB_MP");
            data.put("data", data2);
            if(SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerGetDataMiniGames(mContext).execute(data.toString());
            }
        } catch (Exception e) {
        }
    }

    public void postForDataPie(String level_id,CallbackWithPieData callbackWithPieData) {
        callbackPie = callbackWithPieData;
        try {
            JSONObject data = new JSONObject();
            JSONObject data2 = new JSONObject();
            data2.put("level_id", "" + level_id);
            data.put("method", "getMedievalMini");
            data.put("class", "/MB/MB_MM");
            data.put("data", data2);
            if(SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerGetDataMiniGames(mContext).execute(data.toString());
            }
        } catch (Exception e) {
        }
    }

    public static void RequestForFriends(final Context context, final CallbackFromTimeGetting callbackTime) {
    }

    public void postForLevels(final String category_id,
                              final String section_id,
                              final String game_id,
                              final String category_pos,
                              CallbackFromPrepearingImages callback)
    {
        callbackCategory = callback;

        try {
            // The throttle key includes the category, so requests for different categories do not
            // block each other.
            long lastTime = SaveDataHelper.getLastRequestUserTime(mContext, "getLevels" + category_id);
            long currentTime = System.currentTimeMillis();
            // Skip the request if the same one was sent less than a second ago
            if(lastTime + 1000 > currentTime && lastTime < currentTime) {
                return;
            }
            // The time is stored before the request is sent. A request that later fails, or is
            // never sent because requests are disabled, still blocks a repeat for one second. For
            // example, a call at 10 000 ms suppresses calls up to 10 999 ms. A stored time later
            // than the current time does not block, because of the lastTime < currentTime check.
            SaveDataHelper.setLastRequestUserTime(mContext, currentTime, "getLevels" + category_id);

            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();

            // Every value is sent as a string. A null argument becomes the text "null", not a JSON
            // null.
            data.put("category_id", "" + category_id);
            data.put("section_id", "" + section_id);
            data.put("game_id", "" + game_id);
            data.put("category_pos", "" + category_pos);


            json.put("method", "getLevels");
            json.put("class", "/MB/MB");
            json.put("data", data);

            String request = json.toString();

            // When requests are disabled, nothing is sent and the callback is never called.
            if(SaveDataHelper.getRequestsEnabled(mContext)) {
                final ServerGetLevel task = new ServerGetLevel(mContext, category_id);
                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of queuing behind them on the default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            }
        } catch (Exception e) {
        }
    }

    public void postForCategories(final String gameType,
                                  final String set,
                                  CallbackFromPrepearingImages callback)
    {
        callbackCategory = callback;
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("game_id", "" + gameType);
            data.put("section_id", "" + set);
            json.put("method", "getCategories");
            json.put("class", "/MB/MB");
            json.put("data", data);
            if(SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerGetCategoryLevel(mContext, gameType, set).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json.toString());
            }
        } catch (Exception e) {
        }
    }

    public void postProHint(final String hint_id, String user_id, String level_id) {


    }

    /** The tournament settings (places, prizes, entry prices) come with the V5 settings. */
    public void getTournInfo() {
        getSettingsV5(null);
    }

    public void getCurrentInvitedFriends(CallbackFromInvitedAward callbackFromInvitedAward)
    {

    }

    public void getCurrentInvitesSend(final CallbackInvitedToday callbackFromInvitedAward)
    {

    }

    public void postInProProgress(){

    }

    public void postInappStat(String sku) {

    }

    private boolean isCompleted(String result, String letters_open_status) {

        return false;
    }

    public void postForDataMiniGames(String user_id, final CallbackFromPrepearingImages callback) {
        callbackCategory = callback;
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("user_id", "" + user_id);
            json.put("method", "getCurrentDataMiniGame");
            json.put("class", "/MB/MB");
            json.put("data", data);
            if(SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerGetDataMiniGames(mContext).execute(json.toString());
            }
        } catch (Exception e) {
        }
    }

    public void postStarterPackTime(final String user_id, final String time) {

    }

    /**
     * Fetches the levels of one category and stores each level's id, name and coins under that
     * category and the level's 1-based position.
     */
    class ServerGetLevel extends AsyncTask<String, Void, JSONAndString> {

        Context mContext;
        String mCategory;

        public ServerGetLevel(Context context, String category_id) {
            mContext = context;
            mCategory = category_id;
        }

        @Override
        protected JSONAndString doInBackground(
                String... params) {
            JSONAndString postStringContainer = null;

            ALog.print("My doInBackground 42");

            try {
                PostRequest postController = new PostRequest(mContext);
                // params[0] is the complete JSON request built by the caller.
                JSONAndString feed = postController.postJsonToUrlForCommonJson("https://game.example/crossword/api/users_api/v3/", params[0]);
                postController.clearDb();
                postStringContainer = feed;
                // The response carries the method name back. Only a "getLevels" reply is parsed;
                // any other reply is passed to onPostExecute unchanged.
                if(feed.getString().equals("getLevels")) {
                    JSONArray result = feed.getJson().getJSONArray("result");
                    if(result.length() > 0) {
                        for(int i = 0; i < result.length(); i ++) {
                            JSONObject level = result.getJSONObject(i);

                            String id = level.getString("id");
                            String name = level.getString("name");
                            // Coins arrive as a string. A non-numeric value throws, the task
                            // returns null, and levels already stored in earlier iterations stay
                            // saved.
                            int coins = Integer.parseInt(level.getString("coins"));

                            // Positions are 1-based, so the first level (i = 0) is stored as "1".
                            // Positions beyond the new list length are not cleared and keep the
                            // values from an earlier, longer list.
                            SaveDataHelper.setLevelId(mContext, id, mCategory, "" + (i + 1));
                            SaveDataHelper.setLevelName(mContext, name, mCategory, "" + (i + 1));
                            SaveDataHelper.setLevelCoins(mContext, coins, mCategory, "" + (i + 1));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure yields null. onPostExecute then throws on feed.getString(), its
                // catch swallows the exception, and no callback runs.
                return null;
            }

            return postStringContainer;
        }

        @Override
        protected void onPostExecute(JSONAndString feed) {
            try {
                String methodName = feed.getString();
                if(methodName.equals("getLevels")) {
                    if(callbackCategory != null) {
                        // This reads the outer callback field when the task finishes. A later
                        // postForLevels call that replaces the field means an earlier task still
                        // in flight notifies the newer callback.
                        callbackCategory.callbackIsReady(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles several reply types. Mini-game progress is parsed and stored in the background. The
     * puzzle replies are parsed on the main thread in onPostExecute and handed to their own
     * callbacks.
     */
    class ServerGetDataMiniGames extends AsyncTask<String, Void, JSONAndString> {

        Context mContext;

        public ServerGetDataMiniGames(Context context) {
            mContext = context;
        }

        @Override
        protected JSONAndString doInBackground(
                String... params) {
            JSONAndString postStringContainer = null;

            ALog.print("My doInBackground 41");

            try {
                PostRequest postController = new PostRequest(mContext);
                JSONAndString feed = postController.postJsonToUrlForCommonJson("https://game.example/crossword/api/users_api/v3/", params[0]);
                postController.clearDb();
                postStringContainer = feed;
                if(feed.getString().equals("getCurrentDataMiniGame")) {
                    JSONArray result = feed.getJson().getJSONArray("result");
                    if(result.length() > 0) {
                        for(int i = 0; i < result.length(); i ++) {

                            JSONObject miniGame = result.getJSONObject(i);

                            // All four values arrive as strings. One unparsable value aborts the
                            // loop and skips the timestamp below.
                            int mini_game_id = Integer.parseInt(miniGame.getString("game_id"));
                            int current_set = Integer.parseInt(miniGame.getString("current_set"));
                            int current_category = Integer.parseInt(miniGame.getString("current_category"));
                            int current_level = Integer.parseInt(miniGame.getString("current_level"));

                            // Progress is keyed by the mini game id, so each game in the reply
                            // overwrites only its own set, category and level.
                            SaveDataHelper.setCurrentSet(mContext, current_set, "" + mini_game_id);
                            SaveDataHelper.setCurrentCategory(mContext, current_category, "" + mini_game_id);
                            SaveDataHelper.setCurrentLevel(mContext, current_level, "" + mini_game_id);
                        }
                    }
                    // The timestamp is written only after the whole reply has been stored, and it
                    // is keyed by user id, not by category.
                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCurrentDataMiniGame" + Utils.getUserId(mContext));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return postStringContainer;
        }

        @Override
        protected void onPostExecute(JSONAndString feed) {
            try {
                String methodName = feed.getString();
                if(methodName.equals("getCurrentDataMiniGame")) {
                    if(callbackCategory != null) {
                        // A successful progress reply is reported through the same callback field
                        // that the level and category requests use.
                        callbackCategory.callbackIsReady(true);
                    }
                }else if(methodName.equals("getPicturePuzzle")) {
                    if(callbackPicturePuzzle != null) {
                        JSONObject result = feed.getJson().getJSONObject("result");
                        String level_id = result.getString("level_id");
                        String image = result.getString("image");
                        String image480 = result.getString("image480");
                        String image720 = result.getString("image720");
                        int size_x = Integer.parseInt(result.getString("size_x"));
                        int size_y = Integer.parseInt(result.getString("size_y"));
                        ArrayList<PicturePuzzleDataGrid> gridArray = new ArrayList<PicturePuzzleDataGrid>();
                        ArrayList<PicturePuzzleDataLines> linesArray = new ArrayList<PicturePuzzleDataLines>();

                        JSONArray grid = result.getJSONArray("grid");
                        JSONArray lines = result.getJSONArray("lines");

                        for(int i = 0; i < grid.length(); i ++) {
                            JSONObject element = grid.getJSONObject(i);
                            String number = element.getString("number");
                            String letter = element.getString("letter");
                            String two_words = element.getString("two_words");
                            String hint = element.getString("hint");

                            gridArray.add(new PicturePuzzleDataGrid(number, letter, two_words, hint));
                        }

                        for(int i = 0; i < lines.length(); i ++) {
                            JSONObject element = lines.getJSONObject(i);
                            String number = element.getString("number");
                            String letter = element.getString("letter");
                            String word = element.getString("word");
                            String hint = element.getString("hint");

                            // The lines constructor takes the letter before the number, the
                            // reverse of the grid constructor's order.
                            linesArray.add(new PicturePuzzleDataLines(letter, number, word, hint));
                        }

                        PicturePuzzleData result_data = new PicturePuzzleData(level_id, image, image480, image720, size_x, size_y, gridArray, linesArray);

                        callbackPicturePuzzle.callbackPicturePuzzleData(result_data);
                    }
                }else if(methodName.equals("getMiniPuzzle")) {
                    if(callbackMiniCross != null) {
                        JSONObject result = feed.getJson().getJSONObject("result");
                        String level_id = result.getString("level_id");

                        MiniGameSaveJsonHelper mMiniGameSaveJsonHelper = new MiniGameSaveJsonHelper();
                        // The raw result is cached under its level id before it is parsed. The
                        // cache is written even if parsing afterwards throws.
                        mMiniGameSaveJsonHelper.setJSONToCache(mContext, level_id, result);
                        callbackMiniCross.callbackMiniCrossData(Utils.parseMiniCross(result, level_id));
                    }
                }else if(methodName.equals("getWord4Pics")) {
                    // The whole response is mapped with Gson. The callback is called only when the
                    // result has a non-empty level id.
                    Word4PicsData word4PicsData = gson.fromJson(feed.getJson().toString(), Word4PicsData.class);
                    if(word4PicsData != null && word4PicsData.getResult() != null && !TextUtils.isEmpty(word4PicsData.getResult().getLevelId())) {
                        callbackWord4Pics.callbackWord4PicsData(gson.fromJson(feed.getJson().toString(), Word4PicsData.class));
                    }

                }else if(methodName.equals("getMedievalMini")) {
                    if(callbackPie != null) {
                        JSONObject result = feed.getJson().getJSONObject("result");
                        String level_id = result.getString("level_id");

                        MiniGameSaveJsonHelper mMiniGameSaveJsonHelper = new MiniGameSaveJsonHelper();
                        // Same pattern as the mini crossword: cache the raw result by level id
                        // first, then parse and deliver it.
                        mMiniGameSaveJsonHelper.setJSONToCache(mContext, level_id, result);
                        callbackPie.callbackPieData(Utils.parsePie(result, level_id));
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches the settings and category list for one game type and set, and stores them under that
     * pair and each category's 1-based position.
     */
    class ServerGetCategoryLevel extends AsyncTask<String, Void, JSONAndString> {

        Context mContext;
        String mGameType;
        String mSet;

        public ServerGetCategoryLevel(Context context, String gameType, String set) {
            mContext = context;
            mGameType = gameType;
            mSet = set;
        }

        @Override
        protected JSONAndString doInBackground(
                String... params) {
            JSONAndString postStringContainer = null;

            ALog.print("My doInBackground 43");

            try {
                PostRequest postController = new PostRequest(mContext);
                JSONAndString feed = postController.postJsonToUrlForCommonJson("https://game.example/crossword/api/users_api/v3/", params[0]);
                postController.clearDb();
                postStringContainer = feed;
                if(feed.getString().equals("getCategories")) {
                    JSONObject result = feed.getJson().getJSONObject("result");
                    JSONObject settings = result.getJSONObject("settings");
                    // All five settings are parsed before any of them is saved. One bad value
                    // stores nothing from this reply.
                    int hint = Integer.parseInt(settings.getString("hint"));
                    int lockTime = Integer.parseInt(settings.getString("cat_lock_time"));
                    int priceUnloakCat = Integer.parseInt(settings.getString("cat_price_unlock"));
                    int setLockTime = Integer.parseInt(settings.getString("set_lock_time"));
                    int setPriceUnlock = Integer.parseInt(settings.getString("set_price_unlock"));
                    JSONArray categories = result.getJSONArray("categories");

                    SaveDataHelper.setGameSetHint(mContext, hint, mSet, mGameType);
                    SaveDataHelper.setGameSetCatLockTime(mContext, lockTime, mSet, mGameType);
                    SaveDataHelper.setGameSetCatUnlockPrice(mContext, priceUnloakCat, mSet, mGameType);
                    SaveDataHelper.setGameSetLockTime(mContext, setLockTime, mSet, mGameType);
                    SaveDataHelper.setGameSetUnlockPrice(mContext, setPriceUnlock, mSet, mGameType);


                    if(categories.length() > 0) {
                        for(int i = 0; i < categories.length(); i ++) {
                            JSONObject category = categories.getJSONObject(i);

                            String id = category.getString("id");
                            String name = category.getString("name");
                            int coins = Integer.parseInt(category.getString("coins"));
                            String image = category.getString("image");
                            int count = Integer.parseInt(category.getString("count_levels"));

                            // Categories are stored under 1-based positions, so i = 0 is saved as
                            // "1". Positions beyond the new list length keep their earlier values.
                            SaveDataHelper.setGameSetCategoryId(mContext, id, mSet, mGameType, "" + (i + 1));
                            SaveDataHelper.setGameSetCategoryName(mContext, name, mSet, mGameType, "" + (i + 1));
                            SaveDataHelper.setGameSetCategoryCoins(mContext, coins, mSet, mGameType, "" + (i + 1));
                            SaveDataHelper.setGameSetCategoryImage(mContext, image, mSet, mGameType, "" + (i + 1));
                            SaveDataHelper.setGameSetCategoryLevels(mContext, count, mSet, mGameType, "" + (i + 1));

                        }
                    }
                    // The key joins game type and set with "_". For example, type "2" and set "1"
                    // give "getCategories2_1". It is written only after every category has been
                    // stored.
                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCategories" + mGameType + "_" + mSet);
                }
            } catch (Exception e) {
                return null;
            }

            return postStringContainer;
        }

        @Override
        protected void onPostExecute(JSONAndString feed) {
            try {
                String methodName = feed.getString();
                if(methodName.equals("getCategories")) {
                    if(callbackCategory != null) {
                        callbackCategory.callbackIsReady(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends a request to the server and stores the parsed results by request type.
     *
     * Reports completion of timing requests. method and mContext must be set before the task runs.
     */
    class ServerGetCommonAllV4 extends AsyncTask<String, Void, JSONAndString> {

        /**
         * This field hides the outer mContext. The task uses only its own copy, which must be set
         * before execute.
         */
        Context mContext;
        String method;
        private final String mProfile;
        /**
         * popupNum starts at -1.
         */
        int popupNum = -1;

        public ServerGetCommonAllV4(Context context, String profile, String method) {
            mContext = context;
            this.mProfile = profile;
            this.method = method;
        }

        @Override
        protected JSONAndString doInBackground(String... params) {
            // params[0] and params[1] are read here, outside the try. Fewer than two params throws
            // from doInBackground instead of returning null. Note the order: params[1] is passed
            // first to postJsonToUrlForCommonJson and params[0] second.
            ALog.print("My doInBackground 40 " + params[0] + " " + params[1]);
            try {
                PostRequest postRequest = new PostRequest(mContext);
                JSONAndString jsonAndString = postRequest.postJsonToUrlForCommonJson(params[1], params[0]);

                // Runs right after the post and before any parsing, so it happens even when
                // parsing later fails.
                postRequest.clearDb();

                // method must be set before execute. A null method throws NullPointerException,
                // which the catch below turns into a null result. Each branch is a separate if,
                // but only one string can match.
                if (method.equals("getIntermResult")) {


                    // All nine times are read before anything is saved. A missing level, medal or
                    // "time" key throws here and leaves every stored value, including the request
                    // stamp, untouched.
                    JSONObject mainObject = jsonAndString.getJson().getJSONObject("result");
                    JSONObject levelOneObject = mainObject.getJSONObject("1");
                    JSONObject levelTwoObject = mainObject.getJSONObject("2");
                    JSONObject levelThreeObject = mainObject.getJSONObject("3");

                    JSONObject levelOneGoldObject = levelOneObject.getJSONObject("gold");
                    JSONObject levelOneSliverObject = levelOneObject.getJSONObject("silver");
                    JSONObject levelOneBronzeObject = levelOneObject.getJSONObject("bronze");
                    JSONObject levelTwoGoldObject = levelTwoObject.getJSONObject("gold");
                    JSONObject levelTwoSliverObject = levelTwoObject.getJSONObject("silver");
                    JSONObject levelTwoBronzeObject = levelTwoObject.getJSONObject("bronze");
                    JSONObject levelThreeGoldObject = levelThreeObject.getJSONObject("gold");
                    JSONObject levelThreeSliverObject = levelThreeObject.getJSONObject("silver");
                    JSONObject levelThreeBronzeObject = levelThreeObject.getJSONObject("bronze");

                    String levelOneGoldTime = levelOneGoldObject.getString("time");
                    String levelOneSliverTime = levelOneSliverObject.getString("time");
                    String levelOneBronzeTime = levelOneBronzeObject.getString("time");
                    String levelTwoGoldTime = levelTwoGoldObject.getString("time");
                    String levelTwoSliverTime = levelTwoSliverObject.getString("time");
                    String levelTwoBronzeTime = levelTwoBronzeObject.getString("time");
                    String levelThreeGoldTime = levelThreeGoldObject.getString("time");
                    String levelThreeSliverTime = levelThreeSliverObject.getString("time");
                    String levelThreeBronzeTime = levelThreeBronzeObject.getString("time");

                    // A JSON null read through getString arrives as the four-letter text "null",
                    // not as a Java null. That is why it is compared as a string here.
                    if (!levelOneGoldTime.equals("null")) {
                        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getIntermResult");
                    } else {
                        // A literal "null" gold time backdates the stamp by 1000*60*2 - 1000*5 =
                        // 115000 ms, to now - 115000. A check that waits two minutes from this
                        // stamp would then pass about five seconds later instead of after two full
                        // minutes.
                        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 1000 * 60 * 2 + 1000 * 5, "getIntermResult");
                    }
                    // Skips writing when the body of "result" is unchanged. The String hash is
                    // widened to long and compared with the last stored hash. Two different bodies
                    // with the same hash count as unchanged. The timestamp above is written before
                    // this check, so it is refreshed even when nothing else is saved.
                    long newHashCode = mainObject.toString().hashCode();
                    long prevHashCode = SaveDataHelper.getLastRequestHash(mContext,"getIntermResult");
                    // On an unchanged hash this branch returns without calling
                    // callbackFromTimesGetting. The getDailyTournNow branch, by contrast, notifies
                    // its callback in both cases.
                    if (newHashCode == prevHashCode) return jsonAndString;
                    // The hash is stored before the times are written. An exception between here
                    // and the writes still leaves the hash stored, so the next identical response
                    // is skipped.
                    SaveDataHelper.setLastRequestHash(mContext, newHashCode,"getIntermResult");

                    SaveDataHelper.setTournTime(mContext, 1, 1, levelOneGoldTime);
                    SaveDataHelper.setTournTime(mContext, 1, 2, levelOneSliverTime);
                    SaveDataHelper.setTournTime(mContext, 1, 3, levelOneBronzeTime);
                    SaveDataHelper.setTournTime(mContext, 2, 1, levelTwoGoldTime);
                    SaveDataHelper.setTournTime(mContext, 2, 2, levelTwoSliverTime);
                    SaveDataHelper.setTournTime(mContext, 2, 3, levelTwoBronzeTime);
                    SaveDataHelper.setTournTime(mContext, 3, 1, levelThreeGoldTime);
                    SaveDataHelper.setTournTime(mContext, 3, 2, levelThreeSliverTime);
                    SaveDataHelper.setTournTime(mContext, 3, 3, levelThreeBronzeTime);

                    // This callback, like the award and place callbacks, runs on the AsyncTask
                    // worker thread inside doInBackground. Listeners must not touch views
                    // directly. The argument passed is always 0L.
                    if (callbackFromTimesGetting != null)
                        callbackFromTimesGetting.callbackCallTimeResult(0L);


                }


                if (method.equals("showUserAward")) {
                    ALog.print("!!! checkForAllNewAwards showUserAward 1");
                    boolean willShow = false;
                    // The stamp is written before the array is parsed, so it is refreshed even
                    // when parsing fails.
                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "showUserAward");
                    JSONArray result = jsonAndString.getJson().getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject thisObject = result.getJSONObject(i);
                        String status = thisObject.getString("status");
                        // Only entries with status "0" are flagged. Any other status is ignored.
                        if (status.equals("0")) {
                            String award = thisObject.getString("award_id");
                            // A non-numeric award_id throws and ends the task with null. Awards
                            // flagged earlier in the loop stay flagged, and neither award callback
                            // runs.
                            int awardId = Integer.parseInt(award);

                            // The subscribe award is not flagged for showing, but it still sets
                            // willShow, so it alone can trigger callbackPositive.
                            if (awardId != MainActivity.AWARD_MY_SYBSCRIBE)
                                SaveDataHelper.setWasAwardToShow(mContext, true, awardId);
                            ALog.print("award to show set " + awardId);

                            willShow = true;
                        }
                    }

                    ALog.print("!!! checkForAllNewAwards showUserAward 2 " + willShow);
                    if (mCallbackAwards != null) {
                        ALog.print("!!! checkForAllNewAwards showUserAward 3");
                        if (willShow) {
                            ALog.print("!!! checkForAllNewAwards showUserAward 4");
                            mCallbackAwards.callbackPositive();
                        } else {
                            ALog.print("!!! checkForAllNewAwards showUserAward 5");
                            mCallbackAwards.callbackNegative();
                        }
                    }

                }


                if (method.equals("showUserUpLevel")) {
                    // Every entry in "result" is flagged for showing. A non-numeric level or coins
                    // value throws, and entries already flagged stay flagged.
                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "showUserUpLevel");

                    JSONArray levelsArray = jsonAndString.getJson().getJSONArray("result");
                    for (int i = 0; i < levelsArray.length(); i++) {
                        JSONObject thisObject = levelsArray.getJSONObject(i);

                        String level = thisObject.getString("level");
                        String coins = thisObject.getString("coins");

                        int levelInt = Integer.parseInt(level);
                        int coinsInt = Integer.parseInt(coins);

                        SaveDataHelper.setWasLevelToShow(mContext, true, levelInt, coinsInt);
                    }
                }


                if (method.equals("getDailyTournNow")) {
                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getDailyTournNow");
                    JSONObject result = jsonAndString.getJson().getJSONObject("result");
                    long newHashCode = result.toString().hashCode();
                    long prevHashCode = SaveDataHelper.getLastRequestHash(mContext,"getDailyTournNow");


                    // Unlike the other hashed branches, this one still notifies the place callback
                    // when the data is unchanged, so the listener hears back on every successful
                    // response.
                    if (newHashCode == prevHashCode) {
                        if (callbackPlaceGet != null) callbackPlaceGet.callbackCallPlaceResult();
                        return jsonAndString;
                    }


                    SaveDataHelper.setLastRequestHash(mContext, newHashCode,"getDailyTournNow");
                    JSONObject levelOneObj = result.getJSONObject("1");
                    JSONObject levelTwoObj = result.getJSONObject("2");
                    JSONObject levelThreeObj = result.getJSONObject("3");

                    String levelOneTime = levelOneObj.getString("time");
                    String levelOnePlace = levelOneObj.getString("place");
                    String levelTwoTime = levelTwoObj.getString("time");
                    String levelTwoPlace = levelTwoObj.getString("place");
                    String levelThreeTime = levelThreeObj.getString("time");
                    String levelThreePlace = levelThreeObj.getString("place");

                    // A place sent as boolean false reads as the text "false". Both "false" and
                    // "0" are stored as the placeholder "--".
                    if (levelOnePlace.equals("false") || levelOnePlace.equals("0"))
                        levelOnePlace = "--";
                    if (levelTwoPlace.equals("false") || levelTwoPlace.equals("0"))
                        levelTwoPlace = "--";
                    if (levelThreePlace.equals("false") || levelThreePlace.equals("0"))
                        levelThreePlace = "--";


                    SaveDataHelper.setUserTournTime(mContext, 1, levelOneTime);
                    SaveDataHelper.setUserTournTime(mContext, 2, levelTwoTime);
                    SaveDataHelper.setUserTournTime(mContext, 3, levelThreeTime);

                    SaveDataHelper.setUserTournPlace(mContext, 1, levelOnePlace);
                    SaveDataHelper.setUserTournPlace(mContext, 2, levelTwoPlace);
                    SaveDataHelper.setUserTournPlace(mContext, 3, levelThreePlace);


                    if (callbackPlaceGet != null) callbackPlaceGet.callbackCallPlaceResult();
                }


                if (method.equals("getSettingsTourn")) {

                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getSettingsTourn");
                    JSONObject result = jsonAndString.getJson().getJSONObject("result");
                    long newHashCode = result.toString().hashCode();

                    long prevHashCode = SaveDataHelper.getLastRequestHash(mContext,"getSettingsTourn");
                    if (newHashCode == prevHashCode) return jsonAndString;
                    SaveDataHelper.setLastRequestHash(mContext, newHashCode,"getSettingsTourn");

                    JSONArray placesArray = result.getJSONArray("place");
                    JSONArray slotArray = result.getJSONArray("price");

                    int placesArrayLength = placesArray.length();
                    int slotArrayLength = slotArray.length();

                    for (int i = 0; i < placesArrayLength; i++) {
                        String puzzleType = placesArray.getJSONObject(i).getString("type_puzzle");
                        int start = Integer.parseInt(placesArray.getJSONObject(i).getString("start"));
                        int end = Integer.parseInt(placesArray.getJSONObject(i).getString("end"));
                        int xp = Integer.parseInt(placesArray.getJSONObject(i).getString("xp"));
                        int price = Integer.parseInt(placesArray.getJSONObject(i).getString("price"));
                        String name = placesArray.getJSONObject(i).getString("name");

                        // Settings are keyed as name + "_" + puzzle type. For example, name "a"
                        // with type "1" gives "a_1". An entry repeating a name and type pair
                        // overwrites the earlier one.
                        SaveDataHelper.setTournPlaceStart(mContext, name + "_" + puzzleType, start);
                        SaveDataHelper.setTournPlaceEnd(mContext, name + "_" + puzzleType, end);
                        SaveDataHelper.setTournPlaceXp(mContext, name + "_" + puzzleType, xp);
                        SaveDataHelper.setTournPlacePrice(mContext, name + "_" + puzzleType, price);
                    }
                    for (int i = 0; i < slotArrayLength; i++) {
                        String puzzleType = slotArray.getJSONObject(i).getString("type_puzzle");
                        String place = slotArray.getJSONObject(i).getString("place");
                        int price = Integer.parseInt(slotArray.getJSONObject(i).getString("price"));
                        // Open prices use a separate key made from place + "_" + puzzle type.
                        SaveDataHelper.setTournPriceToOpen(mContext, place + "_" + puzzleType, price);
                    }

                    JSONArray timeArray = result.getJSONArray("times");
                    for (int i = 0; i < timeArray.length(); i++) {
                        String puzzleType = timeArray.getJSONObject(i).getString("type_puzzle");
                        // The server value is multiplied by 1000 in long arithmetic, so "90" is
                        // stored as 90000.
                        long default_time = Long.parseLong(timeArray.getJSONObject(i).getString("default_time")) * 1000;
                        long additional_time = Long.parseLong(timeArray.getJSONObject(i).getString("additional_time")) * 1000;
                        int price = Integer.parseInt(timeArray.getJSONObject(i).getString("cost"));
                        SaveDataHelper.setTournPriceToAddTime(mContext, "" + puzzleType, price);
                        SaveDataHelper.setTournTimeToAdd(mContext, "" + puzzleType, additional_time);
                        SaveDataHelper.setTournTimeAtStart(mContext, "" + puzzleType, default_time);
                    }

                    JSONArray mistakesArray = result.getJSONArray("attempts");
                    for (int i = 0; i < mistakesArray.length(); i++) {
                        String puzzleType = mistakesArray.getJSONObject(i).getString("type_puzzle");
                        int count = Integer.parseInt(mistakesArray.getJSONObject(i).getString("mistakes_count"));
                        int price = Integer.parseInt(mistakesArray.getJSONObject(i).getString("cost"));
                        SaveDataHelper.setTournPriceAttampt(mContext, "" + puzzleType, price);
                        SaveDataHelper.setTournMistakesAvailable(mContext, "" + puzzleType, count);
                    }

                    // Runs only after all four arrays are processed. Any exception in the loops
                    // skips it.
                    SaveDataHelper.setTournCommit(mContext);


                }


                if (method.equals("getAvgAndTopTimesByAllDays")) {

                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getAvgAndTopTimesByAllDays");
                    JSONObject result = jsonAndString.getJson().getJSONObject("result");
                    long newHashCode = result.toString().hashCode();
                    long prevHashCode = SaveDataHelper.getLastRequestHash(mContext,"getAvgAndTopTimesByAllDays");
                    if (newHashCode == prevHashCode) return jsonAndString;
                    SaveDataHelper.setLastRequestHash(mContext, newHashCode,"getAvgAndTopTimesByAllDays");

                    String one;
                    String two;
                    String three;
                    String four;
                    String five;
                    String six;
                    String seven;
                    JSONObject level1 = result.getJSONObject("1");
                    JSONObject level2 = result.getJSONObject("2");
                    JSONObject level3 = result.getJSONObject("3");

                    // Level "2" goes to the Pro setters, "3" to the Premium setters and "1" to the
                    // plain setters. Day keys "1" to "6" keep their number, while key "7" is
                    // stored at index 0.
                    one = "" + level2.getString("1");
                    two = "" + level2.getString("2");
                    three = "" + level2.getString("3");
                    four = "" + level2.getString("4");
                    five = "" + level2.getString("5");
                    six = "" + level2.getString("6");
                    seven = "" + level2.getString("7");

                    // The same parsed value is stored as both the average and the top time for
                    // each day.
                    SaveDataHelper.setServerAverageWeekDayTimePro(mContext, Long.parseLong(one), 1);
                    SaveDataHelper.setServerTopWeekDayTimePro(mContext, Long.parseLong(one), 1);
                    SaveDataHelper.setServerAverageWeekDayTimePro(mContext, Long.parseLong(two), 2);
                    SaveDataHelper.setServerTopWeekDayTimePro(mContext, Long.parseLong(two), 2);
                    SaveDataHelper.setServerAverageWeekDayTimePro(mContext, Long.parseLong(three), 3);
                    SaveDataHelper.setServerTopWeekDayTimePro(mContext, Long.parseLong(three), 3);
                    SaveDataHelper.setServerAverageWeekDayTimePro(mContext, Long.parseLong(four), 4);
                    SaveDataHelper.setServerTopWeekDayTimePro(mContext, Long.parseLong(four), 4);
                    SaveDataHelper.setServerAverageWeekDayTimePro(mContext, Long.parseLong(five), 5);
                    SaveDataHelper.setServerTopWeekDayTimePro(mContext, Long.parseLong(five), 5);
                    SaveDataHelper.setServerAverageWeekDayTimePro(mContext, Long.parseLong(six), 6);
                    SaveDataHelper.setServerTopWeekDayTimePro(mContext, Long.parseLong(six), 6);
                    SaveDataHelper.setServerAverageWeekDayTimePro(mContext, Long.parseLong(seven), 0);
                    SaveDataHelper.setServerTopWeekDayTimePro(mContext, Long.parseLong(seven), 0);


                    one = "" + level3.getString("1");
                    two = "" + level3.getString("2");
                    three = "" + level3.getString("3");
                    four = "" + level3.getString("4");
                    five = "" + level3.getString("5");
                    six = "" + level3.getString("6");
                    seven = "" + level3.getString("7");

                    SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, Long.parseLong(one), 1);
                    SaveDataHelper.setServerTopWeekDayTimePremium(mContext, Long.parseLong(one), 1);
                    SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, Long.parseLong(two), 2);
                    SaveDataHelper.setServerTopWeekDayTimePremium(mContext, Long.parseLong(two), 2);
                    SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, Long.parseLong(three), 3);
                    SaveDataHelper.setServerTopWeekDayTimePremium(mContext, Long.parseLong(three), 3);
                    SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, Long.parseLong(four), 4);
                    SaveDataHelper.setServerTopWeekDayTimePremium(mContext, Long.parseLong(four), 4);
                    SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, Long.parseLong(five), 5);
                    SaveDataHelper.setServerTopWeekDayTimePremium(mContext, Long.parseLong(five), 5);
                    SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, Long.parseLong(six), 6);
                    SaveDataHelper.setServerTopWeekDayTimePremium(mContext, Long.parseLong(six), 6);
                    SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, Long.parseLong(seven), 0);
                    SaveDataHelper.setServerTopWeekDayTimePremium(mContext, Long.parseLong(seven), 0);


                    one = "" + level1.getString("1");
                    two = "" + level1.getString("2");
                    three = "" + level1.getString("3");
                    four = "" + level1.getString("4");
                    five = "" + level1.getString("5");
                    six = "" + level1.getString("6");
                    seven = "" + level1.getString("7");

                    SaveDataHelper.setServerAverageWeekDayTime(mContext, Long.parseLong(one), 1);
                    SaveDataHelper.setServerTopWeekDayTime(mContext, Long.parseLong(one), 1);
                    SaveDataHelper.setServerAverageWeekDayTime(mContext, Long.parseLong(two), 2);
                    SaveDataHelper.setServerTopWeekDayTime(mContext, Long.parseLong(two), 2);
                    SaveDataHelper.setServerAverageWeekDayTime(mContext, Long.parseLong(three), 3);
                    SaveDataHelper.setServerTopWeekDayTime(mContext, Long.parseLong(three), 3);
                    SaveDataHelper.setServerAverageWeekDayTime(mContext, Long.parseLong(four), 4);
                    SaveDataHelper.setServerTopWeekDayTime(mContext, Long.parseLong(four), 4);
                    SaveDataHelper.setServerAverageWeekDayTime(mContext, Long.parseLong(five), 5);
                    SaveDataHelper.setServerTopWeekDayTime(mContext, Long.parseLong(five), 5);
                    SaveDataHelper.setServerAverageWeekDayTime(mContext, Long.parseLong(six), 6);
                    SaveDataHelper.setServerTopWeekDayTime(mContext, Long.parseLong(six), 6);
                    SaveDataHelper.setServerAverageWeekDayTime(mContext, Long.parseLong(seven), 0);
                    SaveDataHelper.setServerTopWeekDayTime(mContext, Long.parseLong(seven), 0);

                    // Applied once after all 42 writes. An exception before this line skips the
                    // apply.
                    SaveDataHelper.getWeekDayTimesEditor(mContext).apply();

                }


                if (method.equals("getBestTimes")) {
                    ALog.print("postForBestWeekly 5");

                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getBestTimes");
                    JSONObject result = jsonAndString.getJson().getJSONObject("result");
                    long newHashCode = result.toString().hashCode();

                    long prevHashCode = SaveDataHelper.getLastRequestHash(mContext,"getBestTimes");
                    if (newHashCode == prevHashCode) return jsonAndString;
                    SaveDataHelper.setLastRequestHash(mContext, newHashCode,"getBestTimes");
                    ALog.print("postForBestWeekly 6");
                    String one;
                    String two;
                    String three;
                    String four;
                    String five;
                    String six;
                    String seven;
                    JSONObject level1 = result.getJSONObject("1");
                    JSONObject level2 = result.getJSONObject("2");
                    JSONObject level3 = result.getJSONObject("3");

                    one = "" + level2.getString("1");
                    two = "" + level2.getString("2");
                    three = "" + level2.getString("3");
                    four = "" + level2.getString("4");
                    five = "" + level2.getString("5");
                    six = "" + level2.getString("6");
                    seven = "" + level2.getString("7");


                    // Same key layout as the average/top branch: level "2" is Pro, "3" is Premium,
                    // "1" is plain, and day "7" is stored at index 0.
                    SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, Long.parseLong(one), 1);
                    SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, Long.parseLong(two), 2);
                    SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, Long.parseLong(three), 3);
                    SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, Long.parseLong(four), 4);
                    SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, Long.parseLong(five), 5);
                    SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, Long.parseLong(six), 6);
                    SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, Long.parseLong(seven), 0);

                    one = "" + level3.getString("1");
                    two = "" + level3.getString("2");
                    three = "" + level3.getString("3");
                    four = "" + level3.getString("4");
                    five = "" + level3.getString("5");
                    six = "" + level3.getString("6");
                    seven = "" + level3.getString("7");


                    SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, Long.parseLong(one), 1);
                    SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, Long.parseLong(two), 2);
                    SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, Long.parseLong(three), 3);
                    SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, Long.parseLong(four), 4);
                    SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, Long.parseLong(five), 5);
                    SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, Long.parseLong(six), 6);
                    SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, Long.parseLong(seven), 0);
                    ALog.print("postForBestWeekly 7");
                    one = "" + level1.getString("1");
                    two = "" + level1.getString("2");
                    three = "" + level1.getString("3");
                    four = "" + level1.getString("4");
                    five = "" + level1.getString("5");
                    six = "" + level1.getString("6");
                    seven = "" + level1.getString("7");


                    SaveDataHelper.setServerCommonTopWeekDayTime(mContext, Long.parseLong(one), 1);
                    SaveDataHelper.setServerCommonTopWeekDayTime(mContext, Long.parseLong(two), 2);
                    SaveDataHelper.setServerCommonTopWeekDayTime(mContext, Long.parseLong(three), 3);
                    SaveDataHelper.setServerCommonTopWeekDayTime(mContext, Long.parseLong(four), 4);
                    SaveDataHelper.setServerCommonTopWeekDayTime(mContext, Long.parseLong(five), 5);
                    SaveDataHelper.setServerCommonTopWeekDayTime(mContext, Long.parseLong(six), 6);
                    SaveDataHelper.setServerCommonTopWeekDayTime(mContext, Long.parseLong(seven), 0);
                    ALog.print("postForBestWeekly 8");
                    // Applied once after all 21 writes. An exception before this line skips the
                    // apply.
                    SaveDataHelper.getCommonTopWeekDayTimesEditor(mContext).apply();
                    ALog.print("postForBestWeekly 9");

                }


                // A method matching no branch still returns the raw response, without saving
                // anything.
                return jsonAndString;
            } catch (Exception e) {
                ALog.print("postForBestWeekly 10 " + e.getMessage());
                return null;
            }
        }


        /**
         * Runs on the main thread. The result is not inspected: for the two timing methods the
         * callback fires with true and the request time is stored even when json is null. Any
         * other method does nothing, and a null method is swallowed by the catch.
         */
        protected void onPostExecute(JSONAndString json) {
            try {
                if (method.equals("getAvgAndTopTimesByAllDays")) {
                    if (callbackTimesChanged != null) {
                        callbackTimesChanged.callbackIsReady(true);
                    }
                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getAvgAndTopTimesByAllDays");
                }
                if (method.equals("getBestTimes")) {
                    if (callbackTimesChanged != null) {
                        callbackTimesChanged.callbackIsReady(true);
                    }
                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getBestTimes");
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts one request body to the config endpoint off the main thread and writes the returned
     * settings through SaveDataHelper. The reply is returned as received, or null when an
     * exception escapes the parse.
     *
     * onPostExecute handles the combined response on the main thread. A null
     * feed or any parse failure lands in the outer catch, after which the final commit and
     * callbackCommonReady still run.
     */
    class ServerGetCommon extends AsyncTask<String, Void, JSONAndString> {
        Context mContext;
        private final String mProfile;
        public ServerGetCommon(Context mContext, String profile) {
            this.mContext = mContext;
            mProfile = profile;
        }
        int popupNum = -1;

        /**
         * str[0] is the request body and must be present. A reply whose tag is not "getCommon", or
         * one asking for a resend, is returned without being parsed. Any exception not caught
         * locally ends the parse, skips the commit and makes the task return null.
         */
        protected JSONAndString doInBackground(String... str) {
            ALog.print("My doInBackground 39");
            try {
                ALog.print("!!! !!! Encone post " + str[0]);
                ALog.print("!!! v5_get My getSettingsV5");
                JSONAndString postResult = new PostRequestV5(mContext).postJsonToUrlForCommonJsonV5("https://api.puzzle-service.example/api/config", str[0]);
                JSONObject common = null;
                if (postResult.getString().equals("getCommon")) {
                    ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 1");
                    if (!postResult.getJson().has("resend")) {
                        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 3");
                        common = postResult.getJson();
                        ALog.print("!!! !!! Encone post result common" + common);
                    } else {
                        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 2");
                        // The stored request time is set 10000 ms in the past before the retry,
                        // which runs 1000 ms later. common stays null, so this reply itself writes
                        // nothing.
                        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 10000L, "getCommon");
                        // The background thread has no looper, so the retry is posted to the main one
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCommonInfo();
                            }
                        }, 1000);
                    }

                    if (common != null) {
                        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 4");
                        // Without "show_reenter" only a subset is applied: payment level, ad
                        // flags, tournament dates and counts, finished counts and the in-progress
                        // list. The task then returns at the commit below. The full settings path
                        // further down needs "show_reenter" to be present.
                        if (!common.has("show_reenter")) {
                            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 5");
                            //Проверка на reenter
                            ALog.print("start !common.has(\"show_reenter\") 1");
                            if (common.has("level_payment")) {
                                try {
                                    // Applied on both paths. An unparsable value is ignored.
                                    int levelPayment = Integer.parseInt(common.getString("level_payment"));
                                    SaveDataHelper.setInappsLevelApply(mContext, levelPayment);
                                } catch (Exception e) {
                                }
                            }

                            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 6");
                            if (common.has("noads_real")) {
                                try {
                                    ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 7");
                                    // Boolean.parseBoolean is true only for "true" in any letter
                                    // case, so "1" reads as false. The show_* flags below instead
                                    // test for "1".
                                    boolean realAds = Boolean.parseBoolean(common.getString("noads_real"));
                                    // Per-profile values are written only when the reply's profile
                                    // is the current one or "_fb_". A null mProfile throws here
                                    // and the value is skipped.
                                    if (mProfile.equals(SaveDataHelper.getProfileID(mContext)) || mProfile.equals("_fb_")) {
                                        SaveDataHelper.setWasNoAdsReal(mContext, realAds);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            if (common.has("noads")) {
                                try {
                                    boolean noads = Boolean.parseBoolean(common.getString("noads"));
                                    if (mProfile.equals(SaveDataHelper.getProfileID(mContext)) || mProfile.equals("_fb_")) {
                                        SaveDataHelper.setWasNoAds(mContext, noads);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 8");
                            if (common.has("tourn_puzzles_date")) {
                                ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 9");
                                ALog.print("start common.has(\"tourn_puzzles_date\") 4");
                                // Keys "1", "2" and "3" must all be present. They pair with the
                                // "_daily_", "_pro_" and "_premium_" counters below.
                                JSONObject tournPuzzlesDate = common.getJSONObject("tourn_puzzles_date");
                                String date1 = tournPuzzlesDate.getString("1");
                                String date2 = tournPuzzlesDate.getString("2");
                                String date3 = tournPuzzlesDate.getString("3");

                                // Dates are read by position as YYYY-MM-DD: characters 0-3 are the
                                // year, 5-6 the month and 8-9 the day. The separators are never
                                // checked, and the month is passed as written, 1 to 12. A string
                                // shorter than ten characters throws out of the whole parse.
                                int year1 = Integer.parseInt(date1.substring(0, 4));
                                int month1 = Integer.parseInt(date1.substring(5, 7));
                                int day1 = Integer.parseInt(date1.substring(8, 10));
                                long tournDate1 = Utils.getMillisByDate(year1, month1, day1);
                                SaveDataHelper.setCurrentTourn2(mContext, tournDate1, "1");
                                SaveDataHelper.setCurrentTournString2(mContext, date1, "1");
                                ALog.print("start common.has(\"tourn_puzzles_date\") 5 " + tournDate1 + " " + date1);

                                int year2 = Integer.parseInt(date2.substring(0, 4));
                                int month2 = Integer.parseInt(date2.substring(5, 7));
                                int day2 = Integer.parseInt(date2.substring(8, 10));
                                long tournDate2 = Utils.getMillisByDate(year2, month2, day2);
                                SaveDataHelper.setCurrentTourn2(mContext, tournDate2, "2");
                                SaveDataHelper.setCurrentTournString2(mContext, date2, "2");

                                int year3 = Integer.parseInt(date3.substring(0, 4));
                                int month3 = Integer.parseInt(date3.substring(5, 7));
                                int day3 = Integer.parseInt(date3.substring(8, 10));
                                long tournDate3 = Utils.getMillisByDate(year3, month3, day3);
                                SaveDataHelper.setCurrentTourn2(mContext, tournDate3, "3");
                                SaveDataHelper.setCurrentTournString2(mContext, date3, "3");


                                // The stored entry number is one more than the server's count, or
                                // 1 when the count is absent: a count of "4" stores 5. Keys are a
                                // prefix plus the tournament millis computed above. Failures here
                                // are swallowed, and counters written before the failure remain.
                                if (common.has("countSetTourn")) {
                                    ALog.print("start common.has(\"countSetTourn\") 3");
                                    try {
                                        Utils.getTodayBeginTimeMinus(mContext);
                                        JSONObject countSetTourn = common.getJSONObject("countSetTourn");
                                        if (countSetTourn.has("1")) {
                                            int set1 = Integer.parseInt(countSetTourn.getString("1"));

                                            SaveDataHelper.setEnterNum2(mContext, "_daily_" + tournDate1, set1 + 1);
                                        } else {
                                            SaveDataHelper.setEnterNum2(mContext, "_daily_" + tournDate1, 1);
                                        }

                                        if (countSetTourn.has("2")) {
                                            int set2 = Integer.parseInt(countSetTourn.getString("2"));
                                            SaveDataHelper.setEnterNum2(mContext, "_pro_" + tournDate2, set2 + 1);
                                        } else {
                                            SaveDataHelper.setEnterNum2(mContext, "_pro_" + tournDate2, 1);
                                        }

                                        if (countSetTourn.has("3")) {
                                            int set3 = Integer.parseInt(countSetTourn.getString("3"));
                                            SaveDataHelper.setEnterNum2(mContext, "_premium_" + tournDate3, set3 + 1);
                                        } else {
                                            SaveDataHelper.setEnterNum2(mContext, "_premium_" + tournDate3, 1);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 10");
                            // Each total falls back to 0 when missing or unparsable, but only
                            // "total_daily" gates the block. The int casts keep the low 32 bits,
                            // so 4294967297 stores 1.
                            if (common.has("getFinishedCount")) {
                                JSONObject fullCount = common.getJSONObject("getFinishedCount");
                                if (fullCount.has("total_daily")) {
                                    long totalDaily;
                                    try {
                                        totalDaily = Long.parseLong(fullCount.getString("total_daily"));
                                    } catch (Exception e) {
                                        totalDaily = 0;
                                    }
                                    long totalPro;
                                    try {
                                        totalPro = Long.parseLong(fullCount.getString("total_pro"));
                                    } catch (Exception e) {
                                        totalPro = 0;
                                    }
                                    long totalPremium;
                                    try {
                                        totalPremium = Long.parseLong(fullCount.getString("total_premium"));
                                    } catch (Exception e) {
                                        totalPremium = 0;
                                    }
                                    long totalCount;
                                    try {
                                        totalCount = Long.parseLong(fullCount.getString("total_tournaments"));
                                    } catch (Exception e) {
                                        totalCount = 0;
                                    }
                                    long minBonus;
                                    try {
                                        minBonus = Long.parseLong(fullCount.getString("bonus"));
                                    } catch (Exception e) {
                                        minBonus = 0;
                                    }

                                    if (mProfile.equals(SaveDataHelper.getProfileID(mContext)) || mProfile.equals("_fb_")) {
                                        SaveDataHelper.setCountTotal2(mContext, (int) totalDaily, mProfile);
                                        SaveDataHelper.setCountTotalPro2(mContext, (int) totalPro, mProfile);
                                        SaveDataHelper.setCountTotalPremium2(mContext, (int) totalPremium, mProfile);
                                        SaveDataHelper.setCountTotalPuzzles2(mContext, (int) totalCount, mProfile);
                                        SaveDataHelper.setCountBonus2(mContext, (int) minBonus, mProfile);
                                    }
                                }
                            }

                            if (common.has("getInProgress")) {
                                ALog.print("getInProgress 2_1");
                                if (common.has("getInProgress")) {
                                    JSONArray common2 = common.getJSONArray("getInProgress");
                                    // The list is rebuilt only when an update is flagged or the
                                    // reply belongs to a profile other than the stored one. A null
                                    // mProfile leaves only the flag test. The flag is cleared and
                                    // the count zeroed first, so an empty array leaves the count
                                    // at 0 and postInProgress is not called.
                                    if (SaveDataHelper.getNeedToUpdateInProgress(mContext) || (mProfile != null && !mProfile.equals(SaveDataHelper.getProfileID(mContext)))) {
                                        ALog.print("getInProgress 11_5");
                                        SaveDataHelper.setNeedToUpdateInProgress2(mContext, false);
                                        SaveDataHelper.setInProgressCount2(mContext, 0);
                                        JSONArray common3 = new JSONArray();
                                        if (common2 != null && common2.length() > 0) {
                                            for (int i = 0; i < common2.length(); i++) {
                                                common3.put(common2.get(i));
                                            }
                                        }


                                        ALog.print("getInProgress 21 " + common3.length());
                                        ALog.print("!!! saveCrossStatus 2");
                                        if (common3.length() > 0) {
                                            // A failure while storing an entry stops the loop and
                                            // skips postInProgress. Entries stored before it
                                            // remain.
                                            try {
                                                ALog.print("getInProgress 22");
                                                ALog.print("!!! saveCrossStatus 3");
                                                SaveDataHelper.setInProgressCount2(mContext, 0);
                                                // Each entry becomes a key. Bonus puzzles use the
                                                // crossword ID. Others use the millis of
                                                // datePublished, prefixed "_pro_" for type 2,
                                                // "_premium_" for type 3 and nothing for any other
                                                // type, unlike the "_daily_" enter-count keys above.
                                                for (int i = 0; i < common3.length(); i++) {
                                                    ALog.print("getInProgress 23");
                                                    String crossInProgress2 = common3.get(i).toString();
                                                    ALog.print("getInProgress 24 " + crossInProgress2);
                                                    // An entry that cannot be parsed is stored as it came
                                                    String inProgressKey = crossInProgress2;
                                                    try {
                                                        ALog.print("getInProgress 24_1 ");
                                                        JSONObject crossinProgressJson = common3.getJSONObject(i);
                                                        int puzzleType = Integer.parseInt(crossinProgressJson.getString("puzzleType"));
                                                        int crosswordID = Integer.parseInt(crossinProgressJson.getString("crosswordID"));
                                                        int isBonus = Integer.parseInt(crossinProgressJson.getString("isBonus"));
                                                        String datePublished = crossinProgressJson.getString("datePublished");

                                                        ALog.print("getInProgress 24_2 ");
                                                        if (isBonus == 1) {
                                                            try {
                                                                ALog.print("getInProgress 24_3 ");
                                                                inProgressKey = "" + crosswordID;
                                                            } catch (Exception e2) {
                                                                ALog.print("getInProgress 24_10 Error  " + e2.getMessage());
                                                            }
                                                        } else {
                                                            ALog.print("getInProgress 24_4 ");
                                                            int y = Integer.parseInt(datePublished.substring(0, 4));
                                                            int m = Integer.parseInt(datePublished.substring(5, 7));
                                                            int d = Integer.parseInt(datePublished.substring(8, 10));
                                                            long tournDate = Utils.getMillisByDate(y, m, d);
                                                            inProgressKey = "" + tournDate;
                                                            try {
                                                                ALog.print("getInProgress 24_5 ");
                                                                if (puzzleType == 2) {
                                                                    ALog.print("getInProgress 24_6 ");
                                                                    inProgressKey = "_pro_" + inProgressKey;
                                                                } else {
                                                                    ALog.print("getInProgress 24_7 ");
                                                                    if (puzzleType == 3) {
                                                                        ALog.print("getInProgress 24_8 ");
                                                                        inProgressKey = "_premium_" + inProgressKey;
                                                                    } else {
                                                                        ALog.print("getInProgress 24_9 ");
                                                                    }
                                                                }

                                                            } catch (Exception e) {
                                                                ALog.print("getInProgress 24_10 Error  " + e.getMessage());
                                                            }
                                                        }

                                                    } catch (Exception e) {
                                                        ALog.print("getInProgress 24_10 Error  " + e.getMessage());
                                                    }

                                                    ALog.print("getInProgress 24_11 ");
                                                    SaveDataHelper.setNewInProgressAndUpdateCount2(mContext, inProgressKey);
                                                    ALog.print("getInProgress 24_12 ");
                                                }
                                                ALog.print("getInProgress 27");
                                                ALog.print("!!! saveCrossStatus 4");
                                                // Runs once, after every entry has been stored.
                                                postInProgress();
                                                ALog.print("getInProgress 28");
                                                ALog.print("!!! saveCrossStatus 5");
                                            } catch (Exception e) {
                                                ALog.print("getInProgress 29 Error " + e.getMessage());
                                                ALog.print("!!! saveCrossStatus Error " + e.getMessage());
                                            }
                                        }
                                    }
                                    ALog.print("getInProgress 5_1");
                                }
                            }

                            SaveDataHelper.getCommonParseEditor(mContext).commit();
                            return postResult;
                        }
                        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 11");
                        ALog.print("start common.has(\"show_reenter\") 2");
                        // On this path "getFinishedCount" and "getPopupDelay" are required. If
                        // either is missing, the parse throws before any setting is applied.
                        JSONObject getFinishedCountPost = common.getJSONObject("getFinishedCount");

                        ALog.print("!!! updateValues pre  " + getFinishedCountPost.toString());
                        JSONArray getPopupDelay = common.getJSONArray("getPopupDelay");

                        long jsonHash = common.toString().hashCode();
                        ALog.print("!!! updateValues pre hash  0 " + jsonHash + " " + SaveDataHelper.getLastRequestHash(mContext, "getCommonMain") + " " + Utils.getUserId(mContext) + " " + SaveDataHelper.getLastRequestUser(mContext));
                        {
                            ALog.print("!!! updateValues pre hash 3");
                            // An exception in this block is logged and the rest of the block is
                            // skipped. Settings applied before the failure stay, and the count,
                            // popup and price steps below still run.
                            try {
                                if (common.has("c_date_free_bonus")) {
                                    try {
                                        // Seconds are converted to milliseconds: 3600 stores
                                        // 3600000.
                                        long bonusTime = Long.parseLong(common.getString("c_date_free_bonus"));
                                        SaveDataHelper.setBonusCoinsDateApply(mContext, bonusTime * 1000);
                                    } catch (Exception e) {
                                    }
                                }
                                ALog.print("!!! updateValues pre hash 4");
                                if (common.has("level_payment")) {
                                    try {
                                        int levelPayment = Integer.parseInt(common.getString("level_payment"));
                                        SaveDataHelper.setInappsLevelApply(mContext, levelPayment);
                                    } catch (Exception e) {
                                    }
                                }
                                if (common.has("delay_between_bonus")) {
                                    try {
                                        long delayBetweenBonus = Long.parseLong(common.getString("delay_between_bonus"));
                                        // Seconds are converted to milliseconds, as above.
                                        SaveDataHelper.setBonusCoinsDelayApply(mContext, delayBetweenBonus * 1000);
                                        // The next free bonus is due one delay after the last one
                                        // was taken; AlarmReceiverBonus tells of it then.
                                        Utils.startAlarmBonus(mContext, SaveDataHelper.getBonusCoinsDate(mContext) + delayBetweenBonus * 1000);
                                    } catch (Exception e) {
                                    }
                                }
                                ALog.print("!!! updateValues pre hash 5");
                                if (common.has("version_code")) {
                                    // Not caught locally: an unparsable version code skips every
                                    // later setting in this block.
                                    int version = Integer.parseInt(common.getString("version_code"));
                                    SaveDataHelper.setServerVersionApply(version, mContext);
                                }
                                if (common.has("show_video_in_shop")) {
                                    // Only the exact string "1" enables it.
                                    boolean show = common.getString("show_video_in_shop").equals("1");
                                    SaveDataHelper.setShowShopVideoApply(show, mContext);
                                }
                                if (common.has("show_exit_popup_in_new_format")) {
                                    String newExit = common.getString("show_exit_popup_in_new_format");
                                    boolean show = newExit.equals("1");
                                    SaveDataHelper.setNewStyleExitApply(mContext, show);
                                }
                                ALog.print("!!! updateValues pre hash 6");
                                ALog.print("!!! updateValues pre hash 7");
                                ALog.print("!!! updateValues pre hash 8");
                                ALog.print("!!! updateValues pre hash 9");
                                if (common.has("show_reenter")) {
                                    try {
                                        boolean reenter = common.getString("show_reenter").equals("1");
                                        if (mProfile.equals(SaveDataHelper.getProfileID(mContext)) || mProfile.equals("_fb_")) {
                                            SaveDataHelper.setWasShowReenter(mContext, reenter);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                if (common.has("noads_real")) {
                                    try {
                                        boolean realAds = Boolean.parseBoolean(common.getString("noads_real"));
                                        if (mProfile.equals(SaveDataHelper.getProfileID(mContext)) || mProfile.equals("_fb_")) {
                                            SaveDataHelper.setWasNoAdsReal(mContext, realAds);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                if (common.has("noads")) {
                                    try {
                                        boolean noads = Boolean.parseBoolean(common.getString("noads"));
                                        if (mProfile.equals(SaveDataHelper.getProfileID(mContext)) || mProfile.equals("_fb_")) {
                                            SaveDataHelper.setWasNoAds(mContext, noads);
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                ALog.print("!!! updateValues pre hash 10");
                                if (common.has("show_inter")) {
                                    try {
                                        if (mProfile.equals(SaveDataHelper.getProfileID(mContext)) || mProfile.equals("_fb_")) {
                                            boolean showInter = Boolean.parseBoolean(common.getString("show_inter"));
                                            SaveDataHelper.setShowInter(mContext, showInter);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                ALog.print("!!! updateValues pre hash 12");
                                if (common.has("help")) {
                                    try {
                                        boolean wasHelp = Boolean.parseBoolean(common.getString("help"));
                                        if (mProfile.equals(SaveDataHelper.getProfileID(mContext)) || mProfile.equals("_fb_")) {
                                            SaveDataHelper.setWasHelp2(mContext, wasHelp);
                                            // The finished flag is only ever set to true here,
                                            // never cleared.
                                            if (wasHelp)
                                                SaveDataHelper.setWasHelpFinished(mContext, wasHelp);
                                        }
                                    } catch (Exception e) {
                                    }
                                }


                                ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 12");
                                if (common.has("free_bonus")) {
                                    try {
                                        JSONObject bonuses = common.getJSONObject("free_bonus");
                                        // All three prices are parsed before any is stored, so one
                                        // bad value leaves all three unchanged.
                                        int bonus1 = Integer.parseInt(bonuses.getString("1"));
                                        int bonus2 = Integer.parseInt(bonuses.getString("2"));
                                        int bonus3 = Integer.parseInt(bonuses.getString("3"));
                                        SaveDataHelper.setBonusPrice1(mContext, bonus1);
                                        SaveDataHelper.setBonusPrice2(mContext, bonus2);
                                        SaveDataHelper.setBonusPrice3(mContext, bonus3);
                                    } catch (Exception e) {
                                    }
                                }
                                if (common.has("pro_settings")) {
                                    JSONArray proSettings = common.getJSONArray("pro_settings");
                                    // Expects at least four objects at fixed positions: delay,
                                    // between, unlock hours, type. Fewer entries throw, and the
                                    // rest of the settings block is skipped.
                                    JSONObject delay = proSettings.getJSONObject(0);
                                    JSONObject between = proSettings.getJSONObject(1);
                                    JSONObject unlockHours = proSettings.getJSONObject(2);
                                    JSONObject type = proSettings.getJSONObject(3);

                                    float delayV = Float.parseFloat(delay.getString("value"));
                                    float betweenV = Float.parseFloat(between.getString("value"));
                                    float hoursV = Float.parseFloat(unlockHours.getString("value"));
                                    int typeV = Integer.parseInt(type.getString("value"));
                                    // A zero delay or unlock-hours value is replaced by a tiny
                                    // positive one, 1/25000 = 0.00004 and 1/100000 = 0.00001, so
                                    // zero is never stored. Negative values and betweenV are
                                    // stored as sent.
                                    if (delayV == 0) {
                                        delayV = 1f / 25000f;
                                    }
                                    if (hoursV == 0) {
                                        hoursV = 1f / 100000f;
                                    }
                                    SaveDataHelper.setProDelay(delayV, mContext);
                                    SaveDataHelper.setProBetween(betweenV, mContext);
                                    SaveDataHelper.setProStop(hoursV, mContext);
                                    // The pro-settings hours go to index -1. The indexed tiers
                                    // below use 0 and up.
                                    SaveDataHelper.setProUnlockHours(hoursV, -1, mContext);
                                    SaveDataHelper.setProBoolean(typeV == 1, mContext);
                                }
                                if (common.has("pro_unlock_puzzle")) {
                                    JSONArray proUnlockPuzzles = common.getJSONArray("pro_unlock_puzzle");
                                    // Tier u stores hours, coins and puzzle count at index u. The
                                    // repeat count equals the array length and is written only
                                    // after every tier has parsed. A failure mid-array leaves the
                                    // earlier tiers written and the previous count unchanged.
                                    for (int u = 0; u < proUnlockPuzzles.length(); u++) {
                                        JSONObject unlockPuzzles = proUnlockPuzzles.getJSONObject(u);
                                        float unlockPuzzlesHours = Float.parseFloat(unlockPuzzles.getString("hours"));
                                        long unlockPuzzlesCoins = Long.parseLong(unlockPuzzles.getString("coins"));
                                        long unlockPuzzlesCount = Long.parseLong(unlockPuzzles.getString("count_puzzle"));
                                        SaveDataHelper.setProUnlockHours(unlockPuzzlesHours, u, mContext);
                                        SaveDataHelper.setProUnlockCoins(unlockPuzzlesCoins, u, mContext);
                                        SaveDataHelper.setProUnlockPuzzles(unlockPuzzlesCount, u, mContext);
                                    }
                                    SaveDataHelper.setProUnlockRepeats(proUnlockPuzzles.length(), mContext);
                                }
                                ALog.print("!!! updateValues pre hash 13");
                            } catch (Exception e) {
                                ALog.print("!!! updateValues pre hash 14 " + e.getMessage());
                            }
                        }
                        // getPopupDelay needs at least seven entries, read by position: 0 rate, 1
                        // invite, 5 dialog2x, 6 share.
                        JSONObject dialogRate = getPopupDelay.getJSONObject(0);
                        JSONObject dialogInvite = getPopupDelay.getJSONObject(1);
                        // Entries 2 to 4 must be present but are not used here
                        getPopupDelay.getJSONObject(2);
                        getPopupDelay.getJSONObject(3);
                        getPopupDelay.getJSONObject(4);
                        JSONObject dialog2x = getPopupDelay.getJSONObject(5);
                        JSONObject dialogShare = getPopupDelay.getJSONObject(6);

                        ALog.print("!!! updateValues pre hash 15");
                        JSONObject starterPopup = null;
                        JSONObject promoPopup = null;
                        // Entries 7 and 8 are optional. With exactly eight entries the starter
                        // popup is read and promoPopup stays null.
                        try {
                            starterPopup = getPopupDelay.getJSONObject(7);
                            promoPopup = getPopupDelay.getJSONObject(8);
                        } catch (Exception e) {
                        }


                        ALog.print("getPrices 1");
                        // A missing "getPrices" aborts the parse here. By then the settings block
                        // above has been applied, but the finished counts, popups and prices have
                        // not.
                        JSONObject priceInapps = common.getJSONObject("getPrices");

                        if (getFinishedCountPost.has("total_daily")) {
                            long totalDaily;
                            try {
                                totalDaily = Long.parseLong(getFinishedCountPost.getString("total_daily"));
                            } catch (Exception e) {
                                totalDaily = 0;
                            }
                            long totalPro;
                            try {
                                totalPro = Long.parseLong(getFinishedCountPost.getString("total_pro"));
                            } catch (Exception e) {
                                totalPro = 0;
                            }
                            long totalPremium;
                            try {
                                totalPremium = Long.parseLong(getFinishedCountPost.getString("total_premium"));
                            } catch (Exception e) {
                                totalPremium = 0;
                            }
                            long totalCount;
                            try {
                                totalCount = Long.parseLong(getFinishedCountPost.getString("total_tournaments"));
                            } catch (Exception e) {
                                totalCount = 0;
                            }
                            long minBonus;
                            try {
                                minBonus = Long.parseLong(getFinishedCountPost.getString("bonus"));
                            } catch (Exception e) {
                                minBonus = 0;
                            }
                            if (mProfile.equals(SaveDataHelper.getProfileID(mContext)) || mProfile.equals("_fb_")) {
                                SaveDataHelper.setCountTotal2(mContext, (int) totalDaily, mProfile);
                                SaveDataHelper.setCountTotalPro2(mContext, (int) totalPro, mProfile);
                                SaveDataHelper.setCountTotalPremium2(mContext, (int) totalPremium, mProfile);
                                SaveDataHelper.setCountTotalPuzzles2(mContext, (int) totalCount, mProfile);
                                SaveDataHelper.setCountBonus2(mContext, (int) minBonus, mProfile);
                            }
                        }

                        if (dialogRate != null) {
                            // The key is spelt "first_dalay" and must match the payload exactly. A
                            // missing or unparsable delay or between value aborts the parse before
                            // prices are saved and before the commit.
                            int delay = Integer.parseInt(dialogRate.getString("first_dalay"));
                            int between = Integer.parseInt(dialogRate.getString("between"));
                            if (dialogRate.has("active")) {
                                boolean active = dialogRate.getString("active").equals("1");
                                SaveDataHelper.setPopupRateActive(mContext, active);
                            }
                            SaveDataHelper.setPopupRateDelay(mContext, delay);
                            SaveDataHelper.setPopupRateBetween(mContext, between);
                        }

                        if (dialogInvite != null) {
                            int delay = Integer.parseInt(dialogInvite.getString("first_dalay"));
                            int between = Integer.parseInt(dialogInvite.getString("between"));
                            if (dialogInvite.has("each_session")) {
                                boolean each = dialogInvite.getString("each_session").equals("1");
                                SaveDataHelper.setPopupInviteEach(mContext, each);
                            }
                            if (dialogInvite.has("active")) {
                                boolean active = dialogInvite.getString("active").equals("1");
                                SaveDataHelper.setPopupInviteActive(mContext, active);
                            }
                            SaveDataHelper.setPopupInviteDelay(mContext, delay);
                            SaveDataHelper.setPopupInviteBetween(mContext, between);
                        }

                        if (dialog2x != null) {
                            // Both values are parsed as int and then widened, so anything beyond
                            // the int range throws. The start is replaced only when the stored
                            // end, already set to dayEnd, differs from the stored start.
                            long dayStart = Integer.parseInt(dialog2x.getString("date_start"));
                            long dayEnd = Integer.parseInt(dialog2x.getString("date_end"));
                            SaveDataHelper.setPopup2xEnd(mContext, dayEnd);
                            if (dialog2x.has("active")) {
                                boolean active = dialog2x.getString("active").equals("1");
                                SaveDataHelper.setPopup2xActive(mContext, active);
                            }
                            if (SaveDataHelper.getPopup2xEnd(mContext) != SaveDataHelper.getPopup2xStart(mContext))
                                SaveDataHelper.setPopup2xStart(mContext, dayStart);
                        }

                        ALog.print("dialogShare popupDelay7 1");
                        if (dialogShare != null) {
                            ALog.print("dialogShare popupDelay7 2");
                            int delay = Integer.parseInt(dialogShare.getString("first_dalay"));
                            int between = Integer.parseInt(dialogShare.getString("between"));
                            ALog.print("dialogShare popupDelay7 3 " + dialogShare);
                            if (dialogShare.has("active")) {
                                boolean active = dialogShare.getString("active").equals("1");
                                SaveDataHelper.setPopupShareActive(mContext, active);
                            }
                            SaveDataHelper.setPopupShareDelay(mContext, delay);
                            SaveDataHelper.setPopupShareBetween(mContext, between);
                        }


                        if (starterPopup != null) {
                            int delay = Integer.parseInt(starterPopup.getString("first_dalay"));
                            // For the starter and promo popups the second value is "duration", not
                            // "between".
                            int between = Integer.parseInt(starterPopup.getString("duration"));
                            if (starterPopup.has("active")) {
                                boolean active = starterPopup.getString("active").equals("1");
                                SaveDataHelper.setPopupStarterActive(mContext, active);
                            }
                            SaveDataHelper.setPopupStarterDelay(mContext, delay);
                            SaveDataHelper.setPopupStarterDuration(mContext, between);
                        }


                        if (promoPopup != null) {
                            int delay = Integer.parseInt(promoPopup.getString("first_dalay"));
                            int between = Integer.parseInt(promoPopup.getString("duration"));
                            if (promoPopup.has("active")) {
                                boolean active = promoPopup.getString("active").equals("1");
                                SaveDataHelper.setPopupPromoActive(mContext, active);
                            }
                            SaveDataHelper.setPopupPromoDelay(mContext, delay);
                            SaveDataHelper.setPopupPromoDuration(mContext, between);
                        }



                        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 13 "+priceInapps);

                        // Prices are saved last and the shared editor is committed after them. If
                        // any step above throws, neither happens.
                        savePrices(priceInapps);
                        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse 24");

                        SaveDataHelper.getCommonParseEditor(mContext).commit();
                        ALog.print("getPrices 6 commited");
                    }
                }
                return postResult;
            } catch (Exception e) {
                ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse Error "+e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONAndString feed) {

            try {

                feed.getString();

                ALog.print("start common.has(\"tourn_puzzles_date\") PRE 1 ");
                // The payload may arrive wrapped in "result" or bare; both shapes are read the
                // same way below.
                JSONObject common = (feed.getJson().has("result")) ? feed.getJson().getJSONObject("result") : feed.getJson();
                if (common != null) {
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2 ");
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2_1 ");
                    // String.hashCode is an int widened to long, so the stored hash always fits in
                    // int range.
                    long commonHash = common.toString().hashCode();
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2_2 ");
                    long userRequestHash = SaveDataHelper.getLastRequestHash(mContext, "getCommon");
                    long user = Utils.getUserId(mContext);
                    // Skip processing when the same user got an unchanged response
                    if (user != SaveDataHelper.getLastRequestUserResponce(mContext) || (commonHash != userRequestHash)) {
                        SaveDataHelper.setLastRequestUserResponce(mContext, user);
                        SaveDataHelper.setLastRequestHash2(mContext, commonHash, "getCommon");
                    } else {
                        ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2_3 " + commonHash);
                        return;
                    }
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2_4 ");
                    // Each status array is rewrapped as {"result": [...]} so saveCrossStatus gets
                    // the same shape for all three lists; a missing key passes null.
                    JSONObject getAllUserCrossStatus = (common.has("getAllUserCrossStatus")) ? new JSONObject().put("result", common.getJSONArray("getAllUserCrossStatus")) : null;
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2_5 ");
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2_6 ");
                    JSONObject getProAllUserCrossStatus = (common.has("getProAllUserCrossStatus")) ? new JSONObject().put("result", common.getJSONArray("getProAllUserCrossStatus")) : null;
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2_7 ");
                    JSONObject getPremiumAllUserCrossStatus = (common.has("getPremiumAllUserCrossStatus")) ? new JSONObject().put("result", common.getJSONArray("getPremiumAllUserCrossStatus")) : null;
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2_8 ");
                    common.has("getMiniGamesStatus");
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 2_9 ");
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 3 ");

                    JSONArray inProgressOld = null;
                    JSONArray inProgressNew = null;
                    try {
                        ALog.print("getInProgress 1");
                        // "getInProgress" may be an object holding a "result" array or a bare
                        // array. getJSONObject throws on the array form, and the catch reads it
                        // directly.
                        if (common.has("getInProgress")) {
                            ALog.print("getInProgress 2");
                            inProgressOld = common.getJSONObject("getInProgress").getJSONArray("result");
                            ALog.print("getInProgress 3 " + inProgressOld);
                        }
                    } catch (Exception ee) {
                        ALog.print("getInProgress 4");
                        if (common.has("getInProgress")) {
                            inProgressOld = common.getJSONArray("getInProgress");
                            ALog.print("getInProgress 5 " + inProgressOld);
                        }
                    }
                    try {
                        ALog.print("getInProgress 6");
                        if (common.has("getInProgressNew")) {
                            ALog.print("getInProgress 7");
                            inProgressNew = common.getJSONObject("getInProgressNew").getJSONArray("result");
                            ALog.print("getInProgress 8");
                        }
                    } catch (Exception ee) {
                        ALog.print("getInProgress 9");
                        if (common.has("getInProgressNew")) {
                            inProgressNew = common.getJSONArray("getInProgressNew");
                            ALog.print("getInProgress 10");
                        }
                    }
                    ALog.print("getInProgress 11 " + inProgressOld + " _ " + inProgressNew);
                    if (common.has("getProInProgress")) {
                        common.getJSONObject("getProInProgress").getJSONArray("result");
                    }
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 4 ");
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 5 ");
                    ALog.print("start common.has(\"tourn_puzzles_date\") PRE 6 ");
                    ALog.print("start common.has(\"tourn_puzzles_date\") 7 ");
                    if (common.has("tourn_puzzles_date")) {
                        ALog.print("start common.has(\"tourn_puzzles_date\") 8 ");
                        JSONObject tournJson = common.getJSONObject("tourn_puzzles_date");
                        String day = tournJson.getString("1");
                        String challenge_day = tournJson.getString("2");
                        String premium_day = tournJson.getString("3");
                        // Dates are sliced by fixed positions: year from chars 0-3, month 5-6, day
                        // 8-9, as in YYYY-MM-DD. A shorter or non-numeric string throws to the
                        // outer catch, which also skips saveCrossStatus.
                        long dayLong = Utils.getMillisByDate(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)), Integer.parseInt(day.substring(8, 10)));
                        SaveDataHelper.setCurrentTourn2(mContext, dayLong, "1");
                        SaveDataHelper.setCurrentTournString2(mContext, day, "1");
                        ALog.print("start common.has(\"tourn_puzzles_date\") 9 " + dayLong + " " + day);
                        long dayLongChallenge = Utils.getMillisByDate(Integer.parseInt(challenge_day.substring(0, 4)), Integer.parseInt(challenge_day.substring(5, 7)), Integer.parseInt(challenge_day.substring(8, 10)));
                        SaveDataHelper.setCurrentTourn2(mContext, dayLongChallenge, "2");
                        SaveDataHelper.setCurrentTournString2(mContext, challenge_day, "2");
                        long dayLongPremium = Utils.getMillisByDate(Integer.parseInt(premium_day.substring(0, 4)), Integer.parseInt(premium_day.substring(5, 7)), Integer.parseInt(premium_day.substring(8, 10)));
                        SaveDataHelper.setCurrentTourn2(mContext, dayLongPremium, "3");
                        SaveDataHelper.setCurrentTournString2(mContext, premium_day, "3");

                        // Counts are saved only when tourn_puzzles_date was present, because the
                        // keys embed the three day values computed above.
                        if (common.has("countSetTourn")) {
                            try {

                                Utils.getTodayBeginTimeMinus(mContext);
                                JSONObject tournCountsObj = common.getJSONObject("countSetTourn");
                                if (tournCountsObj.has("1")) {
                                    // The stored enter number is the server count plus one, so "4"
                                    // stores 5; a missing key stores 1. A non-numeric count throws
                                    // and leaves the remaining types unsaved.
                                    int count = Integer.parseInt(tournCountsObj.getString("1"));
                                    SaveDataHelper.setEnterNum2(mContext, "_daily_" + dayLong, count + 1);
                                } else {
                                    SaveDataHelper.setEnterNum2(mContext, "_daily_" + dayLong, 1);
                                }

                                if (tournCountsObj.has("2")) {
                                    int count = Integer.parseInt(tournCountsObj.getString("2"));
                                    SaveDataHelper.setEnterNum2(mContext, "_pro_" + dayLongChallenge, count + 1);
                                } else {
                                    SaveDataHelper.setEnterNum2(mContext, "_pro_" + dayLongChallenge, 1);
                                }

                                if (tournCountsObj.has("3")) {
                                    int count = Integer.parseInt(tournCountsObj.getString("3"));
                                    SaveDataHelper.setEnterNum2(mContext, "_premium_" + dayLongPremium, count + 1);
                                } else {
                                    SaveDataHelper.setEnterNum2(mContext, "_premium_" + dayLongPremium, 1);
                                }

                            } catch (Exception ex) {

                            }
                        }

                    }
                    try {
                        ALog.print("start common.has getCommonParseEditor ");
                        ALog.print("getInProgress 11_1");
                        // Commits the pending common edits before saveCrossStatus, so they persist
                        // even if that call throws.
                        SaveDataHelper.getCommonParseEditor(mContext).commit();
                        ALog.print("getInProgress 11_2");
                        saveCrossStatus(null, null, getAllUserCrossStatus, getProAllUserCrossStatus, getPremiumAllUserCrossStatus, inProgressOld, inProgressNew, mProfile);
                    } catch (Exception ex) {
                        ALog.print("getInProgress 11_3 " + ex.getMessage());
                    }

                }
            } catch (Exception ex) {
                ALog.print("getInProgress 11_3 " + ex.getMessage());
            }

            SaveDataHelper.getCommonParseEditor(mContext).commit();
            if (callbackCommonReady != null) {
                callbackCommonReady.callbackIsReady(true);
            }
        }
    }

    class ServerPostTokenTask extends AsyncTask<String, Void, DoubleTime> {

        Context mContext;
        CallbackFromUserUpdated callbackCoinsT;

        public ServerPostTokenTask(Context c, CallbackFromUserUpdated callback) {
            mContext = c;
            // A null callback leaves the field null; it is passed on to PostRequest unchanged.
            if (callback != null) {
                callbackCoinsT = callback;
            }
        }

        @Override
        protected DoubleTime doInBackground(String... word) {

            ALog.print("My doInBackground 35");
            try {
                //create postReq object and pass json object + link to post request
                PostRequest postReq = new PostRequest(mContext);
                ALog.print("!!! !!! Encone 0 2 " + postReq);
                // Uses only word[0]; calling with no arguments throws, and the task yields null.
                DoubleTime result = postReq.postJsonToUrlForWeeklyAverageV4("https://api.service.example/crossword/api/users_api/v4/cc/account/oauth2", word[0], callbackCoinsT);
                // clearDb runs only after a successful post; any exception skips it.
                postReq.clearDb();
                return result;
            } catch (Exception ee) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(DoubleTime result) {
        }


    }

    /**
     * Runs one POST off the main thread. params are the URL, the JSON body and a time string, in
     * that order. The result is the status from PostRequest, or -1 if anything throws.
     */
    class ServerPostDataTask extends AsyncTask<String, Void, Integer> {

        Context mContext;

        public ServerPostDataTask(Context c) {
            mContext = c;
        }

        @Override
        protected Integer doInBackground(String... word) {

            ALog.print("My doInBackground 37");
            try {
                //create postReq object and pass json object + link to post request
                PostRequest postReq = new PostRequest(mContext);
                // Expects three arguments in order. Every failure returns -1, so a -1 from
                // postJsonToUrl itself looks the same as a failure.
                int result = postReq.postJsonToUrl(word[0], word[1], word[2]);
                // Runs only after postJsonToUrl returns; if the post throws, clearDb is skipped.
                postReq.clearDb();
                return result;
            } catch (Exception ee) {
                return -1;
            }

        }

        @Override
        protected void onPostExecute(Integer result) {

        }
    }

    class ServerPostForFinishedTask extends AsyncTask<String, Void, DoubleTime> {

        Context mContext;

        public ServerPostForFinishedTask(Context c) {
            mContext = c;
        }

        @Override
        protected DoubleTime doInBackground(String... word) {

            ALog.print("My doInBackground 38");
            try {
                //create postReq object and pass json object + link to post request
                PostRequest postReq = new PostRequest(mContext);
                DoubleTime result = postReq.postJsonToUrlForWeeklyAverage("https://api.service.example/crossword/api/users_api/v3/", word[0]);
                postReq.clearDb();
                try {
                    // Times are truncated to int before saving. A null result throws here, the
                    // inner catch ignores it, and null is returned.
                    SaveDataHelper.setCountTotal(mContext, (int) result.getTopTime());
                    SaveDataHelper.setCountBonus(mContext, (int) result.getAvgTime());
                } catch (Exception ee) {

                }
                return result;
            } catch (Exception ee) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(DoubleTime result) {
            try {
                // Fires with fixed zero values whatever the result was. A null callbackTotal is
                // swallowed by the catch.
                callbackTotal.callbackCallUserDataResult(0, null, 0, 0, 0);
            } catch (Exception ee) {

            }
        }
    }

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

    /**
     * Posts a user request to the server, stores the returned user data and
     * passes the result to the registered callbacks.
     */
    class RequestUserCoinsTask extends AsyncTask<String, Void, JSONAndString> {

        /**
         * This field shadows the outer mContext. ServerRequestTimeTask has no such field, so it
         * uses the outer one.
         */
        Context mContext;

        public RequestUserCoinsTask(Context context) {
            mContext = context;
        }

        @Override
        protected JSONAndString doInBackground(String... uri) {
            ALog.print("My doInBackground 29");

            try {
                PostRequest httpPost = new PostRequest(mContext);

                JSONAndString res;
                ALog.print("!!! award  4_4 " + callbackCoins);
                // uri[0] and uri[1] are both required. When callbackCoins is set it is handed to
                // the request as well.
                if (callbackCoins != null) {
                    res = httpPost.postJsonToUrlForJsonV4(uri[0], uri[1], callbackCoins);
                } else {
                    res = httpPost.postJsonToUrlForJsonV4(uri[0], uri[1]);
                }
                ALog.print("!!! award  4_8 " + res.getString() + " " + res.getJson());
                // The request database is cleared only after a response object came back. Any
                // exception skips this and yields null.
                httpPost.clearDb();
                ALog.print("!!! award  4_9 ");
                return res;
            } catch (Exception e) {
                // A null result makes onPostExecute do nothing, so no callback hears about the
                // failure.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONAndString result) {
            try {
                ALog.print("!!! award  4_10 ");
                if (result != null) {
                    if (result.getString().equals("getUser")) {
                        ALog.print("!!! award  4_11 ");
                        // A response carrying "resend" skips all getUser storage below, but still
                        // reaches the callback branches.
                        if (!result.getJson().has("resend")) {

                            JSONObject resultJson = result.getJson().getJSONObject("result");
                            if (resultJson.has("subscription_edate")) {
                                // The literal string "null" means no subscription and resets the
                                // stored end date to 0.
                                if (resultJson.getString("subscription_edate").equals("null")) {
                                    if (SaveDataHelper.getSubscriptionEndDate(mContext) != 0) {
                                        SaveDataHelper.setSubscriptionEndDate(mContext, 0L);
                                    }
                                } else {
                                    // server sends seconds, stored value is in milliseconds
                                    long endDate = Long.parseLong(resultJson.getString("subscription_edate")) * 1000L;
                                    // This must run before the stored end date is overwritten.
                                    // Only the change from 0 to a real date, with the
                                    // purchase-button flag set, sends statistic 6, and the flag is
                                    // cleared so it is sent once.
                                    if (SaveDataHelper.getSubscriptionEndDate(mContext) == 0) {
                                        if (SaveDataHelper.getWasPurchaseButton(mContext)) {
                                            SaveDataHelper.setWasPurchaseButton(mContext, false);
                                            Utils.postStatisticNew(mContext, 6, null);
                                        }
                                    }
                                    if (SaveDataHelper.getSubscriptionEndDate(mContext) != endDate) {
                                        SaveDataHelper.setSubscriptionEndDate(mContext, endDate);
                                    }
                                }
                            }
                            if (resultJson.has("balance_piggy")) {
                                // A non-numeric value throws to the outer catch, which skips the
                                // remaining fields and every callback.
                                int piggyBalance = Integer.parseInt(resultJson.getString("balance_piggy"));
                                if (SaveDataHelper.getPiggyBalance(mContext) != piggyBalance) {
                                    SaveDataHelper.setPiggyBalance(mContext, piggyBalance);
                                }
                            }
                            if (resultJson.has("home_level")) {
                                // "null" or "0" both map to level 1. Any other server value is
                                // stored plus one.
                                if (resultJson.getString("home_level").equals("null") || resultJson.getString("home_level").equals("0")) {
                                    if (SaveDataHelper.getHomeLevel(mContext) != 1) {
                                        SaveDataHelper.setHomeLevel(mContext, 1);
                                    }
                                } else {
                                    int homeLevel = Integer.parseInt(resultJson.getString("home_level")) + 1;
                                    // The level normally only rises. Example: stored 5, server "3"
                                    // gives 4 and is ignored. The one way down is a server value
                                    // of 0 or 1 (level 2 or less) while the stored level is above
                                    // 2: stored 5, server "1" sets 2.
                                    if ((SaveDataHelper.getHomeLevel(mContext) < homeLevel) || (homeLevel <= 2 && SaveDataHelper.getHomeLevel(mContext) > 2)) {
                                        if (SaveDataHelper.getHomeLevel(mContext) != homeLevel) {
                                            SaveDataHelper.setHomeLevel(mContext, homeLevel);
                                        }
                                    }
                                }
                            }
                            if (resultJson.has("home_attempts")) {
                                // A malformed home_attempts object only skips this block, not the
                                // rest of the response.
                                try {
                                    JSONObject jsonHome = resultJson.getJSONObject("home_attempts");
                                    int mistakesAvailable = Integer.parseInt(jsonHome.getString("mistakes_count"));
                                    int priceAttempt = Integer.parseInt(jsonHome.getString("cost"));

                                    // Slot 5 is read with an int key but written with the string
                                    // "5". Both values are written together and committed once,
                                    // only when either differs.
                                    if (SaveDataHelper.getTournPriceAttempt(mContext, 5) != priceAttempt
                                            || SaveDataHelper.getTournMistakesAvailable(mContext, 5) != mistakesAvailable) {
                                        SaveDataHelper.setTournPriceAttampt(mContext, "5", priceAttempt);
                                        SaveDataHelper.setTournMistakesAvailable(mContext, "5", mistakesAvailable);

                                        SaveDataHelper.setTournCommit(mContext);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (resultJson.has("piggy_settings")) {
                                try {
                                    ALog.print("piggy_settings start");
                                    JSONObject jsonHome = resultJson.getJSONObject("piggy_settings");
                                    int start = Integer.parseInt(jsonHome.getString("start_level"));
                                    int histourney = Integer.parseInt(jsonHome.getString("words"));
                                    int histcoins = Integer.parseInt(jsonHome.getString("coins"));
                                    int histhelp = Integer.parseInt(jsonHome.getString("letters"));
                                    ALog.print("piggy_settings " + histourney);
                                    // All four piggy settings are rewritten together if any one
                                    // changed, then committed once.
                                    if (SaveDataHelper.getPiggyCoinsForWord(mContext) != histcoins
                                            || SaveDataHelper.getPiggyHelpLetters(mContext) != histhelp
                                            || SaveDataHelper.getPiggyLevelStart(mContext) != start
                                            || SaveDataHelper.getPiggyWords(mContext) != histourney) {
                                        SaveDataHelper.setPiggyCoinsForWord(mContext, histcoins);
                                        SaveDataHelper.setPiggyHelpLetters(mContext, histhelp);
                                        SaveDataHelper.setPiggyLevelStart(mContext, start);
                                        SaveDataHelper.setPiggyWords(mContext, histourney);

                                        SaveDataHelper.setTournCommit(mContext);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // c_date is in seconds and stored in milliseconds; any parse failure
                            // leaves the stored value as is.
                            try {
                                if (resultJson.has("c_date")) {
                                    long serverInstallDate = Long.parseLong(resultJson.getString("c_date")) * 1000L;
                                    if (SaveDataHelper.getServerInstallDate(mContext) != serverInstallDate) {
                                        SaveDataHelper.setServerInstallDate(mContext, serverInstallDate);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The else branch runs for every request type other than getInvitedToday,
                    // including getUser and both place requests, and needs a "result" object.
                    if (result.getString().equals("getInvitedToday")) {

                        JSONArray arrayResult = result.getJson().getJSONArray("result");
                        callbackToday.callbackCallTodayInvited(arrayResult);
                    } else {
                        JSONObject jsonResult = result.getJson().getJSONObject("result");
                        ALog.print("!!! award  4_12 " + callbackCoins);
                        // "balance" marks a user-data response. Every award id must parse as an
                        // int or the callback is skipped.
                        if (jsonResult.has("balance")) {
                            ALog.print("!!! award  4_13 " + callbackCoins);
                            JSONArray arrAwardInfo = jsonResult.getJSONArray("awards");
                            ArrayList<Integer> arrAwardIds = new ArrayList<>();
                            for (int i = 0; i < arrAwardInfo.length(); i++) {
                                arrAwardIds.add(Integer.parseInt(arrAwardInfo.getJSONObject(i).getString("id")));
                            }
                            ALog.print("!!! award  4_14 " + callbackCoins);
                            if (jsonResult.has("trial")) {
                                JSONObject trial = jsonResult.getJSONObject("trial");
                                // Each trial flag counts as set for "1" or "true"; anything else
                                // is false.
                                boolean forceTrial = trial.getString("trial").equals("1") || trial.getString("trial").equals("true");
                                boolean isTrialFlag = trial.getString("is_trial").equals("1") || trial.getString("is_trial").equals("true");
                                boolean isSubscriptionStarted = trial.getString("status_subscription").equals("1") || trial.getString("status_subscription").equals("true");
                                boolean isSubscriptionActive = (trial.getString("subscription").equals("1") || trial.getString("subscription").equals("true"));
                                int prolongationCount = Integer.parseInt(trial.getString("prolongation_count"));

                                // The trial state is recorded only while it is still
                                // TRIAL_CHARGE_NONE, so later responses never overwrite it. Counts
                                // 0, 1 and 2 map one-to-one; every other count maps to
                                // TRIAL_CHARGE_3.
                                if (forceTrial && !isTrialFlag && !isSubscriptionStarted && SaveDataHelper.getTrialNotContinued(mContext) == Const.TRIAL_CHARGE_NONE) {
                                    if (prolongationCount == 0) {
                                        SaveDataHelper.setTrialNotContinued(mContext, Const.TRIAL_CHARGE_0);
                                    } else if (prolongationCount == 1) {
                                        SaveDataHelper.setTrialNotContinued(mContext, Const.TRIAL_CHARGE_1);
                                    } else if (prolongationCount == 2) {
                                        SaveDataHelper.setTrialNotContinued(mContext, Const.TRIAL_CHARGE_2);
                                    } else {
                                        SaveDataHelper.setTrialNotContinued(mContext, Const.TRIAL_CHARGE_3);
                                    }
                                }
                            }
                            ALog.print("!!! award  4_14_2 " + callbackCoins);
                            ALog.print("!!! award  4_15 " + jsonResult.getString("balance"));
                            // The balance is passed with the award ids, two zeros and the fixed
                            // last argument 3.
                            callbackCoins.callbackCallUserDataResult(Integer.parseInt(jsonResult.getString("balance")), arrAwardIds, 0, 0, 3);
                        } else if (!jsonResult.has("place") && jsonResult.has("joined_friends")) {
                            ArrayList<String> arrNames = null;

                            if (jsonResult.getJSONArray("joined_friends") != null) {
                                int arrLength = jsonResult.getJSONArray("joined_friends").length();
                                // An empty array leaves arrNames null; the callback then gets a
                                // count of 0 and null.
                                if (arrLength > 0) {
                                    arrNames = new ArrayList<>();
                                    for (int i = 0; i < arrLength; i++) {
                                        try {
                                            arrNames.add(jsonResult.getJSONArray("joined_friends").getJSONObject(i).getString("fb_name"));
                                        } catch (Exception e) {
                                            // An unreadable entry stops the loop, so the name list
                                            // can be shorter than the count passed on.
                                            break;
                                        }
                                    }
                                }
                                callbackInvited.callbackCallInvitedDataResult(arrLength, arrNames);
                            }
                        }
                    }
                    if (result.getString().equals("getWeeklyPlace")) {
                        // The time is stored under "getCurrentWeeklyPlace" and before the place is
                        // parsed, so a bad place value still records the request time.
                        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCurrentWeeklyPlace");
                        callbackPlace.callbackCallUserDataResult(Integer.parseInt(result.getJson().getJSONObject("result").getString("place")), null, 0, 0, 0);
                    }
                    if (result.getString().equals("getDailyPlace")) {
                        ALog.print("getDailyPlace set 3 " + System.currentTimeMillis(), 14);
                        // As with the weekly place, the request time is stored before parsing, so
                        // a failed parse still counts as a request.
                        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getDailyPlace");

                        JSONObject totalObject = result.getJson();
                        JSONObject firstPlace = null, secondPlace = null, thirdPlace = null;
                        int firstPlacePos = 0, secondPlacePos = 0, thirdPlacePos = 0;
                        int firstPlaceCost = 0, secondPlaceCost = 0, thirdPlaceCost = 0;
                        // A place missing from the response is reported with position 0, cost 0,
                        // type 1 and an empty date.
                        int firstPlaceType = 1, secondPlaceType = 1, thirdPlaceType = 1;
                        String firstPlaceDate = "", secondPlaceDate = "", thirdPlaceDate = "";
                        ALog.print("tournament result " + result.getJson() + " " + (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext)));
                        // The places may come at the top level or wrapped in "result"; both shapes
                        // are accepted.
                        if (result.getJson().has("result")) {
                            totalObject = result.getJson().getJSONObject("result");
                        }
                        if (totalObject.has("1")) {
                            firstPlace = totalObject.getJSONObject("1");
                            // A missing or non-numeric price, place or type throws to the outer
                            // catch and the daily callback is not called.
                            firstPlaceCost = Integer.parseInt(firstPlace.getString("price"));
                            firstPlacePos = Integer.parseInt(firstPlace.getString("place"));
                            firstPlaceType = Integer.parseInt(firstPlace.getString("type_prize"));
                            firstPlaceDate = firstPlace.getString("date");
                            try {
                                // seconds -> "yyyy-MM-dd"; the raw value stays if it can't be parsed
                                long reportTime = Long.parseLong(firstPlaceDate) * 1000L;
                                String tempDate = "" + Utils.getYearByMillis(reportTime) + "-";

                                // One is added to the month value before padding, and the day is
                                // padded the same way. Example: month value 8 and day 5 give "09"
                                // and "05".
                                if ((Utils.getMonthByMillis(reportTime) + 1 + "").length() < 2) {
                                    tempDate += "0";
                                }
                                tempDate += Utils.getMonthByMillis(reportTime) + 1 + "-";

                                if ((Utils.getDayByMillis(reportTime) + "").length() < 2) {
                                    tempDate += "0";
                                }
                                tempDate += Utils.getDayByMillis(reportTime);
                                firstPlaceDate = tempDate;

                            } catch (Exception e) {
                            }
                        }
                        // Same conversion as for the first place.
                        if (totalObject.has("2")) {
                            secondPlace = totalObject.getJSONObject("2");
                            secondPlaceCost = Integer.parseInt(secondPlace.getString("price"));
                            secondPlacePos = Integer.parseInt(secondPlace.getString("place"));
                            secondPlaceType = Integer.parseInt(secondPlace.getString("type_prize"));
                            secondPlaceDate = secondPlace.getString("date");
                            try {
                                long reportTime = Long.parseLong(secondPlaceDate) * 1000L;
                                String tempDate = "" + Utils.getYearByMillis(reportTime) + "-";

                                if ((Utils.getMonthByMillis(reportTime) + 1 + "").length() < 2) {
                                    tempDate += "0";
                                }
                                tempDate += Utils.getMonthByMillis(reportTime) + 1 + "-";

                                if ((Utils.getDayByMillis(reportTime) + "").length() < 2) {
                                    tempDate += "0";
                                }
                                tempDate += Utils.getDayByMillis(reportTime);
                                secondPlaceDate = tempDate;

                            } catch (Exception e) {
                            }
                        }
                        // Same conversion as for the first place.
                        if (totalObject.has("3")) {
                            thirdPlace = totalObject.getJSONObject("3");
                            thirdPlaceCost = Integer.parseInt(thirdPlace.getString("price"));
                            thirdPlacePos = Integer.parseInt(thirdPlace.getString("place"));
                            thirdPlaceType = Integer.parseInt(thirdPlace.getString("type_prize"));
                            thirdPlaceDate = thirdPlace.getString("date");
                            try {
                                long reportTime = Long.parseLong(thirdPlaceDate) * 1000L;
                                String tempDate = "" + Utils.getYearByMillis(reportTime) + "-";

                                if ((Utils.getMonthByMillis(reportTime) + 1 + "").length() < 2) {
                                    tempDate += "0";
                                }
                                tempDate += Utils.getMonthByMillis(reportTime) + 1 + "-";

                                if ((Utils.getDayByMillis(reportTime) + "").length() < 2) {
                                    tempDate += "0";
                                }
                                tempDate += Utils.getDayByMillis(reportTime);
                                thirdPlaceDate = tempDate;

                            } catch (Exception e) {
                            }
                        }
                        ALog.print("tournament result before callback");
                        // Unlike the other callbacks, this one may be left unset.
                        if (callbackPlaceDaily != null) {
                            callbackPlaceDaily.callbackCallDailyResult(firstPlacePos, secondPlacePos, thirdPlacePos, firstPlaceCost, secondPlaceCost, thirdPlaceCost, firstPlaceType, secondPlaceType, thirdPlaceType, firstPlaceDate, secondPlaceDate, thirdPlaceDate);
                        }
                    }


                }

            } catch (Exception e) {
            }
        }

    }

    /**
     * Fetches the current server time and passes it to the time callback.
     */
    class ServerRequestTimeTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... uri) {
            ALog.print("My doInBackground 24 http://www.crossword-server.example/crossword/time.php?type=json");

            try {
                ALog.print("requestActualTime 4 getCurrentTimeMillis 4");
                DownloadCrosswordIfNeeded httpPost = new DownloadCrosswordIfNeeded();
                // This uses the outer RequestsHelper.mContext, because this task has no context of
                // its own.
                return httpPost.getJSONFromUrl("http://www.crossword-server.example/crossword/time.php?type=json", 10000, mContext, true, true, true);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result != null) {
                try {
                    // The "result" value must parse as a long. The time-update flag is cleared
                    // only after the callback returns without throwing, so a failed attempt keeps
                    // it set.
                    callbackTime.callbackCallTimeResult(Long.parseLong(result.getString("result")));
                    SaveDataHelper.setTimeNeedUpdate(false, mContext);
                } catch (Exception e) {
                }
            }
        }

    }
}
