package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.DoubleTime;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;

import java.net.URLEncoder;
import org.json.JSONObject;

/**
 * Posts user, profile, friends, token and crossword status data to the server
 * and refreshes the current user's info.
 */
public class RequestsHelper {

    Context mContext;

    private CallbackFromTimeGetting callback;
    private CallbackFromPrepearingImages callbackFbRegistred, callbackSFbRegistred;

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
            try {
                feed.intValue();
            } catch (Exception e) {
            }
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
}
