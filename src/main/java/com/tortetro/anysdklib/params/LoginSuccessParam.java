/*
 * Result of a successful login, delivered through LoginCallback: user id, login string and token.
 * Each chained setter stores its value and returns this, so a module can build the object in one
 * expression. The no-argument methods read the values back and return null for any value never
 * set.
 */
package com.tortetro.anysdklib.params;

public class LoginSuccessParam {
    private String userId;
    private String loginString;
    private String token;

    public LoginSuccessParam userId(String userId) {
        this.userId = userId;
        return this;
    }

    public String userId() {
        return userId;
    }

    public LoginSuccessParam loginString(String loginString) {
        this.loginString = loginString;
        return this;
    }

    public String loginString() {
        return loginString;
    }

    public LoginSuccessParam token(String token) {
        this.token = token;
        return this;
    }

    public String token() {
        return token;
    }
}
