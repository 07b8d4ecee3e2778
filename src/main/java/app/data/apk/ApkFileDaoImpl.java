package app.data.apk;

import android.database.Cursor;

import com.telrovik.mmbc.grop.repo.db.apk.ApkFileData;

import java.util.ArrayList;
import java.util.List;

import n.s.c;
import n.s.i;
import n.s.k;
import n.s.m_2;
import n.u.a.f.e;

@SuppressWarnings("ALL")
public final class ApkFileDaoImpl implements ApkFileDao {
    public final i db;

    public final c<ApkFileData> insertionAdapter;
    public final m_2 deleteAdapter;

    public ApkFileDaoImpl(i db) {
        this.db = db;

        insertionAdapter = new c<ApkFileData>(db) {
            @Override
            public String c() {
                // nullif turns an id of 0 into NULL. OR IGNORE skips rows that break a constraint
                // instead of failing the insert.
                return "INSERT OR IGNORE INTO `apk_file` (`id`,`file_path`,`file_name`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void e(e statement, ApkFileData value) {
                // Bind indexes 1 to 3 follow the column order in the INSERT. A null path or name
                // is bound as SQL NULL.
                statement.a.bindLong(1, value.getFileId());
                if (value.getFilePath() == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.getFilePath());
                }
                if (value.getFileName() == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.getFileName());
                }
            }
        };
        deleteAdapter = new m_2(db) {
            @Override
            public String c() {
                return "DELETE FROM apk_file";
            }
        };
    }

    @Override
    public void insert(final ApkFileData data) {
        db.b();
        db.c();
        try {
            insertionAdapter.insert(data);
            db.h();
        } finally {
            db.f();
        }
    }

    @Override
    public void deleteAll() {
        db.b();
        final e stmt = deleteAdapter.a();
        db.c();
        try {
            stmt.b();
            db.h();
        } catch (Throwable t) {
            // On failure the statement goes back through d and the original throwable is rethrown.
            // The success path below does its own release.
            db.f();
            deleteAdapter.d(stmt);
            throw t;
        }
        db.f();
        // release the shared statement so it can be reused
        if (stmt == deleteAdapter.c) {
            deleteAdapter.a.set(false);
        }
    }

    @Override
    public List<ApkFileData> getData() {
        // Rows come back ordered by file name. With no rows the list is empty.
        final String _sql = "SELECT * FROM apk_file ORDER BY file_name";
        final k _statement = k.g(_sql, 0);
        db.b();
        final Cursor _cursor = n.s.p.b.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfFileId = n.r.a.e(_cursor, "id");
            final int _cursorIndexOfFilePath = n.r.a.e(_cursor, "file_path");
            final int _cursorIndexOfFileName = n.r.a.e(_cursor, "file_name");

            final List<ApkFileData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {

                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final ApkFileData _item;
                // The constructor takes only path and name, so the id is set afterwards from its
                // own column.
                _item = new ApkFileData(_tmpFilePath, _tmpFileName);
                _item.setFileId(_cursor.getLong(_cursorIndexOfFileId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and statement are released on every path, including an exception while
            // reading.
            _cursor.close();
            _statement.m();
        }
    }
}
