/* Stand-in for the Baidu map SDK (not served on Maven Central): the SDK entry point. The stand-in
 * has no native engine and no key check, so there is nothing to start. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
