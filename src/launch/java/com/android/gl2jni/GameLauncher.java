package com.android.gl2jni;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the game with Robolectric as the Android host: Robolectric makes the Application that the
 * manifest names (SnailApplication), then this builds the launch activity, takes it through
 * create/start/resume, lets the main looper run, and pauses, stops and destroys it.
 * Run: mvn -q test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void launch() {
        // The device's storage: mounted, with the free space of the disk this runs on.
        File disk = Environment.getExternalStorageDirectory();
        int blocks = (int) Math.min(Integer.MAX_VALUE, new File("/").getUsableSpace() / 4096);
        ShadowStatFs.registerStats("/", blocks, blocks, blocks);
        System.out.println("launcher: storage " + disk + ", " + (blocks / 256) + " MB free");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<GL2JNIActivity> game = Robolectric.buildActivity(GL2JNIActivity.class, launch);
        System.out.println("launcher: create, start, resume");
        game.create().start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("launcher: pause, stop, destroy");
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("launcher: done");
    }
}
