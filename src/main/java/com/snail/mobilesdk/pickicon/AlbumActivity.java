/*
 * Shows a grid of the device's images, newest first, and sends the tapped one through the crop
 * screen, then returns the cropped file path to the caller. Callers start it through
 * actionStartForResult, and setupViews reads those extras into the upload URL, image name, crop
 * size and quality. setupViews attaches an AlbumGridAdapter backed by imageList, then loadImages
 * queries the media store on a worker thread. The results are swapped into imageList and shown by
 * two tasks posted to the UI thread. onActivityResult passes the crop outcome, with its result
 * code, back to the caller and closes the page.
 */
package com.snail.mobilesdk.pickicon;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.pickicon.cropper.CropImage;
import com.snail.mobilesdk.pickicon.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择界面
 *
 */
public class AlbumActivity extends Activity {

    private static final String TAG = "AlbumActivity";

    /**
     * These extra keys are read back in setupViews. They differ from the keys PickPhotoActivity
     * uses, so each page must be started through its own helper.
     */
    public static final String INTENT_UPLOAD_URL = "upload_url";
    public static final String INTENT_IMAGE_NAME = "image_name";
    public static final String INTENT_CROP_SIZE = "crop_size";
    public static final String INTENT_CROP_QUALITY = "crop_quality";
    /**
     * Result extra that carries the cropped file's path; PickPhotoActivity reads it when the
     * result is RESULT_OK.
     */
    public static final String IMAGE_PATH = "image_path";

    private GridView albumGridView;

    private ProgressBar progressBar;

    private AlbumGridAdapter adapter;

    public static final int REQUEST_PERMISSION_SETTING = 1;

    private String uploadUrl;
    private String imageName;
    private int cropSize;
    private int cropQuality;

    /**
     * Number of grid columns. getImageSize divides the screen width by it, so 3 columns on a
     * 1080-pixel screen give 360-pixel cells.
     */
    public int columnCount = 3;

    // GridView数据
    public String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
    /**
     * The adapter and the loader share this list. Only the UI thread changes it, so the grid never
     * reads it while it is half updated.
     */
    public List<String> imageList = new ArrayList<>();
    /**
     * A null selection with null arguments makes the query return every image row.
     */
    public String selection = null;
    public String[] selectionArgs = null;

    /**
     * Packs the crop settings into extras and starts this page, so the caller's onActivityResult
     * receives the outcome under reqForCode.
     */
    public static void actionStartForResult(Activity activity, int reqForCode, String uploadUrl,
                                            String imageName, int cropSize, int cropQuality) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(INTENT_UPLOAD_URL, uploadUrl);
        intent.putExtra(INTENT_IMAGE_NAME, imageName);
        intent.putExtra(INTENT_CROP_SIZE, cropSize);
        intent.putExtra(INTENT_CROP_QUALITY, cropQuality);
        activity.startActivityForResult(intent, reqForCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, so the named resources must exist
        // in the running app's package; a name that is not found yields id 0.
        setContentView(getResources().getIdentifier("mobilesdk_activity_album", "layout", getPackageName()));
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // 隐藏标题栏
            actionBar.hide();
        }

        // 初始化页面工作
        setupViews();
    }

    protected void setupViews() {

        uploadUrl = getIntent().getStringExtra(INTENT_UPLOAD_URL);
        imageName = getIntent().getStringExtra(INTENT_IMAGE_NAME);
        // Crop size and quality both fall back to 100 when the extras are absent.
        cropSize = getIntent().getIntExtra(INTENT_CROP_SIZE, 100);
        cropQuality = getIntent().getIntExtra(INTENT_CROP_QUALITY, 100);

        Resources resources = getResources();

        final int ic_back_id = resources.getIdentifier("ic_back_image", "id", getPackageName());
        final int grid_view_id = resources.getIdentifier("album_grid_view", "id", getPackageName());
        int progress_bar_id = resources.getIdentifier("progress_bar", "id", getPackageName());
        // This drawable id is handed to the crop screen as the icon of its crop button.
        final int ic_crop_id = resources.getIdentifier("ic_crop", "drawable", getPackageName());
        ImageView ic_back_image_view = findViewById(ic_back_id);
        albumGridView = findViewById(grid_view_id);
        progressBar = findViewById(progress_bar_id);

        // The adapter is backed by imageList itself, so the loaded images appear after
        // notifyDataSetChanged.
        adapter = new AlbumGridAdapter(this, 0, imageList, getImageSize());
        albumGridView.setAdapter(adapter);

        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d(TAG, "on item click " + position);
                // The position indexes imageList directly, which works because the adapter wraps
                // this same list.
                String imagePath = imageList.get(position);
                // 初始化
                CropImage.activity(Uri.fromFile(new File(imagePath)))
                        .setOutputUri(Uri.fromFile(new File(getExternalFilesDir("cropped"), imageName)))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .setAspectRatio(cropSize, cropSize)
                        .setActivityTitle("裁剪")
                        .setRequestedSize(cropSize, cropSize)
                        .setOutputCompressQuality(cropQuality)
                        .setCropMenuCropButtonIcon(ic_crop_id)
                        .setImageName(imageName)
                        .setUploadUrl(uploadUrl).start(AlbumActivity.this);
            }
        });

        ic_back_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203: 裁切页面的请求码
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A canceled crop leaves this page open, so the user can tap another image.
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }

            Intent intent = new Intent();
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                intent.putExtra(IMAGE_PATH, result.getUri().getPath());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {// 裁切出错
                intent.putExtra("error_message", result.getError().getMessage());
                LogUtil.w(TAG, result.getError());
            }
            // The crop screen's own result code is passed through, so the caller can tell success,
            // crop error and cancel apart.
            setResult(resultCode, intent);
            finish();
        }
    }

    /**
     * 加载本地图片
     */
    public void loadImages() {
        // The media query runs off the UI thread; the worker posts its results back on its own.
        new Thread(new ImageLoaderRunnable()).start();
    }

    /**
     * 加载完毕
     */
    public void loadComplete() {
        // This is called from the worker thread after it has posted the list swap. Both tasks
        // enter the UI queue in that order, so this check sees the loaded list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no images, both the grid and the spinner are hidden, leaving an empty page.
                if (imageList.isEmpty()) {
                    albumGridView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    albumGridView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                    albumGridView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class ImageLoaderRunnable implements Runnable {
        @Override
        public void run() {
            // The rows are gathered here and handed to imageList on the UI thread, which the grid reads.
            final List<String> images = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Rows come back sorted by DATE_ADDED ascending. Walking from the last row
                // backwards therefore lists the newest images first.
                cursor = getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
                                MediaStore.Images.ImageColumns.DATE_ADDED);
                if (cursor != null) {
                    if (cursor.moveToLast()) {
                        do {
                            String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                            File file = new File(imagePath);
                            // 5 * 1024 is 5120 bytes. Files of that size or smaller are skipped,
                            // and so are missing files, whose length reads as 0.
                            if (file.length() > 5 * 1024) {// 判断尺寸，过滤掉小图片
                                images.add(imagePath);
                            }
                        } while (cursor.moveToPrevious());
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The list is replaced, not added to, so a repeated load does not duplicate entries.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageList.clear();
                    imageList.addAll(images);
                }
            });
            loadComplete();
        }
    }

    /**
     * 获取缩略图大小
     */
    private int getImageSize() {
        // For example, 1080 / 3 gives 360 pixels per cell; the adapter draws each image view
        // slightly smaller than this.
        return CommonUtil.getScreenWidth() / getColumnCount();
    }

    public int getColumnCount() {
        return columnCount;
    }
}
