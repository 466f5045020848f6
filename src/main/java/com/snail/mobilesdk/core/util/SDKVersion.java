/*
 * Holds the SDK version string as one public constant.
 */
package com.snail.mobilesdk.core.util;

/**
 * SDK 版本类
 *
 */
public class SDKVersion {

    public static final String version = "2.1.35";

}
