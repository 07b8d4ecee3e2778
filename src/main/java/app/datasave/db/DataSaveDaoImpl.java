package app.datasave.db;

import android.database.Cursor;

import com.telrovik.mmbc.grop.repo.db.save.DataSave;

import java.util.concurrent.atomic.AtomicBoolean;

import n.s.i;
import n.s.k;
import n.s.m_2;
import n.u.a.f.e;

/**
 * Room-style DAO for the data_save table. Each write runs in its own transaction, and reads
 * release their statement after use.
 */
public final class DataSaveDaoImpl implements DataSaveDao {
  public final i __db;

  public final n.s.c<DataSave> __insertionAdapterOfDataSave;

  public final n.s.b<DataSave> __deletionAdapterOfDataSave;

  public final m_2 __preparedStmtOfDeleteByFilePath;

  public DataSaveDaoImpl(i __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataSave = new n.s.c<DataSave>(__db) {
      @Override
      public String c() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns the id. A conflicting row is
        // skipped, not replaced.
        return "INSERT OR IGNORE INTO `data_save` (`id`,`scan_type`,`file_type`,`file_path`,`file_size`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void e(e statement, DataSave value) {
        statement.a.bindLong(1, value.getId());
        statement.a.bindLong(2, value.getScanType());
        statement.a.bindLong(3, value.getFileType());
        // A null path is written as SQL NULL.
        if (value.getFilePath() == null) {
          statement.a.bindNull(4);
        } else {
          statement.a.bindString(4, value.getFilePath());
        }
        statement.a.bindLong(5, value.getFileSize());
        statement.a.bindLong(6, value.getTime());
      }
    };
    this.__deletionAdapterOfDataSave = new n.s.b<DataSave>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `data_save` WHERE `id` = ?";
      }

      @Override
      public void e(e statement, DataSave value) {
        // Matches by id alone. A DataSave that was never read back from the table has no stored id
        // to match.
        statement.a.bindLong(1, value.getId());
      }
    };
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteByFilePath = new m_2(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM data_save WHERE file_path = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DataSave dataSave) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfDataSave.insert(dataSave);
      __db.h();
    } finally {
      __db.f();
    }
  }

  @Override
  public void delete(final DataSave dataSave) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfDataSave.f(dataSave);
      __db.h();
    } finally {
      __db.f();
    }
  }

  @Override
  public void deleteByPath(final String filePath) {
    __db.b();
    // Bound before the transaction opens, and released in finally on both paths.
    final e _stmt = __preparedStmtOfDeleteByFilePath.a();
    int _argIndex = 1;
    // file_path = ? is never true for a NULL path, so rows stored with a null path cannot be
    // removed this way.
    _stmt.a.bindString(_argIndex, filePath);
    __db.c();
    try {
      _stmt.b();
      __db.h();
    } finally {
      __db.f();
      // release the shared statement
      if (_stmt == __preparedStmtOfDeleteByFilePath.c) {
        __preparedStmtOfDeleteByFilePath.a.set(false);
      }
    }
  }

  @Override
  public n.q.e.a<Integer, DataSave> pageByType(final int type) {
    // Ascending by time. Ties have no defined order.
    final String _sql = "SELECT * FROM data_save  WHERE file_type = ? ORDER BY time";
    final k _statement = k.g(_sql, 1);
    int _argIndex = 1;
    _statement.q(_argIndex, type);
    // Each created source reuses this single bound statement.
    return new n.q.e.a<Integer, DataSave>() {
      @Override
      public n.q.e a() {
        return new DataSaveCursorQuery(this, __db, _statement, false, "data_save");
      }
    };
  }

  @Override
  public int countByType(final int type) {
    final String _sql = "SELECT COUNT(id) FROM data_save WHERE file_type = ?";
    final k _statement = k.g(_sql, 1);
    int _argIndex = 1;
    _statement.q(_argIndex, type);
    __db.b();
    final Cursor _cursor = n.s.p.b.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT returns one row, so 0 only covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cleanup runs even if reading the count throws.
      _cursor.close();
      _statement.m();
    }
  }
}
