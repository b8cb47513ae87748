package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import com.cyvitia.crossword.data.DoubleTime;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs server requests as AsyncTasks and stores their results through SaveDataHelper.
 */
public class RequestsHelper {

    Context mContext;
    private CallbackFromUserUpdated callbackTotal;
    private CallbackFromUserUpdated callbackCoins;
    private CallbackFromPrepearingImages callbackCommonReady;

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

    class ServerPostStaticTokenTask extends AsyncTask<String, Void, DoubleTime> {

        Context mContext;
        CallbackFromUserUpdated callbackCoinsS;

        public ServerPostStaticTokenTask(Context c, CallbackFromUserUpdated callback) {
            mContext = c;
            if (callback != null) {
                callbackCoinsS = callback;
            }
        }

        @Override
        protected DoubleTime doInBackground(String... word) {

            ALog.print("My doInBackground 36");
            try {
                //create postReq object and pass json object + link to post request
                PostRequest postReq = new PostRequest(mContext);
                // Expects two arguments, word[0] and word[1], in that order.
                DoubleTime result = postReq.postJsonToUrlForTokenV4("https://api.service.example/crossword/api/users_api/v4/cc/account/token", word[0], word[1], callbackCoinsS);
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

    /**
     * Handles the combined response on the main thread, since all work is in onPostExecute. A null
     * feed or any parse failure lands in the outer catch, after which the final commit and
     * callbackCommonReady still run.
     */
    class ServerGetCommon extends AsyncTask<String, Void, JSONAndString> {

        Context mContext;
        private final String mProfile;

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

                    JSONArray proUsers = null;
                    JSONArray newUsers = null;
                    try {
                        ALog.print("getInProgress 1");
                        // "getInProgress" may be an object holding a "result" array or a bare
                        // array. getJSONObject throws on the array form, and the catch reads it
                        // directly.
                        if (common.has("getInProgress")) {
                            ALog.print("getInProgress 2");
                            proUsers = common.getJSONObject("getInProgress").getJSONArray("result");
                            ALog.print("getInProgress 3 " + proUsers);
                        }
                    } catch (Exception ee) {
                        ALog.print("getInProgress 4");
                        if (common.has("getInProgress")) {
                            proUsers = common.getJSONArray("getInProgress");
                            ALog.print("getInProgress 5 " + proUsers);
                        }
                    }
                    try {
                        ALog.print("getInProgress 6");
                        if (common.has("getInProgressNew")) {
                            ALog.print("getInProgress 7");
                            newUsers = common.getJSONObject("getInProgressNew").getJSONArray("result");
                            ALog.print("getInProgress 8");
                        }
                    } catch (Exception ee) {
                        ALog.print("getInProgress 9");
                        if (common.has("getInProgressNew")) {
                            newUsers = common.getJSONArray("getInProgressNew");
                            ALog.print("getInProgress 10");
                        }
                    }
                    ALog.print("getInProgress 11 " + proUsers + " _ " + newUsers);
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
                        ALog.print("start common.has getEditorSetCommon4 ");
                        ALog.print("getInProgress 11_1");
                        // Commits the pending common edits before saveCrossStatus, so they persist
                        // even if that call throws.
                        SaveDataHelper.getEditorSetCommon4(mContext).commit();
                        ALog.print("getInProgress 11_2");
                        saveCrossStatus(null, null, getAllUserCrossStatus, getProAllUserCrossStatus, getPremiumAllUserCrossStatus, proUsers, newUsers, mProfile);
                    } catch (Exception ex) {
                        ALog.print("getInProgress 11_3 " + ex.getMessage());
                    }

                }
            } catch (Exception ex) {
                ALog.print("getInProgress 11_3 " + ex.getMessage());
            }

            SaveDataHelper.getEditorSetCommon4(mContext).commit();
            if (callbackCommonReady != null) {
                callbackCommonReady.callbackIsReady(true);
            }
        }


        public ServerGetCommon(Context c, String profile) {
            mContext = c;
            mProfile = profile;
        }
    }

}
