package com.snail.mobilesdk.core.util;

/**
 * The answer to CommonUtil.requestPermission.
 */
public interface PermissionListener {

    void onGranted(String permission);

    void onDenied(String permission);
}
