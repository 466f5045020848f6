/*
 * Gathers crop options into a Bundle through a chained builder and starts CropImageActivity for a
 * result with request code 203. It then unpacks that page's result intent into a Uri and an error.
 * The EXTRA_ keys are the link between the builder, the crop page that reads them and
 * getActivityResult, so changing a key's string changes what every reader of that constant looks
 * up.
 */
package com.snail.mobilesdk.pickicon.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts the crop page (CropImageActivity) and reads its result.
 */
public class CropImage {

    /**
     * Callers match this in onActivityResult to tell that a result came from the crop page.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** The crop page's result code when cropping or uploading failed. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /**
     * The setters below store options under these keys. The page reads them back with its own
     * defaults for missing ones, such as quality 90 and aspect 1:1.
     */
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_OUTPUT = "CROP_IMAGE_EXTRA_OUTPUT";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_TITLE = "CROP_IMAGE_EXTRA_TITLE";
    static final String EXTRA_REQUESTED_WIDTH = "CROP_IMAGE_EXTRA_REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "CROP_IMAGE_EXTRA_REQUESTED_HEIGHT";
    static final String EXTRA_QUALITY = "CROP_IMAGE_EXTRA_QUALITY";
    static final String EXTRA_CROP_ICON = "CROP_IMAGE_EXTRA_CROP_ICON";
    static final String EXTRA_IMAGE_NAME = "CROP_IMAGE_EXTRA_IMAGE_NAME";
    static final String EXTRA_UPLOAD_URL = "CROP_IMAGE_EXTRA_UPLOAD_URL";
    /**
     * On success the page puts the output Uri under the result key, and on failure it puts the
     * caught exception under the error key, so normally only one of the two is set.
     */
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The crop page's result; both parts are null when there is no result intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        // The page sets no result when it is left with back, so the caller gets a cancel with no
        // Uri and no error.
        if (data == null) {
            return new ActivityResult(null, null);
        }
        // The error is read back as Serializable, because the page puts the Exception object
        // itself into the intent.
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static class ActivityBuilder {

        /**
         * Every setter writes into this one bundle, so calling a setter twice keeps the last
         * value.
         */
        private final Bundle options = new Bundle();

        ActivityBuilder(Uri source) {
            // The page opens the source at once and ends with result 204 if it can't be read.
            options.putParcelable(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            options.putParcelable(EXTRA_OUTPUT, outputUri);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putSerializable(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putBoolean(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return this;
        }

        /**
         * This takes effect only together with setFixAspectRatio(true). The page then centres the
         * largest aspectX:aspectY area in the picture.
         */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            options.putInt(EXTRA_ASPECT_X, aspectX);
            options.putInt(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            options.putCharSequence(EXTRA_TITLE, title);
            return this;
        }

        /**
         * The crop is scaled to exactly this size only when both values are above 0. Otherwise it
         * keeps its cropped size.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.putInt(EXTRA_REQUESTED_WIDTH, width);
            options.putInt(EXTRA_REQUESTED_HEIGHT, height);
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            options.putInt(EXTRA_QUALITY, quality);
            return this;
        }

        /**
         * The drawable resource is shown left of the crop button's text, and 0 shows none.
         */
        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            options.putInt(EXTRA_CROP_ICON, drawableRes);
            return this;
        }

        /**
         * Used as both the form field name and the file name in the upload.
         */
        public ActivityBuilder setImageName(String imageName) {
            options.putString(EXTRA_IMAGE_NAME, imageName);
            return this;
        }

        /**
         * An empty or missing url skips the upload.
         */
        public ActivityBuilder setUploadUrl(String uploadUrl) {
            options.putString(EXTRA_UPLOAD_URL, uploadUrl);
            return this;
        }

        public void start(Activity activity) {
            // The options are put into the intent as extras when start is called, so a setter
            // called later does not reach the page already started.
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtras(options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
