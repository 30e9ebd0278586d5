/*
 * Stand-in for AdHub's com.hubcloud.adhubsdk.NativeAdListener (not served on Maven Central): the
 * outcome of NativeAd.loadAd.
 */
package com.hubcloud.adhubsdk;

public interface NativeAdListener {

    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(int errorCode);
}
