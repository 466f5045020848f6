/*
 * Holds one mutable message code whose text equals its own field name.
 */
package com.sdk.define;

public class LeYuanMsgCodeDefine {
    public static String LEYUAN_MSG_AD_REWARD = "LEYUAN_MSG_AD_REWARD";
}
