/*
 * Static logging and channel settings. LoadConfig first fills the channel ID, channel name and
 * media ID from the manifest meta-data. It then lets config.ini in the disk directory override the
 * behaviour-upload URL, the crash-log upload URL and the maximum file size. Getters hand these
 * values out, while callers set the account and GL config separately. SetConfigPath builds a
 * storage path from the channel name, so it yields the channel's own folder only after LoadConfig
 * has run.
 */
package com.sdk.define;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.sdk.utils.IniReader;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class LogConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogConfig.class);

    // 最大允许发送的文件大小：单位M，默认值：50。
    private static long MaxFileSize = 50;
    // 默认采集文件的上传地址
    private static String CollectFileUrl = "http://crashlogs.gamevendor.example/crashlogs";
    // 默认用户行为采集的上传地址
    private static String DataCollectFile = "http://sqm.gamevendor.example/actionimp.json";

    /**
     * Manifest meta-data keys read by loadDefaultsFromMetadata.
     */
    private static String APPLICATION_CHANNEL_ID_PROPERTY = "SNAIL_CHANNEL_ID";
    private static String APPLICATION_CHANNEL_NAME_PROPERTY = "SNAIL_CHANNEL_NAME";
    private static String APPLICATION_MEDIA_ID_PROPERTY = "media_id";

    // 渠道id(如果只有平台sdk渠道id由平台设置)
    private static String ChannelID = null;
    // 渠道name(如果只有平台sdk渠道id由平台设置)
    private static String ChannelName = null;

    // 游戏媒体id(如果汇如果给游戏分媒体，则需要单独定义)
    private static String MediaID = null;

    // 游戏ID
    private static int GameID = 100;
    // 账号id
    private static String Account = "";

    /**
     * Empty until SetGLConfig runs; after that it is never null or empty, because null or empty
     * input becomes "official".
     */
    private static String GLConfig = "";
    /**
     * Set only by SetConfigPath, and empty until it runs.
     */
    private static String smStrConfigPath = "";


    // 加载配置文件
    public static void LoadConfig(Context context) {
        try {
            // Runs before the ini step, so the IDs are already set even when reading config.ini
            // fails.
            loadDefaultsFromMetadata(context);

            // ini文件
            IniReader reader = new IniReader(context, SDCardScanner.getDiskDir() + "config.ini", false);
            // DataCollect
            String url = reader.getValue("DataCollect", "url");
            // Each ini key replaces its default only when present and non-empty; a missing section
            // or key leaves the built-in value.
            if (url != null && !url.isEmpty()) {
                DataCollectFile = url;
            }

            String size = reader.getValue("ResourceSize", "value");
            if (size != null && !size.isEmpty()) {
                // A non-numeric value throws NumberFormatException, which the IOException handler
                // does not catch, so it leaves LoadConfig before the dump_config URL is read.
                MaxFileSize = Long.valueOf(size);
            }

            String collectFile = reader.getValue("dump_config", "url");
            if (collectFile != null && !collectFile.isEmpty()) {
                CollectFileUrl = collectFile;
            }
        } catch (IOException e) {
            // An IOException ends loading quietly, keeping the metadata IDs and any ini values
            // already applied.
            return;
        }
    }

    // 获取默认的channel 与 mediaid
    static void loadDefaultsFromMetadata(Context context) {
        // With no context, the three IDs stay as they were, which is null on first use.
        if (context == null) {
            return;
        }

        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        // With no meta-data at all, hard defaults are set unconditionally, overwriting earlier
        // values. The branches below fill only fields that are still null, so there the first
        // loaded value wins.
        if (ai == null || ai.metaData == null) {
            ChannelID = "630";
            ChannelName = "official";
            MediaID = "0";
            return;
        }

        // channelid获取
        if (ChannelID == null) {
            Object val = ai.metaData.get(APPLICATION_CHANNEL_ID_PROPERTY);
            // Numeric meta-data arrives as an Integer, so a value of 630 becomes "630". Any other
            // type or a missing key leaves null, which becomes an empty string.
            if (val instanceof String) {
                ChannelID = (String) val;
            } else if (val instanceof Integer) {
                ChannelID = val.toString();
            }
            if (ChannelID == null) {
                ChannelID = "";
            }
        }

        // 媒体id获取
        if (MediaID == null) {
            Object val = ai.metaData.get(APPLICATION_MEDIA_ID_PROPERTY);
            if (val instanceof String) {
                MediaID = (String) val;
            } else if (val instanceof Integer) {
                MediaID = val.toString();
            }
            if (MediaID == null) {
                MediaID = "0";
            }
        }
        // 渠道名称获取
        if (ChannelName == null) {
            // getString yields null for a missing or non-String value, so a numeric channel name
            // also ends up as "official".
            ChannelName = ai.metaData.getString(APPLICATION_CHANNEL_NAME_PROPERTY);
            if (ChannelName == null || ChannelName.isEmpty()) {
                ChannelName = "official";
            }
        }
    }

    public static long getMaxFileSize() {
        return MaxFileSize;
    }

    public static String getCollectUrl() {
        return CollectFileUrl;
    }

    public static String getDataCollectFile() {
        return DataCollectFile;
    }

    public static String getChannelID() {
        return ChannelID;
    }

    public static String getChannelName() {
        return ChannelName;
    }

    public static String getMediaID() {
        return MediaID;
    }

    public static int getGameID() {
        return GameID;
    }

    public static String getAccount() {
        return Account;
    }

    public static void setAccount(String account) {
        // Null is stored as empty, so getAccount never returns null.
        if (null == account) {
            Account = "";
        } else {
            Account = account;
        }
    }

    public static void SetGLConfig(String strConfig) {
        if (strConfig == null || strConfig.isEmpty()) {
            GLConfig = "official";
        } else {
            GLConfig = strConfig;
        }
        Log.e("fm", "GLConfig==:" + GLConfig);

    }

    public static String GetGLConfig() {
        return GLConfig;
    }

    /**
     * This uses ChannelName, so call it after LoadConfig; unmounted storage drops the prefix,
     * giving "/TorteTro/official/" for the default channel.
     */
    public static void SetConfigPath() {
        String sdcard = "";
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            sdcard = Environment.getExternalStorageDirectory().toString();
        }
        String ChannelPath = ChannelName;
        if(ChannelPath == null || ChannelPath.isEmpty()) {
            ChannelPath = "official";
        }
        smStrConfigPath = sdcard + "/TorteTro/" + ChannelPath + "/";
    }

    public static String GetConfigPath() {
        return smStrConfigPath;
    }

    /**
     * Splits the first line on whitespace and joins the tokens from index 2 on, each followed by a
     * space, so "model : A B" gives "A B ". The second line contributes only its third token.
     */
    public static String[] getCpuInfo() {
        String line;
        String cpuInfo[]={"",""};  //1-cpu型号 //2-cpu频率
        String[] tokens;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
            line = reader.readLine();
            tokens = line.split("\\s+");
            for (int i = 2; i < tokens.length; i++) {
                cpuInfo[0] = cpuInfo[0] + tokens[i] + " ";
            }
            line = reader.readLine();
            tokens = line.split("\\s+");
            cpuInfo[1] += tokens[2];
            reader.close();
        } catch (IOException e) {
            // The error is logged and the array is returned with whatever was filled, at worst two
            // empty strings.
            Log.e("TAG",e.getMessage(),e);
        }
        Log.d("TAG","cpu : "+cpuInfo[0]+" ,  cpu pinlv: "+cpuInfo[1]);
        return cpuInfo;
    }

}
