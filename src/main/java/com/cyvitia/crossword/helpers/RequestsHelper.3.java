package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestsHelper {
    Context mContext;

    private CallbackFromTimeGetting callback;

    /**
     * Runs one POST off the main thread. params are the URL, the JSON body and a time string, in
     * that order. The result is the status from PostRequest, or -1 if anything throws.
     */
    class ServerPostDataTask extends AsyncTask<String, Void, Integer> {
        Context mContext;
        public ServerPostDataTask(Context mContext){
            this.mContext = mContext;
        }
        @Override
        protected Integer doInBackground(String... params) {
            ALog.print("My doInBackground 37");
            try {
                PostRequest myPostrequest = new PostRequest(mContext);
                int status = myPostrequest.postJsonToUrl(params[0], params[1],params[2]);
                // Runs only after postJsonToUrl returns; if the post throws, clearDb is skipped.
                myPostrequest.clearDb();
                return status;
            } catch (Exception e) {
                return -1;
            }
        }
        @Override
        protected void onPostExecute(Integer feed) {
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
}
