// Stand-in for org.fmod.FMOD, the Java side of the FMOD audio engine (not carried by this build):
// only init and close, which GL2JNIActivity calls; each is logged.
package org.fmod;

import android.content.Context;
import android.util.Log;

public class FMOD {

    private static final String TAG = "FMOD";

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void close() {
        Log.d(TAG, "close");
    }
}
