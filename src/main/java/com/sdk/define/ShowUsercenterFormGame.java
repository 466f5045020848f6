package com.sdk.define;

/**
 * The ordinal is what invokeGameUserCentenrIsEnabled hands to the engine: HIDE is 0, SHOW is 1.
 */
public enum ShowUsercenterFormGame {
    USER_CENTER_BTN_HIDE,
    USER_CENTER_BTN_SHOW
}
