// Stand-in for the billing order server's client (not the client): the answers the caller waits
// for, by action name.
package com.createorder;

import java.util.HashMap;
import java.util.Map;

public class BillingCallback {
    private final Map<String, BillingCallbackResult> actions = new HashMap<>();

    public void addAction(String action, BillingCallbackResult result) {
        actions.put(action, result);
    }

    void answer(int resultCode, String action, String[] extras) {
        BillingCallbackResult result = actions.get(action);
        if (result != null) {
            result.onResult(resultCode, action, extras);
        }
    }
}
