/*
 * Data access for the apk_file table built on Room: it inserts single rows, deletes every row, and
 * reads all rows sorted by file name. Each call runs on the RoomDatabase passed in, which must not
 * be inside a suspending transaction. Writes are wrapped in begin, setTransactionSuccessful and
 * end, so a statement that throws rolls its change back. The insert and delete statements are
 * built once in the constructor and reused across calls.
 */
package app.data.apk;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrovik.mmbc.grop.repo.db.apk.ApkFileData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public final class ApkFileDaoImpl implements ApkFileDao {
    public final RoomDatabase db;

    public final EntityInsertionAdapter<ApkFileData> insertionAdapter;
    public final SharedSQLiteStatement deleteAdapter;

    public ApkFileDaoImpl(RoomDatabase db) {
        this.db = db;

        // nullif(?, 0) stores an id of 0 as NULL, and OR IGNORE skips a row that breaks a table
        // constraint instead of throwing, so insert reports nothing in that case.
        insertionAdapter = new EntityInsertionAdapter<ApkFileData>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `apk_file` (`id`,`file_path`,`file_name`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ApkFileData value) {
                statement.bindLong(1, value.getFileId());
                // A null path or name is bound with bindNull because SQLite's bindString does not
                // accept null.
                if (value.getFilePath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getFilePath());
                }
                if (value.getFileName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFileName());
                }
            }
        };
        deleteAdapter = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM apk_file";
            }
        };
    }

    @Override
    public void insert(final ApkFileData data) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(data);
            // Without this call endTransaction rolls the insert back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = deleteAdapter.acquire();
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            // On failure the statement is released and the original throwable is rethrown.
            // The success path below does its own release.
            db.endTransaction();
            deleteAdapter.release(stmt);
            throw t;
        }
        db.endTransaction();
        // release the shared statement so it can be reused
        deleteAdapter.release(stmt);
    }

    @Override
    public List<ApkFileData> getData() {
        final String _sql = "SELECT * FROM apk_file ORDER BY file_name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Columns are looked up by name, so a missing column throws before any row is read.
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");

            // The list is sized from the cursor count; an empty table returns an empty list, not
            // null.
            final List<ApkFileData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {

                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final ApkFileData _item;
                // The id is not a constructor argument, so it is set after construction from the
                // id column.
                _item = new ApkFileData(_tmpFilePath, _tmpFileName);
                _item.setFileId(_cursor.getLong(_cursorIndexOfFileId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query run even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }
}
