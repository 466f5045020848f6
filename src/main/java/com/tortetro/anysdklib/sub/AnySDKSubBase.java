/*
 * Base class a channel module extends. AnySDK calls the public methods, and each passes its
 * arguments to an abstract or overridable on* method that the channel implements. The base keeps
 * two pieces of state: the Activity given to init and the callback from the latest login. It uses
 * the saved callback when switching accounts. The lifecycle methods have empty bodies, so a
 * channel overrides only the ones it needs.
 */
package com.tortetro.anysdklib.sub;

import android.app.Activity;

import com.tortetro.anysdklib.callback.CreateOrderCallback;
import com.tortetro.anysdklib.callback.InitCallback;
import com.tortetro.anysdklib.callback.LoginCallback;
import com.tortetro.anysdklib.callback.LogoutCallback;
import com.tortetro.anysdklib.callback.PayCallback;
import com.tortetro.anysdklib.params.CreateOrderParam;
import com.tortetro.anysdklib.params.CreateRoleParam;
import com.tortetro.anysdklib.params.ExitGameParam;
import com.tortetro.anysdklib.params.InitParam;
import com.tortetro.anysdklib.params.LoginParam;
import com.tortetro.anysdklib.params.LogoutParam;
import com.tortetro.anysdklib.params.PayParam;
import com.tortetro.anysdklib.params.RoleLevelUpParam;
import com.tortetro.anysdklib.params.SubmitLoginInfoParam;
import com.tortetro.anysdklib.params.SwitchAccountParam;

/**
 * A channel's module. AnySDK calls the public methods, which hand on to the channel's on* methods.
 */
public abstract class AnySDKSubBase {
    /**
     * Assigned in init before onInit runs, so channel code can use it from onInit onward. It is
     * null before init.
     */
    protected Activity activity;
    /**
     * Replaced on every login and reused by onSwitchAccount. It is null if login has never been
     * called.
     */
    private LoginCallback loginCallback;

    protected abstract void onInit(InitParam initParam, InitCallback initCallback);

    protected abstract void onLogin(LoginParam loginParam, LoginCallback loginCallback);

    protected abstract void onCreateRole(CreateRoleParam createRoleParam);

    protected abstract void onCreateOrder(CreateOrderParam createOrderParam, CreateOrderCallback createOrderCallback);

    protected abstract void onPay(PayParam payParam, PayCallback payCallback);

    protected abstract void onLogout(LogoutParam logoutParam, LogoutCallback logoutCallback);

    protected abstract void onExitGame(ExitGameParam exitGameParam);

    protected abstract void onSubmitLoginInfo(SubmitLoginInfoParam submitLoginInfoParam);

    protected abstract void onRoleLevelUp(RoleLevelUpParam roleLevelUpParam);

    /** Logs out, then logs in again with the last login's callback. */
    protected void onSwitchAccount(SwitchAccountParam switchAccountParam) {
        // onLogout receives a null callback here, so an implementation of onLogout has to accept
        // null.
        onLogout(new LogoutParam(), null);
        // Login starts straight after onLogout returns. Passing the saved callback means the
        // game's handler from its last login receives the new account, or null goes in if login
        // was never called.
        onLogin(new LoginParam(), loginCallback);
    }

    /**
     * Empty defaults, reached from AnySDKActivity through AnySDK on each lifecycle step.
     */
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void init(Activity activity, InitParam initParam, InitCallback initCallback) {
        // Stored before onInit so the channel's init code can already use activity.
        this.activity = activity;
        onInit(initParam, initCallback);
    }

    public void login(LoginParam loginParam, LoginCallback loginCallback) {
        // Saved so onSwitchAccount can log in again with the same handler.
        this.loginCallback = loginCallback;
        onLogin(loginParam, loginCallback);
    }

    public void logout(LogoutParam logoutParam, LogoutCallback logoutCallback) {
        onLogout(logoutParam, logoutCallback);
    }

    public void switchAccount(SwitchAccountParam switchAccountParam) {
        onSwitchAccount(switchAccountParam);
    }

    public void createRole(CreateRoleParam createRoleParam) {
        onCreateRole(createRoleParam);
    }

    public void createOrder(CreateOrderParam createOrderParam, CreateOrderCallback createOrderCallback) {
        onCreateOrder(createOrderParam, createOrderCallback);
    }

    public void pay(PayParam payParam, PayCallback payCallback) {
        onPay(payParam, payCallback);
    }

    public void submitLoginInfo(SubmitLoginInfoParam submitLoginInfoParam) {
        onSubmitLoginInfo(submitLoginInfoParam);
    }

    public void roleLevelUp(RoleLevelUpParam roleLevelUpParam) {
        onRoleLevelUp(roleLevelUpParam);
    }

    public void exitGame(ExitGameParam exitGameParam) {
        onExitGame(exitGameParam);
    }
}
