package app.datasave.db;

import android.database.Cursor;

import com.telrovik.mmbc.grop.repo.db.save.DataSave;

import java.util.ArrayList;
import java.util.List;

import n.s.i;
import n.s.k;

public class DataSaveCursorQuery extends n.s.o.a<DataSave> {
    /**
     * host is not stored. Only the database, query and table names go to the superclass.
     */
    public DataSaveCursorQuery(n.q.e.a<Integer, DataSave> host, i db, k sqLiteQuery, boolean inTransaction, String... tableNames) {
        super(db, sqLiteQuery, inTransaction, tableNames);
    }

    @Override
    public List<DataSave> i(Cursor cursor) {
        // Column positions are looked up by name once, independent of the SELECT * order.
        final int _cursorIndexOfId = n.r.a.e(cursor, "id");
        final int _cursorIndexOfScanType = n.r.a.e(cursor, "scan_type");
        final int _cursorIndexOfFileType = n.r.a.e(cursor, "file_type");
        final int _cursorIndexOfFilePath = n.r.a.e(cursor, "file_path");
        final int _cursorIndexOfFileSize = n.r.a.e(cursor, "file_size");
        final int _cursorIndexOfTime = n.r.a.e(cursor, "time");
        // Presized to the cursor's row count.
        final List<DataSave> _result = new ArrayList<DataSave>(cursor.getCount());
        while(cursor.moveToNext()) {
            final DataSave _item;
            final int _tmpScanType;
            _tmpScanType = cursor.getInt(_cursorIndexOfScanType);
            final int _tmpFileType;
            _tmpFileType = cursor.getInt(_cursorIndexOfFileType);
            final String _tmpFilePath;
            // Null when the row was inserted with a null path.
            _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            final long _tmpFileSize;
            _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
            final long _tmpTime;
            _tmpTime = cursor.getLong(_cursorIndexOfTime);
            // The constructor takes no id. It is set below, and without it delete() would not
            // match the stored row.
            _item = new DataSave(_tmpScanType,_tmpFileType,_tmpFilePath,_tmpFileSize,_tmpTime);
            final long _tmpId;
            _tmpId = cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
        }
        return _result;
    }
}
