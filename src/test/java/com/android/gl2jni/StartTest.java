/*
 * Robolectric tests for the game's start-up. A first start copies assets into the SDCardScanner
 * disk dir and starts the engine. Too little free space shows a dialog and copies nothing. A later
 * start with the same recorded version leaves config.ini alone, while a different recorded version
 * rewrites it. A so.tmp tag file makes the application start relaunch GL2JNIActivity once, and the
 * tag is then deleted.
 */
package com.android.gl2jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.sdk.utils.SDCardScanner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartCopiesTheListedAssetsAndStartsTheEngine() {
        // markEngine is called before start, so the engine calls made by start-up itself are
        // checked.
        TestGame.markEngine();
        GL2JNIActivity game = TestGame.start().get();
        String disk = SDCardScanner.getDiskDir();
        assertTrue(new File(disk, "config.ini").exists());
        assertTrue(new File(disk, "version.ini").exists());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        List<String> engine = TestGame.engine();
        // The assertion message prints the whole engine log when setActivity is missing.
        assertTrue(engine.toString(), engine.contains("setActivity(activity)"));
        assertTrue(engine.contains("setasset(assets)"));
        assertTrue(engine.contains("controlMusic(1)"));
        assertTrue(engine.contains("MessageFromAndroidProject(5, )"));
        assertNotNull(game.findViewById(android.R.id.content));
        // The engine's layout must be a direct child of the frame layout.
        assertTrue(game.linearLayout.getParent() == game.framelayout);
    }

    @Test
    public void tooLittleSpaceShowsTheDialogAndCopiesNothing() {
        // Reports a free space of 10, which the start must treat as too little.
        TestGame.freeSpace(10);
        Robolectric.buildActivity(GL2JNIActivity.class).setup();
        TestGame.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Compared as an exact string, so any change to the dialog's wording fails here.
        assertEquals("SD卡空间不足！", shadowOf(dialog).getMessage().toString());
        // A missing version.ini shows the copy never ran.
        assertFalse(new File(SDCardScanner.getDiskDir(), "version.ini").exists());
    }

    @Test
    public void secondStartWithTheSameVersionIsNoFirstRun() throws Exception {
        TestGame.start();
        File config = new File(SDCardScanner.getDiskDir(), "config.ini");
        // Overwrites config.ini with a marker. The second start at the same version must leave it
        // byte for byte.
        Files.write(config.toPath(), "[ResourceSize]\nvalue=1\n".getBytes(StandardCharsets.UTF_8));
        TestGame.start();
        assertEquals("[ResourceSize]\nvalue=1\n", new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));

        // A different recorded version, 0.9, makes the third start rewrite config.ini, seen by its
        // [DataCollect] section.
        Files.write(new File(SDCardScanner.getDiskDir(), "version.ini").toPath(), "[app]\nversion=0.9\n".getBytes());
        TestGame.start();
        assertTrue(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).contains("[DataCollect]"));
    }

    @Test
    public void relaunchTagStartsTheLaunchActivityOnceAndIsDeleted() throws Exception {
        File tag = new File(SDCardScanner.getDiskDir(), "so.tmp");
        assertTrue(tag.createNewFile());
        // Runs the application's onCreate again by hand. With the tag present, it must start
        // GL2JNIActivity and delete the tag.
        RuntimeEnvironment.getApplication().onCreate();
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GL2JNIActivity.class.getName(), relaunch.getComponent().getClassName());
        assertFalse(tag.exists());

        // A second onCreate finds no tag, so no activity is started.
        RuntimeEnvironment.getApplication().onCreate();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
