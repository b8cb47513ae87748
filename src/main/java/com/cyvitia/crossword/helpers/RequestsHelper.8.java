package com.cyvitia.crossword.helpers;

import android.content.Context;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.MissedRequestDescription;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestsHelper {

    Context mContext;

    private CallbackWithPieData callbackPie;
    private CallbackWithWord4PicsData callbackWord4Pics;
    private CallbackWithMiniCrossData callbackMiniCross;
    private CallbackWithPicturePuzzleData callbackPicturePuzzle;

    // Replays the requests that were stored while they could not be sent.
    public void resendRequests(){
        if(!SaveDataHelper.getRequestsEnabled(mContext)){
            return;
        }
        if(!Utils.isInternet(mContext)){
            return;
        }
        Thread thread = new Thread(){
            @Override
            public void run() {
                MissedRequestsDBHelper missedRequestsDBHelper = CrosswordApplication.getMissedRequestsDB(mContext);
                ALog.print("!!! resendRequests 1 "+missedRequestsDBHelper.getNumberOfRows());
                if(missedRequestsDBHelper.getNumberOfRows()>0){
                    ArrayList<MissedRequestDescription> missedRequests = missedRequestsDBHelper.getData();
                    missedRequestsDBHelper.deleteAll();
                    JSONArray resendRequest = new JSONArray();
                    for(int i=0;i<missedRequests.size();i++){
                        final String description = missedRequests.get(i).getRequestName();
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
                    }
                    if(resendRequest.length()>0) {
                        resendRequest(resendRequest);
                    }
                }
            }
        };
        thread.run();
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
}
