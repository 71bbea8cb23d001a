/*
 * Stores and reads single values in the "BUGHD" SharedPreferences file, choosing the typed
 * accessor from the simple class name of the value or of the default.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.SharedPreferences;

final class PrefsUtil {
    public static void putValue(Context context, String key, Object object) {
        // A null object throws NullPointerException. A type other than String, Integer, Boolean,
        // Float or Long is not stored, yet commit still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences("BUGHD", 0).edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously and blocks until the preferences are saved.
        editor.commit();
    }

    /**
     * The default's type decides which getter runs, so a key saved under another type throws
     * ClassCastException, and an unsupported default type returns null.
     */
    public static Object getValue(Context context, String key, Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("BUGHD", 0);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
