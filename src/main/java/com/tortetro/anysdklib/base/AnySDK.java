/*
 * Static entry point the game calls for channel work: init, login, logout, account switching,
 * orders, payment, role reports, exit and lifecycle steps. Each method passes its arguments
 * unchanged to one AnySDKSubBase instance. That instance is built by reflection when the class is
 * first initialized, so the channel class needs no compile-time reference. All per-session state
 * lives in that instance, which receives the Activity in init.
 */
package com.tortetro.anysdklib.base;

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
import com.tortetro.anysdklib.sub.AnySDKSubBase;

/**
 * The game's way to the channel: the channel module the build carries
 * (com.tortetro.anysdksub.AnySDKSub).
 */
public class AnySDK {
    /**
     * The named class must extend AnySDKSubBase and have a no-argument constructor.
     */
    private static final String SUB_CLASS = "com.tortetro.anysdksub.AnySDKSub";
    /**
     * Built during static initialization. If loadSub throws, the class fails to initialize, and
     * every later use of AnySDK fails as well.
     */
    private static final AnySDKSubBase sub = loadSub();

    private static AnySDKSubBase loadSub() {
        try {
            // A class that exists but doesn't extend AnySDKSubBase fails here with a
            // ClassCastException, which is not caught.
            return (AnySDKSubBase) Class.forName(SUB_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Covers a missing class, a missing or inaccessible constructor and a constructor that
            // throws. The reflection exception is kept as the cause.
            throw new IllegalStateException("no channel module " + SUB_CLASS, e);
        }
    }

    public static void init(Activity activity, InitParam initParam, InitCallback initCallback) {
        sub.init(activity, initParam, initCallback);
    }

    public static void login(LoginParam loginParam, LoginCallback loginCallback) {
        sub.login(loginParam, loginCallback);
    }

    public static void logout(LogoutParam logoutParam, LogoutCallback logoutCallback) {
        sub.logout(logoutParam, logoutCallback);
    }

    /**
     * Goes through AnySDKSubBase.switchAccount. By default that logs out and then logs in again
     * with the callback from the last login.
     */
    public static void switchAccount(SwitchAccountParam switchAccountParam) {
        sub.switchAccount(switchAccountParam);
    }

    public static void createOrder(CreateOrderParam createOrderParam, CreateOrderCallback createOrderCallback) {
        sub.createOrder(createOrderParam, createOrderCallback);
    }

    public static void pay(PayParam payParam, PayCallback payCallback) {
        sub.pay(payParam, payCallback);
    }

    public static void createRole(CreateRoleParam createRoleParam) {
        sub.createRole(createRoleParam);
    }

    public static void submitLoginInfo(SubmitLoginInfoParam submitLoginInfoParam) {
        sub.submitLoginInfo(submitLoginInfoParam);
    }

    public static void roleLevelUp(RoleLevelUpParam roleLevelUpParam) {
        sub.roleLevelUp(roleLevelUpParam);
    }

    public static void exitGame() {
        // The public method takes no argument, so a fresh, empty ExitGameParam is made on each
        // call.
        sub.exitGame(new ExitGameParam());
    }

    /**
     * AnySDKActivity calls these lifecycle forwarders, each after its own super call.
     */
    public static void onStart() {
        sub.onStart();
    }

    public static void onRestart() {
        sub.onRestart();
    }

    public static void onResume() {
        sub.onResume();
    }

    public static void onPause() {
        sub.onPause();
    }

    public static void onStop() {
        sub.onStop();
    }

    public static void onDestroy() {
        sub.onDestroy();
    }
}
