/*
 * Implements DataSaveDao on Room for the data_save table: insert, delete, delete by path, count by
 * file type, and a paged list by file type. The constructor builds one insertion adapter, one
 * deletion adapter and one shared delete-by-path statement, all tied to the same database and
 * reused by every call. Each write first checks that it is not inside a suspending transaction. It
 * then runs in its own transaction, which is ended in finally, so a write that throws is rolled
 * back. Paged reads are decoded by DataSaveCursorQuery.
 */
package app.datasave.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrovik.mmbc.grop.repo.db.save.DataSave;

public final class DataSaveDaoImpl implements DataSaveDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DataSave> __insertionAdapterOfDataSave;

  public final EntityDeletionOrUpdateAdapter<DataSave> __deletionAdapterOfDataSave;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByFilePath;

  public DataSaveDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataSave = new EntityInsertionAdapter<DataSave>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL and keeps any nonzero id as given. For example, a
        // new DataSave with id 0 is stored with a NULL id argument. OR IGNORE skips a row that
        // breaks a constraint instead of throwing.
        return "INSERT OR IGNORE INTO `data_save` (`id`,`scan_type`,`file_type`,`file_path`,`file_size`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DataSave value) {
        // Bind positions follow the createQuery column list: 1 id, 2 scan_type, 3 file_type, 4
        // file_path, 5 file_size, 6 time. Changing the order on one side alone misplaces the
        // values.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getScanType());
        statement.bindLong(3, value.getFileType());
        // A null path on the entity is stored as SQL NULL.
        if (value.getFilePath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getFilePath());
        }
        statement.bindLong(5, value.getFileSize());
        statement.bindLong(6, value.getTime());
      }
    };
    this.__deletionAdapterOfDataSave = new EntityDeletionOrUpdateAdapter<DataSave>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `data_save` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DataSave value) {
        // Only the id is bound, so no other field of the given DataSave affects which row is
        // removed.
        statement.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByFilePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This compiled statement is shared by deleteByPath calls, and every acquire must be
        // paired with a release.
        final String _query = "DELETE FROM data_save WHERE file_path = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DataSave dataSave) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataSave.insert(dataSave);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DataSave dataSave) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes the row with the matching id. If no row matches, nothing is deleted and no
      // error is raised.
      __deletionAdapterOfDataSave.handle(dataSave);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPath(final String filePath) {
    __db.assertNotSuspendingTransaction();
    // acquire lends out the shared statement. The release in finally returns it whether or not the
    // delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFilePath.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, filePath);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release the shared statement
      __preparedStmtOfDeleteByFilePath.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, DataSave> pageByType(final int type) {
    // The statement is bound once, here. Every data source the factory creates reuses it, so each
    // reload after invalidation reads the same file type in ascending time order.
    final String _sql = "SELECT * FROM data_save  WHERE file_type = ? ORDER BY time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    return new DataSource.Factory<Integer, DataSave>() {
      @Override
      public DataSource<Integer, DataSave> create() {
        // Passing false means the superclass does not wrap each page's count and load in one
        // transaction.
        return new DataSaveCursorQuery(this, __db, _statement, false, "data_save");
      }
    };
  }

  @Override
  public int countByType(final int type) {
    final String _sql = "SELECT COUNT(id) FROM data_save WHERE file_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled query are both released in finally, even if reading fails.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT yields one row, so the 0 fallback applies only if the cursor comes back empty.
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
