/*
 * Keeps one SQLite table of daily puzzle descriptions in puzzles.db. insertPuzzle writes one row
 * from a CrosswordDescription, getData reads every row back in start-time order, and
 * getNumberOfRows counts them. Any version change drops and recreates the table and resets the
 * saved last crossword time, so no row survives an upgrade. Columns are read back by position in
 * allColumns, so that order must match the constructor arguments in cursorToCrosswordDescription.
 */
package com.cyvitia.crossword.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvitia.crossword.data.CrosswordDescription;
import com.cyvitia.crossword.utils.Const;

import java.util.ArrayList;

/**
 * Stores daily puzzle descriptions in table "puzzles_" of puzzles.db, with the same schema as the
 * pro and premium helpers. CalendarActivity fills it one row per day; the calendar reads it back
 * ordered by start time.
 */
public class CrosswordDescriptionDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "puzzles.db";
    public static final String DATABASE_NAME_SHORT = "puzzles_";

    public static final String DB_ID = "id";			    // 0

    public static final String PUZZLE_ID = "puzzle_id";		    // 1 integer
    public static final String PUZZLE_ICON_URL = "icon";	    // 2 string
    public static final String PUZZLE_JSON_URL = "url";	    // 3 string
    public static final String PUZZLE_DESCRIPTION = "description";  // 4 string
    public static final String PUZZLE_START_TIME = "start";	    // 5 long
    public static final String PUZZLE_END_TIME = "end";	    // 6 long
    public static final String PUZZLE_PERCENT_DONE = "percent";   // 7 integer
    public static final String PUZZLE_WAS_PAID = "paid";	    // 8 string
    public static final String PUZZLE_SPENT_TIME = "spent";	    // 9 long

    /**
     * Cursor indexes 0 to 8 follow this array's order, not the numbers beside the constants, which
     * count the id column as 0; for example, start is index 4 here but is marked 5 above.
     */
    private String[] allColumns = {  			PUZZLE_ID,
	    								PUZZLE_ICON_URL,
	    								PUZZLE_JSON_URL,
	    								PUZZLE_DESCRIPTION,
	    								PUZZLE_START_TIME,
	    								PUZZLE_END_TIME,
	    								PUZZLE_PERCENT_DONE,
    									PUZZLE_WAS_PAID,
    									PUZZLE_SPENT_TIME};

    /**
     * Raising this makes onUpgrade run on the next open, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 9;

    private Context mContext;

    public CrosswordDescriptionDBHelper(Context context)
    {
        super(context, DATABASE_NAME , null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
	db.execSQL(
	        "CREATE TABLE IF NOT EXISTS "  + DATABASE_NAME_SHORT + " (id integer primary key, puzzle_id integer, icon text,url text,description text, start integer,end integer,percent integer,paid text,spent integer)"
	    );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	deleteOldDb(db);
    }

    public void deleteOldDb(SQLiteDatabase db) {
	// The saved last crossword time goes back to Const.START_TIME in the same step that empties
	// the table, so both change together.
	SaveDataHelper.setCrosswordLastTime(Const.START_TIME,mContext);
	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME_SHORT);
	onCreate(db);
    }

    public boolean insertPuzzle(CrosswordDescription rec) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PUZZLE_ID, rec.getId());
        contentValues.put(PUZZLE_ICON_URL, rec.getIconUrl());
        contentValues.put(PUZZLE_JSON_URL, rec.getJsonUrl());
        contentValues.put(PUZZLE_DESCRIPTION, rec.getDescriptoin());
        contentValues.put(PUZZLE_START_TIME, rec.getStartDate());
        contentValues.put(PUZZLE_END_TIME, rec.getEndDate());
        contentValues.put(PUZZLE_PERCENT_DONE, rec.getDonePercent());
        // Paid is kept as the text "true" or "false"; on reading, only "true" counts as paid and
        // any other text reads as unpaid.
        contentValues.put(PUZZLE_WAS_PAID, rec.isWasPaid() ? "true" : "false");
        contentValues.put(PUZZLE_SPENT_TIME, rec.getSpentTime());
        // The id column is left out, so SQLite assigns a new primary key to each row; inserting
        // the same puzzle twice gives two rows.
        db.insert(DATABASE_NAME_SHORT, null, contentValues);
        return true;
    }

    public ArrayList<CrosswordDescription> getData() {
        SQLiteDatabase db = this.getReadableDatabase();

        // The orderBy argument names the start column with no direction, so rows come back oldest
        // start first.
        Cursor cursor = db.query(DATABASE_NAME_SHORT, allColumns, null, null, null, null, PUZZLE_START_TIME);

        try {
            return cursorToCrosswordDescription(cursor);
        } finally {
            // cursorToCrosswordDescription has already closed the cursor in its own finally block;
            // this check skips a second close.
            if ( ! cursor.isClosed()) {
        	cursor.close();
            }
        }
    }

    private ArrayList<CrosswordDescription> cursorToCrosswordDescription(Cursor cursor) {
	    ArrayList<CrosswordDescription> res = new ArrayList<CrosswordDescription>();
        try {
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while ( ! cursor.isAfterLast()) {
                CrosswordDescription desc = new CrosswordDescription(
                	cursor.getInt(0),
                	cursor.getString(1),
                	cursor.getString(2),
                	cursor.getString(3),
                	cursor.getLong(4),
                	cursor.getLong(5),
                	cursor.getInt(6),
                	cursor.getString(7).equals("true"),
		    		cursor.getLong(8));

                res.add(desc);

                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return res;
    }

    public int getNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, DATABASE_NAME_SHORT);
        return numRows;
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes any database the helper still holds open once the object is garbage collected.
        close();
        super.finalize();
    }
}
