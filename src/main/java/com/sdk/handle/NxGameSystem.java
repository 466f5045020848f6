/*
 * Carries out the game's system requests: quitting or restarting the app, reading the clipboard,
 * reporting emulator and camera support, reading the user-center display setting and opening a web
 * panel. Each query method builds a new CVarList holding exactly one value, either a string or an
 * int, and keeps nothing between calls. The action methods take the current game activity from
 * PlatFromDefine without a null check, so they assume it has already been set; getPastContent is
 * the only method that checks it. The static _dialogIsShow flag is shared by all instances and
 * stops doExitGame from stacking exit dialogs.
 */
package com.sdk.handle;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.text.ClipboardManager;

import com.android.gl2jni.GL2JNIActivity;
import com.drasafen.CameraSupport;
import com.sdk.define.MetaDefine;
import com.sdk.define.PlatFromDefine;
import com.sdk.define.ShowUsercenterFormGame;
import com.sdk.jni.NxJNIManager;
import com.sdk.modules.IGameSystem;
import com.sdk.utils.CVarList;
import com.sdk.utils.DeviceInfo;
import com.sdk.utils.WebManager;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;
import com.tortetro.anysdklib.base.AnySDK;

/**
 * 系统处理
 */
public class NxGameSystem implements IGameSystem {
    private static final Logger LOGGER              = LoggerFactory.getLogger(NxGameSystem.class);
    private NxJNIManager        _jni                = NxJNIManager.getInstance();
    /**
     * Static, so one flag serves every instance; doExitGame sets it true once the dialog is shown,
     * and either button handler sets it false again.
     */
    private static boolean      _dialogIsShow       = false;

    @Override
    public void onExitApp(int exitType) {
        // exitType 0 restarts the game, 2 quits without relaunching, and any other value goes
        // through doExitGame, which may ask the user first.
        if (exitType == 0) {
            Activity activity = PlatFromDefine.getGameActivity();
            Intent intent = new Intent();
            intent.setClassName(activity.getPackageName(),
                    activity.getClass().getName());
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    activity.getApplicationContext(), -1, intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager alarmManager = (AlarmManager) activity
                    .getSystemService(Context.ALARM_SERVICE);
            // The alarm must be set before killProcess, because nothing after that call runs; with
            // RTC the intent fires about 100 ms later by wall-clock time and relaunches the same
            // activity class in a fresh process.
            alarmManager.set(AlarmManager.RTC,
                    System.currentTimeMillis() + 100, pendingIntent);
            activity.finish();
            Process.killProcess(Process.myPid());
        } else if (exitType == 2) {
            Activity activity = PlatFromDefine.getGameActivity();
            activity.finish();
            Process.killProcess(Process.myPid());
        } else {
            this.doExitGame();
        }
    }

    private void doExitGame() {
        final GL2JNIActivity activity = PlatFromDefine.getGameActivity();

        // When the login came through the platform, AnySDK.exitGame handles the exit and no local
        // dialog is shown.
        if (PlatFromDefine.getIsLoginByPlatForm()) {
            AnySDK.exitGame();
        } else {

            if (!_dialogIsShow) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog is not cancelable, so Back or a tap outside cannot close it; the flag
                // is cleared only in the two button handlers, and any other way of closing it
                // would leave the flag stuck at true and block later exit requests.
                builder.setMessage("确定退出游戏")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Confirm only finishes the activity, fetched again from
                                // PlatFromDefine; unlike exitType 0 and 2, the process is not
                                // killed here.
                                PlatFromDefine.getGameActivity().finish();
                                _dialogIsShow = false;
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                _dialogIsShow = false;
                            }
                        });
                builder.create().show();
                _dialogIsShow = true;
            }

        }
    }

    @Override
    public void onGMCrash() {
        LOGGER.debug("测试崩溃");
        // An Error rather than an Exception is thrown, so catch (Exception) blocks along the way
        // do not stop it and the crash reaches the uncaught-exception handling.
        throw new Error("测试崩溃");
    }

    @Override
    public CVarList getPastContent() {
        GL2JNIActivity activity = PlatFromDefine.getGameActivity();
        CVarList outParmList = new CVarList();
        // Without an activity the result is still a one-string list, an empty string, so callers
        // always get the same shape.
        if (activity == null) {
            outParmList.addString("");
            return outParmList;
        }

        String pastText = "";
        // Below Honeycomb the clipboard object is cast to the older android.text.ClipboardManager;
        // from Honeycomb on it is cast to android.content.ClipboardManager and read through
        // ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                ClipboardManager cmb = (ClipboardManager) PlatFromDefine
                        .getClipboardMgr();
                if (cmb.hasText()) {
                    pastText = cmb.getText().toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) PlatFromDefine
                        .getClipboardMgr();
                // With an empty clipboard getPrimaryClipDescription returns null; the resulting
                // exception is caught below and pastText stays empty. Only plain-text clips are
                // read, and only their first item.
                ClipDescription description = cmb.getPrimaryClipDescription();
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData data = cmb.getPrimaryClip();
                    ClipData.Item item = data.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        pastText = item.getText().toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        outParmList.addString(pastText);
        return outParmList;
    }

    @Override
    public void setPastContent(final String content) {

    }

    @Override
    public void onGameBulletinBoard(String gameViewName) {
    }

    @Override
    public CVarList isAndroidEmulator() {
        CVarList out = new CVarList();
        if (DeviceInfo.isAndroidEmulator()) {
            out.addInt(1);
        } else {
            out.addInt(0);
        }

        return out;

    }

    @Override
    public void onGooglePushRequest() {
    }

    @Override
    public CVarList canUseCamera() {
        CVarList out = new CVarList();
        if (CameraSupport.canUseCamera()) {
            out.addInt(1);
        } else {
            out.addInt(0);
        }

        return out;
    }

    @Override
    public CVarList invokeGameUserCentenrIsEnabled() {
        CVarList outList = new CVarList();
        // The meta value must equal "true" exactly, so "TRUE" or any other text selects the hidden
        // state; the result is the enum's ordinal sent as an int.
        outList.addInt(PlatFromDefine.getMeta(MetaDefine.IS_SHOW_USERCENTER_FORM_GAME).equals("true")
                ? ShowUsercenterFormGame.USER_CENTER_BTN_SHOW.ordinal()
                : ShowUsercenterFormGame.USER_CENTER_BTN_HIDE.ordinal());
        return outList;
    }

    @Override
    public void onShowHtmlPanel(String url, double width, float x, float y) {
        GL2JNIActivity activity = PlatFromDefine.getGameActivity();
        // The cast truncates width toward zero, e.g. 320.9 becomes 320; x and y are passed through
        // unchanged.
        WebManager.showWebPage(activity, url, (int) width, 0, 0, x, y);
    }

}
