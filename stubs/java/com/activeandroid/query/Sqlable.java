/* Stand-in for ActiveAndroid (not served): turns query arguments into SQLite bind values. */
package com.activeandroid.query;

final class Sqlable {
    private Sqlable() {
    }

    static String[] toStrings(Object[] args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Booleans bind as "true"/"false"; ActiveAndroid binds 1/0.
            values[i] = String.valueOf(args[i]);
        }
        return values;
    }

    static Object[] concat(Object[] a, Object[] b) {
        Object[] all = new Object[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
