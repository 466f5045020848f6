/*
 * Robolectric tests for how GL2JNIActivity reacts to lifecycle steps, screen-off broadcasts, the
 * back key and joystick motion. Each test starts the activity through TestGame.start. Where engine
 * calls are checked, markEngine is called first, and the assertions expect only the engine calls
 * made after it, read through engine() and the lines filter.
 */
package com.android.gl2jni;

import static com.android.gl2jni.TestGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.sdk.jni.AndroidToCProject;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityEventsTest {

    @Test
    public void stopPausesAndResumeResumesMusicAndGame() throws Exception {
        ActivityController<GL2JNIActivity> game = start();
        markEngine();
        // Stopping must yield controlMusic(0) followed by message 4. Coming back must yield
        // controlMusic(1) followed by message 5. Each appears exactly once and in this order. The
        // filter keeps only music calls and messages 4 and 5.
        game.pause().stop().restart().resume();
        assertEquals(List.of("controlMusic(0)", "MessageFromAndroidProject(4, )", "controlMusic(1)",
                "MessageFromAndroidProject(5, )"), lines("controlMusic.*|MessageFromAndroidProject\\([45],.*"));
    }

    @Test
    public void screenOffHidesTheKeyboardOnApi21AndPathUpcallsAnswer() throws Exception {
        GL2JNIActivity game = start().get();
        // Shows the soft keyboard first, so the screen-off broadcast has something to hide.
        game.getLinearLayout()._ShowImeKeyBoard();
        InputMethodManager imm = game.getSystemService(InputMethodManager.class);
        int sdk = Build.VERSION.SDK_INT;
        // The real level runs first while the keyboard is still up, and the keyboard must stay
        // visible. At forced level 21 it must then be hidden. Swapping the order would leave
        // nothing to hide in the second run.
        for (int api : new int[] {sdk, 21}) {
            // ReflectionHelpers overwrites the static final SDK_INT for this run.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", api);
            try {
                game.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
                idle();
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            assertEquals(api != 21, shadowOf(imm).isSoftInputVisible());
        }
        // The path upcalls must also answer. The set-up path holds config.ini, and the package
        // paths equal the Context's resource and code paths.
        assertTrue(new File(GL2JNIActivity.getSetUpPath(), "config.ini").exists());
        assertEquals(game.getPackageResourcePath(), GL2JNIActivity.getPackagePath());
        assertEquals(game.getPackageCodePath(), GL2JNIActivity.getSysPackagePath());
    }

    @Test
    public void backKeyTellsTheEngineAndTheChannelExits() throws Exception {
        GL2JNIActivity game = start().get();
        markEngine();
        // Both the down and the up event are dispatched, as a real key press would deliver them.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // The engine receives the back-pressed message with the enum's ordinal as code and empty
        // text, and the activity must be finishing.
        assertTrue(engine().contains("MessageFromAndroidProject("
                + AndroidToCProject.PLATFORM_CALLBACK_GAME_ON_BACKPRESSED.ordinal() + ", )"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void gamepadSendsEachChangedAxisOnce() {
        GL2JNIActivity game = start().get();
        markEngine();
        // Two events come from device 7. The first changes X to 0.50 and Y to -0.25. The second
        // changes only Y, to 0.75, so X is not sent again. That gives three axis lines, with axis
        // 0 for X and 1 for Y, formatted to two decimals.
        game.dispatchGenericMotionEvent(joystick(0.5f, -0.25f));
        game.dispatchGenericMotionEvent(joystick(0.5f, 0.75f));
        assertEquals(List.of("axis(7, 0, 0.50)", "axis(7, 1, -0.25)", "axis(7, 1, 0.75)"), lines("axis.*"));
    }

    /**
     * Builds a one-pointer ACTION_MOVE event from a joystick source with device id 7 and the given
     * X and Y axis values. Other axes stay 0.
     */
    private static MotionEvent joystick(float x, float y) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, x);
        coords.setAxisValue(MotionEvent.AXIS_Y, y);
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {pointer},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1f, 1f, 7, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    /**
     * Engine log lines matching regex in full, since String.matches anchors both ends. Log order
     * is kept.
     */
    private static List<String> lines(String regex) {
        return engine().stream().filter(l -> l.matches(regex)).collect(Collectors.toList());
    }
}
