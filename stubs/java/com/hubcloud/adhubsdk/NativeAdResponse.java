/*
 * Stand-in for AdHub's com.hubcloud.adhubsdk.NativeAdResponse (not served on Maven Central): a loaded
 * native ad; the app shows its image URLs. The stand-in loader never yields one.
 */
package com.hubcloud.adhubsdk;

import java.util.List;

public interface NativeAdResponse {

    List<String> getImageUrls();
}
