package com.snail.mobilesdk.core.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.snail.mobilesdk.core.MobileSDK;

/**
 * Screen, package and permission helpers over the context given to MobileSDK.
 */
public class CommonUtil {

    public static int getScreenWidth() {
        return MobileSDK.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static String getAppPackage() {
        return MobileSDK.getContext().getPackageName();
    }

    public static boolean checkPermissionGranted(String permission) {
        // Before API 23 every permission in the manifest is granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return MobileSDK.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user for one permission through PermissionActivity; the listener hears the answer.
     */
    public static void requestPermission(Activity activity, String permission, PermissionListener listener) {
        PermissionActivity.listener = listener;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSION, permission);
        activity.startActivity(intent);
    }
}
