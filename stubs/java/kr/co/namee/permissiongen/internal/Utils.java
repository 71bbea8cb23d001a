/* Stand-in for PermissionGen's internal Utils (not served): which permissions are not granted yet. */
package kr.co.namee.permissiongen.internal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class Utils {
    private Utils() {
    }

    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
