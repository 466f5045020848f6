/*
 * Checks the platform layer's traffic in both directions. Calls from the engine go in through call
 * and callSync. What the shell sends back is read from the engine log since the mark set in setUp.
 * Channel-side effects are read from the UC module's log tag or the MobileSDKUtil tag. The tests
 * cover channel init, login, logout and account switch, order creation and payment, role reports
 * and level-ups, and hardware and config queries. They also cover orientation, permission,
 * clipboard and URL calls, gyroscope and camera feeds, and the head picture download. Checks that
 * depend on asynchronous work poll with real sleeps.
 */
package com.sdk.handle;

import static com.android.gl2jni.TestGame.args;
import static com.android.gl2jni.TestGame.call;
import static com.android.gl2jni.TestGame.callSync;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.android.gl2jni.GL2JNIActivity;
import com.android.gl2jni.TestGame;
import com.sdk.define.PlatFromDefine;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.CProjectToAndroid;
import com.sdk.utils.CVarList;
import com.sdk.utils.SDCardScanner;

import cn.uc.gamesdk.UCGameSdk;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class NxPlatFormTest {
    /**
     * Kept so a test can take the activity through pause and stop after setup.
     */
    private ActivityController<GL2JNIActivity> game;
    private GL2JNIActivity activity;

    @Before
    public void setUp() {
        game = TestGame.start();
        activity = game.get();
        // Every test reads the engine log from this point, so messages sent during startup are not
        // counted.
        TestGame.markEngine();
    }

    /** What the shell sent the engine by fn since the mark, each message's list decoded. */
    private static List<CVarList> sent(AndroidToCProject fn) throws Exception {
        // Lines look like MessageFromAndroidProject(ordinal, hex). The trailing comma and space
        // stop ordinal 1 from also matching 10 or 11.
        String head = "MessageFromAndroidProject(" + fn.ordinal() + ", ";
        List<CVarList> out = new ArrayList<>();
        for (String line : TestGame.engine()) {
            if (line.startsWith(head)) {
                // Cuts off the prefix and the closing parenthesis to leave the hex. An empty hex
                // becomes an empty list instead of being decoded.
                String hex = line.substring(head.length(), line.length() - 1);
                out.add(hex.isEmpty() ? new CVarList() : CVarList.decodeByteArray(HexFormat.of().parseHex(hex)));
            }
        }
        return out;
    }

    /** The UC channel module's log lines that start with prefix. */
    private static List<String> channelLog(String prefix) {
        List<String> out = new ArrayList<>();
        // Robolectric's captured log under the channel module's tag, in the order the lines were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnySDKSub_UC")) {
            if (item.msg.startsWith(prefix)) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void channelInitLoginLogoutAndAccountSwitches() throws Exception {
        // Startup alone must have logged a successful channel init exactly once.
        assertEquals(1, channelLog("===========初始化成功").size());

        call(CProjectToAndroid.onLoginPlatForm, args(0));
        List<CVarList> logins = sent(AndroidToCProject.PLATFORM_CALLBACK_LOGIN);
        assertEquals(1, logins.size());
        CVarList login = logins.get(0);
        // The first field is 32 lowercase hex digits. The second field is built as "#ucnew_gmid" +
        // third field + "," + first field.
        assertTrue(login.getString(0).matches("[0-9a-f]{32}"));
        assertEquals("#ucnew_gmid" + login.getString(2) + "," + login.getString(0), login.getString(1));

        call(CProjectToAndroid.onLogoutPlatForm, null);
        assertEquals(1, channelLog("===========登出成功").size());

        // Switching account logs out again, raising the logout count to 2. It then logs in anew
        // with a different first field.
        call(CProjectToAndroid.onSwitchAccount, null);
        assertEquals(2, channelLog("===========登出成功").size());
        logins = sent(AndroidToCProject.PLATFORM_CALLBACK_LOGIN);
        assertEquals(2, logins.size());
        assertNotEquals(login.getString(0), logins.get(1).getString(0));

        // The logouts started from the engine send no logout callback. Only the switch started
        // from the SDK's own panel reaches the engine, as exactly one callback.
        assertTrue(sent(AndroidToCProject.PLATFORM_CALLBACK_LOGOUT).isEmpty());
        UCGameSdk.defaultSdk().switchAccountInPanel();
        TestGame.idle();
        assertEquals(1, sent(AndroidToCProject.PLATFORM_CALLBACK_LOGOUT).size());
    }

    @Test
    public void ordersComeFromTheBillingServerAndPayGoesToUc() throws Exception {
        PlatFromDefine.setStrTempServerID("7");
        call(CProjectToAndroid.onCreateOrderWithPlatForm, args("G1", "u1", "gem", "6", "1", ""));
        // The order with an empty second argument must fail, sending 0, its game order id and the
        // text onCreateOrder Failed.
        call(CProjectToAndroid.onCreateOrderWithPlatForm, args("G2", "", "gem", "6", "1", ""));
        List<CVarList> orders = sent(AndroidToCProject.PLATFORM_CALLBACK_TRACE_ORDER);
        assertEquals(2, orders.size());
        CVarList ok = orders.get(0);
        // A success sends 1, the game's order id, an order number starting with 6157, and the
        // channel id 150.
        assertEquals(1, ok.getInt(0));
        assertEquals("G1", ok.getString(1));
        assertTrue(ok.getString(2).startsWith("6157"));
        assertEquals("150", ok.getString(3));
        CVarList failed = orders.get(1);
        assertEquals(0, failed.getInt(0));
        assertEquals("G2", failed.getString(1));
        assertEquals("onCreateOrder Failed", failed.getString(2));

        // Strings and ints are mixed in the order the shell reads them. The logged sdkParams line
        // is then checked for the order id, notify URL, sign and account id.
        call(CProjectToAndroid.onPayOrder, args("S1", "u1", 1, 1, "cp", "p1", "Gem", "6.99", "60", "",
                "http://localhost/notify", "6.99", "sig", "uc9"));
        String pay = channelLog("sdkParams=").get(0);
        for (String part : new String[] {"cpOrderId=S1", "notifyUrl=http://localhost/notify",
                "sign=sig", "accountId=uc9"}) {
            assertTrue(pay, pay.contains(part));
        }
        // The payment is logged as failed exactly once, and the prefix pins 6.0 and S1 as its
        // first fields.
        assertEquals(1, channelLog("充值失败: 6.0,S1,").size());
    }

    @Test
    public void roleDataGoesToUcWithTheServerAsZone() throws Exception {
        PlatFromDefine.setStrTempServerID("7");
        // Creating a role sends it to the channel, with the current server id 7 used as both zone
        // id and zone name.
        call(CProjectToAndroid.onCreateRole, args("r1", "Ann", "30", "1700000000"));
        String role = channelLog("onSubmitLoginInfo: ").get(0);
        for (String part : new String[] {"roleId=r1", "roleName=Ann", "roleLevel=30", "zoneId=7", "zoneName=7",
                "roleCTime=1700000000"}) {
            assertTrue(role, role.contains(part));
        }

        // The level-up reports one above the level passed, 30 to 31, and reuses the stored role id
        // and name. It takes 8 as the zone, which also becomes the stored server id checked below.
        call(CProjectToAndroid.onLevelUp, args(30, "8", "", "", ""));
        String up = channelLog("onRoleLevelUp: ").get(0);
        for (String part : new String[] {"roleId=r1", "roleName=Ann", "roleLevel=31", "zoneId=8", "zoneName=8"}) {
            assertTrue(up, up.contains(part));
        }
        assertEquals("8", PlatFromDefine.getStrTempServerID());
    }

    @Test
    public void levelUpIsSentOnlyAboveTheHighestLevelOfTheLoggedInRole() throws Exception {
        call(CProjectToAndroid.onCreateRole, args("r1", "Ann", "40", ""));
        call(CProjectToAndroid.onLevelUp, args(40, "8", "", "", ""));
        // Creating Bob makes his level 2 the new baseline, so his step from 2 to 3 is sent even
        // though Ann already reached 41.
        call(CProjectToAndroid.onCreateRole, args("r2", "Bob", "2", ""));
        call(CProjectToAndroid.onLevelUp, args(2, "8", "", "", ""));
        // Passing 1 would report 2, which is not above Bob's highest level of 3, so it is dropped.
        // Passing 3 reports 4 and is sent, giving three level-ups in all.
        call(CProjectToAndroid.onLevelUp, args(1, "8", "", "", ""));
        call(CProjectToAndroid.onLevelUp, args(3, "8", "", "", ""));
        List<String> ups = channelLog("onRoleLevelUp: ");
        assertEquals(3, ups.size());
        assertTrue(ups.get(0).contains("roleLevel=41"));
        assertTrue(ups.get(1).contains("roleName=Bob") && ups.get(1).contains("roleLevel=3"));
        assertTrue(ups.get(2).contains("roleLevel=4"));
    }

    @Test
    public void configAccountAndSwitchQueries() throws Exception {
        // The third hardware argument is what GetGLConfig returns later.
        call(CProjectToAndroid.setHardWare, args(1280, "720", "high"));
        assertEquals("high", callSync(CProjectToAndroid.GetGLConfig, null));
        assertTrue(((String) callSync(CProjectToAndroid.GetSDConfigPath, null)).endsWith("/TorteTro/uc/"));
        // The expected CPU string is the text after the colon on the first line of /proc/cpuinfo,
        // and the shell appends one space to it.
        String cpu = Files.readAllLines(new File("/proc/cpuinfo").toPath()).get(0).split(":")[1].trim();
        assertEquals(cpu + " ", callSync(CProjectToAndroid.GetCpuTypeInfo, null));
        assertEquals(true, callSync(CProjectToAndroid.isCanSwitchAccount, null));

        // Logging in with account acc42 means the stop event posted on pause and stop should carry
        // that account.
        call(CProjectToAndroid.onLogin, args(1, "un", "sid", 0, "acc42", "nick", "tok", ""));
        game.pause().stop();
        boolean posted = false;
        // Polls up to 100 times at 50 ms, about 5 seconds, because the post finishes
        // asynchronously and is only then logged.
        for (int i = 0; i < 100 && !posted; i++) {
            Thread.sleep(50);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileSDKUtil")) {
                posted |= item.msg.contains("ads_stop") && item.msg.contains("\"account\":\"acc42\"");
            }
        }
        assertTrue(posted);
    }

    @Test
    public void orientationPermissionClipboardAndUrl() throws Exception {
        call(CProjectToAndroid.setOrientaion, args(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        call(CProjectToAndroid.requestSelfPermission, args(Manifest.permission.CAMERA));
        // Robolectric records the permission request, so the first requested permission is read
        // back from it.
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        call(CProjectToAndroid.putPastPadString, args("copied text"));
        // Text set through putPastPadString reads back through the sync getPastContent as a
        // one-string CVarList.
        byte[] past = (byte[]) callSync(CProjectToAndroid.getPastContent, null);
        assertEquals("copied text", CVarList.decodeByteArray(past).getString(0));

        call(CProjectToAndroid.onShowUrl, args("http://localhost/news"));
        // Opening the URL must start an ACTION_VIEW intent carrying that URL as its data.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/news", view.getDataString());
    }

    @Test
    public void sensorsAndCameraFeedTheEngine() throws Exception {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The gyroscope is registered first, so SetGyroState 1 finds a sensor to listen to and
        // reports support to the engine.
        shadowSensors.addSensor(gyro);
        call(CProjectToAndroid.SetGyroState, args(1));
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro)
                .setValues(new float[] {1f, 2f, 3f}).setTimestamp(5).build());
        List<String> engine = TestGame.engine();
        assertTrue(engine.toString(), engine.contains("setSupportGyroscope(1)"));
        // The event reaches the engine as its timestamp followed by the three values to two
        // decimals.
        assertTrue(engine.toString(), engine.contains("gyroscope(5, 1.00, 2.00, 3.00)"));
        call(CProjectToAndroid.SetGyroState, args(0));
        // Turning the gyroscope off must unregister every listener from the sensor manager.
        assertTrue(shadowSensors.getListeners().isEmpty());

        call(CProjectToAndroid.onOpenCamera, args(1));
        // The opened camera is held in NxPlatForm's private camera field. It is read by reflection
        // so its preview can be driven and checked.
        Field field = NxPlatForm.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(NxPlatForm.getInstance());
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(new byte[12]);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Each preview frame goes to the engine with its byte count, the preview width and height,
        // and a trailing 0.
        assertTrue(TestGame.engine().contains("refreshCamera(12 bytes, " + size.width + ", " + size.height + ", 0)"));
        call(CProjectToAndroid.onOpenCamera, args(0));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void downloadedHeadPictureIsSavedUnderTheDiskDir() throws Exception {
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        // Both a readable file URI and a missing one are downloaded. The first must report 1 with
        // its saved path, and the second 0 with its path; both paths are under the disk dir.
        call(CProjectToAndroid.downLoadPicHead, args(picture.toURI().toString(), "head.png"));
        call(CProjectToAndroid.downLoadPicHead, args("file:/no/such/picture.png", "bad.png"));
        List<CVarList> results = new ArrayList<>();
        // Polls for about 5 seconds until both results arrive. Their order is not fixed, so each
        // result is matched by its path.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            Thread.sleep(50);
            results = sent(AndroidToCProject.PLATFORM_CALLBACK_DOWNLOAD_PICTURE_HEADER_RESULT);
        }
        assertEquals(2, results.size());
        for (CVarList result : results) {
            boolean good = result.getString(1).equals(SDCardScanner.getDiskDir() + "head.png");
            assertEquals(result.getString(1), good ? 1 : 0, result.getInt(0));
            assertTrue(good || result.getString(1).equals(SDCardScanner.getDiskDir() + "bad.png"));
        }
        // The saved file must hold the source's exact bytes.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(SDCardScanner.getDiskDir() + "head.png").toPath()));
    }
}
