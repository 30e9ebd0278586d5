/*
 * Stand-in for com.haibison.android.lockpattern.util.IEncrypter (haibison android-lockpattern, not
 * served on Maven Central): turns a drawn pattern into the characters that are stored, and back.
 */
package com.haibison.android.lockpattern.util;

import android.content.Context;

import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

public interface IEncrypter {

    char[] encrypt(Context context, List<LockPatternView.Cell> pattern);

    List<LockPatternView.Cell> decrypt(Context context, char[] encryptedPattern);
}
