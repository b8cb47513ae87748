package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the tasks that send requests to the server and store the replies through SaveDataHelper.
 */
public class RequestsHelper {
    Context mContext;
    /**
     * Notified by ServerGetCommonAllV4 when timing data arrives. It may be null, in which case
     * nothing is notified.
     */
    private CallbackFromPrepearingImages callbackTimesChanged;

    /**
     * Posts one request body to the config endpoint off the main thread and writes the returned
     * settings through SaveDataHelper. The reply is returned as received, or null when an
     * exception escapes the parse.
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
                                int h1 = Integer.parseInt(date1.substring(0, 4));
                                int m1 = Integer.parseInt(date1.substring(5, 7)) + 0;
                                int d1 = Integer.parseInt(date1.substring(8, 10));
                                long tournDate1 = Utils.getMillisByDate(h1, m1, d1);
                                SaveDataHelper.setCurrentTourn2(mContext, tournDate1, "1");
                                SaveDataHelper.setCurrentTournString2(mContext, date1, "1");
                                ALog.print("start common.has(\"tourn_puzzles_date\") 5 " + tournDate1 + " " + date1);

                                int h2 = Integer.parseInt(date2.substring(0, 4));
                                int m2 = Integer.parseInt(date2.substring(5, 7)) + 0;
                                int d2 = Integer.parseInt(date2.substring(8, 10));
                                long tournDate2 = Utils.getMillisByDate(h2, m2, d2);
                                SaveDataHelper.setCurrentTourn2(mContext, tournDate2, "2");
                                SaveDataHelper.setCurrentTournString2(mContext, date2, "2");

                                int h3 = Integer.parseInt(date3.substring(0, 4));
                                int m3 = Integer.parseInt(date3.substring(5, 7)) + 0;
                                int d3 = Integer.parseInt(date3.substring(8, 10));
                                long tournDate3 = Utils.getMillisByDate(h3, m3, d3);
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
                                                    String str2 = crossInProgress2;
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
                                                                str2 = "" + crosswordID;
                                                            } catch (Exception e2) {
                                                                ALog.print("getInProgress 24_10 Error  " + e2.getMessage());
                                                            }
                                                        } else {
                                                            ALog.print("getInProgress 24_4 ");
                                                            int y = Integer.parseInt(datePublished.substring(0, 4));
                                                            int m = Integer.parseInt(datePublished.substring(5, 7)) + 0;
                                                            int d = Integer.parseInt(datePublished.substring(8, 10));
                                                            long tournDate = Utils.getMillisByDate(y, m, d);
                                                            str2 = "" + tournDate;
                                                            try {
                                                                ALog.print("getInProgress 24_5 ");
                                                                if (puzzleType == 2) {
                                                                    ALog.print("getInProgress 24_6 ");
                                                                    str2 = "_pro_" + str2;
                                                                } else {
                                                                    ALog.print("getInProgress 24_7 ");
                                                                    if (puzzleType == 3) {
                                                                        ALog.print("getInProgress 24_8 ");
                                                                        str2 = "_premium_" + str2;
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
                                                    SaveDataHelper.setNewInProgressAndUpdateCount2(mContext, str2);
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

                            SaveDataHelper.getEditorSetCommon4(mContext).commit();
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

                        SaveDataHelper.getEditorSetCommon4(mContext).commit();
                        ALog.print("getPrices 6 commited");
                    }
                }
                return postResult;
            } catch (Exception e) {
                ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in parse Error "+e.getMessage());
            }
            return null;
        }

    }

    /**
     * Reports completion of timing requests. method and mContext must be set before the task runs.
     */
    class ServerGetCommonAllV4 extends AsyncTask<String, Void, JSONAndString> {
        String method;
        Context mContext;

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
}
