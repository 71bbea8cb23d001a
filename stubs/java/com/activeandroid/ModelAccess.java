/* Stand-in for ActiveAndroid (not served): lets the query classes reach the package's table helpers. */
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ModelAccess {
    private ModelAccess() {
    }

    public static SQLiteDatabase database(Class<? extends Model> type) {
        return ActiveAndroid.getDatabase(type);
    }

    public static String tableName(Class<? extends Model> type) {
        return ActiveAndroid.tableName(type);
    }

    public static Model load(Class<? extends Model> type, Cursor cursor) {
        try {
            Model model = type.getDeclaredConstructor().newInstance();
            model.load(cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
