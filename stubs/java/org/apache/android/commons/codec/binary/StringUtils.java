/*
 * Stand-in for org.apache.android.commons.codec.binary.StringUtils (a repackaged Apache commons-codec,
 * not served on Maven Central): hands on to the served org.apache.commons.codec.binary.StringUtils.
 */
package org.apache.android.commons.codec.binary;

public final class StringUtils {

    private StringUtils() {
    }

    public static byte[] getBytesUtf8(String string) {
        return org.apache.commons.codec.binary.StringUtils.getBytesUtf8(string);
    }
}
