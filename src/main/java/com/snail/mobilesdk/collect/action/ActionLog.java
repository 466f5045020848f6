package com.snail.mobilesdk.collect.action;

import com.snail.mobilesdk.platform.MobileSDKUtil;

/**
 * The game page's start and stop, posted as action events.
 */
public class ActionLog {

    public static void onStart() {
        MobileSDKUtil.postAction("start");
    }

    public static void onStop() {
        MobileSDKUtil.postAction("stop");
    }
}
