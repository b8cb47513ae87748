package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.utils.PostRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestsHelper {
    Context mContext;
    /**
     * All three callbacks may be null. Each is checked before use, and a null one is skipped
     * silently.
     */
    private CallbackFromTimeGetting callbackFromTimesGetting;
    private CallbackFromHintDialog mCallbackAwards;
    private CallbackFromPlace callbackPlaceGet;

    /**
     * Sends a request to the server and stores the parsed results by request type.
     */
    class ServerGetCommonAllV4 extends AsyncTask<String, Void, JSONAndString> {

        /**
         * This field hides the outer mContext. The task uses only its own copy, which must be set
         * before execute.
         */
        Context mContext;
        String method;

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
                    SaveDataHelper.getEditorSetCommon2(mContext).apply();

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
                    SaveDataHelper.getEditorSetCommon3(mContext).apply();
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

    }

}
