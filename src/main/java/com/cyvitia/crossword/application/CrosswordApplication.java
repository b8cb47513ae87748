/*
 * Holds process-wide state for the crossword app in static fields and sets up services when the
 * process starts. onCreate builds a Room database, starts the Facebook and AppsFlyer SDKs inside
 * try blocks, prepares music, resets two saved flags and registers a tracker that counts started
 * activities to keep a foreground/background flag. The purchase path runs updateSkus to load
 * product ids from saved aliases, falls back to built-in ids in initIapConnector, then builds one
 * IapConnector; toShopButton launches purchases through it, and the two add-listener methods keep
 * one listener of each kind registered through them, replacing the previous one. The other statics
 * are lazily created helpers and refresh or session flags read and written through getters and
 * setters.
 */
package com.cyvitia.crossword.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.limerse.iap.IapConnector;
import com.limerse.iap.PurchaseServiceListener;
import com.limerse.iap.SubscriptionServiceListener;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.AppDatabase;
import com.cyvitia.crossword.helpers.AppsFlyerConversionListener;
import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.LettersAppearHelper;
import com.cyvitia.crossword.helpers.MissedRequestsDBHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Extends the androidx MultiDexApplication, so the app's code can span more than one dex file on
 * older platform levels.
 */
public class CrosswordApplication extends MultiDexApplication {

    /**
     * Created on the first getV5RequestsHelper call and reused for the rest of the process.
     */
    private static CallbacksV5Helper requestsHelper;
    private static LettersAppearHelper lettersAppearHelper;
    private static MusicHelper musicHelper;
    /**
     * These refresh flags all start true and are public, so other code can change them directly as
     * well as through the setters below.
     */
    public static boolean needRefreshConfig = true;
    public static boolean needRefreshSettings = true;
    public static boolean needRefreshCommon = true;
    public static boolean needRefreshBonus = true;
    public static boolean needRefreshEvents = true;
    public static int LINE_SIZE = 15;
    /**
     * Starts true and stays true until AppLifecycleTracker sees the first activity start.
     */
    private static boolean mInBackground = true;

    /**
     * Handed unchanged to the IapConnector constructor as its public-key argument.
     */
    static String base64EncodedPublicKey = Const.INRSA;
    private static RewardedAd mRewardedAd;
    private static IapConnector iapConnector;
    private static PurchaseServiceListener mPurchaseServiceListener;
    private static SubscriptionServiceListener mSubscribeServiceListener;
    /**
     * Every SKU field uses "no_data" as the marker for an id that is not loaded yet;
     * initIapConnector and toShopButton compare against that exact string.
     */
    public static String SKU_COINS_0 = "no_data";
    public static String SKU_COINS_1 = "no_data";
    public static String SKU_COINS_2 = "no_data";
    public static String SKU_COINS_3 = "no_data";
    public static String SKU_COINS_4 = "no_data";
    public static String SKU_COINS_5 = "no_data";
    public static String SKU_COINS_6 = "no_data";
    public static String SKU_COINS_7 = "no_data"; // just a flag while their id
    public static String SKU_COINS_8 = "no_data";
    public static String SKU_COINS_9 = "no_data";
    public static String SKU_COINS_10 = "no_data";
    public static String SKU_COINS_11 = "no_data";
    public static String SKU_COINS_12 = "no_data";
    public static String SKU_COINS_13 = "no_data";
    public static String SKU_COINS_14 = "no_data";
    public static String SKU_COINS_15 = "no_data";

    public static String SKU_COINS_29 = "no_data";
    public static String SKU_COINS_30 = "no_data";
    public static String SKU_COINS_31 = "no_data";
    public static String SKU_COINS_32 = "no_data";
    public static String SKU_COINS_33 = "no_data";
    public static String SKU_COINS_34 = "no_data";
    public static String SKU_COINS_35 = "no_data";
    public static String SKU_COINS_36 = "no_data";
    public static String SKU_COINS_37 = "no_data";
    public static String SKU_COINS_38 = "no_data";
    public static String SKU_COINS_39 = "no_data";
    public static String SKU_COINS_40 = "no_data";
    public static String SKU_COINS_41 = "no_data";
    public static String SKU_COINS_42 = "no_data";
    public static String SKU_COINS_43 = "no_data";
    public static String SKU_COINS_44 = "no_data";
    public static String SKU_COINS_45 = "no_data";
    public static String SKU_COINS_46 = "no_data";
    public static String SKU_COINS_47 = "no_data";
    public static String SKU_COINS_48 = "no_data";
    public static String SKU_COINS_49 = "no_data";
    public static String SKU_COINS_50 = "no_data";
    public static String SKU_COINS_51 = "no_data";
    public static String SKU_COINS_52 = "no_data";
    public static String SKU_COINS_53 = "no_data";
    public static String SKU_COINS_54 = "no_data";
    public static String SKU_COINS_55 = "no_data";
    public static String SKU_COINS_56 = "no_data";
    public static String SKU_COINS_57 = "no_data";
    public static String SKU_COINS_58 = "no_data";
    public static String SKU_COINS_59 = "no_data";
    public static String SKU_COINS_60 = "no_data";
    public static String SKU_COINS_61 = "no_data";
    public static String SKU_COINS_62 = "no_data";
    public static String SKU_COINS_63 = "no_data";
    public static String SKU_COINS_64 = "no_data";
    public static String SKU_COINS_65 = "no_data";
    public static String SKU_COINS_66 = "no_data";
    /**
     * Filled by updateSkus from alias index 13, not 54, and placed in the non-consumable list
     * right after SKU_COINS_54.
     */
    public static String SKU_COINS_54_2 = "no_data";
    /**
     * These three start with real ids. updateSkus overwrites them with the stored aliases.
     */
    public static String SKU_COINS_67 = "cwm_unlimited";
    public static String SKU_COINS_80 = "cwm_weekly";
    public static String SKU_COINS_69 = "cwm_piggy";
    public static String SKU_COINS_75 = "no_data";
    public static String SKU_COINS_76 = "no_data";
    public static String SKU_COINS_77 = "no_data";
    public static String SKU_COINS_78 = "no_data";
    public static String SKU_COINS_79 = "no_data";
    /**
     * Null until onCreate builds it. It allows main-thread queries, so callers may query it from
     * the UI thread.
     */
    public static AppDatabase dbPreferences;

    /**
     * Starts true. setIsNewSession(false) clears it and also sets wasOldSession, which nothing
     * here sets back to false.
     */
    private static boolean isNewSession = true;
    private static boolean wasOldSession = false;

    /**
     * Holds 1 until setFontKoef replaces it with a value derived from screen ratio and density.
     */
    public static float TEXT_SCALE = 1f;

    private static boolean mNeedToFinishAll = false;

    private static MissedRequestsDBHelper dbHelper;

    public static long step_num;

    public static String mLastadapterView = "";

    /**
     * Only ever set to true here, so once set it stays true for the life of the process.
     */
    private static boolean mWasGPtry = false;

    public static RewardedAd getRewardedAd() {
        return mRewardedAd;
    }

    public static void setRewardedAd(RewardedAd mRewardedAd) {
        CrosswordApplication.mRewardedAd = mRewardedAd;
    }

    public static IapConnector getIapConnector() {
        return iapConnector;
    }

    /**
     * Loads the ids and builds the connector once. If SKU_COINS_7 still holds "no_data", it
     * reloads aliases through updateSkus. If SKU_COINS_7 is still "no_data" afterwards and the
     * user id is above 0, it writes the built-in ids. Then it builds the connector only if an id
     * is present and no connector exists yet. Example: no stored aliases and user id 5 gives the
     * built-in ids, then a connector with 60 non-consumable ids and 2 subscription ids. With user
     * id 0 no connector is built, and the next call tries again.
     */
    public static void initIapConnector(Context context) {

        ALog.print("!!! initIapConnector " + 1 + " " + iapConnector, 12);

        // SKU_COINS_7 is the readiness marker for the whole id set. Once it holds a real id, later
        // calls skip the reload and the fallback.
        if (SKU_COINS_7.equals("no_data")) {

            ALog.print("!!! initIapConnector 1_1 " + Utils.getUserId(context), 12);

            updateSkus(context);

            // fall back to built-in ids when no aliases are stored yet
            if (SKU_COINS_7.equals("no_data") && Utils.getUserId(context) > 0) {
                ALog.print("!!! initIapConnector 1_2 ", 12);
                SKU_COINS_0 = "cwm_coins100";
                SKU_COINS_1 = "cwm_coins100";
                SKU_COINS_2 = "cwm_coins300";
                SKU_COINS_3 = "cwm_coins650";
                SKU_COINS_4 = "cwm_coins1400";
                SKU_COINS_5 = "cwm_coins3600";
                SKU_COINS_6 = "cwm_coins7500";
                SKU_COINS_7 = "cwm_noads";
                SKU_COINS_8 = "cwm_coins750";
                SKU_COINS_9 = "cwm_coins1600";
                SKU_COINS_10 = "cwm_coins4000";
                SKU_COINS_11 = "cwm_coins1700";
                SKU_COINS_12 = "cwm_coins7500promo";
                SKU_COINS_13 = "cwm_coins3600promo";
                SKU_COINS_14 = "cwm_coins1400promo";
                SKU_COINS_15 = "cwm_coins650promo";

                SKU_COINS_29 = "cwm_gems45";
                SKU_COINS_30 = "cwm_gems80";
                SKU_COINS_31 = "cwm_gems175";
                SKU_COINS_32 = "cwm_gems360";
                SKU_COINS_33 = "cwm_gems925";
                SKU_COINS_34 = "cwm_gems1900";
                SKU_COINS_35 = "cwm_gems190";
                SKU_COINS_36 = "cwm_gems400";
                SKU_COINS_37 = "cwm_gems1000";
                SKU_COINS_38 = "cwm_energy6h";
                SKU_COINS_39 = "cwm_energyupgrade";
                SKU_COINS_40 = "cwm_coins100x5";
                SKU_COINS_41 = "cwm_coins150x5";
                SKU_COINS_42 = "cwm_coins300x5";
                SKU_COINS_43 = "cwm_coins450x5";
                SKU_COINS_44 = "cwm_coins100x10";

                SKU_COINS_45 = "cwm_coins150x10";
                SKU_COINS_46 = "cwm_coins300x10";
                SKU_COINS_47 = "cwm_coins450x10";
                SKU_COINS_48 = "cwm_coins100x15";
                SKU_COINS_49 = "cwm_coins150x15";
                SKU_COINS_50 = "cwm_coins300x15";
                SKU_COINS_51 = "cwm_coins450x15";
                SKU_COINS_52 = "cwm_coins12000";
                SKU_COINS_53 = "cwm_coins17000";
                SKU_COINS_54 = "cwm_coins8500";
                SKU_COINS_54_2 = "cwm_coins14000";
                SKU_COINS_55 = "cwm_coins20000";
                SKU_COINS_56 = "cwm_noads5";
                SKU_COINS_57 = "cwm_noads6";
                SKU_COINS_58 = "cwm_noads7";
                SKU_COINS_59 = "cwm_coins100x2";
                SKU_COINS_60 = "cwm_coins150x2";
                SKU_COINS_61 = "cwm_coins300x2";
                SKU_COINS_62 = "cwm_coins450x2";
                SKU_COINS_63 = "cwm_coins100x3";

                SKU_COINS_64 = "cwm_coins150x3";
                SKU_COINS_65 = "cwm_coins300x3";
                SKU_COINS_66 = "cwm_coins450x3";
                SKU_COINS_67 = "cwm_unlimited";
                SKU_COINS_80 = "cwm_weekly";
                SKU_COINS_69 = "cwm_piggy";
                SKU_COINS_75 = "special_offer_purchase_1";
                SKU_COINS_76 = "special_offer_purchase_2";
                SKU_COINS_77 = "special_offer_purchase_3";
                SKU_COINS_78 = "special_offer_purchase_4";
                SKU_COINS_79 = "special_offer_purchase_5";
            }
        }

        // The connector captures the ids as they are now. Ids loaded later by updateSkus or
        // toShopButton don't reach an existing connector, because the null check below prevents a
        // rebuild.
        if (!SKU_COINS_7.equals("no_data")) {
            if (iapConnector == null) {

                // No product is registered as consumable. SKU_COINS_0 appears in neither list,
                // while SKU_COINS_1 through SKU_COINS_79 (only those declared) are split between
                // the two lists below.
                List<String> consumableSkuList = Arrays.asList();
                List<String> nonConsumablesSkuList = Arrays.asList(
                        SKU_COINS_1,
                        SKU_COINS_2,
                        SKU_COINS_3,
                        SKU_COINS_4,
                        SKU_COINS_5,
                        SKU_COINS_6,
                        SKU_COINS_7,
                        SKU_COINS_8,
                        SKU_COINS_9,
                        SKU_COINS_10,
                        SKU_COINS_11,
                        SKU_COINS_12,
                        SKU_COINS_13,
                        SKU_COINS_14,
                        SKU_COINS_15,
                        SKU_COINS_29,
                        SKU_COINS_30,
                        SKU_COINS_31,
                        SKU_COINS_32,
                        SKU_COINS_33,
                        SKU_COINS_34,
                        SKU_COINS_35,
                        SKU_COINS_36,
                        SKU_COINS_37,
                        SKU_COINS_38,
                        SKU_COINS_39,
                        SKU_COINS_40,
                        SKU_COINS_41,
                        SKU_COINS_42,
                        SKU_COINS_43,
                        SKU_COINS_44,
                        SKU_COINS_45,
                        SKU_COINS_46,
                        SKU_COINS_47,
                        SKU_COINS_48,
                        SKU_COINS_49,
                        SKU_COINS_50,
                        SKU_COINS_51,
                        SKU_COINS_52,
                        SKU_COINS_53,
                        SKU_COINS_54,
                        SKU_COINS_54_2,
                        SKU_COINS_55,
                        SKU_COINS_56,
                        SKU_COINS_57,
                        SKU_COINS_58,
                        SKU_COINS_59,
                        SKU_COINS_60,
                        SKU_COINS_61,
                        SKU_COINS_62,
                        SKU_COINS_63,
                        SKU_COINS_64,
                        SKU_COINS_65,
                        SKU_COINS_66,
                        SKU_COINS_69,
                        SKU_COINS_75,
                        SKU_COINS_76,
                        SKU_COINS_77,
                        SKU_COINS_78,
                        SKU_COINS_79
                );
                // Only SKU_COINS_67 and SKU_COINS_80 are registered as subscriptions;
                // SKU_COINS_69, which also starts with a real id, goes in the non-consumable list
                // above.
                List<String> subscriptionsSkuList = Arrays.asList(
                        SKU_COINS_67,
                        SKU_COINS_80
                );
                iapConnector = new IapConnector(context, consumableSkuList, nonConsumablesSkuList, subscriptionsSkuList, base64EncodedPublicKey, true);
                ALog.print("!!! initIapConnector " + 2 + " ", 12);
            }
        }
        ALog.print("!!! initIapConnector " + 3 + " ", 12);
    }

    /**
     * Does nothing while the connector is null, and the listener is not stored then, so call it
     * after initIapConnector has built the connector. Passing a listener equal to the current one
     * changes nothing. A different listener replaces the old one, which is removed from the
     * connector first. Example: A then B leaves only B registered; B again is a no-op.
     */
    public static void addPurchaseListener(PurchaseServiceListener purchaseServiceListener) {
        ALog.print("!!! addPurchaseListener " + 1 + " ", 12);
        if (iapConnector != null) {
            ALog.print("!!! addPurchaseListener " + 2 + " ", 12);
            if (mPurchaseServiceListener == null || !mPurchaseServiceListener.equals(purchaseServiceListener)) {
                ALog.print("!!! addPurchaseListener " + 3 + " ", 12);
                if (mPurchaseServiceListener != null) {
                    ALog.print("!!! addPurchaseListener " + 4 + " ", 12);
                    iapConnector.removePurchaseListener(mPurchaseServiceListener);
                }
                mPurchaseServiceListener = purchaseServiceListener;
                iapConnector.addPurchaseListener(mPurchaseServiceListener);
            }
        }
    }

    /**
     * Follows the same rules as addPurchaseListener for subscription listeners: ignored while the
     * connector is null, no-op for an equal listener, and the old listener is removed before the
     * new one is added.
     */
    public static void addSubscribeListener(SubscriptionServiceListener subscribeServiceListener) {
        ALog.print("!!! addPurchaseListener " + 21 + " ", 12);
        if (iapConnector != null) {
            ALog.print("!!! addPurchaseListener " + 22 + " ", 12);
            if (mSubscribeServiceListener == null || !mSubscribeServiceListener.equals(subscribeServiceListener)) {
                ALog.print("!!! addPurchaseListener " + 23 + " ", 12);
                if (mSubscribeServiceListener != null) {
                    ALog.print("!!! addPurchaseListener " + 24 + " ", 12);
                    iapConnector.removeSubscriptionListener(mSubscribeServiceListener);
                }
                mSubscribeServiceListener = subscribeServiceListener;
                iapConnector.addSubscriptionListener(mSubscribeServiceListener);
            }
        }
    }

    /**
     * Overwrites every SKU field from SaveDataHelper aliases by index. From SKU_COINS_29 on, the
     * index matches the field number, except SKU_COINS_54_2. The first group is shifted:
     * SKU_COINS_0 and SKU_COINS_1 both read index 15, SKU_COINS_2 to SKU_COINS_6 read 16 to 20,
     * SKU_COINS_7 reads 14, and SKU_COINS_8 to SKU_COINS_15 read 21 to 28. It touches only the
     * fields and never the connector.
     */
    public static void updateSkus(Context context) {
        SKU_COINS_0 = SaveDataHelper.getInappsAlias(context, 15);
        SKU_COINS_1 = SaveDataHelper.getInappsAlias(context, 15);
        SKU_COINS_2 = SaveDataHelper.getInappsAlias(context, 16);
        SKU_COINS_3 = SaveDataHelper.getInappsAlias(context, 17);
        SKU_COINS_4 = SaveDataHelper.getInappsAlias(context, 18);
        SKU_COINS_5 = SaveDataHelper.getInappsAlias(context, 19);
        SKU_COINS_6 = SaveDataHelper.getInappsAlias(context, 20);
        SKU_COINS_7 = SaveDataHelper.getInappsAlias(context, 14);
        SKU_COINS_8 = SaveDataHelper.getInappsAlias(context, 21);
        SKU_COINS_9 = SaveDataHelper.getInappsAlias(context, 22);
        SKU_COINS_10 = SaveDataHelper.getInappsAlias(context, 23);
        SKU_COINS_11 = SaveDataHelper.getInappsAlias(context, 24);
        SKU_COINS_12 = SaveDataHelper.getInappsAlias(context, 25);
        SKU_COINS_13 = SaveDataHelper.getInappsAlias(context, 26);
        SKU_COINS_14 = SaveDataHelper.getInappsAlias(context, 27);
        SKU_COINS_15 = SaveDataHelper.getInappsAlias(context, 28);

        SKU_COINS_29 = SaveDataHelper.getInappsAlias(context, 29);
        SKU_COINS_30 = SaveDataHelper.getInappsAlias(context, 30);
        SKU_COINS_31 = SaveDataHelper.getInappsAlias(context, 31);
        SKU_COINS_32 = SaveDataHelper.getInappsAlias(context, 32);
        SKU_COINS_33 = SaveDataHelper.getInappsAlias(context, 33);
        SKU_COINS_34 = SaveDataHelper.getInappsAlias(context, 34);
        SKU_COINS_35 = SaveDataHelper.getInappsAlias(context, 35);
        SKU_COINS_36 = SaveDataHelper.getInappsAlias(context, 36);
        SKU_COINS_37 = SaveDataHelper.getInappsAlias(context, 37);
        SKU_COINS_38 = SaveDataHelper.getInappsAlias(context, 38);
        SKU_COINS_39 = SaveDataHelper.getInappsAlias(context, 39);
        SKU_COINS_40 = SaveDataHelper.getInappsAlias(context, 40);
        SKU_COINS_41 = SaveDataHelper.getInappsAlias(context, 41);
        SKU_COINS_42 = SaveDataHelper.getInappsAlias(context, 42);
        SKU_COINS_43 = SaveDataHelper.getInappsAlias(context, 43);
        SKU_COINS_44 = SaveDataHelper.getInappsAlias(context, 44);
        SKU_COINS_45 = SaveDataHelper.getInappsAlias(context, 45);
        SKU_COINS_46 = SaveDataHelper.getInappsAlias(context, 46);
        SKU_COINS_47 = SaveDataHelper.getInappsAlias(context, 47);
        SKU_COINS_48 = SaveDataHelper.getInappsAlias(context, 48);
        SKU_COINS_49 = SaveDataHelper.getInappsAlias(context, 49);
        SKU_COINS_50 = SaveDataHelper.getInappsAlias(context, 50);
        SKU_COINS_51 = SaveDataHelper.getInappsAlias(context, 51);
        SKU_COINS_52 = SaveDataHelper.getInappsAlias(context, 52);
        SKU_COINS_53 = SaveDataHelper.getInappsAlias(context, 53);
        SKU_COINS_54 = SaveDataHelper.getInappsAlias(context, 54);
        SKU_COINS_54_2 = SaveDataHelper.getInappsAlias(context, 13);
        SKU_COINS_55 = SaveDataHelper.getInappsAlias(context, 55);
        SKU_COINS_56 = SaveDataHelper.getInappsAlias(context, 56);
        SKU_COINS_57 = SaveDataHelper.getInappsAlias(context, 57);
        SKU_COINS_58 = SaveDataHelper.getInappsAlias(context, 58);
        SKU_COINS_59 = SaveDataHelper.getInappsAlias(context, 59);
        SKU_COINS_60 = SaveDataHelper.getInappsAlias(context, 60);
        SKU_COINS_61 = SaveDataHelper.getInappsAlias(context, 61);
        SKU_COINS_62 = SaveDataHelper.getInappsAlias(context, 62);
        SKU_COINS_63 = SaveDataHelper.getInappsAlias(context, 63);
        SKU_COINS_64 = SaveDataHelper.getInappsAlias(context, 64);
        SKU_COINS_65 = SaveDataHelper.getInappsAlias(context, 65);
        SKU_COINS_66 = SaveDataHelper.getInappsAlias(context, 66);
        SKU_COINS_67 = SaveDataHelper.getInappsAlias(context, 67);
        SKU_COINS_80 = SaveDataHelper.getInappsAlias(context, 80);
        SKU_COINS_69 = SaveDataHelper.getInappsAlias(context, 69);
        SKU_COINS_75 = SaveDataHelper.getInappsAlias(context, 75);
        SKU_COINS_76 = SaveDataHelper.getInappsAlias(context, 76);
        SKU_COINS_77 = SaveDataHelper.getInappsAlias(context, 77);
        SKU_COINS_78 = SaveDataHelper.getInappsAlias(context, 78);
        SKU_COINS_79 = SaveDataHelper.getInappsAlias(context, 79);
    }

    /**
     * Starts one of three purchases: num 1 buys SKU_COINS_1, 2 buys SKU_COINS_2 and 3 buys
     * SKU_COINS_5; any other num does nothing after getSale. When ids or the connector are
     * unavailable, it shows a toast and calls callbackPositive instead.
     */
    public static void toShopButton(int num, Activity activityGame, CallbackFromHintDialog callbackFromHintDialog) {

        // Readiness here is tested on SKU_COINS_0, while initIapConnector tests SKU_COINS_7.
        if (SKU_COINS_0.equals("no_data")) {
            updateSkus(activityGame);
        }

        // The second check runs after the reload, so the toast appears only when updateSkus also
        // left SKU_COINS_0 as "no_data".
        if (SKU_COINS_0.equals("no_data")) {
            Toast.makeText(activityGame, "Inapp purchases are not ready. Working. Please, try again", Toast.LENGTH_SHORT).show();
            callbackFromHintDialog.callbackPositive();

        } else {
            SaveDataHelper.getSale(activityGame);

            if (num == 1) {
                try {
                    if (getIapConnector() != null) {
                        getIapConnector().purchase(activityGame, CrosswordApplication.SKU_COINS_1);
                    } else {
                        Toast.makeText(activityGame, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        callbackFromHintDialog.callbackPositive();
                    }
                    // postInappStat runs whether or not the connector existed. If purchase throws,
                    // the catch below skips postInappStat and drops the exception.
                    new RequestsHelper(activityGame).postInappStat(CrosswordApplication.SKU_COINS_1);

                } catch (Exception e) {
                }
            }
            if (num == 2) {
                try {
                    if (getIapConnector() != null) {
                        getIapConnector().purchase(activityGame, CrosswordApplication.SKU_COINS_2);
                    } else {
                        Toast.makeText(activityGame, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        callbackFromHintDialog.callbackPositive();
                    }
                    new RequestsHelper(activityGame).postInappStat(CrosswordApplication.SKU_COINS_2);
                } catch (Exception e) {
                }
            }
            if (num == 3) {
                try {
                    if (getIapConnector() != null) {
                        getIapConnector().purchase(activityGame, CrosswordApplication.SKU_COINS_5);
                    } else {
                        Toast.makeText(activityGame, "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        callbackFromHintDialog.callbackPositive();
                    }
                    new RequestsHelper(activityGame).postInappStat(CrosswordApplication.SKU_COINS_5);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static LettersAppearHelper getLettersAppearHelper() {
        if (lettersAppearHelper == null) {
            lettersAppearHelper = new LettersAppearHelper();
        }
        return lettersAppearHelper;
    }

    public static boolean isNeedRefreshConfig() {
        return needRefreshConfig;
    }

    public static void setNeedRefreshConfig(boolean needRefreshConfig) {
        CrosswordApplication.needRefreshConfig = needRefreshConfig;
    }

    public static boolean isNeedRefreshSettings() {
        return needRefreshSettings;
    }

    public static void setNeedRefreshSettings(boolean needRefreshSettings) {
        CrosswordApplication.needRefreshSettings = needRefreshSettings;
    }

    public static boolean isNeedRefreshCommon() {
        return needRefreshCommon;
    }

    public static void setNeedRefreshCommon(boolean needRefreshCommon) {
        CrosswordApplication.needRefreshCommon = needRefreshCommon;
    }

    public static boolean isNeedRefreshBonus() {
        return needRefreshBonus;
    }

    public static void setNeedRefreshBonus(boolean needRefreshBonus) {
        CrosswordApplication.needRefreshBonus = needRefreshBonus;
    }

    public static boolean isNeedRefreshEvents() {
        return needRefreshEvents;
    }

    public static void setNeedRefreshEvents(boolean needRefreshEvents) {
        CrosswordApplication.needRefreshEvents = needRefreshEvents;
    }

    public static boolean isNeedToFinishAll() {
        return mNeedToFinishAll;
    }

    public static boolean isWasOldSession() {
        return wasOldSession;
    }

    public static boolean isIsNewSession() {
        return isNewSession;
    }

    /**
     * Passing false marks wasOldSession true for good; passing true later restores isNewSession
     * but leaves wasOldSession true.
     */
    public static void setIsNewSession(boolean isNewSession) {
        if(!isNewSession) {
            wasOldSession = true;
        }
        CrosswordApplication.isNewSession = isNewSession;
    }

    /**
     * Picks a base scale from the width/height ratio, then shrinks it for low density; s is only
     * logged. Ratios above 0.69 keep 1.2. Example: 1080x2340 gives 0.4615, which falls in the 0.45
     * to 0.5 band, so 0.8. At d 240 that becomes 0.8*15/17, about 0.706; at d 420 it stays 0.8. If
     * h is 0, the float ratio is infinite or NaN, matches no band and leaves 1.2.
     */
    public static void setFontKoef(int w, int h, float d, float s) {
        TEXT_SCALE = 1.2f;
        float wh = (float) w / (float) h;
        if (wh <= 0.45f) {
            TEXT_SCALE = 0.7f;
        } else if (wh <= 0.5f) {
            TEXT_SCALE = 0.8f;
        } else if (wh <= 0.55f) {
            TEXT_SCALE = 0.9f;
        } else if (wh <= 0.59f) {
            TEXT_SCALE = 0.94f;
        } else if (wh <= 0.66f) {
            TEXT_SCALE = 1.0f;
        } else if (wh <= 0.69f) {
            TEXT_SCALE = 1.1f;
        }

        // d of 240 or less scales by 15/17; d above 240 and below 290 scales by 15/16; 290 and up
        // is unchanged.
        if (d <= 240f) {
            TEXT_SCALE = TEXT_SCALE * 15f / 17f;
        } else if (d < 290f) {
            TEXT_SCALE = TEXT_SCALE * 15f / 16f;
        }

        ALog.print("!!! setFontKoef " + w + " " + h + " " + TEXT_SCALE + " " + d + " " + s);
    }


    public static void setFinish(boolean isFinish) {
        mNeedToFinishAll = isFinish;
    }

    /**
     * Built on the first call with that call's context and returned on every later call, whatever
     * context is passed then.
     */
    public static MissedRequestsDBHelper getMissedRequestsDB(Context context) {
        if (dbHelper == null) {
            dbHelper = new MissedRequestsDBHelper(context);
        }
        return dbHelper;
    }

    public static void setLastAdapterView(String adapterView) {
        mLastadapterView = adapterView;
    }

    public static String getLastadapterView() {
        return mLastadapterView;
    }

    public static void setWasGPtryThisSession() {
        mWasGPtry = true;
    }

    public static boolean getWasGPtryThisSession() {
        return mWasGPtry;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static CallbacksV5Helper getV5RequestsHelper() {
        if (requestsHelper == null) {
            requestsHelper = new CallbacksV5Helper();
        }
        return requestsHelper;
    }

    /**
     * Runs once per process. The database is built first, even before super.onCreate, so
     * dbPreferences is set before any later step here runs.
     */
    @Override
    public void onCreate() {
        dbPreferences = Room
                .databaseBuilder(getApplicationContext(), AppDatabase.class, "databaseFromPreferences")
                .allowMainThreadQueries()
                .build();

        try {
            // The client token is set from the facebook_app_id string resource before
            // sdkInitialize. Any exception is printed and startup goes on.
            FacebookSdk.setClientToken(getString(R.string.facebook_app_id));
            FacebookSdk.sdkInitialize(this.getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            System.out.println("!!! error " + e.getMessage());
        }

        super.onCreate();

        // Only activities started after this registration are counted by the tracker.
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());

        // getMusicHelper returns null until this assignment.
        musicHelper = new MusicHelper(this);
        musicHelper.prepareCommon();

        // These saved flags are reset on every process start: wasInter to false and wasOffer to
        // true.
        SaveDataHelper.setWasInter(this, false);
        SaveDataHelper.setWasOffer(this, true);

        try {
            // The listener only writes conversion and attribution data, or the error message, to
            // the debug log under the tag LOG_TAG.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener(this) {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    for (String attrName : conversionData.keySet())
                        Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    for (String attrName : attributionData.keySet())
                        Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
                }
            };

            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, getApplicationContext());
            // Tracking starts right after init; an exception from either call is caught and
            // startup continues.
            AppsFlyerLib.getInstance().startTracking(this);
        } catch (Exception e) {

        }

        final boolean isDdna = Const.IS_DDNA;

        try {
            // The guest id is used when the Facebook id is negative or the profile id equals the
            // default string; otherwise the Facebook id is used. Example: Facebook id -1 picks the
            // guest id.
            int userId = 0;
            if (SaveDataHelper.getFbUserId(getApplicationContext()) < 0 || SaveDataHelper.getProfileID(getApplicationContext()).equals("default_user_new_new")) {
                userId = SaveDataHelper.getGuestUserId(getApplicationContext());
            } else {
                userId = SaveDataHelper.getFbUserId(getApplicationContext());
            }

            // Only a positive id is passed on, as a decimal string; an exception while reading ids
            // ends this step quietly.
            if (userId > 0) {
                initDDNA("" + userId);
            }
        } catch (Exception ex) {
        }
    }

    public static void initDDNA(String userId) {
        final boolean isDdna = Const.IS_DDNA;
    }

    /**
     * Counts activities that are started but not yet stopped. The move from 0 to 1 marks the app
     * as foreground, and the move from 1 to 0 marks it as background. Switching from activity A to
     * B starts B before A stops, so the count goes 1, 2, 1 and never reaches 0.
     */
    class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Per-tracker count of started activities. Only onActivityStarted and onActivityStopped
         * change it.
         */
        private int numStarted = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ALog.print("!!! !!! ON onActivityCreated " + numStarted, 14);

        }

        @Override
        public void onActivityStarted(Activity activity) {
            ALog.print("!!! !!! ON onActivityStarted " + numStarted, 14);

            if (numStarted == 0) {
                mInBackground = false;
                ALog.print("!!! !!! FOREGROUND", 14);
                // Runs only on the first start after the count was 0, not on every activity start.
                Utils.checkForRemoveAlarmsOnPause(activity);
            }
            numStarted++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ALog.print("!!! !!! ON onActivityResumed " + numStarted, 14);

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }


        @Override
        public void onActivityStopped(Activity activity) {
            ALog.print("!!! !!! ON onActivityStopped " + numStarted + " " + TEXT_SCALE, 14);

            // The decrement comes before the test, so the background branch runs when the last
            // started activity stops.
            numStarted--;
            if (numStarted == 0) {
                // The alarms are set before mInBackground turns true, using the activity that just
                // stopped as the context.
                Utils.checkForSetAlarmsOnPause(activity);
                mInBackground = true;
                ALog.print("!!! !!! BACKGROUND", 14);
                ALog.print("TutorialAlarmReciever BACKGROUND");

            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static MusicHelper getMusicHelper() {
        return musicHelper;
    }

    /**
     * Reports true before any activity has started and after the last started activity stops.
     */
    public static boolean isInBackground() {
        return mInBackground;
    }
}
