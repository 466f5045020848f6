/*
 * Result of order creation, passed to CreateOrderCallback.onCreateOrder: an order number and a
 * channel id. Each is set by a chained setter that returns this and read back by the no-argument
 * method of the same name.
 */
package com.tortetro.anysdklib.params;

public class CreateOrderCallbackParam {
    private String orderNumber;
    private String channelId;

    public CreateOrderCallbackParam orderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        return this;
    }

    public String orderNumber() {
        return orderNumber;
    }

    public CreateOrderCallbackParam channelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String channelId() {
        return channelId;
    }
}
