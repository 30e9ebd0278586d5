/*
 * Stand-in for com.google.devtools.build.android.desugar.runtime.ThrowableExtension (the desugar
 * runtime that d8/desugar put into apps; not served on Maven Central): hands on to Throwable.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
