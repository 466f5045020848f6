/*
 * Login modes, account or key; LOGIN_TYPE_MAX's ordinal, 2, equals their count.
 */
package com.sdk.define;

public enum GameLoginType {
    LOGIN_TYPE_ACCOUNT,
    LOGIN_TYPE_KEY,
    LOGIN_TYPE_MAX
}
