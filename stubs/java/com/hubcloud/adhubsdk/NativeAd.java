/*
 * Stand-in for AdHub's com.hubcloud.adhubsdk.NativeAd (not served on Maven Central): the native ad
 * loader. No ad service is reachable here, so loadAd always ends, on the main looper, in
 * onAdFailed(ERROR_NO_FILL).
 */
package com.hubcloud.adhubsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {

    public static final int ERROR_NO_FILL = 3;

    private final NativeAdListener listener;

    /**
     * adUnitId and adCount are ignored here; the AdHub loader uses them to request ads.
     */
    public NativeAd(Context context, String adUnitId, int adCount, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(ERROR_NO_FILL));
        }
    }
}
