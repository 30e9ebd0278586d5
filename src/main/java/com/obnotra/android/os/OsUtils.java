/*
 * Holds a check of the running API level against a minimum.
 */
package com.obnotra.android.os;

import android.os.Build;

public final class OsUtils {

	public static boolean isSdkVersionNoLessThan(int sdkInt) {
		return Build.VERSION.SDK_INT >= sdkInt;
	}
}
