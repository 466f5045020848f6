package com.soLibraryManager;

import android.content.Context;

import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LibraryManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(LibraryManager.class);

    /**
     * Loads the library from sdPath when that file exists (copied first into the app's private
     * "libs" dir as fileName, since code can't be loaded from shared storage), else the packaged
     * library libName. A library that can't be loaded is logged and the start goes on.
     */
    public static void loadFromSdCard(Context context, String sdPath, String fileName, String libName) {
        try {
            File sdFile = new File(sdPath);
            if (sdFile.exists()) {
                File lib = new File(context.getDir("libs", Context.MODE_PRIVATE), fileName);
                FileUtils.copy(new FileInputStream(sdFile), lib);
                System.load(lib.getAbsolutePath());
            } else {
                System.loadLibrary(libName);
            }
            LOGGER.debug("loaded", libName);
        } catch (IOException e) {
            LOGGER.error(e, "copy " + sdPath + " error.");
        } catch (UnsatisfiedLinkError e) {
            LOGGER.error(e, "load " + libName + " error.");
        }
    }
}
