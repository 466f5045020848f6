package com.snail.mobilesdk.collect.ads;

import com.snail.mobilesdk.platform.MobileSDKUtil;

/**
 * The game page's start and stop for the media (ad source) the game came from.
 */
public class AdsLog {

    public static void onStart(String mediaId, String account, int gameId) {
        MobileSDKUtil.postEvent("ads_start", mediaId, account, gameId);
    }

    public static void onStop(String mediaId, String account, int gameId) {
        MobileSDKUtil.postEvent("ads_stop", mediaId, account, gameId);
    }
}
