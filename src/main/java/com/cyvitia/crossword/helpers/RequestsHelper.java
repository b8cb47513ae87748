package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.gson.Gson;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
    private CallbackFromTimeGetting callbackFromTimesGetting;
    private CallbackFromRegisterUser callbackUser;
    private CallbackFromInvitedAward callbackInvited;

    private CallbackInvitedToday callbackToday;
    private CallbackFromUserUpdated callbackCoins;
    private CallbackFromPrepearingImages callbackRestart;
    private CallbackFromPrepearingImages callbackLevel;
    private CallbackFromPrepearingImages callbackUpdateInProgress;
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

            JSONObject jSONObject = new JSONObject();
            JSONObject json2 = new JSONObject();
            // Uses the guest id when the FB user id is negative or the profile is
            // "default_user_new_new". Otherwise it uses the FB user id. The same choice is
            // repeated in the unlock and email posts.
            json2.put("user_id", (SaveDataHelper.getFbUserId(mContext)<0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext)));
            json2.put("type_puzzle", cat);
            jSONObject.put("method", "getFinishedCount");
            jSONObject.put("class", "UsersApi_Puzzles");
            jSONObject.put("data", json2);

            if (SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerPostForFinishedTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jSONObject.toString());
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
            JSONObject jSONObject = new JSONObject();

            // The task receives this form-style "app_id=..." string, not the JSON object built
            // below.
            final String finalOut = "app_id=" + Utils.getPlayerId(mContext) + "_" +
                    SaveDataHelper.getFirstStartTime(mContext) + "_com.cyvitia.crosswordmasters";
            jSONObject.put("app_id", Utils.getPlayerId(mContext) + "_" + SaveDataHelper.getFirstStartTime(mContext) + "_com.cyvitia.crosswordmasters");
            jSONObject.put("method", "registerUser");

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
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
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

                        jSONArray.put(json);
                    }catch (Exception e){
                        jSONArray.put(""+inProg);
                    }
                }
            }

            jSONObject.put("in_progress", jSONArray);
            jSONObject.put("method", "setInProgressNew");

            // The throttle key includes the payload's hash, so a changed in-progress list is never
            // held back by the previous send. Only an identical list is.
            final long last = SaveDataHelper.getLastRequestTime(mContext,
                    "postInProgress_" + jSONObject.toString().hashCode());

            // Drops a post whose exact payload was already sent within the last 1500 ms. For
            // example, last = 10,000 and now = 11,000 gives 11,500 > 11,000, so it returns. The
            // `last < now` test makes a stored time in the future (after a clock change) count as
            // expired instead of blocking forever.
            if(last+1500 > System.currentTimeMillis() && last < System.currentTimeMillis()){
                return;
            }

            SaveDataHelper.setLastRequestTime(mContext, System.currentTimeMillis(),
                    "postInProgress_" + jSONObject.toString().hashCode());

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (SaveDataHelper.getRequestsEnabled(mContext)) {
                        new RequestHelperV5.ServerPostDataTaskV5(mContext)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        new String[]{"https://api.crosswordmasters.com/api/progress",
                                                jSONObject.toString(),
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
            final JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            jSONObject.put("in_progress", jSONArray);
            jSONObject.put("method", "setInProgress");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (SaveDataHelper.getRequestsEnabled(mContext)) {
                        new ServerPostNewUserTask(mContext)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        new String[]{"http://game.crosswordmasters.com/crossword/api/users_api/v4/cc/puzzles/progress",
                                                jSONObject.toString(),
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
            final JSONObject jSONObject = new JSONObject();
            jSONObject.put("cross_id", "" + aId);
            jSONObject.put("type_puzzle", "" + aDate);
            jSONObject.put("amount", "" + aeUnlockCoinsCount);
            jSONObject.put("method", "openPaidUserCross");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new RequestHelperV5.ServerPostDataTaskV5(mContext)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{"https://api.crosswordmasters.com/api/puzzle",
                                            jSONObject.toString(),
                                            "" + Utils.getUserId(mContext)});
                }
            }, 100);
        } catch (Exception e) {
        }
    }

    public void postUnlockFromOffer(String aId, String aDate) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("user_id", (SaveDataHelper.getFbUserId(mContext)<0 || SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getGuestUserId(mContext) : SaveDataHelper.getFbUserId(mContext)));
            try{
                // The value is converted to seconds after the offset is added. For example, aId +
                // DIFF_TIME_3 = 1,500,000,000,000 gives "1500000000". If aId is not numeric,
                // cross_date is simply omitted.
                jSONObject.put("cross_date", "" + ((Long.parseLong(aId) + Const.DIFF_TIME_3) / 1000));
            }catch (Exception e){}

            jSONObject.put("type_puzzle", aDate);
            jSONObject.put("method", "unlockFromOffer");
            if (SaveDataHelper.getRequestsEnabled(mContext)) {
                new ServerPostNewUserTask(mContext)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{"http://game.crosswordmasters.com/crossword/api/users_api/v4/cc/puzzles/unlock/offer",
                                        jSONObject.toString(),
                                        "" + Utils.getUserId(mContext)});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the PostRequest result, or -1 on any exception. clearDb runs only after a post that
     * did not throw.
     */
    class ServerPostNewUserTask extends AsyncTask<String, Void, Integer> {

        Context mContext;

        public ServerPostNewUserTask(Context context){
            mContext = context;
        }
        @Override
        protected Integer doInBackground(String... data) {
            ALog.print("My doInBackground 30");
            try {
                PostRequest postRequest = new PostRequest(mContext);
                Integer responce = postRequest.postJsonToUrl(data[0], data[1], data[2]);
                postRequest.clearDb();
                return responce;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(final Integer feed) {
            try{

            }catch (Exception e){

            }
        }
    }

    /**
     * This aDate is passed as the third task argument, the slot where other posts pass the user
     * id.
     */
    public void postSpendCoins(final String aeUnlockCoinsCount, final String aId, final String aDate, final String aType) {
        try {
            final JSONObject jSONObject = new JSONObject();
            jSONObject.put("cross_id", "" + aId);
            jSONObject.put("amount", "" + aeUnlockCoinsCount);
            jSONObject.put("type_puzzle", "" + aType);
            jSONObject.put("method", "openPaidUserCross");

            if (SaveDataHelper.getRequestsEnabled(mContext)) {
                new RequestHelperV5.ServerPostDataTaskV5(mContext)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{"https://api.crosswordmasters.com/api/puzzle",
                                        jSONObject.toString(),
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
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("user_id", "" + userId);
                    jSONObject.put("full_name", SaveDataHelper.getFBName(mContext));
                    jSONObject.put("fb_id", "" + fb_id);
                    jSONObject.put("email", "" + email);

                    SaveDataHelper.setFBEmail(mContext, fb_id, email);

                    jSONObject.put("method", "saveUserEmail");

                    final JSONObject finalJSONObject = jSONObject;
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
                                                            finalJSONObject.toString(),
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
}
