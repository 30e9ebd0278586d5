/*
 * Stand-in for QQ's com.tencent.open.utils.Util (not served on Maven Central): mobile QQ can share
 * when its package (com.tencent.mobileqq) is installed.
 */
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

    public static boolean isMobileQQSupportShare(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
