package com.android.gl2jni;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sdk.jni.CProjectToAndroid;
import com.sdk.utils.CVarList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/** Test helper: starts the game as the launcher does and reads what the engine stand-in received. */
public final class TestGame {
    private static final File ENGINE_LOG = new File(System.getenv("ENGINE_LOG"));
    private static long mark;

    private TestGame() {
    }

    /** Gives the device's storage availMb of free space. */
    public static void freeSpace(long availMb) {
        ShadowStatFs.registerStats("/", (int) (availMb * 256), (int) (availMb * 256), (int) (availMb * 256));
    }

    /** Builds GL2JNIActivity and takes it through create, start and resume with 10 GB free. */
    public static ActivityController<GL2JNIActivity> start() {
        freeSpace(10240);
        ActivityController<GL2JNIActivity> game = Robolectric.buildActivity(GL2JNIActivity.class).setup();
        idle();
        return game;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets what the engine received so far. */
    public static void markEngine() {
        mark = ENGINE_LOG.length();
    }

    /** The engine stand-in's lines since the last mark, without the "engine: " prefix. */
    public static List<String> engine() {
        List<String> lines = new ArrayList<>();
        try {
            byte[] all = Files.readAllBytes(ENGINE_LOG.toPath());
            String text = new String(all, (int) Math.min(mark, all.length), (int) Math.max(0, all.length - mark),
                    StandardCharsets.UTF_8);
            for (String line : text.split("\n")) {
                if (line.startsWith("engine: ")) {
                    lines.add(line.substring(8));
                }
            }
        } catch (Exception e) {
            // no engine output yet
        }
        return lines;
    }

    /** The engine calls the shell asynchronously, as GL2JNILib.MessageFromCProject; then the main looper runs. */
    public static boolean call(CProjectToAndroid fn, CVarList args) throws Exception {
        boolean found = GL2JNILib.MessageFromCProject(fn.ordinal(), CVarList.encodeByteArray(args));
        idle();
        return found;
    }

    /** The engine calls the shell synchronously, as GL2JNILib.InvokePlatFuncSync. */
    public static Object callSync(CProjectToAndroid fn, CVarList args) throws Exception {
        return GL2JNILib.InvokePlatFuncSync(fn.ordinal(), CVarList.encodeByteArray(args));
    }

    /** A CVarList of ints, longs, floats, doubles and Strings, in order. */
    public static CVarList args(Object... values) {
        CVarList list = new CVarList();
        for (Object v : values) {
            if (v instanceof Integer) {
                list.addInt((Integer) v);
            } else if (v instanceof Long) {
                list.addLong((Long) v);
            } else if (v instanceof Float) {
                list.addFloat((Float) v);
            } else if (v instanceof Double) {
                list.addDouble((Double) v);
            } else {
                list.addString((String) v);
            }
        }
        return list;
    }
}
