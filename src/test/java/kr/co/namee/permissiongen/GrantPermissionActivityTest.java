/*
 * Tests how GrantPermissionActivity handles the result of its request for the two storage
 * permissions. When both are granted, the static listener is called and the activity finishes.
 * When both are refused, a dialog offers the app's settings, and its confirm button starts the app
 * details screen. start() installs the listener, launches the activity with the permissions in its
 * intent and checks it asked for exactly those.
 */
package kr.co.namee.permissiongen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GrantPermissionActivityTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * A one-element array so the listener lambda can set it; a local boolean can't be assigned
     * from inside a lambda.
     */
    private final boolean[] granted = new boolean[1];
    private ActivityController<GrantPermissionActivity> controller;

    private GrantPermissionActivity start() {
        // The listener field is static, so it is set again before each launch and stays on the
        // class after the test.
        GrantPermissionActivity.mGrantedListener = () -> granted[0] = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrantPermissionActivity.class)
                .putExtra(GrantPermissionActivity.PARAM_PERMISSION_NAME_LIST, STORAGE);
        // setup() runs create, start, postCreate, resume and visible, and the permission request
        // must have been made by then.
        controller = Robolectric.buildActivity(GrantPermissionActivity.class, intent).setup();
        assertArrayEquals(STORAGE, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        return controller.get();
    }

    @After
    public void destroy() {
        // Destroys the activity made by start(); a test that never calls start() leaves controller
        // null and fails here with a NullPointerException.
        controller.destroy();
    }

    @Test
    public void grantedRequestCallsTheListener() {
        GrantPermissionActivity activity = start();
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Robolectric shows no permission prompt, so the result is delivered directly with request
        // code 1000.
        activity.onRequestPermissionsResult(1000, STORAGE, results);
        assertTrue(granted[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedRequestOffersTheAppSettings() {
        GrantPermissionActivity activity = start();
        int[] results = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(1000, STORAGE, results);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_first_text);
        assertEquals("权限申请", title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Confirming must start the system screen with this app's details, where permissions can
        // be changed.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
