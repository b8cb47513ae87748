/*
 * Room database with four entity tables, each read and written through the shared commonDao.
 */
package com.cyvitia.crossword.helpers;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {EntityDBBoolean.class, EntityDBLong.class, EntityDBInt.class, EntityDBString.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract CommonDao commonDao();

}
