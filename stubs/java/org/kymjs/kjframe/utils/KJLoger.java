/*
 * Stand-in for org.kymjs.kjframe.utils.KJLoger (KJFrameForAndroid, not served on Maven Central): debug
 * lines go to the Android log.
 */
package org.kymjs.kjframe.utils;

import android.util.Log;

public final class KJLoger {

    private KJLoger() {
    }

    public static void debug(String msg) {
        Log.d("KJLoger", msg);
    }
}
