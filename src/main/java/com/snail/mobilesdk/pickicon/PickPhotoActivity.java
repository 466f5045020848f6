/*
 * Full-screen page that offers a choice between taking a photo and picking one from the album. It
 * then reports a cropped image path, a failure or a cancel through PhotoPicker's static callbacks.
 * The camera path checks the CAMERA permission, writes the shot to a temp file in the external
 * cache and sends that file to the crop screen itself. The album path checks storage permission
 * and leaves both picking and cropping to AlbumActivity. onActivityResult turns each result code
 * into one callback and closes the page, and on success cleanCacheFiles first removes the temp
 * photo and the other cropped files.
 */
package com.snail.mobilesdk.pickicon;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.pickicon.cropper.CropImage;
import com.snail.mobilesdk.pickicon.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

/**
 * 拍照或相册选取页面
 *
 */
public class PickPhotoActivity extends FragmentActivity {

    private static final String TAG = "PickPhotoActivity";

    /**
     * Request codes that route onActivityResult; the crop screen's own request code is handled
     * there as well.
     */
    public static final int TAKE_PHOTO = 1000;
    public static final int CHOOSE_FROM_ALBUM = 1001;

    /**
     * Name of the camera output file in the external cache. It is recreated for each shot and
     * deleted by cleanCacheFiles.
     */
    public static final String TEMP_PHOTO = "taken_photo.jpg";

    /**
     * Extra keys written by actionStart and read back only in onCreate.
     */
    public static final String INTENT_UPLOAD_URL = "INTENT_UPLOAD_URL";
    public static final String INTENT_ICON_NAME = "INTENT_ICON_NAME";
    public static final String INTENT_ICON_SIZE = "INTENT_ICON_SIZE";
    public static final String INTENT_ICON_QUALITY = "INTENT_ICON_QUALITY";

    /**
     * Where the camera writes its photo. It is kept across recreation through onSaveInstanceState,
     * so cropPhoto still has it after the camera returns.
     */
    private Uri photoUri;
    private String mUploadUrl;
    private String mIconName;
    private int mIconSize;
    private int mIconQuality;

    /**
     * Uses startActivity rather than a for-result start, so the outcome reaches the caller only
     * through PhotoPicker's listener.
     */
    public static void actionStart(Context context, String uploadUrl, String iconName, int size, int quality) {
        Intent intent = new Intent(context, PickPhotoActivity.class);
        intent.putExtra(INTENT_UPLOAD_URL, uploadUrl);
        intent.putExtra(INTENT_ICON_NAME, iconName);
        intent.putExtra(INTENT_ICON_SIZE, size);
        intent.putExtra(INTENT_ICON_QUALITY, quality);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 读取启动参数
        Intent intent = getIntent();
        mUploadUrl = intent.getStringExtra(INTENT_UPLOAD_URL);
        mIconName = intent.getStringExtra(INTENT_ICON_NAME);
        mIconSize = intent.getIntExtra(INTENT_ICON_SIZE, 100);
        mIconQuality = intent.getIntExtra(INTENT_ICON_QUALITY, 100);
        // The system may recreate this page while the camera app is in front.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        // The chooser is shown on every onCreate, including one after recreation.
        showTakePictureDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void showTakePictureDialog() {
        // 声明多语言键
        int take_photo_string_id = getResources().getIdentifier("crop_image_activity_take_photo", "string", getPackageName());
        int from_album_string_id = getResources().getIdentifier("crop_image_activity_from_album", "string", getPackageName());
        int title_string_id = getResources().getIdentifier("crop_image_activity_title", "string", getPackageName());

        // The item order fixes the indexes: 0 is the camera and 1 is the album, matching the
        // switch below.
        final CharSequence[] items = {getResources().getString(take_photo_string_id),
                getResources().getString(from_album_string_id)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(title_string_id));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // If the permission is already granted, the action runs at once. Otherwise
                        // it runs from onGranted, and a denial reports a failure and closes the
                        // page.
                        if (CommonUtil.checkPermissionGranted(Manifest.permission.CAMERA)) {
                            takePhoto();
                        } else {
                            CommonUtil.requestPermission(PickPhotoActivity.this, Manifest.permission.CAMERA,
                                    new PermissionListener() {
                                        @Override
                                        public void onGranted(String permission) {
                                            takePhoto();
                                        }

                                        @Override
                                        public void onDenied(String permission) {
                                            String errorMessage = "permission denied by user: " + permission;
                                            PhotoPicker.notifyPickPhotoFailed(new RuntimeException(errorMessage), errorMessage);
                                            finish();
                                        }
                                    });
                        }
                        break;
                    case 1:
                        // Album access is gated on the write-storage permission and is handled the
                        // same way as the camera case.
                        if (CommonUtil.checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            chooseFromAlbum();
                        } else {
                            CommonUtil.requestPermission(PickPhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    new PermissionListener() {
                                        @Override
                                        public void onGranted(String permission) {
                                            chooseFromAlbum();
                                        }

                                        @Override
                                        public void onDenied(String permission) {
                                            String errorMessage = "permission denied by user: " + permission;
                                            PhotoPicker.notifyPickPhotoFailed(new RuntimeException(errorMessage), errorMessage);
                                            finish();
                                        }
                                    });
                        }
                        break;
                }
            }
        });
        // Dismissing the dialog without choosing an item counts as a cancel and closes the page.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhotoPicker.notifyPickPhotoCanceled();
                finish();
            }
        });
        builder.show();
    }

    /**
     * 拍照
     */
    private void takePhoto() {

        // A toast is shown, the failure is reported and this page closes.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String errorMessage = "SD card is not mounted";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            PhotoPicker.notifyPickPhotoFailed(new RuntimeException(errorMessage), errorMessage);
            finish();
            return;
        }

        // The same file is reused for every shot: any old copy is deleted and an empty one
        // created, and an IOException here is only logged.
        File outputPhoto = new File(getExternalCacheDir(), TEMP_PHOTO);

        try {
            if (outputPhoto.exists()) {
                outputPhoto.delete();
            }
            outputPhoto.createNewFile();
        } catch (IOException e) {
            LogUtil.w(TAG, e);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this,
                    CommonUtil.getAppPackage() + ".pickicon.fileprovider",
                    outputPhoto);
        } else {
            photoUri = Uri.fromFile(outputPhoto);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to photoUri instead of returning
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            PhotoPicker.notifyPickPhotoFailed(e, "your phone has no camera!");
            finish();
        }
    }

    /**
     * 从相册中选取图片
     */
    private void chooseFromAlbum() {
        AlbumActivity.actionStartForResult(PickPhotoActivity.this, CHOOSE_FROM_ALBUM, mUploadUrl,
                mIconName, mIconSize, mIconQuality);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case TAKE_PHOTO:
                // Any camera result other than RESULT_OK is reported as a cancel.
                if (resultCode == FragmentActivity.RESULT_OK) {
                    cropPhoto(photoUri);// 裁剪图片
                } else {
                    PhotoPicker.notifyPickPhotoCanceled();
                    finish();
                }
                break;
            case CHOOSE_FROM_ALBUM: {
                // AlbumActivity has already cropped the image, so its path is reported as is. The
                // error code and the "error_message" key are the ones AlbumActivity passes on from
                // the crop screen.
                if (resultCode == AlbumActivity.RESULT_OK) {
                    notifyPickPhotoSuccess(intent.getStringExtra(AlbumActivity.IMAGE_PATH));
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {// 裁切出错
                    String errorMessage = "crop image with error: " + intent.getStringExtra("error_message");
                    PhotoPicker.notifyPickPhotoFailed(new RuntimeException(errorMessage), errorMessage);
                } else {
                    PhotoPicker.notifyPickPhotoCanceled();
                }
                finish();
                break;
            }
            // Only the camera path lands here, because AlbumActivity starts its crop screen itself
            // and receives that result.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {// 裁切页面的请求码
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                if (resultCode == Activity.RESULT_OK) {
                    notifyPickPhotoSuccess(result.getUri().getPath());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    LogUtil.w(TAG, result.getError());
                    Exception error = result.getError();
                    // The null check stops a missing error from throwing; in that case the failure
                    // is reported with a null message.
                    PhotoPicker.notifyPickPhotoFailed(error, error != null ? error.getMessage() : null);
                } else {
                    PhotoPicker.notifyPickPhotoCanceled();
                }
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 成功返回裁切后的图片，并且删除缓存文件夹的缓存
     */
    private void notifyPickPhotoSuccess(String uri) {
        // Cleaning runs before the callback. The reported file survives because cleanCacheFiles
        // keeps the file named mIconName.
        cleanCacheFiles();
        PhotoPicker.notifyPickPhotoSuccess(uri);
    }

    /**
     * 裁剪图片
     */
    private void cropPhoto(Uri uri) {
        /*
         启动裁切Activity，在onActivityResult()中可以接收到所需要的返回值
         */

        Resources res = getResources();
        int ic_crop_id = res.getIdentifier("ic_crop", "drawable", getPackageName());
        int title_id = res.getIdentifier("crop_image_crop", "string", getPackageName());
        // Output goes under mIconName in the external "cropped" folder. The fixed square ratio and
        // the requested size ask for an mIconSize by mIconSize image, compressed at mIconQuality.
        CropImage.activity(uri)
                .setOutputUri(Uri.fromFile(new File(getExternalFilesDir("cropped"), mIconName)))
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setAspectRatio(mIconSize, mIconSize)
                .setActivityTitle(res.getString(title_id))
                .setRequestedSize(mIconSize, mIconSize)
                .setOutputCompressQuality(mIconQuality)
                .setCropMenuCropButtonIcon(ic_crop_id)
                .setImageName(mIconName)
                .setUploadUrl(mUploadUrl)
                .start(this);
    }

    /**
     * 清理缓存文件
     */
    private void cleanCacheFiles() {
        //清除缓存文件
        File cacheTakenPhotoFile = new File(getExternalCacheDir(), TEMP_PHOTO);
        if (cacheTakenPhotoFile.exists()) {
            cacheTakenPhotoFile.delete();
        }
        File cropOutPutDir = getExternalFilesDir("cropped");
        if (cropOutPutDir != null && cropOutPutDir.exists()) {
            File[] files = cropOutPutDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Every other file in the cropped folder is deleted. The one named mIconName
                    // is kept, since it is the output that was just cropped and reported.
                    if (!mIconName.equals(file.getName())) {
                        file.delete();
                    }
                }
            }
        }
    }
}
