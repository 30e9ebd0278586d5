/*
 * Stand-in for Sina Weibo's com.sina.weibo.sdk.utils.Utility (not served on Maven Central): makes
 * the unique id of a shared object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
