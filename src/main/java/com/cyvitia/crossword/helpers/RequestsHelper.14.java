package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadCrosswordIfNeeded;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each task is an inner class and reads the callback fields below at the moment it runs, so a
 * callback must be assigned before its task executes. A field left null makes that branch throw,
 * and the outer catch in onPostExecute then skips everything after it.
 */
public class RequestsHelper {
    Context mContext;
    private CallbackFromTimeGetting callbackTime;
    private CallbackFromUserUpdated callbackCoins;
    private CallbackFromDailyResult callbackPlaceDaily;
    private CallbackFromUserUpdated callbackPlace;
    private CallbackFromInvitedAward callbackInvited;
    private CallbackInvitedToday callbackToday;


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
