package app.db.recovery;

import android.database.Cursor;

import com.telrovik.mmbc.grop.repo.db.file.Recovery;

import java.util.ArrayList;
import java.util.List;

import n.s.i;
import n.s.k;

public class RecoveryCursorQuery extends n.s.o.a<Recovery> {

    /**
     * host is accepted but not kept. Only the database, query and table names reach the
     * superclass.
     */
    public RecoveryCursorQuery(n.q.e.a<Integer, Recovery> host, i db, k sqLiteQuery, boolean inTransaction, String... tableNames) {
        super(db, sqLiteQuery, inTransaction, tableNames);
    }

    @Override
    public List<Recovery> i(Cursor cursor) {
        // Columns are found by name once per cursor, so the order of SELECT * columns does not
        // matter.
        final int _cursorIndexOfId = n.r.a.e(cursor, "id");
        final int _cursorIndexOfFileType = n.r.a.e(cursor, "file_type");
        final int _cursorIndexOfFilePath = n.r.a.e(cursor, "file_path");
        final int _cursorIndexOfFileSize = n.r.a.e(cursor, "file_size");
        final int _cursorIndexOfTime = n.r.a.e(cursor, "time");
        // Presized to the row count, so the list never grows while filling.
        final List<Recovery> _result = new ArrayList<Recovery>(cursor.getCount());
        while(cursor.moveToNext()) {
            final Recovery _item;
            final int _tmpFileType;
            _tmpFileType = cursor.getInt(_cursorIndexOfFileType);
            final String _tmpFilePath;
            // May be null, because insert stores a null path as NULL.
            _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            final long _tmpFileSize;
            _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
            final long _tmpTime;
            _tmpTime = cursor.getLong(_cursorIndexOfTime);
            // id is not a constructor argument. It is set afterwards, and delete() depends on it
            // to find the row.
            _item = new Recovery(_tmpFileType,_tmpFilePath,_tmpFileSize,_tmpTime);
            final long _tmpFileId;
            _tmpFileId = cursor.getLong(_cursorIndexOfId);
            _item.setFileId(_tmpFileId);
            _result.add(_item);
        }
        return _result;
    }
}
