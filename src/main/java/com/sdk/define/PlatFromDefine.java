/*
 * Process-wide static state for the game. Init stores the base context and its clipboard service,
 * and getContext, getPackageName and getMeta all read that stored context, so Init must run first.
 * getMeta turns a manifest meta-data entry into text. getIsLoginByPlatForm uses it to decide
 * whether the channel name is anything other than "official". The game activity and a temporary
 * server ID are plain holders that callers set and read.
 */
package com.sdk.define;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.gl2jni.GL2JNIActivity;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

public class PlatFromDefine {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlatFromDefine.class);

    // 安卓标记文件
    public static final String ANDROID_SO_TAG_FILE = "so.tmp";

    /**
     * Null until Init runs.
     */
    private static Context _gameBaseContext = null;
    /**
     * 游戏主Activtity
     */
    private static GL2JNIActivity _gameActivity = null;
    /**
     * 游戏包名
     */
    private static String _packageName = null;
    /**
     * 日志配置文件
     */
    private static LogConfig _logConfig = new LogConfig();

    // 平台是否开启了调试模式
    private static boolean _platformIsdebug = false;
    // SDK是否开启了
    private static boolean _suBaoSDKIsOpend = false;

    private static String strTempServerID = "";

    private static Object m_clipboardMgr = null;

    /**
     * The context is stored before the clipboard lookup, so a null argument is stored and then
     * throws.
     */
    public static void Init(Context baseContext) {
        _gameBaseContext = baseContext;
        m_clipboardMgr = baseContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static Context getContext() {
        return _gameBaseContext;
    }

    public static String getStrTempServerID() {
        return strTempServerID;
    }

    public static void setStrTempServerID(String str) {
        strTempServerID = str;
    }

    public static GL2JNIActivity getGameActivity() {
        return _gameActivity;
    }

    public static void setGameActivity(GL2JNIActivity main) {
        _gameActivity = main;
    }

    public static String getPackageName() {
        // Reads the stored context rather than the _packageName field, and throws
        // NullPointerException if Init has not run.
        ApplicationInfo ai = getContext().getApplicationInfo();
        return ai.packageName;
    }

    public static boolean getIsLoginByPlatForm() {
        String strPlatFormName = PlatFromDefine.getMeta(MetaDefine.SNAIL_CHANNEL_NAME);
        // getMeta already turns a missing channel name into "official", but it returns "" when
        // there is no context, hence the empty check.
        if (strPlatFormName == null || strPlatFormName.isEmpty() || "official".equals(strPlatFormName)) {
            return false;
        } else {
            return true;
        }
    }

    public String get_packageName() {
        return _packageName;
    }

    public static LogConfig getLogConfig() {
        return _logConfig;
    }

    public static String getMeta(MetaDefine meta) {
        String checkVal = "";
        try {
            Context cxt = getContext();
            if (cxt != null) {
                ApplicationInfo ai = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    // The key is the enum constant's name, so MetaDefine.SNAIL_CHANNEL_NAME reads
                    // "SNAIL_CHANNEL_NAME". String, Integer and Boolean values become text; other
                    // types or absent keys stay empty.
                    Object val = ai.metaData.get(meta.name());
                    if (val instanceof String) {
                        checkVal = (String) val;
                    } else if (val instanceof Integer) {
                        checkVal = val.toString();
                    } else if (val instanceof Boolean) {
                        checkVal = val.toString();
                    }
                }

                //如果渠道名找不到直接使用official
                if (meta == MetaDefine.SNAIL_CHANNEL_NAME) {
                    if (checkVal == null || checkVal.isEmpty()) {
                        checkVal = "official";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and the empty value is returned.
            LOGGER.error(e, "getMeta error.");
        }
        return checkVal;
    }

    public static Object getClipboardMgr() {
        return m_clipboardMgr;
    }

}
