/*
 * Stand-in for PermissionGen (not served), with the project's checkPermission: requests runtime
 * permissions and calls the activity's @PermissionSuccess or @PermissionFail method of the request.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.lang.reflect.Method;
import java.util.List;

import kr.co.namee.permissiongen.internal.Utils;

public final class PermissionGen {
    private PermissionGen() {
    }

    /** Requests the permissions not granted yet; with none left, calls the success method at once. */
    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        List<String> denied = Utils.findDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            call(activity, requestCode, true);
            return;
        }
        // Records every permission about to be requested in the "PermissionGen" preferences, so
        // that checkPermission can tell a refusal for good (2) from one never asked (1);
        // PermissionGen itself keeps no such record.
        SharedPreferences.Editor asked = asked(activity).edit();
        for (String permission : denied) {
            asked.putBoolean(permission, true);
        }
        asked.commit();
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    /** 1: to request; 2: refused for good, only the app's settings can grant it; 3: granted. */
    public static int checkPermission(Activity activity, String permission) {
        if (Utils.findDeniedPermissions(activity, permission).isEmpty()) {
            return 3;
        }
        boolean askedBefore = asked(activity).getBoolean(permission, false);
        return askedBefore && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ? 2 : 1;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] results) {
        boolean granted = results.length > 0;
        for (int result : results) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        call(activity, requestCode, granted);
    }

    private static void call(Activity activity, int requestCode, boolean granted) {
        for (Method method : activity.getClass().getMethods()) {
            PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
            PermissionFail fail = method.getAnnotation(PermissionFail.class);
            if (granted ? success != null && success.requestCode() == requestCode : fail != null && fail.requestCode() == requestCode) {
                try {
                    method.invoke(activity);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static SharedPreferences asked(Activity activity) {
        return activity.getSharedPreferences("PermissionGen", Context.MODE_PRIVATE);
    }
}
