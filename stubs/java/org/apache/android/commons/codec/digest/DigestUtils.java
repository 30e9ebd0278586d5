/*
 * Stand-in for org.apache.android.commons.codec.digest.DigestUtils (a repackaged Apache commons-codec,
 * not served on Maven Central): hands on to the served org.apache.commons.codec.digest.DigestUtils.
 */
package org.apache.android.commons.codec.digest;

public final class DigestUtils {

    private DigestUtils() {
    }

    public static String md5Hex(byte[] data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }

    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
