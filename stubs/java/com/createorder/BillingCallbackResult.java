// Stand-in for the billing order server's client (not the client): the answer to one action.
package com.createorder;

public interface BillingCallbackResult {
    void onResult(int resultCode, String action, String[] extras);
}
