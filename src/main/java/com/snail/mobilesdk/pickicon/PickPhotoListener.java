package com.snail.mobilesdk.pickicon;

/**
 * The outcome of PhotoPicker.pickIcon: the cropped picture's path, a failure, or a cancel.
 */
public interface PickPhotoListener {

    void onSuccess(String path);

    void onFailed(Exception e, String msg);

    void onCanceled();
}
