/*
 * Asks for the permission named in the launching intent as soon as the page is created. It hands
 * the answer to the listener that CommonUtil stored in the static field, then finishes.
 */
package com.snail.mobilesdk.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A small page that asks for one permission, tells CommonUtil's caller the answer and closes.
 */
public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSION = "permission";

    private static final int REQUEST_CODE = 1;

    /**
     * A shared static slot set by CommonUtil.requestPermission, so only the latest request's
     * listener is kept.
     */
    static PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{getIntent().getStringExtra(EXTRA_PERMISSION)}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        // The listener is taken and cleared before it is called, so each request is answered once
        // and the slot no longer holds it.
        PermissionListener l = listener;
        listener = null;
        if (l != null) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                l.onGranted(permission);
            } else {
                l.onDenied(permission);
            }
        }
        finish();
    }
}
