/*
 * Logout callback type with no methods. AnySDKSubBase passes null for it when switching accounts.
 */
package com.tortetro.anysdklib.callback;

public interface LogoutCallback {
}
