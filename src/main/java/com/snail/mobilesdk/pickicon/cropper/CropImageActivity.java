/*
 * Decodes the source picture on creation and builds a layout in code, with a button above the
 * image. The button runs the crop on a new thread. Both the frame drawn on screen and the actual
 * crop come from getCropRect, so the saved area is the framed area. Results go back through
 * finishWithResult, which moves to the UI thread so the worker thread can end the page.
 */
package com.snail.mobilesdk.pickicon.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.platform.MobileSDKUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The crop page: shows the picture and, on its crop button, writes the crop as JPEG to the output
 * Uri and uploads it when an upload url is given. The result is RESULT_OK with the output Uri, 204
 * with the error, or RESULT_CANCELED when the user goes back.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";

    /**
     * The crop thread reads this bitmap. The crop button only exists after a successful decode,
     * because onCreate returns before building the view when decoding fails.
     */
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        CharSequence title = intent.getCharSequenceExtra(CropImage.EXTRA_TITLE);
        // The title is also used as the crop button's text below.
        setTitle(title);
        try {
            // A failed open or decode ends the page at once with result 204 and the IOException as
            // its error.
            source = decode((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE));
        } catch (IOException e) {
            finishWithResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e));
            // Returning here skips building the view, so a page with no picture has no crop
            // button.
            return;
        }

        CropImageView cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(source);
        // A missing extra gives null, and the frame is then drawn without guidelines.
        cropImageView.setGuidelines((CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES));
        cropImageView.setCropRect(getCropRect());

        Button cropButton = new Button(this);
        cropButton.setId(android.R.id.button1);
        cropButton.setText(title);
        // With a resource of 0 the button draws no icon.
        cropButton.setCompoundDrawablesWithIntrinsicBounds(intent.getIntExtra(CropImage.EXTRA_CROP_ICON, 0), 0, 0, 0);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled at once, so a second tap can't start a second crop thread
                // writing to the same file.
                view.setEnabled(false);
                new Thread(new CropRunnable()).start();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cropButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Weight 1 with a height of 0 lets the image take all the height left under the button.
        layout.addView(cropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private Bitmap decode(Uri uri) throws IOException {
        // The stream is closed in finally even when decoding fails. A null from BitmapFactory is
        // turned into an IOException, so onCreate treats it the same way as a read failure.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("cannot decode image " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private Rect getCropRect() {
        Intent intent = getIntent();
        // Without a fixed ratio the crop is the whole picture. With a fixed ratio, a missing X or
        // Y extra defaults to 1. A ratio set without values therefore gives a centred square: a
        // 400x300 picture gives (50,0)-(350,300).
        if (!intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
            return new Rect(0, 0, source.getWidth(), source.getHeight());
        }
        return CropImageView.centerCropRect(source.getWidth(), source.getHeight(),
                intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
    }

    private void finishWithResult(final int resultCode, final Intent data) {
        // setResult and finish run on the UI thread because CropRunnable calls this method from
        // its own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(resultCode, data);
                finish();
            }
        });
    }

    /**
     * POSTs the JPEG as multipart/form-data, in a part named and filed as imageName.
     */
    private static void upload(String uploadUrl, String imageName, byte[] jpeg) throws IOException {
        // The boundary is built from the current time so that it is unlikely to occur inside the
        // JPEG bytes.
        String boundary = "----mobilesdk" + System.currentTimeMillis();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // This is the header of the single part. The blank line after Content-Type separates the
        // headers from the raw JPEG bytes.
        body.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + imageName + "\"; filename=\"" + imageName + "\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(jpeg);
        // The closing boundary adds two trailing dashes to mark the end of the body.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        try {
            MobileSDKUtil.post(uploadUrl, "multipart/form-data; boundary=" + boundary, body.toByteArray());
        } catch (IOException e) {
            // The exception is wrapped again so its message says that the upload failed, and the
            // cause keeps the original exception.
            throw new IOException("upload failed: " + e.getMessage(), e);
        }
    }

    /**
     * Crops, scales, writes and uploads off the UI thread.
     */
    private class CropRunnable implements Runnable {
        @Override
        public void run() {
            Intent intent = getIntent();
            Uri output = intent.getParcelableExtra(CropImage.EXTRA_OUTPUT);
            try {
                Rect rect = getCropRect();
                // The coordinates are in the source bitmap's pixels, the same rectangle that the
                // view framed.
                Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                int width = intent.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
                int height = intent.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
                // The crop's own aspect is ignored when scaling, so a 300x300 crop with 200x100
                // requested is stretched to 200x100.
                if (width > 0 && height > 0) {
                    cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
                }
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // Quality defaults to 90 when it is not given, and the JPEG format drops any
                // transparency.
                cropped.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra(CropImage.EXTRA_QUALITY, 90), jpeg);
                // Both callers give a file Uri in the app's own folder.
                OutputStream out = new FileOutputStream(output.getPath());
                try {
                    out.write(jpeg.toByteArray());
                } finally {
                    out.close();
                }
                // The file is written before the upload. If the upload then fails, the file stays
                // on disk but the page still returns 204.
                String uploadUrl = intent.getStringExtra(CropImage.EXTRA_UPLOAD_URL);
                if (uploadUrl != null && !uploadUrl.isEmpty()) {
                    upload(uploadUrl, intent.getStringExtra(CropImage.EXTRA_IMAGE_NAME), jpeg.toByteArray());
                }
                // The output Uri the caller gave is passed back unchanged.
                finishWithResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, output));
            } catch (Exception e) {
                // Any exception ends the page with 204 and the exception under the error key. This
                // includes a missing output extra and a failed upload.
                LogUtil.e(TAG, "crop failed", e);
                finishWithResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                        new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e));
            }
        }
    }
}
