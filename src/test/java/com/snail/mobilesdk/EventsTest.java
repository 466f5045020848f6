/*
 * Checks event reporting and crash handling around startup. A local HTTP server receives the
 * events posted through the activity lifecycle; they must arrive in a fixed order and carry game,
 * channel and media ids. After the server stops, failed posts are only logged. The crash test
 * makes the GM crash call and hands the throwable to the installed default handler. It then checks
 * trace.log in the disk dir and that the handler set earlier gets the same throwable.
 */
package com.snail.mobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.gl2jni.TestGame;
import com.sdk.jni.CProjectToAndroid;
import com.sdk.utils.SDCardScanner;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /** A local server answering status to every request; the bodies go to got (bytes as ISO-8859-1). */
    static HttpServer server(int status, BlockingQueue<String> got) throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back.
        HttpServer s = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        s.createContext("/", x -> {
            // ISO-8859-1 maps each byte to one char, so any body survives as a string for later
            // JSON parsing.
            got.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            // A length of -1 sends the status with no response body.
            x.sendResponseHeaders(status, -1);
            x.close();
        });
        s.start();
        return s;
    }

    static String url(HttpServer s) {
        return "http://localhost:" + s.getAddress().getPort() + "/up";
    }

    /** How many MobileSDKUtil log lines start with prefix, once there are `want` or 3 seconds have passed. */
    static long logged(String prefix, int want) throws Exception {
        long n = 0;
        // Checks every 10 ms for up to 300 rounds and stops early once want lines are seen.
        for (int i = 0; i < 300 && n < want; i++) {
            Thread.sleep(10);
            n = ShadowLog.getLogsForTag("MobileSDKUtil").stream().filter(l -> l.msg.startsWith(prefix)).count();
        }
        return n;
    }

    @Test
    public void lifecycleEventsArePostedAndAFailedPostIsOnlyLogged() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        HttpServer s = server(200, got);
        String disk = SDCardScanner.getDiskDir();
        String ini = new String(Files.readAllBytes(Paths.get("src/main/assets/config.ini")), StandardCharsets.UTF_8);
        Files.write(Paths.get(disk, "config.ini"), ini.replaceAll("http://.*json", url(s)).getBytes(StandardCharsets.UTF_8));
        Files.copy(Paths.get("src/main/assets/version.ini"), Paths.get(disk, "version.ini"),
                StandardCopyOption.REPLACE_EXISTING);
        ActivityController<?> game = TestGame.start();
        // Start followed by pause and stop must give eight posts. Each poll waits up to 10
        // seconds, and ads keeps the ads_start body for the id checks.
        game.pause().stop();
        List<String> events = new ArrayList<>();
        JSONObject ads = null;
        for (int i = 0; i < 8; i++) {
            JSONObject e = new JSONObject(got.poll(10, TimeUnit.SECONDS));
            events.add(e.getString("event"));
            ads = "ads_start".equals(e.getString("event")) ? e : ads;
        }
        assertEquals(List.of("init", "launch", "activate", "channel_init", "start", "ads_start", "stop", "ads_stop"),
                events);
        assertEquals(100, ads.getInt("game_id"));
        assertEquals("150", ads.getString("channel_id"));
        assertEquals("0", ads.getString("media_id"));
        assertTrue(ads.getLong("time") > 0);

        // All eight posts must be logged as posted.
        assertEquals(8, logged("posted ", 8));
        s.stop(0);
        game.restart().resume();
        // With the server stopped, restart and resume give exactly two failed posts, which are
        // logged, and the game keeps running.
        assertEquals(2, logged("post to " + url(s) + " failed", 2));
        assertFalse(game.get().isFinishing());
    }

    @Test
    public void gmCrashEndsInTraceLogAndThePreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> previous = new ArrayList<>();
        // A recording handler is installed before start, so the shell's crash handling has it as
        // the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        try {
            TestGame.start();
            Throwable crash = null;
            try {
                // The GM crash throws out of call; the throwable is caught here and then passed to
                // whatever default handler is installed now.
                TestGame.call(CProjectToAndroid.onGMCrash, null);
            } catch (Throwable e) {
                crash = e;
            }
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            String trace = new String(Files.readAllBytes(new File(SDCardScanner.getDiskDir(), "trace.log").toPath()),
                    StandardCharsets.UTF_8);
            // The trace must name game 100 and channel uc with id 150, and must contain the crash
            // text and the onGMCrash frame.
            assertTrue(trace, trace.contains("game 100 channel uc (150)") && trace.contains("测试崩溃")
                    && trace.contains("NxGameSystem.onGMCrash"));
            // The same throwable object must then reach the handler installed before start.
            assertSame(crash, previous.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
