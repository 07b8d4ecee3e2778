/*
 * Turns each page of a limit-offset query over the data_save table into DataSave objects. The
 * superclass runs the bound query one page at a time and passes each page's cursor to convertRows.
 * convertRows looks up column positions by name once, then builds one entity per row in cursor
 * order. DataSaveDaoImpl.pageByType's factory creates these sources and passes "data_save" as the
 * watched table, so a source is invalidated after that table changes.
 */
package app.datasave.db;

import android.database.Cursor;

import com.telrovik.mmbc.grop.repo.db.save.DataSave;

import java.util.ArrayList;
import java.util.List;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

public class DataSaveCursorQuery extends LimitOffsetDataSource<DataSave> {
    /**
     * The host factory argument is accepted but not forwarded. Only the database, the query, the
     * transaction flag and the watched table names reach the superclass.
     */
    public DataSaveCursorQuery(DataSource.Factory<Integer, DataSave> host, RoomDatabase db, RoomSQLiteQuery sqLiteQuery, boolean inTransaction, String... tableNames) {
        super(db, sqLiteQuery, inTransaction, tableNames);
    }

    @Override
    protected List<DataSave> convertRows(Cursor cursor) {
        // All six column indexes are resolved once per page, before the loop. If the query lacks
        // any of these columns, this throws instead of reading the wrong data.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(cursor, "scan_type");
        final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
        final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        // The list is presized to the page's row count, and moveToNext visits each row of the page
        // once.
        final List<DataSave> _result = new ArrayList<DataSave>(cursor.getCount());
        while(cursor.moveToNext()) {
            final DataSave _item;
            final int _tmpScanType;
            _tmpScanType = cursor.getInt(_cursorIndexOfScanType);
            final int _tmpFileType;
            _tmpFileType = cursor.getInt(_cursorIndexOfFileType);
            final String _tmpFilePath;
            _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            final long _tmpFileSize;
            _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
            final long _tmpTime;
            _tmpTime = cursor.getLong(_cursorIndexOfTime);
            // The id is not a constructor argument, so it is set after construction.
            // DataSaveDaoImpl.delete matches rows by this id.
            _item = new DataSave(_tmpScanType,_tmpFileType,_tmpFilePath,_tmpFileSize,_tmpTime);
            final long _tmpId;
            _tmpId = cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
        }
        return _result;
    }
}
