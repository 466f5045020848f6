/*
 * Empty argument object for account switching. The default onSwitchAccount in AnySDKSubBase never
 * reads it.
 */
package com.tortetro.anysdklib.params;

public class SwitchAccountParam {
}
