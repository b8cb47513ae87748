/*
 * Implements CommonDao on a RoomDatabase with one prepared adapter for each write. Each adapter
 * pairs an SQL statement with a bind method that copies the entity's key and value into numbered
 * placeholders. Every write method wraps its adapter call in its own transaction. Every find
 * method runs a one-argument SELECT and maps at most one row back into a new entity. All adapters
 * are built once in the constructor and are shared by later calls against the same database.
 */
package com.cyvitia.crossword.helpers;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class CommonDao_Impl implements CommonDao {
  /**
   * The database that every adapter and query runs against; it also opens and ends the
   * transactions.
   */
  private final RoomDatabase __db;

  /**
   * The four insertion adapters each hold one statement for their table. The boolean and string
   * ones abort on a conflict, while the long and int ones replace the conflicting row.
   */
  private final EntityInsertionAdapter<EntityDBBoolean> __insertionAdapterOfEntityDBBoolean;

  private final EntityInsertionAdapter<EntityDBLong> __insertionAdapterOfEntityDBLong;

  private final EntityInsertionAdapter<EntityDBInt> __insertionAdapterOfEntityDBInt;

  private final EntityInsertionAdapter<EntityDBString> __insertionAdapterOfEntityDBString;

  /**
   * The deletion adapters bind only the key, because their statements match on the key alone.
   */
  private final EntityDeletionOrUpdateAdapter<EntityDBBoolean> __deletionAdapterOfEntityDBBoolean;

  private final EntityDeletionOrUpdateAdapter<EntityDBLong> __deletionAdapterOfEntityDBLong;

  private final EntityDeletionOrUpdateAdapter<EntityDBInt> __deletionAdapterOfEntityDBInt;

  private final EntityDeletionOrUpdateAdapter<EntityDBString> __deletionAdapterOfEntityDBString;

  /**
   * The only update adapter; it rewrites both columns of a long row that is matched by key.
   */
  private final EntityDeletionOrUpdateAdapter<EntityDBLong> __updateAdapterOfEntityDBLong;

  public CommonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are numbered from 1 in column order: the key at 1 and the value at 2.
    this.__insertionAdapterOfEntityDBBoolean = new EntityInsertionAdapter<EntityDBBoolean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `EntityDBBoolean` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityDBBoolean value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        _tmp = value.value ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__insertionAdapterOfEntityDBLong = new EntityInsertionAdapter<EntityDBLong>(__db) {
      @Override
      public String createQuery() {
        // If the table's constraints make the key unique, a second insert with that key replaces
        // the old row instead of failing. For example, writing 7 and then 9 under the same key
        // leaves 9.
        return "INSERT OR REPLACE INTO `EntityDBLong` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityDBLong value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        stmt.bindLong(2, value.value);
      }
    };
    this.__insertionAdapterOfEntityDBInt = new EntityInsertionAdapter<EntityDBInt>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EntityDBInt` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityDBInt value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        stmt.bindLong(2, value.value);
      }
    };
    this.__insertionAdapterOfEntityDBString = new EntityInsertionAdapter<EntityDBString>(__db) {
      @Override
      public String createQuery() {
        // ABORT makes a constraint conflict fail this statement and throw. The surrounding
        // transaction then ends without its success mark and rolls back.
        return "INSERT OR ABORT INTO `EntityDBString` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityDBString value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        // Unlike the other tables, the string value may itself be null, and it is then stored as
        // SQL NULL.
        if (value.value == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.value);
        }
      }
    };
    this.__deletionAdapterOfEntityDBBoolean = new EntityDeletionOrUpdateAdapter<EntityDBBoolean>(__db) {
      @Override
      public String createQuery() {
        // Only the key selects the row, so the entity's value field has no effect on which row is
        // removed.
        return "DELETE FROM `EntityDBBoolean` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityDBBoolean value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    this.__deletionAdapterOfEntityDBLong = new EntityDeletionOrUpdateAdapter<EntityDBLong>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EntityDBLong` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityDBLong value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    this.__deletionAdapterOfEntityDBInt = new EntityDeletionOrUpdateAdapter<EntityDBInt>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EntityDBInt` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityDBInt value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    this.__deletionAdapterOfEntityDBString = new EntityDeletionOrUpdateAdapter<EntityDBString>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EntityDBString` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityDBString value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    this.__updateAdapterOfEntityDBLong = new EntityDeletionOrUpdateAdapter<EntityDBLong>(__db) {
      @Override
      public String createQuery() {
        // The key is bound twice: at placeholder 1 for SET and at placeholder 3 for WHERE. The row
        // therefore keeps its key and only its value changes. With a null key the WHERE matches
        // nothing, since NULL never equals NULL in SQL.
        return "UPDATE OR ABORT `EntityDBLong` SET `key` = ?,`value` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityDBLong value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        stmt.bindLong(2, value.value);
        if (value.key == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.key);
        }
      }
    };
  }

  @Override
  public void insertBoolean(final EntityDBBoolean... entity) {
    // Each write follows the same order. It first asserts that the call is not inside a suspending
    // transaction, then opens a transaction, and marks it successful only after the adapter
    // returns. If the adapter throws, the finally block still ends the transaction, which then
    // rolls back. So a call passing three entities stores all three or none.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityDBBoolean.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLong(final EntityDBLong... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity passed in runs the same REPLACE statement inside this one transaction.
      __insertionAdapterOfEntityDBLong.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertInt(final EntityDBInt... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityDBInt.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertString(final EntityDBString... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEntityDBString.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EntityDBBoolean entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete for the single entity. A key with no matching row changes nothing
      // and does not throw.
      __deletionAdapterOfEntityDBBoolean.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EntityDBLong entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEntityDBLong.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EntityDBInt entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEntityDBInt.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EntityDBString entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEntityDBString.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLong(final EntityDBLong... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once for each entity, all inside the one transaction.
      __updateAdapterOfEntityDBLong.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EntityDBBoolean findBoolean(final String keyNow) {
    final String _sql = "SELECT * FROM entityDBBoolean WHERE `key` = ?";
    // acquire takes a pooled statement sized for one argument. The finally block releases it so
    // that it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL. Because `key` = NULL is never true in SQL, the query then finds
    // no row and the method returns null.
    if (keyNow == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyNow);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, and the lookup throws if the result lacks a key or
      // value column.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final EntityDBBoolean _result;
      // Only the first row is read: if several rows shared a key the rest are ignored, and no rows
      // gives null.
      if(_cursor.moveToFirst()) {
        _result = new EntityDBBoolean();
        _result.key = _cursor.getString(_cursorIndexOfKey);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfValue);
        // Any non-zero stored integer reads back as true; for example, 1 or 5 give true and 0
        // gives false.
        _result.value = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same steps as findBoolean, but the value column is read directly as a long with no conversion.
   */
  @Override
  public EntityDBLong findLong(final String keyNow) {
    final String _sql = "SELECT * FROM entityDBLong WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyNow == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyNow);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final EntityDBLong _result;
      if(_cursor.moveToFirst()) {
        _result = new EntityDBLong();
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.value = _cursor.getLong(_cursorIndexOfValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same steps as findLong, but the value is read with getInt.
   */
  @Override
  public EntityDBInt findInt(final String keyNow) {
    final String _sql = "SELECT * FROM entityDBInt WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyNow == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyNow);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final EntityDBInt _result;
      if(_cursor.moveToFirst()) {
        _result = new EntityDBInt();
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.value = _cursor.getInt(_cursorIndexOfValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same steps again; both the key and the value are read with getString.
   */
  @Override
  public EntityDBString findString(final String keyNow) {
    final String _sql = "SELECT * FROM entityDBString WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyNow == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyNow);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final EntityDBString _result;
      if(_cursor.moveToFirst()) {
        _result = new EntityDBString();
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.value = _cursor.getString(_cursorIndexOfValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
