/*
 * Input to order creation, holding the account id and server id. Chained setters return this, and
 * each value reads back through the no-argument method of the same name, null until set.
 */
package com.tortetro.anysdklib.params;

public class CreateOrderParam {
    private String accountId;
    private String serverId;

    public CreateOrderParam accountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String accountId() {
        return accountId;
    }

    public CreateOrderParam serverId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String serverId() {
        return serverId;
    }
}
