package com.android.gl2jni;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sdk.utils.IniReader;
import com.sun.management.OperatingSystemMXBean;

import collect.CollectServer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the game with Robolectric as the Android host: Robolectric makes the Application that the
 * manifest names (SnailApplication), then this builds the launch activity, takes it through
 * create/start/resume, lets the main looper run, and pauses, stops and destroys it. The stand-in for
 * the data-collection server runs meanwhile and prints each event that arrives.
 * Run: mvn -q test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void launch() throws Exception {
        // Java's lines and the log go straight to stdout, in order with the engine stand-in's.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        ShadowLog.stream = System.out;

        // The device's storage: mounted, with the free space of the disk this runs on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File disk = Environment.getExternalStorageDirectory();
        int blocks = (int) Math.min(Integer.MAX_VALUE, new File("/").getUsableSpace() / 4096);
        ShadowStatFs.registerStats("/", blocks, blocks, blocks);
        System.out.println("launcher: storage " + disk + ", " + (blocks / 256) + " MB free");
        // and the free memory of the machine this runs on.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getFreeMemorySize();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);

        // The data-collection server's stand-in, on the address that the app's config.ini gives.
        CollectServer collect = new CollectServer(new IniReader(RuntimeEnvironment.getApplication(),
                "config.ini", true).getValue("DataCollect", "url"));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<GL2JNIActivity> game = Robolectric.buildActivity(GL2JNIActivity.class, launch);
        System.out.println("launcher: create, start, resume");
        game.create().start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("launcher: pause, stop, destroy");
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The events go out on the SDK's own thread: the last ones are in once the server is quiet.
        collect.awaitQuiet(500);
        collect.stop();
        System.out.println("launcher: done");
    }
}
