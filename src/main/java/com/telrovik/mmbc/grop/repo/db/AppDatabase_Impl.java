/*
 * A Room database implementation over three tables (recovery, apk_file and data_save) at schema
 * version 1. createOpenHelper wires a delegate that creates, drops and validates the tables and
 * records the schema identity hash, then builds the SQLite helper from the configuration. The
 * invalidation tracker watches the same three tables, and clearAllTables empties them in one
 * transaction. Each DAO accessor creates its implementation once, under a lock on this database.
 */
package com.telrovik.mmbc.grop.repo.db;

import android.content.Context;

import app.data.apk.ApkFileDao;
import app.data.apk.ApkFileDaoImpl;
import app.datasave.db.DataSaveDao;
import app.datasave.db.DataSaveDaoImpl;
import app.db.recovery.RecoveryDao;
import app.db.recovery.RecoveryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO, null until its accessor first runs. It is volatile so that the accessor's unlocked
   * check never sees a half-built instance.
   */
  public volatile RecoveryDao recoveryDao;

  public volatile ApkFileDao apkFileDao;

  public volatile DataSaveDao dataSaveDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares schema version 1 with the version stored in the database to decide whether a
    // migration is needed.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the database file is new. IF NOT EXISTS keeps an already existing table from
        // causing an error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recovery` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_type` INTEGER NOT NULL, `file_path` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        // Column order matters here: lookups on file_type, or on file_type together with time, can
        // use this index, while lookups on time alone cannot.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recovery_file_type_time` ON `recovery` (`file_type`, `time`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apk_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_path` TEXT NOT NULL, `file_name` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `data_save` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_type` INTEGER NOT NULL, `file_type` INTEGER NOT NULL, `file_path` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        // Room keeps the schema identity hash in row 42 of this table. It compares the hash on
        // each open to detect a schema change that has no migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '493e9b4f13bccf33fe268be14bfe45cd')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `recovery`");
        _db.execSQL("DROP TABLE IF EXISTS `apk_file`");
        _db.execSQL("DROP TABLE IF EXISTS `data_save`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class, then sets up the invalidation tracker's
        // change tracking on that connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRecovery = new HashMap<String, TableInfo.Column>(5);
        // Column arguments, in order: name, SQL type, not-null, primary-key position (1 for the
        // key, 0 otherwise), default value and a source flag.
        _columnsRecovery.put("", new TableInfo.Column("", "INTEGER", true, 1, null, 1));
        _columnsRecovery.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, 1));
        _columnsRecovery.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
        _columnsRecovery.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsRecovery.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecovery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecovery = new HashSet<TableInfo.Index>(1);
        // A non-unique index over file_type then time, matching the CREATE INDEX in
        // createAllTables.
        _indicesRecovery.add(new TableInfo.Index("index_recovery_file_type_time", false, Arrays.asList("file_type", "time")));
        final TableInfo _infoRecovery = new TableInfo("recovery", _columnsRecovery, _foreignKeysRecovery, _indicesRecovery);
        final TableInfo _existingRecovery = TableInfo.read(_db, "recovery");
        // TableInfo equality covers columns, foreign keys and indices, so a missing or changed
        // index also fails validation.
        if (! _infoRecovery.equals(_existingRecovery)) {
          return new RoomOpenHelper.ValidationResult(false, "recovery(com.telrovik.mmbc.grop.repo.db.file.Recovery).\n"
                  + " Expected:\n" + _infoRecovery + "\n"
                  + " Found:\n" + _existingRecovery);
        }
        final HashMap<String, TableInfo.Column> _columnsApkFile = new HashMap<String, TableInfo.Column>(3);
        _columnsApkFile.put("", new TableInfo.Column("", "INTEGER", true, 1, null, 1));
        _columnsApkFile.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
        _columnsApkFile.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApkFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApkFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApkFile = new TableInfo("apk_file", _columnsApkFile, _foreignKeysApkFile, _indicesApkFile);
        final TableInfo _existingApkFile = TableInfo.read(_db, "apk_file");
        if (! _infoApkFile.equals(_existingApkFile)) {
          return new RoomOpenHelper.ValidationResult(false, "apk_file(com.telrovik.mmbc.grop.repo.db.apk.ApkFileData).\n"
                  + " Expected:\n" + _infoApkFile + "\n"
                  + " Found:\n" + _existingApkFile);
        }
        final HashMap<String, TableInfo.Column> _columnsDataSave = new HashMap<String, TableInfo.Column>(6);
        _columnsDataSave.put("", new TableInfo.Column("", "INTEGER", true, 1, null, 1));
        _columnsDataSave.put("scan_type", new TableInfo.Column("scan_type", "INTEGER", true, 0, null, 1));
        _columnsDataSave.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, 1));
        _columnsDataSave.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
        _columnsDataSave.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsDataSave.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataSave = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataSave = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataSave = new TableInfo("data_save", _columnsDataSave, _foreignKeysDataSave, _indicesDataSave);
        final TableInfo _existingDataSave = TableInfo.read(_db, "data_save");
        if (! _infoDataSave.equals(_existingDataSave)) {
          return new RoomOpenHelper.ValidationResult(false, "data_save(com.telrovik.mmbc.grop.repo.db.save.DataSave).\n"
                  + " Expected:\n" + _infoDataSave + "\n"
                  + " Found:\n" + _existingDataSave);
        }
        // All three tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "", "");
    final Context context = configuration.context;
    final String name = configuration.name;
    // A null context is rejected before any helper is built.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // A null name makes the helper open an in-memory database instead of a file.
    return configuration.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so only the three named tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recovery","apk_file","data_save");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // all three. DELETE keeps the AUTOINCREMENT counters, so new ids continue past the old
      // maximum.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recovery`");
      _db.execSQL("DELETE FROM `apk_file`");
      _db.execSQL("DELETE FROM `data_save`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public RecoveryDao recoveryDao() {
    if (recoveryDao != null) {
      return recoveryDao;
    } else {
      synchronized(this) {
        if(recoveryDao == null) {
          recoveryDao = new RecoveryDaoImpl(this);
        }
        return recoveryDao;
      }
    }
  }

  @Override
  public ApkFileDao apkFileDao() {
    if (apkFileDao != null) {
      return apkFileDao;
    } else {
      synchronized(this) {
        if(apkFileDao == null) {
          apkFileDao = new ApkFileDaoImpl(this);
        }
        return apkFileDao;
      }
    }
  }

  @Override
  public DataSaveDao dataSaveDao() {
    if (dataSaveDao != null) {
      return dataSaveDao;
    } else {
      synchronized(this) {
        if(dataSaveDao == null) {
          dataSaveDao = new DataSaveDaoImpl(this);
        }
        return dataSaveDao;
      }
    }
  }
}
