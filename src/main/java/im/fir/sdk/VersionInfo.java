/*
 * Loads the previously saved version code and name from preferences at construction. Callers then
 * set the current values and ask isVersionChanged whether they differ.
 */
package im.fir.sdk;

import android.content.Context;

final class VersionInfo {
    private Context context;
    private int oldVersionCode;
    private int newVersionCode;
    private String oldVersionName;
    private String newVersionName;

    VersionInfo(Context context) {
        this.context = context;
        // -1 and "NULL" are the defaults returned when no version has been saved under these keys.
        this.oldVersionCode = ((Integer) PrefsUtil.getValue(this.context, "VersionCode", -1)).intValue();
        this.oldVersionName = (String) PrefsUtil.getValue(this.context, "VersionName", "NULL");
    }

    public final int getOldVersionCode() {
        return this.oldVersionCode;
    }

    public final void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public final void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public final int getNewVersionCode() {
        return this.newVersionCode;
    }

    public final String getOldVersionName() {
        return this.oldVersionName;
    }

    public final String getNewVersionName() {
        return this.newVersionName;
    }

    public final boolean isVersionChanged() {
        // With no saved version this returns false. For example, saved 3/"1.2" and new 4/"1.2"
        // gives true, while saved 5 and new 4 with equal names gives false.
        if(this.oldVersionCode!=-1 && this.oldVersionName!=null && !this.oldVersionName.equals("NULL")) {
            return this.oldVersionCode < this.newVersionCode || !this.oldVersionName.equals(this.newVersionName);
        }
        return false;
    }
}
