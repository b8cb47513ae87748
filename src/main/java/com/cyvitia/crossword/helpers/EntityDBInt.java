/*
 * Room entity for a key/value table holding one int per non-null text primary key.
 */
package com.cyvitia.crossword.helpers;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class EntityDBInt {
    
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "key")
    public String key;
    
    @ColumnInfo(name = "value")
    public int value;
}
