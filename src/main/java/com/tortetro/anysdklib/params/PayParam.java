/*
 * Payment request passed to the module's onPay: order number, product id and name, price, a back
 * URL, a signature and an extra string. Each setter shares its field's name, stores the value and
 * returns this for chaining. The no-argument method of the same name reads the value back.
 */
package com.tortetro.anysdklib.params;

public class PayParam {
    private String orderNumber;
    private String productId;
    /**
     * price is a primitive double, so it reads as 0.0 when never set, while the String fields read
     * as null.
     */
    private double price;
    private String productName;
    private String backURL;
    private String signature;
    private String extra;

    public PayParam orderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        return this;
    }

    public String orderNumber() {
        return orderNumber;
    }

    public PayParam productId(String productId) {
        this.productId = productId;
        return this;
    }

    public String productId() {
        return productId;
    }

    public PayParam price(double price) {
        this.price = price;
        return this;
    }

    public double price() {
        return price;
    }

    public PayParam productName(String productName) {
        this.productName = productName;
        return this;
    }

    public String productName() {
        return productName;
    }

    public PayParam backURL(String backURL) {
        this.backURL = backURL;
        return this;
    }

    public String backURL() {
        return backURL;
    }

    public PayParam signature(String signature) {
        this.signature = signature;
        return this;
    }

    public String signature() {
        return signature;
    }

    public PayParam extra(String extra) {
        this.extra = extra;
        return this;
    }

    public String extra() {
        return extra;
    }
}
