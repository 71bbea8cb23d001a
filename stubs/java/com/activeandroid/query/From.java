/* Stand-in for ActiveAndroid (not served): the FROM part of a Select or Delete, run on SQLite. */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.ModelAccess;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private Object[] mArgs = new Object[0];
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause) {
        mWhere = clause;
        return this;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ModelAccess.database(mType);
        String table = ModelAccess.tableName(mType);
        if (mDelete) {
            db.delete(table, mWhere, Sqlable.toStrings(mArgs));
            return null;
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = db.query(table, null, mWhere, Sqlable.toStrings(mArgs), null, null, mOrderBy);
        try {
            while (cursor.moveToNext()) {
                // Each row gives a new object; ActiveAndroid reuses its cached object for the same
                // Id.
                rows.add((T) ModelAccess.load(mType, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }
}
