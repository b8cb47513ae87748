/*
 * Static accessors keep the app's persistent state in the single private SharedPreferences file
 * named PREFS_NAME, with indexed keys built by key() from a base name plus id, type or slot parts.
 * Most setters open a new editor and apply one key at once. The batched families instead queue
 * their writes in a per-name editor that batch() caches in BATCHES, and only the matching apply or
 * commit call writes them. Indexed lists such as the in-progress list are kept as one key per slot
 * plus a count key that bounds every read. The board helpers turn a Letters grid into two parallel
 * strings walked in the same column-then-cell order and read them back into the grid, and
 * saveDataAndSend then calls RequestsHelper.postCrosswordStatus; setProfileID is the only method
 * that calls back into a screen, and PROFILE_READY_TOLD limits that to once per profile per
 * screen.
 */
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
import java.util.WeakHashMap;

/**
 * Everything the app keeps between runs, in one SharedPreferences file.
 *
 * Conventions the callers rely on:
 * - Indexed values are stored under base + "_" + part [+ "_" + part]. A setter that is handed a
 *   prebuilt key ("gold_1", "5") therefore meets the getter that builds it from its parts
 *   ("gold", 1 or 5).
 * - Plain setters apply at once. The batched families stay in a shared editor until their closing
 *   call: setServer(Average|Top)WeekDayTime* until getWeekDayTimesEditor().apply(),
 *   setServerCommonTopWeekDayTime* until getCommonTopWeekDayTimesEditor().apply(), setWasAward(Default)NoCommit
 *   until setWasAwardCommit, the tournament and piggy settings until setTournCommit, the invitable
 *   friends until applyInvitableFriends and addHomeCategory until applyHomeCategory. getCommonParseEditor is the
 *   editor the getCommon parse commits last; its setters have already applied.
 * - Defaults are the "not set" values the callers test for: guest profile "default_user_new_new",
 *   user ids -1 (FB) and 0 (guest), "" for tokens, "no_data" for an unloaded product alias, "0" for
 *   no bonus image, "--:--" for a tournament time that is not set.
 * - One profile's data is kept at a time; the "Default"/"Guest" variants address the same keys.
 */
public class SaveDataHelper {

    /**
     * Name of the single preferences file; preferences() opens it with MODE_PRIVATE, so every
     * accessor in this class reads and writes the same store.
     */
    public static final String PREFS_NAME = "crossword_data";
    /**
     * Default returned by getProfileID, so a fresh install runs as this guest profile until
     * setProfileID stores another id.
     */
    public static final String GUEST_PROFILE = "default_user_new_new";

    /**
     * Pending editor per batch name ("tourn", "common2", "common3", "common4", "award", "home",
     * "friends"); an entry stays in the map after its apply or commit, so the next setter of that
     * batch writes into the same editor again.
     */
    private static final Map<String, SharedPreferences.Editor> BATCHES = new HashMap<>();
    /**
     * The SharedPreferences instance each cached batch editor was made from; batch() compares it
     * by identity to decide whether the cached editor still belongs to the current store.
     */
    private static final Map<String, SharedPreferences> BATCH_OWNERS = new HashMap<>();
    /** The profile each screen's setProfileID callback last heard of. */
    private static final Map<CallbackFromPrepearingImages, String> PROFILE_READY_TOLD = new WeakHashMap<>();

    /**
     * Holds no state; an instance is needed only because setProfileID and setSProfileID are
     * instance methods, and everything else is static.
     */
    public SaveDataHelper() {
    }

    // ---- storage primitives

    private static SharedPreferences preferences(Context c) { return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); }
    /**
     * Makes a new editor on every call, so each put helper below writes and applies its one key on
     * its own, independent of any pending batch editor.
     */
    private static SharedPreferences.Editor editor(Context c) { return preferences(c).edit(); }
    /**
     * Joins base and parts with '_', so key("TournPlaceEnd", "gold", 1) gives
     * "TournPlaceEnd_gold_1", the same string a setter produces from the prebuilt part "gold_1";
     * with no parts the base comes back unchanged.
     */
    private static String key(String base, Object... parts) {
        StringBuilder sb = new StringBuilder(base);
        // Each part goes through StringBuilder.append(Object), so the int 5 and the String "5"
        // produce the same key.
        for (Object p : parts) sb.append('_').append(p);
        return sb.toString();
    }
    /**
     * The getters pass the default straight to SharedPreferences, so a missing key yields def;
     * reading a key that was stored with another type throws ClassCastException from the platform.
     */
    private static int getInt(Context c, String key, int def) { return preferences(c).getInt(key, def); }
    private static long getLong(Context c, String key, long def) { return preferences(c).getLong(key, def); }
    private static boolean getBoolean(Context c, String key, boolean def) { return preferences(c).getBoolean(key, def); }
    private static String getString(Context c, String key, String def) { return preferences(c).getString(key, def); }
    private static float getFloat(Context c, String key, float def) { return preferences(c).getFloat(key, def); }
    /**
     * Each put helper applies at once: the in-memory values change before it returns, and the disk
     * write runs in the background.
     */
    private static void putInt(Context c, String key, int v) { editor(c).putInt(key, v).apply(); }
    private static void putLong(Context c, String key, long v) { editor(c).putLong(key, v).apply(); }
    private static void putBoolean(Context c, String key, boolean v) { editor(c).putBoolean(key, v).apply(); }
    private static void putString(Context c, String key, String v) { editor(c).putString(key, v).apply(); }
    private static void putFloat(Context c, String key, float v) { editor(c).putFloat(key, v).apply(); }

    /** The shared, not yet written editor of one batch, renewed only if the preferences object changed. */
    private static synchronized SharedPreferences.Editor batch(Context c, String name) {
        // getSharedPreferences returns the same instance for the same file name within a process,
        // so in practice the cached editor is reused from call to call.
        SharedPreferences prefs = preferences(c);
        SharedPreferences.Editor e = BATCHES.get(name);
        // A new editor is made on the first use of a name, or when the store instance differs;
        // writes still queued in the replaced editor are then dropped rather than written.
        if (e == null || BATCH_OWNERS.get(name) != prefs) {
            e = prefs.edit();
            // Both maps are updated together under the class lock, since the method is
            // synchronized, so BATCHES and BATCH_OWNERS always describe the same editor.
            BATCHES.put(name, e);
            BATCH_OWNERS.put(name, prefs);
        }
        // The caller chains puts on this editor, and nothing is written until the batch's closing
        // method calls apply or commit on it.
        return e;
    }

    // ---- profile and accounts

    /** The signed-in profile, or GUEST_PROFILE; never null. */
    public static String getProfileID(Context c) { return getString(c, "ProfileID", GUEST_PROFILE); }
    /**
     * Reads the same key with the same default as getProfileID; no separate "real" id is stored.
     */
    public static String getRealProfileID(Context c) { return getProfileID(c); }
    /**
     * Stores the profile the app now runs as; the caller posts login or registration itself. Each
     * screen's callback hears once per profile that it is ready, so the screen loads the profile's
     * data; its refresh sets the same id again, which does not call it back.
     */
    public void setProfileID(String newUserId, Context c, CallbackFromPrepearingImages callback) {
        // The id is applied before the callback runs, so a screen that reads getProfileID inside
        // callbackIsReady already sees the new value.
        putString(c, "ProfileID", newUserId);
        // PROFILE_READY_TOLD.put returns the id this callback last heard, or null the first time,
        // and the callback fires only when that differs: A then A fires once, A then B fires
        // twice. newUserId must not be null, because equals is called on it.
        if (callback != null && !newUserId.equals(PROFILE_READY_TOLD.put(callback, newUserId))) {
            // The screen is always told true from here.
            callback.callbackIsReady(true);
        }
    }
    /**
     * Delegates to setProfileID, with the same once-per-profile callback rule.
     */
    public void setSProfileID(String newUserId, Context c, CallbackFromPrepearingImages callback) { setProfileID(newUserId, c, callback); }
    /** Server id of the signed-in account; negative when there is none. */
    public static int getFbUserId(Context c) { return getInt(c, "FbUserId", -1); }
    /**
     * Only this setter writes FbUserId, so returning to "no account" means storing a negative
     * value here.
     */
    public static void setFbUserId(Context c, int v) { putInt(c, "FbUserId", v); }
    /** Server id of the guest; 0 until registered. */
    public static int getGuestUserId(Context c) { return getInt(c, "GuestUserId", 0); }
    public static void setGuestUserId(Context c, int v) { putInt(c, "GuestUserId", v); }
    public static void setNewUserIdPadding(String v, Context c) { putString(c, "NewUserIdPadding", v); }
    /**
     * The guest name falls back to "Guest", while the FB name below falls back to "".
     */
    public static String getGuestName(Context c) { return getString(c, "GuestName", "Guest"); }
    public static void setGuestName(Context c, String v) { putString(c, "GuestName", v); }
    public static String getFBName(Context c) { return getString(c, "FBName", ""); }
    public static void setFBName(Context c, String v) { putString(c, "FBName", v); }
    /**
     * FBNameWasSet and FBEmailWasSet are string-typed keys; reading them with getBoolean would
     * throw ClassCastException.
     */
    public static void setFBNameWasSet(Context c, String v) { putString(c, "FBNameWasSet", v); }
    /**
     * The email is keyed per account id as FBEmail_<fbId>, so each account keeps its own address.
     */
    public static void setFBEmail(Context c, String fbId, String email) { putString(c, key("FBEmail", fbId), email); }
    public static void setFBEmailWasSet(Context c, String v) { putString(c, "FBEmailWasSet", v); }
    public static boolean getIsNewFb(Context c) { return getBoolean(c, "IsNewFb", false); }
    public static void setIsNewFb(Context c, boolean v) { putBoolean(c, "IsNewFb", v); }
    public static void setWasNewFB(Context c, boolean v) { putBoolean(c, "WasNewFB", v); }
    /**
     * IsFirstSession defaults to false, so it reads true only after a caller stored true.
     */
    public static boolean getIsFirstSession(Context c) { return getBoolean(c, "IsFirstSession", false); }
    public static void setIsFirstSession(Context c, boolean v) { putBoolean(c, "IsFirstSession", v); }
    /** 0 until the first start was recorded. */
    public static long getFirstStartTime(Context c) { return getLong(c, "FirstStartTime", 0L); }
    /**
     * Any non-zero value stored here makes getFirstStartTime report a recorded start.
     */
    public static void setFirstStartTime(Context c, long v) { putLong(c, "FirstStartTime", v); }
    public static void setFirstUpdateTime(Context c, long v) { putLong(c, "FirstUpdateTime", v); }
    public static long getServerInstallDate(Context c) { return getLong(c, "ServerInstallDate", 0L); }
    /**
     * The server-side install date; getProUserInstallDate builds the Pro unlock time on top of it.
     */
    public static void setServerInstallDate(Context c, long v) { putLong(c, "ServerInstallDate", v); }
    public static void setLastLoginChangeTime(Context c, long v) { putLong(c, "LastLoginChangeTime", v); }
    public static void setLastRegisterTime(Context c, long v) { putLong(c, "LastRegisterTime", v); }
    /**
     * Written only by setLoginDescription, together with LoginDescriptionDDNA, so both come from
     * the same call.
     */
    public static String getLoginDescription(Context c) { return getString(c, "LoginDescription", ""); }
    /** The screen the last login started from. */
    public static String getLoginDescriptionDDNA(Context c) { return getString(c, "LoginDescriptionDDNA", ""); }
    /**
     * The class name comes first and the description second, but the keys are LoginDescription for
     * the description and LoginDescriptionDDNA for the class name.
     */
    public static void setLoginDescription(String className, String description, Context c) {
        // One editor holds both keys, so a single apply stores them together.
        editor(c).putString("LoginDescription", description).putString("LoginDescriptionDDNA", className).apply();
    }

    // ---- tokens, keyed by user id; "" when there is none

    public static String getTokenV5(Context c, String userId) { return getString(c, key("TokenV5", userId), ""); }
    /**
     * Keyed per user id, so TokenV5_42 and TokenV5_7 are separate entries, and switching profiles
     * leaves the other account's token in place.
     */
    public static void setTokenV5(Context c, String userId, String v) { putString(c, key("TokenV5", userId), v); }
    /**
     * The TokenV5 issue time is stored as a long, while setTokenTime below stores its time as a
     * String; each must be read back with the matching type.
     */
    public static void setTokenV5Time(Context c, String userId, long v) { putLong(c, key("TokenV5Time", userId), v); }
    public static String getToken(Context c, String userId) { return getString(c, key("Token", userId), ""); }
    public static void setToken(Context c, String userId, String v) { putString(c, key("Token", userId), v); }
    /**
     * TokenTime_<userId> holds a String, not a long like TokenV5Time.
     */
    public static void setTokenTime(Context c, String userId, String v) { putString(c, key("TokenTime", userId), v); }
    public static String getStaticToken(Context c, String userId) { return getString(c, key("StaticToken", userId), ""); }
    /**
     * StaticToken_<userId> is a third per-user key family, next to Token and TokenV5.
     */
    public static void setStaticToken(Context c, String userId, String v) { putString(c, key("StaticToken", userId), v); }
    /**
     * LastToken and LastTokenWasSend are single keys that do not depend on the profile, unlike the
     * per-user token families above.
     */
    public static void setLastToken(Context c, String v) { putString(c, "LastToken", v); }
    public static void setLastTokenWasSend(Context c, String v) { putString(c, "LastTokenWasSend", v); }

    // ---- request throttling, keyed by request name

    public static long getLastRequestUserTime(Context c, String name) { return getLong(c, key("LastRequestUserTime", name), 0L); }
    /**
     * Keyed per request name as LastRequestUserTime_<name>; getLastRequestUserTime returns 0 for a
     * name that was never stored.
     */
    public static void setLastRequestUserTime(Context c, long v, String name) { putLong(c, key("LastRequestUserTime", name), v); }
    /**
     * Writes the same key as setLastRequestUserTime; the 2 suffix changes nothing.
     */
    public static void setLastRequestUserTime2(Context c, long v, String name) { setLastRequestUserTime(c, v, name); }
    /**
     * A long per request name, 0 until a hash was stored for that name.
     */
    public static long getLastRequestHash(Context c, String name) { return getLong(c, key("LastRequestHash", name), 0L); }
    public static void setLastRequestHash(Context c, long v, String name) { putLong(c, key("LastRequestHash", name), v); }
    /**
     * Delegates to setLastRequestHash: same key, applied at once.
     */
    public static void setLastRequestHash2(Context c, long v, String name) { setLastRequestHash(c, v, name); }
    /**
     * LastRequestTime, LastRequestUserTime and LastRequestFbTime are three separate key families,
     * even for the same request name.
     */
    public static long getLastRequestTime(Context c, String name) { return getLong(c, key("LastRequestTime", name), 0L); }
    public static void setLastRequestTime(Context c, long v, String name) { putLong(c, key("LastRequestTime", name), v); }
    public static long getLastRequestFbTime(Context c, String name) { return getLong(c, key("LastRequestFbTime", name), 0L); }
    public static void setLastRequestFbTime(Context c, long v, String name) { putLong(c, key("LastRequestFbTime", name), v); }
    /**
     * Delegates to setLastRequestFbTime, with the same key.
     */
    public static void setLastRequestFbTime2(Context c, long v, String name) { setLastRequestFbTime(c, v, name); }
    /** User id of the last user-data request. */
    public static int getLastRequestUser(Context c) { return (int) getLong(c, "LastRequestUser", 0L); }
    /**
     * Stored as a long, but getLastRequestUser casts it to int, so only values inside the int
     * range come back unchanged.
     */
    public static void setLastRequestUser(Context c, long v) { putLong(c, "LastRequestUser", v); }
    /**
     * Same long-stored, int-read pattern as LastRequestUser.
     */
    public static int getLastRequestUserResponce(Context c) { return (int) getLong(c, "LastRequestUserResponce", 0L); }
    public static void setLastRequestUserResponce(Context c, long v) { putLong(c, "LastRequestUserResponce", v); }
    /**
     * Defaults to true, so requests run until false is stored.
     */
    public static boolean getRequestsEnabled(Context c) { return getBoolean(c, "RequestsEnabled", true); }
    public static void setRequestsEnabled(Context c, boolean v) { putBoolean(c, "RequestsEnabled", v); }
    public static long getLastCommonTime(Context c) { return getLong(c, "LastCommonTime", 0L); }
    /**
     * 0 until a special update time was stored.
     */
    public static long getSpecialUpdateTime(Context c) { return getLong(c, "SpecialUpdateTime", 0L); }
    public static void setSpecialUpdateTime(Context c, long v) { putLong(c, "SpecialUpdateTime", v); }
    public static long getBonusUpdateTime(Context c) { return getLong(c, "BonusUpdateTime", 0L); }
    public static long getCrosswordRefreshedLastTime(Context c) { return getLong(c, "CrosswordRefreshedLastTime", 0L); }
    /**
     * Writes the key ServerVersion; "Apply" in the method name only marks that the write applies
     * at once.
     */
    public static void setServerVersionApply(int v, Context c) { putInt(c, "ServerVersion", v); }

    // ---- clock

    /** Device time minus server time, in ms. */
    public static long getTimeCorrection(Context c) { return getLong(c, "TimeCorrection", 0L); }
    /**
     * A positive correction means the device clock runs ahead; getTimeActual, getWasSubscribed and
     * getIsUnlockedPro subtract it from System.currentTimeMillis().
     */
    public static void setTimeCorrection(long v, Context c) { putLong(c, "TimeCorrection", v); }
    /** The last server time TimeUpdateService stored; the corrected device clock until it has run. */
    public static long getTimeActual(Context c) { return getLong(c, "TimeActual", System.currentTimeMillis() - getTimeCorrection(c)); }
    /**
     * Once this is stored, getTimeActual returns this fixed value instead of its fallback of
     * device time minus correction, for example 10,000 − 2,000 = 8,000.
     */
    public static void setTimeActual(long v, Context c) { putLong(c, "TimeActual", v); }
    /** True after the device clock changed, until the server time was read again. */
    public static boolean getTimeNeedUpdate(Context c) { return getBoolean(c, "TimeNeedUpdate", false); }
    /**
     * The getter defaults to false, so only an explicit true marks the clock as needing a server
     * read.
     */
    public static void setTimeNeedUpdate(boolean v, Context c) { putBoolean(c, "TimeNeedUpdate", v); }
    /**
     * AlarmNeedUpdate follows the same false-until-set rule as TimeNeedUpdate.
     */
    public static boolean getAlarmNeedUpdate(Context c) { return getBoolean(c, "AlarmNeedUpdate", false); }
    public static void setAlarmNeedUpdate(boolean v, Context c) { putBoolean(c, "AlarmNeedUpdate", v); }

    // ---- coins, gems, energy, piggy bank

    public static int getCoinsCount(Context c) { return getInt(c, "CoinsCount", 0); }
    /**
     * Coins, gems and the piggy balance all read 0 in a new store.
     */
    public static void setCoinsCount(int v, Context c) { putInt(c, "CoinsCount", v); }
    public static int getGemsCount(Context c) { return getInt(c, "GemsCount", 0); }
    public static void setGemsCount(int v, Context c) { putInt(c, "GemsCount", v); }
    /**
     * EnergyCount defaults to 6, the same as EnergySize's default, so a store with neither key
     * reads as a full bar of 6 out of 6.
     */
    public static int getEnergyCount(Context c) { return getInt(c, "EnergyCount", 6); }
    public static void setEnergyCount(int v, Context c) { putInt(c, "EnergyCount", v); }
    /**
     * EnergySize is the capacity; nothing in this class clamps EnergyCount to it.
     */
    public static int getEnergySize(Context c) { return getInt(c, "EnergySize", 6); }
    public static void setEnergySize(int v, Context c) { putInt(c, "EnergySize", v); }
    /**
     * Both energy timers read 0 until a time was stored.
     */
    public static long getEnergyTimer(Context c) { return getLong(c, "EnergyTimer", 0L); }
    public static void setEnergyTimer(Context c, long v) { putLong(c, "EnergyTimer", v); }
    public static long getEnergy6hTimer(Context c) { return getLong(c, "Energy6hTimer", 0L); }
    public static void setEnergy6hTimer(Context c, long v) { putLong(c, "Energy6hTimer", v); }
    public static int getPiggyBalance(Context c) { return getInt(c, "PiggyBalance", 0); }
    public static void setPiggyBalance(Context c, int v) { putInt(c, "PiggyBalance", v); }
    public static int getPiggyCoinsForWord(Context c) { return getInt(c, "PiggyCoinsForWord", 0); }
    /**
     * Unlike setPiggyBalance, this queues into the "tourn" batch, so getPiggyCoinsForWord keeps
     * returning the previously stored value until setTournCommit writes the batch.
     */
    public static void setPiggyCoinsForWord(Context c, int v) { batch(c, "tourn").putInt("PiggyCoinsForWord", v); }
    public static int getPiggyHelpLetters(Context c) { return getInt(c, "PiggyHelpLetters", 0); }
    /**
     * Same "tourn" batch; reading PiggyHelpLetters before setTournCommit still returns the old
     * value.
     */
    public static void setPiggyHelpLetters(Context c, int v) { batch(c, "tourn").putInt("PiggyHelpLetters", v); }
    public static int getPiggyLevelStart(Context c) { return getInt(c, "PiggyLevelStart", 0); }
    /**
     * Also queued in the "tourn" batch and not visible to getPiggyLevelStart before the commit.
     */
    public static void setPiggyLevelStart(Context c, int v) { batch(c, "tourn").putInt("PiggyLevelStart", v); }
    public static int getPiggyWords(Context c) { return getInt(c, "PiggyWords", 0); }
    /**
     * Last of the piggy settings in the "tourn" batch; one setTournCommit writes all of them
     * together with the tournament values.
     */
    public static void setPiggyWords(Context c, int v) { batch(c, "tourn").putInt("PiggyWords", v); }

    // ---- shop, in-app products (keyed by the server's inapp id), offers and video

    /** Product id; "no_data" until the shop config was loaded. */
    public static String getInappsAlias(Context c, int id) { return getString(c, key("InappsAlias", id), "no_data"); }
    /**
     * Keyed by the server's inapp id, e.g. InappsAlias_3; every Inapps* family uses the same id
     * part, so one product's alias, price text, amount and discount line up.
     */
    public static void setInappsAlias(Context c, String v, int id) { putString(c, key("InappsAlias", id), v); }
    /** Price text as a number, e.g. "0.99". */
    public static String getInappsString(Context c, int id) { return getString(c, key("InappsString", id), "0"); }
    /**
     * Stored as text; getInappsString falls back to "0" for a product that was never set.
     */
    public static void setInappsString(Context c, String v, int id) { putString(c, key("InappsString", id), v); }
    /** Coins or gems the product grants. */
    public static int getInappsPrice(Context c, int id) { return getInt(c, key("InappsPrice", id), 0); }
    public static void setInappsPrice(Context c, int v, int id) { putInt(c, key("InappsPrice", id), v); }
    /**
     * The discount reads 0 when unset.
     */
    public static int getInappsDiscount(Context c, int id) { return getInt(c, key("InappsDiscount", id), 0); }
    public static void setInappsDiscount(Context c, int v, int id) { putInt(c, key("InappsDiscount", id), v); }
    public static void setInappsNoAds(Context c, boolean v, int id) { putBoolean(c, key("InappsNoAds", id), v); }
    public static int getInappsLevel(Context c) { return getInt(c, "InappsLevel", 0); }
    /**
     * InappsLevel is a single key, not one per product.
     */
    public static void setInappsLevelApply(Context c, int v) { putInt(c, "InappsLevel", v); }
    /**
     * Defaults to false, so a purchase counts as not in progress until true is stored.
     */
    public static boolean getInappProgress(Context c) { return getBoolean(c, "InappProgress", false); }
    public static void setInappProgress(Context c, boolean v) { putBoolean(c, "InappProgress", v); }
    public static boolean getWasInapp(Context c) { return getBoolean(c, "WasInapp", false); }
    /**
     * Can only store true, and nothing in this class writes false, so once set it stays set.
     */
    public static void setWasInapp(Context c) { putBoolean(c, "WasInapp", true); }
    public static void setLastInappTime(Context c, long v) { putLong(c, "LastInappTime", v); }
    public static void setIsLastInappPopup(Context c, boolean v) { putBoolean(c, "IsLastInappPopup", v); }
    public static boolean getWasPurchaseButton(Context c) { return getBoolean(c, "WasPurchaseButton", false); }
    public static void setWasPurchaseButton(Context c, boolean v) { putBoolean(c, "WasPurchaseButton", v); }
    public static boolean getWasNoAds(Context c) { return getBoolean(c, "WasNoAds", false); }
    public static void setWasNoAds(Context c, boolean v) { putBoolean(c, "WasNoAds", v); }
    /**
     * WasNoAdsReal is its own key; setting it does not change what getWasNoAds returns.
     */
    public static void setWasNoAdsReal(Context c, boolean v) { putBoolean(c, "WasNoAdsReal", v); }
    /** Sale multiplier; 1 means no sale. */
    public static int getSale(Context c) { return getInt(c, "Sale", 1); }
    /**
     * Writes the same Sale key that getSale reads, whose default of 1 stands for no sale.
     */
    public static void setSale2(Context c, int v) { putInt(c, "Sale", v); }
    /**
     * SaleDate reads 0 until stored.
     */
    public static long getSaleDate(Context c) { return getLong(c, "SaleDate", 0L); }
    public static void setSaleDate(Context c, long v) { putLong(c, "SaleDate", v); }
    /**
     * One key per place (Top3Price_1, Top3Price_2, Top3Price_3); an unset place reads 0.
     */
    public static int getTop3Price(Context c, int place) { return getInt(c, key("Top3Price", place), 0); }
    public static void setTop3Price(Context c, int v, int place) { putInt(c, key("Top3Price", place), v); }
    /** Shop rows for the rewarded video and the offer wall show unless switched off. */
    public static boolean getShowShopVideo(Context c) { return getBoolean(c, "ShowShopVideo", true); }
    /**
     * Writes ShowShopVideo at once; getShowShopVideo's default of true holds until this stores
     * false.
     */
    public static void setShowShopVideoApply(boolean v, Context c) { putBoolean(c, "ShowShopVideo", v); }
    public static boolean getShowShopOffer(Context c) { return getBoolean(c, "ShowShopOffer", true); }
    public static int getVideoPrice(Context c) { return getInt(c, "VideoPrice", 0); }
    public static void setVideoPrice(Context c, int v) { putInt(c, "VideoPrice", v); }
    public static String getVideoDescription(Context c) { return getString(c, "VideoDescription", ""); }
    public static void setVideoDescription(String v, Context c) { putString(c, "VideoDescription", v); }
    /**
     * VideoSessionsCounts reads 0 when unset.
     */
    public static int getVideoSessionsCounts(Context c) { return getInt(c, "VideoSessionsCounts", 0); }
    public static void setFromVideo(Context c, boolean v) { putBoolean(c, "FromVideo", v); }
    public static void setNeedToShowVideoFromSplash(Context c, boolean v) { putBoolean(c, "NeedToShowVideoFromSplash", v); }
    public static void setShareAppPrice(Context c, int v) { putInt(c, "ShareAppPrice", v); }
    public static int getInvitePrice(Context c) { return getInt(c, "InvitePrice", 0); }
    /** Friends needed before the invite offer shows. */
    public static int getServerInviteCount(Context c) { return getInt(c, "ServerInviteCount", 5); }
    /**
     * WasInter and ShowInter are separate keys; setShowInter does not change getWasInter.
     */
    public static boolean getWasInter(Context c) { return getBoolean(c, "WasInter", false); }
    public static void setWasInter(Context c, boolean v) { putBoolean(c, "WasInter", v); }
    public static void setShowInter(Context c, boolean v) { putBoolean(c, "ShowInter", v); }
    /**
     * InterShowType reads 0 when unset.
     */
    public static int getInterShowType(Context c) { return getInt(c, "InterShowType", 0); }
    public static void setWasOffer(Context c, boolean v) { putBoolean(c, "WasOffer", v); }
    /**
     * Stored under NewStyleExit, without the "Apply" of the method name.
     */
    public static void setNewStyleExitApply(Context c, boolean v) { putBoolean(c, "NewStyleExit", v); }
    /**
     * PopupOfferCoins and PopupOfferEnd both read 0 until stored.
     */
    public static int getPopupOfferCoins(Context c) { return getInt(c, "PopupOfferCoins", 0); }
    public static void setPopupOfferCoins(Context c, int v) { putInt(c, "PopupOfferCoins", v); }
    public static long getPopupOfferEnd(Context c) { return getLong(c, "PopupOfferEnd", 0L); }
    public static void setPopupOfferEnd(Context c, long v) { putLong(c, "PopupOfferEnd", v); }
    /**
     * popupNum does not enter the key; this overload writes the single PopupOfferEnd key, just
     * like the two-argument form.
     */
    public static void setPopupOfferEnd(Context c, long v, int popupNum) { setPopupOfferEnd(c, v); }
    public static void setPopupOfferId(Context c, int v) { putInt(c, "PopupOfferId", v); }
    public static void setPopupOfferNum(Context c, int v) { putInt(c, "PopupOfferNum", v); }
    /**
     * The checked state is per popup number, e.g. PopupOfferChecked_2, and its setter can only
     * turn it on.
     */
    public static boolean getPopupOfferChecked(Context c, int popupNum) { return getBoolean(c, key("PopupOfferChecked", popupNum), false); }
    public static void setPopupOfferChecked(Context c, int popupNum) { putBoolean(c, key("PopupOfferChecked", popupNum), true); }
    /**
     * The 2x start and end read 0 when unset.
     */
    public static long getPopup2xStart(Context c) { return getLong(c, "Popup2xStart", 0L); }
    public static void setPopup2xStart(Context c, long v) { putLong(c, "Popup2xStart", v); }
    public static long getPopup2xEnd(Context c) { return getLong(c, "Popup2xEnd", 0L); }
    public static void setPopup2xEnd(Context c, long v) { putLong(c, "Popup2xEnd", v); }
    public static void setPopup2xActive(Context c, boolean v) { putBoolean(c, "Popup2xActive", v); }
    /**
     * The invite, promo, rate, share and starter popup settings each write and apply one key on
     * their own, so these keys are not stored as a single unit.
     */
    public static void setPopupInviteActive(Context c, boolean v) { putBoolean(c, "PopupInviteActive", v); }
    public static void setPopupInviteBetween(Context c, int v) { putInt(c, "PopupInviteBetween", v); }
    public static void setPopupInviteDelay(Context c, int v) { putInt(c, "PopupInviteDelay", v); }
    public static void setPopupInviteEach(Context c, boolean v) { putBoolean(c, "PopupInviteEach", v); }
    public static void setPopupPromoActive(Context c, boolean v) { putBoolean(c, "PopupPromoActive", v); }
    public static void setPopupPromoDelay(Context c, int v) { putInt(c, "PopupPromoDelay", v); }
    public static void setPopupPromoDuration(Context c, int v) { putInt(c, "PopupPromoDuration", v); }
    public static void setPopupRateActive(Context c, boolean v) { putBoolean(c, "PopupRateActive", v); }
    public static void setPopupRateBetween(Context c, int v) { putInt(c, "PopupRateBetween", v); }
    public static void setPopupRateDelay(Context c, int v) { putInt(c, "PopupRateDelay", v); }
    public static void setPopupShareActive(Context c, boolean v) { putBoolean(c, "PopupShareActive", v); }
    public static void setPopupShareBetween(Context c, int v) { putInt(c, "PopupShareBetween", v); }
    public static void setPopupShareDelay(Context c, int v) { putInt(c, "PopupShareDelay", v); }
    public static void setPopupStarterActive(Context c, boolean v) { putBoolean(c, "PopupStarterActive", v); }
    public static void setPopupStarterDelay(Context c, int v) { putInt(c, "PopupStarterDelay", v); }
    public static void setPopupStarterDuration(Context c, int v) { putInt(c, "PopupStarterDuration", v); }

    // ---- subscription, trial and the pro timer settings

    /** End of the subscription in ms; 0 when there is none. */
    public static long getSubscriptionEndDate(Context c) { return getLong(c, "SubscriptionEndDate", 0L); }
    /**
     * 0 means no subscription; getWasSubscribed compares this end time with the corrected clock.
     */
    public static void setSubscriptionEndDate(Context c, long v) { putLong(c, "SubscriptionEndDate", v); }
    /** True only while the stored subscription end lies ahead of the corrected clock. */
    public static boolean getWasSubscribed(Context c) {
        // Example: end 10,000, device time 9,000 and correction −500 give 9,500 on the corrected
        // clock, so the subscription counts as active; an end of 9,500 would not, because the test
        // is strict.
        return getSubscriptionEndDate(c) > System.currentTimeMillis() - getTimeCorrection(c);
    }
    /** One of Const.TRIAL_CHARGE_*; TRIAL_CHARGE_NONE until the server reported one. */
    public static int getTrialNotContinued(Context c) { return getInt(c, "TrialNotContinued", Const.TRIAL_CHARGE_NONE); }
    /**
     * Stores one of the Const.TRIAL_CHARGE_* values; nothing here checks the range.
     */
    public static void setTrialNotContinued(Context c, int v) { putInt(c, "TrialNotContinued", v); }
    /** Pro and Premium open together at getProUserInstallDate, on the corrected clock. */
    public static boolean getIsUnlockedPro(Context c) { return getProUserInstallDate(c) <= System.currentTimeMillis() - getTimeCorrection(c); }
    /**
     * Premium has no date of its own and returns exactly what getIsUnlockedPro returns.
     */
    public static boolean getIsUnlockedPremium(Context c) { return getIsUnlockedPro(c); }
    /**
     * When Pro opens for this user: the unlock hours of the pro settings (setProStop) after the
     * account's first start as the server dates it (getServerInstallDate); 0 before either is known.
     */
    public static long getProUserInstallDate(Context c) { return getServerInstallDate(c) + (long) (getFloat(c, "ProStop", 0f) * 3600000L); }
    /**
     * ProUserPopupDate and ProUserUnlockDate read 0 until stored, and neither enters
     * getProUserInstallDate.
     */
    public static long getProUserPopupDate(Context c) { return getLong(c, "ProUserPopupDate", 0L); }
    public static long getProUserUnlockDate(Context c) { return getLong(c, "ProUserUnlockDate", 0L); }
    public static float getProBetween(Context c) { return getFloat(c, "ProBetween", 0f); }
    public static void setProBetween(float v, Context c) { putFloat(c, "ProBetween", v); }
    public static void setProDelay(float v, Context c) { putFloat(c, "ProDelay", v); }
    /**
     * ProStop is in hours; getProUserInstallDate multiplies it by 3,600,000 in float arithmetic
     * and then truncates to ms, so install date 1,000,000 and ProStop 1.5 give 1,000,000 +
     * 5,400,000 = 6,400,000. With neither value stored the sum is 0, and getIsUnlockedPro reads
     * true.
     */
    public static void setProStop(float v, Context c) { putFloat(c, "ProStop", v); }
    public static void setProBoolean(boolean v, Context c) { putBoolean(c, "ProBoolean", v); }
    /** Tier index -1 holds the pro-settings hours, tiers 0.. the unlock-by-puzzles steps. */
    public static void setProUnlockHours(float v, int tier, Context c) { putFloat(c, key("ProUnlockHours", tier), v); }
    /**
     * Keyed per tier the same way as ProUnlockHours, e.g. ProUnlockCoins_0; a negative tier simply
     * becomes part of the key, as in ProUnlockHours_-1.
     */
    public static void setProUnlockCoins(long v, int tier, Context c) { putLong(c, key("ProUnlockCoins", tier), v); }
    public static void setProUnlockPuzzles(long v, int tier, Context c) { putLong(c, key("ProUnlockPuzzles", tier), v); }
    /**
     * ProUnlockRepeats is one key for all tiers.
     */
    public static void setProUnlockRepeats(int v, Context c) { putInt(c, "ProUnlockRepeats", v); }

    // ---- hints: base price, price step and free count per puzzle kind, and what the user used

    public static int getHintTen(Context c) { return getInt(c, "HintTen", 0); }
    /**
     * Each hint kind (Ten, Wrong, Reveal) has a base price key, a Step key and free count keys,
     * repeated with Pro and Premium suffixes, and all read 0 when unset.
     */
    public static void setHintTen(Context c, int v) { putInt(c, "HintTen", v); }
    public static void setHintTenStep(Context c, int v) { putInt(c, "HintTenStep", v); }
    public static void setHintTenCount(Context c, int v) { putInt(c, "HintTenCount", v); }
    public static void setHintTenFreeCount(Context c, int v) { putInt(c, "HintTenFreeCount", v); }
    /**
     * The Pro price is a separate key, so when unset it reads 0 rather than falling back to
     * HintTen.
     */
    public static int getHintTenPro(Context c) { return getInt(c, "HintTenPro", 0); }
    public static void setHintTenPro(Context c, int v) { putInt(c, "HintTenPro", v); }
    public static void setHintTenProStep(Context c, int v) { putInt(c, "HintTenProStep", v); }
    public static void setHintTenProCount(Context c, int v) { putInt(c, "HintTenProCount", v); }
    public static void setHintTenFreeProCount(Context c, int v) { putInt(c, "HintTenFreeProCount", v); }
    /**
     * Premium prices also stand alone and read 0 when unset.
     */
    public static int getHintTenPremium(Context c) { return getInt(c, "HintTenPremium", 0); }
    public static void setHintTenPremium(Context c, int v) { putInt(c, "HintTenPremium", v); }
    public static void setHintTenPremiumStep(Context c, int v) { putInt(c, "HintTenPremiumStep", v); }
    public static void setHintTenPremiumCount(Context c, int v) { putInt(c, "HintTenPremiumCount", v); }
    public static void setHintTenFreePremiumCount(Context c, int v) { putInt(c, "HintTenFreePremiumCount", v); }
    /**
     * The Wrong hint has base, Step and FreeCount keys but no plain Count key, unlike Ten.
     */
    public static int getHintWrong(Context c) { return getInt(c, "HintWrong", 0); }
    public static void setHintWrong(Context c, int v) { putInt(c, "HintWrong", v); }
    public static void setHintWrongStep(Context c, int v) { putInt(c, "HintWrongStep", v); }
    public static void setHintWrongFreeCount(Context c, int v) { putInt(c, "HintWrongFreeCount", v); }
    public static int getHintWrongPro(Context c) { return getInt(c, "HintWrongPro", 0); }
    public static void setHintWrongPro(Context c, int v) { putInt(c, "HintWrongPro", v); }
    public static void setHintWrongProStep(Context c, int v) { putInt(c, "HintWrongProStep", v); }
    public static void setHintWrongFreeProCount(Context c, int v) { putInt(c, "HintWrongFreeProCount", v); }
    public static int getHintWrongPremium(Context c) { return getInt(c, "HintWrongPremium", 0); }
    public static void setHintWrongPremium(Context c, int v) { putInt(c, "HintWrongPremium", v); }
    public static void setHintWrongPremiumStep(Context c, int v) { putInt(c, "HintWrongPremiumStep", v); }
    public static void setHintWrongFreePremiumCount(Context c, int v) { putInt(c, "HintWrongFreePremiumCount", v); }
    public static int getHintReveal(Context c) { return getInt(c, "HintReveal", 0); }
    public static void setHintReveal(Context c, int v) { putInt(c, "HintReveal", v); }
    public static void setHintRevealStep(Context c, int v) { putInt(c, "HintRevealStep", v); }
    public static void setHintRevealFreeCount(Context c, int v) { putInt(c, "HintRevealFreeCount", v); }
    public static int getHintRevealPro(Context c) { return getInt(c, "HintRevealPro", 0); }
    public static void setHintRevealPro(Context c, int v) { putInt(c, "HintRevealPro", v); }
    public static void setHintRevealProStep(Context c, int v) { putInt(c, "HintRevealProStep", v); }
    public static void setHintRevealFreeProCount(Context c, int v) { putInt(c, "HintRevealFreeProCount", v); }
    public static int getHintRevealPremium(Context c) { return getInt(c, "HintRevealPremium", 0); }
    public static void setHintRevealPremium(Context c, int v) { putInt(c, "HintRevealPremium", v); }
    public static void setHintRevealPremiumStep(Context c, int v) { putInt(c, "HintRevealPremiumStep", v); }
    public static void setHintRevealFreePremiumCount(Context c, int v) { putInt(c, "HintRevealFreePremiumCount", v); }
    /**
     * The *CountUser keys hold what the user used, kept apart from the server's *Count settings;
     * saveDataAndSend passes getHintTenCountUser to the status post.
     */
    public static int getHintTenCountUser(Context c) { return getInt(c, "HintTenCountUser", 0); }
    public static void setHintTenCountUser(Context c, int v) { putInt(c, "HintTenCountUser", v); }
    public static void setHintTenProCountUser(Context c, int v) { putInt(c, "HintTenProCountUser", v); }
    public static void setHintTenPremiumCountUser(Context c, int v) { putInt(c, "HintTenPremiumCountUser", v); }
    public static void setHintRevealCountUser(Context c, int v) { putInt(c, "HintRevealCountUser", v); }
    public static void setHintRevealProCountUser(Context c, int v) { putInt(c, "HintRevealProCountUser", v); }
    public static void setHintRevealPremiumCountUser(Context c, int v) { putInt(c, "HintRevealPremiumCountUser", v); }
    /** Number of boards that got free letters on opening. */
    public static int getFreeHintNum(Context c) { return getInt(c, "FreeHintNum", 0); }
    public static void setFreeHintNum(Context c, int v) { putInt(c, "FreeHintNum", v); }
    /**
     * Writes the same FreeHintNum key as setFreeHintNum.
     */
    public static void setFreeHintNum2(Context c, int v) { setFreeHintNum(c, v); }

    // ---- tutorial and training

    /** New users start the tutorial at STEP1_NEW. */
    public static Const.helpSteps getHelpStep(Context c) { return step(c, "HelpStep", Const.helpSteps.STEP1_NEW); }
    /**
     * Stores the enum constant's name, so a stored name that no longer matches a constant falls
     * back to the default in step().
     */
    public static void setHelpStep(Context c, Const.helpSteps v) { putString(c, "HelpStep", v.name()); }
    /**
     * Training starts at STEP_TRAIN_0 when nothing is stored.
     */
    public static Const.helpSteps getTrainStep(Context c) { return step(c, "TrainStep", Const.helpSteps.STEP_TRAIN_0); }
    public static void setTrainStep(Context c, Const.helpSteps v) { putString(c, "TrainStep", v.name()); }
    /**
     * Reads the stored name and maps it back with valueOf; the default's own name serves as the
     * fallback string, so a missing key yields def.
     */
    private static Const.helpSteps step(Context c, String key, Const.helpSteps def) {
        try {
            return Const.helpSteps.valueOf(getString(c, key, def.name()));
        } catch (IllegalArgumentException e) {
            // A name that no constant matches makes valueOf throw IllegalArgumentException, and
            // returning def turns that into the default instead of an exception.
            return def;
        }
    }
    /** Gates the home cards; the server's "help" flag can switch it off. */
    public static boolean getWasHelp(Context c) { return getBoolean(c, "WasHelp", true); }
    /**
     * setWasHelp2 and setWasDefaultHelp write the same WasHelp key; getWasHelp reads true until
     * one of them stores false.
     */
    public static void setWasHelp2(Context c, boolean v) { putBoolean(c, "WasHelp", v); }
    public static void setWasDefaultHelp(Context c, boolean v) { putBoolean(c, "WasHelp", v); }
    /**
     * WasHelpFinished is a key separate from WasHelp.
     */
    public static void setWasHelpFinished(Context c, boolean v) { putBoolean(c, "WasHelpFinished", v); }
    /** True once the calendar help was shown. */
    public static boolean getWasCHelp(Context c) { return getBoolean(c, "WasCHelp", false); }
    /**
     * setWasCHelp and setWasDefaultCHelp write the same WasCHelp key.
     */
    public static void setWasCHelp(Context c, boolean v) { putBoolean(c, "WasCHelp", v); }
    public static void setWasDefaultCHelp(Context c, boolean v) { putBoolean(c, "WasCHelp", v); }
    /**
     * HelpStepCalendar and the ShowCalendarStep flags all read false until set.
     */
    public static boolean getHelpStepCalendar(Context c) { return getBoolean(c, "HelpStepCalendar", false); }
    public static void setHelpStepCalendar(Context c, boolean v) { putBoolean(c, "HelpStepCalendar", v); }
    public static boolean getShowCalendarStep(Context c) { return getBoolean(c, "ShowCalendarStep", false); }
    public static void setShowCalendarStep(Context c, boolean v) { putBoolean(c, "ShowCalendarStep", v); }
    public static boolean getShowCalendarStep2(Context c) { return getBoolean(c, "ShowCalendarStep2", false); }
    public static void setShowCalendarStep2(Context c, boolean v) { putBoolean(c, "ShowCalendarStep2", v); }
    public static void setShowCalendarStep3(Context c, boolean v) { putBoolean(c, "ShowCalendarStep3", v); }
    public static boolean getWasInTrain(Context c) { return getBoolean(c, "WasInTrain", false); }
    public static void setWasInTrain(Context c, boolean v) { putBoolean(c, "WasInTrain", v); }
    public static boolean getFirstTrainStart(Context c) { return getBoolean(c, "FirstTrainStart", false); }
    /**
     * These setters only store true; nothing in this class resets FirstTrainStart,
     * FirstTrainFinish or WasFirstClickAfterTrain.
     */
    public static void setFirstTrainStart(Context c) { putBoolean(c, "FirstTrainStart", true); }
    public static boolean getFirstTrainFinish(Context c) { return getBoolean(c, "FirstTrainFinish", false); }
    public static void setFirstTrainFinish(Context c) { putBoolean(c, "FirstTrainFinish", true); }
    public static boolean getWasFirstClickAfterTrain(Context c) { return getBoolean(c, "WasFirstClickAfterTrain", false); }
    public static void setWasFirstClickAfterTrain(Context c) { putBoolean(c, "WasFirstClickAfterTrain", true); }
    /** Training puzzles by slot 0..2, stored as "_train_" + id. */
    public static String getTrainId(Context c, int slot) { return getString(c, key("TrainId", slot), ""); }
    /**
     * Keyed per slot, e.g. TrainId_0; the value is stored as given, so this setter does not add
     * the "_train_" prefix.
     */
    public static void setTrainId(Context c, String v, int slot) { putString(c, key("TrainId", slot), v); }
    /**
     * TrainName_<slot> runs parallel to TrainId_<slot>.
     */
    public static void setTrainName(Context c, String v, int slot) { putString(c, key("TrainName", slot), v); }
    public static void setTrainCount(Context c, int v) { putInt(c, "TrainCount", v); }
    /** n is "1".."3" for training slots 0..2. */
    public static boolean getWasFinishedTrain(Context c, String n) { return getBoolean(c, key("WasFinishedTrain", n), false); }
    /**
     * n is used as given, so slot 0 is marked finished under WasFinishedTrain_1, not _0; the
     * setter can only store true.
     */
    public static void setWasFinishedTrain2(Context c, String n) { putBoolean(c, key("WasFinishedTrain", n), true); }

    // ---- crossword ids. Local ids are "_daily_"/"_pro_"/"_premium_" + day start, "_bonus_"/"_train_"
    // + server id, "level_" + id or a tutorial name; type 1 daily, 2 pro, 3 premium, 4 bonus/train.

    /** The puzzle being played; "" before the first one. */
    public static String getCrosswordID(Context c) { return getString(c, "CrosswordID", ""); }
    /**
     * The current puzzle's local id; boardKey uses it as the board's storage key when not on a
     * home level.
     */
    public static void setCrosswordID(String v, Context c) { putString(c, "CrosswordID", v); }
    /** Server id of a local id; "0" (nothing to post) when unknown. */
    public static String getCrosswordIdByDate(Context c, String localId, int type) { return getString(c, key("CrosswordIdByDate", localId, type), "0"); }
    /**
     * Stores only the local-to-server direction; the reverse lookup needs setCrosswordDateById.
     * Example: local "_pro_1700000", server "512" and type 2 give the key
     * CrosswordIdByDate__pro_1700000_2.
     */
    public static void setCrosswordIdByDate(Context c, String localId, String serverId, int type) { putString(c, key("CrosswordIdByDate", localId, type), serverId); }
    /**
     * Same key and immediate apply as setCrosswordIdByDate.
     */
    public static void setCrosswordIdByDateApply(Context c, String localId, String serverId, int type) { setCrosswordIdByDate(c, localId, serverId, type); }
    /** Local id of a server id; "" when unknown. */
    public static String getCrosswordDateById(Context c, String serverId, int type) { return getString(c, key("CrosswordDateById", serverId, type), ""); }
    /**
     * localId is passed first but becomes the stored value, while the key is built from serverId
     * and type: server "512" with type 2 gives CrosswordDateById_512_2.
     */
    public static void setCrosswordDateById(Context c, String localId, String serverId, int type) { putString(c, key("CrosswordDateById", serverId, type), localId); }
    /**
     * Same key and immediate apply as setCrosswordDateById.
     */
    public static void setCrosswordDateByIdApply(Context c, String localId, String serverId, int type) { setCrosswordDateById(c, localId, serverId, type); }
    /** Last day added to the calendar tables; START_TIME before the first build. */
    public static long getCrosswordLastTime(Context c) { return getLong(c, "CrosswordLastTime", Const.START_TIME); }
    /**
     * Defaults to Const.START_TIME rather than 0, so the first calendar build starts from that
     * constant.
     */
    public static void setCrosswordLastTime(long v, Context c) { putLong(c, "CrosswordLastTime", v); }
    /**
     * CurrentLevelId reads "0" when unset; boardKey uses it as the board's storage key on home
     * levels.
     */
    public static String getCurrentLevelId(Context c) { return getString(c, "CurrentLevelId", "0"); }
    public static void setCurrentLevelId(Context c, String v) { putString(c, "CurrentLevelId", v); }
    /** Paid state by server id and type (0 bonus, 1..3). */
    public static boolean getWasPaid(Context c, String serverId, int type) { return getBoolean(c, key("WasPaid", serverId, type), false); }
    /**
     * Only true can be stored, keyed as WasPaid_<serverId>_<type>; the 2 and Now variants below
     * write the same key.
     */
    public static void setWasPaid(Context c, String serverId, int type) { putBoolean(c, key("WasPaid", serverId, type), true); }
    public static void setWasPaid2(Context c, String serverId, int type) { setWasPaid(c, serverId, type); }
    public static void setWasPaidNow(Context c, String serverId, int type) { setWasPaid(c, serverId, type); }

    /** Prefix of a local id for types 1..3; other types pass the full local id. */
    private static String localId(String id, int type) {
        // Example: id "1700000" with type 2 becomes "_pro_1700000"; types 0 and 4 return the id
        // untouched, so their callers pass the full local id.
        return (type == 1 ? "_daily_" : type == 2 ? "_pro_" : type == 3 ? "_premium_" : "") + id;
    }
    /** Finished state, set under the full local id and read as day start + type, or full id + 5. */
    public static boolean getWasFinishedCrosswordById(Context c, String id, int type) { return getBoolean(c, key("WasFinished", localId(id, type)), false); }
    /**
     * Stores true under the full local id as given, e.g. WasFinished__daily_1700000, which
     * getWasFinishedCrosswordById(c, "1700000", 1) reads back.
     */
    public static void setWasFinishedCrosswordById(Context c, String localId) { putBoolean(c, key("WasFinished", localId), true); }
    /**
     * ResultWasSent is one key per local id; the Send and NotSend variants store true and false on
     * it.
     */
    public static void setResultWasSavedSendApply(Context c, String localId) { putBoolean(c, key("ResultWasSent", localId), true); }
    public static void setResultWasSavedNotSendApply(Context c, String localId) { putBoolean(c, key("ResultWasSent", localId), false); }
    /** Play time in ms by local id. */
    public static long getSpentTimeById(Context c, String localId) { return getLong(c, key("SpentTime", localId), 0L); }
    /**
     * Spent time is per local id, in ms; the Zerro variants below write the same key with whatever
     * value they are given.
     */
    public static void setSpentTimeById(Context c, String localId, long v) { putLong(c, key("SpentTime", localId), v); }
    public static void setCurrentSpentTimeZerro(Context c, long v, String localId) { setSpentTimeById(c, localId, v); }
    public static void setCurrentSpentTimeZerroApply(Context c, long v, String localId) { setSpentTimeById(c, localId, v); }
    /** Tournament entry number by local id; 1 is the first entry. */
    public static int getEnterNum(Context c, String localId) { return getInt(c, key("EnterNum", localId), 1); }
    /**
     * setEnterNum2 writes the same EnterNum_<localId> key.
     */
    public static void setEnterNum(Context c, String localId, int v) { putInt(c, key("EnterNum", localId), v); }
    public static void setEnterNum2(Context c, String localId, int v) { setEnterNum(c, localId, v); }
    /**
     * CurrentEnterTime holds only the latest entry time; setCurrentEnterTime writes it together
     * with the per-puzzle EnterTime_<localId>.
     */
    public static long getCurrentEnterTime(Context c) { return getLong(c, "CurrentEnterTime", 0L); }
    /**
     * Both keys go through one editor and one apply, so the global and per-puzzle entry times are
     * stored together.
     */
    public static void setCurrentEnterTime(Context c, long v, String localId) { editor(c).putLong("CurrentEnterTime", v).putLong(key("EnterTime", localId), v).apply(); }
    /**
     * Reads 0 until progress is stored.
     */
    public static int getPlayingCrossLastProgress(Context c) { return getInt(c, "PlayingCrossLastProgress", 0); }
    public static void setPlayingCrossLastProgress(Context c, int v) { putInt(c, "PlayingCrossLastProgress", v); }
    /** Today's first puzzle state: 0 none yet. */
    public static long getWasFirstTodayPuzzle(Context c) { return getLong(c, "WasFirstTodayPuzzle", 0L); }
    public static void setWasFirstTodayPuzzle(Context c, long v) { putLong(c, "WasFirstTodayPuzzle", v); }

    // ---- in-progress list: entries "<day start>", "_pro_<day start>", "_premium_<day start>" or a
    // bonus server id, stored as InProgress_0..count-1; a daily puzzle's "_daily_<day start>" is
    // listed as "<day start>", the form that the list's readers and the server sync use

    public static int getInProgressCount(Context c) { return getInt(c, "InProgressCount", 0); }
    /**
     * Writes only the count; slots at or past it stay in the store, but getInProgress and
     * inProgress() never read them.
     */
    public static void setInProgressCount2(Context c, int v) { putInt(c, "InProgressCount", v); }
    /** Entry i, or "" past the end. */
    public static String getInProgress(Context c, int i) { return i < getInProgressCount(c) ? getString(c, key("InProgress", i), "") : ""; }
    /** Adds the entry unless it is listed already. */
    public static void setNewInProgressAndUpdateCount(Context c, String entry) {
        // The whole list is read first, so the duplicate check and the rewrite see the same
        // entries.
        ArrayList<String> list = inProgress(c);
        // "_daily_" is 7 characters: "_daily_1700000" becomes "1700000", while "_pro_1700000" is
        // kept whole.
        entry = entry.startsWith("_daily_") ? entry.substring(7) : entry;
        // An entry already listed changes nothing, and the write is skipped.
        if (!list.contains(entry)) {
            list.add(entry);
            // Rewrites every slot and the count in one apply.
            writeInProgress(c, list);
        }
    }
    /**
     * Delegates to setNewInProgressAndUpdateCount, with the same stripping and duplicate rule.
     */
    public static void setNewInProgressAndUpdateCount2(Context c, String entry) { setNewInProgressAndUpdateCount(c, entry); }
    /**
     * Matches the entry exactly, with no prefix stripping, so a daily puzzle must be removed by
     * its bare day start.
     */
    public static void removeFromInProgress(Context c, String entry) {
        ArrayList<String> list = inProgress(c);
        // Only the first equal entry is removed, and nothing is written when none matched.
        // Example: [a, b, c] minus b stores InProgress_0=a, InProgress_1=c and count 2, leaving
        // the old InProgress_2 past the count.
        if (list.remove(entry)) writeInProgress(c, list);
    }
    /** The entries other than today's daily, pro and premium puzzle. */
    public static int getInProgressCountWithoutToday(Context c) { return inProgressWithoutToday(c).size(); }
    public static String getInProgressWithoutToday(Context c, int i) {
        // The filtered list is rebuilt from the store on every call, including once per index when
        // a caller loops.
        ArrayList<String> list = inProgressWithoutToday(c);
        // An index past the end returns "" rather than throwing.
        return i < list.size() ? list.get(i) : "";
    }
    /** crosswordId may carry the "_bonus_" prefix; the list holds the bare server id. */
    public static boolean isBonusInProgress(Context c, String crosswordId) {
        // "_bonus_" is also 7 characters, so "_bonus_512" is looked up as "512", the form in which
        // the list stores bonus ids.
        return inProgress(c).contains(crosswordId.startsWith("_bonus_") ? crosswordId.substring(7) : crosswordId);
    }
    private static ArrayList<String> inProgress(Context c) {
        ArrayList<String> list = new ArrayList<>();
        // The loop re-reads InProgressCount on each pass, and slots at or past the count are never
        // read.
        for (int i = 0; i < getInProgressCount(c); i++) list.add(getString(c, key("InProgress", i), ""));
        return list;
    }
    private static void writeInProgress(Context c, ArrayList<String> list) {
        SharedPreferences.Editor e = editor(c);
        // Slots are written from 0 with no gaps, which keeps the count-bounded readers consistent.
        for (int i = 0; i < list.size(); i++) e.putString(key("InProgress", i), list.get(i));
        // The count goes into the same editor as the slots, so one apply stores both.
        e.putInt("InProgressCount", list.size()).apply();
    }
    private static ArrayList<String> inProgressWithoutToday(Context c) {
        // Today is Utils.getTodayBeginTime minus Const.DIFF_TIME_2 as a decimal string, which is
        // the bare day-start form daily entries take in the list.
        String today = "" + (Utils.getTodayBeginTime(c) - Const.DIFF_TIME_2);
        ArrayList<String> list = inProgress(c);
        ArrayList<String> result = new ArrayList<>();
        for (String entry : list) {
            // Drops exactly three forms (the bare day start, "_pro_" plus it and "_premium_" plus
            // it); bonus ids and other days stay.
            if (!entry.equals(today) && !entry.equals("_pro_" + today) && !entry.equals("_premium_" + today)) result.add(entry);
        }
        return result;
    }
    /**
     * A flag that reads false until set; the 2 variant writes the same key.
     */
    public static boolean getNeedToUpdateInProgress(Context c) { return getBoolean(c, "NeedToUpdateInProgress", false); }
    public static void setNeedToUpdateInProgress(Context c, boolean v) { putBoolean(c, "NeedToUpdateInProgress", v); }
    public static void setNeedToUpdateInProgress2(Context c, boolean v) { setNeedToUpdateInProgress(c, v); }
    /**
     * NeedToRefreshInProgress is a key separate from NeedToUpdateInProgress.
     */
    public static void setNeedToRefreshInProgress(Context c, boolean v) { putBoolean(c, "NeedToRefreshInProgress", v); }
    /** Whether a day (by its start, as a string) has a daily, pro or premium game under way. */
    public static boolean getDailyInProgress(Context c, String day) { return getBoolean(c, key("DailyInProgress", day), false); }
    /** Each setter also remembers the day, which reSet...InProgressLast clears again. */
    public static void setDailyInProgress(Context c, String day, boolean v) { editor(c).putBoolean(key("DailyInProgress", day), v).putString("DailyInProgressLast", day).apply(); }
    /**
     * setDailyInProgress stores the per-day flag and DailyInProgressLast in one apply, and this
     * Common form is the same call; day "1700000" stores DailyInProgress_1700000 and remembers
     * "1700000".
     */
    public static void setDailyInProgressCommon(Context c, String day, boolean v) { setDailyInProgress(c, day, v); }
    /**
     * Removes the flag of the day last passed to a setter, so only that one day's key is cleared
     * and it reads false again; earlier days keep their flags.
     */
    public static void reSetDailyInProgressLast(Context c) { editor(c).remove(key("DailyInProgress", getString(c, "DailyInProgressLast", ""))).apply(); }
    /**
     * Pro follows the Daily pattern, with its own flag family and ProInProgressLast.
     */
    public static boolean getProInProgress(Context c, String day) { return getBoolean(c, key("ProInProgress", day), false); }
    public static void setProInProgress(Context c, String day, boolean v) { editor(c).putBoolean(key("ProInProgress", day), v).putString("ProInProgressLast", day).apply(); }
    public static void setProInProgressCommon(Context c, String day, boolean v) { setProInProgress(c, day, v); }
    public static void reSetProInProgressLast(Context c) { editor(c).remove(key("ProInProgress", getString(c, "ProInProgressLast", ""))).apply(); }
    public static boolean getPremiumInProgress(Context c, String day) { return getBoolean(c, key("PremiumInProgress", day), false); }
    /**
     * Premium follows the same pattern, with PremiumInProgressLast.
     */
    public static void setPremiumInProgress(Context c, String day, boolean v) { editor(c).putBoolean(key("PremiumInProgress", day), v).putString("PremiumInProgressLast", day).apply(); }
    public static void setPremiumInProgressCommon(Context c, String day, boolean v) { setPremiumInProgress(c, day, v); }
    public static void reSetPremiumInProgressLast(Context c) { editor(c).remove(key("PremiumInProgress", getString(c, "PremiumInProgressLast", ""))).apply(); }

    // ---- the board. cross_data holds one character per cell in [x][y] order (the letter, ' '
    // when empty, '#' for a black cell); letters_status holds '-' black, '0' empty, '1' filled,
    // '2' filled and locked (revealed).

    private static String boardKey(Context c, boolean isHomeLevel) { return isHomeLevel ? getCurrentLevelId(c) : getCrosswordID(c); }
    /**
     * SavedData_<localId> holds the letters string that saveDataAndSend writes, or "" when no
     * board was saved.
     */
    public static String getSavedDataString(Context c, String localId) { return getString(c, key("SavedData", localId), ""); }
    public static void setSavedDataString(Context c, String localId, String v) { putString(c, key("SavedData", localId), v); }
    /**
     * SavedDataStatus_<localId> holds the matching status string, one character per cell in the
     * same order as SavedData.
     */
    public static String getSavedDataBooleanString(Context c, String localId) { return getString(c, key("SavedDataStatus", localId), ""); }
    public static void setSavedDataBooleanString(Context c, String localId, String v) { putString(c, key("SavedDataStatus", localId), v); }

    /** Saves the board under the current puzzle (or home level) and posts its status to the server. */
    public static void saveDataAndSend(Letters[][] table, Context c, boolean isHomeLevel) {
        // A null table saves nothing and posts nothing.
        if (table == null) return;
        StringBuilder data = new StringBuilder();
        StringBuilder status = new StringBuilder();
        // The outer loop runs over columns and the inner one over each column's cells, the same
        // order getSavedData walks, so index i means the same cell in both.
        for (Letters[] column : table) {
            for (Letters cell : column) {
                // Input is trimmed, so whitespace-only input counts as empty, and only the first
                // character of longer input is kept.
                String in = cell == null || cell.getInputText() == null ? "" : cell.getInputText().trim();
                // A null cell is saved as black, and getSavedData later leaves it untouched.
                if (cell == null || cell.isBlackField()) {
                    data.append('#');
                    status.append('-');
                } else {
                    data.append(in.isEmpty() ? ' ' : in.charAt(0));
                    // Filled cells get '1' while still changeable and '2' when locked; a 2x2 table
                    // with columns [black, "A" changeable] and [empty, "B" locked] gives data "#A
                    // B" and status "-102".
                    status.append(in.isEmpty() ? '0' : cell.isCanBeChanged() ? '1' : '2');
                }
            }
        }
        // The key follows the current screen (the home level id or the current crossword id), not
        // a passed-in id.
        String key = boardKey(c, isHomeLevel);
        // Both strings go through one editor and one apply, so letters and status are stored
        // together at the same length.
        editor(c).putString(key("SavedData", key), data.toString()).putString(key("SavedDataStatus", key), status.toString()).apply();
        // The post runs after the save was applied in memory and passes the user's ten-letter hint
        // count and the home-level flag.
        new RequestsHelper(c).postCrosswordStatus(false, getHintTenCountUser(c), isHomeLevel);
    }

    /** Puts the saved letters into the open cells of table; a board of another size is ignored. */
    public static Letters[][] getSavedData(Letters[][] table, Context c, boolean isHomeLevel) {
        // Reads from the same key saveDataAndSend wrote to, chosen by isHomeLevel.
        String key = boardKey(c, isHomeLevel);
        String data = getSavedDataString(c, key);
        String status = getSavedDataBooleanString(c, key);
        // The length check uses table[0].length for every column, so it assumes a rectangular
        // table; a null or empty table, a size mismatch or no saved board returns the table
        // unchanged.
        if (table == null || table.length == 0 || data.length() != table.length * table[0].length || status.length() != data.length()) {
            return table;
        }
        int i = 0;
        for (Letters[] column : table) {
            for (Letters cell : column) {
                char s = status.charAt(i);
                // Only '1' and '2' cells are restored; '0' cells and black cells keep whatever the
                // table already holds, so restoring never clears letters.
                if (cell != null && !cell.isBlackField() && (s == '1' || s == '2')) {
                    cell.setInputText("" + data.charAt(i));
                    // '1' restores a changeable letter and '2' a locked one; status "-102" with
                    // data "#A B" sets cell 1 to "A" changeable and cell 3 to "B" locked.
                    cell.setCanBeChanged(s == '1');
                }
                // The index advances for every cell, black or not, to stay aligned with the saved
                // strings.
                i++;
            }
        }
        // The same array comes back, changed in place.
        return table;
    }

    /** Percent of the open cells filled in the saved board of localId. */
    public static int getInputPercent(Context c, String localId, String url) {
        // Works on the status string alone.
        String status = getSavedDataBooleanString(c, localId);
        int open = 0, filled = 0;
        for (int i = 0; i < status.length(); i++) {
            char s = status.charAt(i);
            // Every character other than '-' counts as an open cell.
            if (s != '-') open++;
            if (s == '1' || s == '2') filled++;
        }
        // Integer division rounds down: status "-102" has 3 open and 2 filled cells, so 200 / 3 =
        // 66; a status with no open cells gives 0.
        return open == 0 ? 0 : filled * 100 / open;
    }

    /** See-wrong mode, by local id; the one-argument forms use the current puzzle. */
    public static boolean getSavedSeeWrongState(Context c) { return getSavedSeeWrongState(c, getCrosswordID(c)); }
    /**
     * Keyed as SeeWrong_<localId>; false until turned on.
     */
    public static boolean getSavedSeeWrongState(Context c, String localId) { return getBoolean(c, key("SeeWrong", localId), false); }
    /**
     * Resolves the current crossword id at call time and applies at once.
     */
    public static void saveSeeWrongState(boolean v, Context c) { saveSeeWrongStateApply(v, c, getCrosswordID(c)); }
    public static void saveSeeWrongStateApply(boolean v, Context c, String localId) { putBoolean(c, key("SeeWrong", localId), v); }
    /**
     * The see-wrong paid state is per local id; the current-puzzle forms below resolve the id
     * through getCrosswordID.
     */
    public static boolean getSeeWrongWasPaidForThisCrosswordById(Context c, String localId) { return getBoolean(c, key("SeeWrongPaid", localId), false); }
    public static void setSeeWrongWasPaidForThisCrosswordById(Context c, String localId) { putBoolean(c, key("SeeWrongPaid", localId), true); }
    public static void setSeeWrongWasPaidForThisCrossword(Context c) { setSeeWrongWasPaidForThisCrosswordById(c, getCrosswordID(c)); }
    /**
     * Writes false on the same SeeWrongPaid key, undoing setSeeWrongWasPaidForThisCrossword for
     * the current puzzle.
     */
    public static void setSeeWrongWasNotPaidForThisCrossword(Context c) { putBoolean(c, key("SeeWrongPaid", getCrosswordID(c)), false); }
    /** Hints used on a puzzle: kind 1 ten-letter, 2 reveal, 3 and 4 their free counts. */
    public static int getSavedUsedHintsState(Context c, String localId, int kind) { return getInt(c, key("UsedHints", localId, kind), 0); }
    /**
     * The key is UsedHints_<localId>_<kind>, e.g. UsedHints__daily_1700000_2 for reveal hints on
     * that daily puzzle.
     */
    public static void saveSavedUsedHintsState(Context c, String localId, int kind, int v) { putInt(c, key("UsedHints", localId, kind), v); }
    /**
     * Same key, applied at once.
     */
    public static void saveSavedUsedHintsStateApply(Context c, String localId, int kind, int v) { saveSavedUsedHintsState(c, localId, kind, v); }
    /**
     * LastCol and LastRow default to 0 and LastHorizontal to true, so a fresh store reads cell 0,0
     * in the horizontal direction.
     */
    public static int getLastCol(Context c) { return getInt(c, "LastCol", 0); }
    public static void setLastCol(Context c, int v) { putInt(c, "LastCol", v); }
    public static int getLastRow(Context c) { return getInt(c, "LastRow", 0); }
    public static void setLastRow(Context c, int v) { putInt(c, "LastRow", v); }
    public static boolean getLastHorizontal(Context c) { return getBoolean(c, "LastHorizontal", true); }
    public static void setLastHorizontal(Context c, boolean v) { putBoolean(c, "LastHorizontal", v); }

    // ---- tournaments. Puzzle type 1..3 ("type"), places "gold"/"silver"/"bronze" or 1..3.

    /** Day (ms) of the current tournament of type "1".."3"; 0 when unknown. */
    public static long getCurrentTourn(Context c, String type) { return getLong(c, key("CurrentTourn", type), 0L); }
    /**
     * The 2-suffixed setter writes the same CurrentTourn_<type> key that getCurrentTourn reads.
     */
    public static void setCurrentTourn2(Context c, long v, String type) { putLong(c, key("CurrentTourn", type), v); }
    /**
     * CurrentTournString_<type> is a separate string key next to the long day.
     */
    public static void setCurrentTournString2(Context c, String v, String type) { putString(c, key("CurrentTournString", type), v); }
    /**
     * Reads 0 until a request time was stored.
     */
    public static long getCurrentTournRequestTime(Context c, String type) { return getLong(c, key("CurrentTournRequestTime", type), 0L); }
    /** Coins for entry enterNum of a type; -1 when the server priced no such entry (callers step back). */
    public static int getTournPriceToOpen(Context c, int enterNum, int type) { return getInt(c, key("TournPriceToOpen", enterNum, type), -1); }
    /**
     * The caller builds the "<enterNum>_<type>" suffix itself: "2_1" meets getTournPriceToOpen(c,
     * 2, 1) at TournPriceToOpen_2_1. The write waits in the "tourn" batch.
     */
    public static void setTournPriceToOpen(Context c, String enterNumAndType, int v) { batch(c, "tourn").putInt(key("TournPriceToOpen", enterNumAndType), v); }
    public static int getTournPriceAttempt(Context c, int type) { return getInt(c, key("TournPriceAttempt", type), 0); }
    /**
     * The method spelling differs from the getter, but the key is the same
     * TournPriceAttempt_<type>; a String "1" and an int 1 give the same key.
     */
    public static void setTournPriceAttampt(Context c, String type, int v) { batch(c, "tourn").putInt(key("TournPriceAttempt", type), v); }
    public static int getTournMistakesAvailable(Context c, int type) { return getInt(c, key("TournMistakesAvailable", type), 0); }
    public static void setTournMistakesAvailable(Context c, String type, int v) { batch(c, "tourn").putInt(key("TournMistakesAvailable", type), v); }
    public static int getTournPriceToAddTime(Context c, int type) { return getInt(c, key("TournPriceToAddTime", type), 0); }
    public static void setTournPriceToAddTime(Context c, String type, int v) { batch(c, "tourn").putInt(key("TournPriceToAddTime", type), v); }
    public static long getTournTimeToAdd(Context c, int type) { return getLong(c, key("TournTimeToAdd", type), 0L); }
    /**
     * The time to add is queued as a long in the "tourn" batch and can be read back only after
     * setTournCommit.
     */
    public static void setTournTimeToAdd(Context c, String type, long v) { batch(c, "tourn").putLong(key("TournTimeToAdd", type), v); }
    public static void setTournTimeAtStart(Context c, String type, long v) { batch(c, "tourn").putLong(key("TournTimeAtStart", type), v); }
    /**
     * Place keys take a combined suffix such as "gold_1" for place gold of type 1, which matches
     * getters that pass "gold" and 1 separately.
     */
    public static void setTournPlaceStart(Context c, String placeAndType, int v) { batch(c, "tourn").putInt(key("TournPlaceStart", placeAndType), v); }
    public static int getTournPlaceEnd(Context c, String place, int type) { return getInt(c, key("TournPlaceEnd", place, type), 0); }
    public static void setTournPlaceEnd(Context c, String placeAndType, int v) { batch(c, "tourn").putInt(key("TournPlaceEnd", placeAndType), v); }
    public static int getTournPlaceXp(Context c, String place, int type) { return getInt(c, key("TournPlaceXp", place, type), 0); }
    public static void setTournPlaceXp(Context c, String placeAndType, int v) { batch(c, "tourn").putInt(key("TournPlaceXp", placeAndType), v); }
    public static int getTournPlacePrice(Context c, String place, int type) { return getInt(c, key("TournPlacePrice", place, type), 0); }
    public static void setTournPlacePrice(Context c, String placeAndType, int v) { batch(c, "tourn").putInt(key("TournPlacePrice", placeAndType), v); }
    /**
     * WithHandCount joins the "tourn" batch; setTournCommit writes that batch with commit, which
     * blocks until the disk write ends, unlike the apply used elsewhere.
     */
    public static void setWithHandCount(Context c, int v) { batch(c, "tourn").putInt("WithHandCount", v); }
    /** Writes the tournament and piggy settings set since the last call. */
    public static void setTournCommit(Context c) { batch(c, "tourn").commit(); }
    /** Time to beat for place 1..3 as the server sent it (ms, or "null"); "" when not set, which
     * callers parse to their 500 ms "no time" default. */
    public static String getTournTimeLong(Context c, int type, int place) { return getString(c, key("TournTime", type, place), ""); }
    /**
     * Formats the stored text through clock(): "65499" becomes "01:05", while "", "null" or a
     * non-positive time become "--:--".
     */
    public static String getTournTime(Context c, int type, int place) { return clock(getTournTimeLong(c, type, place)); }
    /**
     * Keyed TournTime_<type>_<place>; the value is stored as the text the server sent.
     */
    public static void setTournTime(Context c, int type, int place, String v) { putString(c, key("TournTime", type, place), v); }
    /** The user's own time (ms as sent) and place in today's tournament of a type. */
    public static String getUserTournTimeLong(Context c, int type) { return getString(c, key("UserTournTime", type), ""); }
    /**
     * Same formatting as getTournTime, applied to the user's own time.
     */
    public static String getUserTournTime(Context c, int type) { return clock(getUserTournTimeLong(c, type)); }
    public static void setUserTournTime(Context c, int type, String v) { putString(c, key("UserTournTime", type), v); }
    /**
     * The place text defaults to "--".
     */
    public static String getUserTournPlace(Context c, int type) { return getString(c, key("UserTournPlace", type), "--"); }
    public static void setUserTournPlace(Context c, int type, String v) { putString(c, key("UserTournPlace", type), v); }
    /** "mm:ss" of a ms text, rounded to the second; "--:--" when it is not a positive number. */
    private static String clock(String ms) {
        long t;
        try {
            // Any parse failure, including null or non-numeric text, lands in the catch and yields
            // "--:--".
            t = Long.parseLong(ms.trim());
        } catch (Exception e) {
            return "--:--";
        }
        // Zero and negative times count as not set.
        if (t <= 0) return "--:--";
        // Adding 500 rounds to the nearest second: 65,499 ms gives 65 s and 65,500 ms gives 66 s.
        long s = (t + 500) / 1000;
        // Minutes are not wrapped into hours, so 3,600,000 ms prints "60:00"; Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
    public static String getTournId(Context c) { return getString(c, "TournId", ""); }
    /**
     * TournToSend reads false until set; the TournToSend* keys next to it are separate keys, each
     * applied on its own.
     */
    public static boolean getTournToSend(Context c) { return getBoolean(c, "TournToSend", false); }
    public static void setTournToSend(Context c, boolean v) { putBoolean(c, "TournToSend", v); }
    public static void setTournToSendId(Context c, String v) { putString(c, "TournToSendId", v); }
    public static String getTournToSendObject(Context c) { return getString(c, "TournToSendObject", ""); }
    public static void setTournToSendObject(Context c, String v) { putString(c, "TournToSendObject", v); }
    public static void setTournToSendLastPrice(Context c, int v) { putInt(c, "TournToSendLastPrice", v); }
    public static String getTournToSendLastCrossId(Context c) { return getString(c, "TournToSendLastCrossId", ""); }
    public static void setTournToSendLastCrossId(Context c, String v) { putString(c, "TournToSendLastCrossId", v); }
    /**
     * The last entry number defaults to 1, the same first-entry default as getEnterNum.
     */
    public static int getTournToSendLastEnterNum(Context c) { return getInt(c, "TournToSendLastEnterNum", 1); }
    public static void setTournToSendLastEnterNum(Context c, int v) { putInt(c, "TournToSendLastEnterNum", v); }
    public static boolean getWasShowReenter(Context c) { return getBoolean(c, "WasShowReenter", false); }
    public static void setWasShowReenter(Context c, boolean v) { putBoolean(c, "WasShowReenter", v); }
    public static void setWasEnterTourn(Context c, boolean v) { putBoolean(c, "WasEnterTourn", v); }
    /**
     * NeedCheckTournPlace and NeedCheckWeklyPlace are separate flags, both false until set.
     */
    public static boolean getNeedCheckTournPlace(Context c) { return getBoolean(c, "NeedCheckTournPlace", false); }
    public static void setNeedCheckTournPlace(Context c, boolean v) { putBoolean(c, "NeedCheckTournPlace", v); }
    public static boolean getNeedCheckWeklyPlace(Context c) { return getBoolean(c, "NeedCheckWeklyPlace", false); }
    public static void setNeedCheckWeklyPlace(Context c, boolean v) { putBoolean(c, "NeedCheckWeklyPlace", v); }
    /**
     * XP per puzzle type reads 0 when unset.
     */
    public static int getPuzzleXpDaily(Context c) { return getInt(c, "PuzzleXpDaily", 0); }
    public static int getPuzzleXpPro(Context c) { return getInt(c, "PuzzleXpPro", 0); }
    public static int getPuzzleXpPremium(Context c) { return getInt(c, "PuzzleXpPremium", 0); }
    /**
     * CalendarOld_<type> reads 0 when unset.
     */
    public static int getCalendarOld(Context c, int type) { return getInt(c, key("CalendarOld", type), 0); }

    // ---- statistics: counts and best and average times per weekday (0 Sunday .. 6)

    public static int getCountTotal(Context c) { return getInt(c, "CountTotal", 0); }
    /**
     * The single CountTotal key; the profile-taking overloads below write here too.
     */
    public static void setCountTotal(Context c, int v) { putInt(c, "CountTotal", v); }
    /** The profile argument names whose count this is; the caller has checked it is current. */
    public static void setCountTotal(Context c, int v, String profile) { setCountTotal(c, v); }
    public static void setCountTotal2(Context c, int v, String profile) { setCountTotal(c, v); }
    public static int getCountTotalPro(Context c) { return getInt(c, "CountTotalPro", 0); }
    /**
     * The Pro, Premium, Puzzles and Bonus counts follow the same rule: the profile argument does
     * not enter the key, and each 2 variant writes the same key as its plain form.
     */
    public static void setCountTotalPro(Context c, int v, String profile) { putInt(c, "CountTotalPro", v); }
    public static void setCountTotalPro2(Context c, int v, String profile) { setCountTotalPro(c, v, profile); }
    public static int getCountTotalPremium(Context c) { return getInt(c, "CountTotalPremium", 0); }
    public static void setCountTotalPremium(Context c, int v, String profile) { putInt(c, "CountTotalPremium", v); }
    public static void setCountTotalPremium2(Context c, int v, String profile) { setCountTotalPremium(c, v, profile); }
    public static void setCountTotalPuzzles(Context c, int v, String profile) { putInt(c, "CountTotalPuzzles", v); }
    public static void setCountTotalPuzzles2(Context c, int v, String profile) { setCountTotalPuzzles(c, v, profile); }
    public static void setCountBonus(Context c, int v) { putInt(c, "CountBonus", v); }
    public static void setCountBonus(Context c, int v, String profile) { setCountBonus(c, v); }
    public static void setCountBonus2(Context c, int v, String profile) { setCountBonus(c, v); }
    /**
     * One key per weekday, SolvedInWeekDayCount_<day> with day 0 to 6; the Default variant writes
     * the same key.
     */
    public static void setSolvedInWeekDayCount(Context c, int day, int v) { putInt(c, key("SolvedInWeekDayCount", day), v); }
    public static void setDefaultSolvedInWeekDayCount(Context c, int day, int v) { setSolvedInWeekDayCount(c, day, v); }
    /**
     * Top and average weekday times read 0 when unset; since their setters queue in the "common2"
     * batch, a getter returns the old value until that batch is applied.
     */
    public static long getServerTopWeekDayTime(Context c, int day) { return getLong(c, key("ServerTopWeekDayTime", day), 0L); }
    /**
     * Goes into the shared "common2" editor, the same object getWeekDayTimesEditor returns for the
     * closing apply.
     */
    public static void setServerTopWeekDayTime(Context c, long v, int day) { batch(c, "common2").putLong(key("ServerTopWeekDayTime", day), v); }
    public static long getServerTopWeekDayTimePro(Context c, int day) { return getLong(c, key("ServerTopWeekDayTimePro", day), 0L); }
    public static void setServerTopWeekDayTimePro(Context c, long v, int day) { batch(c, "common2").putLong(key("ServerTopWeekDayTimePro", day), v); }
    public static long getServerTopWeekDayTimePremium(Context c, int day) { return getLong(c, key("ServerTopWeekDayTimePremium", day), 0L); }
    public static void setServerTopWeekDayTimePremium(Context c, long v, int day) { batch(c, "common2").putLong(key("ServerTopWeekDayTimePremium", day), v); }
    /**
     * The three average setters share the "common2" batch with the top-time setters, so one apply
     * writes all six families.
     */
    public static void setServerAverageWeekDayTime(Context c, long v, int day) { batch(c, "common2").putLong(key("ServerAverageWeekDayTime", day), v); }
    public static void setServerAverageWeekDayTimePro(Context c, long v, int day) { batch(c, "common2").putLong(key("ServerAverageWeekDayTimePro", day), v); }
    public static void setServerAverageWeekDayTimePremium(Context c, long v, int day) { batch(c, "common2").putLong(key("ServerAverageWeekDayTimePremium", day), v); }
    public static long getServerCommonTopWeekDayTime(Context c, int day) { return getLong(c, key("ServerCommonTopWeekDayTime", day), 0L); }
    /**
     * The common top times use a separate "common3" batch, applied through
     * getCommonTopWeekDayTimesEditor.
     */
    public static void setServerCommonTopWeekDayTime(Context c, long v, int day) { batch(c, "common3").putLong(key("ServerCommonTopWeekDayTime", day), v); }
    public static long getServerCommonTopWeekDayTimePro(Context c, int day) { return getLong(c, key("ServerCommonTopWeekDayTimePro", day), 0L); }
    public static void setServerCommonTopWeekDayTimePro(Context c, long v, int day) { batch(c, "common3").putLong(key("ServerCommonTopWeekDayTimePro", day), v); }
    public static long getServerCommonTopWeekDayTimePremium(Context c, int day) { return getLong(c, key("ServerCommonTopWeekDayTimePremium", day), 0L); }
    public static void setServerCommonTopWeekDayTimePremium(Context c, long v, int day) { batch(c, "common3").putLong(key("ServerCommonTopWeekDayTimePremium", day), v); }
    /** Holds the setServer(Average|Top)WeekDayTime* writes; the caller applies it. */
    public static SharedPreferences.Editor getWeekDayTimesEditor(Context c) { return batch(c, "common2"); }
    /** Holds the setServerCommonTopWeekDayTime* writes; the caller applies it. */
    public static SharedPreferences.Editor getCommonTopWeekDayTimesEditor(Context c) { return batch(c, "common3"); }
    /** Closes the getCommon parse; its setters have applied already. */
    public static SharedPreferences.Editor getCommonParseEditor(Context c) { return batch(c, "common4"); }

    // ---- awards, keyed by award id; the server's order is kept as IdByNum_<i>

    public static int getAwardsCountTotal(Context c) { return getInt(c, "AwardsCount", 0); }
    /**
     * Stored under AwardsCount, the key getAwardsCountTotal reads.
     */
    public static void setAwardsCount(Context c, int v) { putInt(c, "AwardsCount", v); }
    /**
     * Maps a position in the server's order to an award id; an unset position gives id 0.
     */
    public static int getIdByNum(Context c, int i) { return getInt(c, key("IdByNum", i), 0); }
    /**
     * The id is passed first and the position second, but the key uses the position: setIdByNum(c,
     * 17, 0) stores 17 under IdByNum_0.
     */
    public static void setIdByNum(Context c, int id, int i) { putInt(c, key("IdByNum", i), id); }
    public static String getAwardsName(Context c, int id) { return getString(c, key("AwardsName", id), ""); }
    public static void setAwardsName(Context c, String v, int id) { putString(c, key("AwardsName", id), v); }
    /**
     * Resolves the position to an id through getIdByNum first, so an unset position falls back to
     * award 0's name.
     */
    public static String getAwardsNameByNum(Context c, int i) { return getAwardsName(c, getIdByNum(c, i)); }
    public static String getAwardsDescription(Context c, int id) { return getString(c, key("AwardsDescription", id), ""); }
    public static void setAwardsDescription(Context c, String v, int id) { putString(c, key("AwardsDescription", id), v); }
    /**
     * The ByNum lookups for description and price go through getIdByNum the same way.
     */
    public static String getAwardsDescriptionByNum(Context c, int i) { return getAwardsDescription(c, getIdByNum(c, i)); }
    public static int getAwardsPrice(Context c, int id) { return getInt(c, key("AwardsPrice", id), 0); }
    public static void setAwardsPrice(Context c, int v, int id) { putInt(c, key("AwardsPrice", id), v); }
    public static int getAwardsPriceByNum(Context c, int i) { return getAwardsPrice(c, getIdByNum(c, i)); }
    public static int getAwardsEvent(Context c, int id) { return getInt(c, key("AwardsEvent", id), 0); }
    public static void setAwardsEvent(Context c, int v, int id) { putInt(c, key("AwardsEvent", id), v); }
    /**
     * Per award id, false until set.
     */
    public static boolean getWasAward(Context c, int id) { return getBoolean(c, key("WasAward", id), false); }
    public static void setWasAward(Context c, boolean v, int id) { putBoolean(c, key("WasAward", id), v); }
    /**
     * Waits in the "award" batch; getWasAward keeps returning the stored value until
     * setWasAwardCommit writes it with commit.
     */
    public static void setWasAwardNoCommit(Context c, boolean v, int id) { batch(c, "award").putBoolean(key("WasAward", id), v); }
    /**
     * Same WasAward key and the same "award" batch.
     */
    public static void setWasAwardDefaultNoCommit(Context c, boolean v, int id) { setWasAwardNoCommit(c, v, id); }
    /** Writes the NoCommit award flags set since the last call. */
    public static void setWasAwardCommit(Context c) { batch(c, "award").commit(); }
    /** True when the server's award count differs from the awards held here. */
    public static boolean needUpdateAwards(Context c, int serverCount) {
        // Reads each flag with its own getWasAward call.
        int held = 0;
        // Counts ids 0 to Const.AWARDS_MAX_ID − 1 only, so flags under higher ids are not counted;
        // three held awards against serverCount 3 give false, against 4 true.
        for (int i = 0; i < Const.AWARDS_MAX_ID; i++) if (getWasAward(c, i)) held++;
        return held != serverCount;
    }
    public static boolean getWasAwardToShow(Context c, int id) { return getBoolean(c, key("WasAwardToShow", id), false); }
    /**
     * Reads the same WasAwardToShow key as getWasAwardToShow.
     */
    public static boolean getWasAwardToShowGuest(Context c, int id) { return getWasAwardToShow(c, id); }
    public static void setWasAwardToShow(Context c, boolean v, int id) { putBoolean(c, key("WasAwardToShow", id), v); }
    /**
     * The flag, level and coin amount go into one editor and are applied together.
     */
    public static void setWasLevelToShow(Context c, boolean v, int level, int coins) { editor(c).putBoolean("WasLevelToShow", v).putInt("WasLevelToShowLevel", level).putInt("WasLevelToShowCoins", coins).apply(); }
    public static boolean getNeedToUpdateAwards(Context c) { return getBoolean(c, "NeedToUpdateAwards", false); }
    public static void setNeedToUpdateAwards(Context c, boolean v) { putBoolean(c, "NeedToUpdateAwards", v); }

    // ---- bonus puzzles by slot; slot 1000 is the current one

    public static int getBonusCount(Context c) { return getInt(c, "BonusCount", 0); }
    /**
     * BonusCount reads 0 when unset.
     */
    public static void setBonusCount(Context c, int v) { putInt(c, "BonusCount", v); }
    /** "_bonus_" + server id; "" when empty. */
    public static String getBonusId(Context c, int slot) { return getString(c, key("BonusId", slot), ""); }
    /**
     * Slot-keyed like every Bonus* family, e.g. BonusId_1000 for the current bonus; the value is
     * stored as given, so the caller adds the "_bonus_" prefix.
     */
    public static void setBonusId(Context c, String v, int slot) { putString(c, key("BonusId", slot), v); }
    /** Logo url; "0" when there is none. */
    public static String getBonusImage(Context c, int slot) { return getString(c, key("BonusImage", slot), "0"); }
    /**
     * An image of "0" means none, which is also what an unset slot returns.
     */
    public static void setBonusImage(Context c, String v, int slot) { putString(c, key("BonusImage", slot), v); }
    public static String getBonusName(Context c, int slot) { return getString(c, key("BonusName", slot), ""); }
    public static void setBonusName(Context c, String v, int slot) { putString(c, key("BonusName", slot), v); }
    /**
     * BonusCoast_<slot> reads 0 when unset.
     */
    public static int getBonusCoast(Context c, int slot) { return getInt(c, key("BonusCoast", slot), 0); }
    public static void setBonusCoast(Context c, int v, int slot) { putInt(c, key("BonusCoast", slot), v); }
    /**
     * BonusEnd_<slot> reads 0 when unset.
     */
    public static long getBonusEnd(Context c, int slot) { return getLong(c, key("BonusEnd", slot), 0L); }
    public static void setBonusEnd(Context c, long v, int slot) { putLong(c, key("BonusEnd", slot), v); }
    public static void setBonusDate(Context c, String v, int slot) { putString(c, key("BonusDate", slot), v); }
    public static void setBonusPostImage(Context c, String v, int slot) { putString(c, key("BonusPostImage", slot), v); }
    /**
     * BonusPrice1 to 3 are single keys, not per slot.
     */
    public static int getBonusPrice1(Context c) { return getInt(c, "BonusPrice1", 0); }
    public static void setBonusPrice1(Context c, int v) { putInt(c, "BonusPrice1", v); }
    public static void setBonusPrice2(Context c, int v) { putInt(c, "BonusPrice2", v); }
    public static int getBonusPrice3(Context c) { return getInt(c, "BonusPrice3", 0); }
    public static void setBonusPrice3(Context c, int v) { putInt(c, "BonusPrice3", v); }
    /**
     * BonusCoinsDate reads 0 until stored.
     */
    public static long getBonusCoinsDate(Context c) { return getLong(c, "BonusCoinsDate", 0L); }
    public static void setBonusCoinsDateApply(Context c, long v) { putLong(c, "BonusCoinsDate", v); }
    public static void setBonusCoinsDelayApply(Context c, long v) { putLong(c, "BonusCoinsDelay", v); }
    public static void setBonusCoinsNeedToShow(Context c, boolean v) { putBoolean(c, "BonusCoinsNeedToShow", v); }

    // ---- home levels, collection and mini games

    public static int getHomeLevel(Context c) { return getInt(c, "HomeLevel", 1); }
    /**
     * Home levels start at 1.
     */
    public static void setHomeLevel(Context c, int v) { putInt(c, "HomeLevel", v); }
    /** Batched per category id until applyHomeCategory. */
    public static void addHomeCategory(Context c, int id, int endLevel, String image, int coins) {
        // The three values share one category id suffix and wait in the "home" batch, so their
        // getters return old values until applyHomeCategory; the coins key is spelled
        // HomeCrosCoins, and its getter uses the same spelling.
        batch(c, "home").putInt(key("HomeCrossEndLevel", id), endLevel).putString(key("HomeCrossImage", id), image).putInt(key("HomeCrosCoins", id), coins);
    }
    /**
     * Applies the "home" editor, which stays cached for the next round of addHomeCategory calls.
     */
    public static void applyHomeCategory(Context c) { batch(c, "home").apply(); }
    public static int getHomeCrossEndLevel(Context c, int id) { return getInt(c, key("HomeCrossEndLevel", id), 0); }
    public static String getHomeCrossImage(Context c, int id) { return getString(c, key("HomeCrossImage", id), ""); }
    public static int getHomeCrosCoins(Context c, int id) { return getInt(c, key("HomeCrosCoins", id), 0); }
    public static int getCurrentActive(Context c) { return getInt(c, "CurrentActive", 0); }
    public static void setCurrentActive(Context c, int v) { putInt(c, "CurrentActive", v); }
    public static int getSetsCount(Context c) { return getInt(c, "SetsCount", 0); }
    /**
     * Set, category and level per game start at 1.
     */
    public static int getCurrentSet(Context c, String game) { return getInt(c, key("CurrentSet", game), 1); }
    public static void setCurrentSet(Context c, int v, String game) { putInt(c, key("CurrentSet", game), v); }
    public static int getCurrentCategory(Context c, String game) { return getInt(c, key("CurrentCategory", game), 1); }
    public static void setCurrentCategory(Context c, int v, String game) { putInt(c, key("CurrentCategory", game), v); }
    public static int getCurrentLevel(Context c, String game) { return getInt(c, key("CurrentLevel", game), 1); }
    public static void setCurrentLevel(Context c, int v, String game) { putInt(c, key("CurrentLevel", game), v); }
    /**
     * Keys with set and game parts come out as GameSetHint_<set>_<game>.
     */
    public static int getGameSetHint(Context c, String set, String game) { return getInt(c, key("GameSetHint", set, game), 0); }
    public static void setGameSetHint(Context c, int v, String set, String game) { putInt(c, key("GameSetHint", set, game), v); }
    /**
     * The getter names differ from their setters, but getSetLockTime and setGameSetLockTime share
     * GameSetLockTime_<set>_<game>; the same pairing holds for the unlock price and for the
     * category lock time and price.
     */
    public static long getSetLockTime(Context c, String set, String game) { return getLong(c, key("GameSetLockTime", set, game), 0L); }
    public static void setGameSetLockTime(Context c, long v, String set, String game) { putLong(c, key("GameSetLockTime", set, game), v); }
    public static int getSetLockPrice(Context c, String set, String game) { return getInt(c, key("GameSetUnlockPrice", set, game), 0); }
    public static void setGameSetUnlockPrice(Context c, int v, String set, String game) { putInt(c, key("GameSetUnlockPrice", set, game), v); }
    public static long getCategoryLockTime(Context c, String set, String game) { return getLong(c, key("GameSetCatLockTime", set, game), 0L); }
    public static void setGameSetCatLockTime(Context c, long v, String set, String game) { putLong(c, key("GameSetCatLockTime", set, game), v); }
    public static int getCategoryLockPrice(Context c, String set, String game) { return getInt(c, key("GameSetCatUnlockPrice", set, game), 0); }
    public static void setGameSetCatUnlockPrice(Context c, int v, String set, String game) { putInt(c, key("GameSetCatUnlockPrice", set, game), v); }
    /**
     * Category keys take set, game and category parts, as in GameSetCategoryId_<set>_<game>_<cat>.
     */
    public static String getGameSetCategoryId(Context c, String set, String game, String cat) { return getString(c, key("GameSetCategoryId", set, game, cat), ""); }
    public static void setGameSetCategoryId(Context c, String v, String set, String game, String cat) { putString(c, key("GameSetCategoryId", set, game, cat), v); }
    public static String getGameSetCategoryName(Context c, String set, String game, String cat) { return getString(c, key("GameSetCategoryName", set, game, cat), ""); }
    public static void setGameSetCategoryName(Context c, String v, String set, String game, String cat) { putString(c, key("GameSetCategoryName", set, game, cat), v); }
    public static String getGameSetCategoryImage(Context c, String set, String game, String cat) { return getString(c, key("GameSetCategoryImage", set, game, cat), ""); }
    public static void setGameSetCategoryImage(Context c, String v, String set, String game, String cat) { putString(c, key("GameSetCategoryImage", set, game, cat), v); }
    public static int getGameSetCategoryCoins(Context c, String set, String game, String cat) { return getInt(c, key("GameSetCategoryCoins", set, game, cat), 0); }
    public static void setGameSetCategoryCoins(Context c, int v, String set, String game, String cat) { putInt(c, key("GameSetCategoryCoins", set, game, cat), v); }
    public static int getGameSetCategoryLevels(Context c, String set, String game, String cat) { return getInt(c, key("GameSetCategoryLevels", set, game, cat), 0); }
    public static void setGameSetCategoryLevels(Context c, int v, String set, String game, String cat) { putInt(c, key("GameSetCategoryLevels", set, game, cat), v); }
    /**
     * Gems and XP per category read 0 when unset.
     */
    public static int getGameSetCategoryGems(Context c, String set, String game, String cat) { return getInt(c, key("GameSetCategoryGems", set, game, cat), 0); }
    public static int getGameSetCategoryXP(Context c, String set, String game, String cat) { return getInt(c, key("GameSetCategoryXP", set, game, cat), 0); }
    /**
     * Level ids default to "0" and names to "".
     */
    public static String getLevelId(Context c, String categoryId, String level) { return getString(c, key("LevelId", categoryId, level), "0"); }
    public static void setLevelId(Context c, String v, String categoryId, String level) { putString(c, key("LevelId", categoryId, level), v); }
    public static String getLevelName(Context c, String categoryId, String level) { return getString(c, key("LevelName", categoryId, level), ""); }
    public static void setLevelName(Context c, String v, String categoryId, String level) { putString(c, key("LevelName", categoryId, level), v); }
    public static int getLevelCoins(Context c, String categoryId, String level) { return getInt(c, key("LevelCoins", categoryId, level), 0); }
    public static void setLevelCoins(Context c, int v, String categoryId, String level) { putInt(c, key("LevelCoins", categoryId, level), v); }
    /**
     * Level gems and XP read 0 when unset.
     */
    public static int getLevelGems(Context c, String categoryId, String level) { return getInt(c, key("LevelGems", categoryId, level), 0); }
    public static int getLevelXP(Context c, String categoryId, String level) { return getInt(c, key("LevelXP", categoryId, level), 0); }
    public static void setMindLevelProgress2(Context c, String levelId, String v) { putString(c, key("MindLevelProgress", levelId), v); }
    public static void setLockTime(Context c, String game, long v) { putLong(c, key("LockTime", game), v); }
    /**
     * ShowCategoryLocked is kept per game.
     */
    public static void setShowCategoryLocked(Context c, boolean v, String game) { putBoolean(c, key("ShowCategoryLocked", game), v); }
    /**
     * The caller passes set and game as one combined part.
     */
    public static boolean getWasShowedHintMini(Context c, String setAndGame) { return getBoolean(c, key("WasShowedHintMini", setAndGame), false); }
    public static void setWasShowedHintMini(Context c, String setAndGame) { putBoolean(c, key("WasShowedHintMini", setAndGame), true); }

    // ---- friends. Invitable friends are batched until applyInvitableFriends.

    public static int getInvitableFriendsCount(Context c) { return getInt(c, "InvitableFriendsCount", 0); }
    /**
     * The count applies at once, apart from the batched entries, so count and entries are written
     * at different times.
     */
    public static void saveInvitableFriendsCount(Context c, int v) { putInt(c, "InvitableFriendsCount", v); }
    public static String getInvitableFriendName(Context c, int i) { return getString(c, key("InvitableFriendName", i), ""); }
    /**
     * The per-index entries go into the shared "friends" editor.
     */
    public static void saveInvitableFriendName(Context c, int i, String v) { batch(c, "friends").putString(key("InvitableFriendName", i), v); }
    public static void saveInvitableFriendPicture(Context c, int i, String v) { batch(c, "friends").putString(key("InvitableFriendPicture", i), v); }
    public static void saveInvitableFriendId(Context c, int i, String v) { batch(c, "friends").putString(key("InvitableFriendId", i), v); }
    /** Day start stamped when the friend was invited. */
    public static long getInvitableFriendDate(Context c, int i) { return getLong(c, key("InvitableFriendDate", i), 0L); }
    /**
     * Invite dates also go into the "friends" batch.
     */
    public static void saveInvitableFriendDate(Context c, int i, long v) { batch(c, "friends").putLong(key("InvitableFriendDate", i), v); }
    /**
     * Applies all queued friend names, pictures, ids and dates in one write.
     */
    public static void applyInvitableFriends(Context c) { batch(c, "friends").apply(); }
    public static void setInvitableFriendsUpdated(Context c, boolean v) { putBoolean(c, "InvitableFriendsUpdated", v); }
    public static void setLastInvitableUpdateTime(Context c, long v) { putLong(c, "LastInvitableUpdateTime", v); }
    public static void setLastInviteClickTime(Context c, long v) { putLong(c, "LastInviteClickTime", v); }
    /**
     * Playing friends are read per index and return "" when unset.
     */
    public static int getPlayingFriendsCount(Context c) { return getInt(c, "PlayingFriendsCount", 0); }
    public static String getPlayingFriendId(Context c, int i) { return getString(c, key("PlayingFriendId", i), ""); }
    public static String getPlayingFriendName(Context c, int i) { return getString(c, key("PlayingFriendName", i), ""); }
    public static void setPlayingFriendsUpdated(Context c, boolean v) { putBoolean(c, "PlayingFriendsUpdated", v); }

    // ---- settings (all on until switched off)

    public static boolean getSettingsSound(Context c) { return getBoolean(c, "SettingsSound", true); }
    public static boolean getSettingsClues(Context c) { return getBoolean(c, "SettingsClues", true); }
    public static boolean getSettingsCells(Context c) { return getBoolean(c, "SettingsCells", true); }
    public static boolean getSettingsReminder(Context c) { return getBoolean(c, "SettingsReminder", true); }
    public static boolean getSettingsReminderDaily(Context c) { return getBoolean(c, "SettingsReminderDaily", true); }
    public static boolean getSettingsBonus(Context c) { return getBoolean(c, "SettingsBonus", true); }
    /**
     * Each setting is its own key and applies at once.
     */
    public static void setSettingsSound(Context c, boolean v) { putBoolean(c, "SettingsSound", v); }
    public static void setSettingsClues(Context c, boolean v) { putBoolean(c, "SettingsClues", v); }
    public static void setSettingsCells(Context c, boolean v) { putBoolean(c, "SettingsCells", v); }
    public static void setSettingsReminder(Context c, boolean v) { putBoolean(c, "SettingsReminder", v); }
    public static void setSettingsReminderDaily(Context c, boolean v) { putBoolean(c, "SettingsReminderDaily", v); }
    public static void setSettingsBonus(Context c, boolean v) { putBoolean(c, "SettingsBonus", v); }

    // ---- notifications and "not showed" reminders

    public static long getLastNotificationTime(Context c) { return getLong(c, "LastNotificationTime", 0L); }
    /**
     * Reads 0 until a notification time was stored.
     */
    public static void setLastNotificationTime(Context c, long v) { putLong(c, "LastNotificationTime", v); }
    public static int getNotificationFinishedTodayCount(Context c) { return getInt(c, "NotificationFinishedTodayCount", 0); }
    public static void setNotificationFinishedTodayCount(Context c, int v) { putInt(c, "NotificationFinishedTodayCount", v); }
    public static int getNotificationFinishedTodayStep(Context c) { return getInt(c, "NotificationFinishedTodayStep", 0); }
    public static void setNotificationFinishedTodayStep(Context c, int v) { putInt(c, "NotificationFinishedTodayStep", v); }
    public static int getNotificationStepTourn(Context c) { return getInt(c, "NotificationStepTourn", 0); }
    public static void setNotificationStepTourn(Context c, int v) { putInt(c, "NotificationStepTourn", v); }
    /** -1 until the tutorial reminder was first armed (Utils.checkForSetAlarmsOnPause), then 0..2. */
    public static int getNotificationStepTutorial(Context c) { return getInt(c, "NotificationStepTutorial", -1); }
    /**
     * Stores the step; -1, the getter's default, marks a reminder that was never armed.
     */
    public static void setNotificationStepTutorial(Context c, int v) { putInt(c, "NotificationStepTutorial", v); }
    public static int getNotificationStepUnfin(Context c) { return getInt(c, "NotificationStepUnfin", 0); }
    public static void setNotificationStepUnfin(Context c, int v) { putInt(c, "NotificationStepUnfin", v); }
    public static boolean getNeedSend62(Context c) { return getBoolean(c, "NeedSend62", false); }
    public static void setNeedSend62(Context c, boolean v) { putBoolean(c, "NeedSend62", v); }
    /**
     * The NotShowed* families split by puzzle type (Daily, Pro, Premium), next to one place key
     * without a type.
     */
    public static int getNotShowedPlace(Context c) { return getInt(c, "NotShowedPlace", 0); }
    public static void setNotShowedPlace(Context c, int v) { putInt(c, "NotShowedPlace", v); }
    public static int getNotShowedPlaceDaily(Context c) { return getInt(c, "NotShowedPlaceDaily", 0); }
    public static void setNotShowedPlaceDaily(Context c, int v) { putInt(c, "NotShowedPlaceDaily", v); }
    public static int getNotShowedPlacePro(Context c) { return getInt(c, "NotShowedPlacePro", 0); }
    public static void setNotShowedPlacePro(Context c, int v) { putInt(c, "NotShowedPlacePro", v); }
    public static int getNotShowedPlacePremium(Context c) { return getInt(c, "NotShowedPlacePremium", 0); }
    public static void setNotShowedPlacePremium(Context c, int v) { putInt(c, "NotShowedPlacePremium", v); }
    public static int getNotShowedPriceDaily(Context c) { return getInt(c, "NotShowedPriceDaily", 0); }
    public static void setNotShowedPriceDaily(Context c, int v) { putInt(c, "NotShowedPriceDaily", v); }
    public static int getNotShowedPricePro(Context c) { return getInt(c, "NotShowedPricePro", 0); }
    public static void setNotShowedPricePro(Context c, int v) { putInt(c, "NotShowedPricePro", v); }
    public static int getNotShowedPricePremium(Context c) { return getInt(c, "NotShowedPricePremium", 0); }
    public static void setNotShowedPricePremium(Context c, int v) { putInt(c, "NotShowedPricePremium", v); }
    public static void setNotShowedTypeDaily(Context c, int v) { putInt(c, "NotShowedTypeDaily", v); }
    public static void setNotShowedTypePro(Context c, int v) { putInt(c, "NotShowedTypePro", v); }
    public static void setNotShowedTypePremium(Context c, int v) { putInt(c, "NotShowedTypePremium", v); }
    /**
     * Dates are stored as strings and read "" when unset.
     */
    public static String getNotShowedDateDaily(Context c) { return getString(c, "NotShowedDateDaily", ""); }
    public static void setNotShowedDateDaily(Context c, String v) { putString(c, "NotShowedDateDaily", v); }
    public static String getNotShowedDatePro(Context c) { return getString(c, "NotShowedDatePro", ""); }
    public static void setNotShowedDatePro(Context c, String v) { putString(c, "NotShowedDatePro", v); }
    public static String getNotShowedDatePremium(Context c) { return getString(c, "NotShowedDatePremium", ""); }
    public static void setNotShowedDatePremium(Context c, String v) { putString(c, "NotShowedDatePremium", v); }
    /** The date (or week) of the last prize of a kind ("Daily", "Pro", "Premium", "Weekly") that the launcher showed; null until one was. */
    public static String getPrizeShowedDate(Context c, String kind) { return getString(c, key("PrizeShowedDate", kind), null); }
    /**
     * The key is PrizeShowedDate_<kind>; storing null through putString removes the key, so the
     * getter's null default returns.
     */
    public static void setPrizeShowedDate(Context c, String kind, String v) { putString(c, key("PrizeShowedDate", kind), v); }
}
