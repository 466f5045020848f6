/*
 * Bridges the AnySDK lifecycle hooks of AnySDKSubBase to UCGameSdk for init, login, logout, exit,
 * payment and role reporting, and to BillingService for creating orders. onInit stores the init
 * callback, initialises the SDK and registers the receiver, whose annotated handlers then report
 * login, exit, payment and account-switch events. onLogin must run before a login event arrives,
 * because the login handler reads the static loginCallback it stores. Role fields are static, so
 * onSubmitLoginInfo and onRoleLevelUp share them, and the level stored at login is the baseline
 * that level-ups are compared against.
 */
package com.tortetro.anysdksub;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.createorder.BillingCallback;
import com.createorder.BillingCallbackResult;
import com.createorder.BillingService;
import com.tortetro.anysdklib.callback.CreateOrderCallback;
import com.tortetro.anysdklib.callback.InitCallback;
import com.tortetro.anysdklib.callback.LoginCallback;
import com.tortetro.anysdklib.callback.LogoutCallback;
import com.tortetro.anysdklib.callback.PayCallback;
import com.tortetro.anysdklib.params.CreateOrderCallbackParam;
import com.tortetro.anysdklib.params.CreateOrderParam;
import com.tortetro.anysdklib.params.CreateRoleParam;
import com.tortetro.anysdklib.params.ExitGameParam;
import com.tortetro.anysdklib.params.FailedOrCancelParam;
import com.tortetro.anysdklib.params.InitCallbackParam;
import com.tortetro.anysdklib.params.InitParam;
import com.tortetro.anysdklib.params.LoginParam;
import com.tortetro.anysdklib.params.LoginSuccessParam;
import com.tortetro.anysdklib.params.LogoutParam;
import com.tortetro.anysdklib.params.PayParam;
import com.tortetro.anysdklib.params.RoleLevelUpParam;
import com.tortetro.anysdklib.params.SubmitLoginInfoParam;
import com.tortetro.anysdklib.params.SwitchAccountParam;
import com.tortetro.anysdklib.sub.AnySDKSubBase;
import com.tortetro.anysdklib.util.AnySDKUtil;
import com.tortetro.anysdklib.util.LogTool;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC SDK CallBack
 */
public class AnySDKSub extends AnySDKSubBase {

    private static final String TAG = "AnySDKSub_UC";
    private static final String PARTNER_ID = "615"; // 合作ID
    /**
     * Read from the APPID meta-data in onInit and passed to the SDK as the game id; it stays 0
     * until then.
     */
    private static int gameID; // 游戏的 appId
    /**
     * Set from AnySDKUtil.isDebugMode() in onInit; it only switches BillingService into sandbox
     * mode in onCreateOrder, while the SDK's own debugMode is always sent as false.
     */
    private static boolean mDebugMode = false;

    /**
     * 角色相关信息
     */
    private static String strRoleId = "";
    /**
     * Highest level seen; onSubmitLoginInfo overwrites it and onRoleLevelUp only raises it.
     */
    private static long nRoleLevel = 1;
    private static String strRoleName = "";

    // 角色所在服务器信息
    private static String strServerID = "";
    private static String strServerName = "";

    // 角色创建时间（秒）
    private static long nRoleCreateTime = System.currentTimeMillis() / 1000;

    /**
     * Static, set in onInit; the account-switch handler calls it, so onInit must have run first.
     */
    private static InitCallback initCallback;
    private static LoginCallback loginCallback;

    private SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            LogTool.i(TAG, "===========初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            LogTool.i(TAG, "============初始化失败" + data);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String data) {
            // The user id is a fresh random UUID with hyphens removed (32 hex characters) on each
            // login, so it does not stay the same across logins and is not taken from data.
            String uin = UUID.randomUUID().toString().replaceAll("-", "");
            String sid = data;
            // The login string joins a fixed prefix, the SDK's data value and the random id, with
            // a comma between the last two.
            String loginStr = "#ucnew_gmid" + sid + "," + uin;

            LogTool.i(TAG, "uin===" + uin);

            // Throws if onLogin has not yet stored loginCallback.
            loginCallback.onLoginSuccess(new LoginSuccessParam().userId(uin).loginString(loginStr).token(data));
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String data) {
            LogTool.i(TAG, "===========登录失败" + data);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            LogTool.i(TAG, "===========登出成功");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            LogTool.i(TAG, "===========登出失败");
        }

        @Subscribe(event = 15)
        private void onExit(String data) {
            LogTool.i(TAG, "===========游戏退出");
            // Finishes the activity and then kills this process, so no code after this handler
            // runs.
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
            LogTool.i(TAG, "===========继续游戏");
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            dumpOrderInfo(orderInfo);
            if (orderInfo != null) {
                String ret = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                LogTool.i(TAG, "充值成功: " + ret + "\n");
            }
            LogTool.i(TAG, "pay success");
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            dumpOrderInfo(orderInfo);
            if (orderInfo != null) {
                String ret = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                LogTool.i(TAG, "充值失败: " + ret + "\n");
            }
            LogTool.i(TAG, "pay fail");
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String data) {
            LogTool.i(TAG, "===========切换账号");
            // Logs out of the SDK first and then tells the game through initCallback that the
            // channel account was logged out.
            logoutGameRole();
            initCallback.onChannelAccountLogout(new InitCallbackParam());
        }
    };

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Unregisters and then drops the receiver; afterwards receiver is null, so only a new
        // instance has one to register.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        receiver = null;
    }

    @Override
    protected void onInit(InitParam initParam, InitCallback initCallback) {
        AnySDKSub.initCallback = initCallback;
        try {
            // Both meta-data reads here unbox to int, and the orientation value is mapped through
            // UCOrientation.valueOf.
            gameID = AnySDKUtil.getMetaData("APPID", Integer.class);
            LogTool.i(TAG, "APPID:" + gameID);
            mDebugMode = AnySDKUtil.isDebugMode();
            ParamInfo gameParamInfo = new ParamInfo();
            gameParamInfo.setGameId(gameID);

            gameParamInfo.setOrientation(UCOrientation.valueOf(AnySDKUtil.getMetaData("SNAIL_ORIENTATION", Integer.class)));
            gameParamInfo.setEnablePayHistory(true);
            gameParamInfo.setEnableUserChange(true);

            SDKParams sdkParams = new SDKParams();
            // Log level is always DEBUG and debugMode always false, whatever mDebugMode says.
            sdkParams.put("logLevel", UCLogLevel.DEBUG);
            sdkParams.put("debugMode", false);
            sdkParams.put("gameParams", gameParamInfo);

            // initSdk runs before the receiver is registered; if it throws
            // AliLackActivityException the registration is skipped and the error is only logged.
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);

            UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        } catch (AliLackActivityException e) {
            LogTool.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onLogin(LoginParam loginParam, LoginCallback loginCallback) {

        // Kept statically so the receiver's login handler can report back to this caller.
        AnySDKSub.loginCallback = loginCallback;

        requestLogin();
    }

    @Override
    protected void onCreateRole(CreateRoleParam createRoleParam) {

    }

    @Override
    protected void onCreateOrder(CreateOrderParam createOrderParam, final CreateOrderCallback createOrderCallback) {
        LogTool.i(TAG, "onCreateOrder");
        // The order's server id is kept apart from the role's stored strServerID.
        String serverId = createOrderParam.serverId();
        final String strAccountID = createOrderParam.accountId();

        if (mDebugMode) {
            // Sandbox mode is only switched on here, never off, so once set it lasts for later
            // orders in the process.
            BillingService.setSandBox(true);
        }

        BillingCallback callback = new BillingCallback();
        callback.addAction("action.create.order", new BillingCallbackResult() {

            @Override
            public void onResult(int resultCode, String action, String[] extras) {
                // Only results tagged with this action are handled; a result code of 1 is success,
                // with the order number in extras[0], and any other code reports failure.
                if ("action.create.order".equals(action)) {
                    if (resultCode == 1) {
                        LogTool.i(TAG, "onCreateOrder orderNumber:" + extras[0]);
                        CreateOrderCallbackParam callbackParam = new CreateOrderCallbackParam();
                        callbackParam.orderNumber(extras[0]);
                        // The channel id comes from AnySDKUtil and goes back with the order
                        // number.
                        callbackParam.channelId(AnySDKUtil.getChannelId(String.class));
                        createOrderCallback.onCreateOrder(callbackParam);
                    } else {
                        LogTool.i(TAG, "onCreateOrder failed code:" + resultCode);
                        createOrderCallback.onCreateOrderFailed(new FailedOrCancelParam().msg("onCreateOrder Failed")); // 调用失败
                    }
                }
            }
        });

        LogTool.i(TAG, "onCreateOrder strAccountID:" + strAccountID + "|PARTNER_ID:" + PARTNER_ID
                       + "|strServerID:" + serverId);

        try {
            JSONObject jsonObj = new JSONObject();
            // The extendInfo bundle entry is a JSON string, here {"terminalType":"2"}.
            jsonObj.put("terminalType", "2");
            Bundle extra = new Bundle();
            extra.putString("extendInfo", jsonObj.toString());
            // The outcome comes back through callback, not through this call, so the log line
            // after it does not mean the order exists.
            BillingService.createThirdOrder(activity, strAccountID, PARTNER_ID, serverId, extra, callback);
        } catch (JSONException e) {
            LogTool.e(TAG, e.getMessage(), e);
        }

        LogTool.i(TAG, "after onCreateOrder");
    }

    @Override
    protected void onPay(PayParam payParam, PayCallback payCallback) {

        String serial = payParam.orderNumber();
        String productID = payParam.productId();
        double payPrice = payParam.price();
        // The cast drops the fraction: 6.99 becomes 6, and 648.0 is sent as the string "648".
        int price = (int) payPrice;
        String productName = payParam.productName();
        String callbackUrl = payParam.backURL();
        String signature = payParam.signature();
        // The payer's UC account id comes from the pay param's extra field.
        String uc_account = payParam.extra();

        // 提示充值参数
        LogTool.i(TAG, "price=" + payPrice + "|serial=" + serial + "|productName=" + productName
                       + "|productId=" + productID + "|backURL=" + callbackUrl + "|uc_account=" + uc_account);

        try {
            // 充值通用参数
            SDKParams ucPayParamsMap = new SDKParams();
            Map<String, Object> payParams = new HashMap<String, Object>();
            payParams.put("accountId", uc_account);// UC渠道的accountId
            payParams.put("amount", String.valueOf(price));//充值金额
            payParams.put("cpOrderId", serial);// 游戏订单号
            payParams.put("notifyUrl", callbackUrl);// 接收 UC 返回支付结果的游戏server地址
            // serverId is always sent as "0", not the stored server id.
            payParams.put("serverId", "0");// 区服id
            payParams.put("signType", "MD5");// 签名类型 MD5

            ucPayParamsMap.putAll(payParams);
            // The signature is added after the other fields and, like them, is taken from the
            // caller unchanged.
            ucPayParamsMap.put("sign", signature);// 签名
            LogTool.i(TAG, "sdkParams=" + ucPayParamsMap);

            // payCallback is not called here; the receiver only logs the SDK's payment results.
            UCGameSdk.defaultSdk().pay(activity, ucPayParamsMap);
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onLogout(LogoutParam logoutParam, LogoutCallback logoutCallback) {
        // logoutCallback is not called; the SDK's logout result only reaches the receiver's
        // logging handlers.
        logoutGameRole();
    }

    @Override
    protected void onExitGame(ExitGameParam exitGameParam) {
        try {
            // The SDK shows its own exit flow; if the player confirms, the receiver's exit handler
            // ends the process.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onSubmitLoginInfo(SubmitLoginInfoParam submitLoginInfoParam) {
        try {
            String roleLevel = submitLoginInfoParam.roleLevel();
            strRoleName = submitLoginInfoParam.roleName();
            strRoleId = submitLoginInfoParam.roleId();
            // Name, id and both server fields are stored before any parsing, so they stay updated
            // even if a later step throws.
            strServerID = submitLoginInfoParam.serverId();
            strServerName = submitLoginInfoParam.serverName();
            String extra = submitLoginInfoParam.extra();
            if (TextUtils.isEmpty(extra)) {
                nRoleCreateTime = System.currentTimeMillis() / 1000;
            } else {
                // A non-empty extra must be the creation time in seconds; a non-numeric value
                // throws, the outer catch logs it and nothing is submitted.
                nRoleCreateTime = Long.valueOf(extra);
            }
            try {
                SDKParams data = new SDKParams();
                data.put("roleId", strRoleId);
                data.put("roleName", strRoleName);
                // A null or non-numeric level throws here, so no role data is submitted.
                nRoleLevel = Long.parseLong(roleLevel);
                data.put("roleLevel", nRoleLevel);
                data.put("zoneId", strServerID);
                data.put("zoneName", strServerName);
                data.put("roleCTime", nRoleCreateTime);

                LogTool.i(TAG, "onSubmitLoginInfo: " + data);

                UCGameSdk.defaultSdk().submitRoleData(activity, data);
            } catch (Exception e) {
                LogTool.e(TAG, e.getMessage(), e);
            }
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onRoleLevelUp(RoleLevelUpParam roleLevelUpParam) {
        try {
            // As in onSubmitLoginInfo, the role and server fields are stored before the level is
            // parsed, so they change even when the level is rejected.
            String roleLevel = roleLevelUpParam.roleLevel();
            strRoleName = roleLevelUpParam.roleName();
            strRoleId = roleLevelUpParam.roleId();
            strServerID = roleLevelUpParam.serverId();
            strServerName = roleLevelUpParam.serverName();

            // Data is submitted only when the level is strictly above the highest seen so far.
            // Starting from 1, levels 2 then 5 are sent, while a later 3 or 5 is skipped. A role's
            // login (onSubmitLoginInfo) sets the stored level to that role's.
            long nNewRoleLevel = Long.valueOf(roleLevel);
            if (nNewRoleLevel > nRoleLevel) {
                nRoleLevel = nNewRoleLevel;
                try {
                    SDKParams data = new SDKParams();
                    data.put("roleId", strRoleId);
                    data.put("roleName", strRoleName);
                    data.put("roleLevel", nNewRoleLevel);
                    data.put("zoneId", strServerID);
                    data.put("zoneName", strServerName);
                    // Creation time is the one kept from the last login submit, or from class load
                    // if none came.
                    data.put("roleCTime", nRoleCreateTime);

                    LogTool.i(TAG, "onRoleLevelUp: " + data);

                    UCGameSdk.defaultSdk().submitRoleData(activity, data);
                } catch (Exception e) {
                    LogTool.e(TAG, e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onSwitchAccount(SwitchAccountParam switchAccountParam) {
        super.onSwitchAccount(switchAccountParam);
    }

    /**
     * 打印订单
     */
    private void dumpOrderInfo(OrderInfo orderInfo) {
        if (null != orderInfo) {
            StringBuilder sb = new StringBuilder();
            // Fields are joined with no separator, e.g. 'orderId':'A1''orderAmount':'6.00'…, and a
            // null order prints nothing.
            sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
            sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
            LogTool.i(TAG, "callback orderInfo = " + sb);
        }
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        Log.i(TAG, "requestLogin");
        try {
            // The result arrives as a receiver event; the login handler then reports through
            // loginCallback.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 登出当前游戏角色
     */
    private void logoutGameRole() {
        Log.i(TAG, "logoutGameRole");
        try {
            // Called by onLogout and by the account-switch handler; only the two SDK exceptions
            // are caught and logged.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliNotInitException e) {
            LogTool.e(TAG, e.getMessage(), e);
        } catch (AliLackActivityException e) {
            LogTool.e(TAG, e.getMessage(), e);
        }
    }
}
