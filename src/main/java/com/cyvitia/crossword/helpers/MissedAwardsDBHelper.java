/*
 * Keeps award records (description, award id, type, coins) in a local SQLite table until they can
 * be handled. insertPuzzle appends one row per call, getData reads all rows back in row-id order,
 * and deletePuzzle removes rows by award id. The table has one integer row id plus the four award
 * columns.
 */
package com.cyvitia.crossword.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvitia.crossword.data.AwardsDescription;

import java.util.ArrayList;

/**
 * Stores awards that were earned while no award dialog could be shown, in table "missed_awards_"
 * of missed_awards.db. getData returns them in insertion order, so callers take the last one as
 * the newest; deletePuzzle removes every row of one award id.
 */
public class MissedAwardsDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "missed_awards.db";
    public static final String DATABASE_NAME_SHORT = "missed_awards_";

    public static final String DB_ID = "id";
    public static final String AWARD_DESCRIPTION = "description";
    public static final String AWARD_ID = "award_id";
    public static final String AWARD_TYPE = "type";
    public static final String AWARD_COINS = "coins";

    /**
     * The order here sets the cursor indexes in getData: 0 is description, 1 award_id, 2 type and
     * 3 coins; the row id is not selected.
     */
    private String[] allColumns = {AWARD_DESCRIPTION, AWARD_ID, AWARD_TYPE, AWARD_COINS};

    /**
     * Any raise of this value runs onUpgrade, which drops the table and loses every stored award.
     */
    private static final int DATABASE_VERSION = 1;

    public MissedAwardsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_NAME_SHORT + " (id integer primary key, description text, award_id integer, type integer, coins integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades discard the old rows rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME_SHORT);
        onCreate(db);
    }

    /**
     * award_id is not unique, so inserting the same award twice stores two rows. This always
     * returns true.
     */
    public boolean insertPuzzle(AwardsDescription rec) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AWARD_DESCRIPTION, rec.getDescription());
        contentValues.put(AWARD_ID, rec.getId());
        contentValues.put(AWARD_TYPE, rec.getType());
        contentValues.put(AWARD_COINS, rec.getCoins());
        db.insert(DATABASE_NAME_SHORT, null, contentValues);
        return true;
    }

    public ArrayList<AwardsDescription> getData() {
        ArrayList<AwardsDescription> res = new ArrayList<AwardsDescription>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DATABASE_NAME_SHORT, allColumns, null, null, null, null, DB_ID);
        try {
            // The cursor starts before the first row, so moveToNext visits each row once; an empty
            // table gives an empty list.
            while (cursor.moveToNext()) {
                res.add(new AwardsDescription(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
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

    /**
     * Removes the rows of this award id (not the row id); returns how many were removed.
     */
    public Integer deletePuzzle(int awardId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as text, so 12 matches rows with award_id = "12"; when no row matches, 0
        // is returned.
        return db.delete(DATABASE_NAME_SHORT, AWARD_ID + " = ? ", new String[]{Integer.toString(awardId)});
    }
}
