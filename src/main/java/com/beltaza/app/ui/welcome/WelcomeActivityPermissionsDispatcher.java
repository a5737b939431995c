/*
 * Bridges WelcomeActivity and the runtime permission API for a single request covering four
 * permissions. preStartWithCheck either runs preStart at once when all four are held or asks the
 * system under request code 0. onRequestPermissionsResult then routes the answer to preStart,
 * showDeniedForPermission or showNeverAskForPermission, all package-private methods on the
 * activity.
 */
package com.beltaza.app.ui.welcome;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {
    private static final int REQUEST_PRESTART = 0;
    private static final String[] PERMISSION_PRESTART = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    private WelcomeActivityPermissionsDispatcher() {
    }

    static void preStartWithCheck(WelcomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PRESTART)) {
            target.preStart();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PRESTART, REQUEST_PRESTART);
        }
    }

    static void onRequestPermissionsResult(WelcomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {

            case REQUEST_PRESTART:
                // With a target SDK below 23 the grant results are not used. The current
                // permission state decides, and any missing permission counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_PRESTART)) {
                    target.showDeniedForPermission();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.preStart();
                } else {
                    // After a refusal, no rationale being due for the set is treated as "never ask
                    // again". Both branches end in the same deniedPermission in the activity.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PRESTART)) {
                        target.showNeverAskForPermission();
                    } else {
                        target.showDeniedForPermission();
                    }
                }
                break;
            // Results for any other request code are ignored.
            default:
                break;
        }
    }
}
