/*
 * Turns a lock pattern into an encrypted string and back. encrypt maps each cell to one digit
 * character, then Encrypt runs AES with GESTURE_PWD_KEY and returns Base64 text; decrypt undoes
 * both steps through Decrypt. Encrypt and Decrypt must keep the same key, transformation and
 * Base64 flags, or stored patterns stop decoding.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.util.Base64;

import com.haibison.android.lockpattern.util.IEncrypter;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES implements IEncrypter {

    // 注意key的长度只能的是16个字节，否则抛出异常
    public static final String GESTURE_PWD_KEY = "1234567890123456";
    /**
     * Encrypts the UTF-8 bytes of sSrc and returns them as single-line Base64; any failure,
     * including a null input, is thrown to the caller.
     */
    public static String Encrypt(String sSrc) throws Exception {

        SecretKeySpec skeySpec = new SecretKeySpec(GESTURE_PWD_KEY.getBytes("utf-8"), "AES");
        // "算法/模式/补码方式"
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Reverses Encrypt; any failure in setup, Base64 decoding or decryption is printed and turns
     * into a null result, never an exception.
     */
    public static String Decrypt(String sSrc) throws Exception {
        try {
            byte[] raw = GESTURE_PWD_KEY.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted1 = Base64.decode(sSrc, Base64.NO_WRAP);
            try {
                byte[] original = cipher.doFinal(encrypted1);
                return new String(original, "utf-8");
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }

    @Override
    public char[] encrypt(Context context, List<LockPatternView.Cell> pattern) {
        char[] result = new char[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            LockPatternView.Cell mCell = pattern.get(i);
            // Cells are numbered row by row on a 3-wide grid and offset by the code of '0'. Row 1,
            // column 2 gives 1*3+2 = 5 and the character '5', so a full pattern becomes a digit
            // string such as "0125".
            int position = mCell.getRow() * 3 + mCell.getColumn() + 48;
            result[i] = (char) position;
        }
        // If encryption throws, the unencrypted digit characters are returned as they are.
        try {
            result = Encrypt(new String(result)).toCharArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<LockPatternView.Cell> decrypt(Context context, char[] pattern) {
        List<LockPatternView.Cell> result = new ArrayList<>();
        try {
            // Each character is shifted back by the code of '0' to get the cell index, so '5'
            // gives 5. When Decrypt returns null the call on it throws, the catch takes it, and
            // the list comes back empty.
            char[] result1 = Decrypt(new String(pattern)).toCharArray();
            for (int j = 0; j < result1.length; j++) {
                result.add(LockPatternView.Cell.of(result1[j] - 48));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
