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

import n.s.h;
import n.s.j;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile RecoveryDao recoveryDao;

  public volatile ApkFileDao apkFileDao;

  public volatile DataSaveDao dataSaveDao;

  @Override
  public n.u.a.c e(n.s.a configuration) {
    final j _openCallback = new j(configuration, new j.a(1) {
      @Override
      public void a(n.u.a.b _db) {
        _db.e("CREATE TABLE IF NOT EXISTS `recovery` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_type` INTEGER NOT NULL, `file_path` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        _db.e("CREATE INDEX IF NOT EXISTS `index_recovery_file_type_time` ON `recovery` (`file_type`, `time`)");
        _db.e("CREATE TABLE IF NOT EXISTS `apk_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_path` TEXT NOT NULL, `file_name` TEXT NOT NULL)");
        _db.e("CREATE TABLE IF NOT EXISTS `data_save` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_type` INTEGER NOT NULL, `file_type` INTEGER NOT NULL, `file_path` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        _db.e("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.e("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '493e9b4f13bccf33fe268be14bfe45cd')");
      }

      @Override
      public j.b b(n.u.a.b _db) {
        final HashMap<String, n.s.p.c.a> _columnsRecovery = new HashMap<String, n.s.p.c.a>(5);
        _columnsRecovery.put("", new n.s.p.c.a("", "INTEGER", true, 1, null, 1));
        _columnsRecovery.put("file_type", new n.s.p.c.a("file_type", "INTEGER", true, 0, null, 1));
        _columnsRecovery.put("file_path", new n.s.p.c.a("file_path", "TEXT", true, 0, null, 1));
        _columnsRecovery.put("file_size", new n.s.p.c.a("file_size", "INTEGER", true, 0, null, 1));
        _columnsRecovery.put("time", new n.s.p.c.a("time", "INTEGER", true, 0, null, 1));
        final HashSet<n.s.p.c.b> _foreignKeysRecovery = new HashSet<n.s.p.c.b>(0);
        final HashSet<n.s.p.c.d> _indicesRecovery = new HashSet<n.s.p.c.d>(1);
        _indicesRecovery.add(new n.s.p.c.d("index_recovery_file_type_time", false, Arrays.asList("file_type", "time")));
        final n.s.p.c _infoRecovery = new n.s.p.c("recovery", _columnsRecovery, _foreignKeysRecovery, _indicesRecovery);
        final n.s.p.c _existingRecovery = n.s.p.c.a(_db, "recovery");
        if (! _infoRecovery.equals(_existingRecovery)) {
          return new j.b(false, "recovery(com.telrovik.mmbc.grop.repo.db.file.Recovery).\n"
                  + " Expected:\n" + _infoRecovery + "\n"
                  + " Found:\n" + _existingRecovery);
        }
        final HashMap<String, n.s.p.c.a> _columnsApkFile = new HashMap<String, n.s.p.c.a>(3);
        _columnsApkFile.put("", new n.s.p.c.a("", "INTEGER", true, 1, null, 1));
        _columnsApkFile.put("file_path", new n.s.p.c.a("file_path", "TEXT", true, 0, null, 1));
        _columnsApkFile.put("file_name", new n.s.p.c.a("file_name", "TEXT", true, 0, null, 1));
        final HashSet<n.s.p.c.b> _foreignKeysApkFile = new HashSet<n.s.p.c.b>(0);
        final HashSet<n.s.p.c.d> _indicesApkFile = new HashSet<n.s.p.c.d>(0);
        final n.s.p.c _infoApkFile = new n.s.p.c("apk_file", _columnsApkFile, _foreignKeysApkFile, _indicesApkFile);
        final n.s.p.c _existingApkFile = n.s.p.c.a(_db, "apk_file");
        if (! _infoApkFile.equals(_existingApkFile)) {
          return new j.b(false, "apk_file(com.telrovik.mmbc.grop.repo.db.apk.ApkFileData).\n"
                  + " Expected:\n" + _infoApkFile + "\n"
                  + " Found:\n" + _existingApkFile);
        }
        final HashMap<String, n.s.p.c.a> _columnsDataSave = new HashMap<String, n.s.p.c.a>(6);
        _columnsDataSave.put("", new n.s.p.c.a("", "INTEGER", true, 1, null, 1));
        _columnsDataSave.put("scan_type", new n.s.p.c.a("scan_type", "INTEGER", true, 0, null, 1));
        _columnsDataSave.put("file_type", new n.s.p.c.a("file_type", "INTEGER", true, 0, null, 1));
        _columnsDataSave.put("file_path", new n.s.p.c.a("file_path", "TEXT", true, 0, null, 1));
        _columnsDataSave.put("file_size", new n.s.p.c.a("file_size", "INTEGER", true, 0, null, 1));
        _columnsDataSave.put("time", new n.s.p.c.a("time", "INTEGER", true, 0, null, 1));
        final HashSet<n.s.p.c.b> _foreignKeysDataSave = new HashSet<n.s.p.c.b>(0);
        final HashSet<n.s.p.c.d> _indicesDataSave = new HashSet<n.s.p.c.d>(0);
        final n.s.p.c _infoDataSave = new n.s.p.c("data_save", _columnsDataSave, _foreignKeysDataSave, _indicesDataSave);
        final n.s.p.c _existingDataSave = n.s.p.c.a(_db, "data_save");
        if (! _infoDataSave.equals(_existingDataSave)) {
          return new j.b(false, "data_save(com.telrovik.mmbc.grop.repo.db.save.DataSave).\n"
                  + " Expected:\n" + _infoDataSave + "\n"
                  + " Found:\n" + _existingDataSave);
        }
        return new j.b(true, null);
      }
    }, "", "");
    final Context context = configuration.b;
    final String name = configuration.c;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return configuration.a.a(new n.u.a.c.b(context, name, _openCallback));
  }

  @Override
  public h d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new h(this, _shadowTablesMap, _viewTables, "recovery","apk_file","data_save");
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
