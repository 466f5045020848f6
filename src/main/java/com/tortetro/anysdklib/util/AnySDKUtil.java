/*
 * Reads entries from the application's manifest meta-data and its debuggable flag. Both use the
 * context that AnySDKApplication stores in its onCreate, so they depend on that having run.
 */
package com.tortetro.anysdklib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tortetro.anysdklib.sub.AnySDKApplication;

public class AnySDKUtil {
    private static final String TAG = "AnySDKUtil";

    /**
     * The application's meta-data value of that name as type (Integer or String, the one turned
     * into the other when the manifest holds the other); null when missing.
     */
    public static <T> T getMetaData(String name, Class<T> type) {
        Context context = AnySDKApplication.getContext();
        // Stays null when the package lookup fails, when there is no meta-data, or when the name
        // is missing.
        Object value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                value = ai.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogTool.e(TAG, e.getMessage(), e);
        }
        // Converts between number and text. Meta-data stored as the number 42 and asked for as
        // String gives "42". A String "42" asked for as Integer gives 42. A string that isn't a
        // decimal integer makes Integer.valueOf throw NumberFormatException.
        if (value != null && type == String.class) {
            value = value.toString();
        } else if (value instanceof String && type == Integer.class) {
            value = Integer.valueOf((String) value);
        }
        // type.cast throws ClassCastException when the value is still another type, such as a
        // Boolean asked for as Integer. Null passes through.
        return type.cast(value);
    }

    public static boolean isDebugMode() {
        // True when the FLAG_DEBUGGABLE bit is set in the application's flags.
        return (AnySDKApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static <T> T getChannelId(Class<T> type) {
        // Channel id meta-data entry, in either form getMetaData can give.
        return getMetaData("SNAIL_CHANNEL_ID", type);
    }
}
