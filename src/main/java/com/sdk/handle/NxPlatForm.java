/*
 * Answers the engine's platform calls as one shared instance (getInstance) and sends results back
 * through NxJNIManager.CallCProject with an AndroidToCProject id and a CVarList, mostly built by
 * callEngine. onAnySDKInit must run first: it stores the activity that setOrientaion,
 * SetGyroState, upLoadPicHead, requestSelfPermission and onShowUrl use, and it registers the
 * channel's logout callback. State carries across calls: onCreateRole keeps the role that
 * onLevelUp reports, and onOpenCamera keeps the camera and its texture between the call that opens
 * it and the call that closes it.
 */
package com.sdk.handle;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.android.gl2jni.GL2JNILib;
import com.sdk.define.LogConfig;
import com.sdk.define.PlatFromDefine;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.NxJNIManager;
import com.sdk.modules.IPlatForm;
import com.sdk.utils.CVarList;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;
import com.snail.mobilesdk.pickicon.PhotoPicker;
import com.snail.mobilesdk.pickicon.PickPhotoListener;
import com.soLibraryManager.FileUtils;
import com.tortetro.anysdklib.base.AnySDK;
import com.tortetro.anysdklib.callback.CreateOrderCallback;
import com.tortetro.anysdklib.callback.InitCallback;
import com.tortetro.anysdklib.callback.LoginCallback;
import com.tortetro.anysdklib.params.CreateOrderCallbackParam;
import com.tortetro.anysdklib.params.CreateOrderParam;
import com.tortetro.anysdklib.params.CreateRoleParam;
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

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * 平台处理: the engine's platform calls, answered through the channel (AnySDK) and the device.
 * The calls whose service this build does not carry only log their name and arguments.
 */
public class NxPlatForm implements IPlatForm {
    private static final Logger     LOGGER              = LoggerFactory.getLogger(NxPlatForm.class);
    private static final NxPlatForm INSTANCE            = new NxPlatForm();
    /**
     * Passed to requestPermissions; Android hands the same number back with the user's answer,
     * which is how that answer can be told apart from other requests.
     */
    private static final int        PERMISSION_REQ_CODE = 7895161;
    /**
     * The sensors SetGyroState registers. A type reaches the engine only if sensorListener has a
     * case for it; a type added here without a case falls into the default branch and is dropped.
     */
    private static final int[]      SENSOR_TYPES        = {Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ROTATION_VECTOR,
            Sensor.TYPE_GRAVITY, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD};

    /**
     * Set only by onAnySDKInit and null until then, so methods that use it must not be called
     * before init.
     */
    private Activity      activity;
    // The role last created, for its level-ups.
    private String        roleId   = "";
    private String        roleName = "";
    /**
     * Non-null exactly while onOpenCamera has a preview running; it is the guard that stops a
     * second open and tells the close branch there is something to release.
     */
    private Camera        camera;
    /**
     * Created with the camera and released in the same close branch.
     */
    private SurfaceTexture previewTexture;

    /**
     * One listener serves every sensor type, so the single unregisterListener call in SetGyroState
     * removes all of them at once.
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only the event timestamp and values 0 to 2 are forwarded; the rotation vector can
            // carry more values, and those are not passed.
            float[] v = event.values;
            switch (event.sensor.getType()) {
                case Sensor.TYPE_GYROSCOPE:
                    GL2JNILib.gyroscope(event.timestamp, v[0], v[1], v[2]);
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    GL2JNILib.rotation(event.timestamp, v[0], v[1], v[2]);
                    break;
                case Sensor.TYPE_GRAVITY:
                    GL2JNILib.gravity(event.timestamp, v[0], v[1], v[2]);
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    GL2JNILib.accel(event.timestamp, v[0], v[1], v[2]);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    GL2JNILib.magnetic(event.timestamp, v[0], v[1], v[2]);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Private, so INSTANCE is the only object and all callers share its activity, role and camera
     * fields.
     */
    private NxPlatForm() {
    }

    public static NxPlatForm getInstance() {
        return INSTANCE;
    }

    /** Sends the engine a result code followed by texts. */
    private static void callEngine(AndroidToCProject fn, int result, String... texts) {
        // Arguments go in a fixed order: the int first, then the texts as given. For example,
        // callEngine(fn, 0, "A7", "timeout") sends [0, "A7", "timeout"], and with no texts only
        // the int is sent.
        CVarList args = new CVarList();
        args.addInt(result);
        for (String text : texts) {
            args.addString(text);
        }
        NxJNIManager.getInstance().CallCProject(fn, args);
    }

    @Override
    public void setOrientaion(int nDir) {
        // nDir goes to the activity unchanged, so it must already be one of Android's screen
        // orientation values.
        activity.setRequestedOrientation(nDir);
    }

    @Override
    public void onAnySDKInit(Activity attachActivity) {
        // Kept before AnySDK.init so that anything the channel calls back during init already
        // finds the activity.
        activity = attachActivity;
        AnySDK.init(attachActivity, new InitParam(), new InitCallback() {
            @Override
            public void onChannelAccountLogout(InitCallbackParam param) {
                // The engine receives null arguments rather than an empty list.
                NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_LOGOUT, null);
            }
        });
    }

    @Override
    public void onLoginPlatForm(int extra) {
        // Only the success callback is overridden, and extra is not used. The engine receives
        // three strings (user id, login string, token) with no leading result int, unlike the
        // lists callEngine builds.
        AnySDK.login(new LoginParam(), new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginSuccessParam param) {
                CVarList args = new CVarList();
                args.addString(param.userId());
                args.addString(param.loginString());
                args.addString(param.token());
                NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_LOGIN, args);
            }
        });
    }

    @Override
    public void onLogoutPlatForm() {
        // No callback is passed; in this class the engine is told of a logout only through the
        // init callback.
        AnySDK.logout(new LogoutParam(), null);
    }

    @Override
    public void onSwitchAccount() {
        AnySDK.switchAccount(new SwitchAccountParam());
    }

    @Override
    public boolean isCanSwitchAccount() {
        return PlatFromDefine.getIsLoginByPlatForm();
    }

    @Override
    public void onPlayIsShow(int extra) {
        LOGGER.debug("onPlayIsShow", extra);
    }

    @Override
    public void onLogin(int loginType, String unionid, String sessionid, int wechat_channel, String account,
                        String nickname, String token, String ext) {
        // Only the account is kept; the other arguments are not used.
        LogConfig.setAccount(account);
    }

    @Override
    public void onChuiziToken(String access_token, String open_id) {
        LOGGER.debug("onChuiziToken", access_token, open_id);
    }

    @Override
    public void OnSetAccountActiveId(int uid, String key, String psw) {
        LOGGER.debug("OnSetAccountActiveId", uid, key, psw);
    }

    @Override
    public void SetGyroState(int extra) {
        // extra 1 turns the sensors on; any other value turns them all off.
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (extra == 1) {
            for (int type : SENSOR_TYPES) {
                Sensor sensor = sensorManager.getDefaultSensor(type);
                // A device may lack any of them.
                if (sensor != null) {
                    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
            }
            // Reports whether a gyroscope exists, whatever the other sensor types did.
            GL2JNILib.setSupportGyroscope(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null);
        } else {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public void onCreateOrderWithPlatForm(final String orderID, String userID, String productName,
                                          String productPrice, String productCount, String ext) {
        // Only the user id and the stored server id go to the channel; the product fields and ext
        // are not passed.
        CreateOrderParam param = new CreateOrderParam().accountId(userID).serverId(PlatFromDefine.getStrTempServerID());
        AnySDK.createOrder(param, new CreateOrderCallback() {
            @Override
            public void onCreateOrder(CreateOrderCallbackParam result) {
                // Success sends 1, the engine's own order id, the channel's order number and the
                // channel id. Failure sends 0, the order id and the message, one text fewer, so
                // the engine can tell the two cases apart by the result int and the count.
                callEngine(AndroidToCProject.PLATFORM_CALLBACK_TRACE_ORDER, 1, orderID, result.orderNumber(),
                        result.channelId());
            }

            @Override
            public void onCreateOrderFailed(FailedOrCancelParam result) {
                callEngine(AndroidToCProject.PLATFORM_CALLBACK_TRACE_ORDER, 0, orderID, result.msg());
            }
        });
    }

    @Override
    public void onCreateOrderAbroad(String orderID, String userID, String productName, String productPrice,
                                    String card_ID, String ext, String productList) {
        LOGGER.debug("onCreateOrderAbroad", orderID, userID, productName, productPrice, card_ID, ext, productList);
    }

    @Override
    public void onPayOrder(String str_orderID, String str_UserID, int count, int area, String cpOrderID,
                           String productID, String productName, String money, String coinNum, String ext,
                           String notifyUrl, String str_Amount, String extention, String extra) {
        // money must be decimal text such as "6.00". Double.parseDouble throws on anything else,
        // or on null, and then pay is never called. No result callback is passed here.
        AnySDK.pay(new PayParam().orderNumber(str_orderID).productId(productID).price(Double.parseDouble(money))
                .productName(productName).backURL(notifyUrl).signature(extention).extra(extra), null);
    }

    @Override
    public void onCreateRole(String str_roleID, String str_roleName, String lvl, String extra) {
        // The server id is read once so that both channel calls carry the same value.
        String serverId = PlatFromDefine.getStrTempServerID();
        // Remembered for onLevelUp, which is given no role id or name of its own.
        roleId = str_roleID;
        roleName = str_roleName;
        AnySDK.createRole(new CreateRoleParam().roleId(str_roleID).roleName(str_roleName).roleLevel(lvl)
                .serverId(serverId));
        // The engine names the server by its id only.
        AnySDK.submitLoginInfo(new SubmitLoginInfoParam().roleId(str_roleID).roleName(str_roleName).roleLevel(lvl)
                .serverId(serverId).serverName(serverId).extra(extra));
    }

    @Override
    public void onLevelUp(int nOldLvl, String str_areaID, String str_sourceID, String str_openID, String str_token) {
        // The area id becomes the stored server id that later orders and role creation read.
        PlatFromDefine.setStrTempServerID(str_areaID);
        // The new level is the old one plus one: nOldLvl 9 is sent as "10". If onCreateRole has
        // not run, the role id and name are empty strings.
        AnySDK.roleLevelUp(new RoleLevelUpParam().roleId(roleId).roleName(roleName)
                .roleLevel(String.valueOf(nOldLvl + 1)).serverId(str_areaID).serverName(str_areaID));
    }

    @Override
    public void onEnterPlatFormUserCenter() {
        LOGGER.debug("onEnterPlatFormUserCenter");
    }

    @Override
    public void onCreateNPCAddress(int xPos, String yPos) {
        LOGGER.debug("onCreateNPCAddress", xPos, yPos);
    }

    @Override
    public void onShowPayTypeSelectPage() {
        LOGGER.debug("onShowPayTypeSelectPage");
    }

    @Override
    public String GetGLConfig() {
        return LogConfig.GetGLConfig();
    }

    @Override
    public String GetSDConfigPath() {
        return LogConfig.GetConfigPath();
    }

    @Override
    public void setHardWare(int width, String height, String lvl) {
        // Only lvl is stored; width and height are not used.
        LogConfig.SetGLConfig(lvl);
    }

    @Override
    public void checkAppUpdate(String str) {
        LOGGER.debug("checkAppUpdate", str);
    }

    @Override
    public void ShowNearPlayerInfo(String sid) {
        LOGGER.debug("ShowNearPlayerInfo", sid);
    }

    @Override
    public void upLoadPicHead(int width, int height, int nType, String path, String name) {
        // Every outcome answers the engine. Success sends 1 and the picked file's path, failure
        // sends 0 and the message, and cancel sends 0 alone.
        PhotoPicker.pickIcon(activity, path, name, width, new PickPhotoListener() {
            @Override
            public void onSuccess(String filePath) {
                callEngine(AndroidToCProject.PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT, 1, filePath);
            }

            @Override
            public void onFailed(Exception e, String msg) {
                LOGGER.error(e, "upLoadPicHead " + msg);
                callEngine(AndroidToCProject.PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT, 0, msg);
            }

            @Override
            public void onCanceled() {
                callEngine(AndroidToCProject.PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT, 0);
            }
        });
    }

    @Override
    public void downLoadPicHead(final String url, final String pic) {
        // A new thread is started for each call, so the network read and file write stay off the
        // caller's thread. The answer arrives from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The disk directory and pic are joined by plain concatenation, with no separator
                // added.
                String path = SDCardScanner.getDiskDir() + pic;
                int result = 1;
                try {
                    // A malformed url is also an IOException, so it too ends in result 0. The path
                    // is sent back in both cases.
                    FileUtils.copy(new URL(url).openStream(), new File(path));
                } catch (IOException e) {
                    LOGGER.error(e, "downLoadPicHead " + url);
                    result = 0;
                }
                callEngine(AndroidToCProject.PLATFORM_CALLBACK_DOWNLOAD_PICTURE_HEADER_RESULT, result, path);
            }
        }).start();
    }

    @Override
    public void requestSelfPermission(String permission) {
        // Asks for one permission at a time.
        ActivityCompat.requestPermissions(activity, new String[] {permission}, PERMISSION_REQ_CODE);
    }

    @Override
    public void onCreateNPCCount(int xPos, int yPos, String lvl) {
        LOGGER.debug("onCreateNPCCount", xPos, yPos, lvl);
    }

    @Override
    public void checkAccountInfo(CVarList extra) {
        LOGGER.debug("checkAccountInfo", extra);
    }

    @Override
    public void updateMapMonster() {
        LOGGER.debug("updateMapMonster");
    }

    @Override
    public void performPlatformFuncGetSupplyOpenState(String funcName, int supplyId) {
        LOGGER.debug("performPlatformFuncGetSupplyOpenState", funcName, supplyId);
    }

    @Override
    public void setSupplyInfo(int width, String height) {
        LOGGER.debug("setSupplyInfo", width, height);
    }

    @Override
    public void SetSupplyViewState(int extra) {
        LOGGER.debug("SetSupplyViewState", extra);
    }

    @Override
    public void SetSupplyViewInfo(int width, int height) {
        LOGGER.debug("SetSupplyViewInfo", width, height);
    }

    @Override
    public void getTaskInfo(int width, int height, String extra) {
        LOGGER.debug("getTaskInfo", width, height, extra);
    }

    @Override
    public void viewTaskDragonInfo(int width, int height, String extra) {
        LOGGER.debug("viewTaskDragonInfo", width, height, extra);
    }

    @Override
    public void onShowAchievement() {
        LOGGER.debug("onShowAchievement");
    }

    @Override
    public void onShowUrl(String extra) {
        // extra is parsed as a URI and opened with ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when no installed app can view it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extra)));
    }

    @Override
    public void gameOpenMapFreshVisuals(int extra) {
        LOGGER.debug("gameOpenMapFreshVisuals", extra);
    }

    @Override
    public void setVisualRange(int width, int height) {
        LOGGER.debug("setVisualRange", width, height);
    }

    @Override
    public void setRandomNPCInfo(int width, String height) {
        LOGGER.debug("setRandomNPCInfo", width, height);
    }

    @Override
    public String GetCpuTypeInfo() {
        // Only the first entry of LogConfig's CPU info is returned.
        return LogConfig.getCpuInfo()[0];
    }

    @Override
    public void setHomeInfo(int width, int height, String extra) {
        LOGGER.debug("setHomeInfo", width, height, extra);
    }

    @Override
    public void getLbsServerSupplyInfo(int width, String height) {
        LOGGER.debug("getLbsServerSupplyInfo", width, height);
    }

    @Override
    public void getHomeViewStateInfo(int extra) {
        LOGGER.debug("getHomeViewStateInfo", extra);
    }

    @Override
    public void onInviteByFB(String title, String description) {
        LOGGER.debug("onInviteByFB", title, description);
    }

    @Override
    public void onShareByFB(String title, String description, String url, String photo) {
        LOGGER.debug("onShareByFB", title, description, url, photo);
    }

    @Override
    public void onPraiseByFB(String extra) {
        LOGGER.debug("onPraiseByFB", extra);
    }

    @Override
    public void onConsumeHuaWeiPoint(String extra) {
        LOGGER.debug("onConsumeHuaWeiPoint", extra);
    }

    @Override
    public void onCreateHouseAddress(int width, int height, String extra) {
        LOGGER.debug("onCreateHouseAddress", width, height, extra);
    }

    @Override
    public void wchatShare(String title, int nShareSceneType) {
        LOGGER.debug("wchatShare", title, nShareSceneType);
    }

    @Override
    public void onOpenCamera(int extra) {
        // extra 1 opens the camera; any other value closes it if it is open.
        if (extra == 1) {
            if (camera != null) {
                // Already open: a repeated request leaves the running preview as it is.
                return;
            }
            try {
                camera = Camera.open();
                // Android's camera needs a preview target before startPreview delivers frames;
                // this texture fills that role and is not drawn.
                previewTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(previewTexture);
                // The preview size is read once, before any frame, and every frame is sent with
                // that width and height.
                final Camera.Size size = camera.getParameters().getPreviewSize();
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera cam) {
                        GL2JNILib.refreshCamera(data, size.width, size.height, 0);
                    }
                });
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                LOGGER.error(e, "onOpenCamera");
            }
        } else if (camera != null) {
            // The callback is cleared first so that no frame reaches the engine after closing
            // begins. Setting camera to null lets the next open go through.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewTexture.release();
        }
    }

    @Override
    public void getAgeAppropriateImageUrl() {
        LOGGER.debug("getAgeAppropriateImageUrl");
    }

    @Override
    public void showAgeAppropriateImage() {
        LOGGER.debug("showAgeAppropriateImage");
    }

    @Override
    public void clickAgeAppropriateImage() {
        LOGGER.debug("clickAgeAppropriateImage");
    }

    @Override
    public void deleteAgeAppropriateImage() {
        LOGGER.debug("deleteAgeAppropriateImage");
    }

    @Override
    public void showAgreement() {
        LOGGER.debug("showAgreement");
    }

    @Override
    public void queryDeleteAccountOrder(CVarList extra) {
        LOGGER.debug("queryDeleteAccountOrder", extra);
    }

    @Override
    public void submitDeleteAccountOrder(CVarList extra) {
        LOGGER.debug("submitDeleteAccountOrder", extra);
    }

    @Override
    public void startDownLoadApp() {
        LOGGER.debug("startDownLoadApp");
    }

    @Override
    public void putPastPadString(String str) {
        // The clipboard manager comes from PlatFromDefine, and str goes in as plain text under the
        // label "text".
        ClipboardManager clipboard = (ClipboardManager) PlatFromDefine.getClipboardMgr();
        clipboard.setPrimaryClip(ClipData.newPlainText("text", str));
    }
}
