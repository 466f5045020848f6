package com.sdk.define;

/**
 * Application meta-data keys; PlatFromDefine.getMeta reads the key named after the constant.
 */
public enum MetaDefine {
    SNAIL_CHANNEL_NAME,
    IS_SHOW_USERCENTER_FORM_GAME
}
