/*
 * Room entity storing one boolean value per row, keyed by a non-null string primary key.
 */
package com.cyvitia.crossword.helpers;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class EntityDBBoolean {
    
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "key")
    public String key;
    
    @ColumnInfo(name = "value")
    public boolean value;
}
