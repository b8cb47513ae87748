/*
 * Stores puzzle descriptions in a single SQLite table in its own database file and maps rows to
 * and from CrosswordDescription objects. SQLiteOpenHelper creates the table in onCreate. When the
 * version rises, onUpgrade drops and recreates the table and resets the saved last crossword time,
 * so all stored rows are lost. Insert and update write nine data columns from a record. getData
 * reads them back in start-time order through cursorToCrosswordDescription, which depends on the
 * column order in allColumns.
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
import java.util.HashMap;

public class CrosswordDescriptionPremiumDBHelper extends SQLiteOpenHelper {
    
    public static final String DATABASE_NAME = "puzzles_premium.db";
    public static final String DATABASE_NAME_SHORT = "puzzles_premium_";
    
    /**
     * Row key that updatePuzzle and deletePuzzle match on. It is declared "integer primary key",
     * so SQLite assigns it on insert, since insertPuzzle never sets it.
     */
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
     * The order here fixes the cursor indices in cursorToCrosswordDescription: puzzle_id is index
     * 0 and spent is index 8. That is one less than the table positions noted beside the
     * constants, because id is not selected.
     */
    private String[] allColumns = { PUZZLE_ID, 
	    								PUZZLE_ICON_URL, 
	    								PUZZLE_JSON_URL, 
	    								PUZZLE_DESCRIPTION, 
	    								PUZZLE_START_TIME, 
	    								PUZZLE_END_TIME, 
	    								PUZZLE_PERCENT_DONE,
    									PUZZLE_WAS_PAID,
    									PUZZLE_SPENT_TIME};
    
    /**
     * Raising this number makes onUpgrade drop every stored puzzle.
     */
    private static final int DATABASE_VERSION = 9;
    
    private Context mContext;
    private HashMap hp;

    public CrosswordDescriptionPremiumDBHelper(Context context)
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
	// Resets the saved crossword time to Const.START_TIME in the same step that empties the table;
	// mContext is used only for this call.
	SaveDataHelper.setCrosswordLastTime(Const.START_TIME,mContext);
	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME_SHORT);
	// Recreates the empty table so that later queries and inserts find it.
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
        // The flag is stored as the text "true" or "false", which cursorToCrosswordDescription
        // turns back into a boolean.
        contentValues.put(PUZZLE_WAS_PAID, rec.isWasPaid() ? "true" : "false");
        contentValues.put(PUZZLE_SPENT_TIME, rec.getSpentTime());
        db.insert(DATABASE_NAME_SHORT, null, contentValues);
        // Returns true whatever db.insert reports.
        return true;
    }
    
    public ArrayList<CrosswordDescription> getData() {
        ArrayList<CrosswordDescription> puzzles = new ArrayList<CrosswordDescription>();
        SQLiteDatabase db = this.getReadableDatabase();
        
        // With no selection every row is returned, sorted ascending by start.
        Cursor cursor = db.query(DATABASE_NAME_SHORT, allColumns, null, null, null, null, PUZZLE_START_TIME);
        
        try {  
            return cursorToCrosswordDescription(cursor);
        } finally {
            // cursorToCrosswordDescription normally closes the cursor already, so isClosed
            // prevents a second close.
            if ( ! cursor.isClosed()) {
        	cursor.close();
            }
        }
    }
    
    private ArrayList<CrosswordDescription> cursorToCrosswordDescription(Cursor cursor) {
	    ArrayList<CrosswordDescription> res = new ArrayList<CrosswordDescription>();
        try {
            // On an empty cursor, moveToFirst leaves it past the last row, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while ( ! cursor.isAfterLast()) {
                // Only the string "true" gives a paid record. A NULL paid column would make
                // getString(7) return null and throw here.
                CrosswordDescription desc = new CrosswordDescription(
                	cursor.getInt(0),
                	cursor.getString(1),
                	cursor.getString(2), 
                	cursor.getString(3), 
                	cursor.getLong(4), 
                	cursor.getLong(5), 
                	cursor.getInt(6),
                	cursor.getString(7).equals("true"), cursor.getLong(8));
	        
                res.add(desc);
                
                cursor.moveToNext();
            }  
        } finally {
            // Closes the cursor it was given, so the caller must not use that cursor afterwards.
            cursor.close();
        }
        
        return res;
    }
    
    public int getNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, DATABASE_NAME_SHORT);
        return numRows;
    }

    public boolean updatePuzzle(Integer id, CrosswordDescription rec) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PUZZLE_ID, rec.getId());        
        contentValues.put(PUZZLE_ICON_URL, rec.getIconUrl());
        contentValues.put(PUZZLE_JSON_URL, rec.getJsonUrl());
        contentValues.put(PUZZLE_DESCRIPTION, rec.getDescriptoin());
        contentValues.put(PUZZLE_START_TIME, rec.getStartDate());
        contentValues.put(PUZZLE_END_TIME, rec.getEndDate());
        contentValues.put(PUZZLE_PERCENT_DONE, rec.getDonePercent());
        contentValues.put(PUZZLE_WAS_PAID, rec.isWasPaid() ? "true" : "false");
        contentValues.put(PUZZLE_SPENT_TIME, rec.getSpentTime());
        // Matches the SQLite row id, not puzzle_id, and rewrites every data column, puzzle_id
        // included. True is returned even when no row had that id.
        db.update(DATABASE_NAME_SHORT, contentValues, DB_ID + " = ? ", new String[]{Integer.toString(id)});
        return true;
    }

    public Integer deletePuzzle(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted: 1 for an existing row id, 0 otherwise.
        return db.delete(DATABASE_NAME_SHORT,
		       				DB_ID + " = ? ",
		       				new String[]{Integer.toString(id)});
    }
    
    @Override
    protected void finalize() throws Throwable {
        // Closes any open database when the helper is garbage-collected.
        close();
        super.finalize();
    }
}
