package com.snail.mobilesdk.core;

import android.content.Context;

/**
 * Holds the application context the SDK's classes work with.
 */
public class MobileSDK {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
