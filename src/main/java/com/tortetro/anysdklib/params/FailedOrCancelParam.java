/*
 * Message for a failed order, passed to onCreateOrderFailed. msg(String) stores it and returns
 * this.
 */
package com.tortetro.anysdklib.params;

public class FailedOrCancelParam {
    private String msg;

    public FailedOrCancelParam msg(String msg) {
        this.msg = msg;
        return this;
    }

    public String msg() {
        return msg;
    }
}
