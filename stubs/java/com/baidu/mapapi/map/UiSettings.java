/* Stand-in for the Baidu map SDK (not served on Maven Central): which gestures the map accepts. */
package com.baidu.mapapi.map;

/**
 * The SDK's UiSettings has more gesture switches than these two.
 */
public final class UiSettings {
    boolean rotateGestures = true;
    boolean overlookingGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }
}
