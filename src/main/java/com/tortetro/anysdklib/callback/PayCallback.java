/*
 * Payment callback type. It declares no methods, so no payment result flows back through it.
 */
package com.tortetro.anysdklib.callback;

public interface PayCallback {
}
