package com.cyvitia.crossword.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvitia.crossword.data.MissedRequestDescription;

import java.util.ArrayList;

/**
 * Queue of server requests that failed, in table "missed_requests_" of missed_requests.db, one
 * text column per field of MissedRequestDescription (as BadRequestsHelper packs them). Shared
 * through CrosswordApplication.getMissedRequestsDB. resendRequests reads every row with getData and
 * removes each with removeRequest once it was sent again on its own, or once /api/resend saved it.
 * The other remove methods drop older queued copies of a request before a newer one is sent or
 * stored. All return how many rows they removed.
 */
public class MissedRequestsDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "missed_requests.db";
    public static final String DATABASE_NAME_SHORT = "missed_requests_";

    public static final String REQUEST_NAME = "request_name";
    public static final String USER_ID = "user_id";
    public static final String CROSS_ID = "cross_id";
    public static final String TYPE = "type";
    public static final String HINT_ID = "hint_id";

    /**
     * Column order matches the getter order in toValues and the setter order in fromCursor.
     */
    private static final String[] allColumns = {REQUEST_NAME, "awards_id", HINT_ID, "amount", "app_id",
            "ip", "guest_user_id", "fb_id", USER_ID, CROSS_ID, "time", TYPE, "see_wrong",
            "see_wrong_status", "letter_status", "paid_status", "cross_data", "cross_status",
            "cross_total_hint_ten_count", "cross_free_ten_count", "cross_reveal_count",
            "cross_free_reveal_count", "url", "inapp_id", "order_id", "description", "send_invite",
            "inapp_token", "inapp_sku"};

    private static final int DATABASE_VERSION = 1;

    public MissedRequestsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + DATABASE_NAME_SHORT + " (id integer primary key");
        for (String column : allColumns) {
            sql.append(", ").append(column).append(" text");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME_SHORT);
        onCreate(db);
    }

    private static String[] toValues(MissedRequestDescription r) {
        return new String[]{r.getRequestName(), r.getAwardsId(), r.getHintId(), r.getAmount(), r.getAppId(),
                r.getIp(), r.getGuestUserId(), r.getFbId(), r.getUserId(), r.getCrossId(), r.getTime(), r.getType(),
                r.getSeeWrong(), r.getSeeWrongStatus(), r.getLetterStatus(), r.getPaidStatus(), r.getCrossData(),
                r.getCrossStatus(), r.getCrossTotalHintTenCount(), r.getCrossFreeTenCount(), r.getCrossRevealCount(),
                r.getCrossFreeRevealCount(), r.getUrl(), r.getInappId(), r.getOrderId(), r.getDescription(),
                r.getSendInvite(), r.getInappToken(), r.getInappSku()};
    }

    private static MissedRequestDescription fromCursor(Cursor c) {
        MissedRequestDescription r = new MissedRequestDescription();
        int i = 0;
        r.setRequestName(c.getString(i++));
        r.setAwardsId(c.getString(i++));
        r.setHintId(c.getString(i++));
        r.setAmount(c.getString(i++));
        r.setAppId(c.getString(i++));
        r.setIp(c.getString(i++));
        r.setGuestUserId(c.getString(i++));
        r.setFbId(c.getString(i++));
        r.setUserId(c.getString(i++));
        r.setCrossId(c.getString(i++));
        r.setTime(c.getString(i++));
        r.setType(c.getString(i++));
        r.setSeeWrong(c.getString(i++));
        r.setSeeWrongStatus(c.getString(i++));
        r.setLetterStatus(c.getString(i++));
        r.setPaidStatus(c.getString(i++));
        r.setCrossData(c.getString(i++));
        r.setCrossStatus(c.getString(i++));
        r.setCrossTotalHintTenCount(c.getString(i++));
        r.setCrossFreeTenCount(c.getString(i++));
        r.setCrossRevealCount(c.getString(i++));
        r.setCrossFreeRevealCount(c.getString(i++));
        r.setUrl(c.getString(i++));
        r.setInappId(c.getString(i++));
        r.setOrderId(c.getString(i++));
        r.setDescription(c.getString(i++));
        r.setSendInvite(c.getString(i++));
        r.setInappToken(c.getString(i++));
        r.setInappSku(c.getString(i));
        return r;
    }

    public boolean insertRequest(MissedRequestDescription rec) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        String[] values = toValues(rec);
        for (int i = 0; i < allColumns.length; i++) {
            contentValues.put(allColumns[i], values[i]);
        }
        db.insert(DATABASE_NAME_SHORT, null, contentValues);
        return true;
    }

    /**
     * All queued requests, oldest first.
     */
    public ArrayList<MissedRequestDescription> getData() {
        ArrayList<MissedRequestDescription> res = new ArrayList<MissedRequestDescription>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DATABASE_NAME_SHORT, allColumns, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                res.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return res;
    }

    public int getNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, DATABASE_NAME_SHORT);
    }

    public void deleteAll() {
        this.getWritableDatabase().delete(DATABASE_NAME_SHORT, null, null);
    }

    private int remove(String where, String... args) {
        return this.getWritableDatabase().delete(DATABASE_NAME_SHORT, where, args);
    }

    /**
     * One queued row equal to request in every column (as getData returned it).
     */
    public int removeRequest(MissedRequestDescription request) {
        String[] values = toValues(request);
        StringBuilder where = new StringBuilder();
        ArrayList<String> args = new ArrayList<String>();
        for (int i = 0; i < allColumns.length; i++) {
            where.append(i == 0 ? "" : " AND ").append(allColumns[i]).append(values[i] == null ? " IS NULL" : " = ?");
            if (values[i] != null) {
                args.add(values[i]);
            }
        }
        return remove("id = (SELECT id FROM " + DATABASE_NAME_SHORT + " WHERE " + where + " LIMIT 1)", args.toArray(new String[0]));
    }

    /**
     * Queued crossword statuses of this user, crossword and puzzle type.
     */
    public int removeCross(String requestName, String userId, String crossId, String type) {
        return remove(REQUEST_NAME + " = ? AND " + USER_ID + " = ? AND " + CROSS_ID + " = ? AND " + TYPE + " = ?",
                requestName, userId, crossId, type);
    }

    /**
     * Queued mini game progress of this user and set (stored in the cross id column).
     */
    public int removeMini(String requestName, String userId, String setId) {
        return remove(REQUEST_NAME + " = ? AND " + USER_ID + " = ? AND " + CROSS_ID + " = ?",
                requestName, userId, setId);
    }

    /**
     * Queued last-login requests of this user.
     */
    public int removeLogin(String requestName, String userId) {
        return remove(REQUEST_NAME + " = ? AND " + USER_ID + " = ?", requestName, userId);
    }

    /**
     * Queued crossword openings of this user, crossword, type and place (the place is stored in
     * the hint id column).
     */
    public int removeOpen(String requestName, String userId, String crossId, String type, String place) {
        return remove(REQUEST_NAME + " = ? AND " + USER_ID + " = ? AND " + CROSS_ID + " = ? AND " + TYPE + " = ? AND " + HINT_ID + " = ?",
                requestName, userId, crossId, type, place);
    }
}
