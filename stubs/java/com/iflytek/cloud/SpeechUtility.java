/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (not served on Maven Central): there is
 * no engine to start, so createUtility only hands out the one instance.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }
}
