/*
 * Activity base class for the game that forwards onStart, onRestart, onResume, onPause, onStop and
 * onDestroy to AnySDK. Each forward runs after the framework's super call, so the channel module
 * sees every lifecycle step.
 */
package com.tortetro.anysdklib.base;

import android.app.Activity;

/**
 * The game's activity: hands each lifecycle step to the channel through AnySDK.
 */
public class AnySDKActivity extends Activity {
    @Override
    protected void onStart() {
        super.onStart();
        AnySDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AnySDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnySDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnySDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnySDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnySDK.onDestroy();
    }
}
