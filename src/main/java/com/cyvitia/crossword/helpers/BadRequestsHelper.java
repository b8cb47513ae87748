/*
 * Stores network requests in a local table of missed requests. saveBadRequestV5 fetches the
 * database helper, adds user_id and url to the JSON, and forwards the request only for the current
 * Facebook or guest user. saveBadRequest maps JSON keys onto MissedRequestDescription fields,
 * deletes older rows of the same kind, and inserts the new row. The remove methods pass deletions
 * to the helper, fetching it from the application if it is still null.
 */
package com.cyvitia.crossword.helpers;

import android.content.Context;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.MissedRequestDescription;

import org.json.JSONException;
import org.json.JSONObject;

class BadRequestsHelper {

    /**
     * Static helper shared by all methods. saveBadRequestV5 sets it on each call and the remove
     * methods set it only when null. saveBadRequest uses it without a check, so one of those
     * methods must run first.
     */
    private static MissedRequestsDBHelper dbHelper = null;

    /**
     * Several request types share each field slot. Each else-if chain takes the first key present,
     * so JSON with both award_id and energy_now stores only award_id as awardsId.
     */
    public static void saveBadRequest(String request_name, JSONObject json){
        try {
            MissedRequestDescription badRequest = new MissedRequestDescription();
            badRequest.setRequestName(request_name);

            if(json.has("url")) {
                badRequest.setUrl(json.getString("url"));
            }

            if(json.has("award_id")) {
                badRequest.setAwardsId(json.getString("award_id"));
            } else if(json.has("pro_puzzle_open_count")) {
                badRequest.setAwardsId(json.getString("pro_puzzle_open_count"));
            } else if(json.has("energy_now")) {
                badRequest.setAwardsId(json.getString("energy_now"));
            }
            // free_today is checked separately, so its value is written to awardsId after any
            // value the chain above set.
            if(json.has("free_today")) {
                badRequest.setAwardsId(json.getString("free_today"));
            }
            if(json.has("hint_id")) {
                badRequest.setHintId(json.getString("hint_id"));
            } else if(json.has("pro_popup_date")) {
                badRequest.setHintId(json.getString("pro_popup_date"));
            } else if(json.has("place")) {
                badRequest.setHintId(json.getString("place"));
            } else if(json.has("num")) {
                badRequest.setHintId(json.getString("num"));
            }
            if(json.has("amount")) {
                badRequest.setAmount(json.getString("amount"));
            } else if(json.has("pro_cal_solved_count")) {
                badRequest.setAmount(json.getString("pro_cal_solved_count"));
            } else if(json.has("coins")) {
                badRequest.setAmount(json.getString("coins"));
            } else if(json.has("percent")){
                badRequest.setAmount(json.getString("percent"));
            } else if(json.has("set_id")) {
                badRequest.setAmount(json.getString("set_id"));
            } else if(json.has("i")) {
                // The "i" value is stored as the text of its JSON array.
                badRequest.setAmount(json.getJSONArray("i").toString());
            } else if(json.has("id_popup")) {
                badRequest.setAmount(json.getString("id_popup"));
            }
            if(json.has("app_id")) {
                badRequest.setAppId(json.getString("app_id"));
            } else if(json.has("game_id")) {
                badRequest.setAppId(json.getString("game_id"));
            }
            if(json.has("ip")) {
                badRequest.setIp(json.getString("ip"));
            } else if(json.has("pro_unlock_count")) {
                badRequest.setIp(json.getString("pro_unlock_count"));
            }
            if(json.has("guest_user_id")) {
                badRequest.setGuestUserId(json.getString("guest_user_id"));
            } else if(json.has("pro_unlock_date")) {
                badRequest.setGuestUserId(json.getString("pro_unlock_date"));
            }
            if(json.has("fb_id")) {
                badRequest.setFbId(json.getString("fb_id"));
            }
            if(json.has("user_id")) {
                badRequest.setUserId(json.getString("user_id"));
            }
            if(json.has("cross_id")) {
                badRequest.setCrossId(json.getString("cross_id"));
            } else if(json.has("level_id")) {
                badRequest.setCrossId(json.getString("level_id"));
            }
            if(json.has("cross_data")) {
                badRequest.setCrossData(json.getString("cross_data"));
            } else if(json.has("data")) {
                badRequest.setCrossData(json.getString("data"));
            }
            if(json.has("type_puzzle")) {
                badRequest.setType(json.getString("type_puzzle"));
            } else if(json.has("type")) {
                badRequest.setType(json.getString("type"));
            }
            // price and month are read only when no time key exists. They go to amount, not time,
            // after the amount chain has already run.
            if(json.has("time")) {
                badRequest.setTime(json.getString("time"));
            } else if(json.has("time_ms")) {
                badRequest.setTime(json.getString("time_ms"));
            } else if(json.has("timestamp")) {
                badRequest.setTime(json.getString("timestamp"));
            } else if(json.has("start_pack_time")) {
                badRequest.setTime(json.getString("start_pack_time"));
            } else if(json.has("price")) {
                badRequest.setAmount(json.getString("price"));
            } else if(json.has("month")) {
                badRequest.setAmount(json.getString("month"));
            } else if(json.has("piggy_num")) {
                badRequest.setTime(json.getString("piggy_num"));
            }
            if(json.has("see_wrong")) {
                badRequest.setSeeWrong(json.getString("see_wrong"));
            } else if(json.has("is_free")) {
                badRequest.setSeeWrong(json.getString("is_free"));
            } else if(json.has("popup")) {
                badRequest.setSeeWrong(json.getString("popup"));
            }
            if(json.has("see_wrong_showing")) {
                badRequest.setSeeWrongStatus(json.getString("see_wrong_showing"));
            }
            if(json.has("letters_status")) {
                badRequest.setLetterStatus(json.getString("letters_status"));
            }else if(json.has("pro_install_date")) {
                badRequest.setLetterStatus(json.getString("pro_install_date"));
            }
            if(json.has("paid_status")) {
                badRequest.setPaidStatus(json.getString("paid_status"));
            }
            if(json.has("inapp_id")) {
                badRequest.setInappId(json.getString("inapp_id"));
            }
            if(json.has("inapp_sku")) {
                badRequest.setInappSku(json.getString("inapp_sku"));
            }
            if(json.has("inapp_token")) {
                badRequest.setInappToken(json.getString("inapp_token"));
            }
            if(json.has("order")) {
                badRequest.setOrderId(json.getString("order"));
            }
            if(json.has("description")) {
                badRequest.setDescription(json.getString("description"));
            } else if(json.has("is_free")) {
                badRequest.setDescription(json.getString("is_free"));
            } else if(json.has("token")) {
                badRequest.setDescription(json.getString("token"));
            }
            if(json.has("hint_h10_count")) {
                badRequest.setCrossTotalHintTenCount(json.getString("hint_h10_count"));
            }
            if(json.has("hint_rv_count")) {
                badRequest.setCrossRevealCount(json.getString("hint_rv_count"));
            }
            if(json.has("c_free_hint_h10")) {
                badRequest.setCrossFreeTenCount(json.getString("c_free_hint_h10"));
            }
            if(json.has("c_free_hint_rv")) {
                badRequest.setCrossFreeRevealCount(json.getString("c_free_hint_rv"));
            }
            if(json.has("in_progress")) {
                badRequest.setCrossStatus(json.getString("in_progress"));
            }

            // чистем базу
            if(request_name.equals("saveUserCrossStatus")){
                dbHelper.removeCross(request_name, badRequest.getUserId(), badRequest.getCrossId(), badRequest.getType());
            }
            if(request_name.equals("saveUserProgressMiniGame")){
                dbHelper.removeMini(request_name, badRequest.getUserId(), badRequest.getCrossId());
            }
            if(request_name.equals("saveProUserCrossStatus")){
                dbHelper.removeCross(request_name, badRequest.getUserId(), badRequest.getCrossId(), badRequest.getType());
            }
            if(request_name.equals("userLastLogin")){
                dbHelper.removeLogin(request_name, badRequest.getUserId());
            }

            // Insertion follows the deletions so the new row is not removed with the old ones.
            dbHelper.insertRequest(badRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveBadRequestV5(String request_name, JSONObject json, String url, String userId, Context mContext) {

        // Refreshes the shared helper on every call.
        dbHelper = CrosswordApplication.getMissedRequestsDB(mContext);

        try {
            // Replaces any existing user_id or url keys in the caller's JSON. A failure here is
            // ignored.
            json.put("user_id", userId);
            json.put("url", url);
        } catch (JSONException e) {
        }
        // only store requests of the current user
        if(userId.equals(SaveDataHelper.getFbUserId(mContext)+"") || userId.equals(SaveDataHelper.getGuestUserId(mContext)+"")) {
            // Requests for any other user id are dropped without being stored.
            BadRequestsHelper.saveBadRequest(request_name, json);
        }
    }

    /**
     * Returns the helper's result. Unlike saveBadRequest, it sets the helper itself when it is
     * null.
     */
    public static int removeCross(String request_name, String user_id, String cross_id, String type, Context mContext){
        if(dbHelper == null){
            dbHelper = CrosswordApplication.getMissedRequestsDB(mContext);
        }
        return dbHelper.removeCross(request_name, user_id, cross_id, type);
    }

    public static int removeMini(String request_name, String user_id, String set_id, Context mContext){
        if(dbHelper == null){
            dbHelper = CrosswordApplication.getMissedRequestsDB(mContext);
        }
        return dbHelper.removeMini(request_name, user_id, set_id);
    }

    public static int removeLogin(String request_name, String user_id, Context mContext){
        if(dbHelper == null){
            dbHelper = CrosswordApplication.getMissedRequestsDB(mContext);
        }
        return dbHelper.removeLogin(request_name, user_id);
    }

    /**
     * No save path in this class triggers this removal; it runs only when called directly.
     */
    public static int removeOpen(String request_name, String user_id, String cross_id, String type, String place, Context mContext){
        if(dbHelper == null){
            dbHelper = CrosswordApplication.getMissedRequestsDB(mContext);
        }
        return dbHelper.removeOpen(request_name, user_id, cross_id, type, place);
    }
}
