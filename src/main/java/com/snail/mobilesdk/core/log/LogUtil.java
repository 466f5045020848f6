/*
 * Static wrappers that pass tag, message and throwable straight to android.util.Log at debug,
 * warning and error level.
 */
package com.snail.mobilesdk.core.log;

import android.util.Log;

/**
 * The SDK's log, through android.util.Log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, Throwable e) {
        Log.w(tag, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
