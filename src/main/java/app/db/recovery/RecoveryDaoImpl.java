/*
 * Implements RecoveryDao on Room for the recovery table: insert, delete, delete by file type,
 * delete every row, count by file type, and a paged list by file type. The constructor creates an
 * insertion adapter, a deletion adapter and two shared delete statements, all bound to one
 * RoomDatabase and reused across calls. Every write first asserts it is not in a suspending
 * transaction. It then runs inside its own transaction, which finally always ends; without
 * setTransactionSuccessful that ending rolls the write back. Pages are turned into entities by
 * RecoveryCursorQuery.
 */
package app.db.recovery;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrovik.mmbc.grop.repo.db.file.Recovery;

public final class RecoveryDaoImpl implements RecoveryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Recovery> __insertionAdapterOfRecovery;

  public final EntityDeletionOrUpdateAdapter<Recovery> __deletionAdapterOfRecovery;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByFileType;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecoveryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecovery = new EntityInsertionAdapter<Recovery>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL for a fileId of 0 and keeps other values as given, for example 0
        // becomes NULL and 5 stays 5. OR IGNORE silently drops a row that breaks a constraint.
        return "INSERT OR IGNORE INTO `recovery` (`id`,`file_type`,`file_path`,`file_size`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Recovery value) {
        // The entity's fileId fills the id column. Positions match the column list: 1 id, 2
        // file_type, 3 file_path, 4 file_size, 5 time.
        statement.bindLong(1, value.getFileId());
        statement.bindLong(2, value.getFileType());
        if (value.getFilePath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFilePath());
        }
        statement.bindLong(4, value.getFileSize());
        statement.bindLong(5, value.getTime());
      }
    };
    this.__deletionAdapterOfRecovery = new EntityDeletionOrUpdateAdapter<Recovery>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `recovery` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Recovery value) {
        // Deletion is keyed only by fileId, and the remaining fields are not compared.
        statement.bindLong(1, value.getFileId());
      }
    };
    // Each shared statement is compiled once and reused by its own method. Callers must release
    // what they acquire.
    this.__preparedStmtOfDeleteByFileType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recovery WHERE file_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recovery";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Recovery recovery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecovery.insert(recovery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Recovery recovery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Recovery whose fileId matches no row deletes nothing and raises no error.
      __deletionAdapterOfRecovery.handle(recovery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByType(final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileType.acquire();
    int _argIndex = 1;
    // The type is bound before the transaction opens. If no rows have that type, nothing is
    // deleted.
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release the shared statement
      __preparedStmtOfDeleteByFileType.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound, because the statement has no arguments. Executing it clears every row of
    // recovery in one transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Release happens after endTransaction in the same finally, so the statement is returned
      // even if the delete throws.
      __db.endTransaction();
      // release the shared statement
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, Recovery> pageByType(final int type) {
    // The query is bound once. Every data source built by the factory reuses this bound statement
    // and reads one file type ordered by time, ascending.
    final String _sql = "SELECT * FROM recovery WHERE file_type = ? ORDER BY time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    return new DataSource.Factory<Integer, Recovery>() {
      @Override
      public DataSource<Integer, Recovery> create() {
        // false means each page's count and load are not wrapped in a single transaction.
        return new RecoveryCursorQuery(this, __db, _statement, false, "recovery");
      }
    };
  }

  @Override
  public int countByType(final int type) {
    final String _sql = "SELECT COUNT(id) FROM recovery WHERE file_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // The count is read through a cursor that is closed in finally, and the pooled query is
    // released there too.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT returns a single row; 0 covers only an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
