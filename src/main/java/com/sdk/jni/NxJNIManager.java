package com.sdk.jni;

import android.os.Handler;
import android.os.Looper;

import com.android.gl2jni.GL2JNILib;
import com.sdk.utils.CVarList;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The bridge between the engine and the shell's modules (NxGameSystem, NxPlatForm). The engine's
 * calls carry a CProjectToAndroid ordinal and CVarList bytes; they reach the module method named
 * as the constant, its arguments taken from the list by position.
 */
public class NxJNIManager {
    private static final Logger       LOGGER    = LoggerFactory.getLogger(NxJNIManager.class);
    private static final NxJNIManager _instance = new NxJNIManager();

    private final List<Object> _modules = new ArrayList<Object>();
    private Handler            _handler;

    public static NxJNIManager getInstance() {
        return _instance;
    }

    /**
     * Asynchronous calls from the engine run on this looper.
     */
    public void InitJniHandler(Looper looper) {
        _handler = new Handler(looper);
    }

    /**
     * A module of the same class as one already registered replaces it, since every activity
     * onCreate registers its modules again.
     */
    public synchronized void addJNIModule(Object module) {
        for (int i = 0; i < _modules.size(); i++) {
            if (_modules.get(i).getClass() == module.getClass()) {
                _modules.set(i, module);
                return;
            }
        }
        _modules.add(module);
    }

    public void CallCProject(AndroidToCProject fn, CVarList args) {
        try {
            GL2JNILib.MessageFromAndroidProject(fn.ordinal(), CVarList.encodeByteArray(args));
        } catch (Exception e) {
            LOGGER.error(e, "CallCProject " + fn + " error.");
        }
    }

    /**
     * Posts the call to the handler's looper; false when no module has the function.
     */
    public boolean receiveAsynchronousCall(int fn, byte[] message) {
        final Call call = findCall(fn, message);
        if (call == null) {
            return false;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                call.invoke();
            }
        });
        return true;
    }

    /**
     * Runs the call at once and returns its result: a CVarList as its encoded bytes, any other
     * value as it is; null when no module has the function.
     */
    public Object receiveSynchronousCall(int fn, byte[] message) {
        Call call = findCall(fn, message);
        if (call == null) {
            return null;
        }
        Object result = call.invoke();
        if (result instanceof CVarList) {
            try {
                return CVarList.encodeByteArray((CVarList) result);
            } catch (Exception e) {
                LOGGER.error(e, "encode result of " + call.method.getName() + " error.");
                return null;
            }
        }
        return result;
    }

    private synchronized Call findCall(int fn, byte[] message) {
        CProjectToAndroid[] functions = CProjectToAndroid.values();
        if (fn < 0 || fn >= functions.length) {
            LOGGER.debug("unknown function", fn);
            return null;
        }
        String name = functions[fn].name();
        for (Object module : _modules) {
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(name)) {
                    return new Call(module, method, decode(message));
                }
            }
        }
        LOGGER.debug("no module has", name);
        return null;
    }

    private static CVarList decode(byte[] message) {
        CVarList args = null;
        if (message != null) {
            try {
                args = CVarList.decodeByteArray(message);
            } catch (Exception e) {
                LOGGER.error(e, "decode arguments error.");
            }
        }
        return args == null ? new CVarList() : args;
    }

    private static class Call {
        private final Object   module;
        private final Method   method;
        private final CVarList args;

        Call(Object module, Method method, CVarList args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        /**
         * Each parameter takes the list entry at its position, read as the parameter's type; a
         * CVarList parameter takes the whole list. An exception thrown by the method is logged,
         * an Error (onGMCrash's) goes on.
         */
        Object invoke() {
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Class<?> type = types[i];
                if (type == int.class) {
                    values[i] = args.getInt(i);
                } else if (type == long.class) {
                    values[i] = args.getLong(i);
                } else if (type == float.class) {
                    values[i] = args.getFloat(i);
                } else if (type == double.class) {
                    values[i] = args.getDouble(i);
                } else if (type == String.class) {
                    values[i] = args.getString(i);
                } else if (type == CVarList.class) {
                    values[i] = args;
                }
            }
            try {
                return method.invoke(module, values);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                LOGGER.error(e.getCause(), method.getName() + " error.");
            } catch (IllegalAccessException e) {
                LOGGER.error(e, method.getName() + " error.");
            }
            return null;
        }
    }
}
