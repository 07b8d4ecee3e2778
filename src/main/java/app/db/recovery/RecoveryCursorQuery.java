/*
 * Decodes each page of a limit-offset query over the recovery table into Recovery objects. The
 * superclass issues the paged query and passes each page's cursor to convertRows, which reads five
 * named columns from every row in order. RecoveryDaoImpl.pageByType's factory creates these
 * sources and registers "recovery" as the table whose changes invalidate them.
 */
package app.db.recovery;

import android.database.Cursor;

import com.telrovik.mmbc.grop.repo.db.file.Recovery;

import java.util.ArrayList;
import java.util.List;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

public class RecoveryCursorQuery extends LimitOffsetDataSource<Recovery> {

    /**
     * The factory passed in as host is ignored; only the remaining arguments are handed to the
     * superclass.
     */
    public RecoveryCursorQuery(DataSource.Factory<Integer, Recovery> host, RoomDatabase db, RoomSQLiteQuery sqLiteQuery, boolean inTransaction, String... tableNames) {
        super(db, sqLiteQuery, inTransaction, tableNames);
    }

    @Override
    protected List<Recovery> convertRows(Cursor cursor) {
        // Columns are located by name once per page, so their order in SELECT * does not matter.
        // If a column is missing, this throws.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
        final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        final List<Recovery> _result = new ArrayList<Recovery>(cursor.getCount());
        while(cursor.moveToNext()) {
            final Recovery _item;
            final int _tmpFileType;
            _tmpFileType = cursor.getInt(_cursorIndexOfFileType);
            final String _tmpFilePath;
            _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            final long _tmpFileSize;
            _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
            final long _tmpTime;
            _tmpTime = cursor.getLong(_cursorIndexOfTime);
            // The row's id is not part of the constructor. It is copied into fileId afterwards,
            // and that is the key RecoveryDaoImpl.delete uses to find the row.
            _item = new Recovery(_tmpFileType,_tmpFilePath,_tmpFileSize,_tmpTime);
            final long _tmpFileId;
            _tmpFileId = cursor.getLong(_cursorIndexOfId);
            _item.setFileId(_tmpFileId);
            _result.add(_item);
        }
        return _result;
    }
}
