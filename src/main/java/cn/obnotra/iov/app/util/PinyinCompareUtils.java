/*
 * Compares strings character by character through a numeric sort key per character. initialOf
 * yields a lower-case initial: directly for ASCII letters, and otherwise by encoding the character
 * to GB2312 and finding its two-byte code among the ascending BOUNDARIES. PingYinUtil uses the
 * same initialOf for its index letters. Nothing is cached, so every comparison encodes each
 * character again.
 */
package cn.obnotra.iov.app.util;

import java.nio.charset.Charset;

/**
 * Orders text the way a Chinese reader expects: by pinyin. ASCII letters compare case-blind;
 * a first-level GB2312 Chinese character sorts under its pinyin initial, and by its GB2312 code
 * (which follows pinyin) inside that letter.
 */
public final class PinyinCompareUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /** First GB2312 code of each pinyin initial (a b c d e f g h j k l m n o p q r s t w x y z). */
    private static final int[] BOUNDARIES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1};
    /**
     * Must keep the same length and order as BOUNDARIES, one letter per entry; i, u and v are
     * absent.
     */
    private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();
    private static final int LEVEL1_END = 0xD7FA;

    private PinyinCompareUtils() {
    }

    /** Null and "" sort first. */
    public static int compare(String lhs, String rhs) {
        if (lhs == null || rhs == null) {
            // Null sorts before any string, and two nulls are equal.
            return lhs == null ? (rhs == null ? 0 : -1) : 1;
        }
        int n = Math.min(lhs.length(), rhs.length());
        for (int i = 0; i < n; i++) {
            long k1 = sortKey(lhs.charAt(i));
            long k2 = sortKey(rhs.charAt(i));
            if (k1 != k2) {
                return k1 < k2 ? -1 : 1;
            }
        }
        // When one string is a prefix of the other, the shorter comes first ("ab" before "abc"),
        // and equal strings give 0.
        return lhs.length() - rhs.length();
    }

    /** The pinyin initial (lower case) of a Chinese character, the letter itself, else 0. */
    static char initialOf(char c) {
        // ASCII letters fold to lower case, so 'B' and 'b' share an initial, while ASCII digits
        // and signs get 0.
        if (c < 0x80) {
            return Character.isLetter(c) ? Character.toLowerCase(c) : 0;
        }
        int code = gbCode(c);
        // Codes below the first boundary or at LEVEL1_END and above get no initial, and so does
        // the 0 that gbCode returns for characters without a two-byte code.
        if (code < BOUNDARIES[0] || code >= LEVEL1_END) {
            return 0;
        }
        // Walks down from the last boundary to the first one not above the code; the check above
        // ensures the loop stops at index 0 at the latest.
        int i = BOUNDARIES.length - 1;
        while (code < BOUNDARIES[i]) {
            i--;
        }
        return INITIALS[i];
    }

    /** Letter rank in the high part, the character (or its GB2312 code) in the low part. */
    private static long sortKey(char c) {
        char initial = initialOf(c);
        // Letter ranks 1 to 23 sit 20 bits up, so keys without an initial fall outside them: ASCII
        // stays below 1 << 20, and other characters add 27 << 20 and land after every letter.
        if (initial == 0) {
            // digits and signs before letters, other characters after them
            return c < 0x80 ? c : (27L << 20) + c;
        }
        // ASCII letters add 0, so 'a' keys to 1 << 20 and sorts before any Chinese character with
        // initial a, whose key adds its nonzero GB2312 code; 'A' and 'a' tie.
        int secondary = c < 0x80 ? 0 : gbCode(c);
        return ((long) (initial - 'a' + 1) << 20) + secondary;
    }

    private static int gbCode(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // Anything that does not encode to exactly two bytes, such as ASCII or a character GB2312
        // lacks, gives 0.
        return bytes.length == 2 ? ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF) : 0;
    }
}
