// Generated once by androidx.room:room-compiler 2.6.1 from AppDatabase (see README: Room);
// getRequiredTypeConverters adapted to the checked-in CommonDao_Impl.
package com.cyvitia.crossword.helpers;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile CommonDao _commonDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `EntityDBBoolean` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `EntityDBLong` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `EntityDBInt` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `EntityDBString` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e97dd6551ad781f6d13f6614852b3644')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `EntityDBBoolean`");
        db.execSQL("DROP TABLE IF EXISTS `EntityDBLong`");
        db.execSQL("DROP TABLE IF EXISTS `EntityDBInt`");
        db.execSQL("DROP TABLE IF EXISTS `EntityDBString`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsEntityDBBoolean = new HashMap<String, TableInfo.Column>(2);
        _columnsEntityDBBoolean.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntityDBBoolean.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntityDBBoolean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntityDBBoolean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntityDBBoolean = new TableInfo("EntityDBBoolean", _columnsEntityDBBoolean, _foreignKeysEntityDBBoolean, _indicesEntityDBBoolean);
        final TableInfo _existingEntityDBBoolean = TableInfo.read(db, "EntityDBBoolean");
        if (!_infoEntityDBBoolean.equals(_existingEntityDBBoolean)) {
          return new RoomOpenHelper.ValidationResult(false, "EntityDBBoolean(com.cyvitia.crossword.helpers.EntityDBBoolean).\n"
                  + " Expected:\n" + _infoEntityDBBoolean + "\n"
                  + " Found:\n" + _existingEntityDBBoolean);
        }
        final HashMap<String, TableInfo.Column> _columnsEntityDBLong = new HashMap<String, TableInfo.Column>(2);
        _columnsEntityDBLong.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntityDBLong.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntityDBLong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntityDBLong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntityDBLong = new TableInfo("EntityDBLong", _columnsEntityDBLong, _foreignKeysEntityDBLong, _indicesEntityDBLong);
        final TableInfo _existingEntityDBLong = TableInfo.read(db, "EntityDBLong");
        if (!_infoEntityDBLong.equals(_existingEntityDBLong)) {
          return new RoomOpenHelper.ValidationResult(false, "EntityDBLong(com.cyvitia.crossword.helpers.EntityDBLong).\n"
                  + " Expected:\n" + _infoEntityDBLong + "\n"
                  + " Found:\n" + _existingEntityDBLong);
        }
        final HashMap<String, TableInfo.Column> _columnsEntityDBInt = new HashMap<String, TableInfo.Column>(2);
        _columnsEntityDBInt.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntityDBInt.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntityDBInt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntityDBInt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntityDBInt = new TableInfo("EntityDBInt", _columnsEntityDBInt, _foreignKeysEntityDBInt, _indicesEntityDBInt);
        final TableInfo _existingEntityDBInt = TableInfo.read(db, "EntityDBInt");
        if (!_infoEntityDBInt.equals(_existingEntityDBInt)) {
          return new RoomOpenHelper.ValidationResult(false, "EntityDBInt(com.cyvitia.crossword.helpers.EntityDBInt).\n"
                  + " Expected:\n" + _infoEntityDBInt + "\n"
                  + " Found:\n" + _existingEntityDBInt);
        }
        final HashMap<String, TableInfo.Column> _columnsEntityDBString = new HashMap<String, TableInfo.Column>(2);
        _columnsEntityDBString.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEntityDBString.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntityDBString = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntityDBString = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEntityDBString = new TableInfo("EntityDBString", _columnsEntityDBString, _foreignKeysEntityDBString, _indicesEntityDBString);
        final TableInfo _existingEntityDBString = TableInfo.read(db, "EntityDBString");
        if (!_infoEntityDBString.equals(_existingEntityDBString)) {
          return new RoomOpenHelper.ValidationResult(false, "EntityDBString(com.cyvitia.crossword.helpers.EntityDBString).\n"
                  + " Expected:\n" + _infoEntityDBString + "\n"
                  + " Found:\n" + _existingEntityDBString);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e97dd6551ad781f6d13f6614852b3644", "95ec7b13a0b9fe687c95f2132e55b064");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EntityDBBoolean","EntityDBLong","EntityDBInt","EntityDBString");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EntityDBBoolean`");
      _db.execSQL("DELETE FROM `EntityDBLong`");
      _db.execSQL("DELETE FROM `EntityDBInt`");
      _db.execSQL("DELETE FROM `EntityDBString`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The checked-in CommonDao_Impl uses no type converters.
    _typeConvertersMap.put(CommonDao.class, new ArrayList<Class<?>>());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CommonDao commonDao() {
    if (_commonDao != null) {
      return _commonDao;
    } else {
      synchronized(this) {
        if(_commonDao == null) {
          _commonDao = new CommonDao_Impl(this);
        }
        return _commonDao;
      }
    }
  }
}
