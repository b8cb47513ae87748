/*
 * Room data-access interface for four small key-value tables, holding boolean, long, int and
 * string values. Inserts of long and int rows replace a row whose key conflicts. Boolean and
 * string inserts use the default strategy, which aborts on a conflict. Deletes match on the
 * entity's key. Each find method returns the row whose key equals the argument, or null when there
 * is none.
 */
package com.cyvitia.crossword.helpers;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface CommonDao {

    @Insert
    void insertBoolean(EntityDBBoolean... entity);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLong(EntityDBLong... entity);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInt(EntityDBInt... entity);
    @Insert
    void insertString(EntityDBString... entity);
    @Delete
    void delete(EntityDBBoolean entity);
    @Delete
    void delete(EntityDBLong entity);
    @Delete
    void delete(EntityDBInt entity);
    @Delete
    void delete(EntityDBString entity);
    /**
     * The long table is the only one with an update method.
     */
    @Update
    void updateLong(EntityDBLong... entity);

    @Query("SELECT * FROM entityDBBoolean WHERE `key` = :keyNow")
    EntityDBBoolean findBoolean(String keyNow);

    @Query("SELECT * FROM entityDBLong WHERE `key` = :keyNow")
    EntityDBLong findLong(String keyNow);

    @Query("SELECT * FROM entityDBInt WHERE `key` = :keyNow")
    EntityDBInt findInt(String keyNow);

    @Query("SELECT * FROM entityDBString WHERE `key` = :keyNow")
    EntityDBString findString(String keyNow);
}
