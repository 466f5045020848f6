/*
 * Drives the game's input layout under Robolectric and checks what the engine log records. Showing
 * the soft keyboard copies the engine's current text into the edit box. Each edit then replaces
 * the engine text as a whole. Done or Back hides the keyboard and gives focus back to the layout
 * without finishing the activity. A tap must arrive as a begin and end pair for pointer 0 at the
 * touch point. shell() drops memory-watcher messages, so the exact list comparisons do not depend
 * on when that watcher posts.
 */
package com.drasafen;

import static com.android.gl2jni.TestGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.gl2jni.GL2JNIActivity;
import com.android.gl2jni.GL2JNILib;
import com.android.gl2jni.MyEdit;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLinelayoutTest {

    @Test
    public void keyboardTextReachesTheEngine() throws Exception {
        GL2JNIActivity game = start().get();
        MyLinelayout view = game.getLinearLayout();
        MyEdit edit = view.getEditText();
        InputMethodManager imm = game.getSystemService(InputMethodManager.class);
        // Text is inserted and then read back, so the expected lines are built from whatever
        // getcontexttext returns rather than from an assumed value.
        GL2JNILib.inserttext("ab");
        String old = GL2JNILib.getcontexttext();
        markEngine();
        // Opening the keyboard must read the engine text exactly once and put it in the edit box
        // unchanged.
        view._ShowImeKeyBoard();
        assertEquals(old, edit.getText().toString());
        assertTrue(view.isKeyboardShow && edit.hasFocus() && shadowOf(imm).isSoftInputVisible());
        assertEquals(List.of("getcontexttext() = " + old), shell());

        markEngine();
        // A single append causes a full resync: move to the end, delete old.length() characters,
        // then insert the whole field. If old were "ab", the middle line would be backspaceNum(2).
        edit.append("字x");
        assertEquals(List.of("movetoend()", "backspaceNum(" + old.length() + ")", "inserttext(" + old + "字x)"),
                shell());
        assertEquals(edit.getText().toString(), GL2JNILib.getcontexttext());

        // Done must close the keyboard and give focus back to the layout, so later keys reach the
        // game.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(view.hasFocus());
        assertFalse(view.isKeyboardShow || shadowOf(imm).isSoftInputVisible());

        view._ShowImeKeyBoard();
        // Back while the keyboard is up only closes it; the isFinishing check makes sure it is not
        // taken as leaving the game.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(view.hasFocus());
        assertFalse(view.isKeyboardShow || shadowOf(imm).isSoftInputVisible() || game.isFinishing());
    }

    @Test
    public void tapReachesTheEngine() {
        MyLinelayout view = start().get().getLinearLayout();
        markEngine();
        // Both events use pointer 0 and the same point; only the action differs, and the engine
        // must get touchbegin and then touchend with float coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 20f, 0));
        assertEquals(List.of("touchbegin(0, 10.0, 20.0)", "touchend(0, 10.0, 20.0)"), shell());
    }

    /** The engine's lines but the memory watcher's, which may come from another thread. */
    private static List<String> shell() {
        return engine().stream().filter(l -> !l.startsWith("MessageFromAndroidProject")).collect(Collectors.toList());
    }
}
