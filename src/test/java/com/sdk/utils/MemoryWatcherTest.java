/*
 * Checks that the memory watcher sends the engine exactly one memory warning once available memory
 * falls below config.ini's threshold, and nothing while memory is above it. Memory is set through
 * the ActivityManager shadow. Each round advances the simulated clock by 30 seconds and then
 * sleeps for real so the watcher's checks can run.
 */
package com.sdk.utils;

import static com.android.gl2jni.TestGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import com.sdk.jni.AndroidToCProject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MemoryWatcherTest {
    /**
     * The warning carries an empty argument list, so its hex part is empty.
     */
    private static final String WARNING = "MessageFromAndroidProject("
            + AndroidToCProject.PLATFORM_CALLBACK_MEMORY_WARNING.ordinal() + ", )";

    @Test
    public void warnsOnceWhenFreeMemoryFallsUnderTheConfigValue() throws Exception {
        // The watcher starts once per process: let this start make a new one.
        Field self = MemoryWatcher.class.getDeclaredField("_self");
        self.setAccessible(true);
        self.set(null, null);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30; // over config.ini's 51200 KB
        setMemory(memory);
        markEngine();
        start();
        // One real second with plenty of memory must pass without any warning.
        Thread.sleep(1000);
        assertFalse(engine().contains(WARNING));

        // 1 MB is far below the threshold. Two rounds of 30 simulated seconds must still leave
        // exactly one warning, so it is not repeated while memory stays low.
        memory.availMem = 1L << 20;
        setMemory(memory);
        for (int i = 0; i < 2; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
            Thread.sleep(1000);
            assertEquals(1, Collections.frequency(engine(), WARNING));
        }
    }

    private static void setMemory(ActivityManager.MemoryInfo memory) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }
}
