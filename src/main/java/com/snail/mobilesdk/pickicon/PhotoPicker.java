/*
 * Static entry point for picking an icon: pickIcon stores the listener and opens
 * PickPhotoActivity, which reports back through the package-private notify methods. Only one
 * listener is held at a time. A later pickIcon call replaces the earlier listener, and any
 * notification sent while no listener is set is dropped.
 */
package com.snail.mobilesdk.pickicon;

import android.app.Activity;

/**
 * 照片选择器，从相册选照或者拍照作为头像等图标，支持裁切
 *
 */
public class PhotoPicker {

    private static PickPhotoListener pickPhotoListener;

    public static void pickIcon(Activity context, String uploadUrl, String iconName, int size, int quality, PickPhotoListener pickPhotoListener) {
        PhotoPicker.pickPhotoListener = pickPhotoListener;
        PickPhotoActivity.actionStart(context, uploadUrl, iconName, size, quality);
    }

    public static void pickIcon(Activity context, String uploadUrl, String iconName, int size, PickPhotoListener pickPhotoListener) {
        // Compression quality defaults to 100.
        pickIcon(context, uploadUrl, iconName, size, 100, pickPhotoListener);
    }

    static void notifyPickPhotoSuccess(String uri) {
        if (pickPhotoListener != null) {
            pickPhotoListener.onSuccess(uri);
        }
    }

    static void notifyPickPhotoFailed(Exception e, String msg) {
        if (pickPhotoListener != null) {
            pickPhotoListener.onFailed(e, msg);
        }
    }

    static void notifyPickPhotoCanceled() {
        if (pickPhotoListener != null) {
            pickPhotoListener.onCanceled();
        }
    }

}
