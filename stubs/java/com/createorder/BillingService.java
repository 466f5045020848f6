// Stand-in for the billing order server's client (not the client): prints each call on stdout and
// answers "action.create.order" later on the main thread, with resultCode 1 and a new order number
// (partner, server, time, counter) in extras[0], or 0 when the account id is empty.
package com.createorder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BillingService {
    private static final String CREATE_ORDER = "action.create.order";
    private static boolean sandBox;
    private static int counter;

    public static void setSandBox(boolean sandBox) {
        System.out.println("BillingService: setSandBox " + sandBox);
        BillingService.sandBox = sandBox;
    }

    public static void createThirdOrder(Activity activity, String accountId, String partnerId, String serverId,
                                        Bundle extra, final BillingCallback callback) {
        System.out.println("BillingService: createThirdOrder accountId=" + accountId + " partnerId=" + partnerId
                + " serverId=" + serverId + " extra=" + extra + " sandBox=" + sandBox);
        final int resultCode;
        final String[] extras;
        if (TextUtils.isEmpty(accountId)) {
            resultCode = 0;
            extras = new String[0];
        } else {
            resultCode = 1;
            extras = new String[] {partnerId + serverId + System.currentTimeMillis() + String.format("%04d", ++counter)};
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.answer(resultCode, CREATE_ORDER, extras));
    }
}
