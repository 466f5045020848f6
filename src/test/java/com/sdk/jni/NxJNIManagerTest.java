/*
 * Tests the dispatch between the engine's entry points and the shell. Async calls are queued and
 * run only when the main looper idles, and unknown ids are refused. Sync calls return their value
 * directly, and CallCProject writes an encoded message to the engine. The HTML panel test checks
 * the web view's URL, size and position, and that a second panel replaces the first.
 */
package com.sdk.jni;

import static com.android.gl2jni.TestGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.gl2jni.GL2JNIActivity;
import com.android.gl2jni.GL2JNILib;
import com.sdk.define.LogConfig;
import com.sdk.utils.CVarList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NxJNIManagerTest {

    @Test
    public void asyncCallRunsTheNamedMethodOnTheMainLooper() throws Exception {
        GL2JNIActivity game = start().get();
        assertTrue(GL2JNILib.MessageFromCProject(CProjectToAndroid.setOrientaion.ordinal(),
                CVarList.encodeByteArray(args(1))));
        // Right after the call the orientation is still unchanged; the method runs only once the
        // main looper is idled.
        assertNotEquals(1, game.getRequestedOrientation());
        idle();
        assertEquals(1, game.getRequestedOrientation());

        ShadowLog.clear();
        // The call returns true for a known function, and the named method's log line must show
        // its account argument.
        assertTrue(call(CProjectToAndroid.checkAccountInfo, args("acc9", 7)));
        assertTrue(ShadowLog.getLogsForTag("NxPlatForm").stream()
                .anyMatch(l -> l.msg.contains("checkAccountInfo") && l.msg.contains("acc9")));
        // An id with no matching function returns false, and the null args are never decoded.
        assertFalse(GL2JNILib.MessageFromCProject(999, null));
    }

    @Test
    public void syncCallReturnsTheResult() throws Exception {
        start();
        CVarList past = CVarList.decodeByteArray((byte[]) callSync(CProjectToAndroid.getPastContent, null));
        assertEquals(1, past.size());
        assertEquals(LogConfig.GetConfigPath(), callSync(CProjectToAndroid.GetSDConfigPath, null));
        assertEquals(true, callSync(CProjectToAndroid.isCanSwitchAccount, null));
        // A negative id gives null instead of throwing.
        assertNull(GL2JNILib.InvokePlatFuncSync(-1, null));

        markEngine();
        NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_LOGIN, args(7, "ab"));
        // The line carries ordinal 1 and the hex of the encoded list of 7 and "ab", in the same
        // layout RulesTest fixes byte for byte.
        assertTrue(engine().contains("MessageFromAndroidProject(1, 02000000010700000005020000006162)"));
    }

    @Test
    public void htmlPanelShowsTheUrlAtXYWithTheWidth() throws Exception {
        GL2JNIActivity game = start().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The double width 320.9 is cut to 320 pixels, and the two floats become the left and top
        // margins.
        call(CProjectToAndroid.onShowHtmlPanel, args("http://localhost/a", 320.9, 10f, 20f));
        // Index 1 is used because the web view is added after the content view's existing child.
        WebView web = (WebView) content.getChildAt(1);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals("http://localhost/a", shadowOf(web).getLastLoadedUrl());
        assertArrayEquals(new int[] {320, 10, 20}, new int[] {p.width, p.leftMargin, p.topMargin});

        call(CProjectToAndroid.onShowHtmlPanel, args("http://localhost/b", 0.0, 0f, 0f));
        // A second panel replaces the first, so the child count stays at 2 and index 1 holds the
        // new URL.
        assertEquals(2, content.getChildCount());
        assertEquals("http://localhost/b", shadowOf((WebView) content.getChildAt(1)).getLastLoadedUrl());
    }
}
