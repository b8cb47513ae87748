package com.cyvitia.crossword.helpers;

import android.content.Context;
import com.cyvitia.crossword.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestsHelper {
    Context mContext;
    /**
     * Fired with true when a profile switch is detected during restore.
     */
    private CallbackFromPrepearingImages callbackRestart;
    /**
     * Fired with true once a restore finishes without a profile-switch return.
     */
    private CallbackFromPrepearingImages callbackUpdateInProgress;
    /**
     * Merges server-side progress into local storage in a fixed order: the in-progress list,
     * common level data, training entries, then daily, pro and premium entries. The three
     * profile-switch checks can return early, which skips every later section, the update callback
     * and the free-hint update. Only JSONException is caught; a NumberFormatException from parsing
     * "time" or a hint count reaches the caller.
     */
    private void saveCrossStatus(JSONObject jCommon, JSONObject jTrainResEntry, JSONObject jResEntryFb, JSONObject jResEntryFbPro, JSONObject jResEntryFbPremium, JSONArray jResOdlnoklassniki, JSONArray jResOv,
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
                JSONArray jArray = new JSONArray();
                JSONArray jArrayProof = new JSONArray();
                String savedInProgressToWorkWithStr;

                ALog.print("getInProgress 11_5_2");

                // A null or empty array leaves its copy empty, and that list is then skipped.
                if (jResOv != null && jResOv.length() > 0) {
                    for (int i = 0; i < jResOv.length(); i++) {
                        jArray.put(jResOv.get(i));
                    }
                }

                ALog.print("getInProgress 11_5_3");

                if (jResOdlnoklassniki != null && jResOdlnoklassniki.length() > 0) {
                    for (int i = 0; i < jResOdlnoklassniki.length(); i++) {
                        jArrayProof.put(jResOdlnoklassniki.get(i));
                    }
                }

                ALog.print("getInProgress 11_5_4");

                // The stored key depends on the entry type. Bonus entries use the crossword ID
                // itself. Other entries use the millisecond value of datePublished, read from
                // characters 0-3, 5-6 and 8-9 of a "yyyy-MM-dd" prefix, with "_pro_" added for
                // type 2 and "_premium_" for type 3. If parsing fails, the raw JSON text of the
                // entry is stored instead.
                if(jArray.length() > 0) {
                    try {
                        for(int i = 0; i < jArray.length(); i++) {
                            savedInProgressToWorkWithStr = jArray.get(i).toString();
                            try {
                                JSONObject object1 = jArray.getJSONObject(i);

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

                ALog.print("getInProgress 21 " + jArrayProof.length());
                ALog.print("!!! saveCrossStatus 2");

                // The proof list is used only when the first list produced no entries.
                // postInProgress is called only on this path.
                if (jArrayProof.length() > 0 && jArray.length() <= 0) {
                    try{
                        ALog.print("getInProgress 22");
                        ALog.print("!!! saveCrossStatus 3");

                        // The count is reset again before the proof entries are stored.
                        SaveDataHelper.setInProgressCount2(mContext, 0);
                        for (int i = 0; i < jArrayProof.length(); i++) {
                            ALog.print("getInProgress 23");
                            // If the parse below fails, the raw JSON text of the entry is stored
                            // instead.
                            savedInProgressToWorkWithStr = jArrayProof.get(i).toString();
                            ALog.print("getInProgress 24 " + savedInProgressToWorkWithStr);
                            try{
                                ALog.print("getInProgress 24_1 ");
                                JSONObject object1 = jArrayProof.getJSONObject(i);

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
                                String trainID = SaveDataHelper.getCurrentTourn(mContext, "1");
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

                                String trainID = SaveDataHelper.getCurrentTourn(mContext, "1");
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

                                String trainID = SaveDataHelper.getCurrentTourn(mContext, "2");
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

                                String trainID = SaveDataHelper.getCurrentTourn(mContext, "3");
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
}
