package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvitia.crossword.data.Letters;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Everything the app keeps between runs, in one SharedPreferences file.
 *
 * Conventions the callers rely on:
 * - Indexed values are stored under base + "_" + part [+ "_" + part]. A setter that is handed a
 *   prebuilt key ("gold_1", "5") therefore meets the getter that builds it from its parts
 *   ("gold", 1 or 5).
 * - Plain setters apply at once. The batched families stay in a shared editor until their closing
 *   call: setServer(Average|Top)WeekDayTime* until getEditorSetCommon2().apply(),
 *   setServerCommonTopWeekDayTime* until getEditorSetCommon3().apply(), setWasAward(Default)NoCommit
 *   until setWasAwardCommit, the tournament and piggy settings until setTournCommit, the invitable
 *   friends until applyI and addHomeCategory until applyHomeCategory. getEditorSetCommon4 is the
 *   editor the getCommon parse commits last; its setters have already applied.
 * - Defaults are the "not set" values the callers test for: guest profile "default_user_new_new",
 *   user ids -1 (FB) and 0 (guest), "" for tokens, "no_data" for an unloaded product alias, "0" for
 *   no bonus image, "--:--" for a tournament time that is not set.
 * - One profile's data is kept at a time; the "Default"/"Guest" variants address the same keys.
 */
public class SaveDataHelper {

    public static final String PREFS_NAME = "crossword_data";
    public static final String GUEST_PROFILE = "default_user_new_new";

    private static final Map<String, SharedPreferences.Editor> BATCHES = new HashMap<>();
    private static final Map<String, SharedPreferences> BATCH_OWNERS = new HashMap<>();

    public SaveDataHelper() {
    }

    // ---- storage primitives

    private static SharedPreferences sp(Context c) { return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); }
    private static SharedPreferences.Editor ed(Context c) { return sp(c).edit(); }
    private static String k(String base, Object... parts) {
        StringBuilder sb = new StringBuilder(base);
        for (Object p : parts) sb.append('_').append(p);
        return sb.toString();
    }
    private static int gi(Context c, String key, int def) { return sp(c).getInt(key, def); }
    private static long gl(Context c, String key, long def) { return sp(c).getLong(key, def); }
    private static boolean gb(Context c, String key, boolean def) { return sp(c).getBoolean(key, def); }
    private static String gs(Context c, String key, String def) { return sp(c).getString(key, def); }
    private static float gf(Context c, String key, float def) { return sp(c).getFloat(key, def); }
    private static void pi(Context c, String key, int v) { ed(c).putInt(key, v).apply(); }
    private static void pl(Context c, String key, long v) { ed(c).putLong(key, v).apply(); }
    private static void pb(Context c, String key, boolean v) { ed(c).putBoolean(key, v).apply(); }
    private static void ps(Context c, String key, String v) { ed(c).putString(key, v).apply(); }
    private static void pf(Context c, String key, float v) { ed(c).putFloat(key, v).apply(); }

    /** The shared, not yet written editor of one batch, renewed only if the preferences object changed. */
    private static synchronized SharedPreferences.Editor batch(Context c, String name) {
        SharedPreferences prefs = sp(c);
        SharedPreferences.Editor e = BATCHES.get(name);
        if (e == null || BATCH_OWNERS.get(name) != prefs) {
            e = prefs.edit();
            BATCHES.put(name, e);
            BATCH_OWNERS.put(name, prefs);
        }
        return e;
    }

    // ---- profile and accounts

    /** The signed-in profile, or GUEST_PROFILE; never null. */
    public static String getProfileID(Context c) { return gs(c, "ProfileID", GUEST_PROFILE); }
    public static String getRealProfileID(Context c) { return getProfileID(c); }
    /** Stores the profile the app now runs as. The caller posts login or registration itself. */
    public void setProfileID(String newUserId, Context c, CallbackFromPrepearingImages callback) { ps(c, "ProfileID", newUserId); }
    public void setSProfileID(String newUserId, Context c, CallbackFromPrepearingImages callback) { setProfileID(newUserId, c, callback); }
    /** Server id of the signed-in account; negative when there is none. */
    public static int getFbUserId(Context c) { return gi(c, "FbUserId", -1); }
    public static void setFbUserId(Context c, int v) { pi(c, "FbUserId", v); }
    /** Server id of the guest; 0 until registered. */
    public static int getGuestUserId(Context c) { return gi(c, "GuestUserId", 0); }
    public static void setGuestUserId(Context c, int v) { pi(c, "GuestUserId", v); }
    public static void setNewUserIdPadding(String v, Context c) { ps(c, "NewUserIdPadding", v); }
    public static String getGuestName(Context c) { return gs(c, "GuestName", "Guest"); }
    public static void setGuestName(Context c, String v) { ps(c, "GuestName", v); }
    public static String getFBName(Context c) { return gs(c, "FBName", ""); }
    public static void setFBName(Context c, String v) { ps(c, "FBName", v); }
    public static void setFBNameWasSet(Context c, String v) { ps(c, "FBNameWasSet", v); }
    public static void setFBEmail(Context c, String fbId, String email) { ps(c, k("FBEmail", fbId), email); }
    public static void setFBEmailWasSet(Context c, String v) { ps(c, "FBEmailWasSet", v); }
    public static boolean getIsNewFb(Context c) { return gb(c, "IsNewFb", false); }
    public static void setIsNewFb(Context c, boolean v) { pb(c, "IsNewFb", v); }
    public static void setWasNewFB(Context c, boolean v) { pb(c, "WasNewFB", v); }
    public static boolean getIsFirstSession(Context c) { return gb(c, "IsFirstSession", false); }
    public static void setIsFirstSession(Context c, boolean v) { pb(c, "IsFirstSession", v); }
    /** 0 until the first start was recorded. */
    public static long getFirstStartTime(Context c) { return gl(c, "FirstStartTime", 0L); }
    public static void setFirstStartTime(Context c, long v) { pl(c, "FirstStartTime", v); }
    public static void setFirstUpdateTime(Context c, long v) { pl(c, "FirstUpdateTime", v); }
    public static long getServerInstallDate(Context c) { return gl(c, "ServerInstallDate", 0L); }
    public static void setServerInstallDate(Context c, long v) { pl(c, "ServerInstallDate", v); }
    public static void setLastLoginChangeTime(Context c, long v) { pl(c, "LastLoginChangeTime", v); }
    public static void setLastRegisterTime(Context c, long v) { pl(c, "LastRegisterTime", v); }
    public static String getLoginDescription(Context c) { return gs(c, "LoginDescription", ""); }
    /** The screen the last login started from. */
    public static String getLoginDescriptionDDNA(Context c) { return gs(c, "LoginDescriptionDDNA", ""); }
    public static void setLoginDescription(String className, String description, Context c) {
        ed(c).putString("LoginDescription", description).putString("LoginDescriptionDDNA", className).apply();
    }

    // ---- tokens, keyed by user id; "" when there is none

    public static String getTokenV5(Context c, String userId) { return gs(c, k("TokenV5", userId), ""); }
    public static void setTokenV5(Context c, String userId, String v) { ps(c, k("TokenV5", userId), v); }
    public static void setTokenV5Time(Context c, String userId, long v) { pl(c, k("TokenV5Time", userId), v); }
    public static String getToken(Context c, String userId) { return gs(c, k("Token", userId), ""); }
    public static void setToken(Context c, String userId, String v) { ps(c, k("Token", userId), v); }
    public static void setTokenTime(Context c, String userId, String v) { ps(c, k("TokenTime", userId), v); }
    public static String getStaticToken(Context c, String userId) { return gs(c, k("StaticToken", userId), ""); }
    public static void setStaticToken(Context c, String userId, String v) { ps(c, k("StaticToken", userId), v); }
    public static void setLastToken(Context c, String v) { ps(c, "LastToken", v); }
    public static void setLastTokenWasSend(Context c, String v) { ps(c, "LastTokenWasSend", v); }

    // ---- request throttling, keyed by request name

    public static long getLastRequestUserTime(Context c, String name) { return gl(c, k("LastRequestUserTime", name), 0L); }
    public static void setLastRequestUserTime(Context c, long v, String name) { pl(c, k("LastRequestUserTime", name), v); }
    public static void setLastRequestUserTime2(Context c, long v, String name) { setLastRequestUserTime(c, v, name); }
    public static long getLastRequestHash(Context c, String name) { return gl(c, k("LastRequestHash", name), 0L); }
    public static void setLastRequestHash(Context c, long v, String name) { pl(c, k("LastRequestHash", name), v); }
    public static void setLastRequestHash2(Context c, long v, String name) { setLastRequestHash(c, v, name); }
    public static long getLastRequestTime(Context c, String name) { return gl(c, k("LastRequestTime", name), 0L); }
    public static void setLastRequestTime(Context c, long v, String name) { pl(c, k("LastRequestTime", name), v); }
    public static long getLastRequestFbTime(Context c, String name) { return gl(c, k("LastRequestFbTime", name), 0L); }
    public static void setLastRequestFbTime(Context c, long v, String name) { pl(c, k("LastRequestFbTime", name), v); }
    public static void setLastRequestFbTime2(Context c, long v, String name) { setLastRequestFbTime(c, v, name); }
    /** User id of the last user-data request. */
    public static int getLastRequestUser(Context c) { return (int) gl(c, "LastRequestUser", 0L); }
    public static void setLastRequestUser(Context c, long v) { pl(c, "LastRequestUser", v); }
    public static int getLastRequestUserResponce(Context c) { return (int) gl(c, "LastRequestUserResponce", 0L); }
    public static void setLastRequestUserResponce(Context c, long v) { pl(c, "LastRequestUserResponce", v); }
    public static boolean getRequestsEnabled(Context c) { return gb(c, "RequestsEnabled", true); }
    public static void setRequestsEnabled(Context c, boolean v) { pb(c, "RequestsEnabled", v); }
    public static long getLastCommonTime(Context c) { return gl(c, "LastCommonTime", 0L); }
    public static long getSpecialUpdateTime(Context c) { return gl(c, "SpecialUpdateTime", 0L); }
    public static void setSpecialUpdateTime(Context c, long v) { pl(c, "SpecialUpdateTime", v); }
    public static long getBonusUpdateTime(Context c) { return gl(c, "BonusUpdateTime", 0L); }
    public static long getCrosswordRefreshedLastTime(Context c) { return gl(c, "CrosswordRefreshedLastTime", 0L); }
    public static void setServerVersionApply(int v, Context c) { pi(c, "ServerVersion", v); }

    // ---- clock

    /** Device time minus server time, in ms. */
    public static long getTimeCorrection(Context c) { return gl(c, "TimeCorrection", 0L); }
    public static void setTimeCorrection(long v, Context c) { pl(c, "TimeCorrection", v); }
    /** The last server time TimeUpdateService stored; the corrected device clock until it has run. */
    public static long getTimeActual(Context c) { return gl(c, "TimeActual", System.currentTimeMillis() - getTimeCorrection(c)); }
    public static void setTimeActual(long v, Context c) { pl(c, "TimeActual", v); }
    /** True after the device clock changed, until the server time was read again. */
    public static boolean getTimeNeedUpdate(Context c) { return gb(c, "TimeNeedUpdate", false); }
    public static void setTimeNeedUpdate(boolean v, Context c) { pb(c, "TimeNeedUpdate", v); }
    public static boolean getAlarmNeedUpdate(Context c) { return gb(c, "AlarmNeedUpdate", false); }
    public static void setAlarmNeedUpdate(boolean v, Context c) { pb(c, "AlarmNeedUpdate", v); }

    // ---- coins, gems, energy, piggy bank

    public static int getCoinsCount(Context c) { return gi(c, "CoinsCount", 0); }
    public static void setCoinsCount(int v, Context c) { pi(c, "CoinsCount", v); }
    public static int getGemsCount(Context c) { return gi(c, "GemsCount", 0); }
    public static void setGemsCount(int v, Context c) { pi(c, "GemsCount", v); }
    public static int getEnergyCount(Context c) { return gi(c, "EnergyCount", 6); }
    public static void setEnergyCount(int v, Context c) { pi(c, "EnergyCount", v); }
    public static int getEnergySize(Context c) { return gi(c, "EnergySize", 6); }
    public static void setEnergySize(int v, Context c) { pi(c, "EnergySize", v); }
    public static long getEnergyTimer(Context c) { return gl(c, "EnergyTimer", 0L); }
    public static void setEnergyTimer(Context c, long v) { pl(c, "EnergyTimer", v); }
    public static long getEnergy6hTimer(Context c) { return gl(c, "Energy6hTimer", 0L); }
    public static void setEnergy6hTimer(Context c, long v) { pl(c, "Energy6hTimer", v); }
    public static int getPiggyBalance(Context c) { return gi(c, "PiggyBalance", 0); }
    public static void setPiggyBalance(Context c, int v) { pi(c, "PiggyBalance", v); }
    public static int getPiggyCoinsForWord(Context c) { return gi(c, "PiggyCoinsForWord", 0); }
    public static void setPiggyCoinsForWord(Context c, int v) { batch(c, "tourn").putInt("PiggyCoinsForWord", v); }
    public static int getPiggyHelpLetters(Context c) { return gi(c, "PiggyHelpLetters", 0); }
    public static void setPiggyHelpLetters(Context c, int v) { batch(c, "tourn").putInt("PiggyHelpLetters", v); }
    public static int getPiggyLevelStart(Context c) { return gi(c, "PiggyLevelStart", 0); }
    public static void setPiggyLevelStart(Context c, int v) { batch(c, "tourn").putInt("PiggyLevelStart", v); }
    public static int getPiggyWords(Context c) { return gi(c, "PiggyWords", 0); }
    public static void setPiggyWords(Context c, int v) { batch(c, "tourn").putInt("PiggyWords", v); }

    // ---- shop, in-app products (keyed by the server's inapp id), offers and video

    /** Product id; "no_data" until the shop config was loaded. */
    public static String getInappsAlias(Context c, int id) { return gs(c, k("InappsAlias", id), "no_data"); }
    public static void setInappsAlias(Context c, String v, int id) { ps(c, k("InappsAlias", id), v); }
    /** Price text as a number, e.g. "0.99". */
    public static String getInappsString(Context c, int id) { return gs(c, k("InappsString", id), "0"); }
    public static void setInappsString(Context c, String v, int id) { ps(c, k("InappsString", id), v); }
    /** Coins or gems the product grants. */
    public static int getInappsPrice(Context c, int id) { return gi(c, k("InappsPrice", id), 0); }
    public static void setInappsPrice(Context c, int v, int id) { pi(c, k("InappsPrice", id), v); }
    public static int getInappsDiscount(Context c, int id) { return gi(c, k("InappsDiscount", id), 0); }
    public static void setInappsDiscount(Context c, int v, int id) { pi(c, k("InappsDiscount", id), v); }
    public static void setInappsNoAds(Context c, boolean v, int id) { pb(c, k("InappsNoAds", id), v); }
    public static int getInappsLevel(Context c) { return gi(c, "InappsLevel", 0); }
    public static void setInappsLevelApply(Context c, int v) { pi(c, "InappsLevel", v); }
    public static boolean getInappProgress(Context c) { return gb(c, "InappProgress", false); }
    public static void setInappProgress(Context c, boolean v) { pb(c, "InappProgress", v); }
    public static boolean getWasInapp(Context c) { return gb(c, "WasInapp", false); }
    public static void setWasInapp(Context c) { pb(c, "WasInapp", true); }
    public static void setLastInappTime(Context c, long v) { pl(c, "LastInappTime", v); }
    public static void setIsLastInappPopup(Context c, boolean v) { pb(c, "IsLastInappPopup", v); }
    public static boolean getWasPurchaseButton(Context c) { return gb(c, "WasPurchaseButton", false); }
    public static void setWasPurchaseButton(Context c, boolean v) { pb(c, "WasPurchaseButton", v); }
    public static boolean getWasNoAds(Context c) { return gb(c, "WasNoAds", false); }
    public static void setWasNoAds(Context c, boolean v) { pb(c, "WasNoAds", v); }
    public static void setWasNoAdsReal(Context c, boolean v) { pb(c, "WasNoAdsReal", v); }
    /** Sale multiplier; 1 means no sale. */
    public static int getSale(Context c) { return gi(c, "Sale", 1); }
    public static void setSale2(Context c, int v) { pi(c, "Sale", v); }
    public static long getSaleDate(Context c) { return gl(c, "SaleDate", 0L); }
    public static void setSaleDate(Context c, long v) { pl(c, "SaleDate", v); }
    public static int getTop3Price(Context c, int place) { return gi(c, k("Top3Price", place), 0); }
    public static void setTop3Price(Context c, int v, int place) { pi(c, k("Top3Price", place), v); }
    /** Shop rows for the rewarded video and the offer wall show unless switched off. */
    public static boolean getShowShopVideo(Context c) { return gb(c, "ShowShopVideo", true); }
    public static void setShowShopVideoApply(boolean v, Context c) { pb(c, "ShowShopVideo", v); }
    public static boolean getShowShopOffer(Context c) { return gb(c, "ShowShopOffer", true); }
    public static int getVideoPrice(Context c) { return gi(c, "VideoPrice", 0); }
    public static void setVideoPrice(Context c, int v) { pi(c, "VideoPrice", v); }
    public static String getVideoDescription(Context c) { return gs(c, "VideoDescription", ""); }
    public static void setVideoDescription(String v, Context c) { ps(c, "VideoDescription", v); }
    public static int getVideoSessionsCounts(Context c) { return gi(c, "VideoSessionsCounts", 0); }
    public static void setFromVideo(Context c, boolean v) { pb(c, "FromVideo", v); }
    public static void setNeedToShowVideoFromSplash(Context c, boolean v) { pb(c, "NeedToShowVideoFromSplash", v); }
    public static void setShareAppPrice(Context c, int v) { pi(c, "ShareAppPrice", v); }
    public static int getInvitePrice(Context c) { return gi(c, "InvitePrice", 0); }
    /** Friends needed before the invite offer shows. */
    public static int getServerInviteCount(Context c) { return gi(c, "ServerInviteCount", 5); }
    public static boolean getWasInter(Context c) { return gb(c, "WasInter", false); }
    public static void setWasInter(Context c, boolean v) { pb(c, "WasInter", v); }
    public static void setShowInter(Context c, boolean v) { pb(c, "ShowInter", v); }
    public static int getInterShowType(Context c) { return gi(c, "InterShowType", 0); }
    public static void setWasOffer(Context c, boolean v) { pb(c, "WasOffer", v); }
    public static void setNewStyleExitApply(Context c, boolean v) { pb(c, "NewStyleExit", v); }
    public static int getPopupOfferCoins(Context c) { return gi(c, "PopupOfferCoins", 0); }
    public static void setPopupOfferCoins(Context c, int v) { pi(c, "PopupOfferCoins", v); }
    public static long getPopupOfferEnd(Context c) { return gl(c, "PopupOfferEnd", 0L); }
    public static void setPopupOfferEnd(Context c, long v) { pl(c, "PopupOfferEnd", v); }
    public static void setPopupOfferEnd(Context c, long v, int popupNum) { setPopupOfferEnd(c, v); }
    public static void setPopupOfferId(Context c, int v) { pi(c, "PopupOfferId", v); }
    public static void setPopupOfferNum(Context c, int v) { pi(c, "PopupOfferNum", v); }
    public static boolean getPopupOfferChecked(Context c, int popupNum) { return gb(c, k("PopupOfferChecked", popupNum), false); }
    public static void setPopupOfferChecked(Context c, int popupNum) { pb(c, k("PopupOfferChecked", popupNum), true); }
    public static long getPopup2xStart(Context c) { return gl(c, "Popup2xStart", 0L); }
    public static void setPopup2xStart(Context c, long v) { pl(c, "Popup2xStart", v); }
    public static long getPopup2xEnd(Context c) { return gl(c, "Popup2xEnd", 0L); }
    public static void setPopup2xEnd(Context c, long v) { pl(c, "Popup2xEnd", v); }
    public static void setPopup2xActive(Context c, boolean v) { pb(c, "Popup2xActive", v); }
    public static void setPopupInviteActive(Context c, boolean v) { pb(c, "PopupInviteActive", v); }
    public static void setPopupInviteBetween(Context c, int v) { pi(c, "PopupInviteBetween", v); }
    public static void setPopupInviteDelay(Context c, int v) { pi(c, "PopupInviteDelay", v); }
    public static void setPopupInviteEach(Context c, boolean v) { pb(c, "PopupInviteEach", v); }
    public static void setPopupPromoActive(Context c, boolean v) { pb(c, "PopupPromoActive", v); }
    public static void setPopupPromoDelay(Context c, int v) { pi(c, "PopupPromoDelay", v); }
    public static void setPopupPromoDuration(Context c, int v) { pi(c, "PopupPromoDuration", v); }
    public static void setPopupRateActive(Context c, boolean v) { pb(c, "PopupRateActive", v); }
    public static void setPopupRateBetween(Context c, int v) { pi(c, "PopupRateBetween", v); }
    public static void setPopupRateDelay(Context c, int v) { pi(c, "PopupRateDelay", v); }
    public static void setPopupShareActive(Context c, boolean v) { pb(c, "PopupShareActive", v); }
    public static void setPopupShareBetween(Context c, int v) { pi(c, "PopupShareBetween", v); }
    public static void setPopupShareDelay(Context c, int v) { pi(c, "PopupShareDelay", v); }
    public static void setPopupStarterActive(Context c, boolean v) { pb(c, "PopupStarterActive", v); }
    public static void setPopupStarterDelay(Context c, int v) { pi(c, "PopupStarterDelay", v); }
    public static void setPopupStarterDuration(Context c, int v) { pi(c, "PopupStarterDuration", v); }

    // ---- subscription, trial and the pro timer settings

    /** End of the subscription in ms; 0 when there is none. */
    public static long getSubscriptionEndDate(Context c) { return gl(c, "SubscriptionEndDate", 0L); }
    public static void setSubscriptionEndDate(Context c, long v) { pl(c, "SubscriptionEndDate", v); }
    /** True only while the stored subscription end lies ahead of the corrected clock. */
    public static boolean getWasSubscribed(Context c) {
        return getSubscriptionEndDate(c) > System.currentTimeMillis() - getTimeCorrection(c);
    }
    /** One of Const.TRIAL_CHARGE_*; TRIAL_CHARGE_NONE until the server reported one. */
    public static int getTrialNotContinued(Context c) { return gi(c, "TrialNotContinued", Const.TRIAL_CHARGE_NONE); }
    public static void setTrialNotContinued(Context c, int v) { pi(c, "TrialNotContinued", v); }
    /** Nothing in the app locks the Pro and Premium cards, so both read as unlocked. */
    public static boolean getIsUnlockedPro(Context c) { return gb(c, "IsUnlockedPro", true); }
    public static boolean getIsUnlockedPremium(Context c) { return gb(c, "IsUnlockedPremium", true); }
    public static long getProUserInstallDate(Context c) { return gl(c, "ProUserInstallDate", 0L); }
    public static long getProUserPopupDate(Context c) { return gl(c, "ProUserPopupDate", 0L); }
    public static long getProUserUnlockDate(Context c) { return gl(c, "ProUserUnlockDate", 0L); }
    public static float getProBetween(Context c) { return gf(c, "ProBetween", 0f); }
    public static void setProBetween(float v, Context c) { pf(c, "ProBetween", v); }
    public static void setProDelay(float v, Context c) { pf(c, "ProDelay", v); }
    public static void setProStop(float v, Context c) { pf(c, "ProStop", v); }
    public static void setProBoolean(boolean v, Context c) { pb(c, "ProBoolean", v); }
    /** Tier index -1 holds the pro-settings hours, tiers 0.. the unlock-by-puzzles steps. */
    public static void setProUnlockHours(float v, int tier, Context c) { pf(c, k("ProUnlockHours", tier), v); }
    public static void setProUnlockCoins(long v, int tier, Context c) { pl(c, k("ProUnlockCoins", tier), v); }
    public static void setProUnlockPuzzles(long v, int tier, Context c) { pl(c, k("ProUnlockPuzzles", tier), v); }
    public static void setProUnlockRepeats(int v, Context c) { pi(c, "ProUnlockRepeats", v); }

    // ---- hints: base price, price step and free count per puzzle kind, and what the user used

    public static int getHintTen(Context c) { return gi(c, "HintTen", 0); }
    public static void setHintTen(Context c, int v) { pi(c, "HintTen", v); }
    public static void setHintTenStep(Context c, int v) { pi(c, "HintTenStep", v); }
    public static void setHintTenCount(Context c, int v) { pi(c, "HintTenCount", v); }
    public static void setHintTenFreeCount(Context c, int v) { pi(c, "HintTenFreeCount", v); }
    public static int getHintTenPro(Context c) { return gi(c, "HintTenPro", 0); }
    public static void setHintTenPro(Context c, int v) { pi(c, "HintTenPro", v); }
    public static void setHintTenProStep(Context c, int v) { pi(c, "HintTenProStep", v); }
    public static void setHintTenProCount(Context c, int v) { pi(c, "HintTenProCount", v); }
    public static void setHintTenFreeProCount(Context c, int v) { pi(c, "HintTenFreeProCount", v); }
    public static int getHintTenPremium(Context c) { return gi(c, "HintTenPremium", 0); }
    public static void setHintTenPremium(Context c, int v) { pi(c, "HintTenPremium", v); }
    public static void setHintTenPremiumStep(Context c, int v) { pi(c, "HintTenPremiumStep", v); }
    public static void setHintTenPremiumCount(Context c, int v) { pi(c, "HintTenPremiumCount", v); }
    public static void setHintTenFreePremiumCount(Context c, int v) { pi(c, "HintTenFreePremiumCount", v); }
    public static int getHintWrong(Context c) { return gi(c, "HintWrong", 0); }
    public static void setHintWrong(Context c, int v) { pi(c, "HintWrong", v); }
    public static void setHintWrongStep(Context c, int v) { pi(c, "HintWrongStep", v); }
    public static void setHintWrongFreeCount(Context c, int v) { pi(c, "HintWrongFreeCount", v); }
    public static int getHintWrongPro(Context c) { return gi(c, "HintWrongPro", 0); }
    public static void setHintWrongPro(Context c, int v) { pi(c, "HintWrongPro", v); }
    public static void setHintWrongProStep(Context c, int v) { pi(c, "HintWrongProStep", v); }
    public static void setHintWrongFreeProCount(Context c, int v) { pi(c, "HintWrongFreeProCount", v); }
    public static int getHintWrongPremium(Context c) { return gi(c, "HintWrongPremium", 0); }
    public static void setHintWrongPremium(Context c, int v) { pi(c, "HintWrongPremium", v); }
    public static void setHintWrongPremiumStep(Context c, int v) { pi(c, "HintWrongPremiumStep", v); }
    public static void setHintWrongFreePremiumCount(Context c, int v) { pi(c, "HintWrongFreePremiumCount", v); }
    public static int getHintReveal(Context c) { return gi(c, "HintReveal", 0); }
    public static void setHintReveal(Context c, int v) { pi(c, "HintReveal", v); }
    public static void setHintRevealStep(Context c, int v) { pi(c, "HintRevealStep", v); }
    public static void setHintRevealFreeCount(Context c, int v) { pi(c, "HintRevealFreeCount", v); }
    public static int getHintRevealPro(Context c) { return gi(c, "HintRevealPro", 0); }
    public static void setHintRevealPro(Context c, int v) { pi(c, "HintRevealPro", v); }
    public static void setHintRevealProStep(Context c, int v) { pi(c, "HintRevealProStep", v); }
    public static void setHintRevealFreeProCount(Context c, int v) { pi(c, "HintRevealFreeProCount", v); }
    public static int getHintRevealPremium(Context c) { return gi(c, "HintRevealPremium", 0); }
    public static void setHintRevealPremium(Context c, int v) { pi(c, "HintRevealPremium", v); }
    public static void setHintRevealPremiumStep(Context c, int v) { pi(c, "HintRevealPremiumStep", v); }
    public static void setHintRevealFreePremiumCount(Context c, int v) { pi(c, "HintRevealFreePremiumCount", v); }
    public static int getHintTenCountUser(Context c) { return gi(c, "HintTenCountUser", 0); }
    public static void setHintTenCountUser(Context c, int v) { pi(c, "HintTenCountUser", v); }
    public static void setHintTenProCountUser(Context c, int v) { pi(c, "HintTenProCountUser", v); }
    public static void setHintTenPremiumCountUser(Context c, int v) { pi(c, "HintTenPremiumCountUser", v); }
    public static void setHintRevealCountUser(Context c, int v) { pi(c, "HintRevealCountUser", v); }
    public static void setHintRevealProCountUser(Context c, int v) { pi(c, "HintRevealProCountUser", v); }
    public static void setHintRevealPremiumCountUser(Context c, int v) { pi(c, "HintRevealPremiumCountUser", v); }
    /** Number of boards that got free letters on opening. */
    public static int getFreeHintNum(Context c) { return gi(c, "FreeHintNum", 0); }
    public static void setFreeHintNum(Context c, int v) { pi(c, "FreeHintNum", v); }
    public static void setFreeHintNum2(Context c, int v) { setFreeHintNum(c, v); }

    // ---- tutorial and training

    /** New users start the tutorial at STEP1_NEW. */
    public static Const.helpSteps getHelpStep(Context c) { return step(c, "HelpStep", Const.helpSteps.STEP1_NEW); }
    public static void setHelpStep(Context c, Const.helpSteps v) { ps(c, "HelpStep", v.name()); }
    public static Const.helpSteps getTrainStep(Context c) { return step(c, "TrainStep", Const.helpSteps.STEP_TRAIN_0); }
    public static void setTrainStep(Context c, Const.helpSteps v) { ps(c, "TrainStep", v.name()); }
    private static Const.helpSteps step(Context c, String key, Const.helpSteps def) {
        try {
            return Const.helpSteps.valueOf(gs(c, key, def.name()));
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
    /** Gates the home cards; the server's "help" flag can switch it off. */
    public static boolean getWasHelp(Context c) { return gb(c, "WasHelp", true); }
    public static void setWasHelp2(Context c, boolean v) { pb(c, "WasHelp", v); }
    public static void setWasDefaultHelp(Context c, boolean v) { pb(c, "WasHelp", v); }
    public static void setWasHelpFinished(Context c, boolean v) { pb(c, "WasHelpFinished", v); }
    /** True once the calendar help was shown. */
    public static boolean getWasCHelp(Context c) { return gb(c, "WasCHelp", false); }
    public static void setWasCHelp(Context c, boolean v) { pb(c, "WasCHelp", v); }
    public static void setWasDefaultCHelp(Context c, boolean v) { pb(c, "WasCHelp", v); }
    public static boolean getHelpStepCalendar(Context c) { return gb(c, "HelpStepCalendar", false); }
    public static void setHelpStepCalendar(Context c, boolean v) { pb(c, "HelpStepCalendar", v); }
    public static boolean getShowCalendarStep(Context c) { return gb(c, "ShowCalendarStep", false); }
    public static void setShowCalendarStep(Context c, boolean v) { pb(c, "ShowCalendarStep", v); }
    public static boolean getShowCalendarStep2(Context c) { return gb(c, "ShowCalendarStep2", false); }
    public static void setShowCalendarStep2(Context c, boolean v) { pb(c, "ShowCalendarStep2", v); }
    public static void setShowCalendarStep3(Context c, boolean v) { pb(c, "ShowCalendarStep3", v); }
    public static boolean getWasInTrain(Context c) { return gb(c, "WasInTrain", false); }
    public static void setWasInTrain(Context c, boolean v) { pb(c, "WasInTrain", v); }
    public static boolean getFirstTrainStart(Context c) { return gb(c, "FirstTrainStart", false); }
    public static void setFirstTrainStart(Context c) { pb(c, "FirstTrainStart", true); }
    public static boolean getFirstTrainFinish(Context c) { return gb(c, "FirstTrainFinish", false); }
    public static void setFirstTrainFinish(Context c) { pb(c, "FirstTrainFinish", true); }
    public static boolean getWasFirstClickAfterTrain(Context c) { return gb(c, "WasFirstClickAfterTrain", false); }
    public static void setWasFirstClickAfterTrain(Context c) { pb(c, "WasFirstClickAfterTrain", true); }
    /** Training puzzles by slot 0..2, stored as "_train_" + id. */
    public static String getTrainId(Context c, int slot) { return gs(c, k("TrainId", slot), ""); }
    public static void setTrainId(Context c, String v, int slot) { ps(c, k("TrainId", slot), v); }
    public static void setTrainName(Context c, String v, int slot) { ps(c, k("TrainName", slot), v); }
    public static void setTrainCount(Context c, int v) { pi(c, "TrainCount", v); }
    /** n is "1".."3" for training slots 0..2. */
    public static boolean getWasFinishedTrain(Context c, String n) { return gb(c, k("WasFinishedTrain", n), false); }
    public static void setWasFinishedTrain2(Context c, String n) { pb(c, k("WasFinishedTrain", n), true); }

    // ---- crossword ids. Local ids are "_daily_"/"_pro_"/"_premium_" + day start, "_bonus_"/"_train_"
    // + server id, "level_" + id or a tutorial name; type 1 daily, 2 pro, 3 premium, 4 bonus/train.

    /** The puzzle being played; "" before the first one. */
    public static String getCrosswordID(Context c) { return gs(c, "CrosswordID", ""); }
    public static void setCrosswordID(String v, Context c) { ps(c, "CrosswordID", v); }
    /** Server id of a local id; "0" (nothing to post) when unknown. */
    public static String getCrosswordIdByDate(Context c, String localId, int type) { return gs(c, k("CrosswordIdByDate", localId, type), "0"); }
    public static void setCrosswordIdByDate(Context c, String localId, String serverId, int type) { ps(c, k("CrosswordIdByDate", localId, type), serverId); }
    public static void setCrosswordIdByDateApply(Context c, String localId, String serverId, int type) { setCrosswordIdByDate(c, localId, serverId, type); }
    /** Local id of a server id; "" when unknown. */
    public static String getCrosswordDateById(Context c, String serverId, int type) { return gs(c, k("CrosswordDateById", serverId, type), ""); }
    public static void setCrosswordDateById(Context c, String localId, String serverId, int type) { ps(c, k("CrosswordDateById", serverId, type), localId); }
    public static void setCrosswordDateByIdApply(Context c, String localId, String serverId, int type) { setCrosswordDateById(c, localId, serverId, type); }
    /** Last day added to the calendar tables; START_TIME before the first build. */
    public static long getCrosswordLastTime(Context c) { return gl(c, "CrosswordLastTime", Const.START_TIME); }
    public static void setCrosswordLastTime(long v, Context c) { pl(c, "CrosswordLastTime", v); }
    public static String getCurrentLevelId(Context c) { return gs(c, "CurrentLevelId", "0"); }
    public static void setCurrentLevelId(Context c, String v) { ps(c, "CurrentLevelId", v); }
    /** Paid state by server id and type (0 bonus, 1..3). */
    public static boolean getWasPaid(Context c, String serverId, int type) { return gb(c, k("WasPaid", serverId, type), false); }
    public static void setWasPaid(Context c, String serverId, int type) { pb(c, k("WasPaid", serverId, type), true); }
    public static void setWasPaid2(Context c, String serverId, int type) { setWasPaid(c, serverId, type); }
    public static void setWasPaidNow(Context c, String serverId, int type) { setWasPaid(c, serverId, type); }

    /** Prefix of a local id for types 1..3; other types pass the full local id. */
    private static String localId(String id, int type) {
        return (type == 1 ? "_daily_" : type == 2 ? "_pro_" : type == 3 ? "_premium_" : "") + id;
    }
    /** Finished state, set under the full local id and read as day start + type, or full id + 5. */
    public static boolean getWasFinishedCrosswordById(Context c, String id, int type) { return gb(c, k("WasFinished", localId(id, type)), false); }
    public static void setWasFinishedCrosswordById(Context c, String localId) { pb(c, k("WasFinished", localId), true); }
    public static void setResultWasSavedSendApply(Context c, String localId) { pb(c, k("ResultWasSent", localId), true); }
    public static void setResultWasSavedNotSendApply(Context c, String localId) { pb(c, k("ResultWasSent", localId), false); }
    /** Play time in ms by local id. */
    public static long getSpentTimeById(Context c, String localId) { return gl(c, k("SpentTime", localId), 0L); }
    public static void setSpentTimeById(Context c, String localId, long v) { pl(c, k("SpentTime", localId), v); }
    public static void setCurrentSpentTimeZerro(Context c, long v, String localId) { setSpentTimeById(c, localId, v); }
    public static void setCurrentSpentTimeZerroApply(Context c, long v, String localId) { setSpentTimeById(c, localId, v); }
    /** Tournament entry number by local id; 1 is the first entry. */
    public static int getEnterNum(Context c, String localId) { return gi(c, k("EnterNum", localId), 1); }
    public static void setEnterNum(Context c, String localId, int v) { pi(c, k("EnterNum", localId), v); }
    public static void setEnterNum2(Context c, String localId, int v) { setEnterNum(c, localId, v); }
    public static long getCurrentEnterTime(Context c) { return gl(c, "CurrentEnterTime", 0L); }
    public static void setCurrentEnterTime(Context c, long v, String localId) { ed(c).putLong("CurrentEnterTime", v).putLong(k("EnterTime", localId), v).apply(); }
    public static int getPlayingCrossLastProgress(Context c) { return gi(c, "PlayingCrossLastProgress", 0); }
    public static void setPlayingCrossLastProgress(Context c, int v) { pi(c, "PlayingCrossLastProgress", v); }
    /** Today's first puzzle state: 0 none yet. */
    public static long getWasFirstTodayPuzzle(Context c) { return gl(c, "WasFirstTodayPuzzle", 0L); }
    public static void setWasFirstTodayPuzzle(Context c, long v) { pl(c, "WasFirstTodayPuzzle", v); }

    // ---- in-progress list: entries "<day start>", "_pro_<day start>", "_premium_<day start>" or a
    // bonus server id, stored as InProgress_0..count-1

    public static int getInProgressCount(Context c) { return gi(c, "InProgressCount", 0); }
    public static void setInProgressCount2(Context c, int v) { pi(c, "InProgressCount", v); }
    /** Entry i, or "" past the end. */
    public static String getInProgress(Context c, int i) { return i < getInProgressCount(c) ? gs(c, k("InProgress", i), "") : ""; }
    /** Adds the entry unless it is listed already. */
    public static void setNewInProgressAndUpdateCount(Context c, String entry) {
        ArrayList<String> list = inProgress(c);
        if (!list.contains(entry)) {
            list.add(entry);
            writeInProgress(c, list);
        }
    }
    public static void setNewInProgressAndUpdateCount2(Context c, String entry) { setNewInProgressAndUpdateCount(c, entry); }
    public static void removeFromInProgress(Context c, String entry) {
        ArrayList<String> list = inProgress(c);
        if (list.remove(entry)) writeInProgress(c, list);
    }
    /** The entries other than today's daily, pro and premium puzzle. */
    public static int getInProgressCountWithoutToday(Context c) { return inProgressWithoutToday(c).size(); }
    public static String getInProgressWithoutToday(Context c, int i) {
        ArrayList<String> list = inProgressWithoutToday(c);
        return i < list.size() ? list.get(i) : "";
    }
    /** crosswordId may carry the "_bonus_" prefix; the list holds the bare server id. */
    public static boolean isBonusInProgress(Context c, String crosswordId) {
        return inProgress(c).contains(crosswordId.startsWith("_bonus_") ? crosswordId.substring(7) : crosswordId);
    }
    private static ArrayList<String> inProgress(Context c) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < getInProgressCount(c); i++) list.add(gs(c, k("InProgress", i), ""));
        return list;
    }
    private static void writeInProgress(Context c, ArrayList<String> list) {
        SharedPreferences.Editor e = ed(c);
        for (int i = 0; i < list.size(); i++) e.putString(k("InProgress", i), list.get(i));
        e.putInt("InProgressCount", list.size()).apply();
    }
    private static ArrayList<String> inProgressWithoutToday(Context c) {
        String today = "" + (Utils.getTodayBeginTime(c) - Const.DIFF_TIME_2);
        ArrayList<String> list = inProgress(c);
        ArrayList<String> result = new ArrayList<>();
        for (String entry : list) {
            if (!entry.equals(today) && !entry.equals("_pro_" + today) && !entry.equals("_premium_" + today)) result.add(entry);
        }
        return result;
    }
    public static boolean getNeedToUpdateInProgress(Context c) { return gb(c, "NeedToUpdateInProgress", false); }
    public static void setNeedToUpdateInProgress(Context c, boolean v) { pb(c, "NeedToUpdateInProgress", v); }
    public static void setNeedToUpdateInProgress2(Context c, boolean v) { setNeedToUpdateInProgress(c, v); }
    public static void setNeedToRefreshInProgress(Context c, boolean v) { pb(c, "NeedToRefreshInProgress", v); }
    /** Whether a day (by its start, as a string) has a daily, pro or premium game under way. */
    public static boolean getDailyInProgress(Context c, String day) { return gb(c, k("DailyInProgress", day), false); }
    /** Each setter also remembers the day, which reSet...InProgressLast clears again. */
    public static void setDailyInProgress(Context c, String day, boolean v) { ed(c).putBoolean(k("DailyInProgress", day), v).putString("DailyInProgressLast", day).apply(); }
    public static void setDailyInProgressCommon(Context c, String day, boolean v) { setDailyInProgress(c, day, v); }
    public static void reSetDailyInProgressLast(Context c) { ed(c).remove(k("DailyInProgress", gs(c, "DailyInProgressLast", ""))).apply(); }
    public static boolean getProInProgress(Context c, String day) { return gb(c, k("ProInProgress", day), false); }
    public static void setProInProgress(Context c, String day, boolean v) { ed(c).putBoolean(k("ProInProgress", day), v).putString("ProInProgressLast", day).apply(); }
    public static void setProInProgressCommon(Context c, String day, boolean v) { setProInProgress(c, day, v); }
    public static void reSetProInProgressLast(Context c) { ed(c).remove(k("ProInProgress", gs(c, "ProInProgressLast", ""))).apply(); }
    public static boolean getPremiumInProgress(Context c, String day) { return gb(c, k("PremiumInProgress", day), false); }
    public static void setPremiumInProgress(Context c, String day, boolean v) { ed(c).putBoolean(k("PremiumInProgress", day), v).putString("PremiumInProgressLast", day).apply(); }
    public static void setPremiumInProgressCommon(Context c, String day, boolean v) { setPremiumInProgress(c, day, v); }
    public static void reSetPremiumInProgressLast(Context c) { ed(c).remove(k("PremiumInProgress", gs(c, "PremiumInProgressLast", ""))).apply(); }

    // ---- the board. cross_data holds one character per cell in [x][y] order (the letter, ' '
    // when empty, '#' for a black cell); letters_status holds '-' black, '0' empty, '1' filled,
    // '2' filled and locked (revealed).

    private static String boardKey(Context c, boolean isHomeLevel) { return isHomeLevel ? getCurrentLevelId(c) : getCrosswordID(c); }
    public static String getSavedDataString(Context c, String localId) { return gs(c, k("SavedData", localId), ""); }
    public static void setSavedDataString(Context c, String localId, String v) { ps(c, k("SavedData", localId), v); }
    public static String getSavedDataBooleanString(Context c, String localId) { return gs(c, k("SavedDataStatus", localId), ""); }
    public static void setSavedDataBooleanString(Context c, String localId, String v) { ps(c, k("SavedDataStatus", localId), v); }

    /** Saves the board under the current puzzle (or home level) and posts its status to the server. */
    public static void saveDataAndSend(Letters[][] table, Context c, boolean isHomeLevel) {
        if (table == null) return;
        StringBuilder data = new StringBuilder();
        StringBuilder status = new StringBuilder();
        for (Letters[] column : table) {
            for (Letters cell : column) {
                String in = cell == null || cell.getInputText() == null ? "" : cell.getInputText().trim();
                if (cell == null || cell.isBlackField()) {
                    data.append('#');
                    status.append('-');
                } else {
                    data.append(in.isEmpty() ? ' ' : in.charAt(0));
                    status.append(in.isEmpty() ? '0' : cell.isCanBeChanged() ? '1' : '2');
                }
            }
        }
        String key = boardKey(c, isHomeLevel);
        ed(c).putString(k("SavedData", key), data.toString()).putString(k("SavedDataStatus", key), status.toString()).apply();
        new RequestsHelper(c).postCrosswordStatus(false, getHintTenCountUser(c), isHomeLevel);
    }

    /** Puts the saved letters into the open cells of table; a board of another size is ignored. */
    public static Letters[][] getSavedData(Letters[][] table, Context c, boolean isHomeLevel) {
        String key = boardKey(c, isHomeLevel);
        String data = getSavedDataString(c, key);
        String status = getSavedDataBooleanString(c, key);
        if (table == null || table.length == 0 || data.length() != table.length * table[0].length || status.length() != data.length()) {
            return table;
        }
        int i = 0;
        for (Letters[] column : table) {
            for (Letters cell : column) {
                char s = status.charAt(i);
                if (cell != null && !cell.isBlackField() && (s == '1' || s == '2')) {
                    cell.setInputText("" + data.charAt(i));
                    cell.setCanBeChanged(s == '1');
                }
                i++;
            }
        }
        return table;
    }

    /** Percent of the open cells filled in the saved board of localId. */
    public static int getInputPercent(Context c, String localId, String url) {
        String status = getSavedDataBooleanString(c, localId);
        int open = 0, filled = 0;
        for (int i = 0; i < status.length(); i++) {
            char s = status.charAt(i);
            if (s != '-') open++;
            if (s == '1' || s == '2') filled++;
        }
        return open == 0 ? 0 : filled * 100 / open;
    }

    /** See-wrong mode, by local id; the one-argument forms use the current puzzle. */
    public static boolean getSavedSeeWrongState(Context c) { return getSavedSeeWrongState(c, getCrosswordID(c)); }
    public static boolean getSavedSeeWrongState(Context c, String localId) { return gb(c, k("SeeWrong", localId), false); }
    public static void saveSeeWrongState(boolean v, Context c) { saveSeeWrongStateApply(v, c, getCrosswordID(c)); }
    public static void saveSeeWrongStateApply(boolean v, Context c, String localId) { pb(c, k("SeeWrong", localId), v); }
    public static boolean getSeeWrongWasPaidForThisCrosswordById(Context c, String localId) { return gb(c, k("SeeWrongPaid", localId), false); }
    public static void setSeeWrongWasPaidForThisCrosswordById(Context c, String localId) { pb(c, k("SeeWrongPaid", localId), true); }
    public static void setSeeWrongWasPaidForThisCrossword(Context c) { setSeeWrongWasPaidForThisCrosswordById(c, getCrosswordID(c)); }
    public static void setSeeWrongWasNotPaidForThisCrossword(Context c) { pb(c, k("SeeWrongPaid", getCrosswordID(c)), false); }
    /** Hints used on a puzzle: kind 1 ten-letter, 2 reveal, 3 and 4 their free counts. */
    public static int getSavedUsedHintsState(Context c, String localId, int kind) { return gi(c, k("UsedHints", localId, kind), 0); }
    public static void saveSavedUsedHintsState(Context c, String localId, int kind, int v) { pi(c, k("UsedHints", localId, kind), v); }
    public static void saveSavedUsedHintsStateApply(Context c, String localId, int kind, int v) { saveSavedUsedHintsState(c, localId, kind, v); }
    public static int getLastCol(Context c) { return gi(c, "LastCol", 0); }
    public static void setLastCol(Context c, int v) { pi(c, "LastCol", v); }
    public static int getLastRow(Context c) { return gi(c, "LastRow", 0); }
    public static void setLastRow(Context c, int v) { pi(c, "LastRow", v); }
    public static boolean getLastHorizontal(Context c) { return gb(c, "LastHorizontal", true); }
    public static void setLastHorizontal(Context c, boolean v) { pb(c, "LastHorizontal", v); }

    // ---- tournaments. Puzzle type 1..3 ("type"), places "gold"/"silver"/"bronze" or 1..3.

    /** Day (ms) of the current tournament of type "1".."3"; 0 when unknown. */
    public static long getCurrentTourn(Context c, String type) { return gl(c, k("CurrentTourn", type), 0L); }
    public static void setCurrentTourn2(Context c, long v, String type) { pl(c, k("CurrentTourn", type), v); }
    public static void setCurrentTournString2(Context c, String v, String type) { ps(c, k("CurrentTournString", type), v); }
    public static long getCurrentTournRequestTime(Context c, String type) { return gl(c, k("CurrentTournRequestTime", type), 0L); }
    /** Coins for entry enterNum of a type; -1 when the server priced no such entry (callers step back). */
    public static int getTournPriceToOpen(Context c, int enterNum, int type) { return gi(c, k("TournPriceToOpen", enterNum, type), -1); }
    public static void setTournPriceToOpen(Context c, String enterNumAndType, int v) { batch(c, "tourn").putInt(k("TournPriceToOpen", enterNumAndType), v); }
    public static int getTournPriceAttempt(Context c, int type) { return gi(c, k("TournPriceAttempt", type), 0); }
    public static void setTournPriceAttampt(Context c, String type, int v) { batch(c, "tourn").putInt(k("TournPriceAttempt", type), v); }
    public static int getTournMistakesAvailable(Context c, int type) { return gi(c, k("TournMistakesAvailable", type), 0); }
    public static void setTournMistakesAvailable(Context c, String type, int v) { batch(c, "tourn").putInt(k("TournMistakesAvailable", type), v); }
    public static int getTournPriceToAddTime(Context c, int type) { return gi(c, k("TournPriceToAddTime", type), 0); }
    public static void setTournPriceToAddTime(Context c, String type, int v) { batch(c, "tourn").putInt(k("TournPriceToAddTime", type), v); }
    public static long getTournTimeToAdd(Context c, int type) { return gl(c, k("TournTimeToAdd", type), 0L); }
    public static void setTournTimeToAdd(Context c, String type, long v) { batch(c, "tourn").putLong(k("TournTimeToAdd", type), v); }
    public static void setTournTimeAtStart(Context c, String type, long v) { batch(c, "tourn").putLong(k("TournTimeAtStart", type), v); }
    public static void setTournPlaceStart(Context c, String placeAndType, int v) { batch(c, "tourn").putInt(k("TournPlaceStart", placeAndType), v); }
    public static int getTournPlaceEnd(Context c, String place, int type) { return gi(c, k("TournPlaceEnd", place, type), 0); }
    public static void setTournPlaceEnd(Context c, String placeAndType, int v) { batch(c, "tourn").putInt(k("TournPlaceEnd", placeAndType), v); }
    public static int getTournPlaceXp(Context c, String place, int type) { return gi(c, k("TournPlaceXp", place, type), 0); }
    public static void setTournPlaceXp(Context c, String placeAndType, int v) { batch(c, "tourn").putInt(k("TournPlaceXp", placeAndType), v); }
    public static int getTournPlacePrice(Context c, String place, int type) { return gi(c, k("TournPlacePrice", place, type), 0); }
    public static void setTournPlacePrice(Context c, String placeAndType, int v) { batch(c, "tourn").putInt(k("TournPlacePrice", placeAndType), v); }
    public static void setWithHandCount(Context c, int v) { batch(c, "tourn").putInt("WithHandCount", v); }
    /** Writes the tournament and piggy settings set since the last call. */
    public static void setTournCommit(Context c) { batch(c, "tourn").commit(); }
    /** Time to beat for place 1..3 as the server sent it (ms, or "null"); "" when not set, which
     * callers parse to their 500 ms "no time" default. */
    public static String getTournTimeLong(Context c, int type, int place) { return gs(c, k("TournTime", type, place), ""); }
    public static String getTournTime(Context c, int type, int place) { return clock(getTournTimeLong(c, type, place)); }
    public static void setTournTime(Context c, int type, int place, String v) { ps(c, k("TournTime", type, place), v); }
    /** The user's own time (ms as sent) and place in today's tournament of a type. */
    public static String getUserTournTimeLong(Context c, int type) { return gs(c, k("UserTournTime", type), ""); }
    public static String getUserTournTime(Context c, int type) { return clock(getUserTournTimeLong(c, type)); }
    public static void setUserTournTime(Context c, int type, String v) { ps(c, k("UserTournTime", type), v); }
    public static String getUserTournPlace(Context c, int type) { return gs(c, k("UserTournPlace", type), "--"); }
    public static void setUserTournPlace(Context c, int type, String v) { ps(c, k("UserTournPlace", type), v); }
    /** "mm:ss" of a ms text, rounded to the second; "--:--" when it is not a positive number. */
    private static String clock(String ms) {
        long t;
        try {
            t = Long.parseLong(ms.trim());
        } catch (Exception e) {
            return "--:--";
        }
        if (t <= 0) return "--:--";
        long s = (t + 500) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
    public static String getTournId(Context c) { return gs(c, "TournId", ""); }
    public static boolean getTournToSend(Context c) { return gb(c, "TournToSend", false); }
    public static void setTournToSend(Context c, boolean v) { pb(c, "TournToSend", v); }
    public static void setTournToSendId(Context c, String v) { ps(c, "TournToSendId", v); }
    public static String getTournToSendObject(Context c) { return gs(c, "TournToSendObject", ""); }
    public static void setTournToSendObject(Context c, String v) { ps(c, "TournToSendObject", v); }
    public static void setTournToSendLastPrice(Context c, int v) { pi(c, "TournToSendLastPrice", v); }
    public static String getTournToSendLastCrossId(Context c) { return gs(c, "TournToSendLastCrossId", ""); }
    public static void setTournToSendLastCrossId(Context c, String v) { ps(c, "TournToSendLastCrossId", v); }
    public static int getTournToSendLastEnterNum(Context c) { return gi(c, "TournToSendLastEnterNum", 1); }
    public static void setTournToSendLastEnterNum(Context c, int v) { pi(c, "TournToSendLastEnterNum", v); }
    public static boolean getWasShowReenter(Context c) { return gb(c, "WasShowReenter", false); }
    public static void setWasShowReenter(Context c, boolean v) { pb(c, "WasShowReenter", v); }
    public static void setWasEnterTourn(Context c, boolean v) { pb(c, "WasEnterTourn", v); }
    public static void setNeedCheckTournPlace(Context c, boolean v) { pb(c, "NeedCheckTournPlace", v); }
    public static void setNeedCheckWeklyPlace(Context c, boolean v) { pb(c, "NeedCheckWeklyPlace", v); }
    public static int getPuzzleXpDaily(Context c) { return gi(c, "PuzzleXpDaily", 0); }
    public static int getPuzzleXpPro(Context c) { return gi(c, "PuzzleXpPro", 0); }
    public static int getPuzzleXpPremium(Context c) { return gi(c, "PuzzleXpPremium", 0); }
    public static int getCalendarOld(Context c, int type) { return gi(c, k("CalendarOld", type), 0); }

    // ---- statistics: counts and best and average times per weekday (0 Sunday .. 6)

    public static int getCountTotal(Context c) { return gi(c, "CountTotal", 0); }
    public static void setCountTotal(Context c, int v) { pi(c, "CountTotal", v); }
    /** The profile argument names whose count this is; the caller has checked it is current. */
    public static void setCountTotal(Context c, int v, String profile) { setCountTotal(c, v); }
    public static void setCountTotal2(Context c, int v, String profile) { setCountTotal(c, v); }
    public static int getCountTotalPro(Context c) { return gi(c, "CountTotalPro", 0); }
    public static void setCountTotalPro(Context c, int v, String profile) { pi(c, "CountTotalPro", v); }
    public static void setCountTotalPro2(Context c, int v, String profile) { setCountTotalPro(c, v, profile); }
    public static int getCountTotalPremium(Context c) { return gi(c, "CountTotalPremium", 0); }
    public static void setCountTotalPremium(Context c, int v, String profile) { pi(c, "CountTotalPremium", v); }
    public static void setCountTotalPremium2(Context c, int v, String profile) { setCountTotalPremium(c, v, profile); }
    public static void setCountTotalPuzzles(Context c, int v, String profile) { pi(c, "CountTotalPuzzles", v); }
    public static void setCountTotalPuzzles2(Context c, int v, String profile) { setCountTotalPuzzles(c, v, profile); }
    public static void setCountBonus(Context c, int v) { pi(c, "CountBonus", v); }
    public static void setCountBonus(Context c, int v, String profile) { setCountBonus(c, v); }
    public static void setCountBonus2(Context c, int v, String profile) { setCountBonus(c, v); }
    public static void setSolvedInWeekDayCount(Context c, int day, int v) { pi(c, k("SolvedInWeekDayCount", day), v); }
    public static void setDefaultSolvedInWeekDayCount(Context c, int day, int v) { setSolvedInWeekDayCount(c, day, v); }
    public static long getServerTopWeekDayTime(Context c, int day) { return gl(c, k("ServerTopWeekDayTime", day), 0L); }
    public static void setServerTopWeekDayTime(Context c, long v, int day) { batch(c, "common2").putLong(k("ServerTopWeekDayTime", day), v); }
    public static long getServerTopWeekDayTimePro(Context c, int day) { return gl(c, k("ServerTopWeekDayTimePro", day), 0L); }
    public static void setServerTopWeekDayTimePro(Context c, long v, int day) { batch(c, "common2").putLong(k("ServerTopWeekDayTimePro", day), v); }
    public static long getServerTopWeekDayTimePremium(Context c, int day) { return gl(c, k("ServerTopWeekDayTimePremium", day), 0L); }
    public static void setServerTopWeekDayTimePremium(Context c, long v, int day) { batch(c, "common2").putLong(k("ServerTopWeekDayTimePremium", day), v); }
    public static void setServerAverageWeekDayTime(Context c, long v, int day) { batch(c, "common2").putLong(k("ServerAverageWeekDayTime", day), v); }
    public static void setServerAverageWeekDayTimePro(Context c, long v, int day) { batch(c, "common2").putLong(k("ServerAverageWeekDayTimePro", day), v); }
    public static void setServerAverageWeekDayTimePremium(Context c, long v, int day) { batch(c, "common2").putLong(k("ServerAverageWeekDayTimePremium", day), v); }
    public static long getServerCommonTopWeekDayTime(Context c, int day) { return gl(c, k("ServerCommonTopWeekDayTime", day), 0L); }
    public static void setServerCommonTopWeekDayTime(Context c, long v, int day) { batch(c, "common3").putLong(k("ServerCommonTopWeekDayTime", day), v); }
    public static long getServerCommonTopWeekDayTimePro(Context c, int day) { return gl(c, k("ServerCommonTopWeekDayTimePro", day), 0L); }
    public static void setServerCommonTopWeekDayTimePro(Context c, long v, int day) { batch(c, "common3").putLong(k("ServerCommonTopWeekDayTimePro", day), v); }
    public static long getServerCommonTopWeekDayTimePremium(Context c, int day) { return gl(c, k("ServerCommonTopWeekDayTimePremium", day), 0L); }
    public static void setServerCommonTopWeekDayTimePremium(Context c, long v, int day) { batch(c, "common3").putLong(k("ServerCommonTopWeekDayTimePremium", day), v); }
    /** Holds the setServer(Average|Top)WeekDayTime* writes; the caller applies it. */
    public static SharedPreferences.Editor getEditorSetCommon2(Context c) { return batch(c, "common2"); }
    /** Holds the setServerCommonTopWeekDayTime* writes; the caller applies it. */
    public static SharedPreferences.Editor getEditorSetCommon3(Context c) { return batch(c, "common3"); }
    /** Closes the getCommon parse; its setters have applied already. */
    public static SharedPreferences.Editor getEditorSetCommon4(Context c) { return batch(c, "common4"); }

    // ---- awards, keyed by award id; the server's order is kept as IdByNum_<i>

    public static int getAwardsCountTotal(Context c) { return gi(c, "AwardsCount", 0); }
    public static void setAwardsCount(Context c, int v) { pi(c, "AwardsCount", v); }
    public static int getIdByNum(Context c, int i) { return gi(c, k("IdByNum", i), 0); }
    public static void setIdByNum(Context c, int id, int i) { pi(c, k("IdByNum", i), id); }
    public static String getAwardsName(Context c, int id) { return gs(c, k("AwardsName", id), ""); }
    public static void setAwardsName(Context c, String v, int id) { ps(c, k("AwardsName", id), v); }
    public static String getAwardsNameByNum(Context c, int i) { return getAwardsName(c, getIdByNum(c, i)); }
    public static String getAwardsDescription(Context c, int id) { return gs(c, k("AwardsDescription", id), ""); }
    public static void setAwardsDescription(Context c, String v, int id) { ps(c, k("AwardsDescription", id), v); }
    public static String getAwardsDescriptionByNum(Context c, int i) { return getAwardsDescription(c, getIdByNum(c, i)); }
    public static int getAwardsPrice(Context c, int id) { return gi(c, k("AwardsPrice", id), 0); }
    public static void setAwardsPrice(Context c, int v, int id) { pi(c, k("AwardsPrice", id), v); }
    public static int getAwardsPriceByNum(Context c, int i) { return getAwardsPrice(c, getIdByNum(c, i)); }
    public static int getAwardsEvent(Context c, int id) { return gi(c, k("AwardsEvent", id), 0); }
    public static void setAwardsEvent(Context c, int v, int id) { pi(c, k("AwardsEvent", id), v); }
    public static boolean getWasAward(Context c, int id) { return gb(c, k("WasAward", id), false); }
    public static void setWasAward(Context c, boolean v, int id) { pb(c, k("WasAward", id), v); }
    public static void setWasAwardNoCommit(Context c, boolean v, int id) { batch(c, "award").putBoolean(k("WasAward", id), v); }
    public static void setWasAwardDefaultNoCommit(Context c, boolean v, int id) { setWasAwardNoCommit(c, v, id); }
    /** Writes the NoCommit award flags set since the last call. */
    public static void setWasAwardCommit(Context c) { batch(c, "award").commit(); }
    /** True when the server's award count differs from the awards held here. */
    public static boolean needUpdateAwards(Context c, int serverCount) {
        int held = 0;
        for (int i = 0; i < Const.AWARDS_MAX_ID; i++) if (getWasAward(c, i)) held++;
        return held != serverCount;
    }
    public static boolean getWasAwardToShow(Context c, int id) { return gb(c, k("WasAwardToShow", id), false); }
    public static boolean getWasAwardToShowGuest(Context c, int id) { return getWasAwardToShow(c, id); }
    public static void setWasAwardToShow(Context c, boolean v, int id) { pb(c, k("WasAwardToShow", id), v); }
    public static void setWasLevelToShow(Context c, boolean v, int level, int coins) { ed(c).putBoolean("WasLevelToShow", v).putInt("WasLevelToShowLevel", level).putInt("WasLevelToShowCoins", coins).apply(); }
    public static boolean getNeedToUpdateAwards(Context c) { return gb(c, "NeedToUpdateAwards", false); }
    public static void setNeedToUpdateAwards(Context c, boolean v) { pb(c, "NeedToUpdateAwards", v); }

    // ---- bonus puzzles by slot; slot 1000 is the current one

    public static int getBonusCount(Context c) { return gi(c, "BonusCount", 0); }
    public static void setBonusCount(Context c, int v) { pi(c, "BonusCount", v); }
    /** "_bonus_" + server id; "" when empty. */
    public static String getBonusId(Context c, int slot) { return gs(c, k("BonusId", slot), ""); }
    public static void setBonusId(Context c, String v, int slot) { ps(c, k("BonusId", slot), v); }
    /** Logo url; "0" when there is none. */
    public static String getBonusImage(Context c, int slot) { return gs(c, k("BonusImage", slot), "0"); }
    public static void setBonusImage(Context c, String v, int slot) { ps(c, k("BonusImage", slot), v); }
    public static String getBonusName(Context c, int slot) { return gs(c, k("BonusName", slot), ""); }
    public static void setBonusName(Context c, String v, int slot) { ps(c, k("BonusName", slot), v); }
    public static int getBonusCoast(Context c, int slot) { return gi(c, k("BonusCoast", slot), 0); }
    public static void setBonusCoast(Context c, int v, int slot) { pi(c, k("BonusCoast", slot), v); }
    public static long getBonusEnd(Context c, int slot) { return gl(c, k("BonusEnd", slot), 0L); }
    public static void setBonusEnd(Context c, long v, int slot) { pl(c, k("BonusEnd", slot), v); }
    public static void setBonusDate(Context c, String v, int slot) { ps(c, k("BonusDate", slot), v); }
    public static void setBonusPostImage(Context c, String v, int slot) { ps(c, k("BonusPostImage", slot), v); }
    public static int getBonusPrice1(Context c) { return gi(c, "BonusPrice1", 0); }
    public static void setBonusPrice1(Context c, int v) { pi(c, "BonusPrice1", v); }
    public static void setBonusPrice2(Context c, int v) { pi(c, "BonusPrice2", v); }
    public static int getBonusPrice3(Context c) { return gi(c, "BonusPrice3", 0); }
    public static void setBonusPrice3(Context c, int v) { pi(c, "BonusPrice3", v); }
    public static void setBonusCoinsDateApply(Context c, long v) { pl(c, "BonusCoinsDate", v); }
    public static void setBonusCoinsDelayApply(Context c, long v) { pl(c, "BonusCoinsDelay", v); }
    public static void setBonusCoinsNeedToShow(Context c, boolean v) { pb(c, "BonusCoinsNeedToShow", v); }

    // ---- home levels, collection and mini games

    public static int getHomeLevel(Context c) { return gi(c, "HomeLevel", 1); }
    public static void setHomeLevel(Context c, int v) { pi(c, "HomeLevel", v); }
    /** Batched per category id until applyHomeCategory. */
    public static void addHomeCategory(Context c, int id, int endLevel, String image, int coins) {
        batch(c, "home").putInt(k("HomeCrossEndLevel", id), endLevel).putString(k("HomeCrossImage", id), image).putInt(k("HomeCrosCoins", id), coins);
    }
    public static void applyHomeCategory(Context c) { batch(c, "home").apply(); }
    public static int getHomeCrossEndLevel(Context c, int id) { return gi(c, k("HomeCrossEndLevel", id), 0); }
    public static String getHomeCrossImage(Context c, int id) { return gs(c, k("HomeCrossImage", id), ""); }
    public static int getHomeCrosCoins(Context c, int id) { return gi(c, k("HomeCrosCoins", id), 0); }
    public static int getCurrentActive(Context c) { return gi(c, "CurrentActive", 0); }
    public static void setCurrentActive(Context c, int v) { pi(c, "CurrentActive", v); }
    public static int getSetsCount(Context c) { return gi(c, "SetsCount", 0); }
    public static int getCurrentSet(Context c, String game) { return gi(c, k("CurrentSet", game), 1); }
    public static void setCurrentSet(Context c, int v, String game) { pi(c, k("CurrentSet", game), v); }
    public static int getCurrentCategory(Context c, String game) { return gi(c, k("CurrentCategory", game), 1); }
    public static void setCurrentCategory(Context c, int v, String game) { pi(c, k("CurrentCategory", game), v); }
    public static int getCurrentLevel(Context c, String game) { return gi(c, k("CurrentLevel", game), 1); }
    public static void setCurrentLevel(Context c, int v, String game) { pi(c, k("CurrentLevel", game), v); }
    public static int getGameSetHint(Context c, String set, String game) { return gi(c, k("GameSetHint", set, game), 0); }
    public static void setGameSetHint(Context c, int v, String set, String game) { pi(c, k("GameSetHint", set, game), v); }
    public static long getSetLockTime(Context c, String set, String game) { return gl(c, k("GameSetLockTime", set, game), 0L); }
    public static void setGameSetLockTime(Context c, long v, String set, String game) { pl(c, k("GameSetLockTime", set, game), v); }
    public static int getSetLockPrice(Context c, String set, String game) { return gi(c, k("GameSetUnlockPrice", set, game), 0); }
    public static void setGameSetUnlockPrice(Context c, int v, String set, String game) { pi(c, k("GameSetUnlockPrice", set, game), v); }
    public static long getCategoryLockTime(Context c, String set, String game) { return gl(c, k("GameSetCatLockTime", set, game), 0L); }
    public static void setGameSetCatLockTime(Context c, long v, String set, String game) { pl(c, k("GameSetCatLockTime", set, game), v); }
    public static int getCategoryLockPrice(Context c, String set, String game) { return gi(c, k("GameSetCatUnlockPrice", set, game), 0); }
    public static void setGameSetCatUnlockPrice(Context c, int v, String set, String game) { pi(c, k("GameSetCatUnlockPrice", set, game), v); }
    public static String getGameSetCategoryId(Context c, String set, String game, String cat) { return gs(c, k("GameSetCategoryId", set, game, cat), ""); }
    public static void setGameSetCategoryId(Context c, String v, String set, String game, String cat) { ps(c, k("GameSetCategoryId", set, game, cat), v); }
    public static void setGameSetCategoryName(Context c, String v, String set, String game, String cat) { ps(c, k("GameSetCategoryName", set, game, cat), v); }
    public static void setGameSetCategoryImage(Context c, String v, String set, String game, String cat) { ps(c, k("GameSetCategoryImage", set, game, cat), v); }
    public static int getGameSetCategoryCoins(Context c, String set, String game, String cat) { return gi(c, k("GameSetCategoryCoins", set, game, cat), 0); }
    public static void setGameSetCategoryCoins(Context c, int v, String set, String game, String cat) { pi(c, k("GameSetCategoryCoins", set, game, cat), v); }
    public static int getGameSetCategoryLevels(Context c, String set, String game, String cat) { return gi(c, k("GameSetCategoryLevels", set, game, cat), 0); }
    public static void setGameSetCategoryLevels(Context c, int v, String set, String game, String cat) { pi(c, k("GameSetCategoryLevels", set, game, cat), v); }
    public static int getGameSetCategoryGems(Context c, String set, String game, String cat) { return gi(c, k("GameSetCategoryGems", set, game, cat), 0); }
    public static int getGameSetCategoryXP(Context c, String set, String game, String cat) { return gi(c, k("GameSetCategoryXP", set, game, cat), 0); }
    public static String getLevelId(Context c, String categoryId, String level) { return gs(c, k("LevelId", categoryId, level), "0"); }
    public static void setLevelId(Context c, String v, String categoryId, String level) { ps(c, k("LevelId", categoryId, level), v); }
    public static void setLevelName(Context c, String v, String categoryId, String level) { ps(c, k("LevelName", categoryId, level), v); }
    public static int getLevelCoins(Context c, String categoryId, String level) { return gi(c, k("LevelCoins", categoryId, level), 0); }
    public static void setLevelCoins(Context c, int v, String categoryId, String level) { pi(c, k("LevelCoins", categoryId, level), v); }
    public static int getLevelGems(Context c, String categoryId, String level) { return gi(c, k("LevelGems", categoryId, level), 0); }
    public static int getLevelXP(Context c, String categoryId, String level) { return gi(c, k("LevelXP", categoryId, level), 0); }
    public static void setMindLevelProgress2(Context c, String levelId, String v) { ps(c, k("MindLevelProgress", levelId), v); }
    public static void setLockTime(Context c, String game, long v) { pl(c, k("LockTime", game), v); }
    public static void setShowCategoryLocked(Context c, boolean v, String game) { pb(c, k("ShowCategoryLocked", game), v); }
    public static boolean getWasShowedHintMini(Context c, String setAndGame) { return gb(c, k("WasShowedHintMini", setAndGame), false); }
    public static void setWasShowedHintMini(Context c, String setAndGame) { pb(c, k("WasShowedHintMini", setAndGame), true); }

    // ---- friends. Invitable friends are batched until applyI.

    public static int getInvitableFriendsCount(Context c) { return gi(c, "InvitableFriendsCount", 0); }
    public static void saveInvitableFriendsCount(Context c, int v) { pi(c, "InvitableFriendsCount", v); }
    public static String getInvitableFriendName(Context c, int i) { return gs(c, k("InvitableFriendName", i), ""); }
    public static void saveInvitableFriendName(Context c, int i, String v) { batch(c, "friends").putString(k("InvitableFriendName", i), v); }
    public static void saveInvitableFriendPicture(Context c, int i, String v) { batch(c, "friends").putString(k("InvitableFriendPicture", i), v); }
    public static void saveInvitableFriendId(Context c, int i, String v) { batch(c, "friends").putString(k("InvitableFriendId", i), v); }
    /** Day start stamped when the friend was invited. */
    public static long getInvitableFriendDate(Context c, int i) { return gl(c, k("InvitableFriendDate", i), 0L); }
    public static void saveInvitableFriendDate(Context c, int i, long v) { batch(c, "friends").putLong(k("InvitableFriendDate", i), v); }
    public static void applyI(Context c) { batch(c, "friends").apply(); }
    public static void setInvitableFriendsUpdated(Context c, boolean v) { pb(c, "InvitableFriendsUpdated", v); }
    public static void setLastInvitableUpdateTime(Context c, long v) { pl(c, "LastInvitableUpdateTime", v); }
    public static void setLastInviteClickTime(Context c, long v) { pl(c, "LastInviteClickTime", v); }
    public static int getPlayingFriendsCount(Context c) { return gi(c, "PlayingFriendsCount", 0); }
    public static String getPlayingFriendId(Context c, int i) { return gs(c, k("PlayingFriendId", i), ""); }
    public static String getPlayingFriendName(Context c, int i) { return gs(c, k("PlayingFriendName", i), ""); }
    public static void setPlayingFriendsUpdated(Context c, boolean v) { pb(c, "PlayingFriendsUpdated", v); }

    // ---- settings (all on until switched off)

    public static boolean getSettingsSound(Context c) { return gb(c, "SettingsSound", true); }
    public static boolean getSettingsClues(Context c) { return gb(c, "SettingsClues", true); }
    public static boolean getSettingsCells(Context c) { return gb(c, "SettingsCells", true); }
    public static boolean getSettingsReminder(Context c) { return gb(c, "SettingsReminder", true); }
    public static boolean getSettingsReminderDaily(Context c) { return gb(c, "SettingsReminderDaily", true); }
    public static boolean getSettingsBonus(Context c) { return gb(c, "SettingsBonus", true); }
    public static void setSettingsSound(Context c, boolean v) { pb(c, "SettingsSound", v); }
    public static void setSettingsClues(Context c, boolean v) { pb(c, "SettingsClues", v); }
    public static void setSettingsCells(Context c, boolean v) { pb(c, "SettingsCells", v); }
    public static void setSettingsReminder(Context c, boolean v) { pb(c, "SettingsReminder", v); }
    public static void setSettingsReminderDaily(Context c, boolean v) { pb(c, "SettingsReminderDaily", v); }
    public static void setSettingsBonus(Context c, boolean v) { pb(c, "SettingsBonus", v); }

    // ---- notifications and "not showed" reminders

    public static long getLastNotificationTime(Context c) { return gl(c, "LastNotificationTime", 0L); }
    public static void setLastNotificationTime(Context c, long v) { pl(c, "LastNotificationTime", v); }
    public static int getNotificationFinishedTodayCount(Context c) { return gi(c, "NotificationFinishedTodayCount", 0); }
    public static void setNotificationFinishedTodayCount(Context c, int v) { pi(c, "NotificationFinishedTodayCount", v); }
    public static int getNotificationFinishedTodayStep(Context c) { return gi(c, "NotificationFinishedTodayStep", 0); }
    public static void setNotificationFinishedTodayStep(Context c, int v) { pi(c, "NotificationFinishedTodayStep", v); }
    public static int getNotificationStepTourn(Context c) { return gi(c, "NotificationStepTourn", 0); }
    public static void setNotificationStepTourn(Context c, int v) { pi(c, "NotificationStepTourn", v); }
    /** -1 until the tutorial reminder was first armed (Utils.checkForSetAlarmsOnPause), then 0..2. */
    public static int getNotificationStepTutorial(Context c) { return gi(c, "NotificationStepTutorial", -1); }
    public static void setNotificationStepTutorial(Context c, int v) { pi(c, "NotificationStepTutorial", v); }
    public static int getNotificationStepUnfin(Context c) { return gi(c, "NotificationStepUnfin", 0); }
    public static void setNotificationStepUnfin(Context c, int v) { pi(c, "NotificationStepUnfin", v); }
    public static boolean getNeedSend62(Context c) { return gb(c, "NeedSend62", false); }
    public static void setNeedSend62(Context c, boolean v) { pb(c, "NeedSend62", v); }
    public static void setNotShowedPlace(Context c, int v) { pi(c, "NotShowedPlace", v); }
    public static void setNotShowedPlaceDaily(Context c, int v) { pi(c, "NotShowedPlaceDaily", v); }
    public static void setNotShowedPlacePro(Context c, int v) { pi(c, "NotShowedPlacePro", v); }
    public static void setNotShowedPlacePremium(Context c, int v) { pi(c, "NotShowedPlacePremium", v); }
    public static void setNotShowedPriceDaily(Context c, int v) { pi(c, "NotShowedPriceDaily", v); }
    public static void setNotShowedPricePro(Context c, int v) { pi(c, "NotShowedPricePro", v); }
    public static void setNotShowedPricePremium(Context c, int v) { pi(c, "NotShowedPricePremium", v); }
    public static void setNotShowedTypeDaily(Context c, int v) { pi(c, "NotShowedTypeDaily", v); }
    public static void setNotShowedTypePro(Context c, int v) { pi(c, "NotShowedTypePro", v); }
    public static void setNotShowedTypePremium(Context c, int v) { pi(c, "NotShowedTypePremium", v); }
    public static void setNotShowedDateDaily(Context c, String v) { ps(c, "NotShowedDateDaily", v); }
    public static void setNotShowedDatePro(Context c, String v) { ps(c, "NotShowedDatePro", v); }
}
