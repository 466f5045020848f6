/*
 * Exercises the game-system calls the engine makes through the async and sync entry points. These
 * cover exit codes, the official channel's exit confirmation, and clipboard, emulator, camera and
 * user-centre queries. The exit tests read the outcome from the activity, the alarm manager and
 * the shown dialogs. The query tests decode the CVarList returned by the sync call.
 */
package com.sdk.handle;

import static com.android.gl2jni.TestGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.gl2jni.GL2JNIActivity;
import com.sdk.define.PlatFromDefine;
import com.sdk.jni.CProjectToAndroid;
import com.sdk.utils.CVarList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NxGameSystemTest {

    @Test
    public void exitZeroRelaunchesLaterAndTwoFinishes() throws Exception {
        GL2JNIActivity game = start().get();
        // Code 0 finishes the activity and schedules an alarm whose pending intent relaunches
        // GL2JNIActivity.
        call(CProjectToAndroid.onExitApp, args(0));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(game.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm();
        assertEquals(GL2JNIActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(game.isFinishing());

        // A fresh activity is needed because the first one is already finishing; code 2 must also
        // finish it.
        game = start().get();
        call(CProjectToAndroid.onExitApp, args(2));
        assertTrue(game.isFinishing());
    }

    @Test
    public void otherExitAsksTheChannel() throws Exception {
        GL2JNIActivity game = start().get();
        // Under the default uc channel name, code 1 ends with the activity finishing and no
        // dialog.
        call(CProjectToAndroid.onExitApp, args(1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void officialExitShowsOneDialog() throws Exception {
        GL2JNIActivity game = start().get();
        // The live metadata bundle is changed in place so the shell reads official as the channel
        // name. The finally block puts uc back so the bundle is left as the other tests expect.
        Bundle meta = shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        meta.putString("SNAIL_CHANNEL_NAME", "official");
        try {
            call(CProjectToAndroid.onExitApp, args(1));
            // A second exit request while the dialog is up must not open another one, hence the
            // count of 1.
            call(CProjectToAndroid.onExitApp, args(1));
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The negative button dismisses the dialog and keeps the game running. Later, the
            // positive button on a new dialog finishes the game.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog.isShowing() || game.isFinishing());

            call(CProjectToAndroid.onExitApp, args(1));
            assertEquals(2, ShadowDialog.getShownDialogs().size());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(game.isFinishing());
        } finally {
            meta.putString("SNAIL_CHANNEL_NAME", "uc");
        }
    }

    @Test
    public void answersFromTheDeviceAndMetaData() throws Exception {
        start();
        ClipboardManager clipboard = (ClipboardManager) PlatFromDefine.getClipboardMgr();
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "复制的字"));
        assertEquals("复制的字", answer(CProjectToAndroid.getPastContent).getString(0));
        clipboard.clearPrimaryClip();
        // An empty clipboard answers with an empty string, not a missing value.
        assertEquals("", answer(CProjectToAndroid.getPastContent).getString(0));

        assertEquals(0, answer(CProjectToAndroid.isAndroidEmulator).getInt(0));
        // The model string is one the shell counts as an emulator, which flips the answer from 0
        // to 1.
        ShadowBuild.setModel("sdk_gphone64_x86_64");
        assertEquals(1, answer(CProjectToAndroid.isAndroidEmulator).getInt(0));
        assertEquals(1, answer(CProjectToAndroid.canUseCamera).getInt(0));
        assertEquals(1, answer(CProjectToAndroid.invokeGameUserCentenrIsEnabled).getInt(0));
    }

    private static CVarList answer(CProjectToAndroid fn) throws Exception {
        // These queries take no arguments, so null is passed; the reply is an encoded CVarList
        // that is decoded here.
        return CVarList.decodeByteArray((byte[]) callSync(fn, null));
    }
}
