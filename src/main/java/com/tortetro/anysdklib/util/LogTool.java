/*
 * Thin static wrappers that pass tag, message and throwable straight to android.util.Log at the
 * info and error levels.
 */
package com.tortetro.anysdklib.util;

import android.util.Log;

public class LogTool {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
