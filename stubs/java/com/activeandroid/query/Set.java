/* Stand-in for ActiveAndroid (not served): the SET and WHERE parts of an Update, run on SQLite. */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.ModelAccess;

public final class Set {
    private final Class<? extends Model> mType;
    private final String mSet;
    private final Object[] mSetArgs;
    private String mWhere;
    private Object[] mWhereArgs = new Object[0];

    Set(Class<? extends Model> type, String set, Object[] args) {
        mType = type;
        mSet = set;
        mSetArgs = args;
    }

    public Set where(String where) {
        mWhere = where;
        return this;
    }

    public Set where(String where, Object... args) {
        mWhere = where;
        mWhereArgs = args;
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + ModelAccess.tableName(mType) + " SET " + mSet + (mWhere != null ? " WHERE " + mWhere : "");
        ModelAccess.database(mType).execSQL(sql, Sqlable.toStrings(Sqlable.concat(mSetArgs, mWhereArgs)));
    }
}
