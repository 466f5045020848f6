/*
 * Robolectric tests of the head-picture flow, from the engine's upLoadPicHead call through
 * PickPhotoActivity's chooser dialog (item 0 camera, item 1 album), the crop page and the upload
 * to a local HTTP server, ending in the message the engine gets. Robolectric only records the
 * activities a page starts, so the helpers build each started page from its recorded intent and
 * hand its result back with receiveResult. They must be called in the order the pages start.
 * Upload bodies arrive in `got`, and told searches the engine log for the exact encoded result.
 */
package com.snail.mobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.android.gl2jni.GL2JNIActivity;
import com.android.gl2jni.TestGame;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.CProjectToAndroid;
import com.sdk.utils.CVarList;
import com.snail.mobilesdk.core.util.PermissionActivity;
import com.snail.mobilesdk.pickicon.AlbumActivity;
import com.snail.mobilesdk.pickicon.PickPhotoActivity;
import com.snail.mobilesdk.pickicon.cropper.CropImageActivity;
import com.snail.mobilesdk.pickicon.cropper.CropImageView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickIconTest {

    /**
     * Handed to EventsTest.server, which fills it with request bodies; tests poll it with a
     * 5-second timeout.
     */
    private final BlockingQueue<String> got = new LinkedBlockingQueue<>();

    /**
     * Random pixels seeded by the width, so equal widths give equal bytes. For example, jpeg(90,
     * 120) encodes 10800 pixels at JPEG quality 90.
     */
    static byte[] jpeg(int w, int h) {
        int[] px = new Random(w).ints(w * h).toArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The activity `from` started last, built and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded intent, so the next call sees a different one.
        Intent i = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Opens the crop page `from` started, presses crop (or back) and hands its result back. */
    static void crop(Activity from, boolean press) throws Exception {
        // The crop page is started for a result, so the same intent is later given to
        // receiveResult to match that request.
        Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
        if (press) {
            c.findViewById(android.R.id.button1).performClick();
        } else {
            c.onBackPressed();
        }
        // The page may finish only after later main-thread work, so the loop idles between sleeps
        // for up to about 5 seconds. A page still open after that is handed back with whatever
        // result it has set.
        for (int n = 0; n < 500 && !c.isFinishing(); n++) {
            Thread.sleep(10);
            TestGame.idle();
        }
        shadowOf(from).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        TestGame.idle();
    }

    /** Whether the engine got PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT with these values. */
    static boolean told(Object... values) throws Exception {
        // Each byte becomes two lowercase hex digits, negative ones unsigned (-1 gives "ff"), to
        // match the engine log's text form.
        StringBuilder hex = new StringBuilder();
        for (byte b : CVarList.encodeByteArray(TestGame.args(values))) {
            hex.append(String.format("%02x", b));
        }
        // Both this check and the sender use the enum's ordinal, so the expectation follows any
        // reordering of AndroidToCProject.
        return TestGame.engine().contains("MessageFromAndroidProject("
                + AndroidToCProject.PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT.ordinal() + ", " + hex + ")");
    }

    static ActivityController<PickPhotoActivity> picker(GL2JNIActivity game, String url, String name) throws Exception {
        TestGame.markEngine();
        // The two 64s match the 64 by 64 size the album test checks on the cropped file.
        TestGame.call(CProjectToAndroid.upLoadPicHead, TestGame.args(64, 64, 0, url, name));
        // setup runs create, start and resume, so the chooser dialog exists before callers read
        // getLatestAlertDialog.
        return Robolectric.buildActivity(PickPhotoActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    static Activity pick(GL2JNIActivity game, String url, String name) throws Exception {
        return picker(game, url, name).get();
    }

    /**
     * Picks through the camera: the camera app writes its photo through the Uri it was given. With recreate, the
     * system recreates the picker while the camera is in front.
     */
    static Activity camera(GL2JNIActivity game, String url, String name, boolean recreate) throws Exception {
        ActivityController<PickPhotoActivity> picker = picker(game, url, name);
        Activity pick = picker.get();
        // Item 0 is the camera; the next line checks the capture action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent cam = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // Plays the camera app by writing a 90 by 120 JPEG through the EXTRA_OUTPUT Uri the picker
        // chose.
        try (OutputStream out = pick.getContentResolver().openOutputStream(cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(90, 120));
        }
        if (recreate) {
            // The result then reaches a new instance, which must still find the photo written
            // through the earlier Uri.
            pick = picker.recreate().get();
        }
        // There is no data intent: the photo is only in the file.
        shadowOf(pick).receiveResult(cam, Activity.RESULT_OK, null);
        return pick;
    }

    static GL2JNIActivity mountedGame() {
        // Mounted storage and the granted camera permission let the camera path run without a
        // permission page.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return TestGame.start().get();
    }

    /**
     * Registered for the "media" authority, it answers every query with one row per given path in
     * given order, ignoring selection and sort order.
     */
    static class Media extends ContentProvider {
        final String[] rows;

        Media(String... rows) {
            this.rows = rows;
        }

        @Override
        public Cursor query(Uri u, String[] projection, String s, String[] a, String order) {
            // Each row has one value, so the projection must have exactly one column, or addRow
            // throws IllegalArgumentException.
            MatrixCursor c = new MatrixCursor(projection);
            for (String row : rows) {
                c.addRow(new Object[] {row});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void albumPickAsksPermissionCropsUploadsAndTellsTheEngine() throws Exception {
        HttpServer s = EventsTest.server(200, got);
        GL2JNIActivity game = TestGame.start().get();
        File pics = game.getExternalFilesDir("pics");
        String[] rows = new String[3];
        // The pictures are 200x133, 8x5 and 300x200 (height is width * 2 / 3 in integer math).
        int[] widths = {200, 8, 300};
        for (int i = 0; i < 3; i++) {
            rows[i] = new File(pics, i + ".jpg").getPath();
            Files.write(new File(rows[i]).toPath(), jpeg(widths[i], widths[i] * 2 / 3));
        }
        ShadowContentResolver.registerProviderInternal("media", new Media(rows));
        File cropped = game.getExternalFilesDir("cropped");
        // Left in the output folder to check that the flow clears it (see the last assertion).
        File stale = new File(cropped, "old.jpg");
        assertTrue(stale.createNewFile());

        Activity pick = pick(game, EventsTest.url(s), "head.jpg");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Grants storage for request code 1, the code the permission page is answered with here.
        next(pick, PermissionActivity.class).onRequestPermissionsResult(1,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent start = shadowOf(pick).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, start).setup().get();
        // The album fills its list later, so this waits for two entries, about 5 seconds at most.
        for (int n = 0; n < 500 && album.imageList.size() < 2; n++) {
            Thread.sleep(10);
            TestGame.idle();
        }
        // Only two of the three pictures are expected, the 8x5 one left out, with the 300-wide
        // picture first.
        assertEquals(List.of(rows[2], rows[0]), album.imageList);
        GridView grid = album.findViewById(album.getResources().getIdentifier("album_grid_view", "id", album.getPackageName()));
        // Position 0 is rows[2], 300x200, whose centred square is Rect(50, 0, 250, 200) before
        // scaling to 64x64.
        grid.performItemClick(null, 0, 0);
        crop(album, true);
        // Passes the album's result to the picker under the album's own start intent.
        shadowOf(pick).receiveResult(start, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        TestGame.idle();

        File head = new File(cropped, "head.jpg");
        // Result code 1 with the cropped path means success; the engine log is the failure
        // message.
        assertTrue(TestGame.engine().toString(), told(1, head.getPath()));
        Bitmap b = BitmapFactory.decodeFile(head.getPath());
        assertEquals(64, b.getWidth());
        assertEquals(64, b.getHeight());
        String body = got.poll(5, TimeUnit.SECONDS);
        assertTrue(body.contains("filename=\"head.jpg\""));
        // ISO-8859-1 maps each byte to one char, so the file's raw bytes can be found in the body
        // if it was decoded the same way.
        assertTrue(body.contains(new String(Files.readAllBytes(head.toPath()), StandardCharsets.ISO_8859_1)));
        assertFalse(stale.exists());
        s.stop(0);
    }

    @Test
    public void cameraPhotoGoesThroughTheCropPage() throws Exception {
        HttpServer s = EventsTest.server(200, got);
        GL2JNIActivity game = mountedGame();
        Activity pick = camera(game, EventsTest.url(s), "cam.jpg", true);
        crop(pick, true);
        assertTrue(told(1, new File(game.getExternalFilesDir("cropped"), "cam.jpg").getPath()));
        assertTrue(got.poll(5, TimeUnit.SECONDS).contains("filename=\"cam.jpg\""));
        assertTrue(pick.isFinishing());
        s.stop(0);
    }

    @Test
    public void cancelsDenialAndUploadErrorReachTheEngine() throws Exception {
        // Status 500 makes every upload in this test fail.
        HttpServer s = EventsTest.server(500, got);
        String url = EventsTest.url(s);
        GL2JNIActivity game = mountedGame();
        Activity pick = pick(game, url, "a.jpg");
        // Cancelling the chooser must report code 0 alone and close the picker.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        TestGame.idle();
        assertTrue(told(0) && pick.isFinishing());

        pick = pick(game, url, "a.jpg");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        next(pick, PermissionActivity.class).onRequestPermissionsResult(1, new String[] {permission},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(told(0, "permission denied by user: " + permission) && pick.isFinishing());

        // Backing out of the crop page reports code 0 with no message.
        crop(camera(game, url, "a.jpg", false), false);
        assertTrue(told(0));

        // A pressed crop reaches the server, and the 500 answer comes back as the message.
        crop(camera(game, url, "a.jpg", false), true);
        assertTrue(told(0, "upload failed: HTTP 500"));
        s.stop(0);
    }

    @Test
    public void cropTakesTheLargestCentredAreaOfTheAspect() {
        // The largest 1:1 area of 300x200 is 200x200, centred at x offset (300 - 200) / 2 = 50.
        assertEquals(new Rect(50, 0, 250, 200), CropImageView.centerCropRect(300, 200, 64, 64));
        assertEquals(new Rect(0, 50, 200, 250), CropImageView.centerCropRect(200, 300, 1, 1));
        // For 4:3, the full width 400 needs height 300, which fits in 350, leaving (350 - 300) / 2
        // = 25 above.
        assertEquals(new Rect(0, 25, 400, 325), CropImageView.centerCropRect(400, 350, 4, 3));
        // The aspect already matches, so the whole image is kept.
        assertEquals(new Rect(0, 0, 160, 90), CropImageView.centerCropRect(160, 90, 16, 9));
    }
}
