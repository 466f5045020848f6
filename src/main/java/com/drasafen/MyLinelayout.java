package com.drasafen;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.android.gl2jni.GL2JNILib;
import com.android.gl2jni.MyEdit;
import com.android.gl2jni.TextInputWraper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's GL surface. It hands the engine its size, its frames, the touches and the keys, and
 * opens the soft keyboard over the edit box that feeds the engine's text.
 */
public class MyLinelayout extends GLSurfaceView {

    public boolean isKeyboardShow = false;

    private MyEdit          mEditText;
    private TextInputWraper mTextInputWraper;
    private final Handler   mMainHandler = new Handler(Looper.getMainLooper());

    public MyLinelayout(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GL2JNILib.init(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GL2JNILib.step();
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The edit box the keyboard writes into; its text reaches the engine through a
     * TextInputWraper.
     */
    public void SetEditText(MyEdit edit) {
        mEditText = edit;
        mTextInputWraper = new TextInputWraper(this);
        mEditText.addTextChangedListener(mTextInputWraper);
        mEditText.setOnEditorActionListener(mTextInputWraper);
    }

    public MyEdit getEditText() {
        return mEditText;
    }

    /**
     * Stops the frames as the activity goes away.
     */
    public void onDestroy() {
        onPause();
    }

    /**
     * The engine's call to open the keyboard: the edit box gets the engine's current text.
     */
    public void _ShowImeKeyBoard() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    _ShowImeKeyBoard();
                }
            });
            return;
        }
        String text = GL2JNILib.getcontexttext();
        // The engine already holds this text: setting it is not typing.
        mEditText.removeTextChangedListener(mTextInputWraper);
        mEditText.setText(text);
        mEditText.setSelection(mEditText.length());
        mEditText.addTextChangedListener(mTextInputWraper);
        mTextInputWraper.setOriginText(text);
        mEditText.requestFocus();
        getInputMethodManager().showSoftInput(mEditText, 0);
        isKeyboardShow = true;
    }

    public void _HideImeKeyBoard() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    _HideImeKeyBoard();
                }
            });
            return;
        }
        getInputMethodManager().hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        isKeyboardShow = false;
    }

    /**
     * Focus comes back here when typing ends (IME action Done, or the back key in the edit box).
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            _HideImeKeyBoard();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                GL2JNILib.touchbegin(event.getPointerId(index), event.getX(index), event.getY(index));
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    GL2JNILib.touchmove(event.getPointerId(i), event.getX(i), event.getY(i));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                GL2JNILib.touchend(event.getPointerId(index), event.getX(index), event.getY(index));
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    GL2JNILib.touchend(event.getPointerId(i), event.getX(i), event.getY(i));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The back key is left to the activity, whose onBackPressed tells the engine.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            GL2JNILib.keydown(keyCode, event.getUnicodeChar());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            GL2JNILib.keyup(keyCode, event.getUnicodeChar());
        }
        return super.onKeyUp(keyCode, event);
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
