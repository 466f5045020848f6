// Stand-in for the UC game SDK (not the SDK): prints each call with its parameters on stdout and
// answers, as the SDK does, later on the main thread, to every registered receiver's @Subscribe
// method of the event's number: initSdk 1, login 4 (a new session id), logout 13, pay 8 (the user
// left unpaid), exit 15; switchAccountInPanel is the user switching account in UC's own panel (23).
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers each call through deliver, which posts to the main looper, so receivers run only after
 * the call returns. It scans only the receiver class's own declared methods, not inherited ones,
 * and calls a parameterless method without the argument; a reflection failure is rethrown there
 * unchecked. Only logout needs initSdk first; pay needs "amount" as a numeric String, or throws
 * before any event.
 */
public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean inited;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        System.out.println("UCGameSdk: initSdk " + params);
        if (activity == null) {
            throw new AliLackActivityException("initSdk: no activity");
        }
        inited = true;
        deliver(1, null);
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        System.out.println("UCGameSdk: registerSDKEventReceiver");
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        System.out.println("UCGameSdk: unregisterSDKEventReceiver");
        receivers.remove(receiver);
    }

    public void login(Activity activity, SDKParams params) {
        System.out.println("UCGameSdk: login " + params);
        deliver(4, UUID.randomUUID().toString().replace("-", ""));
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        System.out.println("UCGameSdk: logout " + params);
        if (!inited) {
            throw new AliNotInitException("logout: initSdk not called");
        }
        if (activity == null) {
            throw new AliLackActivityException("logout: no activity");
        }
        deliver(13, null);
    }

    public void exit(Activity activity, SDKParams params) {
        System.out.println("UCGameSdk: exit " + params);
        deliver(15, null);
    }

    public void pay(Activity activity, SDKParams params) {
        System.out.println("UCGameSdk: pay " + params);
        deliver(8, new OrderInfo((String) params.get("cpOrderId"), Float.parseFloat((String) params.get("amount")), 0, ""));
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        System.out.println("UCGameSdk: submitRoleData " + params);
    }

    public void switchAccountInPanel() {
        System.out.println("UCGameSdk: switchAccountInPanel");
        deliver(23, "");
    }

    private void deliver(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : receivers) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    method.setAccessible(true);
                    try {
                        if (method.getParameterCount() == 0) {
                            method.invoke(receiver);
                        } else {
                            method.invoke(receiver, arg);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
