/*
 * Keeps the SDK's settings in static fields, installs a crash handler that appends traces to a
 * file, and posts analytics events as JSON. actionInit sets the game id and channel id that later
 * postAction calls put into every event. dataCollectInit sets the url. Each event takes the url
 * current at the moment it is posted, so dataCollectInit has to come before any event that should
 * reach that address.
 */
package com.snail.mobilesdk.platform;

import android.content.Context;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's settings, its crash catcher and its event poster: each event is one small JSON object
 * POSTed to the address given to dataCollectInit.
 */
public class MobileSDKUtil {

    private static final String TAG = "MobileSDKUtil";

    /** One background thread posts the events in the order they happen. */
    private static final ExecutorService POSTER = Executors.newSingleThreadExecutor();

    private static String sAppKey;
    private static int sMode;
    private static boolean sDebug;
    private static String sCollectUrl;
    private static int sGameId;
    /**
     * Starts empty, so events posted before actionInit carry an empty channel id rather than null.
     */
    private static String sChannelId = "";

    public static void init(String appKey, int mode, boolean debug, Context context) {
        sAppKey = appKey;
        sMode = mode;
        sDebug = debug;
        // Only the first context given is kept, and later init calls do not replace it.
        if (MobileSDK.getContext() == null) {
            MobileSDK.initialize(context);
        }
    }

    public static void dataCollectInit(String url) {
        sCollectUrl = url;
    }

    /**
     * Appends each uncaught exception's trace, with the game and channel, to tracePath, then hands
     * it to the handler that was there before. A later call replaces the earlier catcher.
     */
    public static void crashInitExceptionCatcherNew(String gameId, String channelName, String channelId,
                                                    boolean debug, String tracePath) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // When this class's own catcher is already installed, the new catcher chains to the
        // handler the old one wrapped. Repeated calls therefore don't nest catchers, which would
        // write each crash more than once.
        if (previous instanceof CrashCatcher) {
            previous = ((CrashCatcher) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashCatcher(gameId, channelName, channelId, debug, tracePath, previous));
    }

    public static void actionInit(int gameId, String channelId) {
        sGameId = gameId;
        // Set before the init event is posted, so that event already carries this channel.
        sChannelId = channelId;
        postAction("init");
    }

    public static void actionLaunch() {
        postAction("launch");
    }

    public static void actionActivate() {
        postAction("activate");
    }

    public static void initChannelSDK() {
        postAction("channel_init");
    }

    /** Posts an event of the game given to actionInit. */
    public static void postAction(String event) {
        postEvent(event, "", "", sGameId);
    }

    /** Posts one event off the calling thread; a failure is logged and nothing more. */
    public static void postEvent(String event, String mediaId, String account, int gameId) {
        // The url is read here on the calling thread, so a later dataCollectInit does not change
        // where this event goes.
        final String url = sCollectUrl;
        final String body;
        try {
            // postAction fills media_id and account with empty strings. The time is in
            // milliseconds since the epoch.
            body = new JSONObject()
                    .put("event", event)
                    .put("game_id", gameId)
                    .put("channel_id", sChannelId)
                    .put("media_id", mediaId)
                    .put("account", account)
                    .put("time", System.currentTimeMillis())
                    .toString();
        } catch (JSONException e) {
            LogUtil.e(TAG, "event " + event, e);
            return;
        }
        // A slow or failing post delays every event queued after it, by up to the connection
        // timeouts.
        POSTER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(url, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                    LogUtil.d(TAG, "posted " + body);
                } catch (Exception e) {
                    LogUtil.e(TAG, "post to " + url + " failed: " + body, e);
                }
            }
        });
    }

    /** POSTs the body; an HTTP error status throws. */
    public static void post(String url, String contentType, byte[] body) throws IOException {
        // A malformed url throws here as MalformedURLException, an IOException, before any
        // connection is made.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Limits of ten seconds apply to connecting and to each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // getResponseCode waits until the server has answered the request.
            int code = conn.getResponseCode();
            // Codes of 400 and up throw, and every lower code counts as success.
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
        } finally {
            // disconnect runs even when the write or the status check throws.
            conn.disconnect();
        }
    }

    private static class CrashCatcher implements Thread.UncaughtExceptionHandler {

        final String gameId;
        final String channelName;
        final String channelId;
        final boolean debug;
        final String tracePath;
        final Thread.UncaughtExceptionHandler previous;

        CrashCatcher(String gameId, String channelName, String channelId, boolean debug, String tracePath,
                     Thread.UncaughtExceptionHandler previous) {
            this.gameId = gameId;
            this.channelName = channelName;
            this.channelId = channelId;
            this.debug = debug;
            this.tracePath = tracePath;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            try {
                // The file is opened in append mode, so each crash adds to it. The header line
                // gives the time, the game, the channel and the thread name.
                PrintWriter out = new PrintWriter(new FileWriter(tracePath, true));
                out.println(new Date() + " game " + gameId + " channel " + channelName + " (" + channelId
                        + ") thread " + thread.getName());
                e.printStackTrace(out);
                out.println();
                out.close();
            } catch (IOException io) {
                // A failed write is only logged as a warning, and the crash still goes on to the
                // earlier handler.
                LogUtil.w(TAG, io);
            }
            if (debug) {
                LogUtil.e(TAG, "crash", e);
            }
            // Passing the crash on lets the earlier handler, such as the platform's default one
            // that ends the process, still act on it.
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
