/*
 * Application start-up that first stores the shared platform context. If a tag file exists in the
 * disk directory, it relaunches the app's launcher activity with CLEAR_TOP and deletes the tag, so
 * each tag file causes a single relaunch.
 */
package com.sdk;

import android.content.Context;
import android.content.Intent;

import com.sdk.define.PlatFromDefine;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;
import com.tortetro.anysdklib.sub.AnySDKApplication;

import java.io.File;

public class SnailApplication extends AnySDKApplication {
    private static final Logger LOGGER = LoggerFactory.getLogger(SnailApplication.class);

    @Override
    public void onCreate() {
        LOGGER.debug("onCreate");

        // Must run first: getContext() and getPackageName() below read the context stored here.
        PlatFromDefine.Init(getBaseContext());

        String strTag = SDCardScanner.getDiskDir() + PlatFromDefine.ANDROID_SO_TAG_FILE;
        File fileTag = new File(strTag);
        if (fileTag.exists()) {
            LOGGER.debug("onCreate", "check so tag true");
            Intent intent = PlatFromDefine.getContext().getPackageManager()
                    .getLaunchIntentForPackage(PlatFromDefine.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Deleting after the launch stops the next onCreate from relaunching again.
            fileTag.delete();
            LOGGER.debug("onCreate", "delete tag");
        } else {
            LOGGER.debug("onCreate", "check so tag false");
        }

        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
