/*
 * Sends debug and warning logs under AddressLoader.TAG, formatting the message only when arguments
 * are given.
 */
package com.cylemex.android.geocoding.addressloader.util;

import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.geocoding.addressloader.AddressLoader;

/**
 * Log of the address loader; messages may carry String.format arguments.
 */
public final class L {

    public static void d(String message, Object... args) {
        Log.d(AddressLoader.TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(AddressLoader.TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        // Without arguments the message is not formatted, so a literal percent sign in it stays as
        // it is.
        return args.length > 0 ? String.format(message, args) : message;
    }
}
