package app.db.recovery;

import android.database.Cursor;

import com.telrovik.mmbc.grop.repo.db.file.Recovery;

import n.s.i;
import n.s.k;
import n.s.m_2;
import n.u.a.f.e;

/**
 * Room-style DAO for the recovery table. Every write runs in its own transaction, and reads
 * release their query statement when done.
 */
public final class RecoveryDaoImpl implements RecoveryDao {
  public final i __db;

  public final n.s.c<Recovery> __insertionAdapterOfRecovery;

  public final n.s.b<Recovery> __deletionAdapterOfRecovery;

  public final m_2 __preparedStmtOfDeleteByFileType;

  public final m_2 __preparedStmtOfDeleteAll;

  public RecoveryDaoImpl(i __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecovery = new n.s.c<Recovery>(__db) {
      @Override
      public String c() {
        // An id of 0 is bound as NULL through nullif, so SQLite assigns the id. A row that breaks
        // a constraint is skipped without error rather than replacing the existing one.
        return "INSERT OR IGNORE INTO `recovery` (`id`,`file_type`,`file_path`,`file_size`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void e(e statement, Recovery value) {
        statement.a.bindLong(1, value.getFileId());
        statement.a.bindLong(2, value.getFileType());
        // A null path is stored as SQL NULL, never passed to bindString.
        if (value.getFilePath() == null) {
          statement.a.bindNull(3);
        } else {
          statement.a.bindString(3, value.getFilePath());
        }
        statement.a.bindLong(4, value.getFileSize());
        statement.a.bindLong(5, value.getTime());
      }
    };
    this.__deletionAdapterOfRecovery = new n.s.b<Recovery>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `recovery` WHERE `id` = ?";
      }

      @Override
      public void e(e statement, Recovery value) {
        // Rows match by id only, so the Recovery must carry the id it was read back with. Its
        // other fields are ignored.
        statement.a.bindLong(1, value.getFileId());
      }
    };
    this.__preparedStmtOfDeleteByFileType = new m_2(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM recovery WHERE file_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new m_2(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM recovery";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Recovery recovery) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfRecovery.insert(recovery);
      __db.h();
    } finally {
      __db.f();
    }
  }

  @Override
  public void delete(final Recovery recovery) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfRecovery.f(recovery);
      __db.h();
    } finally {
      __db.f();
    }
  }

  @Override
  public void deleteByType(final int type) {
    __db.b();
    // The shared statement is taken and bound before the transaction opens. The finally block
    // hands it back whether the delete succeeds or throws.
    final e _stmt = __preparedStmtOfDeleteByFileType.a();
    int _argIndex = 1;
    _stmt.a.bindLong(_argIndex, type);
    __db.c();
    try {
      _stmt.b();
      __db.h();
    } finally {
      __db.f();
      // release the shared statement
      if (_stmt == __preparedStmtOfDeleteByFileType.c) {
        __preparedStmtOfDeleteByFileType.a.set(false);
      }
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    // No placeholders, so the shared statement runs unbound.
    final e _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.b();
      __db.h();
    } finally {
      __db.f();
      // release the shared statement
      if (_stmt == __preparedStmtOfDeleteAll.c) {
        __preparedStmtOfDeleteAll.a.set(false);
      }
    }
  }

  @Override
  public n.q.e.a<Integer, Recovery> pageByType(final int type) {
    // Ascending by time. Rows with equal time come back in no defined order.
    final String _sql = "SELECT * FROM recovery WHERE file_type = ? ORDER BY time";
    final k _statement = k.g(_sql, 1);
    int _argIndex = 1;
    _statement.q(_argIndex, type);
    // Every source this factory creates reuses the one statement bound above, with the same type.
    return new n.q.e.a<Integer, Recovery>() {
      @Override
      public n.q.e a() {
        return new RecoveryCursorQuery(this, __db, _statement, false, "recovery");
      }
    };
  }

  @Override
  public int countByType(final int type) {
    // COUNT always yields exactly one row. The 0 fallback below covers an empty cursor.
    final String _sql = "SELECT COUNT(id) FROM recovery WHERE file_type = ?";
    final k _statement = k.g(_sql, 1);
    int _argIndex = 1;
    _statement.q(_argIndex, type);
    __db.b();
    final Cursor _cursor = n.s.p.b.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both cleanups run even when reading the count throws.
      _cursor.close();
      _statement.m();
    }
  }
}
